/*
 * Edits one report content block, a list of paragraphs, tables, grids, iterations, charts and page
 * breaks, and keeps its conditional-selection modifiers and a log of actions in step with every
 * edit. Each operation builds new element lists and a new RSContent by reassigning what the
 * collection and setter calls return, and stores the result in the content field. Where the edit
 * moves positions, it runs a CondSelMapper over the modifiers through MapperHelper and appends
 * ManipAction records to the shape field. Per-element editors come from the get*Manip methods and
 * must be handed back to the matching update* method to write the element back and merge their
 * mapper and shape. The split methods return a SplitInfo holding whether a split happened and the
 * element boundary index the caller should use next.
 */
package lorvotec.manip.impl.structmanip;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CondSelHelper;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.PtrHelper;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.manip.impl.structmanip.mappers.MapperChartIntoGridCond;
import lorvotec.manip.impl.structmanip.mappers.MapperCombinerCond;
import lorvotec.manip.impl.structmanip.mappers.MapperCutGridCond;
import lorvotec.manip.impl.structmanip.mappers.MapperCutTableCond;
import lorvotec.manip.impl.structmanip.mappers.MapperGridIntoChartCond;
import lorvotec.manip.impl.structmanip.mappers.MapperGridPasteCond;
import lorvotec.manip.impl.structmanip.mappers.MapperGroupByCondInside;
import lorvotec.manip.impl.structmanip.mappers.MapperGroupByCondOutside;
import lorvotec.manip.impl.structmanip.mappers.MapperIdentCond;
import lorvotec.manip.impl.structmanip.mappers.MapperInsertContentElemAddCond;
import lorvotec.manip.impl.structmanip.mappers.MapperInsertContentElemCond;
import lorvotec.manip.impl.structmanip.mappers.MapperJoinParCond;
import lorvotec.manip.impl.structmanip.mappers.MapperNormalCutCond;
import lorvotec.manip.impl.structmanip.mappers.MapperRemoveContentElemsCond;
import lorvotec.manip.impl.structmanip.mappers.MapperSplitParCond;
import lorvotec.manip.impl.structmanip.mappers.MapperSplitTextInParCond;
import lorvotec.manip.impl.structmanip.mappers.MapperTablePasteCond;
import lorvotec.manip.impl.structmanip.mappers.MapperTableRowSplitCond;
import lorvotec.manip.impl.structmanip.mappers.MapperUngroupCond;
import lorvotec.manip.impl.types.ActionKind;
import lorvotec.manip.impl.types.InsertContentElemAction;
import lorvotec.manip.impl.types.JoinParAction;
import lorvotec.manip.impl.types.ManipAction;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.RemoveContentElemsAction;
import lorvotec.manip.impl.types.SplitInfo;
import lorvotec.manip.impl.types.SplitParAction;
import lorvotec.manip.impl.types.SplitTextInParAction;
import lorvotec.manip.impl.types.TableRowSplitAction;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.document.RSVAlign;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.Side;

/**
 * The content and shape fields change with every edit, while context stays fixed and is stamped
 * into every recorded action and most mappers.
 */
public class ContentManip {

	/**
	 * The shape starts EMPTY, so getShape reports only the actions performed through this
	 * instance.
	 */
	public ContentManip(final RSContent content, final RSReportContPtr context) {
		this.content = content;
		this.context = context;
		this.shape = ManipShape.EMPTY;
	}

	/**
	 * Swaps the content without remapping modifiers or recording an action, so the shape no longer
	 * describes the change.
	 */
	public void setContent(final RSContent content) {
		this.content = content;
	}

	public RSContent getResult() {
		return this.content;
	}

	public ManipShape getShape() {
		return this.shape;
	}

	// paragraphs
	public ParManip getParManip(final int pos) {
		RSContentElem before = null;
		RSContentElem after = null;
		if (pos > 0) {
			before = this.content.getElems().get(pos - 1);
		}
		if (pos < this.content.getElems().size() - 1) {
			after = this.content.getElems().get(pos + 1);
		}
		return new ParManip(new MapperIdentCond(), this.context, pos, this.content.getElems().get(pos).asPar(), before,
				after);
	}

	/**
	 * Appends the modifier under the given title, falling back to the modifier's own title when
	 * newNameOrNull is null.
	 */
	private void createCondSel(final RSContentModifier modifier, String newNameOrNull) {
		if (newNameOrNull == null) {
			newNameOrNull = modifier.getTitle();
		}
		RSContentModifierArray contentModifiers = this.content.getContentModifiers();

		contentModifiers = contentModifiers.add(modifier.setTitle(newNameOrNull));
		this.content = this.content.setContentModifiers(contentModifiers);
	}

	/**
	 * A pos at or past the end appends instead of inserting.
	 */
	public void insertContentElem(final RSContentElem elem, final int pos) {
		RSContentElems elems = this.content.getElems();
		if (pos < elems.size()) {
			elems = elems.insert(pos, elem);
		} else {
			elems = elems.add(elem);
		}
		MapperInsertContentElemCond insertMapper = new MapperInsertContentElemCond(this.context, pos);
		// The mapper runs on content that still holds the old element list, and setElems then
		// overwrites the list, so only the modifier changes from the mapping are kept.
		this.content = MapperHelper.mapContentCondSel(this.content, insertMapper);
		this.content = this.content.setElems(elems);
		this.shape = this.shape.add(
				ManipAction.create(this.context, ActionKind.createInsertContentElem(InsertContentElemAction.create(pos, elem))));
	}

	/**
	 * Swaps the element in place without a mapper or a shape action, so modifiers and the log
	 * still treat pos as the same slot.
	 */
	public void replaceContentElem(final RSContentElem elem, final int pos) {
		RSContentElems elems = this.content.getElems();
		elems = elems.remove(pos);
		elems = elems.insert(pos, elem);
		this.content = this.content.setElems(elems);
	}

