/*
 * Converts a parsed HTML table tag, or a lone row, into a SimplifiedHTMLTable made of a table
 * style, column groups and rows of cells. walkTable is the entry point. It folds the tag's inline
 * style into the Context and reads table attributes and CSS. It then walks the children: TR and
 * TBODY rows form the body, THEAD rows go in front and TFOOT rows go at the end. Each cell's style
 * is built from its own attributes and CSS, with gaps filled from the enclosing section's style,
 * and its content goes to TextTagWalker with a Context carrying the cell's alignment and table
 * style. Every setter result is reassigned, so styles and contexts are passed along as values
 * rather than shared.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.convertschema.Attr;
import lorvotec.convertschema.Attrs;
import lorvotec.convertschema.Node;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Resources;
import lorvotec.convertschema.Tag;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.Context;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.TableBegin;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.TableContext;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.TextContext;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLCol;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLColGroup;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLColGroups;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLColStyle;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLCols;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLElem;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLNode;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTable;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableCell;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableCellStyle;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableRow;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableRows;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableStyle;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextStyle;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedTableBorderCSS;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedTableBorderCSSStyle;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSVAlign;

import ocean.common.Err;

public class TableTagWalker {

	/**
	 * Builds the outer table's style in three passes: attributes, then TableCSSHelper on top of
	 * them, then any field still null (bgcolor, border, alignment, indent) is taken from the table
	 * style already held in the context.
	 */
	private static SimplifiedHTMLTableStyle getTableStyle(Tag tag, Context c, Resources resources) {
		Attrs tab = tag.getAttrs();
		int size = tab.size();
		SimplifiedHTMLTableStyle vTableStyle = SimplifiedHTMLTableStyle.create(null, null, null, null, null);
		for (int i = 0; i < size; i++) {
			String name = tab.get(i).getName().toLowerCase();
			String value = tab.get(i).getValue().toLowerCase();
			vTableStyle = trySetTableStyle(vTableStyle, name, value);
			// A null result restarts from an empty style, so anything gathered from earlier
			// attributes is dropped at that point.
			if (vTableStyle == null) {
				vTableStyle = SimplifiedHTMLTableStyle.create(null, null, null, null, null);
			}
		}
		// Runs after the attribute loop, so it receives the attribute-derived values and whatever
		// it sets replaces them.
		vTableStyle = TableCSSHelper.setTableCSS(vTableStyle, tag);

		vTableStyle = mapTableStyle(vTableStyle, c);
		return vTableStyle;
	}

	/**
	 * Same attribute and CSS passes as above, but inheritance comes from the parent style vs; rows
	 * and sections use this, so settings cascade table to section to row.
	 */
	private static SimplifiedHTMLTableStyle getTableStyle(Tag tag, SimplifiedHTMLTableStyle vs) {
		Attrs tab = tag.getAttrs();
		int size = tab.size();
		SimplifiedHTMLTableStyle vTableStyle = SimplifiedHTMLTableStyle.create(null, null, null, null, null);
		for (int i = 0; i < size; i++) {
			String name = tab.get(i).getName().toLowerCase();
			String value = tab.get(i).getValue().toLowerCase();
			vTableStyle = trySetTableStyle(vTableStyle, name, value);
			if (vTableStyle == null) {
				vTableStyle = SimplifiedHTMLTableStyle.create(null, null, null, null, null);
			}
		}
		vTableStyle = TableCSSHelper.setTableCSS(vTableStyle, tag);

		vTableStyle = mapTableStyle(vTableStyle, vs);
		return vTableStyle;
	}

	/**
	 * Fills each null bgcolor, border, alignment and indent from vs; width is not inherited here.
	 * When the own border exists, each of its null color, style and width parts is then taken from
	 * the parent border. Example: a row with width 2pt only, under a table border colored red,
	 * ends with 2pt and red.
	 */
	private static SimplifiedHTMLTableStyle mapTableStyle(SimplifiedHTMLTableStyle vTableStyle,
			SimplifiedHTMLTableStyle vs) {
		if (vTableStyle.tryGetBgColor() == null)
			vTableStyle = vTableStyle.setBgColor(vs.tryGetBgColor());
		if (vTableStyle.tryGetBorder() == null)
			vTableStyle = vTableStyle.setBorder(vs.tryGetBorder());
		if (vTableStyle.tryGetHAlign() == null)
			vTableStyle = vTableStyle.setHAlign(vs.tryGetHAlign());
		if (vTableStyle.tryGetIndent() == null)
			vTableStyle = vTableStyle.setIndent(vs.tryGetIndent());

		SimplifiedTableBorderCSSStyle tborder = vTableStyle.tryGetBorder();
		if (tborder != null) {
			SimplifiedTableBorderCSSStyle border = vs.tryGetBorder();
			if (border != null) {
				if (tborder.tryGetColor() == null)
					tborder = tborder.setColor(border.tryGetColor());
				if (tborder.tryGetStyle() == null)
					tborder = tborder.setStyle(border.tryGetStyle());
				if (tborder.tryGetWidth() == null)
					tborder = tborder.setWidth(border.tryGetWidth());

				vTableStyle = vTableStyle.setBorder(tborder);
			}
		}
		return vTableStyle;
	}

	/**
	 * Same inheritance as the overload above, but the source is the context's TableContext; with
	 * no table context the style is returned unchanged.
	 */
	private static SimplifiedHTMLTableStyle mapTableStyle(SimplifiedHTMLTableStyle vTableStyle, Context c) {
		TableContext ts = c.tryGetTableStyle();
		if (ts != null) {
			if (vTableStyle.tryGetBgColor() == null)
				vTableStyle = vTableStyle.setBgColor(ts.tryGetBgColor());
			if (vTableStyle.tryGetBorder() == null)
				vTableStyle = vTableStyle.setBorder(ts.tryGetBorder());
			if (vTableStyle.tryGetHAlign() == null)
				vTableStyle = vTableStyle.setHAlign(ts.tryGetHAlign());
			if (vTableStyle.tryGetIndent() == null)
				vTableStyle = vTableStyle.setIndent(ts.tryGetIndent());

			SimplifiedTableBorderCSSStyle tborder = vTableStyle.tryGetBorder();
			if (tborder != null) {
				SimplifiedTableBorderCSSStyle border = ts.tryGetBorder();
				if (border != null) {
					if (tborder.tryGetColor() == null)
						tborder = tborder.setColor(border.tryGetColor());
					if (tborder.tryGetStyle() == null)
						tborder = tborder.setStyle(border.tryGetStyle());
					if (tborder.tryGetWidth() == null)
						tborder = tborder.setWidth(border.tryGetWidth());

					vTableStyle = vTableStyle.setBorder(tborder);
				}
			}
		}

		return vTableStyle;
	}

	/**
	 * Applies a single lowercased attribute; names it does not know leave the style as is. Border
	 * color and width both start from the existing border (or an empty one), so bordercolor and
	 * border combine in either order.
	 */
	private static SimplifiedHTMLTableStyle trySetTableStyle(SimplifiedHTMLTableStyle vTableStyle, String name,
			String value) {
		SimplifiedTableBorderCSSStyle border = vTableStyle.tryGetBorder();
		if (border == null)
			border = SimplifiedTableBorderCSSStyle.create(null, null, null);
		if (name.equals("align")) {
			RSHAlign hAlign;
			// Any align value other than left, right or center, including an empty one, falls back
			// to left.
			if (value.equals("left"))
				hAlign = RSHAlign.createLeft();
			else if (value.equals("right"))
				hAlign = RSHAlign.createRight();
			else if (value.equals("center"))
				hAlign = RSHAlign.createCenter();
			else
				hAlign = RSHAlign.createLeft();
			vTableStyle = vTableStyle.setHAlign(hAlign);
		} else if (name.equals("bgcolor"))
			vTableStyle = vTableStyle.setBgColor(SimplifiedHTMLUtils.strToColor(value));
		else if (name.equals("bordercolor")) {
			border = border.setColor(SimplifiedHTMLUtils.strToColor(value));
			vTableStyle = vTableStyle.setBorder(border);
		} else if (name.equals("border"))
			try {
				// The value must be a plain integer and is taken as points: border="3" gives 3pt,
				// while "3px" or "" throws and falls into the catch.
				border = border.setWidth(LengthHelper.createPt(Integer.parseInt(value)));
				vTableStyle = vTableStyle.setBorder(border);
			} catch (NumberFormatException err) {
				// A non-integer border removes the whole border, including any color set by an
				// earlier bordercolor attribute.
				if (vTableStyle != null) {
					vTableStyle = vTableStyle.setBorder(null);
				}
			}
		else if (name.equals("width"))
			vTableStyle = vTableStyle.setWidth(TableTagHelper.tryGetWidth(value));
		return vTableStyle;
	}

	/**
	 * Starts from a border with four empty but non-null sides and folds every attribute in,
	 * lowercased, so "RightToLeft" or "TOP" still match the comparisons below.
	 */
	private static SimplifiedHTMLTableCellStyle getTdThStyle(Tag tag) {
		Attrs tab = tag.getAttrs();
		int size = tab.size();
		SimplifiedHTMLTableCellStyle vTdStyle = SimplifiedHTMLTableCellStyle.create(null, null, null, null, null,
				SimplifiedTableBorderCSS.create(SimplifiedTableBorderCSSStyle.create(null, null, null),
						SimplifiedTableBorderCSSStyle.create(null, null, null),
						SimplifiedTableBorderCSSStyle.create(null, null, null),
						SimplifiedTableBorderCSSStyle.create(null, null, null)),
				null, null);
		for (int i = 0; i < size; i++) {
			String name = tab.get(i).getName().toLowerCase();
			String value = tab.get(i).getValue().toLowerCase();
			vTdStyle = setTableCellStyle(vTdStyle, name, value);
		}

		return vTdStyle;
	}

	/**
	 * Applies one lowercased cell attribute; unknown names leave the style unchanged.
	 */
	private static SimplifiedHTMLTableCellStyle setTableCellStyle(SimplifiedHTMLTableCellStyle vTdStyle, String name,
			String value) {
		SimplifiedTableBorderCSS border = vTdStyle.tryGetBorder();
		// A fresh empty side style on each call, so a bordercolor attribute replaces all four
		// sides with a color-only style rather than merging into earlier side settings.
		SimplifiedTableBorderCSSStyle borderStyle = SimplifiedTableBorderCSSStyle.create(null, null, null);
		if (border == null) {
			border = SimplifiedTableBorderCSS.create(borderStyle, borderStyle, borderStyle, borderStyle);
		}

		if (name.equals("align")) {
			RSHAlign hAlign;
			if (value.equals("left"))
				hAlign = RSHAlign.createLeft();
			else if (value.equals("right"))
				hAlign = RSHAlign.createRight();
			else if (value.equals("center"))
				hAlign = RSHAlign.createCenter();
			else
				hAlign = RSHAlign.createLeft();
			vTdStyle = vTdStyle.setHAlign(hAlign);
		} else if (name.equals("valign")) {
			RSVAlign vAlign;
			// Only top and middle are recognised; every other value, such as baseline or an empty
			// string, becomes bottom.
			if (value.equals("top"))
				vAlign = RSVAlign.createTop();
			else if (value.equals("middle"))
				vAlign = RSVAlign.createMiddle();
			else
				vAlign = RSVAlign.createBottom();
			vTdStyle = vTdStyle.setVAlign(vAlign);
		} else if (name.equals("bgcolor"))
			vTdStyle = vTdStyle.setBgColor(SimplifiedHTMLUtils.strToColor(value));
		else if (name.equals("bordercolor")) {
			borderStyle = borderStyle.setColor(SimplifiedHTMLUtils.strToColor(value));
			border = border.setBottom(borderStyle);
			border = border.setLeft(borderStyle);
			border = border.setRight(borderStyle);
			border = border.setTop(borderStyle);
			vTdStyle = vTdStyle.setBorder(border);
		} else if (name.equals("width"))
			vTdStyle = vTdStyle.setWidth(TableTagHelper.tryGetWidth(value));
		else if (name.equals("direction")) {
			// Left to right unless the value is exactly righttoleft after lowercasing.
			RSDirection dir = RSDirection.createLeftToRight();
			if (value.equals("righttoleft"))
				dir = RSDirection.createRightToLeft();

			vTdStyle = vTdStyle.setDirection(dir);
		} else if (name.equals("colspan"))
			vTdStyle = vTdStyle.setColspan(tryGetNumber(value));
		else if (name.equals("rowspan"))
			vTdStyle = vTdStyle.setRowspan(tryGetNumber(value));

		return vTdStyle;
	}

	/**
	 * Any parse failure yields null instead of an exception: "2" gives 2, while "two" and "" give
	 * null, so a bad colspan or rowspan leaves that field unset.
	 */
	private static Integer tryGetNumber(String number) {
		try {
			return new Integer(number);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Collects body rows in c, while THEAD and TFOOT each keep only the last such section met,
	 * because they are assigned rather than appended. The output order is always head, body, foot
	 * whatever the source order: TFOOT, TR a, THEAD, TR b gives head rows, a, b, foot rows. Other
	 * tags such as COLGROUP add nothing here.
	 */
	private static SimplifiedHTMLTableRows getTableRows(NodeArray children, SimplifiedHTMLTableStyle vTableStyle,
			Context context, Resources resources) {
		SimplifiedHTMLTableRows c = SimplifiedHTMLTableRows.EMPTY;
		SimplifiedHTMLTableRows cFoot = SimplifiedHTMLTableRows.EMPTY;
		SimplifiedHTMLTableRows cHead = SimplifiedHTMLTableRows.EMPTY;
		for (int i = 0; i < children.size(); i++) {
			Node r = children.get(i);
			if (r.isRemark()) {
				r.asRemark();
			} else if (r.isText()) {
				r.asText();
			} else if (r.isTag()) {
				// context is reassigned, so each tag's inline style stays in the context passed to
				// every later sibling as well as to its own rows.
				context = walkTextStyleInTableTag(r.asTag(), context);
				if (r.asTag().getName().toUpperCase().equals("TR")) {
					c = getTableRowsTR(vTableStyle, context, c, r.asTag(), resources);
				} else if (r.asTag().getName().toUpperCase().equals("TBODY")) {
					c = getTableRowsTBODY(vTableStyle, context, c, r.asTag(), resources);
				} else if (r.asTag().getName().toUpperCase().equals("TFOOT")) {
					cFoot = getTableRowsTFOOT(vTableStyle, context, r.asTag(), resources);
				} else if (r.asTag().getName().toUpperCase().equals("THEAD")) {
					cHead = getTableRowsTHEAD(vTableStyle, context, r.asTag(), resources);
				}
			} else {
				// Remarks and text are skipped; any other node kind is treated as an error.
				throw Err.errM(r);
			}
		}
		// Head rows are placed before the body by concatenating the body onto them.
		if (cHead.size() > 0) {
			cHead = cHead.concat(c);
			c = cHead;
		}
		if (cFoot.size() > 0) {
			c = c.concat(cFoot);
		}
		return c;
	}

	/**
	 * Resolves the row's own style against its parent section or table style, then appends one row
	 * built from its cells.
	 */
	private static SimplifiedHTMLTableRows getTableRowsTR(SimplifiedHTMLTableStyle vTableStyle, Context context,
			SimplifiedHTMLTableRows c, Tag r, Resources resources) {
		SimplifiedHTMLTableStyle vs = getTableStyle(r, vTableStyle);
		SimplifiedHTMLTableRow row = getTableSimplifiedHTMLTableRows(r.getChildren(), vs, context, resources);
		c = c.add(row);
		return c;
	}

	/**
	 * Returns the head section's rows on their own; the caller decides where they go.
	 */
	private static SimplifiedHTMLTableRows getTableRowsTHEAD(SimplifiedHTMLTableStyle vTableStyle, Context context,
			Tag r, Resources resources) {
		SimplifiedHTMLTableStyle vs = getTableStyle(r, vTableStyle);
		return getTableSimplifiedHTMLTableRowsTBody(r.getChildren(), vs, context, resources);
	}

	/**
	 * Returns the foot section's rows on their own; the caller places them after the body.
	 */
	private static SimplifiedHTMLTableRows getTableRowsTFOOT(SimplifiedHTMLTableStyle vTableStyle, Context context,
			Tag r, Resources resources) {
		SimplifiedHTMLTableStyle vs = getTableStyle(r, vTableStyle);
		return getTableSimplifiedHTMLTableRowsTBody(r.getChildren(), vs, context, resources);
	}

	/**
	 * Unlike THEAD and TFOOT, body rows are appended to the rows gathered so far, so several TBODY
	 * sections and loose TR tags keep their source order.
	 */
	private static SimplifiedHTMLTableRows getTableRowsTBODY(SimplifiedHTMLTableStyle vTableStyle, Context context,
			SimplifiedHTMLTableRows c, Tag r, Resources resources) {
		SimplifiedHTMLTableStyle vs = getTableStyle(r, vTableStyle);
		c = c.concat(getTableSimplifiedHTMLTableRowsTBody(r.getChildren(), vs, context, resources));
		return c;
	}

	/**
	 * Only TR children produce rows; the context built from each child's style carries on to later
	 * siblings, as in getTableRows.
	 */
	private static SimplifiedHTMLTableRows getTableSimplifiedHTMLTableRowsTBody(NodeArray children,
			SimplifiedHTMLTableStyle vs, Context context, Resources resources) {
		SimplifiedHTMLTableRows c = SimplifiedHTMLTableRows.EMPTY;
		for (int i = 0; i < children.size(); i++) {
			Node r = children.get(i);
			if (r.isRemark()) {
				r.asRemark();
			} else if (r.isText()) {
				r.asText();
			} else if (r.isTag()) {
				context = walkTextStyleInTableTag(r.asTag(), context);
				if (r.asTag().getName().toUpperCase().equals("TR")) {
					c = getTableRowsTR(vs, context, c, r.asTag(), resources);
				}
			} else {
				throw Err.errM(r);
			}
		}
		return c;
	}

	/**
	 * Each TD or TH child becomes one cell; other tags, remarks and text add nothing. Each cell
	 * gets its own childContext derived from the row context, so one cell's style does not affect
	 * the next.
	 */
	private static SimplifiedHTMLTableRow getTableSimplifiedHTMLTableRows(NodeArray children,
			SimplifiedHTMLTableStyle vTableStyle, Context context, Resources resources) {
		SimplifiedHTMLTableCellStyle styleTd = SimplifiedHTMLTableCellStyle.create(null, null, null, null, null,
				SimplifiedTableBorderCSS.create(SimplifiedTableBorderCSSStyle.create(null, null, null),
						SimplifiedTableBorderCSSStyle.create(null, null, null),
						SimplifiedTableBorderCSSStyle.create(null, null, null),
						SimplifiedTableBorderCSSStyle.create(null, null, null)),
				null, null);

		SimplifiedHTMLNode content = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTableRow row = SimplifiedHTMLTableRow.EMPTY;
		SimplifiedHTMLTableCell cell = SimplifiedHTMLTableCell.create(null, null);
		for (int i = 0; i < children.size(); i++) {
			Node r = children.get(i);
			if (r.isRemark()) {

			} else if (r.isText()) {

			} else if (r.isTag()) {
				Context childContext = walkTextStyleInTableTag(r.asTag(), context);
				Tag childrenTag = r.asTag();
				if (childrenTag.getName().toUpperCase().equals("TD")
						|| childrenTag.getName().toUpperCase().equals("TH")) {
					styleTd = getTableSimplifiedHTMLTableRowsTDTHStyle(vTableStyle, childrenTag);
					// The cell's TableContext carries the cell's bgcolor, alignment and width, a
					// zero indent, the row-level border and the inherited text style without
					// border and margin.
					childContext = childContext.setTableStyle(
							TableContext.create(styleTd.tryGetBgColor(), styleTd.tryGetHAlign(),
									LengthHelper.createZero(), vTableStyle.tryGetBorder(),
									styleTd.tryGetWidth(), 
									tryGetTextStyle(childContext)));
					// Cell alignment becomes the text alignment; with no align set, the existing
					// text alignment is kept.
					childContext = childContext
							.setTextStyle(mapRSHAlign(childContext.tryGetTextStyle(), styleTd.tryGetHAlign()));
					// Handled after the alignment step, so a header cell is centered even when it
					// has its own align attribute.
					if (childrenTag.getName().toUpperCase().equals("TH")) {						
						childContext = setContextForTH(childContext);
					}
					content = TextTagWalker.walk(childrenTag.getChildren(), childContext, resources);
					cell = cell.setStyle(styleTd);
					cell = cell.setContent(content);
					row = row.add(cell);
				}
			} else {
				throw Err.errM(r);
			}
		}

		return row;
	}

	/**
	 * Centers the text and gives the table context a new text style with bold set, creating either
	 * context when it is missing.
	 */
	private static Context setContextForTH(Context context) {		
		TextContext textContext = context.tryGetTextStyle();
		if(textContext == null) {
			textContext = TextContext.create(null, null, null, null, 0, RSHAlign.createCenter(), null);
		} else {
			textContext = textContext.setHalign(RSHAlign.createCenter());
		}
		context = context.setTextStyle(textContext);
		
		TableContext tableContext = context.tryGetTableStyle();
		SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle().setBold(Boolean.TRUE);
		if (tableContext == null) {
			tableContext = TableContext.create(null, null, null, null,null, style);
		} else {
			tableContext = tableContext.setTextStyle(style);
		}		
		context = context.setTableStyle(tableContext);
		return context;
	}

	/**
	 * A missing context is created with the given alignment, which may itself be null; an existing
	 * context keeps its alignment when no alignment is given.
	 */
	private static TextContext mapRSHAlign(TextContext contextOrNull, RSHAlign alignOrNull) {
		if (contextOrNull == null) 
			contextOrNull = TextContext.create(null, null, null, null, 0, alignOrNull, null);
		else if (alignOrNull != null) {
			contextOrNull = contextOrNull.setHalign(alignOrNull);
		} 
		return contextOrNull;
	}

	/**
	 * Order matters: attributes first, then TdCSSHelper on top of them, and only then inheritance
	 * from the row style for whatever is still unset.
	 */
	private static SimplifiedHTMLTableCellStyle getTableSimplifiedHTMLTableRowsTDTHStyle(
			SimplifiedHTMLTableStyle vTableStyle, Tag childrenTag) {
		SimplifiedHTMLTableCellStyle styleTd;
		styleTd = getTdThStyle(childrenTag);
		styleTd = TdCSSHelper.setTdThCSS(styleTd, childrenTag);
		styleTd = mapTdThStyle(styleTd, vTableStyle);
		return styleTd;
	}

	/**
	 * Only bgcolor, width and border are inherited from the row style; alignment comes from the
	 * cell alone.
	 */
	private static SimplifiedHTMLTableCellStyle mapTdThStyle(SimplifiedHTMLTableCellStyle styleTd,
			SimplifiedHTMLTableStyle vTableStyle) {
		if (styleTd.tryGetBgColor() == null)
			styleTd = styleTd.setBgColor(vTableStyle.tryGetBgColor());
		if (styleTd.tryGetWidth() == null)
			styleTd = styleTd.setWidth(vTableStyle.tryGetWidth());
		styleTd = mapTdBorderStyle(styleTd, vTableStyle);
		return styleTd;
	}

	/**
	 * option decides the shape. A full table reads its style, rows and column groups. A lone TR is
	 * wrapped in a one-element node list so getTableRows handles it as it would inside a table,
	 * with an empty table style and no column groups. The TD option yields a table with no rows,
	 * and any other option is an error. The result always holds exactly one table element.
	 */
	public static SimplifiedHTMLNode walkTable(Tag tag, Context c, Resources resources, TableBegin option) {
		SimplifiedHTMLTableStyle vTableStyle = SimplifiedHTMLTableStyle.create(null, null, null,
				SimplifiedTableBorderCSSStyle.create(null, null, null), null);
		SimplifiedHTMLNode result = SimplifiedHTMLNode.EMPTY;
		SimplifiedHTMLTableRows rows = SimplifiedHTMLTableRows.EMPTY;
		SimplifiedHTMLColGroups colGroups = SimplifiedHTMLColGroups.EMPTY;
		c = walkTextStyleInTableTag(tag, c);
		
		if(option.isTable()) {
			vTableStyle = getTableStyle(tag, c, resources);
			rows = getTableRows(tag.getChildren(), vTableStyle, c, resources);
			colGroups = getTableColGroups(tag.getChildren());
		} else if(option.isTr() ) {
			NodeArray children = NodeArray.EMPTY;
			Node elem = Node.createTag(tag);
			children = children.add(elem);
			rows = getTableRows(children, vTableStyle, c, resources);
		} else if(option.isTd()) {
			
		}
		else {
			throw Err.errM(option);
		}
		
		result = result.add(SimplifiedHTMLElem.createTable(
				SimplifiedHTMLTable.create(vTableStyle, colGroups, rows)));
		return result;
	}

	/**
	 * Looks only at direct COLGROUP children, matched without regard to case; COL tags outside a
	 * COLGROUP are not collected.
	 */
	private static SimplifiedHTMLColGroups getTableColGroups(NodeArray children) {
		SimplifiedHTMLColGroups colGroups = SimplifiedHTMLColGroups.EMPTY;
		for (int i = 0; i < children.size(); i++) {
			Node n = children.get(i);
			if (n.isRemark() || n.isText()) {
				continue;
			} 
			else if (n.isTag()) {
				if (n.asTag().getName().equalsIgnoreCase("COLGROUP"))
					colGroups = colGroups.add(getTableColGroup(n.asTag()));
			} else
				throw Err.errM(n);
		}
		return colGroups;
	}

	/**
	 * Span defaults to 1 and stays 1 when TableTagHelper cannot read the value. Attribute values
	 * are passed as written, not lowercased.
	 */
	private static SimplifiedHTMLColGroup getTableColGroup(Tag tag) {
		SimplifiedHTMLColStyle style = SimplifiedHTMLColStyle.create(null, null, null, null);
		int span = 1;
		for (int i = 0; i < tag.getAttrs().size(); i++) {
			Attr attr = tag.getAttrs().get(i);
			if(attr.getName().equalsIgnoreCase("width")) {
				style = style.setWidth(TableTagHelper.tryGetWidth(attr.getValue()));
			} else if(attr.getName().equalsIgnoreCase("SPAN")) {
				Integer spanIntegerOrNull = TableTagHelper.tryGetSpan(attr.getValue());
				if(spanIntegerOrNull != null)
					span = spanIntegerOrNull;
			}
		}
		// The group's COL children are read separately, so the group keeps both its own span and
		// width and its list of columns.
		SimplifiedHTMLCols cols = getTableCols(tag.getChildren());
		return SimplifiedHTMLColGroup.create(style, span, cols);
	}

	/**
	 * Collects direct COL children in order, skipping remarks, text and other tags.
	 */
	private static SimplifiedHTMLCols getTableCols(NodeArray children) {
		SimplifiedHTMLCols cols = SimplifiedHTMLCols.EMPTY;
		for (int i = 0; i < children.size(); i++) {
			Node n = children.get(i);
			if (n.isRemark() || n.isText()) {
				continue;
			} else if (n.isTag()) {
				if (n.asTag().getName().equalsIgnoreCase("COL"))
					cols = cols.add(getTableCol(n.asTag()));
			} else
				throw Err.errM(n);
		}
		return cols;
	}

	/**
	 * Same width and span reading as a column group: span is 1 unless a readable SPAN attribute
	 * overrides it.
	 */
	private static SimplifiedHTMLCol getTableCol(Tag tag) {
		SimplifiedHTMLColStyle style = SimplifiedHTMLColStyle.create(null, null, null, null);
		int span = 1;
		for (int i = 0; i < tag.getAttrs().size(); i++) {
			Attr attr = tag.getAttrs().get(i);
			if(attr.getName().equalsIgnoreCase("width")) {
				style = style.setWidth(TableTagHelper.tryGetWidth(attr.getValue()));
			} else if(attr.getName().equalsIgnoreCase("SPAN")) {
				Integer spanIntegerOrNull = TableTagHelper.tryGetSpan(attr.getValue());
				if(spanIntegerOrNull != null)
					span = spanIntegerOrNull;
			}
		}
		return SimplifiedHTMLCol.create(style, span);
	}

	/**
	 * Each side that is null takes the table border; with no border at all, all four sides take
	 * it. A side that is present but empty counts as set and is kept, and the table border may
	 * itself be null.
	 */
	private static SimplifiedHTMLTableCellStyle mapTdBorderStyle(SimplifiedHTMLTableCellStyle styleTd,
			SimplifiedHTMLTableStyle vTableStyle) {
		SimplifiedTableBorderCSS border = styleTd.tryGetBorder();
		if (border != null) {
			SimplifiedTableBorderCSSStyle bs = border.tryGetBottom();
			if (bs == null)
				border = border.setBottom(vTableStyle.tryGetBorder());
			bs = border.tryGetLeft();
			if (bs == null)
				border = border.setLeft(vTableStyle.tryGetBorder());
			bs = border.tryGetRight();
			if (bs == null)
				border = border.setRight(vTableStyle.tryGetBorder());
			bs = border.tryGetTop();
			if (bs == null)
				border = border.setTop(vTableStyle.tryGetBorder());
		} else {
			border = SimplifiedTableBorderCSS.create(vTableStyle.tryGetBorder(), vTableStyle.tryGetBorder(),
					vTableStyle.tryGetBorder(), vTableStyle.tryGetBorder());
		}
		styleTd = styleTd.setBorder(border);
		return styleTd;
	}
	/**
	 * Returns the table context's text style with border and margin cleared, so cell content
	 * carries neither; null when there is no table context or no text style.
	 */
	private static SimplifiedHTMLTextStyle tryGetTextStyle(Context context) {
		TableContext tableContextOrNull = context.tryGetTableStyle();
		if (tableContextOrNull != null) {
			SimplifiedHTMLTextStyle textStyle = tableContextOrNull.tryGetTextStyle();
			if (textStyle != null) {
				textStyle = textStyle.setBorder(null);
				textStyle = textStyle.setMargin(null);
			}
			return textStyle;
		}
		return null;
	}
	
	/**
	 * Parses the tag's inline style against the current context into a fresh style, then merges it
	 * into the context's table text style.
	 */
	private static Context walkTextStyleInTableTag(Tag tag, Context c) {
		SimplifiedHTMLTextStyle style = TextStyleWalker.walkTagStyle(tag.getStyle(), c, TagWalkerUtils.newStyle());
		c = insertStyleToContext(c, style);
		return c;
	}
	
	/**
	 * With a table context, the new style is mapped over the parent text style, or over a new
	 * empty style when there is none. Without one, a TableContext holding only this style is
	 * created.
	 */
	private static Context insertStyleToContext(Context context, SimplifiedHTMLTextStyle style) {
		TableContext tableContext = context.tryGetTableStyle();
		if (tableContext != null) {
			SimplifiedHTMLTextStyle
					parentStyleOrNull = tableContext.tryGetTextStyle();
			if (parentStyleOrNull == null)
				parentStyleOrNull = TagWalkerUtils.newStyle();
			tableContext = tableContext.setTextStyle(TagWalkerUtils.mapStyle(parentStyleOrNull, style));
		} else {
			tableContext = TableContext.create(null, null, null, null, null, style);
		}
		context = context.setTableStyle(tableContext);
		return context;
	}
	
	
}
