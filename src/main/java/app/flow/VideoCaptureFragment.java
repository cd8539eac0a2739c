package app.flow;

import app.camera.CompleterDispatcher;
import app.camera.RequestRunnable;
import app.concurrent.FutureBridge;
import app.util2.CapturedImage;
import app.util2.CommonUtilsKt;

/**
 * Holds two futures for one capture request: one finished by the image and one finished at the
 * end. The final one may complete only once.
 */
public final class VideoCaptureFragment implements CaptureCallback {

    public FutureBridge.Handle<Void> captureCompleter;

    public FutureBridge.Handle<Void> finalCompleter;

    public final CaptureRequest request;

    public final CaptureRequest.Callback callback;

    public final FutureBridge.TrackedFuture captureFuture;

    public final FutureBridge.TrackedFuture finalFuture;

    public boolean closed = false;

    public VideoCaptureFragment(CaptureRequest request, CaptureRequest.Callback callback) {
        this.request = request;
        this.callback = callback;
        // Kind 0 makes the new future store its completer in captureCompleter.
        this.captureFuture = (FutureBridge.TrackedFuture) FutureBridge.create(new ResultDispatcher(this, 0));
        this.finalFuture = (FutureBridge.TrackedFuture) FutureBridge.create(new CompleterDispatcher(this, 5));
    }

    public void markFinished() {
        // A second completion fails here instead of setting an already finished future.
        CommonUtilsKt.checkState(!this.finalFuture.isDone(), "The callback can only complete once.");
        this.finalCompleter.set(null);
    }

    public void onImageCaptured(CapturedImage image) {
        // Must run on the main thread. The image is then delivered on the request's own executor.
        CommonUtilsKt.checkMainThread();
        CaptureRequest request = this.request;
        request.getExecutor().execute(new RequestRunnable(request, image, 10));
    }

    public void onFinalResult() {
        // This only enforces ordering. An image must have been captured first.
        CommonUtilsKt.checkState(this.captureFuture.isDone(), "onImageCaptured() must be called before onFinalResult()");
    }
}
