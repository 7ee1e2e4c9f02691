/*
 * Represents one of three page choices that carry no data: curPage, beforePage and beforeNextPage,
 * each held as an int tag. One shared instance per tag is created once, and the factory methods
 * return these shared instances. Equality and hashing still go by the tag alone. The schema
 * traverser reports only a variant name with no value, and the nested Constr accepts a variant
 * only by name.
 */
package lorvotec.fileformat.types.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class FolioSumKind extends SchemaTraverser
        implements ImmObject
{
    public static final Schema    SCHEMA    = MetaSchemaDocument.SCHEMA;
    public static final String    TYPE_NAME = "FolioSumKind";
    private static final int      TYPE_HASH = 0x87dc5736;

    /**
     * Created once at class load. Every createCurPage, createBeforePage and createBeforeNextPage
     * call returns the same object for its tag, including those made by Constr.
     */
    private static final FolioSumKind  CONST_CURPAGE = new FolioSumKind(0);
    private static final FolioSumKind  CONST_BEFOREPAGE = new FolioSumKind(1);
    private static final FolioSumKind  CONST_BEFORENEXTPAGE = new FolioSumKind(2);

    // Data members
    private final        int    variant;


    // Constructor taking only non-constant members as parameters
    private FolioSumKind( int variant_ )
    {
        variant = variant_;
    }

    // Creates a curPage variant
    public static FolioSumKind createCurPage() {
        return   CONST_CURPAGE;
    }

    // Creates a beforePage variant
    public static FolioSumKind createBeforePage() {
        return   CONST_BEFOREPAGE;
    }

    // Creates a beforeNextPage variant
    public static FolioSumKind createBeforeNextPage() {
        return   CONST_BEFORENEXTPAGE;
    }

    /////////////////////
    // Getters

    // A boring match
    // Throws exception if it isn't known variant
    public void match() {
        if ( isCurPage() ) {
            return;
        }
        else if ( isBeforePage() ) {
            return;
        }
        else if ( isBeforeNextPage() ) {
            return;
        }
        // Reached only for a tag outside 0 to 2. The three shared instances use only 0, 1 and 2.
        throw   Err.errM( this );
    }

        // Is it a curPage variant?
    public boolean isCurPage() {
        return variant == 0;
    }

    // Is it a beforePage variant?
    public boolean isBeforePage() {
        return variant == 1;
    }

    // Is it a beforeNextPage variant?
    public boolean isBeforeNextPage() {
        return variant == 2;
    }

    /////////////////////
    // Object interface

    // Returns simple string
    public String toString() {
        if ( isCurPage() ) {
            return   "curPage";
        }
        else if ( isBeforePage() ) {
            return   "beforePage";
        }
        else if ( isBeforeNextPage() ) {
            return   "beforeNextPage";
        }
        else {
            throw SchemaException.err();
        }
    }

    // Equality comparation
    public boolean eq( FolioSumKind obj )
    {
        if ( obj == null ) {
            return   false;
        }
        else {
            // Compares only the tag, so any two instances with the same tag are equal, whether or
            // not they are the same object.
            return   variant == obj.variant;
        }
    }

    // Another version of equality comparation
    public boolean equals( Object obj )
    {
        return   obj instanceof FolioSumKind && eq( (FolioSumKind) obj );
    }

    // Hash code
    public int hashCode() {
        // Not cached, since it is cheap. For example, beforePage (tag 1) gives 1*(1-79)+1601 =
        // 1523, XORed with TYPE_HASH.
        int hash_ = variant * ( variant - 79 ) + 1601;
        return hash_ ^ TYPE_HASH;
    }

    /////////////////////
    // Schema interface

    public boolean schemaIsVariant() {
        return   true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser()
                {
                    public SchemaTraverser tryGetValue() {
                        // No variant carries a value, so there is nothing to traverse below the
                        // variant name.
                        return   null;
                    }

                    // These names match toString and the names accepted by Constr, so a traversed
                    // kind can be rebuilt from its name.
                    public String getVariantName() {
                        if ( isCurPage() )
                            return   "curPage";
                        else if ( isBeforePage() )
                            return   "beforePage";
                        else if ( isBeforeNextPage() )
                            return   "beforeNextPage";
                        else
                            throw SchemaException.err();
                    }
                }
               ;
    }

    public static class Constr
    {
        // Index of the chosen variant, -1 while none is chosen
        private int                  chosen         = -1;
        private FolioSumKind  resultOrNull   = null;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return   new VariantConstr()
                    {
                        // Choose with a sub-constructor object
                        public UntypedConstr typedVariantConstr( String variantName ) {
                            // No variant has a payload to fill, so choosing one through a
                            // sub-constructor is always refused.
                            throw SchemaException.err();
                        }

                        // Choose with only a type name
                        public void untypedVariantConstr( String variantName ) {
                            // Variant can be chosen only once
                            SchemaException.ensure( chosen == -1 );
                            // Only the tag is recorded here. The shared instance is looked up in
                            // done(), which must follow.
                            if ( variantName.equals( "curPage" ) ) {
                                chosen = 0;
                            }
                            else if ( variantName.equals( "beforePage" ) ) {
                                chosen = 1;
                            }
                            else if ( variantName.equals( "beforeNextPage" ) ) {
                                chosen = 2;
                            }
                            else {
                                throw SchemaException.err();
                            }
                        }

                        public void done() {
                            // Ensures the result is not recreated if this
                            // is called more than once
                            SchemaException.ensure( resultOrNull == null );

                            // Maps the recorded tag to its shared instance. The default case
                            // covers done() being called before any variant name was given.
                            switch (chosen)
                            {
                                case 0:
                                {
                                    resultOrNull = FolioSumKind.createCurPage();
                                    break;
                                }

                                case 1:
                                {
                                    resultOrNull = FolioSumKind.createBeforePage();
                                    break;
                                }

                                case 2:
                                {
                                    resultOrNull = FolioSumKind.createBeforeNextPage();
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
         * Returns the shared instance chosen in done(). Before done() has run, resultOrNull is
         * still null.
         */
        public FolioSumKind dispose() {
            SchemaException.errN( resultOrNull );
            return   resultOrNull;
        }
    }

    public static final Constr constructor() {
        // Just instantiate the accessor object for the type.
        // It handles the whole creation transaction including
        // checking the validity of the content and issuing
        // appropriate errors.
        return   new Constr();
    }
}
