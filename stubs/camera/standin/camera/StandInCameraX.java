/*
 * Stand-in for the camera device behind CameraX (these machines have none), as Robolectric shadows:
 * the camera provider is ready at once and binds the use cases without a device, and each
 * ImageCapture.takePicture hands the callback a StandInFrame. What the app does with the frame runs
 * for real. A test that uses it names the two shadows in its @Config and instruments
 * androidx.camera.core and androidx.camera.lifecycle (instrumentedPackages).
 */
package standin.camera;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.lifecycle.LifecycleCameraProviderImpl;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

public final class StandInCameraX {
    private StandInCameraX() {
    }

    /** The frames handed out, newest last. */
    public static final List<StandInFrame> frames = new ArrayList<>();
    /** The use cases bound now. */
    public static final List<UseCase> bound = new ArrayList<>();

    @Implements(ProcessCameraProvider.class)
    public static class Provider {
        @Implementation
        protected void __constructor__(LifecycleCameraProviderImpl impl) {
        }

        @Implementation
        protected static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
            return Futures.immediateFuture(ReflectionHelpers.callConstructor(ProcessCameraProvider.class,
                    ReflectionHelpers.ClassParameter.from(LifecycleCameraProviderImpl.class, null)));
        }

        @Implementation
        protected Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
            bound.addAll(Arrays.asList(useCases));
            return null;
        }

        @Implementation
        protected void unbindAll() {
            bound.clear();
        }
    }

    @Implements(ImageCapture.class)
    public static class Capture {
        @Implementation
        protected void takePicture(Executor executor, ImageCapture.OnImageCapturedCallback callback) {
            StandInFrame frame = new StandInFrame();
            frames.add(frame);
            executor.execute(() -> callback.onCaptureSuccess(frame));
        }
    }
}
