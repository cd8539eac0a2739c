/*
 * Holds answers in a mutable map from step id to AnswerResult, which Gson stores under "results"
 * and which travels as a Parcelable. Answers go in through append, which drops empty answers, and
 * come out typed, as named file lists, or as values for an e-mail. File answers point at files on
 * disk, so removal and clearing also delete those files through a FileHandler.
 */
package com.melvizo.privomex.domain.session

import android.os.Parcelable
import com.melvizo.privomex.model.result.AnswerResult
import com.melvizo.privomex.model.result.EmptyAnswerResult
import com.melvizo.privomex.model.result.FileAnswerResult
import app.session.SessionFile
import com.melvizo.privomex.model.step.PropertyIdentifier
import upload.UploadableResult
import kotlinx.parcelize.Parcelize
import files.FileHandler
import com.google.gson.annotations.SerializedName

@Parcelize
class Session(@SerializedName("results") val results: MutableMap<String, AnswerResult> = mutableMapOf()): Parcelable {

    /**
     * Null both when the step has no answer and when its answer is not a T.
     */
    inline fun <reified T : AnswerResult> fetchAnswer(stepId: String): T? {
        return results[stepId] as? T
    }

    /**
     * The entry is removed whatever its type, and its files deleted if it is a file answer; a type
     * mismatch only makes the return value null.
     */
    inline fun <reified T : AnswerResult> removeAnswerForStep(stepId: String, fileHandler: FileHandler): T? {
        return results.remove(stepId)?.also {result ->
            (result as? FileAnswerResult)?.files?.let {
                deleteFiles(result, fileHandler)
            }
        } as? T
    }

    /**
     * An empty answer is skipped and leaves any earlier answer for the step in place; the live map
     * is returned, not a copy.
     */
    fun <T : AnswerResult> append(result: T, stepId: String): Map<String, AnswerResult> {
        if (result !is EmptyAnswerResult) {
            results[stepId] = result
        }
        return this.results
    }

    fun append(results: Map<String, AnswerResult>): Map<String, AnswerResult> {
        results
            .onEach {
                if (it.value !is EmptyAnswerResult) {
                    this.results[it.key] = it.value
                }
            }
        return this.results
    }

    fun fetchFiles(): List<SessionFile> {
        return results.filter { it.value is FileAnswerResult }.let { fileResultSet ->
            when {
                fileResultSet.isEmpty() -> {
                    emptyList()
                }
                else -> {
                    // Each file is named stepId.identifier with no key, e.g. step "s1" and file
                    // "photo" give "s1.photo".
                    fileResultSet.flatMap { (stepId, result) ->
                        (result as? FileAnswerResult)?.files?.map { file ->
                            SessionFile("$stepId.${file.identifier}", file.filePath, file.mimeType, file.data, null)
                        }.orEmpty()
                    }.toList()
                }
            }
        }
    }

    fun fetchFilesForStep(
        stepId: String,
        key: String
    ): List<SessionFile>? {
        // Null when the step has no file answer; otherwise named as in fetchFiles but carrying the
        // given key.
        return (results[stepId] as? FileAnswerResult)?.files?.map { sessionFile ->
            SessionFile(
                "$stepId.${sessionFile.identifier}",
                sessionFile.filePath,
                sessionFile.mimeType,
                sessionFile.data,
                key
            )
        }
    }

    /**
     * The answers the identifiers ask for, keyed by their key (by their label with [useLabels], as
     * an e-mail shows them), and the files of the file answers among them (null when there are
     * none). An identifier reaches into its step's answer through itemId and output as a template
     * key does ("answer" is the answer itself).
     */
    fun prepareEmailSubmission(
        identifiers: List<PropertyIdentifier>,
        useLabels: Boolean
    ): Pair<Map<String, UploadableResult?>, List<SessionFile>?> {
        // A linked map keeps the identifiers' order.
        val values = linkedMapOf<String, UploadableResult?>()
        var files: MutableList<SessionFile>? = null
        for (identifier in identifiers) {
            val stepFiles = fetchFilesForStep(identifier.stepId, identifier.key)
            // Steps with a file answer go only into files, never into values.
            if (stepFiles != null) {
                files = (files ?: mutableListOf()).apply { addAll(stepFiles) }
                continue
            }
            var value: UploadableResult? = results[identifier.stepId]
            for (component in listOfNotNull(identifier.itemId, identifier.output)) {
                // "answer" and null parts are skipped: itemId "a" with output "answer" yields the
                // answer's component "a", and a missing answer gives a null value.
                if (component != "answer") value = value?.getComponent(component)
            }
            values[if (useLabels) identifier.label else identifier.key] = value
        }
        return values to files
    }

    fun deleteFiles(stepResult: FileAnswerResult, fileHandler: FileHandler) {
        stepResult.files.forEach { file ->
            fileHandler.getFile(file.filePath).delete()
        }
    }

    fun deleteFiles(fileHandler: FileHandler) {
        results
            .filter { it.value is FileAnswerResult }
            .mapNotNull { it.value as? FileAnswerResult }
            .flatMap { it.files }
            .onEach {fileInfo ->
                fileHandler.getFile(fileInfo.filePath).delete()
            }
    }

    fun clearAll(fileHandler: FileHandler) {
        results
            .filter { it.value is FileAnswerResult }
            .mapNotNull { it.value as? FileAnswerResult }
            .flatMap { it.files }
            .forEach { fileInfo ->
                fileHandler.getFile(fileInfo.filePath).delete()
            }

        results.clear()
    }

    /**
     * The new session gets its own map, but the answer objects are shared with this one.
     */
    fun copy(): Session {
        return Session(results.toMutableMap())
    }
}
