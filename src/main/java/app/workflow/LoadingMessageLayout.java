/*
 * Builds a loading view made of a progress bar, a title and an optional message, placed in the
 * container of an inflated binding. The binding and both text views come from lazy providers. The
 * constructor forces all three at once by adding the views and setting their text.
 */
package app.workflow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.action.ActionButtonFactory;
import app.ui.binding.ConstraintProgressBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import app.util.DateTimeUtils;

public final class LoadingMessageLayout extends ConstraintLayout {
   public final ActionButtonFactory config;
   public final Lazy bindingDelegate;
   public final Lazy titleDelegate;
   public final Lazy messageDelegate;

   private final ConstraintProgressBinding getBinding() {
      return (ConstraintProgressBinding) this.bindingDelegate.getValue();
   }

   private final TextView getTitleTxv() {
      return (TextView) this.titleDelegate.getValue();
   }

   private final TextView getMessageTxv() {
      return (TextView) this.messageDelegate.getValue();
   }

   public LoadingMessageLayout(Context context, String title, String message, ActionButtonFactory config) {
      super(context, null, 0);
      this.config = config;
      // All three lazies must be assigned before any getter runs, because each getter reads its
      // delegate; the first getBinding call triggers the inflation.
      this.bindingDelegate = LazyKt.lazy(new UploadStepInflater(context, this));
      this.titleDelegate = LazyKt.lazy(new TitleBannerProvider(context, this));
      this.messageDelegate = LazyKt.lazy(new EmptyBannerProvider(context, this));
      this.getBinding().container.addView(this.getTitleTxv());
      this.getBinding().container.addView(this.getMessageTxv());
      ProgressBar progressBar = this.getBinding().progressBar;
      Context layoutContext = this.getContext();
      Intrinsics.checkNotNullExpressionValue(layoutContext, "context");
      // The spinner is tinted with the theme accent read from the layout's own context.
      progressBar.setIndeterminateTintList(ColorStateList.valueOf(DateTimeUtils.getThemeAccent(layoutContext))
);
      // A null title is shown as empty text, while a null message leaves the message view as its
      // provider created it.
      this.getTitleTxv().setText(title == null ? "" : title);
      if (message != null) {
         this.getMessageTxv().setText(message);
      }
   }
}
