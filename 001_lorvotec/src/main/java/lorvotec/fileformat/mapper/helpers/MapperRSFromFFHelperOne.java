package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.document.RSChartSerieColor;
import lorvotec.fileformat.types.document.RSVChartSerie;
import lorvotec.fileformat.types.document.RSVChartSerieColor;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.FolioSum;
import lorvotec.reportschema.document.FolioSumKind;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.Formatting;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSAnchorData;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSHPosType;
import lorvotec.reportschema.document.RSHTabPos;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSHeaderFooter;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.document.RSPageHeaderFooter;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSSerieStyle;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;
import lorvotec.reportschema.document.RSVAlign;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.document.WordyLang;

import ocean.common.Err;

/**
 * Static mappers from the file-format document types to the report schema types. Each overload is
 * chosen by the compile-time type of its argument. Enumeration-like types are mapped by testing
 * each variant, and unknown variants raise Err.errM.
 */
public class MapperRSFromFFHelperOne {

	/**
	 * Collection mappers start from EMPTY and keep the result of each add call. They walk indices
	 * upward, so the output keeps the input order, and an empty input yields EMPTY.
	 */
	public static RSContentModifierArray map(lorvotec.fileformat.types.document.RSContentModifierArray mods) {
		RSContentModifierArray res = RSContentModifierArray.EMPTY;
		for (int i = 0; i < mods.size(); i++) {
			res = res.add(MapperRSFromFFHelperTwo.map(mods.get(i)));
		}
		return res;
	}

	public static RSContentLinks map(lorvotec.fileformat.types.document.RSContentLinks links) {
		RSContentLinks res = RSContentLinks.EMPTY;
		for (int i = 0; i < links.size(); i++) {
			res = res.add(MapperRSFromFFHelperTwo.map(links.get(i)));
		}
		return res;
	}

	public static RSContentElems map(lorvotec.fileformat.types.document.RSContentElems elems) {
		RSContentElems res = RSContentElems.EMPTY;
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
			return RSContentElem.createPar(MapperRSFromFFHelperOne.map(elem.asPar()));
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
		return RSChartSerie.create(
				
				MapperRSFromFFHelperOne.map(chartSerie.getExpr()), 
				MapperBaseFromFF.map(chartSerie.getLineStyle()), 
				MapperRSFromFFHelperOne.map(chartSerie.getFillColor()), 
				RSChartLabel.create(
						chartSerie.getLabel().getText(), 
						MapperRSFromFFHelperOne.map(chartSerie.getLabel().getFont())
				)
		);
	}
	
	/**
	 * Only default and custom colours are accepted; any other variant throws. The alpha flag is
	 * passed through unchanged.
	 */
	public static RSSerieStyle map(RSVChartSerieColor chartSerieColor) {
		RSChartSerieColor color = chartSerieColor.getColor();
		lorvotec.reportschema.document.RSChartSerieColor result;
		
		if (color.isDefault()) {
			result = lorvotec.reportschema.document.RSChartSerieColor.createDefault();
		}
		else if (color.isCustom()) {
			result = lorvotec.reportschema.document.RSChartSerieColor.createCustom(color.asCustom());
		}
		else {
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
			res = res.add(map(elems.get(i)));
		}
		return res;
	}

	private static RSHTabPosArray map(lorvotec.fileformat.types.document.RSHTabPosArray tabPositions) {
		RSHTabPosArray res = RSHTabPosArray.EMPTY;
		for (int i = 0; i < tabPositions.size(); i++) {
			res = res.add(map(tabPositions.get(i)));
		}
		return res;
	}

	private static RSHTabPos map(lorvotec.fileformat.types.document.RSHTabPos tabPos) {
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
		throw Err.errM(posType);
	}

