/*
 * Applies a ManipShape, an ordered list of ManipActions, to positions held outside the report:
 * page breaks and dual carets. getMapper turns each action into an AllMapper built from the
 * action's context and the fields for its kind. The instance method map walks the actions in order
 * and replaces the breaks and carets fields with the remapped values, which getBreaks and
 * getCarets then read back. The static mapCarret runs the same chain of mappers over a single
 * caret. Each mapper is applied to what the previous one produced, so the actions must be given in
 * the order they were performed.
 */
package lorvotec.manip.impl.shape.impl;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.manip.impl.shape.mappers.MapperChangeHeadersPresence;
import lorvotec.manip.impl.shape.mappers.MapperGridColMove;
import lorvotec.manip.impl.shape.mappers.MapperGridColsAdd;
import lorvotec.manip.impl.shape.mappers.MapperGridColsCut;
import lorvotec.manip.impl.shape.mappers.MapperGridFillEmptyCells;
import lorvotec.manip.impl.shape.mappers.MapperGridHeadersCut;
import lorvotec.manip.impl.shape.mappers.MapperGridPaste;
import lorvotec.manip.impl.shape.mappers.MapperGroupBy;
import lorvotec.manip.impl.shape.mappers.MapperIdent;
import lorvotec.manip.impl.shape.mappers.MapperInsertContentElem;
import lorvotec.manip.impl.shape.mappers.MapperInsertParElem;
import lorvotec.manip.impl.shape.mappers.MapperIterHeadersCut;
import lorvotec.manip.impl.shape.mappers.MapperJoinPar;
import lorvotec.manip.impl.shape.mappers.MapperParOptimizer;
import lorvotec.manip.impl.shape.mappers.MapperRemoveContentElems;
import lorvotec.manip.impl.shape.mappers.MapperRemoveParElems;
import lorvotec.manip.impl.shape.mappers.MapperSplitPar;
import lorvotec.manip.impl.shape.mappers.MapperSplitTextInPar;
import lorvotec.manip.impl.shape.mappers.MapperTableCellsCut;
import lorvotec.manip.impl.shape.mappers.MapperTableColsAdd;
import lorvotec.manip.impl.shape.mappers.MapperTableColsCut;
import lorvotec.manip.impl.shape.mappers.MapperTablePaste;
import lorvotec.manip.impl.shape.mappers.MapperTableRowSplit;
import lorvotec.manip.impl.shape.mappers.MapperTableRowsAdd;
import lorvotec.manip.impl.shape.mappers.MapperTableRowsCut;
import lorvotec.manip.impl.shape.mappers.MapperUngroup;
import lorvotec.manip.impl.types.ActionKind;
import lorvotec.manip.impl.types.GridColMoveAction;
import lorvotec.manip.impl.types.GridColsAddAction;
import lorvotec.manip.impl.types.GridColsCutAction;
import lorvotec.manip.impl.types.GridFillEmptyCellsAction;
import lorvotec.manip.impl.types.GridGroupByAction;
import lorvotec.manip.impl.types.GridHeadersCutAction;
import lorvotec.manip.impl.types.GridPasteAction;
import lorvotec.manip.impl.types.GridUngroupAction;
import lorvotec.manip.impl.types.InsertContentElemAction;
import lorvotec.manip.impl.types.InsertParElemAction;
import lorvotec.manip.impl.types.IterHeadersCutAction;
import lorvotec.manip.impl.types.JoinParAction;
import lorvotec.manip.impl.types.ManipAction;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.PageHeadersPresenceAction;
import lorvotec.manip.impl.types.ParOptimizerAction;
import lorvotec.manip.impl.types.RemoveContentElemsAction;
import lorvotec.manip.impl.types.RemoveParElemsAction;
import lorvotec.manip.impl.types.SplitParAction;
import lorvotec.manip.impl.types.SplitTextInParAction;
import lorvotec.manip.impl.types.TableCellsCutAction;
import lorvotec.manip.impl.types.TableColsAddAction;
import lorvotec.manip.impl.types.TableColsCutAction;
import lorvotec.manip.impl.types.TablePasteAction;
import lorvotec.manip.impl.types.TableRowSplitAction;
import lorvotec.manip.impl.types.TableRowsAddAction;
import lorvotec.manip.impl.types.TableRowsCutAction;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

/**
 * The Class ShapeApplier.
 */
public class ShapeApplier {

	/** The breaks. */
	private RSLinePtrs breaks;
	
	/** The carets. */
	private RSDualCaretArray carets;
	
	/**
	 * Instantiates a new shape applier.
	 *
	 * @param breaks the breaks
	 * @param carets the carets
	 */
	public ShapeApplier(RSLinePtrs breaks, RSDualCaretArray carets) {
		// These two fields are the only state. map overwrites them step by step, so one instance
		// tracks one set of breaks and carets through one or more shapes.
		this.breaks = breaks;
		this.carets = carets;
	}
	
