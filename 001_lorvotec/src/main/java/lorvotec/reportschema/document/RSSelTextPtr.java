/*
 * Immutable pair of ints, parElemPos and charPos, with value equality, a cached hash and a printed
 * form such as {parElemPos=3, charPos=5}. The set methods return modified copies. schemaStructTrav
 * exposes the two fields by index, and Constr rebuilds an instance from the same indexed sequence
 * of simple int values. Both therefore depend on parElemPos being field 0 and charPos field 1.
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

public class RSSelTextPtr extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME = "RSSelTextPtr";

    private final static int TYPE_HASH =1368471016;

    /**
     * 0 marks the hash as not yet computed.
     */
    private int hash = 0;

    private final int parElemPos;

    private final int charPos;

    private RSSelTextPtr(int parElemPos, int charPos) {
        super();
        this.parElemPos = parElemPos;
        this.charPos = charPos;
    }

    /**
     * Accepts any int for either position, negatives included.
     */
    public static RSSelTextPtr create(int parElemPos, int charPos) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new RSSelTextPtr(parElemPos, charPos);
    }

    public int getParElemPos() { return parElemPos; }

    public int getCharPos() { return charPos; }

    /**
     * Returns a new instance, and the original keeps its value.
     */
    public RSSelTextPtr setParElemPos(int parElemPos) {
        SchemaException.ensure(true);
        return new RSSelTextPtr(parElemPos, this.charPos);
    }

    public RSSelTextPtr setCharPos(int charPos) {
        SchemaException.ensure(true);
        return new RSSelTextPtr(this.parElemPos, charPos);
    }

    public boolean equals(Object obj) { return (obj instanceof RSSelTextPtr) ? eq((RSSelTextPtr)obj) : false; }

    /**
     * Both ints must match; the identity test is only a shortcut.
     */
    public boolean eq(RSSelTextPtr obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return (eqParElemPos(this, obj) && eqCharPos(this, obj));
    }

    private static boolean eqParElemPos(RSSelTextPtr o1, RSSelTextPtr o2) {
        int f1 = o1.getParElemPos();
        int f2 = o2.getParElemPos();
        return true && (f1 == f2);
    }

    private static boolean eqCharPos(RSSelTextPtr o1, RSSelTextPtr o2) {
        int f1 = o1.getCharPos();
        int f2 = o2.getCharPos();
        return true && (f1 == f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("parElemPos=");
        out.append(getParElemPos());
        out.append(", ");
        out.append("charPos=");
        out.append(getCharPos());
        out.append("}");
        return out.toString();
    }

    /**
     * With both fields 0, h = TYPE_HASH ^ (0 - 744877644) ^ (0 - 1664630834), and the subtractions
     * wrap on overflow. A zero result becomes TYPE_HASH, so the cache is filled once and later
     * calls return it directly.
     */
    public int hashCode() {
        int h;
        if(hash == 0) {
        h = TYPE_HASH;
        h ^= (parElemPos - 744877644);
        h ^= (charPos - 1664630834);
        hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() { return true; }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Each call wraps the requested field in a fresh simple-int traverser; indexes other
            // than 0 and 1 throw.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0: return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt(getParElemPos()); }

                    public boolean schemaIsSimple() { return true; }
                }; 
                case 1: return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt(getCharPos()); }

                    public boolean schemaIsSimple() { return true; }
                }; 
                default: throw SchemaException.err();
                }
            }

            // Neither field has a default.
            public boolean isDefault(int fieldIndex) { return false; }
        };
    }

    /**
     * Filled in the order parElemPos, charPos through nextFieldConstr, then done, then dispose.
     * Each nextFieldConstr call first reads the int from the previous field's sub-constructor.
     */
    public static class Constr {
        private int next = 0;

        /**
         * Set by done, and dispose refuses to build before it is set.
         */
        private boolean isDone = false;

        private int parElemPosVal;
        private SimpleConstr parElemPosConstrOrNull = null;

        private int charPosVal;
        private SimpleConstr charPosConstrOrNull = null;

        private Constr() {
            super();
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    int field = next++;
                    switch (field) {
                        case 0: parElemPosConstrOrNull = SimpleConstr.create(); return parElemPosConstrOrNull;
                        case 1: charPosConstrOrNull = SimpleConstr.create(); return charPosConstrOrNull;
                        default: throw SchemaException.err();
                    }
                }

                // Both fields are required, so this always throws, after the previous field is
                // harvested.
                public void skipNextOptField() {
                    disposePrevious();
                    int field = next++;
                    switch (field) {
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextDefField() { throw SchemaException.err(); }

                // Fails unless exactly two fields were opened. Calling done after only parElemPos
                // leaves next at 1 and throws. charPos is harvested here because no further
                // nextFieldConstr call does it.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }

                // Reads the most recently opened field into its int slot and clears that
                // sub-constructor; at -1 nothing has been opened yet.
                private void disposePrevious()  {
                    int i = next-1;
                    switch (i) {
                        case -1: break;
                        case 0: SchemaException.errN(parElemPosConstrOrNull);
                                parElemPosVal = (parElemPosConstrOrNull.dispose()).asInt();
                                parElemPosConstrOrNull = null;
                                break;
                        case 1: SchemaException.errN(charPosConstrOrNull);
                                charPosVal = (charPosConstrOrNull.dispose()).asInt();
                                charPosConstrOrNull = null;
                                break;
                        default: throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * May be called repeatedly after done, and each call builds a fresh instance from the
         * stored ints.
         */
        public RSSelTextPtr dispose() {
            SchemaException.ensure(isDone);
            return create(parElemPosVal, charPosVal);
        }
    }

    public final static Constr constructor() { return new Constr(); }

}
