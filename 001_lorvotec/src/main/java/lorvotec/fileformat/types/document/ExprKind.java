/*
 * Holds an immutable three-way choice for an expression: a global variable reference, a new local
 * expression, or an error message string. It stores the choice as an int tag (0, 1 or 2) next to
 * one untyped payload. The factory methods fix the tag, and the is/as accessors, toString,
 * equality, hashing and the schema traverser all branch on that tag. The nested Constr builds an
 * instance for a schema reader in a fixed order: choose a variant by name once, fill the
 * sub-constructor it returns, call done() to build the result, then take it with dispose().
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

/**
 * The schema runtime reads the value through schemaIsVariant and schemaVariantTrav; no other
 * traversal hook is overridden here.
 */
public class ExprKind extends SchemaTraverser implements ImmObject
{
    public static final Schema  SCHEMA    = MetaSchemaDocument.SCHEMA;
    public static final String  TYPE_NAME = "ExprKind";
    /**
     * Mixed into hashCode when the payload is null, and used in place of a computed hash of 0.
     */
    private static final int    TYPE_HASH = 0x9125cb49;
    /**
     * Lazily filled cache for hashCode. The value 0 means "not computed yet", which is why
     * hashCode never stores 0.
     */
    private              int    hash      = 0;

    // Data members
    private final        int    variant;
    /**
     * The runtime class follows the tag: RSQueryVarRef for 0, NewLocalExpr for 1 and String for 2.
     * The as* methods cast on that basis.
     */
    private final        Object value;


    // Constructor taking only non-constant members as parameters
    private ExprKind( int variant_, Object value_ )
    {
        // Every variant carries a payload, so a null value is refused here for all three
        // factories.
        SchemaException.ensure( value_ != null );
        variant = variant_;
        value   = value_;
    }

    // Creates a global variant
    public static ExprKind createGlobal( RSQueryVarRef value_ ) {
        // Each factory passes the tag that the matching is* test checks, so
        // createGlobal(x).isGlobal() holds and asGlobal() returns x.
        return   new ExprKind( 0, value_ );
    }

    // Creates a local variant
    public static ExprKind createLocal( NewLocalExpr value_ ) {
        return   new ExprKind( 1, value_ );
    }

    // Creates a error variant
    public static ExprKind createError( String value_ ) {
        return   new ExprKind( 2, value_ );
    }

    // local(..) variant
    public static ExprKind mkLocal(String text, NewLocalExprKind kind) {
        // Shortcut that first builds the NewLocalExpr payload from text and kind, then wraps it in
        // the local variant.
        NewLocalExpr newLocalExpr;
        newLocalExpr = NewLocalExpr.create(text, kind);
        return createLocal(newLocalExpr);
    }

    /////////////////////
    // Getters

    // Is it a global variant?
    public boolean isGlobal() {
        return variant == 0;
    }

    // Cast to global variant
    // Throws exception if this is not a global variant
    public RSQueryVarRef asGlobal() {
        SchemaException.ensure( isGlobal() );
        // The ensure above guarantees the tag is 0, and only createGlobal sets 0 with an
        // RSQueryVarRef payload, so the cast matches.
        return   (RSQueryVarRef) value;
    }

    // Is it a local variant?
    public boolean isLocal() {
        return variant == 1;
    }

    // Cast to local variant
    // Throws exception if this is not a local variant
    public NewLocalExpr asLocal() {
        SchemaException.ensure( isLocal() );
        return   (NewLocalExpr) value;
    }

    // Is it a error variant?
    public boolean isError() {
        return variant == 2;
    }

    // Cast to error variant
    // Throws exception if this is not a error variant
    public String asError() {
        SchemaException.ensure( isError() );
        return   (String) value;
    }

    // A boring match
    // Throws exception if it isn't known variant
    public void match() {
        if ( isGlobal() ) {
            return;
        }
        else if ( isLocal() ) {
            return;
        }
        else if ( isError() ) {
            return;
        }
        // Reached only for a tag outside 0 to 2. The factories in this class pass only 0, 1 or 2.
        throw   Err.errM( this );
    }

    // A more interesting match
    // Throws exception if it isn't known variant
    public void matchUnpack() {
        if ( isGlobal() ) {
            RSQueryVarRef unpacked = asGlobal();
        }
        else if ( isLocal() ) {
            NewLocalExpr unpacked = asLocal();
        }
        else if ( isError() ) {
            String unpacked = asError();
        }
        else {
            throw Err.errM( this );
        }
    }

    /////////////////////
    // Object interface

    // Returns a simple string representation of the object
    public String toString() {
        if ( isGlobal() ) {
            // The tag name is written around the payload's own toString. For example,
            // createError("bad") prints as error(bad).
            return   "global(" + asGlobal() + ")";
        }
        else if ( isLocal() ) {
            return   "local(" + asLocal() + ")";
        }
        else if ( isError() ) {
            return   "error(" + asError() + ")";
        }
        else {
            throw SchemaException.err();
        }
    }

    // Equality comparation
    public boolean eq( ExprKind obj ) {
        if ( obj == null ) {
            return   false;
        }
        else if ( this == obj ) {// Catches most equivalences
            return   true;
        }
        else {
            // Two values are equal only when they have the same tag and payloads that are equal
            // under the payload's equals. Reference identity is handled by the branch above.
            return   variant == obj.variant
                     && ( value == null ? obj.value == null : ( obj.value != null && value.equals( obj.value ) ) )
                   ;
        }
    }

    // Another version of equality comparation
    public boolean equals( Object obj ) {
        return   obj instanceof ExprKind && eq( (ExprKind) obj );
    }

