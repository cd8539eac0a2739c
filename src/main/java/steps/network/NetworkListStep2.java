/*
 * Describes one workflow list step whose items come from a URL, and keeps all of its settings in
 * final fields. createView turns the step into a NetworkListFragment. It translates the title, the
 * empty text and an empty-search message through the localization service. It passes the saved
 * answer on only when that answer is a ListAnswerResult. equals, hashCode and toString each cover
 * all eleven fields, so two steps built with the same settings compare equal.
 */
package steps.network;

import ie.golfireland.getintogolf.R;

import java.util.List;

import app.container.AppDependencies;
import app.util.CommonUtilsKt;
import app.workflow.step.AnswerStep;

import com.melvizo.privomex.NetworkListFragment;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.ListAnswerResult;
import com.melvizo.privomex.model.step.ImageShape;
import com.melvizo.privomex.model.step.NetworkSortFieldItems;

import localization.LocalizationService;

import kotlin.jvm.internal.Intrinsics;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

/**
 * Step for network lists.
 *
 * @param title The title of the step.
 * @param url Network URL for the list items.
 * @param emptyText Optional text to be displayed when there are no items found.
 * @param id Step identifier.
 * @param search Indicates whether the list is searchable.
 * @param networkSortFieldItems Defines the sorting fields for the list.
 * @param showPlaceholderImage Defines if a placeholder image should be shown.
 * @param searchSuggestions Defines if search suggestions should be provided.
 * @param searchSuggestionsURL URL used for search suggestions.
 * @param liveSearch Defines if search should be done as the user types.
 * @param imageShape Defines the image shape.
 */
public final class NetworkListStep2 implements AnswerStep {
    /**
     * createView passes this through translate. It must not be null, because hashCode calls
     * title.hashCode() with no null check.
     */
    public final String title;
    public final String url;
    /**
     * May be null. equals and hashCode handle null, and createView uses an empty string when
     * translateOrNull returns null.
     */
    public final String emptyText;
    /**
     * getId returns this value. Like title, it must not be null, because hashCode calls
     * id.hashCode() directly.
     */
    public final String id;
    public final boolean search;
    public final List<NetworkSortFieldItems> networkSortFieldItems;
    /**
     * The boxed Booleans here and below may be null. hashCode counts a null as 0, and createView
     * passes them to the fragment unchanged.
     */
    public final Boolean showPlaceholderImage;
    public final Boolean searchSuggestions;
    public final String searchSuggestionsURL;
    public final boolean liveSearch;
    public final ImageShape imageShape;

    public NetworkListStep2(String title, String url, String emptyText, String id, boolean search, List<NetworkSortFieldItems> networkSortFieldItems, Boolean showPlaceholderImage, Boolean searchSuggestions, String searchSuggestionsURL, boolean liveSearch, ImageShape imageShape) {
        this.title = title;
        this.url = url;
        this.emptyText = emptyText;
        this.id = id;
        this.search = search;
        this.networkSortFieldItems = networkSortFieldItems;
        this.showPlaceholderImage = showPlaceholderImage;
        this.searchSuggestions = searchSuggestions;
        this.searchSuggestionsURL = searchSuggestionsURL;
        this.liveSearch = liveSearch;
        this.imageShape = imageShape;
    }

    @Override
    public BaseStepFragment createView(AnswerResult savedAnswer, AppDependencies services, AppServiceResponse appServiceResponse) {
        // The header view shows the translated title, and its other arguments are fixed values
        // that do not depend on the step.
        EmailStepView header = new EmailStepView(services.localization.translate(this.title), null, "", services, null, null, null, 240);
        String url = this.url;
        String emptyText = services.localization.translateOrNull(this.emptyText);
        // When translateOrNull returns null, whether because emptyText is null or for any other
        // reason, the fragment gets an empty string instead.
        if (emptyText == null) {
            emptyText = "";
        }
        ImageShape imageShape = this.imageShape;
        boolean search = this.search;
        List<NetworkSortFieldItems> networkSortFieldItems = this.networkSortFieldItems;
        Boolean showPlaceholderImage = this.showPlaceholderImage;
        Boolean searchSuggestions = this.searchSuggestions;
        String searchSuggestionsURL = this.searchSuggestionsURL;
        boolean liveSearch = this.liveSearch;
        LocalizationService localizationService = services.localization;
        // The empty-search message is read from an app string resource and then passed through
        // translate, in the same way as the title.
        String emptySearch = localizationService.translate(localizationService.context.getString(R.string.empty_search_list));

        // A saved answer of any other type, or a null one, becomes null, so the fragment only ever
        // receives a ListAnswerResult or null.
        ListAnswerResult savedAnswer2 = savedAnswer instanceof ListAnswerResult ? (ListAnswerResult) savedAnswer : null;
        return new NetworkListFragment(header, url, emptyText, search, networkSortFieldItems, appServiceResponse, showPlaceholderImage, searchSuggestions, searchSuggestionsURL, liveSearch, emptySearch, savedAnswer2, imageShape);
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public boolean shouldSkipOnBackAction() {
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because the class is final, this check admits only other NetworkListStep2 instances.
        if (!(obj instanceof NetworkListStep2)) {
            return false;
        }
        NetworkListStep2 networkListStep2 = (NetworkListStep2) obj;
        // Intrinsics.areEqual is a null-safe equals, so two null values count as equal and a null
        // never equals a non-null value.
        if (!Intrinsics.areEqual(this.title, networkListStep2.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, networkListStep2.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.emptyText, networkListStep2.emptyText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, networkListStep2.id)) {
            return false;
        }
        if (this.search != networkListStep2.search) {
            return false;
        }
        // This uses List.equals, so the two lists must hold equal items in the same order.
        if (!Intrinsics.areEqual(this.networkSortFieldItems, networkListStep2.networkSortFieldItems)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.showPlaceholderImage, networkListStep2.showPlaceholderImage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.searchSuggestions, networkListStep2.searchSuggestions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.searchSuggestionsURL, networkListStep2.searchSuggestionsURL)) {
            return false;
        }
        if (this.liveSearch != networkListStep2.liveSearch) {
            return false;
        }
        // imageShape is compared by reference (==) rather than with equals, and hashCode uses the
        // same object's hash, so equal steps hash alike.
        return this.imageShape == networkListStep2.imageShape;
    }

