/*
 * Renders a list of ListSectionItem entries in a RecyclerView as three row kinds: section headers,
 * image-and-text item cards, and separators. getItemViewType maps each subtype to a view type
 * code, and onCreateViewHolder builds the matching holder, creating the title and detail text
 * views in code through the view factory. onBindViewHolder then hands the item to that holder's
 * bind. The image loader, image shape, tint flag and read-only flag are fixed at construction and
 * read by the holders. Item card taps go to ClickDispatcher along with this adapter and the tapped
 * item.
 */
package app.workflow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ui.workflowstep.Alignment;
import com.melvizo.privomex.model.step.ImageShape;
import com.melvizo.privomex.model.step.Item;
import com.melvizo.privomex.ui.custom_steps.network_list.ListSectionItem;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import ie.golfireland.getintogolf.R;
import com.melvizo.privomex.ui.base.HintTextView;
import image.ImageLoaderService;
import app.ui.action.ActionButtonFactory;
import app.ui.binding.CardImageBinding;
import app.ui.binding.GroupLinearBinding;
import app.ui.binding.LinearBinding;
import app.util.CommonUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import app.util.DateTimeUtils;

import java.util.Objects;

public final class NetworkListAdapter extends ListAdapter {

    /**
     * DiffUtil callback shared by every instance; it decides which rows ListAdapter rebinds or
     * animates when a new list is submitted.
     */
    public static final DiffUtil.ItemCallback<ListSectionItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<ListSectionItem>() {
        @Override
        public final boolean areContentsTheSame(ListSectionItem oldItem, ListSectionItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Contents count as unchanged when ids match; Intrinsics.areEqual also treats two null
            // ids as equal.
            return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
        }

        @Override
        public final boolean areItemsTheSame(ListSectionItem oldItem, ListSectionItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Items count as the same only when equals holds for the whole item.
            return Intrinsics.areEqual(oldItem, newItem);
        }
    };

    public final ImageLoaderService imageLoader;

    /**
     * When CIRCLE, item images are clipped to a circular shape appearance.
     */
    public final ImageShape imageShape;
    /**
     * Read-only rows get a disabled card and no trailing arrow; this is applied once per holder,
     * at creation.
     */
    public final boolean isReadOnly;
    public final Function1<Item, Unit> onItemClick;
    /**
     * Nullable: only true produces a light-grey placeholder drawable, while null and false both
     * mean none.
     */
    public final Boolean tintEnabled;

    public final ActionButtonFactory viewFactory;

