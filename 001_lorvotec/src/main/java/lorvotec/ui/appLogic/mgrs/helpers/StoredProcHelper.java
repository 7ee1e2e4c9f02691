/*
 * Builds the schema structures that describe a stored procedure's result columns: per-column SQL
 * mappings with ordinal positions, primary-key column lists and record attribute types. It can
 * also rebuild a result definition from an entity already in the schema. toSqlType maps data types
 * to SQL type names for both the attribute and key builders. tryGetCurRet finds the entity, checks
 * that its return-entity flag matches, and for SQL mappings only has getCurRet assemble the
 * columns in slot order.
 */
package lorvotec.ui.appLogic.mgrs.helpers;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrSQLMapping;
import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumn;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.SPResultCol;
import lorvotec.odl.intf.types.erschema.SPResultColArray;
import lorvotec.odl.intf.types.erschema.SPResultDef;
import lorvotec.odl.intf.types.erschema.SQLMapping;

import ocean.common.Err;

public class StoredProcHelper {

    /**
     * Each column's index in retColumns becomes its ordinal position. The column name serves as
     * both the map key and the SQL column name. Each put result replaces the accumulator, starting
     * from EMPTY.
     */
    public static AttrsSQLMapping getAttrsSQLMapping(SPResultColArray retColumns) {
        AttrsSQLMapping attrsSql = AttrsSQLMapping.EMPTY;
        int size = retColumns.size();
        for (int i = 0; i < size; i++) {
            SPResultCol column = retColumns.get(i);
            attrsSql = attrsSql.put(column.getName(), AttrSQLMapping.create(
                column.getName(),
                StoredProcHelper.toSqlType(column.getType().getType())
                , new Integer(i)));
        }
        return attrsSql;
    }

    /**
     * Only columns flagged as key columns are kept, in input order, each with both its data type
     * and the derived SQL type name.
     */
    public static PKColumns getPKColumns(SPResultColArray retColumns) {
        PKColumns ret = PKColumns.EMPTY;
        int s = retColumns.size();
        for (int i = 0; i < s; i++) {
            SPResultCol col = retColumns.get(i);
            if (col.getIsKeyCol())
                ret = ret.add(PKColumn.create(col.getName()
                    , col.getType().getType()
                    , StoredProcHelper.toSqlType(col.getType().getType())));
        }
        return ret;
    }

    /**
     * Integers and decimals both become numeric, and booleans share varchar with strings. For
     * example, a boolean column is stored as varchar. An error type throws Err.err(), and any type
     * not listed throws Err.errM with the type.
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

    /**
     * Only SQL mappings are accepted; an XML mapping or any other kind throws.
     */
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
     * Result column types are keyed by column name, with no SQL type conversion.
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

    /**
     * Returns null when no entity is named fn, when the return-entity flags differ, when the SQL
     * mapping has no entry for fn, or when the mapping is XML; any other mapping kind throws.
     */
    public static SPResultDef tryGetCurRet(boolean isReturnEntity, String fn, ODDLSchema oddlSchema) {
        Entity funcEnt = oddlSchema.getEr().getEntities().tryGet(fn);
        if (funcEnt == null) {
            return null;
        }
        // XOR is true when exactly one flag is set. For example, a request for a return entity
        // against an entity whose flag is false gives true here, so the result is null.
        if (isReturnEntity ^ funcEnt.getIsReturnEntity()) {
            return null;
        }
        Mapping mapping = oddlSchema.getMapping();
        if (mapping.isSql()) {
            SQLMapping sqlMapping = mapping.asSql();
            EntitySQLMapping sqlFuncRet = sqlMapping.getEntities().tryGet(fn);
            if (sqlFuncRet == null) {
                return null;
            }
            return getCurRet(isReturnEntity, funcEnt, sqlFuncRet);
        } else if (mapping.isXml()) {
            return null;
        } else {
            throw Err.errM(mapping);
        }
    }

    /**
     * Fills slots in two passes: the first places each attribute at the index from getAttrPos, and
     * the second appends the slots in index order. Return-entity ordinal positions must lie
     * between 0 and the attribute count minus 1. For example, attributes a and b with positions 1
     * and 0 give the order b, a.
     */
    private static SPResultDef getCurRet(boolean isReturnEntity, Entity funcEnt, EntitySQLMapping sqlFuncRet) {
        AttrsSQLMapping sqlAttrs = sqlFuncRet.getAttrs();
        PKColumns pkCols = sqlFuncRet.getPkCols();
        RecAttrType.Entry[] allAttrs = funcEnt.getAttr().getAll();
        SPResultColArray cols = SPResultColArray.EMPTY;
        SPResultCol[] tmpCols = new SPResultCol[allAttrs.length];
        for (int i = 0; i < allAttrs.length; i++) {
            RecAttrType.Entry attr = allAttrs[i];
            Err.errN(attr);
            AttrSQLMapping sqlAttr = sqlAttrs.tryGet(attr.key);
            Err.errN(sqlAttr);
            String sqlColName = sqlAttr.getSqlColumn();
            // The key flag comes from comparing the mapped SQL column name, not the attribute
            // name, against the key columns.
            boolean isPk = isPk(pkCols, sqlColName);
            tmpCols[getAttrPos(isReturnEntity, sqlAttr, i)] = SPResultCol.create(attr.key, attr.value, isPk);
        }
        // A slot stays null when two attributes share an ordinal position; Err.errN is applied to
        // each slot before it is appended.
        for (int i = 0; i < tmpCols.length; i++) {
            SPResultCol spResCol = tmpCols[i];
            Err.errN(spResCol);
            cols = cols.add(spResCol);
        }
        return SPResultDef.create(cols);
    }

    /**
     * Return entities use the stored ordinal position; other entities keep the attribute's index
     * from the entity's attribute list.
     */
    private static int getAttrPos(boolean isReturnEntity, AttrSQLMapping sqlAttr, int i) {
        if (isReturnEntity) {
            Integer pos = sqlAttr.tryGetOrdinalPos();
            Err.errN(pos);
            return pos.intValue();
        } else {
            return i;
        }
    }

    /**
     * Linear scan using exact, case-sensitive String.equals on SQL column names; no match gives
     * false.
     */
    private static boolean isPk(PKColumns pkCols, String sqlColName) {
        int size = pkCols.size();
        for (int i = 0; i < size; i++) {
            if (pkCols.get(i).getSqlColumn().equals(sqlColName)) {
                return true;
            }
        }
        return false;
    }

}
