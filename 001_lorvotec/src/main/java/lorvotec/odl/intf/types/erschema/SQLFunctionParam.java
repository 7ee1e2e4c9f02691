/*
 * Holds an immutable pair of a DataType and a Mode, both required. create checks both for null,
 * the set methods return modified copies, and Constr accepts the two fields in the order type,
 * then mode. schemaStructTrav reports type at index 0 and mode at index 1, the same order Constr
 * uses.
 */
package lorvotec.odl.intf.types.erschema;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SQLFunctionParam extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "SQLFunctionParam";
    private static final int TYPE_HASH = 1203434631;
    /**
     * Lazily filled cache for hashCode; zero means not yet computed.
     */
    private int hash = 0;
    private final DataType type;
    private final Mode mode;
    /**
     * Reached only from create and the two setters, which all reject null first, so neither field
     * is ever null.
     */
    private SQLFunctionParam(DataType type, Mode mode) {
        this.type = type;
        this.mode = mode;
    }
    public static SQLFunctionParam create(DataType type, Mode mode) {
        SchemaException.ensure(type != null);
        SchemaException.ensure(mode != null);
        return new SQLFunctionParam(type, mode);
    }
    public DataType getType() { return type; }
    public Mode getMode() { return mode; }
    public SQLFunctionParam setType(DataType type) {
        SchemaException.ensure(type != null);
        return new SQLFunctionParam(type, mode);
    }
    public SQLFunctionParam setMode(Mode mode) {
        SchemaException.ensure(mode != null);
        return new SQLFunctionParam(type, mode);
    }
    public boolean equals(Object obj) {
        return obj instanceof SQLFunctionParam &&
            this.eq((SQLFunctionParam)obj);
    }
    /**
     * Identity short-circuits. Otherwise type and then mode are compared with their own eq
     * methods, stopping at the first mismatch.
     */
    public boolean eq(SQLFunctionParam obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqType(this, obj) &&
            eqMode(this, obj);
    }
    private static boolean eqType(SQLFunctionParam o1, SQLFunctionParam o2) {
        DataType f1 = o1.getType();
        DataType f2 = o2.getType();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqMode(SQLFunctionParam o1, SQLFunctionParam o2) {
        Mode f1 = o1.getMode();
        Mode f2 = o2.getMode();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("type=");out.append(getType());out.append(", ");
        out.append("mode=");out.append(getMode());
        out.append("}");
        return out.toString();
    }
    /**
     * XORs each field hash, shifted by a fixed offset, into TYPE_HASH once and caches the result.
     * A zero result is stored as TYPE_HASH so the cache is not taken as empty and recomputed on
     * every call.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= type.hashCode() - 605623158;
            h ^= mode.hashCode() - 605841677;
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    /**
     * Collects the two field values. next counts the fields opened, and the constructor opened
     * last becomes a value only when the following call disposes it. Every view that asUntyped
     * returns shares this state.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private DataType.Constr
            typeConstrOrNull = null;
        private Mode.Constr
            modeConstrOrNull = null;
        private DataType typeVal;
        private Mode modeVal;
        private Constr() {
        }
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Turns the constructor at index next-1 into its value: index 0 fills typeVal and
                // index 1 fills modeVal. Before any field is opened (next 0), there is nothing to
                // do.
                private void disposePrevious() {
                    switch (next-1) {
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(typeConstrOrNull);
                        typeVal = typeConstrOrNull.dispose();
                        typeConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(modeConstrOrNull);
                        modeVal = modeConstrOrNull.dispose();
                        modeConstrOrNull = null;
                        break;
                    
                    default:
                        throw SchemaException.err();
                    }
                }
                // Type must be requested first and mode second. A third request disposes mode and
                // then throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        typeConstrOrNull = DataType.constructor();
                        return typeConstrOrNull.asUntyped();
                    case 1:
                        modeConstrOrNull = Mode.constructor();
                        return modeConstrOrNull.asUntyped();
                    
                    default:
                        throw SchemaException.err();
                    }
                }
                // No field is optional, so this always throws after closing the pending field.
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
                // Demands both fields opened (next 2) and no earlier done. It then stores the
                // pending mode value so dispose sees both.
                public void done() {
                    SchemaException.ensure(!Constr.this.isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }
        /**
         * Allowed only after done. create rejects either value if it is still null.
         */
        public SQLFunctionParam dispose() {
            SchemaException.ensure(isDone);
            return SQLFunctionParam.create(typeVal, modeVal);
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
    public boolean schemaIsStruct() { return true; }
    public StructTraverser schemaStructTrav() {
        return
            new StructTraverser() {
                // Index 0 returns the type and index 1 the mode, both directly as traversers.
                // Other indices throw, and no field counts as default.
                public SchemaTraverser tryGetField(int fieldIndex) {
                    switch (fieldIndex) {
                    case 0:
                        return getType();
                    case 1:
                        return getMode();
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
