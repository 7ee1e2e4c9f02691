/*
 * Builds ODDL schema descriptions and procedure result types from live database metadata, for
 * generic SQL drivers and for Oracle. Each public entry point logs a query message, reads raw
 * information-schema data through a retriever, then converts it with the matching preparer; full
 * schemas are also run through the validator before being returned. Every public method catches
 * any Throwable, reports it with Err.info and returns null, so callers must treat null as a
 * failure to retrieve.
 */
package lorvotec.odl_sql.metadata;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.types.InfoMsgType;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.SPResultCol;
import lorvotec.odl.intf.types.erschema.SPResultColArray;
import lorvotec.odl.intf.types.erschema.SPResultDef;
import lorvotec.odl.intf.types.erschema.SQLFunction;
import lorvotec.odl.intf.types.misc.QueryMetaRes;
import lorvotec.odl_sql.metadata.impl.MetadataRetriever;
import lorvotec.odl_sql.metadata.impl.ODDLPreparer;
import lorvotec.odl_sql.metadata.oracle.OracleMetadataRetriever;
import lorvotec.odl_sql.metadata.oracle.OracleODDLPreparer;
import lorvotec.odl_sql.metadata.types.ISColumn;
import lorvotec.odl_sql.metadata.types.ISColumns;
import lorvotec.odl_sql.metadata.types.InformationSchema;
import lorvotec.odl_sql.sql.connection.OracleDriverIntf;
import lorvotec.odl_sql.sql.connection.SQLDriver;
import lorvotec.odl_sql.sql.types.SqlProc;

import ocean.common.Err;

public class ODDLRetriever {

	public static ODDLSchema tryRetrieveODDL(SQLDriver sqlDriver) {
		logQuery("Retrieving ODDL");
		try {
			InformationSchema infoSch = MetadataRetriever.tryRetrieveMetadata(sqlDriver);
			if (infoSch == null)
				return null;
			ODDLSchema oddl = ODDLPreparer.prepareODDL(infoSch);
			// Validation runs only after preparation; anything it throws is caught below, so the
			// caller gets null instead of the schema.
			ODLFactory.createValidator().validateOddl(oddl);
			return oddl;
		} catch (Throwable t) {
			Err.info(t);
			return null;
		}
	}

	public static ODDLSchema tryRetrieveODDLFromOracle(OracleDriverIntf driver) {
		logQuery("Retrieving ODDL from Oracle");
		try {
			InformationSchema infoSch = OracleMetadataRetriever.tryRetrieveMetadata(driver);
			if (infoSch == null)
				return null;
			ODDLSchema oddl = OracleODDLPreparer.prepareODDL(infoSch);
			ODLFactory.createValidator().validateOddl(oddl);
			return oddl;
		} catch (Throwable t) {
			Err.info(t);
			return null;
		}
	}

	public static SPResultDef tryRetrieveProcReturnType(ODDLSchema schema, SQLDriver sqlDriver, SqlProc proc) {
		logQuery("Retrieving proc \"" + proc.getProcname() + "\" return type");
		try {
			// Procedure metadata is looked up by the SQL-side name from the schema mapping, not by
			// the ODDL name the caller holds.
			String procSqlName = tryGetSqlName(schema, proc.getProcname());
			if (procSqlName == null)
				return null;
			ISColumns retColumns = MetadataRetriever.tryRetrieveProcMetadata(sqlDriver,
					proc.setProcname(procSqlName));
			if (retColumns == null)
				return null;
			return tryCreateProcReturnType(retColumns);
		} catch (Throwable t) {
			Err.info(t);
			return null;
		}
	}

	public static QueryMetaRes tryRetrieveQueryMetadata(ODDLSchema schema, SQLDriver sqlDriver, String query) {
		logQuery("Retrieving query \"" + query + "\" return type");
		try {
			return MetadataRetriever.tryRetrieveQueryMetadata(sqlDriver, query);
		} catch (Throwable t) {
			Err.info(t);
			return null;
		}
	}

	/**
	 * All or nothing: if any column has no usable type, the whole result is null. For example,
	 * with three columns where the second cannot be typed, the loop stops there and returns null.
	 * Zero columns give a definition built from the empty array.
	 */
	private static SPResultDef tryCreateProcReturnType(ISColumns retColumns) {
		SPResultColArray ret = SPResultColArray.EMPTY;
		for (int i = 0, size = retColumns.size(); i < size; i++) {
			ISColumn column = retColumns.get(i);
			FieldAttrType type = ODDLPreparer.tryMkType(column);
			if (type == null)
				return null;
			// add returns the array to keep, so the result is reassigned each time.
			ret = ret.add(SPResultCol.create(column.getName(), type, false));
		}
		return SPResultDef.create(ret);
	}

	/**
	 * Returns null when the SQL mapping has no function by this name. XML and other mapping kinds
	 * throw here, and tryRetrieveProcReturnType turns that into null.
	 */
	private static String tryGetSqlName(ODDLSchema schema, String procName) {
		Mapping mapping = schema.getMapping();
		if (mapping.isSql()) {
			SQLFunction func = mapping.asSql().getFunctions().tryGet(procName);
			if (func == null)
				return null;
			return func.getName();
		} else if (mapping.isXml()) {
			throw Err.err(); // XML mappings are not supported here
		} else
			throw Err.errM(mapping);
	}

	/**
	 * Every retrieval is logged as a query-type info message before any database work starts.
	 */
	private static void logQuery(String message) {
		LorvotecLogFact.getInstance().log(InfoMsgType.createQuery(), message);
	}

}
