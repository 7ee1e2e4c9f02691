/*
 * Tracks which conditional formatting selections apply at the current element of a content. It
 * does this while walking the content's elements in order. enterContent loads the content's
 * modifiers and sets the position to 0. trimToElem moves the position forward and drops selections
 * that end before it. The getCurrent methods then filter the remaining selections for a table,
 * grid, iter, paragraph, page break or chart. Every step returns a new accessor, and the inherited
 * parent modifiers and expression values are carried along unchanged.
 */
package lorvotec.geom.data.formating;

import lorvotec.geom.data.types.ExprValues;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterCondSel;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCondSel;

import ocean.common.Err;

public class ContentSelAccessor {
	
	/**
	 * Modifiers inherited from the enclosing level, passed through to every derived accessor.
	 */
	private final RSContentModifierArray parentModif;
	/**
	 * Modifiers of the current content that may still apply at or after elem.
	 */
	private final RSContentModifierArray selections;
	/**
	 * Position of the current element within the content. It only moves forward through
	 * trimToElem.
	 */
	private final int elem;
	private final ExprValues selValues;
	
	public ContentSelAccessor(RSContentModifierArray parentModif, RSContentModifierArray selections, int elem, ExprValues selValues) {
		this.parentModif = parentModif;
		this.selections = selections;
		this.elem = elem;
		this.selValues = selValues;
	}

	public static ContentSelAccessor create(RSContentModifierArray parent, ExprValues selValues) {
		return new ContentSelAccessor(parent, RSContentModifierArray.EMPTY, 0, selValues);
	}

	public static ContentSelAccessor createEmpty() {
		return new ContentSelAccessor(RSContentModifierArray.EMPTY, RSContentModifierArray.EMPTY, 0, ExprValues.EMPTY);
	}

	public ContentSelAccessor enterContent(RSContent content) {
		// Starts a new content at element 0 with that content's own modifiers. The previous
		// selections are replaced, not merged.
		return new ContentSelAccessor(parentModif, content.getContentModifiers(), 0, selValues);
	}
	
	// When leaving some selection, trim the further options
	public ContentSelAccessor trimToElem(int nr) {
		// Positions may not move backwards, because selections already dropped could not be
		// restored.
		if (nr < elem) {
			throw Err.err(new StringBuffer().append("Cannot trim to ").append(nr).append(", already further.").toString());
		}
		RSContentModifierArray result = RSContentModifierArray.EMPTY;
		for (int i = 0; i < selections.size(); i++) {
			// Keeps a selection only if it still reaches nr. Example: with nr = 4, a normal
			// selection ending at 3 and a table selection at 2 are both dropped, while a grid
			// selection at 5 is kept.
			if (isLater(selections.get(i).getSelection(), nr)) {
				result = result.add(selections.get(i));
			}
		}
		return new ContentSelAccessor(parentModif, result, nr, selValues);
	}
	private static boolean isLater(RSCondSel sel, int i) {
		if (sel.isGrid()) {
			return sel.asGrid().getPos() >= i;
		}
		else if (sel.isGridCells()) {
			return sel.asGridCells().getPos() >= i;
		}
		else if (sel.isTable()) {
			return sel.asTable().getPos() >= i;
		}
		else if (sel.isIter()) {
			return sel.asIter().getPos() >= i;
		}
		else if (sel.isNormal()) {
			// A normal selection can cover several elements, so its end position decides whether
			// it is still live.
			return sel.asNormal().getEnd().getPos() >= i;
		}
		throw Err.err("Unknown variant");
	}
	
	/**
	 * The table argument is not read. Selection is based on elem alone.
	 */
	public TableSelAccessor getCurrentTableSelAccessor(RSTable table) {
		RSContentModifierArray result = RSContentModifierArray.EMPTY;
		for (int i = 0; i < selections.size(); i++) {
			RSCondSel sel = selections.get(i).getSelection();
			result = addTableSelection(result, sel, i);
		}
		return TableSelAccessor.create(parentModif, result, elem, selValues);
	}

	private RSContentModifierArray addTableSelection(RSContentModifierArray result, RSCondSel sel, int pos) {
		if (sel.isTable()) {
			RSTableCondSel tableSel = sel.asTable();
			// A table selection belongs to exactly one element, so it applies only when its
			// position equals elem.
			if (tableSel.getPos() == elem) {
				result = result.add(selections.get(pos));
			}
		}
		else if (sel.isNormal()) {
			RSNormalCondSel normalSel = sel.asNormal();
			// Normal selections that began at or before elem are included. Those that already
			// ended were removed by trimToElem.
			if (normalSel.getBegin().getPos() <= elem) {
				result = result.add(selections.get(pos));
			}
		}
		else if (sel.isGrid() || sel.isGridCells() || sel.isIter()) { // It is out of the table
		}
		else throw Err.errM(sel);
		return result;
	}
	
