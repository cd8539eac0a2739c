/*
 * Supplies grid items either through callbacks or by suspending. AsyncItemsProvider keeps the
 * three callbacks passed to onItemsReady. Each load then signals loading, runs the task's
 * observable on the io scheduler and delivers the list or the error on the Android main thread.
 * retry repeats that load with the stored callbacks, so onItemsReady must have run first.
 * fetchItems runs the same task through execute and uses none of the callbacks.
 */
package io.privomex.plugin.golfireland.data.provider

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.privomex.plugin.golfireland.data.model.GridItem
import net.rentarex.BaseRequest
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.task.CompositeTaskExecutor
import app.task.execute
import io.reactivex.rxjava3.schedulers.Schedulers

sealed class GridItemsProvider {

    open fun retry() = Unit

    abstract fun onItemsReady(onSuccess: (List<GridItem>) -> Unit, onAwaiting: () -> Unit, onError: () -> Unit)

    abstract suspend fun fetchItems(): List<GridItem>

    class AsyncItemsProvider(private val serviceContainer: CompositeTaskExecutor, private val task: BaseRequest<Unit?, List<GridItem>>) : GridItemsProvider() {

        // These are lateinit, so reading any of them before onItemsReady throws
        // UninitializedPropertyAccessException.
        private lateinit var itemsReadyCallback: (List<GridItem>) -> Unit
        private lateinit var loading: () -> Unit
        private lateinit var errorCallback: () -> Unit
        private var subscription: ConsumerSingleObserver<List<GridItem>>? = null

        /**
         * The error callback under the name the Java error consumer (CallbackDispatcher) reads;
         * null until onItemsReady.
         */
        @JvmField
        var error: (() -> Unit)? = null

        private fun load() {
            val observable = serviceContainer.observeResult<BaseRequest<Unit?, List<GridItem>>, List<GridItem>>(task)

            // Loading is signalled on the caller's thread before the subscription starts, so it
            // always comes before either result callback.
            loading()
            subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(ConsumerSingleObserver<List<GridItem>>({
                    itemsReadyCallback(it)
                }, {
                    errorCallback()
                }))
        }

        override fun onItemsReady(provider: (List<GridItem>) -> Unit, onLoading: () -> Unit, onError: () -> Unit) {
            itemsReadyCallback = provider
            loading = onLoading
            errorCallback = onError
            error = onError
            load()
        }

        override fun retry() {
            super.retry()
            load()
        }

        override suspend fun fetchItems() = serviceContainer.execute(task)
    }
}
