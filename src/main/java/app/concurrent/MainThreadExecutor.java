package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Posts every task to a Handler, so it runs later on that looper's thread and never inside
 * execute.
 */
public final class MainThreadExecutor implements Executor {

    // 0: handler on a given looper, 1: handler on the main looper
    public final int mode;

    public final Handler handler;

    /** The shared main-thread executor AppUtils.getMainExecutor creates on first use. */
    public static MainThreadExecutor instance;

    public MainThreadExecutor() {
        this.mode = 1;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void execute(Runnable runnable) {
        // Both branches post the same way. mode only records which constructor was used.
        switch (this.mode) {
            case 0:
                this.handler.post(runnable);
                return;
            default:
                this.handler.post(runnable);
                return;
        }
    }

    public MainThreadExecutor(Looper looper) {
        this.mode = 0;
        this.handler = new Handler(looper);
    }
}
