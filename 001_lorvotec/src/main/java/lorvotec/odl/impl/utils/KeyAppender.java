/*
 * Merges key and entity data from an older schema into a current one. append keeps the current
 * schema and, for each entity present in both SQL mappings, fills in primary-key columns from the
 * old mapping when the current entity has none, and takes the old user-defined columns. appendAll
 * instead puts every old entity definition and every old SQL entity mapping over the current ones,
 * replacing entries with the same key. An old XML mapping, or an old SQL mapping paired with a
 * non-SQL current one, leaves the current mapping as it is.
 */
package lorvotec.odl.impl.utils;

import lorvotec.odl.intf.types.erschema.AttrSQLMapping;
import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumn;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.erschema.SQLMapping;

import ocean.common.Err;

public class KeyAppender {

    public static ODDLSchema append(ODDLSchema currentOdl, ODDLSchema oldOdl) {
        return append(currentOdl, oldOdl, false);
    }
    
    private static ODDLSchema append(
            ODDLSchema currentOdl,
            ODDLSchema oldOdl,
            boolean all) 
    {
        Mapping map = append(currentOdl.getMapping(), oldOdl.getMapping(), all);
        return currentOdl.setMapping(map);
    }

    private static Mapping append(Mapping curMapping, Mapping oldMapping, boolean all) {
        if (oldMapping.isSql()) {
            if (curMapping.isSql()) {
                return Mapping.createSql(
                        append(
                                curMapping.asSql(), 
                                oldMapping.asSql(),
                                all
                        )
                );
            }
        } else if (oldMapping.isXml()) {
            // ignore XML...
        } else {
            // Any old mapping kind other than SQL or XML throws.
            throw Err.errM(oldMapping);
        }
        return curMapping;
    }

    private static SQLMapping append(SQLMapping curMapping, SQLMapping oldMapping, boolean all) {
        EntitiesSQLMapping curEntities = curMapping.getEntities();
        EntitiesSQLMapping oldEntities = oldMapping.getEntities();
        // With all set, old entity mappings are put over the current ones whole, so same-named
        // entries are replaced and new ones are added.
        if (all) {
            EntitiesSQLMapping.Entry[] allEntities = oldEntities.getAll();
            for (int i = 0; i < allEntities.length; i++) {
                EntitiesSQLMapping.Entry ent = allEntities[i];
                Err.errN(ent);
                curEntities = curEntities.put(ent.key, ent.value);
            }
        } else {
            // Otherwise only entities already in the current mapping are touched; entities that
            // exist only in the old mapping are not added.
            EntitiesSQLMapping.Entry[] allCurEntities = curEntities.getAll(); 
            for (int i = 0; i < allCurEntities.length; i++) {
                EntitiesSQLMapping.Entry ent = allCurEntities[i];
                Err.errN(ent);
                EntitySQLMapping oldEnt = oldEntities.tryGet(ent.key);
                if (oldEnt != null) {
                    EntitySQLMapping newEnt = append(ent.value, oldEnt);
                    // User-defined columns come from the old entity even when the key columns are
                    // left unchanged.
                    newEnt = newEnt.setUserDefCols(oldEnt.getUserDefCols());
                    curEntities = curEntities.put(ent.key, newEnt);
                }
            }
        }
        return curMapping.setEntities(curEntities);
    }
    
    private static EntitySQLMapping append(EntitySQLMapping curEnt, EntitySQLMapping oldEnt) {
        // Keys are restored only into an entity that has none; an existing key list is kept whole.
        if (curEnt.getPkCols().size() == 0) {
            PKColumns oldCols = oldEnt.getPkCols();
            for (int i = 0, size = oldCols.size(); i < size; i++) {
                PKColumn pkCol = oldCols.get(i);
                curEnt = append(curEnt, pkCol);
            }
        }
        return curEnt;
    }

    private static EntitySQLMapping append(EntitySQLMapping curEnt, PKColumn pkCol) {
        PKColumns curCols = curEnt.getPkCols();
        // An old key column is added only if the current entity does not list it yet and one of
        // its attributes maps to that column; e.g. old keys ID and CODE with current attributes
        // mapped to ID and NAME add only ID.
        if (!exists(curCols, pkCol.getSqlColumn())) {
            if (exists(curEnt.getAttrs(), pkCol.getSqlColumn())) {
                curCols = curCols.add(pkCol);
                curEnt = curEnt.setPkCols(curCols);
            }
        }
        return curEnt;
    }
    
    private static boolean exists(AttrsSQLMapping attrs, String sqlColumn) {
        AttrSQLMapping[] allAttrs = attrs.getAllValues();
        for (int i = 0; i < allAttrs.length; i++) {
            AttrSQLMapping attr = allAttrs[i];
            Err.errN(attr);
            // Column names are compared exactly, case included.
            if (attr.getSqlColumn().equals(sqlColumn)) {
                return true;
            }
        }
        return false;
    }
    
    private static boolean exists(PKColumns curCols, String col) {
        for (int i = 0, size = curCols.size(); i < size; i++) {
            PKColumn curCol = curCols.get(i);
            if (curCol.getSqlColumn().equals(col)) {
                return true;
            }
        }
        return false;
    }

    public static ODDLSchema appendAll(ODDLSchema curOdl, ODDLSchema oldOdl) {
        ERSchema curEr = appendAll(curOdl.getEr(), oldOdl.getEr());
        Mapping curMapping = append(curOdl.getMapping(), oldOdl.getMapping(), true);
        // The result is built from the merged ER schema and mapping alone, rather than by setting
        // them on the current schema.
        return ODDLSchema.create(curEr, curMapping);
    }
    
    private static ERSchema appendAll(ERSchema curEr, ERSchema oldEr) {
        final EntityDefs ents = oldEr.getEntities();
        EntityDefs curEnts = curEr.getEntities();
        final int size = ents.size();
        final EntityDefs.Entry[] entities = ents.getAll();
        for (int i = 0; i < size; i++) {
            EntityDefs.Entry entry = entities[i];
            Err.errN(entry);
            // Old definitions replace current ones with the same key; entities that exist only in
            // the current schema stay.
            curEnts = curEnts.put(entry.key, entry.value);
        }
        curEr = curEr.setEntities(curEnts);
        return curEr;
    }

}
