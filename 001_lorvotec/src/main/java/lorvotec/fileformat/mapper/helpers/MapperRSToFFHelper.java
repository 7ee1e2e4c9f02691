/*
 * Converts a report-schema document tree back into file-format types, one static overload per
 * type, picked by the static type of the argument. The descent mirrors MapperRSFromFFHelper, but
 * tables, grids and iterations are mapped here by their own overloads. Content inside cells,
 * iterations and headers goes back to MapperRSToFF. Charts are written as the vchart variant by
 * MapperChartToFF, lengths and colours go through MapperBaseToFF, and queries through
 * MapperRSQueryToFF. Some values are written in a fixed shape: every paragraph gets an extra zero
 * margin, fonts never get an old density, and formatting is split into two fields. The class has
 * no fields, so calls share no state.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.base.Length;
import lorvotec.fileformat.types.document.Expr;
import lorvotec.fileformat.types.document.ExprKind;
import lorvotec.fileformat.types.document.ExprWithId;
import lorvotec.fileformat.types.document.FolioSum;
import lorvotec.fileformat.types.document.FolioSumKind;
import lorvotec.fileformat.types.document.FormatExpr;
import lorvotec.fileformat.types.document.Formatting;
import lorvotec.fileformat.types.document.IterRef;
import lorvotec.fileformat.types.document.LocalExpr;
import lorvotec.fileformat.types.document.LocalExprKind;
import lorvotec.fileformat.types.document.NewFolioSum;
import lorvotec.fileformat.types.document.NewLocalExpr;
import lorvotec.fileformat.types.document.NewLocalExprKind;
import lorvotec.fileformat.types.document.RSAnchorData;
import lorvotec.fileformat.types.document.RSBorderLines;
import lorvotec.fileformat.types.document.RSBorderLinesArray;
import lorvotec.fileformat.types.document.RSCell;
import lorvotec.fileformat.types.document.RSCells;
import lorvotec.fileformat.types.document.RSContentElem;
import lorvotec.fileformat.types.document.RSContentElems;
import lorvotec.fileformat.types.document.RSDirection;
import lorvotec.fileformat.types.document.RSFont;
import lorvotec.fileformat.types.document.RSGrid;
import lorvotec.fileformat.types.document.RSGridBorder;
import lorvotec.fileformat.types.document.RSGridColumn;
import lorvotec.fileformat.types.document.RSGridColumns;
import lorvotec.fileformat.types.document.RSGridHeader;
import lorvotec.fileformat.types.document.RSGridPageHeader;
import lorvotec.fileformat.types.document.RSHAlign;
import lorvotec.fileformat.types.document.RSHPosType;
import lorvotec.fileformat.types.document.RSHTabPos;
import lorvotec.fileformat.types.document.RSHTabPosArray;
import lorvotec.fileformat.types.document.RSHeaderFooter;
import lorvotec.fileformat.types.document.RSIter;
import lorvotec.fileformat.types.document.RSIterHeaders;
import lorvotec.fileformat.types.document.RSLineSpacing;
import lorvotec.fileformat.types.document.RSMargin;
import lorvotec.fileformat.types.document.RSPageHeader;
import lorvotec.fileformat.types.document.RSPageHeaderFooter;
import lorvotec.fileformat.types.document.RSPar;
import lorvotec.fileformat.types.document.RSParBorder;
import lorvotec.fileformat.types.document.RSParElem;
import lorvotec.fileformat.types.document.RSParElemKind;
import lorvotec.fileformat.types.document.RSParElems;
import lorvotec.fileformat.types.document.RSTable;
import lorvotec.fileformat.types.document.RSTableCell;
import lorvotec.fileformat.types.document.RSTableCells;
import lorvotec.fileformat.types.document.RSTableCol;
import lorvotec.fileformat.types.document.RSTableCols;
import lorvotec.fileformat.types.document.RSTableRow;
import lorvotec.fileformat.types.document.RSTableRows;
import lorvotec.fileformat.types.document.RSTextAlign;
import lorvotec.fileformat.types.document.RSTextIndent;
import lorvotec.fileformat.types.document.RSVAlign;
import lorvotec.fileformat.types.document.RSVChartLabel;
import lorvotec.fileformat.types.document.RSVChartSerie;
import lorvotec.fileformat.types.document.RSVChartSerieColor;
import lorvotec.fileformat.types.document.VarRef;
import lorvotec.fileformat.types.document.Wordy;
import lorvotec.fileformat.types.document.WordyLang;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSChartSerieColor;
import lorvotec.reportschema.document.RSSerieStyle;
import ocean.common.Err;

/**
 * Maps the report schema content tree to file format types. The map overload used is picked by the
 * argument's static type. Each tryMap returns null for null and otherwise calls the matching map.
 *
 * Converts report-schema document types into their file-format counterparts, one overload per
 * type. Variant types are matched by their is* tests, and a value that matches no branch makes the
 * method throw.
 */
