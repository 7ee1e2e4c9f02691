/*
 * Converts a parsed CSS style declaration into a SimplifiedHTMLTextStyle by passing each property
 * through a fixed chain of handlers, each of which acts only on the property names it knows and
 * returns the style unchanged otherwise. The style value is threaded through every call and
 * reassigned from each setter's return value, so any handler that runs later overrides an earlier
 * one that sets the same field. Context is only read, for the underline choice, which depends on
 * whether the enclosing text already carries a bold setting. Margins, line height, indent and
 * letter spacing take CSS lengths, while colour, alignment, decoration and shadow keywords come
 * from string values; "inherit" is skipped everywhere.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.convertschema.Property;
import lorvotec.convertschema.PropertyValue;
import lorvotec.convertschema.PropertyValues;
import lorvotec.convertschema.StyleDeclaration;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.Context;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.TextContext;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLMargin;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextStyle;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;

import ocean.common.Err;

public class TextStyleWalker
{

	/**
	 * Used only by the single-side margin properties when none of their values is a length, so
	 * "margin-top: auto" yields 0 cm instead of leaving the side untouched.
	 */
	private static final Length DEFAULT_MARGIN = LengthHelper.createCm(0.0);

	/**
	 * Applies the properties in declaration order, so with "color: red; color: blue" the second
	 * one wins. The caller's style is the starting point; the returned value is the result.
	 */
	public static SimplifiedHTMLTextStyle walkTagStyle (StyleDeclaration style, Context context, SimplifiedHTMLTextStyle htmlStyle)
	{
		Context newContext = context;
		for ( int i = 0;i<style.size();i++ )
		{
			Property property = style.get(i); 
			htmlStyle = walkStyle(property, newContext, htmlStyle);
		}
		return htmlStyle; 
	}

	private static SimplifiedHTMLTextStyle walkStyle (Property property, Context context, SimplifiedHTMLTextStyle result)
	{

		// Property names are lowercased once here, so every handler below matches
		// case-insensitively against lowercase literals.
		String name = property.getName().toLowerCase();

        PropertyValues values = property.getValues();

        // All six handlers run for every property; the shown ones test disjoint names, so for
        // those only the matching handler changes the style and the rest return it as given.
        result = colorBackgroundProperty(name, values, result);
        result = textProperty(context, name, values, result);
        result = TextStyleHelper.textStyleHelper(context, name, values, result);
        result = BorderStyle.borderProperty(context, name, values, result);
        result = marginProperty(name, values, result);
        result = dimensionProperty(name, values, result);

		return result;

	}

	private static SimplifiedHTMLTextStyle textProperty(Context context, String name, PropertyValues values,
    		SimplifiedHTMLTextStyle result)
    {
        if (name.equals("text-align"))
        {
            result = textAlignStyle(values, result);
        } else if (name.equals("text-decoration"))
        {
            result = textDecorationStyle(values, context, result);
        } else if (name.equals("text-shadow"))
        {
            result = textShadowStyle(values, result);
        } else if (name.equals("letter-spacing"))
        {
            result = letterSpacingStyle(values, result);
        } else if (name.equals("text-indent"))
        {
            result = textIndentStyle(values, result);
        }

        return result;
    }

	private static SimplifiedHTMLTextStyle colorBackgroundProperty(String name, PropertyValues values,
    		SimplifiedHTMLTextStyle result)
    {
        if (name.equals("color"))
        {
            result = colorStyle(values, result);
        } else if (name.equals("background-color"))
        {
            result = backgroundColorStyle(values, result);
        } else if (name.equals("background"))
        {
            result = backgroundStyle(values, result);
        }

        return result;
    }  

	private static SimplifiedHTMLTextStyle marginProperty(String name, PropertyValues values,
    		SimplifiedHTMLTextStyle result)
    {
		// Any name with this prefix falls through to setMargin below, even one matching none of
		// the five branches, which still attaches a margin object.
		if (!name.startsWith("margin")) return result;
		

        SimplifiedHTMLMargin margin = result.tryGetMargin();
		// A fresh margin with all four sides null is used when the style has none yet, so a single
		// side property leaves the other three null.
		if (margin == null) margin = SimplifiedHTMLMargin.create(null, null, null, null);

		if (name.equals("margin-top"))
		{
			margin = margin.setTop(setMarginStyle(values));
		}
		else if (name.equals("margin-right"))
		{
			margin = margin.setRight(setMarginStyle(values));
		}
		else if (name.equals("margin-bottom"))
		{
			margin = margin.setBottom(setMarginStyle(values));
		}
		else if (name.equals("margin-left"))
		{
			margin = margin.setLeft(setMarginStyle(values));
		}
		else if (name.equals("margin"))
		{   
			margin = marginStyle(margin, values);

		}

		result = result.setMargin(margin);

        return result;
    } 

	/**
	 * Returns the first value that is a length, e.g. "margin-left: 5px" gives 5px; if no value is
	 * a length it returns DEFAULT_MARGIN.
	 */
	private static Length setMarginStyle(PropertyValues values)
	{
		for ( int i = 0;i<values.size();i++ )
		{
			Length margin = tryGetLength(values.get(i));
			if (margin != null) return margin;
		}
		return DEFAULT_MARGIN;
	}

	/**
	 * Yields a Length only for length values; strings (including "inherit"), colours and URLs give
	 * null, and any other value kind throws through Err.errM.
	 */
	private static Length tryGetLength(PropertyValue propValue)
    {
		if (propValue.isStr())
		{
			String value = propValue.asStr().toLowerCase();
			if (value.equals("inherit")) // do nothing
			{
			}
		}
		else if (propValue.isLen())
		{  
			return propValue.asLen();

		}
		else if (propValue.isCol())
		{
		}
		else
		if (propValue.isUrl())
		{
		}
		else
		throw Err.errM(propValue);

		return null;
	}

	/**
	 * The four side setters leave the side unchanged when given null, so a non-length token in the
	 * shorthand does not clear an existing value.
	 */
	private static SimplifiedHTMLMargin setBottomMargin(SimplifiedHTMLMargin margin, Length lengthOrNull)
	{
		if (lengthOrNull != null) margin = margin.setBottom(lengthOrNull);
		return margin;
	}

	private static SimplifiedHTMLMargin setTopMargin(SimplifiedHTMLMargin margin, Length lengthOrNull)
	{
		if (lengthOrNull != null) margin = margin.setTop(lengthOrNull);
		return margin;
	}

	private static SimplifiedHTMLMargin setLeftMargin(SimplifiedHTMLMargin margin, Length lengthOrNull)
	{
		if (lengthOrNull != null) margin = margin.setLeft(lengthOrNull);
		return margin;
	}

	private static SimplifiedHTMLMargin setRightMargin(SimplifiedHTMLMargin margin, Length lengthOrNull)
	{
		if (lengthOrNull != null) margin = margin.setRight(lengthOrNull);
		return margin;
	}

	// CSS margin shorthand: values are given in the order top, right, bottom, left
	private static SimplifiedHTMLMargin marginStyle(SimplifiedHTMLMargin margin, PropertyValues values)
    {
		// Example: "margin: 1px 2px 3px" has three values, so top is 1px, left and right are 2px
		// and bottom is 3px. With zero or more than four values the margin is returned unchanged.
		if (values.size() == 1)
		{
			margin = setBottomMargin(margin, tryGetLength(values.get(0)));
			margin = setTopMargin(margin, tryGetLength(values.get(0)));
			margin = setLeftMargin(margin, tryGetLength(values.get(0)));
			margin = setRightMargin(margin, tryGetLength(values.get(0)));
		}
		else if (values.size() == 2)
		{
			margin = setBottomMargin(margin, tryGetLength(values.get(0)));
			margin = setTopMargin(margin, tryGetLength(values.get(0)));
			margin = setLeftMargin(margin, tryGetLength(values.get(1)));
			margin = setRightMargin(margin, tryGetLength(values.get(1)));
		}
		else if (values.size() == 3)
		{
			margin = setBottomMargin(margin, tryGetLength(values.get(2)));
			margin = setTopMargin(margin, tryGetLength(values.get(0)));
			margin = setLeftMargin(margin, tryGetLength(values.get(1)));
			margin = setRightMargin(margin, tryGetLength(values.get(1)));
		}
		else if (values.size() == 4)
		{
			margin = setBottomMargin(margin, tryGetLength(values.get(2)));
			margin = setTopMargin(margin, tryGetLength(values.get(0)));
			margin = setLeftMargin(margin, tryGetLength(values.get(3)));
			margin = setRightMargin(margin, tryGetLength(values.get(1)));
		}
        return margin;
    }

	private static SimplifiedHTMLTextStyle dimensionProperty(String name,
			PropertyValues values, SimplifiedHTMLTextStyle result)
    {
        if (name.equals("line-height"))
        {
            result = lineHeightStyle(values, result);
        }
        return result;
    }




	private static SimplifiedHTMLTextStyle colorStyle(PropertyValues values, SimplifiedHTMLTextStyle result)
    {
        // Each value overwrites the previous one, so the last usable value wins; the original-case
        // string, not the lowercased one, is passed to strToColor.
        for (int i = 0; i < values.size(); i++)
        {
            PropertyValue propValue = values.get(i);
            if (propValue.isStr())
            {
                if (!propValue.asStr().toLowerCase().equals("inherit"))
                {
                    result = result.setColor(SimplifiedHTMLUtils.strToColor(propValue.asStr()));
                }
                // we do nothing
            } else if (propValue.isLen())
            {

            } else if (propValue.isCol())
            {
                result = result.setColor(propValue.asCol());
            } else if (propValue.isUrl())
            {

            } else
            {
                throw Err.errM(propValue);
            }
        }

        return result;
    }

	/**
	 * Only string keywords are used; keywords other than the four handled in textAlignStyleRest,
	 * such as "start", leave the alignment unchanged.
	 */
	private static SimplifiedHTMLTextStyle textAlignStyle(PropertyValues values, SimplifiedHTMLTextStyle result)
    {
        for (int i = 0; i < values.size(); i++)
        {
            PropertyValue propValue = values.get(i);
            if (propValue.isStr())
            {
                String value = propValue.asStr().toLowerCase();
                if (!value.equals("inherit"))
                {
					result = textAlignStyleRest(result, value);
				}
			} else if (propValue.isLen())
			{

			} else if (propValue.isCol())
			{

			} else if (propValue.isUrl())
			{

			} else
			{
				throw Err.errM(propValue);
			}
		}
		return result;
	}

	private static SimplifiedHTMLTextStyle textAlignStyleRest(SimplifiedHTMLTextStyle result, String value)
    {
        if (value.equals("left"))
        {
            result = result.setAlign(RSTextAlign.createLeft());
        } else if (value.equals("right"))
        {
			result = result.setAlign(RSTextAlign.createRight());
		} else if (value.equals("center"))
		{
			result = result.setAlign(RSTextAlign.createCenter());
		} else if (value.equals("justify"))
		{
			result = result.setAlign(RSTextAlign.createJustify());
		}
		return result;
	}

	private static SimplifiedHTMLTextStyle textDecorationStyle(PropertyValues values, 
    		Context context, SimplifiedHTMLTextStyle result)
    {
        for (int i = 0; i < values.size(); i++)
        {
            PropertyValue propValue = values.get(i);
            if (propValue.isStr())
            {
                String value = propValue.asStr().toLowerCase();
                if (!value.equals("inherit"))
                {
                    // "none" clears both underline and strike. Other keywords add to what earlier
                    // values set, so "underline line-through" sets both in turn.
                    if (value.equals("none"))
                    {
                        result = result.setUnderline(Underline.createNone());
                        result = result.setStrike(Strike.createNone());
                    }
                    else result = textDecorationStyleRest(result, value, context);
                }
            } else if (propValue.isLen())
            {

            } else if (propValue.isCol())
            {

            } else if (propValue.isUrl())
            {

            } else
            {
                throw Err.errM(propValue);
            }
        }
        return result;
    }   

	private static SimplifiedHTMLTextStyle textDecorationStyleRest(SimplifiedHTMLTextStyle result, String value, Context context)
    {
        // "overline" and any other keyword fall through and change nothing.
        if (value.equals("underline"))
        {
            result = textDecorationStyleUnderline(result, context);
        } else if (value.equals("line-through"))
        {
            result = result.setStrike(Strike.createSingle());
        }

        return result;
    }

	private static SimplifiedHTMLTextStyle textDecorationStyleUnderline(SimplifiedHTMLTextStyle result, Context context)
    {
		TextContext textContext = context.tryGetTextStyle();
		if (textContext != null)
		{
			// Any non-null bold value in the surrounding text context, true or false, selects the
			// strong underline; only a missing bold setting or missing text context gives the
			// single underline.
			Boolean bold =  textContext.tryGetBold();
			if (bold != null) result = result.setUnderline(Underline.createStrong()) ;
			else result = result.setUnderline(Underline.createSingle()) ;
		}
		else result = result.setUnderline(Underline.createSingle());

        return result;
    }

	private static SimplifiedHTMLTextStyle textShadowStyle(PropertyValues values, SimplifiedHTMLTextStyle result)
    {
        for (int i = 0; i < values.size(); i++)
        {
            PropertyValue propValue = values.get(i);
            if (propValue.isStr())
            {
                String value = propValue.asStr().toLowerCase();
                if (!value.equals("inherit"))
                {
                    // Shadow is reduced to present or absent: any string keyword other than "none"
                    // or "inherit" marks the text as shaded, while length and colour parts of the
                    // value are ignored.
                    if (value.equals("none")) result = result.setShade(Shade.createNone());
                    else result = result.setShade(Shade.createSome());
                }
            } else if (propValue.isLen())
            {

            } else if (propValue.isCol())
            {

            } else if (propValue.isUrl())
            {

            } else
            {
                throw Err.errM(propValue);
            }
        }
        return result;
    }

	private static SimplifiedHTMLTextStyle backgroundColorStyle(PropertyValues values,
			SimplifiedHTMLTextStyle result)
    {
        for (int i = 0; i < values.size(); i++)
        {
            PropertyValue propValue = values.get(i);
            if (propValue.isStr())
            {
                String value = propValue.asStr().toLowerCase();
                if (!value.equals("inherit"))
                {
                    // "transparent" is matched before colour parsing so it maps to the dedicated
                    // transparent colour.
                    if (value.equals("transparent"))
                    {
                        result = result.setBgColor(Color.createTransparent());
                    } else result = result.setBgColor(SimplifiedHTMLUtils.strToColor(propValue.asStr()));
                }
            } else if (propValue.isLen())
            {

            } else if (propValue.isCol())
            {
                result = result.setBgColor(propValue.asCol());
            } else if (propValue.isUrl())
            {

            } else
            {
                throw Err.errM(propValue);
            }
        }
        return result;
    }

	private static SimplifiedHTMLTextStyle backgroundStyle(PropertyValues values, SimplifiedHTMLTextStyle result)
    {
        for (int i = 0; i < values.size(); i++)
        {
            PropertyValue propValue = values.get(i);
            if (propValue.isStr())
            {
                // In the background shorthand only tokens that parse as colours are used, so
                // tokens such as "no-repeat" are skipped rather than passed to strToColor.
                Color color = SimplifiedHTMLUtils.tryStrToColor(propValue.asStr());
                if (color != null)
                {
                    result = result.setBgColor(SimplifiedHTMLUtils.strToColor(propValue.asStr()));
                }
            } else if (propValue.isLen())
            {

            } else if (propValue.isCol())
            {
                result = result.setBgColor(propValue.asCol());
            } else if (propValue.isUrl())
            {

            } else
            {
                throw Err.errM(propValue);
            }
        }

        return result;
    }

	private static SimplifiedHTMLTextStyle letterSpacingStyle(PropertyValues values, SimplifiedHTMLTextStyle result)
    {
        for (int i = 0; i < values.size(); i++)
        {
            PropertyValue propValue = values.get(i);
            if (propValue.isStr())
            {
                String value = propValue.asStr().toLowerCase();
                // Only a length changes the density; "normal" and "inherit" keep the current
                // value.
                if (value.equals("inherit")) { } //do nothing
                else if (value.equals("normal"))
                {
                }
            } else if (propValue.isLen())
            {
				result = result.setDensity(propValue.asLen());
			} else if (propValue.isCol())
            {

            } else if (propValue.isUrl())
            {

            } else
            {
                throw Err.errM(propValue);
            }
        }

        return result;
    }

	private static SimplifiedHTMLTextStyle lineHeightStyle(PropertyValues values, SimplifiedHTMLTextStyle result)
    {
        for (int i = 0; i < values.size(); i++)
        {
            PropertyValue propValue = values.get(i);
            if (propValue.isStr())
            {
                String value = propValue.asStr().toLowerCase();
                if (!value.equals("inherit"))
                {
                    // "normal" maps to single spacing, a number or percentage string to a
                    // multiple, e.g. "150%" to 1.5 and "2" to 2.0, and a length to an at-least
                    // spacing. Strings that fail to parse are ignored.
                    if (value.equals("normal"))
                    {
                        result = result.setSpacing(RSLineSpacing.createMultiple(1.0));
                    } else
                    {
                        Double leadOrNull = tryCalcLineSpacing(propValue.asStr());
                        if (leadOrNull != null)
                        {
                            result = result.setSpacing(RSLineSpacing.createMultiple(leadOrNull.doubleValue()));
                        }
                    }
                }
            } else if (propValue.isLen())
            {
                result = result.setSpacing(RSLineSpacing.createAtLeast(propValue.asLen()));
            } else if (propValue.isCol())
            {

            } else if (propValue.isUrl())
            {

            } else
            {
                throw Err.errM(propValue);
            }
        }
        return result;
    }

	private static Double tryCalcLineSpacing(String lineSpacing)
    {
        // The percent flag is computed once and used both to strip the sign before parsing and to
        // scale the result afterwards.
        boolean percentageValue = isPercentage(lineSpacing);
        Double doubleLineSpacing = tryCalcPercentage(lineSpacing, percentageValue);
        doubleLineSpacing = tryCalcPercentageSpacing(doubleLineSpacing, percentageValue);

        // TODO pt etc..
        return doubleLineSpacing;
    }

	private static Double tryCalcPercentageSpacing(Double doubleLineSpacingOrNull, boolean percentageValue)
    {
        if (percentageValue && doubleLineSpacingOrNull != null)
        {
            // Scaling happens only for percentage input: "150%" parses to 150.0 and becomes 1.5,
            // whereas a plain "1.5" stays 1.5.
            doubleLineSpacingOrNull = new Double(doubleLineSpacingOrNull.doubleValue() / 100.0);
        }
        return doubleLineSpacingOrNull;
    }

	private static Double tryCalcPercentage(String percentage, boolean percentageValue)
    {
        Double doubleValue = null;
        // Drops the trailing '%' so Double.valueOf sees only the number; any parse failure is
        // swallowed and leaves the result null.
        if (percentageValue) percentage = percentage.substring(0, percentage.length() - 1);
        try
        {
            doubleValue = Double.valueOf(percentage);
        } catch (Exception e)
        {
        }
        return doubleValue;
    }

	private static boolean isPercentage(String value)
    {
        // Reads the last character, so the string must be non-empty.
        char lastChar = value.charAt(value.length() - 1);
        if (lastChar == '%') return true;
        return false;
    }

	private static SimplifiedHTMLTextStyle textIndentStyle(PropertyValues values, SimplifiedHTMLTextStyle result)
    {
        for (int i = 0; i < values.size(); i++)
        {
            PropertyValue propValue = values.get(i);
            if (propValue.isStr())
            {
                String value = propValue.asStr().toLowerCase();
                if (!value.equals("inherit"))
                {
                    // A string indent that is neither "inherit" nor a parseable number is ignored.
                    result = setPercentageValue(result, value);
                }
            } else if (propValue.isLen())
            {
                result = setIndent(result, propValue.asLen(), false);
            } else if (propValue.isCol())
            {

            } else if (propValue.isUrl())
            {

            } else
            {
                throw Err.errM(propValue);
            }
        }
        return result;
    }

	/**
	 * The parsed number becomes a percentage length whether or not the string ended in '%', so
	 * "10%" and "10" both give 10 pct; unlike line height, the value is not divided by 100.
	 */
	private static SimplifiedHTMLTextStyle setPercentageValue(SimplifiedHTMLTextStyle result, String value)
    {
        boolean percentage = isPercentage(value);
        Double percentageValue = tryCalcPercentage(value, percentage);
        if (percentageValue != null)
        {
            result = setIndent(result, LengthHelper.createPct(percentageValue), true);
        }
        return result;
    }

	private static SimplifiedHTMLTextStyle setIndent(SimplifiedHTMLTextStyle style, Length indent, boolean percentage)
    {
        if (!percentage)
        {
            // The length is converted to centimetres only to read its sign: negative gives a
            // hanging indent, positive a first-line indent, and zero no indent. The stored indent
            // keeps its original unit.
            double value = LengthHelper.calcCm(indent);
            if (value<0.0) style = style.setIndent(RSTextIndent.createHanging(indent));
            else if (value>0.0) style = style.setIndent(RSTextIndent.createFirstLine(indent));
            else style = style.setIndent(RSTextIndent.createNone());
        } 
        else style = style.setIndent(RSTextIndent.createFirstLine(indent));

        return style;
    }
  
}
