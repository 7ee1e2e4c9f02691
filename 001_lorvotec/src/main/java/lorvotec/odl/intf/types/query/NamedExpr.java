/*
 * Immutable record holding an expression kind and the environment stack it belongs to; the schema
 * runtime can read it as a two-field struct or build it field by field through Constr. create
 * rejects a null kind or env, and both setters and Constr.dispose go through the same checks, so
 * every instance has both fields set. Equality is deep, comparing kind and then env, and the hash
 * is derived from both once and cached in the instance. Construction follows a fixed sequence on
 * the untyped view: request the kind constructor, then the env constructor, then call done, and
 * only then dispose.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * An expression kind together with its variable environment
 */
public class NamedExpr extends SchemaTraverser implements ImmObject {
    /**
     * Cached schema
     */
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    /**
     * Type name, used for runtime type discovery
     */
    public static final String TYPE_NAME = "NamedExpr";
    /**
     * Type hash code, seed of the record hash code
     */
    private static final int TYPE_HASH = -1053892434;

    /**
     * The cached hash field
     */
    private int hash = 0;

    /**
     * Struct field 0; it is compared and hashed before env.
     */
    private final NamedExprKind kind;

    /**
     * Struct field 1; it is non-null in every instance.
     */
    private final EnvStack env;

    /**
     * Unchecked; it is reached only after the caller has validated both arguments.
     */
    private NamedExpr(NamedExprKind kind, EnvStack env) {
        this.kind = kind;
        this.env = env;
    }

    /**
     * Constr.dispose also goes through here, so an incomplete build that leaves kindVal or envVal
     * null is rejected at this point.
     */
    public static NamedExpr create(NamedExprKind kind, EnvStack env) {
        SchemaException.ensure(kind != null);
        SchemaException.ensure(env != null);
        return new NamedExpr(kind, env);
    }

    public NamedExprKind getKind() {
        return kind;
    }

    public EnvStack getEnv() {
        return env;
    }

    public NamedExpr setKind(NamedExprKind kind) {
        SchemaException.ensure(kind != null);
        return new NamedExpr(kind, env);
    }

    /**
     * Copy-on-write: the result shares kind with the receiver, and the receiver stays unmodified.
     */
    public NamedExpr setEnv(EnvStack env) {
        SchemaException.ensure(env != null);
        return new NamedExpr(kind, env);
    }

    /** Equality with any object, true only for an equal object of this type */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof NamedExpr) && eq((NamedExpr) obj);
    }

    /**
     * (Deep) equality comparison, compares all record fields
     */
    public boolean eq(NamedExpr obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Short-circuits, so env's eq runs only when the kinds match.
        return eqKind(this, obj) && eqEnv(this, obj);
    }

    private static boolean eqKind(NamedExpr o1, NamedExpr o2) {
        final NamedExprKind f1 = o1.getKind();
        final NamedExprKind f2 = o2.getKind();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqEnv(NamedExpr o1, NamedExpr o2) {
        final EnvStack f1 = o1.getEnv();
        final EnvStack f2 = o2.getEnv();
        // A null on exactly one side is unequal; otherwise the comparison is delegated to
        // EnvStack.eq.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /** Textual representation of the class */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("kind=");
        out.append(getKind());
        out.append(", ");
        out.append("env=");
        out.append(getEnv());
        out.append("}");

        return out.toString();
    }

    /**
     * Hashcode based on the field values and types
     */
    @Override
    public int hashCode() {
        // Computed lazily because the fields never change after construction; zero means the value
        // has not been stored yet.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= kind.hashCode() - 605906716;
            // Each field is offset by its own constant before the xor, so equal hash codes in kind
            // and env never cancel each other out.
            h ^= env.hashCode() + 1227375005;
            // Keeps zero out of the cache: a result of 0 is stored as TYPE_HASH, -1053892434, so
            // later calls do not recompute.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Indexes mirror the build order in Constr: 0 returns kind, 1 returns env, and
            // anything else fails.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0: {
                    return NamedExpr.this.getKind();
                }
                case 1: {
                    return NamedExpr.this.getEnv();
                }
                default:
                    throw SchemaException.err();
                }
            }

            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * Type-safe constructor interface
     */
    public static class Constr {
        /**
         * A counter of constructed fields
         */
        private int next = 0;

        /**
         * Set, when the object was successfully constructed
         */
        private boolean isDone = false;

        /**
         * Field object constructors, initialized lazily, when a field constructor is returned.
         * Nullified after the constructed value is obtained.
         */
        private NamedExprKind.Constr kindConstrOrNull = null;
        private EnvStack.Constr envConstrOrNull = null;

        /**
         * Final values of the object fields, filled upon disposing on the corresponding
         * constructors.
         */
        private NamedExprKind kindVal;
        private EnvStack envVal;

        private Constr() {
        }

        /**
         * Returns an untyped constructor
         */
        public UntypedConstr asUntyped() {
            // Shares the enclosing Constr state, so several untyped views of one Constr advance
            // the same counter.
            class UntypedStructConstr extends StructConstr {
                /**
                 * Collects the value of whichever field constructor was handed out last, judged
                 * from next: 1 means kind, 2 means env, and 0 means none yet. The slot is cleared
                 * once its value is taken.
                 */
                private void disposePrevious() {
                    switch (next - 1) {
                        case 0: {
                            SchemaException.errN(kindConstrOrNull);
                            kindVal = kindConstrOrNull.dispose();
                            kindConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(envConstrOrNull);
                            envVal = envConstrOrNull.dispose();
                            envConstrOrNull = null;
                            break;
                        }
                        case -1: {
                            break;
                        }
                        default:
                            throw SchemaException.err();
                    }
                }

                /**
                 * A full build runs as follows. Call 1 returns a NamedExprKind constructor and
                 * sets next to 1. Call 2 stores kindVal, returns an EnvStack constructor and sets
                 * next to 2. done then stores envVal. A further call fails after advancing next.
                 */
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            kindConstrOrNull = NamedExprKind.constructor();
                            return kindConstrOrNull.asUntyped();
                        }
                        case 1: {
                            envConstrOrNull = EnvStack.constructor();
                            return envConstrOrNull.asUntyped();
                        }
                        default:
                            throw SchemaException.err();
                    }
                }

                /**
                 * No field of this record is optional, so skipping always fails. It first disposes
                 * the previous field and advances next.
                 */
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            throw SchemaException.err();
                        }
                        case 1: {
                            throw SchemaException.err();
                        }
                        default:
                            throw SchemaException.err();
                    }
                }

                /**
                 * No field has a default value, so this is always an error.
                 */
                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                /**
                 * Valid only once, and only after both fields were started; its disposePrevious
                 * collects envVal.
                 */
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            }
            return new UntypedStructConstr();
        }

        /**
         * Returns the constructed value, only when it is done being constructed
         */
        public NamedExpr dispose() {
            // Requires done to have completed; otherwise it fails without building anything.
            SchemaException.ensure(isDone);
            return create(kindVal, envVal);
        }
    }

    /**
     * Returns a new constructor
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
