/*
 * Builds a reportschema ReportSchema from its file-format counterpart by converting each part in
 * turn: page size, margin, content, report headers, entity parameters, identifier seed, default
 * tab size and value parameters. Tables, grids, iterations and cells call back into
 * map(RSContent), so content nested inside a cell follows the same path as top-level content.
 * Ordered collections are rebuilt from EMPTY by adding elements in index order, and keyed
 * collections skip null slots from getAll. Optional parts go through tryMap overloads, which
 * return null for a null input instead of calling getters on it.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.query.ValueExpr;
import lorvotec.reportschema.document.HeaderFooter;
import lorvotec.reportschema.document.IdentGenSeed;
import lorvotec.reportschema.document.PageDim;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSEntityParam;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterHeaders;
import lorvotec.reportschema.document.RSPageOrient;
import lorvotec.reportschema.document.RSReportHeaders;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCell;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableCol;
import lorvotec.reportschema.document.RSTableCols;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.document.ReportSchema;

import ocean.common.Err;

/**
 * Converts a file-format report schema into reportschema document objects. Leaf values are
 * delegated to MapperRSFromFFHelper, MapperBaseFromFF, MapperRSQueryFromFF and
 * MapperErschemaFromFF. The many map overloads are chosen by the static type of each getter, so a
 * new overload whose parameter type overlaps an existing one can change which method a call binds
 * to.
 */
public class MapperRSFromFF {

	public static ReportSchema map(lorvotec.fileformat.types.document.ReportSchema r) {
		// The arguments are evaluated left to right, so if an earlier part fails to convert, its
		// error is thrown before any later part is visited.
		return ReportSchema.create(
			map(r.getPageSize()),
			MapperRSFromFFHelper.map(r.getMargin()),
			map(r.getContent()),
			map(r.getHeaders()),
			map(r.getEntityParams()),
			map(r.getSeed()),
			MapperBaseFromFF.map(r.getDefHTabSize()),
			MapperRSQueryFromFF.map(r.getValueParams())
		);
	}

	private static PageDim map(lorvotec.fileformat.types.document.PageDim p) {
		return PageDim.create(MapperBaseFromFF.map(p.getWidth()), MapperBaseFromFF.map(p.getHeight()), map(p.getOrient()));
	}

	/**
	 * Only portrait and landscape are accepted; any other orientation throws.
	 */
	private static RSPageOrient map(lorvotec.fileformat.types.document.RSPageOrient r) {
		if (r.isPortrait()) {
			return RSPageOrient.createPortrait();
		} else if (r.isLandscape()) {
			return RSPageOrient.createLandscape();
		} else {
			throw Err.errM(r);
		}
	}

	private static RSEntityParam map(lorvotec.fileformat.types.document.RSEntityParam r) {
		ValueExpr valueExpr = r.tryGetDisplayExpr();
		// Without a display expression, null is passed to create directly instead of calling
		// MapperRSQueryFromFF.map; the title and reference are handled the same way in both
		// branches.
		if(valueExpr == null) {
			return RSEntityParam.create(r.getTitle(), MapperErschemaFromFF.map(r.getRef()), null);
		} else {
			return RSEntityParam.create(r.getTitle(), MapperErschemaFromFF.map(r.getRef()), MapperRSQueryFromFF.map(valueExpr));
		}
	}

	public static RSEntityParams map(lorvotec.fileformat.types.document.RSEntityParams r) {
		RSEntityParams res = RSEntityParams.EMPTY;
		lorvotec.fileformat.types.document.RSEntityParams.Entry[] dict = r.getAll();
		for (int i = 0; i < dict.length; i += 1) {
			lorvotec.fileformat.types.document.RSEntityParams.Entry entry = dict[i];
			// Null slots are skipped; the other entries are put under their original keys in array
			// order.
			if (entry != null) {
				res = res.put(entry.key, map(entry.value));
			}
		}
		return res;
	}

	private static RSReportHeaders map(lorvotec.fileformat.types.document.RSReportHeaders r) {
		// Top space, bottom space and the normal header are required; the first-page and last-page
		// headers are optional and stay null when absent.
		return RSReportHeaders.create(
			MapperBaseFromFF.map(r.getTopSpace()),
			MapperBaseFromFF.map(r.getBottomSpace()),
			tryMap(r.tryGetFirst()),
			tryMap(r.tryGetLast()),
			map(r.getNormal())
		);
	}
	
