/*
 * Function0 that produces a centered info text with empty content through TextStyles.styler,
 * styled with the owner layout's config as read at each invoke rather than at construction.
 */
package app.workflow;

import android.content.Context;

import ui.workflowstep.Alignment;
import app.ui.TextStyles;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyBannerProvider extends Lambda implements Function0 {
    public final Context context;
    public final LoadingMessageLayout owner;

    @Override
    public final Object invoke() {
        return TextStyles.styler.createInfoText(this.context, "", Alignment.CENTER, this.owner.config);
    }

    public EmptyBannerProvider(Context context, LoadingMessageLayout loadingMessageLayout) {
        super(0);
        this.context = context;
        this.owner = loadingMessageLayout;
    }
}
