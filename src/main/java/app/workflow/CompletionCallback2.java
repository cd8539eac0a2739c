/*
 * Turns a single value into a call on a Kotlin completion function, with kind choosing how the
 * value is packed. Kind 0 expects a Throwable and passes a failed kotlin.Result, kind 1 expects a
 * File and passes a successful Result holding it, and any other kind passes an
 * ImageLoadResults.Result.FileResult instead of a kotlin.Result.
 */
package app.workflow;

import java.io.File;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import ui.ImageLoadResults;

public final class CompletionCallback2 implements Consumer {
    /**
     * Fixed at construction; picks the branch in accept, with every value other than 0 and 1
     * taking the default branch.
     */
    public final int kind;
    public final Function1 completion;

    /**
     * A value of the wrong type for the kind fails with a ClassCastException; failures of the
     * reflective boxing propagate as ReflectiveOperationException.
     */
    @Override
    public final void accept(Object obj) throws ReflectiveOperationException {
        switch (kind) {
            case 0: {
                Function1 completion = this.completion;
                Throwable throwable = (Throwable) obj;
                Intrinsics.checkNotNullParameter(completion, "$completion");
                Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
                Object failure = ResultKt.createFailure(throwable);
                // Java has no name for kotlin.Result's public box-impl, so it is called reflectively.
                completion.invoke(Result.class.getMethod("box-impl", Object.class).invoke(null, failure));
                return;
            }

            case 1: {
                Function1 completion = this.completion;
                File file = (File) obj;
                Intrinsics.checkNotNullParameter(completion, "$completion");
                completion.invoke(Result.class.getMethod("box-impl", Object.class).invoke(null, file));
                return;
            }

            default: {
                Function1 completion = this.completion;
                File file = (File) obj;
                Intrinsics.checkNotNullParameter(completion, "$completion");
                Intrinsics.checkNotNullExpressionValue(file, "it");
                completion.invoke(new ImageLoadResults.Result.FileResult(file));
                return;
            }
        }
    }

    public CompletionCallback2(Function1 function1, int kind) {
        this.kind = kind;
        this.completion = function1;
    }
}
