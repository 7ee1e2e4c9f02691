/*
 * Cuts a rectangular cell selection out of a table in a report and returns the changed report
 * together with clipboard data. cut picks one of four variants: remove the whole table element,
 * whole columns, whole rows, or a block of cells. Each variant copies the selected part into a
 * standalone table and collects content modifiers while the table is still unchanged. It then
 * applies the cut through ContentManip and TableManip and writes the new content back into the
 * report. Clipboard data and expression dictionaries are built from that updated report, and the
 * caret and the optional place are placed in the new layout.
 */
package lorvotec.manip.impl.complex.cut;

import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.complex.common.ClipboardMaker;
import lorvotec.manip.impl.complex.common.PlaceMapper;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.structmanip.TableManip;
import lorvotec.manip.impl.types.CutResult;
import lorvotec.manip.impl.types.DataContext;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.clipboard.ContentClipboardExt;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableCols;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSTableSel;

/**
 * Отвечает за вырезание части или всей таблицы. Принимает решение какое вырезание фактически применить. Обслуживающий класс.
 *
 */
public class TableCut {

	/**
	 * Вырезает часть или всю таблицу.
	 * 
	 * @param schema
	 * @param report
	 * @param sel
	 * @return результат операции вырезания
	 */
	public static CutResult cut(ERSchema schema, ReportSchema report, RSTableSel sel, RSPlace place, boolean beforePaste) {
		// Selection bounds are inclusive indices. The first test matches a selection covering
		// every cell: in a 3x4 table, begin (row 0, col 0) and end (row 2, col 3) remove the whole
		// table element.
		RSContent content = ReportManip.getContent(report, sel.getTablePtr().getContent());
		RSTable table = content.getElems().get(sel.getTablePtr().getPos()).asTable();
		int ixCB = sel.getBegin().getCol();
		int ixCE = sel.getEnd().getCol();
		int ixRB = sel.getBegin().getRow();
		int ixRE = sel.getEnd().getRow();
		if (ixRB == 0 && ixRE == table.getRows().size() - 1 && ixCB == 0 && ixCE == table.getCols().size() - 1) {
			return cutAllTable(schema, report, sel.getTablePtr(), place);
		}
		// With beforePaste set, any selection short of the whole table goes to the cell-block cut,
		// skipping the column and row variants below.
		if (beforePaste) {
			return cutPartOfTable(schema, report, sel.getTablePtr(), ixCB, ixCE, ixRB, ixRE, place);
		}
		// Full-height selection: whole columns go. The case where every column is also covered has
		// already returned above.
		if (ixRB == 0 && ixRE == table.getRows().size() - 1) {
			return cutCols(schema, report, sel.getTablePtr(), ixCB, ixCE, place);
		}
		// Full-width selection that is not full-height: whole rows go.
		if (ixCB == 0 && ixCE == table.getCols().size() - 1) {
			return cutRows(schema, report, sel.getTablePtr(), ixRB, ixRE, place);
		}
		return cutPartOfTable(schema, report, sel.getTablePtr(), ixCB, ixCE, ixRB, ixRE, place);
	}

	/**
	 * Вырезает строки таблицы.
	 * 
	 * @param schema
	 * @param report
	 * @param ptr
	 * @param ixRB
	 * @param ixRE
	 * @return результат вырезания
	 */
	private static CutResult cutRows(ERSchema schema, ReportSchema report, RSContentElemPtr ptr,
	        int ixRB, int ixRE, RSPlace place) {
		RSContent content = ReportManip.getContent(report, ptr.getContent());
		RSTable table = content.getElems().get(ptr.getPos()).asTable();
		// The clipboard copy and the modifiers are taken before tm.cutRows, so both use the
		// original indices.
		RSTable cutTable = createCutTable(table, 0, table.getCols().size() - 1, ixRB, ixRE);
		ContentManip cm = new ContentManip(content, ptr.getContent());
		TableManip tm = cm.getTableManip(ptr.getPos());
		RSContentModifierArray modArr = cm.getCutTableCondSel(ptr.getPos(), 0, table.getCols().size() - 1, ixRB,
		        ixRE);
		tm.cutRows(ixRB, ixRE);
		cm.updateTable(tm);
		// From here content is the edited content, while table is still the original, so
		// table.getRows().size() below is the row count before the cut.
		content = cm.getResult();
		RSContent clipCont = createWith(cutTable);
		clipCont = clipCont.setContentModifiers(modArr);
		if (place != null) {
			// The place is shifted to account for the removed row range.
			place = PlaceMapper.mapPlaceAfterTableRowsCut(place, ptr, ixRB, ixRE);
		}
		// The report is replaced before the data context and outer expressions are computed, so
		// both reflect the table after the cut.
		report = ReportManip.changeRSContent(report, ptr.getContent(), content);
		DataContext dataContext = DataContextUtil.getDataContext(report, ptr.getContent());
		ContentClipboardExt contClip = ClipboardMaker.createContentClipboard(schema, dataContext, clipCont, report,
		        ptr.getContent());
		RSClipboard cc = RSClipboard.createContent(contClip);
		NewExprDict outer = ExpressionExtractor.extract(report, schema);
		NewExprDict inner = ExpressionExtractor.extract(clipCont, schema,
		        DataContextUtil.createInitialEnv(schema, dataContext));
		// If rows remained below the cut, the first of them has moved up to ixRB and gets the
		// caret. Otherwise the caret goes to the row above. With 5 rows, cutting 3..4 puts it on
		// row 2, and cutting 1..2 puts it on row 1. ixRB - 1 cannot be negative here, because a
		// full-width cut of all rows returned earlier as a whole-table cut.
		return ResultHelper.createWithClipbordAndPlace(report, cm.getShape(), CaretHelper
		        .createCaretAtBeginOfTableCell(ptr.getContent(), content, ptr.getPos(), 0,
		                ixRE < table.getRows().size() - 1 ? ixRB : ixRB - 1), cc, place, inner, outer);
	}

