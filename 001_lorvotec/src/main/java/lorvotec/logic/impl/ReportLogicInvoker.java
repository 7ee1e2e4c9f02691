/*
 * Applies commands to an ELState and returns the resulting state. Local logic commands go one
 * after another through an UpdateInvoker built on a shared Updating. Remote commands pass through
 * the undo applier, then refresh the report and caret only when the report itself changed. The
 * constructor wires a single Geom into the selections, the ManipInfo and the Updating, so all
 * three work on the same geometry.
 */
package lorvotec.logic.impl;

import lorvotec.geom.GeomFactory;
import lorvotec.geom.intf.Geom;
import lorvotec.logic.common.FontMSConverter;
import lorvotec.logic.common.GeomDocCacheConverter;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.RemoteCmd;
import lorvotec.logic.reportinfo.ManipInfo;
import lorvotec.logic.reportinfo.SimpleSelections;
import lorvotec.logic.reportmm.ReportApplierFactory;
import lorvotec.logic.types.LogicCmd;
import lorvotec.logic.types.LogicCmds;
import lorvotec.logic.types.SimpleELState;
import lorvotec.logic.undo.ReportUndo;
import lorvotec.logic.undo.ReportUndoApplier;
import lorvotec.logic.undo.ReportUndoApplierMM;
import lorvotec.manip.ManipFactory;
import lorvotec.manip.intf.Manipulator;
import lorvotec.odl.intf.types.erschema.ERSchemaWithPKInfo;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.ufn.intf.types.UFNames;

import ocean.common.Err;

public class ReportLogicInvoker {
	private final Geom geom;
	private final ReportUndoApplier undo;
	private final ManipInfo manip;
	private final Updating upd;

	public static ReportLogicInvoker createReportLogicInvoker(FontMS fontms, ERSchemaWithPKInfo schema, 
			SchemaPrivileges privilegesOrNull, boolean hierarchySupport, GeomDocCache cache, UFNames ufNames) {
		return new ReportLogicInvoker(fontms, schema, privilegesOrNull, hierarchySupport, cache, ufNames);
	}

	/**
	 * Font metrics and the document cache are converted to the geom package's own types before the
	 * Geom is built; the one Manipulator is shared by the report applier and ManipInfo.
	 */
	private ReportLogicInvoker(FontMS fontms, ERSchemaWithPKInfo schema, SchemaPrivileges privilegesOrNull,
			boolean hierarchySupport, GeomDocCache cache, UFNames ufNames) {
		lorvotec.geom.fontms.FontMS fms = FontMSConverter.createGeomFontMS(fontms);
		lorvotec.geom.intf.GeomDocCache geomCache = GeomDocCacheConverter.createGeomDocCache(cache);
		this.geom = GeomFactory.create(fms, geomCache);
		Manipulator manipulator = ManipFactory.create();

		undo = ReportUndo.createUndo(ReportApplierFactory.create(manipulator, new SimpleSelections(this.geom)));
		this.manip = new ManipInfo(manipulator, this.geom);
		this.upd = new Updating(geom, manip, schema.getEr(), ufNames);
	}

	/**
	 * Commands run in list order, each receiving the state produced by the previous one; an empty
	 * list returns els as given.
	 */
	public ELState invoke(ELState els, LogicCmds cmds) {
		UpdateInvoker ui = new UpdateInvoker(upd);
		int size = cmds.size();
		for(int i = 0; i < size; i++) {
			LogicCmd lCmd = cmds.get(i);
			els = ui.apply(els, lCmd);
		}
		return els;
	}

	public ELState invoke(ELState els, RemoteCmd cmd) {
		ReportUndoApplierMM app = undo.create(els);
		// Snapshot of the incoming undo and state, kept so the report can be compared after the
		// command has run.
		SimpleELState init = SimpleELState.create(els.getUndo(), els.getState());

		if (cmd.isUndo()) {
			app.undo(cmd.asUndo());
		} else if (cmd.isRedo()) {
			app.redo(cmd.asRedo());
		} else if (cmd.isReportCmd()) {
			app.getMM().invoke(cmd.asReportCmd());
		} else {
			// Any command kind other than undo, redo or report command is rejected by throwing.
			throw Err.err();
		}

		SimpleELState sels = app.getValue();
		// Both the new state and the new undo history are copied into els; the values returned by
		// setState and setUndo are reassigned each time.
		els = els.setState(sels.getState());
		els = els.setUndo(sels.getUndo());

		// A report that is no longer eq to the snapshot gets the full report and caret refresh;
		// otherwise only the caret is updated, e.g. after an undo that left the report equal.
		if (!sels.getState().getReport().eq(init.getState().getReport())) {
			els = upd.updateReportAndCaretPos(els, true);
		} else {
			els = upd.updateCaret(els);
		}
		return els;
	}
}
