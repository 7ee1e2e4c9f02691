/*
 * Lets the user choose the fields of an entity through SelectEntityFieldsDialog and, when the save
 * flag is set or forced, stores the choice as that entity's default fields in the UF names through
 * logicMM. getSelectEntityFiledsDialog exposes this as a SelectEntityFieldDialog. The schema,
 * index and hierarchy support come from the document model; the UF names and privileges come from
 * the logic model, read again on every call.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.ODDLIndex;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.reportschema.clipboard.SelectedAttrOrExpr;
import lorvotec.reportschema.clipboard.SelectedEntityField;
import lorvotec.reportschema.clipboard.SelectedEntityFieldArray;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.AttrOrExpr;
import lorvotec.ufn.intf.types.DefaultField;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.ExprWithName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.dialogs.SelectEntityFieldDialog;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.Model;

public class GridFieldsMgr {
	
	private final ParentComp parentComp;
	private final CompsFactory cFactory;
	private final Model logicM;
	private final LogicCmd.MMIntf logicMM;
	private final Model docM;
	private final Dictionary dictionary;
	
	public GridFieldsMgr(ParentComp pc, CompsFactory cFactory, Model logicM, Model docM, 
			LogicCmd.MMIntf logicMM, Dictionary dictionary) {
		this.parentComp = pc; 
		this.cFactory = cFactory; 
		this.logicM = logicM; 
		this.docM = docM; 
		this.logicMM = logicMM; 
		this.dictionary = dictionary; 
	}
	
	public SelectEntityFieldDialog getSelectEntityFiledsDialog() {
		return new SelectEntityFieldDialog() {
			public SelectedEntityFieldArray tryGetSelectEntityFieldsDialog(String entityName, boolean save, boolean special, boolean cropToUFN, boolean favourites) {
				return trySelectEntityFileds(entityName, save, special, cropToUFN, favourites);
			}
		};
	}
	/**
	 * Save is forced in two cases: when the entity already has a default-fields entry that is
	 * empty, or when the name has a UF name either as an entity or as a function. A missing entry
	 * (null) does not force it. A cancelled dialog (null) returns null before anything is stored,
	 * whatever the flag.
	 */
	private SelectedEntityFieldArray trySelectEntityFileds(String entityName, boolean save, boolean special,
			boolean cropToUFN, boolean favourites) {
		SelectedEntityFieldArray sefa = SelectedEntityFieldArray.EMPTY;
		UFNames ufn = getUFNames();
		SchemaPrivileges privileges = tryGetPrivileges();
		// Privileges may be null and are passed on unchanged; the enhanced UF names and cropToUFN
		// go to the dialog with the other options.
		sefa = SelectEntityFieldsDialog.tryShow(parentComp, cFactory, EntityRef.create(entityName), getERSchema(), ufn, getODDLIndex(), special, dictionary, privileges, getHierarchySupport(), cropToUFN, favourites);
		DefaultFields dfeOrNull = tryGetDefaultFields(ufn, entityName);
		if (dfeOrNull != null && dfeOrNull.size() == 0)
			save = true;
		if (entityHasUFName(ufn, entityName) || funHasUFName(ufn, entityName)) {
			save = true;
		}

		if (sefa == null) 
			return null;
		
		if (save) {
			DefaultFields df = getDefaultFields(sefa);
			// Replaces the entity's default fields in the enhanced UF names and sends the
			// resulting UFNames to logicMM.
			logicMM.setUFNames(UFNFactory.create().setEntityUFFields(ufn, EntityRef.create(entityName), df));
		}
		
		return  sefa;
	}
	
	/**
	 * Looks up the same name as a FunctionRef, so a function whose name matches the entity also
	 * forces saving.
	 */
	private boolean funHasUFName(UFNames ufn, String entityName) {
		return UFNFactory.create().tryGetFunUFName(ufn, FunctionRef.create(entityName)) != null;
	}
	
	private boolean entityHasUFName(UFNames ufn, String entityName) {
		return UFNFactory.create().tryGetEntityUFName(ufn, EntityRef.create(entityName)) != null;
	}
	
	
	private DefaultFields tryGetDefaultFields(UFNames ufn, String entName) {
		return UFNFactory.create().tryGetEntityUFFields(ufn, EntityRef.create(entName));
	}
	
	
	/**
	 * Converts each selection, in order, into a DefaultField with its link path. Attributes stay
	 * attributes, expressions are wrapped together with the selection's name, and any other kind
	 * throws through Err.errM.
	 */
	private DefaultFields getDefaultFields(SelectedEntityFieldArray sefa) {
		DefaultFields df = DefaultFields.EMPTY;
		for (int i = 0; i < sefa.size(); i++) {
			SelectedEntityField sef = sefa.get(i);
			SelectedAttrOrExpr ae = sef.getAttrOrExpr();
			AttrOrExpr expr;
			if (ae.isAttr())
				expr = AttrOrExpr.createAttr(ae.asAttr());
			else if (ae.isExpr()) 
				expr = AttrOrExpr.createExpr(ExprWithName.create(ae.asExpr(), sef.getName()));
			else
				throw Err.errM(ae);
			df = df.add(DefaultField.create(expr, sef.getLinkPath()));
		}
		return df;
	}
	
	
	
	

	/**
	 * Same enhancement of the logic's UFs as in FunctionArgsMgr, so both dialogs see the same
	 * names.
	 */
	private UFNames getUFNames() {
		return UFNHelpers.getEnhancedUFNames(((ExtLogic)logicM.get()).getUfs());
	}
	
	private SchemaPrivileges tryGetPrivileges() {
		return ((ExtLogic)logicM.get()).getUfs().tryGetPrivileges();
	}
	
	

	private ERSchema getERSchema() {
		DocumentOption docOpt = (DocumentOption)docM.get();
		return ODDLHelper.getERSchema(docOpt);
	}
	
	private ODDLIndex getODDLIndex() {
		DocumentOption doco = (DocumentOption)docM.get();
		return ODDLHelper.getODDLValue(doco).getIndex();
	}
	
	/**
	 * Read from the server state of the document's store each time the dialog opens.
	 */
	private boolean getHierarchySupport() {
		DocumentOption doc = (DocumentOption)docM.get();
		return doc.getStore().getServerState().getHierarchySupport();
	}

}
