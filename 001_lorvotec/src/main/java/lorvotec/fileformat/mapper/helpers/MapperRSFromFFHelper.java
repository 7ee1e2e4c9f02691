/*
 * Converts a file-format document tree into the report-schema tree by recursive descent through
 * overloaded static map methods, each picked by the compile-time type of its argument. Content
 * elements lead to paragraphs, paragraph elements, fonts, expressions and selections, and each
 * level calls the overload for the level below. Paragraphs are converted here, while tables, grids
 * and iterations go to MapperRSFromFF and charts go to MapperChartFromFF. Lengths, colours and
 * lines are converted by MapperBaseFromFF, and queries by MapperRSQueryFromFF. The class has no
 * fields, so calls share no state and may come in any order. Each tryMap passes null through and
 * sends any other value to the matching map.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.document.ExprWithId;
import lorvotec.fileformat.types.document.RSChartSerieColor;
import lorvotec.fileformat.types.document.RSLinkParams;
import lorvotec.fileformat.types.document.RSVChartSerie;
import lorvotec.fileformat.types.document.RSVChartSerieColor;
import lorvotec.fileformat.types.document.ReposedReportPath;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.FolioSum;
import lorvotec.reportschema.document.FolioSumKind;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.Formatting;
import lorvotec.reportschema.document.GroupFormat;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.LocalExpr;
import lorvotec.reportschema.document.LocalExprKind;
import lorvotec.reportschema.document.NewFolioSum;
import lorvotec.reportschema.document.NewLocalExpr;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.RSAnchorData;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentLink;
import lorvotec.reportschema.document.RSContentLinkDest;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSFontModifier;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSHPosType;
import lorvotec.reportschema.document.RSHTabPos;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSHeaderFooter;
import lorvotec.reportschema.document.RSIterCondSel;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSLinkParam;
import lorvotec.reportschema.document.RSLinkParamExpr;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.document.RSPageHeaderFooter;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.document.RSSerieStyle;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.reportschema.document.RSTableCondSel;
import lorvotec.reportschema.document.RSTableSelPtr;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;
import lorvotec.reportschema.document.RSVAlign;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.document.Wordy;
import lorvotec.reportschema.document.WordyLang;
import ocean.common.Err;
import static ocean.common.Err.ensure;
import static ocean.common.Err.errM;

/**
 * Static mappers from the file-format document types to the report schema types. Each overload is
 * chosen by the compile-time type of its argument. Enumeration-like types are mapped by testing
 * each variant, and unknown variants raise Err.errM.
 *
 * Converts file-format document types into their report-schema counterparts, one overloaded map
 * per type. Every variant dispatch checks the known kinds in turn and throws with the offending
 * value when none match, so a new variant needs a branch here.
 */
public class MapperRSFromFFHelper {

	/**
	 * Collection mappers start from EMPTY and keep the result of each add call. They walk indices
	 * upward, so the output keeps the input order, and an empty input yields EMPTY.
	 */
	public static RSContentModifierArray map(lorvotec.fileformat.types.document.RSContentModifierArray mods) {
		RSContentModifierArray res = RSContentModifierArray.EMPTY;
		// mods.get(i) is a single file-format modifier, so the call resolves to the public
		// RSContentModifier overload and not back to this array overload.
		for (int i = 0; i < mods.size(); i++) {
			res = res.add(map(mods.get(i)));
		}
		return res;
	}

	public static RSContentLinks map(lorvotec.fileformat.types.document.RSContentLinks links) {
		RSContentLinks res = RSContentLinks.EMPTY;
		// Each link goes through mapLink, whose destination checks can throw, so one malformed
		// link fails the whole list and no partial result is returned.
		for (int i = 0; i < links.size(); i++) {
			res = res.add(map(links.get(i)));
		}
		return res;
	}

	public static RSContentElems map(lorvotec.fileformat.types.document.RSContentElems elems) {
		RSContentElems res = RSContentElems.EMPTY;
		// Elements are mapped one at a time; an element of unknown kind throws out of the loop
		// instead of being skipped.
		for (int i = 0; i < elems.size(); i++) {
			res = res.add(map(elems.get(i)));
		}
		return res;
	}
	
	/**
	 * Maps one content element by testing each variant in turn. Element kinds without a branch
	 * here throw instead of being dropped, so each new file-format variant needs its own branch.
	 */
	private static RSContentElem map(lorvotec.fileformat.types.document.RSContentElem elem) {
		
		if (elem.isPar()) {
			// Only paragraphs are mapped by an overload of this class; the next three kinds are
			// handed to MapperRSFromFF.
			return RSContentElem.createPar(map(elem.asPar()));
		}
		if (elem.isTable()) {
			return RSContentElem.createTable(MapperRSFromFF.map(elem.asTable()));
		}
		if (elem.isGrid()) {
			return RSContentElem.createGrid(MapperRSFromFF.map(elem.asGrid()));
		}
		if (elem.isIter()) {
			return RSContentElem.createIter(MapperRSFromFF.map(elem.asIter()));
		}
		if (elem.isPageBr()) {
			// A page break carries no data, so nothing more is read from the element.
			return RSContentElem.createPageBr();
		}
		if (elem.isChart()) {
			return RSContentElem.createChart(MapperChartFromFF.map(elem.asChart()));
		}
		// Vchart and chart are separate file-format variants, but both become the same chart
		// element in the schema. Only the mapper overload chosen by the argument type differs.
		if (elem.isVchart()) {
			return RSContentElem.createChart(MapperChartFromFF.map(elem.asVchart()));
		}
		throw Err.errM(elem);
	}
	
