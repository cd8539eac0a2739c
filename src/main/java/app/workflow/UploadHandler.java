/*
 * Holds the ApiService client that UploadResponseMapper uses to send each binary upload.
 */
package app.workflow;

public final class UploadHandler {
    public final ApiService client;

    public UploadHandler(ApiService client) {
        this.client = client;
    }

    public static final class Factory {
    }
}