public class MapperRSToFFHelper {

	public static RSContentElems map(lorvotec.reportschema.document.RSContentElems contentElems) {

		// Elements are added from index 0 upward, so source order is kept. Each add result
		// replaces res. An empty source yields RSContentElems.EMPTY.
		RSContentElems res = RSContentElems.EMPTY;

		for (int i = 0; i < contentElems.size(); i++) {
			res = res.add(map(contentElems.get(i)));
		}

		return res;
	}

	private static RSContentElem map(lorvotec.reportschema.document.RSContentElem elem) {
		if (elem.isPar()) {
			// Paragraphs, tables, grids and iterations all go through overloads of this class;
			// only charts leave it.
			return RSContentElem.createPar(map(elem.asPar()));
		}

		if (elem.isTable()) {
			return RSContentElem.createTable(map(elem.asTable()));
		}
		if (elem.isGrid()) {
			return RSContentElem.createGrid(map(elem.asGrid()));
		}

		if (elem.isIter()) {
			return RSContentElem.createIter(map(elem.asIter()));
		}
		if (elem.isPageBr()) {
			// A page break carries no data, so nothing else is read from the element.
			return RSContentElem.createPageBr();
		}

		if (elem.isChart()) {
			// Charts are mapped by MapperChartToFF rather than by this class.
			return RSContentElem.createVchart(MapperChartToFF.map(elem.asChart()));
		}
		// An element of no known kind throws with the element. A new content kind needs a branch
		// here.
		throw Err.errM(elem);
	}

	private static RSPar map(lorvotec.reportschema.document.RSPar par) {

		// The slot before the mapped margin always gets 0 cm on all four sides. The paragraph's
		// own margin is not used for it.
		Length zero = Length.create(0.0, "cm");

		// The same zero Length fills all four sides. MapperRSFromFFHelper reads only getMargin
		// when loading, so this slot is never carried back into the schema.
		RSMargin oldMargin = RSMargin.create(zero, zero, zero, zero);

		// The argument order must match RSPar.create, because several neighbouring arguments share
		// types, such as the two RSMargin values.
		return RSPar.create(
				map(par.getFont()),
				map(par.getHTabPos()),
				oldMargin,
				map(par.getMargin()),
				map(par.getBorder()),
				map(par.getAlign()),
				map(par.getDirection()),
				map(par.getLineSpacing()),
				map(par.getIndent()),
				map(par.getElems()),
				par.getAddBorderThickness());
	}

	private static RSParElems map(lorvotec.reportschema.document.RSParElems elems) {
		RSParElems res = RSParElems.EMPTY;

		for (int i = 0; i < elems.size(); i++) {
			// Each element goes through the public RSParElem overload, which converts its font and
			// kind.
			res = res.add(map(elems.get(i)));
		}

		return res;
	}

	private static RSHTabPosArray map(lorvotec.reportschema.document.RSHTabPosArray tabPositions) {
		RSHTabPosArray res = RSHTabPosArray.EMPTY;

		for (int i = 0; i < tabPositions.size(); i++) {
			// Tab stops are added in index order, so their order in the paragraph is kept; an
			// empty array yields EMPTY.
			res = res.add(map(tabPositions.get(i)));
		}

		return res;
	}

	private static RSHTabPos map(lorvotec.reportschema.document.RSHTabPos tabPos) {
		// The position length is mapped by MapperBaseToFF. Only the kind is handled in this class.
		return RSHTabPos.create(map(tabPos.getKind()), MapperBaseToFF.map(tabPos.getPos()));
	}

