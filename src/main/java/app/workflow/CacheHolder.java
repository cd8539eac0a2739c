/*
 * Wraps one ActionButtonFactory in a final field named store, set once by the constructor.
 */
package app.workflow;

import app.ui.action.ActionButtonFactory;

public final class CacheHolder {
    public final ActionButtonFactory store;

    public CacheHolder(ActionButtonFactory actionButtonFactory) {
        this.store = actionButtonFactory;
    }
}
