package com.melvizo.privomex.model.exception;

import kotlin.jvm.internal.Intrinsics;

/**
 * Carries a status code together with the response it came with.
 */
public class HttpErrorException extends Exception {
    public final int statusCode;

    /**
     * Holds the same text passed to super, so it matches getMessage().
     */
    public final String responseBody;

    public HttpErrorException(int statusCode, String response) {
        super(response);
        Intrinsics.checkNotNullParameter(response, "response");
        this.statusCode = statusCode;
        this.responseBody = response;
    }
}