	private static RSHPosType map(lorvotec.reportschema.document.RSHPosType posType) {
		if (posType.isLeft()) {
			return RSHPosType.createLeft();
		}
		if (posType.isRight()) {
			return RSHPosType.createRight();
		}
		if (posType.isCenter()) {
			return RSHPosType.createCenter();
		}
		// Only left, right and center tab kinds are accepted.
		throw Err.errM(posType);
	}

	public static RSParElem map(lorvotec.reportschema.document.RSParElem parElem) {
		// The element's font goes through the RSFont overload, so it is written with no old
		// density like every other font.
		return RSParElem.create(map(parElem.getFont()), map(parElem.getKind()));
	}

	private static RSParElemKind map(lorvotec.reportschema.document.RSParElemKind kind) {
		if (kind.isText()) {
			// The text payload is copied as read.
			return RSParElemKind.createText(kind.asText());
		}

		if (kind.isExpr()) {
			return RSParElemKind.createExpr(map(kind.asExpr()));
		}

		if (kind.isBr()) {
			return RSParElemKind.createBr();
		}
		if (kind.isHTab()) {
			return RSParElemKind.createHTab();
		}

		if (kind.isNbsp()) {
			return RSParElemKind.createNbsp();
		}

		if (kind.isImage()) {
			return RSParElemKind.createImage(MapperBaseToFF.map(kind.asImage()));
		}

		if (kind.isAnchor()) {
			return RSParElemKind.createAnchor(map(kind.asAnchor()));
		}
		// Text, break, tab, non-breaking space, image, anchor and expression are the only accepted
		// paragraph element kinds.
		throw Err.errM(kind);
	}

	private static RSAnchorData map(lorvotec.reportschema.document.RSAnchorData elem) {
		// The label is the anchor's only data and is copied as read.
		return RSAnchorData.create(elem.getLabel());
	}

	private static RSHeaderFooter map(lorvotec.reportschema.document.RSHeaderFooter headerFooter) {
		// Header and footer may each be absent. tryMap keeps an absent part as null rather than
		// failing.
		return RSHeaderFooter.create(
				MapperRSToFF.tryMap(headerFooter.tryGetHeader()),
				MapperRSToFF.tryMap(headerFooter.tryGetFooter()));
	}

	private static RSPageHeaderFooter map(lorvotec.reportschema.document.RSPageHeaderFooter headerFooter) {
		// Both calls use the local tryMap(RSPageHeader), so an absent page header or footer stays
		// null.
		return RSPageHeaderFooter.create(tryMap(headerFooter.tryGetHeader()), tryMap(headerFooter.tryGetFooter()));
	}

	private static RSPageHeader tryMap(lorvotec.reportschema.document.RSPageHeader pOrNull) {
		// Null is returned for null, so an absent page header or footer stays absent in the
		// output.
		if (pOrNull == null) {
			return null;
		}
		return map(pOrNull);
	}

	private static RSPageHeader map(lorvotec.reportschema.document.RSPageHeader header) {
		// The always flag is copied as is. Only the header content is mapped.
		return RSPageHeader.create(header.getAlways(), MapperRSToFF.map(header.getHeader()));
	}

	private static RSIter map(lorvotec.reportschema.document.RSIter iter) {
		// The iteration's content goes to MapperRSToFF, while the base reference and the headers
		// go through overloads of this class.
		return RSIter.create(
				map(iter.getBaseRef()),
				MapperRSToFF.map(iter.getContent()),
				map(iter.getHeaders()));
	}

	private static RSIterHeaders map(lorvotec.reportschema.document.RSIterHeaders headers) {
		// Normal headers and page headers take separate overloads, because getNormal and getPage
		// return different types.
		return RSIterHeaders.create(map(headers.getNormal()), map(headers.getPage()));
	}

	private static RSGrid map(lorvotec.reportschema.document.RSGrid grid) {

		// All four grid headers and footers are optional and stay null when absent. The border
		// thickness flag is copied as is.
		return RSGrid.create(
				map(grid.getBaseRef()),
				map(grid.getHAlign()),
				MapperBaseToFF.map(grid.getIndent()),
				map(grid.getMargin()),
				grid.getAvoidBreakingRows(),
				map(grid.getBorder()),
				map(grid.getColumns()),
				tryMap(grid.tryGetNormalHeader()),
				tryMap(grid.tryGetNormalFooter()),
				tryMap(grid.tryGetPageHeader()),
				tryMap(grid.tryGetPageFooter()),
				grid.getAddBorderThickness());

	}

