/*
 * Represents an immutable record made of a prefix flag, an XPathSteps path and a final
 * XPathFieldAccessor, and exposes it to the schema runtime for both reading and building. Readers
 * go through schemaStructTrav, which maps field indices 0, 1 and 2 to the flag, the steps and the
 * last accessor. Builders call constructor(), then asUntyped() to get a StructConstr, request the
 * three field constructors in index order, call done(), and finally call dispose() on the Constr
 * to get the value. The setters return a fresh instance and leave the final fields of the receiver
 * untouched, so the cached hash stays valid.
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

public class XPathField extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "XPathField";
    
    /**
     * Seed mixed into every hash, and also the value stored when the mixed result comes out as
     * zero.
     */
    private static final int TYPE_HASH = 1489641053;

    /**
     * Lazily filled hash cache, where zero means not yet computed.
     */
    private int hash = 0;

    private final boolean isAllPrefixed;
    private final XPathSteps steps;
    private final XPathFieldAccessor last;

    private XPathField (boolean isAllPrefixed, XPathSteps steps, XPathFieldAccessor last) {
        this.isAllPrefixed = isAllPrefixed;
        this.steps = steps;
        this.last = last;
    }

    /**
     * Factory for outside callers that checks steps and last for null. Together with the checks in
     * the setters, every instance built through these paths carries both values.
     */
    public static XPathField create (boolean isAllPrefixed, XPathSteps steps, XPathFieldAccessor last) {
        SchemaException.ensure(true);
        SchemaException.ensure(steps != null);
        SchemaException.ensure(last != null);
        return new XPathField(isAllPrefixed, steps, last);
    }

    public boolean getIsAllPrefixed () {
        return isAllPrefixed;
    }

    public XPathSteps getSteps () {
        return steps;
    }

    public XPathFieldAccessor getLast () {
        return last;
    }

    /**
     * Returns a copy with only the flag changed, reusing this instance's steps and last.
     */
    public XPathField setIsAllPrefixed (boolean isAllPrefixed) {
        SchemaException.ensure(true);
        return new XPathField(isAllPrefixed, steps, last);
    }

    public XPathField setSteps (XPathSteps steps) {
        SchemaException.ensure(steps != null);
        return new XPathField(isAllPrefixed, steps, last);
    }

    public XPathField setLast (XPathFieldAccessor last) {
        SchemaException.ensure(last != null);
        return new XPathField(isAllPrefixed, steps, last);
    }

    public boolean equals (Object obj) {
        return obj instanceof XPathField && eq((XPathField) obj);
    }

    /**
     * Null gives false and the same reference gives true. Otherwise all three fields must match:
     * the flag is compared with ==, and the nested values are compared through their eq methods.
     */
    public boolean eq (XPathField obj) {
       if (obj == null) {
           return false;
       }
       if (this == obj) {
           return true;
       }
       return eqIsAllPrefixed(this, obj) && eqSteps(this, obj) && eqLast(this, obj);
    }

    private static boolean eqIsAllPrefixed (XPathField o1, XPathField o2) {
        boolean f1 = o1.getIsAllPrefixed();
        boolean f2 = o2.getIsAllPrefixed();
        return f1 == f2;
    }

    private static boolean eqSteps (XPathField o1, XPathField o2) {
        XPathSteps f1 = o1.getSteps();
        XPathSteps f2 = o2.getSteps();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqLast (XPathField o1, XPathField o2) {
        XPathFieldAccessor f1 = o1.getLast();
        XPathFieldAccessor f2 = o2.getLast();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    public String toString () {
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
     * Computed once and kept in hash. Each field's contribution is XORed into TYPE_HASH. A result
     * of 0 is replaced by TYPE_HASH, because 0 marks the cache as empty and would force a
     * recomputation on every call; for example, a mixed value of 0 is stored as 1489641053.
     */
    public int hashCode () {
        if (hash == 0) {
            int h = TYPE_HASH;
            // True and false use different constants, so the flag changes the hash.
            h ^= (isAllPrefixed ? -1193326440 : 1193326439);
            h ^= steps.hashCode() - 1595531305;
            h ^= last.hashCode() - 605884442;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Field indices follow declaration order: 0 is the flag, 1 the steps and 2 the last accessor.
     * Any other index raises the error from SchemaException.err.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        // The boolean has no traverser of its own, so it is wrapped in an
                        // anonymous simple traverser that yields a bool SimpleVal.
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getIsAllPrefixed());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    case 1:
                        return getSteps();
                    case 2:
                        return getLast();
                    default:
                        throw SchemaException.err();
                }
            }

            // No field has a default value, so every field is reported as explicitly present.
            public boolean isDefault (int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * Collects the three field values in order while the schema runtime drives it, then turns them
     * into an XPathField in dispose. next counts the field constructors handed out so far. The
     * ConstrOrNull fields hold the sub-constructor currently being filled, and the Val fields hold
     * the finished values.
     */
    public static class Constr {

        private int next = 0;
        private boolean isDone = false;

        private SimpleConstr isAllPrefixedConstrOrNull = null;
        private XPathSteps.Constr stepsConstrOrNull = null;
        private XPathFieldAccessor.Constr lastConstrOrNull = null;

        private boolean isAllPrefixedVal;
        private XPathSteps stepsVal;
        private XPathFieldAccessor lastVal;

        private Constr(){}

        public UntypedConstr asUntyped (){
            return new StructConstr () {
                // Finishes the sub-constructor handed out by the previous nextFieldConstr call,
                // selected by next - 1, moves its result into the matching Val field and clears
                // it. When next is 0, nothing has been handed out yet, so case -1 does nothing.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1: break;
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
                        default: throw SchemaException.err();
                    }
                }
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // next is read and then incremented. The first call therefore yields the flag
                    // constructor, the second the steps constructor and the third the last
                    // constructor, while a fourth call reaches the default error.
                    switch (next++) {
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
                // All three fields are required, so the switch has only a default branch, which
                // raises the error.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default: throw SchemaException.err();
                    }
                }
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                // Checks that all three field constructors were requested (next == 3) and that
                // done has not already run. The final disposePrevious stores the last accessor,
                // because no later nextFieldConstr call will do it.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Works only after done has run. create then repeats the null checks on the collected
         * steps and last.
         */
        public XPathField dispose () {
            SchemaException.ensure(isDone);
            return XPathField.create(isAllPrefixedVal, stepsVal, lastVal);
        }
    }

    public static final Constr constructor () {
        return new Constr();
    }
}
