/*
 * Wraps an ODDLSchema and answers the planner's SQL mapping questions: the table or subquery an
 * entity maps to, its primary-key columns, the column and SQL type behind an attribute, SQL
 * functions, and the join columns of relationships. Each mapping lookup goes through the schema's
 * Mapping, which must be the SQL variant; an XML mapping or any other variant raises an error.
 * getTarget and isSingular read the ER schema instead and pick the relationship end from the link
 * direction. The wrapper holds only the schema reference.
 */
package lorvotec.odl_sql.engine.planner.common;

import lorvotec.odl.helpers.RelLinkHelper;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.AttrSQLMapping;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.RelSQLMapping;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.SQLFunction;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.erschema.SQLTableDef;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.RelLink;

import ocean.common.Err;

public class ODDL {

	private final ODDLSchema oddl;
	
	private ODDL(ODDLSchema oddl) {
		this.oddl = oddl;
	}
	
	public static ODDL wrap(ODDLSchema oddl) {
		return new ODDL(oddl);
	}
	
	public ODDLSchema unwrap() {
		return oddl;
	}
	
	/**
	 * Looks the entity up by name among the SQL entity mappings; Err.ensure rejects a missing
	 * entry, so callers never get null. Attribute, primary-key and table-definition lookups all go
	 * through here.
	 */
	public EntitySQLMapping getSqlEnt(EntityRef ent) {
		if (oddl.getMapping().isXml())
			throw Err.err("SQL should be here");
		else if (oddl.getMapping().isSql()) {
			EntitySQLMapping map = oddl.getMapping().asSql().getEntities().tryGet(ent.getEntityName());
			Err.ensure(map != null);
			return map;
		} else
			throw Err.err();
	}
	
	public SQLFunction getSqlFunct(FunctionRef ref) {
		Mapping mapping = oddl.getMapping();
		if (mapping.isXml())
			throw Err.err("SQL should be here");
		else if (mapping.isSql()) {
			SQLFunction f = mapping.asSql().getFunctions().tryGet(ref.getFn());
			Err.ensure(f != null);
			return f;
		} else 
			throw Err.err();
	}
	
	public FunctionMapping getFunctionDefs() {
		Mapping mapping = oddl.getMapping();
		if (mapping.isXml())
			throw Err.err("SQL should be here");
		else if (mapping.isSql())
			return mapping.asSql().getFunctions();
		else
			throw Err.err();
	}

	public String getFunctionName(FunctionRef func) {
		return getSqlFunct(func).getName();
	}

	public PKColumns getSqlEntPk(EntityRef ent) {
		return getSqlEnt(ent).getPkCols();
	}

	/**
	 * Maps the attribute key to its SQL mapping within the entity; the lookup is checked with
	 * Err.errN before use.
	 */
	private AttrSQLMapping getSqlAttrMapping(EntityRef ent, AttrRef attr) {
		AttrSQLMapping attrSql = getSqlEnt(ent).getAttrs().tryGet(attr.getKey());
		Err.errN(attrSql);
		return attrSql;
	}

	
	public String getSqlAttrColumn(EntityRef ent, AttrRef attr) {
		AttrSQLMapping attrSql = getSqlAttrMapping(ent, attr);		
		return attrSql.getSqlColumn();
	}

	/**
	 * The SQL type is upper-cased, so case does not matter: "varbinary" counts on non-Oracle but
	 * not on Oracle, where only CLOB and NCLOB count.
	 */
	public boolean isBinaryType(EntityRef entity, AttrRef attr, boolean isOracle) {
		String sqlType = getSqlAttrType(entity, attr).toUpperCase();
		if (isOracle)
			return sqlType.equals("CLOB") || sqlType.equals("NCLOB");
		else
			return sqlType.equals("TEXT") || sqlType.equals("NTEXT") || 
				sqlType.equals("BINARY") || sqlType.equals("VARBINARY") || sqlType.equals("IMAGE");
	}
	
	/**
	 * Exact matches only after upper-casing, so a type such as DATETIME2 gives false.
	 */
	public boolean isSqlDatetime(EntityRef entity, AttrRef attr) {
		String sqlType = getSqlAttrType(entity, attr).toUpperCase();
		return sqlType.equals("DATE") || sqlType.equals("DATETIME") || sqlType.equals("SMALLDATETIME");
	}
	
	public boolean isSqlBit(EntityRef entity, AttrRef attr) {
		String sqlType = getSqlAttrType(entity, attr).toUpperCase();
		return sqlType.equals("BIT");
	}
	
	private String getSqlAttrType(EntityRef ent, AttrRef attr) {
		AttrSQLMapping attrSql = getSqlAttrMapping(ent, attr);
		return attrSql.getSqlType();
	}
	
