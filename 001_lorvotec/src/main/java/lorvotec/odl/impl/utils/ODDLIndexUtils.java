/*
 * Builds, for each ER entity, the lists of relationship names in which it is the from end and the
 * to end. All entities are entered first with empty lists, and then each relationship is added to
 * its two ends. Relationship ends must therefore name defined entities, because putRelFrom and
 * putRelTo read the entry back without a null check.
 */
package lorvotec.odl.impl.utils;

import lorvotec.odl.intf.types.erschema.EntitiesIndex;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityIndex;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.ODDLIndex;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.RelRefs;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;

public class ODDLIndexUtils {

    /**
     * Every entity starts from this shared value. Each update stores the value returned by
     * setFromRels or setToRels under the entity key.
     */
    private static final EntityIndex EMPTY_ENTITY_INDEX = EntityIndex.create(RelRefs.EMPTY, RelRefs.EMPTY);

    public static ODDLIndex getIndex(ODDLSchema oddl) {
        EntitiesIndex index = EntitiesIndex.EMPTY;
        index = putEntities(index, oddl.getEr().getEntities());
        index = putRels(index, oddl.getEr().getRels());
        return ODDLIndex.create(index);
    }

    private static EntitiesIndex putEntities(EntitiesIndex index, EntityDefs defs) {
        for (int i = 0; i < defs.getAll().length; ++i) {
            EntityDefs.Entry entry = defs.getAll()[i];
            index = index.put(entry.key, EMPTY_ENTITY_INDEX);
        }
        return index;
    }

    private static EntitiesIndex putRels(EntitiesIndex index, RelationshipDefs defs) {
        RelationshipDefs.Entry[] entries = defs.getAll();
        for (int i = 0; i < entries.length; ++i) {
            RelRef ref = RelRef.create(entries[i].key);
            Relationship rel = entries[i].value;
            // A relationship owns from Person to Car adds owns to Person's from list and to Car's
            // to list. A relationship from an entity to itself lands in both of its lists.
            index = putRelFrom(index, rel.getEntFrom(), ref);
            index = putRelTo(index, rel.getEntTo(), ref);
        }
        return index;
    }

    private static EntitiesIndex putRelTo(EntitiesIndex index, EntityRef ref, RelRef rel) {
        EntityIndex index2 = index.tryGet(ref.getEntityName());
        index2 = index2.setToRels(index2.getToRels().add(rel));
        index = index.put(ref.getEntityName(), index2);
        return index;
    }

    private static EntitiesIndex putRelFrom(EntitiesIndex index, EntityRef ref, RelRef rel) {
        EntityIndex index2 = index.tryGet(ref.getEntityName());
        index2 = index2.setFromRels(index2.getFromRels().add(rel));
        return index.put(ref.getEntityName(), index2);
    }

}
