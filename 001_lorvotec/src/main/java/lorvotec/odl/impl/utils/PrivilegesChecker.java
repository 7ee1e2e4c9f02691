/*
 * Answers whether the schema's current privilege group allows a function, entity or attribute, and
 * whether SQL and where clauses are allowed. tryCreate picks the group. Each check looks first at
 * the group's negative privileges, where a match denies, and then at its privilege kind. A
 * positive kind allows only what its list names, while a negative kind allows everything not
 * denied.
 */
package lorvotec.odl.impl.utils;

import lorvotec.odl.intf.types.erschema.AttrPrivileges;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityPrivilege;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.GroupOption;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.PrivilegeKind;
import lorvotec.odl.intf.types.erschema.Privileges;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;

import ocean.common.Err;

public class PrivilegesChecker {

    private final PrivilegeGroup group;

    private PrivilegesChecker(PrivilegeGroup group) {
        this.group = group;
    }

    /**
     * Returns null when no group is current or the named group is not defined; a group option of
     * any other kind raises an error.
     */
    public static PrivilegesChecker tryCreate(SchemaPrivileges privileges) {
        GroupOption go = privileges.getCurrGroup();
        if (!go.isNone()) {
            if (!go.isGroup())
                throw Err.err();
            String cur = go.asGroup().getGroupName();
            PrivilegeGroup curGroup = privileges.getPrivilegeGroups().tryGet(cur);
            if (curGroup != null) {
                return new PrivilegesChecker(curGroup);
            }
        }
        return null;
    }

    public boolean checkFunction(FunctionRef func) {
        PrivilegeKind pk = group.getPrivilegeKind();
        if (group.getNegativeP().getFunctions().find(func) >= 0)
            return false;
        if (pk.isPositive())
            return pk.asPositive().getFunctions().find(func) >= 0;
        if (pk.isNegative())
            return true;
        throw Err.err();
    }

    public boolean checkEntity(String entRef) {
        Privileges negPrivileges = group.getNegativeP();
        EntityPrivilege entity = negPrivileges.getEntities().tryGet(entRef);
        // Only a negative entry covering all attributes denies the entity. An entry listing some
        // attributes still lets the entity through to the kind check.
        if (entity != null) {
            AttrPrivileges attrs = entity.getAttrs();
            if (attrs.isAll())
                return false;
            if (!attrs.isSome())
                throw Err.err();
        }
        PrivilegeKind pk = group.getPrivilegeKind();
        if (pk.isPositive()) {
            // Under a positive kind the entity only has to be listed, whatever attributes its
            // entry covers.
            entity = pk.asPositive().getEntities().tryGet(entRef);
            return entity != null;
        }
        if (pk.isNegative())
            return true;
        throw Err.err();
    }

    public boolean checkAttr(String entRef, AttrRef attr) {
        Privileges negPrivileges = group.getNegativeP();
        EntityPrivilege entity = negPrivileges.getEntities().tryGet(entRef);
        if (entity != null) {
            AttrPrivileges attrs = entity.getAttrs();
            if (attrs.isAll())
                return false;
            if (!attrs.isSome())
                throw Err.err();
            // Suppose the negative list has Order with cost and the positive list has Order with
            // total. Then cost is denied here, total is allowed below, and id is denied because it
            // is not listed.
            if (attrs.asSome().find(attr) >= 0)
                return false;
        }
        PrivilegeKind pk = group.getPrivilegeKind();
        if (pk.isPositive()) {
            entity = pk.asPositive().getEntities().tryGet(entRef);
            if (entity != null) {
                AttrPrivileges attrs = entity.getAttrs();
                if (attrs.isAll())
                    return true;
                if (attrs.isSome())
                    return attrs.asSome().find(attr) >= 0;
                throw Err.err();
            } else
                return false;
        }
        if (pk.isNegative())
            return true;
        throw Err.err();
    }

    public boolean checkSQL() {
        // SQL is allowed unless the group's forbidden flag for SQL is set.
        return !group.getForbidden().getSql();
    }

    public boolean checkWhere() {
        return !group.getForbidden().getWhere();
    }
}
