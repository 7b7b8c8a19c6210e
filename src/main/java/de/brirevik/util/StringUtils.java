package de.brirevik.util;

/**
 * Small string helpers.
 */
public class StringUtils {

    /**
     * Fills a template: ^1 is replaced by the first value, ^2 by the second and so on, e.g.
     * expand("filter?^1=^2", "filter", "filter_speaker") gives "filter?filter=filter_speaker".
     */
    public static String expand(String template, String... values) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < template.length()) {
            char c = template.charAt(i);
            int end = i + 1;
            while (c == '^' && end < template.length() && Character.isDigit(template.charAt(end))) {
                end++;
            }
            if (end > i + 1) {
                int index = Integer.parseInt(template.substring(i + 1, end)) - 1;
                if (index >= 0 && index < values.length) {
                    result.append(values[index]);
                } else {
                    result.append(template, i, end);
                }
                i = end;
            } else {
                result.append(c);
                i++;
            }
        }
        return result.toString();
    }

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * @return text, or "" for null
     */
    public static String formatString(String text) {
        return text == null ? "" : text;
    }

    public static String valueOf(long value) {
        return String.valueOf(value);
    }

    public static String valueOf(boolean value) {
        return String.valueOf(value);
    }
}
