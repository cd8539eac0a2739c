/*
 * Handles a tap on a list item in NetworkListFragment. On every step but the last, it records the
 * tapped item as the selection and advances the workflow as if continue had been pressed.
 */
package com.melvizo.privomex;

import com.melvizo.privomex.model.step.Item;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class ItemClickFunction extends FunctionReferenceImpl implements Function1 {
    public ItemClickFunction(Object receiver) {
        super(1, receiver, NetworkListFragment.class, "onItemClick", "onItemClick(Lcom/melvizo/privomex/model/step/Item;)V", 0);
    }

    @Override
    public final Object invoke(Object o) {
        Item item = (Item) o;
        Intrinsics.checkNotNullParameter(item, "p0");
        NetworkListFragment fragment = (NetworkListFragment) this.receiver;
        int flags = NetworkListFragment.NO_FLAGS;
        // On the last step the tap changes nothing and only Unit is returned. Otherwise the item
        // is stored before the footer's continue callback runs, so that callback sees the new
        // selection.
        if (!fragment.isLastStep()) {
            fragment.selectedItem = item;
            fragment.restoreBackAction();
            fragment.getFooter().getOnContinue().invoke();
        }
        return Unit.INSTANCE;
    }
}
