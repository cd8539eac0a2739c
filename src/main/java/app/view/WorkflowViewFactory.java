/*
 * Builds the views used by workflow steps: Material buttons styled from a ButtonStyle, outlined
 * text inputs, error-themed text views, web views and ActionButton instances. createButton runs
 * two lookup tables on the style, the first choosing the base Material style and the second an
 * error-coloured or raised look. createActionButton passes stackItemsInteractor and this factory
 * on to each ActionButton.
 */
package app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ui.action.ActionButtonFactory;
import app.ui.binding.OutlinedTextInputBinding;
import app.workflow.WorkflowActionListener;
import action.ButtonStyle;
import com.melvizo.privomex.ui.base.HintTextView;
import ui.workflowstep.Alignment;
import ui.workflowstep.EmailStepView;
import app.util.DateTimeUtils;
import app.util.CommonUtilsKt;
import app.workflow.ButtonStyleSwitchMap;
import app.workflow.ServiceBundle;

import com.melvizo.privomex.data.webview.ActionButton;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.ui.base.ThemedErrorMaterialTextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import ie.golfireland.getintogolf.R;

import kotlin.NoWhenBranchMatchedException;

public abstract class WorkflowViewFactory implements ActionButtonFactory {

    /**
     * Passed as-is to each ActionButton built by createActionButton; if it is unassigned at that
     * point the button receives null.
     */
    public ServiceBundle stackItemsInteractor;

    @Override
    public MaterialButton createButton(Context context, ButtonStyle style, String icon) {
        // margin goes on all four sides of the layout params; marginHorizontal becomes the top and
        // bottom padding, with zero left and right padding.
        int margin = context.getResources().getDimensionPixelSize(R.dimen.step_text_padding);
        int marginHorizontal = context.getResources().getDimensionPixelSize(R.dimen.step_horizontal_padding);

        int styleDefaultRes;
        int elevation = 0;

        // A null style maps to -1 and shares the filled default with codes 1 and 2; code 3 gives
        // the outlined style, and any other code from ButtonStyleSwitchMap throws
        // NoWhenBranchMatchedException.
        switch (style == null ? -1 : ButtonStyleSwitchMap.buttonStyleCases[style.ordinal()]) {
            case -1:
            case 1:
            case 2:
                styleDefaultRes = R.attr.materialButtonStyle;
                break;
            case 3:
                styleDefaultRes = R.attr.materialButtonOutlinedStyle;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // With null attrs, the theme style behind the chosen default attribute supplies the
        // button's look.
        MaterialButton actionButton = new MaterialButton(context, null, styleDefaultRes);
        actionButton.setPadding(0, marginHorizontal, 0, marginHorizontal);

        // The button fills its parent's width and wraps its content height.
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        parms.setMargins(margin, margin, margin, margin);
        actionButton.setLayoutParams(parms);

        // The icon is looked up by resource name; a name that resolves to nothing or a drawable
        // that fails to load leaves the button without an icon.
        if (icon != null) {
            // A resource id of 0 means the icon was not found
            int resourceId = DateTimeUtils.getResourceId(context, icon);
            if (resourceId != 0) {
                Drawable drawable = ContextCompat.getDrawable(context, resourceId);
                if (drawable != null) {
                    actionButton.setIcon(drawable);
                    actionButton.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);
                }
            }
        }

        // A second table, ActionButtonFactory.StyleMapping, picks the look; elevation holds its
        // case code, staying 0 for a null style or any code other than 1 or 2, not an elevation
        // value.
        int styleOrdinal = style == null ? -1 : ActionButtonFactory.StyleMapping.buttonStyleCases[style.ordinal()];
        switch (styleOrdinal) {
            case 1:
                elevation = 1;
                break;
            case 2:
                elevation = 2;
                break;
        }

        // Code 1 uses the theme's error colour for the background and on-error colour for text.
        // Both raised cases clear the state list animator first, since it would otherwise drive
        // elevation on state changes and replace the fixed button_elevation.
        if (elevation == 1) {
            ColorStateList buttonBackgroundColour = CommonUtilsKt.toColorStateList(DateTimeUtils.getThemeColor(context, R.attr.colorError));
            actionButton.setBackgroundTintList(buttonBackgroundColour);
            actionButton.setTextColor(DateTimeUtils.getThemeColor(context, R.attr.colorOnError));
            actionButton.setStateListAnimator(null);
            actionButton.setElevation(context.getResources().getDimension(R.dimen.button_elevation));

        } else if (elevation == 2) {
            actionButton.setStateListAnimator(null);
            actionButton.setElevation(context.getResources().getDimension(R.dimen.button_elevation));
        }

        return actionButton;
    }

    @Override
    public TextInputLayout createTextInputLayout(Context context, Alignment textOrientation) {
        // Inflated without a parent, so the caller must attach it and give it layout params.
        OutlinedTextInputBinding binding = OutlinedTextInputBinding.inflate(LayoutInflater.from(context));
        TextInputLayout v = (TextInputLayout) binding.getRoot();
        v.setGravity(textOrientation.getValue());
        return v;
    }

    @Override
    public HintTextView createTextView(Context context, Alignment textOrientation, AttributeSet attrs, int style) {
        // The text colour is set to the default text colour from DateTimeUtils after construction.
        ThemedErrorMaterialTextView v = new ThemedErrorMaterialTextView(context, attrs, style);
        v.setGravity(textOrientation.getValue());
        v.setTextColor(DateTimeUtils.getDefaultTextColor(context));
        return v;
    }

    @Override
    public WebView createWebView(Context context, AttributeSet attrs) {
        return new WebView(context, attrs);
    }

    @Override
    public ActionButton createActionButton(
            Context context,
            AppServiceResponse service,
            EmailStepView stepView,
            WorkflowActionListener buttonActionListener,
            Fragment caller,
            AttributeSet attributeSet,
            int style) {
        // Forwards the caller's arguments plus stackItemsInteractor and this factory to the
        // ActionButton constructor.
        return new ActionButton(
                context,
                attributeSet,
                style,
                stepView,
                service,
                stackItemsInteractor,
                buttonActionListener,
                caller,
                this
        );
    }

}
