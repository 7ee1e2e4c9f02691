/*
 * Holds an immutable record of three required parts: a type variant, its attributes and its
 * primary keys. create and the set methods check that no part is null; each set method returns a
 * new record and leaves the receiver unchanged. equals and eq compare the parts one by one, and
 * hashCode computes a mixed hash once and caches it. For generic schema code, the record is walked
 * by field index through schemaStructTrav. It is built through Constr, which has to be driven
 * field by field in declared order and then finished with done before dispose returns the record.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XSDType extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "XSDType";
    private static final int TYPE_HASH = -1062413437;
    
    /**
     * Caches hashCode; 0 means "not yet computed", which is why hashCode never stores 0.
     */
    private int hash = 0;
    private final XSDTypeVariant type;
    private final XSDAttributes attributes;
    private final XSDKeys primaryKeys;
    
    private XSDType(XSDTypeVariant type, XSDAttributes attributes, XSDKeys primaryKeys) {
        this.type = type;
        this.attributes = attributes;
        this.primaryKeys = primaryKeys;
    }
    
    /**
     * The private constructor does no checks, so every public path into a new instance goes
     * through a SchemaException.ensure non-null check, here or in the set methods.
     */
    public static XSDType create(XSDTypeVariant type, XSDAttributes attributes, XSDKeys primaryKeys) {
        SchemaException.ensure((type != null));
        SchemaException.ensure((attributes != null));
        SchemaException.ensure((primaryKeys != null));
        return new XSDType(type, attributes, primaryKeys);
    }
    
    public XSDTypeVariant getType() { return this.type; }
    
    public XSDAttributes getAttributes() { return this.attributes; }
    
    public XSDKeys getPrimaryKeys() { return this.primaryKeys; }
    
    /**
     * Returns a copy that differs only in type; the other two part references are reused as they
     * are.
     */
    public XSDType setType(XSDTypeVariant type) {
        SchemaException.ensure((type != null));
        return new XSDType(type, this.attributes, this.primaryKeys);
    }
    
    public XSDType setAttributes(XSDAttributes attributes) {
        SchemaException.ensure((attributes != null));
        return new XSDType(this.type, attributes, this.primaryKeys);
    }
    
    public XSDType setPrimaryKeys(XSDKeys primaryKeys) {
        SchemaException.ensure((primaryKeys != null));
        return new XSDType(this.type, this.attributes, primaryKeys);
    }
    
    public boolean equals(Object obj) {
        return ((obj instanceof XSDType) && eq((XSDType)obj));
    }
    /**
     * Takes the null and same-reference shortcuts first, then requires all three parts to match
     * through their own eq methods.
     */
    public boolean eq(XSDType obj) {
        if ((obj == null)) return false;
        if ((this == obj)) return true;
        return (((eqType(this, obj) && eqAttributes(this, obj)) && eqPrimaryKeys(this, obj)));
    }
    /**
     * Two null parts count as equal and one null part as unequal; otherwise the comparison goes to
     * the part's eq. The eqAttributes and eqPrimaryKeys helpers below follow the same pattern.
     */
    private static boolean eqType(XSDType o1, XSDType o2) {
        XSDTypeVariant f1 = o1.getType();
        XSDTypeVariant f2 = o2.getType();
        return (((f1 == null)) ? (f2 == null) : ((f2 != null) && f1.eq(f2)));
    }
    private static boolean eqAttributes(XSDType o1, XSDType o2) {
        XSDAttributes f1 = o1.getAttributes();
        XSDAttributes f2 = o2.getAttributes();
        return (((f1 == null)) ? (f2 == null) : ((f2 != null) && f1.eq(f2)));
    }
    private static boolean eqPrimaryKeys(XSDType o1, XSDType o2) {
        XSDKeys f1 = o1.getPrimaryKeys();
        XSDKeys f2 = o2.getPrimaryKeys();
        return (((f1 == null)) ? (f2 == null) : ((f2 != null) && f1.eq(f2)));
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("type="); out.append(getType()); out.append(", ");
        out.append("attributes="); out.append(getAttributes()); out.append(", ");
        out.append("primaryKeys="); out.append(getPrimaryKeys());
        out.append("}");
        return out.toString();
    }
    /**
     * Starts from TYPE_HASH and XORs in each part's hash offset by a fixed constant. If the mix
     * comes out to exactly 0, TYPE_HASH is stored instead, so the cached value can never be
     * mistaken for "not computed". The parts are dereferenced directly, which relies on create
     * having rejected nulls.
     */
    public int hashCode() {
        if ((hash == 0)) {
            int h = TYPE_HASH;
            h ^= type.hashCode() - 605623158;
            h ^= attributes.hashCode() - 1688810841;
            h ^= primaryKeys.hashCode() - 1371478074;
            hash = ((h == 0)? TYPE_HASH : h);
        }
        return hash;
    }
    
    public boolean schemaIsStruct() { return true; }
    /**
     * Field indices follow declaration order: 0 is type, 1 is attributes, 2 is primaryKeys, and
     * any other index throws. isDefault reports false for every index, so no field is treated as
     * holding a default.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0:
                    return getType();
                case 1:
                    return getAttributes();
                case 2:
                    return getPrimaryKeys();
                default:
                    throw SchemaException.err();
                }
            }
            
            public boolean isDefault(int fieldIndex) { return false; }
        };
    }
    
    /**
     * Works as a staged builder. next counts the fields already started, each ...ConstrOrNull
     * holds the sub-builder of the field in progress, and each ...Val receives that field's
     * finished value once its sub-builder is disposed.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private XSDTypeVariant.Constr typeConstrOrNull = null;
        private XSDAttributes.Constr attributesConstrOrNull = null;
        private XSDKeys.Constr primaryKeysConstrOrNull = null;
        private XSDTypeVariant typeVal;
        private XSDAttributes attributesVal;
        private XSDKeys primaryKeysVal;
        
        private Constr() {}
        
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field opened by the previous nextFieldConstr call, at index next-1,
                // and stores its value. When next is 0, nothing has been opened yet. For example,
                // after the second nextFieldConstr call next is 2, so the following call disposes
                // the attributes sub-builder (case 1).
                private void disposePrevious() {
                    switch (next - 1) {
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(typeConstrOrNull);
                        typeVal = typeConstrOrNull.dispose();
                        typeConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(attributesConstrOrNull);
                        attributesVal = attributesConstrOrNull.dispose();
                        attributesConstrOrNull = null;
                        break;
                    case 2:
                        SchemaException.errN(primaryKeysConstrOrNull);
                        primaryKeysVal = primaryKeysConstrOrNull.dispose();
                        primaryKeysConstrOrNull = null;
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }
                
                // Closes the previous field, then opens the field at next and increments next.
                // This forces the order type, attributes, primaryKeys. A fourth call still
                // disposes primaryKeys but then throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        typeConstrOrNull = XSDTypeVariant.constructor();
                        return typeConstrOrNull.asUntyped();
                    case 1:
                        attributesConstrOrNull = XSDAttributes.constructor();
                        return attributesConstrOrNull.asUntyped();
                    case 2:
                        primaryKeysConstrOrNull = XSDKeys.constructor();
                        return primaryKeysConstrOrNull.asUntyped();
                    default:
                        throw SchemaException.err();
                    }
                }
                
                // The record has no optional fields, so this advances past and disposes the
                // previous field and then always throws.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    default:
                        throw SchemaException.err();
                    }
                }
                
                public void skipNextDefField() { throw SchemaException.err(); }
                
                // Allowed only once, and only after all three fields have been opened. Its
                // disposePrevious call finishes the primaryKeys sub-builder, which no later
                // nextFieldConstr call would close.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure((next == 3));
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        /**
         * Requires that done has run. create then rejects any field value that is still null.
         */
        public XSDType dispose() {
            SchemaException.ensure(isDone);
            return XSDType.create(typeVal, attributesVal, primaryKeysVal);
        }
    }
    public static final Constr constructor() { return new Constr(); }
}
