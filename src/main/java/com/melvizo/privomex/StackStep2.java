/*
 * Step that shows a fixed list of StackItem entries as child views of one RetryProgressLayout
 * placed in the content. setupViews builds one view per item through createStackItemView, and
 * appendItems later rebuilds the layout's children from new data; both do nothing without a
 * context. Input is always valid, and the interactors come from AppGlobals.component when it is
 * set.
 */
package com.melvizo.privomex;

import android.content.Context;

import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.step.StackItem;

import ui.workflowstep.EmailStepView;

import files.FileHandler;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.workflow.AppComponent;
import app.workflow.AppGlobals;
import app.workflow.RetryProgressLayout;

public final class StackStep2 extends StackDisplayView {
    public RetryProgressLayout stackPart;
    /**
     * The constructor stores the caller's list as is; the unchecked cast changes only its static
     * type.
     */
    public final List<StackItem> stackItems;

    public StackStep2(EmailStepView fragmentStepConfiguration, List<? extends StackItem> itemList,
            AppServiceResponse appServiceResponse, FileHandler fileHandler) {
        super(fragmentStepConfiguration, appServiceResponse, fileHandler);
        Intrinsics.checkNotNullParameter(fragmentStepConfiguration, "fragmentStepConfiguration");
        Intrinsics.checkNotNullParameter(itemList, "itemList");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");
        Intrinsics.checkNotNullParameter(fileHandler, "fileHandler");
        this.stackItems = (List<StackItem>) itemList;
    }

    @Override
    public final void initInteractors() {
        AppComponent component = AppGlobals.component;
        // With no global component, both interactor fields keep whatever value they already had.
        if (component != null) {
            this.stackItemsInteractor = component.createNavigation();
            this.mediaHelper = component.createPageCache();
        }
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        this.getContent().expandContent();
        Context context = this.getContext();
        if (context != null) {
            RetryProgressLayout layout = new RetryProgressLayout(context, null, false, 26);
            Iterator<StackItem> iterator = this.stackItems.iterator();
            while (iterator.hasNext()) {
                // Each item's view is created with the layout as its parent argument and appended
                // in list order; an empty list leaves the layout with no children.
                layout.addView(this.createStackItemView(iterator.next(), context, layout));
            }
            this.getContent().addContent(layout);
            // Stored only after the layout is in the content, so appendItems with a context but
            // before setupViews throws UninitializedPropertyAccessException.
            this.stackPart = layout;
        }
    }

    @Override
    public final void appendItems(List<? extends StackItem> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        Context context = this.getContext();
        if (context != null) {
            RetryProgressLayout layout = this.stackPart;
            if (layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("stackPart");
                throw null;
            }
            // The layout has no progress container, so showProgressOnly only clears it: the items
            // from data take the place of those shown, as in NetworkStackDisplayView.
            layout.showProgressOnly();
            for (StackItem item : data) {
                RetryProgressLayout part = this.stackPart;
                if (part == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("stackPart");
                    throw null;
                }
                // Each item from data is appended in order, with the same layout as parent.
                part.addView(this.createStackItemView(item, context, part));
            }
        }
    }

    @Override
    public final boolean isValidInput() {
        return true;
    }

    @Override
    public final void onRefresh() {
        // A refresh only clears the selected tag; the displayed items stay until appendItems
        // replaces them.
        this.selectedTag = null;
    }
}
