/*
 * A vertical LinearLayout that fills its parent and is inset left and right by the
 * step_vertical_padding dimension; LoginStep stacks its login buttons in it.
 */
package com.melvizo.privomex.plugin.app_auth;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class PaddedVerticalLayout extends LinearLayout {
    public PaddedVerticalLayout(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        Resources resources = context.getResources();
        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.step_vertical_padding);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Only the horizontal margins are set; top and bottom stay 0.
        layoutParams.setMargins(dimensionPixelSize, 0, dimensionPixelSize, 0);
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
    }
}
