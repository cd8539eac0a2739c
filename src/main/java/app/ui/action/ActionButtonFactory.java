package app.ui.action;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.workflow.WorkflowActionListener;

import com.melvizo.privomex.data.webview.ActionButton;
import com.melvizo.privomex.model.AppServiceResponse;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import action.ButtonStyle;

import com.melvizo.privomex.ui.base.HintTextView;

import ui.workflowstep.Alignment;
import ui.workflowstep.EmailStepView;

/**
 * Builds the views that workflow steps show; every step widget is made through one implementation.
 */
public interface ActionButtonFactory {

    ActionButton createActionButton(Context context, AppServiceResponse appServiceResponse, EmailStepView stepView, WorkflowActionListener stepListener, Fragment fragment, AttributeSet attributeSet, int defStyleAttr);

    MaterialButton createButton(Context context, ButtonStyle buttonStyle, String label);

    WebView createWebView(Context context, AttributeSet attributeSet);

    TextInputLayout createTextInputLayout(Context context, Alignment alignment);

    /**
     * attributeSet may be null. defStyleAttr is a theme attribute that gives the default style, as
     * in Android view constructors.
     */
    HintTextView createTextView(Context context, Alignment alignment, AttributeSet attributeSet, int defStyleAttr);

    /** createButton under the name the display step calls it. */
    default MaterialButton createMaterialButton(Context context, ButtonStyle buttonStyle, String icon) {
        return createButton(context, buttonStyle, icon);
    }

    /**
     * Button look by ButtonStyle for the colours of createButton: 1 the error colours of a
     * destructive action, 2 a raised primary button, 3 an outlined one.
     */
    final class StyleMapping {
        public static final int[] buttonStyleCases = new int[ButtonStyle.values().length];

        static {
            buttonStyleCases[ButtonStyle.DANGER.ordinal()] = 1;
            buttonStyleCases[ButtonStyle.PRIMARY.ordinal()] = 2;
            buttonStyleCases[ButtonStyle.OUTLINE.ordinal()] = 3;
        }
    }

    /**
     * Static helpers that stand in for default arguments, because interface callers cannot supply
     * them directly.
     */
    final class DefaultImpls {

        // Ignores the passed attributes and mask; always uses no attributes and the default text view style.
        public static HintTextView createTextViewWithDefaults(ActionButtonFactory factory, Context context, Alignment alignment, AttributeSet attributeSet, int defStyleAttr, int mask, Object marker) {
            return factory.createTextView(context, alignment, null, android.R.attr.textViewStyle);
        }
    }
}