	/**
	 * The label text is copied as-is; only its font is converted.
	 */
	public static RSChartSerie map(RSVChartSerie chartSerie) {
		// The fill colour goes through the RSVChartSerieColor overload below, so only default or
		// custom colours get through. The line style is converted by MapperBaseFromFF.
		return RSChartSerie.create(
				
				map(chartSerie.getExpr()), 
				MapperBaseFromFF.map(chartSerie.getLineStyle()), 
				map(chartSerie.getFillColor()), 
				RSChartLabel.create(
						chartSerie.getLabel().getText(), 
						map(chartSerie.getLabel().getFont())
				)
		);
	}
	
	/**
	 * Only default and custom colours are accepted; any other variant throws. The alpha flag is
	 * passed through unchanged.
	 */
	public static RSSerieStyle map(RSVChartSerieColor chartSerieColor) {
		// The file-format RSChartSerieColor is the imported name here, so the schema colour type
		// has to be spelled with its full package.
		RSChartSerieColor color = chartSerieColor.getColor();
		lorvotec.reportschema.document.RSChartSerieColor result;
		
		if (color.isDefault()) {
			result = lorvotec.reportschema.document.RSChartSerieColor.createDefault();
		}
		else if (color.isCustom()) {
			result = lorvotec.reportschema.document.RSChartSerieColor.createCustom(color.asCustom());
		}
		else {
			// The error carries the whole wrapper rather than the inner colour, so the alpha flag
			// is visible in the failure too.
			throw Err.errM(chartSerieColor);
		}
		
		return RSSerieStyle.create(result, chartSerieColor.getIsAlpha());
	}
	
	
	/**
	 * The arguments are positional and must stay in the order RSPar.create declares. Several
	 * neighbouring ones share a type family, so a swap would still compile.
	 */
	private static RSPar map(lorvotec.fileformat.types.document.RSPar par) {
		return RSPar.create(
				map(par.getFont()), 
				map(par.getHTabPos()), 
				map(par.getMargin()), 
				map(par.getBorder()), 
				map(par.getAlign()), 
				map(par.getDirection()), 
				map(par.getLineSpacing()), 
				map(par.getIndent()),
				map(par.getElems()),
				par.getAddBorderThickness()
		);
	}

	private static RSParElems map(lorvotec.fileformat.types.document.RSParElems elems) {
		RSParElems res = RSParElems.EMPTY;
		for (int i = 0; i < elems.size(); i++) {
			// Each element goes through the public RSParElem overload, which converts its own font
			// and its kind.
			res = res.add(map(elems.get(i)));
		}
		return res;
	}

	private static RSHTabPosArray map(lorvotec.fileformat.types.document.RSHTabPosArray tabPositions) {
		RSHTabPosArray res = RSHTabPosArray.EMPTY;
		// Tab stops are added in index order, so their order in the paragraph is kept; an empty
		// array yields EMPTY.
		for (int i = 0; i < tabPositions.size(); i++) {
			res = res.add(map(tabPositions.get(i)));
		}
		return res;
	}

	private static RSHTabPos map(lorvotec.fileformat.types.document.RSHTabPos tabPos) {
		// Only the tab kind is converted here; the position length is converted by
		// MapperBaseFromFF.
		return RSHTabPos.create(
				map(tabPos.getKind()), 
				MapperBaseFromFF.map(tabPos.getPos())
		);
	}

	private static RSHPosType map(lorvotec.fileformat.types.document.RSHPosType posType) {
		if (posType.isLeft()) {
			return RSHPosType.createLeft();
		}
		if (posType.isRight()) {
			return RSHPosType.createRight();
		}
		if (posType.isCenter()) {
			return RSHPosType.createCenter();
		}
		// Only left, right and center tab kinds exist in this mapping; anything else throws with
		// the value.
		throw Err.errM(posType);
	}

	public static RSParElem map(lorvotec.fileformat.types.document.RSParElem parElem) {
		// Every paragraph element carries its own complete font, converted by the same RSFont
		// overload as the paragraph font, including the old density scaling.
		return RSParElem.create(
				map(parElem.getFont()), 
				map(parElem.getKind())
		);
	}

