/*
 * Holds an immutable three-part record: a prefix flag, a sequence of steps and a final accessor,
 * with null rejected for the two object parts. Setters return a new record with one part replaced,
 * equality compares the parts one by one, and the hash is computed once and cached. The struct
 * traverser exposes the parts by index 0 to 2, and the nested Constr rebuilds a record from three
 * field constructors handed out in that same index order, finishing with done and then dispose.
 */
package lorvotec.fileformat.types.xml;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 *
 * <pre>
 * struct XPathField {
 *        isAllPrefixed : boolean, 
 *        steps : XPathSteps,
 *        last    : XPathFieldAccessor
 * }
 * </pre>
 *
 */
public class XPathField extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;

    public static final String TYPE_NAME = "XPathField";

    private static final int TYPE_HASH = 1489641053;

    /**
     * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;

    private final boolean isAllPrefixed;

    private final XPathSteps steps;

    private final XPathFieldAccessor last;

    private XPathField(final boolean isAllPrefixed, final XPathSteps steps,
            final XPathFieldAccessor last) {
        this.isAllPrefixed = isAllPrefixed;
        this.steps = steps;
        this.last = last;
    }

    /**
     * The public way to build an instance; steps and last must be non-null, while the flag needs
     * no check.
     */
    public static XPathField create(final boolean isAllPrefixed,
            final XPathSteps steps, final XPathFieldAccessor last) {
        SchemaException.ensure(true);
        SchemaException.ensure(steps != null);
        SchemaException.ensure(last != null);
        return new XPathField(isAllPrefixed, steps, last);
    }

    public boolean getIsAllPrefixed() {
        return isAllPrefixed;
    }

    public XPathSteps getSteps() {
        return steps;
    }

    public XPathFieldAccessor getLast() {
        return last;
    }

    /**
     * Fields are final, so each setter leaves this object unchanged and returns a copy with one
     * part replaced, whose cached hash starts again at 0.
     */
    public XPathField setIsAllPrefixed(final boolean isAllPrefixed) {
        SchemaException.ensure(true);
        return new XPathField(isAllPrefixed, this.steps, this.last);
    }

    public XPathField setSteps(final XPathSteps steps) {
        SchemaException.ensure(steps != null);
        return new XPathField(this.isAllPrefixed, steps, this.last);
    }

    public XPathField setLast(final XPathFieldAccessor last) {
        SchemaException.ensure(last != null);
        return new XPathField(this.isAllPrefixed, this.steps, last);
    }

    public boolean equals(Object obj) {
        return (obj instanceof XPathField && eq((XPathField) obj));
    }

    /**
     * Null gives false and the same object gives true without comparing fields; otherwise all
     * three parts must match.
     */
    public boolean eq(final XPathField obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return (eqIsAllPrefixed(this, obj) && eqSteps(this, obj) && eqLast(
                    this, obj));
        }
    }

    private static boolean eqIsAllPrefixed(final XPathField o1,
            final XPathField o2) {
        final boolean f1 = o1.getIsAllPrefixed();
        final boolean f2 = o2.getIsAllPrefixed();
        return (f1 == f2);
    }

    private static boolean eqSteps(final XPathField o1, final XPathField o2) {
        final XPathSteps f1 = o1.getSteps();
        final XPathSteps f2 = o2.getSteps();
        return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
    }

    private static boolean eqLast(final XPathField o1, final XPathField o2) {
        final XPathFieldAccessor f1 = o1.getLast();
        final XPathFieldAccessor f2 = o2.getLast();
        return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("isAllPrefixed=");
        out.append(getIsAllPrefixed());
        out.append(", ");
        out.append("steps=");
        out.append(getSteps());
        out.append(", ");
        out.append("last=");
        out.append(getLast());
        out.append("}");
        return out.toString();
    }

    /**
     * Each part is offset by its own constant and XOR-ed into TYPE_HASH; a mix that comes out 0 is
     * stored as TYPE_HASH so the cache check above does not recompute on every call.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (this.isAllPrefixed ? -1193326440 : 1193326439);
            h = h ^ (this.steps.hashCode() - 1595531305);
            h = h ^ (this.last.hashCode() - 605884442);
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {

            // Index 0 is wrapped in an ad hoc simple traverser because a boolean is not itself a
            // traverser; indexes 1 and 2 return the nested records directly, and any other index
            // throws.
            public SchemaTraverser tryGetField(final int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return new SchemaTraverser() {

                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getIsAllPrefixed());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }

                        };
                    case 1: return getSteps();

                    case 2: return getLast();

                    default: 
                        throw SchemaException.err();
                }
            }

            // No field has a default, so every field is reported as present.
            public boolean isDefault(int fieldIndex) {
                return false;
            }

        };
    }

    public static class Constr {

        /**
         * Index of the next field to hand out, 0 to 3; done requires it to have reached 3.
         */
        private int next = 0;

        private boolean isDone = false;

        /**
         * Each ConstrOrNull field holds the constructor for the field currently being filled and
         * is cleared once its value is taken.
         */
        private SimpleConstr isAllPrefixedConstrOrNull = null;

        private XPathSteps.Constr stepsConstrOrNull = null;

        private XPathFieldAccessor.Constr lastConstrOrNull = null;

        /**
         * Values collected from finished field constructors, read by dispose.
         */
        private boolean isAllPrefixedVal;

        private XPathSteps stepsVal;

        private XPathFieldAccessor lastVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {

                // Finishes the field handed out by the previous call, so a field constructor must
                // be complete before the next field is requested. With next at 0 the switch sees
                // -1 and does nothing; with next at 2 it takes the steps value from the
                // constructor created by the second call.
                private void disposePrevious() {
                    switch (next - 1) {

                        case 0: {
                                    SchemaException.errN(isAllPrefixedConstrOrNull);
                                    isAllPrefixedVal = isAllPrefixedConstrOrNull.dispose().asBool();
                                    isAllPrefixedConstrOrNull = null;
                                    break;
                                }
                        case 1: {
                                    SchemaException.errN(stepsConstrOrNull);
                                    stepsVal = stepsConstrOrNull.dispose();
                                    stepsConstrOrNull = null;
                                    break;
                                }
                        case 2: {
                                    SchemaException.errN(lastConstrOrNull);
                                    lastVal = lastConstrOrNull.dispose();
                                    lastConstrOrNull = null;
                                    break;
                                }
                        case -1:
                                break;
                        default: throw SchemaException.err();
                    }
                }


                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Post-increment hands out field next and advances, so calls must come in the
                    // order flag, steps, last; a fourth call throws.
                    switch(next++) {

                        case 0: {
                                    isAllPrefixedConstrOrNull = SimpleConstr.create();
                                    return isAllPrefixedConstrOrNull;
                                }
                        case 1: {
                                    stepsConstrOrNull = XPathSteps.constructor();
                                    return stepsConstrOrNull.asUntyped();
                                }
                        case 2: {
                                    lastConstrOrNull = XPathFieldAccessor.constructor();
                                    return lastConstrOrNull.asUntyped();
                                }
                        default: throw SchemaException.err();
                    }
                }

                // The record has no optional fields; after finishing the previous field every call
                // ends in the default branch and throws.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Requires exactly three fields requested, then finishes the last one (next-1 is
                // 2), and may run only once.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Builds through create, so the non-null checks apply to the collected steps and last
         * values.
         */
        public XPathField dispose() {
            SchemaException.ensure(isDone);
            return create(isAllPrefixedVal, stepsVal, lastVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
