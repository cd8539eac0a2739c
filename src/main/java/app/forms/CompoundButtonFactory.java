package app.forms;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.ui.action.ActionButtonFactory;
import app.util.DateTimeUtils;
import app.workflow.ClickListener;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class CompoundButtonFactory {

  public final Context context;
  public final ActionButtonFactory themeSource;

  /**
   * <p>
   * 1 - Switch
   * 2 - Checkbox
   */
  public final CompoundButton createButton(int tag, int type, int paddingTop, int paddingRight, Function3 listener) {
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
    // Each call generates a new view id. The caller's tag is stored on the view as an Integer.
    button.setId(View.generateViewId());
    button.setTag(Integer.valueOf(tag));
    button.setFocusable(true);
    button.setClickable(true);
    Context context2 = button.getContext();
    Intrinsics.checkNotNullExpressionValue(context2, "context");
    int resolveThemeColor = DateTimeUtils.resolveThemeColor(context2);
    // ColorStateList picks the first state set that matches, so the order of these entries decides
    // which color wins. The last two both use the theme color.
    button.setButtonTintList(new ColorStateList(new int[][]{new int[]{-16842910}, new int[]{-16842912}, new int[]{16842912}, new int[]{16842919}}, new int[]{-3355444, -16777216, resolveThemeColor, resolveThemeColor}));
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
    layoutParams.gravity = 8388629;
    button.setLayoutParams(layoutParams);
    // Only top and right padding come from the caller. Left and bottom are always zero.
    button.setPadding(0, paddingTop, paddingRight, 0);
    // The click listener receives both the caller's listener and the button itself.
    button.setOnClickListener(new ClickListener(listener, button, 1));
    return button;
  }

  public CompoundButtonFactory(Context context, ActionButtonFactory actionButtonFactory) {
    this.context = context;
    this.themeSource = actionButtonFactory;
  }
}
