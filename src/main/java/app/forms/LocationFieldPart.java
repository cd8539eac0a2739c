/*
 * A text field with a location button inside its TextInputLayout. The constructor first builds a
 * MaterialButton with a "gps_fixed" icon, theme-coloured text and icon, and no background. It then
 * creates the layout, sets up the field with plain text input and a PlaceholderFocusListener, and
 * adds the button to the layout before adding the layout to this view. No click behaviour is set
 * here; getButton gives callers the button so they can attach it.
 */
package app.forms;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.melvizo.privomex.plugin.forms.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.action.ActionButtonFactory;
import app.util.DateTimeUtils;
import kotlin.jvm.internal.Intrinsics;
import ui.workflowstep.Alignment;

public final class LocationFieldPart extends LinearLayout implements TextFieldPart2 {
	public final TextInputLayout layout;
	public final MaterialButton button;

	public TextInputLayout getLayout() {
		return this.layout;
	}

	public final MaterialButton getButton() {
		return this.button;
	}

	public String getError() {
		return TextFieldPartHelpers.readError(this);
	}

	public void setError(String error) {
		TextFieldPartHelpers.applyError(this, error);
	}

	public LocationFieldPart(Context context, ActionButtonFactory viewFactory, String placeholder) {
		super(context, null, 0);

		// The button is styled through the materialButtonStyle attribute, resolved against this
		// view's context.
		MaterialButton locationButton = new MaterialButton(this.getContext(), null, R.attr.materialButtonStyle);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		locationButton.setLayoutParams(params);
		locationButton.setText(locationButton.getContext().getString(R.string.location_button_text));
		Resources resources = locationButton.getContext().getResources();
		Context buttonContext = locationButton.getContext();
		Intrinsics.checkNotNullExpressionValue(buttonContext, "context");
		// The icon is found by resource name through DateTimeUtils.getDrawableId, resolved against
		// the button's context.
		int iconId = DateTimeUtils.getDrawableId(buttonContext, "gps_fixed");
		locationButton.setIcon(ResourcesCompat.getDrawable(resources, iconId, null));
		Context colorContext = locationButton.getContext();
		int transparent = R.color.transparent;
		locationButton.setBackgroundColor(ContextCompat.getColor(colorContext, transparent));

		buttonContext = locationButton.getContext();
		Intrinsics.checkNotNullExpressionValue(buttonContext, "context");
		// The icon and the text take the same colour from DateTimeUtils.getThemeColor, so they
		// stay matched.
		locationButton.setIconTint(ColorStateList.valueOf(DateTimeUtils.getThemeColor(buttonContext)));

		buttonContext = locationButton.getContext();
		Intrinsics.checkNotNullExpressionValue(buttonContext, "context");
		locationButton.setTextColor(DateTimeUtils.getThemeColor(buttonContext));

		locationButton.setBackground(null);
		locationButton.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);

		this.button = locationButton;

		TextInputLayout textInputLayout = DateTimeUtils.createTextInputLayout(this, viewFactory, Alignment.START, context);
		// The layout must be stored before getField runs, because getField searches it for the
		// field.
		this.layout = textInputLayout;
		TextInputEditText field = this.getField();
		field.setInputType(InputType.TYPE_CLASS_TEXT);
		PlaceholderFocusListener focusListener = new PlaceholderFocusListener(placeholder, field);
		field.setOnFocusChangeListener(focusListener);

		TextInputLayout layout = this.getLayout();
		// The button goes into the TextInputLayout itself, not into this LinearLayout, so it sits
		// together with the field.
		layout.addView(this.button);

		this.addView(this.getLayout());
	}

	public final TextInputEditText getField() {
		// Looked up on each call; if the layout lacks R.id.textFieldPartField, the null check
		// throws.
		View view = this.getLayout().findViewById(R.id.textFieldPartField);
		Intrinsics.checkNotNullExpressionValue(view, "layout.findViewById(R.id.textFieldPartField)");
		return (TextInputEditText) view;
	}
}
