/*
 * Grows a report table by adding columns and rows while keeping the cell rows, the column list and
 * the horizontal and vertical border arrays the same size. expandTable appends rows at the bottom
 * and either appends columns on the right or inserts them at beginCol. It fills each new cell and
 * border from a plain template taken from the top-left corner. expandTableRows and expandTableCols
 * instead insert right after a given row or column and copy that row's or column's cell style,
 * width and borders. Each collection is rebuilt by reassigning the result of its add, insert or
 * put call, and each public method updates cells before borders.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCell;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableCol;
import lorvotec.reportschema.document.RSTableCols;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;

public class TableExpander
{
	/**
	 * A zero count for both returns the table unchanged, and a negative count fails with the
	 * wrong-data error. totalNewCols is taken before setCols because the column list grows
	 * afterwards; with 3 columns plus 2 it is 5, the width of every appended row and horizontal
	 * border line.
	 */
	public static RSTable expandTable(RSTable ta, int newColCount, int newRowCount, int beginCol, boolean cross)
	{
		if (newColCount == 0 && newRowCount == 0)
			return ta;

		if (newColCount < 0 || newRowCount < 0)
			throw ManipErrors.wrongData();

		int totalNewCols = ta.getCols().size() + newColCount;

		ta = ta.setCols(expandCols(ta.getCols(), newColCount, beginCol, cross));
		
		ta = ta.setRows(expandRows(ta.getRows(), newColCount, newRowCount, totalNewCols, beginCol, cross));
		
		ta = ta.setHorizBorders(expandHorizBorders(ta.getHorizBorders(), newColCount, newRowCount, totalNewCols, beginCol, cross));
		
		ta = ta.setVertBorders(expandVertBorders(ta.getVertBorders(), newColCount, newRowCount, totalNewCols, beginCol, cross));
		
		return ta;
	}
	
	/**
	 * Inserts newRowCount rows directly below beginRow, which must be an existing row index; that
	 * row's cells and its border lines serve as templates.
	 */
	public static RSTable expandTableRows(RSTable ta, int newRowCount, int beginRow)
	{
		if (newRowCount == 0)
			return ta;

		if (newRowCount < 0)
			throw ManipErrors.wrongData();

		int colCount = ta.getCols().size();
		
		ta = ta.setRows(insertRows(ta.getRows(), colCount, newRowCount, beginRow));
		
		ta = ta.setHorizBorders(expandHorizBordersForNewRows(ta.getHorizBorders(), colCount, newRowCount, beginRow));
	
		ta = ta.setVertBorders(expandVertBordersForNewRows(ta.getVertBorders(), colCount, newRowCount, beginRow));
		
		return ta;		
	}

	/**
	 * Inserts newColCount columns directly after beginCol, which must be an existing column index,
	 * copying its width, cell styles and borders.
	 */
	public static RSTable expandTableCols(RSTable ta, int newColCount, int beginCol)
	{
		
		if (newColCount == 0)
			return ta;

		if (newColCount < 0)
			throw ManipErrors.wrongData();
		
		
		int rowCount = ta.getRows().size();
		
		ta = insertCols(ta, newColCount, beginCol);
							
		ta = ta.setHorizBorders(expandHorizBordersForNewCols(ta.getHorizBorders(), rowCount, newColCount, beginCol));				
		
		ta = ta.setVertBorders(expandVertBordersForNewCols(ta.getVertBorders(), rowCount, newColCount, beginCol));
		
		return ta;
	}

	private static RSTableRows insertRows(RSTableRows rows, int colCount, int newRowCount, int beginRow)
	{
		RSTableCells cells = RSTableCells.EMPTY;

		for(int i=0; i<colCount; i++)
		{
			// Each new cell keeps the vertical alignment and background of the cell in the same
			// column of beginRow but gets empty content.
			RSCell tmp = rows.get(beginRow).getCells().get(i).getCell();
			cells = cells.add(RSTableCell.create(1, 1, RSCell.create(tmp.getVAlign(), tmp.getBgColor(), ContentHelper.createEmpty())));
		}
				
		// The one built row is inserted at beginRow + 1, + 2 and so on, so the new rows stay in
		// order directly below beginRow.
		for(int i=0; i<newRowCount; i++)
			rows = rows.insert(beginRow + 1 + i, RSTableRow.create(cells));
		
		return rows;
	}
	
	private static RSTable insertCols(RSTable ta, int newColCount, int beginCol)
	{
		RSTableRows rows = RSTableRows.EMPTY;
		
		Length newLength = null;
		
		for(int i=0; i<ta.getRows().size(); i++)
		{
			RSTableRow row = ta.getRows().get(i);
			RSTableCells cells = RSTableCells.EMPTY;
			
			// Copies cells 0 through beginCol unchanged so the new cells land right after column
			// beginCol; this indexing assumes each row holds one cell per column.
			for(int j=0; j<beginCol + 1; j++)
				cells = cells.add(row.getCells().get(j));
			
			for(int j=0; j<newColCount; j++)
			{
				RSCell base = row.getCells().get(beginCol).getCell();
				cells = cells.add(RSTableCell.create(1, 1, RSCell.create(base.getVAlign(), base.getBgColor(), ContentHelper.createEmpty())));
			}
			
			// ta.getCols() still gives the old column list here, because setCols runs only after
			// all rows are rebuilt.
			for(int j=beginCol + 1; j<ta.getCols().size(); j++)
				cells = cells.add(row.getCells().get(j));
			
			rows = rows.add(RSTableRow.create(cells));
		}
		
		ta = ta.setRows(rows);
		
		RSTableCols cols = ta.getCols();
		
		// Every new column takes the width of column beginCol.
		newLength = cols.get(beginCol).tryGetWidth();
		for(int i=0; i<newColCount; i++)
			cols = cols.insert(beginCol + 1 + i, RSTableCol.create(newLength));
	
		ta = ta.setCols(cols);
		
		return ta;
	}

	private static RSTableRows expandRows(RSTableRows rows, int newColCount, int newRowCount, int totalNewCols, int beginCol, boolean cross)
	{
		// The first cell of the first row is the style template for every added cell, so the table
		// needs at least one row with one cell.
		RSCell tmp = rows.get(0).getCells().get(0).getCell();
		
		for(int i=0; i<rows.size(); i++)
		{
			RSTableRow tr = rows.get(i);
		
			RSTableCells cells = tr.getCells();
			if (cross)
			{
			  int w = cells.size();
				for(int j=w; j<w+newColCount; j++)
				{
					cells = cells.insert(j, RSTableCell.create(1, 1, RSCell.create(tmp.getVAlign(), tmp.getBgColor(), ContentHelper.createEmpty())));
				}
			} else
			{
				for(int j=0; j<newColCount; j++)
				{
					// Inserting at j + beginCol keeps the new cells together: with beginCol 1 and
					// two new cells they take indices 1 and 2, and the old cell 1 moves to 3.
					cells = cells.insert(j + beginCol, RSTableCell.create(1, 1, RSCell.create(tmp.getVAlign(), tmp.getBgColor(), ContentHelper.createEmpty())));
				}
			}
			tr = tr.setCells(cells);
			
			rows = rows.put(i, tr);
		}

		if (newRowCount == 0)
			return rows;
		
		// Appended rows get totalNewCols cells each, matching the existing rows widened above.
		RSTableCells cells = RSTableCells.EMPTY;
		
		for(int c=0; c<totalNewCols; c++)
		{
			cells = cells.add(RSTableCell.create(1, 1, RSCell.create(tmp.getVAlign(), tmp.getBgColor(), ContentHelper.createEmpty())));
		}
		
		for(int r=0; r<newRowCount; r++)
		{
			rows = rows.add(RSTableRow.create(cells));
		}
				
		return rows;
	}
	
	private static RSTableCols expandCols(RSTableCols cols, int newColCount, int beginCol, boolean cross)
	{
		if (cross)
		{
		  int colsize = cols.size();
			for(int i=colsize; i<colsize+newColCount; i++)
			{
				// Columns added here carry a null width, unlike insertCols, which copies one.
				cols = cols.insert(i, RSTableCol.create(null));
			}
		} else
		{
			for(int i=0; i<newColCount; i++)
			{
				cols = cols.insert(i + beginCol, RSTableCol.create(null));
			}	
		}
	
		return cols;
	}
	
	private static RSBorderLinesArray expandHorizBordersForNewRows(RSBorderLinesArray array, int colCount, int newRowCount, int beginRow)
	{
		RSBorderLines tmpbls = RSBorderLines.EMPTY;
		for(int i=0; i<colCount; i++)
		{
			// The horizontal border line at index beginRow, one entry per column, is the template
			// for every inserted line.
			tmpbls = tmpbls.add(array.get(beginRow).get(i));
		}
		
		for(int i=0; i<newRowCount; i++)
		{
			array = array.insert(beginRow + 1 + i, tmpbls);
		}
		
		return array;
	}

	private static RSBorderLinesArray expandVertBordersForNewRows(RSBorderLinesArray array, int colCount, int newRowCount, int beginRow)
	{
		RSBorderLines tmpbls = RSBorderLines.EMPTY;
		// Vertical border lines hold one more entry than there are columns.
		for(int i=0; i<colCount + 1; i++)
		{
			tmpbls = tmpbls.add(array.get(beginRow).get(i));
		}
		
		for(int i=0; i<newRowCount; i++)
		{
			array = array.insert(beginRow + 1 + i, tmpbls);
		}
		
		return array;
	}
	
	private static RSBorderLinesArray expandHorizBordersForNewCols(RSBorderLinesArray array, int rowCount, int newColCount, int beginCol)
	{
		RSBorderLinesArray blsa = RSBorderLinesArray.EMPTY;
		
		for(int i=0; i<array.size(); i++)
		{
			RSBorderLines bls = array.get(i);
			
			for(int j=0; j<newColCount; j++)
			{
				// Each new entry copies the entry at beginCol from the unmodified line and goes
				// right after it, matching where insertCols placed the new cells.
				bls = bls.insert(beginCol + 1 + j, array.get(i).get(beginCol));
			}
			
			blsa = blsa.add(bls);
		}
		
		return blsa;
	}

	private static RSBorderLinesArray expandVertBordersForNewCols(RSBorderLinesArray array, int rowCount, int newColCount, int beginCol)
	{
		RSBorderLinesArray blsa = RSBorderLinesArray.EMPTY;
		
		for(int i=0; i<array.size(); i++)
		{
			RSBorderLines bls = array.get(i);
			
			for(int j=0; j<newColCount; j++)
			{
				// Same placement as for horizontal lines; the copied entry is the vertical border
				// at index beginCol.
				bls = bls.insert(beginCol + 1 + j, array.get(i).get(beginCol));
			}
			
			blsa = blsa.add(bls);
		}
		
		return blsa;
	}
	
	private static RSBorderLinesArray expandHorizBorders(RSBorderLinesArray array, int newColCount, int newRowCount, int totalNewCols, int beginCol, boolean cross)
	{
		// The top-left border entry with its line style set to none becomes the filler for every
		// added border.
		RSBorderLine bl = array.get(0).get(0);
		
		// The width comes from the first line only, so all lines are taken to have equal length.
		int colsize = array.get(0).size();
		for(int i=0; i<array.size(); i++)
		{
			RSBorderLines bls = array.get(i);
			
			bl = bl.setLineStyle(LineStyle.createNone());
			if (cross)			
			{
				for(int j=colsize; j<colsize+newColCount; j++)
				{
					bls = bls.insert(j, bl);
				}
			}
			else
			{
				for(int j=0; j<newColCount; j++)
				{
					bls = bls.insert(j + beginCol, bl);
				}
			}

			array = array.put(i, bls);
		}
		
		if (newRowCount == 0)
			return array;
		
		RSBorderLines tmpbls = RSBorderLines.EMPTY;
		bl = bl.setLineStyle(LineStyle.createNone());
		// New horizontal lines hold one entry per column of the widened table.
		for(int c=0; c<totalNewCols; c++)
		{
			tmpbls = tmpbls.add(bl);
		}
		
		for(int r=0; r<newRowCount; r++)
		{
			array = array.add(tmpbls);
		}
		
		return array;
	}
	
	private static RSBorderLinesArray expandVertBorders(RSBorderLinesArray array, int newColCount, int newRowCount, int totalNewCols, int beginCol, boolean cross)
	{
		RSBorderLine bl = array.get(0).get(0);
		bl = bl.setLineStyle(LineStyle.createNone());
		
	  // Widens the existing lines first; new lines are appended below only when rows were
	  // requested.
	  array = expandVertBorders(array, bl, newColCount, newRowCount, totalNewCols, beginCol, cross);
		
		if (newRowCount == 0)
			return array;
		
		RSBorderLines tmpbls = RSBorderLines.EMPTY;
		
		bl = bl.setLineStyle(LineStyle.createNone());
		// New vertical lines have totalNewCols + 1 entries to match the widened ones.
		for(int i=0; i<totalNewCols + 1; i++)
		{
			tmpbls = tmpbls.add(bl);
		}
		
		for(int i=0; i<newRowCount; i++)
		{
			array = array.add(tmpbls);
		}
		
		return array;
	}

	
	private static RSBorderLinesArray expandVertBorders(RSBorderLinesArray array, RSBorderLine bl, int newColCount, int newRowCount, int totalNewCols, int beginCol, boolean cross)
	{
		// colSize is the old column count, so a line holds colSize + 1 entries and the inserts
		// below go at its end: with 3 columns and 2 new, 4 entries become 6.
		int colSize = totalNewCols - newColCount;
		
		for(int i=0; i<array.size(); i++)
		{
			RSBorderLines bls = array.get(i);

			if (cross)
			{
			  // inserting after existing columns 
				for(int j=colSize + 1; j<=colSize+newColCount; j++)
					bls = bls.insert(j, bl);
			} else
			{
				bls = expandVertBordersVLine(bls, bl, beginCol, newColCount, totalNewCols);
			}
			
			array = array.put(i, bls);
		}
		
		return array;
	}

	/**
	 * With beginCol 0 each filler goes to the front, pushing the old first entry right. If
	 * beginCol is below the old column count (beginCol + newColCount < totalNewCols), the first
	 * step copies entry beginCol to beginCol + 1 and later fillers go in at beginCol + 1 ahead of
	 * that copy. For example, [a,b,c,d] with beginCol 1 and two new columns becomes [a,b,b,c,d]
	 * and then [a,b,N,b,c,d]. Otherwise the fillers are appended at the end.
	 */
	private static RSBorderLines expandVertBordersVLine(RSBorderLines bls, RSBorderLine bl, int beginCol, int newColCount, int totalNewCols)
	{
		RSBorderLine tmpBl = bls.get(beginCol);
		int j=0;
		while(j<newColCount)
		{
			if (beginCol == 0)
		  	bls = bls.insert(beginCol, bl);
			else
		  if (beginCol + newColCount < totalNewCols)
		  {
		  	if (j == 0)
		  		bls = bls.insert(beginCol + 1, tmpBl);
		  	  else
		  	  	bls = bls.insert(beginCol + 1, bl);
		  } else
		  {
		  	bls = bls.add(bl);
		  } 
			j++;
		}
		
		return bls;
	}
}
