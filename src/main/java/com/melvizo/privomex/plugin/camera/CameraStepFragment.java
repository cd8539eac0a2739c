/*
 * Runs a workflow step that scans one QR code with the camera and returns its text as the step's
 * answer. onAttach registers the camera permission launcher and prepares a BeepManager, setupViews
 * builds the CameraView, and onViewCreated limits decoding to QR codes and wires the retry button.
 * All three must have run before onStart calls startScanning, or the access to the unset field
 * throws. startScanning hands a ScanStartHandler to the PermissionRequester and either invokes it
 * at once when permission is already held or launches the permission prompt. A granted result
 * passes the scanned text to onBarcodeScanned, which stores it, stops the camera and fires the
 * footer's continue action when the text is non-empty.
 */
package com.melvizo.privomex.plugin.camera;

import android.app.Activity;
import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import android.content.pm.PackageManager;
import android.view.View;
import com.melvizo.privomex.backend.views.main_parts.Content;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.TextAnswerResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

public final class CameraStepFragment extends BaseStepFragment {
    /**
     * Created in setupViews. Every access checks it and throws an uninitialized-property error if
     * setupViews did not create it, for example when no context was available.
     */
    public CameraView cameraPart;
    /**
     * Used twice: onAttach registers the permission launcher through it, and startScanning parks
     * the pending ScanStartHandler in its pendingHandler field.
     */
    public final PermissionRequester barcodeViewInteractor;
    public BeepManager beepManager;
    public final String instructionMessage;
    /**
     * Registered in onAttach and launched by startScanning only when the camera permission is not
     * yet granted.
     */
    public ActivityResultLauncher<String> permissionLauncher;
    /**
     * Starts empty, so isValidInput is false and getStepOutput gives an empty answer until a code
     * is scanned.
     */
    public String scannedText;

    public CameraStepFragment(EmailStepView fragmentStepConfiguration, PermissionRequester barcodeViewInteractor, String instructionMessage) {
        super(fragmentStepConfiguration);
        Intrinsics.checkNotNullParameter(fragmentStepConfiguration, "fragmentStepConfiguration");
        Intrinsics.checkNotNullParameter(barcodeViewInteractor, "barcodeViewInteractor");
        Intrinsics.checkNotNullParameter(instructionMessage, "instructionMessage");
        this.barcodeViewInteractor = barcodeViewInteractor;
        this.instructionMessage = instructionMessage;
        this.scannedText = "";
    }

