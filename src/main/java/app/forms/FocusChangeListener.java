package app.forms;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.internal.ViewUtils;
import com.melvizo.plugin.forms.FormEmailStep;

/**
 * One focus listener with two uses chosen by kind. Kind 0 forwards the event to
 * FormEmailStep.onFieldFocusChange; any other kind treats the target as a group of EditText fields
 * and hides the keyboard once none of them has focus. The target's type must match the kind, or
 * the cast throws.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
	public final int kind;
	public final Object target;

	public  void onFocusChange(View v, boolean hasFocused){
		switch(kind){
			case 0:
				FormEmailStep.onFieldFocusChange((FormEmailStep)this.target, v, hasFocused);
				break;
			default:
				EditText[] fields = (EditText[])this.target;
				int count = fields.length;

				for(int index = 0; index < count; ++index) {
					EditText it = fields[index];
					if (it.hasFocus()) {
						return;
					}
				}

				ViewUtils.hideKeyboard(v);
				break;
		}


	}

	public  FocusChangeListener(Object target, int kind) {
		super();
		this.kind = kind;
		this.target = target;
	}
}
