package com.melvizo.privomex;

import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

/**
 * Step without any input.
 */
public final class NoInputDisplayView extends BaseStepFragment {

    /**
     * The output is always empty and the input always valid, so this step never blocks continuing
     * and never records an answer.
     */
    public NoInputDisplayView(EmailStepView fragmentStepConfiguration) {
        super(fragmentStepConfiguration);
    }

    /**
     * Returns an EmptyAnswerResult
     */
    @Override
    public final AnswerResult getStepOutput() {
        return new EmptyAnswerResult();
    }

    /**
     * The step has no input, so it is always valid
     *
     * @return Boolean
     */
    @Override
    public final boolean isValidInput() {
        return true;
    }
}
