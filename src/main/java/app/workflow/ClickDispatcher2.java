/*
 * Routes a View click to one of several targets chosen by an integer kind, so one listener class
 * serves many screens. The constructor pairs the target object with the kind, and onClick casts
 * the target to the type that kind expects before calling into it.
 */
package app.workflow;

import android.view.View;

import com.melvizo.privomex.SignatureStep2;
import com.melvizo.privomex.plugin.app_auth.ropc.activity.RopcLoginActivity;
import com.melvizo.privomex.plugin.camera.DocumentCaptureStep2;
import com.melvizo.plugin.forms.TimeItemStep;
import io.privomex.plugin.golfireland.view.certiticate.CertificateViewerView;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ClickDispatcher2 implements View.OnClickListener {
    public final Object target;
    /**
     * Picks the switch branch in onClick; target must be of the type that branch casts to, or the
     * click throws ClassCastException.
     */
    public final int kind;

    public ClickDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Kind 0 wraps a plain one-argument callback that receives the clicked view.
                Function1 clickListener = (Function1) target;
                Intrinsics.checkNotNullParameter(clickListener, "$clickListener");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                clickListener.invoke(view);
                break;
            }
            case 1: {
                SignatureStep2.clearSignature((SignatureStep2) target, view);
                break;
            }
            case 2: {
                RopcLoginActivity.onViewClicked((RopcLoginActivity) target, view);
                break;
            }
            case 3: {
                DocumentCaptureStep2.onRetryPermissionClicked((DocumentCaptureStep2) target, view);
                break;
            }
            case 4:
                TimeItemStep.openTimePicker((TimeItemStep) target, view);
                break;
            // Any kind other than 0 to 4 treats target as a certificate viewer and starts
            // downloading its pdfUrl.
            default:
                ((CertificateViewerView)target).startDownload(((CertificateViewerView)target).pdfUrl);
                break;
        }
    }
}
