/*
 * Holds an ordered list of SimplifiedHTMLCol elements for the schema runtime, backed by an
 * ObjectArray. Each edit method returns a new list instead of changing this one, and equality and
 * hashing are those of the backing array. The array traverser walks the elements from index 0, and
 * Constr builds a list by appending each element as its nested constructor is finished.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class SimplifiedHTMLCols extends SchemaTraverser
    implements ImmObject
{

    /**
     * Shared empty list; every Constr starts from it.
     */
    public static final SimplifiedHTMLCols EMPTY = new SimplifiedHTMLCols();
    
    public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
    public static final String TYPE_NAME = "SimplifiedHTMLCols";
    
    private final ObjectArray arr;

    private SimplifiedHTMLCols( ObjectArray arr ) {
        this.arr = arr;
    }
    
    public SimplifiedHTMLCols() {
        this( ObjectArray.ZERO );
    }

    public boolean eq( SimplifiedHTMLCols obj ) {
        return arr.equals( obj.arr );
    }

    public boolean equals( Object obj ) {
        return obj instanceof SimplifiedHTMLCols && eq( (SimplifiedHTMLCols)obj );
    }

    public int size() {
        return arr.size();
    }

    public SimplifiedHTMLCols add( SimplifiedHTMLCol elem ) {
        // Null elements are rejected here and in put and insert, so no null enters the list
        // through these methods.
        SchemaException.ensure( elem != null );
        
        return new SimplifiedHTMLCols( arr.add( elem ) );
    }

    public SimplifiedHTMLCols put( int i, SimplifiedHTMLCol elem ) {
        SchemaException.ensure( elem != null );
        
        return new SimplifiedHTMLCols( arr.put( i, elem ) );
    }

    public SimplifiedHTMLCols insert( int pos, SimplifiedHTMLCol elem ) {
        SchemaException.ensure( elem != null );
        
        return new SimplifiedHTMLCols( arr.insert( pos, elem ) );
    }
    
    public SimplifiedHTMLCols remove( int index ) {
        return new SimplifiedHTMLCols( arr.remove( index ) );
    }

    public SimplifiedHTMLCols move( int oldpos, int newpos ) {
        return new SimplifiedHTMLCols( arr.move( oldpos, newpos ) );
    }
    
    /**
     * Appends obj's elements one at a time, creating a new list for each one; concatenating an
     * empty list returns this same instance.
     */
    public SimplifiedHTMLCols concat( SimplifiedHTMLCols obj ) {
        SimplifiedHTMLCols res = this;
        for( int i=0; i<obj.size(); i++ )
            res = res.add( obj.get( i ) );
        return res;
    }

    public SimplifiedHTMLCol get( int ix ) {
        return (SimplifiedHTMLCol)arr.get( ix );
    }
    
    public int find( SimplifiedHTMLCol elem ) {
        return arr.find( elem );
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        
        sb.append( "[" );
        for( int i=0; i<size(); i++ ) {
            sb.append( get( i ) );
            // The separator is left out after the last element, so two elements print as [a, b]
            // and an empty list prints as [].
            if( i < size()-1 )
                sb.append( ", " );
        }
        sb.append( "]" );
        
        return sb.toString();
    }
    
    public int hashCode() {
        return arr.hashCode();
    }
    
    public boolean schemaIsArray() {
        return true;
    }
    
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser()
        {
            private int next = 0;
            
            public SchemaTraverser next() {
                // next counts the elements handed out; it is incremented before the lookup, so
                // get(next-1) returns the old position, and the first call returns index 0.
                SchemaException.ensure( hasNext() );
                next++;
                return get( next-1 );
            }
            
            public boolean hasNext() {
                return next < size();
            }
            
        };
    }


    public static class Constr {
        private SimplifiedHTMLCols constructed = SimplifiedHTMLCols.EMPTY;
        private boolean isDone = false;

        private Constr() {}

        public UntypedConstr asUntyped() { 
            return new ArrayConstr() 
            {
                private SimplifiedHTMLCol.Constr nextOrNull = null;
                
                // Appends the element whose constructor was handed out last. nextOrNull stays set
                // afterwards, so this runs only just before that constructor is replaced, or once
                // from done.
                private void disposePrevious() {
                    if( nextOrNull != null )
                        constructed = constructed.add( nextOrNull.dispose() );
                }
                
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = SimplifiedHTMLCol.constructor();
                    return nextOrNull.asUntyped();
                }
                
                public void done() {
                    // done may run once; it adds the final element, and a list in which no element
                    // was started stays EMPTY.
                    SchemaException.ensure( !isDone );
                    disposePrevious();
                    
                    isDone = true;
                }
            };
        }

        public SimplifiedHTMLCols dispose() {
            // The list can be taken only after done.
            SchemaException.ensure( isDone );
            
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
