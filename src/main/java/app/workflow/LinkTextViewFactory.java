/*
 * Zero-argument function that builds a TextView for a text item on demand. It creates the view
 * from the item's binding, stack item and alignment, sizes the view to wrap its content and takes
 * the link colour from the context's theme.
 */
package app.workflow;

import android.content.Context;
import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.util.CommonUtilsKt;
import ie.golfireland.getintogolf.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ui.workflowstep.Alignment;

public final class LinkTextViewFactory extends Lambda implements Function0 {
   public final TextItemView textItem;
   public final Alignment alignment;
   public final Context context;

   public LinkTextViewFactory(TextItemView textItemView, Alignment alignment, Context context) {
      super(0);
      this.textItem = textItemView;
      this.alignment = alignment;
      this.context = context;
   }

   @Override
   public final Object invoke() {
      TextItemView item = this.textItem;
      TextView textView = CommonUtilsKt.createBindingErrorTextView(item.binding, item.stackItem, this.alignment);
      Context context = this.context;
      // With WRAP_CONTENT on both axes, the LinearLayout parent sizes the view to its text instead
      // of stretching it.
      textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      Resources resources = context.getResources();
      Resources.Theme theme = context.getTheme();
      // ResourcesCompat resolves the colour against the supplied theme, so a themed colour
      // resource follows the context's current theme.
      textView.setLinkTextColor(ResourcesCompat.getColor(resources, R.color.text_link_color, theme));
      // Each call returns a new TextView.
      return textView;
   }
}
