/*
 * Copies every relationship from an old schema into the current one, in both the ER schema and the
 * SQL mapping. Unlike procedures, relationships are not filtered or marked, and each old entry is
 * put into the current collection. Non-SQL mappings pass through unchanged, and an unknown mapping
 * variant throws.
 */
package lorvotec.odl.impl.utils;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.RelsSQLMapping;
import lorvotec.odl.intf.types.erschema.SQLMapping;

import ocean.common.Err;

public class RelAppender {
    public static ODDLSchema append(ODDLSchema curOdl, ODDLSchema oldOdl){
        ERSchema er = append(curOdl.getEr(), oldOdl.getEr());
        Mapping map = append(curOdl.getMapping(), oldOdl.getMapping());
        return ODDLSchema.create(er, map);
    }

    private static Mapping append(Mapping curMapping, Mapping oldMapping) {
        // Old SQL with current non-SQL falls through and returns `curMapping` untouched, while the
        // ER relationships are still appended by `append(ERSchema, ERSchema)`.
        if (oldMapping.isSql()) {
            if (curMapping.isSql()) {
                return Mapping.createSql(append(curMapping.asSql(), oldMapping.asSql()));
            }
        }
        else if (oldMapping.isXml()) {
            //XML mappings are left unchanged
        }
        else {
            throw Err.errM(oldMapping);
        }
        return curMapping;
    }

    private static SQLMapping append(SQLMapping curMapping, SQLMapping oldMapping) {
        RelsSQLMapping curRels = curMapping.getRels();
        RelsSQLMapping oldRels = oldMapping.getRels();
        // The loop walks the old entries in `getAll` order, reassigning `curRels` because `put`
        // returns the updated collection.
        RelsSQLMapping.Entry[] allRels = oldRels.getAll();
        for (int i = 0; i < allRels.length; ++i) {
            RelsSQLMapping.Entry rel = allRels[i];
            Err.errN(rel);
            curRels = curRels.put(rel.key, rel.value);
        }
        return curMapping.setRels(curRels);
    }

    /**
     * Mirrors the mapping merge at the ER level, with no filtering.
     */
    private static ERSchema append(ERSchema curEr, ERSchema oldEr) {
        RelationshipDefs rels = curEr.getRels();
        RelationshipDefs oldRels = oldEr.getRels();
        RelationshipDefs.Entry[] all = oldRels.getAll();
        for (int i = 0; i < all.length; ++i) {
            RelationshipDefs.Entry rel = all[i];
            Err.errN(rel);
            rels = rels.put(rel.key, rel.value);
        }
        return curEr.setRels(rels);
    }
}