	/**
	 * Text content is carried over unchanged. Expressions, images and anchors each go through
	 * their own mappers.
	 */
	private static RSParElemKind map(lorvotec.fileformat.types.document.RSParElemKind kind) {
		if (kind.isText()) {
			// The text payload is passed on as read, without any conversion.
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
			return RSParElemKind.createImage(MapperBaseFromFF.map(kind.asImage()));
		}
		if (kind.isAnchor()) {
			// The anchor goes through the RSAnchorData overload, which keeps only its label.
			return RSParElemKind.createAnchor(map(kind.asAnchor()));
		}
		throw Err.errM(kind);
	}

	private static RSAnchorData map(lorvotec.fileformat.types.document.RSAnchorData elem) {
		// The label is the anchor's only data and is copied as read.
		return RSAnchorData.create(elem.getLabel());
	}
	
	/**
	 * Header and footer are each optional. A null on either side stays null and is not replaced by
	 * an empty section.
	 */
	public static RSHeaderFooter map(lorvotec.fileformat.types.document.RSHeaderFooter headerFooter) {
		// These header parts are delegated to MapperRSFromFF.tryMap, not to one of the tryMap
		// overloads of this class.
		return RSHeaderFooter.create(
				MapperRSFromFF.tryMap(headerFooter.tryGetHeader()), 
				MapperRSFromFF.tryMap(headerFooter.tryGetFooter())
		);
	}

	/**
	 * Either page header or page footer may be null and is passed on as null.
	 */
	public static RSPageHeaderFooter map(lorvotec.fileformat.types.document.RSPageHeaderFooter pageHeaderFooter) {
		// These calls resolve to the local tryMap(RSPageHeader), which sends a present value to
		// the private map below it.
		return RSPageHeaderFooter.create(
				tryMap(pageHeaderFooter.tryGetHeader()), 
				tryMap(pageHeaderFooter.tryGetFooter())
		);
	}
	
	/**
	 * Null stands for an absent value and is returned unchanged. Any non-null value is fully
	 * mapped.
	 */
	public static RSPageHeader tryMap(lorvotec.fileformat.types.document.RSPageHeader pOrNull) {
		if (pOrNull == null) {
			return null;
		}
		return map(pOrNull);
	}

	/**
	 * The always flag is copied unchanged alongside the mapped header content.
	 */
	private static RSPageHeader map(lorvotec.fileformat.types.document.RSPageHeader pageHeader) {
		// The header content goes to MapperRSFromFF.map, so it may hold whatever that mapper
		// accepts.
		return RSPageHeader.create(pageHeader.getAlways(),
				MapperRSFromFF.map(pageHeader.getHeader()));
	}

	public static RSTextAlign map(lorvotec.fileformat.types.document.RSTextAlign textAlign) {
		// Four alignments are tested in turn, and anything else throws with the value.
		if (textAlign.isLeft()) {
			return RSTextAlign.createLeft();
		}
		if (textAlign.isCenter()) {
			return RSTextAlign.createCenter();
		}
		if (textAlign.isRight()) {
			return RSTextAlign.createRight();
		}
		if (textAlign.isJustify()) {
			return RSTextAlign.createJustify();
		}
		throw Err.errM(textAlign);
	}

	public static RSDirection map(lorvotec.fileformat.types.document.RSDirection direction) {
		// Only the two text directions are known; an unknown one throws.
		if (direction.isLeftToRight()) {
			return RSDirection.createLeftToRight();
		}
		if (direction.isRightToLeft()) {
			return RSDirection.createRightToLeft();
		}
		throw Err.errM(direction);
	}

	/**
	 * A multiple spacing keeps its raw value. Accurate and at-least spacings carry a length, which
	 * is converted.
	 */
	public static RSLineSpacing map(lorvotec.fileformat.types.document.RSLineSpacing lineSpacing) {
		if (lineSpacing.isMultiple()) {
			// The multiple factor is a raw value with no length unit, so it needs no conversion.
			return RSLineSpacing.createMultiple(lineSpacing.asMultiple());
		}
		if (lineSpacing.isAccurate()) {
			return RSLineSpacing.createAccurate(MapperBaseFromFF.map(lineSpacing.asAccurate()));
		}
		if (lineSpacing.isAtLeast()) {
			return RSLineSpacing.createAtLeast(MapperBaseFromFF.map(lineSpacing.asAtLeast()));
		}
		throw Err.errM(lineSpacing);
	}

	/**
	 * None carries no length. First-line and hanging indents each carry one length, which is
	 * converted.
	 */
	public static RSTextIndent map(lorvotec.fileformat.types.document.RSTextIndent textIndent) {
		if (textIndent.isNone()) {
			return RSTextIndent.createNone();
		}
		if (textIndent.isFirstLine()) {
			return RSTextIndent.createFirstLine(MapperBaseFromFF.map(textIndent.asFirstLine()));
		}
		if (textIndent.isHanging()) {
			return RSTextIndent.createHanging(MapperBaseFromFF.map(textIndent.asHanging()));
		}
		throw Err.errM(textIndent);
	}