	private static RSGridBorder map(lorvotec.reportschema.document.RSGridBorder border) {
		// The four border parts are passed as top, middle, bottom, vertical, in the order
		// RSGridBorder.create takes them.
		return RSGridBorder.create(map(border.getTop()), map(border.getMiddle()), map(border.getBottom()),
				map(border.getVertical()));
	}

	private static RSGridColumns map(lorvotec.reportschema.document.RSGridColumns columns) {
		RSGridColumns res = RSGridColumns.EMPTY;

		// Columns are added in index order, so column positions are kept; an empty source yields
		// EMPTY.
		for (int i = 0; i < columns.size(); i++) {
			res = res.add(map(columns.get(i)));
		}
		return res;
	}

	private static RSGridColumn map(lorvotec.reportschema.document.RSGridColumn column) {
		// Column width is optional and goes through MapperBaseToFF.tryMap. The detail cell is
		// always mapped.
		return RSGridColumn.create(MapperBaseToFF.tryMap(column.tryGetWidth()), map(column.getDetail()));
	}

	private static RSGridPageHeader tryMap(lorvotec.reportschema.document.RSGridPageHeader pOrNull) {
		// Null stays null, so an absent grid page header or footer is written as absent.
		if (pOrNull == null) {
			return null;
		}
		return map(pOrNull);
	}

	private static RSGridPageHeader map(lorvotec.reportschema.document.RSGridPageHeader pageHeader) {
		// The always flag is copied as read; only the inner header is converted.
		return RSGridPageHeader.create(pageHeader.getAlways(), map(pageHeader.getHeader()));

	}

	private static RSGridHeader tryMap(lorvotec.reportschema.document.RSGridHeader pOrNull) {
		// Null stays null; a present normal header or footer is mapped in full.
		if (pOrNull == null) {
			return null;
		}
		return map(pOrNull);
	}

	private static RSGridHeader map(lorvotec.reportschema.document.RSGridHeader header) {
		// Cells, horizontal borders and vertical borders each go through their own overload, in
		// that order.
		return RSGridHeader.create(map(header.getCells()), map(header.getHorizBorders()), map(header.getVertBorders()));
	}

	private static RSCells map(lorvotec.reportschema.document.RSCells cells) {

		RSCells res = RSCells.EMPTY;

		// Cells keep their source order; an empty source yields RSCells.EMPTY.
		for (int i = 0; i < cells.size(); i++) {
			res = res.add(map(cells.get(i)));
		}

		return res;
	}

	public static RSCell map(lorvotec.reportschema.document.RSCell cell) {
		// Vertical alignment is converted here, the background colour by MapperBaseToFF, and the
		// content by MapperRSToFF.
		return RSCell.create(
				map(cell.getVAlign()),
				MapperBaseToFF.map(cell.getBgColor()),
				MapperRSToFF.map(cell.getContent()));
	}

	/**
	 * Columns, rows, alignment, margin and borders each go through their own overload.
	 */
	private static RSTable map(lorvotec.reportschema.document.RSTable table) {
		// The indent is converted by MapperBaseToFF, and the border-thickness flag is passed as
		// read.
		return RSTable.create(
				map(table.getHAlign()),
				MapperBaseToFF.map(table.getIndent()),
				map(table.getMargin()),
				map(table.getHorizBorders()),
				map(table.getVertBorders()),
				map(table.getCols()),
				map(table.getRows()),
				table.getAddBorderThickness());
	}

	private static RSBorderLinesArray map(lorvotec.reportschema.document.RSBorderLinesArray borderLines) {
		RSBorderLinesArray res = RSBorderLinesArray.EMPTY;

		// Each entry is a list of border lines and goes through the RSBorderLines overload below.
		for (int i = 0; i < borderLines.size(); i++) {
			res = res.add(map(borderLines.get(i)));
		}

		return res;
	}

	/**
	 * Each line is mapped by MapperBaseToFF, in index order.
	 */
	private static RSBorderLines map(lorvotec.reportschema.document.RSBorderLines borderLines) {
		RSBorderLines res = RSBorderLines.EMPTY;

		for (int i = 0; i < borderLines.size(); i++) {
			res = res.add(MapperBaseToFF.map(borderLines.get(i)));
		}

		return res;
	}

