/*
 * Gathers the manipulation interfaces behind nineteen getters, one per interface, so that a caller
 * holding a Manipulator reaches each group of operations through it.
 */
package lorvotec.manip.intf;

public interface Manipulator {
	public abstract TextManip getTextManip();
	public abstract SelManip getSelManip();
	public abstract StyleManip getStyleManip();
	public abstract ColumnWidthManip getColumnWidthManip();
	public abstract HeaderManip getHeaderManip();
	public abstract TableManip getTableManip();
	public abstract ContentModifiersManip getContentModifiersManip();
	public abstract ExpressionManip getExpressionManip();
	public abstract GridVsIterManip getGridVsIterManip();
	public abstract EntityManip getEntityManip();
	/**
	 * getFolioManip returns the ExprMakerManip, so search by return type, not by getter name, when
	 * looking for it.
	 */
	public abstract ExprMakerManip getFolioManip();
	public abstract CaretManip getCaretManip();
	public abstract GroupByManip getGroupManip();
	public abstract GridManip getGridManip();
	public abstract DataManip getDataManip();
	public abstract PageHeadresManip getPageHeadresManip();
	public abstract RptLinksManip getRptLinksManip();
	public abstract ChartManip getChartManip();
	public abstract ImageManip getImageManip();
}
