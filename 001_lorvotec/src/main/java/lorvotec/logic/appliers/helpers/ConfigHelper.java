/*
 * Converts config-side values to logic-interface types and back. The three zoom kinds map one to
 * one, and normal zoom keeps its value. A colour list is rebuilt element by element in the same
 * order.
 */
package lorvotec.logic.appliers.helpers;

import lorvotec.config.RGBColor;
import lorvotec.config.RGBColors;
import lorvotec.logic.intf.appliers.Zoom;

import ocean.common.Err;

public class ConfigHelper {
	public static Zoom convertToLogApp(lorvotec.config.Zoom z) {
		if (z.isNormal())
			return Zoom.createNormal(z.asNormal());
		if (z.isPageWidth())
			return Zoom.createPageWidth();
		if (z.isAllPage())
			return Zoom.createAllPage();

		// Any zoom kind other than the three handled here ends in an error built from the value.
		throw Err.errM(z);
	}

	private static RGBColor convert(lorvotec.logic.intf.types.RGBColor c) {
		return RGBColor.create(c.getR(), c.getG(), c.getB());
	}

	public static RGBColors convert(lorvotec.logic.intf.types.RGBColors c) {
		// The result of add is reassigned on each pass, so an empty input returns EMPTY itself.
		RGBColors ret = RGBColors.EMPTY;
		for (int i = 0; i < c.size(); ++i)
			ret = ret.add(convert(c.get(i)));

		return ret;
	}
}
