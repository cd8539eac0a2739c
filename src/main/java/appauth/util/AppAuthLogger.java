/*
 * Writes messages under the "AppAuth" tag through a backend, which is Android's Log by default. A
 * shared instance is created lazily and, once at construction, probes the lowest priority the tag
 * allows. log drops any call below that priority before formatting. debug, warn and error send
 * priorities 3, 5 and 6 through the shared instance.
 */
package appauth.util;

import android.util.Log;

public final class AppAuthLogger {

    public final LogBackend backend;

    public static AppAuthLogger instance;

    public final int level;

    public static final class AndroidLogBackend implements LogBackend {
        public static final AndroidLogBackend INSTANCE = new AndroidLogBackend();

        @Override
        public boolean isLoggable(int level) {
            return Log.isLoggable("AppAuth", level);
        }
        @Override
        public String getStackTrace(Throwable t) {
            return Log.getStackTraceString(t);
        }
        @Override
        public void println(int level, String message) {
            Log.println(level, "AppAuth", message);
        }
    }

    public interface LogBackend {
        boolean isLoggable(int level);
        String getStackTrace(Throwable t);
        void println(int level, String message);
    }

    /**
     * Counts down from priority 7 while the tag stays loggable, and the first failing k plus one
     * becomes the threshold. Example: if the tag is loggable from 4 up, k stops at 3 and level is
     * 4. If 7 already fails, level is 8 and nothing is ever written.
     */
    public AppAuthLogger() {
        this.backend = AndroidLogBackend.INSTANCE;
        int level = 7;
        int k = level;

        while (k >= 2 && backend.isLoggable(k)) {
            --k;
        }
        this.level = k + 1;
    }

    public synchronized static AppAuthLogger getInstance() {
        if (instance == null) {
            instance = new AppAuthLogger();
        }
        return instance;
    }

    public final void log(int level, Throwable optionalThrowable, String message, Object... args) {
        if (this.level > level) {
            return;
        }

        // Without arguments the message is printed exactly as given, so a percent sign in it is
        // never read as a format specifier.
        if (args.length >= 1) {
            message = String.format(message, args);
        }

        if (optionalThrowable != null) {
            message = new StringBuilder().append(message).append("\n")
                    .append(backend.getStackTrace(optionalThrowable))
                    .toString();
        }

        backend.println(level, message);
    }

    public static void debug(String message, Object... args) {
        getInstance().log(3, null, message, args);
    }

    public static void warn(String message, Object... args) {
        getInstance().log(5, null, message, args);
    }

    public static void error(String message, Object... args) {
        getInstance().log(6, null, message, args);
    }
}
