/*
 * Immutable record of an entity field setting: a required title string, a required EntityRef, and
 * an optional ValueExpr display expression. create checks the required fields. Every set method
 * returns a new instance through the private constructor and leaves the original untouched.
 * Equality compares the three fields, and hashCode is computed once and cached. To the schema
 * runtime it is a three-field struct, and the nested Constr receives fields 0 title, 1 ref and 2
 * displayExpr in that order, then calls create once done has run.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.erschema.EntityRef;
import lorvotec.fileformat.types.query.ValueExpr;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/*
docgenType RSEntityParam
docgenExpr Entity field settings.
docgenStruct
- title SKString "Field display title."
- ref EntityRef "Entity field reference."
- displayExpr Expr optional "Display value as an expression."
End
*/

@SuppressWarnings("unused")
public class RSEntityParam extends SchemaTraverser implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSEntityParam";

    private static final int TYPE_HASH = -1820093079;

    private final String title;
    private final EntityRef ref;
    private final ValueExpr displayExpr;
    /**
     * Cached hashCode, where 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash;
    {
        hash=0;
    }

    /**
     * Has none of create's null checks. The set methods call it directly after checking any
     * required field they change.
     */
    private RSEntityParam(String title, EntityRef ref, ValueExpr displayExpr) {
        this.title = title;
        this.ref = ref;
        this.displayExpr = displayExpr;
    }
    
    /*
    docgenConstructor create RSEntityParam create
    arg title SKString "Field display title."
    arg ref EntityRef "Entity field reference."
    arg displayExpr Expr optional "Display value as an expression."
    
    docgenRet RSEntityParam
    */
    public static RSEntityParam create(String title, EntityRef ref, ValueExpr displayExpr) {
        SchemaException.ensure(title != null);
        SchemaException.ensure(ref != null);
        return new RSEntityParam(title, ref, displayExpr);
    }

    /* docgenFieldAccessor title SKString "Field display title." */
    public String getTitle() { return this.title; }
    /* docgenFieldAccessor ref EntityRef "Entity field reference." */
    public EntityRef getRef() { return this.ref; }
    /* docgenFieldAccessor displayExpr Expr optional "Display value as an expression." */
    public ValueExpr tryGetDisplayExpr() { return this.displayExpr; }

    public RSEntityParam setTitle(String title) { SchemaException.ensure(title != null); return new RSEntityParam(title, this.ref, this.displayExpr); }
    public RSEntityParam setRef(EntityRef ref) { SchemaException.ensure(ref != null); return new RSEntityParam(this.title, ref, this.displayExpr); }
    /**
     * displayExpr is optional, so null is accepted here and clears the expression.
     */
    public RSEntityParam setDisplayExpr(ValueExpr displayExpr) { return new RSEntityParam(this.title, this.ref, displayExpr); }

    
    public boolean equals(Object o) { return (o instanceof RSEntityParam) && eq((RSEntityParam)o); }
    public boolean eq(RSEntityParam o) {
        if (o==null) return false;
        // Identity shortcut. Otherwise the fields are compared with &&, so the comparison stops at
        // the first field that differs.
        if (this==o) return true;
        return  eqTitle(this, o) &&
                eqRef(this, o) &&
                eqDisplayExpr(this, o);
    }

    private static boolean eqTitle(RSEntityParam o1, RSEntityParam o2) {
        String f1 = o1.getTitle();
        String f2 = o2.getTitle();
        return (f1 == null) ? (f2 == null) : (f2!=null && f1.equals(f2));
    }
    private static boolean eqRef(RSEntityParam o1, RSEntityParam o2) {
        EntityRef f1 = o1.getRef();
        EntityRef f2 = o2.getRef();
        return (f1 == null) ? (f2 == null) : (f2!=null && f1.eq(f2));
    }
    private static boolean eqDisplayExpr(RSEntityParam o1, RSEntityParam o2) {
        ValueExpr f1 = o1.tryGetDisplayExpr();
        ValueExpr f2 = o2.tryGetDisplayExpr();
        // Null-aware comparison. title and ref are non-null in every instance made by create or
        // the setters, but displayExpr may be null on either side.
        return (f1 == null) ? (f2 == null) : (f2!=null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer(); 
        out.append("{");
        out.append("title="); out.append(getTitle()); out.append(", ");
        out.append("ref="); out.append(getRef()); out.append(", ");
        out.append("displayExpr="); out.append(tryGetDisplayExpr());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash==0) {
            int h = TYPE_HASH;
            // Each field is offset by its own constant before the XOR. An absent displayExpr still
            // mixes in 1210261127, which matches a present one only when its hashCode() is 0.
            h ^= title.hashCode() - 1594921208;
            h ^= ref.hashCode() + 1227387203;
            h ^= (displayExpr==null) ? 1210261127 : displayExpr.hashCode() + 1210261127;
            // If the XOR lands on exactly 0, TYPE_HASH is stored instead. Otherwise the cache
            // would look uncomputed and be rebuilt on every call.
            hash = (h==0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() { return true; }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch(fieldIndex) {
                    case 0: return new SchemaTraverser() {
                        // title is a plain String, so it is wrapped in a one-off simple-value
                        // traverser. ref and displayExpr are schema types themselves, and
                        // displayExpr comes back null when absent.
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getTitle()); }
                        public boolean schemaIsSimple() { return true; }
                    };
                    case 1: return getRef();
                    case 2: return tryGetDisplayExpr();
                }
                throw SchemaException.err();
            }

            // No field declares a default, which is also why skipNextDefField rejects every call.
            public boolean isDefault(int fieldIndex) { return false; }
        };
    }

    public static class Constr
    {
        /**
         * Count of fields started or skipped, from 0 to 3. next-1 is the field whose constructor
         * may still be pending.
         */
        private int next;
        private boolean isDone;
        private SimpleConstr titleConstrOrNull;
        private EntityRef.Constr refConstrOrNull;
        private ValueExpr.Constr displayExprConstrOrNull;

        private String titleVal;
        private EntityRef refVal;
        private ValueExpr displayExprVal;

        private Constr() {
            this.next = 0;
            this.isDone = false;
            this.titleConstrOrNull=null;
            this.refConstrOrNull=null;
            this.displayExprConstrOrNull=null;
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // Finishes the field begun most recently, and -1 means none has begun yet. For
                    // example, after title and ref are started, next is 2, so case 1 stores
                    // refVal. Field 2 may have been skipped, which leaves its constructor null.
                    switch (next-1) {
                        case -1: break;
                        case 0: SchemaException.errN(titleConstrOrNull);
                                titleVal = titleConstrOrNull.dispose().asString();
                                titleConstrOrNull=null;
                                break;
                        case 1: SchemaException.errN(refConstrOrNull);
                                refVal = refConstrOrNull.dispose();
                                refConstrOrNull=null;
                                break;
                        case 2: if (displayExprConstrOrNull != null) {
                                    displayExprVal = displayExprConstrOrNull.dispose();
                                    displayExprConstrOrNull=null;
                                }
                                break;
                        default: throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Post-increment means the switch sees the current field index while next
                    // moves on. The third call sees 2 and leaves next at 3.
                    switch (next++) {
                        case 0: titleConstrOrNull = SimpleConstr.create(); return titleConstrOrNull;
                        case 1: refConstrOrNull = EntityRef.constructor(); return refConstrOrNull.asUntyped();
                        case 2: displayExprConstrOrNull = ValueExpr.constructor(); return displayExprConstrOrNull.asUntyped();
                        default: throw SchemaException.err();
                    }
                }

                // Only displayExpr is optional, so a skip is allowed only when next is 2. It
                // leaves displayExprVal null and next at 3.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        case 2: displayExprVal=null; break;
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextDefField() { throw SchemaException.err(); }

                public void done() {
                    SchemaException.ensure(!isDone);
                    // All three fields must be started or skipped. The final disposePrevious then
                    // collects displayExpr if it was started.
                    SchemaException.ensure(next==3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public RSEntityParam dispose() {
            SchemaException.ensure(isDone);
            // Requires done, and create re-checks that title and ref were supplied.
            return RSEntityParam.create( titleVal, refVal, displayExprVal );
        }
    }

    public static final Constr constructor() { return new Constr(); }
}
