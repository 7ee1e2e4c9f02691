/*
 * Flattens a report content tree into nested ConvertCell grids for spreadsheet output, evaluating
 * expressions against a data context as it goes. Each content element becomes one row of a
 * single-column grid. Paragraphs split into rows at line breaks and into columns at tabs. Tables
 * map row by row with their border arrays, and grids and iterators add one detail row per data
 * item. The dataContext field is shared state: iterator and grid walkers switch it to each array
 * item while walking nested content and put the previous value back afterwards, and column widths
 * and row heights are counted in discrete cells that widen as rows are added.
 */
package lorvotec.geom.converter.xls;

import lorvotec.convertschema.ColSchema;
import lorvotec.convertschema.ConvertBorderType;
import lorvotec.convertschema.ConvertCell;
import lorvotec.convertschema.ConvertCellArray;
import lorvotec.convertschema.ConvertCellBorder;
import lorvotec.convertschema.ConvertCellContent;
import lorvotec.convertschema.ConvertGrid;
import lorvotec.convertschema.ConvertGridRow;
import lorvotec.convertschema.ConvertGridRowArray;
import lorvotec.convertschema.ConvertPar;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.DataContextArray;
import lorvotec.geom.data.expr.ExprEnv;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableRow;

import ocean.common.Err;

public class XlsContentConverter {

	/**
	 * Current data scope for expression values; it starts as the page-level context from the
	 * constructor and is replaced temporarily inside iterations.
	 */
	private DataContext dataContext;

	private XlsContentConverter(DataMode dataMode) {
		dataContext = DataContext.create(dataMode, ExprEnv.createPage(1, 1));
	}

	/**
	 * Each call builds a fresh converter, so one conversion's data context cannot carry over into
	 * another.
	 */
	public static ConvertCell convertRSContentToConvertCell(RSContent content, DataMode dataMode) {
		return new XlsContentConverter(dataMode).RSContentXLSWalker(content);
	}

	/**
	 * Builds a one-column grid with one row per content element. Each row is as tall as its
	 * element's total discrete rows, and the column is as wide as the widest element but at least
	 * 1. Empty content gives a single row holding an empty paragraph.
	 */
	private ConvertCell RSContentXLSWalker(RSContent content) {
		int size = content.getElems().size();
		ConvertGridRowArray xra = ConvertGridRowArray.EMPTY;
		int colSize = 1;
		if (size == 0) {
			ConvertCell newCell = ConvertCell.create(ConvertCellContent.createPar(ConvertPar.create("")),
					XlsHelper.createEmptyBorder());
			xra = xra.add(ConvertGridRow.create(ConvertCellArray.EMPTY.add(newCell),
					XlsHelper.getTotalDiscreteRows(newCell)));
		} else {
			for (int i = 0; i < size; i++) {
				ConvertCell newCell = RSContentElemXLSWalker(content.getElems().get(i));
				colSize = Math.max(colSize, XlsHelper.getCellDiscreteWidth(newCell));
				xra = xra.add(ConvertGridRow.create(ConvertCellArray.EMPTY.add(newCell),
						XlsHelper.getTotalDiscreteRows(newCell)));
			}
		}
		ColSchema colSchema = ColSchema.EMPTY.add(colSize);
		return ConvertCell.create(ConvertCellContent.createGrid(ConvertGrid.create(xra, colSchema)),
					XlsHelper.createEmptyBorder());
	}

