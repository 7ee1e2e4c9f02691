/*
 * Inserts newColCount empty columns into an immutable grid at beginCol and widens every
 * column-indexed structure to match. Each step returns a new value that is stored back into gr:
 * first the columns, then the normal header and footer, then the page header and footer, then the
 * grid border. Columns must be expanded before the headers, because a newly created header takes
 * one cell per column from the already expanded grid. Headers, footers and borders receive the
 * column count from before expansion, which decides whether new vertical lines are inserted or
 * appended.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;

public class GridExpander {
	public static RSGrid expandGrid(RSGrid gr, int newColCount, int beginCol, boolean insertHeader, boolean insertFooter, boolean insertPageHeader, boolean insertPageFooter) {
		// Zero new columns leaves the grid untouched; a negative count throws.
		if (newColCount==0) return gr;
		if (newColCount<0) throw ManipErrors.wrongData();
		// Captured before expansion, since the later steps need the old count while gr already
		// holds the new columns.
		int oldSize=gr.getColumns().size();
		gr=gr.setColumns(expandCols(gr.getColumns(), newColCount, beginCol));
		
		// generates a header if it doesn't exist and insertion is requested
		gr=gr.setNormalHeader(tryExpandNormal(gr,gr.tryGetNormalHeader(), newColCount, beginCol, oldSize, insertHeader));
		gr=gr.setNormalFooter(tryExpandNormal(gr,gr.tryGetNormalFooter(), newColCount, beginCol, oldSize, insertFooter));
		
		gr=gr.setPageHeader(tryExpandPage(gr, gr.tryGetPageHeader(), newColCount, beginCol, oldSize, insertPageHeader));
		gr=gr.setPageFooter(tryExpandPage(gr, gr.tryGetPageFooter(), newColCount, beginCol, oldSize, insertPageFooter));
		
		gr=gr.setBorder(expandBorder(gr.getBorder(), newColCount, beginCol, oldSize));
		
		gr=gr.setColumns(gr.getColumns());
		
		return gr;
	}

	private static RSGridPageHeader tryExpandPage(RSGrid gr, RSGridPageHeader pageHeader, int newColCount, int beginCol, int oldSize, boolean insertHeader) {
		if (pageHeader==null) {
			// A missing page header or footer is created only on request, with its flag set to
			// false.
			if (insertHeader) return makePageHeader(gr, oldSize+newColCount);
			return null;
		}
		RSGridHeader gh = pageHeader.getHeader();
		// Passing false has no effect here, because the header is known to exist and only a null
		// header reads the flag.
		gh = tryExpandNormal(gr, gh, newColCount, beginCol, oldSize, false);
		pageHeader = pageHeader.setHeader(gh);
		return pageHeader;
	}

	private static RSGridPageHeader makePageHeader(RSGrid gr, int totalColCount) {
		RSGridHeader gh = makeHeader(gr, totalColCount);
		return RSGridPageHeader.create(false, gh);
	}

	private static RSGridHeader tryExpandNormal(RSGrid gr, RSGridHeader header, int newColCount, int beginCol, int oldSize, boolean insertHeader) {
		if (header==null) {
			// A missing header gets one empty cell per column of gr, which already holds
			// oldSize+newColCount columns, so the cells match the border counts.
			if (insertHeader) return makeHeader(gr, oldSize+newColCount);
			return null;
		}
		// header.cells
		RSCells cells = header.getCells();
		header=header.setCells(expandCells(cells, newColCount, beginCol, oldSize));
		// header.verticals
		header=header.setVertBorders(expandVerical(header.getVertBorders(), newColCount, beginCol, oldSize));
		// header.horizontals
		header=header.setHorizBorders(expandHorizontal(header.getHorizBorders(), newColCount, beginCol, oldSize));
		
		return header;
	}

	private static RSCells expandCells(RSCells cells, int newColCount,
			int beginCol, int oldSize) {
		// Copies the first cell with its content emptied, so cells must not be empty. Every new
		// cell is inserted at beginCol, pushing existing cells to the right.
		RSCell cell = cells.get(0);
		cell = cell.setContent(ContentHelper.createEmpty());
		for (int i = 0; i < newColCount; i++)
			cells = cells.insert(beginCol, cell);
		return cells;
	}

	private static RSGridHeader makeHeader(RSGrid gr, int totalColCount) {
		// Builds two lists of invisible border lines: one with a line per column and one with one
		// line more than there are columns.
		return RSGridHeader.create(createCells(gr), createBorders(totalColCount), createBorders(totalColCount+1));
	}

	private static RSBorderLines createBorders(int size) {
		RSBorderLines bls = RSBorderLines.EMPTY;
		for (int i=0; i<size; i++) {
			RSBorderLine line = RSBorderLine.create(
					LineStyle.createNone(),
					Length.create(0.0,"pt"),
					Color.createTransparent());
			bls = bls.add(line);
		}
		return bls;
	}

	private static RSCells createCells(RSGrid gr) {
		int size = gr.getColumns().size();
		RSCells cells = RSCells.EMPTY;
		for (int i=0; i<size; i++) {
			RSCell tmpCell = gr.getColumns().get(i).getDetail();
			// Keeps the vertical alignment and background colour of each column's detail cell but
			// starts with empty content.
			RSCell cell = RSCell.create(tmpCell.getVAlign(), tmpCell.getBgColor(), ContentHelper.createEmpty());
			cells = cells.add(cell);
		}
		return cells;
	}

	private static RSGridBorder expandBorder(RSGridBorder border, int newColCount, int beginCol, int oldSize) {
		// grid.border.middle
		border=border.setMiddle(expandHorizontal(border.getMiddle(), newColCount, beginCol, oldSize));
		// grid.border.top
		border=border.setTop(expandHorizontal(border.getTop(), newColCount, beginCol, oldSize));
		// grid.border.bottom
		border=border.setBottom(expandHorizontal(border.getBottom(), newColCount, beginCol, oldSize));
		// grid.border.vertical
		border=border.setVertical(expandVerical(border.getVertical(), newColCount, beginCol, oldSize));
		return border;
	}

	/**
	 * Vertical lines number one more than columns, so beginCol may equal oldSize here. At 0,
	 * copies of the leftmost line go in front. Inside the grid, copies of the line at beginCol go
	 * right after it. At or past oldSize, copies are appended. Example: three columns with lines
	 * L0..L3, beginCol 3 and two new columns append L3 twice, giving six lines for five columns.
	 */
	private static RSBorderLines expandVerical(RSBorderLines borderLines, int newColCount, int beginCol, int oldSize) {
		RSBorderLine bl=borderLines.get(beginCol);
		RSBorderLine tmpBl=bl;
		tmpBl=borderLines.get(beginCol);
		for (int j=0; j<newColCount; j++) {
			if (beginCol==0) borderLines=borderLines.insert(beginCol, bl);
			else if (beginCol < oldSize) {
				if (j == 0) borderLines = borderLines.insert(beginCol + 1,
						tmpBl);
				else
					borderLines = borderLines.insert(beginCol + 1, bl);
			}
			else borderLines=borderLines.add(bl);
		}
		return borderLines;
	}

	/**
	 * Copies the line of the column just left of beginCol, or the first line when beginCol is 0,
	 * and inserts it from beginCol onward. Example: lines H0 H1 H2, beginCol 2 and two new columns
	 * insert H1 at 2 and 3, giving H0 H1 H1 H1 H2.
	 */
	private static RSBorderLines expandHorizontal(RSBorderLines borderLines, int newColCount, int beginCol, int oldSize) {
		RSBorderLine bl;
		if (beginCol>0) bl=borderLines.get(beginCol-1);
		else bl=borderLines.get(0);
		for (int j=0; j<newColCount; j++) {
			borderLines=borderLines.insert(j+beginCol, bl);
		}
		return borderLines;
	}

	/**
	 * New columns copy the first column's detail cell with empty content. Their width comes from
	 * the column left of beginCol, or from the first column when beginCol is 0. All newColCount
	 * insertions use this one column value.
	 */
	private static RSGridColumns expandCols(RSGridColumns columns, int newColCount, int beginCol) {
		RSCell cell = columns.get(0).getDetail();
		cell=cell.setContent(ContentHelper.createEmpty());
		Length newLength;
		if (beginCol == 0)
			newLength = columns.get(0).tryGetWidth();
		else
			newLength = columns.get(beginCol - 1).tryGetWidth();
		RSGridColumn gc = RSGridColumn.create(newLength, cell);
		for (int i = 0; i < newColCount; i++)
			columns = columns.insert(beginCol, gc);
		return columns;
	}
}
