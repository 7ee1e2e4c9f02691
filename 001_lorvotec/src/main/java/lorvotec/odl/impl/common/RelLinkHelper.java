/*
 * Finds the relationship a link step follows: a user-defined relationship attached to the link
 * comes first; otherwise the link's relation name is looked up with tryGet in the given
 * definitions.
 */
package lorvotec.odl.impl.common;

import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.query.RelLink;

public class RelLinkHelper {
  
  public static Relationship tryGetRelationship(RelLink relLink, 
      RelationshipDefs rels) {
    UserDefRel udRel = relLink.tryGetUserDefRel();
    if (udRel != null) 
      return udRel.getRel();
    else 
      return rels.tryGet(relLink.getRelRef().getRelName());
  }

}
