/*
 * Converts colours to and from six-digit hex strings of the form RRGGBB, and maps a null string to
 * red.
 */
package m2.ocean.util;

import java.awt.Color;

public class ColorUtils {
    private static final Color RED = new Color(255, 0, 0);

    public static final Color strToColor(String str) {
        if(str == null) return RED;
        int c = Integer.parseInt(str, 16);
        return new Color((c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF);
    }

    public static final String colorToStr(Color c) {
        int r = c.getRed();
        int g = c.getGreen();
        int b = c.getBlue();
        // Bit 24 forces seven hex digits, so substring(1) keeps leading zeros; for example (0, 10,
        // 255) gives "000aff".
        int v = 0x1000000 | (r << 16) | (g << 8) | b;
        return Integer.toHexString(v).substring(1);
    }
}
