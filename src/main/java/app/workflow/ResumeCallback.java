package app.workflow;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hands a result to completion. Type 1 wraps param unchanged. Any other type treats param as a
 * non-null Throwable and converts it with ResultKt.createFailure before wrapping. Types 0 and
 * default differ only in the label used by the null check.
 */
public final class ResumeCallback implements Consumer {

    public final int resultType;
    public final Function1 completion;

    public ResumeCallback(Function1 completion, int resultType) {
        this.resultType = resultType;
        this.completion = completion;
    }

    @Override
    public final void accept(Object param) throws ReflectiveOperationException {

        switch (this.resultType) {

            case 0: {

                Function1 callback = (Function1)this.completion;
                Throwable exception = (Throwable)param;
                Intrinsics.checkNotNullParameter(callback, "$completion");
                Intrinsics.checkNotNullExpressionValue(exception, "exception");
                Object failure = ResultKt.createFailure(exception);
                // Java has no name for kotlin.Result's public box-impl, so it is called reflectively.
                callback.invoke(Result.class.getMethod("box-impl", Object.class).invoke(null, failure));

                break;
            }
            case 1: {

                this.completion.invoke(Result.class.getMethod("box-impl", Object.class).invoke(null, param));

                break;
            }

            default: {

                Function1 callback = (Function1)this.completion;
                Throwable throwable = (Throwable)param;
                Intrinsics.checkNotNullParameter(callback, "$completion");
                Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
                Object failure = ResultKt.createFailure(throwable);

                callback.invoke(Result.class.getMethod("box-impl", Object.class).invoke(null, failure));

                break;
            }
        }
    }
}
