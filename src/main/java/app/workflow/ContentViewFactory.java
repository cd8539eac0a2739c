/*
 * A zero-argument function that, on each invoke, builds an image view for the captured content
 * mode and alt text through ImageViewFactory. It then replaces the view's layout params with
 * FrameLayout params of the same width and height, plus equal top and bottom margins taken from
 * the step_text_padding dimension.
 */
package app.workflow;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.melvizo.privomex.backend.domain.ContentMode;

import ie.golfireland.getintogolf.R;
import image.ImageLoaderService;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ui.ImageViewFactory;

public final class ContentViewFactory extends Lambda implements Function0 {
    public final Context context;
    public final ContentMode mode;
    public final ImageLabelView imageLabelView;
    public final boolean hideImageBackground;
    public final ImageLoaderService imageLoaderService;

    public ContentViewFactory(Context context, ContentMode contentMode, ImageLabelView imageLabelView, boolean hideImageBackground, ImageLoaderService imageLoaderService) {
        super(0);
        this.context = context;
        this.mode = contentMode;
        this.imageLabelView = imageLabelView;
        this.hideImageBackground = hideImageBackground;
        this.imageLoaderService = imageLoaderService;
    }

    @Override
    public final Object invoke() {
        View imageView = ImageViewFactory.createImageView(this.context, this.mode, this.imageLabelView.altText, this.hideImageBackground, this.imageLoaderService);
        int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.step_text_padding);
        // Width and height come from the view's existing layout params, so createImageView must
        // have set params; null params would throw here.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageView.getLayoutParams().width, imageView.getLayoutParams().height);
        // Only vertical margins are set, and left and right stay 0.
        layoutParams.setMargins(0, dimensionPixelSize, 0, dimensionPixelSize);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }
}
