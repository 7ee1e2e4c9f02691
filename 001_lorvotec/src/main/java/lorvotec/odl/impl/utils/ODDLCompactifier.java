/*
 * Converts between a full ODDL schema and a compact form. The full schema holds an ER schema and
 * an SQL mapping as two name-keyed trees, while the compact form keeps each entity, attribute and
 * relationship's ER and SQL data together. compactify walks the ER side and looks up the SQL entry
 * under the same key, dropping a table or column name equal to its key and an empty condition
 * list. expand reverses this, splitting each compact item back into both trees and filling the
 * dropped values in from the key or with an empty list. Function mappings pass through unchanged.
 */
package lorvotec.odl.impl.utils;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrCompact;
import lorvotec.odl.intf.types.erschema.AttrSQLMapping;
import lorvotec.odl.intf.types.erschema.AttrsCompact;
import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesCompact;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityCompact;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLCompact;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumn;
import lorvotec.odl.intf.types.erschema.PKColumnCompact;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.erschema.PKColumnsCompact;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelCompact;
import lorvotec.odl.intf.types.erschema.RelSQLMapping;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.RelsCompact;
import lorvotec.odl.intf.types.erschema.RelsSQLMapping;
import lorvotec.odl.intf.types.erschema.SQLEntityStatus;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.erschema.SQLTableDef;

import ocean.common.Err;

public class ODDLCompactifier {
    /**
     * Only an SQL mapping can be compacted: an XML mapping raises an error with a message, and a
     * mapping that is neither raises a plain error.
     */
    public static ODDLCompact compactify(ODDLSchema oddl) {
        ERSchema er = oddl.getEr();
        if (oddl.getMapping().isXml())
            throw Err.err("Should by SQL here");

        if (oddl.getMapping().isSql()) {
            SQLMapping sql = oddl.getMapping().asSql();
            return compactify(er, sql);
        }
        throw Err.err();
    }

    /**
     * Entities and relationships are merged pairwise by key. The function mapping is carried over
     * as is, which lets expand derive the ER function definitions from it.
     */
    private static ODDLCompact compactify(ERSchema er, SQLMapping sql) {
        return ODDLCompact.create(
                compactifyEntities(er.getEntities(), sql.getEntities()),
                compactifyRels(er.getRels(), sql.getRels()),
                sql.getFunctions());
    }

    /**
     * Iterates the ER entities, not the SQL ones, so an SQL entry with no ER entity is dropped.
     * Each ER entity needs an SQL entry under its key, because compactifyEntity reads from the
     * looked-up value without a null check.
     */
    private static EntitiesCompact compactifyEntities(EntityDefs ents, EntitiesSQLMapping sql) {
        EntitiesCompact res = EntitiesCompact.EMPTY;
        EntityDefs.Entry[] entries = ents.getAll();
        for (int i = 0; i < entries.length; ++i) {
            String key = entries[i].key;
            Entity ent = entries[i].value;
            res = res.put(key, compactifyEntity(ent, sql.tryGet(key), key));
        }
        return res;
    }

    /**
     * Flattens both table definition variants to one string, a table name or the query text; any
     * other variant raises an error carrying the definition.
     */
    private static String getTableDef(SQLTableDef sqlTableDef) {
        if (sqlTableDef.isSqlTableName())
            return sqlTableDef.asSqlTableName();
        if (sqlTableDef.isSqlQuery())
            return sqlTableDef.asSqlQuery();
        throw Err.errM(sqlTableDef);
    }

    private static EntityCompact compactifyEntity(Entity ent, EntitySQLMapping sql, String name) {
        String table = getTableDef(sql.getSqlTable());
        // A table named like its entity is stored as null and restored by extractSqlEnt: for
        // entity Order, table Order becomes null while table orders is kept. expand always
        // rebuilds the string as a table name, so a query definition comes back as a table name
        // holding the query text.
        if (eqStr(table, name))
            table = null;
        return EntityCompact.create(table, compactifyPK(sql.getPkCols()), compactifyAttrs(ent.getAttr(), sql.getAttrs()), ent.getIsReturnEntity());
    }

    /**
     * Converts each key column in order, so the compact list keeps the primary key column
     * sequence.
     */
    private static PKColumnsCompact compactifyPK(PKColumns pk) {
        PKColumnsCompact res = PKColumnsCompact.EMPTY;
        if (pk.size() == 0)
            return res;
        for (int i = 0; i < pk.size(); ++i) {
            res = res.add(compactifyPK(pk.get(i)));
        }
        return res;
    }

