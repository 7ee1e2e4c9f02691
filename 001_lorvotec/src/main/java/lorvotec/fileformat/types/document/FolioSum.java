/*
 * Pairs a VarRef expression with a FolioSumKind in an immutable record in which both fields must
 * be non-null. The setters return new copies, and equality compares both fields with their eq
 * methods, while hashCode caches a combined field hash. The schema traverser returns both fields
 * directly as traversers, at index 0 and 1. The nested Constr rebuilds a record for a schema
 * reader by handing out a sub-constructor per field in order and collecting each value when moving
 * to the next field or finishing.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class FolioSum extends SchemaTraverser
        implements ImmObject
{
    public static final Schema    SCHEMA    = MetaSchemaDocument.SCHEMA;
    public static final String    TYPE_NAME = "FolioSum";
    private static final int      TYPE_HASH = 0x15acb882;
    /**
     * Cache for hashCode. 0 means not computed, and a computed 0 is replaced by TYPE_HASH.
     */
    private              int      hash      = 0;

    // Data members
    private final VarRef expr;
    private final      FolioSumKind kind;


    // Constructor taking only non-constant members as parameters
    private FolioSum( VarRef expr_, FolioSumKind kind_ )
    {
        // Does no checking of its own. create and the setters check for null before calling it.
        expr = expr_;
        kind = kind_;
    }

    // Checks constraints on normal fields and delegates work to the constructor taking only non-constant members
    public static FolioSum create( VarRef expr_, FolioSumKind kind_ ) {
        SchemaException.ensure( expr_ != null );
        SchemaException.ensure( kind_ != null );
        return   new FolioSum( expr_, kind_ );
    }

    /////////////////////
    // Getters for reading member values
    public VarRef getExpr() {
        return   expr;
    }
    public FolioSumKind getKind() {
        return   kind;
    }

    /////////////////////
    // Setters for modifying member values
    public FolioSum setExpr( VarRef expr_ ) {
        SchemaException.ensure( expr_ != null );
        // Returns a copy with the new expression and the same kind; this instance is unchanged.
        return   new FolioSum( expr_, kind );
    }

    public FolioSum setKind( FolioSumKind kind_ ) {
        SchemaException.ensure( kind_ != null );
        return   new FolioSum( expr, kind_ );
    }

    /////////////////////
    // Object interface

    // Equality comparation
    public boolean equals( Object obj )
    {
        return   obj instanceof FolioSum && eq( (FolioSum) obj );
    }

    public boolean eq( FolioSum obj )
    {
        if ( obj == null ) {
            return   false;
        }
        else if ( this == obj ) {// Catches most equivalences
            return   true;
        }
        else {
            // Both checks must pass. Kinds are equal when their tags match, whether or not they
            // are the same object.
            return   eqExpr( this, obj ) && eqKind( this, obj );
        }
    }

    private static boolean eqExpr( FolioSum o1, FolioSum o2 )
    {
        VarRef f1 = o1.getExpr();
        VarRef f2 = o2.getExpr();
        return f1 == null ? f2 == null : ( f2 != null && f1.eq( f2 ) );
    }

    private static boolean eqKind( FolioSum o1, FolioSum o2 )
    {
        FolioSumKind f1 = o1.getKind();
        FolioSumKind f2 = o2.getKind();
        return f1 == null ? f2 == null : ( f2 != null && f1.eq( f2 ) );
    }

    // Returns a simple string representation of the object
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append( "{" );
        // Prints, for example, {expr=..., kind=beforePage}, using each field's own toString.
        out.append( "expr=" ).append( getExpr() ).append( ", " );
        out.append( "kind=" ).append( getKind() );
        out.append( "}" );
        return   out.toString();
    }

    // Hash code
    public int hashCode() {
        // If not yet calculated, calculate it
        if ( hash == 0 ) {
            int hash_ = TYPE_HASH;
            // The fields are non-null because of create and the setters. Each field hash is offset
            // by its own constant before being XORed into the seed.
            hash_ ^= expr.hashCode() - 606070971; // expr
            hash_ ^= kind.hashCode() - 605906716; // kind
            // Keeps a computed 0 from looking uncomputed, which would repeat the work on every
            // call.
            hash = ( hash_ == 0 ? TYPE_HASH : hash_ );
        }
        return   hash;
    }

    /////////////
    // Schema interface

    public boolean schemaIsStruct() {
        return   true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser()
                {
                    public boolean isDefault( int fieldIndex ) {
                        return   false;
                    }

                    // Unlike ExprWithId, neither field needs wrapping, because VarRef and
                    // FolioSumKind are both schema traversers.
                    public SchemaTraverser tryGetField( int fieldIndex ) {
                        switch ( fieldIndex ) {
                            case 0: {
                                return   getExpr();
                            }
                            case 1: {
                                return   getKind();
                            }
                            default: {
                                throw SchemaException.err();
                            }
                        }
                    }
                }
               ;
    }

    //////////////////
    // Constructor pattern

    // Accessor object for collecting the field values
    public static class Constr
    {
        /**
         * Counts the fields handed out. next - 1 is the field whose sub-constructor is still open.
         */
        private int             next = 0;
        private boolean         isDone = false;
        /**
         * At most one sub-constructor is open at a time, and it is nulled after its value is
         * collected.
         */
        private VarRef.Constr exprConstrOrNull = null;
        private FolioSumKind.Constr kindConstrOrNull = null;
        private VarRef   exprVal;
        private FolioSumKind kindVal;


        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return   new StructConstr()
                    {
                        // Disposes the accessor object of the previous field and collects the value
                        private void disposePrevious() {
                            // Trace: the first nextFieldConstr sees next 0 and collects nothing.
                            // The second sees 1 and collects the VarRef. done() sees 2 and
                            // collects the kind.
                            switch ( next - 1 ) {
                                case -1: {
                                    break;
                                }
                                case 0: {
                                    SchemaException.errN( exprConstrOrNull );
                                    exprVal = exprConstrOrNull.dispose();
                                    exprConstrOrNull = null;
                                    break;
                                }
                                case 1: {
                                    SchemaException.errN( kindConstrOrNull );
                                    kindVal = kindConstrOrNull.dispose();
                                    kindConstrOrNull = null;
                                    break;
                                }
                                default: {
                                    throw SchemaException.err();
                                }
                            }
                        }

                        // Collects value of the previous field and returns the accessor object for the next one
                        public UntypedConstr nextFieldConstr() {
                            disposePrevious();
                            // The post-increment chooses the field by its old index, so the fields
                            // are always requested as expr, then kind. A third request throws.
                            switch ( next++ ) {
                                case 0: {
                                    exprConstrOrNull = VarRef.constructor();
                                     return exprConstrOrNull.asUntyped();
                                }
                                case 1: {
                                    // FolioSumKind's builder accepts a variant only by name, with
                                    // no sub-constructor, since its variants carry no value.
                                    kindConstrOrNull = FolioSumKind.constructor();
                                     return kindConstrOrNull.asUntyped();
                                }
                                default: {
                                    throw SchemaException.err();
                                }
                            }
                        }

                        // Disposes the previous field value; there are no optional fields to skip
                        public void skipNextOptField() {
                            disposePrevious();
                            // There are no optional fields, so every index throws after the
                            // previous field has been collected.
                            switch ( next++ ) {
                                default: {
                                    throw SchemaException.err();
                                }
                            }
                        }

                        // There are no defaulted fields to skip
                        public void skipNextDefField() {
                            throw SchemaException.err();
                        }

                        public void done() {
                            // Ensures the result is not recreated if this
                            // is called more than once
                            SchemaException.ensure( isDone == false );
                            // Both fields must have been requested before finishing, so that the
                            // final disposePrevious can collect the kind.
                            SchemaException.ensure( next == 2 );
                            disposePrevious();
                            isDone = true;
                        }
                    }
                   ;
        }

        public FolioSum dispose() {
            SchemaException.ensure( isDone );
            // Call only after done(). create checks once more that both collected values are
            // non-null.
            return   FolioSum.create( exprVal, kindVal );
        }
    }

    public static final Constr constructor() {
        return   new Constr();
    }
}
