package camera.surface;

import android.graphics.Rect;

import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.TransformUtils;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.view.PreviewView;
import androidx.fragment.app.Fragment;

import b5.WorkflowDownloadException;
import app.permission.PermissionRequester;
import app.workflow.AppFetcher;

import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.configuration.AppConfiguration;

import camera.surface.f_2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

/**
 * Generic three-slot adapter. Each interface method casts the slots to different types, so an
 * instance is usable only through the method that matches its constructor arguments; any other
 * method throws ClassCastException.
 */
public final class CallbackAdapter
        implements SurfaceRequest.TransformationInfoListener, ActivityResultCallback, androidx.camera.view.c_2.a_2, Consumer {

    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public CallbackAdapter(Object primary, Object secondary, Object tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo info) {
        SurfaceOutput self = (SurfaceOutput) primary;
        f_2 cameraSurfaceProvider = (f_2) secondary;
        f_2 surfaceProvider = (f_2) tertiary;

        // Get the target rotation with the initial rotation degrees.
        int targetRotation = info.getRotationDegrees() - self.a();

        if (cameraSurfaceProvider.q) {
            targetRotation = -targetRotation;
        }

        // Normalize the target rotation
        int targetRotationIndex = TransformUtils.within360(targetRotation);

        Objects.requireNonNull(surfaceProvider);
        Threads.checkMainThread();

        // Update the target rotation to the use case if it's changed.
        if (surfaceProvider.s != targetRotationIndex) {
            surfaceProvider.s = targetRotationIndex;

            if (surfaceProvider.w != null) {
                Rect cropRect = surfaceProvider.p;
                surfaceProvider.w.c(
                        new androidx.camera.core.c_2(
                                cropRect,
                                targetRotationIndex,
                                -1
                        )
                );
            }
        }
    }

    @Override
    public void accept(Object result) {
        AppFetcher appsFetcher = (AppFetcher) primary;
        Integer identifier = (Integer) secondary;
        Function1 completion = (Function1) tertiary;

        AppConfiguration configuration = (AppConfiguration) result;
        Intrinsics.checkNotNullParameter(appsFetcher, "this$0");
        Intrinsics.checkNotNullParameter(completion, "$completion");

        // completion is invoked exactly once on both paths. A null configuration gets a
        // WorkflowDownloadException instead of a repository call.
        if (configuration == null) {

            Object securedResult = ResultKt.createFailure(new WorkflowDownloadException());
            completion.invoke(new cb.d_2<>(securedResult));
        } else {
            AppServiceResponse response = appsFetcher.appsRepository.b(configuration, true, identifier);
            completion.invoke(new cb.d_2<>(response));
        }
    }

    public void c() {
        PreviewView.a_2 previewViewInfoState = (PreviewView.a_2) primary;
        androidx.camera.view.a_2 previewStreamState = (androidx.camera.view.a_2) secondary;
        CameraInternal videoCaptureLifecycleObserver = (CameraInternal) tertiary;

        // Clears the view's reference only if it still points at this stream state, so a newer
        // state is left intact. IDLE is set only when the clear succeeds.
        if (previewViewInfoState.this$0.f.compareAndSet(previewStreamState, null)) {
            PreviewView.StreamState idleState = PreviewView.StreamState.IDLE;
            previewStreamState.a(idleState);
        }

        if (previewStreamState.e != null) {
            // Cancels the pending future without interrupting it if it is already running.
            previewStreamState.e.cancel(false);
            previewStreamState.e = null;
        }

        LiveDataObservable streamRequestObserver = (LiveDataObservable) videoCaptureLifecycleObserver.getCameraState();

        synchronized (streamRequestObserver.b) {
            // Removal, the flag reset and queuing of the notify task all happen under the lock on
            // b, so the removed observer is marked inactive before its task can run.
            w.x0_2.a_2 previewObserver = (w.x0_2.a_2) streamRequestObserver.b.remove(previewStreamState);
            if (previewObserver != null) {
                previewObserver.a.set(false);
                o.f_2 notifyCameraObserverTask = new o.f_2(streamRequestObserver, previewObserver, 8);

                ScheduledExecutorService executor = CameraXExecutors.mainThreadExecutor();
                executor.execute(notifyCameraObserverTask);
            }
        }
    }

    @Override
    public void onActivityResult(Object result) {
        Function1 callback = (Function1) primary;
        Reference fragmentContext = (WeakReference) secondary;
        PermissionRequester permissionRequester = (PermissionRequester) tertiary;
        Boolean permissionGranted = (Boolean) result;

        Intrinsics.checkNotNullParameter(fragmentContext, "$weakFragment");
        Intrinsics.checkNotNullParameter(permissionRequester, "this$0");

        // Nothing runs when the callback is null or the weakly held fragment has already been
        // collected.
        if (callback != null) {
            Fragment fragment = (Fragment) fragmentContext.get();
            if (fragment != null) {
                PermissionRequester.PermissionState permissionState;
                // True maps to GRANTED and false defers to getPermissionState. Any other value,
                // null included, throws NoWhenBranchMatchedException.
                if (Intrinsics.areEqual(permissionGranted, true)) {
                    permissionState = PermissionRequester.PermissionState.GRANTED;
                } else if (Intrinsics.areEqual(permissionGranted, false)) {
                    permissionState = permissionRequester.getPermissionState(fragment);
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                callback.invoke(permissionState);
            }
        }
    }
}
