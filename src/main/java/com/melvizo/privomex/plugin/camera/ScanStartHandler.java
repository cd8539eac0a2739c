/*
 * Starts a barcode scan once the camera permission result is known. If permission is granted, it
 * decodes a single barcode and reports its text. If it is denied, it reports null at once.
 * completion always receives the permission flag as its second argument. PermissionRequester calls
 * this handler through invoke with a Boolean.
 */
package com.melvizo.privomex.plugin.camera;

import com.journeyapps.barcodescanner.BarcodeView;

import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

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

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object permission) {
        // The argument must be a Boolean; any other type throws ClassCastException and null throws
        // NullPointerException.
        onPermissionResult(((Boolean) permission).booleanValue());

        return Unit.INSTANCE;
    }

    public final void onPermissionResult(boolean isGranted) {
        if (isGranted) {
            // single-shot decoding with the given callback
            barcodeView.decodeSingle((BarcodeCallback) result -> handleBarcodeResult(beepManager, completion, isGranted, result));
        } else {
            // Denied: no scan starts, and completion receives null text with false.
            completion.invoke(null, isGranted);
        }
    }

    public static final void handleBarcodeResult(final BeepManager beepManager, Function2 completion,
            final boolean isGranted, final BarcodeResult result) {
        // Beeps and vibrates before the text is reported.
        beepManager.playBeepSoundAndVibrate();
        completion.invoke(result.getText(), isGranted);
    }
}
