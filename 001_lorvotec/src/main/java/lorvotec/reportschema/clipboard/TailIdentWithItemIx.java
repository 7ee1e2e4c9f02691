/*
 * An immutable record of a string ident and an int itemIx, exposed to the schema runtime as a
 * struct. Instances are built directly through create, or field by field through Constr. The
 * runtime drives Constr by requesting each field's constructor in order and then calling done;
 * only after that does dispose yield the object. The set methods return new instances rather than
 * changing this one. Equality, hashing and traversal all read the two fields in the same order,
 * ident first and itemIx second.
 */
package lorvotec.reportschema.clipboard;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class TailIdentWithItemIx extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
    public static final String TYPE_NAME = "TailIdentWithItemIx";
    private static final int TYPE_HASH = -671387768;
    /**
     * Lazily computed hash cache, where zero means not yet computed; this is why hashCode never
     * stores zero.
     */
    private int hash = 0;

    private final String ident;
    private final int itemIx;

    private TailIdentWithItemIx(String ident, int itemIx) {
        this.ident = ident;
        this.itemIx = itemIx;
    }

    /**
     * The ident must be non-null, while any int, including a negative one, is accepted as itemIx.
     */
    public static TailIdentWithItemIx create(String ident, int itemIx) {
        SchemaException.ensure(ident != null);
        SchemaException.ensure(true);

        return new TailIdentWithItemIx(ident, itemIx);
    }

    public String getIdent() {
        return ident;
    }

    public int getItemIx() {
        return itemIx;
    }

    /**
     * Returns a copy with the new ident and the current itemIx, and applies the same null rule as
     * create.
     */
    public TailIdentWithItemIx setIdent(String ident) {
        SchemaException.ensure(ident != null);

        return new TailIdentWithItemIx(ident, itemIx);
    }

    public TailIdentWithItemIx setItemIx(int itemIx) {
        SchemaException.ensure(true);

        return new TailIdentWithItemIx(ident, itemIx);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof TailIdentWithItemIx) && (eq((TailIdentWithItemIx)obj));
    }

    /**
     * A reference-identical object is equal at once; otherwise both fields must match, with ident
     * compared by String.equals.
     */
    public boolean eq(TailIdentWithItemIx obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        return eqIdent(this, obj) && eqItemIx(this, obj);
    }

    private static boolean eqIdent(TailIdentWithItemIx left, TailIdentWithItemIx right) {
        String leftIdent = left.getIdent();
        String rightIdent = right.getIdent();
        // This comparison tolerates null, even though create and setIdent both reject a null
        // ident.
        return (leftIdent == null) ? (rightIdent == null) : ((rightIdent != null) && leftIdent.equals(rightIdent));
    }

    private static boolean eqItemIx(TailIdentWithItemIx left, TailIdentWithItemIx right) {
        int leftItemIx = left.getItemIx();
        int rightItemIx = right.getItemIx();

        return leftItemIx == rightItemIx;
    }

    @Override
    public String toString() {
        // Produces text such as {ident=abc, itemIx=3}, with the ident printed unquoted.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("ident").append("=").append(getIdent());
        out.append(", ");
        out.append("itemIx").append("=").append(getItemIx());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Calling ident.hashCode() cannot hit null here, because every construction path
            // rejects a null ident.
            h = h ^ (ident.hashCode() - 1605243232);
            h = h ^ (itemIx + 1791841522);
            // A mixed value of exactly zero is replaced by TYPE_HASH, so the cache check above
            // does not recompute it on every call.
            hash = (h != 0) ? (h) : (TYPE_HASH);
        }

        return hash;
    }

    public boolean schemaIsStruct() {return true;}
    /**
     * Index 0 yields ident as a string simple value and index 1 yields itemIx as an int, matching
     * the order Constr expects; any other index throws.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(TailIdentWithItemIx.this.getIdent());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                    case 1: return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createInt(TailIdentWithItemIx.this.getItemIx());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };

                    default: throw SchemaException.err();
                }
            }

            // No field has a schema default, so this always reports false.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * A single-use builder: call nextFieldConstr twice, fill each returned SimpleConstr, call
     * done, and only then call dispose.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;

        private SimpleConstr identConstrOrNull = null;
        private SimpleConstr itemIxConstrOrNull = null;

        private String identVal;
        private int itemIxVal;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finalizes the field constructor handed out by the previous nextFieldConstr call.
                // On the first call next-1 is -1, so nothing happens; on the second call it is 0,
                // so identVal is read; when done calls it, it is 1, so itemIxVal is read. Each
                // reference is cleared after it is read.
                private void disposePrevious() {
                    switch (next - 1) {
                        case  -1: break;
                        case   0: {
                            SchemaException.errN(Constr.this.identConstrOrNull);
                            identVal = Constr.this.identConstrOrNull.dispose().asString();
                            Constr.this.identConstrOrNull = null;
                            break;
                        }
                        case   1: {
                            SchemaException.errN(Constr.this.itemIxConstrOrNull);
                            itemIxVal = Constr.this.itemIxConstrOrNull.dispose().asInt();
                            Constr.this.itemIxConstrOrNull = null;
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // The post-increment hands out field number next and then advances, so the
                    // order is fixed to ident then itemIx, and a third request throws.
                    switch (next++) {
                        case   0: {identConstrOrNull = SimpleConstr.create(); return identConstrOrNull;}
                        case   1: {itemIxConstrOrNull = SimpleConstr.create(); return itemIxConstrOrNull;}

                        default: throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {

                        default: throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                @Override
                public void done() {
                    // Rejects a second done, and also rejects finishing before both fields were
                    // requested; the following disposePrevious reads itemIxVal.
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();

                    isDone = true;
                }
            };
        }

        public TailIdentWithItemIx dispose() {
            // Valid only after done; create then repeats the non-null check on the ident read by
            // the builder.
            SchemaException.ensure(isDone);
            return TailIdentWithItemIx.create(identVal, itemIxVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
