package app.workflow;

import app.util.AppHelpers;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Sends a Result to StepCallbacks: a list goes to onItemsLoaded and a failure to onError. A 304
 * failure calls onLoadComplete instead.
 */
public final class ResponseHandler extends Lambda implements Function1 {
    public final StepCallbacks callback;

    public ResponseHandler(StepCallbacks stepCallbacks) {
        super(1);
        this.callback = stepCallbacks;
    }

    @Override
    public final Object invoke(Object obj) {
        Object value;
        try {
            // Java has no name for kotlin.Result's public unbox-impl, so it is called reflectively.
            value = Result.class.getMethod("unbox-impl").invoke(obj);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StepCallbacks callback = this.callback;
        // A value that is not a failure must be a List, or the cast throws.
        if (!(value instanceof Result.Failure)) {
            List list = (List) value;
            Intrinsics.checkNotNull(list);
            callback.onItemsLoaded(list);
        }
        StepCallbacks errorCallback = this.callback;
        Throwable error = value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
        if (error != null) {
            Integer code = AppHelpers.statusCodeOf(error);
            // HTTP 304: content not modified
            if (code == null || code.intValue() != 304) {
                errorCallback.onError(error);
            } else {
                errorCallback.onLoadComplete();
            }
        }
        return Unit.INSTANCE;
    }
}
