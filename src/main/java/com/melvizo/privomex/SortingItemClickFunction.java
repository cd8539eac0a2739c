package com.melvizo.privomex;

import androidx.appcompat.app.m_2;

import com.melvizo.privomex.domain.service.ItemSort;

import app.workflow.SortingItem;

import functions.Function1;

import internal.FunctionReferenceImpl;
import internal.Intrinsics;

import kotlin.Unit;

/**
 * Binds NetworkListFragment.onSortingItemClicked as a one-argument function for the sorting list.
 */
public final class SortingItemClickFunction extends FunctionReferenceImpl implements Function1 {
    public SortingItemClickFunction(Object receiver) {
        super(1, receiver, NetworkListFragment.class, "onSortingItemClicked", "onSortingItemClicked(Lcom/melvizo/privomex/ui/custom_steps/network_list/SortingItem;)V", 0);
    }

    @Override
    public final Object invoke(Object o) {
        SortingItem sortingItem = (SortingItem) o;
        Intrinsics.f(sortingItem, "p0");
        NetworkListFragment fragment = (NetworkListFragment) this.receiver;
        // The dialog is dismissed and its reference cleared before sorting, so no stale dialog is
        // kept.
        m_2 dialog = fragment.sortDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        fragment.sortDialog = null;
        // isAscending alone picks the order, keyed by the item's name. Items are reloaded with the
        // new sort.
        fragment.applySort(new ItemSort(sortingItem.isAscending ? ItemSort.Order.ASCENDING : ItemSort.Order.DESCENDING, sortingItem.name));
        fragment.loadItems(true);
        return Unit.INSTANCE;
    }
}
