/*
 * Turns a parsed HTML tree into a flat SimplifiedHTMLNode of styled text runs and tables.
 * tryConvert walks the root tag as a body. walk then loops over siblings and sends each tag
 * through walkTag to a per-tag walker, which builds a style from attributes, fixed tag defaults
 * and CSS, derives a child Context, recurses into walk and lays the style over the children with
 * TagWalkerUtils.map. Text nodes are split into captions, breaks, tabs and non-breaking spaces,
 * then reshaped by any text-transform in the context. Between siblings, walk inserts paragraph
 * breaks and margins by block, list and table rules, and join merges neighbouring text runs with
 * equal styles.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.convertschema.Attr;
import lorvotec.convertschema.Attrs;
import lorvotec.convertschema.Node;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Property;
import lorvotec.convertschema.PropertyValue;
import lorvotec.convertschema.PropertyValues;
import lorvotec.convertschema.Resources;
import lorvotec.convertschema.StyleDeclaration;
import lorvotec.convertschema.Tag;
import lorvotec.geom.clipboard.html.importHtml.helpers.ColorResources;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.Context;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.List;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.TableBegin;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.TableContext;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.TextContext;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.TextTransform;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.TransformText;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.VariantText;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLElem;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLMargin;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLNode;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLText;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextElem;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextElems;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextStyle;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSTextAlign;

import ocean.common.Err;

public class TextTagWalker
{

	/**
	 * Builds the root style from BODY attributes (margins, direction, background, text colour),
	 * stores the link colour in the context for A tags below, then applies the tag's CSS. Unlike
	 * the other tag walkers here, it passes false as the last argument of TagWalkerUtils.map. A
	 * body with no children still yields one text element that carries the style and has no
	 * content.
	 */
	private static SimplifiedHTMLNode walkBodyTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

		Attrs attrs = tag.getAttrs();
		style = walkBodyAttrs(style, attrs, context);
		// Link colour goes into the context rather than the style, because setLinkColor reads it
		// from the context for A tags at any depth below.
		context = bodyLinksAttrs(context, attrs);

		// CSS is read after the attributes, so the style passed in already carries the attribute
		// settings.
		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);

		// The child context is derived from the finished style, then text-transform and
		// font-variant from the same CSS are added so text nodes below can reshape their captions.
		context = TagWalkerUtils.updateContext(style, context);

		context = textTransformStyle(tag.getStyle(), context);

		if (tag.getChildren().size() > 0)
		{
			childrenResult = walk(tag.getChildren(), context, resources);
			childrenResult = TagWalkerUtils.map(style, childrenResult, false);
		}
		else
			childrenResult = childrenResult.add(SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(style, SimplifiedHTMLTextElems.EMPTY)));

		return childrenResult;
	}

	/**
	 * Only the link attribute matters here, and its value is lowercased before colour parsing.
	 * With no text context yet, a new one is made that holds just the link colour, with the other
	 * slots null and the integer slot 0. If several link attributes appear, the last one stays in
	 * effect.
	 */
	private static Context bodyLinksAttrs(Context context, Attrs attrs)
	{
		for (int i = 0; i < attrs.size(); i++)
		{
			Attr attr = attrs.get(i);
			String name = attr.getName().toLowerCase();
			String value = attr.getValue().toLowerCase();

			if (name.equals("link"))
			{
				TextContext textContext = context.tryGetTextStyle();
				if (textContext != null)
					textContext = textContext.setLink(SimplifiedHTMLUtils.strToColor(value));
				else
					textContext = TextContext.create(null, null, null, null, 0, null, SimplifiedHTMLUtils.strToColor(value));
				context = context.setTextStyle(textContext);
			}
		}
		return context;
	}

	/**
	 * Parses a margin attribute as whole points. An empty value gives 0, not the default. A value
	 * that Integer.parseInt rejects falls back to defaultMargin. Example: leftmargin="" gives 0,
	 * leftmargin="25" gives 25, and leftmargin="2.5" or "10px" gives 10.
	 */
	private static int setMargin(String value, int defaultMargin)
	{
		int margin = defaultMargin;
		if (value.equals(""))
			margin = 0;
		else
			try
			{
				margin = Integer.parseInt(value);
			}
			catch (NumberFormatException e)
		{
				margin = defaultMargin;
			}
		return margin;
	}

	/**
	 * Handles the BODY attributes that map straight onto the style: dir with rtl or ltr (other
	 * values are ignored), bgcolor and text. Names and values arrive lowercased from the caller.
	 */
	private static SimplifiedHTMLTextStyle walkRestBodyAttrs(SimplifiedHTMLTextStyle style, String name, String value, Context context)
	{
		if (name.equals("dir"))
		{
			if (value.equals("rtl"))
				style = style.setDirection(RSDirection.createRightToLeft());
			else if (value.equals("ltr"))
				style = style.setDirection(RSDirection.createLeftToRight());
		}
		else if (name.equals("bgcolor"))
		{
			style = style.setBgColor(SimplifiedHTMLUtils.strToColor(value));
		}
		else if (name.equals("text"))
		{
			Color color = SimplifiedHTMLUtils.strToColor(value);
			style = style.setColor(color);
		}
		return style;
	}

	/**
	 * Defaults are 10 for left and right and 15 for top and bottom, each paired with a flag that
	 * says whether its attribute appeared. Every attribute first passes through walkRestBodyAttrs,
	 * then the margin names are checked. marginheight and marginwidth are recognised but change
	 * nothing. If no margin attribute appears, the style gets no margin at all, so the defaults
	 * are not applied.
	 */
	private static SimplifiedHTMLTextStyle walkBodyAttrs(SimplifiedHTMLTextStyle style, Attrs attrs, Context context)
	{
		int leftMargin = 10;
		boolean setLeft = false;
		int rightMargin = 10;
		boolean setRight = false;
		int topMargin = 15;
		boolean setTop = false;
		int bottomMargin = 15;
		boolean setBottom = false;
		for (int i = 0; i < attrs.size(); i++)
		{
			Attr attr = attrs.get(i);
			String name = attr.getName().toLowerCase();
			String value = attr.getValue().toLowerCase();

			style = walkRestBodyAttrs(style, name, value, context);

			if (name.equals("bottommargin"))
			{
				setBottom = true;
				bottomMargin = setMargin(value, 15);
			}
			else if (name.equals("leftmargin"))
			{
				setLeft = true;
				leftMargin = setMargin(value, 10);
			}
			else if (name.equals("rightmargin"))
			{
				setRight = true;
				rightMargin = setMargin(value, 10);
			}
			else if (name.equals("topmargin"))
			{
				setTop = true;
				topMargin = setMargin(value, 15);
			}
			else if (name.equals("marginheight") || name.equals("marginwidth"))
			{
			}
		}

		// The defaults become real margins only once at least one margin attribute is present;
		// marginStyle then mirrors the missing side of each pair.
		if (setBottom || setLeft || setRight || setTop)
		{
			style = marginStyle(style, leftMargin, rightMargin, topMargin, bottomMargin, setBottom, setLeft, setRight, setTop);
		}

		return style;
	}

	/**
	 * Mirrors a one-sided margin onto its opposite: a lone left margin is copied to the right and
	 * vice versa, and the same holds for top and bottom. A pair where neither side was given keeps
	 * the defaults. Example: leftmargin=20 and bottommargin=5 alone give left 20, right 20, top 5,
	 * bottom 5, while leftmargin=20 alone gives 20, 20, 15, 15. All four values are converted to
	 * points.
	 */
	private static SimplifiedHTMLTextStyle marginStyle(SimplifiedHTMLTextStyle style, int leftMargin, int rightMargin,
	        int topMargin, int bottomMargin, boolean setBottom, boolean setLeft, boolean setRight, boolean setTop)
	{
		if (setLeft)
		{
			if (!setRight)
				rightMargin = leftMargin;
		}
		else if (setRight)
		{
			leftMargin = rightMargin;
		}

		if (setBottom)
		{
			if (!setTop)
				topMargin = bottomMargin;
		}
		else if (setTop)
		{
			bottomMargin = topMargin;
		}

		style = style.setMargin(SimplifiedHTMLMargin.create(LengthHelper.createPt(leftMargin), LengthHelper.createPt(rightMargin),
		        LengthHelper.createPt(topMargin), LengthHelper.createPt(bottomMargin)));
		return style;
	}

	/**
	 * Headings are set bold and sized from their level. The dir and align attributes are read
	 * first, and CSS is applied last, receiving the style with bold and size already set. Children
	 * are concatenated onto an empty node before mapping, which gives the same sequence as walk's
	 * result.
	 */
	private static SimplifiedHTMLNode walkHTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

		for (int i = 0; i < tag.getAttrs().size(); i++)
		{
			Attr attr = tag.getAttrs().get(i);
			String name = attr.getName().toLowerCase();
			String value = attr.getValue().toLowerCase();

			style = walkHAttrs(style, name, value);
		}

		style = style.setBold(true);

		style = walkHSize(style, tag.getName());

		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);

		context = TagWalkerUtils.updateContext(style, context);

		context = textTransformStyle(tag.getStyle(), context);

		if (tag.getChildren().size() > 0)
		{
			childrenResult = childrenResult.concat(walk(tag.getChildren(), context, resources));

			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		else
			childrenResult = childrenResult.add(SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(style, SimplifiedHTMLTextElems.EMPTY)));
		return childrenResult;
	}

	/**
	 * Maps the heading level to an HTML font size step in reverse order, H1 to 6 down to H6 to 1,
	 * converted by SimplifiedHTMLUtils.htmlFontSizeToLength. The name comparison is
	 * case-insensitive. Any other name leaves font null, so walkHSizeHelper keeps the style's
	 * size.
	 */
	private static SimplifiedHTMLTextStyle walkHSize(SimplifiedHTMLTextStyle style, String name)
	{
		Length font = null;
		if (name.toUpperCase().equals("H1"))
			font = SimplifiedHTMLUtils.htmlFontSizeToLength(6);
		else if (name.toUpperCase().equals("H2"))
			font = SimplifiedHTMLUtils.htmlFontSizeToLength(5);
		else if (name.toUpperCase().equals("H3"))
			font = SimplifiedHTMLUtils.htmlFontSizeToLength(4);
		else if (name.toUpperCase().equals("H4"))
			font = SimplifiedHTMLUtils.htmlFontSizeToLength(3);
		else if (name.toUpperCase().equals("H5"))
			font = SimplifiedHTMLUtils.htmlFontSizeToLength(2);
		else if (name.toUpperCase().equals("H6"))
			font = SimplifiedHTMLUtils.htmlFontSizeToLength(1);
		style = walkHSizeHelper(style, font);
		return style;
	}

	/**
	 * Sets the font size only when one was found, so a null never overwrites an existing size.
	 */
	private static SimplifiedHTMLTextStyle walkHSizeHelper(SimplifiedHTMLTextStyle style, Length fontOrNull)
	{
		if (fontOrNull != null)
			style = style.setFontSize(fontOrNull);
		return style;
	}

	/**
	 * Reads dir (rtl or ltr) and align (left, center, right or justify). Any other value of either
	 * is ignored and the style is returned unchanged.
	 */
	private static SimplifiedHTMLTextStyle walkHAttrs(SimplifiedHTMLTextStyle style, String name, String value)
	{

		if (name.equals("dir"))
		{
			if (value.equals("rtl"))
				style = style.setDirection(RSDirection.createRightToLeft());
			else if (value.equals("ltr"))
				style = style.setDirection(RSDirection.createLeftToRight());
		}
		else if (name.equals("align"))
		{
			if (value.equals("left"))
				style = style.setAlign(RSTextAlign.createLeft());
			else if (value.equals("center"))
				style = style.setAlign(RSTextAlign.createCenter());
			else if (value.equals("right"))
				style = style.setAlign(RSTextAlign.createRight());
			else if (value.equals("justify"))
				style = style.setAlign(RSTextAlign.createJustify());
		}
		return style;
	}

	/**
	 * SPAN adds nothing of its own: it takes only dir from the attributes and then the CSS, so its
	 * children get whatever the CSS and context give them.
	 */
	private static SimplifiedHTMLNode walkSpanTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

		for (int i = 0; i < tag.getAttrs().size(); i++)
		{
			Attr attr = tag.getAttrs().get(i);
			String name = attr.getName().toLowerCase();
			String value = attr.getValue().toLowerCase();

			if (name.equals("dir"))
			{
				if (value.equals("rtl"))
					style = style.setDirection(RSDirection.createRightToLeft());
				else if (value.equals("ltr"))
					style = style.setDirection(RSDirection.createLeftToRight());
			}
		}

		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);

		context = TagWalkerUtils.updateContext(style, context);

		context = textTransformStyle(tag.getStyle(), context);

		if (tag.getChildren().size() > 0)
		{
			childrenResult = walk(tag.getChildren(), context, resources);
			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		else
			childrenResult = childrenResult.add(SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(style, SimplifiedHTMLTextElems.EMPTY)));
		return childrenResult;
	}

	/**
	 * DIV reads dir and align, then CSS. With no children it returns an empty node, whereas the
	 * inline walkers emit one empty styled text element, so an empty DIV contributes no text
	 * element of its own.
	 */
	private static SimplifiedHTMLNode walkDivTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

		for (int i = 0; i < tag.getAttrs().size(); i++)
		{
			Attr attr = tag.getAttrs().get(i);
			String name = attr.getName().toLowerCase();
			String value = attr.getValue().toLowerCase();

			style = walkDivAttrs(style, name, value);
		}

		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);

		context = TagWalkerUtils.updateContext(style, context);

		context = textTransformStyle(tag.getStyle(), context);

		if (tag.getChildren().size() > 0)
		{
			childrenResult = childrenResult.concat(walk(tag.getChildren(), context, resources));
			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		return childrenResult;
	}

	/**
	 * Same dir and align handling as walkHAttrs, with unknown values ignored.
	 */
	private static SimplifiedHTMLTextStyle walkDivAttrs(SimplifiedHTMLTextStyle style, String name, String value)
	{
		if (name.equals("dir"))
		{
			if (value.equals("rtl"))
				style = style.setDirection(RSDirection.createRightToLeft());
			else if (value.equals("ltr"))
				style = style.setDirection(RSDirection.createLeftToRight());
		}
		else if (name.equals("align"))
		{
			if (value.equals("left"))
				style = style.setAlign(RSTextAlign.createLeft());
			else if (value.equals("center"))
				style = style.setAlign(RSTextAlign.createCenter());
			else if (value.equals("right"))
				style = style.setAlign(RSTextAlign.createRight());
			else if (value.equals("justify"))
				style = style.setAlign(RSTextAlign.createJustify());
		}
		return style;
	}

	/**
	 * B and STRONG share this walker: dir from the attributes, then bold, then CSS, so the CSS
	 * pass receives a style that is already bold.
	 */
	private static SimplifiedHTMLNode walkBStrongTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

		for (int i = 0; i < tag.getAttrs().size(); i++)
		{
			Attr attr = tag.getAttrs().get(i);
			String name = attr.getName().toLowerCase();
			String value = attr.getValue().toLowerCase();

			if (name.equals("dir"))
			{
				if (value.equals("rtl"))
					style = style.setDirection(RSDirection.createRightToLeft());
				else if (value.equals("ltr"))
					style = style.setDirection(RSDirection.createLeftToRight());
			}
		}
		style = style.setBold(true);

		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);

		context = TagWalkerUtils.updateContext(style, context);

		context = textTransformStyle(tag.getStyle(), context);

		if (tag.getChildren().size() > 0)
		{
			childrenResult = walk(tag.getChildren(), context, resources);
			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		else
			childrenResult = childrenResult.add(SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(style, SimplifiedHTMLTextElems.EMPTY)));
		return childrenResult;
	}

	/**
	 * P reads align and dir and then CSS; like DIV, a paragraph with no children gives an empty
	 * node. No margin is set here; walk may add margins through setRenderPar when
	 * TagWalkerUtils.isSpacingTag accepts the tag name.
	 */
	private static SimplifiedHTMLNode walkPTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

		for (int i = 0; i < tag.getAttrs().size(); i++)
		{
			Attr attr = tag.getAttrs().get(i);
			String name = attr.getName().toLowerCase();
			String value = attr.getValue().toLowerCase();

			style = walkPAttrs(style, name, value);
		}

		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);

		context = TagWalkerUtils.updateContext(style, context);

		context = textTransformStyle(tag.getStyle(), context);

		if (tag.getChildren().size() > 0)
		{
			childrenResult = walk(tag.getChildren(), context, resources);
			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		return childrenResult;
	}

	/**
	 * Same align and dir rules as for DIV, checked in the other order; the order does not matter
	 * because the two names are exclusive.
	 */
	private static SimplifiedHTMLTextStyle walkPAttrs(SimplifiedHTMLTextStyle style, String name, String value)
	{
		if (name.equals("align"))
		{
			if (value.equals("left"))
				style = style.setAlign(RSTextAlign.createLeft());
			else if (value.equals("center"))
				style = style.setAlign(RSTextAlign.createCenter());
			else if (value.equals("right"))
				style = style.setAlign(RSTextAlign.createRight());
			else if (value.equals("justify"))
				style = style.setAlign(RSTextAlign.createJustify());
		}
		else if (name.equals("dir"))
		{
			if (value.equals("rtl"))
				style = style.setDirection(RSDirection.createRightToLeft());
			else if (value.equals("ltr"))
				style = style.setDirection(RSDirection.createLeftToRight());
		}
		return style;
	}

	/**
	 * Handles color, dir and face for FONT and BASEFONT. The value arrives in its original case,
	 * which keeps face names intact for TagWalkerUtils.selectFontName, so dir is lowercased here
	 * before it is compared.
	 */
	private static SimplifiedHTMLTextStyle walkFontBasefontAttrs(SimplifiedHTMLTextStyle style, String name, String value, Context context)
	{
		if (name.equals("color"))
		{
			Color color = SimplifiedHTMLUtils.strToColor(value);
			style = style.setColor(color);
		}
		else if (name.equals("dir"))
		{
			if (value.toLowerCase().equals("rtl"))
				style = style.setDirection(RSDirection.createRightToLeft());
			else if (value.toLowerCase().equals("ltr"))
				style = style.setDirection(RSDirection.createLeftToRight());
		}
		else if (name.equals("face"))
		{
			style = style.setFontName(TagWalkerUtils.selectFontName(value));
		}
		return style;
	}

	/**
	 * Size is handled inline because it changes both the style and the context.
	 * TagWalkerUtils.countFontSize resolves the value against the parent context, for example "+1"
	 * relative to the inherited size. The result is stored in the child context, which is what
	 * countFontSize receives in nested FONT, BIG and SMALL tags and in small-caps text. All other
	 * attributes go through walkFontBasefontAttrs.
	 */
	private static SimplifiedHTMLNode walkFontBasefontTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

		Context newContext = context;

		for (int i = 0; i < tag.getAttrs().size(); i++)
		{
			Attr attr = tag.getAttrs().get(i);
			String name = attr.getName().toLowerCase();
			// Left in original case so face names keep their spelling; size is lowercased where it
			// is used.
			String value = attr.getValue();

			if (name.equals("size"))
			{
				int fontSize = TagWalkerUtils.countFontSize(value.toLowerCase(), context);
				newContext = newContext.setFontSize(new Integer(fontSize));
				style = style.setFontSize(SimplifiedHTMLUtils.htmlFontSizeToLength(fontSize));
			}
			else
			{
				style = walkFontBasefontAttrs(style, name, value, context);
			}
		}

		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);

		newContext = TagWalkerUtils.updateContext(style, newContext);

		newContext = textTransformStyle(tag.getStyle(), newContext);

		if (tag.getChildren().size() > 0)
		{
			childrenResult = walk(tag.getChildren(), newContext, resources);
			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		else
			childrenResult = childrenResult.add(SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(style, SimplifiedHTMLTextElems.EMPTY)));
		return childrenResult;
	}

	/**
	 * CITE, I, EM, VAR and DFN all render as italic: dir first, then italic, then CSS. With no
	 * children the walker yields an empty styled text element.
	 */
	private static SimplifiedHTMLNode walkICiteTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

		for (int i = 0; i < tag.getAttrs().size(); i++)
		{
			Attr attr = tag.getAttrs().get(i);
			String name = attr.getName().toLowerCase();
			String value = attr.getValue().toLowerCase();

			if (name.equals("dir"))
			{
				if (value.equals("rtl"))
					style = style.setDirection(RSDirection.createRightToLeft());
				else if (value.equals("ltr"))
					style = style.setDirection(RSDirection.createLeftToRight());
			}
		}

		style = style.setItalic(true);

		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);
		context = TagWalkerUtils.updateContext(style, context);

		context = textTransformStyle(tag.getStyle(), context);

		if (tag.getChildren().size() > 0)
		{
			childrenResult = walk(tag.getChildren(), context, resources);
			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		else
			childrenResult = childrenResult.add(SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(style, SimplifiedHTMLTextElems.EMPTY)));
		return childrenResult;
	}

	/**
	 * S, STRIKE and DEL get a single strike-through, set before CSS so the CSS pass sees it.
	 */
	private static SimplifiedHTMLNode walkSStrikeTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

		for (int i = 0; i < tag.getAttrs().size(); i++)
		{
			Attr attr = tag.getAttrs().get(i);
			String name = attr.getName().toLowerCase();
			String value = attr.getValue().toLowerCase();

			if (name.equals("dir"))
			{
				if (value.equals("rtl"))
					style = style.setDirection(RSDirection.createRightToLeft());
				else if (value.equals("ltr"))
					style = style.setDirection(RSDirection.createLeftToRight());
			}
		}

		style = style.setStrike(Strike.createSingle());

		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);
		context = TagWalkerUtils.updateContext(style, context);

		context = textTransformStyle(tag.getStyle(), context);

		if (tag.getChildren().size() > 0)
		{
			childrenResult = walk(tag.getChildren(), context, resources);
			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		else
			childrenResult = childrenResult.add(SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(style, SimplifiedHTMLTextElems.EMPTY)));
		return childrenResult;
	}

	/**
	 * U and INS get a single underline, set before CSS so the CSS pass sees it.
	 */
	private static SimplifiedHTMLNode walkUTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

		for (int i = 0; i < tag.getAttrs().size(); i++)
		{
			Attr attr = tag.getAttrs().get(i);
			String name = attr.getName().toLowerCase();
			String value = attr.getValue().toLowerCase();

			if (name.equals("dir"))
			{
				if (value.equals("rtl"))
					style = style.setDirection(RSDirection.createRightToLeft());
				else if (value.equals("ltr"))
					style = style.setDirection(RSDirection.createLeftToRight());
			}
		}

		style = style.setUnderline(Underline.createSingle());

		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);
		context = TagWalkerUtils.updateContext(style, context);

		context = textTransformStyle(tag.getStyle(), context);

		if (tag.getChildren().size() > 0)
		{
			childrenResult = walk(tag.getChildren(), context, resources);
			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		else
			childrenResult = childrenResult.add(SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(style, SimplifiedHTMLTextElems.EMPTY)));
		return childrenResult;
	}

	/**
	 * Sets subscript or superscript from the tag name, matched case-insensitively. Names other
	 * than SUB and SUP leave sub/sup unset.
	 */
	private static SimplifiedHTMLNode walkSubSupTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

		for (int i = 0; i < tag.getAttrs().size(); i++)
		{
			Attr attr = tag.getAttrs().get(i);
			String name = attr.getName().toLowerCase();
			String value = attr.getValue().toLowerCase();

			if (name.equals("dir"))
			{
				if (value.equals("rtl"))
					style = style.setDirection(RSDirection.createRightToLeft());
				else if (value.equals("ltr"))
					style = style.setDirection(RSDirection.createLeftToRight());
			}
		}

		if (tag.getName().toUpperCase().equals("SUB"))
			style = style.setSubSup(SubSup.createSub());
		else if (tag.getName().toUpperCase().equals("SUP"))
			style = style.setSubSup(SubSup.createSup());

		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);
		context = TagWalkerUtils.updateContext(style, context);

		context = textTransformStyle(tag.getStyle(), context);

		if (tag.getChildren().size() > 0)
		{
			childrenResult = walk(tag.getChildren(), context, resources);
			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		else
			childrenResult = childrenResult.add(SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(style, SimplifiedHTMLTextElems.EMPTY)));
		return childrenResult;
	}

	/**
	 * BIG and SMALL size the text one HTML font step above or below the size that countFontSize
	 * derives from the parent context. Example: "+1" for BIG, "-1" for SMALL.
	 */
	private static SimplifiedHTMLNode walkBigSmallTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

		for (int i = 0; i < tag.getAttrs().size(); i++)
		{
			Attr attr = tag.getAttrs().get(i);
			String name = attr.getName().toLowerCase();
			String value = attr.getValue().toLowerCase();

			if (name.equals("dir"))
			{
				if (value.equals("rtl"))
					style = style.setDirection(RSDirection.createRightToLeft());
				else if (value.equals("ltr"))
					style = style.setDirection(RSDirection.createLeftToRight());
			}
		}

		if (tag.getName().toUpperCase().equals("BIG"))
		{
			style = style
			        .setFontSize(SimplifiedHTMLUtils.htmlFontSizeToLength(TagWalkerUtils.countFontSize("+1", context)));
		}
		else if (tag.getName().toUpperCase().equals("SMALL"))
		{
			style = style
			        .setFontSize(SimplifiedHTMLUtils.htmlFontSizeToLength(TagWalkerUtils.countFontSize("-1", context)));
		}

		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);
		context = TagWalkerUtils.updateContext(style, context);

		context = textTransformStyle(tag.getStyle(), context);

		if (tag.getChildren().size() > 0)
		{
			childrenResult = walk(tag.getChildren(), context, resources);
			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		else
			childrenResult = childrenResult.add(SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(style, SimplifiedHTMLTextElems.EMPTY)));
		return childrenResult;
	}

	/**
	 * CODE, SAMP and KBD switch to the fixed font name Courier New before CSS, so a font-family in
	 * the CSS is applied after it.
	 */
	private static SimplifiedHTMLNode walkCodeTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

		for (int i = 0; i < tag.getAttrs().size(); i++)
		{
			Attr attr = tag.getAttrs().get(i);
			String name = attr.getName().toLowerCase();
			String value = attr.getValue().toLowerCase();

			if (name.equals("dir"))
			{
				if (value.equals("rtl"))
					style = style.setDirection(RSDirection.createRightToLeft());
				else if (value.equals("ltr"))
					style = style.setDirection(RSDirection.createLeftToRight());
			}
		}

		style = style.setFontName("Courier New");

		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);
		context = TagWalkerUtils.updateContext(style, context);

		context = textTransformStyle(tag.getStyle(), context);

		if (tag.getChildren().size() > 0)
		{
			childrenResult = walk(tag.getChildren(), context, resources);
			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		else
			childrenResult = childrenResult.add(SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(style, SimplifiedHTMLTextElems.EMPTY)));
		return childrenResult;
	}

	/**
	 * CENTER centres in two places: the tag's own style, and the horizontal alignment of the
	 * context's table part, which tables in the subtree can read. It reads no attributes.
	 */
	private static SimplifiedHTMLNode walkCenterTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

		style = style.setAlign(RSTextAlign.createCenter());

		context = setCenterAlignForTable(context);

		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);
		context = TagWalkerUtils.updateContext(style, context);

		context = textTransformStyle(tag.getStyle(), context);

		if (tag.getChildren().size() > 0)
		{
			childrenResult = walk(tag.getChildren(), context, resources);
			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		else
			childrenResult = childrenResult.add(SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(style, SimplifiedHTMLTextElems.EMPTY)));
		return childrenResult;
	}

	/**
	 * Links are underlined and coloured: blue by default, or the BODY link colour if the context
	 * holds one. The colour is also pushed into the table text style of the context, because text
	 * inside a table takes its base style from there (see getStyle) and would otherwise lose the
	 * link colour.
	 */
	private static SimplifiedHTMLNode walkATag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

		style = setLinkColor(context, style);

		context = setLinkColorInContext(context);

		style = style.setUnderline(Underline.createSingle());

		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);
		context = TagWalkerUtils.updateContext(style, context);

		context = textTransformStyle(tag.getStyle(), context);

		if (tag.getChildren().size() > 0)
		{
			childrenResult = walk(tag.getChildren(), context, resources);
			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		else
			childrenResult = childrenResult.add(SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(style, SimplifiedHTMLTextElems.EMPTY)));
		return childrenResult;
	}

	/**
	 * Example: with no BODY link attribute the colour stays ColorResources.BLUE; with link="red"
	 * on BODY, the stored colour replaces it.
	 */
	private static SimplifiedHTMLTextStyle setLinkColor(Context context, SimplifiedHTMLTextStyle style)
	{
		style = style.setColor(ColorResources.BLUE);
		TextContext textContext = context.tryGetTextStyle();
		if (textContext != null)
		{
			Color linkColor = textContext.tryGetLink();
			if (linkColor != null)
				style = style.setColor(linkColor);
		}
		return style;
	}

	/**
	 * Changes the context only when a link colour exists and the table context already has a text
	 * style. Without either, the context is returned unchanged, so a link outside any table leaves
	 * the table part alone.
	 */
	private static Context setLinkColorInContext(Context context)
	{
		TextContext textContext = context.tryGetTextStyle();
		Color linkColor = null;
		if (textContext != null)
			linkColor = textContext.tryGetLink();

		if (linkColor != null)
		{
			TableContext tableContext = context.tryGetTableStyle();
			if (tableContext != null)
			{
				SimplifiedHTMLTextStyle style = tableContext.tryGetTextStyle();
				if (style != null)
				{
					style = style.setColor(linkColor);
					tableContext = tableContext.setTextStyle(style);
					context = context.setTableStyle(tableContext);
				}
			}
		}
		return context;
	}

	/**
	 * Turns one text node's elements into a single text element. The base style comes from
	 * getStyle, so inside a table it starts from the table's text style. A text-transform in the
	 * context rewrites the captions. Small-caps also shrinks the font one step below the context
	 * size, so small-caps text ends up upper-cased and smaller. Any variant other than small-caps
	 * or normal throws. Alignment from the text context is applied last.
	 */
	private static SimplifiedHTMLNode walkText(SimplifiedHTMLTextElems textElemsArray, Context context)
	{
		SimplifiedHTMLNode result = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = getStyle(context);

		SimplifiedHTMLTextElems newTextElemsArray = textElemsArray;

		TextContext textContext = context.tryGetTextStyle();
		if (textContext != null)
		{
			TextTransform textTransform = textContext.tryGetTextTransform();

			if (textTransform != null)
			{
				newTextElemsArray = transformText(textElemsArray, context);

				// The variant is read here for sizing and again inside changeText for case, so
				// small-caps affects both the size and the letters.
				VariantText variant = textTransform.tryGetVariantText();
				if (variant != null)
				{
					if (variant.isSmallcaps())
						style = style.setFontSize(SimplifiedHTMLUtils.htmlFontSizeToLength(TagWalkerUtils.countFontSize("-1",
						        context)));
					else if (!variant.isNormal())
						throw Err.errM(variant);
				}
			}

			style = setAlignToText(style, textContext);

		}

		SimplifiedHTMLText newText = SimplifiedHTMLText.create(style, newTextElemsArray);

		result = result.add(SimplifiedHTMLElem.createText(newText));

		return result;
	}

	/**
	 * Translates the horizontal alignment in the text context into a text alignment. Only left,
	 * center and right are accepted; any other alignment throws through Err.errM. A null alignment
	 * leaves the style unchanged.
	 */
	public static SimplifiedHTMLTextStyle setAlignToText(SimplifiedHTMLTextStyle style, TextContext textContext)
	{
		RSHAlign align = textContext.tryGetHalign();
		if (align != null)
		{
			if (align.isLeft())
				style = style.setAlign(RSTextAlign.createLeft());
			else if (align.isCenter())
				style = style.setAlign(RSTextAlign.createCenter());
			else if (align.isRight())
				style = style.setAlign(RSTextAlign.createRight());
			else
				throw Err.errM(align);
		}
		return style;
	}

	/**
	 * Wraps the list indentation tabs in one text element with the given style. With no text
	 * context or no tabs, the node stays empty.
	 */
	private static SimplifiedHTMLNode insertTabs(Context context, SimplifiedHTMLTextStyle style)
	{
		SimplifiedHTMLNode elem = SimplifiedHTMLNode.EMPTY;
		TextContext textContext = context.tryGetTextStyle();
		if (textContext != null)
		{
			SimplifiedHTMLTextElems tabs = insertListTabs(textContext);
			if (tabs.size() > 0)
				elem = elem.add(SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(style, tabs)));
		}
		return elem;
	}

	/**
	 * Adds one Tab per list level, but only when the list's li flag is false. Example: level 2
	 * with li false gives two Tabs, while level 0 or li true gives none.
	 */
	private static SimplifiedHTMLTextElems insertListTabs(TextContext textContext)
	{
		SimplifiedHTMLTextElems textElems = SimplifiedHTMLTextElems.EMPTY;

		List list = textContext.tryGetList();
		if (list != null)
		{
			if (!list.getLi())
			{
				int level = list.getLevel();
				for (int i = 0; i < level; i++)
					textElems = textElems.add(SimplifiedHTMLTextElem.createTab());
			}
		}
		return textElems;
	}

	/**
	 * Rewrites only Caption elements and keeps each at its index, so the sequence keeps its length
	 * and order. Breaks, tabs, nbsp and images pass through untouched, and any other element kind
	 * throws.
	 */
	private static SimplifiedHTMLTextElems transformText(SimplifiedHTMLTextElems textElemsArray, Context context)
	{
		SimplifiedHTMLTextElems result = textElemsArray;
		TextContext textContext = context.tryGetTextStyle();

		if (textContext != null)
		{
			TextTransform textTransform = textContext.tryGetTextTransform();

			if (textTransform != null)
			{

				for (int i = 0; i < textElemsArray.size(); i++)
				{
					SimplifiedHTMLTextElem textElem = textElemsArray.get(i);

					if (textElem.isCaption())
					{
						result = result.put(i, changeText(textElem.asCaption(), textTransform));
					}
					else if (textElem.isParBreak() || textElem.isSoftParBreak() || textElem.isTab() || textElem.isNbsp()
					        || textElem.isImage())
					{
					}
					else
						throw Err.errM(textElem);
				}
			}
		}
		return result;
	}

	/**
	 * Applies the case transform first and the variant second. Capitalize lowercases the whole
	 * caption before upper-casing word starts, so "hELLO wORLD" becomes "Hello World". Small-caps
	 * then upper-cases everything, so capitalize plus small-caps yields "HELLO WORLD". Unknown
	 * transform or variant kinds throw.
	 */
	private static SimplifiedHTMLTextElem changeText(String text, TextTransform textTransform)
	{
		{
			TransformText transform = textTransform.tryGetTransformText();
			if (transform != null)
			{
				if (transform.isLowercase())
					text = text.toLowerCase();
				else if (transform.isUppercase())
					text = text.toUpperCase();
				else if (transform.isCapitalize())
					text = capitalize(text.toLowerCase());
				else if (!transform.isNone())
					throw Err.errM(transform);
			}
		}

		{
			VariantText variant = textTransform.tryGetVariantText();
			if (variant != null)
			{
				if (variant.isSmallcaps())
					text = text.toUpperCase();
				else if (!variant.isNormal())
					throw Err.errM(variant);
			}
		}

		return SimplifiedHTMLTextElem.createCaption(text);
	}

	/**
	 * Only the space character separates words; tabs, hyphens and punctuation do not. The first
	 * non-space character after a space clears the flag even when it is not a letter. Examples:
	 * "a-b c" gives "A-b C", and "'quote" stays "'quote" because the apostrophe takes the word
	 * start.
	 */
	private static String capitalize(String string)
	{
		String newString = "";
		boolean space = true;

		for (int i = 0; i < string.length(); i++)
		{
			char character = string.charAt(i);

			if (character == ' ')
			{
				space = true;
			}
			else
			{
				if (space)
				{
					if (Character.isLetter(character))
						character = Character.toUpperCase(character);
				}
				space = false;
			}

			newString = newString + character;
		}

		return newString;
	}

	/**
	 * Splits raw text into elements. "&nbsp;" (matched in any case) becomes an Nbsp, a tab becomes
	 * a Tab, and each CR, LF, CRLF or LFCR becomes one ParBreak unless it ends the string.
	 * Example: "a\r\nb\n" gives Caption "a", ParBreak, Caption "b".
	 */
	private static SimplifiedHTMLTextElems checkText(String string)
	{
		SimplifiedHTMLTextElems result = SimplifiedHTMLTextElems.EMPTY;
		String tempString = "";

		for (int i = 0; i < string.length(); i++)
		{
			char character = string.charAt(i);

			// An ampersand becomes an Nbsp only when "&nbsp;" follows in any case; a bare
			// ampersand or any other entity stays literal caption text.
			if (character == '&')
			{
				if (string.toLowerCase().startsWith("&nbsp;", i))
				{
					result = createCaption(tempString, result);
					tempString = "";
					result = result.add(SimplifiedHTMLTextElem.createNbsp());
					// Jumps to the last character of "&nbsp;" (5 ahead); the loop's own i++ then
					// moves past it.
					i = i + "&nbsp;".length() - 1;
				}
				else
					tempString = tempString + character;
			}
			else if (character == '\r' || character == '\n' || character == '\t')
			{

				result = createCaption(tempString, result);
				tempString = "";

				if (character == '\t')
				{
					result = result.add(SimplifiedHTMLTextElem.createTab());
				}
				else
				{
					// endLineInText swallows the second half of a mixed CR/LF pair, so breakLine
					// sees the index of the last character of the break. Two equal characters are
					// not merged: "a\n\nb" gives two ParBreaks between its captions.
					i = endLineInText(string, i, character);
					result = breakLine(result, string, i);
				}
			}
			else
				tempString = tempString + character;
		}

		// Flushes the text left after the last break or entity; createCaption drops it when it is
		// empty.
		result = createCaption(tempString, result);

		return result;
	}

	/**
	 * Empty strings are skipped, so consecutive breaks, tabs or entities never produce empty
	 * captions between them.
	 */
	private static SimplifiedHTMLTextElems createCaption(String string, SimplifiedHTMLTextElems textElems)
	{
		if (!string.equals(""))
			textElems = textElems.add(SimplifiedHTMLTextElem.createCaption(string));
		return textElems;
	}

	/**
	 * i is the index of the last character of the break, so a break that ends the string adds
	 * nothing, and a trailing newline in a text node does not start a new paragraph.
	 */
	private static SimplifiedHTMLTextElems breakLine(SimplifiedHTMLTextElems textElems, String string, int i)
	{
		if (i != string.length() - 1)
			textElems = textElems.add(SimplifiedHTMLTextElem.createParBreak());
		return textElems;
	}

	/**
	 * The bound check keeps i + 1 inside the string. Example: in "a\r\nb", i=1 is a CR followed by
	 * LF, so 2 is returned; in "a\r\rb" the return is still 1.
	 */
	private static int endLineInText(String string, int i, char character)
	{
		if (i <= string.length() - 2)
		{
			char nextCharacter = string.charAt(i + 1);
			if ((nextCharacter == '\r' && character == '\n') || (nextCharacter == '\n' && character == '\r'))
			{
				i++;
			}
		}
		return i;
	}

	/**
	 * Entry point for one root node. Remarks and text give null. A tag of any name is walked as
	 * BODY with a fresh context built from nulls and false. Any other node kind throws, so callers
	 * must handle a null result for non-tag roots.
	 */
	public static SimplifiedHTMLNode tryConvert(lorvotec.convertschema.Node node, Resources resources)
	{
		SimplifiedHTMLNode result = null;

		if (node.isRemark())
		{
			node.asRemark();
		}
		else if (node.isText())
		{
			node.asText();
		}
		else if (node.isTag())
		{
			Tag tag = node.asTag();

			result = walkBodyTag(tag, Context.create(null, false, null, null), resources);
		}
		else
			throw Err.errM(node);

		return result;
	}

	/**
	 * Decides whether a BR becomes a soft paragraph break. Non-BR tags get true, which walkTag
	 * ignores for them. A BR is dropped only when the next sibling is a block-level tag, since
	 * insertEndParBeforeTag can open that tag with its own break. A BR that is the last sibling,
	 * or that comes before text or a remark, is kept. Unknown node kinds throw.
	 */
	private static boolean isBrToInsert(NodeArray inArray, int i, String name)
	{
		if (name.equals("BR"))
		{
			if (i != inArray.size() - 1)
			{
				Node next = inArray.get(i + 1);

				if (next.isRemark() || next.isText())
				{
				}
				else if (next.isTag())
				{
					if (TagWalkerUtils.isBlockLevelTag(next.asTag().getName().toUpperCase()))
						return false;
				}
				else
					throw Err.errM(next);
			}
		}
		else
			return true;
		return true;
	}

	/**
	 * Processes siblings left to right with one context variable, so context changes made for one
	 * tag carry on to later siblings: list counters from LI, and table state from setTableContext
	 * and setEndTableContext. isList is read before each node is handled. For a tag the order is:
	 * break before, context update, walk the tag, end table state, spacing margins outside tables,
	 * list margins, append, break after. The result passes through join.
	 */
	public static SimplifiedHTMLNode walk(NodeArray inArray, Context context, Resources resources )
	{
		SimplifiedHTMLNode outArray = SimplifiedHTMLNode.EMPTY;

		for (int i = 0; i < inArray.size(); i++)
		{
			lorvotec.convertschema.Node node = inArray.get(i);

			boolean isList = ListTagWalker.isList(context);

			if (node.isRemark())
			{
				node.asRemark();
			}
			else if (node.isText())
			{
				outArray = outArray.concat(walkText(checkText(HTMLEntityConverter.correctText(node.asText())), context));

				// Inside a list, text followed by a block-level tag ends with a paragraph break.
				// Text followed by LI gets one in any case from insertEndParAfterText.
				if (isList)
					outArray = endListItems(outArray, inArray, i);

				outArray = insertEndParAfterText(outArray, inArray, i);
			}
			else if (node.isTag())
			{
				Tag tag = node.asTag();
				String name = tag.getName().toUpperCase();

				// Checked against outArray before the tag is added, so a block tag that would be
				// the first output gets no break in front.
				outArray = insertEndParBeforeTag(outArray, isList, name, context);

				context = setContextForTag(inArray, context, i, tag, name);

				SimplifiedHTMLNode newTag = walkTag(tag, context, resources, isBrToInsert(inArray, i, name));

				// Table state is ended right after the tag is walked, so the getTable check below
				// and insertEndParAfterTag see the context as it is after the tag.
				context = TagWalkerUtils.setEndTableContext(name, context);

				if (!context.getTable())
					newTag = setRenderPar(inArray, i, name, newTag);

				// outArray.size() is taken before the tag is appended, so the first output of a
				// list gets a top margin.
				newTag = setMarginForListTag(newTag, name, inArray.size(), outArray.size(), i, isList);

				outArray = outArray.concat(newTag);

				outArray = insertEndParAfterTag(inArray, context, outArray, i, isList, name);
			}
			else
				throw Err.errM(node);
		}
		return join(outArray);
	}

	/**
	 * Adds a default-styled paragraph break after text when the next sibling is an LI tag, so the
	 * text and the list item start on separate paragraphs. Nothing is added at the last sibling or
	 * before text or remarks; unknown node kinds throw.
	 */
	private static SimplifiedHTMLNode insertEndParAfterText(SimplifiedHTMLNode outArray, NodeArray inArray, int i)
	{
		if (i != inArray.size() - 1)
		{
			Node next = inArray.get(i + 1);
			if (next.isRemark() || next.isText())
			{
			}
			else if (next.isTag())
			{
				if (next.asTag().getName().toUpperCase().equals("LI"))
					outArray = insertParBreak(outArray, TagWalkerUtils.newStyle());
			}
			else
				throw Err.errM(next);
		}
		return outArray;
	}

	/**
	 * LI advances the list counter through ListTagWalker.incCurrent, which also receives the LI
	 * attributes. DT and DD adjust the list level from the previous sibling; this is skipped at
	 * index 0 because there is none. The table context is then set from the tag name for every
	 * tag.
	 */
	private static Context setContextForTag(NodeArray inArray, Context context, int i, Tag tag, String name)
	{
		if (name.equals("LI"))
			context = ListTagWalker.incCurrent(context, tag.getAttrs());

		if (name.equals("DT") || name.equals("DD"))
		{
			if (i > 0)
				context = ListTagWalker.changeLevel(context, inArray.get(i - 1), name);
		}

		context = TagWalkerUtils.setTableContext(name, context);
		return context;
	}

	/**
	 * Inside a list, gives the tag's text elements a top margin when nothing has been output yet
	 * in this walk, and a bottom margin when the tag is the last sibling. outArraySize counts
	 * output elements, not siblings, so a leading remark still lets the next tag count as first.
	 * Example: a list with one child tag gets both margins. Existing margins are kept.
	 */
	private static SimplifiedHTMLNode setMarginForListTag(SimplifiedHTMLNode tag, String name, int inArraySize, int outArraySize, int i,
	        boolean isList)
	{
		if (isList)
		{
			if (outArraySize == 0)
				tag = setRenderParToAll(tag, true, false);

			if (i == inArraySize - 1)
				tag = setRenderParToAll(tag, false, true);
		}
		return tag;
	}

	/**
	 * In a list, a text node followed by a block-level tag ends with a paragraph break, so the
	 * block does not run on from the text. Unknown node kinds throw.
	 */
	private static SimplifiedHTMLNode endListItems(SimplifiedHTMLNode outArray, NodeArray inArray, int i)
	{
		if (i != inArray.size() - 1)
		{
			Node next = inArray.get(i + 1);
			if (next.isRemark() || next.isText())
			{
			}
			else if (next.isTag())
			{
				String nextTag = next.asTag().getName().toUpperCase();
				if (TagWalkerUtils.isBlockLevelTag(nextTag))
					outArray = insertParBreak(outArray, TagWalkerUtils.newStyle());
			}
			else
				throw Err.errM(next);
		}
		return outArray;
	}

	/**
	 * Chooses the break after a tag from the next sibling. Before text: a break if this tag is
	 * block-level and outside tables and lists. Before a tag that is not block-level: a break if
	 * it is LI and the context is not in a list item, else if this tag is block-level. Before a
	 * block tag: a break only from LI to a list tag. Nothing is added after the last sibling or
	 * before a remark.
	 */
	private static SimplifiedHTMLNode insertEndParAfterTag(NodeArray inArray, Context context, SimplifiedHTMLNode outArray, int i,
	        boolean isList, String name) throws Error
	{
		if (i != inArray.size() - 1)
		{
			Node next = inArray.get(i + 1);

			if (next.isRemark())
			{
			}
			else if (next.isText())
			{
				if (TagWalkerUtils.isBlockLevelTag(name) && !context.getTable() && !isList)
					outArray = insertParBreak(outArray, TagWalkerUtils.newStyle());
			}
			else if (next.isTag())
			{
				String nextName = next.asTag().getName().toUpperCase();

				if (!TagWalkerUtils.isBlockLevelTag(nextName))
				{

					if (nextName.equals("LI") && !ListTagWalker.isListItem(context))
						outArray = insertParBreak(outArray, TagWalkerUtils.newStyle());
					else
					{

						if (TagWalkerUtils.isBlockLevelTag(name))
							outArray = insertParBreak(outArray, TagWalkerUtils.newStyle());
					}
				}
				else
				{
					if (TagWalkerUtils.isListTag(nextName))
					{
						if (name.equals("LI"))
						{
							outArray = insertParBreak(outArray, TagWalkerUtils.newStyle());
						}
					}
				}
			}
			else
				throw Err.errM(next);
		}
		return outArray;
	}

	/**
	 * Opens a block-level tag or PRE with a paragraph break. This happens only when something is
	 * already output and the walk is outside a list, and never for a DL when
	 * ListTagWalker.isNestedDL accepts the context. Example: text followed by a P gives text,
	 * ParBreak, paragraph, while a P as the first sibling gets no break.
	 */
	private static SimplifiedHTMLNode insertEndParBeforeTag(SimplifiedHTMLNode outArray, boolean isList, String name, Context context)
	{
		if (outArray.size() > 0)
		{
			if (TagWalkerUtils.isBlockLevelTag(name) || name.equals("PRE"))
			{
				if (!isList)
				{
					if (!name.equals("DL") || !ListTagWalker.isNestedDL(context))
						outArray = insertParBreak(outArray, TagWalkerUtils.newStyle());
				}
			}
		}
		return outArray;
	}

	/**
	 * Merges each text element into the previous one when their styles are equal by eq,
	 * concatenating their text elements. Tables are never merged and break a run. Example:
	 * Text(s,"a"), Text(s,ParBreak), Table, Text(s,"b") becomes Text(s,"a",ParBreak), Table,
	 * Text(s,"b"). Elements of other kinds throw, and an empty node is returned as it is.
	 */
	private static SimplifiedHTMLNode join(SimplifiedHTMLNode node)
	{
		if (node.size() > 0)
		{
			SimplifiedHTMLNode result = SimplifiedHTMLNode.EMPTY;
			result = result.add(node.get(0));
			for (int i = 1; i < node.size(); i++)
			{
				SimplifiedHTMLElem current = node.get(i);

				if (current.isTable())
				{
					current.asTable();
					result = result.add(current);
				}
				else if (current.isText())
				{
					current.asText();
					SimplifiedHTMLElem last = result.get(result.size() - 1);

					if (last.isTable())
					{
						last.asTable();
						result = result.add(current);
					}

					else if (last.isText())
					{
						last.asText();

						if (current.asText().getStyle().eq(last.asText().getStyle()))
						{
							SimplifiedHTMLTextElems textElems = last.asText().getTextElems().concat(current.asText().getTextElems());
							SimplifiedHTMLElem elem = SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(
							        current.asText().getStyle(), textElems));
							// Replaces the last element in place, so a chain of equal-styled
							// elements keeps folding into one.
							result = result.put(result.size() - 1, elem);
						}
						else
							result = result.add(current);
					}
					else
						throw Err.errM(last);
				}
				else
					throw Err.errM(current);
			}
			return result;
		}
		return node;
	}

	/**
	 * Dispatches on the upper-cased name, so tag names match in any case. SCRIPT, NOSCRIPT and HR
	 * produce nothing. A BR with insertBr false matches no branch and falls to the last one, which
	 * walks children if there are any and otherwise leaves the result empty. Unknown tags are
	 * transparent: their children are walked with the same context and no style of their own.
	 */
	private static SimplifiedHTMLNode walkTag(Tag tag, Context context, Resources resources, boolean insertBr)
	{
		SimplifiedHTMLNode result = SimplifiedHTMLNode.EMPTY;

		String name = tag.getName().toUpperCase();

		if (name.equals("B") || name.equals("STRONG"))
			result = walkBStrongTag(tag, context, resources);
		else if (name.equals("P"))
			result = walkPTag(tag, context, resources);
		else if (name.equals("CITE") || name.equals("I") || name.equals("EM") || name.equals("VAR") || name.equals("DFN"))
			result = walkICiteTag(tag, context, resources);
		else if (name.equals("BIG") || name.equals("SMALL"))
			result = walkBigSmallTag(tag, context, resources);
		else if (name.equals("FONT") || name.equals("BASEFONT"))
			result = walkFontBasefontTag(tag, context, resources);
		else if (name.equals("S") || name.equals("STRIKE") || name.equals("DEL"))
			result = walkSStrikeTag(tag, context, resources);
		else if (name.equals("U") || name.equals("INS"))
			result = walkUTag(tag, context, resources);
		else if (name.equals("SUB") || name.equals("SUP"))
			result = walkSubSupTag(tag, context, resources);
		else if (name.equals("CODE") || name.equals("SAMP") || name.equals("KBD"))
			result = walkCodeTag(tag, context, resources);
		else if (name.equals("TABLE"))
			result = TableTagWalker.walkTable(tag, context, resources, TableBegin.createTable());

		else if (name.equals("TR"))
			result = TableTagWalker.walkTable(tag, context, resources, TableBegin.createTr());

		else if (name.equals("BR") && insertBr)
			result = insertSoftParBreak(result, TagWalkerUtils.newStyle());
		else if (name.equals("DIV"))
			result = walkDivTag(tag, context, resources);
		else if (name.equals("SPAN"))
			result = walkSpanTag(tag, context, resources);
		else if (name.equals("H1") || name.equals("H2") || name.equals("H3") || name.equals("H4") || name.equals("H5")
		        || name.equals("H6"))
			result = walkHTag(tag, context, resources);
		else if (name.equals("CENTER"))
			result = walkCenterTag(tag, context, resources);
		else if (name.equals("A"))
			result = walkATag(tag, context, resources);
		else if (name.equals("IMG"))
			result = ImageTagWalker.walkImageTag(tag, context, resources);
		else if (name.equals("UL"))
			result = ListTagWalker.walkULTag(tag, context, resources);
		else if (name.equals("OL"))
			result = ListTagWalker.walkOLTag(tag, context, resources);
		else if (name.equals("LI"))
			result = ListTagWalker.walkLITag(tag, context, resources);
		else if (name.equals("DL"))
			result = ListTagWalker.walkDLTag(tag, context, resources);
		else if (name.equals("DT"))
			result = ListTagWalker.walkDTTag(tag, context, resources);
		else if (name.equals("DD"))
			result = ListTagWalker.walkDDTag(tag, context, resources);
		else if (name.equals("SCRIPT") || name.equals("NOSCRIPT") || name.equals("HR"))
		{
		}
		else if (name.equals("OPTION"))
			result = TextTagWalkerRest.walkOptionTag(tag, context, resources);
		else if (name.equals("PRE"))
			result = TextTagWalkerRest.walkPreTag(tag, context, resources);
		else if (name.equals("BLOCKQUOTE"))
			result = TextTagWalkerRest.walkBlockquoteTag(tag, context, resources);
		else if (tag.getChildren().size() > 0)
			result = walk(tag.getChildren(), context, resources);

		return result;
	}

	/**
	 * Appends a text element holding just one soft paragraph break; walkTag uses it for BR.
	 */
	private static SimplifiedHTMLNode insertSoftParBreak(SimplifiedHTMLNode elem, SimplifiedHTMLTextStyle style)
	{
		SimplifiedHTMLTextElems textElems = SimplifiedHTMLTextElems.EMPTY;
		textElems = textElems.add(SimplifiedHTMLTextElem.createSoftParBreak());
		elem = elem.add(SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(style, textElems)));
		return elem;
	}

	/**
	 * Appends a text element holding one hard paragraph break. Callers pass a fresh default style,
	 * so join merges it only with default-styled neighbours.
	 */
	private static SimplifiedHTMLNode insertParBreak(SimplifiedHTMLNode elem, SimplifiedHTMLTextStyle style)
	{
		SimplifiedHTMLTextElems textElems = SimplifiedHTMLTextElems.EMPTY;
		textElems = textElems.add(SimplifiedHTMLTextElem.createParBreak());
		elem = elem.add(SimplifiedHTMLElem.createText(SimplifiedHTMLText.create(style, textElems)));
		return elem;
	}

	/**
	 * Scans the CSS declarations for text-transform and font-variant. Both use the same value
	 * parser, because trySetTextTransform knows the keywords of each. Property names are compared
	 * lowercased, and without either property the context comes back unchanged.
	 */
	public static Context textTransformStyle(StyleDeclaration style, Context context)
	{
		Context newContext = context;
		for (int i = 0; i < style.size(); i++)
		{
			Property property = style.get(i);
			String name = property.getName().toLowerCase();

			if (name.equals("text-transform"))
			{
				newContext = textTransformProperty(property.getValues(), context);
			}
			else if (name.equals("font-variant"))
			{
				newContext = textTransformProperty(property.getValues(), context);
			}
		}
		return newContext;
	}

	/**
	 * String values are applied as transform keywords; lengths, colours and URLs are ignored, and
	 * other value kinds throw. An unknown keyword leaves the text context as it was.
	 */
	private static Context textTransformProperty(PropertyValues values, Context context)
	{
		Context newContext = context;
		for (int i = 0; i < values.size(); i++)
		{
			PropertyValue propertyValue = values.get(i);
			if (propertyValue.isStr())
			{
				String name = propertyValue.asStr();
				TextContext textContext = context.tryGetTextStyle();
				textContext = trySetTextTransform(name, textContext);
				newContext = newContext.setTextStyle(textContext);
			}
			else if (propertyValue.isLen() || propertyValue.isCol() || propertyValue.isUrl())
			{
			}
			else
				throw Err.errM(propertyValue);
		}
		return newContext;
	}

	/**
	 * small-caps and normal set the variant, while lowercase, uppercase, capitalize and none set
	 * the case transform. Keywords compare case-sensitively, and anything else returns the text
	 * context unchanged, possibly null.
	 */
	private static TextContext trySetTextTransform(String name, TextContext textContextOrNull)
	{
		if (name.equals("small-caps"))
			textContextOrNull = setTextTransform(textContextOrNull, VariantText.createSmallcaps(), null);
		else if (name.equals("normal"))
			textContextOrNull = setTextTransform(textContextOrNull, VariantText.createNormal(), null);
		else if (name.equals("lowercase"))
			textContextOrNull = setTextTransform(textContextOrNull, null, TransformText.createLowercase());
		else if (name.equals("uppercase"))
			textContextOrNull = setTextTransform(textContextOrNull, null, TransformText.createUppercase());
		else if (name.equals("capitalize"))
			textContextOrNull = setTextTransform(textContextOrNull, null, TransformText.createCapitalize());
		else if (name.equals("none"))
			textContextOrNull = setTextTransform(textContextOrNull, null, TransformText.createNone());
		return textContextOrNull;
	}

	/**
	 * From trySetTextTransform exactly one argument is non-null; the other half is taken from the
	 * existing transform, so a variant and a case transform can stack. Example: existing
	 * small-caps plus new uppercase gives small-caps with uppercase, and existing small-caps with
	 * lowercase plus new normal gives normal with lowercase. With no text context, a new one is
	 * created that holds only the transform.
	 */
	private static TextContext setTextTransform(TextContext textContextOrNull, VariantText variantOrNull, TransformText transformOrNull)
	{
		TextTransform textTransform;
		if (textContextOrNull != null)
		{
			textTransform = textContextOrNull.tryGetTextTransform();
			if (textTransform != null)
			{
				// keep the part of the existing transform that is not being replaced
				if (transformOrNull != null)
				{
					VariantText variantContext = textTransform.tryGetVariantText();
					if (variantContext != null)
						variantOrNull = variantContext;
				}
				else
				{
					TransformText transformContext = textTransform.tryGetTransformText();
					if (transformContext != null)
						transformOrNull = transformContext;
				}
				textTransform = textTransform.setTransformText(transformOrNull);
				textTransform = textTransform.setVariantText(variantOrNull);
			}
			else
				textTransform = TextTransform.create(variantOrNull, transformOrNull);

			textContextOrNull = textContextOrNull.setTextTransform(textTransform);
		}
		else
		{
			textContextOrNull = TextContext.create(null, null, TextTransform.create(variantOrNull, transformOrNull), null, 0, null,
			        null);
		}
		return textContextOrNull;
	}

	/**
	 * For spacing tags, always adds a bottom margin, and adds a top margin only when the previous
	 * sibling is not itself a spacing tag, so two adjacent ones are separated by one margin rather
	 * than two. Example: of two adjacent tags accepted by isSpacingTag, the first gets top and
	 * bottom, the second only bottom.
	 */
	private static SimplifiedHTMLNode setRenderPar(NodeArray inArray, int i, String tag, SimplifiedHTMLNode newTag)
	{
		if (TagWalkerUtils.isSpacingTag(tag))
		{
			boolean before = false;

			if (i > 0)
			{
				Node prev = inArray.get(i - 1);

				if (prev.isRemark() || prev.isText())
				{
				}
				else if (prev.isTag())
				{
					if (TagWalkerUtils.isSpacingTag(prev.asTag().getName().toUpperCase()))
					{
						before = true;
					}
				}
				else
					throw Err.errM(prev);
			}

			newTag = setRenderParToAll(newTag, !before, true);
		}
		return newTag;
	}

	/**
	 * Applies parMargin to every text element in the node, filling only the sides asked for and
	 * only where that side is still null, so margins from attributes or CSS are kept. Tables are
	 * left unchanged, and other element kinds throw.
	 */
	private static SimplifiedHTMLNode setRenderParToAll(SimplifiedHTMLNode tag, boolean before, boolean after)
	{
		for (int i = 0; i < tag.size(); i++)
		{
			SimplifiedHTMLElem elem = tag.get(i);

			if (elem.isTable())
			{
				elem.asTable();
			}
			else if (elem.isText())
			{
				SimplifiedHTMLTextStyle style = elem.asText().getStyle();
				SimplifiedHTMLMargin margin = style.tryGetMargin();

				if (margin == null)
				{
					margin = SimplifiedHTMLMargin.create(null, null, null, null);
					if (before)
						margin = margin.setTop(parMargin);
					if (after)
						margin = margin.setBottom(parMargin);
				}
				else
				{
					if (before)
						if (margin.tryGetTop() == null)
							margin = margin.setTop(parMargin);

					if (after)
						if (margin.tryGetBottom() == null)
							margin = margin.setBottom(parMargin);
				}

				style = style.setMargin(margin);

				SimplifiedHTMLElem newElem = SimplifiedHTMLElem.createText(elem.asText().setStyle(style));

				tag = tag.put(i, newElem);
			}
			else
				throw Err.errM(elem);
		}
		return tag;
	}

	private final static Length zeroMargin = LengthHelper.createCm(0);
	/**
	 * Paragraph spacing of 16 pt, used by setRenderParToAll for top and bottom margins.
	 */
	private final static Length parMargin = LengthHelper.createPt(16);

	/**
	 * Starting style for text: the table context's text style when there is one, else a fresh
	 * default style.
	 */
	private static SimplifiedHTMLTextStyle getStyle(Context context)
	{
		TableContext tableContextOrNull = context.tryGetTableStyle();
		if (tableContextOrNull != null)
		{
			SimplifiedHTMLTextStyle tableStyle = tableContextOrNull.tryGetTextStyle();
			if (tableStyle != null)
				return tableStyle;
		}

		return TagWalkerUtils.newStyle();
	}

	/**
	 * Creates an empty table context when none exists, sets centre alignment on it and returns the
	 * context holding it.
	 */
	private static Context setCenterAlignForTable(Context context)
	{
		TableContext tableStyle = context.tryGetTableStyle();
		if (tableStyle == null)
			tableStyle = TableContext.create(null, null, null, null, null, null);

		tableStyle = tableStyle.setHAlign(RSHAlign.createCenter());

		context = context.setTableStyle(tableStyle);
		return context;
	}
}
