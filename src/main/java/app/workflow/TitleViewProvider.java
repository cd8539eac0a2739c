/*
 * A zero-argument factory that builds a centred, initially empty title text view, styled through
 * the StatusView's view factory.
 */
package app.workflow;

import android.content.Context;
import android.view.View;

import ie.golfireland.getintogolf.R;

import app.ui.TextStyles;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ui.workflowstep.Alignment;

public final class TitleViewProvider extends Lambda implements Function0 {
    public final Context context;
    public final StatusView viewState;

    @Override
    public final Object invoke() {
        View createTitleText = TextStyles.Styler.createTitleText(context, "", Alignment.CENTER, viewState.viewFactory);
        // The fixed titleTxv id lets the view be found with findViewById once attached. Each
        // invoke returns a new view.
        createTitleText.setId(R.id.titleTxv);
        return createTitleText;
    }

    public TitleViewProvider(Context context, StatusView viewState) {
        super(0);
        this.context = context;
        this.viewState = viewState;
    }
}
