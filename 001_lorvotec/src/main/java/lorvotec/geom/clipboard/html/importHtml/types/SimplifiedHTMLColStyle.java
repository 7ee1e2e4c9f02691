/*
 * Holds the optional width, direction, vertical and horizontal alignment of an imported HTML
 * column. The fields are final, and each set method returns a new instance with one field
 * replaced. Equality compares the four fields pairwise, with two nulls counting as equal, and
 * hashCode folds them into a cached value. The schema runtime reads an instance through the struct
 * traverser by field index 0 to 3. It builds one through Constr, whose untyped struct constructor
 * must receive the four fields in that same order before done and dispose are called.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSVAlign;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SimplifiedHTMLColStyle extends SchemaTraverser
    implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
    public static final String TYPE_NAME = "SimplifiedHTMLColStyle";
    /**
     * Seed for hashCode, and also its replacement whenever the folded value comes out as zero, so
     * a computed hash is never 0.
     */
    private static final int TYPE_HASH = -926029740;
    
    // cached hash code; 0 means not yet computed
    private int hash = 0;
    
    private final Length width; // if null, no width specified
    private final RSDirection direction; // if null, no direction specified
    private final RSVAlign vAlign; // if null, no verticalAlign specified
    /**
     * May be null like the other three fields; create, setHAlign, hashCode and eqHAlign all accept
     * a null here.
     */
    private final RSHAlign hAlign; // Specifies the horizontal alignment of the column's contents

    private SimplifiedHTMLColStyle( Length width, RSDirection direction, 
			                        RSVAlign vAlign, RSHAlign hAlign )    
    {
        this.width = width;
        this.direction = direction;
        this.vAlign = vAlign;
        this.hAlign = hAlign;
    }

    /**
     * Creates new instances of <code>SimplifiedHTMLColStyle</code>
     */
    public static SimplifiedHTMLColStyle create( Length widthOrNull,
			                                     RSDirection directionOrNull, 
			                                     RSVAlign vAlignOrNull,
			                                     RSHAlign hAlignOrNull )
    {
        // Every argument is passed through unchecked, so any combination of nulls gives a valid
        // style.
        return new SimplifiedHTMLColStyle( widthOrNull, directionOrNull,
                                           vAlignOrNull, hAlignOrNull );
    }

    /**
     * Returns null when no width was given; tryGetDirection and tryGetHAlign follow the same
     * null-for-absent rule.
     */
    public Length tryGetWidth() { return width; }
    
    public RSDirection tryGetDirection() { return direction; }
    
    /**
     * @return null if no vAlign is specified
     */
    public RSVAlign tryGetVAlign() { return vAlign; }
    
    public RSHAlign tryGetHAlign() { return hAlign; }

    /**
     * The setters leave this instance untouched and return a copy with the one field swapped, so
     * callers must keep the returned object.
     */
    public SimplifiedHTMLColStyle setWidth( Length widthOrNull ) 
    { return new SimplifiedHTMLColStyle( widthOrNull, direction, vAlign, hAlign ); }
    
    public SimplifiedHTMLColStyle setDirection( RSDirection directionOrNull )
    { return new SimplifiedHTMLColStyle( width, directionOrNull, vAlign, hAlign ); }

    public SimplifiedHTMLColStyle setVAlign( RSVAlign vAlignOrNull )
    { return new SimplifiedHTMLColStyle( width, direction, vAlignOrNull, hAlign ); }
    
    public SimplifiedHTMLColStyle setHAlign( RSHAlign hAlignOrNull )
    { return new SimplifiedHTMLColStyle( width, direction, vAlign, hAlignOrNull ); }
    
    public boolean equals( Object obj ) 
    { 
        // Only another SimplifiedHTMLColStyle can match; a null or another type fails the
        // instanceof test and gives false.
        return obj instanceof SimplifiedHTMLColStyle && eq( (SimplifiedHTMLColStyle)obj ); 
    }

    public boolean eq( SimplifiedHTMLColStyle obj ) 
    {
        if( obj == null) return false;
        
        // Past this identity shortcut, all four fields must match; the helpers below check them in
        // order and stop at the first mismatch.
        if( this == obj ) return true;
        
        return    eqWidth( this, obj )
        		&&eqDirection( this, obj )
                &&eqVAlign( this, obj )
            	&&eqHAlign( this, obj );
    }
    
    private static boolean eqWidth( SimplifiedHTMLColStyle o1, 
                                    SimplifiedHTMLColStyle o2 )
    {
        Length f1 = o1.tryGetWidth();
        Length f2 = o2.tryGetWidth();
        // Null equals only null; otherwise the field type's own eq decides, so two styles that
        // both lack a width agree on this field.
        return f1 == null ? f2 == null : f2 != null && f1.eq( f2 );
    }

    private static boolean eqDirection( SimplifiedHTMLColStyle o1, 
            							SimplifiedHTMLColStyle o2 )
    {
        RSDirection f1 = o1.tryGetDirection();
        RSDirection f2 = o2.tryGetDirection();
        return f1 == null ? f2 == null : f2 != null && f1.eq( f2 );
    }

    private static boolean eqVAlign( SimplifiedHTMLColStyle o1, 
                                     SimplifiedHTMLColStyle o2 )
    {
        RSVAlign f1 = o1.tryGetVAlign();
        RSVAlign f2 = o2.tryGetVAlign();
        return f1 == null ? f2 == null : f2 != null && f1.eq( f2 );
    }
    
    private static boolean eqHAlign( SimplifiedHTMLColStyle o1, SimplifiedHTMLColStyle o2 )
    {
        RSHAlign f1 = o1.tryGetHAlign();
        RSHAlign f2 = o2.tryGetHAlign();
        return f1 == null ? f2 == null : f2 != null && f1.eq( f2 );
    }
    
    public String toString() 
    {
       StringBuffer out = new StringBuffer();
       out.append( "{" );
       // StringBuffer.append writes null for a null object, so an all-empty style prints as
       // {width=null, direction=null, vAlign=null, hAlign=null}.
       out.append( "width=" );    out.append( tryGetWidth() );     out.append( ", " );
       out.append( "direction=" );     out.append( tryGetDirection() );      out.append( ", " );
       out.append( "vAlign=" );   out.append( tryGetVAlign() );    out.append( ", " );
       out.append( "hAlign=" );  out.append( tryGetHAlign() );
       out.append( "}" );
       return out.toString();
    }

    public int hashCode() 
    {
        if ( hash == 0 ) {
            int h = TYPE_HASH;
            // Each field is mixed in with its own offset, and an absent field contributes the bare
            // offset, so a null width and a width whose hash is 0 give the same term, -1592165770.
            h ^= width == null ? -1592165770 : width.hashCode() - 1592165770;
            h ^= direction == null ? -198869969 : direction.hashCode() - 198869969;
            h ^= vAlign == null ? 2117126527 : vAlign.hashCode() + 2117126527;
            h ^= hAlign == null ? 1716318413 : hAlign.hashCode() + 1716318413;
            // A result of 0 is replaced by TYPE_HASH so the cached value is nonzero and later
            // calls skip the computation.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }
    
    
    public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
        

        // Indexes follow the order width, direction, vAlign, hAlign and must stay in step with
        // Constr below; an absent field comes back as null, and an index outside 0 to 3 throws.
        public SchemaTraverser tryGetField( int fieldIndex ) {
            switch( fieldIndex ) {
            
            case 0: //width
                return tryGetWidth();
            case 1: //direction
                return tryGetDirection();
            case 2: //vAlign
                return tryGetVAlign();
            case 3: //hAlign
                return tryGetHAlign();
            default: throw SchemaException.err();
            }
        }

        public boolean isDefault( int fieldIndex ) {
            // No field has a schema default, which is also why skipNextDefField in Constr throws.
            return false;
        }
    };
    }

    /**
     * Builds a style step by step for the schema runtime: asUntyped hands out a struct constructor
     * that walks the four fields in order, and dispose returns the finished style once done has
     * run.
     */
    public static class Constr {
    
        /**
         * Index of the next field to start; disposePrevious also uses it to find which field's
         * nested constructor to finish.
         */
        private int next = 0;
        private boolean isDone = false;
        
        private Length.Constr widthConstrOrNull = null; // may be disposed and null'ed out; length
        private RSDirection.Constr directionConstrOrNull = null; // may be disposed and null'ed out; RSDirection
        private RSVAlign.Constr vAlignConstrOrNull = null; // may be disposed and null'ed out; RSVAlign
        private RSHAlign.Constr hAlignConstrOrNull = null; // may be disposed and null'ed out; RSHAlign
        private Length widthVal; // may remain null
        private RSDirection directionVal; // may remain null
        private RSVAlign vAlignVal; // may remain null
        private RSHAlign hAlignVal; // may remain null
        
        private Constr() {}
        
        public UntypedConstr asUntyped() { 
            return new StructConstr() {
            
                // Finishes the field started by the last call by disposing its nested constructor
                // into the matching value field. For a skipped field that constructor is already
                // null, so nothing happens, and with next at 0 there is no previous field.
                private void disposePrevious() {
                    switch( next-1 ) {
                    case -1: break;
                    
                    case 0: //width
                        if( widthConstrOrNull != null ) {
                            widthVal = widthConstrOrNull.dispose();
                            widthConstrOrNull = null;
                        }
                        break;
                    case 1: //direction
                        if( directionConstrOrNull != null ) {
                            directionVal = directionConstrOrNull.dispose();
                            directionConstrOrNull = null;
                        }
                        break;
                    case 2: //vAlign
                        if( vAlignConstrOrNull != null ) {
                            vAlignVal = vAlignConstrOrNull.dispose();
                            vAlignConstrOrNull = null;
                        }
                        break;
                    case 3: //hAlign
                        if( hAlignConstrOrNull != null ) {
                            hAlignVal = hAlignConstrOrNull.dispose();
                            hAlignConstrOrNull = null;
                        }
                        break;
                    default: throw SchemaException.err();
                    }
                }
            
                public UntypedConstr nextFieldConstr() {
                    // The previous field's nested constructor is closed here, so it must be
                    // completely filled before the next field is requested. For example, after
                    // width was started (next is 1), this call stores the width, opens the
                    // direction constructor and leaves next at 2.
                    disposePrevious();
                    
                    switch(next++) {
                    
                    case 0: //width
                        widthConstrOrNull = Length.constructor();
                        return widthConstrOrNull.asUntyped();
                    case 1: //direction
                        directionConstrOrNull = RSDirection.constructor();
                        return directionConstrOrNull.asUntyped();
                    case 2: //vAlign
                        vAlignConstrOrNull = RSVAlign.constructor();
                        return vAlignConstrOrNull.asUntyped();
                    case 3: //hAlign
                        hAlignConstrOrNull = RSHAlign.constructor();
                        return hAlignConstrOrNull.asUntyped();
                    default: throw SchemaException.err();
                    }
                }
                
                public void skipNextOptField() {
                    disposePrevious();
                    
                    // Skipping still advances next, so a skipped field counts toward the four that
                    // done requires.
                    switch(next++) {
                    
                    case 0: //width
                        widthVal = null;
                        break;
                    case 1: //direction
                        directionVal = null;
                        break;
                    case 2: //vAlign
                        vAlignVal = null;
                        break;
                    case 3: //hAlign
                        hAlignVal = null;
                        break;
                    default: throw SchemaException.err();
                    }
                }
                
                public void skipNextDefField() {
                    // Fails in every case, because no field of this struct has a default.
                    throw SchemaException.err();
                }
                
                public void done() {
                    // done may run only once, and only after all four fields were started or
                    // skipped; it then closes the last field, hAlign.
                    SchemaException.ensure( !isDone );
                    SchemaException.ensure( next == 4 );
                    
                    disposePrevious();
                    
                    isDone = true;
                }
            };
        }
    
        public SimplifiedHTMLColStyle dispose() {
            // dispose fails before done; skipped fields end up null, which create accepts.
            SchemaException.ensure( isDone );
        
            return SimplifiedHTMLColStyle.create( widthVal , directionVal , vAlignVal , hAlignVal );
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
    
}
