package app.forms;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Forwards the three arguments to MultipleChoicePartView.handleOptionChange on the bound
 * receiver. p3 must be a non-null Boolean because it is unboxed.
 */
public final class ChangeListenerReference extends FunctionReferenceImpl implements Function3 {
  public ChangeListenerReference(Object obj) {
    super(3, obj, MultipleChoicePartView.class, "changeListener", "changeListener(Ljava/lang/String;Landroid/view/View;Z)V", 0);
  }

  @Override // kotlin.jvm.functions.Function3
  public final Object invoke(Object p1, Object p2, Object p3) {
    MultipleChoicePartView.handleOptionChange((MultipleChoicePartView) this.receiver, (String) p1, (View) p2, ((Boolean) p3).booleanValue());
    return Unit.INSTANCE;
  }
}