	public static RSHAlign tryMap(lorvotec.fileformat.types.document.RSHAlign pOrNull) {
		// Null means no alignment is set and is returned as null rather than replaced by a
		// default.
		if (pOrNull == null) {
			return null;
		}
		return map(pOrNull);
	}
	
	/**
	 * Unlike RSTextAlign, this alignment has no justify variant, only left, center and right.
	 */
	public static RSHAlign map(lorvotec.fileformat.types.document.RSHAlign hAlign) {
		if (hAlign.isLeft()) {
			return RSHAlign.createLeft();
		}
		if (hAlign.isCenter()) {
			return RSHAlign.createCenter();
		}
		if (hAlign.isRight()) {
			return RSHAlign.createRight();
		}
		throw Err.errM(hAlign);
	}

	public static RSVAlign map(lorvotec.fileformat.types.document.RSVAlign vAlign) {
		// Each test names a distinct variant, so the branch order does not change the result.
		if (vAlign.isTop()) {
			return RSVAlign.createTop();
		}
		if (vAlign.isBottom()) {
			return RSVAlign.createBottom();
		}
		if (vAlign.isMiddle()) {
			return RSVAlign.createMiddle();
		}
		throw Err.errM(vAlign);
	}

	public static RSMargin tryMap(lorvotec.fileformat.types.document.RSMargin pOrNull) {
		// An absent margin stays null rather than becoming a zero margin.
		if (pOrNull == null) {
			return null;
		}
		return map(pOrNull);
	}
	
	public static RSMargin map(lorvotec.fileformat.types.document.RSMargin margin) {
		// The four sides are converted by MapperBaseFromFF and passed in left, right, top, bottom
		// order, matching RSMargin.create's positional parameters.
		return RSMargin.create(
				MapperBaseFromFF.map(margin.getLeft()), 
				MapperBaseFromFF.map(margin.getRight()), 
				MapperBaseFromFF.map(margin.getTop()), 
				MapperBaseFromFF.map(margin.getBottom())
		);
	}

	public static RSFont map(lorvotec.fileformat.types.document.RSFont font) {
		// The font size is mapped once, first, because both the old density conversion and
		// RSFont.create need the same value.
		Length fontSize = MapperBaseFromFF.map(font.getFontSize());
		// A font written by MapperRSToFFHelper never has an old density, so for such fonts the new
		// density is used unchanged.
		Length density = mapDensity(font.tryGetDensity(), font.getNewDensity(), fontSize);		
		// fontSize is reused instead of being mapped a second time. The remaining attributes
		// follow the order RSFont.create declares, with bold and italic passed as read.
		return RSFont.create(
				font.getFontName(),
				fontSize,
				density,
				MapperBaseFromFF.map(font.getColor()),
				MapperBaseFromFF.map(font.getBgColor()),
				font.getBold(),
				font.getItalic(),
				MapperBaseFromFF.map(font.getStrike()),
				MapperBaseFromFF.map(font.getSubSup()),
				MapperBaseFromFF.map(font.getUnderline()),
				MapperBaseFromFF.map(font.getShade())
		);
	}
	
	/**
	 * Mapuje odstępy między znakami. Jeśli jest stary zapis density, ma on pierwszeństwo
	 * i jest przeliczany względem rozmiaru czcionki; w przeciwnym razie używane jest nowe density.
	 */
	private static Length mapDensity(lorvotec.fileformat.types.base.Length oldDensityOrNull, lorvotec.fileformat.types.base.Length newDensity, Length fontSize) {
		// When an old density is present, newDensity is ignored entirely.
		if (oldDensityOrNull == null) {
			// With no old density present, the new density is only converted and not scaled.
			return MapperBaseFromFF.map(newDensity);
		}		
		// The old density is converted to the schema Length type first, so both values reach the
		// scaling in the same type.
		return mapOldDensity(MapperBaseFromFF.map(oldDensityOrNull), fontSize);
	}

	/**
	 * Old density scales with font size: the result is oldDensity * fontSize / 65536, in logical
	 * pixels. For example, an old density of 32768 with a 20 px font gives 32768 * 20 / 65536 = 10
	 * px.
	 */
	private static Length mapOldDensity(Length oldDensity, Length fontSize) {
		// Both values are taken as long logical-pixel counts, so the scaling below works in
		// integers and not in the lengths' own units.
		long oldDensityLogPx = LengthHelper.calcLogPx(oldDensity);
		long fontSizeLogPx = LengthHelper.calcLogPx(fontSize);
				
		long scale = 65536;
		// Multiplying before dividing keeps the fractional part of the old density. Dividing first
		// would truncate any value below 65536 to zero. Division truncates toward zero, so 65535 *
		// 1 / 65536 gives 0.
		long densityScaled = oldDensityLogPx * fontSizeLogPx / scale; 
				
		// The result is always a logical-pixel length, whatever units the old density and the font
		// size came in.
		return LengthHelper.createLogPx(densityScaled);
	}

