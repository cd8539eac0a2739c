/*
 * Builds the view for an email step: it inflates a layout holding a button and a text container
 * into itself, keeps both in a LinearButtonBinding, and adds an error-style text view to the
 * container with margins and an 18sp size. A missing child stops construction with an exception
 * naming its resource. Clicks are wired to the bound button through setOnClickListener.
 */
package app.workflow;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.util.DateTimeUtils;
import com.google.android.material.button.MaterialButton;

import ie.golfireland.getintogolf.R;

import ui.workflowstep.Alignment;
import app.util.CommonUtilsKt;
import com.melvizo.privomex.ui.base.HintTextView;
import app.ui.action.ActionButtonFactory;
import app.ui.binding.LinearButtonBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class RegularEmailStepView extends LinearLayout {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Holds this view as root, plus the button and the text container found in the constructor.
     */
    public final LinearButtonBinding binding;
    /**
     * Built in the constructor with this view as parent and appended as the last child of the text
     * container.
     */
    public final HintTextView emailText;

    public RegularEmailStepView(Context context, ActionButtonFactory actionButtonFactory) {
        super(context, null, 0);

        // With this view as parent, the layout is attached and this view is returned, which is why
        // it can be cast to LinearLayout for the binding.
        View viewInflate = View.inflate(context, R.layout.regular_email_step, this);

        // i holds the id being looked up, so the exception at the end names the missing one.
        int i = R.id.open_email_btn;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(viewInflate, R.id.open_email_btn);
        if (materialButton != null) {
            i = R.id.textContainer;
            LinearLayout textContainer = (LinearLayout) ViewBindings.findChildViewById(viewInflate, R.id.textContainer);
            if (textContainer != null) {
                this.binding = new LinearButtonBinding((LinearLayout) viewInflate, materialButton, textContainer);
                this.emailText = CommonUtilsKt.createErrorTextView(this, actionButtonFactory, Alignment.START);
                // The margins 16 and 10 are converted through DateTimeUtils.dpToPx using the text's
                // context.
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                Context context2 = this.emailText.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "context");
                layoutParams.setMarginStart(MathKt.roundToInt(DateTimeUtils.dpToPx(context2, 16)));
                Context context3 = this.emailText.getContext();
                Intrinsics.checkNotNullExpressionValue(context3, "context");
                layoutParams.topMargin = MathKt.roundToInt(DateTimeUtils.dpToPx(context3, 10));
                this.emailText.setLayoutParams(layoutParams);
                // The size follows the user's font scale.
                this.emailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                textContainer.addView(this.emailText);
                return;
            }
        }
        String resourceName = viewInflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final TextView getEmailText() {
        return this.emailText;
    }

    /**
     * Overloads, and does not override, View.setOnClickListener: the action goes to the bound
     * button, not to this layout, and the clicked View is ignored.
     */
    public final void setOnClickListener(Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.binding.button.setOnClickListener(view -> action.invoke());
    }
}
