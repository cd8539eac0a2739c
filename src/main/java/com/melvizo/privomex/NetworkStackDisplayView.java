/*
 * Shows a stack step whose items are fetched from a url. setupViews builds a RetryProgressLayout
 * part, adds it to the content and calls refresh. refresh resolves the url against the session and
 * server and starts a stack request with a CallbackHandler bound to this view. onStackLoaded and
 * appendItems translate and resolve each item and add one view per item through
 * createStackItemView, while onError hides progress and shows the retry button. stackPart is
 * assigned only in setupViews, so every method that touches it expects setupViews to have run with
 * a context. initInteractors, called from the base onAttach, supplies stackItemsInteractor before
 * any refresh.
 */
package com.melvizo.privomex;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.melvizo.privomex.model.exception.ApiResponseException;
import com.melvizo.privomex.model.exception.BrokenUrlException;
import files.FileHandler;
import app.workflow.AppComponent;
import app.workflow.AppGlobals;
import app.workflow.CallbackHandler;
import app.workflow.Refreshable;
import app.workflow.RetryProgressLayout;
import app.workflow.ServiceBundle;
import app.workflow.StackView;
import ui.workflowstep.EmailStepView;
import app.util.DateTimeUtils;

import com.melvizo.privomex.domain.session.Session;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.Server;
import com.melvizo.privomex.model.step.StackItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Stack step whose items are loaded from a url.
 */
public final class NetworkStackDisplayView extends StackDisplayView implements StackView, Refreshable {

    /**
     * These hold this class's own copies of the constructor arguments. The same values are also
     * passed to the superclass, which keeps its own fields for them.
     */
    public final EmailStepView stepConfiguration;
    public final AppServiceResponse appServiceResponse2;
    public final String contentUrl;
    public final FileHandler fileHandler2;
    /**
     * Layout passed into the functions to generate the stack
     */
    public RetryProgressLayout stackPart;

    public NetworkStackDisplayView(
        EmailStepView fragmentStepConfiguration,
        AppServiceResponse appServiceResponse,
        String url,
        FileHandler fileHandler
    ) {
        super(fragmentStepConfiguration, appServiceResponse, fileHandler);
        this.stepConfiguration = fragmentStepConfiguration;
        this.appServiceResponse2 = appServiceResponse;
        this.contentUrl = url;
        this.fileHandler2 = fileHandler;
    }

    @Override
    public final void refresh(){
        // stackItemsInteractor is assigned in initInteractors, and its urlResolver and stackApi do
        // the actual work.
        ServiceBundle interactor = this.stackItemsInteractor;
        Session session = appServiceResponse2.getSession();
        Server server = appServiceResponse2.getServer();
        String url = contentUrl;
        try {
            String resolvedUrl = interactor.urlResolver.resolveUrl(server, url, session);
            // A null resolved url counts as a broken url and is reported through onError, so no
            // request is sent.
            if (resolvedUrl == null) {
                onError(new BrokenUrlException());
            } else {
                // refresh only starts the request and changes no views. Progress shown by
                // onRefresh stays until onStackLoaded, onStepsCleared or onError hides it.
                interactor.stackApi.searchStackItems(resolvedUrl, new CallbackHandler(this, 0));

            }
        } catch (Exception e) {
            // Any exception thrown while resolving or starting the request goes to onError, which
            // reveals the retry button.
            onError(e);
        }
    }

    @Override
    public final void initInteractors() {
        AppComponent component = AppGlobals.component;
        // When AppGlobals.component is null nothing is assigned, and both interactor fields keep
        // whatever value they had.
        if(component != null) {
            this.stackItemsInteractor = component.createNavigation();
            this.mediaHelper = component.createPageCache();
        }
    }

    @Override
    public final boolean isValidInput() {
        // The step is always valid, because its output is either the selected tag or an empty
        // result (see getStepOutput).
        return true;
    }

    @Override
    public final void onRefresh() {
        // Clearing selectedTag first makes getStepOutput return an EmptyAnswerResult until another
        // button sets a tag.
        selectedTag = null;
        this.stackPart.setProgressVisible(true);
        refresh();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Each resume reloads the stack whenever the layout's contentOnly flag is set.
        if (this.stackPart.contentOnly) {
            onRefresh();
        }
    }

