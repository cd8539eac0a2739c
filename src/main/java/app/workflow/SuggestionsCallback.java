package app.workflow;

import core.Result;
import core.Unit;
import java.util.List;
import functions.Function1;
import runtime.Lambda;

/**
 * Lambda that forwards a suggestions result to the appropriate {@link app.workflow.StepCallbacks}
 * method: {@code onSuggestionsLoaded} on success, or {@code onSuggestionError} on failure.
 *
 * <p>If a successful result holds no list, the fallback
 * {@code onSuggestionError(new Throwable("Failed to retrieve suggestions"))} is called.</p>
 */
public final class SuggestionsCallback extends Lambda implements Function1 {
    public final StepCallbacks callback;

    public SuggestionsCallback(StepCallbacks callback) {
        super(1);
        this.callback = callback;
    }

    /**
     * Exactly one callback fires per result: the loaded list on success, or an error for a failure
     * or a null list.
     */
    @Override
    public final Object invoke(Object result) {
        Object value = ((Result)result).value;
        StepCallbacks successCallback = this.callback;
        if (!(value instanceof Result.Failure)) {
            List suggestions = (List)value;
            Unit handled;
            // A success that carries a null list is reported as an error, not as an empty list.
            if (suggestions != null) {
                successCallback.onSuggestionsLoaded(suggestions);
                handled = Unit.INSTANCE;
            } else {
                handled = null;
            }

            if (handled == null) {
                successCallback.onSuggestionError((Throwable)(new Throwable("Failed to retrieve suggestions")));
            }
        }

        StepCallbacks failureCallback = this.callback;
        // Returns null for a success, so the error path below does not fire a second time.
        Throwable error = Result.exceptionOrNull(value);
        if (error != null) {
            failureCallback.onSuggestionError(error);
        }

        return Unit.INSTANCE;
    }

}
