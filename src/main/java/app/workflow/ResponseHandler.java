package app.workflow;

import java.util.List;

import ui.Result;
import cb.Unit;
import nb.Function1;
import ob.Intrinsics;
import ob.Lambda;

/**
 * Sends a Result to StepCallbacks: a list goes to onItemsLoaded and a failure to onError. A 304
 * failure calls onStart instead.
 */
public final class ResponseHandler extends Lambda implements Function1 {
    public final StepCallbacks callback;

    public ResponseHandler(StepCallbacks stepCallbacks) {
        super(1);
        this.callback = stepCallbacks;
    }

    @Override
    public final Object invoke(Object obj) {
        Object value = ((Result) obj).a;
        StepCallbacks callback = this.callback;
        // A value that is not a failure must be a List, or the cast throws.
        if (!(value instanceof Result.Failure)) {
            List list = (List) value;
            Intrinsics.c(list);
            callback.onItemsLoaded(list);
        }
        StepCallbacks errorCallback = this.callback;
        Throwable error = Result.a(value);
        if (error != null) {
            Integer code = com.bumptech.glide.e_2.h(error);
            // HTTP 304: content not modified
            if (code == null || code.intValue() != 304) {
                errorCallback.onError(error);
            } else {
                errorCallback.onStart();
            }
        }
        return Unit.a;
    }
}