	public static RSMargin map(lorvotec.reportschema.document.RSMargin margin) {
		// The sides are converted by MapperBaseToFF and passed in left, right, top, bottom order,
		// as RSMargin.create declares them.
		return RSMargin.create(
				MapperBaseToFF.map(margin.getLeft()),
				MapperBaseToFF.map(margin.getRight()),
				MapperBaseToFF.map(margin.getTop()),
				MapperBaseToFF.map(margin.getBottom()));
	}

	public static Expr map(lorvotec.reportschema.document.Expr expr) {
		if (expr.isGlobal()) {
			// Each variant's payload goes through the overload of this class that matches its
			// static type.
			return Expr.createGlobal(map(expr.asGlobal()));
		}

		if (expr.isLocal()) {
			return Expr.createLocal(map(expr.asLocal()));
		}
		if (expr.isError()) {
			// An error expression carries its value through unchanged.
			return Expr.createError(expr.asError());
		}

		if (expr.isExprWithId()) {
			// The id-carrying expression goes through the ExprWithId overload, which keeps the id
			// and maps the inner expression.
			return Expr.createExprWithId(map(expr.asExprWithId()));
		}

		// An expression of no known kind throws with the expression.
		throw Err.errM(expr);
	}

	public static FormatExpr map(lorvotec.reportschema.document.FormatExpr expr) {

		// @formatter:off
		return FormatExpr.create(
				map(expr.getExpr()),
				map(expr.getFormatting()));
		// @formatter:on

	}

	public static RSVChartSerie map(RSChartSerie chartSerie) {

		// @formatter:off
		return RSVChartSerie.create(
					map(chartSerie.getExpr()), 
					MapperBaseToFF.map(chartSerie.getLineStyle()),
					map(chartSerie.getFillColor()),
					RSVChartLabel.create(
							chartSerie.getLabel().getText(), 
							map(chartSerie.getLabel().getFont())));
		//@formatter:on
	}

	public static RSVChartSerieColor map(RSSerieStyle chartSerieColor) {

		// The schema RSChartSerieColor is the imported name here, so the file-format colour type
		// is spelled with its full package.
		RSChartSerieColor color = chartSerieColor.getColor();
		lorvotec.fileformat.types.document.RSChartSerieColor fileColor;

		// Only default and custom colours are accepted. Any other colour throws with the whole
		// style. The alpha flag is copied as is.
		if (color.isDefault()) {
			fileColor = lorvotec.fileformat.types.document.RSChartSerieColor.createDefault();
		} else if (color.isCustom()) {
			fileColor = lorvotec.fileformat.types.document.RSChartSerieColor.createCustom(color.asCustom());
		} else {
			throw Err.errM(chartSerieColor);
		}

		return RSVChartSerieColor.create(fileColor,
				chartSerieColor.getIsAlpha());
	}

	// tryMap

	public static RSHAlign tryMap(lorvotec.reportschema.document.RSHAlign pOrNull) {
		// Null is returned for null, so callers can pass an optional alignment without checking it
		// first.
		if (pOrNull == null) {
			return null;
		}
		return map(pOrNull);
	}

	/**
	 * This alignment has only left, center and right; unlike RSTextAlign, it has no justify
	 * variant.
	 */
	public static RSHAlign map(lorvotec.reportschema.document.RSHAlign align) {
		if (align.isLeft()) {
			return RSHAlign.createLeft();
		}
		if (align.isCenter()) {
			return RSHAlign.createCenter();
		}
		if (align.isRight()) {
			return RSHAlign.createRight();
		}
		throw Err.errM(align);
	}

	public static RSMargin tryMap(lorvotec.reportschema.document.RSMargin pOrNull) {
		// Null is returned for null. Any other margin is mapped field by field in left, right,
		// top, bottom order.
		if (pOrNull == null) {
			return null;
		}
		return map(pOrNull);
	}

	/**
	 * Keeps the source order. An empty input yields RSTableCols.EMPTY. res is reassigned on every
	 * step because the result of add is what gets kept.
	 */
	public static RSTableCols map(lorvotec.reportschema.document.RSTableCols rSTableCols)
	{
		RSTableCols res = RSTableCols.EMPTY;

		for (int i = 0; i < rSTableCols.size(); i++)
		{
			// Each column goes through the single-column overload, which keeps only the optional
			// width.
			lorvotec.reportschema.document.RSTableCol x = rSTableCols.get(i);
			RSTableCol xMapped = map(x);
			res = res.add(xMapped);
		}

		return res;
	}

