/*
 * Builds a title row by inflating a layout into itself, then looks up the label view and the
 * optional-marker view. If either is absent, it throws a NullPointerException naming the missing
 * resource ID. The found views go into a ComposedTitleBinding. The label text and the marker's
 * visibility are set only for a non-empty label; a null or empty label returns early and leaves
 * both as the layout defines them.
 */
package app.forms;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvizo.privomex.plugin.forms.R;
import com.melvizo.privomex.ui.base.ThemedErrorMaterialTextView;
import com.google.android.flexbox.FlexboxLayout;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

public final class ComposedTitleView extends FlexboxLayout {
	public final ComposedTitleBinding binding;

	public ComposedTitleView(Context context, String label,  Boolean optional) {
		super(context, null, 0);

		// Because this view is passed as the parent, the layout is attached to it and the returned
		// root is this view itself, which is why the later FlexboxLayout cast holds.
		View root = View.inflate(context, R.layout.composed_title, this);

		// Set before each lookup so that the throw below names whichever ID was not found.
		int missingId;
		label:
		{
			missingId = R.id.label_tv;
			ThemedErrorMaterialTextView labelView = (ThemedErrorMaterialTextView) ViewBindings.findChildViewById(root, missingId);
			if (labelView != null) {
				missingId = R.id.optional_tv;
				TextView optionalView = (TextView) ViewBindings.findChildViewById(root, missingId);
				if (optionalView != null) {
					FlexboxLayout rootLayout = (FlexboxLayout) root;
					ComposedTitleBinding titleBinding = new ComposedTitleBinding(rootLayout, labelView, optionalView);
					this.binding = titleBinding;
					boolean isEmptyLabel = label == null || label.length() == 0;
					if (!isEmptyLabel) {
						labelView.setText(label);
						// A null optional counts as false here, so the marker is hidden.
						optionalView.setVisibility(Intrinsics.areEqual(optional, true) ? View.VISIBLE : View.GONE);
						break label;
					}
					return;
				}
			}

			String resourceName = root.getResources().getResourceName(missingId);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
	}

	public final ThemedErrorMaterialTextView getHeaderErrorView() {
		ThemedErrorMaterialTextView labelView = this.binding.labelView;
		Intrinsics.checkNotNullExpressionValue(labelView, "view.labelTv");
		return labelView;
	}
}
