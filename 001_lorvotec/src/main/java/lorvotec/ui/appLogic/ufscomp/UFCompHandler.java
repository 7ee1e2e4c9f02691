/*
 * Declares, with no implementation, the operations callers can invoke on the UF schema component:
 * editing, naming and removing UF elements, managing per-entity UF expressions, user-defined
 * relations, ODDL parameters and user queries, pasting from a report-schema clipboard, and opening
 * function property and primary-key dialogs.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.logic.intf.types.ODDLParamKey;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.ufn.intf.types.UFName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ui.appLogic.ufscomp.types.UFNameableElems;

public interface UFCompHandler {

	void transferFocus();
	void saveUFN();

	void removeUFElem(UFSchemaElem elem);

	/**
	 * The cut flag travels with the clipboard; what it changes is left to implementations.
	 */
	void paste(RSClipboard cBoard, boolean cut);

	void editUFName(UFSchemaElem elem);
	void setUFName(UFNames ufns, UFSchemaElem elem, UFName ufName);

	void promptForUFFormat(UFSchemaElem elem);

	void addUFExpr(EntityRef eref);
	void editUFExpr(EntityAttrRef eaf);
	void removeUFExpr(EntityAttrRef eaf);

	void promptForEntityUFFields(EntityRef eref);

	void addUserDefRel(EntityRef eref);
	/**
	 * Relations are added for an entity but edited and removed by name alone, with no entity
	 * reference.
	 */
	void removeUserDefRel(String relName);
	void editUserDefRel(String relName);

	void addOddlParam(EntityRef eref);
	void editOddlParam(ODDLParamKey pkey);
	void removeOddlParam(ODDLParamKey pkey);

	/**
	 * Primary keys arrive as a single String rather than a collection.
	 */
	void setPrimaryKeys(String pkeys);

	void editUserQuery(EntityRef eref);
	void removeUserQuery(EntityRef eref);
	
	void showFuntionProperties(FunctionRef fnRef, Function fn);
	void showPrimaryKeyDialog(FunctionRef fnRef, Function fn);
	void autoAddUFNames(UFNameableElems elems);
}
