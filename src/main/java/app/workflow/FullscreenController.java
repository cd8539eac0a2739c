package app.workflow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import ie.golfireland.getintogolf.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import app.util.DateTimeUtils;

/**
 * MediaController subclass that adds a fullscreen toggle button anchored to the top-right
 * of the video view. The button icon switches between "enter fullscreen" and "exit fullscreen"
 * based on the {@code fullscreen} flag; taps are handled by a {@link ViewClickListener}.
 */
public final class FullscreenController extends MediaController {
    public final Function0<Unit> onFullscreenToggle;
    public final boolean fullscreen;

    /**
     * fullscreen is fixed at construction, so the icon reflects the state at the time the
     * controller was built.
     */
    public FullscreenController(Context context, boolean fullscreen, Function0<Unit> onFullscreenToggle) {
        super(context);
        this.fullscreen = fullscreen;
        this.onFullscreenToggle = onFullscreenToggle;
    }

    @Override
    public void setAnchorView(View view) {
        // The icon is added after the superclass has set up its anchor and views.
        super.setAnchorView(view);
        ImageView icon = new ImageView(this.getContext());
        // When already fullscreen, the icon offers exit; otherwise it offers enter.
        icon.setImageResource(this.fullscreen ? R.drawable.ic_fullscreen_exit : R.drawable.ic_fullscreen);
        Context iconContext = icon.getContext();
        Intrinsics.checkNotNullExpressionValue(iconContext, "context");
        int colorValue = DateTimeUtils.primaryColor(iconContext);
        icon.setColorFilter(colorValue);
        icon.setOnClickListener(new ViewClickListener(this, 0));
        // The icon sits at the right edge, offset by the dimension margins rounded to whole pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        params.rightMargin = MathKt.roundToInt(this.getResources().getDimension(R.dimen.full_screen_icon_right_margin));
        params.topMargin = MathKt.roundToInt(this.getResources().getDimension(R.dimen.full_screen_icon_top_margin));
        this.addView(icon, params);
    }

}
