package app.callbacks;

import android.hardware.camera2.CaptureRequest;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.SearchView;
import androidx.camera.camera2.impl.Camera2ImplConfig;
import androidx.camera.core.CameraControl;
import androidx.camera.core.ValueProviders;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.processing.SurfaceOutputImpl;
import androidx.camera.view.TextureViewImplementation;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.forms.FormsSource;
import app.task.CompositeTaskExecutor;
import app.task.Task;

import com.melvizo.privomex.NetworkListFragment;
import com.melvizo.privomex.PdfOverlayFragment;
import com.melvizo.privomex.SearchableListStep;
import com.melvizo.privomex.plugin.app_auth.login.activity.PrivoMexLoginActivity;
import com.melvizo.plugin.forms.LocationStep;

import io.privomex.plugin.golfireland.data.provider.GridItemsProvider;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Supplier;

import java.io.File;
import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

/**
 * Routes callbacks of several interfaces to {@code target}; where one interface serves more than
 * one call site, {@code branch} selects the behaviour.
 */
public final class CallbackDispatcher implements CallbackToFutureAdapter.Resolver, SessionStateMonitor.Listener,
        ValueProviders.Deferred.Provider, Action, Supplier,
        SearchView.OnCloseListener, Consumer, AuthorizationService.TokenResponseCallback,
        ActivityResultCallback {
    /**
     * Every cast below depends on this value: a dispatcher built with a branch that doesn't match
     * its target's type fails with ClassCastException when the callback fires.
     */
    public final int branch;
    public final Object target;

    public final void onStateChanged() {
        CaptureSessionController controller = (CaptureSessionController) target;
        // The check and the apply run under the same lock, so the state cannot change between
        // them.
        synchronized (controller.lock) {
            // Apply the pending configuration only while the session is in state 5.
            if (controller.state == 5) {
                controller.applySessionConfig(controller.pendingSessionConfig);
            }
            return;
        }
    }

    @Override
    public final void accept(Object value) {
        switch (branch) {
            case 11:
                NetworkListFragment.onQueryChanged((NetworkListFragment) target, (String) value);
                return;
            case 13:
                {
                    FormsSource.Fetching fetching = (FormsSource.Fetching) target;
                    Throwable throwable = (Throwable) value;
                    Function1 error = fetching.error;
                    if (error == null) {
                        // This call throws, so the following throw null is never reached; it just
                        // ends the block for the compiler.
                        Intrinsics.throwUninitializedPropertyAccessException("error");
                        throw null;
                    }
                    error.invoke(throwable);
                    return;
                }
            default:
                {
                    // Every branch other than 11 and 13 ends up here, so the target must be a
                    // GridItemsProvider.AsyncItemsProvider.
                    GridItemsProvider.AsyncItemsProvider provider = (GridItemsProvider.AsyncItemsProvider) target;
                    Throwable throwable = (Throwable) value;
                    Function0<Unit> error = provider.error;
                    if (error == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("error");
                        throw null;
                    }
                    // The callback takes no argument, so the throwable is only printed, after the
                    // callback has run.
                    error.invoke();
                    throwable.printStackTrace();
                    return;
                }
        }
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (branch) {
            case 0:
                {
                    CapturePipeline.AePreCaptureTask task = (CapturePipeline.AePreCaptureTask) target;
                    FocusMeteringController controller = task.cameraControl.focusMeteringController;
                    if (!controller.isActive) {
                        completer.setException(new CameraControl.OperationCanceledException("Camera is not active."));
                    } else {
                        CaptureConfig.Builder builder = new CaptureConfig.Builder();
                        builder.templateType = controller.templateType;
                        // The request reuses the repeating surface, so it needs no surface of its
                        // own.
                        builder.useRepeatingSurface = true;
                        MutableOptionsBundle options = MutableOptionsBundle.create();
                        CaptureRequest.Key<Integer> key = CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER;
                        // 1 is CONTROL_AE_PRECAPTURE_TRIGGER_START, which starts an AE precapture
                        // sequence.
                        Integer trigger = 1;
                        options.insertOption(Camera2ImplConfig.createCaptureRequestOption(key), trigger);
                        builder.addImplementationOptions(new Camera2ImplConfig(OptionsBundle.from(options)));
                        // The completer is resolved from this capture callback, not when the
                        // request is submitted.
                        builder.addCameraCaptureCallback(new PrecaptureCallback(completer));
                        controller.cameraControl.submitCaptureRequests(Collections.singletonList(builder.build()));
                    }
                    // Set on both paths, including when the completer was failed because the
                    // camera is inactive.
                    task.captureState.isAePrecaptureTriggered = true;
                    // The returned string serves only as a debugging tag for the adapter's future.
                    return "AePreCapture";
                }
            case 1:
                ((CapturePipeline.TorchTask) target).cameraControl.torchControl.enableTorch(completer, true);
                return "TorchOn";
            case 5:
                {
                    DeferrableSurface surface = (DeferrableSurface) target;
                    synchronized (surface.lock) {
                        // Stored under the surface's lock, so code reading the completer under
                        // that lock sees it.
                        surface.terminationCompleter = completer;
                    }
                    return "DeferrableSurface-termination(" + surface + ")";
                }
            case 6:
                ((SurfaceOutputImpl) target).closeFutureCompleter = completer;
                return "SurfaceOutputImpl close future complete";
            default:
                ((TextureViewImplementation) target).nextFrameCompleter.set(completer);
                return "textureViewImpl_waitForNextFrame";
        }
    }

    /**
     * Ignores branch and always returns a new result wrapping the target task.
     */
    @Override
    public final Object get() {
        Task task = (Task) target;
        return new CompositeTaskExecutor.Result.UnableToPerformTask(task);
    }

    public CallbackDispatcher(Object target, int branch) {
        this.branch = branch;
        this.target = target;
    }

    /**
     * This method and the ones below ignore branch and rely only on the target's type.
     */
    @Override
    public final void onTokenRequestCompleted(TokenResponse response, AuthorizationException exception) {
        PrivoMexLoginActivity.onTokenResponse((PrivoMexLoginActivity) target, response, exception);
    }

    @Override
    public final void onActivityResult(Object result) {
        LocationStep.onPermissionResult((LocationStep) target, (Boolean) result);
    }

    @Override
    public final boolean onClose() {
        return SearchableListStep.onSearchClosed((SearchableListStep) target);
    }

    @Override
    public final void run() {
        PdfOverlayFragment.onFileReady((File) target);
    }
}
