/*
 * Builds the option rows of a multiple-choice form part: each row is a weighted text column, a
 * title plus an optional smaller hint, followed by a switch or checkbox tagged with the option's
 * index. Each button gets the theme tint, end-aligned layout and a ClickListener built from the
 * caller's listener and the button. The other option also feeds its text field's edits to that
 * listener, and shows or hides the field with the button's checked state.
 */
package app.forms;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.melvizo.privomex.plugin.forms.R;
import com.melvizo.privomex.plugin.forms.model.MultipleSelectionOption;

import app.ui.action.ActionButtonFactory;
import app.util.DateTimeUtils;
import app.util.CommonUtilsKt;
import app.workflow.ClickListener;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import ui.workflowstep.Alignment;

public final class CompoundButtonFactory {

  public final Context context;
  public final ActionButtonFactory themeSource;

  /**
   * <p>
   * 1 - Switch
   * 2 - Checkbox
   */
  public final CompoundButton createButton(int tag, int type, int paddingTop, int paddingRight, Function3 listener) {
    // A type of 1 makes a SwitchMaterial and 2 a MaterialCheckBox; 0 or any other value throws, so
    // callers must pass one of the two.
    CompoundButton button;
    Context context = this.context;
    if (type != 0) {
      int typeIndex = type - 1;
      if (typeIndex == 0) {
        button = new SwitchMaterial(context, null);
      } else if (typeIndex == 1) {
        button = new MaterialCheckBox(context, null);
      } else {
        throw new NoWhenBranchMatchedException();
      }
    } else {
      throw null;
    }
    button.setId(View.generateViewId());
    // The tag holds the option index, e.g. 2 for the third listed option, so code given the button
    // can tell which option it stands for.
    button.setTag(Integer.valueOf(tag));
    button.setFocusable(true);
    button.setClickable(true);
    Context context2 = button.getContext();
    Intrinsics.checkNotNullExpressionValue(context2, "context");
    int resolveThemeColor = DateTimeUtils.resolveThemeColor(context2);
    // ColorStateList uses the first state set that matches: disabled buttons are light gray,
    // enabled unchecked ones black, and checked ones take the theme color resolved above.
    button.setButtonTintList(new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}, new int[]{android.R.attr.state_pressed}}, new int[]{Color.LTGRAY, Color.BLACK, resolveThemeColor, resolveThemeColor}));
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
    button.setLayoutParams(layoutParams);
    // Only top and right padding are set; both callers here pass 0.
    button.setPadding(0, paddingTop, paddingRight, 0);
    button.setOnClickListener(new ClickListener(listener, button, 1));
    return button;
  }

  public CompoundButtonFactory(Context context, ActionButtonFactory actionButtonFactory) {
    this.context = context;
    this.themeSource = actionButtonFactory;
  }

  /**
   * The row of a listed option: its text, and its hint under it, with the button at the end. The
   * button is tagged with the option's index.
   */
  public final View addSelectableTitleView(MultipleSelectionOption.ListedOption option, int index, boolean selected, int type, Function3 listener) {
    LinearLayout row = createRow(option.getText(), option.getHint());
    CompoundButton button = createButton(index, type, 0, 0, listener);
    // setChecked does not fire the click listener, so restoring a saved selection does not report
    // a change.
    button.setChecked(selected);
    row.addView(button);
    return row;
  }

  /**
   * The "other" option: a row like a listed option's, and under it the text field
   * (textFieldPartLayout) for the user's own answer, shown while the option is checked. Each edit
   * of the field reaches the listener with the text.
   */
  public final View addOtherTitleView(MultipleSelectionOption.OtherOption option, int index, boolean selected, int type, Function3 listener) {
    LinearLayout column = new LinearLayout(context);
    column.setOrientation(LinearLayout.VERTICAL);
    column.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    LinearLayout row = createRow(context.getString(R.string.other_option), option.getHint());
    CompoundButton button = createButton(index, type, 0, 0, listener);
    row.addView(button);
    column.addView(row);
    TextInputLayout layout = CommonUtilsKt.createTextInputLayout(column, themeSource, Alignment.START);
    layout.setId(R.id.textFieldPartLayout);
    // getEditText can return null, in which case the layout is still added but edits are not
    // reported.
    EditText field = layout.getEditText();
    if (field != null) {
      // The text is set before the watcher is added, so filling in the saved answer does not
      // invoke the listener.
      field.setText(option.getText());
      field.addTextChangedListener(new CheckedTextWatcher(listener, button));
    }
    // Visibility is set directly because setChecked below notifies the toggle listener only when
    // the checked state changes; with selected false on a new button nothing would fire.
    layout.setVisibility(selected ? View.VISIBLE : View.GONE);
    button.setOnCheckedChangeListener(new VisibilityToggleListener(layout));
    button.setChecked(selected);
    column.addView(layout);
    return column;
  }

  /** A horizontal row holding the option's text and, when there is one, its hint. */
  private LinearLayout createRow(String text, String hint) {
    LinearLayout row = new LinearLayout(context);
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    LinearLayout texts = new LinearLayout(context);
    texts.setOrientation(LinearLayout.VERTICAL);
    // Zero width with weight 1 lets the text column take all the width the button leaves, pushing
    // the button to the row's end.
    texts.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1f));
    TextView title = CommonUtilsKt.createErrorTextView(texts, themeSource, Alignment.START);
    title.setText(text);
    texts.addView(title);
    // A null or empty hint adds no second line.
    if (hint != null && hint.length() != 0) {
      TextView hintView = CommonUtilsKt.createErrorTextView(texts, themeSource, Alignment.START);
      hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
      hintView.setText(hint);
      texts.addView(hintView);
    }
    row.addView(texts);
    return row;
  }
}
