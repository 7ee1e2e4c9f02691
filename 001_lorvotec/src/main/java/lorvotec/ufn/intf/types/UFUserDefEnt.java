/*
 * Holds a user-defined entity as an immutable record of three required parts: a name, an
 * SPResultDef and an EntKind. create rejects null parts, and each setter returns a new copy with
 * one part replaced, leaving the original as it was. Equality and a cached hash cover all three
 * parts. The struct traverser exposes them to generic schema code as fields 0, 1 and 2. The nested
 * Constr rebuilds an instance from those fields, fed in that order, and finishes through create.
 */
package lorvotec.ufn.intf.types;

public class UFUserDefEnt extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
    public static final schema.runtime.types.Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final java.lang.String TYPE_NAME = "UFUserDefEnt";
    private static final int TYPE_HASH = -3503166;
    /**
     * Zero means the hash has not been computed yet; see hashCode.
     */
    private int hash = 0;
    private final java.lang.String name;
    private final lorvotec.odl.intf.types.erschema.SPResultDef ent;
    private final lorvotec.ufn.intf.types.EntKind entKind;

    /**
     * Makes no null checks itself; create and the setters make them before calling it.
     */
    private UFUserDefEnt(java.lang.String name, lorvotec.odl.intf.types.erschema.SPResultDef ent, lorvotec.ufn.intf.types.EntKind entKind) {
        this.name = name;
        this.ent = ent;
        this.entKind = entKind;
    }

    public static UFUserDefEnt create(java.lang.String name, lorvotec.odl.intf.types.erschema.SPResultDef ent, lorvotec.ufn.intf.types.EntKind entKind) {
        schema.runtime.err.SchemaException.ensure(name != null);
        schema.runtime.err.SchemaException.ensure(ent != null);
        schema.runtime.err.SchemaException.ensure(entKind != null);
        return new lorvotec.ufn.intf.types.UFUserDefEnt(name, ent, entKind);
    }

    public java.lang.String getName() {
        return name;
    }

    public lorvotec.odl.intf.types.erschema.SPResultDef getEnt() {
        return ent;
    }

    public lorvotec.ufn.intf.types.EntKind getEntKind() {
        return entKind;
    }

    /**
     * Returns a new record with the same ent and entKind; the receiver keeps its old name.
     */
    public UFUserDefEnt setName(java.lang.String name) {
        schema.runtime.err.SchemaException.ensure(name != null);
        return new lorvotec.ufn.intf.types.UFUserDefEnt(name, ent, entKind);
    }

    public UFUserDefEnt setEnt(lorvotec.odl.intf.types.erschema.SPResultDef ent) {
        schema.runtime.err.SchemaException.ensure(ent != null);
        return new lorvotec.ufn.intf.types.UFUserDefEnt(name, ent, entKind);
    }

    public UFUserDefEnt setEntKind(lorvotec.ufn.intf.types.EntKind entKind) {
        schema.runtime.err.SchemaException.ensure(entKind != null);
        return new lorvotec.ufn.intf.types.UFUserDefEnt(name, ent, entKind);
    }


    /**
     * Prints the three parts in field order, for example {name=orders, ent=..., entKind=...},
     * using each part's own toString.
     */
    public java.lang.String toString() {
        java.lang.StringBuffer out = new	java.lang.StringBuffer();
        out.append("{");
        out.append("name" + "=");
        out.append(getName());
        out.append(", ");
        out.append("ent" + "=");
        out.append(getEnt());
        out.append(", ");
        out.append("entKind" + "=");
        out.append(getEntKind());
        out.append("}");
        return out.toString();
    }

    public boolean eq(UFUserDefEnt obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Compares the name with equals but ent and entKind with their eq methods, in that order,
        // and stops at the first mismatch.
        return eqName(this, obj) && eqEnt(this, obj) && eqEntKind(this, obj);
    }

    private static boolean eqName(UFUserDefEnt o1, UFUserDefEnt o2) {
        java.lang.String f1 = o1.getName();
        java.lang.String f2 = o2.getName();
        return f1 == null? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqEnt(UFUserDefEnt o1, UFUserDefEnt o2) {
        lorvotec.odl.intf.types.erschema.SPResultDef f1 = o1.getEnt();
        lorvotec.odl.intf.types.erschema.SPResultDef f2 = o2.getEnt();
        return f1 == null? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqEntKind(UFUserDefEnt o1, UFUserDefEnt o2) {
        lorvotec.ufn.intf.types.EntKind f1 = o1.getEntKind();
        lorvotec.ufn.intf.types.EntKind f2 = o2.getEntKind();
        return f1 == null? f2 == null : f2 != null && f1.eq(f2);
    }

    public boolean equals(java.lang.Object obj) {
        return obj instanceof UFUserDefEnt && eq((UFUserDefEnt) obj);
    }

    /**
     * Computed once and cached. TYPE_HASH is XORed with each part's hash, offset by a constant for
     * that part. A zero result is replaced by TYPE_HASH so the cache test stays meaningful.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= name.hashCode() - 605825061;
            h ^= ent.hashCode() + 1227375003;
            h ^= entKind.hashCode() + 298560463;
            hash = h == 0? TYPE_HASH : h;
        }
        return hash;
    }


    @Override public boolean schemaIsStruct() {
        return true;
    }

    @Override public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
        return new schema.runtime.accessors.traversers.StructTraverser() {
            // Field indexes follow declaration order. 0 is the name, wrapped as a simple string
            // value because a String is not a traverser; 1 is ent and 2 is entKind; any other
            // index throws.
            @Override public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            @Override public boolean schemaIsSimple() {
                                return true;
                            }

                            @Override public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createString(getName());
                            }
                        };
                    case 1:
                        return getEnt();
                    case 2:
                        return getEntKind();
                    default:
                        throw schema.runtime.err.SchemaException.err();
                }
            }

            // No field has a default, so none is reported as one.
            @Override public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * Builder that receives the three fields strictly in order through asUntyped, then produces
     * the record through dispose after done.
     */
    public static class Constr {
        /**
         * Count of field constructors handed out so far; field next-1 is the one still being
         * filled.
         */
        private int next = 0;
        private boolean isDone = false;
        private schema.runtime.accessors.constructors.SimpleConstr nameConstrOrNull = null;
        private lorvotec.odl.intf.types.erschema.SPResultDef.Constr entConstrOrNull = null;
        private lorvotec.ufn.intf.types.EntKind.Constr entKindConstrOrNull = null;
        /**
         * Finished field values, each set when that field's constructor is collected.
         */
        private java.lang.String nameVal;
        private lorvotec.odl.intf.types.erschema.SPResultDef entVal;
        private lorvotec.ufn.intf.types.EntKind entKindVal;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.StructConstr() {
                // Collects the value of the field handed out last, if any. For example, after the
                // name constructor has been returned, next is 1, so this reads case 0, stores
                // nameVal through asString and clears that constructor.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1:
                            break;
                        case 0:
                            schema.runtime.err.SchemaException.errN(nameConstrOrNull);
                            nameVal = nameConstrOrNull.dispose().asString();
                            nameConstrOrNull = null;
                            break;
                        case 1:
                            schema.runtime.err.SchemaException.errN(entConstrOrNull);
                            entVal = entConstrOrNull.dispose();
                            entConstrOrNull = null;
                            break;
                        case 2:
                            schema.runtime.err.SchemaException.errN(entKindConstrOrNull);
                            entKindVal = entKindConstrOrNull.dispose();
                            entKindConstrOrNull = null;
                            break;
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }

                // The record has no optional fields, so skipping one is always rejected, after the
                // previous field has been collected.
                @Override public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }

                // Collects the previous field first, then hands out the constructor for the field
                // at index next and advances next; a fourth request throws.
                @Override public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0:
                            nameConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return nameConstrOrNull;
                        case 1:
                            entConstrOrNull = lorvotec.odl.intf.types.erschema.SPResultDef.constructor();
                            return entConstrOrNull.asUntyped();
                        case 2:
                            entKindConstrOrNull = lorvotec.ufn.intf.types.EntKind.constructor();
                            return entKindConstrOrNull.asUntyped();
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }

                // There are no default-valued fields to skip.
                @Override public void skipNextDefField() {
                    throw schema.runtime.err.SchemaException.err();
                }

                // Requires that all three field constructors have been handed out. The last one,
                // entKind, is collected here, and done may run only once.
                @Override public void done() {
                    schema.runtime.err.SchemaException.ensure(!isDone);
                    schema.runtime.err.SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Requires done; create then checks again that none of the collected values is null.
         */
        public lorvotec.ufn.intf.types.UFUserDefEnt dispose() {
            schema.runtime.err.SchemaException.ensure(isDone);
            return lorvotec.ufn.intf.types.UFUserDefEnt.create(nameVal, entVal, entKindVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
