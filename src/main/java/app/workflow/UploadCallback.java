/*
 * Receives the outcome of an upload: the response or the thrown failure.
 */
package app.workflow;

import com.melvizo.privomex.model.UploadResponse;

public interface UploadCallback {
    void onUploadError(Throwable exception);

    void onUploadSuccess(UploadResponse response);
}
