/*
 * Tracks one capture request through two futures. onImageCaptured hands the image to a
 * RequestRunnable on the request's executor and then completes captureFuture; markFinished
 * completes finalFuture. onImageCaptured must run on the main thread and before onFinalResult, and
 * markFinished may complete the final future only once.
 */
package app.flow;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import app.camera.CompleterDispatcher;
import app.camera.RequestRunnable;
import app.util2.CapturedImage;
import app.util.CommonUtilsKt;

public final class VideoCaptureFragment implements CaptureCallback {

    public CallbackToFutureAdapter.Completer<Void> captureCompleter;

    public CallbackToFutureAdapter.Completer<Void> finalCompleter;

    public final CaptureRequest request;

    public final CaptureRequest.Callback callback;

    public final ListenableFuture captureFuture;

    public final ListenableFuture finalFuture;

    public boolean closed = false;

    public VideoCaptureFragment(CaptureRequest request, CaptureRequest.Callback callback) {
        this.request = request;
        this.callback = callback;
        this.captureFuture = (ListenableFuture) CallbackToFutureAdapter.getFuture(new ResultDispatcher(this, 0));
        this.finalFuture = (ListenableFuture) CallbackToFutureAdapter.getFuture(new CompleterDispatcher(this, 5));
    }

    /**
     * finalCompleter must already be assigned when this runs; the state check only rejects a
     * second completion.
     */
    public void markFinished() {
        CommonUtilsKt.checkState(!this.finalFuture.isDone(), "The callback can only complete once.");
        this.finalCompleter.set(null);
    }

    public void onImageCaptured(CapturedImage image) {
        CommonUtilsKt.checkMainThread();
        CaptureRequest request = this.request;
        request.getExecutor().execute(new RequestRunnable(request, image, 10));
        // Completing the capture future after posting the work is what lets onFinalResult's check
        // pass.
        this.captureCompleter.set(null);
    }

    public void onFinalResult() {
        CommonUtilsKt.checkState(this.captureFuture.isDone(), "onImageCaptured() must be called before onFinalResult()");
    }
}