	/**
	 * Map carret.
	 *
	 * @param shape the shape
	 * @param caret the caret
	 * @return the RS caret
	 */
	public static RSCaret mapCarret(ManipShape shape, RSCaret caret) {
		// Each step feeds its output caret to the next mapper. With an empty shape the caret is
		// returned unchanged.
		for(int i = 0, size = shape.size(); i < size; i++) {
			caret = getMapper(shape.get(i)).map(caret);
		}
		return caret;
	}
	
	/**
	 * Map.
	 *
	 * @param shape the shape
	 */
	public void map(ManipShape shape) {
		AllMapper mapper = new MapperIdent();
		for(int i = 0, size = shape.size(); i < size; i++) {
			ManipAction action = shape.get(i);
			mapper = getMapper(action);
			// Page breaks are remapped only for actions whose context is main content, and header
			// or footer actions leave them as they are. Carets are remapped for every action,
			// whatever its context.
			if(isMainContentAction(action)) {
				breaks = PageBreaksRemapper.remap(breaks, mapper);
			}
			// Breaks and carets in one step use the same mapper instance, built from the same
			// action.
			carets = CaretsRemapper.remap(carets, mapper);
		}
	}
	
	/**
	 * Checks if is main content action.
	 *
	 * @param action the action
	 * @return true, if is main content action
	 */
	private boolean isMainContentAction(ManipAction action){
		// Only main content, footer and header are handled. Any other context kind throws through
		// Err.errM with that kind.
		ReportElemPtr kind = action.getContext().getKind();
		if(kind.isMainContent()) {
			return true;
		} else if(kind.isFooter()) {
			return false;
		} else if(kind.isHeader()) {
			return false;
		} else {
			throw Err.errM(kind);
		}
	}
	