    /**
     * Common parent so onBindViewHolder can bind any row without knowing its kind.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }

        /**
         * Receives the item at the holder's position; each subclass casts it to the subtype its
         * view type guarantees.
         */
        public abstract void bind(ListSectionItem listSectionItem);
    }

    public final class ItemViewHolder extends BaseViewHolder {
        public static final int DEFAULT_LEVEL = 0;

        public final CardImageBinding binding;

        public final Context context;

        public final TextView titleView;

        public final TextView detailView;

        public ItemViewHolder(Context context, CardImageBinding binding, TextView titleView, TextView detailView) {
            super(binding.getRoot());
            this.context = context;
            this.binding = binding;
            this.titleView = titleView;
            this.detailView = detailView;
        }

        @Override
        public final void bind(ListSectionItem item) {
            String imageUrl;
            ColorDrawable drawable;
            // The cast relies on view type 1 being produced only for ListSectionItem.Item; any
            // other subtype here would throw ClassCastException.
            ListSectionItem.Item listItem = (ListSectionItem.Item) item;
            this.titleView.setText(listItem.getText());
            String detailText = listItem.getDetailText();
            // A null detail hides the line; an empty string still shows it, blank.
            if (detailText == null) {
                this.detailView.setVisibility(View.GONE);
            } else {
                this.detailView.setText(detailText);
                this.detailView.setVisibility(View.VISIBLE);
            }
            String iconName = "";
            // A null image URL or icon name is normalised to an empty string, so the branches
            // below test only length.
            if (listItem.getImageUrl() == null || (imageUrl = listItem.getImageUrl()) == null) {
                imageUrl = "";
            }
            if (listItem.getIconName() != null && (iconName = listItem.getIconName()) == null) {
                iconName = "";
            }
            Boolean bool = NetworkListAdapter.this.tintEnabled;
            if (bool != null && bool.booleanValue()) {
                drawable = new ColorDrawable(Color.LTGRAY);
            } else {
                drawable = null;
            }
            NetworkListAdapter networkListAdapter = NetworkListAdapter.this;
            boolean hasImageUrl = false;
            if (imageUrl.length() > 0) {
                hasImageUrl = true;
            }
            // Holders are recycled, so visibility is reset before a branch is chosen; otherwise a
            // row hidden by an earlier bind would stay GONE.
            this.binding.image.setVisibility(View.VISIBLE);
            // Precedence is image URL, then icon name, then grey placeholder, else the image is
            // hidden. For example, a row with no URL but an icon name takes the icon branch at
            // icon size, and a row with neither but tinting on shows the grey square at image
            // size.
            if (hasImageUrl) {
                // Width and height are set in every visible branch because a recycled holder may
                // still carry the other branch's size.
                this.binding.image.getLayoutParams().width = this.binding.image.getContext().getResources().getDimensionPixelSize(R.dimen.image_size);
                this.binding.image.getLayoutParams().height = this.binding.image.getContext().getResources().getDimensionPixelSize(R.dimen.image_size);
                if (networkListAdapter.imageShape == ImageShape.CIRCLE) {
                    ShapeableImageView image = this.binding.image;
                    ShapeAppearanceModel.Builder builder = ShapeAppearanceModel.builder(this.context, R.style.ShapeAppearance_App_CircleImageView, R.style.ShapeAppearance_App_CircleImageView);
                    image.setShapeAppearanceModel(builder.build());
                }
                ImageLoaderService imageLoaderService = networkListAdapter.imageLoader;
                ShapeableImageView itemIv = this.binding.image;
                Intrinsics.checkNotNullExpressionValue(itemIv, "itemIv");
                // The grey drawable, or null when tinting is off, is passed along with the URL and
                // target view.
                imageLoaderService.loadImage(imageUrl, itemIv, drawable, null);
            } else if (iconName.length() > 0) {
                this.binding.image.getLayoutParams().width = this.binding.image.getContext().getResources().getDimensionPixelSize(R.dimen.icon_size);
                this.binding.image.getLayoutParams().height = this.binding.image.getContext().getResources().getDimensionPixelSize(R.dimen.icon_size);
                Resources resources = this.context.getResources();
                // The icon is looked up by resource name; nothing is set when no drawable comes
                // back.
                int iconResId = DateTimeUtils.getDrawableId(this.context, iconName);
                Drawable iconDrawable = ResourcesCompat.getDrawable(resources, iconResId, null);
                if (iconDrawable != null) {
                    // Icons take the theme text colour so they match the row's text.
                    DrawableCompat.setTint(iconDrawable, DateTimeUtils.getTextColor(this.context));
                    this.binding.image.setImageDrawable(iconDrawable);
                }
            } else if (drawable != null) {
                this.binding.image.getLayoutParams().width = this.binding.image.getContext().getResources().getDimensionPixelSize(R.dimen.image_size);
                this.binding.image.getLayoutParams().height = this.binding.image.getContext().getResources().getDimensionPixelSize(R.dimen.image_size);
                this.binding.image.setImageDrawable(drawable);
            } else {
                this.binding.image.setVisibility(View.GONE);
            }
            // Taps on the card go to ClickDispatcher with this adapter and the original item.
            this.binding.rightCard.setOnClickListener(new ClickDispatcher(networkListAdapter, item, 3));
        }
    }

    public final class SectionViewHolder extends BaseViewHolder {

        public final TextView titleView;

        public SectionViewHolder(LinearBinding binding, TextView titleView) {
            super(binding.root);
            this.titleView = titleView;
        }

        @Override
        public final void bind(ListSectionItem item) {
            // The title is hidden when the section name is empty, so an unnamed section shows no
            // text; getName must not return null, since length is called on it.
            boolean isEmpty = true;
            this.titleView.setText(((ListSectionItem.Section) item).getName());
            TextView textView = this.titleView;
            if (((ListSectionItem.Section) item).getName().length() != 0) {
                isEmpty = false;
            }
            textView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    public final class SeparatorViewHolder extends BaseViewHolder {
        public SeparatorViewHolder(GroupLinearBinding binding) {
            super(binding.getRootLayout());
        }

        /**
         * Separators carry no data; the inflated layout is the whole row.
         */
        @Override
        public final void bind(ListSectionItem item) {
        }
    }

    /**
     * Codes 0, 1 and 2 must stay in step with the branches of onCreateViewHolder; any other
     * ListSectionItem subtype throws.
     */
    @Override
    public final int getItemViewType(int position) {
        ListSectionItem item = (ListSectionItem) getItem(position);
        if (item instanceof ListSectionItem.Section) {
            return 0;
        }
        if (item instanceof ListSectionItem.Item) {
            return 1;
        }
        if (item instanceof ListSectionItem.Separator) {
            return 2;
        }
        throw new RuntimeException("Not supported View Type");
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder from onCreateViewHolder extends BaseViewHolder, so the cast holds.
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(position)");
        holder.bind((ListSectionItem) item);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // View type 0 falls through to the section branch at the end of the method.
        if (viewType != 0) {
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
                // The list_item root must be a MaterialCardView; it is passed twice to
                // CardImageBinding.
                MaterialCardView rootCard = (MaterialCardView) view;
                // missingId advances as each child is found, so the error below names the first
                // missing view. For example, if itemIv exists but nextIv does not, the message
                // names nextIv.
                int missingId = R.id.itemIv;
                ShapeableImageView itemIv = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.itemIv);
                if (itemIv != null) {
                    missingId = R.id.nextIv;
                    ImageView nextIv = (ImageView) ViewBindings.findChildViewById(view, R.id.nextIv);
                    if (nextIv != null) {
                        missingId = R.id.textContainer;
                        LinearLayout textContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.textContainer);
                        if (textContainer != null) {
                            CardImageBinding binding = new CardImageBinding(rootCard, rootCard, itemIv, nextIv, textContainer);
                            Intrinsics.checkNotNullExpressionValue(rootCard, "binding.root");
                            Alignment alignment = Alignment.START;
                            // Title and detail views are built in code and added to textContainer
                            // with the title first.
                            HintTextView titleView = CommonUtilsKt.createErrorTextView(rootCard, this.viewFactory, alignment);
                            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                            Context context = titleView.getContext();
                            Intrinsics.checkNotNullExpressionValue(context, "context");
                            // dpToPx returns a float that roundToInt rounds; at density 2.625, 8
                            // dp becomes 21 px.
                            layoutParams.setMarginStart(MathKt.roundToInt(DateTimeUtils.dpToPx(context, 8)));
                            Context context1 = titleView.getContext();
                            Intrinsics.checkNotNullExpressionValue(context1, "context");
                            layoutParams.setMarginEnd(MathKt.roundToInt(DateTimeUtils.dpToPx(context1, 8)));
                            titleView.setLayoutParams(layoutParams);
                            titleView.setEllipsize(TextUtils.TruncateAt.END);
                            // Text stays centred within its line box.
                            titleView.setGravity(Gravity.CENTER_VERTICAL);
                            // Long titles wrap to at most two lines and end with an ellipsis.
                            titleView.setMaxLines(2);
                            Context context2 = titleView.getContext();
                            Intrinsics.checkNotNullExpressionValue(context2, "context");
                            titleView.setTextColor(DateTimeUtils.getTextColor(context2));
                            // 20 sp follows the user's font size setting.
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                            HintTextView detailView = CommonUtilsKt.createErrorTextView(rootCard, this.viewFactory, alignment);
                            ViewGroup.MarginLayoutParams layoutParams2 = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                            Context context3 = detailView.getContext();
                            Intrinsics.checkNotNullExpressionValue(context3, "context");
                            layoutParams2.setMarginStart(MathKt.roundToInt(DateTimeUtils.dpToPx(context3, 8)));
                            Context context4 = detailView.getContext();
                            Intrinsics.checkNotNullExpressionValue(context4, "context");
                            // The detail line sits 4 dp below the title and uses smaller 14 sp
                            // text.
                            layoutParams2.topMargin = MathKt.roundToInt(DateTimeUtils.dpToPx(context4, 4));
                            Context context5 = detailView.getContext();
                            Intrinsics.checkNotNullExpressionValue(context5, "context");
                            layoutParams2.setMarginEnd(MathKt.roundToInt(DateTimeUtils.dpToPx(context5, 8)));
                            detailView.setLayoutParams(layoutParams2);
                            detailView.setEllipsize(TextUtils.TruncateAt.END);
                            detailView.setGravity(Gravity.CENTER_VERTICAL);
                            detailView.setMaxLines(2);
                            Context context6 = detailView.getContext();
                            Intrinsics.checkNotNullExpressionValue(context6, "context");
                            detailView.setTextColor(DateTimeUtils.getTextColor(context6));
                            detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                            textContainer.addView(titleView);
                            textContainer.addView(detailView);
                            // Read-only disables the card and hides the trailing arrow for the
                            // holder's lifetime, since bind never restores them.
                            if (this.isReadOnly) {
                                rootCard.setEnabled(false);
                                nextIv.setVisibility(View.GONE);
                            }
                            Context context7 = parent.getContext();
                            Intrinsics.checkNotNullExpressionValue(context7, "parent.context");
                            return new ItemViewHolder(context7, binding, titleView, detailView);
                        }
                    }
                }
                // Reached when any of the three children is missing; getResourceName turns the id
                // into its resource name for the message.
                String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
                throw new NullPointerException(message);
            }
            if (viewType == 2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seperator, parent, false);
                // Separator and section layouts must have a LinearLayout root; the cast throws
                // otherwise.
                Objects.requireNonNull(view, "rootView");
                LinearLayout layout = (LinearLayout) view;
                GroupLinearBinding separatorBinding = new GroupLinearBinding(layout, layout, 0);
                return new SeparatorViewHolder(separatorBinding);
            }
            throw new RuntimeException("Not supported View Type");
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section, parent, false);
        Objects.requireNonNull(view, "rootView");
        LinearLayout layout = (LinearLayout) view;
        LinearBinding sectionBinding = new LinearBinding(layout, layout);
        // Section titles span the full width in 12 sp medium sans-serif, smaller than item titles.
        HintTextView sectionTitleView = CommonUtilsKt.createErrorTextView(layout, this.viewFactory, Alignment.START);
        sectionTitleView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        sectionTitleView.setEllipsize(TextUtils.TruncateAt.END);
        sectionTitleView.setGravity(Gravity.CENTER_VERTICAL);
        sectionTitleView.setMaxLines(2);
        Context context = sectionTitleView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        sectionTitleView.setTextColor(DateTimeUtils.getTextColor(context));
        sectionTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        sectionTitleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        layout.addView(sectionTitleView);
        return new SectionViewHolder(sectionBinding, sectionTitleView);
    }

    /**
     * imageLoaderService and viewFactory must be non-null; onItemClick, tintEnabled and imageShape
     * may be null.
     */
    public NetworkListAdapter(ImageLoaderService imageLoaderService, Function1<? super Item, Unit> onItemClick, ActionButtonFactory viewFactory, Boolean tintEnabled, boolean isReadOnly, ImageShape imageShape) {
        super(DIFF_CALLBACK);
        Intrinsics.checkNotNullParameter(imageLoaderService, "imageLoaderService");
        Intrinsics.checkNotNullParameter(viewFactory, "viewFactory");
        this.imageLoader = imageLoaderService;
        // Unchecked cast that narrows the callback's parameter type so it can be stored in the
        // field.
        this.onItemClick = (Function1<Item, Unit>) onItemClick;
        this.viewFactory = viewFactory;
        this.tintEnabled = tintEnabled;
        this.isReadOnly = isReadOnly;
        this.imageShape = imageShape;
    }
}
