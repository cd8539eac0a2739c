package app.workflow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import app.util.CommonUtilsKt;
import ie.golfireland.getintogolf.R;
import kotlin.jvm.internal.Intrinsics;
import app.util.DateTimeUtils;

/**
 * Vertical layout holding an optional progress spinner (inside {@code progressContainer}) and a
 * hidden retry button ({@code retryButton}).
 *
 * <p>Calling {@link #addView(View)} with a child other than {@code progressContainer} or
 * {@code retryButton} sets {@code contentOnly = false}. {@link #showProgressOnly()} removes all
 * children, re-adds only the progress container and sets {@code contentOnly = true}.</p>
 *
 * <p>When bit 2 of {@code flags} is set, no {@link Refreshable} is handed to the retry button's
 * click listener.</p>
 */
public final class RetryProgressLayout extends LinearLayout  {
    public LinearLayout progressContainer;
    public final ImageButton retryButton;
    public boolean contentOnly;
    public static final int DEFAULT_FLAGS = 0;

    public RetryProgressLayout(Context context, Refreshable refreshable, boolean showProgress, int flags) {
        super(context, null, 0);
        // With bit 2 set, the retry button's listener receives null instead of the refreshable.
        if ((flags & 2) != 0) {
            refreshable = null;
        }

        int padding = context.getResources().getDimensionPixelSize(R.dimen.step_text_padding);

        // Layout params: match parent, horizontal padding applied as margins
        var layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
        // The side padding is applied as start and end margins. Width and height are MATCH_PARENT.
        layoutParams.setMarginStart(padding);
        layoutParams.topMargin = 0;
        layoutParams.setMarginEnd(padding);
        layoutParams.bottomMargin = 0;

        this.setLayoutParams(layoutParams);
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        if (showProgress) {
            LinearLayout progressLayout = new LinearLayout(context);
            progressLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // 17 centres the spinner inside the progress container.
            progressLayout.setGravity(Gravity.CENTER);
            progressLayout.setOrientation(LinearLayout.VERTICAL);
            progressContainer = progressLayout;

            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            int tintColor = DateTimeUtils.primaryColor(context);

            ColorStateList indeterminateTintList = ColorStateList.valueOf(tintColor);
            progressBar.setIndeterminateTintList(indeterminateTintList);
            if (progressContainer != null) {
                progressContainer.addView(progressBar);
            }
            // Goes through the addView override. Since the view is progressContainer, contentOnly
            // is not cleared.
            this.addView(progressContainer);
        }

        // Retry button setup
        var button = new ImageButton(context);
        // The retry button starts hidden.
        button.setVisibility(View.GONE);
        button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        button.setImageResource(R.drawable.ic_retry);

        // Background with ripple
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's borderless ripple to a drawable resource id.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true);
        int backgroundRes = typedValue.resourceId;
        Drawable background = ContextCompat.getDrawable(context, backgroundRes);
        button.setBackground(background);

        // Tint image
        int imageTint = DateTimeUtils.primaryColor(context);
        ColorStateList tintList = CommonUtilsKt.toColorStateList(imageTint);
        button.setImageTintList(tintList);

        // Click listener
        button.setOnClickListener(new ClickListener2(this, refreshable, 1));

        // Assigned before addView so the override recognises the button and leaves contentOnly
        // unchanged.
        this.retryButton = button;
        this.addView(this.retryButton);
    }

    /**
     * Has no effect on a layout built without progress.
     */
    public final void setProgressVisible(boolean visible) {
        if (this.progressContainer != null) {
            this.progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Also removes the retry button and any content. Re-adding the container keeps contentOnly
     * true.
     */
    public final void showProgressOnly() {
        this.contentOnly = true;
        this.removeAllViews();

        LinearLayout container = this.progressContainer;
        if (container != null) {
            this.addView(container);
        }
    }

    @Override
    public final void addView(View view) {
        if (!Intrinsics.areEqual(view, this.progressContainer)) {
            if (!Intrinsics.areEqual(view, this.retryButton)) {
                this.contentOnly = false;
            }
        }
        super.addView(view);
    }
}
