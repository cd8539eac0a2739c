package parse;

/**
 * Holds an integer parsed by [parse].
 *
 * @property value The parsed value.
 * @property endIndex The end index of the parsed integer.
 */
public final class ParsedInt {
    public long value;
    public int endIndex;

    public ParsedInt(long value, int endIndex) {
        this.value = value;
        this.endIndex = endIndex;
    }

    /**
     * Reads a non-negative integer from a string starting
     * from the [start] inclusive index up until the [end] exclusive index.
     * Returns null if no digits are found or the value does not fit in an int.
     */
    public static ParsedInt parse(String in, int start, int end) {
        // A range with no characters yields null, as does one whose first character is not a
        // digit.
        if (start >= end) {
            return null;
        }
        long value = 0;

        int i;
        for (i = start; i < end; i++) {
            int charKey = in.charAt(i) - '0';
            if (charKey < 0 || charKey > 9) {
                break;
            }
            value = (value * 10) + charKey;
            // Checking after every digit keeps value at most 2147483647 before the next multiply,
            // so the long never overflows.
            if (value > Integer.MAX_VALUE) {  // ie. value is too large to be an int.
                return null;
            }
        }

        if (i == start) {  // No integer found.
            return null;
        }

        // endIndex is the first non-digit position, or end. For example, parse("42x", 0, 3) gives
        // value 42 and endIndex 2.
        return new ParsedInt(value, i);
    }
}
