package app.http.log

import android.content.Context
import app.log.LogEvent
import com.melvizo.privomex.model.log.LogLevel
import okhttp3.Response

class ResponseLogEntry(
    private val context: Context,
    response: Response,
    private val body: String?,
) : LogEvent {
    /**
     * Constant; the level given to formatMessage only chooses the detail.
     */
    private val logLevel: LogLevel = LogLevel.INFORMATION

    // Frame of the code that created this entry.
    private val call = Thread.currentThread().stackTrace[3]

    private val headerNames = response.headers.names().toTypedArray()
    private val headers = response.headers.map { "${it.first}: ${it.second}" }.toTypedArray()

    private val summary = "${response.request.url} [${response.code}]"

    /**
     * DEBUG adds every "name: value" pair plus the body when non-null; INFORMATION and ERROR add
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
    override fun getContext(): Context = context

    override fun getMethodName(): String = call.methodName

    override fun getClassName(): String = call.className

    override fun getLineNumber(): Int = call.lineNumber

    override fun getFileName(): String = call.fileName

    override fun getLevel(): LogLevel = logLevel
}
