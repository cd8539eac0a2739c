package app.workflow;

import com.melvizo.privomex.PdfOverlayFragment;

/**
 * Routes completion to onPdfReady and errors to onDownloadError on the host. A non-Throwable error
 * fails the cast.
 */
public final class WorkflowCompletionAction implements ma.a_2, ma.d_2 {
    public final PdfOverlayFragment host;

    public WorkflowCompletionAction(PdfOverlayFragment host) {
        this.host = host;
    }

    @Override
    public final void b(Object error) {
        PdfOverlayFragment.onDownloadError(host, (Throwable) error);
    }

    @Override
    public final void run() {
        PdfOverlayFragment.onPdfReady(host);
    }
}
