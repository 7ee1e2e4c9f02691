/*
 * Resolves the relationship behind a link and decides whether a link path reaches at most one
 * target at each step.
 */
package lorvotec.odl.helpers;

import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.RelLink;

import ocean.common.Err;

public class RelLinkHelper {

/**
 * A user-defined relationship carried by the link takes precedence. Otherwise the relationship is
 * looked up by name in rels, giving null when it is not found.
 */
public static   Relationship tryGetRelationship(RelLink relLink,
            RelationshipDefs rels){
        UserDefRel udRel = relLink.tryGetUserDefRel();
        if (udRel != null) {
            return udRel.getRel();
        } 

        return rels.tryGet(relLink.getRelRef().getRelName());
    }

public static   boolean isSinglePath(RelationshipDefs defs,
            LinkPath path){

        // A path is single when no step crosses to a many side and no step iterates. An empty path
        // gives true.
        for (int i = 0;
                i < path.size();
                i++) {

            Relationship rel = tryGetRelationship
                        ( path.get(i), defs);
            // A link that cannot be resolved throws through Err.err rather than being counted as
            // either single or many.
            if (rel == null) {
                throw Err.err();
            } 

            RelLink pathElem = path.get(i);
            // The direction picks the quantity to check: forward links use qtyTo and backward
            // links use qtyFrom. Example: a forward link whose qtyTo is many makes the path not
            // single, and the iterate flag alone has the same effect.
            if (pathElem.getForward() && isToMany(rel.getQtyTo()) || !pathElem.getForward() && isToMany(rel.getQtyFrom()) || pathElem.getIterate()) {
                return false;
            } 
        }
        return true;
    }

/**
 * One and oneOrNone count as not to-many. Any other quantity throws.
 */
private static   boolean isToMany(RelQty qty){
        if (qty.isOne() || qty.isOneOrNone()) {
            return false;
        } 
        else 
        if (qty.isMany()) {
            return true;
        } 
        else {
            throw Err.errM(qty);
        }
    }

} // class RelLinkHelper
