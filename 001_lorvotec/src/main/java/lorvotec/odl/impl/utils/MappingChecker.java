/*
 * Re-examines SQL entity mappings that are defined by a user query instead of a table name, and
 * returns a schema carrying the updated entity definitions and mappings. The static check builds a
 * one-off instance; the instance check copies the SQL entity mappings and the ER entity
 * definitions into fields; checkUserQueries rewrites those fields entry by entry; and the schema
 * is then rebuilt from them. With validate false, query entities are only marked not-checked.
 * Otherwise the data source's column metadata decides: a matching attribute mapping becomes ok,
 * missing metadata becomes wrong, and differing columns regenerate the entity and its mapping as
 * not-checked.
 */
package lorvotec.odl.impl.utils;

import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrSQLMapping;
import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumn;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelsSQLMapping;
import lorvotec.odl.intf.types.erschema.SPResultCol;
import lorvotec.odl.intf.types.erschema.SPResultColArray;
import lorvotec.odl.intf.types.erschema.SQLEntityStatus;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.erschema.SQLTableDef;
import lorvotec.odl.intf.types.misc.QueryMetaRes;

import ocean.common.Err;

public class MappingChecker {

	private final ODDLDataSource dataSource;
	private final ODDLSchema oddlSchema;
	
	/**
	 * Working copies: every put returns a new value that is assigned back, so these fields hold
	 * the latest state and are read again when the schema is rebuilt.
	 */
	private EntityDefs entDefs;
	private SQLMapping sqlMap;
	private EntitiesSQLMapping entMaps;

	public static ODDLSchema check(ODDLDataSource dataSource, ODDLSchema oddlSchema,
			boolean validate) {
		return new MappingChecker(dataSource, oddlSchema).check(validate);
	}

	private MappingChecker(ODDLDataSource dataSource, ODDLSchema oddlSchema) {
		this.dataSource = dataSource;
		this.oddlSchema = oddlSchema;

		// The EMPTY defaults are only replaced on the SQL branch; XML mappings return the schema
		// unchanged.
		this.entDefs = EntityDefs.EMPTY;
		this.sqlMap = SQLMapping.create(EntitiesSQLMapping.EMPTY, RelsSQLMapping.EMPTY, FunctionMapping.EMPTY);
		this.entMaps = EntitiesSQLMapping.EMPTY;
	}

	private ODDLSchema check(boolean validate) {
		Mapping mapping = oddlSchema.getMapping();

		if (mapping.isSql()) {
			this.sqlMap = mapping.asSql();
			this.entMaps = this.sqlMap.getEntities();

			this.entDefs = oddlSchema.getEr().getEntities();

			checkUserQueries(validate);

			// The updates went into entMaps rather than sqlMap, so the SQL mapping must be rebuilt
			// with entMaps here or the new statuses would be lost.
			return oddlSchema.setEr(oddlSchema.getEr().setEntities(entDefs))
					.setMapping(Mapping.createSql(this.sqlMap.setEntities(this.entMaps)));
		} else if (mapping.isXml()) {
			return oddlSchema;
		} else {
			throw Err.errM(mapping);
		}
	}

	private void checkUserQueries(boolean validate) {
		// The array is taken once before the loop, so puts into entMaps during iteration do not
		// change which entries are visited.
		EntitiesSQLMapping.Entry[] entries = entMaps.getAll();

		for (int i = 0; i < entries.length; i++) {
			EntitiesSQLMapping.Entry entry = entries[i];
			Err.errN(entry);
			
			EntitySQLMapping esm = entry.value;

			// Table-name entries give null and are left untouched.
			String query = tryGetUserQuery(esm.getSqlTable());

			if (query != null) {
				if (validate == false) {
					this.entMaps = this.entMaps.put(entry.key, esm.setStatus(SQLEntityStatus.createNotChecked()));
				} else {
					SPResultColArray cols = tryRetrieveQueryMetadata(query);

					this.updateEntitySQLMapping(entry.key, esm, cols);
				}
			}
		}
	}