	/**
	 * Same pattern as the column mapping: order is kept and an empty input gives RSTableRows.EMPTY.
	 */
	public static RSTableRows map(lorvotec.reportschema.document.RSTableRows rSTableRows)
	{
		RSTableRows res = RSTableRows.EMPTY;

		for (int i = 0; i < rSTableRows.size(); i++)
		{
			// Each row goes through the single-row overload, which maps only its cells.
			lorvotec.reportschema.document.RSTableRow x = rSTableRows.get(i);
			RSTableRow xMapped = map(x);
			res = res.add(xMapped);
		}

		return res;
	}

	/**
	 * Cells keep their order within the row. Each one goes through the single-cell overload below.
	 */
	private static RSTableCells map(lorvotec.reportschema.document.RSTableCells rSTableRows)
	{
		RSTableCells res = RSTableCells.EMPTY;

		for (int i = 0; i < rSTableRows.size(); i++)
		{
			// Each cell goes through the RSTableCell overload, which keeps colspan and rowspan.
			lorvotec.reportschema.document.RSTableCell x = rSTableRows.get(i);
			RSTableCell xMapped = map(x);
			res = res.add(xMapped);
		}

		return res;
	}

	/**
	 * Colspan and rowspan are copied unchanged. Only the cell content is converted.
	 */
	private static RSTableCell map(lorvotec.reportschema.document.RSTableCell x)
	{
		return
			RSTableCell.create(
				x.getColspan(),
				x.getRowspan(),
				map(x.getCell()));
	}

	/**
	 * A column may have no width; tryMap keeps an absent width absent rather than failing.
	 */
	private static RSTableCol map(lorvotec.reportschema.document.RSTableCol x)
	{
		return
			RSTableCol.create(
				MapperBaseToFF.tryMap(x.tryGetWidth()));
	}

	private static RSTableRow map(lorvotec.reportschema.document.RSTableRow x)
	{
		// A row carries nothing but its cells, so the mapped cell list is its only argument.
		return
			RSTableRow.create(
				map(x.getCells()));
	}

	/**
	 * Any alignment that is not one of the four listed makes this throw. A new source variant needs
	 * its own branch here.
	 */
	public static RSTextAlign map(lorvotec.reportschema.document.RSTextAlign align)
	{
		if (align.isLeft())
		{
			return RSTextAlign.createLeft();
		}

		if (align.isCenter())
		{
			return RSTextAlign.createCenter();
		}

		if (align.isRight())
		{
			return RSTextAlign.createRight();
		}

		if (align.isJustify())
		{
			return RSTextAlign.createJustify();
		}

		throw Err.errM(align);
	}

	/**
	 * Only the two directions are handled; anything else throws.
	 */
	public static RSDirection map(lorvotec.reportschema.document.RSDirection direction)
	{
		if (direction.isLeftToRight())
		{
			return RSDirection.createLeftToRight();
		}

		if (direction.isRightToLeft())
		{
			return RSDirection.createRightToLeft();
		}

		throw Err.errM(direction);
	}

	/**
	 * The Multiple factor is passed through as is. Accurate and AtLeast carry values that need
	 * MapperBaseToFF conversion.
	 */
	public static RSLineSpacing map(lorvotec.reportschema.document.RSLineSpacing spacing)
	{
		if (spacing.isMultiple())
		{
			return RSLineSpacing.createMultiple(spacing.asMultiple());
		}

		if (spacing.isAccurate())
		{
			return RSLineSpacing.createAccurate(MapperBaseToFF.map(spacing.asAccurate()));
		}

		if (spacing.isAtLeast())
		{
			return RSLineSpacing.createAtLeast(MapperBaseToFF.map(spacing.asAtLeast()));
		}

		throw Err.errM(spacing);
	}

	/**
	 * None carries no value. FirstLine and Hanging each carry a value converted by MapperBaseToFF.
	 */
	public static RSTextIndent map(lorvotec.reportschema.document.RSTextIndent indent)
	{
		if (indent.isNone())
		{
			return RSTextIndent.createNone();
		}

		if (indent.isFirstLine())
		{
			return RSTextIndent.createFirstLine(MapperBaseToFF.map(indent.asFirstLine()));
		}

		if (indent.isHanging())
		{
			return RSTextIndent.createHanging(MapperBaseToFF.map(indent.asHanging()));
		}

		throw Err.errM(indent);
	}

