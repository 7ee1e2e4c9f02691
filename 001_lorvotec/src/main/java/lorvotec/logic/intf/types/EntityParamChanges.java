/*
 * Immutable record of one entity parameter change: a name, an RSEntityParam value, an optional
 * display expression and an old name. EntityParamChangesDict keys these records by getName, so
 * name is what identifies an entry there. create and the setters reject null for every field
 * except the display expression, which may be null and is read back through tryGetDisplExpr.
 * Equality compares all four fields, and hashCode caches a salted XOR of their hashes.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.RSEntityParam;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EntityParamChanges implements ImmObject
{
    /**
     * The displExprOrNull parameter marks the one field allowed to be null; this constructor
     * checks nothing, so callers go through create or the setters.
     */
    private EntityParamChanges(String name, RSEntityParam value, ValueExpr displExprOrNull, String oldName)
    {
        this.name = name;
        this.value = value;
        this.displExpr = displExprOrNull;
        this.oldName = oldName;
    }

    /**
     * Throws SchemaException if name, value or oldName is null; displExprOrNull is stored as
     * given.
     */
    static public EntityParamChanges create(String name, RSEntityParam value, ValueExpr displExprOrNull, String oldName)
    {
        SchemaException.ensure(name != null);
        SchemaException.ensure(value != null);
        SchemaException.ensure(oldName != null);
        return new EntityParamChanges(name, value, displExprOrNull, oldName);
    }

    static private final int TYPE_HASH = 1556467993;
    private int hash = 0;
    private final String name;
    private final RSEntityParam value;
    private final ValueExpr displExpr;
    private final String oldName;

    public String getName()
    {
        return name;
    }

    public RSEntityParam getValue()
    {
        return value;
    }

    /**
     * May return null, unlike the other getters, because displExpr is optional.
     */
    public ValueExpr tryGetDisplExpr()
    {
        return displExpr;
    }

    public String getOldName()
    {
        return oldName;
    }

    /**
     * The copy's key in EntityParamChangesDict is its new name, so a dict entry stored under the
     * previous name is not found by it.
     */
    public EntityParamChanges setName(String name)
    {
        SchemaException.ensure(name != null);
        return new EntityParamChanges(name, value, displExpr, oldName);
    }

    public EntityParamChanges setValue(RSEntityParam value)
    {
        SchemaException.ensure(value != null);
        return new EntityParamChanges(name, value, displExpr, oldName);
    }

    /**
     * The only setter without a null check; passing null clears the display expression in the
     * returned copy.
     */
    public EntityParamChanges setDisplExpr(ValueExpr displExprOrNull)
    {
        return new EntityParamChanges(name, value, displExprOrNull, oldName);
    }

    public EntityParamChanges setOldName(String oldName)
    {
        SchemaException.ensure(oldName != null);
        return new EntityParamChanges(name, value, displExpr, oldName);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof EntityParamChanges) && eq((EntityParamChanges)obj);
    }

    public boolean eq(EntityParamChanges obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        return (
           eqName(this, obj) &&
           eqValue(this, obj) &&
           eqDisplExpr(this, obj) &&
           eqOldName(this, obj)
       );
    }

    static private boolean eqName(EntityParamChanges o1, EntityParamChanges o2)
    {
        String f1 = o1.name;
        String f2 = o2.name;
        return (f1 == null)? (f2 == null): ((f2 != null) && f1.equals(f2));
    }

    static private boolean eqValue(EntityParamChanges o1, EntityParamChanges o2)
    {
        RSEntityParam f1 = o1.value;
        RSEntityParam f2 = o2.value;
        return (f1 == null)? (f2 == null): ((f2 != null) && f1.eq(f2));
    }

    static private boolean eqDisplExpr(EntityParamChanges o1, EntityParamChanges o2)
    {
        ValueExpr f1 = o1.displExpr;
        ValueExpr f2 = o2.displExpr;
        // Two records with no display expression match on this field; one null and one present do
        // not.
        return (f1 == null)? (f2 == null): ((f2 != null) && f1.eq(f2));
    }

    static private boolean eqOldName(EntityParamChanges o1, EntityParamChanges o2)
    {
        String f1 = o1.oldName;
        String f2 = o2.oldName;
        return (f1 == null)? (f2 == null): ((f2 != null) && f1.equals(f2));
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("name=");
        out.append(this.name);
        out.append(", ");
        out.append("value=");
        out.append(this.value);
        out.append(", ");
        out.append("displExpr=");
        out.append(this.displExpr);
        out.append(", ");
        out.append("oldName=");
        out.append(this.oldName);
        out.append("}");
        return out.toString();
    }

    public int hashCode()
    {
        // computed once and cached; zero means "not yet computed"
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= name.hashCode() + -605825061;
            h ^= value.hashCode() + -1593319903;
            // The ternary binds looser than +, so a null displExpr contributes just the offset
            // 1010480335 and a present one contributes its hash plus that same offset.
            h ^= (displExpr == null)? 1010480335: displExpr.hashCode() + 1010480335;
            h ^= oldName.hashCode() + 511709698;
            // Zero would read as "not computed", so TYPE_HASH is cached in its place.
            hash = (h == 0)? TYPE_HASH: h;
        }
        return hash;
    }

}
