package app.workflow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda that passes the image URL of an {@link app.workflow.ImageLabelView} and the drawable
 * currently shown by its image view to {@link app.workflow.DrawableCallback#onDrawableLoaded}.
 */
public final class DrawableApplier extends Lambda implements Function0 {
    public final DrawableCallback imageView;
    public final ImageLabelView holder;

    public DrawableApplier(DrawableCallback imageView, ImageLabelView holder) {
        super(0);
        this.imageView = imageView;
        this.holder = holder;
    }

    /**
     * The drawable is read at call time, so it is whatever the image view currently shows.
     * ImageView.getDrawable returns null when none is set.
     */
    @Override
    public final Object invoke() {
        DrawableCallback callback = this.imageView;
        ImageLabelView labelView = this.holder;
        callback.onDrawableLoaded(labelView.imageUrl, ImageLabelView.stackImageViewOf(labelView).getDrawable());
        return Unit.INSTANCE;
    }
}
