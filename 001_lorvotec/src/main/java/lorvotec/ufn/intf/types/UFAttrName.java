/*
 * Represents an entity reference, an attribute reference, a name string and an optional ExprFormat
 * as one value with field-wise equality, a cached hash, and two schema bridges. Instances come
 * from create, which rejects null for the three required fields, or from the set methods, each
 * returning a new instance with one field replaced. schemaStructTrav exposes the fields by index 0
 * to 3. Constr rebuilds an instance from the same four fields, supplied in that index order
 * through StructConstr callbacks, and finishes through create.
 */
package lorvotec.ufn.intf.types;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFAttrName extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    final public static String TYPE_NAME = "UFAttrName";
    /**
     * Seeds the hash and also replaces a computed 0, so a 0 in hash keeps meaning "not computed".
     */
    private static final int TYPE_HASH = -873089587;
    /**
     * Cache for hashCode, left at 0 until the first call.
     */
    private int hash = 0;
    private final EntityRef ent;
    private final AttrRef attr;
    private final java.lang.String name;
    /**
     * The only field that may be null; create and setFormat both accept null for it.
     */
    private final ExprFormat format;
    private UFAttrName(EntityRef ent,
                       AttrRef attr,
                       java.lang.String name,
                       ExprFormat format) {
        this.ent = ent;
        this.attr = attr;
        this.name = name;
        this.format = format;
    }
    /**
     * Only formatOrNull may be null. Any other null argument fails SchemaException.ensure before
     * an instance is built.
     */
    public static UFAttrName create(EntityRef ent,
                                    AttrRef attr,
                                    java.lang.String name,
                                    ExprFormat formatOrNull) {
        SchemaException.ensure(ent != null);
        SchemaException.ensure(attr != null);
        SchemaException.ensure(name != null);
        return new UFAttrName(
            ent,
            attr,
            name,
            formatOrNull);
    }
    public EntityRef getEnt() { return ent; }
    public AttrRef getAttr() { return attr; }
    public java.lang.String getName() { return name; }
    public ExprFormat tryGetFormat() { return format; }
    public UFAttrName setEnt(EntityRef ent) {
        SchemaException.ensure(ent != null);
        return new UFAttrName(ent, attr, name, format);
    }
    public UFAttrName setAttr(AttrRef attr) {
        SchemaException.ensure(attr != null);
        return new UFAttrName(ent, attr, name, format);
    }
    public UFAttrName setName(java.lang.String name) {
        SchemaException.ensure(name != null);
        return new UFAttrName(ent, attr, name, format);
    }
    /**
     * Has no null check, so passing null yields a copy without a format.
     */
    public UFAttrName setFormat(ExprFormat formatOrNull) {
        return new UFAttrName(ent, attr, name, formatOrNull);
    }
    public boolean equals(Object obj) {
        return (obj instanceof UFAttrName) && eq((UFAttrName) obj);
    }
    /**
     * Compares the fields in declaration order and stops at the first mismatch. Reference fields
     * use their own eq, name uses String.equals, and null matches only null.
     */
    public boolean eq(UFAttrName obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqEnt(this, obj) &&
               eqAttr(this, obj) &&
               eqName(this, obj) &&
               eqFormat(this, obj);
    }
    private static boolean eqEnt(UFAttrName o1, UFAttrName o2) {
        EntityRef f1 = o1.getEnt();
        EntityRef f2 = o2.getEnt();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
    private static boolean eqAttr(UFAttrName o1, UFAttrName o2) {
        AttrRef f1 = o1.getAttr();
        AttrRef f2 = o2.getAttr();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
    private static boolean eqName(UFAttrName o1, UFAttrName o2) {
        java.lang.String f1 = o1.getName();
        java.lang.String f2 = o2.getName();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }
    private static boolean eqFormat(UFAttrName o1, UFAttrName o2) {
        ExprFormat f1 = o1.tryGetFormat();
        ExprFormat f2 = o2.tryGetFormat();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("ent=");
        out.append(getEnt());
        out.append(", ");
        out.append("attr=");
        out.append(getAttr());
        out.append(", ");
        out.append("name=");
        out.append(getName());
        out.append(", ");
        out.append("format=");
        out.append(tryGetFormat());
        out.append("}");
        return out.toString();
    }
    /**
     * XORs TYPE_HASH with each field's hash shifted by its own constant. ent, attr and name are
     * non-null by construction, so their hashCode calls need no guard, while a null format adds
     * its constant alone. If the terms cancel to 0, TYPE_HASH is stored instead.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= (ent.hashCode() + 1227375003);
            h ^= (attr.hashCode() - 606193855);
            h ^= (name.hashCode() - 605825061);
            h ^= ((format == null) ? 1701724487 : (format.hashCode() + 1701724487));
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    public boolean schemaIsStruct() {
        return true;
    }
    /**
     * Index 0 is ent, 1 attr, 2 name and 3 format, the same order Constr expects. name is wrapped
     * on demand in a simple string traverser, since String is not a SchemaTraverser, and index 3
     * returns null when no format is set. Any other index throws.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0: {
                    return UFAttrName.this.getEnt();
                }
                case 1: {
                    return UFAttrName.this.getAttr();
                }
                case 2: {
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(UFAttrName.this.getName());
                        }
                        public boolean schemaIsSimple() { return true; }
                    };
                }
                case 3: {
                    return UFAttrName.this.tryGetFormat();
                }
                default: { throw SchemaException.err(); }
                }
            }
            // Reports false for every index, since none of these fields has a default.
            public boolean isDefault(int fieldIndex) { return false; }
        };
    }
    /**
     * Collects the four fields one at a time. next is the index of the next field to open, and
     * each field's sub-constructor stays live until the following call disposes it into the
     * matching Val field.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private EntityRef.Constr entConstrOrNull = null;
        private AttrRef.Constr attrConstrOrNull = null;
        private SimpleConstr nameConstrOrNull = null;
        private ExprFormat.Constr formatConstrOrNull = null;
        private EntityRef entVal;
        private AttrRef attrVal;
        private java.lang.String nameVal;
        private ExprFormat formatVal;
        private Constr() {}
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field opened by the previous step, index next - 1. -1 means nothing
                // was opened yet; for 0 to 2 the sub-constructor must be present and its result is
                // stored. For 3 the constructor is null when the format was skipped, and formatVal
                // then keeps the null the skip set.
                private void disposePrevious() {
                    switch (next - 1) {
                    case -1: {
                        break;
                    }
                    case 0: {
                        SchemaException.errN(entConstrOrNull);
                        entVal = entConstrOrNull.dispose();
                        entConstrOrNull = null;
                        break;
                    }
                    case 1: {
                        SchemaException.errN(attrConstrOrNull);
                        attrVal = attrConstrOrNull.dispose();
                        attrConstrOrNull = null;
                        break;
                    }
                    case 2: {
                        SchemaException.errN(nameConstrOrNull);
                        nameVal = nameConstrOrNull.dispose().asString();
                        nameConstrOrNull = null;
                        break;
                    }
                    case 3: {
                        if (formatConstrOrNull != null) {
                            formatVal = formatConstrOrNull.dispose();
                            formatConstrOrNull = null;
                        }
                        break;
                    }
                    default: { throw SchemaException.err(); }
                    }
                }
                // Disposes the prior field, then opens the constructor for index next and advances
                // next; a fifth call reaches default and throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0: {
                        entConstrOrNull = EntityRef.constructor();
                        return entConstrOrNull.asUntyped();
                    }
                    case 1: {
                        attrConstrOrNull = AttrRef.constructor();
                        return attrConstrOrNull.asUntyped();
                    }
                    case 2: {
                        nameConstrOrNull = SimpleConstr.create();
                        return nameConstrOrNull;
                    }
                    case 3: {
                        formatConstrOrNull = ExprFormat.constructor();
                        return formatConstrOrNull.asUntyped();
                    }
                    default: { throw SchemaException.err(); }
                    }
                }
                // Only the format at index 3 may be skipped. Example: three nextFieldConstr calls
                // leave next at 3; the skip disposes the name, stores formatVal as null and moves
                // next to 4, so done then finds no format constructor to dispose.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    case 3: {
                        formatVal = null;
                        break;
                    }
                    default: { throw SchemaException.err(); }
                    }
                }
                // Always throws, since no field of this type has a default.
                public void skipNextDefField() { throw SchemaException.err(); }
                // Requires all four fields to have been opened or skipped (next == 4). The extra
                // disposePrevious stores the last field's value, because no later nextFieldConstr
                // would do it.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 4);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        /**
         * Allowed only after done; create then repeats the null checks on the required values.
         */
        public UFAttrName dispose() {
            SchemaException.ensure(isDone);
            return create(entVal, attrVal, nameVal, formatVal);
        }
    }
    public static final Constr constructor() { return new Constr(); }
}
