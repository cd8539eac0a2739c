package com.melvizo.privomex

import android.view.View

public class EmailViewSetupSuspendLambda(
    private val view: EmailView
) {

    /**
     * Submits the view's recipient and property identifiers, then shows the footer.
     */
    public suspend fun invokeSuspend() {
        // The footer becomes visible only after submit returns; if it throws, the footer is left
        // unchanged.
        view.submit(
            view.sendTo,
            view.requestPropertyIdentifiers
        )
        view.footer.visibility = View.VISIBLE
    }
}
