/*
 * Converts CSS-style border declarations ("border", "border-top", "border-style",
 * "border-left-color", "border-width" and so on) into the paragraph border kept in a
 * SimplifiedHTMLTextStyle. borderProperty is the only entry point: it routes each property name to
 * a style, colour, width or shorthand handler by its suffix. Each handler reads values through
 * tryGetLineStyle, tryGetLineColor or tryGetLineWidth, which return null for values they do not
 * recognize. The per-side setters skip null, so those sides keep their current setting. Every
 * setter's return value is reassigned, and the final border is written back with result.setBorder.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.convertschema.PropertyValue;
import lorvotec.convertschema.PropertyValues;
import lorvotec.geom.clipboard.html.importHtml.helpers.ColorResources;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.Context;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextStyle;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSParBorder;

import ocean.common.Err;

public class BorderStyle {
	/**
	 * A default line has no style, so a freshly seeded border draws nothing until some style
	 * arrives; its width is medium (4 pt) and its colour black.
	 */
	private final static LineStyle DEFAULT_STYLE = LineStyle.createNone();
	private final static Color DEFAULT_COLOR = ColorResources.BLACK;

	/**
	 * The keyword widths thin, medium and thick map to 2, 4 and 6 pt.
	 */
	private final static Length THIN_WIDTH = LengthHelper.createPt(2.0);
	private final static Length MEDIUM_WIDTH = LengthHelper.createPt(4.0);
	private final static Length THICK_WIDTH = LengthHelper.createPt(6.0);
	private final static Length DEFAULT_WIDTH = MEDIUM_WIDTH;

	/**
	 * Name matching is case-insensitive because the name is lowercased first. A name not starting
	 * with "border" returns result untouched, while any other name returns result with a border
	 * set. For example, "BORDER-Top-Color" becomes "border-top-color" and is routed to
	 * setBorderColor.
	 */
	public static SimplifiedHTMLTextStyle borderProperty(Context context, String name, PropertyValues values, SimplifiedHTMLTextStyle result) {
		name = name.toLowerCase();
		
		if (!name.startsWith("border"))
			return result;
		
		RSParBorder border = result.tryGetBorder();
		
		// Seeding four default lines lets the per-side setters always call getTop(), getRight()
		// and the other getters on an existing line. This seeded border is written back even when
		// the name matches nothing below, such as "border-radius".
		if (border == null)
			border = RSParBorder.create(createDefaultLine(), createDefaultLine(), createDefaultLine(), createDefaultLine());
		
		// "style" is tested before "color" and "width". "border" and "border-top" have none of
		// these suffixes, so they fall to the shorthand handler.
		if (name.endsWith("style")) {
			border = setBorderStyle(context, name, values, border);
		}
		else if (name.endsWith("color")) {
			border = setBorderColor(context, name, values, border);
		}
		else if (name.endsWith("width")) {
			border = setBorderWidth(context, name, values, border);
		}
		else {
			border = setBorder(context, name, values, border);
		}

		return result.setBorder(border);
	}
	
	/**
	 * For the shorthand, the first value recognized as a style, a colour and a width is taken,
	 * whatever their order. A missing part falls back to a non-null default, so all three
	 * properties of each targeted side are overwritten. For example, "border-left: dashed" gives a
	 * dashed, black, 4 pt left line. Names other than the five listed return the border unchanged.
	 */
	private static RSParBorder setBorder(Context context, String name, PropertyValues values, RSParBorder border) {
		LineStyle style = getLineStyle(values);
		Color color = getLineColor(values);
		Length width = getLineWidth(values);
		
		if (name.equals("border")) {
			border = setTop(border, style, color, width);
			border = setRight(border, style, color, width);
			border = setBottom(border, style, color, width);
			border = setLeft(border, style, color, width);
		}
		else if (name.equals("border-top")) {
			border = setTop(border, style, color, width);
		}
		else if (name.equals("border-right")) {
			border = setRight(border, style, color, width);
		}
		else if (name.equals("border-bottom")) {
			border = setBottom(border, style, color, width);
		}
		else if (name.equals("border-left")) {
			border = setLeft(border, style, color, width);
		}

		return border;
	}

	/**
	 * Each value is tried in turn. A value of a kind other than string, length, colour or URL
	 * makes tryGetLineStyle throw, and that exception escapes here.
	 */
	private static LineStyle getLineStyle(PropertyValues values) {
		for(int i=0; i<values.size(); i++) {
			LineStyle style = tryGetLineStyle(values.get(i));
			if (style!=null)
				return style;
		}
		
		return DEFAULT_STYLE;
	}
	
	private static Color getLineColor(PropertyValues values) {
		for(int i=0; i<values.size(); i++) {
			Color color = tryGetLineColor(values.get(i));
			if (color!=null)
				return color;
		}
		
		return DEFAULT_COLOR;
	}
	
	private static Length getLineWidth(PropertyValues values) {
		for(int i=0; i<values.size(); i++) {
			Length width = tryGetLineWidth(values.get(i));
			if (width!=null)
				return width;
		}
		
		return DEFAULT_WIDTH;
	}
	
	private static RSParBorder setBorderStyle(Context context, String name, PropertyValues values, RSParBorder border) {
		// This follows the CSS one-to-four value expansion. One value applies to every side. Two
		// values give top/bottom and then right/left. Three give top, right/left, then bottom.
		// Four run clockwise from the top. Any other count leaves the border as it was, and an
		// unrecognized value leaves only its own sides unchanged.
		if (name.equals("border-style")) {
			if (values.size()==1) {
				border = setTopStyle(border, tryGetLineStyle(values.get(0)));

				border = setRightStyle(border, tryGetLineStyle(values.get(0)));

				border = setBottomStyle(border, tryGetLineStyle(values.get(0)));

				border = setLeftStyle(border, tryGetLineStyle(values.get(0)));
			}
			else if (values.size()==2) {
				border = setTopStyle(border, tryGetLineStyle(values.get(0)));

				border = setRightStyle(border, tryGetLineStyle(values.get(1)));

				border = setBottomStyle(border, tryGetLineStyle(values.get(0)));

				border = setLeftStyle(border, tryGetLineStyle(values.get(1)));
			}
			else if (values.size()==3) {
				border = setTopStyle(border, tryGetLineStyle(values.get(0)));

				border = setRightStyle(border, tryGetLineStyle(values.get(1)));

				border = setBottomStyle(border, tryGetLineStyle(values.get(2)));

				border = setLeftStyle(border, tryGetLineStyle(values.get(1)));
			}
			else if (values.size()==4) {
				border = setTopStyle(border, tryGetLineStyle(values.get(0)));

				border = setRightStyle(border, tryGetLineStyle(values.get(1)));

				border = setBottomStyle(border, tryGetLineStyle(values.get(2)));

				border = setLeftStyle(border, tryGetLineStyle(values.get(3)));
			}
		}
		else if (name.equals("border-top-style")) {
			if (values.size()==1) {
				border = setTopStyle(border, tryGetLineStyle(values.get(0)));
			}
		}
		else if (name.equals("border-right-style")) {
			if (values.size()==1) {
				border = setRightStyle(border, tryGetLineStyle(values.get(0)));
			}
		}
		else if (name.equals("border-bottom-style")) {
			if (values.size()==1) {
				border = setBottomStyle(border, tryGetLineStyle(values.get(0)));
			}
		}
		else if (name.equals("border-left-style")) {
			if (values.size()==1) {
				border = setLeftStyle(border, tryGetLineStyle(values.get(0)));
			}
		}
		return border;
	}
	
	private static RSParBorder setBorderColor(Context context, String name, PropertyValues values, RSParBorder border) {
		// This uses the same one-to-four expansion as setBorderStyle. For example, "border-color:
		// red blue" maps to top/bottom, then right/left, giving the first value to top and bottom
		// and the second to right and left, provided each value parses as a colour.
		if (name.equals("border-color")) {
			if (values.size()==1) {
				border = setTopColor(border, tryGetLineColor(values.get(0)));

				border = setRightColor(border, tryGetLineColor(values.get(0)));

				border = setBottomColor(border, tryGetLineColor(values.get(0)));

				border = setLeftColor(border, tryGetLineColor(values.get(0)));
			}
			else if (values.size()==2) {
				border = setTopColor(border, tryGetLineColor(values.get(0)));

				border = setRightColor(border, tryGetLineColor(values.get(1)));

				border = setBottomColor(border, tryGetLineColor(values.get(0)));

				border = setLeftColor(border, tryGetLineColor(values.get(1)));
			}
			else if (values.size()==3) {
				border = setTopColor(border, tryGetLineColor(values.get(0)));

				border = setRightColor(border, tryGetLineColor(values.get(1)));

				border = setBottomColor(border, tryGetLineColor(values.get(2)));

				border = setLeftColor(border, tryGetLineColor(values.get(1)));
			}
			else if (values.size()==4) {
				border = setTopColor(border, tryGetLineColor(values.get(0)));

				border = setRightColor(border, tryGetLineColor(values.get(1)));

				border = setBottomColor(border, tryGetLineColor(values.get(2)));

				border = setLeftColor(border, tryGetLineColor(values.get(3)));
			}
		}
		else if (name.equals("border-top-color")) {
			if (values.size()==1) {
				border = setTopColor(border, tryGetLineColor(values.get(0)));
			}
		}
		else if (name.equals("border-right-color")) {
			if (values.size()==1) {
				border = setRightColor(border, tryGetLineColor(values.get(0)));
			}
		}
		else if (name.equals("border-bottom-color")) {
			if (values.size()==1) {
				border = setBottomColor(border, tryGetLineColor(values.get(0)));
			}
		}
		else if (name.equals("border-left-color")) {
			if (values.size()==1) {
				border = setLeftColor(border, tryGetLineColor(values.get(0)));
			}
		}

		return border;
	}
	
	private static RSParBorder setBorderWidth(Context context, String name, PropertyValues values, RSParBorder border) {
		// The expansion works as for styles. For example, "border-width: thin 3pt thick" gives top
		// 2 pt, right and left 3pt, and bottom 6 pt. A length value passes through as given, with
		// no unit conversion here.
		if (name.equals("border-width")) {
			if (values.size()==1) {
				border = setTopWidth(border, tryGetLineWidth(values.get(0)));

				border = setRightWidth(border, tryGetLineWidth(values.get(0)));

				border = setBottomWidth(border, tryGetLineWidth(values.get(0)));

				border = setLeftWidth(border, tryGetLineWidth(values.get(0)));
			}
			else if (values.size()==2) {
				border = setTopWidth(border, tryGetLineWidth(values.get(0)));

				border = setRightWidth(border, tryGetLineWidth(values.get(1)));

				border = setBottomWidth(border, tryGetLineWidth(values.get(0)));

				border = setLeftWidth(border, tryGetLineWidth(values.get(1)));
			}
			else if (values.size()==3) {
				border = setTopWidth(border, tryGetLineWidth(values.get(0)));

				border = setRightWidth(border, tryGetLineWidth(values.get(1)));

				border = setBottomWidth(border, tryGetLineWidth(values.get(2)));

				border = setLeftWidth(border, tryGetLineWidth(values.get(1)));
			}
			else if (values.size()==4) {
				border = setTopWidth(border, tryGetLineWidth(values.get(0)));

				border = setRightWidth(border, tryGetLineWidth(values.get(1)));

				border = setBottomWidth(border, tryGetLineWidth(values.get(2)));

				border = setLeftWidth(border, tryGetLineWidth(values.get(3)));
			}
		}
		else if (name.equals("border-top-width")) {
			if (values.size()==1) {
				border = setTopWidth(border, tryGetLineWidth(values.get(0)));
			}
		}
		else if (name.equals("border-right-width")) {
			if (values.size()==1) {
				border = setRightWidth(border, tryGetLineWidth(values.get(0)));
			}
		}
		else if (name.equals("border-bottom-width")) {
			if (values.size()==1) {
				border = setBottomWidth(border, tryGetLineWidth(values.get(0)));
			}
		}
		else if (name.equals("border-left-width")) {
			if (values.size()==1) {
				border = setLeftWidth(border, tryGetLineWidth(values.get(0)));
			}
		}
		return border;
	}

	/**
	 * The side's style, colour and width are applied one after another. Each step builds on the
	 * border returned by the one before, so none of them is lost.
	 */
	private static RSParBorder setTop(RSParBorder border, LineStyle styleOrNull, Color colorOrNull, Length widthOrNull) {
		border = setTopStyle(border, styleOrNull);
		border = setTopColor(border, colorOrNull);
		return setTopWidth(border, widthOrNull);
	}

	private static RSParBorder setRight(RSParBorder border, LineStyle styleOrNull, Color colorOrNull, Length widthOrNull) {
		border = setRightStyle(border, styleOrNull);
		border = setRightColor(border, colorOrNull);
		return setRightWidth(border, widthOrNull);
	}

	private static RSParBorder setBottom(RSParBorder border, LineStyle styleOrNull, Color colorOrNull, Length widthOrNull) {
		border = setBottomStyle(border, styleOrNull);
		border = setBottomColor(border, colorOrNull);
		return setBottomWidth(border, widthOrNull);
	}

	private static RSParBorder setLeft(RSParBorder border, LineStyle styleOrNull, Color colorOrNull, Length widthOrNull) {
		border = setLeftStyle(border, styleOrNull);
		border = setLeftColor(border, colorOrNull);
		return setLeftWidth(border, widthOrNull);
	}
	
	/**
	 * The side's current line is fetched, its style changed, and the line set back on the border.
	 * A null style means "inherit" or unrecognized, and the side stays as it was.
	 */
	private static RSParBorder setTopStyle(RSParBorder border, LineStyle styleOrNull) {
		if (styleOrNull!=null)
			return border.setTop(border.getTop().setLineStyle(styleOrNull));
		else
			return border;
	}
	
	private static RSParBorder setRightStyle(RSParBorder border, LineStyle styleOrNull) {
		if (styleOrNull!=null)
			return border.setRight(border.getRight().setLineStyle(styleOrNull));
		else
			return border;
	}

	private static RSParBorder setBottomStyle(RSParBorder border, LineStyle styleOrNull) {
		if (styleOrNull!=null)
			return border.setBottom(border.getBottom().setLineStyle(styleOrNull));
		else
			return border;
	}
	
	private static RSParBorder setLeftStyle(RSParBorder border, LineStyle styleOrNull) {
		if (styleOrNull!=null)
			return border.setLeft(border.getLeft().setLineStyle(styleOrNull));
		else
			return border;
	}

	/**
	 * The colour is replaced in the same way as the style, and a null colour keeps the side
	 * unchanged.
	 */
	private static RSParBorder setTopColor(RSParBorder border, Color colorOrNull) {
		if (colorOrNull!=null)
			return border.setTop(border.getTop().setColor(colorOrNull));
		else
			return border;
	}
	
	private static RSParBorder setRightColor(RSParBorder border, Color colorOrNull) {
		if (colorOrNull!=null)
			return border.setRight(border.getRight().setColor(colorOrNull));
		else
			return border;
	}

	private static RSParBorder setBottomColor(RSParBorder border, Color colorOrNull) {
		if (colorOrNull!=null)
			return border.setBottom(border.getBottom().setColor(colorOrNull));
		else
			return border;
	}

	private static RSParBorder setLeftColor(RSParBorder border, Color colorOrNull) {
		if (colorOrNull!=null)
			return border.setLeft(border.getLeft().setColor(colorOrNull));
		else
			return border;
	}

	/**
	 * The width is stored as the line thickness, and a null width keeps the side unchanged.
	 */
	private static RSParBorder setTopWidth(RSParBorder border, Length widthOrNull) {
		if (widthOrNull!=null)
			return border.setTop(border.getTop().setThickness(widthOrNull));
		else
			return border;
	}

	private static RSParBorder setRightWidth(RSParBorder border, Length widthOrNull) {
		if (widthOrNull!=null)
			return border.setRight(border.getRight().setThickness(widthOrNull));
		else
			return border;
	}

	private static RSParBorder setBottomWidth(RSParBorder border, Length widthOrNull) {
		if (widthOrNull!=null)
			return border.setBottom(border.getBottom().setThickness(widthOrNull));
		else
			return border;
	}

	private static RSParBorder setLeftWidth(RSParBorder border, Length widthOrNull) {
		if (widthOrNull!=null)
			return border.setLeft(border.getLeft().setThickness(widthOrNull));
		else
			return border;
	}

	/**
	 * Keyword matching is case-insensitive. Only none, dotted, dashed and solid are produced:
	 * "hidden" maps to none, and groove, ridge, inset, outset, double and the two -moz- inset
	 * values all collapse to solid. "inherit" and unknown words give null, as do lengths, colours
	 * and URLs, so the shorthand can look past them. Any other value kind throws.
	 */
	private static LineStyle tryGetLineStyle(PropertyValue value) {
		if (value.isStr()) {
			String strValue = value.asStr().toLowerCase();
			
			if (strValue.equals("inherit"))
				return null;
			else if (strValue.equals("none"))
				return LineStyle.createNone();
			else if (strValue.equals("hidden"))
				return LineStyle.createNone();
			else if (strValue.equals("dotted"))
				return LineStyle.createDotted();
			else if (strValue.equals("dashed"))
				return LineStyle.createDashed();
			else if (strValue.equals("solid"))
				return LineStyle.createSolid();
			else if (strValue.equals("groove"))
				return LineStyle.createSolid();
			else if (strValue.equals("ridge"))
				return LineStyle.createSolid();
			else if (strValue.equals("inset"))
				return LineStyle.createSolid();
			else if (strValue.equals("outset"))
				return LineStyle.createSolid();
			else if (strValue.equals("double"))
				return LineStyle.createSolid();
			else if (strValue.equals("-moz-bg-inset"))
				return LineStyle.createSolid();
			else if (strValue.equals("-moz-bg-outset"))
				return LineStyle.createSolid();
			else
				return null;
		}
		else if (value.isLen())
			return null;
		else if (value.isCol())
			return null;
		else if (value.isUrl())
			return null;
		else
			throw Err.errM(value);
	}

	/**
	 * A word value is "transparent", is skipped ("inherit", "-moz-use-text-color"), or is handed
	 * to SimplifiedHTMLUtils.tryStrToColor, where a null result means the word is not a colour. A
	 * value already typed as a colour is returned directly.
	 */
	private static Color tryGetLineColor(PropertyValue value) {
		if (value.isStr()) {
			String strValue = value.asStr().toLowerCase();
			
			if (strValue.equals("inherit"))
				return null;
			else if (strValue.equals("transparent"))
				return Color.createTransparent();
			else if (strValue.equals("-moz-use-text-color"))
				return null;
			else {
				Color color = SimplifiedHTMLUtils.tryStrToColor(strValue);
				if (color!=null)
					return color;
				else
					return null;
			}
		}
		else if (value.isLen())
			return null;
		else if (value.isCol())
			return value.asCol();
		else if (value.isUrl())
			return null;
		else
			throw Err.errM(value);
	}

	
	/**
	 * Only the thin, medium and thick keywords and typed lengths give a width; "inherit" and any
	 * other word give null.
	 */
	private static Length tryGetLineWidth(PropertyValue value) {
		if (value.isStr()) {
			String strValue = value.asStr().toLowerCase();
			
			if (strValue.equals("inherit"))
				return null;
			else if (strValue.equals("thin"))
				return THIN_WIDTH;
			else if (strValue.equals("medium"))
				return MEDIUM_WIDTH;
			else if (strValue.equals("thick"))
				return THICK_WIDTH;
			else
				return null;
		}
		else if (value.isLen())
			return value.asLen();
		else if (value.isCol())
			return null;
		else if (value.isUrl())
			return null;
		else
			throw Err.errM(value);
	}

	/**
	 * A new line is built with no style, a 4 pt width and black colour, and is used for each of
	 * the four sides when a style has no border yet.
	 */
	private static RSBorderLine createDefaultLine() {
		return RSBorderLine.create(DEFAULT_STYLE, DEFAULT_WIDTH, DEFAULT_COLOR);
	}
}
