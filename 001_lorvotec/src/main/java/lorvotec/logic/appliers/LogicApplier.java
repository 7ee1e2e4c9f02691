/*
 * Routes editing commands for one report document to a command factory and applies the resulting
 * commands to the document's logic state, keeping the viewport and that state in step. Every
 * operation on the returned MMIntf reads the current LogicDoc, builds commands with
 * LogicMMCmdsFactory, and has execute run them through a ReportLogicInvoker created for that call.
 * The new ELState is written back into the document. The document value is replaced, not edited,
 * each time: every change reassigns the doc field with what a setter returns. Viewport operations
 * go through a short-lived ViewportApplier, and updateLogicFromViewport may then issue a follow-up
 * logic command. User-defined schema edits replace the UFSchema and, for some operations, trigger
 * an update-operation command.
 */
package lorvotec.logic.appliers;

import lorvotec.config.VisualFlags;
import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.logic.appliers.helpers.ConfigHelper;
import lorvotec.logic.impl.LogicMMCmdsFactory;
import lorvotec.logic.impl.ReportLogicInvoker;
import lorvotec.logic.internalfactory.InternalLogicFactory;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.logic.intf.LogicFunc;
import lorvotec.logic.intf.appliers.ContentSelPos;
import lorvotec.logic.intf.appliers.DocumentLogicState;
import lorvotec.logic.intf.appliers.LinkModifier;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicDoc;
import lorvotec.logic.intf.appliers.Viewport;
import lorvotec.logic.intf.appliers.ViewportCmd;
import lorvotec.logic.intf.appliers.ViewportDoc;
import lorvotec.logic.intf.appliers.Zoom;
import lorvotec.logic.intf.types.AdvExprKind;
import lorvotec.logic.intf.types.ArgName;
import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.logic.intf.types.AutoScroll;
import lorvotec.logic.intf.types.BorderLineModify;
import lorvotec.logic.intf.types.BorderModify;
import lorvotec.logic.intf.types.BorderQualifier;
import lorvotec.logic.intf.types.CaretMove;
import lorvotec.logic.intf.types.ELMouseEvent;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.EntityParamChangesDict;
import lorvotec.logic.intf.types.FilterExpr;
import lorvotec.logic.intf.types.FirstLastInsertPgNr;
import lorvotec.logic.intf.types.HTabSettingsModify;
import lorvotec.logic.intf.types.HeaderFooterModify;
import lorvotec.logic.intf.types.HeaderFooterStyle;
import lorvotec.logic.intf.types.ImageScale;
import lorvotec.logic.intf.types.Loc;
import lorvotec.logic.intf.types.MarginModify;
import lorvotec.logic.intf.types.MarginSide;
import lorvotec.logic.intf.types.ODDLParamKey;
import lorvotec.logic.intf.types.PageNumberAlign;
import lorvotec.logic.intf.types.PageNumberPlace;
import lorvotec.logic.intf.types.PageSetup;
import lorvotec.logic.intf.types.ParElem;
import lorvotec.logic.intf.types.ParSettingsModify;
import lorvotec.logic.intf.types.Pnt;
import lorvotec.logic.intf.types.SearchParams;
import lorvotec.logic.intf.types.SpecialHeadersPresence;
import lorvotec.logic.intf.types.StyleModify;
import lorvotec.logic.intf.types.ValueParamChangesDict;
import lorvotec.logic.intf.types.ViewportWindow;
import lorvotec.logic.types.ExecuteCmd;
import lorvotec.logic.types.LogicCmds;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.ERSchemaWithPKInfo;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.erschema.UserdefERSchema;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.reportschema.CondSelModifierInfo;
import lorvotec.reportschema.RptLinkDest;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.ChartElemPtr;
import lorvotec.reportschema.document.ChartStyleModify;
import lorvotec.reportschema.document.PageDim;
import lorvotec.reportschema.document.RSAnchorData;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSHTabPos;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSVAlign;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.UFDefKey;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFPotExprs;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ufn.intf.types.UFUserDefEnt;
import lorvotec.ufn.intf.types.UFUserDefEntArray;
import lorvotec.ufn.intf.types.UFUserDefKeysArray;
import lorvotec.ufn.intf.types.UFUserDefRel;
import lorvotec.ufn.intf.types.UFUserDefRelArray;

import ocean.common.Err;

/**
 * Owns one LogicDoc between construction and dispose. All interfaces from getMM read and replace
 * the same doc field, so edits made through one are seen by the others.
 */
public class LogicApplier {
	
	/**
	 * Font metrics service, passed to every command factory, invoker and LogicFunc built here.
	 */
	private final FontMS  					fontMS;
	private final GeomDocCache				cache;
	private final UserdefERSchema			schema;
	/**
	 * The only field that changes after construction. Each operation replaces it with the value
	 * returned by a setter on the previous document. dispose sets it to null.
	 */
	private LogicDoc 						doc;
	/**
	 * Used only when building a ReportLogicInvoker; command factories and LogicFunc do not receive
	 * it.
	 */
	private final boolean					hierarchySupport;
	
	/**
	 * Stores the starting document and the collaborators reused by every factory and invoker
	 * created later. Nothing is built or checked here.
	 */
	public LogicApplier(LogicDoc doc, FontMS fontMS, UserdefERSchema schema, boolean hierarchySupport, GeomDocCache cache) {
		this.fontMS             = fontMS;
		this.hierarchySupport   = hierarchySupport;
		this.cache              = cache;
		this.doc = doc;
		this.schema = schema;
	}
		
	/**
	 * Each call returns a new anonymous interface object. None of them keeps its own copy of the
	 * document, so all of them act on this applier's current doc.
	 */
	public LogicCmd.MMIntf 	getMM() {
		return createLogicMM();
	}
			
	/**
	 * Returns the current document and clears the field, ending this applier's use. Err.ensure
	 * runs after the field is cleared, so a second call reaches the check with null and fails
	 * there. Any later MM call then works on a null document.
	 */
	public LogicDoc	dispose() {
		LogicDoc doc = this.doc;
		this.doc = null;
		Err.ensure(doc != null);
		return doc;
	}
	
	
	/**
	 * Resolves the enhanced names from the document's current UFSchema on every call. Names added
	 * by setUFName or setUFNames therefore reach the next command that asks for them.
	 */
	private UFNames getUFNames() {
		return UFNHelpers.getEnhancedUFNames(doc.getUfs());
	}
	
