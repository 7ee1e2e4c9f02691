/*
 * Lists the font families installed in the local graphics environment, leaving out a fixed set of
 * names, and creates a metrics source for a given scale. getFonts filters the environment's family
 * names against the list with an exact string match.
 */
package lorvotec.ui.host.j2se.fmtr.impl;

import lorvotec.logic.intf.FontMS;
import lorvotec.ui.appLogic.fmtr.FontsMetrics;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;

import ocean.common.Err;

public class FontsMetricsImpl implements FontsMetrics {
	/**
	 * Families left out of getFonts; matching uses equals, so case and spacing must be exact.
	 */
	private final static String[] NOT_USED = {
		"Bookshelf Symbol 7",
		"Estrangelo Edessa",
		"Gautami",
		"MS Reference Specialty",
		"Monotype Corsiva",
		"Latha",
		"Mangal",
		"MV Boli",
		"Raavi",
		"Shruti",
		"Tunga",
		"Marlett",
		"MS Outlook",
		"Symbol",
		"Webdings",
		"Wingdings",
		"Wingdings 2",
		"Wingdings 3",
	};

	public FontsMetricsImpl() {
	}

	public FontMS getFontMS(int scale) {
		return new FontMSImpl(scale);
	}

	public String[] getFonts() {
		final GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Err.errN(env);
		final String[] arr = env.getAvailableFontFamilyNames();
		Err.errN(arr);
		final ArrayList fonts = new ArrayList();
		final String[] remove = NOT_USED;
		for (int i = 0, n = arr.length; i < n; i++) {
			String elem = arr[i];
			Err.errN(elem);
			if (!contain(remove, elem)) {
				fonts.add(elem);
			}
		}
		// The result keeps the order in which the environment reported the families.
		final String[] res = (String[])fonts.toArray(new String[0]);
		Err.errN(res);
		return res;
	}

	/**
	 * The paths argument is not read; the result is the same as getFonts().
	 */
	public String[] getFonts(String[] ttfPathsOrNull) {
		return getFonts();
	}

	/**
	 * Linear search, returning true on the first equal entry and false for an empty array.
	 */
	private static boolean contain(String[] arr, String elem) {
		for (int i = 0, n = arr.length; i < n; i++) {
			String string = arr[i];
			Err.errN(string);
			if (string.equals(elem)) {
				return true;
			}
		}
		return false;
	}
}
