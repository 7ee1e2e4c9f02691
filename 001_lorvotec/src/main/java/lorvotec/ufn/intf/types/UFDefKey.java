/*
 * Pairs an entity name string with a PKColumns value as one value with equality, a cached hash, a
 * two-field struct traverser and a matching step-by-step constructor. Both fields are required:
 * create and both set methods reject null, and the set methods return a new instance with one
 * field replaced. Constr receives the fields in traverser index order, name first and columns
 * second, and dispose finishes through create.
 */
package lorvotec.ufn.intf.types;

import lorvotec.odl.intf.types.erschema.PKColumns;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFDefKey extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    final public static String TYPE_NAME = "UFDefKey";
    /**
     * Seeds the hash and replaces a computed 0, so a 0 in hash keeps meaning "not computed".
     */
    private static final int TYPE_HASH = 1853910539;
    /**
     * Cache for hashCode, 0 until the first call.
     */
    private int hash = 0;
    private final java.lang.String entName;
    private final PKColumns cols;
    private UFDefKey(java.lang.String entName,
                     PKColumns cols) {
        this.entName = entName;
        this.cols = cols;
    }
    /**
     * Rejects a null for either field through SchemaException.ensure; the set methods apply the
     * same checks.
     */
    public static UFDefKey create(java.lang.String entName,
                                  PKColumns cols) {
        SchemaException.ensure(entName != null);
        SchemaException.ensure(cols != null);
        return new UFDefKey(
            entName,
            cols);
    }
    public java.lang.String getEntName() { return entName; }
    public PKColumns getCols() { return cols; }
    public UFDefKey setEntName(java.lang.String entName) {
        SchemaException.ensure(entName != null);
        return new UFDefKey(entName, cols);
    }
    public UFDefKey setCols(PKColumns cols) {
        SchemaException.ensure(cols != null);
        return new UFDefKey(entName, cols);
    }
    public boolean equals(Object obj) {
        return (obj instanceof UFDefKey) && eq((UFDefKey) obj);
    }
    /**
     * Null is never equal and the same instance always is. Otherwise entName is compared with
     * String.equals, and cols with PKColumns.eq only if the names match.
     */
    public boolean eq(UFDefKey obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqEntName(this, obj) &&
               eqCols(this, obj);
    }
    private static boolean eqEntName(UFDefKey o1, UFDefKey o2) {
        java.lang.String f1 = o1.getEntName();
        java.lang.String f2 = o2.getEntName();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }
    private static boolean eqCols(UFDefKey o1, UFDefKey o2) {
        PKColumns f1 = o1.getCols();
        PKColumns f2 = o2.getCols();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("entName=");
        out.append(getEntName());
        out.append(", ");
        out.append("cols=");
        out.append(getCols());
        out.append("}");
        return out.toString();
    }
    /**
     * Both fields are non-null by construction, so their hash codes are read directly. Each is
     * offset by its own constant before the XOR, and a final 0 is stored as TYPE_HASH so the cache
     * check stays meaningful.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= (entName.hashCode() + 298642118);
            h ^= (cols.hashCode() - 606139325);
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    public boolean schemaIsStruct() {
        return true;
    }
    /**
     * Index 0 is the entity name, wrapped on demand in a simple string traverser, and index 1
     * returns cols directly; any other index throws.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0: {
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(UFDefKey.this.getEntName());
                        }
                        public boolean schemaIsSimple() { return true; }
                    };
                }
                case 1: {
                    return UFDefKey.this.getCols();
                }
                default: { throw SchemaException.err(); }
                }
            }
            public boolean isDefault(int fieldIndex) { return false; }
        };
    }
    /**
     * Tracks in next which field opens next. Each field's sub-constructor is disposed into
     * entNameVal or colsVal at the start of the following call or in done.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr entNameConstrOrNull = null;
        private PKColumns.Constr colsConstrOrNull = null;
        private java.lang.String entNameVal;
        private PKColumns colsVal;
        private Constr() {}
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes field next - 1: -1 does nothing, 0 converts the simple value to a
                // String, 1 stores the built PKColumns, and any other index throws.
                private void disposePrevious() {
                    switch (next - 1) {
                    case -1: {
                        break;
                    }
                    case 0: {
                        SchemaException.errN(entNameConstrOrNull);
                        entNameVal = entNameConstrOrNull.dispose().asString();
                        entNameConstrOrNull = null;
                        break;
                    }
                    case 1: {
                        SchemaException.errN(colsConstrOrNull);
                        colsVal = colsConstrOrNull.dispose();
                        colsConstrOrNull = null;
                        break;
                    }
                    default: { throw SchemaException.err(); }
                    }
                }
                // Disposes the prior field, then opens the entity name at index 0 or the columns
                // at index 1 and advances next; a third call throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0: {
                        entNameConstrOrNull = SimpleConstr.create();
                        return entNameConstrOrNull;
                    }
                    case 1: {
                        colsConstrOrNull = PKColumns.constructor();
                        return colsConstrOrNull.asUntyped();
                    }
                    default: { throw SchemaException.err(); }
                    }
                }
                // Neither field is optional, so this always throws, after first disposing the open
                // field and advancing next.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    default: { throw SchemaException.err(); }
                    }
                }
                public void skipNextDefField() { throw SchemaException.err(); }
                // Requires exactly two opened fields. The extra disposePrevious stores cols, since
                // no later nextFieldConstr would dispose it.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        /**
         * Allowed only after done; passes both collected values through create, so a missing value
         * fails its null check there.
         */
        public UFDefKey dispose() {
            SchemaException.ensure(isDone);
            return create(entNameVal, colsVal);
        }
    }
    public static final Constr constructor() { return new Constr(); }
}
