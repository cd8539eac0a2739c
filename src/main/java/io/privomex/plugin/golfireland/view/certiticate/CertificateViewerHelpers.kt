package io.privomex.plugin.golfireland.view.certiticate

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.task.CompositeTaskExecutor
import app.util.AppUtils
import files.FileHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.rentarex.FileRequest
import net.rentarex.HttpMethod
import ui.ImageLoadResults
import ui.workflowstep.BaseStepFragment
import java.io.File

internal val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

/**
 * The step's title, as the certificate viewer reads it.
 */
internal val BaseStepFragment.title: String?
    get() = getTitle()

/**
 * The FileProvider uri of the file, as AppUtils gives it.
 */
internal fun AppUtils.getFileUri(file: File, context: Context): Uri = file.getFileUri(context)

/**
 * Downloads [url] into the file named by [stepId] in the file handler's folder, unless that file is
 * there already and [overwrite] is false, then hands the file, or the failure's message, to
 * [completion] on the main thread while [owner]'s view exists.
 */
internal fun ImageLoadResults.downloadIfRequired(
    owner: Fragment,
    stepId: String,
    url: String,
    fileHandler: FileHandler,
    executor: CompositeTaskExecutor,
    overwrite: Boolean,
    completion: (ImageLoadResults.Result) -> Unit
) {
    val context = owner.context ?: return
    val file = File(fileHandler.getOutputDirectory(context), "$stepId.pdf")
    if (file.exists() && !overwrite) {
        completion(ImageLoadResults.Result.FileResult(file))
        return
    }
    val request = FileRequest<Unit?>(url, HttpMethod.GET, null, emptyMap(), file.absolutePath)
    owner.viewLifecycleOwner.lifecycleScope.launch {
        val result = try {
            ImageLoadResults.Result.FileResult(withContext(Dispatchers.IO) { executor.executeAwait<FileRequest<Unit?>, File>(request) })
        } catch (exc: CancellationException) {
            throw exc
        } catch (exc: Exception) {
            // A failed download leaves no file behind, so the next try downloads again.
            file.delete()
            // The blocking task runner wraps the network's exception in a RuntimeException; its
            // cause carries the server's message.
            val error = (exc as? RuntimeException)?.cause ?: exc
            ImageLoadResults.Result.ErrorResult(error.message ?: error.toString())
        }
        completion(result)
    }
}
