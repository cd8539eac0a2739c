/*
 * A workflow step that shows nothing of its own, always reports its input as valid and answers
 * with an empty result.
 */
package com.melvizo.privomex;

import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

/**
 * Implements a blank step, with no UI elements and direct result output.
 */
public final class BlankStep extends BaseStepFragment {
    @Override
    public final AnswerResult getStepOutput() {
        // A new empty result is built on each call; nothing is stored.
        return new EmptyAnswerResult();
    }

    @Override
    public final boolean isValidInput() {
        return true;
    }

    public BlankStep(EmailStepView fragmentStepConfiguration) {
        super(fragmentStepConfiguration);
    }
}
