/*
 * Supplies size and border calculations for converted cells. Sizes are counted in discrete cells:
 * paragraph content is one cell square, while grid content is as tall as the sum of its rows'
 * heights and as wide as the sum of its column widths. The border builders convert report-schema
 * lines into convert lines, picking them from line arrays by row and column position.
 */
package lorvotec.geom.converter.xls;

import lorvotec.convertschema.ColSchema;
import lorvotec.convertschema.ConvertBorderLine;
import lorvotec.convertschema.ConvertBorderLineStyle;
import lorvotec.convertschema.ConvertBorderType;
import lorvotec.convertschema.ConvertCell;
import lorvotec.convertschema.ConvertCellBorder;
import lorvotec.convertschema.ConvertCellContent;
import lorvotec.convertschema.ConvertColor;
import lorvotec.convertschema.ConvertGrid;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSGridBorder;

import ocean.common.Err;

public class XlsHelper {

	/**
	 * A no-style, zero-thickness black line, shared by all four sides of createEmptyBorder.
	 */
	private static final ConvertBorderLine EMPTY_BORDER = ConvertBorderLine.create(ConvertBorderLineStyle.createNone(),
			0.0, ConvertColor.createColor("#000000"));

	private static int getTotalDiscreteCols(ColSchema colSchema) {
		int retval = 0;
		for (int i = 0; i < colSchema.size(); i++) {
			retval += colSchema.get(i);
		}
		return retval;
	}

	/**
	 * Only paragraph and grid content are handled, and other content kinds throw; e.g. a grid
	 * whose rows are 1 and 3 discrete rows high gives 4.
	 */
	public static int getTotalDiscreteRows(ConvertCell cell) {
		int total = 0;
		ConvertCellContent cellContent = cell.getContent();
		if (cellContent.isPar()) {
			total = 1;
		} else if (cellContent.isGrid()) {
			ConvertGrid grid = cellContent.asGrid();
			for (int i = 0; i< grid.getRows().size(); i++) {
				total += grid.getRows().get(i).getDiscreteRowsNo();
			}
		} else {
			throw Err.errM(cell);
		}
		return total;
	}

	/**
	 * A grid with column schema [2, 3] is 5 wide; nested grids are counted through their schema,
	 * which already holds the widths of their children.
	 */
	public static int getCellDiscreteWidth(ConvertCell cell) {
		ConvertCellContent cellContent = cell.getContent();
		if (cellContent.isPar()) {
			return 1;
		} else if (cellContent.isGrid()) {
			return getTotalDiscreteCols(cellContent.asGrid().getColSchema());
		} else {
			throw Err.errM(cell);
		}
	}

	public static ConvertBorderType createEmptyBorder() {
		return ConvertBorderType.createBorder(ConvertCellBorder.create(EMPTY_BORDER, EMPTY_BORDER, EMPTY_BORDER, EMPTY_BORDER));
	}

	/**
	 * Maps each line style and colour case one to one and throws on any other case; the thickness
	 * goes through LengthHelper.calcPt with the factor passed here.
	 */
	private static ConvertBorderLine convertFromRSBorderLine(RSBorderLine border) {
		LineStyle lineStyle = border.getLineStyle();
		ConvertBorderLineStyle style;
		if (lineStyle.isNone()) {
			style = ConvertBorderLineStyle.createNone();
		} else if (lineStyle.isSolid()) {
			style = ConvertBorderLineStyle.createSolid();
		} else if (lineStyle.isDotted()) {
			style = ConvertBorderLineStyle.createDotted();
		} else if (lineStyle.isDashed()) {
			style = ConvertBorderLineStyle.createDashed();
		} else if (lineStyle.isDotdash()) {
			style = ConvertBorderLineStyle.createDotdash();
		} else {
			throw Err.errM(lineStyle);
		}
		Color borderColor = border.getColor();
		ConvertColor color;
		if (borderColor.isTransparent()) {
			color = ConvertColor.createTransparent();
		} else if (borderColor.isColor()) {
			color = ConvertColor.createColor(borderColor.asColor());
		} else {
			throw Err.errM(borderColor);
		}
		return ConvertBorderLine.create(style, LengthHelper.calcPt(border.getThickness(), 65536.0), color);
	}

	/**
	 * Vertical lines are indexed by row, then column, with left at colNum and right at colNum + 1;
	 * horizontal lines use row rowNum for the top and rowNum + 1 for the bottom. For row 0, column
	 * 1 this gives left vert[0][1], right vert[0][2], top horiz[0][1] and bottom horiz[1][1].
	 */
	public static ConvertCellBorder createCellBorder(RSBorderLinesArray horizBorders, 
			RSBorderLinesArray vertBorders, int rowNum, int colNum) {
		ConvertBorderLine left = convertFromRSBorderLine(vertBorders.get(rowNum).get(colNum));
		ConvertBorderLine right = convertFromRSBorderLine(vertBorders.get(rowNum).get(colNum + 1));
		ConvertBorderLine top = convertFromRSBorderLine(horizBorders.get(rowNum).get(colNum));
		ConvertBorderLine bottom = convertFromRSBorderLine(horizBorders.get(rowNum + 1).get(colNum));
		return ConvertCellBorder.create(left, right, top, bottom);
	}

	/**
	 * Uses the same scheme for a single row; the caller decides which line set lies above and
	 * which below.
	 */
	public static ConvertBorderType createHeaderFooterCellBorder(RSBorderLines horizBordersTop,
			RSBorderLines horizBordersBottom, RSBorderLines vertBorders, int colNum) {
		ConvertBorderLine left = convertFromRSBorderLine(vertBorders.get(colNum));
		ConvertBorderLine right = convertFromRSBorderLine(vertBorders.get(colNum + 1));
		ConvertBorderLine top = convertFromRSBorderLine(horizBordersTop.get(colNum));
		ConvertBorderLine bottom = convertFromRSBorderLine(horizBordersBottom.get(colNum));
		return ConvertBorderType.createBorder(ConvertCellBorder.create(left, right, top, bottom));
	}

	/**
	 * A first row takes the grid's top lines and a last row its bottom lines, while the middle
	 * lines apply between rows, so a one-row body gets both outer lines.
	 */
	public static ConvertBorderType createGridBodyCellBorder(RSGridBorder borders, int colNum,
			boolean firstRow, boolean lastRow) {
		ConvertBorderLine top;
		if (firstRow) {
			top = convertFromRSBorderLine(borders.getTop().get(colNum));
		} else {
			top = convertFromRSBorderLine(borders.getMiddle().get(colNum));
		}
		ConvertBorderLine left = convertFromRSBorderLine(borders.getVertical().get(colNum));
		ConvertBorderLine right = convertFromRSBorderLine(borders.getVertical().get(colNum + 1));
		ConvertBorderLine bottom;
		if (lastRow) {
			bottom  = convertFromRSBorderLine(borders.getBottom().get(colNum));
		} else {
			bottom = convertFromRSBorderLine(borders.getMiddle().get(colNum));
		}
		return ConvertBorderType.createBorder(ConvertCellBorder.create(left, right, top, bottom));
	}

}
