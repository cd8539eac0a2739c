/*
 * Pairs an UploadService with a UrlResolver, held as responseHandler, in final fields set once by
 * the constructor.
 */
package app.workflow;

public final class UploadDependencies {

    public final UploadService uploadService;

    public final UrlResolver responseHandler;

    public UploadDependencies(UploadService uploadService, UrlResolver responseHandler) {
        this.uploadService = uploadService;
        this.responseHandler = responseHandler;
    }
}
