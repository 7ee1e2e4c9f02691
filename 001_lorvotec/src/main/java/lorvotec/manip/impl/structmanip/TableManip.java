/*
 * Applies a sequence of edits to one table that sits at index pos of the content reached through
 * context, and records how they reshape the document. Each edit rebuilds the table from the values
 * returned by put, remove and the set* calls, stores it back into table, and appends a ManipAction
 * to shape. Edits that remove or add rows and columns also chain a new conditional-selection
 * mapper after the current one through MapperCombinerCond, so older mappings run first. Callers
 * issue the edits in order and then read getResult, getShape and getMapper.
 */
package lorvotec.manip.impl.structmanip;

import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.helpers.TableExpander;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.manip.impl.structmanip.mappers.MapperCombinerCond;
import lorvotec.manip.impl.structmanip.mappers.MapperTableColsCutCond;
import lorvotec.manip.impl.structmanip.mappers.MapperTablePasteCond;
import lorvotec.manip.impl.structmanip.mappers.MapperTableRowsCutCond;
import lorvotec.manip.impl.types.ActionKind;
import lorvotec.manip.impl.types.ManipAction;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.TableCellsCutAction;
import lorvotec.manip.impl.types.TableColsCutAction;
import lorvotec.manip.impl.types.TablePasteAction;
import lorvotec.manip.impl.types.TableRowsCutAction;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCell;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableCols;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;

public class TableManip
{
	/**
	 * Index of the table inside its parent content; it is stamped into every recorded action and
	 * every mapper created here.
	 */
	private final int pos;
	/**
	 * Current state of the table, replaced after each edit, so getResult reflects every edit made
	 * so far.
	 */
	private RSTable table;
	/**
	 * Starts as the caller's mapper and grows by one chained link per row cut, column cut or
	 * paste.
	 */
	private CondSelMapper mapper;
	/**
	 * Starts EMPTY and gains one action per edit, plus the nested content actions of a single-cell
	 * paste.
	 */
	private ManipShape shape;
	/**
	 * The table's neighbouring elements; they are passed only to the row-cut mapper.
	 */
	private final RSContentElem before;
	private final RSContentElem after;
	private final RSReportContPtr context;
	
	public TableManip
	(
		CondSelMapper mapper, 
		RSReportContPtr context,
		int pos,
		RSTable table,
		RSContentElem before,
		RSContentElem after
	)
	{
		this.mapper = mapper;
		this.shape = ManipShape.EMPTY;
		this.context = context;
		this.pos = pos;
		this.table = table;
		this.before = before;
		this.after = after;
	}
	
	public CondSelMapper getMapper(){
		return mapper;
	}
	
	public RSTable getResult(){
		return table;
	}
	
	public int getPos(){
		return pos;
	}
	
	public ManipShape getShape(){
		return shape;
	}
	
	/**
	 * Clears the content of every cell in the inclusive rectangle from column ixCB, row ixRB to
	 * column ixCE, row ixRE. The table's size and borders stay as they were, and since nothing
	 * moves, no mapper is added.
	 */
	public void cutCells(int ixCB, int ixRB, int ixCE, int ixRE){
		RSTableRows oldRows = table.getRows(); 
		for(int i=ixRB; i<=ixRE; i++)
		{		
			RSTableCells oldCells = oldRows.get(i).getCells();
			for(int j=ixCB; j<=ixCE; j++)
			{
				RSTableCell cell = oldCells.get(j);
				oldCells = oldCells.put(j, cell.setCell(cell.getCell().setContent(createEmptyContent())));
			}
			oldRows = oldRows.put(i, RSTableRow.create(oldCells));
		}
		table = table.setRows(oldRows);
		shape = shape.add(ManipAction.create(
				context, 
				ActionKind.createTableCellsCut(
					TableCellsCutAction.create(pos, ixCB, ixRB, ixCE, ixRE))));
	}
	
	/**
	 * Removes rows ixRB to ixRE inclusive together with their border lines. The action is built
	 * from the table as it was before the cut, and the mapper receives the row count before
	 * removal.
	 */
	public void cutRows(int ixRB, int ixRE){
		RSTableRows oldRows = table.getRows();
		int totalRows = oldRows.size();
		RSBorderLinesArray horizBord = table.getHorizBorders();
		RSBorderLinesArray vertBord = table.getVertBorders();
		MapperTableRowsCutCond mtrc = 
				new MapperTableRowsCutCond(context, pos, ixRB, ixRE, totalRows, before, after);
		shape = shape.add(ManipAction.create(
				context, 
				ActionKind.createTableRowsCut(
					TableRowsCutAction.create(pos, ixRB, ixRE, totalRows, table))));
		boolean cutend = ixRE == table.getRows().size()-1;
		// Removing at ixRB on each pass works because later entries shift down after every
		// removal; vertical lines are stored one entry per row and so are removed exactly like
		// rows.
		for(int i=ixRB; i<=ixRE; i++){
			if(cutend){
				horizBord = horizBord.remove(ixRB+1);
			}else{
				horizBord = horizBord.remove(ixRB);
			}
			vertBord = vertBord.remove(ixRB);
			oldRows = oldRows.remove(ixRB);
		}
		table = table.setRows(oldRows);
		table = table.setHorizBorders(horizBord);
		table = table.setVertBorders(vertBord);
		mapper = new MapperCombinerCond(mapper, mtrc);
	}
	