	/**
	 * A new invoker is built for each execute. It pairs the ER schema with its entities that lack
	 * primary keys, and takes privileges, enhanced names and the hierarchy flag from the current
	 * document. Changes made by setPrivileges or the UF-name operations therefore apply to the
	 * next command.
	 */
	private ReportLogicInvoker createInvoker() {
		return ReportLogicInvoker.createReportLogicInvoker(
				fontMS, 
				ERSchemaWithPKInfo.create(schema.getEr(), schema.getEntsWithoutPK()),
				doc.getUfs().tryGetPrivileges(), 
				hierarchySupport, 
				cache, 
				UFNHelpers.getEnhancedUFNames(doc.getUfs()));
	}
	
	
	/**
	 * Every public operation here follows the same shape unless noted otherwise. A document whose
	 * state is none ignores the call. A logic state gets its commands built and executed. Any
	 * other state is rejected through Err.
	 */
	private LogicCmd.MMIntf createLogicMM() {
		return new LogicCmd.MMIntf() {

			// A fresh factory is built per operation because the enhanced UF names it receives
			// come from the current document.
			private LogicMMCmdsFactory createLogic() {
				return LogicMMCmdsFactory.createMM(fontMS, schema.getEr(), getUFNames(), cache);
			}
			
			// Runs a built ExecuteCmd against the logic state and stores the result. With no state
			// it does nothing, and any other state kind raises Err.err().
			private void execute(ExecuteCmd executeCmd) {
				if (getDls().isLogic()) {
					ELState 		 state  = getDls().asLogic();
					ReportLogicInvoker invoker = createInvoker();
					// The local command runs first. Its resulting state is the input for the
					// optional remote command, so swapping the two would apply the remote command
					// to stale state.
					state  = invoker.invoke(state, executeCmd.getLogicCmd());
					// Many callers pass null here, for example setClipboard and updateOperation,
					// and then only the local command list is applied.
					if (executeCmd.tryGetRemoteCmd() != null)
						state = invoker.invoke(state, executeCmd.tryGetRemoteCmd());
					// The invoker's output is wrapped again as a logic state and written into the
					// document, replacing the previous state.
					setDls(DocumentLogicState.createLogic(state));
				} else if (!getDls().isNone())
					throw Err.err();
			}
			
			// Lets the viewport recompute itself from the current logic state and then stores the
			// new viewport. This is needed after operations that move the caret or change content,
			// because page layout and scrolling depend on the logic state.
			private void updateViewport() throws Error {
				DocumentLogicState	dls = getDls();
				if (dls.isLogic()) {
					ViewportApplier viewportApplier = createViewportApplier();
					viewportApplier.getMM().update(dls.asLogic());
					// ViewportApplier.dispose hands back the updated viewport. The document keeps
					// the old one until this assignment.
					doc = doc.setViewport(viewportApplier.dispose());
					// This call may execute a further setViewportWindow command. The viewport must
					// already be stored, because updateLogicFromViewport reads it from doc.
					updateLogicFromViewport();
				}
				else if (!dls.isNone())
					throw Err.errM(dls);
			}

			
			// Typical command operation: the factory turns the current state plus arguments into
			// an ExecuteCmd, and execute applies it. For example, createTable(3, 2) asks the
			// factory for a 3-column, 2-row table at the current state.
			public void createTable(int columns, int rows) {
				// A document without logic state (before initState or after close) silently
				// ignores editing requests.
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {					
					LogicMMCmdsFactory logic = createLogic();
					execute(logic.createTable(getDls().asLogic(), columns, rows));

				} else {
					// Reached only when the state is neither none nor logic.
					throw Err.err();
				}
			}
			
			@Override
			public void createChart(ChartDesc chart) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					LogicMMCmdsFactory logic = createLogic();
					// Chart commands also receive the enhanced UF names, which the factory uses
					// together with the chart description.
					execute(logic.createChart(dls.asLogic(), getUFNames(), chart));
				} else {
					throw Err.err();
				}	
			}
			
