/*
 * Serves as both the completion Action and the error Consumer of an RxJava subscription, and
 * forwards each outcome to a PDF overlay fragment. run reports the PDF as ready, while accept
 * passes the failure to the download error handler.
 */
package app.workflow;

import com.melvizo.privomex.PdfOverlayFragment;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

public final class WorkflowCompletionAction implements Action, Consumer {
    public final PdfOverlayFragment host;

    public WorkflowCompletionAction(PdfOverlayFragment host) {
        this.host = host;
    }

    @Override
    public final void accept(Object error) {
        // The cast assumes this Consumer receives only errors; any other value throws
        // ClassCastException.
        PdfOverlayFragment.onDownloadError(host, (Throwable) error);
    }

    @Override
    public final void run() {
        PdfOverlayFragment.onPdfReady(host);
    }
}