    private static PKColumnCompact compactifyPK(PKColumn pk) {
        return PKColumnCompact.create(pk.getSqlColumn(), pk.getSqlType(), pk.getErType());
    }

    /**
     * Follows the same pattern as compactifyEntities one level down: ER attributes drive the loop,
     * and each needs an SQL attribute entry under its key.
     */
    private static AttrsCompact compactifyAttrs(RecAttrType attrs, AttrsSQLMapping sql) {
        AttrsCompact res = AttrsCompact.EMPTY;
        RecAttrType.Entry[] entries = attrs.getAll();
        for (int i = 0; i < entries.length; ++i) {
            String key = entries[i].key;
            FieldAttrType attr = entries[i].value;
            res = res.put(key, compactifyAttr(attr, sql.tryGet(key), key));
        }
        return res;
    }

    private static AttrCompact compactifyAttr(FieldAttrType attr, AttrSQLMapping sql, String name) {
        DataType type = attr.getType();
        String col = sql.getSqlColumn();
        // A column named like its attribute is stored as null: attribute price on column price
        // gives null, while on column unit_price it keeps unit_price. The ordinal position is
        // copied as tryGetOrdinalPos returns it.
        if (eqStr(col, name))
            col = null;
        return AttrCompact.create(col, sql.getSqlType(), type, attr.getOptional(), sql.tryGetOrdinalPos()
        );
    }

    /**
     * Performs plain case-sensitive equality; s1 must be non-null since it receives the call.
     */
    private static boolean eqStr(String s1, String s2) {
        return s1.equals(s2);
    }

    private static RelsCompact compactifyRels(RelationshipDefs rels, RelsSQLMapping sql) {
        RelsCompact res = RelsCompact.EMPTY;
        RelationshipDefs.Entry[] entries = rels.getAll();
        for (int i = 0; i < entries.length; ++i) {
            String key = entries[i].key;
            Relationship rel = entries[i].value;
            res = res.put(key, compactifyRel(rel, sql.tryGet(key)));
        }
        return res;
    }

    private static RelCompact compactifyRel(Relationship rel, RelSQLMapping sql) {
        EqConds conds = sql.getConds();
        // An empty condition list is stored as null. extractSqlRel turns null back into
        // EqConds.EMPTY, so the round trip gives an empty list again.
        if (conds.size() == 0)
            conds = null;
        // Only the entity names of both ends are kept; extractERRel rebuilds the EntityRef
        // wrappers from them.
        return RelCompact.create(
                rel.getEntFrom().getEntityName(), rel.getEntTo().getEntityName(),
                rel.getQtyFrom(), rel.getQtyTo(), conds);
    }

    /**
     * Each compact entity and relationship is read twice, once to build the ER side and once to
     * build the SQL side, and the two halves are joined as an SQL mapping.
     */
    public static ODDLSchema expand(ODDLCompact oddl) {
        EntitiesCompact ents = oddl.getEntities();
        RelsCompact rels = oddl.getRels();
        FunctionMapping funct = oddl.getFunctions();
        ERSchema er = ERSchema.create(extractEREnts(ents), extractERRels(rels), extractERFunctions(funct));
        SQLMapping sql = SQLMapping.create(extractSqlEnts(ents), extractSqlRels(rels), funct);
        return ODDLSchema.create(er, Mapping.createSql(sql));
    }

    /**
     * ER function definitions come from the definition held by each function mapping entry, stored
     * under the same key.
     */
    private static FunctionDefs extractERFunctions(FunctionMapping funct) {
        FunctionMapping.Entry[] functions = funct.getAll();
        FunctionDefs defs = FunctionDefs.EMPTY;
        for (int i = 0; i < functions.length; ++i) {
            FunctionMapping.Entry fMap = functions[i];
            Err.errN(fMap);
            String key = fMap.key;
            defs = defs.put(key, fMap.value.getDef());
        }
        return defs;
    }

    private static EntityDefs extractEREnts(EntitiesCompact ents) {
        EntityDefs res = EntityDefs.EMPTY;
        EntitiesCompact.Entry[] entries = ents.getAll();
        for (int i = 0; i < entries.length; ++i) {
            res = res.put(entries[i].key, extractEREnt(entries[i].value));
        }
        return res;
    }