	/**
	 * Вырезает колонки таблицы.
	 * 
	 * @param schema
	 * @param report
	 * @param ptr
	 * @param ixCB
	 * @param ixCE
	 * @return результат вырезания
	 */
	private static CutResult cutCols(ERSchema schema, ReportSchema report, RSContentElemPtr ptr, int ixCB,
	        int ixCE, RSPlace place) {
		RSContent content = ReportManip.getContent(report, ptr.getContent());
		RSTable table = content.getElems().get(ptr.getPos()).asTable();
		// Every row is copied, but only columns ixCB..ixCE of each.
		RSTable cutTable = createCutTable(table, ixCB, ixCE, 0, table.getRows().size() - 1);
		ContentManip cm = new ContentManip(content, ptr.getContent());
		TableManip tm = cm.getTableManip(ptr.getPos());
		RSContentModifierArray modArr = cm.getCutTableCondSel(ptr.getPos(), ixCB, ixCE, 0, table.getRows()
		        .size() - 1);
		tm.cutCols(ixCB, ixCE);
		cm.updateTable(tm);
		content = cm.getResult();
		RSContent clipCont = createWith(cutTable);
		clipCont = clipCont.setContentModifiers(modArr);
		report = ReportManip.changeRSContent(report, ptr.getContent(), content);
		DataContext dataContext = DataContextUtil.getDataContext(report, ptr.getContent());
		ContentClipboardExt contClip = ClipboardMaker.createContentClipboard(schema, dataContext, clipCont, report,
		        ptr.getContent());
		RSClipboard cc = RSClipboard.createContent(contClip);
		NewExprDict outer = ExpressionExtractor.extract(report, schema);
		NewExprDict inner = ExpressionExtractor.extract(clipCont, schema,
		        DataContextUtil.createInitialEnv(schema, dataContext));
		// The place is remapped after the clipboard is built; the two steps use separate values,
		// so their order does not matter.
		if (place != null) {
			place = PlaceMapper.mapPlaceAfterTableColsCut(place, ptr, ixCB, ixCE);
		}
		// Same rule as for rows, applied to columns: the column after the cut slides into ixCB,
		// or, when the cut reached the last column, the caret moves to ixCB - 1 on row 0.
		return ResultHelper.createWithClipbordAndPlace(report, cm.getShape(), CaretHelper
		        .createCaretAtBeginOfTableCell(ptr.getContent(), content, ptr.getPos(),
		                ixCE < table.getCols().size() - 1 ? ixCB : ixCB - 1, 0), cc, place, inner, outer);
	}

