package app.workflow;

import android.view.View;

import com.melvizo.privomex.NetworkListFragment;
import com.melvizo.privomex.plugin.forms.view.items.date.DateItemPart;

/**
 * One focus listener class shared by two owners. Kind 0 targets a NetworkListFragment and kind 1 a
 * DateItemPart. Any other kind was Material's own clear-text icon focus handling, which
 * TextInputLayout wires itself, so it does nothing here.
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
      }
   }

   public FocusChangeHandler(Object object, int n) {
      this.kind = n;
      this.target = object;
   }
}
