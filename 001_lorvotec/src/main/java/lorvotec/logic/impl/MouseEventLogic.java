/*
 * Turns mouse gestures and drag-and-drop events on one laid-out report page into an ExecuteCmd.
 * Each ExecuteCmd carries local LogicCmds (cursor, drag state, auto-scroll, walk state, chart
 * selection, context menu) plus at most one remote ReportCmd that changes the caret or the report.
 * Each public entry first lays out the page under the pointer with tryLayoutPage. processMouse
 * then dispatches on the gesture. A drag start stores a DragState through a SetDrag command, and
 * later drag-move and drag-end events read it back from ELState to continue the same operation.
 * Hit-testing and geometry are delegated to Geom and Selections.
 */
package lorvotec.logic.impl;

import lorvotec.geom.intf.Geom;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.ClickedAreaKind;
import lorvotec.geom.intf.types.ColumnPtr;
import lorvotec.geom.intf.types.ColumnXOpt;
import lorvotec.geom.intf.types.GeomDoc;
import lorvotec.geom.intf.types.GeomDocWithBreaks;
import lorvotec.geom.intf.types.Point;
import lorvotec.geom.intf.types.PositionOrSizeCmd;
import lorvotec.geom.intf.types.PositionOrSizeOpt;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.common.LogicErr;
import lorvotec.logic.common.StyleUtils;
import lorvotec.logic.intf.types.AutoScroll;
import lorvotec.logic.intf.types.DragChart;
import lorvotec.logic.intf.types.DragColumn;
import lorvotec.logic.intf.types.DragExternal;
import lorvotec.logic.intf.types.DragGridCol;
import lorvotec.logic.intf.types.DragInternal;
import lorvotec.logic.intf.types.DragState;
import lorvotec.logic.intf.types.ELMouseEvent;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.Loc;
import lorvotec.logic.intf.types.MouseCursor;
import lorvotec.logic.intf.types.MouseGesture;
import lorvotec.logic.intf.types.Pnt;
import lorvotec.logic.intf.types.RemoteCmd;
import lorvotec.logic.intf.types.ReportCmd;
import lorvotec.logic.intf.types.RewindDir;
import lorvotec.logic.intf.types.WalkState;
import lorvotec.logic.reportinfo.ManipInfo;
import lorvotec.logic.reportinfo.Selections;
import lorvotec.logic.types.DropPlace;
import lorvotec.logic.types.ExecuteCmd;
import lorvotec.logic.types.LogicCmd;
import lorvotec.logic.types.LogicCmds;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.GeomDocPage;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.TableHDims;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.BorderPlace;
import lorvotec.reportschema.document.ChartElemPtr;
import lorvotec.reportschema.selAndPtrs.HeaderOrFooter;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridPlace;
import lorvotec.reportschema.selAndPtrs.RSSel;

import ocean.common.Err;

/**
 * Stateless apart from its collaborators: everything about the current drag, caret and page breaks
 * comes from the ELState passed to each call, and results go back only as commands.
 */
public class MouseEventLogic {
	/**
	 * Layout and hit-testing engine used for every coordinate lookup and caret computation.
	 */
	private final Geom geom;
	/**
	 * Source of the current selection kind and of the clipboard content copied at an internal drag
	 * start.
	 */
	private final ManipInfo manip;
	/**
	 * Built over the same Geom in the constructor; used for chart element lookup on clicks and for
	 * drop place lookup while dragging.
	 */
	private final Selections sel;

	public MouseEventLogic(Geom geom, ManipInfo manip) {
		this.geom = geom;
		this.manip = manip;
		this.sel = new Selections(geom);
	}

	/**
	 * Wraps the column-resize data in a DragState and emits it as a SetDrag command.
	 */
	private ExecuteCmd updateDragColumn(ELState els, DragColumn column, LogicCmds cmds) {
		return updateDragState(els, DragState.createColumn(column), cmds);
	}

	/**
	 * Called on an auto-scroll step during a drag; replays the drag at the given location as a
	 * move, never as a drag end. If the page cannot be laid out, only the drag is reset to normal.
	 */
	public ExecuteCmd autoScrollDrag(ELState els, Loc loc, LogicCmds lCmds) {
		GeomDoc geomDoc = tryLayoutPage(els, loc.getPageIx());
		if (geomDoc != null) {
			return processDrag(els, loc, false, geomDoc, lCmds);
		} else {
			lCmds = lCmds.add(LogicCmd.createSetDrag(DragState.createNormal()));
			return ExecuteCmd.create(lCmds, null);
		}
	}

	public ExecuteCmd processMouse(ERSchema schema, ELState els, ELMouseEvent evt) {
		MouseGesture mg = evt.getGesture();
		Loc loc = evt.getLoc();
		LogicCmds lCmds = LogicCmds.EMPTY;
		GeomDoc geomDoc = tryLayoutPage(els, loc.getPageIx());
		// Without a page there is nothing to hit-test, so any drag and any auto-scroll are stopped
		// together.
		if (geomDoc == null) {
			lCmds = lCmds.add(LogicCmd.createSetDrag(DragState.createNormal()));
			lCmds = lCmds.add(LogicCmd.createSetAutoScroll(AutoScroll.createNone()));
			return ExecuteCmd.create(lCmds, null);
		}

		// Plain moves only update the cursor and leave the walk state untouched; getMouseCursor
		// can return null for some implementations of its checks, in which case no command is
		// sent.
		if (mg.isMove()) {
			MouseCursor cursor = getMouseCursor(els, loc, geomDoc);
			if (cursor != null) {
				lCmds = lCmds.add(LogicCmd.createSetMouseCursor(cursor));
			}
			return ExecuteCmd.create(lCmds, null);

		} else { //reset walk state
			// Both the local state and the caller are reset, so the handlers below see the initial
			// walk state and the caller applies the same change.
			els = els.setWalk(WalkState.createInitial());
			LogicCmd lCmd = LogicCmd.createSetWalk(WalkState.createInitial());
			lCmds = lCmds.add(lCmd);
			if (mg.isDragStart()) {
				return processDragStart(schema, els, loc, geomDoc, lCmds);

			} else if (mg.isLeftClick()) {
				return processClick(els, loc, geomDoc, lCmds, false, false, evt.getShift(), true, schema);

			} else if (mg.isRightClick()) {
				return processRightClick(schema, els, loc, evt.getPnt(), lCmds, geomDoc);

			} else if (mg.isDoubleClick()) {
				return processClick(els, loc, geomDoc, lCmds, true, false, false, false, schema);

			} else if (mg.isMulticlick()) {
				// Even click counts behave like a double click (word selection), odd counts like a
				// triple click (paragraph selection); for example 4 clicks select a word and 3 or
				// 5 clicks select a paragraph.
				int clickCount = mg.asMulticlick();
				if ((clickCount % 2) == 0) {
					return processClick(els, loc, geomDoc, lCmds, true, false, false, false, schema);
				} else {
					return processClick(els, loc, geomDoc, lCmds, false, true, false, false, schema);
				}

			} else if (mg.isDragMove()) {
				return processDrag(els, loc, false, geomDoc, lCmds);

			} else if (mg.isDragEnd()) {
				// Auto-scroll is stopped before the final drag step, so it is already in the
				// command list whatever processDrag returns.
				lCmds = lCmds.add(LogicCmd.createSetAutoScroll(AutoScroll.createNone()));
				return processDrag(els, loc, true, geomDoc, lCmds);

			} else if (mg.isRewindEnd()) {
				// Builds a fresh command list, so the walk-reset command collected above is not
				// part of the result.
				return processRewindEnd(els, geomDoc, loc);

			} else if (mg.isRewind()) {
				return processRewind(mg.asRewind());

			} else {
				// Any gesture kind not handled above is treated as a logic error.
				throw LogicErr.err();
			}
		}
	}

