/*
 * Finds the entity type that a link path ends at in an ER schema.
 */
package lorvotec.manip.impl.expr;

import lorvotec.odl.helpers.RelLinkHelper;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.RelLink;

public class ERSchemaHelpers {

	
	public static EntityType tryResolveTarget
		(ERSchema er, EntityType start, 
				LinkPath path) {
		
		if(path.size() == 0) {
			return start;
		}
		
		// Only the last link is looked up; the start type and the earlier links do not affect the
		// result unless the path is empty.
		RelLink link = path.get(path.size()-1);
		Relationship rel = RelLinkHelper.tryGetRelationship
			(link, er.getRels());
		
		if(rel == null) {
			return null;
		}
		
		// Forward links reach the relationship's to-entity and backward links its from-entity; the
		// link's iterate flag carries over.
		EntityRef ref = link.getForward() ? 
				rel.getEntTo() : rel.getEntFrom();

		return EntityType.create
			(EntityRefOption.createEntity(ref), 
					link.getIterate());		
	}

	
	
	
}