	public static RSBorderLinesArray map(lorvotec.fileformat.types.document.RSBorderLinesArray linesArray) {
		RSBorderLinesArray res = RSBorderLinesArray.EMPTY;
		// Each entry is itself a list of border lines and goes through the RSBorderLines overload
		// below, in index order.
		for (int i = 0; i < linesArray.size(); i++) {
			res = res.add(map(linesArray.get(i)));
		}
		return res;
	}
	
	public static RSBorderLines map(lorvotec.fileformat.types.document.RSBorderLines lines) {
		RSBorderLines res = RSBorderLines.EMPTY;
		for (int i = 0; i < lines.size(); i++) {
			// Single lines are converted by MapperBaseFromFF; an empty list yields
			// RSBorderLines.EMPTY.
			res = res.add(MapperBaseFromFF.map(lines.get(i)));
		}
		return res;
	}
	
	public static RSParBorder map(lorvotec.fileformat.types.document.RSParBorder border) {
		// The four border sides are passed in left, right, top, bottom order, as
		// RSParBorder.create declares them.
		return RSParBorder.create(
				MapperBaseFromFF.map(border.getLeft()), 
				MapperBaseFromFF.map(border.getRight()), 
				MapperBaseFromFF.map(border.getTop()), 
				MapperBaseFromFF.map(border.getBottom())
		);
	}

	public static Formatting map(lorvotec.fileformat.types.document.Formatting formatting) {
		// The two separate file-format values, format and break symbol, are merged into one
		// ExprFormat; MapperRSToFFHelper splits them again, both from getFormat.
		return Formatting.create(
				ExprFormat.create(
						MapperRSFromFFExprFormatHelper.map(formatting.getFormat()), 
						MapperRSFromFFExprFormatHelper.map(formatting.getBreakSymbol()))
		);
	}
	
	public static FormatExpr map(lorvotec.fileformat.types.document.FormatExpr formatExpr) {
		// The expression goes through the Expr overload and the formatting through the Formatting
		// overload, so the same variant checks apply.
		return FormatExpr.create(
				map(formatExpr.getExpr()), 
				map(formatExpr.getFormatting())
		);
	}
	
	/**
	 * Global and local expressions and those with an id each go through their own overload. An
	 * error expression keeps its payload unchanged.
	 */
	public static Expr map(lorvotec.fileformat.types.document.Expr expr) {
		if (expr.isGlobal()) {
			// Each variant's payload goes through the overload matching its static type, and that
			// overload can itself throw on an unknown kind.
			return Expr.createGlobal(map(expr.asGlobal()));
		}
		if (expr.isLocal()) {
			return Expr.createLocal(map(expr.asLocal()));
		}
		if (expr.isError()) {
			return Expr.createError(expr.asError());
		}
		if (expr.isExprWithId()) {
			return Expr.createExprWithId(map(expr.asExprWithId()));
		}
		throw Err.errM(expr);
	}
	
	public static VarRef map(lorvotec.fileformat.types.document.VarRef varRef) {
		// The identifier is copied as read; only the query is converted, by MapperRSQueryFromFF.
		return VarRef.create(
				varRef.getIdent(), 
				MapperRSQueryFromFF.map(varRef.getQuery())
		);
	}

	public static IterRef map(lorvotec.fileformat.types.document.IterRef iterRef) {
		// Same shape as VarRef: the identifier is kept and the query goes to MapperRSQueryFromFF.
		return IterRef.create(
				iterRef.getIdent(), 
				MapperRSQueryFromFF.map(iterRef.getQuery())
		);
	}
	
	public static FolioSum map(lorvotec.fileformat.types.document.FolioSum folioSum) {
		// The expression goes through an overload of this class, unlike NewFolioSum, whose
		// expression goes to MapperRSQueryFromFF.
		return FolioSum.create(
				map(folioSum.getExpr()), 
				map(folioSum.getKind())
		);
	}
	
	/**
	 * Any kind other than the three page-relative kinds throws.
	 */
	public static FolioSumKind map(lorvotec.fileformat.types.document.FolioSumKind kind) {
		if (kind.isCurPage()) {
			return FolioSumKind.createCurPage();
		}
		if (kind.isBeforePage()) {
			return FolioSumKind.createBeforePage();
		}
		if (kind.isBeforeNextPage()) {
			return FolioSumKind.createBeforeNextPage();
		}
		throw Err.errM(kind);
	}
	
	/**
	 * A missing language maps to Pl, the same result as an explicit Pl. Only a non-null value with
	 * no matching variant throws.
	 */
	public static WordyLang map(lorvotec.fileformat.types.document.WordyLang wordyLangOrNull) {
		
		if (wordyLangOrNull == null) {
			return WordyLang.createPl();
		}
		if (wordyLangOrNull.isPl()) {
			return WordyLang.createPl();
		}
		if (wordyLangOrNull.isEn()) {
			return WordyLang.createEn();
		}
		if (wordyLangOrNull.isFr()) {
			return WordyLang.createFr();
		}
		if (wordyLangOrNull.isDe()) {
			return WordyLang.createDe();
		}
		throw Err.errM(wordyLangOrNull);
	}

