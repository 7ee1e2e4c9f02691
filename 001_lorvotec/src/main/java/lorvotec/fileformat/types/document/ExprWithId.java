/*
 * Pairs a string id with an ExprKind in an immutable record in which both fields must be non-null.
 * The setters return new copies instead of changing the object, and equality, the lazily cached
 * hash and toString all combine the two fields. The schema traverser exposes the id as field 0,
 * wrapped as a simple string, and the expression as field 1. The nested Constr rebuilds a record
 * for a schema reader by handing out one sub-constructor per field in order. It collects each
 * value when the next field is requested or when done() is called.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ExprWithId extends SchemaTraverser
                        implements ImmObject
{
    public static final Schema    SCHEMA    = MetaSchemaDocument.SCHEMA;
    public static final String    TYPE_NAME = "ExprWithId";
    private static final int      TYPE_HASH = 0xf35d16f6;
    /**
     * Cache for hashCode. 0 means not yet computed, so a computed 0 is stored as TYPE_HASH
     * instead.
     */
    private              int      hash      = 0;

    // Data members
    private final        String   id;
    private final        ExprKind expr;


    // Constructor taking only non-constant members as parameters
    private ExprWithId( String id_, ExprKind expr_ )
    {
        // Does no checking of its own. create and the setters check for null before calling it.
        id   = id_;
        expr = expr_;
    }

    // Checks constraints on normal fields and delegates work to the constructor taking only non-constant members
    public static ExprWithId create( String id_, ExprKind expr_ ) {
        SchemaException.ensure( id_ != null );
        SchemaException.ensure( expr_ != null );
        return   new ExprWithId( id_, expr_ );
    }

    /////////////////////
    // Getters for reading member values
    public String getId() {
        return   id;
    }
    public ExprKind getExpr() {
        return   expr;
    }

    /////////////////////
    // Setters for modifying member values
    public ExprWithId setId( String id_ ) {
        SchemaException.ensure( id_ != null );
        // Returns a copy with the new id and the same expr, leaving this instance unchanged.
        return   new ExprWithId( id_, expr );
    }

    public ExprWithId setExpr( ExprKind expr_ ) {
        SchemaException.ensure( expr_ != null );
        return   new ExprWithId( id, expr_ );
    }

    /////////////////////
    // Object interface

    // Equality comparation
    public boolean equals( Object obj )
    {
        return   obj instanceof ExprWithId && eq( (ExprWithId) obj );
    }

    public boolean eq( ExprWithId obj )
    {
        if ( obj == null ) {
            return   false;
        }
        else if ( this == obj ) {// Catches most equivalences
            return   true;
        }
        else {
            // The id is compared as a string; the expression is compared with ExprKind.eq, which
            // checks tag and payload.
            return   eqId( this, obj ) && eqExpr( this, obj );
        }
    }

    private static boolean eqId( ExprWithId o1, ExprWithId o2 )
    {
        String f1 = o1.getId();
        String f2 = o2.getId();
        return f1 == null ? f2 == null : ( f2 != null && f1.equals( f2 ) );
    }

    private static boolean eqExpr( ExprWithId o1, ExprWithId o2 )
    {
        ExprKind f1 = o1.getExpr();
        ExprKind f2 = o2.getExpr();
        // The null branches only matter for instances not built through create or the setters,
        // since those refuse null fields.
        return f1 == null ? f2 == null : ( f2 != null && f1.eq( f2 ) );
    }

    // Returns a simple string representation of the object
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append( "{" );
        // Prints, for example, {id=a1, expr=error(bad)}, using ExprKind's toString for the second
        // field.
        out.append( "id=" ).append( getId() ).append( ", " );
        out.append( "expr=" ).append( getExpr() );
        out.append( "}" );
        return   out.toString();
    }

    // Hash code
    public int hashCode() {
        // If not yet calculated, calculate it
        if ( hash == 0 ) {
            int hash_ = TYPE_HASH;
            // The fields are non-null because of the checks in create and the setters, so their
            // hashCode calls are made directly. Each field hash is shifted by its own constant
            // before being XORed into the seed.
            hash_ ^= id.hashCode() - 1345880469; // id
            hash_ ^= expr.hashCode() - 606070971; // expr
            // Keeps a stored 0 from meaning "not computed", which would force a recalculation on
            // every call.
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
                        // Neither field has a schema default, so no field is ever reported as
                        // defaulted.
                        return   false;
                    }

                    public SchemaTraverser tryGetField( int fieldIndex ) {
                        switch ( fieldIndex ) {
                            case 0: {
                                return new SchemaTraverser()
                                        {
                                            public SimpleVal schemaSimpleTrav() {
                                                // The id is a plain String, so it is wrapped as a
                                                // simple string value. The ExprKind in field 1 is
                                                // already a traverser and is returned as is.
                                                return SimpleVal.createString( getId() );
                                            }

                                            public boolean schemaIsSimple() {
                                                return   true;
                                            }
                                        };
                            }
                            case 1: {
                                return   getExpr();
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
         * Index of the next field to hand out. next - 1 is the field whose sub-constructor is
         * still open.
         */
        private int             next = 0;
        private boolean         isDone = false;
        /**
         * At most one sub-constructor is open at a time. It is nulled once its value has been
         * moved into idVal or exprVal.
         */
        private SimpleConstr    idConstrOrNull = null;
        private ExprKind.Constr exprConstrOrNull = null;
        private String    idVal;
        private ExprKind  exprVal;


        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return   new StructConstr()
                    {
                        // Disposes the accessor object of the previous field and collects the value
                        private void disposePrevious() {
                            // Trace: on the first nextFieldConstr, next is 0 and case -1 does
                            // nothing. On the second, next is 1 and case 0 moves the id into
                            // idVal. In done(), next is 2 and case 1 moves the expression into
                            // exprVal.
                            switch ( next - 1 ) {
                                case -1: {
                                    break;
                                }
                                case 0: {
                                    SchemaException.errN( idConstrOrNull );
                                    idVal = idConstrOrNull.dispose().asString();
                                    idConstrOrNull = null;
                                    break;
                                }
                                case 1: {
                                    SchemaException.errN( exprConstrOrNull );
                                    exprVal = exprConstrOrNull.dispose();
                                    exprConstrOrNull = null;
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
                            // The post-increment chooses the field by the old index. A third
                            // request runs disposePrevious on field 1, then hits the default and
                            // throws.
                            switch ( next++ ) {
                                case 0: {
                                    idConstrOrNull = SimpleConstr.create();
                                    return idConstrOrNull;
                                }
                                case 1: {
                                    exprConstrOrNull = ExprKind.constructor();
                                     return exprConstrOrNull.asUntyped();
                                }
                                default: {
                                    throw SchemaException.err();
                                }
                            }
                        }

                        // Disposes the previous field value; there are no optional fields to skip
                        public void skipNextOptField() {
                            disposePrevious();
                            // With no optional fields, every index reaches the default and throws,
                            // after the previous field has been collected.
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
                            // Both fields must have been requested before finishing.
                            // disposePrevious then collects field 1, whose value the last
                            // nextFieldConstr left open.
                            SchemaException.ensure( next == 2 );
                            disposePrevious();
                            isDone = true;
                        }
                    }
                   ;
        }

        public ExprWithId dispose() {
            SchemaException.ensure( isDone );
            // Valid only after done(). create checks again that both collected values are
            // non-null.
            return   ExprWithId.create( idVal, exprVal );
        }
    }

    public static final Constr constructor() {
        return   new Constr();
    }
}