    @Override
    public int hashCode() {
        // The hash follows the data-class pattern: it adds each field's hash to the running value
        // and then multiplies by 31. The url field is folded in through CommonUtilsKt.combineHash.
        int hashCode = this.title.hashCode() * 31;
        int combineHash = CommonUtilsKt.combineHash(this.url, hashCode);
        String emptyText = this.emptyText;
        int hashCode2 = (combineHash + (emptyText == null ? 0 : emptyText.hashCode())) * 31;
        String id = this.id;
        // Each boolean adds 1 when true and 0 when false. For example, a running value of 10, an
        // id hash of 5 and search true give ((5 + 10) * 31 + 1) * 31 = 14446.
        int idHash = (((id.hashCode() + hashCode2) * 31) + (this.search ? 1 : 0)) * 31;
        List<NetworkSortFieldItems> networkSortFieldItems = this.networkSortFieldItems;
        int hashCode3 = (idHash + (networkSortFieldItems == null ? 0 : networkSortFieldItems.hashCode())) * 31;
        Boolean showPlaceholderImage = this.showPlaceholderImage;
        int hashCode4 = (hashCode3 + (showPlaceholderImage == null ? 0 : showPlaceholderImage.hashCode())) * 31;
        Boolean searchSuggestions = this.searchSuggestions;
        int hashCode5 = (hashCode4 + (searchSuggestions == null ? 0 : searchSuggestions.hashCode())) * 31;
        String searchSuggestionsURL = this.searchSuggestionsURL;
        int hashCode6 = (hashCode5 + (searchSuggestionsURL == null ? 0 : searchSuggestionsURL.hashCode())) * 31;
        int liveSearchHash = this.liveSearch ? 1 : 0;
        int hashCode7 = (hashCode6 + liveSearchHash) * 31;
        ImageShape imageShape = this.imageShape;
        // The last field is added without a final multiplication by 31. A null imageShape adds 0,
        // as the other nullable fields do.
        return hashCode7 + (imageShape == null ? 0 : imageShape.hashCode());
    }

    @Override
    public String toString() {
        String title = this.title;
        String url = this.url;
        String emptyText = this.emptyText;
        String id = this.id;
        boolean search = this.search;
        List<NetworkSortFieldItems> networkSortFieldItems = this.networkSortFieldItems;
        Boolean showPlaceholderImage = this.showPlaceholderImage;
        Boolean searchSuggestions = this.searchSuggestions;
        String searchSuggestionsURL = this.searchSuggestionsURL;
        boolean liveSearch = this.liveSearch;
        ImageShape imageShape = this.imageShape;
        // Every field is listed in declaration order under the label "NetworkListStep(".
        // StringBuilder.append prints null fields as "null".
        StringBuilder builder = new StringBuilder("NetworkListStep(title=").append(title).append(", url=").append(url).append(", emptyText=");
        builder.append(emptyText).append(", id=").append(id).append(", search=");
        builder.append(search);
        builder.append(", networkSortFieldItems=");
        builder.append(networkSortFieldItems);
        builder.append(", showPlaceholderImage=");
        builder.append(showPlaceholderImage);
        builder.append(", searchSuggestions=");
        builder.append(searchSuggestions);
        builder.append(", searchSuggestionsURL=");
        builder.append(searchSuggestionsURL);
        builder.append(", liveSearch=");
        builder.append(liveSearch);
        builder.append(", imageShape=");
        builder.append(imageShape);
        builder.append(")");
        return builder.toString();
    }
}