	/**
	 * The expression, the selection and the modifier each go through their own overload.
	 */
	public static RSContentModifier map(final lorvotec.fileformat.types.document.RSContentModifier r) {
		// The title is copied as read; the three remaining parts are converted in the order
		// RSContentModifier.create takes them.
		return RSContentModifier.create(r.getTitle(),
				map(r.getExpr()),
				map(r.getSelection()),
				map(r.getModifier()));
	}

	public static RSContentLink map(final lorvotec.fileformat.types.document.RSContentLink link) {
		// The destination is not read as one value but assembled from three getters, the
		// repository path, the parameters and the optional external link, and mapLink chooses
		// among them.
		return RSContentLink.create(link.getTitle(),
				map(link.getSelection()),
				mapLink(link.getDestRep(), link.getParams(), link.tryGetExternalLink()));
	}

	/**
	 * Exactly one destination kind must be present. A non-empty path makes a repository link and
	 * forbids an external link. An empty path needs an external link and no parameters. With
	 * neither present, the method throws.
	 */
	private static RSContentLinkDest mapLink(final ReposedReportPath path, final RSLinkParams params,
											 final ExprWithId externalLinkOrNull) {
		// Parameters are checked only in the external branch; a repository link may carry any
		// number of them.
		if (path.size() > 0) {
			// For example, a path of two segments with three parameters and no external link gives
			// a repository destination with both segments and all three parameters. The same path
			// with an external link fails this check.
			ensure(externalLinkOrNull == null);
			return RSContentLinkDest.mkRepository(map(path), map(params));
		} else if (externalLinkOrNull != null) {
			// Guards that parameters are not silently dropped, since the external destination
			// takes only the expression.
			ensure(path.size() == 0 && params.size() == 0);
			return RSContentLinkDest.createExternal(map(externalLinkOrNull));
		} else {
			// Reached only when the path is empty and no external link is set. Unlike the errM
			// calls elsewhere, no value is attached to this error.
			throw Err.err();
		}
	}

	/**
	 * Rebuilds the path element by element from EMPTY, keeping the order. An empty source yields
	 * EMPTY.
	 */
	private static lorvotec.reportschema.document.ReposedReportPath map(final ReposedReportPath destRep) {
		lorvotec.reportschema.document.ReposedReportPath res = lorvotec.reportschema.document.ReposedReportPath.EMPTY;
		for (int i = 0; i < destRep.size(); i++) {
			// The result of add is reassigned each time; calling add without keeping its return
			// value would lose the element.
			res = res.add(destRep.get(i));
		}
		return res;
	}

	/**
	 * Same rebuilding pattern as the path; each parameter is converted on the way.
	 */
	private static lorvotec.reportschema.document.RSLinkParams map(final RSLinkParams params) {
		lorvotec.reportschema.document.RSLinkParams res = lorvotec.reportschema.document.RSLinkParams.EMPTY;
		for (int i = 0; i < params.size(); i++) {
			res = res.add(map(params.get(i)));
		}
		return res;
	}

	private static RSLinkParam map(final lorvotec.fileformat.types.document.RSLinkParam param) {
		// The parameter's id is copied unchanged alongside its name.
		return RSLinkParam.create(param.getParamName(),
				param.getId(),
				map(param.getExpr()));
	}

	/**
	 * A parameter expression is either an identifier, mapped by the query mapper, or a value
	 * expression with an id.
	 */
	private static RSLinkParamExpr map(final lorvotec.fileformat.types.document.RSLinkParamExpr expr) {
		if (expr.isIdentExpr()) {
			// An identifier expression goes to MapperRSQueryFromFF; a value expression goes
			// through an overload of this class.
			return RSLinkParamExpr.createIdentExpr(MapperRSQueryFromFF.map(expr.asIdentExpr()));
		} else if (expr.isValueExpr()) {
			return RSLinkParamExpr.createValueExpr(map(expr.asValueExpr()));
		} else {
			throw errM(expr);
		}
	}

	/**
	 * The five selection shapes each keep their begin and end pointers; all except the normal one
	 * also carry a position.
	 */
	private static RSCondSel map(final lorvotec.fileformat.types.document.RSCondSel r) {
		if (r.isNormal()) {
			return RSCondSel.createNormal(map(r.asNormal()));
		} else if (r.isGrid()) {
			// Grid and grid-cells selections are separate variants, each built by its own factory
			// from its mapped payload.
			return RSCondSel.createGrid(map(r.asGrid()));
		} else if (r.isGridCells()) {
			return RSCondSel.createGridCells(map(r.asGridCells()));
		} else if (r.isTable()) {
			return RSCondSel.createTable(map(r.asTable()));
		} else if (r.isIter()) {
			return RSCondSel.createIter(map(r.asIter()));
		} else {
			throw errM(r);
		}
	}

	private static RSNormalCondSel map(final lorvotec.fileformat.types.document.RSNormalCondSel r) {
		// Begin and end are mapped separately and kept in that order.
		return RSNormalCondSel.create(map(r.getBegin()), map(r.getEnd()));
	}

