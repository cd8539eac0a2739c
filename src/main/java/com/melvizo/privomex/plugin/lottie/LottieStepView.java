/*
 * Shows the step's animation, loaded from a URL, above the content supplied by the EmailStepView
 * configuration. setupViews adds a looping, height-capped animation view when both a context and a
 * URL exist. With no URL it shows an error toast instead. The base setup always runs afterwards,
 * and the step reports an empty answer and input that is always valid.
 */
package com.melvizo.privomex.plugin.lottie;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.model.exception.BrokenUrlException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

public final class LottieStepView extends BaseStepFragment {
    public final String lottieFileUrl;

    @Override
    public AnswerResult getStepOutput() {
        return new EmptyAnswerResult();
    }

    @Override
    public boolean isValidInput() {
        return true;
    }

    @Override
    public final void setupViews() {
        Context context = getContext();
        // With no context, no animation or toast is attempted, but super.setupViews still runs.
        if (context != null) {
            String url = this.lottieFileUrl;
            if (url == null) {
                // No animation view is added.
                Toast.makeText(context, new BrokenUrlException().getErrorMessage(context), Toast.LENGTH_LONG).show();
            } else {
                LottieAnimationView lottieAnimationView = new LottieAnimationView(context);
                lottieAnimationView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                // -1 is Lottie's infinite repeat count, so the animation loops until the view goes
                // away.
                lottieAnimationView.setRepeatCount(-1);
                // Keeps the aspect ratio when the max height below clips the view.
                lottieAnimationView.setAdjustViewBounds(true);
                lottieAnimationView.setMaxHeight(MathKt.roundToInt(lottieAnimationView.getResources().getDimension(R.dimen.max_image_height)));
                // Added before loading starts, so the view is already in the content while the
                // animation downloads.
                getContent().addContentView(lottieAnimationView);
                lottieAnimationView.setAnimationFromUrl(url);
                lottieAnimationView.playAnimation();
            }
        }
        // Runs after the animation view is added.
        super.setupViews();
    }

    public LottieStepView(EmailStepView fragmentStepConfiguration, String lottieFileUrl) {
        super(fragmentStepConfiguration);
        Intrinsics.checkNotNullParameter(fragmentStepConfiguration, "fragmentStepConfiguration");
        this.lottieFileUrl = lottieFileUrl;
    }
}
