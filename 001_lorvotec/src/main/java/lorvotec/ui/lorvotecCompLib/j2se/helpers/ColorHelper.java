/*
 * Turns a '#'-prefixed hex string such as #FF8000 into an opaque AWT color; any other string is
 * reported and becomes white.
 */
package lorvotec.ui.lorvotecCompLib.j2se.helpers;

import java.awt.Color;

import ocean.common.Err;

public class ColorHelper {
	public static Color parseColor(String color){
		if(color.charAt(0) != '#') {
			Err.err("Invalid color "+color);
			return Color.WHITE;
		}
		int colorNumber = Integer.parseInt(color.substring(1), 16);
		return new Color(colorNumber);
	}
	
	
}
