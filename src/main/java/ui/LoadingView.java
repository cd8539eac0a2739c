/*
 * A spinner view that inflates loading_view directly into itself and tints the indeterminate
 * drawable of the loadingView progress bar with the theme color.
 */
package ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import ie.golfireland.getintogolf.R;

import kotlin.jvm.internal.Intrinsics;

import app.util.DateTimeUtils;

public final class LoadingView extends FrameLayout {
    public LoadingView(Context context) {
        super(context, null, 0);
        // Because this frame is passed as root, the layout is attached and the frame is returned.
        // The lookup below therefore searches the inflated children.
        final View view = View.inflate(context, R.layout.loading_view, this);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(context, R.layout.loading_view, this)");
        ProgressBar progressBar = view.findViewById(R.id.loadingView);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(DateTimeUtils.getThemeColor(context)));
    }
}
