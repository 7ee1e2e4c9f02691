/*
 * Inserts tables, table and grid columns, and table rows into a report schema, answers whether a
 * selection sits in a table or grid, and reads or replaces a table or grid margin. The editing
 * methods share one path. They validate the input, then turn the selection into a container
 * pointer plus the index of the table or grid in that content. They read that content through
 * ReportManip, build a replacement element and write it back into a new report. Last, they wrap
 * the report with a ManipShape of recorded actions, convert it against the given breaks and
 * carets, and validate the result.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.GridExpander;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.helpers.TableExpander;
import lorvotec.manip.impl.shape.ResultConverter;
import lorvotec.manip.impl.simple.ObjectCreator;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.ActionKind;
import lorvotec.manip.impl.types.GridColsAddAction;
import lorvotec.manip.impl.types.ManipAction;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.impl.types.TableColsAddAction;
import lorvotec.manip.impl.types.TableRowsAddAction;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.manip.intf.TableManip;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTableSel;

/**
 * Has no fields, so every call works only on the schema, selection, breaks and carets passed in.
 */
public class TableManipImpl implements TableManip {

	@Override
	public ManipResult createTable(ReportSchema report, NewElemStyle style, RSBorderLine border, int columns,
			int rows, RSCaret caret, RSLinePtrs breaks, RSDualCaretArray carets) {

		// Validation runs both on the input and on the converted result, so a bad caret fails
		// before ObjectCreator is reached.
		Validator.validate(report, breaks, caret);
		
		return Validator.validate(
				ResultConverter.convert(
						ObjectCreator.createTable(report, caret, border, columns, rows), breaks, carets));
	}

	@Override
	public ManipResult joinCells(ReportSchema report, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets) {
		return null;
	}

	@Override
	public ManipResult splitCells(ReportSchema report, RSSel sel, int number, RSLinePtrs breaks, RSDualCaretArray carets) {
		return null;
	}
	
	@Override
	public ManipResult canJoinCells(ReportSchema report, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets) {
		return null;
	}

	@Override
	public ManipResult canSplitCells(ReportSchema report, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets) {
		return null;
	}

