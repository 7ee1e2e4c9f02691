/*
 * An immutable value that holds an attribute reference, its data type and a user-facing name, all
 * required to be non-null. create is the only public way to build one and checks every field. Each
 * setter checks its argument and returns a new instance with that one field replaced, leaving the
 * receiver unchanged. eq compares ref and type through their own eq methods and compares the name
 * with String.equals. hashCode mixes the three field hashes, so objects that are eq also hash
 * alike.
 */
package lorvotec.ui.appLogic.erschema.types;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Entity attribute type.
 * Contains: attr ref, attr type, user name
 */
public class EntityAttr implements ImmObject {
    private final lorvotec.odl.intf.types.erschema.AttrRef ref;
    private final DataType type;
    private final String name;

    /**
     * Performs no checks itself. create and the setters validate before calling it, so every field
     * of a built instance is non-null.
     */
    private EntityAttr(lorvotec.odl.intf.types.erschema.AttrRef ref, DataType type, String name) {
        this.ref = ref;
        this.type = type;
        this.name = name;
    }

    public static EntityAttr create(lorvotec.odl.intf.types.erschema.AttrRef ref, DataType type, String name) {
        SchemaException.ensure(ref != null);
        SchemaException.ensure(type != null);
        SchemaException.ensure(name != null);
        return new EntityAttr(ref, type, name);
    }

    public lorvotec.odl.intf.types.erschema.AttrRef getRef() {
        return this.ref;
    }

    public DataType getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns a copy with only the ref changed. The caller must keep the returned object, because
     * this one is not modified.
     */
    public EntityAttr setRef(lorvotec.odl.intf.types.erschema.AttrRef ref) {
        SchemaException.ensure(ref != null);
        return new EntityAttr(ref, this.type, this.name);
    }

    public EntityAttr setType(DataType type) {
        SchemaException.ensure(type != null);
        return new EntityAttr(this.ref, type, this.name);
    }

    public EntityAttr setName(String name) {
        SchemaException.ensure(name != null);
        return new EntityAttr(this.ref, this.type, name);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof EntityAttr) &&
                this.eq((EntityAttr)obj);
    }

    /**
     * Tests identity first as a shortcut, then compares ref, type and name in that order, stopping
     * at the first mismatch.
     */
    public boolean eq(EntityAttr obj) {
        if (obj == null)
            return false;

        if (this == obj)
            return true;

        return eqRef(this, obj) &&
                eqType(this, obj) &&
                eqName(this, obj);
    }

    private static boolean eqRef(EntityAttr o1, EntityAttr o2) {
        lorvotec.odl.intf.types.erschema.AttrRef f1 = o1.getRef();
        lorvotec.odl.intf.types.erschema.AttrRef f2 = o2.getRef();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqType(EntityAttr o1, EntityAttr o2) {
        DataType f1 = o1.getType();
        DataType f2 = o2.getType();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqName(EntityAttr o1, EntityAttr o2) {
        String f1 = o1.getName();
        String f2 = o2.getName();
        // The name is compared by String content, not by reference, so two separately built names
        // with the same characters match.
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2));
    }

    @Override
    public String toString() {
        // Formats as {ref=..., type=..., name=...}, using each field's own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("ref=");
        out.append(this.getRef());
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
    private static final int TYPE_HASH = 509895828;

    @Override
    public int hashCode() {
        // Computed lazily and cached in hash. Starting from TYPE_HASH, each field's hash is
        // shifted by a fixed per-field offset and then XORed into the running value. The fields
        // are non-null by construction, so hashCode is called on them without a null check.
        if (this.hash == 0) {
            int h = TYPE_HASH;

            h ^= this.ref.hashCode() + 1227387203;

            h ^= this.type.hashCode() - 605623158;

            h ^= this.name.hashCode() - 605825061;

            // A result of 0 is swapped for TYPE_HASH, so the cached value is never the 0 that
            // marks "not computed".
            if (h != 0)
                this.hash = h;
            else
                this.hash = TYPE_HASH;
        }

        return this.hash;
    }
}
