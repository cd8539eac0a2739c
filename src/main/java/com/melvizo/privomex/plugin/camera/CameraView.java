/*
 * Hosts the QR scanner screen: a BarcodeView preview, an instruction text and an ErrorView panel
 * for camera permission problems, all inflated from one layout into this ConstraintLayout. The
 * binding is lazy, but the constructor reads it right away, so inflation and the required-view
 * checks happen at construction. showScanner and showPermissionError switch between the preview
 * and the error panel. The owning fragment sets the instruction text and the retry action, and it
 * drives the BarcodeView it gets from getBarcodeView.
 */
package com.melvizo.privomex.plugin.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import com.melvizo.privomex.ui.base.ErrorView;
import com.journeyapps.barcodescanner.BarcodeView;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CameraView extends ConstraintLayout {
    /**
     * Holds the CameraViewBinding; it is read only through getView.
     */
    public final Lazy viewBinding;

    public CameraView(final Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflates with attachToRoot false and then adds the view by hand. Each required child is
        // looked up in order, and viewId keeps the id of the first missing one for the
        // NullPointerException message.
        this.viewBinding = LazyKt.lazy(() -> {
            View inflate = LayoutInflater.from(context).inflate(R.layout.camera_plugin_step, this, false);
            ViewGroup viewGroup = this;
            viewGroup.addView(inflate);
            int viewId = R.id.cameraBarcodeScannerView;
            BarcodeView barcodeView = (BarcodeView) ViewBindings.findChildViewById(inflate, viewId);
            if (barcodeView != null) {
                viewId = R.id.cameraPermissionRequestContainer;
                ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(inflate, viewId);
                if (errorView != null) {
                    viewId = R.id.instructionsCard;
                    // The instructions card must exist, even though the binding keeps no reference
                    // to it.
                    CardView cardView = (CardView) ViewBindings.findChildViewById(inflate, viewId);
                    if (cardView != null) {
                        viewId = R.id.instructionsText;
                        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, viewId);
                        if (textView != null) {
                            return new CameraViewBinding((ConstraintLayout) inflate, barcodeView, errorView, textView);
                        }
                    }
                }
            }
            String resourceName = inflate.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        });
        // Default texts for the error panel; showPermissionError later replaces the message.
        getView().cameraPermissionRequestContainer.getErrorMessage().setText(context.getString(R.string.camera_permission_denied));
        getView().cameraPermissionRequestContainer.getRetryButton().setText(context.getString(R.string.request_permission));
    }

    private final CameraViewBinding getView() {
        return (CameraViewBinding) this.viewBinding.getValue();
    }

    public final BarcodeView getBarcodeView() {
        BarcodeView barcodeView = getView().cameraBarcodeScannerView;
        Intrinsics.checkNotNullExpressionValue(barcodeView, "view.cameraBarcodeScannerView");
        return barcodeView;
    }

    public final void showScanner() {
        // The scanner and the permission panel are never shown together.
        getView().instructionsText.setVisibility(View.VISIBLE);
        getView().cameraPermissionRequestContainer.setVisibility(View.GONE);
        getView().cameraBarcodeScannerView.setVisibility(View.VISIBLE);
    }

    public final void setInstructionText(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        getView().instructionsText.setText(message);
    }

    public final void setRetryAction(Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        getView().cameraPermissionRequestContainer.setRetryFun(action);
    }

    /**
     * z controls only the retry button: true shows it so the user can ask again, and false hides
     * it. The scanner and instruction text are hidden either way.
     */
    public final void showPermissionError(String message, boolean z) {
        Intrinsics.checkNotNullParameter(message, "message");
        getView().instructionsText.setVisibility(View.GONE);
        getView().cameraPermissionRequestContainer.getErrorMessage().setText(message);
        getView().cameraPermissionRequestContainer.setVisibility(View.VISIBLE);
        getView().cameraBarcodeScannerView.setVisibility(View.GONE);
        getView().cameraPermissionRequestContainer.getRetryButton().setVisibility(z ? View.VISIBLE : View.GONE);
    }
}
