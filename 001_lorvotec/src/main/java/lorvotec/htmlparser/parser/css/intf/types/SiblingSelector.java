/*
 * Holds an immutable sibling selector made of two non-null Selector fields, the adjacent selector
 * and the actual one. create and the set* methods check for null and always return a new instance,
 * while the private constructor does no checks. The schema runtime reads the fields by index
 * through a StructTraverser, 0 for adjacent and 1 for actual. It builds instances through Constr,
 * which must receive both fields in that order before done and dispose.
 */
package lorvotec.htmlparser.parser.css.intf.types;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SiblingSelector extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaCSSParserSchema.SCHEMA;
    public static final String TYPE_NAME = "SiblingSelector";

    private static final int TYPE_HASH = 1325028513;

    /**
     * Cached hash; zero means not computed yet.
     */
    private int hash = 0;

    private final Selector adjacentSelector;
    private final Selector actualSelector;


    /**
     * Callers must pass non-null fields; create and both setters check the ones they supply before
     * calling this constructor.
     */
    private SiblingSelector(Selector adjacentSelector,
    				Selector actualSelector) {
        this.adjacentSelector = adjacentSelector;
        this.actualSelector = actualSelector;
    }

    public static SiblingSelector create(Selector adjacentSelector,
    					Selector actualSelector) {
        SchemaException.ensure(adjacentSelector != null);
        SchemaException.ensure(actualSelector != null);
        return new SiblingSelector(
                adjacentSelector,
                actualSelector);
    }

    public Selector getAdjacentSelector() {
        return adjacentSelector;
    }

    public Selector getActualSelector() {
        return actualSelector;
    }

    /**
     * Returns a copy with the adjacent selector replaced; the kept field comes from this instance
     * and is already non-null.
     */
    public SiblingSelector setAdjacentSelector(Selector adjacentSelector) {
        SchemaException.ensure(adjacentSelector != null);
        return new SiblingSelector(
                adjacentSelector,
                actualSelector);
    }

    public SiblingSelector setActualSelector(Selector actualSelector) {
        SchemaException.ensure(actualSelector != null);
        return new SiblingSelector(
                adjacentSelector,
                actualSelector);
    }

    public boolean equals(Object obj) {
        return obj instanceof SiblingSelector && eq((SiblingSelector) obj);
    }

    /**
     * Compares field by field using Selector.eq, and both fields must match. Swapping adjacent and
     * actual therefore gives an unequal object unless the two selectors are equal to each other.
     */
    public boolean eq(SiblingSelector obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqAdjacentSelector(this, obj) && eqActualSelector(this, obj);
    }

    private static boolean eqAdjacentSelector(SiblingSelector o1, SiblingSelector o2) {
        Selector f1 = o1.getAdjacentSelector();
        Selector f2 = o2.getAdjacentSelector();
        return (f1 == null) ? ((f2 == null)) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqActualSelector(SiblingSelector o1, SiblingSelector o2) {
        Selector f1 = o1.getActualSelector();
        Selector f2 = o2.getActualSelector();
        return (f1 == null) ? ((f2 == null)) : ((f2 != null) && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("adjacentSelector=");
        out.append(getAdjacentSelector());
        out.append(", ");
        out.append("actualSelector=");
        out.append(getActualSelector());
        out.append("}");

        return out.toString();
    }

    /**
     * Starts from TYPE_HASH and XORs in each field's hash shifted by its own constant: one is
     * subtracted for the adjacent selector and another added for the actual one, so the two
     * positions weigh differently. A zero result is stored as TYPE_HASH, so the cached value is
     * never zero.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= adjacentSelector.hashCode() - 1764547439;
            h ^= actualSelector.hashCode() + 1583647965;
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {

            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return getAdjacentSelector();
                    case 1:
                        return getActualSelector();
                    default:
                        throw SchemaException.err();
                }
            }

            // Reports no field as holding a default value.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    public static class Constr {

        /**
         * Number of field constructors opened so far; it also tells disposePrevious which field is
         * pending.
         */
        private int next = 0;
        private boolean isDone = false;

        private Selector.Constr adjacentSelectorConstrOrNull = null;
        private Selector.Constr actualSelectorConstrOrNull = null;

        /**
         * Filled as each field constructor is disposed; these stay null until then.
         */
        private Selector adjacentSelectorVal;
        private Selector actualSelectorVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {

                // Disposes the field opened by the last nextFieldConstr call: a next-1 of -1 means
                // none yet, 0 means the adjacent selector and 1 the actual selector.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1:
                            break;
                        case 0:
                            SchemaException.errN(adjacentSelectorConstrOrNull);
                            adjacentSelectorVal = adjacentSelectorConstrOrNull.dispose();
                            adjacentSelectorConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(actualSelectorConstrOrNull);
                            actualSelectorVal = actualSelectorConstrOrNull.dispose();
                            actualSelectorConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                // Fields must be opened in schema order; a third call throws after the second
                // field is flushed.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0:
                            adjacentSelectorConstrOrNull = Selector.constructor();
                            return adjacentSelectorConstrOrNull.asUntyped();
                        case 1:
                            actualSelectorConstrOrNull = Selector.constructor();
                            return actualSelectorConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }

                // Every call throws, so neither field can be skipped.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Requires both fields to have been opened, then flushes the second; done may run
                // only once.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Passes the collected values through create, so its null checks run again on what was
         * built.
         */
        public SiblingSelector dispose() {
            SchemaException.ensure(isDone);
            return SiblingSelector.create(
                    adjacentSelectorVal,
                    actualSelectorVal);
        }
    }

    public final static Constr constructor() {
        return new Constr();
    }
}