	public GridSelAccessor getCurrentGridSelAccessor(RSGrid grid) {
		RSContentModifierArray result = RSContentModifierArray.EMPTY;
		RSContentModifierArray parent = parentModif;
		for (int i = 0; i < selections.size(); i++) {
			RSCondSel sel = selections.get(i).getSelection();
			result = addGridSelection(result, sel, i);
		}
		return GridSelAccessor.create(parent, result, elem, selValues);
	}

	private RSContentModifierArray addGridSelection(RSContentModifierArray result, RSCondSel sel, int gridPos) {
		// Both grid and grid-cells selections apply only when their position matches elem.
		if (sel.isGrid()) {
			RSGridCondSel gridSel = sel.asGrid();
			if (gridSel.getPos() == elem) {
				result = result.add(selections.get(gridPos));
			}
		}
		else if (sel.isGridCells()) {
			RSGridCondSel gridSel = sel.asGridCells();
			if (gridSel.getPos() == elem) {
				result = result.add(selections.get(gridPos));
			}
		}
		else if (sel.isNormal()) {
			RSNormalCondSel normalSel = sel.asNormal();
			if (normalSel.getBegin().getPos() <= elem) {
				result = result.add(selections.get(gridPos));
			}
		}
		else if (sel.isIter() || sel.isTable()) { // It is out of the grid
		}
		else throw Err.errM(sel);
		return result;
	}
	
	public IterSelAccessor getCurrentIterSelAccessor(RSIter iter) {
		RSContentModifierArray result = RSContentModifierArray.EMPTY;
		RSContentModifierArray parent = parentModif;
		for (int i = 0; i < selections.size(); i++) {
			RSCondSel sel = selections.get(i).getSelection();
			result = addIterSelection(result, sel, i);
		}
		return IterSelAccessor.create(parent, result, elem, selValues);
	}

	private RSContentModifierArray addIterSelection(RSContentModifierArray result, RSCondSel sel, int pos) {
		if (sel.isIter()) {
			RSIterCondSel iterSel = sel.asIter();
			if (iterSel.getPos() == elem) {
				result = result.add(selections.get(pos));
			}
		}
		else if (sel.isNormal()) {
			RSNormalCondSel normalSel = sel.asNormal();
			if (normalSel.getBegin().getPos() <= elem) {
				result = result.add(selections.get(pos));
			}
		}
		else if (sel.isGrid() || sel.isGridCells() || sel.isTable()) {
			// Do nothing, it is out
		}
		else throw Err.errM(sel);
		return result;
	}
	
	/**
	 * Only normal selections reach a paragraph. CondSelHelper returns null for every other kind,
	 * and those are skipped.
	 */
	public ParSelAccessor getCurrentParSelAccessor() {
		RSContentModifierArray result = RSContentModifierArray.EMPTY;
		for (int i = 0; i < selections.size(); i++) {
			RSCondSel sel = selections.get(i).getSelection();
			RSNormalCondSel normalSel = CondSelHelper.tryGetNormalSelection(sel);
			if (normalSel != null && normalSel.getBegin().getPos() <= elem) {
				result = result.add(selections.get(i));
			}
		}
		return ParSelAccessor.create(parentModif, result, elem, selValues);
	}

	public RSContentModifierArray getCurrentPageBrModifiers() {
		// Unlike the accessor getters, this starts from the parent modifiers. Matching normal
		// selections are appended after them.
		RSContentModifierArray res = parentModif;
		for (int i = 0; i < selections.size(); i++) {
			RSCondSel sel = selections.get(i).getSelection();
			RSNormalCondSel nsel = CondSelHelper.tryGetNormalSelection(sel);
			if (nsel != null && nsel.getBegin().getPos() <= elem) {
				res = res.add(selections.get(i));
			}
		}
		return res;
	}
	
	public ExprValues getSelValues() {
		return selValues;
	}

	/**
	 * Uses the same filter as getCurrentPageBrModifiers: the parent modifiers followed by normal
	 * selections that have begun at elem.
	 */
	public RSContentModifierArray getCurrentChartModifiers() {
		RSContentModifierArray res = parentModif;
		for (int i = 0; i < selections.size(); i++) {
			RSCondSel sel = selections.get(i).getSelection();
			RSNormalCondSel nsel = CondSelHelper.tryGetNormalSelection(sel);
			if (nsel != null && nsel.getBegin().getPos() <= elem) {
				res = res.add(selections.get(i));
			}
		}
		return res;
	}
	
	public RSContentModifierArray getParentModifiers() {
		return parentModif;
	}
	
}