	/**
	 * Gets the mapper.
	 *
	 * @param action the action
	 * @return the mapper
	 */
	private static AllMapper getMapper(ManipAction action) {
		// Tests the ActionKind predicates one after another and returns a mapper for the first
		// that matches, so each kind needs exactly one branch here. Most mappers take the context
		// and the action's position, followed by the fields particular to that kind.
		RSReportContPtr context = action.getContext();
		ActionKind kind = action.getKind();
		if(kind.isGridHeadersCut()) {
			GridHeadersCutAction act = kind.asGridHeadersCut();
			return new MapperGridHeadersCut(context, act.getPos(), act.getGr(), act.getIsHeader(), act.getIsPage());
		}
		
		if(kind.isGridFillEmptyCells()) {
			GridFillEmptyCellsAction act = kind.asGridFillEmptyCells();
			// The five boolean flags are passed positionally in the same order as the action's
			// getters. A swap here would compile and silently remap the wrong parts.
			return new MapperGridFillEmptyCells(context, act.getPos(), act.getIxCB(), act.getIxCE(), act.getIsHead(),
					act.getIsPageHead(), act.getIsDetail(), act.getIsFoot(), act.getIsPageFoot());
		}
		
		if(kind.isIterHeadersCut()) {
			IterHeadersCutAction act = kind.asIterHeadersCut();
			return new MapperIterHeadersCut(context, act.getPos(), act.getIt(), act.getIsHeader(), act.getIsPage());
		}
		
		if(kind.isInsertContentElem()) {
			InsertContentElemAction act = kind.asInsertContentElem();
			return new MapperInsertContentElem(context, act.getPos(), act.getElem());
		}
		
		if(kind.isInsertParElem()) {
			InsertParElemAction act = kind.asInsertParElem();
			return new MapperInsertParElem(context, act.getPos(), act.getParPos());
		}
		
		if(kind.isJoinPar()) {
			JoinParAction act = kind.asJoinPar();
			return new MapperJoinPar(context, act.getPos(), act.getParLen());
		}
		
		if(kind.isParOptimizer()) {
			ParOptimizerAction act = kind.asParOptimizer();
			return new MapperParOptimizer(context, act.getPos(), act.getPar(), act.getL(), act.getMax());
		}
		
		if(kind.isRemoveContentElems()) {
			RemoveContentElemsAction act = kind.asRemoveContentElems();
			// Unlike the other branches, this one passes no position. It uses the element count,
			// the optional before and after pointers from tryGet, and the from/to bounds, in an
			// order of its own.
			return new MapperRemoveContentElems(context, act.getElemsCount(), act.tryGetBefore(), act.tryGetAfter(),act.getFrom(), act.getTo());
		}
		
		if(kind.isRemoveParElems()) {
			RemoveParElemsAction act = kind.asRemoveParElems();
			// The argument order differs from the content-element case: position, from, to and
			// elements come first, with the optional neighbours last.
			return new MapperRemoveParElems(context, act.getPos(), act.getFrom(), act.getTo(), act.getElems(), act.tryGetBefore(), act.tryGetAfter());
		}
		
		if(kind.isSplitPar()) {
			SplitParAction act = kind.asSplitPar();
			return new MapperSplitPar(context, act.getPos(), act.getParPos());
		}
		
		if(kind.isSplitTextInPar()) {
			SplitTextInParAction act = kind.asSplitTextInPar();
			return new MapperSplitTextInPar(context, act.getPos(), act.getParPos(), act.getCPos());
		}
		
		if(kind.isTableColsCut()) {
			TableColsCutAction act = kind.asTableColsCut();
			return new MapperTableColsCut(context, act.getPos(), act.getTable(), act.getIxCB(), act.getIxCE());
		}
		
		if(kind.isTableCellsCut()) {
			TableCellsCutAction act = kind.asTableCellsCut();
			// Cell cuts interleave the bounds as column begin, row begin, column end, row end.
			// TablePaste below uses column begin, column end, row begin, row end, so each call
			// must follow its own constructor.
			return new MapperTableCellsCut(context, act.getPos(), act.getIxCB(), act.getIxRB(), act.getIxCE(), act.getIxRE());
		}
		
		if(kind.isTableRowsCut()) {
			TableRowsCutAction act = kind.asTableRowsCut();
			return new MapperTableRowsCut(context, act.getPos(), act.getIxRB(), act.getIxRE(), act.getRowCount(), act.getTable());
		}
		
		if(kind.isTableRowSplit()) {
			TableRowSplitAction act = kind.asTableRowSplit();
			return new MapperTableRowSplit(context, act.getPos(), act.getRow());
		}
		
		if(kind.isGridPaste()) {
			GridPasteAction act = kind.asGridPaste();
			return new MapperGridPaste(context, act.getPos(), act.getCol(), act.getNewCols());
		}
		
		if(kind.isTablePaste()) {
			TablePasteAction act = kind.asTablePaste();
			return new MapperTablePaste(context, act.getPos(), act.getIxCB(), act.getIxCE(), act.getIxRB(),
					act.getIxRE(), act.getCross(), act.getTable());
		}
		
		if(kind.isGridColMove()) {
			GridColMoveAction act = kind.asGridColMove();
			return new MapperGridColMove(context, act.getPos(), act.getFromCol(), act.getToCol());
		}
		
		if (kind.isGridColsCut()) {
			GridColsCutAction act = kind.asGridColsCut();
			return new MapperGridColsCut(context, act.getPos(), act.getGrid(), act.getIxCB(), act.getIxCE(), act.getColCount());
		}
		
		if (kind.isGridGroupBy()) {
			GridGroupByAction act = kind.asGridGroupBy();
			// GroupBy and Ungroup build the same mapper classes that MapCaretHelper uses to map a
			// single caret, so both paths map positions alike.
			return new MapperGroupBy(context, act.getPos());
		}
		
		if (kind.isGridUngroup()) {
			GridUngroupAction act = kind.asGridUngroup();
			return new MapperUngroup(context, act.getPos(), act.getPtr());
		}
		
		if(kind.isTableRowsAdd()) {
			TableRowsAddAction act = kind.asTableRowsAdd();
			return new MapperTableRowsAdd(context, act.getPos(), act.getIxRB(), act.getRowCount());
		}
		
		if(kind.isTableColsAdd()) {
			TableColsAddAction act = kind.asTableColsAdd();
			return new MapperTableColsAdd(context, act.getPos(), act.getIxCB(), act.getColCount());
		}
		
		if(kind.isGridColsAdd()) {
			GridColsAddAction act = kind.asGridColsAdd();
			return new MapperGridColsAdd(context, act.getPos(), act.getIxCB(), act.getColCount());
		}
		
		if(kind.isChangeHeadersPresence()) {
			PageHeadersPresenceAction act = kind.asChangeHeadersPresence();
			// This is the only mapper built without the action's context. It receives the action's
			// new report schema and page count instead.
			return new MapperChangeHeadersPresence(act.getNewRS(), act.getPagesCount());
		}

		// Reached when the kind matched none of the predicates above, for example a kind that has
		// no branch here yet.
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Gets the breaks.
	 *
	 * @return the breaks
	 */
	public RSLinePtrs getBreaks() {
		// Holds the breaks after the latest map call, or the constructor's value if map has not
		// run.
		return breaks;
	}

	/**
	 * Gets the carets.
	 *
	 * @return the carets
	 */
	public RSDualCaretArray getCarets() {
		// Holds the carets after the latest map call, or the constructor's value if map has not
		// run.
		return carets;
	}
}
