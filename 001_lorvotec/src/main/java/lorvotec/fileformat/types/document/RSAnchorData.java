/*
 * Immutable one-field record that holds a non-null label string and exposes it to the schema
 * runtime as a struct with one simple-valued field at index 0. Instances come from create, from
 * setLabel, or from the nested Constr, which a reader fills and then converts through create.
 * Equality compares the label, and the hash is computed on first use and cached.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSAnchorData extends SchemaTraverser implements ImmObject {
    public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public final static String TYPE_NAME = "RSAnchorData";
    private final static int TYPE_HASH = -427324128;

    private final String label;

    /**
     * 0 marks "not computed yet"; hashCode never stores 0.
     */
    private int hash = 0;

    private RSAnchorData(String label) {
        this.label = label;
    }

    /**
     * Rejects a null label through SchemaException.ensure, so getLabel returns non-null for
     * records built through public paths.
     */
    public static RSAnchorData create(String label) {
        SchemaException.ensure((label != null));
        return new RSAnchorData(label);
    }

    public String getLabel() { return this.label; }

    /**
     * Ignores the current label entirely, so this amounts to create with the new value.
     */
    public RSAnchorData setLabel(String label) {
        SchemaException.ensure((label != null));
        return new RSAnchorData(label);
    }

    @Override
    public boolean equals(Object obj) { return (obj instanceof RSAnchorData) && eq((RSAnchorData)obj); }

    public boolean eq(RSAnchorData obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return eqLabel(this, obj);
    }

    private static boolean eqLabel(RSAnchorData o1, RSAnchorData o2) {
        final String f1 = o1.getLabel();
        final String f2 = o2.getLabel();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("label="); out.append(this.getLabel());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        // The hash is computed on the first call only. For example, if label.hashCode() -
        // 1602565212 equals TYPE_HASH, the XOR gives 0 and TYPE_HASH is cached instead, so that 0
        // keeps meaning "not cached".
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= (this.label.hashCode()) - 1602565212;
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }

    @Override
    public boolean schemaIsStruct() { return true; };

    @Override
    public StructTraverser schemaStructTrav() {
        RSAnchorData obj = this;
        return new StructTraverser() {
            @Override
            public SchemaTraverser tryGetField(int fieldIndex) {
                // Only index 0 exists. The label is wrapped as a string SimpleVal, and any other
                // index throws.
                switch (fieldIndex) {
                    case 0: return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(obj.getLabel()); }

                        @Override
                        public boolean schemaIsSimple() { return true; }
                    };
                    default: throw SchemaException.err();
                }
            }

            @Override
            public boolean isDefault(int fieldIndex) { return false; };
        };
    }

    /**
     * Builder: call asUntyped, then nextFieldConstr once for the label, then done, then dispose.
     * The state lives here, so every StructConstr view shares it.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr labelConstrOrNull = null;
        private String labelVal;

        private Constr() {};

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // next - 1 is the index of the sub-builder handed out last. With a single
                    // field, only case 0 does work: it copies the built string into labelVal.
                    switch (next - 1) {
                        case -1: break;
                        case 0: {
                                SchemaException.errN(labelConstrOrNull);
                                labelVal = labelConstrOrNull.dispose().asString();
                                labelConstrOrNull = null;
                            } break;
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // A second call finds next == 1, finishes the label, and then throws at
                    // default.
                    switch (next++) {
                        case 0: labelConstrOrNull = SimpleConstr.create(); return labelConstrOrNull;
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    // The label is not optional, so this always throws.
                    switch (next++) {
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField() { throw SchemaException.err(); }

                @Override
                public void done() {
                    // Requires the label to have been requested and done not to have run yet. The
                    // label builder is finished here, because no later nextFieldConstr call does
                    // it.
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 1);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public RSAnchorData dispose() {
            // Fails unless done ran; create then rejects a null labelVal.
            SchemaException.ensure(isDone);
            return RSAnchorData.create(labelVal);
        }
    }

    public final static Constr constructor() { return new Constr(); }
}
