package logging

import android.content.Context
import android.util.Log
import app.log.LogEvent
import app.log.MessageLogEvent
import app.workflow.AppGlobals
import com.melvizo.privomex.model.log.LogLevel
import io.reactivex.rxjava3.schedulers.Schedulers
import app.task.Task

/**
 * The app's logger: writes each entry to the Android log and hands it, as a task, to the
 * services that run it (a plug-in's log service, if one is installed). One shared instance,
 * reached as INSTANCE, shared or instance.
 */
class StepLogger {

    /** Logs an information message from the code that called this method. */
    fun log(context: Context, message: String) {
        logMessage(context, message, Thread.currentThread().stackTrace[3])
    }

    fun logMessage(context: Context, message: String, stackTraceElement: StackTraceElement) {
        log(MessageLogEvent(context, message, LogLevel.INFORMATION, stackTraceElement))
    }

    fun log(task: LogEvent) {
        val priority = when (task.level) {
            LogLevel.ERROR -> Log.ERROR
            LogLevel.DEBUG -> Log.DEBUG
            else -> Log.INFO
        }
        Log.println(priority, task.className.substringAfterLast('.'), task.formatMessage(task.level))
        send(task)
    }

    /** Hands the task to every service that can run it; their errors are dropped. */
    fun send(task: Task) {
        for (service in AppGlobals.services.filter { it.canRun(task) }) {
            service.enqueue(task).onErrorComplete().subscribeOn(Schedulers.io()).subscribe()
        }
    }

    companion object {
        @JvmField
        val INSTANCE = StepLogger()

        @JvmField
        val shared = INSTANCE

        @JvmField
        val instance = INSTANCE

        @JvmStatic
        fun log(logger: StepLogger, context: Context, message: String) {
            logger.logMessage(context, message, Thread.currentThread().stackTrace[3])
        }

        @JvmStatic
        fun d(tag: String?, message: String) {
            Log.d(tag, message)
        }
    }
}
