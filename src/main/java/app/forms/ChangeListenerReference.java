package app.forms;

import android.view.View;

import cb.g_2;
import nb.q_2;
import ob.h_2;

/**
 * Forwards the three arguments to MultipleChoicePartView.dispatchChangeListener on the bound
 * receiver. p3 must be a non-null Boolean because it is unboxed.
 */
public final class ChangeListenerReference extends h_2 implements q_2<String, View, Boolean, g_2> {
  public ChangeListenerReference(Object obj) {
    super(3, obj, MultipleChoicePartView.class, "changeListener", "changeListener(Ljava/lang/String;Landroid/view/View;Z)V", 0);
  }

  @Override // nb.q_2
  public final void g(Object p1, Object p2, Object p3) {
    MultipleChoicePartView.dispatchChangeListener((MultipleChoicePartView) this.receiver, (String) p1, (View) p2, ((Boolean) p3).booleanValue());
  }
}
