/*
 * Signals a native step type with no UI mapping. It extends Throwable directly, so catch blocks
 * for Exception do not catch it. equals and hashCode depend only on message, so two instances with
 * the same text are equal whatever their stack traces.
 */
package com.melvizo.privomex.model.exception;

import kotlin.jvm.internal.Intrinsics;

/**
 * Thrown when the mapping between a native step type and its UI class is missing.
 */
public final class MissingStepUiMappingException extends Throwable {

    public final String message;

    @Override
    public final String getMessage() {
        return this.message;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof MissingStepUiMappingException)) {
            return false;
        }

        MissingStepUiMappingException other = (MissingStepUiMappingException) o;
        if (!Intrinsics.areEqual(this.message, other.message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "MissingStepUIMappingException(message=" + this.message + ")";
    }

    public MissingStepUiMappingException(String message) {
        // super() passes no message, so Throwable's own message stays null and the getMessage
        // override supplies the text.
        super();
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }
}
