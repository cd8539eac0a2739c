/*
 * Bound function reference that forwards a list item click to a SearchableListStep. It stores the
 * clicked Item as the step's selection and fires the footer's continue action, unless the step is
 * the last one.
 */
package com.melvizo.privomex;

import com.melvizo.privomex.model.step.Item;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickFunction2 extends FunctionReferenceImpl implements Function1 {
    public ItemClickFunction2(Object receiver) {
        super(1, receiver, SearchableListStep.class, "onItemClick", "onItemClick(Lcom/melvizo/privomex/model/step/Item;)V", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        Item p1 = (Item) obj;
        Intrinsics.checkNotNullParameter(p1, "p0");
        SearchableListStep searchableListStep = (SearchableListStep) this.receiver;
        // The last step has nowhere to continue to, so the click is ignored there
        if (!searchableListStep.isLastStep()) {
            // The selection is stored before continue fires, so whatever continue does already
            // sees the clicked item.
            searchableListStep.selectedItem = p1;
            searchableListStep.getFooter().getOnContinue().invoke();
        }
        return Unit.INSTANCE;
    }
}