	/**
	 * Вырезает часть таблицы, которую нельзя вырезать отдельными строками или колонками.
	 * 
	 * @param schema
	 * @param report
	 * @param ptr
	 * @param ixCB
	 * @param ixCE
	 * @param ixRB
	 * @param ixRE
	 * @return результат вырезания
	 */
	private static CutResult cutPartOfTable(ERSchema schema, ReportSchema report, RSContentElemPtr ptr,
	        int ixCB, int ixCE, int ixRB, int ixRE, RSPlace place) {

		RSContent content = ReportManip.getContent(report, ptr.getContent());
		RSTable table = content.getElems().get(ptr.getPos()).asTable();
		// Neither whole rows nor whole columns are removed here, so the copy keeps exactly the
		// selected block.
		RSTable cutTable = createCutTable(table, ixCB, ixCE, ixRB, ixRE);
		ContentManip cm = new ContentManip(content, ptr.getContent());
		TableManip tm = cm.getTableManip(ptr.getPos());
		RSContentModifierArray modArr = cm.getCutTableCondSel(ptr.getPos(), ixCB, ixCE, ixRB, ixRE);
		// TableManip.cutCells takes its corners as (col, row, col, row), unlike this method's
		// parameter order (cols first, then rows).
		tm.cutCells(ixCB, ixRB, ixCE, ixRE);
		cm.updateTable(tm);
		content = cm.getResult();
		RSContent clipCont = createWith(cutTable);
		clipCont = clipCont.setContentModifiers(modArr);
		report = ReportManip.changeRSContent(report, ptr.getContent(), content);
		DataContext dataContext = DataContextUtil.getDataContext(report, ptr.getContent());
		ContentClipboardExt contClip = ClipboardMaker.createContentClipboard(schema, dataContext, clipCont, report,
		        ptr.getContent());
		RSClipboard cc = RSClipboard.createContent(contClip);
		NewExprDict outer = ExpressionExtractor.extract(report, schema);
		NewExprDict inner = ExpressionExtractor.extract(clipCont, schema,
		        DataContextUtil.createInitialEnv(schema, dataContext));
		// The caret goes to the top-left cell of the cut block, using the same coordinates as
		// before the cut.
		return ResultHelper.createWithClipbordAndPlace(report, cm.getShape(),
		        CaretHelper.createCaretAtBeginOfTableCell(ptr.getContent(), content, ptr.getPos(), ixCB, ixRB),
		        cc, place, inner, outer);
	}

	/**
	 * Создает таблицу, вырезанную из исходной.
	 * 
	 * @param table
	 *            таблица, из которой выполняется вырезание
	 * @param ixCB
	 * @param ixCE
	 * @param ixRB
	 * @param ixRE
	 * @return фиктивная таблица, содержащая вырезанную часть таблицы table.
	 */
	private static RSTable createCutTable(RSTable table, int ixCB, int ixCE, int ixRB, int ixRE) {
		RSTableCols cols = createCutTableColumns(table, ixCB, ixCE);
		RSTableRows rows = createCutTableRows(table, ixCB, ixCE, ixRB, ixRE);
		RSBorderLinesArray vert = createTableBorderLines(table.getVertBorders(), ixCB, ixCE + 1, ixRB, ixRE);
		RSBorderLinesArray hor = createTableBorderLines(table.getHorizBorders(), ixCB, ixCE, ixRB, ixRE + 1);
		table = RSTable.create(table.getHAlign(), table.getIndent(), table.getMargin(), hor, vert, cols, rows,
		        table.getAddBorderThickness());
		return table;
	}

	/**
	 * Вырезает информацию о границах для сохранения в буфере.
	 * 
	 * @param border
	 *            вырезаемые границы
	 * @param ixCB
	 * @param ixCE
	 * @param ixRB
	 * @param ixRE
	 * @return массив границ в буфере
	 */
	private static RSBorderLinesArray createTableBorderLines(RSBorderLinesArray border, int ixCB, int ixCE,
	        int ixRB, int ixRE) {
		// The border array is indexed first by row, then by column. The result has (ixRE - ixRB +
		// 1) lines of (ixCE - ixCB + 1) entries each, re-based at index 0. The value returned by
		// each add is kept as the new array.
		RSBorderLinesArray vert = new RSBorderLinesArray();
		for (int i = ixRB; i <= ixRE; i++) {
			RSBorderLines lines = new RSBorderLines();
			for (int j = ixCB; j <= ixCE; j++) {
				lines = lines.add(border.get(i).get(j));
			}
			vert = vert.add(lines);
		}
		return vert;
	}

	/**
	 * Вырезает информацию о строках таблицы в специальное хранилище для сохранения в буфере.
	 * 
	 * @param table
	 * @param ixCB
	 * @param ixCE
	 * @param ixRB
	 * @param ixRE
	 * @return массив строк для сохранения в буфере.
	 */
	private static RSTableRows createCutTableRows(RSTable table, int ixCB, int ixCE, int ixRB, int ixRE) {
		RSTableRows rows = new RSTableRows();
		RSTableRows oldRows = table.getRows();
		// Each new row is built only from its selected cells; RSTableRow.create receives nothing
		// else from the source row.
		for (int i = ixRB; i <= ixRE; i++) {
			RSTableCells cells = new RSTableCells();
			RSTableCells oldCells = oldRows.get(i).getCells();
			for (int j = ixCB; j <= ixCE; j++) {
				cells = cells.add(oldCells.get(j));
			}
			rows = rows.add(RSTableRow.create(cells));
		}
		return rows;
	}

