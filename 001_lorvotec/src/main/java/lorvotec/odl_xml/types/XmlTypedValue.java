/*
 * Holds an immutable triple of a string-or-null value, a data type and an ascending flag. Setters
 * return new copies, and equality compares the three fields. Traversal exposes the fields as
 * struct fields 0, 1 and 2. The nested Constr rebuilds an instance field by field. Callers must
 * request exactly three field constructors in order, then call done, then dispose.
 */
package lorvotec.odl_xml.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XmlTypedValue extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
    public static final String TYPE_NAME = "XmlTypedValue";

    private XmlTypedValue(StringOrNull val, DataType type, boolean ascending) {
        this.val = val;
        this.type = type;
        this.ascending = ascending;
    }

    /**
     * The val and type arguments must be non-null or the ensure calls raise a SchemaException; the
     * boolean needs no check, so its ensure always passes.
     */
    public static XmlTypedValue create(StringOrNull val, DataType type, boolean ascending) {
        SchemaException.ensure(val != null);
        SchemaException.ensure(type != null);
        SchemaException.ensure(true);
        return new XmlTypedValue(val, type, ascending);
    }

    public StringOrNull getVal() { return val; }
    public DataType getType() { return type; }
    public boolean getAscending() { return ascending; }

    /**
     * Each setter leaves this object untouched and returns a new instance with the other two
     * fields copied, keeping the same non-null rules as create.
     */
    public XmlTypedValue setVal(StringOrNull val) {
        SchemaException.ensure(val != null);
        return new XmlTypedValue(val, this.type, this.ascending);
    }
    public XmlTypedValue setType(DataType type) {
        SchemaException.ensure(type != null);
        return new XmlTypedValue(this.val, type, this.ascending);
    }
    public XmlTypedValue setAscending(boolean ascending) {
        SchemaException.ensure(true);
        return new XmlTypedValue(this.val, this.type, ascending);
    }

    public boolean equals(Object obj) {
        return obj instanceof XmlTypedValue && eq((XmlTypedValue)obj);
    }
    /**
     * A null argument gives false, and the same instance gives true without comparing fields;
     * otherwise all three fields must match.
     */
    public boolean eq(XmlTypedValue obj) {
        if(obj == null) return false;
        if(this == obj) return true;
        return eqVal(this, obj) && eqType(this, obj) && eqAscending(this, obj);
    }
    private static boolean eqVal(XmlTypedValue o1, XmlTypedValue o2) {
        StringOrNull f1 = o1.getVal();
        StringOrNull f2 = o2.getVal();
        // Treats two nulls as equal and a null against a non-null as unequal, so eq on the field
        // is only called when both sides are present.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqType(XmlTypedValue o1, XmlTypedValue o2) {
        DataType f1 = o1.getType();
        DataType f2 = o2.getType();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqAscending(XmlTypedValue o1, XmlTypedValue o2) {
        boolean f1 = o1.getAscending();
        boolean f2 = o2.getAscending();
        return f1 == f2;
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("val=");
        out.append(this.getVal());
        out.append(", ");
        out.append("type=");
        out.append(this.getType());
        out.append(", ");
        out.append("ascending=");
        out.append(this.getAscending());
        out.append("}");
        return out.toString();
    }

    /**
     * Caches the hash lazily, with 0 meaning "not computed yet"; the fields are final, so the
     * cached value stays valid.
     */
    private  int hash = 0;
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.val.hashCode() + 1227390929;
            h ^= this.type.hashCode() - 605623158;
            // True and false add different constants, so two values that differ only in the flag
            // usually hash differently.
            h ^= (this.ascending ? 758789000 : -758789001);
            // A computed hash of exactly 0 is stored as TYPE_HASH instead; otherwise the cache
            // would look empty and the hash would be recomputed on every call.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

    private static final int TYPE_HASH = 1367467646;
    private final StringOrNull val;
    private final DataType type;
    private final boolean ascending;

    public boolean schemaIsStruct() { return true; }
    /**
     * Field indices follow construction order: 0 is val, 1 is type and 2 is ascending. Any other
     * index throws.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch(fieldIndex) {
                    case 0: return XmlTypedValue.this.getVal();
                    case 1: return XmlTypedValue.this.getType();
                    // The boolean is not a traverser itself, so it is wrapped as a simple value
                    // built on each request.
                    case 2: return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createBool(XmlTypedValue.this.getAscending());
                        }
                        public boolean schemaIsSimple() { return true; }
                    };
                }
                throw SchemaException.err();
            }
            // No field of this struct has a default, so traversal always treats every field as
            // present.
            public boolean isDefault(int fieldIndex) {
                return false;
            }

        };
    }

    /**
     * The next field counts how many field constructors have been handed out (0 to 3). The isDone
     * field records whether done has run.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field started last, at index next-1. For example, after the second
                // nextFieldConstr call, next is 2, so case 1 disposes the type constructor into
                // typeVal. Case -1 means no field has started yet.
                private void disposePrevious() {
                    switch(Constr.this.next-1) {
                        case -1:
                            break;
                        case 0:
                            SchemaException.errN(Constr.this.valConstrOrNull);
                            Constr.this.valVal = Constr.this.valConstrOrNull.dispose();
                            Constr.this.valConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(Constr.this.typeConstrOrNull);
                            Constr.this.typeVal = Constr.this.typeConstrOrNull.dispose();
                            Constr.this.typeConstrOrNull = null;
                            break;
                        case 2:
                            SchemaException.errN(Constr.this.ascendingConstrOrNull);
                            Constr.this.ascendingVal = Constr.this.ascendingConstrOrNull.dispose().asBool();
                            Constr.this.ascendingConstrOrNull = null;
                            break;
                        default: throw SchemaException.err();
                    }
                }
                // Finishes the previous field, then starts the next one. On the first call, next
                // is 0, so a StringOrNull constructor is returned and next becomes 1.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch(Constr.this.next++) {
                        case 0:
                            Constr.this.valConstrOrNull = StringOrNull.constructor();
                            return Constr.this.valConstrOrNull.asUntyped();
                        case 1:
                            Constr.this.typeConstrOrNull = DataType.constructor();
                            return Constr.this.typeConstrOrNull.asUntyped();
                        case 2:
                            Constr.this.ascendingConstrOrNull = SimpleConstr.create();
                            return Constr.this.ascendingConstrOrNull;
                    }
                    // A fourth call lands here, because the struct has only three fields.
                    throw SchemaException.err();
                }
                // No case matches in the switch, so skipping an optional field always throws after
                // finishing the previous field.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(Constr.this.next++) {
                    }
                    throw SchemaException.err();
                }
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                // Completion needs all three fields started, with next equal to 3. This call then
                // finishes the pending ascending field, so it must not be repeated.
                public void done() {
                    SchemaException.ensure(!Constr.this.isDone);
                    SchemaException.ensure(Constr.this.next == 3);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }

        /**
         * Calling dispose before done raises an error. create then checks again that val and type
         * are non-null.
         */
        public XmlTypedValue dispose() {
            SchemaException.ensure(this.isDone);
            return XmlTypedValue.create(this.valVal, this.typeVal, this.ascendingVal);
        }
        private StringOrNull.Constr valConstrOrNull = null;
        private StringOrNull valVal;
        private DataType.Constr typeConstrOrNull = null;
        private DataType typeVal;
        private SimpleConstr ascendingConstrOrNull = null;
        private boolean ascendingVal;
    }
    public static final Constr constructor() { return new Constr(); }
}
