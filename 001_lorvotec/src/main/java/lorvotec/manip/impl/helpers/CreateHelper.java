/*
 * Builds new tables and grid headers in which every cell is empty and uses default styling.
 * createTable sizes its column list, its rows of cells and two border-line arrays from the
 * requested column and row counts. createGridHeader builds one run of grid cells and two runs of
 * border lines. Each cell gets its own content from ContentHelper.createEmpty, and the defaults
 * for alignment, colors, margins, indent and border are held in static constants.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCell;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableCol;
import lorvotec.reportschema.document.RSTableCols;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.document.RSVAlign;

public class CreateHelper {

	private static final RSVAlign defaultVAlign = RSVAlign.createTop();
	private static final Length DEFAULT_TABLE_INDENT = LengthHelper
			.createZero();
	private static final Length defaultUpDownMargin = LengthHelper
			.createZero();
	/**
	 * The left and right table margin is 0.2 cm; the top and bottom margins are zero.
	 */
	private static final Length defaultLeftRightMargin = Length.create(
			0.2, "cm");

	private static final Color defaultBgColor = Color.createTransparent();
	/**
	 * Only used as the color of defaultBorder, whose line style is none and whose width is zero.
	 */
	private static final Color defaultColor = Color.createColor("#ffffff");

	private static final RSBorderLine defaultBorder = RSBorderLine.create(
			LineStyle.createNone(), LengthHelper.createZero(),
			defaultColor);
	private static final boolean defaultAddBorderThickness = false;


	/**
	 * Border lines form a grid one larger than the cells on the crossing axis. For 3 columns and 2
	 * rows, hor gets 3 runs of 3 lines and ver gets 2 runs of 4 lines, and every entry is the same
	 * border value.
	 */
	public static RSTable createTable(RSBorderLine border, int cols, int rows) {
		RSBorderLinesArray hor = createTableBorderLines(border, cols, rows + 1);
		RSBorderLinesArray ver = createTableBorderLines(border, cols + 1, rows);

		RSTableCols tableCols = new RSTableCols();
		for (int i = 0; i < cols; i++) {
			tableCols = tableCols.add(RSTableCol.create(null));
		}
		RSTableRows tableRows = new RSTableRows();

		// Each row gets a fresh set of cells, so no two rows share a cell list.
		for (int i = 0; i < rows; i++) {
			RSTableCells cells = createEmptyTableCells(cols);
			RSTableRow row = RSTableRow.create(cells);
			tableRows = tableRows.add(row);
		}
		return RSTable.create(RSHAlign.createLeft(),
				DEFAULT_TABLE_INDENT, RSMargin.create(defaultLeftRightMargin,
						defaultLeftRightMargin, defaultUpDownMargin,
						defaultUpDownMargin), hor, ver, tableCols, tableRows,
				defaultAddBorderThickness);
	}

	private static RSTableCells createEmptyTableCells(int cols) {
		RSTableCells cells = new RSTableCells();
		for (int j = 0; j < cols; j++) {
			cells = cells.add(RSTableCell.create(1, 1, createEmptyCell()));
		}
		return cells;
	}

	/**
	 * Top-aligned with a transparent background; it calls createTop directly instead of using
	 * defaultVAlign.
	 */
	private static RSCell createEmptyCell() {
		return RSCell.create(RSVAlign.createTop(), defaultBgColor,
				createEmptyContent());
	}

	private static RSContent createEmptyContent() {
		return ContentHelper.createEmpty();
	}

	/**
	 * Here cols is the number of lines per run and rows is the number of runs; createTable moves
	 * the +1 between these two arguments to get its horizontal and vertical arrays.
	 */
	private static RSBorderLinesArray createTableBorderLines(
			RSBorderLine border, int cols, int rows) {
		RSBorderLinesArray hor = new RSBorderLinesArray();
		for (int i = 0; i < rows; i++) {
			RSBorderLines lines = createBorderLines(border, cols);
			hor = hor.add(lines);
		}
		return hor;
	}

	private static RSBorderLines createBorderLines(RSBorderLine border, int cols) {
		RSBorderLines lines = new RSBorderLines();
		for (int j = 0; j < cols; j++) {
			lines = lines.add(border);
		}
		return lines;
	}
	
	
	private static RSCells createEmptyGridCells(RSVAlign align, Color color, int cols) {
		RSCells cells = new RSCells();
		for (int j = 0; j < cols; j++) {
			cells = cells.add(RSCell.create(align, color,
					createEmptyContent()));
		}
		return cells;
	}

	
	


	/**
	 * For cols cells, the first run of border lines holds cols lines and the second holds cols +
	 * 1; with 4 columns that gives 4 and 5 lines, all using the invisible defaultBorder.
	 */
	public static RSGridHeader createGridHeader(int cols) {
		return RSGridHeader.create(createEmptyGridCells(defaultVAlign,
				defaultBgColor, cols), createBorderLines(defaultBorder, cols),
				createBorderLines(defaultBorder, cols+1));
	}

}
