package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

/**
 * Serves two row layouts, told apart by kind. Each constructor sets kind and fills indicator and
 * progress with different view types.
 */
public final class ProgressRowBinding implements ViewBinding {

  public final int kind;
  public final ViewGroup root;
  public final ViewGroup container;
  public final View indicator;
  public final View progress;

  /**
   * Kind 0: indicator is an ImageView and progress is a LinearLayout.
   */
  public ProgressRowBinding(LinearLayout linearLayout, LinearLayout linearLayout2,
      ImageView imageView, LinearLayout linearLayout3) {
    this.kind = 0;
    this.root = linearLayout;
    this.container = linearLayout2;
    this.indicator = imageView;
    this.progress = linearLayout3;
  }

  /**
   * Kind 1 swaps the roles: progress holds the ProgressBar and indicator holds the TextView.
   */
  public ProgressRowBinding(LinearLayoutCompat linearLayoutCompat,
      LinearLayoutCompat linearLayoutCompat2,
      ProgressBar progressBar, TextView textView) {
    this.kind = 1;
    this.root = linearLayoutCompat;
    this.container = linearLayoutCompat2;
    this.progress = progressBar;
    this.indicator = textView;
  }

  /**
   * Both branches return the same root object; the kind only chooses the cast. A kind 1 root must
   * be a LinearLayoutCompat, and a kind 0 root must be a LinearLayout.
   */
  @Override
  public final View getRoot() {
    switch (this.kind) {
      case 1: {
        return (LinearLayoutCompat) this.root;
      }
      default: {
        return (LinearLayout) this.root;
      }
    }
  }
}
