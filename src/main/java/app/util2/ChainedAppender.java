package app.util2;

/** Ends a toString() built with a StringBuilder: appends the last value and the closing text. */
public final class ChainedAppender {
    private ChainedAppender() {
    }

    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String d(StringBuilder builder, Object value, String suffix) {
        return appendAndBuild(builder, value, suffix);
    }
}
