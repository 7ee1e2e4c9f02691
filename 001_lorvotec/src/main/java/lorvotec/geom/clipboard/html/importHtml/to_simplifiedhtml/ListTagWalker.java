/*
 * Converts HTML list markup (UL, OL, LI) and definition lists (DL, DT, DD) into simplified HTML
 * nodes. List state travels in the Context's TextContext, which holds a List (type, level,
 * counter, item flag) and a separate definition level; every setter's result is reassigned, so
 * each step works on the value returned by the one before. Each walk method derives a child
 * context in a fixed order: first the tag's attributes, then its CSS through TextStyleWalker and
 * TagWalkerUtils, then the list-style properties. It then hands that context to TextTagWalker.walk
 * for the children. LI output starts with a marker text element built from the list's level, type
 * and counter. The public incCurrent, changeLevel and query methods let the surrounding walker
 * advance counters and read this state between sibling tags.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.convertschema.Attr;
import lorvotec.convertschema.Attrs;
import lorvotec.convertschema.Node;
import lorvotec.convertschema.Property;
import lorvotec.convertschema.PropertyValue;
import lorvotec.convertschema.PropertyValues;
import lorvotec.convertschema.Resource;
import lorvotec.convertschema.Resources;
import lorvotec.convertschema.StyleDeclaration;
import lorvotec.convertschema.Tag;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.Context;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.Kind;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.List;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.ListType;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.TextContext;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLElem;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLNode;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLText;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextElem;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextElems;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextStyle;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSTextAlign;

import ocean.common.Err;

public class ListTagWalker {

    /**
     * Marker glyphs that getPoint uses as captions for the disc, square and circle types;
     * getCaption also falls back to disc when no list is in scope.
     */
    private static final String disc   = String.valueOf('\u2022');
    private static final String square = String.valueOf('\u25AA');
    private static final String circle = String.valueOf('\u25E6');



    public static SimplifiedHTMLNode walkULTag(Tag tag, Context context, Resources resources)
    {
	// A new unordered-list scope: the text context gets a fresh disc list nested one level below
	// any enclosing list, and attributes, CSS and list-style properties then refine it. With no
	// children the empty node is returned and the collected style is dropped.
	SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
	SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

	Context newContext = context;
	newContext = newContext.setTextStyle(setULTextContext(newContext, ListType.createDisc()));

	for (int i=0; (i < tag.getAttrs().size()); i++)
	{
	    Attr elem = tag.getAttrs().get(i);

	    String name  = elem.getName().toLowerCase();
	    // The value is lowercased before the type lookup, so type="A" or type="I" match the
	    // lower-alpha and lower-roman branches of tryGetType, not the upper ones.
	    String value = elem.getValue().toLowerCase();

	    if (name.equals("type"))
	    {
		// Replaces the type of the list just created; a value tryGetType does not know falls back
		// to disc.
		newContext = setULType(newContext, value);
	    }
	    else
	    {
		style = walkULAttrs(style, name, value);
	    }
	}


	// Inline CSS is folded in after the attribute loop and receives the style those attributes
	// produced.
	style = TextStyleWalker.walkTagStyle(tag.getStyle(), newContext, style);

	newContext = TagWalkerUtils.updateContext(style, newContext);

	newContext = TextTagWalker.textTransformStyle(tag.getStyle(), newContext);
	// List-style properties run after the type attribute, so a CSS list-style-type replaces the
	// type the attribute chose. The false flag means any list created here is not marked as an
	// item.
	newContext = listStyle(tag.getStyle(), newContext, resources, false);

	if (tag.getChildren().size() > 0)
	{
	    childrenResult = childrenResult.concat
		(TextTagWalker.walk(tag.getChildren(), newContext, resources));

	    childrenResult = TagWalkerUtils.map(style, childrenResult, true);
	}

	return childrenResult;
    }

    private static TextContext setULTextContext(Context context, ListType type)
    {
	// Other text-context fields are kept and only the list is replaced. Nesting comes from the
	// enclosing list: if that list is at level 2, the new one gets level 3.
	TextContext textContext = context.tryGetTextStyle();

	List newUL = List.create(type, 1, 0, Kind.createUl(), false);

	if (textContext != null)
	{
	    List list = textContext.tryGetList();

	    if (list != null)
	    {
		newUL = newUL.setLevel(list.getLevel()+1);
	    }

	    textContext = textContext.setList(newUL);
	}
	else
	{
	    // With no text context at all, a new one holds just this list and keeps the level passed
	    // to List.create.
	    textContext = TextContext.create(null, null, null, newUL, 0, null, null);
	}


	return textContext;
    }


    private static TextContext setOLTextContext(Context context, ListType type)
    {
	// Same as setULTextContext, except the list gets the Ol kind and the type the caller passes
	// (number from walkOLTag).
	TextContext textContext = context.tryGetTextStyle();

	List newOL = List.create(type, 1, 0, Kind.createOl(), false);

	if (textContext != null)
	{
	    List list = textContext.tryGetList();

	    if (list != null)
	    {
		newOL = newOL.setLevel(list.getLevel()+1);
	    }

	    textContext = textContext.setList(newOL);
	}
	else
	{
	    textContext = TextContext.create(null, null, null, newOL, 0, null, null);
	}

	return textContext;
    }

    private static SimplifiedHTMLTextStyle walkULAttrs(SimplifiedHTMLTextStyle style, String name, String value)
    {
	// Only dir=rtl or dir=ltr changes the style; other dir values leave the direction as it was.
	if (name.equals("dir"))
	{
	    if (value.equals("rtl"))
	    {
		style = style.setDirection(RSDirection.createRightToLeft());
	    }
	    else if (value.equals("ltr"))
	    {
		style = style.setDirection(RSDirection.createLeftToRight());
	    }
	}
	else if (name.equals("compact"))
	{
            // accepted but ignored
	}
	else
	{
            // unknown attributes are ignored
	}


	return style;
    }


    private static Context setULType(Context context, String value)
    {
	// An unrecognised or missing-style value gives disc, the default unordered marker.
	ListType typeOrNull = tryGetType(value);

	if (typeOrNull == null)
	{
	    typeOrNull = ListType.createDisc();
	}

	context = setType(context, typeOrNull, false);

	return context;
    }

    private static Context setOLType(Context context, String value)
    {
	// An unrecognised value gives number, the default ordered marker.
	ListType typeOrNull = tryGetType(value);

	if (typeOrNull == null)
	{
	    typeOrNull = ListType.createNumber();
	}

	context = setType(context, typeOrNull, false);

	return context;
    }


    private static ListType tryGetType(String value)
    {

	// Matching is exact and case-sensitive. HTML single-letter codes and CSS keywords map to the
	// same types, and null means "unknown" so each caller picks its own default.
	ListType type = null;

	if (value.equals("1") || value.equals("decimal"))
	{
	    type = ListType.createNumber();
	}
	else if (value.equals("a") || value.equals("lower-alpha"))
	{
	    type = ListType.createLowerAlpha();
	}
	else if (value.equals("A") || value.equals("upper-alpha"))
	{
	    type = ListType.createUpperAlpha();
	}
	else if (value.equals("i") || value.equals("lower-roman"))
	{
	    type = ListType.createLowerRoman();
	}
	else if (value.equals("I") || value.equals("upper-roman"))
	{
	    type = ListType.createUpperRoman();
	}
	else if (value.equals("circle"))
	{
	    type = ListType.createCircle();
	}
	else if (value.equals("square"))
	{
	    type = ListType.createSquare();
	}
	else if (value.equals("disc"))
	{
	    type = ListType.createDisc();
	}


	return type;
    }


    // =========================================================================
    // OL
    // -------------------------------------------------------------------------

    public static SimplifiedHTMLNode walkOLTag(Tag tag, Context context, Resources resources)
    {
	// Ordered-list counterpart of walkULTag, with a number list as the default. It also handles
	// the start attribute, and it keeps the case of the type value.
	SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
	SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

	Context newContext = context;
	newContext = newContext.setTextStyle(setOLTextContext(context, ListType.createNumber()));

	for (int i=0; (i < tag.getAttrs().size()); i++)
	{
	    Attr elem = tag.getAttrs().get(i);

	    String name  = elem.getName().toLowerCase();
	    // The value keeps its case here, so type="A" gives upper-alpha and type="a" gives
	    // lower-alpha; the other attributes are lowercased when passed on.
	    String value = elem.getValue();

	    if (name.equals("type"))
	    {
		newContext = setOLType(newContext, value);
	    }
	    else if (name.equals("start"))
	    {
		// start only moves the counter of the list already in the context; it is applied in
		// attribute order with type.
		newContext = newContext.setTextStyle(setOLStart(newContext, value));
	    }
	    else
	    {
		style = walkOLAttrs(style, name, value.toLowerCase());
	    }
	}


	style = TextStyleWalker.walkTagStyle(tag.getStyle(), newContext, style);

	newContext = TagWalkerUtils.updateContext(style, newContext);

	newContext = TextTagWalker.textTransformStyle(tag.getStyle(), newContext);
	newContext = listStyle(tag.getStyle(), newContext, resources, false);

	if (tag.getChildren().size() > 0)
	{
	    childrenResult = childrenResult.concat
		(TextTagWalker.walk(tag.getChildren(), newContext, resources));

	    childrenResult = TagWalkerUtils.map(style, childrenResult, true);
	}

	return childrenResult;
    }


    private static SimplifiedHTMLTextStyle walkOLAttrs(SimplifiedHTMLTextStyle style, String name, String value)
    {
	// Same dir handling as for UL; nothing else on an OL changes the style.
	if (name.equals("dir"))
	{
	    if (value.equals("rtl"))
	    {
		style = style.setDirection(RSDirection.createRightToLeft());
	    }
	    else if (value.equals("ltr"))
	    {
		style = style.setDirection(RSDirection.createLeftToRight());
	    }
	}


	return style;
    }


    private static TextContext setOLStart(Context context, String startStr)
    {
	TextContext textContext = context.tryGetTextStyle();

	// The counter stores start minus one because incCurrent adds one before an item is numbered.
	// For example, start="5" stores 4 and the first item shows 5; a non-numeric start parses as 1
	// and stores 0.
	int start = strToInt(startStr) - 1;

	if (textContext != null)
	{
	    List list = textContext.tryGetList();

	    // If a text context exists but has no list, it comes back unchanged and start is lost.
	    if (list != null)
	    {
		list = list.setCurrent(start);
		textContext = textContext.setList(list);
	    }
	}
	else
	{
	    List list = List.create(ListType.createNumber(), 1, start, Kind.createOl(), false);

	    textContext = TextContext.create(null, null, null, list, 0, null, null);
	}

	return textContext;
    }


    private static int strToInt(String startStr)
    {
	// Parses a decimal integer and falls back to 1 when the parse fails: "7" gives 7, "x" gives 1.
	int start = 1;
	try
	{
	    start = Integer.parseInt(startStr);
	}
	catch (NumberFormatException e)
	{
	    // not a number, fall back to 1
	    start = 1;
	}
	return start;
    }


    // =========================================================================
    // LI
    // -------------------------------------------------------------------------

    private static TextContext setLITextContext(Context context, ListType type)
    {
	// Marks the context as inside a list item. An enclosing list keeps its type, level and counter
	// and only gains the item flag; an orphan LI gets its own list of the given type with the Ul
	// kind.
	TextContext textContext = context.tryGetTextStyle();

	if (textContext != null)
	{
	    List list = textContext.tryGetList();

	    if (list == null)
	    {
		list = List.create(type, 0, 0, Kind.createUl(), true);
	    }
	    else
	    {
		list = list.setLi(true);
	    }

	    textContext = textContext.setList(list);
	}
	else
	{
	    List list = List.create(type, 0, 0, Kind.createUl(), true);

	    textContext = TextContext.create(null, null, null, list, 0, null, null);
	}

	return textContext;
    }


    public static SimplifiedHTMLNode walkLITag(Tag tag, Context context, Resources resources)
    {
	// Walks an LI: it flags the list as an item, applies the type and value attributes, then CSS
	// and list-style properties with the item flag. It then emits a marker element followed by the
	// children.
	SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
	SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

	Context newContext = context;

	newContext = newContext.setTextStyle(setLITextContext(newContext, ListType.createDisc()));

	for (int i=0; (i < tag.getAttrs().size()); i++)
	{
	    Attr elem = tag.getAttrs().get(i);

	    String name  = elem.getName().toLowerCase();
	    String value = elem.getValue();

	    if (name.equals("type"))
	    {
		// Item-level type overrides the list's marker type for this item's context only; the
		// parent's context is not touched.
		newContext = setLIType(newContext, value);
	    }
	    else if (name.equals("value"))
	    {
		// value sets the counter directly, with no minus-one shift, because the marker for this
		// item is built from it right away.
		newContext = setLIValue(newContext, value);
	    }
	    else
	    {
		style = walkLIAttrs(style, name, value.toLowerCase());
	    }
	}

	style = TextStyleWalker.walkTagStyle(tag.getStyle(), newContext, style);

	newContext = TagWalkerUtils.updateContext(style, newContext);

	newContext = TextTagWalker.textTransformStyle(tag.getStyle(), newContext);    
	newContext = listStyle(tag.getStyle(), newContext, resources, true);

	if (tag.getChildren().size() > 0)
	{
	    // The marker reads the counter from newContext as it stands, so any advance through
	    // incCurrent must already be in the context passed in.
	    childrenResult = insert(newContext, childrenResult, style);

	    childrenResult = childrenResult.concat
		(TextTagWalker.walk(tag.getChildren(), newContext, resources));

	    childrenResult = TagWalkerUtils.map(style, childrenResult, true);
	}

	return childrenResult;

    }


    private static SimplifiedHTMLNode insert(Context context, SimplifiedHTMLNode node, SimplifiedHTMLTextStyle style)
    {
	// The marker is a single text element, styled like the item, placed ahead of the walked
	// children.
	SimplifiedHTMLTextElems textElems = getCaption(context);
	SimplifiedHTMLText text = SimplifiedHTMLText.create(style, textElems);

	node = node.add(SimplifiedHTMLElem.createText(text));

	return node;
    }

    private static SimplifiedHTMLTextElems getCaption(Context context)
    {
	SimplifiedHTMLTextElems textElems = SimplifiedHTMLTextElems.EMPTY;

	// With a list in scope the caption is level tabs, then the marker, then a non-breaking space.
	// For example, level 2, number type and counter 3 give tab, tab, "3.", nbsp. Without a list
	// only a bare disc is emitted, with no tabs or space.
	TextContext textContext = context.tryGetTextStyle();

	if (textContext != null)
	{
	    List list = textContext.tryGetList();

	    if (list != null)
	    {
		int level = list.getLevel();
		ListType type = list.getListType();
		int current = list.getCurrent();

		textElems = insertTab(textElems, level);
		textElems = textElems.add(ListTagWalker.getPoint(type, current));
		textElems = textElems.add(SimplifiedHTMLTextElem.createNbsp());
	    }
	    else
	    {
		textElems = textElems.add(SimplifiedHTMLTextElem.createCaption(ListTagWalker.disc));
	    }
	}
	else
	{
	    textElems = textElems.add(SimplifiedHTMLTextElem.createCaption(ListTagWalker.disc));
	}


	return textElems;
    }


    private static SimplifiedHTMLTextElems insertTab(SimplifiedHTMLTextElems textElems, int level)
    {
	// A level of zero or less adds no tabs.
	for (int i=0; i < level; i++)
	{
	    textElems = textElems.add(SimplifiedHTMLTextElem.createTab());
	}

	return textElems;
    }


    private static SimplifiedHTMLTextElem getPoint(ListType type, int current)
    {
	SimplifiedHTMLTextElem elem;

	// Numbered types append a period, so counter 3 gives "3."; the alpha and roman texts come from
	// NumberConverter, and the upper variants simply uppercase that text. None gives an empty
	// caption, and any type not listed here raises Err.errM.
	if (type.isNumber())
	{
	    elem = SimplifiedHTMLTextElem.createCaption(Integer.toString(current) + ".");
	}
	else if (type.isLowerAlpha())
	{
	    elem = SimplifiedHTMLTextElem.createCaption(NumberConverter.convertToAlpha(current) + ".");
	}
	else if (type.isUpperAlpha())
	{
	    elem = SimplifiedHTMLTextElem.createCaption(NumberConverter.convertToAlpha(current).toUpperCase() + ".");
	}
	else if (type.isLowerRoman())
	{
	    elem = SimplifiedHTMLTextElem.createCaption(NumberConverter.convertToRoman(current) + ".");
	}
	else if (type.isUpperRoman())
	{
	    elem = SimplifiedHTMLTextElem.createCaption(NumberConverter.convertToRoman(current).toUpperCase() + ".");
	}
	else if (type.isCircle())
	{
	    elem = SimplifiedHTMLTextElem.createCaption(circle);
	}
	else if (type.isSquare())
	{
	    elem = SimplifiedHTMLTextElem.createCaption(square);
	}
	else if (type.isDisc())
	{
	    elem = SimplifiedHTMLTextElem.createCaption(disc);
	}
	else if (type.isImage())
	{
	    elem = SimplifiedHTMLTextElem.createImage(type.asImage());
	}
	else if (type.isNone())
	{
	    elem = SimplifiedHTMLTextElem.createCaption("");
	}
	else
	{
	    throw Err.errM(type);
	}

	return elem;
    }


    private static Context setLIType(Context context, String value)
    {
	// A known type value sets that type. An unknown one re-applies the list's current type (or
	// disc when there is no list), so type="x" inside a square list stays square.
	ListType typeOrNull = tryGetType(value);

	if (typeOrNull != null)
	{
	    context = setType(context, typeOrNull, true);
	}
	else
	{
	    TextContext textContext = context.tryGetTextStyle();

	    if (textContext != null)
	    {
		List list = textContext.tryGetList();

		if (list != null)
		{
		    typeOrNull = list.getListType();
		}
		else
		{
		    typeOrNull = ListType.createDisc();
		}
	    }
	    else
	    {
		typeOrNull = ListType.createDisc();
	    }

	    context = setType(context, typeOrNull, true);
	}

	return context;
    }


    private static Context setType(Context context, ListType type, boolean li)
    {
	// An existing list keeps its level, counter and kind and only changes type. A new list is
	// created with the Ul kind whatever the enclosing tag, and the li flag the caller passed.
	TextContext textContext = context.tryGetTextStyle();

	if (textContext != null)
	{
	    List list = textContext.tryGetList();

	    if (list != null)
	    {
		list = list.setListType(type);
	    }
	    else
	    {
		list = List.create(type, 1, 0, Kind.createUl(), li);
	    }

	    textContext = textContext.setList(list);
	}
	else
	{
	    List list = List.create(type, 1, 0, Kind.createUl(), li);

	    textContext = TextContext.create(null, null, null, list, 0, null, null);
	}

	// The text context is written back on every path, so the caller always gets a context with a
	// list.
	context = context.setTextStyle(textContext);

	return context;
    }


    private static Context setLIValue(Context context, String value)
    {
	// Non-numeric values count as 1. Unlike setOLStart, the number is stored as is, since it is
	// this item's own number.
	int number = strToInt(value);
	TextContext textContext = context.tryGetTextStyle();

	if (textContext != null)
	{
	    List list = textContext.tryGetList();

	    if (list != null)
	    {
		list = list.setCurrent(number);
	    }
	    else
	    {
		list = List.create(ListType.createDisc(), 1, number, Kind.createUl(), true);
	    }

	    textContext = textContext.setList(list);
	}
	else
	{
	    List list = List.create(ListType.createDisc(), 1, number, Kind.createUl(), true);

	    textContext = TextContext.create(null, null, null, list, 0, null, null);
	}

	context = context.setTextStyle(textContext);

	return context;
    }


    private static SimplifiedHTMLTextStyle walkLIAttrs(SimplifiedHTMLTextStyle style, String name, String value)
    {
	// Only dir is honoured on an LI; every other attribute is ignored.
	if (name.equals("dir"))
	{
	    if (value.equals("rtl"))
	    {
		style = style.setDirection(RSDirection.createRightToLeft());
	    }
	    else if (value.equals("ltr"))
	    {
		style = style.setDirection(RSDirection.createLeftToRight());
	    }
	}

	return style;
    }

    // =========================================================================
    // LI
    // -------------------------------------------------------------------------

    public static Context incCurrent(Context context, Attrs attr)
    {
	// Public hook to advance the counter before the next item. A value attribute sets the counter
	// exactly; otherwise it goes up by one, so 4 becomes 5, while value="10" gives 10. Without a
	// text context or list the context comes back unchanged.
	TextContext textContext = context.tryGetTextStyle();

	if (textContext != null)
	{
	    List list = textContext.tryGetList();

	    if (list != null)
	    {
		int current;

		Integer valueOrNull = tryGetValue(attr);
		if (valueOrNull != null)
		{
		    current = valueOrNull.intValue();
		}
		else
		{
		    current = list.getCurrent() + 1;
		}

		list = list.setCurrent(current);

		textContext = textContext.setList(list);
		context = context.setTextStyle(textContext);
	    }
	}

	return context;
    }


    private static Integer tryGetValue(Attrs attr)
    {
	// Null means no value attribute. If the attribute appears more than once the last one wins,
	// and non-numeric text counts as 1.
	Integer result = null;

	for (int i=0; (i < attr.size()); i++)
	{
	    Attr elem = attr.get(i);

	    String name  = elem.getName().toLowerCase();
	    String value = elem.getValue().toLowerCase();

	    if (name.equals("value"))
	    {
		result = new Integer(strToInt(value));
	    }
	}

	return result;
    }

    // =========================================================================
    // style
    // -------------------------------------------------------------------------

    public static boolean isList(Context context)
    {
	// True only inside a UL/OL scope but outside an LI, that is, when a list is present and its
	// item flag is off.
	TextContext textContext = context.tryGetTextStyle();

	if (textContext != null)
	{
	    List list = textContext.tryGetList();

	    if (list != null)
	    {
		return !list.getLi();
	    }
	}

	return false;
    }



    public static boolean isDefinition(Context context)
    {
	// True when the text context's definition level is above zero, which the DL family sets
	// through createDefinition and levelIncDec.
	TextContext textContext = context.tryGetTextStyle();

	if (textContext != null)
	{
	    int level = textContext.getLevel();

	    if (level > 0)
	    {
		return true;
	    }
	}

	return false;
    }


    public static boolean isListItem(Context context)
    {
	// True when the list in scope carries the item flag set by the LI walker or by setType and
	// setLIValue.
	TextContext textContext = context.tryGetTextStyle();

	if (textContext != null)
	{
	    List list = textContext.tryGetList();

	    if (list != null)
	    {
		return list.getLi();
	    }
	}

	return false;
    }



    private static Context listStyle(StyleDeclaration style, Context context, Resources resources, boolean li)
    {
	// Properties run in declaration order, so a later list-style property overrides an earlier
	// one.
	for (int i=0; (i < style.size()); i++)
	{
	    Property property = style.get(i);

	    context = listProperty(context, property, resources, li);
	}

	return context;
    }


    private static Context listProperty(Context context, Property property, Resources resources, boolean li)
    {
	// Property names are compared exactly; any other property leaves the context unchanged here.
	String name = property.getName();
	PropertyValues values = property.getValues();

	if (name.equals("list-style-position"))
	{
	    context = listStylePosition(context, values);

	}
	else if (name.equals("list-style-image"))
	{
	    context = listStyleImage(context, values, resources, li);

	}
	else if (name.equals("list-style-type"))
	{
	    context = listStyleType(context, values, li);

	}
	else if (name.equals("list-style"))
	{
	    context = listStyleAll(context, values, resources, li);

	}

	return context;
    }


    private static Context listStyleAll(Context context, PropertyValues values, Resources resources, boolean li)
    {
	// Set once a URL has been applied, so that later keywords in the same shorthand cannot replace
	// the image marker.
	boolean image = false;

	for (int i=0; (i < values.size()); i++)
	{
	    PropertyValue propertyValue = values.get(i);

	    if (propertyValue.isStr())
	    {
		String value = propertyValue.asStr().toLowerCase();

		// Position keywords are routed apart so they are not taken as marker types.
		if (value.equals("outside") || value.equals("inside"))
		{
		    context = listStylePositionValue(context, value);
		}
		else
		{
		    if (!image)
		    {
			if (!value.equals("none"))
			{
			    // Both branches make the same calls. The image step only reacts to "none", and the
			    // type step sets the marker: "square" gives square, "none" gives None, and an
			    // unrecognised word such as "inherit" ends up as disc.
			    context = listStyleImageValue(context, resources, value, li);
			    context = listStyleTypeValue(context, value, li);
			}
			else
			{
			    context = listStyleImageValue(context, resources, value, li);
			    context = listStyleTypeValue(context, value, li);
			}
		    }
		}
	    }
	    else if (propertyValue.isLen() || propertyValue.isCol())
	    {
		// ignored
	    }
	    else if (propertyValue.isUrl())
	    {
		String value = propertyValue.asUrl();
		// The URL is looked up in the resources; see setTypeFromStyle. Ordering matters: "square
		// url(a)" ends with the image, and "url(a) square" keeps the image too.
		context = setTypeFromStyle(context, value, resources);
		image = true;
	    }
	    else
	    {
		// Value kinds other than string, length, colour or URL raise Err.errM.
		throw Err.errM(propertyValue);
	    }
	}

	return context;
    }


    private static Context listStylePosition(Context context, PropertyValues values)
    {
	// Only string values reach listStylePositionValue; length, colour and URL values are skipped
	// and any other kind raises Err.errM.
	for (int i=0; (i < values.size()); i++)
	{
	    PropertyValue propertyValue = values.get(i);

	    if (propertyValue.isStr())
	    {
		String value = propertyValue.asStr().toLowerCase();
		context = listStylePositionValue(context, value);
	    }
	    else if (propertyValue.isLen() || propertyValue.isCol() || propertyValue.isUrl())
	    {
		// ignored
	    }
	    else
	    {
		throw Err.errM(propertyValue);
	    }
	}

	return context;
    }


    // list position values are accepted but have no effect
    private static Context listStylePositionValue(Context context, String value)
    {
	if (value.equals("inherit"))
	{
	}
	else if (value.equals("outside"))
	{
	}
	else if (value.equals("inside"))
	{
	}

	return context;
    }


    private static Context listStyleType(Context context, PropertyValues values, boolean li)
    {
	// Each string value is applied in turn, so with several values the last one decides the
	// marker.
	for (int i=0; (i < values.size()); i++)
	{
	    PropertyValue propertyValue = values.get(i);

	    if (propertyValue.isStr())
	    {
		String value = propertyValue.asStr().toLowerCase();
		context = listStyleTypeValue(context, value, li);
	    }
	    else if (propertyValue.isLen() || propertyValue.isCol() || propertyValue.isUrl())
	    {
		// ignored
	    }
	    else
	    {
		throw Err.errM(propertyValue);
	    }
	}

	return context;
    }


    private static Context listStyleTypeValue(Context context, String value, boolean li)
    {
	// Known keywords map to their type, "none" gives None, and anything else, such as "inherit" or
	// "georgian", gives disc.
	ListType typeOrNull = tryGetType(value);

	if (typeOrNull != null)
	{
	    context = setType(context, typeOrNull, li);
	}
	else if (value.equals("none"))
	{
	    context = setType(context, ListType.createNone(), li);
	}
	else
	{
	    context = setType(context, ListType.createDisc(), li);
	}

	return context;
    }


    private static Context listStyleImage(Context context, PropertyValues values, Resources resources, boolean li)
    {
	// Strings go through the keyword handling, and URLs resolve to an image marker. Lengths and
	// colours are skipped, and other kinds raise Err.errM.
	for (int i=0; (i < values.size()); i++)
	{
	    PropertyValue propertyValue = values.get(i);
	    if (propertyValue.isStr())
	    {
		String value = propertyValue.asStr();
		context = listStyleImageValue(context, resources, value, li);
	    }
	    else if (propertyValue.isLen() || propertyValue.isCol())
	    {
		// ignored
	    }
	    else if (propertyValue.isUrl())
	    {
		String value = propertyValue.asUrl();
		context = setTypeFromStyle(context, value, resources);
	    }
	    else
	    {
		throw Err.errM(propertyValue);
	    }
	}

	return context;
    }


    private static Context listStyleImageValue(Context context, Resources resources, String value, boolean li)
    {
	// Only "none", in any case, changes anything, by setting the None type; "inherit" and other
	// strings leave the context as it was.
	if (value.toLowerCase().equals("inherit"))
	{
	    // ignored
	}
	else if (value.toLowerCase().equals("none"))
	{
	    context = setType(context, ListType.createNone(), li);
	}

	return context;
    }

    private static Context setTypeFromStyle(Context context, String url, Resources resources)
    {
	// A URL found in the resources becomes an image marker, and a missing resource falls back to
	// disc. Without a text context or list nothing changes, so an image cannot start a list on its
	// own.
	TextContext textContext = context.tryGetTextStyle();

	if (textContext != null)
	{
	    List list = textContext.tryGetList();

	    if (list != null)
	    {
		Resource resource = resources.tryGet(url);

		if (resource != null)
		{
		    RSImage image = resource.getValue();
		    list = list.setListType(ListType.createImage(image));
		}
		else
		{
		    list = list.setListType(ListType.createDisc());
		}

		textContext = textContext.setList(list);
		context = context.setTextStyle(textContext);
	    }
	}

	return context;
    }


    // =========================================================================
    // DL
    // -------------------------------------------------------------------------

    public static SimplifiedHTMLNode walkDLTag(Tag tag, Context context, Resources resources)
    {
	// Walks a DL. It makes sure a definition context exists, honours align, applies CSS and
	// text-transform, and walks the children; it applies no list-style properties.
	SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
	SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

	Context newContext = context;

	// A level-1 text context is created only when none exists. An existing one, for example inside
	// a UL, keeps its level and list unchanged.
	newContext = createDefinition(newContext);

	for (int i=0; (i < tag.getAttrs().size()); i++)
	{
	    Attr elem = tag.getAttrs().get(i);

	    String name  = elem.getName().toLowerCase();
	    String value = elem.getValue().toLowerCase();

	    // align is the only attribute read on DL, DT and DD.
	    if (name.equals("align"))
	    {
		style = setAlign(value, style);
	    }
	}

	style = TextStyleWalker.walkTagStyle(tag.getStyle(), newContext, style);
	newContext = TagWalkerUtils.updateContext(style, newContext);
	newContext = TextTagWalker.textTransformStyle(tag.getStyle(), newContext);


	if (tag.getChildren().size() > 0)
	{
	    childrenResult = childrenResult.concat
		(TextTagWalker.walk(tag.getChildren(), newContext, resources));

	    childrenResult = TagWalkerUtils.map(style, childrenResult, true);
	}

	return childrenResult;
    }


    public static SimplifiedHTMLNode walkDTTag(Tag tag, Context context, Resources resources)
    {
	// Same attribute and CSS handling as walkDLTag, but it places definition indentation ahead of
	// the children.
	SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
	SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

	Context newContext = context;

	newContext = createDefinition(newContext);

	for (int i=0; (i < tag.getAttrs().size()); i++)
	{
	    Attr elem = tag.getAttrs().get(i);

	    String name  = elem.getName().toLowerCase();
	    String value = elem.getValue().toLowerCase();

	    if (name.equals("align"))
	    {
		style = setAlign(value, style);
	    }
	}

	style = TextStyleWalker.walkTagStyle(tag.getStyle(), newContext, style);
	newContext = TagWalkerUtils.updateContext(style, newContext);
	newContext = TextTagWalker.textTransformStyle(tag.getStyle(), newContext);


	if (tag.getChildren().size() > 0)
	{
	    // The tabs come from the incoming context, not newContext. A DT with no text context
	    // therefore gets null and no tabs, even though createDefinition gave newContext level 1.
	    SimplifiedHTMLElem tabsOrNull = tryInsertDefinitionTabs(context, style);

	    if (tabsOrNull != null)
	    {
		childrenResult = childrenResult.add(tabsOrNull);
	    }

	    childrenResult = childrenResult.concat
		(TextTagWalker.walk(tag.getChildren(), newContext, resources));

	    childrenResult = TagWalkerUtils.map(style, childrenResult, true);
	}

	return childrenResult;
    }


    public static SimplifiedHTMLNode walkDDTag(Tag tag, Context context, Resources resources)
    {
	// Mirrors walkDTTag; the indentation depth comes from the context's level, which changeLevel
	// adjusts between DT and DD siblings.
	SimplifiedHTMLNode childrenResult = SimplifiedHTMLNode.EMPTY;
	SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();

	Context newContext = context;

	newContext = createDefinition(newContext);

	for (int i=0; (i < tag.getAttrs().size()); i++)
	{
	    Attr elem = tag.getAttrs().get(i);

	    String name  = elem.getName().toLowerCase();
	    String value = elem.getValue().toLowerCase();

	    if (name.equals("align"))
	    {
		style = setAlign(value, style);
	    }
	}

	style = TextStyleWalker.walkTagStyle(tag.getStyle(), newContext, style);
	newContext = TagWalkerUtils.updateContext(style, newContext);
	newContext = TextTagWalker.textTransformStyle(tag.getStyle(), newContext);


	if (tag.getChildren().size() > 0)
	{
	    // As for DT, the indentation uses the context from before createDefinition ran.
	    SimplifiedHTMLElem tabsOrNull = tryInsertDefinitionTabs(context, style);

	    if (tabsOrNull != null)
	    {
		childrenResult = childrenResult.add(tabsOrNull);
	    }

	    childrenResult = childrenResult.concat
		(TextTagWalker.walk(tag.getChildren(), newContext, resources));

	    childrenResult = TagWalkerUtils.map(style, childrenResult, true);
	}

	return childrenResult;
    }


    private static Context createDefinition(Context context)
    {
	// An existing text context is left exactly as it is; only a missing one is created at level 1.
	TextContext textContext = context.tryGetTextStyle();

	if (textContext == null)
	{
	    textContext = TextContext.create(null, null, null, null, 1, null, null);
	    context = context.setTextStyle(textContext);
	}

	return context;
    }


    private static SimplifiedHTMLTextStyle setAlign(String align, SimplifiedHTMLTextStyle style)
    {
	// Only left, center and right are mapped; any other value, such as justify, leaves the
	// alignment untouched.
	if (align.equals("left"))
	{
	    style = style.setAlign(RSTextAlign.createLeft());
	}
	else if (align.equals("center"))
	{
	    style = style.setAlign(RSTextAlign.createCenter());
	}
	else if (align.equals("right"))
	{
	    style = style.setAlign(RSTextAlign.createRight());
	}


	return style;
    }


    private static Context levelIncDec(Context context, boolean plus)
    {
	// Steps the definition level by one, so 2 becomes 3 when going up or 1 when going down, with
	// no floor at zero. A missing text context becomes level 1 in either direction.
	TextContext textContext = context.tryGetTextStyle();

	if (textContext != null)
	{
	    int level = textContext.getLevel();

	    if (plus)
	    {
		textContext = textContext.setLevel(level + 1);
	    }
	    else
	    {
		textContext = textContext.setLevel(level - 1);
	    }

	}
	else
	{
	    textContext = TextContext.create(null, null, null, null, 1, null, null);
	}

	context = context.setTextStyle(textContext);

	return context;
    }


    public static Context changeLevel(Context context, Node node, String tag)
    {
	// Remarks and text nodes never change the level; only tag nodes can.
	if (node.isRemark() || node.isText())
	{
	}
	else if (node.isTag())
	{
	    // Tag names are compared case-sensitively against upper-case "DT" and "DD".
	    String nodeName = node.asTag().getName();

	    if (!nodeName.equals("DT"))
	    {
		// A non-DT node followed by a "DT" tag lowers the level by one.
		if (tag.equals("DT"))
		{
		    context = levelIncDec(context, false);
		}
	    }
	    else if (!nodeName.equals("DD"))
	    {
		// This branch is reached only when the node is DT, so its DD test always passes: a DT node
		// followed by a "DD" tag raises the level by one.
		if (tag.equals("DD"))
		{
		    context = levelIncDec(context, true);
		}
	    }
	}
	else
	{
	    // Node kinds other than remark, text or tag raise Err.errM.
	    throw Err.errM(node);
	}

	return context;
    }


    public static boolean isNestedDL(Context context)
    {
	// Uses the same test as isDefinition: a definition level above zero.
	TextContext textContext = context.tryGetTextStyle();

	if (textContext != null)
	{
	    if (textContext.getLevel() > 0)
	    {
		return true;
	    }
	}

	return false;
    }


    public static int getLevel(Context context)
    {
	// Returns 0 when there is no text context.
	int level = 0;

	TextContext textContext = context.tryGetTextStyle();

	if (textContext != null)
	{
	    level = textContext.getLevel();
	}

	return level;
    }



    public static SimplifiedHTMLElem tryInsertDefinitionTabs(Context context, SimplifiedHTMLTextStyle style)
    {
	// For level n above zero it returns one text element holding n-1 tabs, so level 3 gives 2 tabs
	// and level 1 gives an element with no tabs. A level of zero or less, or no text context,
	// returns null.
	TextContext textContext = context.tryGetTextStyle();

	if (textContext != null)
	{
	    SimplifiedHTMLTextElems textElems = SimplifiedHTMLTextElems.EMPTY;
	    int level = textContext.getLevel();

	    if (level > 0)
	    {
		for (int i=0; i < level-1; i++)
		{
		    textElems = textElems.add(SimplifiedHTMLTextElem.createTab());
		}

		return SimplifiedHTMLElem.createText
		    (SimplifiedHTMLText.create(style, textElems));
	    }
	}

	return null;
    }

}