	/**
	 * Branch order does not matter because each test names a distinct variant. An unmatched value
	 * throws.
	 */
	public static RSVAlign map(lorvotec.reportschema.document.RSVAlign vAlign)
	{
		if (vAlign.isTop())
		{
			return RSVAlign.createTop();
		}

		if (vAlign.isBottom())
		{
			return RSVAlign.createBottom();
		}

		if (vAlign.isMiddle())
		{
			return RSVAlign.createMiddle();
		}

		throw Err.errM(vAlign);
	}

	public static RSFont map(lorvotec.reportschema.document.RSFont x)
	{
		// The old density is never written; the density goes into newDensity.
		final lorvotec.fileformat.types.base.Length densityOrNull = null;
		// Reading this font back through MapperRSFromFFHelper takes the newDensity branch of
		// mapDensity, so the density comes back unscaled.
		return
			RSFont.create(
				x.getFontName(),
				MapperBaseToFF.map(x.getFontSize()),
				densityOrNull,
				MapperBaseToFF.map(x.getDensity()),
				MapperBaseToFF.map(x.getColor()),
				MapperBaseToFF.map(x.getBgColor()),
				x.getBold(), x.getItalic(),
				MapperBaseToFF.map(x.getStrike()),
				MapperBaseToFF.map(x.getSubSup()),
				MapperBaseToFF.map(x.getUnderline()),
				MapperBaseToFF.map(x.getShade()));
	}

	public static RSParBorder map(lorvotec.reportschema.document.RSParBorder x)
	{
		return
			RSParBorder.create(
				MapperBaseToFF.map(x.getLeft()),
				MapperBaseToFF.map(x.getRight()),
				MapperBaseToFF.map(x.getTop()),
				MapperBaseToFF.map(x.getBottom()));
	}

	/**
	 * Both the expression format and the break symbol come from the same getFormat() value.
	 */
	public static Formatting map(lorvotec.reportschema.document.Formatting x)
	{
		// MapperRSFromFFHelper joins these two fields back into one ExprFormat when loading.
		return
			Formatting.create(
				MapperRSToFFExprFormatHelper.convertExprFormat(x.getFormat()),
				MapperRSToFFExprFormatHelper.convertBreakSymbol(x.getFormat()));
	}

	public static LocalExpr map(lorvotec.reportschema.document.LocalExpr x)
	{
		// The text is copied as read; the kind goes through the five-variant LocalExprKind
		// overload.
		return
			LocalExpr.create(
				x.getText(),
				map(x.getKind()));
	}

	/**
	 * This is the smaller kind set: it has no Wordy, EvenRow or OddRow. A source value outside its
	 * five branches throws.
	 */
	private static LocalExprKind map(lorvotec.reportschema.document.LocalExprKind x)
	{
		if (x.isFolioSum())
		{
			return LocalExprKind.createFolioSum(map(x.asFolioSum()));
		}

		if (x.isPageNr())
		{
			return LocalExprKind.createPageNr();
		}

		if (x.isPagesCount())
		{
			return LocalExprKind.createPagesCount();
		}

		if (x.isRowNr())
		{
			return LocalExprKind.createRowNr();
		}

		if (x.isRowsCount())
		{
			return LocalExprKind.createRowsCount();
		}

		throw Err.errM(x);
	}

	private static NewLocalExpr map(lorvotec.reportschema.document.NewLocalExpr x)
	{
		// The text is copied as read; the kind goes through the NewLocalExprKind overload, which
		// also accepts wordy, even-row and odd-row kinds.
		return
			NewLocalExpr.create(
				x.getText(),
				map(x.getKind()));
	}

	private static Wordy map(lorvotec.reportschema.document.Wordy x)
	{
		// The format text is passed as read. When loading, MapperRSFromFFHelper turns a missing
		// format text into an empty string.
		return
			Wordy.create(
				map(x.getValue()),
				map(x.getMajorText()),
				map(x.getMinorText()),
				x.getFormatText(),
				map(x.getTextLang()));
	}

