/*
 * Holds the views that ComposedTitleView finds after inflating its title layout, namely the root
 * FlexboxLayout and the label text view; getRoot hands back that root, as ViewBinding requires.
 */
package app.forms;

import android.widget.TextView;

import com.melvizo.privomex.ui.base.ThemedErrorMaterialTextView;
import com.google.android.flexbox.FlexboxLayout;

import androidx.viewbinding.ViewBinding;

public final class ComposedTitleBinding implements ViewBinding {
	public final FlexboxLayout rootView;
	public final ThemedErrorMaterialTextView labelView;

	public ComposedTitleBinding(FlexboxLayout rootView,
								ThemedErrorMaterialTextView labelView,
								TextView optionalView) {
		this.rootView = rootView;
		this.labelView = labelView;
	}

	@Override
	public final FlexboxLayout getRoot() {
		return rootView;
	}
}
