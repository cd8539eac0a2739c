package app.logging;

import android.content.Context;

import logging.StepLogger;

/**
 * Logs which screen of a flow is shown.
 */
public final class ScreenLogging {

    private ScreenLogging() {
    }

    public static void logScreen(StepLogger logger, Context context, String title) {
        StepLogger.log(logger, context, "Screen shown: " + title);
    }
}
