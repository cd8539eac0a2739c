/*
 * A zero-argument factory that builds a centred, initially empty info text view styled with the
 * StatusView's view factory.
 */
package app.workflow;

import android.content.Context;
import android.view.View;

import ie.golfireland.getintogolf.R;

import app.ui.TextStyles;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ui.workflowstep.Alignment;

public final class MessageViewProvider extends Lambda implements Function0 {
    public final Context context;
    public final StatusView viewState;

    @Override
    public final Object invoke() {
        View infoText = TextStyles.styler.createInfoText(context, "", Alignment.CENTER, viewState.viewFactory);
        // The fixed messageTxv id lets the view be found with findViewById once it is attached.
        infoText.setId(R.id.messageTxv);
        return infoText;
    }

    /**
     * Each invoke creates a new view, so a caller that wants a single instance must cache the
     * result.
     */
    public MessageViewProvider(Context context, StatusView viewState) {
        super(0);
        this.context = context;
        this.viewState = viewState;
    }
}
