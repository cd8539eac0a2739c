/*
 * A zero-argument function that builds a hint text view from ImageLabelView's image layout and
 * view factory. It colours the view with the theme's colorSecondary attribute, resolved from the
 * captured Context, and sizes it to wrap its content.
 */
package app.workflow;

import android.content.Context;
import android.widget.LinearLayout;

import app.util.DateTimeUtils;
import ie.golfireland.getintogolf.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.util.CommonUtilsKt;
import com.melvizo.privomex.ui.base.HintTextView;

public final class SecondaryTextFactory extends Lambda implements Function0 {
    public final ImageLabelView imageLabelView;
    public final Context context;

    public SecondaryTextFactory(ImageLabelView imageLabelView, Context context) {
        super(0);
        this.imageLabelView = imageLabelView;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        HintTextView hint = CommonUtilsKt.createStartErrorTextView(ImageLabelView.imageLayoutOf(this.imageLabelView), this.imageLabelView.viewFactory);
        Context context = this.context;
        // Null-checks the context under the name <this> before it is used to resolve the theme
        // colour.
        Intrinsics.checkNotNullParameter(context, "<this>");
        hint.setTextColor(DateTimeUtils.getThemeColor(context, R.attr.colorSecondary));
        // These LinearLayout params replace whatever params createStartErrorTextView set, and they
        // only apply as intended when the view sits in a LinearLayout.
        hint.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return hint;
    }
}
