/*
 * Turns one CSS font declaration, given as a property name and its parsed value tokens, into an
 * updated SimplifiedHTMLTextStyle. The public static entry point builds a fresh helper for each
 * call. That helper dispatches on the name to a handler for family, size, style, variant, weight
 * or the "font" shorthand. Each handler walks the tokens in order: it acts on strings and lengths,
 * skips colors and URLs, and throws for any other kind. Every setter's return value is reassigned
 * to result. The instance flags are used only by the shorthand, where they record which parts
 * appeared so a "normal" keyword resets only the parts not given explicitly.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.convertschema.PropertyValue;
import lorvotec.convertschema.PropertyValues;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.Context;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.TextContext;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextStyle;

import ocean.common.Err;

public class TextStyleHelper {

	/**
	 * Set by fontStyleRest while shorthand tokens are read; fontSetNormal reads these three flags
	 * together with normal only after every token has been processed.
	 */
	private boolean fontWeightSet;
	private boolean fontVariantSet;
	private boolean fontStyleSet;
	/**
	 * Becomes true at the first unrecognized shorthand token, so any later unrecognized tokens
	 * cannot replace the font name already chosen.
	 */
	private boolean fontName;
	private boolean normal;

	/**
	 * Names are matched case-sensitively, so a name like "Font-Size" or any unlisted property
	 * falls through and the style is returned unchanged.
	 */
	private SimplifiedHTMLTextStyle fontProperty(Context context, String name, PropertyValues values,
			SimplifiedHTMLTextStyle result) {

		if (name.equals("font-family")) {
			result = fontFamilyStyle(values, result);
		} else if (name.equals("font-size")) {
			result = fontSizeStyle(context, values, result);
		} else if (name.equals("font-style")) {
			result = fontStyleStyle(values, result);
		} else if (name.equals("font-variant")) {
			result = fontVariantStyle(values, result);
		} else if (name.equals("font-weight")) {
			result = fontWeightStyle(values, result);
		} else if (name.equals("font")) {
			// shorthand property
			result = fontStyle(context, values, result);
		}

		return result;

	}

	/**
	 * Joins the string tokens with single spaces and skips "inherit" in any letter case; for
	 * example, the tokens Times, New and Roman give "Times New Roman". The joined name then passes
	 * through selectFontName and checkFontName. With no tokens, an empty name is passed on.
	 */
	private static SimplifiedHTMLTextStyle fontFamilyStyle(PropertyValues values, SimplifiedHTMLTextStyle result) {
		String fontName;
		fontName = "";

		for (int i = 0; i < values.size(); i++) {
			if (values.size() > 0) {
				PropertyValue r = values.get(i);
				if (r.isStr()) {
					String value = r.asStr();

					if (!value.toLowerCase().equals("inherit")) {
						fontName = fontName.concat(r.asStr());
						if (i != (values.size() - 1)) {
							fontName = fontName.concat(" ");
						}
					}
				} else if (r.isLen()) {
				} else if (r.isCol()) {
				} else if (r.isUrl()) {
				} else {
					throw Err.errM(r);
				}
			}
		}
		result = result.setFontName(checkFontName(TagWalkerUtils.selectFontName(fontName)));
		return result;
	}

	/**
	 * Each token may overwrite the size, so the last applicable token wins. For "inherit", the
	 * HTML size from the context is converted to a length; if the context has no size, the style
	 * is left unchanged.
	 */
	private static SimplifiedHTMLTextStyle fontSizeStyle(Context context, PropertyValues values,
			SimplifiedHTMLTextStyle result) {
		for (int i = 0; i < values.size(); i++) {
			PropertyValue r = values.get(i);
			if (r.isStr()) {
				String value = r.asStr().toLowerCase();
				if (value.equals("inherit")) {
					Integer size = context.tryGetFontSize();
					if (size != null) {
						result = result.setFontSize(SimplifiedHTMLUtils.htmlFontSizeToLength(size));
					}
				} else {
					result = fontSizeProperty(context, result, value);
				}
			} else if (r.isLen()) {
				result = result.setFontSize(r.asLen());
			} else if (r.isCol()) {
			} else if (r.isUrl()) {
			} else {
				throw Err.errM(r);
			}
		}
		return result;
	}

	/**
	 * The seven absolute keywords map directly to a length. "smaller" and "larger" step the HTML
	 * size from the text context by one, clamped to 1..7. When no such size is known, they fall
	 * back to countFontSize with "-1" or "+1". Any other string leaves the size unchanged.
	 */
	private static SimplifiedHTMLTextStyle fontSizeProperty(Context context, SimplifiedHTMLTextStyle result,
			String value) {
		if (value.equals("xx-small") || value.equals("x-small") || value.equals("small") || value.equals("medium")
				|| value.equals("large") || value.equals("x-large") || value.equals("xx-large")) {
			// absolute size
			result = result.setFontSize(SimplifiedHTMLUtils.styleFontSizeToLength(value));
		} else if (value.equals("smaller")) {
			Integer fontSize = tryFontSize(context);
			if (fontSize != null) {
				result = result.setFontSize(SimplifiedHTMLUtils.htmlFontSizeToLength(smaller(fontSize)));
			} else {
				result = result.setFontSize(SimplifiedHTMLUtils.htmlFontSizeToLength(TagWalkerUtils.countFontSize("-1", context)));
			}
		} else if (value.equals("larger")) {
			Integer fontSize = tryFontSize(context);
			if (fontSize != null) {
				result = result.setFontSize(SimplifiedHTMLUtils.htmlFontSizeToLength(larger(fontSize)));
			} else {
				result = result.setFontSize(SimplifiedHTMLUtils.htmlFontSizeToLength(TagWalkerUtils.countFontSize("+1", context)));
			}
		}
		return result;
	}

	/**
	 * Steps up but stays within 7: for example, 3 becomes 4, while 7 stays 7.
	 */
	private static Integer larger(Integer size) {
		Integer newSize = size;
		if (size < 7) {
			newSize = new Integer (size + 1);
		}
		return newSize;
	}

	/**
	 * Steps down but stays at or above 1: for example, 2 becomes 1, while 1 stays 1.
	 */
	private static Integer smaller(Integer size) {
		Integer newSize = size;
		if (size > 1) {
			newSize = new Integer (size - 1);
		}
		return newSize;
	}

	/**
	 * Reads the size from the text-style context, not through context.tryGetFontSize as the
	 * "inherit" branch does. It returns null when either the text context or its size is absent.
	 */
	private static Integer tryFontSize(Context context) {
		Integer result = null;
		TextContext textContext = context.tryGetTextStyle();
		if (textContext != null) {
			Integer fontSize = textContext.tryGetFonSize();
			if (fontSize != null) {
				result = fontSize;
			} else {
				result = null;
			}
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * "normal" clears italic, while "italic" and "oblique" set it; "inherit" and unknown keywords
	 * leave the style as it was.
	 */
	private static SimplifiedHTMLTextStyle fontStyleStyle(PropertyValues values, SimplifiedHTMLTextStyle result) {
		for (int i = 0; i < values.size(); i++) {
			PropertyValue r = values.get(i);
			if (r.isStr()) {

				String value = r.asStr().toLowerCase();
				if (value.equals("inherit")) {
				} else {
					result = fontStyleProperty(result, value);
				}
			}
			else if (r.isLen()) {
			} else if (r.isCol()) {
			} else if (r.isUrl()) {
			} else {
				throw Err.errM(r);
			}
		}
		return result;
	}

	private static SimplifiedHTMLTextStyle fontStyleProperty(SimplifiedHTMLTextStyle result, String value) {
		if (value.equals("normal")) {
			result = result.setItalic(false);
		} else if (value.equals("italic")) {
			result = result.setItalic(true);
		} else if (value.equals("oblique")) {
			result = result.setItalic(true);
		}
		return result;
	}

	private static SimplifiedHTMLTextStyle fontVariantStyle(PropertyValues values, SimplifiedHTMLTextStyle result) {
		for (int i = 0; i < values.size(); i++) {
			PropertyValue r = values.get(i);
			if (r.isStr()) {
				String value = r.asStr().toLowerCase();
				if (value.equals("inherit")) {
				} else {
					result = fontVariantProperty(result, value);
				}
			} else if (r.isLen()) {
			} else if (r.isCol()) {
			} else if (r.isUrl()) {
			} else {
				throw Err.errM(r);
			}
		}
		return result;
	}

	/**
	 * Returns result unchanged for every value, so neither the font-variant property nor
	 * "small-caps" in the shorthand alters the style.
	 */
	private static SimplifiedHTMLTextStyle fontVariantProperty(SimplifiedHTMLTextStyle result, String value) {
		if (value.equals("normal")) {
			// TODO Definir como fazer normal???
		} else if (value.equals("small-caps")) {
			// TODO Transformar para uppercases e utilizar uma fonte menor
		}
		return result;
	}

	private static SimplifiedHTMLTextStyle fontWeightStyle(PropertyValues values, SimplifiedHTMLTextStyle result) {
		for (int i = 0; i < values.size(); i++) {
			PropertyValue r = values.get(i);
			if (r.isStr()) {

				String value = r.asStr().toLowerCase();
				if (value.equals("inherit")) {
				} else {
					result = fontWeightProperty(result, value);
				}
			}
			else if (r.isLen()) {
			} else if (r.isCol()) {
			} else if (r.isUrl()) {
			} else {
				throw Err.errM(r);
			}
		}
		return result;
	}

	/**
	 * "normal", "lighter" and 100 to 600 clear bold, while "bold", "bolder" and 700 to 900 set it.
	 * For example, "600" gives not bold and "700" gives bold. A value such as "550" matches
	 * nothing and leaves bold as it was.
	 */
	private static SimplifiedHTMLTextStyle fontWeightProperty(SimplifiedHTMLTextStyle result, String value) {
		if (value.equals("normal")) {
			result = result.setBold(false);
		} else if (value.equals("lighter")) {
			result = result.setBold(false);
		} else if (value.equals("100") || value.equals("200") || value.equals("300") || value.equals("400")
				|| value.equals("500") || value.equals("600")) {
			result = result.setBold(false);
		} else if (value.equals("bold")) {
			result = result.setBold(true);
		} else if (value.equals("bolder")) {
			result = result.setBold(true);
		} else if (value.equals("700") || value.equals("800") || value.equals("900")) {
			result = result.setBold(true);
		}
		return result;
	}

	/**
	 * A name starting with a double quote loses its first and last characters, on the assumption
	 * that it ends with a matching quote; for example, "\"Arial\"" becomes "Arial". A lone quote
	 * character makes substring(1, 0) throw, and that exception becomes Err.err(). Single quotes
	 * are kept.
	 */
	private static String checkFontName(String fontName) {
		String result;
		result = "";
		if (fontName.length() > 0) {
			try {
				var character = fontName.charAt(0);
				// strip surrounding quotes
				if (character == '\"') {
					result = fontName.substring(1, fontName.length() - 1);
				} else {
					result = fontName;
				}
			} catch (IndexOutOfBoundsException e) {
				throw Err.err();
			}
		} else {
			result = fontName;
		}
		return result;
	}

	/**
	 * A single-token shorthand is accepted but changes nothing: "inherit", the system-font
	 * keywords and even a lone length all leave the style untouched. Zero or several tokens go to
	 * fontStyleAll; with zero tokens, its loop does nothing.
	 */
	private SimplifiedHTMLTextStyle fontStyle(Context context, PropertyValues values, SimplifiedHTMLTextStyle result) {
		if (values.size() == 1) {
			PropertyValue r = values.get(0);
			if (r.isStr()) {
				String value = r.asStr().toLowerCase();

				if (value.equals("inherit")) {
				} else if (value.equals("caption")) {
				} else if (value.equals("icon")) {
				} else if (value.equals("menu")) {
				} else if (value.equals("message-box")) {
				} else if (value.equals("small-caption")) {
				} else if (value.equals("status-bar")) {
				}
			} else if (r.isLen()) {
			} else if (r.isCol()) {
			} else if (r.isUrl()) {
			} else {
				throw Err.errM(r);
			}
		} else {
			result = fontStyleAll(context, result, values);
		}
		return result;
	}

	private SimplifiedHTMLTextStyle fontStyleAll(Context context, SimplifiedHTMLTextStyle result,
			PropertyValues values) {
		for (int i = 0; i < values.size(); i++) {

			PropertyValue r = values.get(i);
			if (r.isStr()) {
				String property = r.asStr();
				result = fontStyleRest(context, result, property);
			} else if (r.isLen()) {
				// Every length token not following "/" sets the font size, so the last such length
				// in the shorthand wins. A length after "/" is the line-height.
				PropertyValue previous = i > 0 ? values.get(i - 1) : null;
				if (previous == null || !previous.isStr() || !previous.asStr().equals("/")) {
					result = result.setFontSize(r.asLen());
				}
			} else if (r.isCol()) {
			} else if (r.isUrl()) {
			} else {
				throw Err.errM(r);
			}
		}
		// Check Modifiers
		result = fontSetNormal(result, fontWeightSet, fontVariantSet, fontStyleSet, normal);
		return result;
	}

	/**
	 * The order of these checks decides each token's role: weight keywords first, then small-caps,
	 * then italic or oblique, then size keywords, then "normal" or "/". Anything else is a font
	 * name. "normal" is absent from the weight list, so it reaches the normal branch. The name is
	 * taken from the original token, so its letter case is kept.
	 */
	private SimplifiedHTMLTextStyle fontStyleRest(Context context, SimplifiedHTMLTextStyle result, String property) {
		String value = property.toLowerCase();
		if (isFontWeightProperty(value)) {
			fontWeightSet = true;
			result = fontWeightProperty(result, value);
		} else if (value.equals("small-caps")) {
			fontVariantSet = true;
			result = fontVariantProperty(result, value);
		} else if (isFontStyleProperty(value)) {
			fontStyleSet = true;
			result = fontStyleProperty(result, value);
		} else if (isFontSizeProperty(value)) {
			result = fontSizeProperty(context, result, value);
		} else if (isNormalProperty(value)) {
			normal = fontNormalProperty(value, normal);
		} else {
			// the first unrecognized token is taken as the font name
			if (!fontName) {
				result = result.setFontName(checkFontName(TagWalkerUtils.selectFontName(property)));
			}
			fontName = true;
		}
		return result;
	}

	/**
	 * Returns true for "normal" and otherwise returns the incoming flag, so a "/" token never
	 * clears an earlier "normal".
	 */
	private static boolean fontNormalProperty(String value, boolean normal) {
		if (value.equals("normal")) {
			normal = true;
		} else if (value.equals("/")) {
			// font size separator
		}
		return normal;
	}

	private static boolean isFontStyleProperty(String value) {
		if (value.equals("italic") || value.equals("oblique")) {
			return true;
		}
		return false;
	}

	/**
	 * "/" is grouped with "normal" here so the separator token is consumed and never mistaken for
	 * a font name.
	 */
	private static boolean isNormalProperty(String value) {
		if (value.equals("normal") || value.equals("/")) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isFontSizeProperty(String value) {
		if (value.equals("xx-small") || value.equals("x-small") || value.equals("small") || value.equals("medium")
				|| value.equals("large") || value.equals("x-large") || value.equals("xx-large")
				|| value.equals("smaller") || value.equals("larger")) {
			return true;
		}
		return false;
	}

	private static boolean isFontWeightProperty(String value) {
		if (value.equals("lighter") || value.equals("100") || value.equals("200") || value.equals("300")
				|| value.equals("400") || value.equals("500") || value.equals("600") || value.equals("bold")
				|| value.equals("bolder") || value.equals("700") || value.equals("800") || value.equals("900")) {
			return true;
		}
		return false;
	}

	/**
	 * Does nothing unless "normal" appeared. Then every part not set explicitly is reset: weight
	 * to not bold and style to not italic, while the variant reset has no effect. For example,
	 * "normal italic 10px serif" keeps italic but clears bold.
	 */
	private static SimplifiedHTMLTextStyle fontSetNormal(SimplifiedHTMLTextStyle result, boolean fontWeightSet,
			boolean fontVariantSet, boolean fontStyleSet, boolean normal) {
		if (normal) {
			if (!fontWeightSet) {
				result = fontWeightProperty(result, "normal");
			}
			if (!fontVariantSet) {
				result = fontVariantProperty(result, "normal");
			}
			if (!fontStyleSet) {
				result = fontStyleProperty(result, "normal");
			}
		}
		return result;
	}

	/**
	 * All flags start false, and textStyleHelper builds a new instance for each declaration, so no
	 * flag carries over from one declaration to the next.
	 */
	private TextStyleHelper() {
		fontWeightSet = false;
		fontVariantSet = false;
		fontStyleSet = false;
		fontName = false;
		normal = false;
	}
	
	/**
	 * The single way in: each call gets its own helper instance, so the shorthand flags cover
	 * exactly one declaration. The returned style replaces the one passed in.
	 */
	public static SimplifiedHTMLTextStyle textStyleHelper (Context context, String name, PropertyValues values,
			SimplifiedHTMLTextStyle result){
		TextStyleHelper newTextStyleHelper = new TextStyleHelper();
		return newTextStyleHelper.fontProperty(context, name, values, result);
		
	}
	
}
