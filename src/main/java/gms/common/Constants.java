/*
 * Sets the static DEFAULT_CODE to 0 in a static initializer.
 */
package gms.common;

public final class Constants extends Utils {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }
}