	/**
	 * Removes columns ixCB to ixCE inclusive from every row, from the column list and from the
	 * border lines, recording the action with the table as it was before the cut.
	 */
	public void cutCols(int ixCB, int ixCE){
		RSTableRows oldRows = table.getRows();
		RSTableCols tcol = table.getCols();
		int totalCols = tcol.size();
		RSBorderLinesArray horizBord = table.getHorizBorders();
		RSBorderLinesArray vertBord = table.getVertBorders();
		int size = table.getRows().size();
		// Each row's vertical lines have one entry more than there are columns; a cut that reaches
		// the last column keeps the line left of the first cut column, otherwise the line right of
		// the last cut column survives.
		boolean cutend = ixCE == table.getCols().size()-1;
		MapperTableColsCutCond mtcc = 
				new MapperTableColsCutCond(context, pos, ixCB, ixCE, totalCols);
		shape = shape.add(ManipAction.create(
				context, 
				ActionKind.createTableColsCut(
					TableColsCutAction.create(pos, ixCB, ixCE, table))));
		mapper = new MapperCombinerCond(mapper, mtcc);
		// Horizontal lines are indexed by row as well, one entry per column, so they lose the same
		// indices as the cells.
		for (int i = 0; i < size; i++) {
			RSBorderLines horizBorders = horizBord.get(i);
			RSBorderLines vertBorders = vertBord.get(i);
			RSTableRow tr = oldRows.get(i);
			RSTableCells tc = tr.getCells();
			for (int j = ixCB; j <= ixCE; j++) {
				tc = tc.remove(ixCB);
				horizBorders = horizBorders.remove(ixCB);
				if (cutend) {
					vertBorders = vertBorders.remove(ixCB + 1);
				} else {
					vertBorders = vertBorders.remove(ixCB);
				}
			}
			tr = tr.setCells(tc);
			oldRows = oldRows.put(i, tr);
			horizBord = horizBord.put(i, horizBorders);
			vertBord = vertBord.put(i, vertBorders);
		}
		// horizBord has a further entry at index size, the bottom edge of the table, which the row
		// loop never visits; it is trimmed here together with the column list.
		RSBorderLines horizBorders = horizBord.get(size);
		for (int j = ixCB; j <= ixCE; j++) {
			horizBorders = horizBorders.remove(ixCB);
			tcol = tcol.remove(ixCB);
		}
		horizBord = horizBord.put(size, horizBorders);
		table = table.setRows(oldRows);
		table = table.setHorizBorders(horizBord);
		table = table.setVertBorders(vertBord);
		table = table.setCols(tcol);
	}
	
	private RSContent createEmptyContent(){
		return ContentHelper.createEmpty();
	}

	/**
	 * Pastes content into the single cell at row, col, growing the table first when that cell lies
	 * outside it. Example: with 3 columns and col 4, newCols is 1+4-3 = 2, giving columns 0..4; a
	 * cell already inside gives a negative count, which is clamped to 0.
	 */
	public void tablePaste(int row, int col, RSContent content) {
		int newCols = 1 + col - table.getCols().size();
		if (newCols < 0) {
			newCols = 0;
		}
		int newRows = 1 + row - table.getRows().size();
		if (newRows < 0) {
			newRows = 0;
		}
		// New columns are requested at the current column count, that is at the right edge, with
		// cross set to false.
		table = TableExpander.expandTable(table, newCols, newRows, table
				.getCols().size(), false);
		RSTableRows trs = table.getRows();
		RSTableRow tr = trs.get(row);
		RSTableCells tc = tr.getCells();
		RSTableCell tabcell = tc.get(col);
		RSCell cell = tabcell.getCell();
		// The edge extends context into this cell, so the actions recorded by the ContentManip are
		// addressed inside the cell rather than in the outer content.
		RSContentEdge ce = RSContentEdge.create(pos, RSContentElemEdge
				.createTable(RSTableEdge.create(row, col)));
		ContentManip cm = 
			new ContentManip(cell.getContent(),
				ContextHelper.addEdge(context, ce));
		// Element i is inserted at index i, starting at the beginning of the cell's content.
		int size = content.getElems().size();
		for (int i = 0; i < size; i++) {
			cm.insertContentElem(content.getElems().get(i), i);
		}
		cell = cell.setContent(cm.getResult());
		// The nested content actions enter shape before the paste action added below.
		shape = shape.concat(cm.getShape());
		tabcell = tabcell.setCell(cell);
		tc = tc.put(col, tabcell);
		tr = tr.setCells(tc);
		trs = trs.put(row, tr);
		table = table.setRows(trs);
		MapperTablePasteCond tpm = 
				new MapperTablePasteCond(pos, col, newCols, row, 0, true);
		mapper = new MapperCombinerCond(mapper, tpm);
		shape = shape.add(ManipAction.create(
				context, 
				ActionKind.createTablePaste(
					TablePasteAction.create(pos, col, col, row, row, true, table))));
	}	
	
