/*
 * A WorkflowViewFactory that adds no members; its constructor only calls the inherited one.
 */
package app.ui.action;

import app.view.WorkflowViewFactory;

public final class DefaultWorkflowViewFactory extends WorkflowViewFactory {

    public DefaultWorkflowViewFactory() {
        super();
    }
}
