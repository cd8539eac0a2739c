package app.workflow;

import java.io.File;

import ui.Result;
import nb.Function1;
import ob.Intrinsics;
import ui.ImageLoadResults;

/**
 * Passes one observer value on to completion, with the mapping chosen by kind. 0 wraps a Throwable
 * as a failed Result, 1 wraps a File as a Result, and any other kind wraps a File in FileResult.
 */
public final class CompletionCallback2 implements ma.d_2 {
    public final int kind;
    public final Function1 completion;

    @Override
    public final void b(Object obj) {
        switch (kind) {
            case 0: {
                Function1 completion = this.completion;
                // For kind 0, obj must be a Throwable; for other kinds it must be a File. Any
                // other type fails with ClassCastException.
                Throwable throwable = (Throwable) obj;
                Intrinsics.f(completion, "$completion");
                Intrinsics.e(throwable, "throwable");
                Object failure = androidx.activity.l_2.l(throwable);
                completion.invoke(new Result<>(failure));
                return;
            }

            case 1: {
                Function1 completion = this.completion;
                File file = (File) obj;
                Intrinsics.f(completion, "$completion");
                completion.invoke(new Result<>(file));
                return;
            }

            default: {
                Function1 completion = this.completion;
                File file = (File) obj;
                Intrinsics.f(completion, "$completion");
                Intrinsics.e(file, "it");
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