	/**
	 * This kind set adds Wordy, EvenRow and OddRow to the LocalExprKind set. Each new source variant
	 * needs a branch here or mapping throws.
	 */
	private static NewLocalExprKind map(lorvotec.reportschema.document.NewLocalExprKind x)
	{
		if (x.isFolioSum())
		{
			return NewLocalExprKind.createFolioSum(map(x.asFolioSum()));
		}

		if (x.isPageNr())
		{
			return NewLocalExprKind.createPageNr();
		}

		if (x.isPagesCount())
		{
			return NewLocalExprKind.createPagesCount();
		}

		if (x.isRowNr())
		{
			return NewLocalExprKind.createRowNr();
		}

		if (x.isRowsCount())
		{
			return NewLocalExprKind.createRowsCount();
		}

		if (x.isWordy())
		{
			return NewLocalExprKind.createWordy(map(x.asWordy()));
		}

		if (x.isEvenRow())
		{
			return NewLocalExprKind.createEvenRow();
		}

		if (x.isOddRow())
		{
			return NewLocalExprKind.createOddRow();
		}

		throw Err.errM(x);
	}

	/**
	 * The Error variant's payload is passed through unconverted. Global goes through the query
	 * mapper, and Local goes through this class.
	 */
	public static ExprKind map(lorvotec.reportschema.document.ExprKind x)
	{
		if (x.isGlobal())
		{
			return ExprKind.createGlobal(MapperRSQueryToFF.map(x.asGlobal()));
		}

		if (x.isLocal())
		{
			return ExprKind.createLocal(map(x.asLocal()));
		}

		if (x.isError())
		{
			return ExprKind.createError(x.asError());
		}

		throw Err.errM(x);
	}

	public static ExprWithId map(lorvotec.reportschema.document.ExprWithId x)
	{
		// The id is copied unchanged, so the written expression keeps the same id as its schema
		// source.
		return
			ExprWithId.create(
				x.getId(),
				map(x.getExpr()));
	}

	/**
	 * Unlike FolioSum, the expression here is mapped by MapperRSQueryToFF, not by an overload in
	 * this class.
	 */
	private static NewFolioSum map(lorvotec.reportschema.document.NewFolioSum x)
	{
		return
			NewFolioSum.create(
				MapperRSQueryToFF.map(x.getExpr()),
				map(x.getKind()));
	}

	public static VarRef map(lorvotec.reportschema.document.VarRef x)
	{
		// The identifier is copied as read; only the query is converted, by MapperRSQueryToFF.
		return
			VarRef.create(
				x.getIdent(),
				MapperRSQueryToFF.map(x.getQuery()));
	}

	public static IterRef map(lorvotec.reportschema.document.IterRef x)
	{
		// Same shape as VarRef: the identifier is kept and the query goes to MapperRSQueryToFF.
		return
			IterRef.create(x.getIdent(),
				MapperRSQueryToFF.map(x.getQuery()));
	}

	private static FolioSum map(lorvotec.reportschema.document.FolioSum x)
	{
		// The expression goes through an overload of this class, and the kind through the
		// FolioSumKind overload below.
		return
			FolioSum.create(
				map(x.getExpr()),
				map(x.getKind()));
	}

	/**
	 * Exactly three page positions are handled; anything else throws.
	 */
	private static FolioSumKind map(lorvotec.reportschema.document.FolioSumKind x)
	{
		if (x.isCurPage())
		{
			return FolioSumKind.createCurPage();
		}

		if (x.isBeforePage())
		{
			return FolioSumKind.createBeforePage();
		}

		if (x.isBeforeNextPage())
		{
			return FolioSumKind.createBeforeNextPage();
		}

		throw Err.errM(x);
	}

	/**
	 * Only the four listed languages map. Any other value throws.
	 */
	private static WordyLang map(lorvotec.reportschema.document.WordyLang x)
	{
		// A language that was missing in the file becomes Pl when MapperRSFromFFHelper loads it,
		// so after a round trip it is written as an explicit Pl.
		if (x.isPl())
		{
			return WordyLang.createPl();
		}

		if (x.isEn())
		{
			return WordyLang.createEn();
		}

		if (x.isFr())
		{
			return WordyLang.createFr();
		}

		if (x.isDe())
		{
			return WordyLang.createDe();
		}

		throw Err.errM(x);
	}
}
