package app.workflow;

import android.view.View;

import com.melvizo.privomex.NetworkListFragment;
import com.melvizo.privomex.plugin.forms.view.items.date.DateItemPart;

/**
 * One focus listener class shared by three owners. Kind 0 targets a NetworkListFragment, kind 1 a
 * DateItemPart, and any other kind calls t on an e_2 target with its own v.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
   public final int kind;
   public final Object target;

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      switch (this.kind) {
         case 0:
            NetworkListFragment.onSearchFocusChanged((NetworkListFragment)this.target, view, hasFocus);
            return;
         case 1:
            DateItemPart.onDateFocusChanged((DateItemPart)this.target, view, hasFocus);
            return;
         default:
            com.google.android.material.textfield.e_2 handler = (com.google.android.material.textfield.e_2)this.target;
            handler.t(handler.v());
      }
   }

   public FocusChangeHandler(Object object, int n) {
      this.kind = n;
      this.target = object;
   }
}
