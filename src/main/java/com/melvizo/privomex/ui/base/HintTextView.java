package com.melvizo.privomex.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textview.MaterialTextView;

/**
 * Text view of the step screens (titles, hints, error texts); the app's view factory and
 * ThemedErrorMaterialTextView build on it.
 */
public class HintTextView extends MaterialTextView {

    public HintTextView(Context context) {
        this(context, null);
    }

    public HintTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public HintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