	private static RSGridCondSel map(final lorvotec.fileformat.types.document.RSGridCondSel r) {
		return RSGridCondSel.create(r.getPos(), map(r.getBegin()), map(r.getEnd()));
	}

	private static RSTableCondSel map(final lorvotec.fileformat.types.document.RSTableCondSel r) {
		return RSTableCondSel.create(r.getPos(), map(r.getBegin()), map(r.getEnd()));
	}

	private static RSIterCondSel map(final lorvotec.fileformat.types.document.RSIterCondSel r) {
		return RSIterCondSel.create(r.getPos(), map(r.getBegin()), map(r.getEnd()));
	}

	private static RSSelPtr map(final lorvotec.fileformat.types.document.RSSelPtr r) {
		// The position is copied as read; only the element pointer needs conversion.
		return RSSelPtr.create(r.getPos(), map(r.getElemPtr()));
	}

	/**
	 * Table rows pass through unconverted, while grid rows and iterator rows need mapping. Page
	 * breaks and charts carry no data.
	 */
	private static RSSelElemPtr map(final lorvotec.fileformat.types.document.RSSelElemPtr r) {
		if (r.isPar()) {
			return RSSelElemPtr.createPar(map(r.asPar()));
		} else if (r.isTableRow()) {
			return RSSelElemPtr.createTableRow(r.asTableRow());
		} else if (r.isGridRow()) {
			return RSSelElemPtr.createGridRow(map(r.asGridRow()));
		} else if (r.isIter()) {
			return RSSelElemPtr.createIter(map(r.asIter()));
		} else if (r.isPageBr()) {
			return RSSelElemPtr.createPageBr();
		} else if (r.isChart()) {
			return RSSelElemPtr.createChart();
		} else {
			throw errM(r);
		}
	}

	private static RSSelParPtr map(final lorvotec.fileformat.types.document.RSSelParPtr r) {
		if (r.isParEnd()) {
			// The paragraph end carries no data; a text element is mapped to a character position
			// and another element is passed through.
			return RSSelParPtr.createParEnd();
		} else if (r.isTextElem()) {
			return RSSelParPtr.createTextElem(map(r.asTextElem()));
		} else if (r.isOtherElem()) {
			// The other-element value is passed through without conversion.
			return RSSelParPtr.createOtherElem(r.asOtherElem());
		} else {
			throw errM(r);
		}
	}

	private static RSSelTextPtr map(final lorvotec.fileformat.types.document.RSSelTextPtr r) {
		// Both positions are plain values, the element index within the paragraph and then the
		// character index, and are copied in that order.
		return RSSelTextPtr.create(r.getParElemPos(), r.getCharPos());
	}

	private static RSIterRow map(final lorvotec.fileformat.types.document.RSIterRow r) {
		// The five row kinds carry no data, so each branch only picks the matching factory.
		if (r.isHeader()) {
			return RSIterRow.createHeader();
		} else if (r.isPageHeader()) {
			return RSIterRow.createPageHeader();
		} else if (r.isDetail()) {
			return RSIterRow.createDetail();
		} else if (r.isPageFooter()) {
			return RSIterRow.createPageFooter();
		} else if (r.isFooter()) {
			return RSIterRow.createFooter();
		} else {
			throw errM(r);
		}
	}

	private static RSGridSelPtr map(final lorvotec.fileformat.types.document.RSGridSelPtr r) {
		// The column is copied as read; the row goes through its own overload.
		return RSGridSelPtr.create(r.getCol(), map(r.getRow()));
	}

	private static RSTableSelPtr map(final lorvotec.fileformat.types.document.RSTableSelPtr r) {
		// Row and column are plain values, so a table pointer needs no conversion, only the same
		// row-then-column order.
		return RSTableSelPtr.create(r.getRow(), r.getCol());
	}

	/**
	 * Alignment and margin are optional and go through tryMap. The hidden flag is passed as read.
	 */
	private static RSStyleModifier map(final lorvotec.fileformat.types.document.RSStyleModifier r) {
		return RSStyleModifier.create(map(r.getFontStyle()),
				tryMap(r.tryGetAlign()),
				tryMap(r.tryGetMargin()),
				r.tryGetIsHidden());
	}

	/**
	 * Font name, bold and italic are passed as read; the remaining optional attributes go through
	 * tryMap.
	 */
	private static RSFontModifier map(final lorvotec.fileformat.types.document.RSFontModifier r) {
		return RSFontModifier.create(r.tryGetFontName(),
				MapperBaseFromFF.tryMap(r.tryGetFontSize()),
				MapperBaseFromFF.tryMap(r.tryGetDensity()),
				MapperBaseFromFF.tryMap(r.tryGetColor()),
				MapperBaseFromFF.tryMap(r.tryGetBgColor()),
				r.tryGetBold(),
				r.tryGetItalic(),
				MapperBaseFromFF.tryMap(r.tryGetStrike()),
				MapperBaseFromFF.tryMap(r.tryGetSubSup()),
				MapperBaseFromFF.tryMap(r.tryGetUnderline()),
				MapperBaseFromFF.tryMap(r.tryGetShade()));
	}

