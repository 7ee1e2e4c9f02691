/*
 * Holds an immutable record of four required values: a name string plus Function, FunctKind and
 * SQLFuncStatus values. Schema-runtime code can both build and walk it. Instances come either from
 * create, which checks each argument for null, or from Constr, which receives the fields one at a
 * time in the order name, def, kind, status and calls create at the end. The set methods return a
 * copy with one field replaced and leave the original unchanged. schemaStructTrav exposes the same
 * four fields under indices 0 to 3, in the order Constr uses.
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

public class SQLFunction extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "SQLFunction";
    private static final int TYPE_HASH = -337802330;
    /**
     * Lazily filled cache for hashCode; zero means not yet computed.
     */
    private int hash = 0;
    private final String name;
    private final Function def;
    private final FunctKind kind;
    private final SQLFuncStatus status;
    /**
     * Only create and the four setters call this, and each rejects null first, so the fields are
     * never null.
     */
    private SQLFunction(String name, Function def, FunctKind kind, SQLFuncStatus status) {
        this.name = name;
        this.def = def;
        this.kind = kind;
        this.status = status;
    }
    public static SQLFunction create(String name, Function def, FunctKind kind, SQLFuncStatus status) {
        SchemaException.ensure(name != null);
        SchemaException.ensure(def != null);
        SchemaException.ensure(kind != null);
        SchemaException.ensure(status != null);
        return new SQLFunction(name, def, kind, status);
    }
    public String getName() { return name; }
    public Function getDef() { return def; }
    public FunctKind getKind() { return kind; }
    public SQLFuncStatus getStatus() { return status; }
    /**
     * Returns a new record that differs only in name; this instance keeps its final fields.
     */
    public SQLFunction setName(String name) {
        SchemaException.ensure(name != null);
        return new SQLFunction(name, def, kind, status);
    }
    public SQLFunction setDef(Function def) {
        SchemaException.ensure(def != null);
        return new SQLFunction(name, def, kind, status);
    }
    public SQLFunction setKind(FunctKind kind) {
        SchemaException.ensure(kind != null);
        return new SQLFunction(name, def, kind, status);
    }
    public SQLFunction setStatus(SQLFuncStatus status) {
        SchemaException.ensure(status != null);
        return new SQLFunction(name, def, kind, status);
    }
    public boolean equals(Object obj) {
        return obj instanceof SQLFunction &&
            this.eq((SQLFunction)obj);
    }
    /**
     * Identity short-circuits. Otherwise the fields are compared in declaration order, stopping at
     * the first mismatch. The name uses String.equals and the other three use their own eq
     * methods.
     */
    public boolean eq(SQLFunction obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqName(this, obj) &&
            eqDef(this, obj) &&
            eqKind(this, obj) &&
            eqStatus(this, obj);
    }
    private static boolean eqName(SQLFunction o1, SQLFunction o2) {
        String f1 = o1.getName();
        String f2 = o2.getName();
        // Two nulls count as equal and a single null as unequal.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }
    private static boolean eqDef(SQLFunction o1, SQLFunction o2) {
        Function f1 = o1.getDef();
        Function f2 = o2.getDef();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqKind(SQLFunction o1, SQLFunction o2) {
        FunctKind f1 = o1.getKind();
        FunctKind f2 = o2.getKind();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqStatus(SQLFunction o1, SQLFunction o2) {
        SQLFuncStatus f1 = o1.getStatus();
        SQLFuncStatus f2 = o2.getStatus();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    /**
     * Gives text of the form {name=..., def=..., kind=..., status=...}, each part taken from the
     * field's own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("name=");out.append(getName());out.append(", ");
        out.append("def=");out.append(getDef());out.append(", ");
        out.append("kind=");out.append(getKind());out.append(", ");
        out.append("status=");out.append(getStatus());
        out.append("}");
        return out.toString();
    }
    /**
     * Computed once and cached: each field hash, shifted by a fixed offset, is XORed into
     * TYPE_HASH. A result of exactly 0 is stored as TYPE_HASH instead, because a 0 in hash means
     * not computed and would force a recompute on every call.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= name.hashCode() - 605825061;
            h ^= def.hashCode() + 1227373749;
            h ^= kind.hashCode() - 605906716;
            h ^= status.hashCode() + 2078021954;
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    /**
     * Incremental builder driven through the StructConstr that asUntyped returns. next counts the
     * fields opened so far. The constructor for field next-1 stays pending until the following
     * call disposes it into nameVal, defVal, kindVal or statusVal. Every view that asUntyped
     * returns shares this state.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr
            nameConstrOrNull = null;
        private Function.Constr
            defConstrOrNull = null;
        private FunctKind.Constr
            kindConstrOrNull = null;
        private SQLFuncStatus.Constr
            statusConstrOrNull = null;
        private String nameVal;
        private Function defVal;
        private FunctKind kindVal;
        private SQLFuncStatus statusVal;
        private Constr() {
        }
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field opened last, at index next-1. With next 0 nothing is open.
                // Example: after the second nextFieldConstr, next is 2, so this disposes the def
                // constructor into defVal and clears it.
                private void disposePrevious() {
                    switch (next-1) {
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(nameConstrOrNull);
                        nameVal = nameConstrOrNull.dispose().asString();
                        nameConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(defConstrOrNull);
                        defVal = defConstrOrNull.dispose();
                        defConstrOrNull = null;
                        break;
                    case 2:
                        SchemaException.errN(kindConstrOrNull);
                        kindVal = kindConstrOrNull.dispose();
                        kindConstrOrNull = null;
                        break;
                    case 3:
                        SchemaException.errN(statusConstrOrNull);
                        statusVal = statusConstrOrNull.dispose();
                        statusConstrOrNull = null;
                        break;
                    
                    default:
                        throw SchemaException.err();
                    }
                }
                // Closes the previous field before opening the next, so each returned constructor
                // must be filled before the next request. A fifth call disposes status, then
                // throws and leaves next at 5, so done can no longer succeed.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        nameConstrOrNull = SimpleConstr.create();
                        return nameConstrOrNull;
                    case 1:
                        defConstrOrNull = Function.constructor();
                        return defConstrOrNull.asUntyped();
                    case 2:
                        kindConstrOrNull = FunctKind.constructor();
                        return kindConstrOrNull.asUntyped();
                    case 3:
                        statusConstrOrNull = SQLFuncStatus.constructor();
                        return statusConstrOrNull.asUntyped();
                    
                    default:
                        throw SchemaException.err();
                    }
                }
                // No field is optional, so this always ends in an exception after closing any
                // pending field and advancing next.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    
                    default:
                        throw SchemaException.err();
                    }
                }
                // No field has a default value, so skipping one is always rejected.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                // Requires all four fields opened (next 4) and no earlier done. The final
                // disposePrevious stores the pending status; without it, statusVal would stay null
                // and create would reject it.
                public void done() {
                    SchemaException.ensure(!Constr.this.isDone);
                    SchemaException.ensure(next == 4);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }
        /**
         * Usable only after done. create repeats the null checks on the collected values.
         */
        public SQLFunction dispose() {
            SchemaException.ensure(isDone);
            return SQLFunction.create(nameVal, defVal, kindVal, statusVal);
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
    public boolean schemaIsStruct() { return true; }
    /**
     * Field 0 is wrapped as a simple string value because String cannot itself be a traverser.
     * Fields 1 to 3 are returned directly. Any other index throws, and no field is reported as
     * default.
     */
    public StructTraverser schemaStructTrav() {
        return
            new StructTraverser() {
                public SchemaTraverser tryGetField(int fieldIndex) {
                    switch (fieldIndex) {
                    case 0:
                        return
                            new SchemaTraverser() {
                                public SimpleVal schemaSimpleTrav() {
                                    return SimpleVal.createString(getName());
                                }
                                public boolean schemaIsSimple() { return true; }
                            };
                    case 1:
                        return getDef();
                    case 2:
                        return getKind();
                    case 3:
                        return getStatus();
                    default:
                        throw SchemaException.err();
                    }
                }
                public boolean isDefault(int fieldIndex) {
                    return false;
                }
            };
    }
}
