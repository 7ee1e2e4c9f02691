/*
 * Converts a tree of ConvertCell content (text paragraphs and nested grids) into a one-sheet HSSF
 * workbook, then writes it to a file or returns it as bytes. Each public render call goes through
 * prepareSheet, which resets the shared workbook, sheet, default style and row/column cursor
 * before walking the tree. Paragraph text is appended to the cell under the cursor. Grids move the
 * cursor by their column widths and discrete row counts and draw borders around each grid cell.
 * Border info is carried per column from row to row, so a "detail" border can copy the cell styles
 * drawn for an earlier row.
 */
package lorvotec.ui.host.j2se.converter.xls;

import lorvotec.convertschema.ColSchema;
import lorvotec.convertschema.ConvertBorderInfo;
import lorvotec.convertschema.ConvertBorderPos;
import lorvotec.convertschema.ConvertBorderType;
import lorvotec.convertschema.ConvertCell;
import lorvotec.convertschema.ConvertCellBorder;
import lorvotec.convertschema.ConvertCellContent;
import lorvotec.convertschema.ConvertColor;
import lorvotec.convertschema.ConvertGrid;
import lorvotec.convertschema.ConvertGridRow;
import lorvotec.convertschema.ConvertPar;
import lorvotec.convertschema.XlsResult;
import lorvotec.ui.appLogic.intf.converter.xls.XlsSheetRendererIntf;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

