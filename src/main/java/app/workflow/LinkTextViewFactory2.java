/*
 * Lazily builds the label TextView for a TextItemView. It creates the view through CommonUtilsKt
 * from the item's binding, its stackItem and the chosen alignment. It then sizes the view to wrap
 * its content and gives links the themed link colour.
 */
package app.workflow;

import android.content.Context;
import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import ie.golfireland.getintogolf.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.util.CommonUtilsKt;
import ui.workflowstep.Alignment;

public final class LinkTextViewFactory2 extends Lambda implements Function0 {
    public final TextItemView view;
    public final Alignment textSize;
    public final Context context;

    public LinkTextViewFactory2(TextItemView textItemView, Alignment gravity, Context context2) {
        super(0);
        this.view = textItemView;
        this.textSize = gravity;
        this.context = context2;
    }

    @Override
    public final Object invoke() {
        // Reads binding and stackItem from the item, so both must already be assigned when the
        // Lazy is first read.
        TextItemView textItemView = this.view;
        TextView textView = CommonUtilsKt.createBindingErrorTextView(textItemView.binding, textItemView.stackItem, this.textSize);
        Context context2 = this.context;
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Resources resources = context2.getResources();
        Resources.Theme theme = context2.getTheme();
        // The link colour is resolved with the context's theme, so it follows theme overrides of
        // text_link_color.
        textView.setLinkTextColor(ResourcesCompat.getColor(resources, R.color.text_link_color, theme));
        return textView;
    }
}