	/**
	 * Deletes the inclusive range from..to. before and after are the elements just outside the
	 * range, or null at the list edges, and are recorded with the original size for the remove
	 * action.
	 */
	public void deleteElements(final int from, final int to) {
		RSContentElems elems = this.content.getElems();
		RSContentElem before = null;
		RSContentElem after = null;
		if (from != 0) {
			before = elems.get(from - 1);
		}
		if (to != elems.size() - 1) {
			after = elems.get(to + 1);
		}

		final int elemsCount = elems.size();

		// Each removal shifts later elements down, so removing index from (to - from + 1) times
		// clears the range; from=2, to=4 removes index 2 three times.
		for (int i = from; i <= to; i++) {
			elems = elems.remove(from);
		}
		// Built from this.content.getElems() before setElems runs, so the mapper receives the list
		// as it was before the deletion.
		MapperRemoveContentElemsCond removeMapper = new MapperRemoveContentElemsCond(this.context, from, to,
				this.content.getElems());
		this.content = MapperHelper.mapContentCondSel(this.content, removeMapper);
		this.content = this.content.setElems(elems);

		this.shape = this.shape.add(ManipAction.create(this.context,
				ActionKind.createRemoveContentElems(RemoveContentElemsAction.create(elemsCount, before, after, from, to))));
	}

	/**
	 * Merges the paragraph at pos with the one at pos+1 into a single paragraph at pos. joinRight
	 * chooses whose other properties survive, but the elements are always the left elements
	 * followed by the right ones, and the tab position always comes from the left paragraph.
	 */
	public void joinPar(final int pos, final boolean joinRight) {
		RSContentElems elems = this.content.getElems();
		if (!elems.get(pos).isPar() || !elems.get(pos + 1).isPar()) {
			ManipErrors.wrongData();
		}
		RSPar leftPar = elems.get(pos).asPar();
		RSPar rightPar = elems.get(pos + 1).asPar();
		RSParElems leftParElems = leftPar.getElems();
		// The left paragraph's element count is the offset at which the right paragraph's elements
		// now start, and it is passed to the mapper and the recorded action.
		final int movedElements = leftParElems.size();
		RSPar parAfterJoin;
		if (joinRight) {
			parAfterJoin = rightPar;
		} else {
			parAfterJoin = leftPar;
		}
		parAfterJoin = parAfterJoin.setElems(leftParElems.concat(rightPar.getElems()));
		parAfterJoin = parAfterJoin.setHTabPos(leftPar.getHTabPos());
		// Removing pos shifts the right paragraph down to pos, and put then overwrites it with the
		// merged paragraph, so the list shrinks by one.
		elems = elems.remove(pos);
		elems = elems.put(pos, RSContentElem.createPar(parAfterJoin));

		MapperJoinParCond joinMapper = new MapperJoinParCond(this.context, pos, movedElements);
		this.content = MapperHelper.mapContentCondSel(this.content, joinMapper);
		this.content = this.content.setElems(elems);

		this.shape = this.shape.add(
				ManipAction.create(this.context, ActionKind.createJoinPar(JoinParAction.create(pos, movedElements))));
	}

	/**
	 * Same as the three-argument form with invertSplit false.
	 */
	public SplitInfo splitContent(final RSCaretPtr ptr, final boolean newLine) {
		return splitContent(ptr, newLine, false);
	}