import ocean.common.Err;
import ocean.fileaccess.FileOutStreamOption;
import ocean.fileaccess.FileStreamManager;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class XlsSheetRenderer implements XlsSheetRendererIntf {

	/**
	 * Name of the single sheet created in every workbook.
	 */
	private final static String sheetName = "LorvoTec";
	/**
	 * Set by prepareSheet on every render; tryGetCell reads it, so no cell can be reached before
	 * prepareSheet runs.
	 */
	private HSSFSheet wsOrNull = null;
	private HSSFWorkbook wbOrNull = null;
	/**
	 * Style of a freshly created cell, used by tryGetCellStyle to spot cells that still carry the
	 * shared default style.
	 */
	private HSSFCellStyle defaultStyleOrNull = null;
	/**
	 * Zero-based write cursor; grids move it forward and their callers restore it after each
	 * nested cell.
	 */
	private short currCol;
	private short currRow;
	
	/**
	 * Renders the XLS sheet to a file
	 * @param xlsCell (input) - XLS sheet
	 * @param filename (output) - filename
	 * @return XlsResult
	 */
	public XlsResult renderSheet(ConvertCell xlsCell, String filename) {
		// The whole workbook is built in memory before the output stream is requested.
		final HSSFWorkbook wbLocal = new HSSFWorkbook();
		prepareSheet(wbLocal, xlsCell);
		// The option is a stream, an error, or anything else; the last case is thrown through
		// Err.errM.
		FileOutStreamOption fosObj = FileStreamManager.getFileOutStreamOption(filename);
		if (fosObj.isFileOutputStream()) {
			FileOutputStream fos = fosObj.asFileOutputStream();
			try {
				wbLocal.write(fos);
				fos.close();
			} catch (IOException e) {
				String message = e.getMessage();
				// A null exception message becomes "", so the error result always gets a string.
				message = (message == null) ? "" : message;
				return XlsResult.createError(message);
			}
			return XlsResult.createOK();
		} else if (fosObj.isError()) {
			return XlsResult.createError(fosObj.asError());
		} else {
			throw Err.errM(fosObj);
		}
	}
	
	/**
	 * Renders the XLS object to a byte array
	 * @param xlsCell (input) - XLS sheet
	 * @return the workbook bytes
	 */
	public byte[] getSheet(ConvertCell xlsCell) {
		final HSSFWorkbook wbLocal = new HSSFWorkbook();
		prepareSheet(wbLocal, xlsCell);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			wbLocal.write(baos);
			baos.close();
			byte[] arr = baos.toByteArray();
			Err.errN(arr);
			return arr;
		} catch(Exception e) {
			// Any failure, including IOException from the in-memory write, is thrown as Err.err's
			// result; the method declares no checked exception.
			throw Err.err(e);			
		}
	}

	/**
	 * Prepares a sheet in given workbook, by adding sheet and rendering the content.
	 * @param wbLocal
	 * @param xlsCell
	 */
	private void prepareSheet(HSSFWorkbook wbLocal, ConvertCell xlsCell) {
		// The workbook and sheet must be stored before tryGetDefaultCellStyle, because that goes
		// through tryGetCell and reads wsOrNull. As a side effect it creates cell A1.
		wbOrNull = wbLocal;
		HSSFSheet wsLocal = wbLocal.createSheet(sheetName);
		Err.errN(wsLocal);
		wsOrNull = wsLocal;
		defaultStyleOrNull = tryGetDefaultCellStyle();
		Err.errN(defaultStyleOrNull);
		// Resetting the cursor makes every render start at the sheet's top-left cell, even when
		// this instance rendered before.
		currCol = 0;
		currRow = 0;
		render(xlsCell);
	}

	/**
	 * Showing the sheet is not supported; does nothing.
	 * @param xlsCell (input) - XLS sheet
	 */
	public void showSheet(ConvertCell xlsCell) {
	}
	
	/**
	 * Renders the cell
	 * @param baseCell (input) - cell to render
	 */
	private void render(ConvertCell baseCell) {
		tryProcessCell(baseCell, 0, 0, null);
	}
	
	/**
	 * Returns the border info that the next row of the same grid column will receive. Paragraphs
	 * pass the incoming value through unchanged.
	 */
	private ConvertBorderInfo tryProcessCell(ConvertCell cell, int rowHeight, int colWidth, ConvertBorderInfo borderInfoOrNull) {
        ConvertCellContent content = cell.getContent();
        if (content.isPar()) {
            processText(content.asPar());
            return borderInfoOrNull;
        } else if (content.isGrid()) {
        	// The border is applied before processGrid, because it reads currRow/currCol and
        	// processGrid leaves currRow below the grid.
        	ConvertBorderInfo bi = tryApplyStyle(cell, rowHeight, colWidth, borderInfoOrNull);
            processGrid(content.asGrid());
            return bi;
        } else {
            throw Err.errM(cell);
        }
	}
	
	/**
	 * Applies the border of a grid cell, spanning at least the given row height and column width.
	 */
	private ConvertBorderInfo tryApplyStyle(ConvertCell xlsCell, int rowHeight, int colWidth, ConvertBorderInfo borderInfoOrNull) {
		ConvertCellContent content = xlsCell.getContent();
		if (content.isPar()) {
			return borderInfoOrNull;
		} else if (content.isGrid()) {
			// The border area is the larger of the grid's own size and the slot its parent row
			// gives it. Example: a grid 2 rows tall in a parent row 3 discrete rows high gets h=3,
			// so its bottom line lands two rows below its top. The top-level call passes 0,0, so
			// the grid's own size is used.
			int w = XlsRenderHelper.getCellDiscreteWidth(xlsCell);
			int h = XlsRenderHelper.getTotalDiscreteRows(xlsCell);
			h = (h < rowHeight ) ? rowHeight : h; 
			w = (w < colWidth) ? colWidth : w; 
			return tryApplyStyle(xlsCell.getBorder(), currRow, currCol, h, w, borderInfoOrNull);
		} else {
			throw Err.errM(content);
		}
	}
	
	/**
	 * Draws each non-empty side along the edge of the h×w rectangle at (row, col). Example: row 4,
	 * col 2, h 3, w 2 puts top lines on (4,2),(4,3), bottom lines on (6,2),(6,3), left lines on
	 * rows 4–6 of col 2 and right lines on rows 4–6 of col 3. Corner cells collect two sides on
	 * one style object, because tryGetCellStyle returns their existing non-default style.
	 */
	private ConvertBorderInfo tryApplyStyle(ConvertBorderType borderType, int row, int col, int h, int w, ConvertBorderInfo borderInfoOrNull) {
		if (borderType.isDetail()) {
			return tryApplyStyleInDetails(row, col, h, w, borderInfoOrNull);
		} else if (borderType.isBorder()) {
			ConvertCellBorder border = borderType.asBorder();
			if (XlsRenderHelper.emptyLine(border.getTop())) {
				// no line
			} else {
				// sets top border for the cells
				for(int i=0; i<w; i++) {
					HSSFCell hcell = tryGetCell(row, (short)(col + i));
					Err.errN(hcell);
					HSSFCellStyle style = tryGetCellStyle(hcell);
					Err.errN(style);
					addBorderToCellStyle(border, ConvertBorderPos.createTop(), style);
				}
			}
			
			if (XlsRenderHelper.emptyLine(border.getBottom())) {
				// no line	
			} else {
				// sets bottom border for the cells
				int bottomRow = row + h - 1;
				for(int i=0; i<w; i++) {
					HSSFCell hcell = tryGetCell(bottomRow, (short)(col + i));
					Err.errN(hcell);
					HSSFCellStyle style = tryGetCellStyle(hcell);
					Err.errN(style);
					addBorderToCellStyle(border, ConvertBorderPos.createBottom(), style);
				}
			}
			
			if (XlsRenderHelper.emptyLine(border.getLeft())) {
				// no line
			} else {
				// sets left border for the cells
				for(int i=0; i<h; i++) {
					HSSFCell hcell = tryGetCell(row+i, (short)col);
					Err.errN(hcell);
					HSSFCellStyle style = tryGetCellStyle(hcell);
					Err.errN(style);
					addBorderToCellStyle(border, ConvertBorderPos.createLeft(), style);
				}
			}
			
			if (XlsRenderHelper.emptyLine(border.getRight())) {
				// no line		
			} else {
				// sets right border for the cells
				short lastCol = (short)(col + w - 1);
				for(int i=0; i<h; i++) {
					HSSFCell hcell = tryGetCell(row + i, lastCol);
					Err.errN(hcell);
					HSSFCellStyle style = tryGetCellStyle(hcell);
					Err.errN(style);
					addBorderToCellStyle(border, ConvertBorderPos.createRight(), style);
				}
			}
			// Records where the border was drawn and how tall it was, so detail cells in later
			// rows of this column can copy or redraw it.
			return ConvertBorderInfo.create(row, h, border);			
		} else {
			throw Err.errM(borderType);
		}
	}
	
	/**
	 * Needs the border info from an earlier row of the same column; a detail border with no such
	 * info goes through Err.errN.
	 */
	private ConvertBorderInfo tryApplyStyleInDetails(int row, int col, int h, int w, ConvertBorderInfo biOrNull) {
		final ConvertBorderInfo bi = biOrNull;
		Err.errN(bi);
		// Copying cell by cell only lines up when the two areas have the same height; otherwise
		// the stored border is drawn fresh and new info with this row is returned.
		if (bi.getH() != h) {
			// height differs from the stored border, apply the border anew
			return tryApplyStyle(ConvertBorderType.createBorder(bi.getBorder()), row, col, h, w, bi);
		} else {
			// apply the existing style (from 'bi') to the same details (from given parametres)
			
			// set left border style
			for(int i=1; i<h-1; i++) {
				HSSFCell firstCell = tryGetCell(bi.getRow() + i, (short)col);
				Err.errN(firstCell);
				HSSFCell hcell = tryGetCell(row + i, (short)col);
				Err.errN(hcell);
				// The style object is shared with the earlier cell, not copied.
				HSSFCellStyle style = firstCell.getCellStyle();
				Err.errN(style);
				hcell.setCellStyle(style);
			}

			// set right border style
			short lastCol = (short)(col + w - 1);
			for(int i=1; i<h-1; i++) {
				HSSFCell firstCell = tryGetCell(bi.getRow() + i, lastCol);
				Err.errN(firstCell);
				HSSFCell hcell = tryGetCell(row + i, lastCol);
				Err.errN(hcell);
				HSSFCellStyle style = firstCell.getCellStyle();
				Err.errN(style);
				hcell.setCellStyle(style);
			}
			
			// set top border style
			for(int i=0; i<w; i++) {
				HSSFCell firstCell = tryGetCell(bi.getRow(), (short)(col + i));
				Err.errN(firstCell);
				HSSFCell hcell = tryGetCell(row, (short)(col + i));
				Err.errN(hcell);
				HSSFCellStyle style = firstCell.getCellStyle();
				Err.errN(style);
				hcell.setCellStyle(style);
			}
			
			// set bottom border style
			int bottomRow = row + h - 1;
			int firstBottomRow = bi.getRow() + bi.getH() - 1;
			for(int i=0; i<w; i++) {
				HSSFCell firstCell = tryGetCell(firstBottomRow, (short)(col + i));
				Err.errN(firstCell);
				HSSFCell hcell = tryGetCell(bottomRow, (short)(col + i));
				Err.errN(hcell);
				HSSFCellStyle style = firstCell.getCellStyle();
				Err.errN(style);
				hcell.setCellStyle(style);
			}
			// The original info is returned, so later rows keep copying from the first drawn area.
			return bi;
		}
	}

	private HSSFCellStyle tryGetCellStyle(HSSFCell cellOrNull) {
		Err.errN(cellOrNull);
		HSSFCellStyle style = cellOrNull.getCellStyle();
		// A cell still on the default style gets a new blank style. Without this, adding a border
		// would change every cell that uses the default style.
		if (XlsRenderHelper.styleEquals(style, defaultStyleOrNull)) {
			final HSSFWorkbook wbLocal = wbOrNull;
			Err.errN(wbLocal);
			style = wbLocal.createCellStyle();
		} else {
			// style is not the defaultStyle - do nothing
		}
		// Reassigning the style also covers the case where a new style was just created for this
		// cell.
		cellOrNull.setCellStyle(style);
		return style;
	}
	
	/**
	 * Sets the line style of one side. A transparent color leaves the side's current border color
	 * as it is; a real color is mapped to the nearest palette index.
	 */
	private void addBorderToCellStyle(ConvertCellBorder border, ConvertBorderPos borderPos, HSSFCellStyle style) {
		if (borderPos.isTop()) {
			style.setBorderTop(XlsRenderHelper.createBorderLineStyle(border.getTop()));
			ConvertColor color = border.getTop().getColor();
			if (color.isTransparent()) {
				// keeps the current border color
			} else if (color.isColor()) {
				style.setTopBorderColor(XlsColorHelper.getNearestIndex(color.asColor()));				
			} else {
				throw Err.errM(color);
			}
		} else if (borderPos.isBottom()) {
			style.setBorderBottom(XlsRenderHelper.createBorderLineStyle(border.getBottom()));
			ConvertColor color = border.getBottom().getColor();
			if (color.isTransparent()) {
				// keeps the current border color
			} else if (color.isColor()) {
				style.setBottomBorderColor(XlsColorHelper.getNearestIndex(color.asColor()));				
			} else {
				throw Err.errM(color);
			}
		} else if (borderPos.isLeft()) {
			style.setBorderLeft(XlsRenderHelper.createBorderLineStyle(border.getLeft()));
			ConvertColor color = border.getLeft().getColor();
			if (color.isTransparent()) {
				// keeps the current border color
			} else if (color.isColor()) {
				style.setLeftBorderColor(XlsColorHelper.getNearestIndex(color.asColor()));				
			} else {
				throw Err.errM(color);
			}
		} else if (borderPos.isRight()) {
			style.setBorderRight(XlsRenderHelper.createBorderLineStyle(border.getRight()));
			ConvertColor color = border.getRight().getColor();
			if (color.isTransparent()) {
				// keeps the current border color
			} else if (color.isColor()) {
				style.setRightBorderColor(XlsColorHelper.getNearestIndex(color.asColor()));			
			} else {
				throw Err.errM(color);
			}
		} else {
			throw Err.errM(borderPos);
		}
	}
	
	private void processText(ConvertPar xlsPar) {
		HSSFCell cell = tryGetCell(currRow, currCol);
		Err.errN(cell);
		addTextToCell(cell, xlsPar.getText());
	}

	/**
	 * An empty grid returns without moving the cursor. The per-column border array is sized from
	 * the first row's cell count.
	 */
	private void processGrid(ConvertGrid grid) {
		int size = grid.getRows().size();
        if (size == 0) return;
        int cols = grid.getRows().get(0).getCells().size();
        ConvertBorderInfo[] borderInfos = new ConvertBorderInfo[cols];
		final short backupCol = currCol;
        for(int i=0; i<size; i++) {
        	borderInfos = processGridRow(grid.getRows().get(i), grid.getColSchema(), borderInfos);
            // Each grid row starts at the grid's left edge and moves down by that row's discrete
            // row count.
            currCol = backupCol;
        	advanceRows(grid.getRows().get(i).getDiscreteRowsNo());
        }
        
	}
	
	
	/**
	 * Every cell of the row starts at the same top row. The cursor is restored after each cell
	 * because nested grids move it, and then it advances by the column width from colSchema.
	 * Example: widths [1,3] starting at col 5 place the cells at cols 5 and 6, leaving the cursor
	 * at 9.
	 */
	private ConvertBorderInfo[] processGridRow(ConvertGridRow row, ColSchema colSchema, ConvertBorderInfo[] borderInfos) {
        int size = row.getCells().size(); 
		final short backupRow = currRow;
        for(int i=0; i<size; i++) {
            final short backupCol = currCol;
            ConvertCell cell = row.getCells().get(i);
            borderInfos[i] = tryProcessCell(cell, XlsRenderHelper.getRowDiscreteRows(row), colSchema.get(i), borderInfos[i]);
            currCol = backupCol;
            currRow = backupRow;
            advanceCols(colSchema.get(i));
        }
        return borderInfos;
	}
	
	private void addTextToCell(HSSFCell cell, String txt) {
		// A numeric cell is turned back into plain text without trailing zeros, e.g. 12.0 becomes
		// "12", so appending "5" gives "125".
		String current = (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC)
				? BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString()
				: cell.getStringCellValue();
		String toSet = (new StringBuffer()).append(current).append(txt).toString();
		// The joined text is stored as a double when it reads as a number, and otherwise as a
		// UTF-16 string.
		if (XlsRenderHelper.isNumber(toSet)) {
			double val = Double.parseDouble(toSet);
			cell.setCellValue(val);
		} else {			
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(toSet);
		}
	}
	
	/**
	 * Missing rows and cells are created on demand, so any coordinate returns a cell.
	 */
	private HSSFCell tryGetCell(int rowIndex, short colIndex) {
		HSSFSheet wsLocal = wsOrNull; 
		Err.errN(wsLocal);
		HSSFRow row = wsLocal.getRow(rowIndex);
		if (row == null) {
			row = wsLocal.createRow(rowIndex);
		}
		return tryGetCell(row, colIndex);
	}
	
	private HSSFCell tryGetCell(HSSFRow rowOrNull, short colIndex) {
		Err.errN(rowOrNull);
		HSSFCell cell = rowOrNull.getCell(colIndex);
		if (cell == null) {
			cell = rowOrNull.createCell(colIndex);
		}
		return cell;
	}
	
	private void advanceRows(int num) {
		currRow += num;
	}

	private void advanceCols(int num) {
		currCol += num;
	}

	/**
	 * Generation works through renderSheet and getSheet; opening is reported unavailable, matching
	 * the empty showSheet.
	 */
	public boolean isGenerateAvailable() {
		return true;
	}
	
	public boolean isOpenAvailable() {
		return false;
	}

	/**
	 * Reads the style of a newly created A1 cell, which is the workbook's default style at that
	 * point.
	 */
	private HSSFCellStyle tryGetDefaultCellStyle(){
		HSSFCell hcell = tryGetCell(0, (short)0);
		Err.errN(hcell);
		return hcell.getCellStyle();
	}
}
