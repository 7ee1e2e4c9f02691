/*
 * Holds one imported HTML element that is either a table or a text block, tagged by an int variant
 * (0 for table, 1 for text) together with the matching value object. Callers test the variant with
 * isTable or isText before calling asTable or asText, since each accessor fails for the other
 * case. The variant traverser exposes the tag by the name table or text. Constr lets the schema
 * runtime pick one of these names and fill the nested constructor, and dispose then returns the
 * element.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SimplifiedHTMLElem extends SchemaTraverser
    implements ImmObject
{

    public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
    public static final String TYPE_NAME = "SimplifiedHTMLElem";
    private static final int TYPE_HASH = -767528622;
    
    // cached hash code; 0 means not yet computed
    private int hash = 0;
    /**
     * 0 for a table, 1 for text; the two create methods pass only these values.
     */
    private final int variant;
    private final Object value;

    private SimplifiedHTMLElem( int variant, Object value ) {
        // A missing value is rejected, so every element carries a table or text object.
        SchemaException.ensure( value != null );
        
        this.variant = variant;
        this.value = value;
    }

    public static SimplifiedHTMLElem createTable( SimplifiedHTMLTable value ) {
        return new SimplifiedHTMLElem( 0, value );
    }
    
    public static SimplifiedHTMLElem createText( SimplifiedHTMLText value ) {
        return new SimplifiedHTMLElem( 1, value );
    }

    /**
     * Builds the table value from its parts and wraps it; mkText does the same for text.
     */
    public static SimplifiedHTMLElem mkTable( SimplifiedHTMLTableStyle style,
                                              SimplifiedHTMLColGroups colGroups,
                                              SimplifiedHTMLTableRows cells ) {
        return createTable( SimplifiedHTMLTable.create( style, colGroups, cells ) );
    }

    public static SimplifiedHTMLElem mkText( SimplifiedHTMLTextStyle style,
                                             SimplifiedHTMLTextElems textElems ) {
        return createText( SimplifiedHTMLText.create( style, textElems ) );
    }

    public boolean isTable() { return variant == 0; }
    
    public SimplifiedHTMLTable asTable() {
        SchemaException.ensure( isTable() );
        return (SimplifiedHTMLTable)value;
    }
    
    public boolean isText() { return variant == 1; }
    
    public SimplifiedHTMLText asText() {
        SchemaException.ensure( isText() );
        return (SimplifiedHTMLText)value;
    }
    

    /**
     * Both branches are empty, so for a valid element this does nothing; any variant other than 0
     * or 1 raises Err.errM.
     */
    public void match() {
        if( isTable() ) {
        }
        else if( isText() ) {
        }
        else
            throw Err.errM( this );
    }
    
    /**
     * Calls the accessor of the current variant and discards the result, which exercises its check
     * and cast.
     */
    public void matchUnpack() {
        if( isTable() )
            asTable();
        else
        if( isText() )
            asText();
        else
            throw Err.errM( this );
    }

    public String toString() {
        if( isTable() )
            return new StringBuffer().append( "table(" ).append( asTable() ).append( ")" ).toString();
        if( isText() )
            return new StringBuffer().append( "text(" ).append( asText() ).append( ")" ).toString();
        throw SchemaException.err();
    }

    public boolean eq( SimplifiedHTMLElem obj ) {
        if( obj == null ) return false;
        
        if( this == obj ) return true;
        
        // Both the tag and the value must match, and the values are compared with equals.
        return variant == obj.variant &&
            (value == null ? obj.value == null : obj.value != null && value.equals( obj.value ));
    }

    public boolean equals( Object obj ) {
        return obj instanceof SimplifiedHTMLElem && eq( (SimplifiedHTMLElem)obj );
    }
    
    public int hashCode() {
        if ( hash == 0 ) {
            // The seed depends only on the variant: a table gives 0*(0-79)+1601 = 1601 and text
            // gives 1*(1-79)+1601 = 1523. The value's hash is XORed in, and a result of 0 becomes
            // TYPE_HASH so the cache is not recomputed.
            int h = variant * ( variant - 79 ) + 1601;
    		if( value != null )
    			h ^= value.hashCode();
    		else
    		    h ^= TYPE_HASH;
    		hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
    public boolean schemaIsVariant() {
        return true;
    }
    
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
        
            public SchemaTraverser tryGetValue() {
                if( isTable() )
                    return asTable();
                if( isText() )
                    return asText();
                throw SchemaException.err();
            }
        
            public String getVariantName() {
                if( isTable() )
                    return "table";
                if( isText() )
                    return "text";
                throw SchemaException.err();
            }
        };
    }
    

    public static class Constr {
        private SimplifiedHTMLTable.Constr tableConstr = null;
        private SimplifiedHTMLText.Constr textConstr = null;
        /**
         * -1 until typedVariantConstr picks a variant; it then holds 0 or 1, and a second choice
         * is refused.
         */
        private int chosen = -1;
        
        private SimplifiedHTMLElem resultOrNull;
        
        private Constr() { resultOrNull = null; }

        public UntypedConstr asUntyped() { 
            return new VariantConstr() {
            
                // Only the names table and text are accepted; any other name throws without making
                // a choice.
                public UntypedConstr typedVariantConstr( String variantName ) {
                    SchemaException.ensure( chosen == -1 );
                    if( variantName.equals( "table" ) ) {
                        chosen = 0;
                        tableConstr = SimplifiedHTMLTable.constructor();
                        return tableConstr.asUntyped();
                    }
                    else if( variantName.equals( "text" ) ) {
                        chosen = 1;
                        textConstr = SimplifiedHTMLText.constructor();
                        return textConstr.asUntyped();
                    }
                    throw SchemaException.err();
                }

                public void untypedVariantConstr( String variantName ) {
                    SchemaException.ensure( chosen == -1 );
                    // Neither variant can be built without a value, so this fails whether or not a
                    // variant was chosen.
                    throw SchemaException.err();
                }
                
                public void done() {
                    // done may run once; it disposes the chosen nested constructor into the
                    // result, and throws if no variant was chosen.
                    SchemaException.ensure( resultOrNull == null );
                    switch( chosen ) {
                        case 0:
                            resultOrNull = SimplifiedHTMLElem.createTable( tableConstr.dispose() );
                            break;
                        case 1:
                            resultOrNull = SimplifiedHTMLElem.createText( textConstr.dispose() );
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
                
            };
        }

        public SimplifiedHTMLElem dispose() {
            // resultOrNull is set only by done, so before done there is no element to return.
            SchemaException.errN( resultOrNull );
            
            return resultOrNull;
        }
        
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
