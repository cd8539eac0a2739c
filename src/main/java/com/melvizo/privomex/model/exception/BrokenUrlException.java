/*
 * Exception for a URL that cannot load session information. It reports a fixed English text or,
 * given a context, the localized string resource.
 */
package com.melvizo.privomex.model.exception;

import android.content.Context;

import ie.golfireland.getintogolf.R;

import kotlin.jvm.internal.Intrinsics;

public final class BrokenUrlException extends Exception {
    /**
     * getMessage returns this text because the implicit constructor passes no message to
     * Exception.
     */
    public final String message = "Invalid URL, unable to load Session information.";

    // Uses the localized message when a context is available.
    public final String getErrorMessage(Context context) {
        if (context != null) {
            String string = context.getString(R.string.error_broken_url);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.error_broken_url)");
            return string;
        }

        return message;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }
}