	private ConvertCell RSContentElemXLSWalker(RSContentElem elem) {
		if (elem.isPar()) {
			return ConvertCell.create(ConvertCellContent.createGrid(RSParXLSWalker(elem.asPar())),
					XlsHelper.createEmptyBorder());
		} else if (elem.isTable()) {
			return ConvertCell.create(ConvertCellContent.createGrid(RSTableXLSWalker(elem.asTable())),
					XlsHelper.createEmptyBorder());
		} else if (elem.isGrid()) {
			return ConvertCell.create(ConvertCellContent.createGrid(RSGridXLSWalker(elem.asGrid())),
					XlsHelper.createEmptyBorder());
		} else if (elem.isIter()) {
			return ConvertCell.create(ConvertCellContent.createGrid(RSIterXLSWalker(elem.asIter())),
					XlsHelper.createEmptyBorder());
		} else if (elem.isPageBr() || elem.isChart()) {
			return ConvertCell.create(ConvertCellContent.createPar(ConvertPar.create("")),
					XlsHelper.createEmptyBorder());
		} else {
			throw Err.errM(elem);
		}
	}

	// Convert RSPar structure to ConvertGrid: one row per line break, one column per tab
	private ConvertGrid RSParXLSWalker(RSPar par) {
		// Example: text a, tab, text b, break, text c gives 2 rows and 2 columns; row 0 holds
		// cells a and b, and row 1 holds c plus one empty padding cell.
		int rowNum = getParRowCount(par);
		int colNum = getParColCount(par);
		ColSchema colSchema = createEmptyColSchema(colNum);
		ConvertGridRowArray xra = ConvertGridRowArray.EMPTY;
		for (int i = 0; i < rowNum; i++) {
			// Each row is padded to colNum cells, which updateColSchema requires.
			ConvertGridRow newRow = RSParRowXLSWalker(getParRow(par, i), i, colNum);
			colSchema = updateColSchema(colSchema, newRow);
			xra = xra.add(newRow);
		}
		return ConvertGrid.create(xra, colSchema);
	}

