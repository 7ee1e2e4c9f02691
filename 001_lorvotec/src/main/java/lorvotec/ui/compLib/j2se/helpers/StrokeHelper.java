/*
 * Builds an AWT stroke whose dash and gap lengths are multiples of the line thickness, so a
 * pattern keeps its proportions at any width.
 */
package lorvotec.ui.compLib.j2se.helpers;

import lorvotec.ui.compLib.types.DashStyle;

import java.awt.BasicStroke;
import java.awt.Stroke;

import ocean.common.Err;

public class StrokeHelper {

	public static Stroke createStroke(float thick, DashStyle dashStyle) {
		if (dashStyle.isSolid()) {
			return new BasicStroke(thick,
					BasicStroke.CAP_SQUARE,
					BasicStroke.JOIN_BEVEL);
		} else {
			int join;
			float dash[];
			if (dashStyle.isDashed()) {
				// Despite the variable's name, this is a cap constant and is passed in the cap
				// position. Square caps lengthen each dash by half the thickness at both ends.
				join = BasicStroke.CAP_SQUARE;
				// With thick 2, this gives dashes 2 long separated by gaps 5 long, before the caps
				// are added.
				dash = new float[] { thick, 2.5f * thick };
			} else if (dashStyle.isDotted()) {
				join = BasicStroke.CAP_BUTT;
				dash = new float[] { thick, thick };
			} else if (dashStyle.isDotdash()) {
				join = BasicStroke.CAP_SQUARE;
				dash = new float[] {
						thick,
						2.0f * thick,
						0.01f * thick,
						2.f * thick
				};
			} else { // default
				// An unknown style is only logged, not rejected. The fallback dash {1, 0} has a
				// zero-length gap, so the line draws as continuous.
				Err.info("Unknown line style: " + dashStyle);
				join = BasicStroke.CAP_ROUND;
				dash = new float[] { 1, 0 };
			}
			return new BasicStroke(
					thick,
					join,
					BasicStroke.JOIN_ROUND,
					1,
					dash,
					0);
		}
	}
}