	/**
	 * A table name is returned as is; a query is wrapped in parentheses so it can stand as a
	 * derived table, e.g. "SELECT a FROM t" becomes "(SELECT a FROM t)".
	 */
	public String getTableDef(EntityRef ent) {
		EntitySQLMapping esm = getSqlEnt(ent);
		SQLTableDef sqlTableDef = esm.getSqlTable(); 
		String s;
		if (sqlTableDef.isSqlTableName())
			return sqlTableDef.asSqlTableName();
		else if (sqlTableDef.isSqlQuery())
			s = "(" + sqlTableDef.asSqlQuery() + ")"; 
		else
			throw Err.errM(sqlTableDef);
		return s;
	}
	
	

	public RelSQLMapping getRelSql(RelLink link) {
		// A user-defined relationship is handled before the mapping variant is checked, building
		// its join columns from its own equality conditions.
		if (link.tryGetUserDefRel() != null) {
			UserDefRel rel = link.tryGetUserDefRel();
			return RelSQLMapping.create(getColumns(rel.getEqConds(), rel.getRel().getEntFrom(), rel.getRel().getEntTo()));
		}
		
		if (oddl.getMapping().isXml())
			throw Err.err("Should by SQL here");
		if (oddl.getMapping().isSql())
			return oddl.getMapping().asSql().getRels().tryGet(link.getRelRef().getRelName());
		throw Err.err();
	}
	
	/**
	 * Replaces each condition's attribute names with columns: col1 from entFrom, col2 from entTo.
	 * E.g. (id, ownerId) with id->ID and ownerId->OWNER_ID becomes (ID, OWNER_ID).
	 */
	private EqConds getColumns(EqConds eqConds, EntityRef entFrom, EntityRef entTo) {
		for (int i = 0; i < eqConds.size(); i++) {
			String attr1 = eqConds.get(i).getCol1(); 
			String attr2 = eqConds.get(i).getCol2();
			String col1 = null;
			String col2 = null;
			{
				SQLMapping sqlMap = getAsSql(oddl.getMapping());
				EntitySQLMapping ent1Sql = sqlMap.getEntities().tryGet(entFrom.getEntityName());
				Err.ensure(ent1Sql != null);
				AttrSQLMapping attrSqlMapping = ent1Sql.getAttrs().tryGet(attr1);
				Err.errN(attrSqlMapping);
				col1 = attrSqlMapping.getSqlColumn();

				EntitySQLMapping ent2Sql = sqlMap.getEntities().tryGet(entTo.getEntityName());
				Err.ensure(ent2Sql != null);
				attrSqlMapping = ent2Sql.getAttrs().tryGet(attr2);
				Err.errN(attrSqlMapping);
				col2 = attrSqlMapping.getSqlColumn();
			}
			// put's result is reassigned so later iterations see the replaced conditions.
			eqConds = eqConds.put(i, EqCond.create(col1, col2));
		} 
		return eqConds;
	}
		
	private static SQLMapping getAsSql(Mapping mapping) {
		if (mapping.isSql())
			return mapping.asSql();
		if (mapping.isXml())
			throw Err.err();
		throw Err.errM(mapping);
	}

	public EntityType getTarget(RelLink relLink) {
		ERSchema er = oddl.getEr();
		return getTargetEntity(er, relLink);
	}

	/**
	 * Static so it works with just an ER schema; a forward link targets entTo, a backward one
	 * entFrom, and the link's iterate flag is carried into the EntityType.
	 */
	public static EntityType getTargetEntity(ERSchema er, RelLink relLink) {
		Relationship rel = RelLinkHelper.tryGetRelationship(relLink, er.getRels());
		Err.errN(rel);
		EntityRef entRef = relLink.getForward() ? 
					rel.getEntTo() :
					rel.getEntFrom();
		return EntityType.create(EntityRefOption.createEntity(entRef), relLink.getIterate());
	}
	
	public ERSchema getER() {
		return oddl.getEr();
	}
	
	/**
	 * Singular when the target end's quantity is one or one-or-none, not many, and the link is not
	 * iterated: a forward link with qtyTo one gives true, but false once iterate is set.
	 */
	public boolean isSingular(RelLink l) {
		ERSchema er = oddl.getEr();
		Relationship rel = RelLinkHelper.tryGetRelationship(l, er.getRels());
		RelQty qty = l.getForward() ? 
				rel.getQtyTo() :
				rel.getQtyFrom();
		return (qty.isOne() || qty.isOneOrNone()) && !qty.isMany() && !l.getIterate();
	}

}
