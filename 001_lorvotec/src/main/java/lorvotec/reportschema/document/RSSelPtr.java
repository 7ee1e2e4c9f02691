/*
 * Immutable pair of an int position and a required RSSelElemPtr, compared, hashed and printed
 * field by field. The set methods return new instances instead of changing this one.
 * schemaStructTrav exposes the fields by index, 0 for pos and 1 for elemPtr. Constr rebuilds an
 * instance from the same indexed sequence, so both sides rely on that field order.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSSelPtr extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME = "RSSelPtr";

    private final static int TYPE_HASH =2714069;

    /**
     * 0 means not yet computed; hashCode never stores 0.
     */
    private int hash = 0;

    private final int pos;

    private final RSSelElemPtr elemPtr;

    private RSSelPtr(int pos, RSSelElemPtr elemPtr) {
        super();
        this.pos = pos;
        this.elemPtr = elemPtr;
    }

    /**
     * elemPtr must be non-null, which hashCode relies on when it calls elemPtr.hashCode().
     */
    public static RSSelPtr create(int pos, RSSelElemPtr elemPtr) {
        SchemaException.ensure(true);
        SchemaException.ensure(elemPtr != null);
        return new RSSelPtr(pos, elemPtr);
    }

    public int getPos() { return pos; }

    public RSSelElemPtr getElemPtr() { return elemPtr; }

    /**
     * Returns a copy with the new position; the element pointer object is shared by both
     * instances.
     */
    public RSSelPtr setPos(int pos) {
        SchemaException.ensure(true);
        return new RSSelPtr(pos, this.elemPtr);
    }

    public RSSelPtr setElemPtr(RSSelElemPtr elemPtr) {
        SchemaException.ensure(elemPtr != null);
        return new RSSelPtr(this.pos, elemPtr);
    }

    public boolean equals(Object obj) { return (obj instanceof RSSelPtr) ? eq((RSSelPtr)obj) : false; }

    public boolean eq(RSSelPtr obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return (eqPos(this, obj) && eqElemPtr(this, obj));
    }

    private static boolean eqPos(RSSelPtr o1, RSSelPtr o2) {
        int f1 = o1.getPos();
        int f2 = o2.getPos();
        return true && (f1 == f2);
    }

    private static boolean eqElemPtr(RSSelPtr o1, RSSelPtr o2) {
        RSSelElemPtr f1 = o1.getElemPtr();
        RSSelElemPtr f2 = o2.getElemPtr();
        // Uses RSSelElemPtr.eq rather than equals. Every instance comes through create or a setter
        // that checks elemPtr, so the null branches are never taken.
        return true && (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    /**
     * For pos 4 this prints {pos=4, elemPtr= followed by the element pointer's own toString and a
     * closing brace.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("pos=");
        out.append(getPos());
        out.append(", ");
        out.append("elemPtr=");
        out.append(getElemPtr());
        out.append("}");
        return out.toString();
    }

    /**
     * XORs TYPE_HASH with each field offset by its own constant, and the int additions wrap on
     * overflow. A zero result becomes TYPE_HASH, so the cached value is computed once.
     */
    public int hashCode() {
        int h;
        if(hash == 0) {
        h = TYPE_HASH;
        h ^= (pos + 1227385604);
        h ^= (elemPtr.hashCode() + 228438415);
        hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() { return true; }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Index 0 wraps pos as a simple int value. Index 1 returns the element pointer
            // directly, since its type is a SchemaTraverser. Any other index throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0: return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt(getPos()); }

                    public boolean schemaIsSimple() { return true; }
                }; 
                case 1: return getElemPtr();
                default: throw SchemaException.err();
                }
            }

            // Neither field has a default value.
            public boolean isDefault(int fieldIndex) { return false; }
        };
    }

    /**
     * Fed field by field: each nextFieldConstr call first harvests the previous field's
     * sub-constructor, then opens the next one. The required order is pos, elemPtr, done, then
     * dispose.
     */
    public static class Constr {
        /**
         * Index of the next field to open; it is 2 once both fields are open.
         */
        private int next = 0;

        private boolean isDone = false;

        private int posVal;
        private SimpleConstr posConstrOrNull = null;

        private RSSelElemPtr elemPtrVal;
        private RSSelElemPtr.Constr elemPtrConstrOrNull = null;

        private Constr() {
            super();
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    int field = next++;
                    switch (field) {
                        case 0: posConstrOrNull = SimpleConstr.create(); return posConstrOrNull;
                        case 1: elemPtrConstrOrNull = RSSelElemPtr.constructor(); return elemPtrConstrOrNull.asUntyped();
                        default: throw SchemaException.err();
                    }
                }

                // Both fields are required, so skipping throws for every index, after the previous
                // field is harvested.
                public void skipNextOptField() {
                    disposePrevious();
                    int field = next++;
                    switch (field) {
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextDefField() { throw SchemaException.err(); }

                // Requires both fields to be open, and harvests elemPtr here because no later
                // nextFieldConstr call would.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }

                // next-1 is the most recently opened field, and -1 means none is open yet. Each
                // harvested sub-constructor is cleared after its value is read.
                private void disposePrevious()  {
                    int i = next-1;
                    switch (i) {
                        case -1: break;
                        case 0: SchemaException.errN(posConstrOrNull);
                                posVal = (posConstrOrNull.dispose()).asInt();
                                posConstrOrNull = null;
                                break;
                        case 1: SchemaException.errN(elemPtrConstrOrNull);
                                elemPtrVal = elemPtrConstrOrNull.dispose();
                                elemPtrConstrOrNull = null;
                                break;
                        default: throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Goes through create, so an elemPtrVal that is still null fails its check there.
         */
        public RSSelPtr dispose() {
            SchemaException.ensure(isDone);
            return create(posVal, elemPtrVal);
        }
    }

    public final static Constr constructor() { return new Constr(); }

}
