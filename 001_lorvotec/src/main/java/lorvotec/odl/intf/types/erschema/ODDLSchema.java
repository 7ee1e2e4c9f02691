/*
 * Holds an immutable pair of an ERSchema and a Mapping, both required to be non-null, and exposes
 * it in three ways. Value equality comes through eq, equals and a lazily cached hashCode. For
 * schema traversal the pair appears as a two-field struct. The nested Constr builds an instance
 * step by step: it fills the two fields in order from child constructors and creates the object
 * once done has run. Setters return new instances instead of changing this one, so the cached hash
 * cannot go stale.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ODDLSchema extends SchemaTraverser implements ImmObject {
    private ODDLSchema(ERSchema er_, Mapping mapping_) {
        er = er_;
        mapping = mapping_;
    }

    /**
     * The only way to build an instance from outside. Both parts are checked through
     * SchemaException.ensure before the private constructor runs, so hashCode can dereference the
     * fields directly.
     */
    public static ODDLSchema create(ERSchema er_, Mapping mapping_) {
        SchemaException.ensure(er_ != null);
        SchemaException.ensure(mapping_ != null);
        return new ODDLSchema(er_, mapping_);
    }

    public ERSchema getEr() {
        return er;
    }

    public Mapping getMapping() {
        return mapping;
    }

    /**
     * Copy-on-write: returns a new instance that shares the current mapping, leaving this object
     * and its cached hash untouched.
     */
    public ODDLSchema setEr(ERSchema er_) {
        SchemaException.ensure(er_ != null);
        return new ODDLSchema(er_, mapping);
    }

    public ODDLSchema setMapping(Mapping mapping_) {
        SchemaException.ensure(mapping_ != null);
        return new ODDLSchema(er, mapping_);
    }

    /**
     * Any argument that is not an ODDLSchema, including null, fails the instanceof test and yields
     * false; otherwise comparison is field by field through eq.
     */
    public boolean equals(Object obj) {
        return obj instanceof ODDLSchema && eq((ODDLSchema)obj);
    }

    /**
     * Identity is a shortcut. Otherwise er is compared first, so a differing er skips the mapping
     * comparison.
     */
    public boolean eq(ODDLSchema obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqEr(this, obj) && eqMapping(this, obj);
    }

    /**
     * Two null parts count as equal and a single null as unequal; otherwise the ERSchema's own eq
     * decides.
     */
    private static boolean eqEr(ODDLSchema o1, ODDLSchema o2) {
        ERSchema f1 = o1.getEr();
        ERSchema f2 = o2.getEr();
        if (f1 == null) {
            return f2 == null;
        }
        else {
            return f2 != null && f1.eq(f2);
        }
    }

    private static boolean eqMapping(ODDLSchema o1, ODDLSchema o2) {
        Mapping f1 = o1.getMapping();
        Mapping f2 = o2.getMapping();
        if (f1 == null) {
            return f2 == null;
        }
        else {
            return f2 != null && f1.eq(f2);
        }
    }

    /**
     * Renders as {er=..., mapping=...}, with each part given by its own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("er");
        out.append("=");
        out.append(getEr());
        out.append(", ");
        out.append("mapping");
        out.append("=");
        out.append(getMapping());
        out.append("}");
        return out.toString();
    }

    /**
     * Computed on first use and cached in hash, where 0 means not yet computed. Each part's hash
     * is offset by a fixed per-field constant and XORed into TYPE_HASH. If the mix comes out
     * exactly 0, it is replaced with TYPE_HASH; otherwise the cache would read as empty and the
     * hash would be recomputed on every call.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= er.hashCode() - 1345880579;
            h ^= mapping.hashCode() - 1566115458;
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Fields are exposed by position in the same order Constr fills them: index 0 is er and 1 is
     * mapping. Any other index throws SchemaException.err(). Both parts are traversers themselves
     * and are returned as they are.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: {
                        return ODDLSchema.this.getEr();
                    }
                    case 1: {
                        return ODDLSchema.this.getMapping();
                    }
                }
                throw SchemaException.err();
            }

            // Neither field has a default, so no index is ever reported as default.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    private int hash = 0;

    private final ERSchema er;

    private final Mapping mapping;

    private static final int TYPE_HASH = -1538848482;

    /**
     * The same schema object that PKColumn and PKColumnCompact expose.
     */
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

    public static final String TYPE_NAME = "ODDLSchema";

    /**
     * A mutable builder for one ODDLSchema. Each nextFieldConstr call finishes the child
     * constructor opened by the previous call and opens the next one. done finishes the last
     * child, and dispose then creates the object.
     */
    public static class Constr {
        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the child constructor opened for field next - 1 and stores its result.
                // When next is 0, nothing is open yet (case -1). For example, after the first
                // nextFieldConstr next is 1, so case 0 turns the er constructor into erVal and
                // drops the reference.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1: {
                            break;
                        }
                        case 0: {
                            SchemaException.errN(erConstrOrNull);
                            erVal = erConstrOrNull.dispose();
                            erConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(mappingConstrOrNull);
                            mappingVal = mappingConstrOrNull.dispose();
                            mappingConstrOrNull = null;
                            break;
                        }
                        default: {
                            throw SchemaException.err();
                        }
                    }
                }

                // Trace: call 1 sees next 0, opens an ERSchema constructor and sets next to 1.
                // Call 2 stores erVal, opens a Mapping constructor and sets next to 2. A third
                // call stores mappingVal and then throws at default, because there is no field 2.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            erConstrOrNull = ERSchema.constructor();
                            return erConstrOrNull.asUntyped();
                        }
                        case 1: {
                            mappingConstrOrNull = Mapping.constructor();
                            return mappingConstrOrNull.asUntyped();
                        }
                        default: {
                            throw SchemaException.err();
                        }
                    }
                }

                // No field is optional, so this ends in SchemaException.err() after finishing the
                // pending field and advancing next.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default: {
                            throw SchemaException.err();
                        }
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Requires that both fields have been opened (next == 2) and that done has not
                // already run. It then finishes the mapping constructor, which would otherwise
                // stay pending because no later nextFieldConstr call comes.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create repeats the non-null checks on the collected values.
         */
        public ODDLSchema dispose() {
            SchemaException.ensure(isDone);
            return ODDLSchema.create(erVal, mappingVal);
        }

        /**
         * Number of fields opened so far, from 0 to 2; field next - 1 is the one whose child
         * constructor may still be pending.
         */
        private int next = 0;

        private boolean isDone = false;

        /**
         * Holds the open child constructor between nextFieldConstr and the following
         * disposePrevious, and is null otherwise.
         */
        private ERSchema.Constr erConstrOrNull = null;

        private Mapping.Constr mappingConstrOrNull = null;

        private ERSchema erVal;

        private Mapping mappingVal;
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