	/**
	 * Text and expression values accumulate in a buffer. Each tab closes the buffer into a cell
	 * even when it is empty, and text after the last tab becomes a cell only if it is non-empty.
	 * Empty cells then pad the row to colNum.
	 */
	private ConvertGridRow RSParRowXLSWalker(RSParElems parRow, int rowNum, int colNum) {
		int elemCount = parRow.size();
		int curCol = 0;
		ConvertCellArray xca = ConvertCellArray.EMPTY;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < elemCount; i++) {
			RSParElem elem = parRow.get(i);
			RSParElemKind kind = elem.getKind();
			if (kind.isText()) {
				buffer.append(kind.asText());
			} else if (kind.isExpr()) {
				buffer.append(dataContext.getValue(kind.asExpr()));
			} else if (kind.isBr()) {
				// Line breaks cannot reach this point because getParRow drops them when it splits
				// the paragraph.
				throw Err.err("Wrong ParElemKind");
			} else if (kind.isHTab()) {
				xca = xca.add(ConvertCell.create(ConvertCellContent.createPar(
						ConvertPar.create(buffer.toString())), XlsHelper.createEmptyBorder()));
				buffer = new StringBuffer();
				curCol++;
			} else if (kind.isNbsp()) {
				buffer.append(" ");
			} else if (kind.isImage() || kind.isAnchor()) {
				// images and anchors are skipped
			} else {
				throw Err.errM(kind);
			}
		}
		if (buffer.toString().length() != 0) {
			xca = xca.add(ConvertCell.create(ConvertCellContent.createPar(
					ConvertPar.create(buffer.toString())), XlsHelper.createEmptyBorder()));
			curCol++;
		}
		for (int i = curCol; i < colNum; i++) {
			xca = xca.add(ConvertCell.create(ConvertCellContent.createPar(
					ConvertPar.create("")), XlsHelper.createEmptyBorder()));
		}
		return ConvertGridRow.create(xca, 1);
	}

	/**
	 * One more row than there are line breaks, so an empty paragraph still has one row; kinds
	 * outside the accepted set throw.
	 */
	private int getParRowCount(RSPar par) {
		int size = par.getElems().size();
		int rowCount = 1;
		for (int i = 0; i < size; i++) {
			RSParElemKind kind = par.getElems().get(i).getKind();
			if (!kind.isText() && !kind.isExpr() && !kind.isHTab() && !kind.isImage() && !kind.isNbsp() && !kind.isAnchor()) {
				if (kind.isBr()) {
					rowCount++;
				} else {
					throw Err.errM(kind);
				}
			}
		}
		return rowCount; 
	}

	/**
	 * Tabs are counted over the whole paragraph, not per row, so tabs on different lines add up;
	 * rows with fewer tabs are padded with empty cells.
	 */
	private int getParColCount(RSPar par) {
		int size = par.getElems().size();
		int colCount = 1;
		for (int i = 0; i < size; i++) {
			RSParElemKind kind = par.getElems().get(i).getKind();
			if (!kind.isText() && !kind.isExpr() && !kind.isBr() && !kind.isImage() && !kind.isNbsp() && !kind.isAnchor()) {
				if (kind.isHTab()) {
					colCount++;
				} else {
					throw Err.errM(kind);
				}
			}
		}
		return colCount; 
	}

	/**
	 * Returns the elements between the rowNum-th line break and the next one, without the breaks;
	 * the scan stops once it passes that row, but each call restarts from the first element.
	 */
	private RSParElems getParRow(RSPar par, int rowNum) {
		RSParElems row = RSParElems.EMPTY;
		RSParElems elems = par.getElems();
		int size = elems.size();
		int curRow = 0;
		for (int i = 0; i < size && curRow <= rowNum; i++) {
			RSParElem elem = elems.get(i);
			RSParElemKind kind = elem.getKind();
			if (kind.isText() || kind.isExpr() || kind.isHTab() || kind.isNbsp() || kind.isImage() || kind.isAnchor()) {
				if (curRow == rowNum) {
					row = row.add(elem); 
				}
			} else if (kind.isBr()) {
				curRow++;
			} else {
				throw Err.errM(kind);
			}
		}
		return row;
	}

	// Convert RSTable structure to ConvertGrid
	private ConvertGrid RSTableXLSWalker(RSTable table) {
		int rowNum = table.getRows().size();
		ColSchema colSchema = createEmptyColSchema(table.getCols().size());
		ConvertGridRowArray xra = ConvertGridRowArray.EMPTY;
		for (int i = 0; i < rowNum; i++) {
			ConvertGridRow newRow = RSTableRowXLSWalker(table.getRows().get(i), table.getHorizBorders(),
					table.getVertBorders(), i);
			colSchema = updateColSchema(colSchema, newRow);
			xra = xra.add(newRow);
		}
		return ConvertGrid.create(xra, colSchema);
	}

	private ConvertGridRow RSTableRowXLSWalker(RSTableRow row, RSBorderLinesArray horizBorders, 
			RSBorderLinesArray vertBorders, int rowNum) {
		int cellCount = row.getCells().size();
		ConvertCellArray xca = ConvertCellArray.EMPTY;
		int discreteRowsNo = 0;
		for (int i = 0; i < cellCount; i++) {
			// Borders come from the table's line arrays, indexed by this row and column position.
			ConvertCellBorder cellBorder = XlsHelper.createCellBorder(horizBorders, vertBorders, rowNum, i);
			RSCell cell = row.getCells().get(i).getCell();
			ConvertCell newCell = RSTableCellXLSWalker(cell);
			// The nested content was built with an empty border, and the table border replaces it
			// here.
			newCell = newCell.setBorder(ConvertBorderType.createBorder(cellBorder));
			// The row is as tall as its tallest cell; a row without cells gets height 0.
			discreteRowsNo = Math.max(discreteRowsNo, XlsHelper.getTotalDiscreteRows(newCell));
			xca = xca.add(newCell);
		}
		return ConvertGridRow.create(xca, discreteRowsNo);
	}

	private ConvertCell RSTableCellXLSWalker(RSCell cell) {
		return RSContentXLSWalker(cell.getContent());
	}

	/**
	 * Each item of the array named by the base reference becomes a one-cell row, built from the
	 * iterator's content with that item as the data context; an empty array yields a grid with no
	 * rows.
	 */
	private ConvertGrid RSIterXLSWalker(RSIter iter) {
		ColSchema colSchema = createEmptyColSchema(1);
		ConvertGridRowArray xra = ConvertGridRowArray.EMPTY;
		DataContext backupContext = dataContext;
		DataContextArray dca = dataContext.getArray(iter.getBaseRef().getIdent());
		for (int i = 0; i < dca.size(); i++) {
			dataContext = dca.get(i);
			ConvertCell newCell = RSContentXLSWalker(iter.getContent());
			ConvertGridRow detailRow = ConvertGridRow.create(ConvertCellArray.EMPTY.add(newCell),
					XlsHelper.getTotalDiscreteRows(newCell));
			colSchema = updateColSchema(colSchema, detailRow);
			xra = xra.add(detailRow);
		}
		// Restores the outer context so that later siblings evaluate against it again.
		dataContext = backupContext;
		return ConvertGrid.create(xra, colSchema);
	}

	/**
	 * Rows come in a fixed order: normal header, page header, one detail row per data item, page
	 * footer, normal footer; each row has one cell per grid column.
	 */
	private ConvertGrid RSGridXLSWalker(RSGrid grid) {
		int cellNum = grid.getColumns().size();
		ColSchema colSchema = createEmptyColSchema(cellNum);
		ConvertGridRowArray xra = ConvertGridRowArray.EMPTY;
		RSGridHeader header = grid.tryGetNormalHeader();
		if (header != null) {
			ConvertGridRow headerRow = RSGridHeaderXLSWalker(header, grid.getBorder().getTop(), true);
			colSchema = updateColSchema(colSchema, headerRow);
			xra = xra.add(headerRow);
		}
		RSGridPageHeader pageHeader = grid.tryGetPageHeader();
		if (pageHeader != null) {
			// Page header expressions evaluate in the context set by walkIntoPageHeader, which is
			// restored right after.
			DataContext oldData = dataContext;
			walkIntoPageHeader(grid);
			ConvertGridRow headerRow = RSGridHeaderXLSWalker(pageHeader.getHeader(), grid.getBorder().getTop(), true);
			colSchema = updateColSchema(colSchema, headerRow);
			xra = xra.add(headerRow);
			walkOutOfPageHeader(oldData);
		}
		DataContext backupContext = dataContext;
		DataContextArray dca = dataContext.getArray(grid.getBaseRef().getIdent());
		int dataSize = dca.size();
		for (int i = 0; i < dataSize; i++) {
			dataContext = dca.get(i);
			// With a single data item, row 0 is both first and last, so it gets the grid's top and
			// bottom lines.
			ConvertGridRow detailRow = RSGridDetailXLSWalker(grid, i, (i == dataSize - 1));
			colSchema = updateColSchema(colSchema, detailRow);
			xra = xra.add(detailRow);
		}
		dataContext = backupContext;
		// The page footer is prepared from the restored outer context, like the page header.
		RSGridPageHeader pageFooter = grid.tryGetPageFooter();
		if (pageFooter != null) {
			DataContext oldData = dataContext;
			walkIntoPageHeader(grid);
			ConvertGridRow footerRow = RSGridHeaderXLSWalker(pageFooter.getHeader(),
					grid.getBorder().getBottom(), false);
			colSchema = updateColSchema(colSchema, footerRow);
			xra = xra.add(footerRow);
			walkOutOfPageHeader(oldData);
		}
		RSGridHeader footer = grid.tryGetNormalFooter();
		if (footer != null) {
			ConvertGridRow footerRow = RSGridHeaderXLSWalker(footer, grid.getBorder().getBottom(), false);
			colSchema = updateColSchema(colSchema, footerRow);
			xra = xra.add(footerRow);
		}
		return ConvertGrid.create(xra, colSchema);
	}

	private ConvertGridRow RSGridDetailXLSWalker(RSGrid grid, int row, boolean lastRow) {
		RSGridColumns cells = grid.getColumns();
		int cellNum = cells.size();
		ConvertCellArray xca = ConvertCellArray.EMPTY;
		int discreteRowsNo = 0;
		for (int i = 0; i < cellNum; i++) {
			ConvertCell newCell = RSContentXLSWalker(cells.get(i).getDetail().getContent());
			// Rows 0 and 1 and the last row get explicit grid body lines; each other row gets the
			// detail border type.
			if (row > 1 && !lastRow) {
				newCell = newCell.setBorder(ConvertBorderType.createDetail());
			} else {
				newCell = newCell.setBorder(XlsHelper.createGridBodyCellBorder(grid.getBorder(),
						i, (row == 0), lastRow));
			}
			discreteRowsNo = Math.max(discreteRowsNo, XlsHelper.getTotalDiscreteRows(newCell));
			xca = xca.add(newCell);
		}
		return ConvertGridRow.create(xca, discreteRowsNo);  
	}

	/**
	 * Header cells take their top lines from the header's own horizontal lines and their bottom
	 * lines from the grid body's top lines. Footers swap the two, taking the body's bottom lines
	 * above and their own lines below.
	 */
	private ConvertGridRow RSGridHeaderXLSWalker(RSGridHeader header, RSBorderLines bodyLines, 
			boolean isHeader) {
		RSCells cells = header.getCells();
		int cellNum = cells.size();
		ConvertCellArray xca = ConvertCellArray.EMPTY;
		int discreteRowsNo = 0;
		for (int i = 0; i < cellNum; i++) {
			ConvertCell newCell = RSContentXLSWalker(cells.get(i).getContent());
			discreteRowsNo = Math.max(discreteRowsNo, XlsHelper.getTotalDiscreteRows(newCell));
			if (isHeader) {
				newCell = newCell.setBorder(XlsHelper.createHeaderFooterCellBorder(header.getHorizBorders(),
						bodyLines, header.getVertBorders(), i));
			} else {
				newCell = newCell.setBorder(XlsHelper.createHeaderFooterCellBorder(bodyLines,
						header.getHorizBorders(), header.getVertBorders(), i));
			}
			xca = xca.add(newCell);
		}
		return ConvertGridRow.create(xca, discreteRowsNo);
	}

	/**
	 * Creates one column of width 1 per requested column; the widths only grow later, through
	 * updateColSchema.
	 */
	private ColSchema createEmptyColSchema(int cols) {
		ColSchema colSchema = ColSchema.EMPTY;
		for (int i = 0; i < cols; i++) {
			colSchema = colSchema.add(1);
		}
		return colSchema;
	}

	/**
	 * Widens each column to the discrete width of the row's cell at that position and never
	 * narrows it; e.g. schema [1, 1] with cell widths [3, 1] becomes [3, 1]. The row must have
	 * exactly one cell per column, or Err.ensure fails.
	 */
	private ColSchema updateColSchema(ColSchema colSchema, ConvertGridRow row) {
		Err.ensure(colSchema.size() == row.getCells().size());
		for (int i = 0; i < colSchema.size(); i++) {
			int newCandidate = XlsHelper.getCellDiscreteWidth(row.getCells().get(i));
			if (colSchema.get(i) < newCandidate) {
				colSchema = colSchema.put(i, newCandidate);
			}
		}
		return colSchema;
	}

	private void walkOutOfPageHeader(DataContext oldData) {
		dataContext = oldData;
	}

	/**
	 * Sets the environment's folio rows to the item count of the grid's base array and records the
	 * base identifier as the grid iteration identifier in the context.
	 */
	private void walkIntoPageHeader(RSGrid grid) {
		int rowCount =  dataContext.getArray(grid.getBaseRef().getIdent()).size();
		dataContext = dataContext.setEnv(dataContext.getEnv().setFolioRows(true, rowCount, -1));
		dataContext = dataContext.setGridIterIdent(grid.getBaseRef().getIdent());
	}
}
