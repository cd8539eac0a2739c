package ui;

import android.widget.ImageView;

import cb.g_2;

import nb.a_2;

import ob.j_2;

public final class TransparentBackgroundAction extends j_2 implements a_2 {
    public final ImageView imageView;

    @Override
    public final Object invoke() {
        // 0 is fully transparent, so whatever is behind the view shows through.
        this.imageView.setBackgroundColor(0);
        return g_2.a;
    }

    public TransparentBackgroundAction(ImageView view) {
        super(0);
        this.imageView = view;
    }
}