	/**
	 * With only a caret, the click moves the caret like a plain click but without touching the
	 * chart selection. With a real selection, the 4-argument setCaret keeps that selection when
	 * the click falls inside it. In both cases the context menu command is appended last, at the
	 * screen point of the event.
	 */
	private ExecuteCmd processRightClick(ERSchema schema, ELState els, Loc loc, Pnt pnt, LogicCmds lCmds, GeomDoc geomDoc) {
		ExecuteCmd excCmd;
		if (isNotSelection(els)) {
			excCmd = processClick(els, loc, geomDoc, lCmds, false, false, false, false, schema);
		} else {
			excCmd = setCaret(els, loc, geomDoc, lCmds);
		}
		return excCmd.setLogicCmd(excCmd.getLogicCmd().add(LogicCmd.createOpenContextMenu(pnt)));
	}

	/**
	 * After a rewind gesture ends, restores the cursor that fits the current pointer location.
	 */
	private ExecuteCmd processRewindEnd(ELState els, GeomDoc geomDoc, Loc loc) {
		MouseCursor ms = getMouseCursor(els, loc, geomDoc);
		LogicCmds lCmds = LogicCmds.EMPTY;
		lCmds = lCmds.add(LogicCmd.createSetMouseCursor(ms));
		return ExecuteCmd.create(lCmds, null);
	}

	/**
	 * Maps the rewind direction to its vertical rewinder cursor; a direction that is none of up,
	 * middle or down throws.
	 */
	private static MouseCursor getRewindCursor(RewindDir dir) {
		if (dir.isUp()) {
			return MouseCursor.createVerticUpRewinder();
		}
		if (dir.isMiddle()) {
			return MouseCursor.createVerticRewinder();
		}
		if (dir.isDown()) {
			return MouseCursor.createVerticDownRewinder();
		}
		throw Err.errM(dir);
	}

	private ExecuteCmd processRewind(RewindDir dir) {
		LogicCmds lCmds = LogicCmds.EMPTY;
		lCmds = lCmds.add(LogicCmd.createSetMouseCursor(getRewindCursor(dir)));
		return ExecuteCmd.create(lCmds, null);
	}

	/**
	 * True only when the current selection is a bare caret; normal, grid, table and iter
	 * selections give false and any other kind throws.
	 */
	private boolean isNotSelection(ELState els) {
		CaretPos caret = ELStateHelper.getCaretPos(els);
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		RSSel sel = manip.getSel(rd, caret);
		if (sel.isCaret()) {
			return true;
		}
		if (sel.isNormal()) {
			return false;
		}
		if (sel.isGrid()) {
			return false;
		}
		if (sel.isTable()) {
			return false;
		}
		if (sel.isIter()) {
			return false;
		}
		throw Err.errM(sel);
	}

	/**
	 * Checks are ordered by priority: column border, chart element, grid column place, inside
	 * selection, beside the page, left margin, text position. The first match wins, so a border
	 * under the pointer shows a resize cursor even over text. Falls back to the arrow.
	 */
	private MouseCursor getMouseCursor(ELState els, Loc loc, GeomDoc geomDoc) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		if (tryFindColumnBorder(rd, geomDoc, loc, isHFEdited(els)) != null) {
			return MouseCursor.createHorizResize();
		}
		RSChartElemPlace chartPlace;
		if ((chartPlace = tryFindChartBorder(rd, geomDoc, loc, isHFEdited(els))) != null) {
			return getResizeCursor(chartPlace);
		}
		if (tryFindGridColPlace(rd, geomDoc, loc, isHFEdited(els)) != null) {
			return MouseCursor.createColumnMove();
		}

