/*
 * Shortcut accessors into a document's stored ODDL value and server state, plus conversions of
 * option and result variants to null or boolean. Each conversion throws on a variant it does not
 * list.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.logic.intf.appliers.DatabaseServerResult;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.Logic;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.appliers.ODDLState;
import lorvotec.logic.intf.appliers.ODDLValue;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.types.UFExprs;

import ocean.common.Err;

public class ODDLHelper {

	/**
	 * Delegates to a new UFN factory object, which adds the user function expressions to the ER
	 * schema, and returns the schema it produces.
	 */
	public static ERSchema includeUFExprs(ERSchema er, UFExprs ufExprs) {
		return UFNFactory.createUFExprs().addUFExprs(er, ufExprs);
	}

	/**
	 * Returns the logic for the logic variant and null for none; any other variant throws.
	 */
	public static Logic tryGetLogic(LogicOption logicOption) {
		if (logicOption.isLogic())
			return logicOption.asLogic();
		if (logicOption.isNone())
			return null;
		throw Err.err();
	}

	/**
	 * Follows the document's store to the stored ODDL value's schema; these getters need every
	 * step of the chain to be non-null.
	 */
	public static Mapping getMapping(DocumentOption documentOption) {
		return documentOption.getStore().getOddlValue().getSchema().getSchema().getMapping();
	}

	public static ERSchema getERSchema(DocumentOption documentOption) {
		return documentOption.getStore().getOddlValue().getSchema().getSchema().getEr();
	}
	
	public static ERSchema getERSchema(ODDLValue oddlValue) {
		return oddlValue.getSchema().getSchema().getEr();
	}


	public static ODDLValue getODDLValue(DocumentOption documentOption) {
		return documentOption.getStore().getOddlValue();
	}

	public static ODDLState getODDLState(DocumentOption documentOption) {
		return documentOption.getStore().getServerState().getOddlState();
	}
	
	public static boolean getHierarchySupport(DocumentOption documentOption) {
		return documentOption.getStore().getServerState().getHierarchySupport();
	}

	/**
	 * Cancel gives true, and same or other server gives false; any other result throws.
	 */
	public static boolean isCancel(DatabaseServerResult result) {
		if (result.isCancel())
			return true;
		if (result.isSame() || result.isOther())
			return false;
		throw Err.errM(result);
	}

	/**
	 * Only the none server gives true; the six listed server kinds give false, and any other kind
	 * throws.
	 */
	public static boolean isNoneServer(Server server) {
		if (server.isSql() || server.isOracle() ||
				server.isXml() || server.isExternalOracle() ||
				server.isExternalXml() || server.isExternalResultSets())
			return false;
		if (server.isNone())
			return true;
		throw Err.errM(server);
	}
}