	public static RSParElem map(lorvotec.fileformat.types.document.RSParElem parElem) {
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
			return RSParElemKind.createText(kind.asText());
		}
		if (kind.isExpr()) {
			return RSParElemKind.createExpr(MapperRSFromFFHelperTwo.map(kind.asExpr()));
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
			return RSParElemKind.createAnchor(map(kind.asAnchor()));
		}
		throw Err.errM(kind);
	}

	private static RSAnchorData map(lorvotec.fileformat.types.document.RSAnchorData elem) {
		return RSAnchorData.create(elem.getLabel());
	}
	
	/**
	 * Header and footer are each optional. A null on either side stays null and is not replaced by
	 * an empty section.
	 */
	public static RSHeaderFooter map(lorvotec.fileformat.types.document.RSHeaderFooter headerFooter) {
		return RSHeaderFooter.create(
				MapperRSFromFF.tryMap(headerFooter.tryGetHeader()), 
				MapperRSFromFF.tryMap(headerFooter.tryGetFooter())
		);
	}

	/**
	 * Either page header or page footer may be null and is passed on as null.
	 */
	public static RSPageHeaderFooter map(lorvotec.fileformat.types.document.RSPageHeaderFooter pageHeaderFooter) {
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
		return RSPageHeader.create(pageHeader.getAlways(),
				MapperRSFromFF.map(pageHeader.getHeader()));
	}

	public static RSTextAlign map(lorvotec.fileformat.types.document.RSTextAlign textAlign) {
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
		if (pOrNull == null) {
			return null;
		}
		return map(pOrNull);
	}
	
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
		if (pOrNull == null) {
			return null;
		}
		return map(pOrNull);
	}
	
	public static RSMargin map(lorvotec.fileformat.types.document.RSMargin margin) {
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
		Length density = mapDensity(font.tryGetDensity(), font.getNewDensity(), fontSize);		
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
			return MapperBaseFromFF.map(newDensity);
		}		
		return mapOldDensity(MapperBaseFromFF.map(oldDensityOrNull), fontSize);
	}

	/**
	 * Old density scales with font size: the result is oldDensity * fontSize / 65536, in logical
	 * pixels. For example, an old density of 32768 with a 20 px font gives 32768 * 20 / 65536 = 10
	 * px.
	 */
	private static Length mapOldDensity(Length oldDensity, Length fontSize) {
		long oldDensityLogPx = LengthHelper.calcLogPx(oldDensity);
		long fontSizeLogPx = LengthHelper.calcLogPx(fontSize);
				
		long scale = 65536;
		// Multiplying before dividing keeps the fractional part of the old density. Dividing first
		// would truncate any value below 65536 to zero. Division truncates toward zero, so 65535 *
		// 1 / 65536 gives 0.
		long densityScaled = oldDensityLogPx * fontSizeLogPx / scale; 
				
		return LengthHelper.createLogPx(densityScaled);
	}

	public static RSBorderLinesArray map(lorvotec.fileformat.types.document.RSBorderLinesArray linesArray) {
		RSBorderLinesArray res = RSBorderLinesArray.EMPTY;
		for (int i = 0; i < linesArray.size(); i++) {
			res = res.add(map(linesArray.get(i)));
		}
		return res;
	}
	
	public static RSBorderLines map(lorvotec.fileformat.types.document.RSBorderLines lines) {
		RSBorderLines res = RSBorderLines.EMPTY;
		for (int i = 0; i < lines.size(); i++) {
			res = res.add(MapperBaseFromFF.map(lines.get(i)));
		}
		return res;
	}
	
	public static RSParBorder map(lorvotec.fileformat.types.document.RSParBorder border) {
		return RSParBorder.create(
				MapperBaseFromFF.map(border.getLeft()), 
				MapperBaseFromFF.map(border.getRight()), 
				MapperBaseFromFF.map(border.getTop()), 
				MapperBaseFromFF.map(border.getBottom())
		);
	}

	public static Formatting map(lorvotec.fileformat.types.document.Formatting formatting) {
		return Formatting.create(
				ExprFormat.create(
						MapperRSFromFFExprFormatHelper.map(formatting.getFormat()), 
						MapperRSFromFFExprFormatHelper.map(formatting.getBreakSymbol()))
		);
	}
	
	public static FormatExpr map(lorvotec.fileformat.types.document.FormatExpr formatExpr) {
		return FormatExpr.create(
				map(formatExpr.getExpr()), 
				map(formatExpr.getFormatting())
		);
	}
	
	/**
	 * Global expressions go through this class's mapper; local ones and those with an id go
	 * through the second helper. An error expression keeps its payload unchanged.
	 */
	public static Expr map(lorvotec.fileformat.types.document.Expr expr) {
		if (expr.isGlobal()) {
			return Expr.createGlobal(map(expr.asGlobal()));
		}
		if (expr.isLocal()) {
			return Expr.createLocal(MapperRSFromFFHelperTwo.map(expr.asLocal()));
		}
		if (expr.isError()) {
			return Expr.createError(expr.asError());
		}
		if (expr.isExprWithId()) {
			return Expr.createExprWithId(MapperRSFromFFHelperTwo.map(expr.asExprWithId()));
		}
		throw Err.errM(expr);
	}
	
	public static VarRef map(lorvotec.fileformat.types.document.VarRef varRef) {
		return VarRef.create(
				varRef.getIdent(), 
				MapperRSQueryFromFF.map(varRef.getQuery())
		);
	}

	public static IterRef map(lorvotec.fileformat.types.document.IterRef iterRef) {
		return IterRef.create(
				iterRef.getIdent(), 
				MapperRSQueryFromFF.map(iterRef.getQuery())
		);
	}
	
	public static FolioSum map(lorvotec.fileformat.types.document.FolioSum folioSum) {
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

}
