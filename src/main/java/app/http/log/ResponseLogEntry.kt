package app.http.log

import android.content.Context
import app.log.LogEvent
import com.melvizo.privomex.model.log.LogLevel
import fc.a0_2

class ResponseLogEntry(
    override val context: Context,
    response: a0_2,
    private val body: String?,
) : LogEvent {
    /**
     * Constant; the level given to formatMessage only chooses the detail.
     */
    private val logLevel: LogLevel = LogLevel.INFORMATION

    // Frame of the code that created this entry.
    private val call = Thread.currentThread().stackTrace[2]

    private val headerNames = response.f.g().toTypedArray()
    private val headers = response.f.map { "${it.a}: ${it.b}" }.toTypedArray()

    private val summary = "${response.a.a} [${response.d}]"

    /**
     * DEBUG adds every "a: b" pair plus the body when non-null; INFORMATION and ERROR add
     * headerNames only; other levels leave just the summary line.
     */
    override fun formatMessage(level: LogLevel): String {
        val lines = mutableListOf(summary)
        when (level) {
            LogLevel.DEBUG -> {
                lines.addAll(headers)
                body?.let { lines.add("Body: $it") }
            }
            LogLevel.INFORMATION, LogLevel.ERROR -> lines.addAll(headerNames)
            else -> Unit
        }
        return lines.joinToString("\n")
    }

    /**
     * Reports the site captured at construction, not where formatMessage later runs.
     */
    override fun getMethodName(): String = call.methodName

    override fun getClassName(): String = call.className

    override fun getLineNumber(): Int = call.lineNumber

    override fun getFileName(): String = call.fileName

    override fun getLevel(): LogLevel = logLevel
}
