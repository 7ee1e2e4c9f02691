/*
 * Four integer constants for color chooser layout: border space, two square sizes and line width.
 */
package lorvotec.ui.compLib.base.comps.colorChooser.resources;

public class Config {
	public static final int COLOR_CHOOSER_BORDERSPACE = 10;
	public static final int COLOR_CHOOSER_BGSQUARE = 16;
	public static final int COLOR_CHOOSER_CSQUARE = 12;
	public static final int COLOR_CHOOSER_LINEWIDTH = 1;
}
