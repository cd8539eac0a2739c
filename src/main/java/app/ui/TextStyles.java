/*
 * Creates and styles title and info text views. Each creator first asks an optional
 * ActionButtonFactory for a view, builds a plain AppCompatTextView with the alignment's gravity
 * when no factory is given or it returns null, then applies styling and a fixed view id before
 * setting the text. The outer static methods delegate to Styler, the info path through the shared
 * styler instance.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import ui.workflowstep.Alignment;

import ie.golfireland.getintogolf.R;

import app.ui.action.ActionButtonFactory;

import kotlin.jvm.internal.Intrinsics;

import app.util.DateTimeUtils;

/**
 * Builds commonly used text views and text styles.
 */
public final class TextStyles {

    /** Creates title and info text views and applies their styles. */
    public static final class Styler {

        /**
         * Static, unlike the other Styler methods, so the outer createTitleText calls it without
         * the instance.
         */
        public static TextView createTitleText(Context context, String text, Alignment viewOrientation, ActionButtonFactory buttonFactory) {
            AppCompatTextView textView;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(text, "text");
            Intrinsics.checkNotNullParameter(viewOrientation, "viewOrientation");
            // The factory is asked with the platform textViewStyle attribute as default style; its
            // view is used only if non-null.
            if (buttonFactory == null || (textView = buttonFactory.createTextView(context, viewOrientation, null, android.R.attr.textViewStyle)) == null) {
                textView = new AppCompatTextView(context, null);
                textView.setGravity(viewOrientation.gravity);
            }
            // Default styling is applied to whichever view was obtained, factory-made or fallback.
            DateTimeUtils.applyDefaultTextStyle(textView);
            DateTimeUtils.setTextSizeResource(textView, R.dimen.big_title);
            // getDimension cast to int truncates, e.g. 16.5px becomes 16.
            int verticalPx = (int) textView.getResources().getDimension(R.dimen.step_vertical_padding);
            int horizontalPx = (int) textView.getResources().getDimension(R.dimen.step_vertical_padding);
            // setPadding takes left, top, right, bottom, so horizontal values go to the sides and
            // vertical to top and bottom.
            textView.setPadding(horizontalPx, verticalPx, horizontalPx, verticalPx);
            // The current typeface is kept and made bold.
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            // The id is fixed, so every title view built here carries R.id.infoTextTitle.
            textView.setId(R.id.infoTextTitle);
            textView.setText(text);
            return textView;
        }

        public final TextView createInfoText(Context context, String text, Alignment viewOrientation, ActionButtonFactory buttonFactory) {
            AppCompatTextView textView;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(text, "text");
            Intrinsics.checkNotNullParameter(viewOrientation, "viewOrientation");
            // mask 12: the last two arguments take their default values
            if (buttonFactory == null || (textView = ActionButtonFactory.DefaultImpls.createTextViewWithDefaults(buttonFactory, context, viewOrientation, null, 0, 12, null)) == null) {
                textView = new AppCompatTextView(context, null);
                textView.setGravity(viewOrientation.gravity);
            }
            // Info views share applyInfoStyle with styleLabel, so both look the same.
            applyInfoStyle(textView);
            textView.setId(R.id.infoTextInfo);
            textView.setText(text);
            return textView;
        }

        public final TextView applyInfoStyle(TextView textView) {
            Intrinsics.checkNotNullParameter(textView, "<this>");
            DateTimeUtils.applyDefaultTextStyle(textView);
            DateTimeUtils.setTextSizeResource(textView, R.dimen.step_info_text_text_size);

            // getDimensionPixelSize rounds to the nearest pixel (and gives at least 1 for a
            // nonzero size), unlike the truncating cast in the title path: 16.5px gives 17 here.
            int horizontalPadding = textView.getContext().getResources().getDimensionPixelSize(R.dimen.step_horizontal_padding);
            int verticalPadding = textView.getContext().getResources().getDimensionPixelSize(R.dimen.step_text_padding);
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            // Returns the same view it was given, so calls can be chained.
            return textView;
        }

        /** The label of a large display-step text: the info style. */
        public final TextView styleLabel(TextView textView) {
            return applyInfoStyle(textView);
        }

        /** The text of a large display-step text: the title style with the given paddings. */
        public final TextView styleText(TextView textView, int verticalPadding, int horizontalPadding) {
            return applyCustomStyle(textView, verticalPadding, horizontalPadding);
        }

        /**
         * verticalPadding and horizontalPadding are dimension resource ids, not pixel values; they
         * are resolved with getDimension and truncated to int.
         */
        public final TextView applyCustomStyle(TextView textView, int verticalPadding, int horizontalPadding) {
            Intrinsics.checkNotNullParameter(textView, "<this>");
            DateTimeUtils.applyDefaultTextStyle(textView);
            DateTimeUtils.setTextSizeResource(textView, R.dimen.big_title);
            int verticalPx = (int) textView.getResources().getDimension(verticalPadding);
            int horizontalPx = (int) textView.getResources().getDimension(horizontalPadding);
            textView.setPadding(horizontalPx, verticalPx, horizontalPx, verticalPx);
            Typeface typeface = textView.getTypeface();
            textView.setTypeface(typeface, Typeface.BOLD);
            return textView;
        }
    }

    /**
     * Shared stateless instance used by the outer createInfoText.
     */
    public static final Styler styler = new Styler();

    /** The title text of a step; see Styler.createTitleText. */
    public static TextView createTitleText(Context context, String text, Alignment viewOrientation, ActionButtonFactory buttonFactory) {
        // Calls the static Styler method directly, so no instance is needed.
        return Styler.createTitleText(context, text, viewOrientation, buttonFactory);
    }

    /** The info text under a step's title; see Styler.createInfoText. */
    public static TextView createInfoText(Context context, String text, Alignment viewOrientation, ActionButtonFactory buttonFactory) {
        return styler.createInfoText(context, text, viewOrientation, buttonFactory);
    }
}
