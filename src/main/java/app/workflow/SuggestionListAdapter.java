/*
 * A RecyclerView adapter for a list of suggestions that mixes section headings with clickable
 * cards. getItemViewType turns each item's type ordinal into a view type. onCreateViewHolder
 * builds a heading holder for 0 or a card holder for 1, adding a code-built text view to the
 * inflated layout. Each holder's bind fills the text, and the card holder also fills the icon and
 * the click handling. A tap on a card goes through ClickListener kind 0 back to onItemClick with
 * the bound item. DIFF_CALLBACK decides how list updates are diffed.
 */
package app.workflow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.melvizo.privomex.ui.custom_steps.network_list.SuggestionItem;
import com.google.android.material.card.MaterialCardView;

import ie.golfireland.getintogolf.R;

import java.util.Objects;

import app.util.DateTimeUtils;
import app.ui.action.ActionButtonFactory;
import app.ui.binding.CardImageLayoutBinding;
import app.ui.binding.GroupLinearBinding;
import com.melvizo.privomex.ui.base.HintTextView;
import app.util.CommonUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import ui.workflowstep.Alignment;

public final class SuggestionListAdapter
        extends ListAdapter<SuggestionItem, SuggestionListAdapter.SuggestionViewHolder> {

    /**
     * areItemsTheSame compares whole items with equals, while areContentsTheSame compares only
     * ids. DiffUtil asks the contents question only for pairs that the items check matched.
     */
    public static final DiffUtil.ItemCallback<SuggestionItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<SuggestionItem>() {
        @Override
        public final boolean areContentsTheSame(SuggestionItem oldItem, SuggestionItem newItem) {
            return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
        }

        @Override
        public final boolean areItemsTheSame(SuggestionItem oldItem, SuggestionItem newItem) {
            return Intrinsics.areEqual(oldItem, newItem);
        }
    };

    /**
     * Called with the tapped item by the ClickListener that ItemViewHolder.bind attaches, and kept
     * for the adapter's lifetime.
     */
    public final Function1<SuggestionItem, Unit> onItemClick;
    public final ActionButtonFactory viewFactory;

    public SuggestionListAdapter(Function1<SuggestionItem, Unit> onItemClick, ActionButtonFactory viewFactory) {
        super(DIFF_CALLBACK);
        this.onItemClick = onItemClick;
        this.viewFactory = viewFactory;
    }

    @Override
    public final void onBindViewHolder(SuggestionViewHolder holder, int position) {
        SuggestionItem item = getItem(position);
        holder.bind(item);
    }

    @Override
    public final SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 builds a section heading, 1 builds an item card,
        // and any other value throws.
        switch (viewType) {
            case 0: {
                // Inflated with a null parent, so layout_ attributes on the layout's root are not
                // applied.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestion_section, null, false);
                Objects.requireNonNull(view, "rootView");
                LinearLayout rootLayout = (LinearLayout) view;
                GroupLinearBinding binding = new GroupLinearBinding(rootLayout, rootLayout, 1);
                LinearLayout root = binding.getRoot();
                // The title view is made in code, not taken from the layout, and then sized to
                // wrap content with 8 dp margins at start and end.
                HintTextView titleView = CommonUtilsKt.createErrorTextView(root, viewFactory, Alignment.START);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // roundToInt rounds to the nearest int, with ties going up, so a converted value
                // of 10.5 becomes 11 px.
                params.setMarginStart(MathKt.roundToInt(DateTimeUtils.dp(titleView.getContext(), 8)));
                params.setMarginEnd(MathKt.roundToInt(DateTimeUtils.dp(titleView.getContext(), 8)));
                titleView.setLayoutParams(params);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setGravity(Gravity.CENTER_VERTICAL);
                // At most two lines, with overflow ellipsized at the end.
                titleView.setMaxLines(2);
                titleView.setTextColor(DateTimeUtils.secondaryTextColor(titleView.getContext()));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                rootLayout.addView(titleView);
                return new SectionViewHolder(binding, titleView);
            }
            case 1: {
                // Inflated against the parent without attaching it, so layout params suited to the
                // RecyclerView are generated.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestion_item, parent, false);
                MaterialCardView card = (MaterialCardView) view;
                // missingId always names the id currently being looked up, so the exception
                // reports the first one missing, checked in the order itemIv, nextIv,
                // textContainer.
                int missingId = R.id.itemIv;
                ImageView image = (ImageView) ViewBindings.findChildViewById(view, R.id.itemIv);
                if (image != null) {
                    missingId = R.id.nextIv;
                    // nextIv only has to exist; it is not passed into the binding.
                    if ((ImageView) ViewBindings.findChildViewById(view, R.id.nextIv) != null) {
                        missingId = R.id.textContainer;
                        LinearLayout textContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.textContainer);
                        if (textContainer != null) {
                            CardImageLayoutBinding binding = new CardImageLayoutBinding(card, card, image, textContainer);
                            HintTextView textView = CommonUtilsKt.createErrorTextView(card, viewFactory, Alignment.START);
                            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.setMarginStart(MathKt.roundToInt(DateTimeUtils.dp(textView.getContext(), 8)));
                            params.setMarginEnd(MathKt.roundToInt(DateTimeUtils.dp(textView.getContext(), 8)));
                            textView.setLayoutParams(params);

                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                            textView.setMaxLines(2);
                            textView.setTextColor(DateTimeUtils.primaryTextColor(textView.getContext()));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);

                            textContainer.addView(textView);
                            return new ItemViewHolder(parent.getContext(), binding, textView);
                        }
                    }
                }
                // Reached only when one of the three lookups returned null.
                throw new NullPointerException(
                        "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            default:
                throw new RuntimeException("Not supported View Type");
        }
    }

    @Override
    public final int getItemViewType(int position) {
        SuggestionItem.SuggestionItemType type = getItem(position).getType();
        // The enum ordinal is used directly as the view type, so the enum's declaration order
        // decides which holder each type gets. A null type falls back to 1, and any ordinal above
        // 1 makes onCreateViewHolder throw.
        return type != null ? type.ordinal() : 1;
    }

    /**
     * An abstract base, so that onBindViewHolder can call bind without knowing which kind of
     * holder it has.
     */
    public abstract class SuggestionViewHolder extends RecyclerView.ViewHolder {

        public SuggestionViewHolder(View view) {
            super(view);
        }

        public abstract void bind(SuggestionItem item);
    }

    public final class SectionViewHolder extends SuggestionViewHolder {
        public final TextView titleTv;

        public SectionViewHolder(GroupLinearBinding binding, TextView titleTv) {
            super(binding.getRoot());
            this.titleTv = titleTv;
        }

        @Override
        public final void bind(SuggestionItem item) {
            titleTv.setText(item.getText());
            String text = item.getText();
            // Null or empty text hides the heading instead of leaving a blank row.
            titleTv.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public final class ItemViewHolder extends SuggestionViewHolder {
        public final Context context;
        public final CardImageLayoutBinding binding;
        public final TextView textTv;

        public ItemViewHolder(Context context, CardImageLayoutBinding binding, TextView textTv) {
            super(binding.getRoot());
            this.context = context;
            this.binding = binding;
            this.textTv = textTv;
        }

        @Override
        public final void bind(SuggestionItem item) {
            textTv.setText(item.getText());
            // Checks the text the view ended up with, so a null item text counts as empty and
            // hides the view.
            textTv.setVisibility(textTv.getText().length() == 0 ? View.GONE : View.VISIBLE);

            // A null icon name is treated as empty, which hides the image.
            String iconName = item.getMaterialIconName() != null ? item.getMaterialIconName() : "";
            if (iconName.length() > 0) {
                Resources resources = context.getResources();
                int id = DateTimeUtils.getMaterialIcon(context, iconName);
                Drawable iconDrawable = ResourcesCompat.getDrawable(resources, id, null);
                // getDrawable may return null. The tint is then skipped, and
                // setImageDrawable(null) clears the image while the view stays visible.
                if (iconDrawable != null) {
                    iconDrawable.setTint(DateTimeUtils.primaryTextColor(context));
                }
                binding.image.setImageDrawable(iconDrawable);
                binding.image.setVisibility(View.VISIBLE);
            } else {
                // Hiding the image here stops a recycled holder from showing a previous item's
                // icon.
                binding.image.setVisibility(View.GONE);
            }

            // A new listener is attached on each bind and captures this item, so a recycled card
            // always reports the item currently bound to it.
            binding.rightCard.setOnClickListener(new ClickListener(SuggestionListAdapter.this, item, 0));
        }
    }
}