			@Override
			public void editChart(ChartDesc chart) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					LogicMMCmdsFactory logic = createLogic();
					execute(logic.editChart(dls.asLogic(), getUFNames(), chart));
				} else {
					throw Err.err();
				}				
			
			}
			
			// This no-argument form delegates to the factory's processDelete, so it behaves the
			// same as processDelete below. The chart-element-pointer overload further down uses
			// deleteChartElem instead.
			public void deleteChartElem() {
				DocumentLogicState logicState = getDls();
				if (logicState.isNone())
					return;
				if (logicState.isLogic()) {
					execute(createLogic().processDelete(logicState.asLogic()));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void changeChartElemStyle(ChartStyleModify chartModify) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					LogicMMCmdsFactory logic = createLogic();
					execute(logic.changeChartElemStyle(dls.asLogic(), getUFNames(), chartModify));
				} else {
					throw Err.err();
				}			
			}

			@Override
			public void insertAnchor(RSAnchorData specElem) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {					
					LogicMMCmdsFactory logic = createLogic();
					execute(logic.insertAnchor(dls.asLogic(), specElem));
				} else {
					throw Err.err();
				}		
			}
			
			@Override
			public void editAnchor(RSAnchorData specElem) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {					
					LogicMMCmdsFactory logic = createLogic();
					execute(logic.editAnchor(dls.asLogic(), specElem));
				} else {
					throw Err.err();
				}				 
			}
			
			@Override
			public void insertRow() {			
				if (getDls().isNone())
					return;				
				if (getDls().isLogic()) {					
					execute(createLogic().insertRow(getDls().asLogic()));
				} else {
					throw Err.err();
				}

			}

			@Override
			public void insertCol() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().insertCol(getDls().asLogic()));
				} else {
					throw Err.err();
				}
				 
			}
			

			// Undo and redo are produced by the factory from the current state, like any other
			// command, and applied through the same execute path.
			@Override
			public void redo() {
				if (getDls().isNone())
					return;	
				if (getDls().isLogic()) {					
					execute(createLogic().redo(getDls().asLogic()));
				} else {
					throw Err.err();
				}

			}

			@Override
			public void undo() {
				if (getDls().isNone())
					return;	
				if (getDls().isLogic()) {					
					execute(createLogic().undo(getDls().asLogic()));
				} else {
					Err.err();
				}
			}

			@Override
			public void setDocMargin(MarginSide side, Length value) {
				if (getDls().isNone())
					return;	
				if (getDls().isLogic()) {					
					execute(createLogic().setDocMargin(getDls().asLogic(), side, value));
				} else {
					Err.err();
				}
			}
			

			@Override
			public void toggleBorder(BorderQualifier border) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {					
					execute(createLogic().toggleBorder(getDls().asLogic(), border));
				} else {
					throw Err.err();
				}
			}

			@Override
			public void changeBorderLine(BorderLineModify line) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().changeBorderLine(getDls().asLogic(), line));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void changeHTabSettings(HTabSettingsModify tabModify) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().changeHTabSettings(getDls().asLogic(), tabModify));
				} else {
					throw Err.err();
				}
			}

			@Override
			public void insertHTabPos(RSHTabPos tabPos) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().insertHTabPos(getDls().asLogic(), tabPos));
				} else {
					throw Err.err();
				}
			}

			// The tab stop to remove is identified by its position value in logical pixels rather
			// than by an index.
			@Override
			public void removeHTabPos(long logPxValue) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().removeHTabPos(getDls().asLogic(), logPxValue));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void changeMargins(MarginModify margin) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().changeMargins(getDls().asLogic(), margin));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void changeVAlign(RSVAlign align) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().changeVAlign(getDls().asLogic(), align));
				} else {
					throw Err.err();
				}
			}

			@Override
			public void changeHAlign(RSHAlign align) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().changeHAlign(getDls().asLogic(), align));
				} else {
					throw Err.err();
				}
			}

			@Override
			public void changeTextAlign(RSTextAlign align) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().changeTextAlign(getDls().asLogic(), align));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void changeParDirection(RSDirection dir) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().changeParDirection(dls.asLogic(), dir));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void toggleShowAllVariables() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().toggleShowAllVariables(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}

			@Override
			public void toggleShowTableLines() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().toggleShowTableLines(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}

			@Override
			public void toggleShowSpecialSigns() {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().toggleShowSpecialSigns(dls.asLogic()));
				} else {
					throw Err.err();
				}
			}
			
			// deleteSel is passed straight to the factory together with the state when a drag ends
			// outside the document.
			@Override
			public void mouseDroppedOutside(boolean deleteSel) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().mouseDroppedOutside(getDls().asLogic(), deleteSel));
				} else {
					throw Err.err();
				}
			}

			@Override
			public void mouseDraggedOutside() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().mouseDraggedOutside(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void externalDragCancel() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().externalDragCancel(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}
			
			// realExternal is forwarded unchanged to the factory along with the drop location and
			// clipboard.
			@Override
			public void externalDrag(Loc loc, RSClipboard clipboard,
					boolean realExternal) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().externalDrag(getDls().asLogic(), loc, clipboard, realExternal));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void modifyFont(StyleModify mod) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().modifyFont(getDls().asLogic(), mod));
				} else {
					throw Err.err();
				}
			}
	
			public void modifyBorder(BorderModify mod) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().modifyBorder(getDls().asLogic(), mod));
				} else {
					throw Err.err();
				}
			}
	
			@Override
			public void selectAll() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().selectAll(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}
	
			
			@Override
			public void processBackspace() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().processBackspace(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}
	
			@Override
			public void processParElem(ParElem elem){
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().processParElem(getDls().asLogic(), elem));
				} else {
					throw Err.err();
				}
			}
	
			@Override
			public void processCaretMove(CaretMove cm) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().processCaretMove(getDls().asLogic(), cm));
				} else {
					throw Err.err();
				}
			}
	
			@Override
			public void processDelete() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().processDelete(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void processKey(String key) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().processKey(getDls().asLogic(), key));
				} else {
					throw Err.err();
				}
			}
			
			// Mouse events can move the caret or selection, so the viewport is recomputed after
			// the command has been applied.
			@Override
			public void processMouse(ELMouseEvent evt) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().processMouse(getDls().asLogic(), evt));
					// This runs only after execute has stored the new state, so the viewport sees
					// the result of the mouse event.
					updateViewport();
				} else {
					throw Err.err();
				}
			}
			
			// Auto-scroll changes what should be visible, so the viewport is recomputed after the
			// command, as with mouse events.
			@Override
			public void setAutoScroll(AutoScroll autoScroll) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().setAutoScroll(dls.asLogic(), autoScroll));
					updateViewport();
				} else {
					throw Err.err();
				}
			}	
			

	        // Loads new tree data in three ordered steps. The data-update command runs first, then
	        // the pending query-argument names are cleared, then the viewport is recomputed
	        // against the new content.
	        public void setData(LimitedTreeData data) {
	            if (getDls().isNone())
	                return;
				if (getDls().isLogic()) {
					execute(createLogic().updateData(getDls().asLogic(), data));
					// Clearing happens after the data update, so the update command still sees the
					// argument names collected before it.
					resetArgsToUpdate();
					updateViewport();
				} else {
					throw Err.err();
				}
	        }
	        
	        @Override
	        public void toggleShowFormulas(){
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().toggleShowFormulas(getDls().asLogic()));
				} else {
					throw Err.err();
				}
	        }
	        
	        // exprIdOrNull may be null, in which case null goes to the factory. Expressions are
	        // resolved against the enhanced names of the current UFSchema.
	        @Override
	        public void changeExpression(String expr, String exprIdOrNull) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().changeExpression(getDls().asLogic(), UFNHelpers.getEnhancedUFNames(doc.getUfs()), expr, exprIdOrNull));
				} else {
					throw Err.err();
				}
	        }

	        @Override
	        public void changeExpressionId(String exprId) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().changeExpressionId(getDls().asLogic(), exprId));
				} else {
					throw Err.err();
				}
	        }
			
	        @Override
	        public void changeExpressionFormat(ExprFormat exprf) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().changeExpressionFormat(getDls().asLogic(), exprf));
				} else {
					throw Err.err();
				}
	        }
			
	        // Like processMouse, a view refresh is followed by a viewport recomputation.
	        @Override
	        public void updateView(){
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().updateView(getDls().asLogic()));
					updateViewport();
				} else {
					throw Err.err();
				}
	        }
						
			// Builds the conditional selection from the title, expression, style modifier and
			// grid-cells flag. Names are resolved against the enhanced UF names.
			@Override
			public void createCondSel(String title, String expr, RSStyleModifier smod, Boolean gridCells) {
				if (getDls().isNone())
					return;
				execute(createLogic().createCondSel(getDls().asLogic(), UFNHelpers.getEnhancedUFNames(doc.getUfs()), title, expr, smod, gridCells));
			}
			
			// Conditional-selection operations address an entry by an index plus a sub-index, both
			// forwarded unchanged to the factory.
			@Override
			public void selectCondSel(int index, int subIndex) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().selectCondSel(getDls().asLogic(), index, subIndex));
				} else {
					throw Err.err();
				}
			}

			@Override
			public void removeCondSel(int index, int subIndex) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().removeCondSel(getDls().asLogic(), index, subIndex));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void moveUpCondSel(int index, int subIndex) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().moveUpCondSel(getDls().asLogic(), index, subIndex));
				} else {
					throw Err.err();
				}
			}

			@Override
			public void moveDownCondSel(int index, int subIndex) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().moveDownCondSel(getDls().asLogic(), index, subIndex));
				} else {
					throw Err.err();
				}
			}			
					
			@Override
			public void changeCondSel(int index, int subIndex, CondSelModifierInfo mod) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().changeCondSel(getDls().asLogic(), UFNHelpers.getEnhancedUFNames(doc.getUfs()), index, subIndex, mod));
				} else {
					throw Err.err();
				}
			}
			
			// Passes the UFSchema's plain names, not the enhanced names most other
			// expression-related operations use.
			@Override
			public void createRptLink(String title, RptLinkDest linkDest) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().createRptLink(dls.asLogic(), doc.getUfs().getNames(), title, linkDest));
				} else {
					throw Err.err();
				}
			}
			
			// The target link is located by the selection index and content index taken from ptr.
			@Override
			public void modifyRptLing(ContentSelPos ptr, LinkModifier linkModifier) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().modifyRptLink(dls.asLogic(), doc.getUfs().getNames(), ptr.getSelIndex(), ptr.getContentIndex(), linkModifier));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void selectRptLink(int indexInContent, int indexContentsPath) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().selectRptLink(dls.asLogic(), indexInContent, indexContentsPath));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void removeRptLink(int indexInContent, int indexContentsPath) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().removeRptLink(dls.asLogic(), indexInContent, indexContentsPath));
				} else {
					throw Err.err();
				}				
			}
			
			@Override
			public void removeOddlParam(ODDLParamKey value) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().removeODDLParams(dls.asLogic(), value));
				} else {
					throw Err.err();
				}
			}
	        
			@Override
			public void setODDLParams(EntityParamChangesDict qparams,
					ValueParamChangesDict vparams) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().setODDLParams(getDls().asLogic(), qparams, vparams));
				} else {
					throw Err.err();
				}				
			}

			// Merges argument names into the state's set of query arguments pending update. It
			// writes the state directly and does not build or invoke any command.
			@Override
			public void addArgsToUpdate(ArgNamesDict argsToUpdate) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					if (!dls.isNone()) {
						if (!dls.isLogic())
							throw Err.errM(dls);
						ELState state = dls.asLogic();
						// The merged set replaces the old one on the state. The result is then
						// wrapped and stored through setDls, not execute.
						state = state.setQueryArgsToUpdate(
								addQueryArgsToUpdate(state.getQueryArgsToUpdate(), argsToUpdate));
						setDls(DocumentLogicState.createLogic(state));
					}
				} else {
					throw Err.err();
				}
			}
			
			// Mirror of addArgsToUpdate: drops the given names from the pending set, again without
			// going through the invoker.
			@Override
			public void removeArgsToUpdate(ArgNamesDict argsToUpdate) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					if (!dls.isNone()) {
						if (!dls.isLogic())
							throw Err.errM(dls);
						ELState state = dls.asLogic();
						state = state.setQueryArgsToUpdate(
								removeQueryArgsToUpdate(state.getQueryArgsToUpdate(), argsToUpdate));
						setDls(DocumentLogicState.createLogic(state));
					}
				} else {
					throw Err.err();
				}
			}
			
			// Also passes the enhanced UF names, placed after the direction flag in this factory
			// call.
			@Override
			public void defaultSort(boolean ascending) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().defaultSort(getDls().asLogic(), ascending, UFNHelpers.getEnhancedUFNames(doc.getUfs())));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void changeBaseRefOrderExpr(SortOrder order) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().changeBaseRefOrderExpr(getDls().asLogic(), UFNHelpers.getEnhancedUFNames(doc.getUfs()), order));
				} else {
					throw Err.err();
				}				
			}
			
			@Override
			public void changeBaseRefFilterExpr(FilterExpr filter) {		
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().changeBaseRefFilterExpr(getDls().asLogic(), UFNHelpers.getEnhancedUFNames(doc.getUfs()), filter));
				} else {
					throw Err.err();
				}
			}
						
			// Unlike the order and filter variants above, this factory call receives no UF names.
			public void changeBaseRefGroupByExpr(GroupByExpr gbExpr){		
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().changeBaseRefGroupByExpr(dls.asLogic(), gbExpr));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void insertImage(RSImage image) {				
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().insertImage(getDls().asLogic(), image));
				} else {
					throw Err.err();
				}
			}

			@Override
			public void changeGridToIter() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().changeGridToIter(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void changeIterToGrid() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().changeIterToGrid(getDls().asLogic()));
				} else {
					throw Err.err();
				}				
			}

			@Override
			public void showFooter() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().showFooter(getDls().asLogic()));
				} else {
					throw Err.err();
				}				
			}
	
			@Override
			public void showHeader() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().showHeader(getDls().asLogic()));
				} else {
					throw Err.err();
				}				
			}
			
			@Override
			public void showHideLastPageFooter() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().showHideLastPageFooter(getDls().asLogic()));
				} else {
					throw Err.err();
				}				
			}
			
			@Override
			public void showHideFirstPageHeader() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().showHideFirstPageHeader(getDls().asLogic()));
				} else {
					throw Err.err();
				}				
			}
			
			@Override
			public void removePageFooter() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().removePageFooter(getDls().asLogic()));
				} else {
					throw Err.err();
				}				
			}

			
			@Override
			public void removePageHeader() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().removePageHeader(getDls().asLogic()));
				} else {
					throw Err.err();
				}				
			}

			
			@Override
			public void removeFooter() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().removeFooter(getDls().asLogic()));
				} else {
					throw Err.err();
				}				
			}
			
			@Override
			public void removeHeader() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().removeHeader(getDls().asLogic()));
				} else {
					throw Err.err();
				}				
			}
			
			@Override
			public void showPageFooter() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().showPageFooter(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}

			@Override
			public void showPageHeader() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().showPageHeader(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}

			// Same rule as the other operations with the checks inverted: none is ignored, and
			// anything other than logic is rejected with the state in the error.
			@Override
			public void setGridHeadersFooters(HeaderFooterModify hf) {
				DocumentLogicState dls = getDls();
				if (!dls.isNone()) {
					if (!dls.isLogic())
						throw Err.errM(dls);
					execute(createLogic().setGridHeadersFooters(dls.asLogic(), hf));
				}
			}

			@Override
			public void addExpr(AdvExprKind kind) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().addExpr(getDls().asLogic(), kind));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void groupByEntity() {				
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().groupByEntity(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}

			@Override
			public void groupByExprs() {				
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().groupByExprs(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}


			@Override
			public void groupByMultipleItems(GroupByExpr gbExpr) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().groupByMultipleItems(dls.asLogic(), gbExpr));
				} else {
					throw Err.err();
				}			

			}

			@Override
			public void ungroup() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().ungroup(getDls().asLogic()));
				} else {
					throw Err.err();
				}	
			}

			@Override
			public void addGroupItemByExpr() {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().addGroupItemByExpr(dls.asLogic()));
				} else {
					throw Err.err();
				}
			}

			@Override
			public void addGroupItemByEntity() {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().addGroupItemByEntity(dls.asLogic()));
				} else {
					throw Err.err();
				}				
			}

			@Override
			public void removeGroupItem() {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().removeGroupItem(dls.asLogic()));
				} else {
					throw Err.err();
				}			
			}

			// Writes a name into the UFSchema through UFNFactory and stores it on the document. It
			// works even with no logic state, because only updateOperation checks the state.
			@Override
			public void setUFName(UFSchemaElem elem, UFName name,
					ExprFormat exprFormat, DefaultFields fields) {
				UFSchema ufs = UFNFactory.create().setUFName(doc.getUfs(), elem, name, exprFormat, fields);
				doc = doc.setUfs(ufs);
				// Lets the logic state react to the changed schema. With no logic state this step
				// does nothing.
				updateOperation();
			}

			public void removeUFName(UFSchemaElem elem) {
				UFSchema ufs = UFNHelpers.removeUFName(doc.getUfs(), elem);
				doc = doc.setUfs(ufs);
				updateOperation();
			}
			
			// The three expression operations replace the UFSchema but do not call
			// updateOperation. The logic state sees the change only when a later command builds a
			// factory or invoker from the new schema.
			@Override
			public void removeUFExpr(EntityAttrRef attr) {
				UFSchema ufs = UFNFactory.createUFExprs().removeUFExpr(doc.getUfs(), attr);
				doc = doc.setUfs(ufs);
			}

			@Override
			public void setUFExpr(UFExpr ufe) {
				UFSchema ufs = UFNFactory.createUFExprs().setUFExpr(doc.getUfs(), ufe);
				doc = doc.setUfs(ufs);
			}

			@Override
			public void addUFExprs(UFPotExprs exprs) {
				UFSchema ufs = UFNFactory.createUFExprs().addUFExprs(doc.getUfs(), exprs);
				doc = doc.setUfs(ufs);
			}

			// Adds a user-defined relation under a unique identifier derived from its name, then
			// triggers updateOperation.
			@Override
			public void addUserDefRel(UFUserDefRel userDefRel) {
				UFSchema ufs = doc.getUfs();
				UFUserDefRelArray userDefRels = ufs.getUserDefRels();
				// The identifier is derived from the relation's name, not from any identifier it
				// already carries. Any existing ident on the passed relation is overwritten.
				userDefRel = userDefRel.setIdent(getUniqueId(userDefRels, userDefRel.getName()));
				ufs = ufs.setUserDefRels(userDefRels.add(userDefRel));
				doc = doc.setUfs(ufs);
				updateOperation();
			}
			

			// Returns id unchanged when it is free. Otherwise it appends the first free counter
			// starting at 1. For example, with "Rel" and "Rel1" taken, it checks "Rel1", finds it
			// used, checks "Rel2", and returns "Rel2".
			private String getUniqueId(UFUserDefRelArray array, String id) {
				if (!existsIdent(id, array))
					return id;
				int n;
				// The empty loop body is intended: the condition both tests and advances n until a
				// free suffix is found.
				for (n=1; existsIdent(id + n, array); n++)
					;
				return id + n;
			}

			// Linear search comparing identifiers with equals, so the match is case-sensitive and
			// exact.
			private boolean existsIdent(String id, UFUserDefRelArray array) {				
				for (int i=0; i<array.size(); i++) {
					if (array.get(i).getIdent().equals(id))
						return true;	
				}
				return false;
			}

			// Removes the relation with the given identifier. An unknown identifier leaves the
			// array as it was, but updateOperation still runs.
			@Override
			public void removeUserDefRel(String ident) {
				UFSchema ufs = doc.getUfs();
				ufs = ufs.setUserDefRels(remove(ufs.getUserDefRels(), ident));
				doc = doc.setUfs(ufs);
				updateOperation();
			}
			

			// Removes only the first relation whose identifier matches, and returns the array
			// unchanged if none does.
			private  UFUserDefRelArray remove(UFUserDefRelArray userDefRels, String ident) {
				for (int i=0; i<userDefRels.size(); i++) {
					if (userDefRels.get(i).getIdent().equals(ident))
						return userDefRels.remove(i);
				}
				return userDefRels;
			}

			// Replaces the relation that has the same identifier as the argument. If there is no
			// match nothing is added, unlike putUserDefEnt.
			@Override
			public void setUserDefRel(UFUserDefRel userDefRel) {
				UFSchema ufs = doc.getUfs();
				ufs = ufs.setUserDefRels(change(ufs.getUserDefRels(), userDefRel.getIdent(), userDefRel));
				doc = doc.setUfs(ufs);
				updateOperation();
			}
			
			// Overwrites the first match in place. When nothing matches, the original array is
			// returned unchanged.
			private UFUserDefRelArray change(UFUserDefRelArray userDefRels,
					String ident, UFUserDefRel userDefRel) {
				for (int i=0; i<userDefRels.size(); i++) {
					if (userDefRels.get(i).getIdent().equals(ident))
						return userDefRels.put(i, userDefRel);
				}
				return userDefRels;
			}

			// Removal is delegated to UFNFactory by entity name, followed by updateOperation.
			@Override
			public void removeUserDefEnt(String value) {
				UFSchema ufs = doc.getUfs();
				ufs = UFNFactory.create().removeUserDefEnt(ufs, value);
				doc = doc.setUfs(ufs);
				updateOperation();
			}

			// Upsert by entity name, without updateOperation.
			@Override
			public void putUserDefEnt(UFUserDefEnt userDefEnt) {
				UFSchema ufs = doc.getUfs();
				ufs = ufs.setUserDefEnts(change(ufs.getUserDefEnts(), userDefEnt));
				doc = doc.setUfs(ufs);
			}

			// Upsert of key columns by entity name, without updateOperation.
			@Override
			public void putUserDefKeys(UFDefKey userDefKey) {
				UFSchema ufs = doc.getUfs();
				ufs = ufs.setUserDefKeys(change(ufs.getUserDefKeys(), userDefKey));
				doc = doc.setUfs(ufs);				
			}
			
			// The invoker reads privileges with tryGetPrivileges when it is built, so new
			// privileges take effect from the next executed command.
			@Override
			public void setPrivileges(SchemaPrivileges privileges) {
				UFSchema ufs = doc.getUfs();
				ufs = ufs.setPrivileges(privileges);
				doc = doc.setUfs(ufs);				
			}

			// Replaces the first entity with the same name. If none has it, the entity is
			// appended, so the array gains at most one entry per call.
			private UFUserDefEntArray change(UFUserDefEntArray userDefEnts,	UFUserDefEnt userDefEnt) {
				String name = userDefEnt.getName();
				for (int i=0; i<userDefEnts.size(); i++) {
					if (userDefEnts.get(i).getName().equals(name))
						return userDefEnts.put(i, userDefEnt);
				}
				return userDefEnts.add(userDefEnt);
			}

			// Entries are matched by entity name. When the new key has columns, the first match is
			// replaced in place and the method returns.
			private UFUserDefKeysArray change(UFUserDefKeysArray userDefKeys, UFDefKey userDefKey) {
				String name = userDefKey.getEntName();
				for (int i=0; i<userDefKeys.size(); i++) {
					if (userDefKeys.get(i).getEntName().equals(name)) {
						// A key with zero columns removes the matched entry instead of replacing
						// it, and the loop then continues.
						if (userDefKey.getCols().size() != 0)
							return userDefKeys.put(i, userDefKey);
						else 
							userDefKeys = userDefKeys.remove(i);
					}
				}
				// Reached when no entry matched, or when the new key had no columns. In both cases
				// the passed key is appended.
				return userDefKeys.add(userDefKey);
			}

			// Ends an external drag: the location, clipboard data, remapper array and both flags
			// go to the factory in one command.
			@Override
			public void externalDragStop(Loc loc, RSClipboard data,
					SelectedRemapperArray sarr, boolean realExternal,
					boolean forcePasteAtPlace) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().externalDragStop(getDls().asLogic(), loc, data, sarr, realExternal, forcePasteAtPlace));
				} else {
					throw Err.err();
				}
			}
			
			// Cutting needs the ER schema as well as the state, so the factory receives
			// schema.getEr().
			@Override
			public void cut() {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().cut(dls.asLogic(), schema.getEr()));
				} else {
					throw Err.err();
				}
			}
	
			@Override
			public void paste(ClipboardDataToPaste data, SelectedRemapperArray sarr) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().paste(getDls().asLogic(), data, sarr));
				} else {
					throw Err.err();
				}
			}
			
			// Builds the command directly instead of asking the factory: a one-element command
			// list wrapping the clipboard, with no remote command.
			public void setClipboard(RSClipboard clipboard) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					lorvotec.logic.types.LogicCmd cmd = lorvotec.logic.types.LogicCmd.createSetClipboard(clipboard);
					// The null second argument means execute applies only the local command list.
					execute(ExecuteCmd.create(LogicCmds.EMPTY.add(cmd), null));
				} else {
					throw Err.err();
				}				
			}
			
			// Starts a document's logic state from a report schema, data, UF schema and flags.
			// Unlike the other operations, it ignores the current state and always replaces it, so
			// it also reinitialises an already open document.
			@Override
			public void initState(ReportSchema rs, LimitedTreeData data, UFSchema ufn, boolean convert, ERSchema fileSchema, 
					SimpleDataDict sdd, VisualFlags vf) {							
				
				LogicFunc logicFunc = createLogicFunc();				
				// The state comes from LogicFunc rather than the invoker and is wrapped as a logic
				// state.
				setDls(changeLogic(logicFunc.initState(rs, data, ufn, convert, fileSchema, sdd, vf)));
			}
			
			// Drops the logic state to none, after which the command operations ignore their
			// calls. The viewport and UF schema stay on the document.
			@Override
			public void close() {
				if (getDls().isNone())
					return;
				setDls(DocumentLogicState.createNone());
			}

			// Also called internally by updateLogicFromViewport to push the viewport's window into
			// the logic state.
			@Override
			public void setViewportWindow(ViewportWindow value) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().setViewportWindow(getDls().asLogic(), value));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void resetState() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().resetState(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void expandOuter() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().expandOuter(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}

			@Override
			public void expandInner() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().expandInner(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}

			// Replaces the whole UFSchema, then lets an existing logic state refresh through
			// updateOperation.
			public void initUfs(UFSchema ufs) {
				doc = doc.setUfs(ufs);
				updateOperation();
			}
			
			@Override
			public void toggleEditHeaderFooter() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().toggleEditHeaderFooter(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void changeHeaderFooterStyle(HeaderFooterStyle style) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().changeHeaderFooterStyle(getDls().asLogic(), style));
				} else {
					throw Err.err();
				}
			}


			@Override
			public void changeSpecialHeaders(
					SpecialHeadersPresence headersPresence) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().changeSpecialHeaders(dls.asLogic(), headersPresence));
				} else {
					throw Err.err();
				}
				
			}

			@Override
			public void changePageSize(PageDim dim) {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().changePageSize(getDls().asLogic(), dim));
				} else {
					throw Err.err();
				}
			}
			
			@Override
			public void toogleBreakGridRows() {
				if (getDls().isNone())
					return;
				if (getDls().isLogic()) {
					execute(createLogic().toogleBreakGridRows(getDls().asLogic()));
				} else {
					throw Err.err();
				}
			}
			
			// Replaces only the names part of the UFSchema, then triggers updateOperation.
			@Override
			public void setUFNames(UFNames names) {
				UFSchema ufs = doc.getUfs().setNames(names);
				doc = doc.setUfs(ufs);
				updateOperation();
			}

			// Only the document's UFSchema changes. No command runs and the logic state is left as
			// is.
			@Override
			public void setServerOption(DatabaseServerOption server) {
				doc = doc.setUfs(doc.getUfs().setServer(server));
			}

			@Override
			public void changeParSettings(ParSettingsModify parModify) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().changeParSettings(dls.asLogic(), parModify));
				} else {
					throw Err.err();
				}
			}

			@Override
			public void find(SearchParams value) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().find(dls.asLogic(), value));
				} else {
					throw Err.err();
				}
			}

			// Viewport operations work whatever the logic state is. Each builds an applier over
			// the current viewport, applies one change, stores the result and then syncs the logic
			// state.
			@Override
			public void viewportCmd(ViewportCmd cmd) {
				ViewportApplier viewportApplier = createViewportApplier();
				ViewportCmd.MMConv.asSimple(viewportApplier.getMM()).invoke(cmd);
				doc = doc.setViewport(viewportApplier.dispose());
				updateLogicFromViewport();
			}

			// diff is a relative page step passed to the viewport, for example -1 for the previous
			// page.
			@Override
			public void incPageNo(int diff) {
				ViewportApplier viewportApplier = createViewportApplier();
				viewportApplier.getMM().incPageNo(diff);
				doc = doc.setViewport(viewportApplier.dispose());
				updateLogicFromViewport();
			}

			// Sets an absolute page number on the viewport through setUserPage.
			@Override
			public void setPageNo(int page) {
				ViewportApplier viewportApplier = createViewportApplier();
				viewportApplier.getMM().setUserPage(page);
				doc = doc.setViewport(viewportApplier.dispose());
				updateLogicFromViewport();
			}

			@Override
			public void setZoom(Zoom zoom) {
				ViewportApplier viewportApplier = createViewportApplier();
				viewportApplier.getMM().setZoom(zoom);
				doc = doc.setViewport(viewportApplier.dispose());
				updateLogicFromViewport();
			}

			@Override
			public void setViewSize(int width, int height) {
				ViewportApplier viewportApplier = createViewportApplier();
				viewportApplier.getMM().setViewSize(width, height);
				doc = doc.setViewport(viewportApplier.dispose());
				updateLogicFromViewport();
			}

			@Override
			public void scrollLogY(long y) {
				ViewportApplier viewportApplier = createViewportApplier();
				viewportApplier.getMM().setLogY(y);
				doc = doc.setViewport(viewportApplier.dispose());
				updateLogicFromViewport();
			}
			
			// Carries viewport decisions back into the logic state. A hidden viewport does
			// nothing. A shown one sends a new window only when it asks for it, and any other
			// viewport kind raises an error carrying the value.
			private void updateLogicFromViewport() {
				ViewportDoc vpd = doc.getViewport();
				if (vpd.isHidden())
					return;
				else if (vpd.isShown()) {
					Viewport vp = vpd.asShown();
					// The flag gates the follow-up command, so viewport changes that do not affect
					// the window cause no extra execution.
					if (vp.getUpdateViewportWindow()) {
						ViewportWindow vw = ViewportWindow.create(
								vp.getVisiblePages(), 
								vp.getFirstPageNo(), 
								vp.getGoToCaret());
						// Goes through the public operation, so with no logic state the window is
						// not sent.
						setViewportWindow(vw);
					}							
				} else
					throw Err.errM(vpd);
			}

			@Override
			public void changeTableGridMargin(RSMargin margin) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().changeTableGridMargin(dls.asLogic(), margin));
				} else {
					throw Err.err();
				}				
			}

			@Override
			public void changePageSetup(PageSetup value) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().changePageSetup(dls.asLogic(), value));
				} else {
					throw Err.err();
				}				
			}

			// Like setClipboard, this wraps a single command made directly from the dictionary and
			// executes it without a remote command.
			@Override
			public void changeSimpleDataDict(SimpleDataDict sdd) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(ExecuteCmd.create(LogicCmds.EMPTY.add(lorvotec.logic.types.LogicCmd.createSetSimpleDict(sdd)), null));
				} else {
					throw Err.err();
				}								
			}

			@Override
			public void changeChartIntoGrid() {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().changeChartIntoGrid(dls.asLogic()));
				} else {
					throw Err.err();
				}								
			}

			@Override
			public void changeGridIntoChart(ChartDesc desc) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().changeGridIntoChart(dls.asLogic(), getUFNames(), desc));
				} else {
					throw Err.err();
				}								
			}

			// Shared by the UF-schema operations. It applies a single update-operation command so
			// the logic state picks up schema changes, and does nothing when there is no logic
			// state.
			private void updateOperation() {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(ExecuteCmd.create(LogicCmds.EMPTY.add(lorvotec.logic.types.LogicCmd.createUpdateOperation()), null));
				} else {
					throw Err.err();
				}								
			}
			
			// The factory call here takes no state argument, unlike the other drag operations.
			@Override
			public void mouseDraggedCancel() {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					execute(createLogic().mouseDraggedCancel());
				} else {
					throw Err.err();
				}								
			}
			
			@Override
			public void addExpression(String expr, String id) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {				
					execute(createLogic().addExpression(dls.asLogic(), UFNHelpers.getEnhancedUFNames(doc.getUfs()), expr, id));
				} else {
					throw Err.err();
				}								
			}
			
			@Override
			public void doInsertPageNumberProc(PageNumberPlace headerOrFooter, PageNumberAlign pageAlign, FirstLastInsertPgNr firstLastPgNr) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {				
					execute(createLogic().doInsertPageNumberProc(dls.asLogic(), headerOrFooter, pageAlign, firstLastPgNr));
				} else {
					throw Err.err();
				}								
			}
			
			@Override
			public void setImageScale(ImageScale value) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {				
					execute(createLogic().setImageScale(dls.asLogic(), value));
				} else {
					throw Err.err();
				}													
			}
			
			@Override
			public void contextMenuClosed(Pnt value) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {				
					execute(createLogic().contextMenuClosed(dls.asLogic(), value));
				} else {
					throw Err.err();
				}													
			}
			

			@Override
			public void deleteChartElem(ChartElemPtr chartElemPtr) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {
					LogicMMCmdsFactory logic = createLogic();
					execute(logic.deleteChartElem(dls.asLogic(), getUFNames(), chartElemPtr));
				} else {
					throw Err.err();
				}
			}			


			// Two ordered steps. The zoom from the flags is converted and applied to the viewport
			// even without a logic state. Then, if logic state exists, the flags go to the logic.
			@Override
			public void setVisualFlags(VisualFlags value) {
				ViewportApplier viewportApplier = createViewportApplier();
				viewportApplier.getMM().setZoom(ConfigHelper.convertToLogApp(value.getZoom()));
				doc = doc.setViewport(viewportApplier.dispose());
				updateLogicFromViewport();
				
				// Read after the viewport step, because updateLogicFromViewport may already have
				// executed a setViewportWindow command that changed the state.
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {				
					execute(createLogic().setVisualFlags(dls.asLogic(), value));
				} else {
					throw Err.err();
				}													
			}		
			
			
			// The date text is the first factory argument, ahead of the state, with the enhanced
			// UF names last.
			@Override
			public void insertConstDate(String date) {
				DocumentLogicState dls = getDls();
				if (dls.isNone())
					return;
				if (dls.isLogic()) {				
					execute(createLogic().insertConstDate(date, dls.asLogic(), UFNHelpers.getEnhancedUFNames(doc.getUfs())));
				} else {
					throw Err.err();
				}													
			}
			
		};
	}
		
	/**
	 * Empties the set of query arguments pending update. setData calls it after a data load, and
	 * it writes the state directly without the invoker.
	 */
	private void resetArgsToUpdate() {
		DocumentLogicState dls = getDls();
		if (dls.isNone())
			return;
		if (dls.isLogic()) {
			if (!dls.isNone()) {
				if (!dls.isLogic())
					throw Err.errM(dls);
				ELState state = dls.asLogic();
				state = state.setQueryArgsToUpdate(
						ArgNamesDict.EMPTY);
				setDls(DocumentLogicState.createLogic(state));
			}
		} else {
			throw Err.err();
		}		
	}


	/**
	 * Puts each argument name from argsToAdd into args, checking each with Err.errN first. A name
	 * already present goes through put again; what that does depends on ArgNamesDict.
	 */
	private ArgNamesDict addQueryArgsToUpdate(ArgNamesDict args, ArgNamesDict argsToAdd) {
		ArgNamesDict result = args;
		ArgName[] argsArr = argsToAdd.getAll();
		for (int i=0; i<argsArr.length; i++) {
			ArgName arg = argsArr[i];
			Err.errN(arg);
			result = result.put(arg);
		}
		return result;
	}
	

	/**
	 * Removes entries by each argument's name. Names not present are passed to remove in the same
	 * way, and the result depends on ArgNamesDict.
	 */
	private ArgNamesDict removeQueryArgsToUpdate(ArgNamesDict args, ArgNamesDict argsToRemove) {
		ArgNamesDict result = args;
		ArgName[] argsArr = argsToRemove.getAll();
		for (int i=0; i<argsArr.length; i++) {
			ArgName arg = argsArr[i];
			Err.errN(arg);
			result = result.remove(arg.getName());
		}
		return result;
	}
	
	/**
	 * Builds the function object used only by initState. It receives the full user-defined schema
	 * rather than just its ER part.
	 */
	private LogicFunc createLogicFunc() {
		return InternalLogicFactory.createFunc(fontMS, schema, cache);
	}

	
	/**
	 * Wraps a freshly initialised ELState as a logic document state.
	 */
	private static DocumentLogicState	changeLogic(ELState els) {
		return DocumentLogicState.createLogic(els);
	}
	
	/**
	 * Reads the state from the current doc, so it reflects every earlier replacement of the field.
	 */
	private DocumentLogicState				getDls() {
		return doc.getDocumentLogicState();
	}
	
	/**
	 * Stores the state by replacing the whole document value.
	 */
	private void setDls(DocumentLogicState dls) {
		doc = doc.setDocumentLogicState(dls);
	}
	
	/**
	 * Each applier starts from the document's current viewport. Its result has to be written back
	 * with doc.setViewport, or the change is lost.
	 */
	private ViewportApplier  createViewportApplier() {  	
		return new ViewportApplier(doc.getViewport());
	}
	

}
