/*
 * Bound function reference to EntryPointFragment.onItemSelected. Given an item id, it starts
 * AppActivity for that item using the fragment's app state and parcel interactor.
 */
package app.workflow;

import android.content.Context;

import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.ui.AppActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

public final class ItemSelectedFunction extends FunctionReference implements Function1 {
   public ItemSelectedFunction(Object receiver) {
      // The receiver is the EntryPointFragment; the name and signature strings describe the
      // reference for reflection and equality.
      super(1, receiver, EntryPointFragment.class, "onItemSelected", "onItemSelected(Ljava/lang/String;)V", 0);
   }

   @Override
   public final Object invoke(Object value) {
      this.invoke((String)value);
      return Unit.INSTANCE;
   }

   public final void invoke(String itemId) {
      Intrinsics.checkNotNullParameter(itemId, "p0");
      EntryPointFragment fragment = (EntryPointFragment)this.receiver;
      Context context = fragment.getContext();
      // A fragment that is not attached has no context, so the selection is dropped.
      if (context != null) {
         AppActivity.IntentBuilder builder = AppActivity.intentBuilder;
         AppServiceResponse appState = fragment.appState;
         // appState is a late-initialised property, and reading it before it is set throws
         // UninitializedPropertyAccessException.
         if (appState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appState");
            throw null;
         }

         // The three trailing nulls (uri, modalFlow, cancellable) take their defaults.
         context.startActivity(AppActivity.IntentBuilder.createIntent(context, appState, fragment.getParcelInteractor(), itemId, null, null, null));
      }

   }
}
