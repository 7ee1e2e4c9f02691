/*
 * Declares the report document node tree. A root hands out content nodes, each content holds
 * positioned elements, and each element is a paragraph, table, grid, iteration, page break or
 * chart. The cells or iterations of those elements are again content nodes. Every node reaches its
 * parent and a typed variant through RNode. Content pointers grow by one edge per level, and
 * ContentEdgeUtils walks them back down. Grid cells add layout data through GridCellNode.
 */
package lorvotec.geom.rdom.intf;

import lorvotec.geom.chart.intf.types.desc.ChartDataOpt;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.data.formating.GridSelAccessor;
import lorvotec.geom.data.formating.ParSelAccessor;
import lorvotec.geom.data.types.ExprValues;
import lorvotec.geom.data.types.FormattedParElem;
import lorvotec.geom.data.types.FormattedParElems;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSVAlign;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.HeadersPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

/** Report Document object model.
* Is create from report schema and data model (DRM).
* Is bridge between
* - report schema
* - data model
* - drawing model.
*/
public interface RDOM {

	/// root of RE, is associated with rs:Report
	public interface ReportRoot extends RNode {
		/**
		 * Schema the whole tree is built from; ReportRootImpl returns the one given at
		 * construction.
		 */
		public ReportSchema getRS();
		/**
		 * In ReportRootImpl each call builds a new node for the main body.
		 */
		public ContentNode getContent();
		/**
		 * Returns null when the schema lacks the requested first-page or last-page section.
		 */
		public ContentNode tryGetHeader(HeadersPtr headersKind);
		public ContentNode tryGetFooter(HeadersPtr headersKind);

		/**
		 * True for the normal kind; other kinds depend on what the schema defines.
		 */
		public boolean hasHeaders(HeadersPtr headersKind);
	}

	/// node with report content.
	public interface ContentNode extends RNode {
		/**
		 * For the main body node this is the schema's top-level content; for a table cell it is
		 * that cell's content.
		 */
		public RSContent getRS();

			/// get number of child elements.
		public int size();

			/// get child with 0-based pos
		public ContentElemNode getElem(int pos);
			/// get content node with zero elements.
		public ContentElemNode getEmptyContentNode();

		/**
		 * Path from the section start; TableNodeImpl extends it with a cell edge to address its
		 * cells.
		 */
		public RSReportContPtr getPtr();

			/// may return null (for root)
		public RSContentEdge tryGetEdge();

			/// may return null if content not have bg (for instance root) 
		public Color tryGetBgColor(ContentSelAccessor sel);
		public String getConditionValue(Expr expr);
	}


	/**
	 * Single positioned element of a content. ContentEdgeUtils selects one by an edge position and
	 * converts it with asGrid, asIter or asTable according to the edge kind.
	 */
	public interface ContentElemNode extends RNode {
		public RSContentElem getRS();

		public boolean isPar();
		public boolean isTable();
		public boolean isGrid();
		public boolean isIter();
		public boolean isPageBr();
		public boolean isChart();

		public ParNode asPar();
		public TableNode asTable();
		public GridNode asGrid();
		public IterNode asIter(); 
		public PageBrNode asPageBr(); 
		public ChartNode asChart(); 

		public RNode getChildNode();

		public ContentNode getParent();
		/**
		 * Index of this element within its parent content; TableNodeImpl feeds it into cell edges.
		 */
		public int getContentPos();

		public RSContentElemPtr getPtr();
	} 


	public interface ParNode extends RNode {
        public RSPar getRS();

		public ContentElemNode getParent();

        public boolean isEmptyContentPar();
            /// number of elements.  0 for empty
        public int size();
        public ParElemNode getElem(int pos);

        public boolean eq(ParNode other);
        public int getHash();

		public boolean isHidden(RSContentModifierArray modifiers, ExprValues selValues);

		public RSFont modifyFont(TextMetrics textMetrics, RSFont baseFont, RSContentModifierArray modifiers, ExprValues selValues);
    }

	public interface ParElemNode extends RNode {
		public RSParElem getRS();

        public String tryGetText();
		public String tryGetVarText();

		public ParNode getParent();
        public int getParPos();

		/// get detailed data view RPV
		public FormattedParElems getFormatedText(TextMetrics textMetrics, ParSelAccessor sel, int pos);
		public FormattedParElem getFormatedOther(TextMetrics textMetrics, RSContentModifierArray modifiers, ExprValues selValues);
    }


	/**
	 * Fixed table whose cell counts come from the schema's column and row lists. Each cell is a
	 * content node whose parent is the table node.
	 */
	public interface TableNode extends RNode {
		public RSTable getRS();

		public int getNumCols();
		public int getNumRows();
		/**
		 * ContentEdgeUtils passes a table edge's column and row here, in that order.
		 */
		public ContentNode getCell(int col, int row);

