/*
 * Unwraps an entity reference from an optional entity: a known entity is returned, an unknown one
 * gives null, and any other option kind is rejected.
 */
package lorvotec.odl.impl.common;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;

import ocean.common.Err;

public class EntityRefHelpers {
	
	public static EntityRef tryAsEntity(EntityRefOption entOpt) {
		if (entOpt.isEntity()) {
			return entOpt.asEntity();
		} else if (entOpt.isUnknown()) {
			return null;
		} else {
			throw Err.errM(entOpt);
		}		
	}
	
	public static EntityRef tryGetEntity(EntityType ent) {
		return tryAsEntity(ent.getEntity());
	}
	
}
