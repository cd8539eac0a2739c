/*
 * Checked exception whose message is the response text. The null check runs only after super has
 * already taken the value.
 */
package com.melvizo.privomex.model.exception;

import kotlin.jvm.internal.Intrinsics;

public final class ApiResponseException extends Exception {
    public ApiResponseException(String response) {
        super(response);
        Intrinsics.checkNotNullParameter(response, "response");
    }
}