	public static GroupFormat map(final lorvotec.fileformat.types.document.GroupFormat g) {
		// None carries no data; the group payload is passed on as read.
		if (g.isNone()) {
			return GroupFormat.createNone();
		} else if (g.isGroup()) {
			return GroupFormat.createGroup(g.asGroup());
		} else {
			throw errM(g);
		}
	}

	public static LocalExpr map(final lorvotec.fileformat.types.document.LocalExpr l) {
		// The text is kept as read; the kind goes through the older LocalExprKind overload, which
		// has five variants.
		return LocalExpr.create(l.getText(), map(l.getKind()));
	}

	/**
	 * The older local kind has only five variants, and its folio sum is mapped by the FolioSum
	 * overload.
	 */
	private static LocalExprKind map(final lorvotec.fileformat.types.document.LocalExprKind l) {
		if (l.isFolioSum()) {
			return LocalExprKind.createFolioSum(map(l.asFolioSum()));
		} else if (l.isPageNr()) {
			return LocalExprKind.createPageNr();
		} else if (l.isPagesCount()) {
			return LocalExprKind.createPagesCount();
		} else if (l.isRowNr()) {
			return LocalExprKind.createRowNr();
		} else if (l.isRowsCount()) {
			return LocalExprKind.createRowsCount();
		} else {
			throw errM(l);
		}
	}

	private static NewLocalExpr map(final lorvotec.fileformat.types.document.NewLocalExpr n) {
		// The text is kept as read; the kind goes through the NewLocalExprKind overload, which
		// also accepts wordy, even-row and odd-row kinds.
		return NewLocalExpr.create(n.getText(), map(n.getKind()));
	}

	/**
	 * Format text is optional in the file format, but Wordy is always built with a non-null
	 * string.
	 */
	private static Wordy map(final lorvotec.fileformat.types.document.Wordy w) {
		// The value and the two texts each go through overloads of this class; a missing language
		// becomes Pl through the WordyLang overload.
		return Wordy.create(map(w.getValue()),
				map(w.getMajorText()),
				map(w.getMinorText()),
				getNotNull(w.tryGetFormatText()),
				map(w.tryGetTextLang()));
	}

	/**
	 * Turns a missing value into an empty string; a present value, including an empty one, is
	 * returned unchanged.
	 */
	private static String getNotNull(final String strOrNull) {
		return strOrNull == null ? "" : strOrNull;
	}

	/**
	 * Extends the older kind with wordy, even-row and odd-row variants. Its folio sum uses the
	 * NewFolioSum overload rather than the FolioSum one.
	 */
	private static NewLocalExprKind map(final lorvotec.fileformat.types.document.NewLocalExprKind n) {
		if (n.isFolioSum()) {
			return NewLocalExprKind.createFolioSum(map(n.asFolioSum()));
		} else if (n.isPageNr()) {
			return NewLocalExprKind.createPageNr();
		} else if (n.isPagesCount()) {
			return NewLocalExprKind.createPagesCount();
		} else if (n.isRowNr()) {
			return NewLocalExprKind.createRowNr();
		} else if (n.isRowsCount()) {
			return NewLocalExprKind.createRowsCount();
		} else if (n.isWordy()) {
			return NewLocalExprKind.createWordy(map(n.asWordy()));
		} else if (n.isEvenRow()) {
			return NewLocalExprKind.createEvenRow();
		} else if (n.isOddRow()) {
			return NewLocalExprKind.createOddRow();
		} else {
			throw errM(n);
		}
	}

	public static lorvotec.reportschema.document.ExprKind map(final lorvotec.fileformat.types.document.ExprKind e) {
		// Global goes to MapperRSQueryFromFF and Local to the LocalExpr overload. There is no
		// id-carrying branch here, unlike Expr.
		if (e.isGlobal()) {
			return ExprKind.createGlobal(MapperRSQueryFromFF.map(e.asGlobal()));
		} else if (e.isLocal()) {
			return ExprKind.createLocal(map(e.asLocal()));
		} else if (e.isError()) {
			// The error payload is carried over unconverted.
			return ExprKind.createError(e.asError());
		} else {
			throw errM(e);
		}
	}

	/**
	 * Keeps the id so the mapped expression can still be matched to its source.
	 */
	public static lorvotec.reportschema.document.ExprWithId map(final lorvotec.fileformat.types.document.ExprWithId e) {
		return lorvotec.reportschema.document.ExprWithId.create(e.getId(), map(e.getExpr()));
	}

	private static NewFolioSum map(final lorvotec.fileformat.types.document.NewFolioSum n) {
		// The expression goes to MapperRSQueryFromFF and the kind to an overload of this class.
		return NewFolioSum.create(MapperRSQueryFromFF.map(n.getExpr()),
				map(n.getKind()));
	}
}
