/*
 * An immutable single-field struct that wraps a non-null ValueTail for the schema runtime.
 * Equality, hashing and traversal all delegate to the wrapped tail, and traversal hands the
 * runtime the tail object itself as the field's traverser. Its Constr nests a ValueTail.Constr:
 * the runtime requests the one field and fills the nested builder. Then done disposes that builder
 * into tailVal, and dispose builds the wrapper from it.
 */
package lorvotec.reportschema.clipboard;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ValueClipboardExt extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
    public static final String TYPE_NAME = "ValueClipboardExt";
    private static final int TYPE_HASH = 302041244;
    private int hash = 0;

    /**
     * Never null; create and setTail enforce this.
     */
    private final ValueTail tail;

    private ValueClipboardExt(ValueTail tail) {
        this.tail = tail;
    }

    public static ValueClipboardExt create(ValueTail tail) {
        SchemaException.ensure(tail != null);

        return new ValueClipboardExt(tail);
    }

    public ValueTail getTail() {
        return tail;
    }

    public ValueClipboardExt setTail(ValueTail tail) {
        SchemaException.ensure(tail != null);

        return new ValueClipboardExt(tail);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ValueClipboardExt) && (eq((ValueClipboardExt)obj));
    }

    public boolean eq(ValueClipboardExt obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        return eqTail(this, obj);
    }

    private static boolean eqTail(ValueClipboardExt left, ValueClipboardExt right) {
        ValueTail leftTail = left.getTail();
        ValueTail rightTail = right.getTail();
        // Delegates to ValueTail.eq; the null branches cannot be reached for instances built
        // through create or setTail.
        return (leftTail == null) ? (rightTail == null) : ((rightTail != null) && leftTail.eq(rightTail));
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("tail").append("=").append(getTail());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        // Lazy cache: zero marks the hash as not computed, so a zero result is replaced by
        // TYPE_HASH.
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (tail.hashCode() - 605646432);
            hash = (h != 0) ? (h) : (TYPE_HASH);
        }

        return hash;
    }

    public boolean schemaIsStruct() {return true;}
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    // The tail is itself a SchemaTraverser, so it is returned directly rather than
                    // wrapped.
                    case 0: return getTail();

                    default: throw SchemaException.err();
                }
            }

            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    public static class Constr {
        private int next = 0;
        private boolean isDone = false;

        private ValueTail.Constr tailConstrOrNull = null;

        private ValueTail tailVal;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Only one field exists, so case 0 is the only real case; it disposes the nested
                // ValueTail builder into tailVal and clears the reference.
                private void disposePrevious() {
                    switch (next - 1) {
                        case  -1: break;
                        case   0: {
                            SchemaException.errN(Constr.this.tailConstrOrNull);
                            tailVal = Constr.this.tailConstrOrNull.dispose();
                            Constr.this.tailConstrOrNull = null;
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        // Returns the nested builder's untyped view, so the runtime drives
                        // ValueTail construction through it; disposePrevious collects the result
                        // later.
                        case   0: {tailConstrOrNull = ValueTail.constructor(); return tailConstrOrNull.asUntyped();}

                        default: throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField() {
                    // There are no optional fields, so this always throws.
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
                    SchemaException.ensure(!isDone);
                    // Requires the single field to have been requested exactly once before
                    // finishing.
                    SchemaException.ensure(next == 1);
                    disposePrevious();

                    isDone = true;
                }
            };
        }

        public ValueClipboardExt dispose() {
            // Only valid after done; create rechecks that the assembled tail is non-null.
            SchemaException.ensure(isDone);
            return ValueClipboardExt.create(tailVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
