/*
 * Log event for a plain text message: it stores the context, message, level and the caller's stack
 * frame, answers the location getters from that frame, and defines value equality over all four
 * fields.
 */
package app.log;

import android.content.Context;

import com.melvizo.privomex.model.log.LogLevel;

import app.util.CommonUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class MessageLogEvent implements LogEvent {

    public final Context context;
    public final String message;
    public final LogLevel logLevel;
    /**
     * The stack frame the event is attributed to; class, method, file and line are all read from
     * it.
     */
    public final StackTraceElement caller;

    public MessageLogEvent(Context context, String message, LogLevel logLevel, StackTraceElement call) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(logLevel, "logLevel");
        Intrinsics.checkNotNullParameter(call, "call");
        this.context = context;
        this.message = message;
        this.logLevel = logLevel;
        this.caller = call;
    }

    public final String getMethodName() {
        String methodName = this.caller.getMethodName();
        Intrinsics.checkNotNullExpressionValue(methodName, "call.methodName");
        return methodName;
    }

    public final String getClassName() {
        String className = this.caller.getClassName();
        Intrinsics.checkNotNullExpressionValue(className, "call.className");
        return className;
    }

    public final int getLineNumber() {
        // Negative when the frame has no line information, -2 for native methods.
        return this.caller.getLineNumber();
    }

    public final String getFileName() {
        String fileName = this.caller.getFileName();
        // StackTraceElement.getFileName returns null when the frame has no file information, and
        // this check then throws NullPointerException.
        Intrinsics.checkNotNullExpressionValue(fileName, "call.fileName");
        return fileName;
    }

    public final LogLevel getLevel() {
        return this.logLevel;
    }

    public final String formatMessage(LogLevel logLevel) {
        Intrinsics.checkNotNullParameter(logLevel, "level");
        // The level argument is checked for null but ignored; the stored message is returned
        // unchanged.
        return this.message;
    }

    public final Context getContext() {
        return this.context;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageLogEvent)) {
            return false;
        }
        MessageLogEvent messageLogEvent = (MessageLogEvent) obj;
        if (!Intrinsics.areEqual(this.context, messageLogEvent.context)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, messageLogEvent.message)) {
            return false;
        }
        // Levels are compared by reference.
        if (this.logLevel != messageLogEvent.logLevel) {
            return false;
        }
        return Intrinsics.areEqual(this.caller, messageLogEvent.caller);
    }

    public final int hashCode() {
        // Combines context, message, level and caller in that order, multiplying by 31 between
        // steps, from the same fields equals compares, so equal events hash equally.
        return this.caller.hashCode() + ((this.logLevel.hashCode() + CommonUtilsKt.combineHash(this.message, this.context.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "MessageLogEventTask(context=" + this.context + ", message=" + this.message + ", logLevel=" + this.logLevel + ", call=" + this.caller + ")";
    }
}
