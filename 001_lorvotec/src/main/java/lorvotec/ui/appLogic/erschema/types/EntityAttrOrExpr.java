/*
 * An immutable value that pairs a source with its value type and a user-facing name. The source is
 * an AttrRefOrValExpr, so it is either an attribute reference or a named expression. create checks
 * that all three fields are non-null, and each setter checks its one argument and returns a new
 * instance, so the receiver never changes. eq compares source and type through their eq methods
 * and compares the name with String.equals. hashCode mixes the three field hashes into a value
 * computed once and cached.
 */
package lorvotec.ui.appLogic.erschema.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Type of entity attribute or expression.
 * Contains: source attribute or expression, value type, user name
 */
public class EntityAttrOrExpr implements ImmObject {
    private final AttrRefOrValExpr attrOrExpr;
    private final DataType type;
    private final String name;

    /**
     * Performs no checks. It is called only from create and the setters, which have already
     * rejected nulls.
     */
    private EntityAttrOrExpr(AttrRefOrValExpr attrOrExpr, DataType type, String name) {
        this.attrOrExpr = attrOrExpr;
        this.type = type;
        this.name = name;
    }

    public static EntityAttrOrExpr create(AttrRefOrValExpr attrOrExpr, DataType type, String name) {
        SchemaException.ensure(attrOrExpr != null);
        SchemaException.ensure(type != null);
        SchemaException.ensure(name != null);
        return new EntityAttrOrExpr(attrOrExpr, type, name);
    }

    public AttrRefOrValExpr getAttrOrExpr() {
        return this.attrOrExpr;
    }

    public DataType getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Replacing an attribute source with an expression source, or the reverse, keeps type and name
     * as they are. Nothing here recomputes the type from the new source.
     */
    public EntityAttrOrExpr setAttrOrExpr(AttrRefOrValExpr attrOrExpr) {
        SchemaException.ensure(attrOrExpr != null);
        return new EntityAttrOrExpr(attrOrExpr, this.type, this.name);
    }

    public EntityAttrOrExpr setType(DataType type) {
        SchemaException.ensure(type != null);
        return new EntityAttrOrExpr(this.attrOrExpr, type, this.name);
    }

    public EntityAttrOrExpr setName(String name) {
        SchemaException.ensure(name != null);
        return new EntityAttrOrExpr(this.attrOrExpr, this.type, name);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof EntityAttrOrExpr) &&
                this.eq((EntityAttrOrExpr)obj);
    }

    /**
     * Tests identity first, then compares source, type and name in that order, stopping at the
     * first mismatch.
     */
    public boolean eq(EntityAttrOrExpr obj) {
        if (obj == null)
            return false;

        if (this == obj)
            return true;

        return eqAttrOrExpr(this, obj) &&
                eqType(this, obj) &&
                eqName(this, obj);
    }

    private static boolean eqAttrOrExpr(EntityAttrOrExpr o1, EntityAttrOrExpr o2) {
        AttrRefOrValExpr f1 = o1.getAttrOrExpr();
        AttrRefOrValExpr f2 = o2.getAttrOrExpr();
        // Source equality uses AttrRefOrValExpr.eq, which also requires the same variant tag. An
        // attribute source never equals an expression source.
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqType(EntityAttrOrExpr o1, EntityAttrOrExpr o2) {
        DataType f1 = o1.getType();
        DataType f2 = o2.getType();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqName(EntityAttrOrExpr o1, EntityAttrOrExpr o2) {
        String f1 = o1.getName();
        String f2 = o2.getName();
        // Names match by String content, so separately built strings with the same characters
        // count as equal.
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2));
    }

    @Override
    public String toString() {
        // Output looks like {attrOrExpr=attr(...), type=..., name=...}, nesting the source's own
        // tagged form.
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("attrOrExpr=");
        out.append(this.getAttrOrExpr());
        out.append(", ");

        out.append("type=");
        out.append(this.getType());
        out.append(", ");

        out.append("name=");
        out.append(this.getName());

        out.append("}");

        return out.toString();
    }

    private int hash = 0;
    private static final int TYPE_HASH = -723901396;

    @Override
    public int hashCode() {
        // A hash of 0 marks "not computed", and after the first call the stored value is reused.
        // The type and name offsets are the same constants EntityAttr uses, while the source
        // offset differs.
        if (this.hash == 0) {
            int h = TYPE_HASH;

            h ^= this.attrOrExpr.hashCode() + 1875149081;

            h ^= this.type.hashCode() - 605623158;

            h ^= this.name.hashCode() - 605825061;

            // A computed 0 is mapped to TYPE_HASH, so the cache is never left looking empty.
            if (h != 0)
                this.hash = h;
            else
                this.hash = TYPE_HASH;
        }

        return this.hash;
    }
}
