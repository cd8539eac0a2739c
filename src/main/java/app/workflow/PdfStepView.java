/*
 * Frame layout that inflates the PDF step layout into itself and tints its progress bar with the
 * app's primary colour.
 */
package app.workflow;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.util.DateTimeUtils;
import app.ui.binding.PdfButtonBinding;
import app.util.CommonUtilsKt;
import ie.golfireland.getintogolf.R;

public final class PdfStepView extends FrameLayout {
   public final PdfButtonBinding binding;

   public final PdfButtonBinding getView() {
      return this.binding;
   }

   public PdfStepView(Context context) {
      super(context, null, 0);
      // Inflating with this view as root attaches the layout's views to this frame before the
      // binding looks them up.
      this.binding = PdfButtonBinding.bind(View.inflate(context, R.layout.pdf_step, this));
      this.binding.progressBar.setIndeterminateTintList(CommonUtilsKt.createColorStateList(DateTimeUtils.primaryColor(context))
);
   }
}
