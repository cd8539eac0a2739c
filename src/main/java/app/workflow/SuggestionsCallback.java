package app.workflow;

import kotlin.Result;
import kotlin.Unit;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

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
        Object value;
        try {
            // Java has no name for kotlin.Result's public unbox-impl, so it is called reflectively.
            value = Result.class.getMethod("unbox-impl").invoke(result);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
        Throwable error = value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
        if (error != null) {
            failureCallback.onSuggestionError(error);
        }

        return Unit.INSTANCE;
    }

}
