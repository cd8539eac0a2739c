/*
 * Lazily builds the centered info text for the permission prompt, filled with the
 * permission_denied string and styled with the owner's colors. VideoCapturePart puts it first in
 * the prompt container, and showState may replace its text later.
 */
package com.melvizo.privomex.plugin.camera;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.ui.TextStyles;
import ui.workflowstep.Alignment;

public final class PermissionSnackbarLazyInit extends Lambda implements Function0 {
    public final Context context;
    public final VideoCapturePart owner;

    public PermissionSnackbarLazyInit(Context context, VideoCapturePart videoCapturePart) {
        super(0);
        this.context = context;
        this.owner = videoCapturePart;
    }

    @Override
    public final Object invoke() {
        TextStyles.Styler companion = TextStyles.styler;
        Context context = this.context;
        String string = this.owner.getResources().getString(R.string.permission_denied);
        // Fails fast with the call text if getString returned null, instead of passing null into
        // createInfoText.
        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.permission_denied)");
        return companion.createInfoText(context, string, Alignment.CENTER, this.owner.colors);
    }
}
