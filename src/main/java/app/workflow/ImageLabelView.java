/*
 * A LinearLayout view that shows an optional text label followed by an image. It inflates a
 * layout, binds its inner container, and appends the label view and the image view to that
 * container. Both child views come from lazy factories, but the constructor forces both when
 * adding them. When a drawable callback is given and the image URL is non-empty, the callback is
 * hooked to the image view's touch handling.
 */
package app.workflow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.melvizo.privomex.backend.domain.ContentMode;

import ie.golfireland.getintogolf.R;

import image.ImageLoaderService;
import app.ui.action.ActionButtonFactory;
import app.ui.binding.OutlinedTextInputBinding;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ImageLabelView extends LinearLayout {

    public final String imageUrl;
    public final String altText;
    public final ActionButtonFactory viewFactory;
    public final Lazy labelTvLazy;
    public final Lazy stackImageViewLazy;

    /**
     * True only when the label passed in was non-null and non-empty. setLabel reads it to decide
     * whether to fill the text view or hide it.
     */
    public boolean hasLabel;

    public final OutlinedTextInputBinding binding;

    public ImageLabelView(
            Context context,
            DrawableCallback drawableCallback,
            String imageUrl,
            String altText,
            String label,
            ContentMode contentMode,
            boolean inline,
            ImageLoaderService imageLoaderService,
            ActionButtonFactory viewFactory) {
        super(context, null, 0);
        this.imageUrl = imageUrl;
        this.altText = altText;
        this.viewFactory = viewFactory;
        // The Lazy holders build their view on the first getValue and return that same instance on
        // every later call.
        labelTvLazy = LazyKt.lazy(new SecondaryTextFactory(this, context));
        stackImageViewLazy = LazyKt.lazy(
                new ContentViewFactory(context, contentMode, this, inline, imageLoaderService));
        // Must be set before setLabel runs below, since setLabel branches on it.
        this.hasLabel = !(label == null || label.length() == 0);
        // Inflated with attachToRoot false and then added explicitly, so the layout's own params
        // are kept while the view joins this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.display_item_image_view, this, false);
        addView(view);
        LinearLayout displayItemImage = (LinearLayout) ViewBindings.findChildViewById(view, R.id.displayItemImage);
        // Fails fast, naming the resource, when the inflated layout lacks displayItemImage.
        if (displayItemImage == null) {
            String resourceName = view.getResources().getResourceName(R.id.displayItemImage);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        LinearLayout root = (LinearLayout) view;
        // getImageLayout later reads the container back from binding.textField and casts it to
        // LinearLayout.
        binding = new OutlinedTextInputBinding(root, displayItemImage, root, 0);

        setLabel(label);

        // Adding both views here forces both lazies, so neither view is deferred past
        // construction.
        LinearLayout imageLayout = getImageLayout();
        imageLayout.addView(getLabelTv());
        imageLayout.addView(getStackImageView());
        imageLayout.setGravity(Gravity.TOP | Gravity.START);
        // With no callback nothing is attached. With a null or empty URL the image view is only
        // fetched, which returns the instance already built.
        if (drawableCallback != null) {
            if (imageUrl == null || imageUrl.length() == 0) {
                getStackImageView();
            } else {
                getStackImageView().setOnTouchEvent(new DrawableApplier(drawableCallback, this));
                getStackImageView();
            }
        }
    }

    private void setLabel(String text) {
        if (hasLabel) {
            getLabelTv().setText(text);
        } else {
            getLabelTv().setVisibility(GONE);
        }
    }

    /**
     * Static accessors let code outside this class reach the private getters.
     */
    public static LinearLayout imageLayoutOf(ImageLabelView view) {
        return view.getImageLayout();
    }

    public static ClickableShapeImageView stackImageViewOf(ImageLabelView view) {
        return view.getStackImageView();
    }

    private LinearLayout getImageLayout() {
        return (LinearLayout) binding.textField;
    }

    private TextView getLabelTv() {
        return (TextView) labelTvLazy.getValue();
    }

    private ClickableShapeImageView getStackImageView() {
        return (ClickableShapeImageView) stackImageViewLazy.getValue();
    }
}
