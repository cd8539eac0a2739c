/*
 * Defines one login step of an answer workflow, holding a title, text, optional image URL and list
 * of login items. createView looks up the title and text through the localization service and
 * builds an EmailStepView from them and the image URL. It then wraps that view in a LoginStep
 * together with the login items, the app service response, the URL builder and the stored auth
 * preferences.
 */
package com.melvizo.privomex.plugin.app_auth;

import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;
import net.rentarex.UrlBuilder;
import app.container.AppDependencies;
import app.workflow.step.AnswerStep;
import kotlin.jvm.internal.Intrinsics;
import app.auth.AuthPreferences;

import java.util.List;

public final class UILoginStep implements AnswerStep {
    public final String title;
    public final String id;
    public final String imageUrl;
    public final String text;
    public final List<LoginItem> loginItemList;

    @Override
    public final BaseStepFragment createView(AnswerResult result, AppDependencies services,
            AppServiceResponse appServiceResponse) {
        // title and text are passed to localization.getString as lookup keys, while imageUrl is
        // used exactly as stored.
        String localizedTitle = services.localization.getString(title);
        String imageUrl = this.imageUrl;
        String localizedText = services.localization.getString(text);
        EmailStepView view = new EmailStepView(localizedTitle, localizedText, "", services, imageUrl, null, null,
                224);
        UrlBuilder urlBuilder = services.urlBuilder;
        List<LoginItem> loginItems = loginItemList;
        AuthPreferences preferences = services.preferences;
        // The same list reference this step holds is handed to LoginStep, together with the
        // services' urlBuilder and preferences.
        return new LoginStep(view, loginItems, appServiceResponse, urlBuilder, preferences);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UILoginStep)) {
            return false;
        }
        UILoginStep other = (UILoginStep) o;
        if (!Intrinsics.areEqual(title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(id, other.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(imageUrl, other.imageUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(text, other.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(loginItemList, other.loginItemList)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // title, id, text and loginItemList must be non-null for hashCode. imageUrl may be null
        // and then counts as 0.
        int hash = title.hashCode() * 31;
        hash = (hash + id.hashCode()) * 31;
        hash = (hash + (imageUrl == null ? 0 : imageUrl.hashCode())) * 31;
        hash = (hash + text.hashCode()) * 31;
        return loginItemList.hashCode() + hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("UILoginStep(title=").append(title).append(", id=").append(id)
                .append(", imageURL=");
        builder.append(imageUrl).append(", text=").append(text).append(", loginItemList=");
        return builder.append(loginItemList).append(")").toString();
    }

    public UILoginStep(String title, String id, String imageUrl, String text,
            List<? extends LoginItem> loginItemList) {
        this.title = title;
        this.id = id;
        this.imageUrl = imageUrl;
        this.text = text;
        // The wildcard list is cast and stored as the caller's own reference. Later changes to
        // that list therefore show through loginItemList, equals and hashCode.
        this.loginItemList = (List<LoginItem>) loginItemList;
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final boolean shouldSkipOnBackAction() {
        return false;
    }
}
