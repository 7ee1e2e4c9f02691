/*
 * Converts odl-interface erschema values back into file-format ones, the reverse of the
 * file-format-to-odl direction, working alongside MapperErschemaToFFHelper for most nested types
 * and MapperXmlToFF for the XML schema. Keyed collections are rebuilt by walking each getAll
 * array, skipping null slots and copying keys unchanged. tryMap overloads turn a null input into a
 * null result before delegating. Entity SQL mappings flatten the odl choice between a table name
 * and a query into two separate file-format fields.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.erschema.AttrRef;
import lorvotec.fileformat.types.erschema.AttrSQLMapping;
import lorvotec.fileformat.types.erschema.AttrsSQLMapping;
import lorvotec.fileformat.types.erschema.EntitiesSQLMapping;
import lorvotec.fileformat.types.erschema.EntityDefs;
import lorvotec.fileformat.types.erschema.EntityRef;
import lorvotec.fileformat.types.erschema.EntitySQLMapping;
import lorvotec.fileformat.types.erschema.FunctionDefs;
import lorvotec.fileformat.types.erschema.FunctionMapping;
import lorvotec.fileformat.types.erschema.FunctionRef;
import lorvotec.fileformat.types.erschema.ODDLCompact;
import lorvotec.fileformat.types.erschema.ODDLSchema;
import lorvotec.fileformat.types.erschema.RelRef;
import lorvotec.fileformat.types.erschema.RelSQLMapping;
import lorvotec.fileformat.types.erschema.RelationshipDefs;
import lorvotec.fileformat.types.erschema.RelsSQLMapping;
import lorvotec.fileformat.types.erschema.SPResultDef;
import lorvotec.fileformat.types.erschema.SQLMapping;
import lorvotec.fileformat.types.erschema.UserDefRel;
import lorvotec.fileformat.types.erschema.XMLMapping;
import lorvotec.odl.intf.types.erschema.SQLTableDef;

import ocean.common.Err;

public class MapperErschemaToFF {

	/**
	 * Null-passing wrappers for the compact and full schemas, which are converted by the helper
	 * class.
	 */
	public static ODDLCompact tryMap(lorvotec.odl.intf.types.erschema.ODDLCompact pOrNull){
		if (pOrNull == null) return null;
		return MapperErschemaToFFHelper.map(pOrNull);
	}
	public static ODDLSchema tryMap(lorvotec.odl.intf.types.erschema.ODDLSchema pOrNull){
		if (pOrNull == null) return null;
		return MapperErschemaToFFHelper.map(pOrNull);
	}

	public static SPResultDef map(lorvotec.odl.intf.types.erschema.SPResultDef s) {
		return SPResultDef.create(MapperErschemaToFFHelper.map(s.getCols()));
	}
	public static EntityRef map(lorvotec.odl.intf.types.erschema.EntityRef e){
		return EntityRef.create(e.getEntityName());
	}
	public static RelRef map(lorvotec.odl.intf.types.erschema.RelRef r){
		return RelRef.create(r.getRelName());
	}
	/**
	 * Returns null for a null reference so optional attribute references can be written without a
	 * check at each call site.
	 */
	public static lorvotec.fileformat.types.erschema.AttrRef tryMap(lorvotec.odl.intf.types.erschema.AttrRef pOrNull){
		if (pOrNull == null) return null; 
		return map(pOrNull);
	}

	public static lorvotec.fileformat.types.erschema.AttrRef map(lorvotec.odl.intf.types.erschema.AttrRef a){
		return AttrRef.create(a.getKey());
	}

	/**
	 * Null-passing wrapper for optional user-defined relationships; a present value is converted
	 * by the overload below.
	 */
	public static lorvotec.fileformat.types.erschema.UserDefRel tryMap(lorvotec.odl.intf.types.erschema.UserDefRel pOrNull){
		if (pOrNull == null) return null; 
		return map(pOrNull);
	}

	/**
	 * The relationship reference and its equality conditions are both converted by the helper
	 * class.
	 */
	public static UserDefRel map(lorvotec.odl.intf.types.erschema.UserDefRel u){
		return UserDefRel.create(
				MapperErschemaToFFHelper.map(u.getRel()),
				MapperErschemaToFFHelper.map(u.getEqConds())
		);
	}
	public static FunctionRef map(lorvotec.odl.intf.types.erschema.FunctionRef f){
		return FunctionRef.create(f.getFn());
	}
	/**
	 * The XML schema is optional: MapperXmlToFF.tryMap receives the possibly-null value from
	 * tryGetXmlSchema.
	 */
	public static XMLMapping map(lorvotec.odl.intf.types.erschema.XMLMapping e){
		return XMLMapping.create(
				MapperErschemaToFFHelper.map(e.getEntitiesAsRels()),
				MapperErschemaToFFHelper.map(e.getChangedAttributeNames()),
				MapperErschemaToFFHelper.map(e.getEntities()),
				MapperXmlToFF.tryMap(e.tryGetXmlSchema())
		);
	}

	/**
	 * Walks the raw entry array and skips null slots; each kept value is converted by the helper
	 * while its key is copied.
	 */
	public static FunctionMapping map(lorvotec.odl.intf.types.erschema.FunctionMapping e) {
		FunctionMapping res = FunctionMapping.EMPTY;
		lorvotec.odl.intf.types.erschema.FunctionMapping.Entry[] dict = e.getAll();
		for (int i = 0; i<dict.length; i++){
			lorvotec.odl.intf.types.erschema.FunctionMapping.Entry entry = dict[i];
			if (entry==null) continue;
			res = res.put(
					entry.key,
					MapperErschemaToFFHelper.map(entry.value)
			);
		}
		return res;
	}

	/**
	 * The three parts are converted by the private overloads in this class and not by the helper.
	 */
	public static SQLMapping map(lorvotec.odl.intf.types.erschema.SQLMapping e){
		return SQLMapping.create(
				MapperErschemaToFF.map(e.getEntities()),
				MapperErschemaToFF.map(e.getRels()),
				MapperErschemaToFF.map(e.getFunctions())
			);
	}

	private static RelsSQLMapping map(lorvotec.odl.intf.types.erschema.RelsSQLMapping e) {
		RelsSQLMapping res = RelsSQLMapping.EMPTY;
		lorvotec.odl.intf.types.erschema.RelsSQLMapping.Entry[] dict = e.getAll();
		for (int i = 0; i<dict.length; i++){
			lorvotec.odl.intf.types.erschema.RelsSQLMapping.Entry entry = dict[i];
			if (entry==null) continue;
			res = res.put(entry.key, MapperErschemaToFF.map(entry.value));
		}
		return res;
	}


	private static EntitiesSQLMapping map(lorvotec.odl.intf.types.erschema.EntitiesSQLMapping e) {
		EntitiesSQLMapping res = EntitiesSQLMapping.EMPTY;
		lorvotec.odl.intf.types.erschema.EntitiesSQLMapping.Entry[] dict = e.getAll();
		for (int i = 0; i<dict.length; i++){
			lorvotec.odl.intf.types.erschema.EntitiesSQLMapping.Entry entry = dict[i];
			if (entry==null) continue;
			res = res.put(entry.key, MapperErschemaToFF.map(entry.value));
		}
		return res;
	}
	/**
	 * The odl table definition holds either a table name or a query, but the file format takes
	 * both fields. For a table name, sqlQuery is set to null; for a query, tableName is set to an
	 * empty string and sqlQuery carries the query text. Any other variant throws.
	 */
	private static EntitySQLMapping map(lorvotec.odl.intf.types.erschema.EntitySQLMapping e) {
		SQLTableDef sqlTableDef = e.getSqlTable();
		String tableName;
		String sqlQuery;
		if (sqlTableDef.isSqlTableName()){
			tableName = sqlTableDef.asSqlTableName();
			sqlQuery = null;
		}else if (sqlTableDef.isSqlQuery()){
			tableName = "";
			sqlQuery = sqlTableDef.asSqlQuery();
		}else {
			throw Err.errM(sqlTableDef);
		}
		return EntitySQLMapping.create(
				tableName,
				MapperErschemaToFF.map(e.getAttrs()),
				MapperErschemaToFFHelper.map(e.getPkCols()),
				sqlQuery,
				e.getUserDefCols()
		);
	}
	private static AttrsSQLMapping map(lorvotec.odl.intf.types.erschema.AttrsSQLMapping e) {
		AttrsSQLMapping res = AttrsSQLMapping.EMPTY;
		lorvotec.odl.intf.types.erschema.AttrsSQLMapping.Entry[] dict = e.getAll();
		for (int i = 0; i<dict.length; i++){
			lorvotec.odl.intf.types.erschema.AttrsSQLMapping.Entry entry = dict[i];
			if (entry==null) continue;
			res = res.put(entry.key, MapperErschemaToFF.map(entry.value));
		}
		return res;
	}

	private static RelSQLMapping map(lorvotec.odl.intf.types.erschema.RelSQLMapping e) {
		return RelSQLMapping.create(
				MapperErschemaToFFHelper.map(e.getConds()));
	}
	/**
	 * The ordinal position comes from tryGetOrdinalPos and may be absent; column name and SQL type
	 * are copied directly.
	 */
	private static AttrSQLMapping map(lorvotec.odl.intf.types.erschema.AttrSQLMapping e) {
		return AttrSQLMapping.create(e.getSqlColumn(), e.getSqlType(), e.tryGetOrdinalPos())
		;
	}

	/**
	 * Entity definitions are keyed by entry key, skipping null slots, with values converted by the
	 * helper.
	 */
	public static EntityDefs map(lorvotec.odl.intf.types.erschema.EntityDefs e) {
		EntityDefs res = EntityDefs.EMPTY;
		lorvotec.odl.intf.types.erschema.EntityDefs.Entry[] dict = e.getAll();
		for (int i = 0; i<dict.length; i++){
			lorvotec.odl.intf.types.erschema.EntityDefs.Entry entry = dict[i];
			if (entry==null) continue;
			res = res.put(entry.key, MapperErschemaToFFHelper.map(entry.value));
		}
		return res;
	}

	/**
	 * Same null-skipping walk for relationship definitions, delegating each value to the helper.
	 */
	public static RelationshipDefs map(lorvotec.odl.intf.types.erschema.RelationshipDefs e) {
		RelationshipDefs res = RelationshipDefs.EMPTY;
		lorvotec.odl.intf.types.erschema.RelationshipDefs.Entry[] dict = e.getAll();
		for (int i = 0; i<dict.length; i++){
			lorvotec.odl.intf.types.erschema.RelationshipDefs.Entry entry = dict[i];
			if (entry==null) continue;
			res = res.put(entry.key, MapperErschemaToFFHelper.map(entry.value));
		}
		return res;
	}

	/**
	 * Same null-skipping walk for function definitions, delegating each value to the helper.
	 */
	public static FunctionDefs map(lorvotec.odl.intf.types.erschema.FunctionDefs e) {
		FunctionDefs res = FunctionDefs.EMPTY;
		lorvotec.odl.intf.types.erschema.FunctionDefs.Entry[] dict = e.getAll();
		for (int i = 0; i<dict.length; i++){
			lorvotec.odl.intf.types.erschema.FunctionDefs.Entry entry = dict[i];
			if (entry==null) continue;
			res = res.put(entry.key, MapperErschemaToFFHelper.map(entry.value));
		}
		return res;
	}
}
