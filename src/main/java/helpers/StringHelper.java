package helpers;

/**
 * String building shared by the checks in app.util.CommonUtilsKt, which call it for their
 * "negative size" messages.
 */
public final class StringHelper {
    private StringHelper() {
    }

    public static String concat(String prefix, int value) {
        return prefix + value;
    }
}
