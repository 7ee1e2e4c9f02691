/*
 * Holds an optional AWT color: the no-argument constructor means none, and isColor, isNone and
 * asColor report which.
 */
package lorvotec.ui.compLib.j2se.common;

import java.awt.Color;

import ocean.common.Err;

public class JColorOption {
	private final Color color;
	public JColorOption() {
		color=null;
	}
	public JColorOption(Color color) {
		Err.errN(color);
		this.color = color;
	}
	
	public boolean isColor() {
		return color!=null;
	}
	
	public boolean isNone() {
		return color==null;
	}
	public Color asColor() {
		return color;
	}
}
