package app.workflow;

import com.melvizo.privomex.model.step.StackItem;

import java.util.List;


/**
 * Callbacks for stack loading: the item list on success, the throwable on failure, and a notice
 * when steps are cleared.
 */
public interface StackView extends WorkflowActionListener {
    void onError(Throwable throwable);

    void onStackLoaded(List<? extends StackItem> stackItems);

    void onStepsCleared();

    /** The loaded items, under the name CallbackHandler calls. */
    default void onItemsLoaded(List<? extends StackItem> stackItems) {
        onStackLoaded(stackItems);
    }

    /** The server answered 304: the items shown are still current. */
    default void onNotModified() {
        onStepsCleared();
    }
}

