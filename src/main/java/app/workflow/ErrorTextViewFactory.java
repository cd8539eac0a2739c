/*
 * A zero-argument function that builds a centred info text view showing the StatusView's error
 * message. It styles the view through the shared TextStyles styler and the StatusView's view
 * factory, then gives it the errorTxv id.
 */
package app.workflow;

import android.content.Context;
import android.view.View;

import ie.golfireland.getintogolf.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import ui.workflowstep.Alignment;
import app.ui.TextStyles;

public final class ErrorTextViewFactory extends Lambda implements Function0 {
    public final Context context;
    public final StatusView statusView;

    public ErrorTextViewFactory(Context context, StatusView statusView) {
        super(0);
        this.context = context;
        this.statusView = statusView;
    }

    @Override
    public final Object invoke() {
        TextStyles.Styler styles = TextStyles.styler;
        Context context = this.context;
        String errorMessage = StatusView.errorMessageOf(this.statusView);
        // Throws if StatusView.errorMessageOf returned null, before any view is created.
        Intrinsics.checkNotNullExpressionValue(errorMessage, "defaultErrorMessage");
        View viewCreateInfoText = styles.createInfoText(context, errorMessage, Alignment.CENTER, this.statusView.viewFactory);
        viewCreateInfoText.setId(R.id.errorTxv);
        return viewCreateInfoText;
    }
}
