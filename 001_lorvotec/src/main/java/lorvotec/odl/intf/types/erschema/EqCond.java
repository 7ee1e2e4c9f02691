/*
 * Holds an immutable pair of non-null strings, col1 and col2, and maps it to and from the schema
 * runtime's struct form. Outward, schemaStructTrav presents the pair as a two-field struct whose
 * fields are string SimpleVals at indices 0 and 1. Inward, Constr rebuilds an EqCond from a
 * StructConstr driven field by field: nextFieldConstr is called once per field in order, then
 * done, and only after that may Constr.dispose produce the value. Equality compares both strings
 * by value, and the hash is computed lazily and cached.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EqCond extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "EqCond";

    private static final int TYPE_HASH = 2081875470;

    /**
     * Cached result of hashCode; 0 means not yet computed, which is why hashCode never stores 0
     * itself.
     */
    private int hash = 0;
    private final String col1;
    private final String col2;

    /**
     * Performs no checks; create and both setters verify non-null arguments before calling it.
     */
    private EqCond(String col1, String col2) {
        this.col1 = col1;
        this.col2 = col2;
    }

    public static EqCond create(String col1, String col2) {
        SchemaException.ensure(col1 != null);
        SchemaException.ensure(col2 != null);
        return new EqCond(col1, col2);
    }

    public String getCol1() {
        return col1;
    }

    public String getCol2() {
        return col2;
    }

    /**
     * Returns a new EqCond with col1 replaced and col2 kept; the receiver and its cached hash stay
     * as they were.
     */
    public EqCond setCol1(String col1) {
        SchemaException.ensure(col1 != null);
        return new EqCond(col1, this.col2);
    }

    public EqCond setCol2(String col2) {
        SchemaException.ensure(col2 != null);
        return new EqCond(this.col1, col2);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof EqCond && eq((EqCond)obj);
    }

    public boolean eq(EqCond obj) {

        if (obj == null) {
            return(false);
        }

        if (this == obj) {
            return(true);
        }

        return(eqCol1(this, obj)
            && eqCol2(this, obj)
        );

    }

    private static boolean eqCol1(EqCond o1, EqCond o2) {

        String f1;
        String f2;

        f1 = o1.getCol1();
        f2 = o2.getCol1();

        // Null on both sides counts as equal and null on one side as unequal, so the comparison
        // cannot throw.
        return(f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2)));

    }

    private static boolean eqCol2(EqCond o1, EqCond o2) {

        String f1;
        String f2;

        f1 = o1.getCol2();
        f2 = o2.getCol2();

        return(f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2)));

    }

    @Override
    public String toString() {

        StringBuffer out;

        out = new StringBuffer();
        out.append("{");
        out.append("col1=");
        out.append(getCol1());
        out.append(", ");
        out.append("col2=");
        out.append(getCol2());
        out.append("}");

        return(out.toString());

    }

    @Override
    public int hashCode() {

        // Computed once from the type constant and both strings, then reused; col1 and col2 are
        // dereferenced directly, relying on create's non-null rule.
        if (hash == 0) {
            int h;
            h = TYPE_HASH;
            h = h ^ (col1.hashCode() - 606139391);
            h = h ^ (col2.hashCode() - 606139390);
            // A computed value of 0 is replaced by TYPE_HASH so the cache check above does not
            // treat it as missing and recompute on every call.
            hash = (h == 0 ? TYPE_HASH : h);
        }

        return(hash);

    }

    @Override
    public boolean schemaIsStruct() {
        return(true);
    }

    @Override
    public StructTraverser schemaStructTrav() {

        return(new StructTraverser() {

            // Index 0 yields col1 and index 1 yields col2, each wrapped in a fresh simple
            // traverser producing a string SimpleVal; any other index throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return(new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return(SimpleVal.createString(getCol1()));
                            }
                            public boolean schemaIsSimple() {
                                return(true);
                            }
                        });
                    case 1:
                        return(new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return(SimpleVal.createString(getCol2()));
                            }
                            public boolean schemaIsSimple() {
                                return(true);
                            }
                        });
                    default:
                        throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex) {
                return(false);
            }

        });

    }

    /**
     * Collects field values during a StructConstr session; the anonymous StructConstr from
     * asUntyped reads and writes these fields, so all views of one Constr share one cursor and
     * result.
     */
    public static class Constr {

        private Constr() {
        }

        /**
         * Index of the next field to hand out; next - 1 is the field whose constructor is still
         * pending.
         */
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr col1ConstrOrNull = null;
        private SimpleConstr col2ConstrOrNull = null;
        private String col1Val;
        private String col2Val;

        public UntypedConstr asUntyped() {
            return(new StructConstr() {

                private void disposePrevious() {
                    // Finishes the constructor for field next - 1 and stores its string. Example:
                    // after two nextFieldConstr calls next is 2, so done lands in case 1 and fills
                    // col2Val; field 0 was stored when the second call started at next 1. At next
                    // 0 nothing is pending.
                    switch (next - 1) {
                        case -1:
                            break;
                        case 0:
                            SchemaException.errN(col1ConstrOrNull);
                            col1Val = col1ConstrOrNull.dispose().asString();
                            col1ConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(col2ConstrOrNull);
                            col2Val = col2ConstrOrNull.dispose().asString();
                            col2ConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                // Flushes the previous field before creating the next one, so at most one field
                // constructor is open at a time.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0:
                            col1ConstrOrNull = SimpleConstr.create();
                            return(col1ConstrOrNull);
                        case 1:
                            col2ConstrOrNull = SimpleConstr.create();
                            return(col2ConstrOrNull);
                        default:
                            throw SchemaException.err();
                    }
                }

                // Every call throws after flushing the previous field, because the switch has only
                // a default branch.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw(SchemaException.err());
                }

                // Requires a first call and both fields handed out (next == 2), then flushes field
                // 1 and marks the build complete.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }

            });
        }

        /**
         * Only valid after done; the stored strings pass through create, which rejects a null
         * field.
         */
        public EqCond dispose() {
            SchemaException.ensure(isDone);
            return(EqCond.create(
                col1Val,
                col2Val
            ));
        }

    }

    public static final Constr constructor() {

        return(new Constr());

    }

}
