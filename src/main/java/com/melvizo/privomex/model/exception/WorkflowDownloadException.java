package com.melvizo.privomex.model.exception;

/**
 * Thrown when the workflow cannot be downloaded.
 */
public final class WorkflowDownloadException extends Throwable {

    /**
     * Fixed text, so every instance reports the same message.
     */
    public final String message = "Unable to download workflow";

    @Override
    public final String getMessage() {
        return this.message;
    }
}
