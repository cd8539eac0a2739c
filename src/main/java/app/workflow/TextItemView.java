/*
 * Builds a row with an optional label, a body text and an optional icon, taken from an inflated
 * layout. The constructor inflates the row, binds its text container and icon, styles two lazily
 * created TextViews by text size, adds them to the container, sets the container's gravity, fills
 * in the texts and then resolves and tints the icon. Both TextViews are built on first access by
 * Lazy factories that read binding and stackItem, so those fields must be set before either getter
 * runs.
 */
package app.workflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import app.util.DateTimeUtils;
import com.melvizo.privomex.model.step.StackItem;

import app.ui.action.ActionButtonFactory;
import app.ui.binding.ProgressRowBinding;
import ie.golfireland.getintogolf.R;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import links.LinkMovementMethodEx;
import app.ui.TextStyles;
import ui.workflowstep.Alignment;

public final class TextItemView extends LinearLayout {
    public final ProgressRowBinding binding;
    /**
     * True when the label is non-null and non-empty. When it is false, setLabel hides the label
     * view instead of filling it.
     */
    public boolean hasLabel;
    /**
     * The label TextView, built on the first getValue call by LinkTextViewFactory2.
     */
    public final Lazy labelView;
    public final ActionButtonFactory stackItem;
    /**
     * The body TextView, built on first access by LinkTextViewFactory.
     */
    public final Lazy textView;

    public TextItemView(Context context, String label, String iconName, String text, Alignment gravity, StackItem.Text.TextSize style, ActionButtonFactory stackItem) {
        super(context, null, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(style, "textSize");
        this.stackItem = stackItem;
        // The Lazy wrappers only capture this; nothing is built until getLabelTv or getTextTv is
        // called.
        this.labelView = LazyKt.lazy(new LinkTextViewFactory2(this, gravity, context));
        this.textView = LazyKt.lazy(new LinkTextViewFactory(this, gravity, context));
        this.hasLabel = !(label == null || label.length() == 0);
        // Inflated without attaching, then added explicitly as this layout's child on the next
        // line.
        View root = LayoutInflater.from(context).inflate(R.layout.display_item_text_view, this, false);
        addView(root);
        int containerId = R.id.displayItemText;
        LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(root, R.id.displayItemText);
        // Required children are looked up in turn. A missing container or icon throws
        // NullPointerException naming that resource, so binding is never assigned in part.
        if (container != null) {
            int iconId = R.id.displayItemTextIcon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(root, R.id.displayItemTextIcon);
            if (icon != null) {
                LinearLayout rootLayout = (LinearLayout) root;
                // binding must be assigned before the switch below, because the first getLabelTv
                // call runs LinkTextViewFactory2, which reads it.
                this.binding = new ProgressRowBinding(rootLayout, container, icon, rootLayout);
                // NORMAL applies theme colours and dimension resources. LARGE delegates to the
                // shared TextStyles styler and then clears padding. Any other size keeps the
                // factories' defaults.
                switch (style) {
                    case NORMAL: {
                        TextView labelTv = getLabelTv();
                        Context labelContext = labelTv.getContext();
                        Intrinsics.checkNotNullExpressionValue(labelContext, "context");
                        labelTv.setTextColor(DateTimeUtils.getThemeColor(labelContext, R.attr.colorSecondary));
                        DateTimeUtils.setTextSizeResource(labelTv, R.dimen.stack_item_label_text_size);
                        TextView textTv = getTextTv();
                        Context textContext = textTv.getContext();
                        Intrinsics.checkNotNullExpressionValue(textContext, "context");
                        textTv.setTextColor(DateTimeUtils.getDefaultTextColor(textContext));
                        DateTimeUtils.setTextSizeResource(textTv, R.dimen.stack_item_content_text_size);
                        break;
                    }
                    case LARGE: {
                        TextStyles.Styler styler = TextStyles.styler;
                        TextView labelTv = getLabelTv();
                        styler.styleLabel(labelTv);
                        labelTv.setPadding(0, 0, 0, 0);
                        TextView textTv = getTextTv();
                        styler.styleText(textTv, R.dimen.step_vertical_padding, R.dimen.step_vertical_padding);
                        // Clearing the padding after styling overrides any padding the styler
                        // applied.
                        textTv.setPadding(0, 0, 0, 0);
                        break;
                    }
                    default:
                        break;
                }
                // The label is added before the text, so it comes first in the container even when
                // it is hidden.
                LinearLayout textLayout = getTextLayout();
                textLayout.addView(getLabelTv());
                textLayout.addView(getTextTv());
                // Depends on Alignment's declaration order: top with the horizontal gravity for
                // ordinals 0 and 2, centred for ordinal 1. Any other ordinal throws.
                switch (gravity.ordinal()) {
                    case 0:
                        textLayout.setGravity(gravity.horizontalGravity | Gravity.TOP);
                        break;
                    case 1:
                        textLayout.setGravity(Gravity.CENTER);
                        break;
                    case 2:
                        textLayout.setGravity(gravity.horizontalGravity | Gravity.TOP);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // Texts are set only after both views are in the container.
                setLabel(label);
                setText(text);
                Drawable drawable = null;
                // The icon keeps its layout-defined visibility unless a non-empty name resolves to
                // a drawable. A null or empty iconName leaves it untouched, while a name that
                // getDrawableId maps to an existing drawable makes it visible and tinted.
                if (!(iconName == null || iconName.length() == 0)) {
                    if (iconName != null) {
                        Context context2 = getContext();
                        Intrinsics.checkNotNullExpressionValue(context2, "context");
                        int drawableId = DateTimeUtils.getDrawableId(context2, iconName);
                        Drawable baseDrawable = ContextCompat.getDrawable(context2, drawableId);
                        if (baseDrawable != null) {
                            Context context3 = getContext();
                            Intrinsics.checkNotNullExpressionValue(context3, "context");
                            // Tinted with the default text colour so it matches the body text.
                            baseDrawable.setTint(DateTimeUtils.getDefaultTextColor(context3));
                            drawable = baseDrawable;
                        }
                    }
                    if (drawable != null) {
                        icon.setVisibility(View.VISIBLE);
                        icon.setImageDrawable(drawable);
                    }
                }
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(iconId)));
            }
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(containerId)));
        }
    }

    private final void setLabel(String text) {
        // When there is no label, the view is hidden and no text or link handling is applied to
        // it.
        if (!this.hasLabel) {
            // A hidden label takes no space.
            getLabelTv().setVisibility(View.GONE);
            return;
        }
        getLabelTv().setText(text);
        // Link handling is applied after the text is set, so it acts on the final content.
        LinkMovementMethodEx.apply(getLabelTv());
    }

    private final void setText(String text) {
        getTextTv().setText(text);
        LinkMovementMethodEx.apply(getTextTv());
    }

    /**
     * The first call creates the label view through the Lazy factory; later calls return that same
     * instance.
     */
    private final TextView getLabelTv() {
        return (TextView) this.labelView.getValue();
    }

    private final LinearLayout getTextLayout() {
        // The container was already checked for null in the constructor, so this check cannot fail
        // once the constructor has finished.
        LinearLayout linearLayout = (LinearLayout) this.binding.container;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "view.displayItemText");
        return linearLayout;
    }

    private final TextView getTextTv() {
        return (TextView) this.textView.getValue();
    }
}
