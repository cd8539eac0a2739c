/*
 * Immutable value pairing a context with an optional log header for the log-initialisation task;
 * equality, hash and text form use both fields.
 */
package app.log;

import android.content.Context;

import app.task.Task;

import kotlin.jvm.internal.Intrinsics;

/**
 * Task carrying the context and the header used to initialise the logs.
 */
public final class InitLogsTask implements Task {

    public final Context context;
    /**
     * May be null; the members below all accept a null header.
     */
    public final LogHeader logHeader;

    public InitLogsTask(Context context, LogHeader logHeader) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.logHeader = logHeader;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InitLogsTask)) {
            return false;
        }
        InitLogsTask initLogsTask = (InitLogsTask) obj;
        if (!Intrinsics.areEqual(this.context, initLogsTask.context)) {
            return false;
        }
        return Intrinsics.areEqual(this.logHeader, initLogsTask.logHeader);
    }

    public final int hashCode() {
        // Hash is 31 times the context hash plus the header hash, where a null header counts as 0;
        // e.g. context hash 2 and no header give 62.
        return (this.logHeader == null ? 0 : this.logHeader.hashCode()) + (this.context.hashCode() * 31);
    }

    public final String toString() {
        return "InitLogsTask(context=" + this.context + ", logHeader=" + this.logHeader + ")";
    }
}
