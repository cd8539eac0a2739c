/*
 * Shows SortingItem rows in a RecyclerView, each with the item's name and an up or down arrow for
 * its direction. onCreateViewHolder inflates the sorting_item layout and checks its image and text
 * children. onBindViewHolder binds the item at the position. A tap on the row goes to
 * ClickDispatcher with the onItemClick callback given at construction and that item.
 */
package app.workflow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ie.golfireland.getintogolf.R;
import app.ui.binding.ConstraintImageBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SortingAdapter extends ListAdapter {

    /**
     * Contents match on itemId; items are the same only when equals holds, which compares name,
     * direction and itemId.
     */
    public static final DiffUtil.ItemCallback<SortingItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<SortingItem>() {
        @Override
        public final boolean areContentsTheSame(SortingItem oldItem, SortingItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem.itemId, newItem.itemId);
        }

        @Override
        public final boolean areItemsTheSame(SortingItem oldItem, SortingItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }
    };

    public final Function1<SortingItem, Unit> onItemClick;

    public final class SortingViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintImageBinding binding;

        public SortingViewHolder(ConstraintImageBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        public final void bind(SortingItem item, final Function1<? super SortingItem, Unit> onItemClick) {
            int icon;
            Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
            ConstraintImageBinding constraintImageBinding = this.binding;
            constraintImageBinding.title.setText(item.name);
            // Ascending shows an upward arrow, descending a downward one.
            if (item.isAscending) {
                icon = R.drawable.ic_arrow_upward;
            } else {
                icon = R.drawable.ic_arrow_downward;
            }
            constraintImageBinding.image.setImageResource(icon);
            // The listener is replaced on every bind, so a recycled row reports its current item.
            constraintImageBinding.content.setOnClickListener(new ClickDispatcher(onItemClick, item, 0));
        }
    }

    public SortingAdapter(Function1<? super SortingItem, Unit> onItemClick) {
        super(DIFF_CALLBACK);
        // Unchecked cast that narrows the callback type for storage; every holder receives this
        // same callback.
        this.onItemClick = (Function1<SortingItem, Unit>) onItemClick;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only SortingViewHolder is ever created, so the cast holds.
        SortingViewHolder holder = (SortingViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(position)");
        holder.bind((SortingItem) item, this.onItemClick);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sorting_item, parent, false);
        // The layout root must be a ConstraintLayout and is passed twice to the binding.
        ConstraintLayout layout = (ConstraintLayout) view;
        // missingId moves to the next child once the previous one is found, so the thrown message
        // names the first missing view, checking the image before the text.
        int missingId = R.id.sortingItemImage;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.sortingItemImage);
        if (imageView != null) {
            missingId = R.id.sortingItemText;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.sortingItemText);
            if (textView != null) {
                ConstraintImageBinding binding = new ConstraintImageBinding(layout, layout, imageView, textView);
                return new SortingViewHolder(binding);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