    // Hash code
    public int hashCode() {
        // If not yet calculated, calculate it
        if ( hash == 0 ) {
            // Seeds the hash from the tag alone: tag 0 gives 1601, tag 1 gives 1*(1-79)+1601 =
            // 1523, and tag 2 gives 2*(2-79)+1601 = 1447. The payload hash is then XORed in.
            int hash_ = variant * ( variant - 79 ) + 1601;
            // value
            if ( value != null ) {
                hash_ ^= value.hashCode();
            }
            else {
                hash_ ^= TYPE_HASH;
            }
            // A result of exactly 0 would look uncomputed and be recalculated on every call, so it
            // is replaced by TYPE_HASH.
            hash = ( hash_ == 0 ? TYPE_HASH : hash_ );
        }
        return   hash;
    }


    /////////////
    // Schema interface

    public boolean schemaIsVariant() {
        return   true;
    }

    public VariantTraverser schemaVariantTrav() {
        // Each call returns a fresh view that reads this object's tag and payload when asked, so
        // it always reflects this immutable value.
        return new VariantTraverser()
                {
                    // Global and local payloads are returned directly because they are schema
                    // traversers themselves. A String is not one, so the error text gets wrapped
                    // below.
                    public SchemaTraverser tryGetValue() {
                        if ( isGlobal() )
                            return asGlobal();
                        else if ( isLocal() )
                            return asLocal();
                        else if ( isError() )
                            return new SchemaTraverser()
                            {
                                // Presents the error message to the schema runtime as a simple
                                // string value.
                                public SimpleVal schemaSimpleTrav() {
                                    return SimpleVal.createString( asError() );
                                }

                                public boolean schemaIsSimple() {
                                    return   true;
                                }
                            };
                        else
                            throw SchemaException.err();
                    }

                    // These names match the toString prefixes and the names Constr accepts, so a
                    // traversed value can be rebuilt from its variant name.
                    public String getVariantName() {
                        if ( isGlobal() )
                            return   "global";
                        else if ( isLocal() )
                            return   "local";
                        else if ( isError() )
                            return   "error";
                        else
                            throw SchemaException.err();
                    }
                }
               ;
    }

    /**
     * Mutable one-shot builder. The anonymous VariantConstr from asUntyped writes into these
     * fields, and dispose reads the outcome.
     */
    public static class Constr
    {
        private RSQueryVarRef.Constr  globalConstr   = null;
        private NewLocalExpr.Constr   localConstr    = null;
        private SimpleConstr          errorConstr    = null;
        /**
         * -1 until a variant is chosen. Afterwards it holds the same tag numbers as ExprKind, and
         * done() switches on it.
         */
        private int                   chosen         = -1;
        private ExprKind    resultOrNull   = null;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return   new VariantConstr()
                    {
                        // Choose with a sub-constructor object
                        public UntypedConstr typedVariantConstr( String variantName ) {
                            // Variant can be chosen only once
                            SchemaException.ensure( chosen == -1 );
                            // Stores the tag and creates the sub-constructor for that variant's
                            // payload. The caller must fill it completely before calling done().
                            // An unknown name is refused.
                            if ( variantName.equals( "global" ) ) {
                                chosen = 0;
                                globalConstr = RSQueryVarRef.constructor();
                                return globalConstr.asUntyped();
                            }
                            else if ( variantName.equals( "local" ) ) {
                                chosen = 1;
                                localConstr = NewLocalExpr.constructor();
                                return localConstr.asUntyped();
                            }
                            else if ( variantName.equals( "error" ) ) {
                                chosen = 2;
                                // The error text is a plain string, so a simple-value constructor
                                // collects it instead of a typed one.
                                errorConstr = SimpleConstr.create();
                                return errorConstr;
                            }
                            else {
                                throw SchemaException.err();
                            }
                        }

                        // Choose with only a type name
                        public void untypedVariantConstr( String variantName ) {
                            // Variant can be chosen only once
                            SchemaException.ensure( chosen == -1 );
                            // Every variant here carries a payload, so choosing one by name alone
                            // is always refused after the once-only check.
                            throw SchemaException.err();
                        }

                        public void done() {
                            // Ensures the result is not recreated if this
                            // is called more than once
                            SchemaException.ensure( resultOrNull == null );

                            // Pulls the finished payload out of the sub-constructor picked in
                            // typedVariantConstr. The default case covers done() being called
                            // before any variant was chosen.
                            switch (chosen)
                            {
                                case 0:
                                {
                                    RSQueryVarRef global  = globalConstr.dispose();
                                    resultOrNull = ExprKind.createGlobal( global );
                                    break;
                                }

                                case 1:
                                {
                                    NewLocalExpr local = localConstr.dispose();
                                    resultOrNull = ExprKind.createLocal( local );
                                    break;
                                }

                                case 2:
                                {
                                    // The simple constructor yields a generic simple value, which
                                    // is read back as a string for the error payload.
                                    String error = errorConstr.dispose().asString();
                                    resultOrNull = ExprKind.createError( error );
                                    break;
                                }

                                default:
                                {
                                    throw SchemaException.err();
                                }
                            }
                        }
                   }
                 ;
        }

        /**
         * Returns the instance built by done(). Until done() has run, resultOrNull is still null.
         */
        public ExprKind dispose() {
            SchemaException.errN( resultOrNull );
            return   resultOrNull;
        }
    }

    /**
     * Each call returns a fresh builder, because a Constr can choose its variant and build its
     * result only once.
     */
    public static final Constr constructor() {
        return   new Constr();
    }
}
