/*
 * Function0 that produces a centered title text through TextStyles.Styler, using the owner's
 * simulate_upload_title string and config.
 */
package app.workflow;

import android.content.Context;

import ie.golfireland.getintogolf.R;

import ui.workflowstep.Alignment;
import app.ui.TextStyles;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TitleBannerProvider extends Lambda implements Function0 {
    public final Context context;
    public final LoadingMessageLayout owner;

    @Override
    public final Object invoke() {
        Context context = this.context;
        // The string is read from the owner layout's resources at each invoke, and the owner's
        // config is read then too, so later changes to either are picked up.
        String string = this.owner.getResources().getString(R.string.simulate_upload_title);
        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.st…ng.simulate_upload_title)");
        return TextStyles.Styler.createTitleText(context, string, Alignment.CENTER, this.owner.config);
    }

    public TitleBannerProvider(Context context, LoadingMessageLayout loadingMessageLayout) {
        super(0);
        this.context = context;
        this.owner = loadingMessageLayout;
    }
}
