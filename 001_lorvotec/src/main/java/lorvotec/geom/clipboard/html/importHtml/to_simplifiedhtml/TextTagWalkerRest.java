/*
 * Walks hr, option, pre and blockquote tags into simplified HTML nodes. Pre and blockquote start
 * from a seed style (Courier New font, or 40px on two margin sides), pass it into the context used
 * for their children, apply the tag's own inline style on top, then walk the children through
 * TextTagWalker.walk and map the style onto the result. Option tags contribute their children only
 * when marked selected. Tags without children yield SimplifiedHTMLNode.EMPTY.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.convertschema.Attr;
import lorvotec.convertschema.Resources;
import lorvotec.convertschema.Tag;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.Context;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLMargin;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLNode;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextStyle;
import lorvotec.reportschema.base.LengthHelper;

public class TextTagWalkerRest
{

	public static SimplifiedHTMLNode walkHRTag(Tag tag, Context context)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();
		for ( int i = 0;i<tag.getAttrs().size();i++ )
		{
			Attr elem = tag.getAttrs().get(i);

			String name = elem.getName().toLowerCase();
			String value = elem.getValue().toLowerCase();

			// Each attribute name and value is lowercased before walkHRAttrs sees it.
			style =walkHRAttrs(style, name, value);
		}
		return childrenResult;
	}

	private static SimplifiedHTMLTextStyle walkHRAttrs(SimplifiedHTMLTextStyle style, String name, String value)
	{
		if (name.equals("align"))
		{
		}
		else if (name.equals("color"))
		{

		}
		else if (name.equals("size"))
		{

		}
		else if (name.equals("style"))
		{

		}
		else if (name.equals("width"))
		{

		}
		return style;
	}

	public static SimplifiedHTMLNode walkOptionTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

		boolean selected = false;
		for ( int i = 0;i<tag.getAttrs().size();i++ )
		{
			Attr elem = tag.getAttrs().get(i);

			String name = elem.getName().toLowerCase();
			// Presence of the attribute is enough; its value is never read.
			if (name.equals("selected")) selected = true;
		}
		if (selected) if (tag.getChildren().size()>0)
		{
			childrenResult = TextTagWalker.walk(tag.getChildren(), context, resources);
			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		return childrenResult;
	}

	public static SimplifiedHTMLNode walkPreTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();
		style = style.setFontName("Courier New");
		
		
		// The context is updated from the seed style before the inline style is read, so children
		// see the seed style while the inline style is applied only to this tag's mapped result.
		context = TagWalkerUtils.updateContext(style, context);
		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);
		if (tag.getChildren().size()>0)
		{
			childrenResult = TextTagWalker.walk(tag.getChildren(), context, resources);
			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		return childrenResult;
	}

	public static SimplifiedHTMLNode walkBlockquoteTag(Tag tag, Context context, Resources resources)
	{
		SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();
		// SimplifiedHTMLMargin.create receives 40px for its first two arguments and null for the
		// rest, so the other two sides stay unset unless the tag's inline style sets them.
		style = style.setMargin(
				SimplifiedHTMLMargin.create(
						LengthHelper.createPx(40L), LengthHelper.createPx(40L), null, null));
		context = TagWalkerUtils.updateContext(style, context);
		style = TextStyleWalker.walkTagStyle(tag.getStyle(), context, style);
		if (tag.getChildren().size()>0)
		{
			childrenResult = TextTagWalker.walk(tag.getChildren(), context, resources);
			childrenResult = TagWalkerUtils.map(style, childrenResult, true);
		}
		return childrenResult;
	}
}
