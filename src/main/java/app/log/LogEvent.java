/*
 * Log task contract exposing context, level, class, method, file and line, and a message formatted
 * for a level.
 */
package app.log;

import android.content.Context;

import com.melvizo.privomex.model.log.LogLevel;

import app.task.Task;

public interface LogEvent extends Task {

    Context getContext();

    String getClassName();

    String getMethodName();

    int getLineNumber();

    String getFileName();

    LogLevel getLevel();

    String formatMessage(LogLevel logLevel);
}
