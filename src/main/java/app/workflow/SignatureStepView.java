/*
 * Builds the signature step's layout in code. It inflates the signature layout, looks up its clear
 * button and signature pad, wraps them in a SignatureBinding, and inserts a hint text view at the
 * top. A missing button or pad stops construction with a NullPointerException naming the missing
 * resource. On success signMessage is always set, so getSignMessage does not throw for a fully
 * built view.
 */
package app.workflow;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.button.MaterialButton;

import app.ui.action.ActionButtonFactory;
import app.ui.binding.SignatureBinding;
import app.util.AppUtils;
import app.util.CommonUtilsKt;
import ie.golfireland.getintogolf.R;
import kotlin.jvm.internal.Intrinsics;
import ui.workflowstep.Alignment;
import com.melvizo.privomex.ui.base.HintTextView;

public final class SignatureStepView extends FrameLayout {
    public final ActionButtonFactory actionButtonFactory;
    public final LayoutInflater layoutInflater;
    public TextView signMessage;
    public final SignatureBinding binding;

    public SignatureStepView(Context context, ActionButtonFactory actionButtonFactory) {
        super(context, null, 0);
        this.actionButtonFactory = actionButtonFactory;
        Object systemService = context.getSystemService(LayoutInflater.class);
        Intrinsics.checkNotNullExpressionValue(systemService, "context.getSystemService…youtInflater::class.java)");
        this.layoutInflater = (LayoutInflater) systemService;
        // Inflated with attachToRoot false and then added explicitly, so the inflated root is
        // returned rather than this FrameLayout.
        View inflate = this.layoutInflater.inflate(R.layout.signature_step, this, false);
        addView(inflate);
        // i records the ID being looked up, so the error below names whichever view was missing.
        int i = R.id.clearBtn;
        MaterialButton materialButton = (MaterialButton) AppUtils.findViewByIdRecursive(inflate, R.id.clearBtn);
        if (materialButton != null) {
            i = R.id.signaturePad;
            SignaturePad signaturePad = (SignaturePad) AppUtils.findViewByIdRecursive(inflate, R.id.signaturePad);
            if (signaturePad != null) {
                LinearLayout linearLayout = (LinearLayout) inflate;
                // The root LinearLayout is passed twice, as the binding's root and as a container
                // field.
                this.binding = new SignatureBinding(linearLayout, materialButton, signaturePad, linearLayout);
                Intrinsics.checkNotNullExpressionValue(linearLayout, "view.root");
                // The view comes from the error-text helper with START alignment and is reused as
                // the signing hint, with its own text and size.
                HintTextView hintTextView = CommonUtilsKt.createErrorTextView(linearLayout, actionButtonFactory, Alignment.START);
                hintTextView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                hintTextView.setText(hintTextView.getResources().getString(R.string.please_sign_using_your_finger_in_the_box_below));
                // The 16 sp scale with the user's font size setting.
                hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                setSignMessage(hintTextView);
                // Index 0 places the hint above the views already in the layout.
                linearLayout.addView(getSignMessage(), 0);
                return;
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void setSignMessage(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.signMessage = textView;
    }

    public final LayoutInflater getLayoutInflater() {
        return this.layoutInflater;
    }

    public final TextView getSignMessage() {
        TextView textView = this.signMessage;
        if (textView != null) {
            return textView;
        }
        // Raises Kotlin's uninitialized-lateinit error, reached only if signMessage was never set.
        Intrinsics.throwUninitializedPropertyAccessException("signMessage");
        throw null;
    }

    public final SignatureBinding getView() {
        return this.binding;
    }
}
