/*
 * A workflow step fragment that collects the session's answers for the requested properties,
 * formats them as the email body and queues a task to send them with any attachments. Tapping the
 * email view launches a coroutine on the fragment's lifecycle scope. The submit method builds the
 * subject and recipient list, gets the answers and attachment files from the session and resolves
 * the files. It then either sends right away or compresses the attachments first. While
 * compressing, it shows a progress dialog the user cannot cancel and dismisses it before sending.
 * The step reports an empty answer and accepts any input.
 */
package com.melvizo.privomex

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.email.SendEmailTask
import app.workflow.AppGlobals
import app.workflow.RegularEmailStepView
import com.melvizo.privomex.domain.session.Session
import com.melvizo.privomex.model.email.FileCompressionSize
import com.melvizo.privomex.model.result.AnswerResult
import com.melvizo.privomex.model.result.EmptyAnswerResult
import com.melvizo.privomex.model.step.PropertyIdentifier
import ie.golfireland.getintogolf.R
import upload.UploadableResult
import upload.UploadableResult as ValueResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import progress.ProgressView
import java.io.File
import ui.workflowstep.BaseStepFragment
import ui.workflowstep.EmailStepView

class EmailView(
    private val fragmentStepConfiguration: EmailStepView,
    private val appName: String,
    private val workflowName: String,
    private val session: Session,
    private val emailBody: String?,
    internal val sendTo: String,
    internal val requestPropertyIdentifiers: List<PropertyIdentifier>,
    private val fileCompressionSize: FileCompressionSize,
    private val subject: String?
) : BaseStepFragment(fragmentStepConfiguration) {

    private lateinit var emailPart: RegularEmailStepView
    /**
     * Non-null only while compression is running, so a second run does not open a second dialog.
     */
    private var compressionDialog: AlertDialog? = null

    override fun getStepOutput(): AnswerResult = EmptyAnswerResult()

    override fun isValidInput(): Boolean = true

    override fun onAttach(context: Context) {
        // Touches the shared graph so it is initialised before the fragment attaches.
        AppGlobals.component
        super.onAttach(context)
    }

    override fun setupViews() {
        super.setupViews()
        context?.let { context ->
            footer.visibility = View.INVISIBLE
            emailPart = RegularEmailStepView(context, this.fragmentStepConfiguration.dependencies.viewFactory)
            content.addContent(emailPart)

            // A null or empty body hides the text view instead of showing blank text.
            if (emailBody.isNullOrEmpty()) {
                emailPart.emailText.visibility = View.GONE
            } else {
                emailPart.emailText.text = emailBody
            }

            emailPart.setOnClickListener {
                lifecycleScope.launch { EmailViewSetupSuspendLambda(this@EmailView).invokeSuspend() }
            }
        }
    }

    internal suspend fun submit(
        recipient: String,
        propertyIdentifiers: List<PropertyIdentifier>,
    ) {
        val recipients = listOf(recipient)
        val subject = buildSubject()
        // With no properties to report, the session is not queried and the email goes out with no
        // attachments and an empty body.
        if (propertyIdentifiers.isEmpty()) {
            launchEmail(emptyList(), recipients, subject, "")
            return
        }

        val (answers, attachments) = 
                session.prepareEmailSubmission(
                    propertyIdentifiers, true
            )

        // A null attachment list from the session is treated as no attachments.
        val attachmentFiles = attachments?.map { fragmentStepConfiguration.dependencies.fileHandler.resolve(it.file) } ?: emptyList()
        // Each answer becomes one "key: value" line, and a null value becomes an empty string, so
        // answers name→"Ann" and age→null give "name: Ann\nage: ".
        val emailText = answers.map { (key, value) ->
            val resolvedValue = when (value) {
                is UploadableResult -> value.resultValue.orEmpty()
                is ValueResult -> value.resultValue.orEmpty()
                null -> ""
                else -> value
            }

            "$key: $resolvedValue"
        }
        .joinToString("\n")

        // A maxSize of zero turns compression off, and the files are sent as resolved.
        if (fileCompressionSize.maxSize == 0L) {
            launchEmail(attachmentFiles, recipients, subject, emailText)
        } else {
            compressAttachments(attachmentFiles, recipients, subject, emailText)
        }
    }

    private suspend fun compressAttachments(
        attachments: List<File>,
        recipients: List<String>,
        subject: String,
        emailText: String
    ) {
        val context = this.context
        if (context != null && compressionDialog == null) {
            val message = getString(R.string.compressing_attachments)
            compressionDialog = AlertDialog.Builder(context)
                .setCancelable(false)
                .setView(ProgressView(context, message))
                .create()
            compressionDialog?.show()
        }

        // The limit is multiplied by 1024 and split evenly across files, so a maxSize of 2048 with
        // 4 files gives 2048*1024/4 = 524288 per file. With no files the target is -1.
        val desiredSize =
            if (attachments.isEmpty() || fileCompressionSize.maxSize == 0L) -1L else (fileCompressionSize.maxSize * 1024) / attachments.size.toLong()

        Log.d("EmailView", "Desired size per file: $desiredSize")

        // Files are compressed one after another on the IO dispatcher, and the returned list keeps
        // the input order.
        val compressedAttachments = withContext(Dispatchers.IO) {
            attachments.map {
                fragmentStepConfiguration.dependencies.fileHandler.compress(
                    requireContext(),
                    it,
                    desiredSize
                )
            }
        }

        // Clearing the field lets the next compression run create a fresh dialog.
        compressionDialog?.dismiss()
        compressionDialog = null

        launchEmail(compressedAttachments, recipients, subject, emailText)
    }

    private suspend fun launchEmail(
        attachments: List<File>,
        recipients: List<String>,
        subject: String,
        emailText: String
    ) {
        // If the fragment is not attached to an activity, nothing is sent.
        val activity = activity ?: return
        // blockingAwait holds the current thread until the result returned by enqueue signals
        // completion or fails.
        fragmentStepConfiguration.dependencies.serviceContainer.enqueue(
            SendEmailTask(
            activity,
            attachments,
            recipients,
            subject,
            emailText
        )).blockingAwait()
    }

    /**
     * A non-blank configured subject wins. Otherwise it becomes "appName - translated workflow
     * name", for example "Golf - Survey".
     */
    private fun buildSubject() =
        if (!subject.isNullOrBlank()) {
            subject
        } else {
            "$appName - ${fragmentStepConfiguration.dependencies.localization.translate(workflowName)}"
        }
}
