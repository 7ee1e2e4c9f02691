/*
 * Walks the elements of a content block in order, sends each paragraph, table, grid, iteration,
 * page break or chart to its own handler, and appends text to a shared buffer. The selection
 * accessor is narrowed at each level: first into the content, then to each element index, then to
 * a typed accessor for that element. Before an element is rendered, its modifiers and selection
 * values are checked against the data context, and a hidden element writes no text. The separator
 * after a hidden element is still written. Grids and iterations come back into this walker through
 * their cells and rows.
 */
package lorvotec.geom.clipboard.txt.walker;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.data.formating.GridSelAccessor;
import lorvotec.geom.data.formating.IterSelAccessor;
import lorvotec.geom.data.formating.ParSelAccessor;
import lorvotec.geom.data.formating.TableSelAccessor;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSTable;

public class RSContentWalker {
	/**
	 * Not final because walk(RSContentElems) replaces it for every element.
	 */
	private ContentSelAccessor selAcc;
	private final DataContext data; 
	private final TextMetrics tm;
	private final StringBuffer txt;
	private final boolean inTable;
	
	public static void walk(StringBuffer res, RSContent content, DataContext data, TextMetrics tm, ContentSelAccessor contSelAccess, boolean inTable){
		ContentSelAccessor selAcc = contSelAccess.enterContent(content);
		new RSContentWalker(res, data, tm, selAcc, inTable).walk(content);
	}

	private RSContentWalker(StringBuffer res, DataContext data, TextMetrics tm, ContentSelAccessor contSelAccess, boolean inTable) {
		this.data = data;
		this.tm = tm;
		this.selAcc = contSelAccess;
		this.txt = res;
		this.inTable = inTable;
	}

	private void walk(RSContent content){
		walk(content.getElems());
	}

	/**
	 * Each pass trims the accessor left by the previous pass, not the one the walker was created
	 * with.
	 */
	private void walk(RSContentElems elems){
		for (int i=0; i<elems.size(); i++){
			selAcc = selAcc.trimToElem(i);
			// Only the last element inside a table cell ends with a tab; e.g. with three elements
			// in a cell, indices 0 and 1 end with a newline and index 2 ends with a tab.
			boolean tabEnd = (i==(elems.size()-1)) && inTable;
			walk(elems.get(i), tabEnd);
		}
	}

	private void walk(RSContentElem elem, boolean tabEnd){
		if (elem.isPar()) 
			walk(elem.asPar());
		else
			if (elem.isTable())
				walk(elem.asTable());
			else
				if (elem.isGrid())
					walk(elem.asGrid());
				else
					if (elem.isIter())
						walk(elem.asIter());
					else
						if (elem.isPageBr())
							walkPageBr();
						else
							if (elem.isChart())
								walk(elem.asChart());
							else throw GeomErr.err("inconsistent schema");
							
		// Written even when the element was hidden, so every element adds exactly one separator.
		txt.append(tabEnd?"\t":"\n");
	}

	private void walkPageBr() {
		// A visible page break writes one newline of its own, and with the separator after it this
		// gives a blank line.
		if (!data.haveHiddenEfect(selAcc.getCurrentPageBrModifiers(), selAcc.getSelValues()))
			txt.append("\n");
	}

	private void walk(RSPar par){
		ParSelAccessor curSelAcc = selAcc.getCurrentParSelAccessor();
		if (!data.haveHiddenEfect(curSelAcc.getWholeElemModifiers(par), curSelAcc.getSelValues()))
			new RSParWalker(txt, data, tm, curSelAcc).walk(par);
	}

	private void walk(RSTable table){
		TableSelAccessor curSelAcc = selAcc.getCurrentTableSelAccessor(table);
		if (!data.haveHiddenEfect(curSelAcc.getWholeElemModifiers(table), curSelAcc.getSelValues()))
			new RSTableWalker(txt, data, tm, curSelAcc).walk(table);
	}
	
	private void walk(RSGrid grid){
		GridSelAccessor curSelAcc = prepareSelector(grid, selAcc);
		if (!data.haveHiddenEfect(curSelAcc.getWholeElemModifiers(grid), curSelAcc.getSelValues()))
			new RSGridWalker(txt, data, tm, curSelAcc).walk(grid);
	}

	/**
	 * The grid's selection values are refreshed from the data context's values for all its
	 * modifiers before the hidden check reads them.
	 */
	private GridSelAccessor prepareSelector(RSGrid grid, ContentSelAccessor sel) {
		GridSelAccessor selAcc = sel.getCurrentGridSelAccessor(grid);
		selAcc = selAcc.updateSelValues(data.getExprValues(selAcc.getAllModifiers())); 
		return selAcc;
	}

	private void walk(RSChart chart) {
		if (!data.haveHiddenEfect(selAcc.getCurrentChartModifiers(), selAcc.getSelValues()))
			;//TODO: implement
	}

	private void walk(RSIter iter) {
		IterSelAccessor curSelAcc = prepareSelector(iter, selAcc);
		// Iterations are tested against their parent modifiers, while paragraphs, tables and grids
		// are tested against their whole-element modifiers.
		if (!data.haveHiddenEfect(curSelAcc.getParentModifiers(), curSelAcc.getSelValues()))
			new RSIterWalker(txt, data, tm, curSelAcc).walk(iter);
	}
	
	/**
	 * Same refresh as for grids: the selection values come from the current data context before
	 * the visibility check.
	 */
	private IterSelAccessor prepareSelector(RSIter iter, ContentSelAccessor sel) {		
		IterSelAccessor selAcc = sel.getCurrentIterSelAccessor(iter);
		selAcc = selAcc.updateSelValues(data.getExprValues(selAcc.getAllModifiers())); 
		return selAcc;
	}

	
}
