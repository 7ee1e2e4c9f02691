/*
 * Answers primary-key questions from a schema mapping. For an SQL mapping, an entity has a primary
 * key when its entity mapping lists at least one key column. For an XML mapping every entity
 * counts as keyed. Any other mapping kind throws through Err.errM.
 */
package lorvotec.odl.helpers;

import lorvotec.odl.intf.types.erschema.EntWithoutPK;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.EntsWithoutPK;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.SQLMapping;

import ocean.common.Err;

public class PrimaryKeyHelper  {

public static   boolean hasPK(String entName, ODDLSchema oddl){
        Mapping mapping = oddl.getMapping();
        if (mapping.isSql()) {
            SQLMapping sql = mapping.asSql();
            // A name that is missing from the SQL mapping gives false, the same result as an
            // entity with no key columns.
            EntitySQLMapping entMap = sql.getEntities().tryGet(entName);
            if (entMap == null) {
                return false;
            } 
            return (entMap.getPkCols().size() > 0);
        } 
        else 
        if (mapping.isXml()) {

            //All the entities in the XML tree are treated as having a PK
            return true;
        } 
        else {
            throw Err.errM(mapping);
        }
    }

/**
 * Collects into EntsWithoutPK the name of each SQL-mapped entity that has zero key columns. An XML
 * mapping returns EMPTY.
 */
public static   EntsWithoutPK createEntsWithoutPK(Mapping mapping){

        EntsWithoutPK entsWPK = EntsWithoutPK.EMPTY;

        if (mapping.isSql()) {
            SQLMapping sql = mapping.asSql();
            EntitiesSQLMapping esm = sql.getEntities();
            for (EntitiesSQLMapping.Entry entry : esm.getAll()) {
                // Null entries that getAll returns are skipped rather than dereferenced.
                if (entry == null) {
                    continue;
                }
                EntitySQLMapping entMap = entry.value;
                if (entMap.getPkCols().size() == 0) {
                    // The result of put is assigned back, so the collection grows only through
                    // this reassignment.
                    entsWPK = entsWPK.put
                          ( EntWithoutPK.create( entry.key));
                } 
            }
        } 
        else 
        if (mapping.isXml()) {

        // All XML entities are treated as having a PK
        } 
        else {
            throw Err.errM(mapping);
        }

        return entsWPK;
    }

} // class PrimaryKeyHelper
