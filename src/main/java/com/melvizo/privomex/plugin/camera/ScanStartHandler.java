package com.melvizo.privomex.plugin.camera;

import com.journeyapps.barcodescanner.BarcodeView;

import ba.BarcodeCallback;
import ba.BarcodeResult;
import h9.BeepManager;
import ob.Lambda;
import nb.Function1;
import nb.Function2;
import cb.Unit;

/**
 * Runs when the camera permission answer arrives. On grant it starts scanning; on denial it
 * reports a null code with false.
 */
public final class ScanStartHandler extends Lambda implements Function1 {
    public final BarcodeView barcodeView;
    public final Function2<String, Boolean, Unit> completion;
    public final BeepManager beepManager;

    public ScanStartHandler(BarcodeView barcodeView, Function2<? super String, ? super Boolean, Unit> completion, BeepManager beepManager) {
        super(1);
        this.barcodeView = barcodeView;
        this.completion = (Function2<String, Boolean, Unit>) completion;
        this.beepManager = beepManager;
    }

    @Override // nb.Function1
    public final Object invoke(Object permission) {
        // Assumes a Boolean argument; any other type throws ClassCastException and null throws
        // NullPointerException.
        onPermissionResult(((Boolean) permission).booleanValue());

        return Unit.INSTANCE;
    }

    public final void onPermissionResult(boolean isGranted) {
        if (isGranted) {
            // single-shot decoding with the given callback
            barcodeView.B = 2;
            barcodeView.C = (BarcodeCallback) result -> handleBarcodeResult(beepManager, completion, isGranted, result);
            barcodeView.j();
        } else {
            // Callers of completion must accept a null first argument, which arrives only on
            // denial.
            completion.invoke(null, isGranted);
        }
    }

    /**
     * isGranted is always true here, because this callback is installed only on the granted path.
     */
    public static final void handleBarcodeResult(final BeepManager beepManager, Function2 completion,
            final boolean isGranted, final BarcodeResult result) {
        beepManager.b();
        completion.invoke(result.a.a, isGranted);
    }
}
