package app.workflow;

/**
 * Hands a result to completion. Type 1 wraps param unchanged. Any other type treats param as a
 * non-null Throwable and converts it with androidx.activity.l_2.l before wrapping. Types 0 and
 * default differ only in the label used by the null check.
 */
public final class ResumeCallback implements ma.d_2 {

    public final int resultType;
    public final nb.l_2 completion;

    public ResumeCallback(nb.l_2 completion, int resultType) {
        this.resultType = resultType;
        this.completion = completion;
    }

    @Override
    public final void b(Object param) {

        switch (this.resultType) {

            case 0: {

                nb.l_2 callback = (nb.l_2)this.completion;
                Throwable exception = (Throwable)param;
                ob.i_2.f(callback, "$completion");
                ob.i_2.e(exception, "exception");
                Object failure = androidx.activity.l_2.l(exception);
                callback.invoke(new cb.d_2(failure));

                break;
            }
            case 1: {

                this.completion.invoke(new cb.d_2(param));

                break;
            }

            default: {

                nb.l_2 callback = (nb.l_2)this.completion;
                Throwable throwable = (Throwable)param;
                ob.i_2.f(callback, "$completion");
                ob.i_2.e(throwable, "throwable");
                Object failure = androidx.activity.l_2.l(throwable);

                callback.invoke(new cb.d_2(failure));

                break;
            }
        }
    }
}