	/**
	 * A null column array covers every failure in tryRetrieveQueryMetadata, so untested queries,
	 * connection or SQL errors and query errors all end as wrong.
	 */
	private void updateEntitySQLMapping(String key, EntitySQLMapping esm, SPResultColArray colsOrNull) {
		if (colsOrNull == null) {
			this.entMaps = this.entMaps.put(key, esm.setStatus(SQLEntityStatus.createWrong()));
		} else {
			SPResultColArray cols = colsOrNull;

			AttrsSQLMapping attrs = getAttrsSQLMapping(cols);

			// Positions are part of each attribute mapping, so the same columns in a different
			// order count as a mismatch and trigger regeneration.
			if (attrs.eq(esm.getAttrs())) {
				this.entMaps = this.entMaps.put(key, esm.setStatus(SQLEntityStatus.createOk()));
			} else {
				RecAttrType attrType = getRecAttrType(cols);
				Entity entityDef = Entity.create(attrType, false);

				this.entDefs = this.entDefs.put(key, entityDef);
				this.entMaps = this.entMaps.put(key, EntitySQLMapping.create(esm.getSqlTable(), getAttrsSQLMapping(cols),
						getPKColumns(cols), true, SQLEntityStatus.createNotChecked()));
			}
		}
	}

	private String tryGetUserQuery(SQLTableDef def) {
		if (def.isSqlTableName()) {
			return null;
		} else if (def.isSqlQuery()) {
			return def.asSqlQuery();
		} else {
			throw Err.errM(def);
		}
	}

	/**
	 * Only a result variant yields columns; any other known variant collapses to null, and an
	 * unknown variant throws.
	 */
	private SPResultColArray tryRetrieveQueryMetadata(String query) {
		QueryMetaRes res = dataSource.tryRetrieveQueryMetadata(oddlSchema, query);

		if (res == null) { // query is not tested
			return null;
		} else if (res.isSqlError() || res.isConnError()) { // query engine does not work for the moment
			return null;
		} else if (res.isResult()) {
			return res.asResult();
		} else if (res.isQueryErr()) {
			return null;
		} else {
			throw Err.errM(res);
		}
	}

	/**
	 * Each column becomes an attribute keyed by its name, holding its SQL type string and its
	 * zero-based position; for example columns (id integer, name string) give id to numeric at 0
	 * and name to varchar at 1.
	 */
	public static AttrsSQLMapping getAttrsSQLMapping(SPResultColArray retColumns) {
		AttrsSQLMapping attrsSql = AttrsSQLMapping.EMPTY;

		int size = retColumns.size();

		for (int i = 0; i < size; i++) {
			SPResultCol column = retColumns.get(i);

			attrsSql = attrsSql.put(column.getName(),
					AttrSQLMapping.create(column.getName(), toSqlType(column.getType().getType()), new Integer(i)));
		}

		return attrsSql;
	}

	/**
	 * Only columns flagged as key columns are kept, in result order; no key columns gives
	 * PKColumns.EMPTY.
	 */
	public static PKColumns getPKColumns(SPResultColArray retColumns) {
		PKColumns ret = PKColumns.EMPTY;

		int s = retColumns.size();

		for (int i = 0; i < s; i++) {
			SPResultCol col = retColumns.get(i);

			if (col.getIsKeyCol()) {
				ret = ret.add(PKColumn.create(col.getName(), col.getType().getType(), toSqlType(col.getType().getType())));
			}
		}

		return ret;
	}

	/**
	 * Integer and decimal both map to numeric, while boolean and string both map to varchar; an
	 * error type throws.
	 */
	public static String toSqlType(DataType type) {
		if (type.isInteger()) {
			return "numeric";
		} else if (type.isBoolean()) {
			return "varchar";
		} else if (type.isDecimal()) {
			return "numeric";
		} else if (type.isString()) {
			return "varchar";
		} else if (type.isDatetime()) {
			return "datetime";
		} else if (type.isError()) {
			throw Err.err();
		} else {
			throw Err.errM(type);
		}
	}

	public static SQLMapping getSqlMapping(Mapping mapping) {
		if (mapping.isSql()) {
			return mapping.asSql();
		} else if (mapping.isXml()) {
			throw Err.err();
		} else {
			throw Err.errM(mapping);
		}
	}

	/**
	 * Unlike getAttrsSQLMapping, this keeps each column's full type object rather than an SQL type
	 * string.
	 */
	public static RecAttrType getRecAttrType(SPResultColArray retColumns) {
		RecAttrType cols = RecAttrType.EMPTY;

		int size = retColumns.size();

		for (int i = 0; i < size; i++) {
			SPResultCol col = retColumns.get(i);

			cols = cols.put(col.getName(), col.getType());
		}

		return cols;
	}

}