		if (isInsideSelection(els, loc, geomDoc)) {
			return MouseCursor.createArrow();
		}
		if (isInOutSideDoc(loc, geomDoc)) {
			return MouseCursor.createArrow();
		}
		if (isInLeftMargin(els, loc, geomDoc)) {
			return MouseCursor.createReverse();
		}
		if (tryLocateCaret(rd, geomDoc, loc, false, isHFEdited(els)) != null) {
			return MouseCursor.createText();
		}
		return MouseCursor.createArrow();
	}

	/**
	 * Only chart border places produce a resize cursor; every listed non-border element gives the
	 * arrow. Left and right edges resize horizontally, top and bottom vertically, and the four
	 * corners use their diagonal cursors. Any unlisted element or border place throws.
	 */
	private MouseCursor getResizeCursor(RSChartElemPlace chartPlace) {
		ChartElemPtr r = chartPlace.getChartElemPtr();
		if (r.isTitle() || r.isSerie() || r.isXValueLabels() || r.isYValueLabels() || r.isBackground() || r.isDataArea() || r.isHGridStyle() || r.isVGridStyle() || r.isLegend() || r.isAxeX() || r.isAxeY() || r.isValueRange() || r.isAxeXLabel() || r.isAxeYLabel() || r.isHGridWall() || r.isVGridWall()) {
			return MouseCursor.createArrow();
		} else if (r.isBorder()) {
			BorderPlace r1 = r.asBorder();
			if (r1.isLeft()) {
				return MouseCursor.createHorizResize();
			} else if (r1.isRight()) {
				return MouseCursor.createHorizResize();
			} else if (r1.isTop()) {
				return MouseCursor.createVerticalResize();
			} else if (r1.isBottom()) {
				return MouseCursor.createVerticalResize();
			} else if (r1.isAngleTopLeft()) {
				return MouseCursor.createHvtlResize();
			} else if (r1.isAngleTopRight()) {
				return MouseCursor.createHvtrResize();
			} else if (r1.isAngleBottomLeft()) {
				return MouseCursor.createHvblResize();
			} else if (r1.isAngleBottomRight()) {
				return MouseCursor.createHvbrResize();
			} else {
				throw Err.errM(r1);
			}
		} else {
			throw Err.errM(r);
		}
	}

	/**
	 * Returns whatever chart element place Geom finds at the point, not only borders; callers such
	 * as getResizeCursor decide what a border hit means.
	 */
	private RSChartElemPlace tryFindChartBorder(ReportWithData rd, GeomDoc geomDoc, Loc loc, boolean editHeaderFooter) {
		return geom.tryFindChartElemPlace(rd, geomDoc, loc.getX(), loc.getY(), editHeaderFooter);
	}

	/**
	 * Applies the clicked chart element to the local state so later steps of the same event work
	 * with the new chart selection. When no chart element is hit, the state is returned unchanged.
	 */
	private ELState updateSelection(ELState els, Loc loc, GeomDoc geomDoc) {
		RSChartElemPlace chartplace = sel.tryFindChartElemPlace(els, loc, geomDoc);
		if (chartplace != null) {
			RSChartElemPtr chartelemptr = RSChartElemPtr.createChartElemPlace(chartplace);
			if (chartelemptr.isChartElemPlace()) {
				els = ELStateHelper.setChartSelection(els, chartelemptr);
				return els;
			} else if (chartelemptr.isNone()) {
				els = ELStateHelper.setChartSelection(els, chartelemptr);
				return els;
			} else throw Err.errM(chartelemptr);
		}
		if (chartplace == null) {
			return els;
		} else return els;
	}

	/**
	 * Command counterpart of updateSelection: emits SetChartSelection for the hit element, or for
	 * None when nothing chart-related is under the pointer, which clears the previous chart
	 * selection.
	 */
	private LogicCmds processChartClik(ELState els, Loc loc, GeomDoc geomDoc) {
		RSChartElemPlace chartplace = sel.tryFindChartElemPlace(els, loc, geomDoc);

		LogicCmds cmds = LogicCmds.EMPTY;

		if (chartplace != null) {
			RSChartElemPtr chartelemptr = RSChartElemPtr.createChartElemPlace(chartplace);
			if (chartelemptr.isChartElemPlace()) {
				cmds = cmds.add(LogicCmd.createSetChartSelection(chartelemptr));
				return cmds;
			} else if (chartelemptr.isNone()) {
				return cmds.add(LogicCmd.createSetChartSelection(RSChartElemPtr.createNone()));
			} else throw Err.errM(chartelemptr);
		}
		if (chartplace == null) {
			return cmds.add(LogicCmd.createSetChartSelection(RSChartElemPtr.createNone()));
		}
		return LogicCmds.EMPTY;
	}

	/**
	 * The flags select the behaviour. A single left click first updates the chart selection and
	 * sets the arrow cursor. A grid column place then takes precedence over text and selects or
	 * extends whole-column selections. Otherwise the left margin selects a line, a double click
	 * toggles header/footer editing or selects a word, a multiclick selects a paragraph, shift
	 * extends the selection, and a plain click moves the caret.
	 */
	private ExecuteCmd processClick(ELState els, Loc loc, GeomDoc geomDoc, LogicCmds cmds, boolean isDoubleClick, boolean isMulticlick, boolean isShift, boolean isLeftClick, ERSchema schema) {
		if (isLeftClick && !isDoubleClick) {
			cmds = cmds.concat(processChartClik(els, loc, geomDoc)); //change chart selection
			els = updateSelection(els, loc, geomDoc);
			cmds = cmds.add(LogicCmd.createSetMouseCursor(MouseCursor.createArrow()));
		}
		RSGridPlace place = tryFindGridColPlace(ELStateHelper.getReportWithData(els), geomDoc, loc, isHFEdited(els));
		if (place != null) {
			// Column selections set the go-to-caret flag to false before the remote caret change.
			cmds = cmds.add(LogicCmd.createSetGoToCaret(false));
			if (isShift) {
				return extendGridColSelection(els, place, geomDoc, cmds);
			} else {
				return setGridColSelection(els, place, geomDoc, cmds);
			}
		}
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		// Located with isSel false and before branching; only the double-click and multiclick
		// branches use it, and a null result there sends no caret change.
		RSCaret initCaretORNull = tryLocateCaret(rd, geomDoc, loc, false, isHFEdited(els));
		if (isInLeftMargin(els, loc, geomDoc)) {
			return selectLine(els, loc, geomDoc, cmds);
		} else if (isDoubleClick) {
			// A returned toggle command is built with empty logic commands, so the walk-reset and
			// chart commands gathered in cmds are not part of it.
			ExecuteCmd cmd = tryGetToggleHeadersCmd(els, loc, geomDoc);
			if (cmd != null) {
				return cmd;
			}
			if (initCaretORNull == null) {
				return setCaretPosOrNull(els, cmds, null);
			}
			CaretPos caret = this.geom.selectWord(ELStateHelper.getReportWithData(els), geomDoc, initCaretORNull);
			// When word selection yields an empty range at the clicked caret, a chart at that
			// caret is tried instead; whatever trySelectChart returns goes to setCaretPosOrNull,
			// which sends nothing for null.
			if (caret.getBeg().eq(initCaretORNull) && caret.getEnd().eq(initCaretORNull)) {
				caret = this.geom.trySelectChart(initCaretORNull, rd);
			}
			return setCaretPosOrNull(els, cmds, caret);
		} else if (isMulticlick) {
			if (initCaretORNull == null) {
				return setCaretPosOrNull(els, cmds, null);
			}
			CaretPos caret = this.geom.selectParagraph(ELStateHelper.getReportWithData(els), geomDoc, initCaretORNull);
			return setCaretPosOrNull(els, cmds, caret);
		} else if (isShift) {
			return createSelection(els, loc, geomDoc, cmds);
		} else {
			return setCaret(els, loc, geomDoc, cmds, false);
		}
	}

	/**
	 * Geom combines the existing caret position with the clicked grid column to produce the
	 * extended column selection sent remotely.
	 */
	private ExecuteCmd extendGridColSelection(ELState els, RSGridPlace place, GeomDoc geomDoc, LogicCmds cmds) {
		CaretPos pos = this.geom.extendGridSelection(ELStateHelper.getReportWithData(els), ELStateHelper.getCaretPos(els), geomDoc, place.getGridPtr(), place.getCol());
		return ExecuteCmd.create(cmds, RemoteCmd.createReportCmd(ReportCmd.mkSetCaretPos(els.getUserId(), pos)));
	}

	/**
	 * Returns null when the double-click area does not change the editing mode, so processClick
	 * goes on to word selection.
	 */
	private ExecuteCmd tryGetToggleHeadersCmd(ELState els, Loc loc, GeomDoc geomDoc) {
		ClickedAreaKind clickedArea = this.geom.figureClickedArea(geomDoc, loc.getX(), loc.getY());
		if (shouldToogleHeadersMode(clickedArea, isHFEdited(els))) {
			return createToggleHeadersCmd(els, loc.getPageIx(), clickedArea);
		}
		return null; //dont make any ToggleMode remote command
	}

	/**
	 * A header or footer click starts editing that part on the given page; a main content click
	 * stops header/footer editing. Any other area throws.
	 */
	private ExecuteCmd createToggleHeadersCmd(ELState els, int pageNo, ClickedAreaKind clickedArea) {
		ReportCmd cmd;
		if (clickedArea.isHeader()) {
			cmd = createStartEditHeadersMode(els, pageNo, HeaderOrFooter.createHeader());
		} else if (clickedArea.isFooter()) {
			cmd = createStartEditHeadersMode(els, pageNo, HeaderOrFooter.createFooter());
		} else if (clickedArea.isMainContent()) {
			cmd = ReportCmd.mkStopEditHeadersMode(els.getUserId());
		} else {
			throw Err.errM(clickedArea);
		}
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(cmd));
	}

	/**
	 * Captures the current caret as the return caret and the current page count alongside the
	 * target page.
	 */
	private static ReportCmd createStartEditHeadersMode(ELState els, int pageNo, HeaderOrFooter dest) {
		int pagesCount = ELStateHelper.getPagesCount(els);
		CaretPos returnCaret = ELStateHelper.getCaretPos(els);
		return ReportCmd.mkStartEditHeadersMode(els.getUserId(), pageNo, pagesCount, dest, returnCaret);
	}

	/**
	 * A header or footer click toggles only when not already editing them, and a main content
	 * click only when editing them. For example, a double click in the header while header/footer
	 * editing is on gives false, so the click selects a word instead.
	 */
	private boolean shouldToogleHeadersMode(ClickedAreaKind clickedArea, boolean isHFEdited) {
		if (clickedArea.isHeader()) {
			return !isHFEdited;
		} else if (clickedArea.isFooter()) {
			return !isHFEdited;
		} else if (clickedArea.isMainContent()) {
			return isHFEdited;
		} else {
			throw Err.errM(clickedArea);
		}
	}

	/**
	 * Only the Y coordinate is used, which is what lets the left margin select the line at that
	 * height.
	 */
	private ExecuteCmd selectLine(ELState els, Loc loc, GeomDoc geomDoc, LogicCmds cmds) {
		CaretPos caret = this.geom.trySelectLine(ELStateHelper.getReportWithData(els), geomDoc, loc.getY(), isHFEdited(els));
		return setCaretPosOrNull(els, cmds, caret);
	}

	/**
	 * Geom builds the caret position that selects the whole clicked grid column.
	 */
	private ExecuteCmd setGridColSelection(ELState els, RSGridPlace place, GeomDoc geomDoc, LogicCmds cmds) {
		CaretPos pos = this.geom.getSelectGridColCaretPos(ELStateHelper.getReportWithData(els), geomDoc, place.getGridPtr(), place.getCol());
		return ExecuteCmd.create(cmds, RemoteCmd.createReportCmd(ReportCmd.mkSetCaretPos(els.getUserId(), pos)));
	}

	/**
	 * Order matters: chart selection is updated first, then left margin line drag, drag of the
	 * current selection, chart element drag, table column border resize, grid column move, and
	 * finally a plain caret anchor. An internal drag whose clipboard copy is null falls through to
	 * the later checks.
	 */
	private ExecuteCmd processDragStart(ERSchema schema, ELState els, Loc loc, GeomDoc geomDoc, LogicCmds cmds) {
		cmds = cmds.concat(processChartClik(els, loc, geomDoc)); //change chart selection
		els = updateSelection(els, loc, geomDoc);
		cmds = cmds.add(LogicCmd.createSetMouseCursor(MouseCursor.createArrow()));
		if (isInLeftMargin(els, loc, geomDoc)) {
			CaretPos caret = this.geom.trySelectLine(ELStateHelper.getReportWithData(els), geomDoc, loc.getY(), isHFEdited(els));
			if (caret == null) {
				return ExecuteCmd.create(cmds, null);
			}
			// The stored drag anchor has its end converted from after a paragraph element to the
			// paragraph end; the remote caret change sends the unconverted line selection.
			cmds = cmds.add(LogicCmd.createSetDrag(DragState.createLine(caret.setEnd(this.geom.convertAfterParElemToParEnd(ELStateHelper.getReportWithData(els), geomDoc, caret.getEnd())))));
			return ExecuteCmd.create(cmds, RemoteCmd.createReportCmd(ReportCmd.mkSetCaretPos(els.getUserId(), caret)));

		} else if (isInsideSelection(els, loc, geomDoc)) {
			RSClipboard selContent = findSelectedContent(schema, els, loc, geomDoc);
			if (selContent != null) {
				DragInternal drag = DragInternal.create(selContent, null, false);
				return updateDragState(els, DragState.createInternal(drag), cmds);
			}
		}
		RSChartElemPlace chartPtr = tryFindChartBorder(ELStateHelper.getReportWithData(els), geomDoc, loc, isHFEdited(els));
		if (chartPtr != null) {
			// Chart drag starts with no position or size yet; drag moves fill it in and drag end
			// applies it.
			DragChart drag = DragChart.create(chartPtr, PositionOrSizeOpt.createNone());
			return updateDragChart(els, drag, cmds);
		}
		ColumnPtr columnPtr = tryFindColumnBorder(ELStateHelper.getReportWithData(els), geomDoc, loc, isHFEdited(els));
		if (columnPtr != null) {
			// Records the starting X; drag moves replace it and drag end uses the last stored
			// value.
			DragColumn drag = DragColumn.create(columnPtr, loc.getX());
			return updateDragColumn(els, drag, cmds);
		}
		RSGridPlace gridCol = tryFindGridColPlace(ELStateHelper.getReportWithData(els), geomDoc, loc, isHFEdited(els));
		if (gridCol != null) {
			// getDrag makes the initial target equal to the source column, so a drag end with no
			// move gives a zero-distance move.
			DragState dragState = DragState.createGridColMove(getDrag(gridCol));
			els = els.setDrag(dragState);
			return updateDragState(els, dragState, cmds);

		} else {
			return setCaretPos(els, loc, geomDoc, cmds);
		}
	}

	private ExecuteCmd updateDragChart(ELState els, DragChart chart, LogicCmds cmds) {
		return updateDragState(els, DragState.createChart(chart), cmds);
	}

	/**
	 * Copies the selection through ManipInfo only when the point lies inside it; otherwise returns
	 * null.
	 */
	private RSClipboard findSelectedContent(ERSchema schema, ELState els, Loc loc, GeomDoc geomDoc) {
		if (isInsideSelection(els, loc, geomDoc)) {
			return copy(schema, els);
		}
		return null;
	}

	private boolean isInsideSelection(ELState els, Loc loc, GeomDoc geomDoc) {
		CaretPos caretPos = ELStateHelper.getCaretPos(els);
		return this.geom.isInsideSelection(ELStateHelper.getReportWithData(els), geomDoc, caretPos, loc.getX(), loc.getY());
	}

	private boolean isInLeftMargin(ELState els, Loc loc, GeomDoc geomDoc) {
		return this.geom.isInLeftMargin(ELStateHelper.getReportWithData(els), geomDoc, loc.getX());
	}

	/**
	 * Only X is tested, against the inclusive range 0 to the page width; with width 600, x of -1
	 * is outside and x of 600 is inside.
	 */
	private boolean isInOutSideDoc(Loc loc, GeomDoc geomDoc) {
		if (loc.getX() >= 0 && loc.getX() <= geomDoc.getPageWidth()) {
			return false;
		} else
			return true;
	}

	private RSClipboard copy(ERSchema schema, ELState els) {
		return this.manip.getClipboard(schema, els);
	}

	/**
	 * Clicking inside the current selection keeps it untouched and sends no remote command;
	 * outside it the caret moves to the located position if one exists.
	 */
	private ExecuteCmd setCaret(ELState els, Loc loc, GeomDoc geomDoc, LogicCmds cmds) {
		if (!isInsideSelection(els, loc, geomDoc)) {
			RSCaret caret = tryLocateCaret(ELStateHelper.getReportWithData(els), geomDoc, loc, false, isHFEdited(els));
			if (caret != null) {
				return ExecuteCmd.create(cmds, RemoteCmd.createReportCmd(ReportCmd.mkSetCaret(els.getUserId(), caret)));
			}
		}
		return ExecuteCmd.create(cmds, null);
	}

	/**
	 * Moves the caret regardless of the current selection; setParEnd is passed to Geom as its
	 * isSel argument.
	 */
	private ExecuteCmd setCaret(ELState els, Loc loc, GeomDoc geomDoc, LogicCmds cmds, boolean setParEnd) {
		RSCaret caret = tryLocateCaret(ELStateHelper.getReportWithData(els), geomDoc, loc, setParEnd, isHFEdited(els));
		if (caret == null) {
			return ExecuteCmd.create(cmds, null);
		} else {
			return ExecuteCmd.create(cmds, RemoteCmd.createReportCmd(ReportCmd.mkSetCaret(els.getUserId(), caret)));
		}
	}

	private static boolean isHFEdited(ELState els) {
		return ELStateHelper.isHeaderFooterEdited(els);
	}

	/**
	 * Used on a plain drag start: the located caret position has its beginning converted from
	 * after a paragraph element to the paragraph end before it is sent.
	 */
	private ExecuteCmd setCaretPos(ELState els, Loc loc, GeomDoc geomDoc, LogicCmds cmds) {
		CaretPos caretPos = tryLocateCaretPos(ELStateHelper.getReportWithData(els), geomDoc, loc, isHFEdited(els));
		if (caretPos == null) {
			return ExecuteCmd.create(cmds, null);
		} else {
			caretPos = caretPos.setBeg(this.geom.convertAfterParElemToParEnd(ELStateHelper.getReportWithData(els), geomDoc, caretPos.getBeg()));
			return ExecuteCmd.create(cmds, RemoteCmd.createReportCmd(ReportCmd.mkSetCaretPos(els.getUserId(), caretPos)));
		}
	}

	/**
	 * True when the caret suffix is inside an element pointer that marks the position after an
	 * element.
	 */
	private boolean isAfterElem(RSCaret caret) {
		return caret.getSufix().isInside() && caret.getSufix().asInside().getElemPtr().isAfterElem();
	}

	/**
	 * A range counts as empty when both carets compare equal or when Geom interprets the range as
	 * a bare caret.
	 */
	private boolean isEmptySel(ReportWithData rd, RSCaret caretBeg, RSCaret caretEnd) {
		if (this.geom.cmpCaret(caretBeg, caretEnd).isEqual()) {
			return true;
		} else {
			RSSel s = this.geom.interpretCaretAsSelection(rd, CaretPos.create(caretBeg, caretEnd));
			return s.isCaret();
		}
	}

	/**
	 * Normalizes a selection whose ends may sit after a paragraph element. An after-element end
	 * that lies after the beginning becomes a paragraph end. Then, if either end is after an
	 * element and the range is empty, the beginning is converted too. If the range is still empty,
	 * an after-element end is converted as well.
	 */
	private CaretPos processCaretEnd(ReportWithData rd, RSCaret caretBeg, RSCaret caretEnd, GeomDoc geomDoc, Loc loc) {
		if (isAfterElem(caretEnd) && this.geom.cmpCaret(caretBeg, caretEnd).isLess()) {
			caretEnd = this.geom.convertAfterParElemToParEnd(rd, geomDoc, caretEnd);
		}
		if ((isAfterElem(caretBeg) || isAfterElem(caretEnd)) && (this.geom.cmpCaret(caretBeg, caretEnd).isEqual() || isEmptySel(rd, caretBeg, caretEnd))) {
			caretBeg = this.geom.convertAfterParElemToParEnd(rd, geomDoc, caretBeg);
			if (isEmptySel(rd, caretBeg, caretEnd)) {
				if (isAfterElem(caretEnd)) {
					caretEnd = this.geom.convertAfterParElemToParEnd(rd, geomDoc, caretEnd);
				}
			}
		}
		return CaretPos.create(caretBeg, caretEnd);
	}

	/**
	 * Continues the drag kind stored in ELState by the drag start. Normal extends a text
	 * selection, line extends a line selection, column and chart track geometry and apply it on
	 * drag end, grid column tracks a target, and internal tracks a drop place. An external state
	 * here resets the drag; any other kind returns the commands unchanged.
	 */
	private ExecuteCmd processDrag(ELState els, Loc loc, boolean isDragEnd, GeomDoc geomDoc, LogicCmds cmds) {
		DragState drag = els.getDrag();
		if (drag.isNormal()) {
			return createSelection(els, loc, geomDoc, cmds);

		} else if (drag.isLine()) {
			if (isDragEnd) {
				// The line selection is still computed for this final point after the drag is set
				// back to normal.
				cmds = cmds.add(LogicCmd.createSetDrag(DragState.createNormal()));
			}
			CaretPos caret = this.geom.trySelectLine(ELStateHelper.getReportWithData(els), geomDoc, loc.getY(), isHFEdited(els));
			if (caret == null) {
				return setCaretPosOrNull(els, cmds, null);
			}
			caret = getSelectionBetweenLines(drag.asLine(), caret);
			return setCaretPosOrNull(els, cmds, caret);

		} else if (drag.isColumn()) {
			DragColumn dc = drag.asColumn();
			if (isDragEnd) {
				// On drag end the last X stored by a move is applied, not the X of this event.
				return updateColumnWidth(els, dc.getPtr(), dc.getX(), geomDoc, cmds);
			}
			ColumnXOpt xOpt = this.geom.getColumnNewX(ELStateHelper.getReportWithData(els), geomDoc, dc.getPtr(), loc.getX());
			return updateDragColumn(els, xOpt, dc, cmds);

		} else if (drag.isGridColMove()) {
			DragGridCol gridCol = drag.asGridColMove();
			int target = findGridColTarget(ELStateHelper.getReportWithData(els), geomDoc, loc, gridCol);
			return processDragGridCol(els, isDragEnd, gridCol, target, cmds);

		} else if (drag.isInternal()) {
			return internalDrag(els, loc, isDragEnd, drag.asInternal().getContent(), geomDoc, cmds);

		} else if (drag.isExternal()) {
			// A mouse drag event should not arrive while an external drag is active; the drag
			// state is reset to normal.
			LogicErr.inconsitentData("MouseEventLogic: mouse drag event while drag in external state");
			return updateDragState(els, DragState.createNormal(), cmds);

		} else if (drag.isChart()) {
			DragChart dc = drag.asChart();
			if (isDragEnd) {
				return updateChartSize(els, dc.getPtrChart(), dc.getPositionOrSize(), geomDoc, cmds);
			}
			PositionOrSizeOpt positionOrSize = this.geom.getCurrentChartPositionOrSize(ELStateHelper.getReportWithData(els), geomDoc, dc.getPtrChart(), Point.create(loc.getX(), loc.getY()));
			return updateDragChart(els, positionOrSize, dc, cmds);
		} else {
			return ExecuteCmd.create(cmds, null);
		}
	}

	/**
	 * The anchor is the beginning of the current caret position and the new end is located with
	 * isSel true, then both ends are normalized by processCaretEnd.
	 */
	private ExecuteCmd createSelection(ELState els, Loc loc, GeomDoc geomDoc, LogicCmds cmds) {
		RSCaret caretEnd = tryLocateCaret(ELStateHelper.getReportWithData(els), geomDoc, loc, true, isHFEdited(els));
		if (caretEnd == null) {
			return ExecuteCmd.create(cmds, null);
		}
		CaretPos caretPos = processCaretEnd(ELStateHelper.getReportWithData(els), ELStateHelper.getCaretPos(els).getBeg(), caretEnd, geomDoc, loc);
		return ExecuteCmd.create(cmds, RemoteCmd.createReportCmd(ReportCmd.mkSetCaretPos(els.getUserId(), caretPos)));
	}

	/**
	 * Geom turns the recorded position or size into a resize or a new indent command; a null
	 * result sends no remote command. The drag is reset to normal in every case, and any other
	 * result kind throws.
	 */
	private ExecuteCmd updateChartSize(ELState els, RSChartElemPlace ptrChart, PositionOrSizeOpt positionOrSize, GeomDoc geomDoc, LogicCmds cmds) {
		PositionOrSizeCmd newPositionOrSizeCmd = this.geom.tryGetNewChartPositionOrSize(ELStateHelper.getReportWithData(els), geomDoc, ptrChart, positionOrSize);
		RemoteCmd cmd;
		if (newPositionOrSizeCmd == null) {
			cmd = null;
		} else if (newPositionOrSizeCmd.isSize()) {
			cmd = RemoteCmd.createReportCmd(ReportCmd.mkResizeChart(els.getUserId(), newPositionOrSizeCmd.asSize(), ptrChart.getChartPtr().getPos(), ptrChart.getChartPtr().getContent()));
		} else if (newPositionOrSizeCmd.isNewX()) {
			cmd = RemoteCmd.createReportCmd(ReportCmd.mkSetChartIndent(els.getUserId(), newPositionOrSizeCmd.asNewX(), ptrChart.getChartPtr().getPos(), ptrChart.getChartPtr().getContent()));
		} else throw Err.errM(newPositionOrSizeCmd);

		LogicCmd lCmd = LogicCmd.createSetDrag(DragState.createNormal());
		return ExecuteCmd.create(cmds.add(lCmd), cmd);
	}

	/**
	 * An object description or new X is stored in the drag for later; None cancels the whole drag
	 * through externalDragCancel, which builds its own commands and so does not include cmds.
	 */
	private ExecuteCmd updateDragChart(ELState els, PositionOrSizeOpt positionOrSize, DragChart dc, LogicCmds cmds) {
		if (positionOrSize.isObjectDesc() || positionOrSize.isNewX()) {
			return updateDragChart(els, dc.setPositionOrSize(positionOrSize), cmds);
		} else if (positionOrSize.isNone()) {
			return externalDragCancel(els);
		} else
			throw Err.errM(positionOrSize);
	}

	private CaretPos getSelectionBetweenLines(CaretPos begLine, CaretPos endLine) {
		if (!this.geom.cmpCaret(endLine.getBeg(), begLine.getBeg()).isLess()) {
			return CaretPos.create(begLine.getBeg(), endLine.getEnd());
		} else {
			return CaretPos.create(begLine.getEnd(), endLine.getBeg());
		}
	}

	/**
	 * A null caret position yields only the local commands and no remote change.
	 */
	private ExecuteCmd setCaretPosOrNull(ELState els, LogicCmds cmds, CaretPos caretOrNull) {
		if (caretOrNull == null) {
			return ExecuteCmd.create(cmds, null);
		} else {
			return ExecuteCmd.create(cmds, RemoteCmd.createReportCmd(ReportCmd.mkSetCaretPos(els.getUserId(), caretOrNull)));
		}
	}

	/**
	 * When an internal drag leaves the component, its content is published as the dragged content;
	 * other drag states produce no commands.
	 */
	public ExecuteCmd mouseDraggedOutside(ELState els) {
		DragState drag = els.getDrag();
		LogicCmds lCmds = LogicCmds.EMPTY;
		if (drag.isInternal()) {
			return ExecuteCmd.create(lCmds.add(LogicCmd.createSetDraggedContent(drag.asInternal().getContent())), null);
		} else return ExecuteCmd.create(lCmds, null);
	}

	/**
	 * Clears the published dragged content first. When the drop outside was a move, the drag is
	 * reset and the current selection is cut remotely; otherwise only the drag is reset.
	 */
	public ExecuteCmd mouseDroppedOutside(ERSchema schema, ELState els, boolean deleteSel) {
		LogicCmds lCmds = LogicCmds.EMPTY.add(LogicCmd.createSetDraggedContent(RSClipboard.createEmpty()));
		if (deleteSel) {
			els = els.setDrag(DragState.createNormal());
			lCmds = lCmds.add(LogicCmd.createSetDrag(DragState.createNormal()));
			return ExecuteCmd.create(lCmds, RemoteCmd.createReportCmd(ReportCmd.mkCut(els.getUserId(), schema, true)));
		} else {
			return updateDragState(els, DragState.createNormal(), lCmds);
		}
	}

	/**
	 * A target of -1 means no valid target, so drag end only resets the drag. During a move the
	 * target is stored in the drag state, and the next event reads it back.
	 */
	private ExecuteCmd processDragGridCol(ELState els, boolean isDragEnd, DragGridCol gridCol, int target, LogicCmds cmds) {
		if (isDragEnd) {
			els = els.setDrag(DragState.createNormal());
			LogicCmd lCmd = LogicCmd.createSetDrag(DragState.createNormal());
			cmds = cmds.add(lCmd);
			if (target == -1) {
				return ExecuteCmd.create(cmds, null);
			} else {
				return moveGridColumn(els, gridCol, target, cmds);
			}
		} else {
			gridCol = gridCol.setTarget(target);
			DragState drag = DragState.createGridColMove(gridCol);
			return updateDragState(els, drag, cmds);
		}
	}

	/**
	 * Inside the own selection, a drag end acts as a click that places the caret, and a move shows
	 * the illegal-drop cursor. Outside, a move looks up a drop place and records whether dropping
	 * is allowed. A drag end with a place goes to dragMoveContent, which only resets the drag.
	 */
	private ExecuteCmd internalDrag(ELState els, Loc loc, boolean isDragEnd, RSClipboard content, GeomDoc geomDoc, LogicCmds cmds) {
		Err.info("Internal drag is deprecated. Paste must use remapper.");
		if (isInsideSelection(els, loc, geomDoc)) {
			if (isDragEnd) {
				cmds = cmds.add(LogicCmd.createSetDrag(DragState.createNormal()));
				return setCaret(els, loc, geomDoc, cmds, false);
			} else {
				cmds = cmds.add(LogicCmd.createSetMouseCursor(mkDragCursor(false, false)));
				DragState drag = DragState.createInternal(DragInternal.create(content, null, false));
				return updateDragState(els, drag, cmds);
			}
		} else {
			if (isDragEnd) {
				DropPlace place = this.sel.tryFindDropPlace(els, loc, geomDoc);
				if (place == null) {
					return updateDragState(els, DragState.createNormal(), cmds);
				} else {
					return dragMoveContent(els, content, place, cmds);
				}
			} else {
				DropPlace place = this.sel.tryFindDropPlace(els, loc, geomDoc);
				boolean canDrop = place != null && place.getCanDrop();
				DragState drag = DragState.createInternal(DragInternal.create(content, place != null ? place.getPlace() : null, canDrop));
				LogicCmds lCmds = LogicCmds.EMPTY.add(LogicCmd.createSetMouseCursor(mkDragCursor(canDrop, false)));
				// Uses a fresh command list for the cursor, so cmds passed in are not part of this
				// result.
				return updateDragState(els, drag, lCmds);
			}
		}
	}

	/**
	 * No drop gives the illegal cursor; otherwise the copy flag chooses between copy and move
	 * cursors.
	 */
	private MouseCursor mkDragCursor(boolean canDrop, boolean copy) {
		if (!canDrop) {
			return MouseCursor.createDropIllegal();
		} else {
			return copy ? MouseCursor.createDropCopy() : MouseCursor.createDropMove();
		}
	}

	/**
	 * Called repeatedly while content from outside is dragged over the page. Each call stores the
	 * drop place and whether it accepts a drop, starts auto-scroll at the pointer, and sets a copy
	 * cursor. With no drop place, the drag returns to normal and the cursor is built with canDrop
	 * true, so it still shows the copy cursor.
	 */
	public ExecuteCmd externalDrag(ELState els, Loc loc, RSClipboard clipboard, boolean realExternal) {
        LogicCmds lCmds = LogicCmds.EMPTY;
		GeomDoc geomDoc = tryLayoutPage(els, loc.getPageIx());
		if (geomDoc == null) {
			return createEmptyComand();
		}
		DropPlace place = this.sel.tryFindDropPlace(els, loc, geomDoc);
		DragState drag;
        if (place == null) {
			drag = DragState.createNormal();
		} else {
			drag = DragState.createExternal(DragExternal.create(place.getPlace(), place.getCanDrop(), realExternal));
		}
		lCmds = lCmds.add(LogicCmd.createSetAutoScroll(AutoScroll.createDragScroll(loc)));
		lCmds = lCmds.add(LogicCmd.createSetMouseCursor(mkDragCursor(place != null ? place.getCanDrop() : true, true)));
		return updateDragState(els, drag, lCmds);
	}

	/**
	 * Also used when a column or chart drag gets no usable geometry: arrow cursor, no auto-scroll,
	 * normal drag.
	 */
	public ExecuteCmd externalDragCancel(ELState els) {
		LogicCmds lCmds = LogicCmds.EMPTY.add(LogicCmd.createSetMouseCursor(MouseCursor.createArrow()));
		lCmds = lCmds.add(LogicCmd.createSetAutoScroll(AutoScroll.createNone()));
		return updateDragState(els, DragState.createNormal(), lCmds);
	}

	/**
	 * Appends SetDrag after the given commands and sends no remote command.
	 */
	private ExecuteCmd updateDragState(ELState els, DragState state, LogicCmds cmds) {
		return ExecuteCmd.create(cmds.add(LogicCmd.createSetDrag(state)), null);
	}

	/**
	 * Handles the drop of an external drag. A missing page or drop place returns empty commands,
	 * so the cursor and auto-scroll resets added here are not sent in that case.
	 */
	public ExecuteCmd externalDragStop(ERSchema schema, ELState els, Loc loc, RSClipboard clipboard, SelectedRemapperArray remapper, boolean realExternal, boolean forcePasteAtPlace) {
		LogicCmds lCmds = LogicCmds.EMPTY;
		GeomDoc geomDoc = tryLayoutPage(els, loc.getPageIx());
		if (geomDoc == null) {
			return createEmptyComand();
		}
		lCmds = lCmds.add(LogicCmd.createSetMouseCursor(MouseCursor.createArrow()));
		lCmds = lCmds.add(LogicCmd.createSetAutoScroll(AutoScroll.createNone()));

		DropPlace place = this.sel.tryFindDropPlace(els, loc, geomDoc);
		if (place == null) {
			return createEmptyComand();
		} else {
			return dragDrop(schema, els, clipboard, remapper, place, realExternal, forcePasteAtPlace, lCmds);
		}
	}

	private ExecuteCmd createEmptyComand() {
		return ExecuteCmd.create(LogicCmds.EMPTY, null);
	}

	/**
	 * A place that refuses the drop only resets the drag. A real external drop, or a forced one,
	 * pastes the given clipboard at the place. Otherwise the current selection is moved there by
	 * cut-and-paste, without the clipboard. Both use the new element style taken from the current
	 * style.
	 */
	private ExecuteCmd dragDrop(ERSchema schema, ELState els, RSClipboard clipboard, SelectedRemapperArray remapper, DropPlace place, boolean realExternal, boolean forcePasteAtPlace, LogicCmds cmds) {
		if (!place.getCanDrop()) {
			return updateDragState(els, DragState.createNormal(), cmds);
		}
		els = els.setDrag(DragState.createNormal());
		cmds = cmds.add(LogicCmd.createSetDrag(DragState.createNormal()));
		if (realExternal || forcePasteAtPlace) {
			return ExecuteCmd.create(cmds, RemoteCmd.createReportCmd(ReportCmd.mkPasteAtPlace(els.getUserId(), place.getPlace(), schema, clipboard, remapper, StyleUtils.extractNewElemStyle(els.getStyle()))));
		} else {
			return ExecuteCmd.create(cmds, RemoteCmd.createReportCmd(ReportCmd.mkCutAndPaste(els.getUserId(), place.getPlace(), schema, remapper, StyleUtils.extractNewElemStyle(els.getStyle()))));
		}
	}

	/**
	 * Resets the drag state only; no remote command is produced.
	 */
	private ExecuteCmd dragMoveContent(ELState els, RSClipboard clipboard, DropPlace place, LogicCmds cmds) {
		return updateDragState(els, DragState.createNormal(), cmds);
	}

	/**
	 * Rebuilds the grid pointer from the drag state and asks Geom for the target column at the
	 * point, with -1 meaning none.
	 */
	private int findGridColTarget(ReportWithData rd, GeomDoc geomDoc, Loc loc, DragGridCol gridCol) {
		return this.geom.findGridColTarget(rd, geomDoc, getGridPtr(gridCol), loc.getX(), loc.getY());
	}

	private RSGridPlace tryFindGridColPlace(ReportWithData rd, GeomDoc geomDoc, Loc loc, boolean editHeaderFooter) {
		return this.geom.tryFindGridColPlace(rd, geomDoc, loc.getX(), loc.getY(), editHeaderFooter);
	}

	private ColumnPtr tryFindColumnBorder(ReportWithData rd, GeomDoc geomDoc, Loc loc, boolean editHeaderFooter) {
		return this.geom.tryFindColumnBorder(rd, geomDoc, loc.getX(), loc.getY(), editHeaderFooter);
	}

	private RSCaret tryLocateCaret(ReportWithData rd, GeomDoc geomDoc, Loc loc, boolean isSel, boolean editHeaderFooter) {
		return this.geom.tryLocateCaret(rd, geomDoc, loc.getX(), loc.getY(), isSel, editHeaderFooter);
	}

	private CaretPos tryLocateCaretPos(ReportWithData rd, GeomDoc geomDoc, Loc loc, boolean editHeaderFooter) {
		return this.geom.tryLocateCaretPos(rd, geomDoc, loc.getX(), loc.getY(), editHeaderFooter);
	}

	/**
	 * Source and target both start as the clicked column.
	 */
	private static DragGridCol getDrag(RSGridPlace place) {
		RSContentElemPtr ptr = place.getGridPtr();
		return DragGridCol.create(ptr.getContent(), ptr.getPos(), place.getCol(), place.getCol());
	}

	/**
	 * The target is treated as a gap index in the original column order; when moving right,
	 * removing the source shifts later columns left by one. For example, source 1 and target 4
	 * give 3, source 3 and target 1 give 1, and target equal to source gives the source.
	 */
	private ExecuteCmd moveGridColumn(ELState els, DragGridCol gridCol, int target, LogicCmds cmds) {
		int srcCol = gridCol.getSrcCol();
		int toCol = target > srcCol ? target - 1 : target;
		ReportCmd rCmd = ReportCmd.mkMoveGridCol(els.getUserId(), gridCol.getPtr(), gridCol.getPos(), srcCol, toCol);
		return ExecuteCmd.create(cmds, RemoteCmd.createReportCmd(rCmd));
	}

	private RSContentElemPtr getGridPtr(DragGridCol gridCol) {
		return RSContentElemPtr.create(gridCol.getPtr(), gridCol.getPos());
	}

	/**
	 * Geom computes the new table widths from the dragged X; a null result sends no remote
	 * command, but the drag is reset to normal either way.
	 */
	private ExecuteCmd updateColumnWidth(ELState els, ColumnPtr ptr, long x, GeomDoc geomDoc, LogicCmds cmds) {
		TableHDims widths = this.geom.tryCalcColumnNewWidths(ELStateHelper.getReportWithData(els), geomDoc, ptr, x);
		RemoteCmd rtCmd = widths == null ? null : RemoteCmd.createReportCmd(ReportCmd.mkSetColumnWidth(els.getUserId(), ptr.getContentPtr(), ptr.getContentPos(), widths));
		LogicCmd lCmd = LogicCmd.createSetDrag(DragState.createNormal());
		return ExecuteCmd.create(cmds.add(lCmd), rtCmd);
	}

	/**
	 * Returns null when the page number is not found in the current page breaks. Otherwise it lays
	 * out that page using the caret end and the header/footer editing mode, and returns only the
	 * geometry.
	 */
	private GeomDoc tryLayoutPage(ELState els, int pageNo) {
		GeomDocPage page = this.geom.tryGetPageNumberAsPage(pageNo, els.getState().getPBreaks());
		if (page == null) {
			return null;
		}
		GeomDocWithBreaks doc = this.geom.layoutPage(ELStateHelper.getReportWithData(els), els.getState().getPBreaks(), page, ELStateHelper.getCaretPos(els).getEnd(), ELStateHelper.isHeaderFooterEdited(els));
		return doc.getGeomDoc();
	}

	/**
	 * A valid X is stored in the column drag for drag end; None cancels the drag, and any other
	 * value throws.
	 */
	private ExecuteCmd updateDragColumn(ELState els, ColumnXOpt xOpt, DragColumn dc, LogicCmds cmds) {
		if (xOpt.isX()) {
			return updateDragColumn(els, dc.setX(xOpt.asX()), cmds);
		} else if (xOpt.isNone()) {
			return externalDragCancel(els);

		} else throw Err.errM(xOpt);
	}
}
