package app.util;

/**
 * String helpers.
 */
public class StringUtils {
    /**
     * Appends each part to builder and returns the whole text.
     */
    public static String concat(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