	/**
	 * Вырезает информацию о колонках таблицы в специальное хранилище для сохранения в буфере.
	 * 
	 * @param table
	 * @param ixCB
	 * @param ixCE
	 * @return массив с вырезанными колонками.
	 */
	private static RSTableCols createCutTableColumns(RSTable table, int ixCB, int ixCE) {
		RSTableCols cols = new RSTableCols();
		// Column definitions for ixCB..ixCE, in source order, so they line up with the copied
		// cells.
		for (int i = ixCB; i <= ixCE; i++) {
			cols = cols.add(table.getCols().get(i));
		}
		return cols;
	}

	/**
	 * Вырезает всю таблицу.
	 * 
	 * @param schema
	 * @param report
	 * @param ptr
	 * @return результат вырезания всей таблицы.
	 */
	private static CutResult cutAllTable(ERSchema schema, ReportSchema report, RSContentElemPtr ptr, RSPlace place) {
		RSContent content = ReportManip.getContent(report, ptr.getContent());
		RSTable table = content.getElems().get(ptr.getPos()).asTable();
		ContentManip cm = new ContentManip(content, ptr.getContent());
		// The modifiers cover the full table range and must be read before the element is deleted.
		RSContentModifierArray modArr = cm.getCutTableCondSel(ptr.getPos(), 0, table.getCols().size() - 1, 0,
		        table.getRows().size() - 1);
		// Deletes exactly one element, the table at ptr.getPos(). Later elements shift down by
		// one.
		cm.deleteElements(ptr.getPos(), ptr.getPos());
		content = cm.getResult();
		// Here the clipboard receives the source table itself, not a copy from createCutTable.
		RSContent clipCont = createWith(table);
		clipCont = clipCont.setContentModifiers(modArr);
		report = ReportManip.changeRSContent(report, ptr.getContent(), content);
		DataContext dataContext = DataContextUtil.getDataContext(report, ptr.getContent());
		ContentClipboardExt contClip = ClipboardMaker.createContentClipboard(schema, dataContext, clipCont, report,
		        ptr.getContent());
		RSClipboard cc = RSClipboard.createContent(contClip);
		NewExprDict outer = ExpressionExtractor.extract(report, schema);
		NewExprDict inner = ExpressionExtractor.extract(clipCont, schema,
		        DataContextUtil.createInitialEnv(schema, dataContext));
		if (place != null) {
			// The place is adjusted for the removal of the table element.
			place = PlaceMapper.tryCutPtrElem(ptr, place);
		}
		int elemCount = content.getElems().size();
		// If no elements remain, the caret marks empty content.
		if (elemCount == 0) {
			return ResultHelper.createWithClipbordAndPlace(report, cm.getShape(),
			        RSCaret.create(ptr.getContent(), RSCaretPtr.createEmptyContent(true)), cc, place, inner, outer);
		}
		// elemCount is counted after the delete. If the table was the last element, ptr.getPos()
		// now equals the count. Example: 3 elements, table at 2, count becomes 2, so the caret
		// goes to the end of element 1. Otherwise the caret goes to the start of the element that
		// moved into ptr.getPos().
		if (ptr.getPos() == elemCount) {
			return ResultHelper.createWithClipbordAndPlace(report, cm.getShape(), RSCaret.create(ptr.getContent(),
			        CaretHelper.createSuffixAtEndOfContentElem(content, elemCount - 1)), cc, place, inner, outer);
		} else {
			return ResultHelper.createWithClipbordAndPlace(report, cm.getShape(), RSCaret.create(ptr.getContent(),
			        CaretHelper.createSuffixAtBeginOfContentElem(content, ptr.getPos())), cc, place, inner, outer);
		}
	}

	/**
	 * Создает содержимое для помещения в буфер из таблицы.
	 * 
	 * @param table
	 * @return содержимое для буфера.
	 */
	public static RSContent createWith(RSTable table) {
		// Wraps the table as a single table element in a new content. Every cut variant uses this
		// to build its clipboard content.
		return ContentHelper.createWith(RSContentElem.createTable(table));
	}

}