    /**
     * The ER entity keeps only the attribute types, the optional flags and the return-entity flag;
     * table, key columns and SQL types go to the SQL side.
     */
    private static Entity extractEREnt(EntityCompact ent) {
        return Entity.create(extractERAttrs(ent.getAttrs()), ent.getIsReturnEntity());
    }

    private static RecAttrType extractERAttrs(AttrsCompact attrs) {
        RecAttrType res = RecAttrType.EMPTY;
        AttrsCompact.Entry[] entries = attrs.getAll();
        for (int i = 0; i < entries.length; ++i) {
            res = res.put(entries[i].key, extractERAttr(entries[i].value));
        }
        return res;
    }

    private static FieldAttrType extractERAttr(AttrCompact attr) {
        return FieldAttrType.create(attr.getType(), attr.getOptional());
    }

    private static RelationshipDefs extractERRels(RelsCompact rels) {
        RelationshipDefs res = RelationshipDefs.EMPTY;
        RelsCompact.Entry[] entries = rels.getAll();
        for (int i = 0; i < entries.length; ++i) {
            res = res.put(entries[i].key, extractERRel(entries[i].value));
        }
        return res;
    }

    /**
     * Ends are read as ent1 then ent2 and become from then to, matching the from/to order that
     * compactifyRel stored.
     */
    private static Relationship extractERRel(RelCompact rel) {
        return Relationship.create(EntityRef.create(rel.getEnt1()), EntityRef.create(rel.getEnt2()), rel.getQty1(), rel.getQty2());
    }

    private static EntitiesSQLMapping extractSqlEnts(EntitiesCompact ents) {
        EntitiesSQLMapping res = EntitiesSQLMapping.EMPTY;
        EntitiesCompact.Entry[] entries = ents.getAll();
        for (int i = 0; i < entries.length; ++i) {
            String key = entries[i].key;
            res = res.put(key, extractSqlEnt(entries[i].value, key));
        }
        return res;
    }

    private static EntitySQLMapping extractSqlEnt(EntityCompact ent, String entName) {
        // A null table means the table was named like the entity, so the entity key is used as the
        // table name.
        String table = ent.tryGetTable();
        if (table == null)
            table = entName;
        // The rebuilt mapping always gets false and an ok status, since the compact entity does
        // not store these values.
        return EntitySQLMapping.create(SQLTableDef.createSqlTableName(table), extractSqlAttrs(ent.getAttrs()),
                extractPK(ent.getPkey()),
                false, SQLEntityStatus.createOk());
    }

    private static PKColumns extractPK(PKColumnsCompact pk) {
        PKColumns res = PKColumns.EMPTY;
        for (int i = 0; i < pk.size(); ++i) {
            res = res.add(extractPK(pk.get(i)));
        }
        return res;
    }

    private static PKColumn extractPK(PKColumnCompact pk) {
        return PKColumn.create(pk.getSqlCol(), pk.getType(), pk.getSqlType());
    }

    private static AttrsSQLMapping extractSqlAttrs(AttrsCompact attrs) {
        AttrsSQLMapping res = AttrsSQLMapping.EMPTY;
        AttrsCompact.Entry[] entries = attrs.getAll();
        for (int i = 0; i < entries.length; ++i) {
            String key = entries[i].key;
            res = res.put(key, extractSqlAttr(entries[i].value, key));
        }
        return res;
    }

    private static AttrSQLMapping extractSqlAttr(AttrCompact attr, String name) {
        // A null column means the column was named like the attribute, so the attribute key is
        // used.
        String sqlCol = attr.tryGetSqlCol();
        if (sqlCol == null)
            sqlCol = name;
        return AttrSQLMapping.create(sqlCol, attr.getSqlType(), attr.tryGetOrdinalPos());
    }

    private static RelsSQLMapping extractSqlRels(RelsCompact rels) {
        RelsSQLMapping res = RelsSQLMapping.EMPTY;
        RelsCompact.Entry[] entries = rels.getAll();
        for (int i = 0; i < entries.length; ++i) {
            res = res.put(entries[i].key, extractSqlRel(entries[i].value));
        }
        return res;
    }

    private static RelSQLMapping extractSqlRel(RelCompact rel) {
        EqConds conds = rel.tryGetConds();
        if (conds == null)
            conds = EqConds.EMPTY;
        return RelSQLMapping.create(conds);
    }
}
