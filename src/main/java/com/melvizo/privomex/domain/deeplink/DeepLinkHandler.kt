/*
 * Turns a deep-link string into AppData only when the scheme is mww and both app_id and
 * authorization are present, and returns null otherwise. It also defines a parcelable entry point
 * that pairs a step id with session answers.
 */
package com.melvizo.privomex.domain.deeplink

import android.net.Uri
import android.os.Parcelable
import com.melvizo.privomex.domain.AppData
import com.melvizo.privomex.model.result.AnswerResult
import kotlinx.parcelize.Parcelize

internal class DeepLinkHandler() {
    fun parseDeepLink(deepLinkUri: String?): AppData? {
        // A null input or any other scheme skips the block and falls through to return null.
        deepLinkUri?.let { Uri.parse(it) }?.takeIf { it.scheme == "mww" }?.let { uri ->
            val applicationId = uri.getQueryParameter("app_id")
            val authorization = uri.getQueryParameter("authorization")

            if (applicationId != null && authorization != null) {
                // A missing or non-numeric server_id gives a null serverId instead of rejecting
                // the link.
                val serverId = uri.getQueryParameter("server_id")?.toIntOrNull()

                // The server URL is built from the link's host (and port) over https
                return AppData(
                    serverURL = "https://${uri.authority}",
                    applicationId = applicationId,
                    serverId = serverId,
                    authorization = authorization
                )
            }
        }

        return null
    }

    @Parcelize
    data class DeepLinkEntryPoint(
        val entrypointStepId: String,
        val sessionValue: Map<String, AnswerResult>
    ) : Parcelable
}
