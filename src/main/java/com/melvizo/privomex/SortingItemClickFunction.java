/*
 * Handles the choice of a sort option in NetworkListFragment's sort dialog. It closes and forgets
 * the dialog, applies a sort built from the option's name and direction, then reloads the list
 * from the start.
 */
package com.melvizo.privomex;

import androidx.appcompat.app.AlertDialog;

import com.melvizo.privomex.domain.service.ItemSort;

import app.workflow.SortingItem;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class SortingItemClickFunction extends FunctionReferenceImpl implements Function1 {
    public SortingItemClickFunction(Object receiver) {
        super(1, receiver, NetworkListFragment.class, "onSortingItemClicked", "onSortingItemClicked(Lcom/melvizo/privomex/ui/custom_steps/network_list/SortingItem;)V", 0);
    }

    @Override
    public final Object invoke(Object o) {
        SortingItem sortingItem = (SortingItem) o;
        Intrinsics.checkNotNullParameter(sortingItem, "p0");
        NetworkListFragment fragment = (NetworkListFragment) this.receiver;
        AlertDialog dialog = fragment.sortDialog;
        // The dialog may already be gone; the field is cleared either way so a stale dialog is not
        // reused.
        if (dialog != null) {
            dialog.dismiss();
        }

        fragment.sortDialog = null;
        // isAscending picks ASCENDING, otherwise DESCENDING; the option's name is the sort key.
        fragment.applySort(new ItemSort(sortingItem.isAscending ? ItemSort.Order.ASCENDING : ItemSort.Order.DESCENDING, sortingItem.name));
        // The argument true is the same one the suggestion handler passes after a new search term,
        // reloading with the new order.
        fragment.loadItems(true);
        return Unit.INSTANCE;
    }
}