	@Override
	public ManipResult insertCol(ReportSchema rs, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets) {
		// Only the Validator overload taking breaks is used here; insertRow and
		// changeTableGridMargin call it without breaks.
		Validator.validate(rs, breaks, sel);

		RSReportContPtr contPtr;
		RSContentPtr ptr;
		int col;
		// The count is fixed at 1. currRow stays 0 unless a table selection supplies a row, and it
		// is passed on to the condition mapping.
		int colsToAdd = 1;
		int pos;
		int currRow = 0;
		
		// A caret must lie inside a cell, so its path needs at least one edge, and the last edge
		// is the one that enters the table or grid.
		if (sel.isCaret()) {
			RSCaret caret = sel.asCaret();
			contPtr = caret.getPrefix();
			RSContentPtr ptr1 = contPtr.getPtr();
			if (ptr1.size() == 0)
				throw ManipErrors.wrongData();
			
			// ptr becomes the path without its last edge, which addresses the content that holds
			// the table or grid. The edge read next from ptr1 gives the column and the element's
			// index in that content.
			ptr = ptr1.remove(ptr1.size()-1);
			
			RSContentEdge edge = ptr1.get(ptr1.size()-1);
			RSContentElemEdge elemEdge = edge.getElemEdge();
			
			// An iterator cell has no column to extend, so the caret is rejected as wrong data.
			if (elemEdge.isIter())
				throw ManipErrors.wrongData();

			if (elemEdge.isTable()) {
				col = elemEdge.asTable().getCol();
			} else if (elemEdge.isGrid()) {
				col = elemEdge.asGrid().getCol();
			} else {
				throw ManipErrors.inconsistentSchema();
			}
			
			pos = edge.getPos();
		} else if (sel.isTable()) {
			RSTableSel ts = sel.asTable();
			contPtr = ts.getTablePtr().getContent();
			RSContentPtr ptr1 = contPtr.getPtr();
			ptr = ptr1;
			
			col = ts.getEnd().getCol(); //TODO all the same row?
			currRow = ts.getEnd().getRow();
			
			pos = ts.getTablePtr().getPos();
		} else if (sel.isGrid()) {
			RSGridSel gs = sel.asGrid();
			contPtr = gs.getGridPtr().getContent();
			RSContentPtr ptr1 = contPtr.getPtr();
			ptr = ptr1;
			
			col = gs.getEnd().getCol();
			
			pos = gs.getGridPtr().getPos();
		} else if (sel.isNormal() || sel.isIter()) {
			throw ManipErrors.wrongData();			
		} else {
			throw ManipErrors.inconsistentSchema();
		}
		
		// The trimmed path is put back into the container pointer, and the element at pos is then
		// expected to be the table or grid.
		RSReportContPtr newPrefix = contPtr.setPtr(ptr);
		RSContent con = ReportManip.getContent(rs, newPrefix);
		RSContentElem el = con.getElems().get(pos);
		
		if (el.isTable()) {
			RSTable table = el.asTable();
			// Example: with col 2 the expander receives (table, 1, 2). Pasted conditions are then
			// mapped from column 3 with 1 column and 0 rows added.
			RSTable newTable = TableExpander.expandTableCols(table, colsToAdd, col);
			
			el = RSContentElem.createTable(newTable);
			
			ContentManip cm = new ContentManip(con, newPrefix);
			// The new table must replace the old element before mapTablePasteCond runs, because
			// the mapping works on the content held by cm.
			cm.replaceContentElem(el, pos);
			
			cm.mapTablePasteCond(pos, col+1, colsToAdd, currRow, 0);
			
			ReportSchema newReport = ReportManip.changeRSContent(rs, newPrefix, cm.getResult());
			
			ManipShape shape = ManipShape.EMPTY;
			// One TableColsAdd action is recorded at newPrefix with pos, the source column and the
			// count. It travels with the new report into the result.
			shape = shape.add(ManipAction.create(newPrefix, ActionKind.createTableColsAdd(TableColsAddAction.create(pos, col, colsToAdd))));
			
			// The original selection is kept in the result rather than being moved to the new
			// column.
			NewManipResult res = ResultHelper.createWithSel(newReport, shape, sel);
			
			return Validator.validate(ResultConverter.convert(res, breaks, carets));
		} else if (el.isGrid()) {
			RSGrid grid = el.asGrid();
			// Unlike the table branch, the grid expander gets the insertion index already shifted,
			// so col 2 passes 3, with all four flags false.
			RSGrid newGrid = GridExpander.expandGrid(grid, 1, col+1, false, false, false, false);
			
			el = RSContentElem.createGrid(newGrid);
			
			ContentManip cm = new ContentManip(con, newPrefix);
			cm.replaceContentElem(el, pos);
			
			cm.mapGridPasteCond(pos, col+1, colsToAdd);
			
			ReportSchema newReport = ReportManip.changeRSContent(rs, newPrefix, cm.getResult());
			
			ManipShape shape = ManipShape.EMPTY;
			shape = shape.add(ManipAction.create(newPrefix, 
					ActionKind.createGridColsAdd(GridColsAddAction.create(pos, col, colsToAdd))));
			
			NewManipResult res = ResultHelper.createWithSel(newReport, shape, sel);
			
			return Validator.validate(ResultConverter.convert(res, breaks, carets));
		} else {
			// A non-table, non-grid element yields the unchanged report, converted with null
			// breaks and without the final validation.
			return ResultConverter.convert(ResultHelper.createEmpty(rs), null, carets);
		}		
	}

	@Override
	public ManipResult insertRow(ReportSchema rs, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets) {
		Validator.validate(rs, sel);

		RSReportContPtr contPtr;
		RSContentPtr ptr;
		int row;
		int rowsToAdd = 1;
		int pos;
		int currCol = 0;
		
		// Rows exist only in tables here, so a caret whose innermost edge enters a grid or an
		// iterator is wrong data.
		if (sel.isCaret()) {
			RSCaret caret = sel.asCaret();
			contPtr = caret.getPrefix();
			RSContentPtr ptr1 = contPtr.getPtr();
			if (ptr1.size() == 0)
				throw ManipErrors.wrongData();
			
			// As in insertCol, ptr is the path to the content holding the table, while the last
			// edge of ptr1 supplies the row and pos.
			ptr = ptr1.remove(ptr1.size()-1);
			
			RSContentEdge edge = ptr1.get(ptr1.size()-1);

			if (edge.getElemEdge().isIter() || edge.getElemEdge().isGrid()) {
				throw ManipErrors.wrongData();
			} else if (edge.getElemEdge().isTable()) {
				row = edge.getElemEdge().asTable().getRow();
			} else {
				throw ManipErrors.inconsistentSchema();
			}
			
			pos = edge.getPos();
		} else if (sel.isTable()) {
			// The row comes from the selection's end cell. Its column is kept only for condition
			// mapping.
			RSTableSel ts = sel.asTable();
			contPtr = ts.getTablePtr().getContent();
			RSContentPtr ptr1 = contPtr.getPtr();
			ptr = ptr1;
			
			row = ts.getEnd().getRow();
			currCol = ts.getEnd().getCol(); //TODO all the same row?
			
			pos = ts.getTablePtr().getPos();
		} else if (sel.isNormal() || sel.isIter() || sel.isGrid()) {
			throw ManipErrors.wrongData();
		} else {
			throw ManipErrors.inconsistentSchema();
		}
		
		RSReportContPtr newPrefix = contPtr.setPtr(ptr);
		RSContent con = ReportManip.getContent(rs, newPrefix);
		RSContentElem el = con.getElems().get(pos);
		
		if (el.isTable()) {
			RSTable table = el.asTable();
			// Example: row 4 gives expandTableRows(table, 1, 4). Then mapTablePasteCond(pos,
			// currCol, 0, 5, 1) adds no columns and one row starting at 5.
			RSTable newTable = TableExpander.expandTableRows(table, rowsToAdd, row);
			
			el = RSContentElem.createTable(newTable);
			
			ContentManip cm = new ContentManip(con, newPrefix);
			cm.replaceContentElem(el, pos);
			
			cm.mapTablePasteCond(pos, currCol, 0, row+1, rowsToAdd);
			
			ReportSchema newReport = ReportManip.changeRSContent(rs, newPrefix, cm.getResult());
			
			ManipShape shape = ManipShape.EMPTY;
			shape = shape.add(ManipAction.create(newPrefix, ActionKind.createTableRowsAdd(TableRowsAddAction.create(pos, row, rowsToAdd))));
			
			NewManipResult res = ResultHelper.createWithSel(newReport, shape, sel);
			
			return Validator.validate(ResultConverter.convert(res, breaks, carets));
		} else {
			// Any element other than a table gives the unchanged report with null breaks.
			return ResultConverter.convert(ResultHelper.createEmpty(rs), null, carets);
		}		
	}

