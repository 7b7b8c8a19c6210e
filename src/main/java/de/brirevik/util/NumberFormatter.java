package de.brirevik.util;

import java.text.DecimalFormat;

/**
 * Number formats for display.
 */
public class NumberFormatter {

    /**
     * At most two decimals and no trailing zeros, e.g. 2.5 gives "2,5" in German and 3.0 gives "3".
     */
    public static String prettyFormatFloat(float value) {
        return new DecimalFormat("0.##").format(value);
    }
}