	/**
	 * A null input gives a null result, so a report without a distinct first or last header
	 * carries null rather than an empty HeaderFooter.
	 */
	private static HeaderFooter tryMap(lorvotec.fileformat.types.document.HeaderFooter pOrNull) {
		if(pOrNull == null) {
			return null;
		} else {
			return map(pOrNull);
		}
	}

	private static HeaderFooter map(lorvotec.fileformat.types.document.HeaderFooter h) {
		// Both header and footer go through map(RSContent), which calls getters on its argument
		// with no null check, unlike tryMap(RSContent).
		return HeaderFooter.create(map(h.getHeader()), map(h.getFooter()));
	}

	private static IdentGenSeed map(lorvotec.fileformat.types.document.IdentGenSeed i) {
		// The prefix and index are copied unchanged.
		return IdentGenSeed.create(i.getPrefix(), i.getIx());
	}

	/**
	 * Unlike the map overload below, this accepts null and returns null for it.
	 */
	public static RSContent tryMap(lorvotec.fileformat.types.document.RSContent pOrNull) {
		if(pOrNull == null) {
			return null;
		} else {
			return map(pOrNull);
		}
	}
	
	public static RSContent map(lorvotec.fileformat.types.document.RSContent r) {
		// Modifiers, links and elements are each converted by MapperRSFromFFHelper; this class
		// only assembles the three results.
		return RSContent.create(MapperRSFromFFHelper.map(r.getContentModifiers()), MapperRSFromFFHelper.map(r.getLinks()), MapperRSFromFFHelper.map(r.getElems()));
	}

	/**
	 * An iteration pairs a base reference with its own content and headers, and its content is
	 * converted by the same map(RSContent) as any other content.
	 */
	public static RSIter map(lorvotec.fileformat.types.document.RSIter r) {
		return RSIter.create(
			MapperRSFromFFHelper.map(r.getBaseRef()),
			map(r.getContent()),
			map(r.getHeaders())
		);
	}

	private static RSIterHeaders map(lorvotec.fileformat.types.document.RSIterHeaders r) {
		return RSIterHeaders.create(MapperRSFromFFHelper.map(r.getNormal()), MapperRSFromFFHelper.map(r.getPage()));
	}

	public static RSGrid map(lorvotec.fileformat.types.document.RSGrid r) {
		// The avoidBreakingRows and addBorderThickness flags are copied unchanged. Each of the
		// four tryGet results is routed to the tryMap overload matching its declared type, so any
		// header or footer the grid lacks stays null.
		return RSGrid.create(
			MapperRSFromFFHelper.map(r.getBaseRef()),
			MapperRSFromFFHelper.map(r.getHAlign()),
			MapperBaseFromFF.map(r.getIndent()),
			MapperRSFromFFHelper.map(r.getMargin()),
			r.getAvoidBreakingRows(),
			map(r.getBorder()),
			map(r.getColumns()),
			tryMap(r.tryGetNormalHeader()),
			tryMap(r.tryGetNormalFooter()),
			tryMap(r.tryGetPageHeader()),
			tryMap(r.tryGetPageFooter()),
			r.getAddBorderThickness()
		);
	}

	private static RSGridBorder map(lorvotec.fileformat.types.document.RSGridBorder r) {
		return RSGridBorder.create(
			MapperRSFromFFHelper.map(r.getTop()),
			MapperRSFromFFHelper.map(r.getMiddle()),
			MapperRSFromFFHelper.map(r.getBottom()),
			MapperRSFromFFHelper.map(r.getVertical())
		);
	}

	private static RSGridColumns map(lorvotec.fileformat.types.document.RSGridColumns r) {
		RSGridColumns res = RSGridColumns.EMPTY;
		// Columns keep their source order; an empty source yields RSGridColumns.EMPTY.
		for (int i = 0; i < r.size(); i += 1) {
			res = res.add(map(r.get(i)));
		}
		return res;
	}

