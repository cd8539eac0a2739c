/*
 * A LinearLayout that shows a title and message next to a tinted progress bar, and can swap to an
 * error panel with an error text and a retry button. The layout binding, the three text views and
 * the default error text are each created lazily by helper factories. The constructor forces them
 * in order: it adds the title and message to the content layout and puts the error text first in
 * the error layout. showError and showContent switch which of the two layouts is visible.
 */
package app.workflow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.action.ActionButtonFactory;
import app.util.DateTimeUtils;
import binding.UploadStepBinding;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StatusView extends LinearLayout {
    public final Lazy binding;
    public final app.ui.action.ActionButtonFactory viewFactory;

    public StatusView(
            Context context,
            String title,
            String message,
            ActionButtonFactory viewFactory
    ) {
        // Passes no attributes and no default style, so the view is configured only in code.
        super(context, null, 0);

        this.viewFactory = viewFactory;
        this.binding = LazyKt.lazy(new UploadStepViewFactory(context, this));
        this.titleTxv = LazyKt.lazy(new TitleViewProvider(context, this));
        this.messageTxv = LazyKt.lazy(new MessageViewProvider(context, this));
        this.errorTxv = LazyKt.lazy(new ErrorTextViewFactory(context, this));

        this.defaultErrorMessage = LazyKt.lazy(new ErrorMessageProvider(this));

        getBinding().contentLayout.addView(getTitleTxv());
        getBinding().contentLayout.addView(getMessageTxv());
        // Index 0 puts the error text ahead of any children the error layout already has.
        getBinding().errorLayout.addView(getErrorTxv(), 0);

        ProgressBar progressBar = getBinding().progressBar;
        Context themedContext = getContext();
        Intrinsics.checkNotNullExpressionValue(themedContext, "context");
        // The indeterminate spinner takes the theme's accent colour from the view's own context.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(DateTimeUtils.getThemeAccent(themedContext)));

        getTitleTxv().setText(title != null ? title : "");
        getMessageTxv().setText(message != null ? message : "");

    }

    public final void showError(String string) {

        // A null message falls back to the lazily resolved default error text.
        String errMsg = string != null ? string : getDefaultErrorMessage();

        getErrorTxv().setText(errMsg);

        // Only one panel is visible at a time. The hidden one uses GONE, so it takes no space in
        // the layout.
        getBinding().contentLayout.setVisibility(GONE);
        getBinding().errorLayout.setVisibility(VISIBLE);
    }

    public final void showContent() {

        getBinding().contentLayout.setVisibility(VISIBLE);
        getBinding().errorLayout.setVisibility(GONE);

    }

    // Gives other classes access to the lazily resolved default error message.
    public static final String accessDefaultErrorMessage(StatusView view) {
        return view.getDefaultErrorMessage();
    }

    /** The same, under the name ErrorTextViewFactory calls. */
    public static final String errorMessageOf(StatusView view) {
        return view.getDefaultErrorMessage();
    }

    private final String getDefaultErrorMessage() {
        return (String) defaultErrorMessage.getValue();
    }

    public final void setOnRetryClickListener(final Function1<? super View, Unit> clickListener) {
         Intrinsics.checkNotNullParameter(clickListener, "clickListener");
         // Each call replaces any earlier listener on the retry button.
         getBinding().retryButton.setOnClickListener(new ClickDispatcher2(clickListener, 0));
    }

    private final UploadStepBinding getBinding() {

        return (UploadStepBinding) binding.getValue();


    }

    private final TextView getTitleTxv() {
        return (TextView) titleTxv.getValue();
    }

    private final TextView getMessageTxv() {
        return (TextView) messageTxv.getValue();
    }

    private final TextView getErrorTxv() {
        return (TextView) errorTxv.getValue();
    }

    public final Lazy titleTxv;
    public final Lazy messageTxv;
    public final Lazy errorTxv;

    public final Lazy defaultErrorMessage;
}
