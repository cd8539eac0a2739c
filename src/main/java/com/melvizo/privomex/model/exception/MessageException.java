/*
 * Checked exception with a required message, also kept in a field that the final getMessage
 * returns.
 */
package com.melvizo.privomex.model.exception;

import kotlin.jvm.internal.Intrinsics;

public class MessageException extends Exception {
    public final String message;

    @Override
    public final String getMessage() {
        return this.message;
    }

    public MessageException(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }
}