	/**
	 * Empty content gives no split at boundary 0. A caret inside an element is dispatched, and any
	 * other caret kind is treated as a schema inconsistency.
	 */
	public SplitInfo splitContent(final RSCaretPtr ptr, final boolean newLine, final boolean invertSplit) {
		if (ptr.isEmptyContent()) {
			return SplitInfo.create(false, 0);
		} else if (ptr.isInside()) {
			return splitInsideContent(ptr.asInside(), newLine, invertSplit);
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * A caret before or after a whole element needs no split: the boundary is pos or pos+1. Only a
	 * caret inside a paragraph can split it.
	 */
	private SplitInfo splitInsideContent(final RSCaretInsidePtr ptr, final boolean newLine,
			final boolean invertSplit) {
		final int pos = ptr.getPos();
		RSCaretElemPtr ePtr = ptr.getElemPtr();
		if (ePtr.isAfterElem()) {
			return SplitInfo.create(false, pos + 1);
		} else if (ePtr.isBeforeElem()) {
			return SplitInfo.create(false, pos);
		} else if (ePtr.isPar()) {
			return splitInsidePar(pos, ePtr.asPar(), newLine, invertSplit);
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * At a paragraph's end the boundary falls after it. With invertSplit an empty paragraph
	 * returns pos instead, so an empty paragraph at 3 yields boundary 3 rather than 4.
	 */
	private SplitInfo splitInsidePar(final int pos, final RSCaretParPtr ptr, final boolean newLine,
			final boolean invertSplit) {
		if (ptr.isParEnd()) {
			if (invertSplit) {
				if (isEmptyPar(pos)) {
					return SplitInfo.create(false, pos);
				}
			}
			return SplitInfo.create(false, pos + 1);
		} else if (ptr.isInside()) {
			return splitInsideParElem(pos, ptr.asInside(), newLine);
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Picks the split kind from where the caret sits in the paragraph: after the last element
	 * gives the boundary after the paragraph, before the first element gives the boundary before
	 * it, and an element edge splits between elements. A caret inside a text element splits that
	 * text.
	 */
	private SplitInfo splitInsideParElem(final int pos, final RSCaretElemPar ptr, final boolean newLine) {
		final RSPar par = this.content.getElems().get(pos).asPar();
		final int ppos = ptr.getParPos();
		final RSParElemPtr pPtr = ptr.getParElemPtr();
		if (ppos == par.getElems().size() - 1
				&& isEndParElem(pPtr, par.getElems().get(par.getElems().size() - 1))) {
			return SplitInfo.create(false, pos + 1);
		} else if (ppos == 0 && isBeginParElem(pPtr)) {
			// Before returning the boundary in front of the paragraph, a leading line-break
			// element is removed.
			this.trimParFirstBr(pos);
			return SplitInfo.create(false, pos);
		} else if (isBeginParElem(pPtr) || isEndParElem(pPtr, par.getElems().get(ppos))) {
			// newLine is passed through as trimFirstBr, so the new second paragraph loses a
			// leading line break. getParElemPos maps a left-side caret to ppos and a right-side
			// caret to ppos+1.
			return this.splitNearParElem(pos, this.getParElemPos(ppos, pPtr), newLine);
		} else {
			return this.splitInsideParElem(pos, ppos, pPtr);
		}
	}

	/**
	 * Only the rewritten paragraph is written back into the content; this step adds nothing to the
	 * shape.
	 */
	private void trimParFirstBr(final int pos) {
		RSContentElem contElem = this.content.getElems().get(pos);
		if (!contElem.isPar()) {
			throw ManipErrors.internalError();
		}
		final RSParElems elems = contElem.asPar().getElems();
		if (elems.size() > 0 && elems.get(0).getKind().isBr()) {
			ParManip pm = this.getParManip(pos);
			pm.deleteElems(0, 0);
			RSPar newPar = pm.getResult();
			this.content = this.content
					.setElems(this.content.getElems().put(pos, RSContentElem.createPar(newPar)));
		}
	}

	private SplitInfo splitNearParElem(final int pos, final int ppos) {
		return this.splitNearParElem(pos, ppos, false);
	}

	/**
	 * Splits the paragraph at pos so that elements from ppos onward move into a new paragraph
	 * inserted at pos+1. The new paragraph starts as a copy of par with no elements, so it keeps
	 * par's other properties. For 5 elements and ppos=2, elements 0 and 1 stay and 2, 3, 4 move.
	 * The result always reports a split with boundary pos+1.
	 */
	private SplitInfo splitNearParElem(final int pos, final int ppos, final boolean trimFirstBr) {
		RSPar par = this.content.getElems().get(pos).asPar();
		RSPar newPar = par.setElems(new RSParElems());
		// Removing index ppos shifts the next element into it, so the loop keeps reading the same
		// index until the tail is gone.
		while (par.getElems().size() > ppos) {
			newPar = newPar.setElems(newPar.getElems().add(par.getElems().get(ppos)));
			par = par.setElems(par.getElems().remove(ppos));
		}
		this.content = this.content
				.setElems(this.content.getElems().put(pos, RSContentElem.createPar(par)));
		this.content = this.content
				.setElems(this.content.getElems().insert(pos + 1, RSContentElem.createPar(newPar)));
		// The trim runs before the mapper and the logged SplitParAction, and is itself not logged
		// in the shape.
		if (trimFirstBr) {
			this.trimParFirstBr(pos + 1);
		}
		MapperSplitParCond splitMapper = new MapperSplitParCond(this.context, pos, ppos);
		this.content = MapperHelper.mapContentCondSel(this.content, splitMapper);
		this.shape = this.shape.add(
				ManipAction.create(this.context, ActionKind.createSplitPar(SplitParAction.create(pos, ppos))));
		return SplitInfo.create(true, pos + 1);
	}

	/**
	 * Splits one text element at a character offset and then the paragraph after the first half.
	 * Example: "hello" at offset 2 leaves "he" ending the old paragraph and starts the new one
	 * with "llo" followed by the rest. Both halves keep the element's non-text properties.
	 */
	private SplitInfo splitInsideParElem(final int pos, final int parPos, final RSParElemPtr ptr) {
		if (!ptr.isTextPos()) {
			throw ManipErrors.internalError();
		}
		// The offset comes from the pointer through PtrHelper, so the caret's side affects where
		// the text is cut.
		final int cpos = PtrHelper.getTextPos(ptr.asTextPos());
		RSPar par;
		RSParElems parElems;
		par = this.content.getElems().get(pos).asPar();
		parElems = par.getElems();
		RSParElem elem = parElems.get(parPos);
		final String txt = elem.getKind().asText();
		parElems = parElems.put(parPos, elem.setKind(RSParElemKind.createText(txt.substring(0, cpos))));
		parElems = parElems.insert(parPos + 1, elem.setKind(RSParElemKind.createText(txt.substring(cpos))));
		par = par.setElems(parElems);
		RSPar newPar = par.setElems(new RSParElems());
		// After the text split, index parPos+1 holds the second half, so that element and
		// everything after it move to the new paragraph.
		while (par.getElems().size() > parPos + 1) {
			newPar = newPar.setElems(newPar.getElems().add(par.getElems().get(parPos + 1)));
			par = par.setElems(par.getElems().remove(parPos + 1));
		}
		this.content = this.content
				.setElems(this.content.getElems().put(pos, RSContentElem.createPar(par)));
		this.content = this.content
				.setElems(this.content.getElems().insert(pos + 1, RSContentElem.createPar(newPar)));

		MapperSplitTextInParCond firstMapper = new MapperSplitTextInParCond(this.context, pos, parPos,
				cpos);
		MapperSplitParCond secondMapper = new MapperSplitParCond(this.context, pos, parPos + 1);
		// The combined mapper applies the text split first and the paragraph split at parPos+1
		// second. The two shape actions below are recorded in the same order so that replaying
		// them matches.
		MapperCombinerCond combineMapper = new MapperCombinerCond(firstMapper, secondMapper);
		this.content = MapperHelper.mapContentCondSel(this.content, combineMapper);
		this.shape = this.shape.add(ManipAction.create(this.context,
				ActionKind.createSplitTextInPar(SplitTextInParAction.create(pos, parPos, cpos))));
		this.shape = this.shape
				.add(ManipAction.create(this.context, ActionKind.createSplitPar(SplitParAction.create(pos, parPos + 1))));
		return SplitInfo.create(true, pos + 1);
	}

	/**
	 * Converts an edge pointer into the index of the first element that belongs to the right-hand
	 * part.
	 */
	private int getParElemPos(final int ppos, final RSParElemPtr ptr) {
		if (ptr.isOther()) {
			return this.getOtherElemPos(ppos, ptr.asOther());
		} else if (ptr.isTextPos()) {
			return this.getTextElemPos(ppos, ptr.asTextPos());
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	private int getTextElemPos(final int ppos, final RSParTextPtr ptr) {
		if (ptr.getSide().isLeft()) {
			return ppos;
		} else {
			return ppos + 1;
		}
	}

	private int getOtherElemPos(final int ppos, final Side side) {
		if (side.isLeft()) {
			return ppos;
		} else {
			return ppos + 1;
		}
	}

	/**
	 * An "other" element ends at its right side. A text element ends only when the caret is on the
	 * right side of its last character: for "abc" that is charPos 2 on the right. Empty text never
	 * matches because length-1 is -1.
	 */
	private boolean isEndParElem(final RSParElemPtr ptr, final RSParElem elem) {
		if (ptr.isOther()) {
			return ptr.asOther().isRight();
		} else if (ptr.isTextPos()) {
			return ptr.asTextPos().getSide().isRight()
					&& ptr.asTextPos().getCharPos() == elem.getKind().asText().length() - 1;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * True only for the left side of an other element or the left side of character 0 of a text
	 * element.
	 */
	private boolean isBeginParElem(final RSParElemPtr ptr) {
		if (ptr.isOther()) {
			return ptr.asOther().isLeft();
		} else if (ptr.isTextPos()) {
			return ptr.asTextPos().getCharPos() == 0 && ptr.asTextPos().getSide().isLeft();
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * The paragraph is written back before the editor's mapper runs, so the mapper sees the edited
	 * paragraph. The editor's shape is then appended after this instance's actions.
	 */
	public void updatePar(final ParManip pm) {
		RSContentElems elems = this.content.getElems();
		elems = elems.put(pm.getPos(), RSContentElem.createPar(pm.getResult()));
		this.content = this.content.setElems(elems);

		this.content = MapperHelper.mapContentCondSel(this.content, pm.getMapper());
		this.shape = this.shape.concat(pm.getShape());
	}

	// fors
	public IterManip getIterManip(final int pos) {
		RSContentElem before = null;
		RSContentElem after = null;
		if (pos > 0) {
			before = this.content.getElems().get(pos - 1);
		}
		if (pos < this.content.getElems().size() - 1) {
			after = this.content.getElems().get(pos + 1);
		}
		return new IterManip(new MapperIdentCond(), this.context, pos, this.content.getElems().get(pos).asIter(),
				before, after);
	}

	/**
	 * Same write-back order as updatePar: element first, then mapper, then shape.
	 */
	public void updateIter(final IterManip im) {
		RSContentElems elems = this.content.getElems();
		elems = elems.put(im.getPos(), RSContentElem.createIter(im.getResult()));
		this.content = this.content.setElems(elems);

		this.content = MapperHelper.mapContentCondSel(this.content, im.getMapper());
		this.shape = this.shape.concat(im.getShape());
	}

	// splits
	public SplitInfo splitRight(final RSSelPtr end) {
		final int pos = end.getPos();
		final RSSelElemPtr ptr = end.getElemPtr();
		if (ptr.isPageBr()) {
			return SplitInfo.create(false, pos + 1);
		}
		if (ptr.isChart()) {
			return SplitInfo.create(false, pos + 1);
		}
		if (ptr.isGridRow()) {
			return splitRightInGrid(pos, ptr.asGridRow());
		} else if (ptr.isIter()) {
			return splitRightInIter(pos, ptr.asIter());
		} else if (ptr.isPar()) {
			return splitRightInPar(pos, ptr.asPar());
		} else if (ptr.isTableRow()) {
			return splitRightInTable(pos, ptr.asTableRow());
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Ending in the last row needs no split. Otherwise the table is cut before row+1 with cutStart
	 * true, so the rows up to the selected one stay in the first part.
	 */
	private SplitInfo splitRightInTable(final int pos, final int row) {
		final RSTable table = this.content.getElems().get(pos).asTable();
		if (row == table.getRows().size() - 1) {
			return SplitInfo.create(false, pos + 1);
		} else {
			return this.splitTableInsideRow(pos, row + 1, true);
		}
	}

	/**
	 * The boundary falls after the paragraph when the selection ends at its end. Otherwise the cut
	 * depends on whether the end is on a text or an other element.
	 */
	private SplitInfo splitRightInPar(final int pos, final RSSelParPtr ptr) {
		if (ptr.isParEnd()) {
			return SplitInfo.create(false, pos + 1);
		} else if (ptr.isOtherElem()) {
			return splitRightAfterOther(pos, ptr.asOtherElem());
		} else if (ptr.isTextElem()) {
			return splitRightInsideText(pos, ptr.asTextElem());
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * An end on the last character of the last element needs no split. An end on the last
	 * character of another element splits before the next element. Otherwise the text is split on
	 * the right of the character; for "abcd" with charPos 1 that means after "ab".
	 */
	private SplitInfo splitRightInsideText(final int pos, final RSSelTextPtr ptr) {
		final RSPar par = this.content.getElems().get(pos).asPar();
		if (ptr.getParElemPos() == par.getElems().size() - 1 && ptr.getCharPos() == par.getElems()
				.get(ptr.getParElemPos()).getKind().asText().length() - 1) {
			return SplitInfo.create(false, pos + 1);
		} else if (ptr.getCharPos() == par.getElems().get(ptr.getParElemPos()).getKind().asText().length()
				- 1) {
			return splitNearParElem(pos, ptr.getParElemPos() + 1);
		} else {
			return this.splitInsideParElem(pos, ptr.getParElemPos(),
					RSParElemPtr.createTextPos(RSParTextPtr.create(ptr.getCharPos(), Side.createRight())));
		}
	}

	/**
	 * After the last element the boundary is past the paragraph; otherwise the paragraph splits
	 * before element ppos+1.
	 */
	private SplitInfo splitRightAfterOther(final int pos, final int ppos) {
		final RSPar par = this.content.getElems().get(pos).asPar();
		if (ppos == par.getElems().size() - 1) {
			return SplitInfo.create(false, pos + 1);
		} else {
			return splitNearParElem(pos, ppos + 1);
		}
	}

	/**
	 * The iteration row is not used: an iteration is never split and the boundary falls after it.
	 */
	private SplitInfo splitRightInIter(final int pos, final RSIterRow iIgnored) {
		return SplitInfo.create(false, pos + 1);
	}

	/**
	 * Decides by the grid section where the selection ends. For headers, a trimmed copy is
	 * inserted at pos and the original moves to pos+1, where its headers are cut. For detail and
	 * page footer, trailing sections are dropped in place with no split.
	 */
	private SplitInfo splitRightInGrid(final int pos, final RSIterRow row) {
		final RSGrid grid = getGrid(pos, this.content);
		if (row.isHeader()) {
			// The copy keeps the normal header and drops the page header and both footers. The
			// original at pos+1 then has its normal header cut.
			RSContentElem cutGrid = RSContentElem
					.createGrid(grid.setPageHeader(null).setPageFooter(null).setNormalFooter(null));
			this.insertContentElem(cutGrid, pos);
			this.cutGridHeaders(pos + 1, true, false, false, false);
			return SplitInfo.create(true, pos + 1);
		} else if (row.isPageHeader()) {
			// The copy keeps both headers and drops the footers. The original at pos+1 then has
			// both headers cut.
			RSContentElem cutGrid = RSContentElem.createGrid(grid.setPageFooter(null).setNormalFooter(null));
			this.insertContentElem(cutGrid, pos);
			this.cutGridHeaders(pos + 1, true, true, false, false);
			return SplitInfo.create(true, pos + 1);
		} else if (row.isDetail()) {
			RSContentElem cutGrid = RSContentElem.createGrid(grid.setPageFooter(null).setNormalFooter(null));
			this.replaceContentElem(cutGrid, pos);
			return SplitInfo.create(false, pos + 1);
		} else if (row.isPageFooter()) {
			RSContentElem cutGrid = RSContentElem.createGrid(grid.setNormalFooter(null));
			this.replaceContentElem(cutGrid, pos);
			return SplitInfo.create(false, pos + 1);
		} else if (row.isFooter()) {
			// Ending in the normal footer already reaches the grid's end, so nothing changes.
			return SplitInfo.create(false, pos + 1);
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Cuts the flagged sections through a GridManip, so the cuts are remapped and logged, and
	 * skips sections the grid lacks. The grid is read once before any cut.
	 */
	private void cutGridHeaders(final int pos, final boolean cutNormalHeader, final boolean cutPageHeader,
			final boolean cutPageFooter, final boolean cutNormalFooter) {
		final RSGrid grid = getGrid(pos, this.content);
		final GridManip gm = this.getGridManip(pos);
		if (cutNormalHeader && grid.tryGetNormalHeader() != null) {
			gm.cutNormalHeader();
		}
		if (cutPageHeader && grid.tryGetPageHeader() != null) {
			gm.cutPageHeader();
		}
		if (cutPageFooter && grid.tryGetPageFooter() != null) {
			gm.cutPageFooter();
		}
		if (cutNormalFooter && grid.tryGetNormalFooter() != null) {
			gm.cutNormalFooter();
		}
		this.updateGrid(gm);
	}

	/**
	 * Known non-grid kinds raise wrongData; any kind not listed raises inconsistentSchema.
	 */
	private static RSGrid getGrid(final int pos, final RSContent content) {
		final RSContentElem elem = content.getElems().get(pos);
		if (elem.isGrid()) {
			return elem.asGrid();
		} else if (elem.isChart() || elem.isIter() || elem.isPageBr() || elem.isPar() || elem.isTable()) {
			throw ManipErrors.wrongData();
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Splits so that the selection start becomes an element boundary. Page breaks, charts and
	 * iterations are never cut, and the boundary is placed before them.
	 */
	public SplitInfo splitLeft(final RSSelPtr begin) {
		final int pos = begin.getPos();
		final RSSelElemPtr ptr = begin.getElemPtr();
		if (ptr.isPageBr()) {
			return SplitInfo.create(false, pos);
		}
		if (ptr.isChart()) {
			return SplitInfo.create(false, pos);
		}
		if (ptr.isGridRow()) {
			return splitLeftInGrid(pos, ptr.asGridRow());
		} else if (ptr.isIter()) {
			return splitLeftInIter(pos, ptr.asIter());
		} else if (ptr.isPar()) {
			return splitLeftInPar(pos, ptr.asPar());
		} else if (ptr.isTableRow()) {
			return splitLeftInTable(pos, ptr.asTableRow(), false);
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * A start at the paragraph end gives the boundary after the paragraph, at pos+1.
	 */
	private SplitInfo splitLeftInPar(final int pos, final RSSelParPtr ptr) {
		if (ptr.isParEnd()) {
			return SplitInfo.create(false, pos + 1);
		} else if (ptr.isOtherElem()) {
			return splitLeftBeforeOther(pos, ptr.asOtherElem());
		} else if (ptr.isTextElem()) {
			return splitLeftInText(pos, ptr.asTextElem());
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * A start at character 0 of the first element needs no split. Character 0 of a later element
	 * splits before that element. Otherwise the text is split on the left of the character.
	 */
	private SplitInfo splitLeftInText(final int pos, final RSSelTextPtr ptr) {
		if (ptr.getParElemPos() == 0 && ptr.getCharPos() == 0) {
			return SplitInfo.create(false, pos);
		} else if (ptr.getCharPos() == 0) {
			return splitNearParElem(pos, ptr.getParElemPos());
		} else {
			return this.splitInsideParElem(pos, ptr.getParElemPos(),
					RSParElemPtr.createTextPos(RSParTextPtr.create(ptr.getCharPos(), Side.createLeft())));
		}
	}

	/**
	 * Before the first element the boundary is in front of the paragraph; otherwise the paragraph
	 * splits before ppos.
	 */
	private SplitInfo splitLeftBeforeOther(final int pos, final int ppos) {
		if (ppos == 0) {
			return SplitInfo.create(false, pos);
		} else {
			return splitNearParElem(pos, ppos);
		}
	}

	/**
	 * Starting in row 0 needs no split, so the boundary is before the table.
	 */
	private SplitInfo splitLeftInTable(final int pos, final int row, final boolean cutStart) {
		if (row == 0) {
			return SplitInfo.create(false, pos);
		} else {
			return this.splitTableInsideRow(pos, row, cutStart);
		}
	}

	/**
	 * Cuts the table so that rows 0..row-1 stay at pos and the rest move to a new table at pos+1.
	 * Each moved row takes one horizontal and one vertical border entry. The horizontal border at
	 * the cut is copied into both parts, so it closes the first part and opens the second. For 4
	 * rows and row=1, the first table gets rows [r0], horizontal [h0,h1] and vertical [v0].
	 */
	private SplitInfo splitTableInsideRow(final int pos, final int row, final boolean cutStart) {
		RSTable table = this.content.getElems().get(pos).asTable();
		RSTableRows oRows = table.getRows();
		RSBorderLinesArray oHL = table.getHorizBorders();
		RSBorderLinesArray oVL = table.getVertBorders();
		RSTableRows rows = RSTableRows.EMPTY;
		RSBorderLinesArray hL = RSBorderLinesArray.EMPTY;
		RSBorderLinesArray vL = RSBorderLinesArray.EMPTY;
		// Each pass removes index 0 of the originals, so the next row and border move up to index
		// 0.
		for (int i = 0; i < row; i++) {
			rows = rows.add(oRows.get(0));
			hL = hL.add(oHL.get(0));
			vL = vL.add(oVL.get(0));
			oRows = oRows.remove(0);
			oHL = oHL.remove(0);
			oVL = oVL.remove(0);
		}
		hL = hL.add(oHL.get(0));
		final RSTable newTable = table.setHorizBorders(hL).setVertBorders(vL).setRows(rows);
		table = table.setRows(oRows).setHorizBorders(oHL).setVertBorders(oVL);
		this.content = this.content
				.setElems(this.content.getElems().put(pos, RSContentElem.createTable(newTable)).insert(pos + 1,
						RSContentElem.createTable(table)));
		MapperTableRowSplitCond tableMapper = new MapperTableRowSplitCond(this.context, pos, row, cutStart);
		this.content = MapperHelper.mapContentCondSel(this.content, tableMapper);

		this.shape = this.shape.add(ManipAction.create(this.context,
				ActionKind.createTableRowSplit(TableRowSplitAction.create(pos, row))));
		return SplitInfo.create(true, pos + 1);
	}

	/**
	 * The iteration row is not used, and the boundary falls before the iteration.
	 */
	private SplitInfo splitLeftInIter(final int pos, final RSIterRow iIgnored) {
		return SplitInfo.create(false, pos);
	}

	/**
	 * Mirrors splitRightInGrid for the selection start. For footer sections, a trimmed copy is
	 * inserted at pos+1 and the original at pos has its footers cut. For detail and page header,
	 * leading sections are dropped in place with no split.
	 */
	private SplitInfo splitLeftInGrid(final int pos, final RSIterRow row) {
		final RSGrid grid = getGrid(pos, this.content);
		if (row.isFooter()) {
			// The copy keeps only the normal footer among the optional sections. The original at
			// pos then has its normal footer cut.
			RSContentElem cutGrid = RSContentElem
					.createGrid(grid.setPageHeader(null).setNormalHeader(null).setPageFooter(null));
			this.insertContentElem(cutGrid, pos + 1);
			this.cutGridHeaders(pos, false, false, false, true);
			return SplitInfo.create(true, pos + 1);
		} else if (row.isPageFooter()) {
			// The copy keeps both footers. The original at pos then has both footers cut.
			RSContentElem cutGrid = RSContentElem.createGrid(grid.setNormalHeader(null).setPageHeader(null));
			this.insertContentElem(cutGrid, pos + 1);
			this.cutGridHeaders(pos, false, false, true, true);
			return SplitInfo.create(true, pos + 1);
		} else if (row.isDetail()) {
			RSContentElem cutGrid = RSContentElem.createGrid(grid.setPageHeader(null).setNormalHeader(null));
			this.replaceContentElem(cutGrid, pos);
			return SplitInfo.create(false, pos + 1);
		} else if (row.isPageHeader()) {
			RSContentElem cutGrid = RSContentElem.createGrid(grid.setNormalHeader(null));
			this.replaceContentElem(cutGrid, pos);
			return SplitInfo.create(false, pos + 1);
		} else if (row.isHeader()) {
			return SplitInfo.create(false, pos + 1);
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	// tables
	public TableManip getTableManip(final int pos) {
		RSContentElem before = null;
		RSContentElem after = null;
		if (pos > 0) {
			before = this.content.getElems().get(pos - 1);
		}
		if (pos < this.content.getElems().size() - 1) {
			after = this.content.getElems().get(pos + 1);
		}
		return new TableManip(new MapperIdentCond(), this.context, pos, this.content.getElems().get(pos).asTable(),
				before, after);
	}

	/**
	 * Element first, then the editor's mapper, then its shape, as in updatePar.
	 */
	public void updateTable(final TableManip tm) {
		RSContentElems elems = this.content.getElems();
		elems = elems.put(tm.getPos(), RSContentElem.createTable(tm.getResult()));
		this.content = this.content.setElems(elems);

		this.content = MapperHelper.mapContentCondSel(this.content, tm.getMapper());
		this.shape = this.shape.concat(tm.getShape());
	}

	// grids
	public GridManip getGridManip(final int pos) {
		RSContentElem before = null;
		RSContentElem after = null;
		if (pos > 0) {
			before = this.content.getElems().get(pos - 1);
		}
		if (pos < this.content.getElems().size() - 1) {
			after = this.content.getElems().get(pos + 1);
		}
		return new GridManip(new MapperIdentCond(), this.context, pos, this.content.getElems().get(pos).asGrid(),
				before, after);
	}

	/**
	 * Element first, then the editor's mapper, then its shape, as in updatePar.
	 */
	public void updateGrid(final GridManip gm) {
		RSContentElems elems = this.content.getElems();
		elems = elems.put(gm.getPos(), RSContentElem.createGrid(gm.getResult()));
		this.content = this.content.setElems(elems);

		this.content = MapperHelper.mapContentCondSel(this.content, gm.getMapper());
		this.shape = this.shape.concat(gm.getShape());
	}

	/**
	 * The optimizer works on a snapshot of the current content.
	 */
	public FullContentOptimizer getFullContentOptimizer(final RSSel area, final RSCaret caret) {
		return new FullContentOptimizer(this.content, caret, this.context, area);
	}

	/**
	 * Replaces the content wholesale with the optimizer's result, so any edits made here after
	 * getFullContentOptimizer are discarded.
	 */
	public void updateOptimizer(final FullContentOptimizer fco) {
		this.content = fco.getContent();
		this.shape = this.shape.concat(fco.getShape());
	}

	/**
	 * Wraps the element at pos in a one-column group grid whose cell holds grpElem followed by the
	 * original element.
	 */
	public void nestElemInGroupGrid(final int pos, final RSContentElem grpElem, final NewElemStyle style,
			final IterRef gbIter) {
		RSContentElems elems = this.content.getElems();
		// The inside mapper runs on a scratch copy only, to produce the modifiers that go into the
		// cell's content. The outside mapper then remaps the main content after the replacement
		// and the logged action.
		MapperGroupByCondInside condMapperInside = new MapperGroupByCondInside(pos);
		final RSContent gridContent = MapperHelper.mapContentCondSel(this.content, condMapperInside);
		elems = elems
				.put(pos,
						mkGroupGrid(pos, gridContent.getContentModifiers(), grpElem, style, gbIter,
								elems.get(pos)));
		this.content = this.content.setElems(elems);

		this.shape = this.shape.add(ManipAction.create(this.context, ActionKind.mkGridGroupBy(pos)));

		MapperGroupByCondOutside condMapperOutside = new MapperGroupByCondOutside(pos);
		this.content = MapperHelper.mapContentCondSel(this.content, condMapperOutside);
	}

	/**
	 * Builds an invisible-bordered grid: style none, zero width, transparent colour. The fourth
	 * border array holds two lines and the other three hold one. The single cell is top-aligned
	 * with a transparent background and carries the supplied modifiers.
	 */
	private static RSContentElem mkGroupGrid(final int pos, final RSContentModifierArray mods,
			final RSContentElem grpElem, final NewElemStyle style, final IterRef gbIter,
			final RSContentElem elem) {
		final RSHAlign align = RSHAlign.createLeft();
		final Length indent = LengthHelper.createZero();
		final Length l = LengthHelper.createPt(0);
		final RSMargin margin = style.getCellMargin();
		final boolean avoidBreaking = true;
		final RSBorderLine line = RSBorderLine.create(LineStyle.createNone(), l, Color.createTransparent());
		RSBorderLines lines = RSBorderLines.EMPTY;
		lines = lines.add(line);
		final RSGridBorder border = RSGridBorder.create(lines, lines, lines, lines.add(line));
		RSGridColumns columns = RSGridColumns.EMPTY;
		RSContent gridContent = mkContent(grpElem, elem);
		gridContent = gridContent.setContentModifiers(mods);
		columns = columns.add(RSGridColumn.create(null, RSCell.create(RSVAlign.createTop(),
				Color.createTransparent(), gridContent)));
		return RSContentElem.mkGrid(gbIter, align, indent, margin, avoidBreaking, border, columns, null,
				null, null, null, true);
	}

	/**
	 * Produces content containing exactly the two elements in the given order.
	 */
	private static RSContent mkContent(final RSContentElem elem1, final RSContentElem elem2) {
		return ContentHelper.createWith(RSContentElems.EMPTY.add(elem1).add(elem2));
	}

	/**
	 * Replaces the element at pos with the element elemPtr points to, logs the ungroup, and then
	 * remaps the modifiers.
	 */
	public void pullUpNestedElem(final int pos, RSContentElemPtr elemPtr) {
		final RSContentElem elem = getNestedElem(elemPtr);
		RSContentElems elems = this.content.getElems();
		elems = elems.put(pos, elem);
		this.content = this.content.setElems(elems);

		this.shape = this.shape
				.add(ManipAction.create(this.context, ActionKind.mkGridUngroup(pos, elemPtr)));

		MapperUngroupCond condMapper = new MapperUngroupCond(pos, elemPtr);
		this.content = MapperHelper.mapContentCondSel(this.content, condMapper);
	}

	/**
	 * The pointer path starts at the report root, so this content's own depth is stripped first.
	 * With a context path of length 2 and a pointer path of length 5, the last 3 edges are
	 * resolved inside this.content.
	 */
	private RSContentElem getNestedElem(RSContentElemPtr elemPtr) {
		elemPtr = elemPtr.setContent(cutPrefix(elemPtr.getContent(), this.context.getPtr().size()));
		final RSContent nestedContent = ReportManip.getNestedContent(this.content, elemPtr.getContent().getPtr());
		return nestedContent.getElems().get(elemPtr.getPos());
	}

	/**
	 * Removes the first n edges of the path; n must not exceed the path length, or remove(0) runs
	 * out of edges.
	 */
	private RSReportContPtr cutPrefix(final RSReportContPtr repPtr, final int n) {
		RSContentPtr edges = repPtr.getPtr();
		for (int i = 0; i < n; i++) {
			edges = edges.remove(0);
		}
		return repPtr.setPtr(edges);
	}

	/**
	 * Returns remapped modifiers for a cut between begin and end without changing this instance's
	 * state.
	 */
	public RSContentModifierArray getCutCondSel(final RSContentModifierArray modifierArray,
			final RSSelPtr begin, final RSSelPtr end,
			final RSContentElem oldContentElem, final boolean endOfPar) {
		final MapperNormalCutCond mapper = new MapperNormalCutCond(begin, end, oldContentElem,
				endOfPar);
		return ContentModifierRemapper.remap(modifierArray, mapper);
	}

	/**
	 * Remaps the modifiers of pasted content orig for insertion at index ix, then adds each one
	 * here, preferring a title that is unique among this content's modifiers.
	 */
	public void mapPasteCondSels(final RSContent orig, final int ix) {
		final MapperInsertContentElemAddCond mapper = new MapperInsertContentElemAddCond(ix, this.content,
				orig);
		RSContentModifierArray contentModifiers = ContentModifierRemapper.remap(orig.getContentModifiers(),
				mapper);
		if (contentModifiers.size() > 0) {
			for (int i = 0; i < contentModifiers.size(); i++) {
				// The modifier list is re-read on each pass, so titles added on earlier passes
				// count when checking later ones for uniqueness.
				String titleOrNull = CondSelHelper.tryGetUniqueCondSelTitle(contentModifiers.get(i).getTitle(),
						this.content.getContentModifiers());
				if (titleOrNull == null) {
					titleOrNull = contentModifiers.get(i).getTitle();
				}
				this.createCondSel(contentModifiers.get(i), titleOrNull);
			}
		}
	}

	/**
	 * Returns null for known non-paragraph kinds and throws for any kind not listed.
	 */
	private RSPar tryAsPar(final RSContentElem elem) {
		if (elem.isPar()) {
			return elem.asPar();
		} else if (elem.isTable() || elem.isGrid() || elem.isIter() || elem.isPageBr()
				|| elem.isChart()) {
			return null;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	private boolean isPar(final RSContentElem elem) {
		return tryAsPar(elem) != null;
	}

	/**
	 * False for any non-paragraph element; true only for a paragraph with zero elements.
	 */
	public boolean isEmptyPar(final int pos) {
		final RSContentElem elem = this.content.getElems().get(pos);
		final RSPar par = tryAsPar(elem);
		if (par == null) {
			return false;
		}
		return par.getElems().size() == 0;
	}

	/**
	 * Joins only when pos has a right neighbour and both elements are paragraphs; with 3 elements,
	 * pos 2 returns false and nothing changes.
	 */
	public boolean checkAndJoinPar(final int pos, final boolean joinRight) {
		final RSContentElems elems = this.content.getElems();
		if (pos < 0 || pos >= elems.size() - 1) {
			return false;
		}
		if (!isPar(elems.get(pos)) || !isPar(elems.get(pos + 1))) {
			return false;
		}
		joinPar(pos, joinRight);
		return true;
	}

	/**
	 * Computes the modifiers remapped for cutting the selected grid range, without changing state.
	 */
	public RSContentModifierArray getCutGridCondSel(final RSGridSel sel) {
		final int pos = sel.getGridPtr().getPos();
		final MapperCutGridCond mapper = new MapperCutGridCond(pos, sel.getBegin(), sel.getEnd());
		return ContentModifierRemapper.remap(this.content.getContentModifiers(),
				mapper);
	}

	/**
	 * Computes the modifiers remapped for cutting the given column and row range from the table at
	 * pos, without changing state.
	 */
	public RSContentModifierArray getCutTableCondSel(final int pos, final int ixCB, final int ixCE, final int ixRB,
			final int ixRE) {
		final MapperCutTableCond mapper = new MapperCutTableCond(pos, ixCB, ixCE, ixRB, ixRE);
		return ContentModifierRemapper.remap(this.content.getContentModifiers(),
				mapper);
	}

	/**
	 * Neighbours are null at the list edges. The grid's last column index is passed to the mapper.
	 */
	public void changeGridIntoChart(final int pos, final RSChart chart) {
		final RSGrid grid = getGrid(pos, this.content);
		RSContentElem prev = pos == 0 ? null : this.content.getElems().get(pos - 1);
		RSContentElem next = pos == this.content.getElems().size() - 1 ? null : this.content.getElems().get(pos + 1);
		final MapperGridIntoChartCond mapper = new MapperGridIntoChartCond(pos, grid.getColumns().size() - 1, prev, next);
		final RSContentElem elem = RSContentElem.createChart(chart);
		exchangeElems(pos, elem, mapper);
	}

	/**
	 * The new grid's last column index is passed to the mapper.
	 */
	public void changeChartIntoGrid(final int pos, final RSGrid grid) {
		final MapperChartIntoGridCond mapper = new MapperChartIntoGridCond(pos, grid.getColumns().size() - 1);
		final RSContentElem elem = RSContentElem.createGrid(grid);
		exchangeElems(pos, elem, mapper);
	}

	/**
	 * The mapper runs before the swap, so it still sees the old element at pos. The swap is logged
	 * as a one-element removal at pos followed by an insertion at pos.
	 */
	private void exchangeElems(final int pos, final RSContentElem elem, final CondSelMapper mapper) {
		this.content = MapperHelper.mapContentCondSel(this.content, mapper);
		RSContentElems elems = this.content.getElems();
		elems = elems.remove(pos);
		elems = elems.insert(pos, elem);
		this.content = this.content.setElems(elems);
		this.shape = this.shape
				.add(ManipAction.create(this.context, ActionKind.mkRemoveContentElems(1, null, null, pos, pos)));
		this.shape = this.shape.add(ManipAction.create(this.context, ActionKind.mkInsertContentElem(pos, elem)));
	}

	/**
	 * Remaps the modifiers only; the table itself and the shape are left unchanged.
	 */
	public void mapTablePasteCond(final int pos, final int currCol, final int colsToAdd, final int currRow, final int rowsToAdd) {
		final MapperTablePasteCond mapper = new MapperTablePasteCond(pos, currCol, colsToAdd, currRow, rowsToAdd, false);
		this.content = MapperHelper.mapContentCondSel(this.content, mapper);
	}
	
	/**
	 * Remaps the modifiers only; the grid itself and the shape are left unchanged.
	 */
	public void mapGridPasteCond(final int pos, final int currCol, final int colsToAdd) {
		final MapperGridPasteCond mapper = new MapperGridPasteCond(pos, currCol, colsToAdd);
		this.content = MapperHelper.mapContentCondSel(this.content, mapper);
	}

	private final RSReportContPtr context;
	private RSContent content;
	private ManipShape shape;
}