		/**
		 * In TableNodeImpl this is the element node holding the table, whose parent content
		 * supplies the base pointer for cells.
		 */
		public ContentElemNode getParent();

		/**
		 * TableNodeImpl answers this from the data context's hidden effect for the given modifiers
		 * and selection values.
		 */
		public boolean isHidden(RSContentModifierArray modifiers, ExprValues selValues);
	}

	public interface PageBrNode extends RNode {
		public ContentElemNode getParent();

		public boolean isHidden(RSContentModifierArray modifiers, ExprValues selValues);
	}

	public interface ChartNode extends RNode {
		public RSChart getRS();

		public ChartDataOpt getData();

		public ContentElemNode getParent();
		public boolean isHidden(RSContentModifierArray modifiers, ExprValues selValues);
	}

	/**
	 * Grid addressed by column plus a row that may sit in the detail, header, footer, page header
	 * or page footer section.
	 */
	public interface GridNode extends RNode {
		public RSGrid getRS();

		public int getNumCols();
		public int getNumRows();	// same for detail, header, footer, so fixed.

		public boolean hasHeader();
		public boolean hasPageHeader(boolean always);
		public boolean hasFooter();
		public boolean hasPageFooter(boolean always);

		/// row is 0-based index of row in case of header footer
		public ContentNode getDetailCell(int col, int row);
		public ContentNode getHeaderCell(int col, int row);
		/**
		 * ContentEdgeUtils calls this and getPageFooterCell with page number 0.
		 */
		public ContentNode getPageHeaderCell(int col, int row, int pageNo);
		public ContentNode getFooterCell(int col, int row);
		public ContentNode getPageFooterCell(int col, int row, int pageNo);

		public ContentElemNode getParent();

		/**
		 * Takes the row as an iteration edge, which can point into the detail, header, footer or
		 * page sections.
		 */
		public ContentNode getCell(int col, RSIterEdge row);
		public ContentNode getCell(int col, RSIterRow row, int n);

        public GridCellNode[] getHeaderRow(int row);    // each with one cell
		public GridCellNode[] getPageHeaderRow(int row, int pageNo);
        public GridCellNode[] getDetailRow(int row);    // each with one cell
		public GridCellNode[] getFooterRow(int row);
		public GridCellNode[] getPageFooterRow(int row, int pageNo);

        public RSBorderLines getHeaderHBorders();
        public RSBorderLines getFooterHBorders();

        public RSBorderLines getPageHeaderHBorders();
        public RSBorderLines getPageFooterHBorders();

        public boolean isHidden(RSContentModifierArray modifiers, ExprValues selValues);
		public ExprValues getExprValues(RSContentModifierArray modifiers);
	}

		/// jedna cela v GridNode.
	public interface GridCellNode {
			/// hodnota fromCol
		public RSGridEdge getEdge();
            /// from cols, rows
        public RSMargin getMargin();
            /// from cols, rows
        public RSVAlign getVAlign();
		/// obsah
		public ContentNode getContent();

        public RSGridBorder getBorder();
		public RSBorderLines getHeaderHBorders();
        public RSBorderLines getFooterHBorders();
        public Color getCellBgColor(GridSelAccessor selGridContext);
	}

	/// node with iters.
	/// iter is vlastne RSIterEdge, t.z. RSIterEdgeIter.
	public interface IterNode extends RNode {
		public RSIter getRS();

		public int getNumIters();
		/**
		 * ContentEdgeUtils hands the iteration edge straight through to this method.
		 */
		public ContentNode getIter(RSIterEdge iterEdge);

		public ContentElemNode getParent();

		public boolean hasHeader();
		public boolean hasPageHeader();
		public boolean hasFooter();
		public boolean hasPageFooter();

		public boolean isPageHeaderAlways();
		public boolean isPageFooterAlways();

		public boolean isHidden(RSContentModifierArray modifiers, ExprValues selValues);
		public ExprValues getExprValues(RSContentModifierArray modifiers);
	}


		/// typed view of any RDOM node
	public interface RNodeVariant {
		/**
		 * Node wrapped by the variant. ReportRootImpl and TableNodeImpl each create a new variant
		 * around themselves on every asVariant call.
		 */
		public RNode getNode();

		public boolean isRoot();
		public ReportRoot asRoot();

		public boolean isContent();
		public ContentNode asContent();
		public boolean isContentElem();
		public ContentElemNode asContentElem();

		public boolean isPar();
		public ParNode asPar();
		public boolean isParElem();
		public ParElemNode asParElem();
        
		public boolean isTable();
		public TableNode asTable();
		public boolean isGrid();
		public GridNode asGrid();
		public boolean isIter();
		public IterNode asIter();
	}

}
