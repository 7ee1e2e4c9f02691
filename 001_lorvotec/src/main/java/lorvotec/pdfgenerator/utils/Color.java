/*
 * Parses a fixed seven-character hex form into three immutable channels, and eq compares colours
 * by value.
 */
package lorvotec.pdfgenerator.utils;

import ocean.common.Err;

/**
 * An RGB colour with channels from 0 to 255, read from the "#rrggbb" strings of the render schema.
 */
public class Color {
    public final int red;
    public final int green;
    public final int blue;

    private Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Hex digits may be in either case: "#FF8000" gives 255, 128, 0. Any other shape is reported
     * through Err.err.
     */
    public static Color create(String color) {
        // The shape is checked before parsing, so every string of the wrong length or without the
        // leading # fails here.
        if (color == null || color.length() != 7 || color.charAt(0) != '#') {
            throw Err.err("Invalid color " + color);
        }

        try {
            int rgb = Integer.parseInt(color.substring(1), 16);
            // The masks after each shift pick out one byte per channel.
            return new Color((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff);
        } catch (NumberFormatException e) {
            throw Err.err("Invalid color " + color, e);
        }
    }

    /**
     * Null is never equal; otherwise all three channels must match.
     */
    public boolean eq(Color c) {
        if (c == null) {
            return false;
        }
        return red == c.red && green == c.green && blue == c.blue;
    }
}
