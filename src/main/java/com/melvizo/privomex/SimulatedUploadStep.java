/*
 * Shows a loading layout with a title and body in place of the footer, then moves on by itself:
 * each time the step resumes, it schedules the footer's continue action to run after five seconds
 * on the current thread's looper. Pausing removes every pending callback on that handler, so
 * leaving before the delay ends stops the automatic continue, and a later resume starts a fresh
 * five-second wait. The step always counts as valid and answers with an empty result.
 */
package com.melvizo.privomex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.view.View;
import com.melvizo.privomex.backend.views.main_parts.Content;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.workflow.LoadingMessageLayout;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

/**
 * a step that simulate an upload action, with UI elements that simulate uploading a file.
 */
public final class SimulatedUploadStep extends BaseStepFragment {

    public LoadingMessageLayout uploadView;
    public final EmailStepView stepConfiguration;
    /**
     * Set on every onResume; null when the resuming thread has no looper, in which case nothing is
     * scheduled.
     */
    public Handler delayHandler;
    public final String title;
    public final String body;
    public final Function0<Unit> continueAction;

    public SimulatedUploadStep(final EmailStepView fragmentStepConfiguration, String titleText, String text) {
        super(fragmentStepConfiguration);
        this.stepConfiguration = fragmentStepConfiguration;
        this.title = titleText;
        this.body = text;
        // getFooter().getOnContinue() is read when the action runs, not at construction, so it
        // uses whatever callback the footer holds when the delay ends.
        this.continueAction = new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                getFooter().getOnContinue().invoke();
                return Unit.INSTANCE;
            }
        };
    }

    @Override
    public final void onResume() {
        super.onResume();
        Handler handler = null;
        Looper looper = Looper.myLooper();
        if (looper != null) {
            handler = new Handler(looper);
            Function0<Unit> action = this.continueAction;
            handler.postDelayed(() -> invokeAction(action), (long)5000);
        }

        this.delayHandler = handler;
    }

    @Override
    public final void onPause() {
        super.onPause();
        Handler handler = this.delayHandler;
        if (handler != null) {
            // Passing null removes all callbacks and messages on this handler, including the
            // pending continue.
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public final void setupViews() {
        super.setupViews();
        Context context = this.getContext();
        if (context != null) {
            this.getFooter().setVisibility(View.GONE);
            this.uploadView = new LoadingMessageLayout(context, this.title, this.body
                    , this.stepConfiguration.dependencies.viewFactory);
            Content content = this.getContent();
            LoadingMessageLayout view = this.uploadView;
            content.addContent(view);
        }

    }

    @Override
    public final AnswerResult getStepOutput() {
        return new EmptyAnswerResult();
    }

    @Override
    public final boolean isValidInput() {
        return true;
    }

    public static final void invokeAction(Function0<?> action) {
        action.invoke();
    }
}
