/*
 * Narrows entity options to a plain EntityRef, turning unknown entities into null.
 */
package lorvotec.odl.helpers;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;

import ocean.common.Err;

public class EntityRefHelpers {

/**
 * An entity variant gives its reference and unknown gives null. Any other variant throws through
 * Err.errM instead of being silently treated as unknown.
 */
public static   EntityRef tryAsEntity(EntityRefOption entOpt){
        if (entOpt.isEntity()) {
            return entOpt.asEntity();
        } 
        else 
        if (entOpt.isUnknown()) {
            return null;
        } 
        else {
            throw Err.errM(entOpt);
        }
    }

//Unknown entities are turned to null
public static   EntityRef tryGetEntity(EntityType ent){
        return tryAsEntity(ent.getEntity());
    }

} // class EntityRefHelpers
