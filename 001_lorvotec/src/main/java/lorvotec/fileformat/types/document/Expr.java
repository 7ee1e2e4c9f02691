/*
 * Builds an immutable tagged union with four cases: a global variable reference, a local
 * expression, an error string, and an expression with an id. Each value is an int tag plus one
 * non-null payload, and only the static create factories set them. Accessors check the tag before
 * casting, equality compares tag and payload, and the hash is computed once and then cached. For
 * the schema runtime, schemaVariantTrav reports the active case name and its payload. The nested
 * Constr works the other way: name a variant through typedVariantConstr, fill the returned
 * sub-builder, call done, then take the result with dispose.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.query.RSQueryVarRef;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Expr extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "Expr";
    
    /**
     * Used in two ways: it is XORed in when there is no payload, and it replaces a computed hash
     * of 0.
     */
    private static final int TYPE_HASH = 2174485;
    /**
     * Lazily filled cache, where 0 means not yet computed; hashCode never stores 0, so a cached
     * value is never recomputed.
     */
    private int hash = 0;
    
    /**
     * Case tag: 0 global, 1 local, 2 error, 3 exprWithId; the same numbers drive every is/as pair
     * and the builder's chosen field.
     */
    private final int variant;
    private final Object value;
    
    private Expr(int variant, Object value) {
        // Every Expr case carries a payload, so a null argument to any create or mk factory fails
        // here with a SchemaException.
        SchemaException.ensure(value != null);
        
        this.variant = variant;
        this.value = value;
    }
    
    public static Expr createGlobal(VarRef value) {
        return new Expr(0, value);
    }
    
    public static Expr createLocal(LocalExpr value) {
        return new Expr(1, value);
    }
    
    public static Expr createError(String value) {
        return new Expr(2, value);
    }
    
    public static Expr createExprWithId(ExprWithId value) {
        return new Expr(3, value);
    }
    
    /**
     * Each mk helper builds the payload from its parts and wraps it; for example, mkGlobal(ident,
     * query) equals createGlobal(VarRef.create(ident, query)).
     */
    public static Expr mkGlobal(String ident, RSQueryVarRef query) {
        return createGlobal(VarRef.create(ident, query));
    }
    
    public static Expr mkLocal(String text, LocalExprKind kind) {
        return createLocal(LocalExpr.create(text, kind));
    }
    
    public static Expr mkExprWithId(String id, ExprKind expr) {
        return createExprWithId(ExprWithId.create(id, expr));
    }
    
    public boolean isGlobal() {
        return variant == 0;
    }
    
    /**
     * Each as accessor throws through SchemaException.ensure when the tag differs, so call the
     * matching is method first.
     */
    public VarRef asGlobal() {
        SchemaException.ensure(isGlobal());
        return (VarRef) this.value;
    }
    
    public boolean isLocal() {
        return variant == 1;
    }
    
    public LocalExpr asLocal() {
        SchemaException.ensure(isLocal());
        return (LocalExpr) this.value;
    }
    
    public boolean isError() {
        return variant == 2;
    }
    
    public String asError() {
        SchemaException.ensure(isError());
        return (String) this.value;
    }
    
    public boolean isExprWithId() {
        return variant == 3;
    }
    
    public ExprWithId asExprWithId() {
        SchemaException.ensure(isExprWithId());
        return (ExprWithId) this.value;
    }
    
    /**
     * Dispatches over all four tags and does nothing; an out-of-range tag reaches Err.errM with
     * this value.
     */
    public void match() {
        if (isGlobal()) {
            return;
        } else if (isLocal()) {
            return;
        } else if (isError()) {
            return;
        } else if (isExprWithId()) {
            return;
        } else {
            throw Err.errM(this);
        }
    }
    
    /**
     * Binds each case's payload to a typed local and discards it, following the same branch order
     * as match.
     */
    public void matchUnpack() {
        if (isGlobal()) {
            VarRef global = asGlobal();
        } else if (isLocal()) {
            LocalExpr local = asLocal();
        } else if (isError()) {
            String error = asError();
        } else if (isExprWithId()) {
            ExprWithId exprWithId = asExprWithId();
        } else {
            throw Err.errM(this);
        }
    }
    
    /**
     * Prints the case name with the payload's own toString, e.g. an error holding "x" prints as
     * error(x).
     */
    public String toString() {
        if (isGlobal()) {
            return "global(" + this.asGlobal() + ")";
        } else if (isLocal()) {
            return "local(" + this.asLocal() + ")";
        } else if (isError()) {
            return "error(" + this.asError() + ")";
        } else if (isExprWithId()) {
            return "exprWithId(" + this.asExprWithId() + ")";
        } else {
            throw SchemaException.err();
        }
    }
    
    /**
     * A matching tag is required, so a global and a local never compare equal; after the identity
     * shortcut, payloads are compared with equals.
     */
    public boolean eq(Expr obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return this.variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }
    
    public boolean equals(Object obj) {
        return obj instanceof Expr && eq((Expr) obj);
    }
    
    /**
     * The base value depends only on the tag: variant 0 gives 1601, 1 gives 1*(1-79)+1601 = 1523,
     * 2 gives 1447, and 3 gives 1373. It is then XORed with the payload hash, so equal payloads
     * under different tags usually hash apart.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = this.variant * (this.variant - 79) + 1601;
            if (value != null) {
                h = h ^ value.hashCode();
            } else {
                h = h ^ TYPE_HASH;
            }
            hash = h == 0 ? TYPE_HASH : h;
        }
        
        return hash;
    }
    
    public boolean schemaIsVariant() {
        return true;
    }
    
    /**
     * Returns a new traverser on each call, reading this value's tag and payload live.
     */
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                if (isGlobal()) {
                    return asGlobal();
                } else if (isLocal()) {
                    return asLocal();
                } else if (isError()) {
                    // The error payload is a plain String rather than a traverser, so it is
                    // wrapped as a simple node that yields a string SimpleVal.
                    return new SchemaTraverser() {
                        public boolean schemaIsSimple() {
                            return true;
                        }
                        
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(asError());
                        }
                    };
                } else if (isExprWithId()) {
                    return asExprWithId();
                } else {
                    throw SchemaException.err();
                }
            }
            
            // These names are exactly the strings that Constr.typedVariantConstr accepts, which
            // lets traversal output be fed back into construction.
            public String getVariantName() {
                if (isGlobal()) {
                    return "global";
                } else if (isLocal()) {
                    return "local";
                } else if (isError()) {
                    return "error";
                } else if (isExprWithId()) {
                    return "exprWithId";
                } else {
                    throw SchemaException.err();
                }
            }
        };
    }
    
    /**
     * One-shot mutable builder: chosen stays -1 until a variant is named, and only the sub-builder
     * for that case is ever set.
     */
    public static class Constr {
        private Constr() {
            this.globalConstr = null;
            this.localConstr = null;
            this.errorConstr = null;
            this.exprWithIdConstr = null;
            this.chosen = -1;
            this.resultOrNull = null;
        }
        
        private VarRef.Constr globalConstr;
        private LocalExpr.Constr localConstr;
        private SimpleConstr errorConstr;
        private ExprWithId.Constr exprWithIdConstr;
        private int chosen;
        private Expr resultOrNull;
        
        /**
         * Each call returns a new VariantConstr view, but all views share this Constr's fields.
         */
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) {
                    // Naming a second variant fails, so one builder produces at most one Expr.
                    SchemaException.ensure(chosen == -1);
                    
                    if (variantName.equals("global")) {
                        chosen = 0;
                        globalConstr = VarRef.constructor();
                        return globalConstr.asUntyped();
                    } else if (variantName.equals("local")) {
                        chosen = 1;
                        localConstr = LocalExpr.constructor();
                        return localConstr.asUntyped();
                    } else if (variantName.equals("error")) {
                        chosen = 2;
                        // The error case is built as a simple value, and done later reads it back
                        // with asString.
                        errorConstr = SimpleConstr.create();
                        return errorConstr;
                    } else if (variantName.equals("exprWithId")) {
                        chosen = 3;
                        exprWithIdConstr = ExprWithId.constructor();
                        return exprWithIdConstr.asUntyped();
                    } else {
                        throw SchemaException.err();
                    }
                }
                
                // No Expr case is payload-free, so after confirming that nothing was chosen, this
                // always throws.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    throw SchemaException.err();
                }
                
                // The first check makes done callable only once. Each case turns its sub-builder
                // into a payload through dispose, and calling done before naming a variant leaves
                // chosen at -1 and throws.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    
                    switch (chosen) {
                    case 0: 
                        resultOrNull = Expr.createGlobal(globalConstr.dispose());
                        break;
                    case 1: 
                        resultOrNull = Expr.createLocal(localConstr.dispose());
                        break;
                    case 2: 
                        resultOrNull = Expr.createError(errorConstr.dispose().asString());
                        break;
                    case 3: 
                        resultOrNull = Expr.createExprWithId(exprWithIdConstr.dispose());
                        break;
                    default: 
                        throw SchemaException.err();
                    }
                }
            };
        }
        
        /**
         * Returns the Expr made by done, after the SchemaException.errN check on it, so done must
         * run first.
         */
        public Expr dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    
    /**
     * Returns a new, unchosen builder on each call.
     */
    public static final Constr constructor() {
        return new Constr();
    }
    
}
