package app.util;

/**
 * String building helpers.
 */
public final class StringUtils {

    /** Appends the parts to the builder and returns the whole text. */
    public static String concat(StringBuilder builder, String... parts) {
        for (String part : parts) builder.append(part);
        return builder.toString();
    }

    /** A builder that starts with the given text. */
    public static StringBuilder startBuilder(String start) {
        return new StringBuilder(start);
    }
}