    @Override
    public final void setupViews() {
        super.setupViews();

        Context context = getContext();
        // When the fragment has no context, no part is built and stackPart stays unassigned.
        if (context != null) {
            getContent().prepareHeader();

            // The footer is hidden. Continuing is then triggered from a Forward action in
            // onPerformActionSuccess, which invokes the footer's onContinue.
            getFooter().setVisibility(View.GONE);

            getContent().prepareBody();
            // Create the stack part and add it to the content
            RetryProgressLayout stackPart = new RetryProgressLayout(context, this, true, 24);
            getContent().addPart(stackPart);
            this.stackPart = stackPart;
            // Load the stack content
            refresh();
        }
    }

    @Override
    public final void appendItems(List<? extends StackItem> data) {
        Context context = getContext();
        if (context != null) {
            this.stackPart.showProgressOnly();
            Iterator iterator = data.iterator();
            ArrayList translatedItems = new ArrayList();

            while (iterator.hasNext()) {
                StackItem item = (StackItem) iterator.next();
                // Each item is first translated with the step's localization, then its content is
                // resolved with the component resolver, session, server and url helper. The
                // resolved copy is shown, not the original item.
                translatedItems.add(item.translate(stepConfiguration.appDependencies.localization).resolveContent(
                        stepConfiguration.appDependencies.componentResolver,
                        appServiceResponse2.getSession(),
                        appServiceResponse2.getServer(),
                        stepConfiguration.appDependencies.urlBuilder.urlHelper
                ));
            }

            Iterator itemIterator = ((List) translatedItems).iterator();

            while (itemIterator.hasNext()) {
                StackItem stackItem = (StackItem) itemIterator.next();
                RetryProgressLayout layout = this.stackPart;
                View stackItemView = createStackItemView(stackItem, context, layout);
                // showProgressOnly removed the earlier items, so the new views take their place.
                layout.addView(stackItemView);
            }

        }
    }


    /**
     * Adds a view for each of the loaded items
     *
     * @param list List<StackItem>
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void onStackLoaded(List<? extends StackItem> list) {
        Context context = getContext();
        if (context != null) {
            this.stackPart.showProgressOnly();
            Iterator itemIterator = list.iterator();
            // For a List, collectionSizeOrDefault returns its size, so a list of 4 items gives an
            // ArrayList with capacity 4.
            ArrayList temp = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));

            while (itemIterator.hasNext()) {
                StackItem item = (StackItem) itemIterator.next();
                temp.add(item.translate(stepConfiguration.appDependencies.localization)
                        .resolveContent(
                        stepConfiguration.appDependencies.componentResolver,
                        appServiceResponse2.getSession(),
                        appServiceResponse2.getServer(),
                        stepConfiguration.appDependencies.urlBuilder.urlHelper
                ));
            }

            Iterator newIterator = temp.iterator();

            while (newIterator.hasNext()) {
                StackItem stackItem = (StackItem) newIterator.next();
                RetryProgressLayout layout = this.stackPart;
                View stackItemView = createStackItemView(stackItem, context, layout);
                layout.addView(stackItemView);
            }
            // Progress is hidden only after every item view has been added.
            this.stackPart.setProgressVisible(false);
        }
    }

    @Override
    public final void onStepsCleared() {
        this.stackPart.setProgressVisible(false);
    }

    /**
     * Hides the progress bar and shows the error
     *
     * @param error Throwable
     */
    @Override
    public final void onError(Throwable error) {
        Log.e("NetworkDisplayView", error.getMessage(), error);
        this.stackPart.setProgressVisible(false);
        // The retry button is shown for every error, even when the fragment is detached and no
        // dialog follows.
        this.stackPart.retryButton.setVisibility(View.VISIBLE);
        Context context = getContext();
        if (context == null) {
            return;
        }
        // An ApiResponseException gets no dialog here. Every other error is shown through
        // DateTimeUtils.showError with no custom message. requireContext cannot throw at this
        // point because the context was checked above.
        if (!(error instanceof ApiResponseException)) {
            Context displayContext = requireContext();
            DateTimeUtils.showError(displayContext, error, null);
        }
    }

}