	private static RSGridColumn map(lorvotec.fileformat.types.document.RSGridColumn r) {
		// The width is optional and is handed to MapperBaseFromFF.tryMap, while the detail content
		// is required.
		return RSGridColumn.create(MapperBaseFromFF.tryMap(r.tryGetWidth()), map(r.getDetail()));
	}

	private static RSGridPageHeader tryMap(lorvotec.fileformat.types.document.RSGridPageHeader pOrNull) {
		if(pOrNull == null) {
			return null;
		} else {
			return map(pOrNull);
		}
	}
	
	private static RSGridPageHeader map(lorvotec.fileformat.types.document.RSGridPageHeader r) {
		// The always flag is copied unchanged, and the inner header is converted like a normal
		// grid header.
		return RSGridPageHeader.create(r.getAlways(), map(r.getHeader()));
	}

	private static RSGridHeader tryMap(lorvotec.fileformat.types.document.RSGridHeader pOrNull) {
		if(pOrNull == null) {
			return null;
		} else {
			return map(pOrNull);
		}
	}

	private static RSGridHeader map(lorvotec.fileformat.types.document.RSGridHeader r) {
		// Cells are converted in order, and the horizontal and vertical border settings are left
		// to MapperRSFromFFHelper.
		return RSGridHeader.create(map(r.getCells()), MapperRSFromFFHelper.map(r.getHorizBorders()), MapperRSFromFFHelper.map(r.getVertBorders()));
	}

	private static RSCells map(lorvotec.fileformat.types.document.RSCells r) {
		RSCells res = RSCells.EMPTY;
		for (int i = 0; i < r.size(); i += 1) {
			res = res.add(map(r.get(i)));
		}
		return res;
	}

	private static RSCell map(lorvotec.fileformat.types.document.RSCell r) {
		// The cell's content recurses into map(RSContent), so nesting depth follows the source
		// document.
		return RSCell.create(MapperRSFromFFHelper.map(r.getVAlign()), MapperBaseFromFF.map(r.getBgColor()), map(r.getContent()));
	}


	public static RSTable map(lorvotec.fileformat.types.document.RSTable r) {
		// A table has no base reference and no header or footer parts; its layout comes from the
		// column and row lists, each rebuilt in order.
		return RSTable.create(
			MapperRSFromFFHelper.map(r.getHAlign()),
			MapperBaseFromFF.map(r.getIndent()),
			MapperRSFromFFHelper.map(r.getMargin()),
			MapperRSFromFFHelper.map(r.getHorizBorders()),
			MapperRSFromFFHelper.map(r.getVertBorders()),
			map(r.getCols()),
			map(r.getRows()), 
			r.getAddBorderThickness()
		);
	}

	private static RSTableCols map(lorvotec.fileformat.types.document.RSTableCols r) {
		RSTableCols res = RSTableCols.EMPTY;
		for (int i = 0; i < r.size(); i += 1) {
			res = res.add(map(r.get(i)));
		}
		return res;
	}

	/**
	 * Rows, like columns and row cells, are rebuilt in index order from EMPTY, with each element
	 * converted by its own overload.
	 */
	private static RSTableRows map(lorvotec.fileformat.types.document.RSTableRows r) {
		RSTableRows res = RSTableRows.EMPTY;
		for (int i = 0; i < r.size(); i += 1) {
			res = res.add(map(r.get(i)));
		}
		return res;
	}

	private static RSTableCells map(lorvotec.fileformat.types.document.RSTableCells r) {
		RSTableCells res = RSTableCells.EMPTY;
		for (int i = 0; i < r.size(); i += 1) {
			res = res.add(map(r.get(i)));
		}
		return res;
	}

	private static RSTableCell map(lorvotec.fileformat.types.document.RSTableCell r) {
		// Colspan and rowspan are copied unchanged, and the wrapped cell is converted by its map
		// overload.
		return RSTableCell.create(r.getColspan(), r.getRowspan(), map(r.getCell()));
	}

	private static RSTableCol map(lorvotec.fileformat.types.document.RSTableCol r) {
		// A column carries only an optional width, so a missing width is passed on to tryMap.
		return RSTableCol.create(MapperBaseFromFF.tryMap(r.tryGetWidth()));
	}

	private static RSTableRow map(lorvotec.fileformat.types.document.RSTableRow r) {
		return RSTableRow.create(map(r.getCells()));
	}

}
