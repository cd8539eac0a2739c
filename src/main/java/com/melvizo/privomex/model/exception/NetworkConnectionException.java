package com.melvizo.privomex.model.exception;

import android.content.Context;

import ie.golfireland.getintogolf.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Throwing this exception signals that there is a problem with the device's network connectivity.
 */
public final class NetworkConnectionException extends Exception {
    public NetworkConnectionException(Context context) {
        // The message comes from the context's string resources, so it follows the device locale.
        super(context.getString(R.string.network_connection_error_message));
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
