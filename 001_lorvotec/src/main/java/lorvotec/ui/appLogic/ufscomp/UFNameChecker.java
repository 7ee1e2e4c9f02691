/*
 * Checks whether a proposed name for a user-defined schema element clashes with names already in
 * the ER schema or in the user-defined name tables. nameOK dispatches on the element kind:
 * entities, attributes and functions are compared against both sources, while expressions,
 * user-defined relations and links always pass. A name already present in the schema is accepted
 * only when it is that element's own current name. relsOK checks a relation link name in one
 * direction by passing the oriented start or target entity to UFNHelpers.isLinkOK.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFAttrArray;
import lorvotec.ufn.intf.types.UFAttrName;
import lorvotec.ufn.intf.types.UFEntityArray;
import lorvotec.ufn.intf.types.UFFunArrayDictElem;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFRelLink;
import lorvotec.ufn.intf.types.UFSchemaElem;

import ocean.common.Err;

public class UFNameChecker {
    
    /**
     * The name for the requested direction must be non-null, which Err.ensure enforces; the other
     * name is ignored. fwd selects the start entity with the forward name, otherwise the target
     * entity with the backward name.
     */
    public static boolean relsOK(final UFRelLink ufLink, final ERSchema erSchema, final UFNames ufNames, final String nameFwdOrNull, final String nameBkwOrNull, final boolean fwd) {
        if (fwd) {
            Err.ensure(nameFwdOrNull != null);
        } else {
            Err.ensure(nameBkwOrNull != null);
        }
        if (fwd) {
            return UFNHelpers.isLinkOK(erSchema.getRels(), ufNames, getStart(ufLink), nameFwdOrNull);
        }
        return UFNHelpers.isLinkOK(erSchema.getRels(), ufNames, getTarget(ufLink), nameBkwOrNull);
    }
    
    /**
     * Orients the link: when the underlying relation link is not forward, start and target are
     * swapped, so these two helpers return the ends in relation order.
     */
    private static EntityRef getStart(final UFRelLink ufLink) {
        if (ufLink.getRelLink().getForward()) {
            return ufLink.getStart();
        }
        return ufLink.getTarget();
    }
    
    private static EntityRef getTarget(final UFRelLink ufLink) {
        if (ufLink.getRelLink().getForward()) {
            return ufLink.getTarget();
        }
        return ufLink.getStart();
    }
    
    public static boolean nameOK(final UFSchemaElem ufElem, final ERSchema erSchema, final UFNames ufNames, final String name) {
        if (ufElem.isEntity()) {
            final EntityRef entRef = ufElem.asEntity();
            
            // A schema entity with this name rejects it, unless the name equals the entity's own
            // current name.
            final Entity entity = erSchema.getEntities().tryGet(name);
            if (entity != null && !name.equals(entRef.getEntityName())) {
                return false;
            }
            
            // With no user-defined entity of this name the name is free. Otherwise it is accepted
            // only if exactly one entry holds it and that entry is this entity.
            final UFEntityArray ent = ufNames.getEnt().getByName().tryGet(name);
            if (ent == null || ent.size() == 0) {
                return true;
            }
            
            return hasName(ent, entRef);
        }
        if (ufElem.isAttr()) {
            final EntityAttrRef entityAttr = ufElem.asAttr();
            // The schema clash check runs only when the owning entity exists in the schema; the
            // user-defined table is checked either way.
            final Entity ent = erSchema.getEntities().tryGet(entityAttr.getEntity().getEntityName());
            if (ent != null) {
                final FieldAttrType attr = ent.getAttr().tryGet(name);
                if (attr != null && !entityAttr.getAttr().getKey().equals(name)) {
                    return false;
                }
            }
            // Rejected when any other attribute of the same entity in the user-defined table
            // already uses the name.
            return !hasName(ufNames.getAttr().getByName().tryGet(name), entityAttr.getEntity(), entityAttr.getAttr());
        }
        // Expressions, user-defined relations and links are not checked here and always pass.
        if (ufElem.isUfExpr()) {
            return true;
        }
        if (ufElem.isUserdefRel()) {
            return true;
        }
        if (ufElem.isLink()) {
            return true;
        }
        if (ufElem.isFun()) {
            final FunctionRef funRef = ufElem.asFun();
            final Function funDef = erSchema.getFunctions().tryGet(name);
            // Same rule as for entities: a schema function with this name rejects it unless it is
            // the function's own current name.
            if (funDef != null && !name.equals(funRef.getFn())) {
                return false;
            }
            
            final UFFunArrayDictElem fun = ufNames.getFun().getByName().tryGet(name);
            if (fun == null || fun.getVal().size() == 0) {
                return true;
            }
            
            return hasName(fun, funRef);
        }
        // Any other element kind is rejected through Err.errM.
        throw Err.errM(ufElem);
        
    }
    
    /**
     * Example: two functions sharing the name give size 2 and return false, even if one of them is
     * funRef.
     */
    private static boolean hasName(final UFFunArrayDictElem fun, final FunctionRef funRef) {
        int size = fun.getVal().size();
        if (size != 1) {
            return false;
        }
        return fun.getVal().get(0).getFn().eq(funRef);
    }
    
    /**
     * A size of 0 would also return false, but nameOK treats the empty case as free before calling
     * this.
     */
    private static boolean hasName(final UFEntityArray ent, final EntityRef ref) {
        int size = ent.size();
        if (size != 1) {
            return false;
        }
        return ent.get(0).getEnt().eq(ref);
    }
    
    // True when another attribute of the same entity already uses the name.
    private static boolean hasName(final UFAttrArray attrArrayOrNull, final EntityRef ent, final AttrRef ref) {
        // A null array means no user-defined attribute has this name. The attribute equal to ref
        // is skipped, so renaming an attribute to its own name is allowed.
        if (attrArrayOrNull == null) {
            return false;
        }
        int size = attrArrayOrNull.size();
        for (int i = 0 ; i < size ; ++i) {
            final UFAttrName attr = attrArrayOrNull.get(i);
            if (attr.getEnt().eq(ent) && !attr.getAttr().eq(ref)) {
                return true;
            }
        }
        return false;
    }
}
