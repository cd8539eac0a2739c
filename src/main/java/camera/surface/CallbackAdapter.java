package camera.surface;

import android.graphics.Rect;

import androidx.camera.core.o_2;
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

import nb.Function1;

import app.util2.w0;

import w.w_2;
import w.x0_2;

import x.m_2;

import ob.Intrinsics;

/**
 * Generic three-slot adapter. Each interface method casts the slots to different types, so an
 * instance is usable only through the method that matches its constructor arguments; any other
 * method throws ClassCastException.
 */
public final class CallbackAdapter
        implements o_2.e_2, androidx.activity.result.a_2, androidx.camera.view.c_2.a_2, ma.d_2 {

    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public CallbackAdapter(Object primary, Object secondary, Object tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public void a(o_2.d_2 info) {
        w0 self = (w0) primary;
        f_2 cameraSurfaceProvider = (f_2) secondary;
        f_2 surfaceProvider = (f_2) tertiary;

        // Get the target rotation with the initial rotation degrees.
        int targetRotation = info.b() - self.a();

        if (cameraSurfaceProvider.q) {
            targetRotation = -targetRotation;
        }

        // Normalize the target rotation
        int targetRotationIndex = m_2.e(targetRotation);

        Objects.requireNonNull(surfaceProvider);
        u.c_2.o();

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
    public void b(Object result) {
        AppFetcher appsFetcher = (AppFetcher) primary;
        Integer identifier = (Integer) secondary;
        Function1 completion = (Function1) tertiary;

        AppConfiguration configuration = (AppConfiguration) result;
        Intrinsics.f(appsFetcher, "this$0");
        Intrinsics.f(completion, "$completion");

        // completion is invoked exactly once on both paths. A null configuration gets a
        // WorkflowDownloadException instead of a repository call.
        if (configuration == null) {

            Object securedResult = androidx.activity.l_2.l(new WorkflowDownloadException());
            completion.invoke(new cb.d_2<>(securedResult));
        } else {
            AppServiceResponse response = appsFetcher.appsRepository.b(configuration, true, identifier);
            completion.invoke(new cb.d_2<>(response));
        }
    }

    public void c() {
        PreviewView.a_2 previewViewInfoState = (PreviewView.a_2) primary;
        androidx.camera.view.a_2 previewStreamState = (androidx.camera.view.a_2) secondary;
        w_2 videoCaptureLifecycleObserver = (w_2) tertiary;

        // Clears the view's reference only if it still points at this stream state, so a newer
        // state is left intact. IDLE is set only when the clear succeeds.
        if (previewViewInfoState.this$0.f.compareAndSet(previewStreamState, null)) {
            PreviewView.g_2 idleState = PreviewView.g_2.IDLE;
            previewStreamState.a(idleState);
        }

        if (previewStreamState.e != null) {
            // Cancels the pending future without interrupting it if it is already running.
            previewStreamState.e.cancel(false);
            previewStreamState.e = null;
        }

        x0_2 streamRequestObserver = (x0_2) videoCaptureLifecycleObserver.k();

        synchronized (streamRequestObserver.b) {
            // Removal, the flag reset and queuing of the notify task all happen under the lock on
            // b, so the removed observer is marked inactive before its task can run.
            x0_2.a_2 previewObserver = (x0_2.a_2) streamRequestObserver.b.remove(previewStreamState);
            if (previewObserver != null) {
                previewObserver.a.set(false);
                o.f_2 notifyCameraObserverTask = new o.f_2(streamRequestObserver, previewObserver, 8);

                ScheduledExecutorService executor = t0.d_2.s();
                ((y.b_2)executor).execute(notifyCameraObserverTask);
            }
        }
    }

    @Override
    public void d(Object result) {
        Function1 callback = (Function1) primary;
        Reference fragmentContext = (WeakReference) secondary;
        PermissionRequester permissionRequester = (PermissionRequester) tertiary;
        Boolean permissionGranted = (Boolean) result;

        Intrinsics.f(fragmentContext, "$weakFragment");
        Intrinsics.f(permissionRequester, "this$0");

        // Nothing runs when the callback is null or the weakly held fragment has already been
        // collected.
        if (callback != null) {
            Fragment fragment = (Fragment) fragmentContext.get();
            if (fragment != null) {
                PermissionRequester.PermissionState permissionState;
                // True maps to GRANTED and false defers to getPermissionState. Any other value,
                // null included, throws s2.a_2.
                if (Intrinsics.a(permissionGranted, true)) {
                    permissionState = PermissionRequester.PermissionState.GRANTED;
                } else if (Intrinsics.a(permissionGranted, false)) {
                    permissionState = permissionRequester.getPermissionState(fragment);
                } else {
                    throw new s2.a_2();
                }
                callback.invoke(permissionState);
            }
        }
    }
}