	/**
	 * Overwrites the block of cells and border lines starting at row, col with pasteTable, first
	 * expanding the table so that the block fits. ixCE and ixRE are the last destination column
	 * and row of that block.
	 */
	public void tablePaste(int row, int col, RSTable pasteTable, boolean cross){
		int newCols = 0;
		int ixCE = col + pasteTable.getCols().size() - 1;
		int ixRE = row + pasteTable.getRows().size() - 1;
		// With cross, columns are added only as far as the block overhangs the right edge: 3
		// columns and a 2-wide paste at col 2 give 2+2-3 = 1. Without it, the full pasted width is
		// passed on regardless of overlap. Rows are added only for the overhang in both cases.
		if(cross){
			newCols = pasteTable.getCols().size() + col - table.getCols().size();
			if (newCols < 0) {
				newCols = 0;
			}	
		}else{
			newCols = pasteTable.getCols().size();
		}
		int newRows = pasteTable.getRows().size() + row - table.getRows().size();
		if (newRows < 0) {
			newRows = 0;
		}
		table = TableExpander.expandTable(table, newCols, newRows, col, cross);
		// Cells are replaced, not merged, and borders are copied after the cells; both helpers
		// rely on the expansion above so that every destination index exists.
		table = pasteRows(table, pasteTable.getRows(), row, col);
		table = table.setVertBorders(pasteBorders(
				table.getVertBorders(), pasteTable.getVertBorders(), row, col));
		table = table.setHorizBorders(pasteBorders(
				table.getHorizBorders(), pasteTable.getHorizBorders(), row, col));
		MapperTablePasteCond tpm = 
				new MapperTablePasteCond(pos, col, newCols, row, newRows, cross);
		mapper = new MapperCombinerCond(mapper, tpm);
		shape = shape.add(ManipAction.create(
				context, 
				ActionKind.createTablePaste(
					TablePasteAction.create(pos, col, ixCE, row, ixRE, cross, table))));
	}
	
	/**
	 * Copies border line srci into destination line row+srci, writing its entries from index col
	 * onward over what was there; destination entries outside that block are left as they were.
	 */
	private RSBorderLinesArray pasteBorders
	(
		RSBorderLinesArray destarray, 
		RSBorderLinesArray srcarray, 
		int row, 
		int col
	){
		int desti = row;
		for (int srci = 0; srci < srcarray.size(); srci++) {
			RSBorderLines srcbl = srcarray.get(srci);
			RSBorderLines destbl = destarray.get(desti);
			int destj = col;
			for (int srcj = 0; srcj < srcbl.size(); srcj++) {
				destbl = destbl.put(destj, srcbl.get(srcj));
				destj++;
			}
			destarray = destarray.put(desti, destbl);
			desti++;
		}
		return destarray;
	}

	/**
	 * Places cells the same way pasteBorders places lines: source cell (srci, srcj) replaces
	 * destination cell (row+srci, col+srcj), and the rest of each row is kept.
	 */
	private RSTable pasteRows(RSTable ta, RSTableRows rows, int row, int col) {
		RSTableRows tarows = ta.getRows();
		int desti = row;
		for (int srci = 0; srci < rows.size(); srci++) {
			RSTableRow srctr = rows.get(srci);
			RSTableRow desttr = tarows.get(desti);
			RSTableCells srctcs = srctr.getCells();
			RSTableCells desttcs = desttr.getCells();
			int destj = col;
			for (int srcj = 0; srcj < srctcs.size(); srcj++) {
				desttcs = desttcs.put(destj, srctcs.get(srcj));
				destj++;
			}
			desttr = desttr.setCells(desttcs);
			tarows = tarows.put(desti, desttr);
			desti++;
		}
		ta = ta.setRows(tarows);
		return ta;
	}

}