    /**
     * Stops decoding and waits for the camera to pause. Only when the scanned text was valid does
     * it fire the footer's continue action, so the step advances without a tap; the footer itself
     * is hidden in onViewCreated.
     */
    public static final void finishScanning(CameraStepFragment this$0, boolean z) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        CameraView cameraView = this$0.cameraPart;
        if (cameraView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraPart");
            throw null;
        }
        cameraView.getBarcodeView().stopDecoding();
        CameraView cameraView2 = this$0.cameraPart;
        if (cameraView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraPart");
            throw null;
        }
        cameraView2.getBarcodeView().pauseAndWait();
        if (z) {
            this$0.getFooter().getOnContinue().invoke();
        }
    }

    /**
     * Shows the scanner and resumes the camera before the permission check. The retry action from
     * the error panel calls this same method, and showScanner hides the error panel again. Needs
     * cameraPart, permissionLauncher and beepManager, which onAttach and setupViews set.
     */
    public final void startScanning() {
        CameraView cameraView = this.cameraPart;
        if (cameraView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraPart");
            throw null;
        }
        cameraView.showScanner();
        CameraView cameraView2 = this.cameraPart;
        if (cameraView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraPart");
            throw null;
        }
        cameraView2.getBarcodeView().resume();
        PermissionRequester permissionRequester = this.barcodeViewInteractor;
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        ActivityResultLauncher<String> activityResultLauncher = this.permissionLauncher;
        if (activityResultLauncher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("permissionLauncher");
            throw null;
        }
        CameraView cameraView3 = this.cameraPart;
        if (cameraView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraPart");
            throw null;
        }
        BarcodeView barcodeView = cameraView3.getBarcodeView();
        BeepManager beepManager = this.beepManager;
        if (beepManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("beepManager");
            throw null;
        }
        // Receives the scanned text when the camera may be used, otherwise shows why it can't
        Function2<String, Boolean, Unit> onScanResult = (str, granted) -> {
            if (granted) {
                CameraStepFragment.this.onBarcodeScanned(str);
            } else if (CameraStepFragment.this.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                // Denied, but the app may still ask again, so the error keeps its retry button
                // visible.
                String string = CameraStepFragment.this.getResources().getString(R.string.camera_permission_denied);
                Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.st…camera_permission_denied)");
                CameraView cameraView4 = CameraStepFragment.this.cameraPart;
                if (cameraView4 != null) {
                    cameraView4.showPermissionError(string, true);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("cameraPart");
                    throw null;
                }
            } else {
                // The system no longer offers a rationale after this denial, so the error is shown
                // without a retry button.
                String string2 = CameraStepFragment.this.getResources().getString(R.string.camera_permission_denied_permanently);
                Intrinsics.checkNotNullExpressionValue(string2, "resources.getString(R.st…ssion_denied_permanently)");
                CameraView cameraView5 = CameraStepFragment.this.cameraPart;
                if (cameraView5 != null) {
                    cameraView5.showPermissionError(string2, false);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("cameraPart");
                    throw null;
                }
            }
            return Unit.INSTANCE;
        };
        Objects.requireNonNull(permissionRequester);
        Intrinsics.checkNotNullParameter(barcodeView, "barcodeView");
        // The handler is stored before the check so it is in place whichever branch runs. With
        // permission already held it is invoked with TRUE right away and then cleared so it runs
        // once. On the prompt branch it stays in pendingHandler.
        permissionRequester.pendingHandler = new ScanStartHandler(barcodeView, onScanResult, beepManager);
        if (ContextCompat.checkSelfPermission(requireContext, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            ScanStartHandler permissionCallback = permissionRequester.pendingHandler;
            if (permissionCallback != null) {
                permissionCallback.invoke(Boolean.TRUE);
                permissionRequester.pendingHandler = null;
            }
        } else {
            // Permission not held: ask for it through the launcher registered in onAttach.
            activityResultLauncher.launch("android.permission.CAMERA");
        }
    }

    @Override // ui.workflowstep.BaseStepFragment, androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Registering here keeps the launcher ahead of the fragment being started, as the Activity
        // Result API requires; onStart's startScanning depends on it.
        ActivityResultLauncher<String> registerPermissionRequest = this.barcodeViewInteractor.registerPermissionRequest(this);
        Intrinsics.checkNotNullParameter(registerPermissionRequest, "<set-?>");
        this.permissionLauncher = registerPermissionRequest;
        // Scan feedback both beeps and vibrates. This manager is passed to each ScanStartHandler
        // that startScanning builds.
        BeepManager beepManager = new BeepManager(getActivity());
        Objects.requireNonNull(this.barcodeViewInteractor);
        beepManager.setBeepEnabled(true);
        beepManager.setVibrateEnabled(true);
        this.beepManager = beepManager;
    }

    @Override // ui.workflowstep.BaseStepFragment
    public void onViewCreated() {
        super.onViewCreated();
        // The footer is hidden, so there is no continue button to tap; finishScanning advances the
        // step after a valid scan.
        getHeader().setVisibility(View.VISIBLE);
        getFooter().setVisibility(View.GONE);
        PermissionRequester permissionRequester = this.barcodeViewInteractor;
        CameraView cameraView = this.cameraPart;
        if (cameraView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraPart");
            throw null;
        }
        BarcodeView barcodeView = cameraView.getBarcodeView();
        Objects.requireNonNull(permissionRequester);
        Intrinsics.checkNotNullParameter(barcodeView, "barcodeView");
        // Only QR codes are decoded; the decoder tries no other barcode format.
        barcodeView.setDecoderFactory(new DefaultDecoderFactory(CollectionsKt.listOf(BarcodeFormat.QR_CODE)));
        CameraView cameraView2 = this.cameraPart;
        if (cameraView2 != null) {
            // Retry from the permission error panel re-runs the whole permission check and scanner
            // start.
            cameraView2.setRetryAction(() -> {
                CameraStepFragment.this.startScanning();
                return Unit.INSTANCE;
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("cameraPart");
            throw null;
        }
    }

    @Override // ui.workflowstep.BaseStepFragment
    public void setupViews() {
        super.setupViews();
        // Without a context no CameraView is created, and any later access to cameraPart throws.
        Context context = getContext();
        if (context != null) {
            CameraView cameraView = new CameraView(context, null, 0);
            this.cameraPart = cameraView;
            cameraView.setInstructionText(this.instructionMessage);
            Content content = getContent();
            CameraView cameraView2 = this.cameraPart;
            if (cameraView2 != null) {
                content.addContent(cameraView2);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("cameraPart");
                throw null;
            }
        }
    }

    /**
     * Null results are dropped. A non-null value replaces scannedText and sets the footer's
     * continue state, so an empty string stops the camera but does not advance the step. The
     * stop-and-continue work touches views, so it is posted to the UI thread. It is skipped
     * entirely when the fragment has no activity.
     */
    public final void onBarcodeScanned(final String str) {
        if (str == null) {
            return;
        }
        this.scannedText = str;
        final boolean isValidInput = isValidInput();
        getFooter().setCanContinue(isValidInput);
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    finishScanning(CameraStepFragment.this, isValidInput);
                }
            });
        }
    }

    @Override // ui.workflowstep.BaseStepFragment
    public AnswerResult getStepOutput() {
        return new TextAnswerResult(this.scannedText);
    }

    @Override // ui.workflowstep.BaseStepFragment
    public boolean isValidInput() {
        return this.scannedText.length() > 0;
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        CameraView cameraView = this.cameraPart;
        if (cameraView != null) {
            cameraView.getBarcodeView().pause();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("cameraPart");
            throw null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        CameraView cameraView = this.cameraPart;
        if (cameraView != null) {
            cameraView.getBarcodeView().resume();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("cameraPart");
            throw null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        // Each time the fragment becomes visible, the permission is checked again and scanning
        // restarts.
        startScanning();
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        CameraView cameraView = this.cameraPart;
        if (cameraView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraPart");
            throw null;
        }
        // Same stop-and-wait sequence as finishScanning, but without advancing the step.
        cameraView.getBarcodeView().stopDecoding();
        CameraView cameraView2 = this.cameraPart;
        if (cameraView2 != null) {
            cameraView2.getBarcodeView().pauseAndWait();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("cameraPart");
            throw null;
        }
    }
}
