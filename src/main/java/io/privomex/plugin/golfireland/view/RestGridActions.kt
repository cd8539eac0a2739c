/*
 * Sends DELETE, PATCH or PUT requests for grid item actions from an AppDependencies receiver. Each
 * function resolves the relative url through urlBuilder, throws UrlNotFoundException when that
 * yields null, and hands the request to serviceContainer through perform. The JvmName annotation
 * makes Java callers see these functions on a class named RestGridFragmentKt.
 */
@file:JvmName("RestGridFragmentKt")

package io.privomex.plugin.golfireland.view

import app.container.AppDependencies
import app.task.CompositeTaskExecutor
import app.ui.action.UrlNotFoundException
import net.rentarex.BaseRequest
import net.rentarex.HttpMethod

@Throws(UrlNotFoundException::class)
internal suspend fun AppDependencies.deleteAction(
    url: String, headers: Map<String, String> = emptyMap(),
    handleAuthentication: Boolean = true
) {
    // The url is resolved before any request is built, so an unresolvable url fails without a
    // request being sent; patchAction and putAction follow the same order.
    val fullUrl = urlBuilder.buildUrl(url) ?: throw UrlNotFoundException(url)
    serviceContainer.perform(BaseRequest(fullUrl, HttpMethod.DELETE, null, headers, null, handleAuthentication))
}

@Throws(UrlNotFoundException::class)
internal suspend fun AppDependencies.patchAction(
    url: String, headers: Map<String, String> = emptyMap(),
    handleAuthentication: Boolean = true
) {
    val fullUrl = urlBuilder.buildUrl(url) ?: throw UrlNotFoundException(url)
    serviceContainer.perform(BaseRequest(fullUrl, HttpMethod.PATCH, null, headers, null, handleAuthentication))
}

@Throws(UrlNotFoundException::class)
internal suspend fun AppDependencies.putAction(
    url: String, headers: Map<String, String> = emptyMap(),
    handleAuthentication: Boolean = true
) {
    val fullUrl = urlBuilder.buildUrl(url) ?: throw UrlNotFoundException(url)
    serviceContainer.perform(BaseRequest(fullUrl, HttpMethod.PUT, null, headers, null, handleAuthentication))
}

/**
 * Sends a request whose response is not read; a failing request throws.
 */
private suspend fun CompositeTaskExecutor.perform(request: BaseRequest<Unit?, Unit>) = executeSuspend(request)
