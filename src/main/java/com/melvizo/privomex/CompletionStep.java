/*
 * Final workflow step that takes no input and only shows an outcome. setupViews blocks going back.
 * Then, unless the configuration supplies its own completion icon, it builds a square ImageView
 * whose drawable and tints depend on iconType and adds it to the content before the base class
 * sets up the rest. The answer is always an EmptyAnswerResult and input is always valid.
 */
package com.melvizo.privomex;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.model.step.CompleteStep;

import kotlin.jvm.internal.Intrinsics;

import app.util.ColorUtils;

import app.util.DateTimeUtils;

public final class CompletionStep extends BaseStepFragment {
    public final EmailStepView stepConfiguration;
    /**
     * Chooses the icon branch in setupViews; any value other than FAILURE or SUCCESS still gets a
     * size, margins and a tint, but no drawable.
     */
    public final CompleteStep.IconType iconType;

    public CompletionStep(EmailStepView fragmentStepConfiguration, CompleteStep.IconType iconType) {
        super(fragmentStepConfiguration);
        Intrinsics.checkNotNullParameter(fragmentStepConfiguration, "fragmentStepConfiguration");
        Intrinsics.checkNotNullParameter(iconType, "iconType");
        this.stepConfiguration = fragmentStepConfiguration;
        this.iconType = iconType;
    }

    @Override
    public final void setupViews() {
        // Back navigation is turned off before any view is built, so it also applies when a custom
        // completion icon is used.
        this.disableBackAction();
        // The default icon is only drawn when no custom completion icon is configured
        if (this.stepConfiguration.completeIcon == null) {
            ImageView imageView = new ImageView(this.getContext());
            // getDimension gives a float pixel value and the cast drops any fraction; it is used
            // as top and bottom margin only, with zero on the sides.
            int margin = (int) imageView.getResources().getDimension(ie.golfireland.getintogolf.R.dimen.layout_margin);
            // Width and height both use completion_icon_size, so the icon is always square.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageView.getResources()
                    .getDimensionPixelSize(ie.golfireland.getintogolf.R.dimen.completion_icon_size),
                    imageView.getResources().getDimensionPixelSize(ie.golfireland.getintogolf.R.dimen.completion_icon_size));
            layoutParams.setMargins(0, margin, 0, margin);
            imageView.setLayoutParams(layoutParams);
            Context context = imageView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // The accent tint applies to the background, which only the SUCCESS branch sets, so it
            // colours the round shape behind the check mark.
            imageView.setBackgroundTintList(ColorUtils.toColorStateList(DateTimeUtils.getThemeAccent(context)));
            CompleteStep.IconType iconType = this.iconType;
            switch (iconType) {
                case FAILURE:
                    {
                        imageView.setImageResource(ie.golfireland.getintogolf.R.drawable.ic_error_complete);
                        Context iconContext = imageView.getContext();
                        Intrinsics.checkNotNullExpressionValue(iconContext, "context");
                        // On failure the error drawable itself takes the theme's error colour,
                        // with no background shape or padding.
                        imageView.setImageTintList(ColorUtils.toColorStateList(DateTimeUtils.getErrorColor(iconContext)));
                        break;
                    }
                case SUCCESS:
                    {
                        int padding = imageView.getResources()
                                .getDimensionPixelSize(ie.golfireland.getintogolf.R.dimen.completion_icon_padding);
                        imageView.setPadding(padding, padding, padding, padding);
                        imageView.setImageResource(ie.golfireland.getintogolf.R.drawable.ic_check);
                        imageView.setBackgroundResource(ie.golfireland.getintogolf.R.drawable.round_shape);
                        Context iconContext = imageView.getContext();
                        Intrinsics.checkNotNullExpressionValue(iconContext, "context");
                        // The check mark is tinted with the theme's colorBackground attribute, so
                        // it stands out against the accent-tinted circle.
                        imageView.setImageTintList(ColorUtils.toColorStateList(DateTimeUtils.getThemeColor(iconContext, android.R.attr.colorBackground)));
                        break;
                    }
                default:
                    break;
            }

            this.getContent().addContent(imageView);
        }

        // The base setup runs after the icon is added, whereas the signature, stack and upload
        // steps call it first.
        super.setupViews();
    }

    @Override
    public final AnswerResult getStepOutput() {
        return new EmptyAnswerResult();
    }

    @Override
    public final boolean isValidInput() {
        return true;
    }
}