	/**
	 * For a caret only the innermost edge counts, so a caret in a table nested in a grid answers
	 * false. An empty path means top level, which is false too.
	 */
	@Override
	public boolean isInsideGrid(RSSel sel) {
		if (sel.isCaret()) {
			RSCaret caret = sel.asCaret();
	
			RSContentPtr ptr = caret.getPrefix().getPtr();
			if (ptr.size() == 0)
				return false;
			RSContentEdge edge = ptr.get(ptr.size()-1);
			
			if (edge.getElemEdge().isGrid()) {
				return true;
			} else if (edge.getElemEdge().isIter() || edge.getElemEdge().isTable()) {
				return false;
			} else {
				throw ManipErrors.inconsistentSchema();
			}
		} else if (sel.isGrid()) {
			return true;
		} else if (sel.isNormal() || sel.isTable() || sel.isIter()) {
			return false;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}
	
	@Override
	public boolean isInsideSomeGrid(RSSel sel) {

		// Unlike isInsideGrid, this asks SelHelper for an enclosing grid context at any depth; a
		// non-null context means true.
		return SelHelper.tryGetGridSuperContext(sel, false) != null;
	}
	
	/**
	 * Mirrors isInsideGrid with tables and grids swapped. An empty caret path is false, and an
	 * unknown edge or selection kind throws.
	 */
	@Override
	public boolean isInsideTable(RSSel sel) {
		if (sel.isCaret()) {
			RSCaret caret = sel.asCaret();
	
			RSContentPtr ptr = caret.getPrefix().getPtr();
			if (ptr.size() == 0)
				return false;
			RSContentEdge edge = ptr.get(ptr.size()-1);
			
			if (edge.getElemEdge().isTable()) {
				return true;
			} else if (edge.getElemEdge().isIter() || edge.getElemEdge().isGrid()) {
				return false;
			} else {
				throw ManipErrors.inconsistentSchema();
			}
		} else if (sel.isTable()) {
			return true;
		} else if (sel.isNormal() || sel.isGrid() || sel.isIter()) {
			return false;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Resolves the selection the same way as insertCol but reads no cell coordinates. It runs no
	 * Validator call and changes nothing.
	 */
	@Override
	public RSMargin getTableGridMargin(ReportSchema rs, RSSel sel) {
		
		RSReportContPtr contPtr;
		RSContentPtr ptr;
		int pos;
		
		if (sel.isCaret()) {
			RSCaret caret = sel.asCaret();
			contPtr = caret.getPrefix();
			RSContentPtr ptr1 = contPtr.getPtr();
			if (ptr1.size() == 0)
				throw ManipErrors.wrongData();
			
			ptr = ptr1.remove(ptr1.size()-1);
			
			RSContentEdge edge = ptr1.get(ptr1.size()-1);
			pos = edge.getPos();
		} else if (sel.isTable()) {
			RSTableSel ts = sel.asTable();
			contPtr = ts.getTablePtr().getContent();
			RSContentPtr ptr1 = contPtr.getPtr();
			ptr = ptr1;
			
			pos = ts.getTablePtr().getPos();
		} else if (sel.isGrid()) {
			RSGridSel gs = sel.asGrid();
			contPtr = gs.getGridPtr().getContent();
			RSContentPtr ptr1 = contPtr.getPtr();
			ptr = ptr1;
			
			pos = gs.getGridPtr().getPos();
		} else if (sel.isNormal() || sel.isIter()) {
			throw ManipErrors.wrongData();			
		} else {
			throw ManipErrors.inconsistentSchema();
		}
		
		RSReportContPtr newPrefix = contPtr.setPtr(ptr);
		RSContent con = ReportManip.getContent(rs, newPrefix);
		RSContentElem el = con.getElems().get(pos);
		
		// Only tables and grids have a margin. Paragraphs, iterators, page breaks and charts all
		// reach the wrongData throw below.
		if (!el.isPar()) {
			if (el.isTable()) {
				RSTable table = el.asTable();
				return table.getMargin();
			} else if (el.isGrid()) {
				RSGrid grid = el.asGrid();
				return grid.getMargin();
			} else if (el.isIter() || el.isPageBr() || el.isChart()) {				
				// fall through
			} else {
				throw ManipErrors.inconsistentSchema();
			}
		}		

		throw ManipErrors.wrongData();
	}

	@Override
	public ManipResult changeTableGridMargin(ReportSchema rs, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets, RSMargin margin) {
		// Selection handling matches getTableGridMargin, so a caret with an empty path or a plain
		// or iterator selection throws.
		Validator.validate(rs, sel);

		RSReportContPtr contPtr;
		RSContentPtr ptr;
		int pos;
		
		if (sel.isCaret()) {
			RSCaret caret = sel.asCaret();
			contPtr = caret.getPrefix();
			RSContentPtr ptr1 = contPtr.getPtr();
			if (ptr1.size() == 0)
				throw ManipErrors.wrongData();
			
			ptr = ptr1.remove(ptr1.size()-1);
			
			RSContentEdge edge = ptr1.get(ptr1.size()-1);			
			pos = edge.getPos();
		} else if (sel.isTable()) {
			RSTableSel ts = sel.asTable();
			contPtr = ts.getTablePtr().getContent();
			RSContentPtr ptr1 = contPtr.getPtr();
			ptr = ptr1;
			
			pos = ts.getTablePtr().getPos();
		} else if (sel.isGrid()) {
			RSGridSel gs = sel.asGrid();
			contPtr = gs.getGridPtr().getContent();
			RSContentPtr ptr1 = contPtr.getPtr();
			ptr = ptr1;
			
			pos = gs.getGridPtr().getPos();
		} else if (sel.isNormal() || sel.isIter()) {
			throw ManipErrors.wrongData();			
		} else {
			throw ManipErrors.inconsistentSchema();
		}
		
		RSReportContPtr newPrefix = contPtr.setPtr(ptr);
		RSContent con = ReportManip.getContent(rs, newPrefix);
		RSContentElem el = con.getElems().get(pos);
		
		if (!el.isPar()) {
			if (el.isTable()) {
				RSTable table = el.asTable();
				// setMargin's return value is used to rebuild the element, which putContentElem
				// then places back at pos.
				table = table.setMargin(margin);
				
				el = RSContentElem.createTable(table);
				
				RSContent newContent = ReportManip.putContentElem(con, pos, el);
				
				ReportSchema newReport = ReportManip.changeRSContent(rs, newPrefix, newContent);
				
				// The shape stays EMPTY, because no structural action is recorded for a margin
				// change.
				NewManipResult res = ResultHelper.createWithSel(newReport, ManipShape.EMPTY, sel);
				return Validator.validate(ResultConverter.convert(res, breaks, carets));
			} else if (el.isGrid()) {
				RSGrid grid = el.asGrid();
				grid = grid.setMargin(margin);
				
				el = RSContentElem.createGrid(grid);
				
				RSContent newContent = ReportManip.putContentElem(con, pos, el);
				
				ReportSchema newReport = ReportManip.changeRSContent(rs, newPrefix, newContent);
				
				NewManipResult res = ResultHelper.createWithSel(newReport, ManipShape.EMPTY, sel);
				return Validator.validate(ResultConverter.convert(res, breaks, carets));
			} else if (el.isIter() || el.isPageBr() || el.isChart()) {				
				// ничего
			} else {
				throw ManipErrors.inconsistentSchema();
			}
		}		

		// Unlike insertCol, the empty result here is converted with the caller's breaks, not null.
		return ResultConverter.convert(ResultHelper.createEmpty(rs), breaks, carets);
	}

}
