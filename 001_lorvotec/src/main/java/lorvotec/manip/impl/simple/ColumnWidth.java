/*
 * Replaces either the column widths or the indent of one grid or table element in a report's
 * content and returns the new report schema with no selection. The element is read by content
 * pointer and position, rebuilt through setters that return new objects, and written back into the
 * content. That content is then written back into the report.
 */
package lorvotec.manip.impl.simple;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.reportschema.LengthArray;
import lorvotec.reportschema.TableHDims;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCol;
import lorvotec.reportschema.document.RSTableCols;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class ColumnWidth {
	/**
	 * Only the first newWidth.size() columns get new widths; for example, three widths on a
	 * five-column grid leave columns 3 and 4 unchanged.
	 */
	public static NewManipResult setColumnWidth(ReportSchema rs, RSReportContPtr ptr, int contentPos, TableHDims newHDims) {
		RSContent content = ReportManip.getContent(rs, ptr);
		RSContentElem elem = content.getElems().get(contentPos);
		if (newHDims.isWidths()) {
			LengthArray newWidth = newHDims.asWidths();
			// Any element that is not a grid goes down the table branch.
			if (elem.isGrid())
			{ /* grid */
				RSGrid grid = elem.asGrid();
				RSGridColumns columns = grid.getColumns();
				for (int i = 0; i < newWidth.size(); i++) {
					RSGridColumn column = columns.get(i);
					column = column.setWidth(newWidth.get(i));
					columns = columns.put(i, column);
					// Grid and element are rebuilt on every pass, so after the loop elem holds all
					// the updated widths.
					grid = grid.setColumns(columns);
					elem = RSContentElem.createGrid(grid);
				}
			}
			else
			{ /* table */
				RSTable table= elem.asTable();
				RSTableCols cols= table.getCols();
				for (int i = 0; i < newWidth.size(); i++) {
					RSTableCol col = cols.get(i);
					col = col.setWidth(newWidth.get(i));
					cols = cols.put(i, col);
					table = table.setCols(cols);
					elem = RSContentElem.createTable(table);
				}
			}
		}
		else if (newHDims.isIndent()) {
			if (elem.isGrid()) { /* grid */
				RSGrid grid = elem.asGrid();
				grid = grid.setIndent(newHDims.asIndent());
				elem = RSContentElem.createGrid(grid);
			}
			else
			{ /* table */
				RSTable table= elem.asTable();
				table = table.setIndent(newHDims.asIndent());
				elem = RSContentElem.createTable(table);
			}
		}
		else {
			// A TableHDims value that carries neither widths nor an indent is rejected as an
			// inconsistent schema.
			throw ManipErrors.inconsistentSchema();
		}
		// The rebuilt element replaces the old one at the same position before the content goes
		// back into the report.
		content = ReportManip.putContentElem(content, contentPos, elem);

		return ResultHelper.createEmpty(ReportManip.changeRSContent(rs, ptr, content));
	}
}
