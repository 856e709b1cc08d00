/*
 * Static string helpers: indexOf and contains pass through to String, and trim cuts whitespace as
 * Character.isWhitespace defines it.
 */
package unnamed;

public final class StringUtilsKt {
    private StringUtilsKt() {
    }

    public static int indexOf(String text, String part, int from) {
        return text.indexOf(part, from);
    }

    // Trims whitespace as Character.isWhitespace sees it.
    public static CharSequence trim(String text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) start++;
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
        // All-whitespace text gives an empty string; for example, "  " ends with start 2 and end
        // 2.
        return text.substring(start, end);
    }

    public static boolean contains(String text, char c) {
        return text.indexOf(c) >= 0;
    }
}
