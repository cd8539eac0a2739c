package app.workflow

import android.net.Uri
import com.melvizo.privomex.model.exception.BrokenUrlException
import com.melvizo.privomex.domain.service.ItemSort
import com.melvizo.privomex.domain.session.Session
import com.melvizo.privomex.model.Server
import com.melvizo.privomex.model.step.Item
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import net.rentarex.HttpMethod
import net.rentarex.ItemListRequest

/**
 * Loads the items of a network list: GET url with the search term as `search` and the sort as
 * `sort` (field) and `order` (asc or desc). The result comes back on the main thread.
 */
class NetworkItemLoader(private val networkService: InterceptedNetworkService) : ItemLoader {
    override fun loadItems(url: String, itemKey: String?, sort: ItemSort?, callback: (Result<List<Item>>) -> Unit) {
        val builder = Uri.parse(url).buildUpon()
        if (!itemKey.isNullOrEmpty()) builder.appendQueryParameter("search", itemKey)
        if (sort != null) builder.appendQueryParameter("sort", sort.field).appendQueryParameter("order", sort.order.definition)
        networkService.observeResult<ItemListRequest, List<Item>>(ItemListRequest(builder.build().toString(), HttpMethod.GET, emptyMap(), true))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(Result.success(it)) }, { callback(Result.failure(it)) })
    }
}

/**
 * The network list's item loading (NetworkListFragment.itemsInteractor): resolves the step URL
 * against the server and session, then loads; a URL that does not resolve is a BrokenUrlException.
 */
fun ServiceBundle2.loadItems(
    server: Server?,
    url: String,
    session: Session,
    searchTerm: String?,
    sortItem: ItemSort?,
    callback: StepCallbacks
) {
    val resolved = secondaryService.resolveUrl(server, url, session) ?: return callback.onError(BrokenUrlException())
    @Suppress("UNCHECKED_CAST")
    primaryService.loadItems(resolved, searchTerm, sortItem, ResponseHandler(callback) as (Result<List<Item>>) -> Unit)
}

/**
 * The network list's suggestions (NetworkListFragment.suggestionsInteractor): GET the resolved
 * suggestions URL with ?q=<term>.
 */
class ServicePair(@JvmField val suggestionLoader: SuggestionLoader, @JvmField val urlResolver: UrlResolver) {
    fun loadSuggestions(server: Server?, url: String, session: Session, searchTerm: String?, callback: StepCallbacks) {
        val resolved = urlResolver.resolveUrl(server, url, session)
            ?: return callback.onSuggestionError(BrokenUrlException())
        @Suppress("UNCHECKED_CAST")
        suggestionLoader.fetchSuggestions(resolved, searchTerm, SuggestionsCallback(callback) as (Result<List<com.melvizo.privomex.model.step.Suggestion>>) -> Unit)
    }
}
