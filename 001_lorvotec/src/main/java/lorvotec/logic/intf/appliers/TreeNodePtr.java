/*
 * Immutable, ordered list of non-null strings stored in an ObjectArray. Add, put, insert, remove
 * and move each return a new TreeNodePtr wrapping the array produced by the ObjectArray call,
 * while this one keeps its contents. Equality, find and hashCode rely on the backing array.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class TreeNodePtr implements ImmObject {
    public static final TreeNodePtr EMPTY = new TreeNodePtr();

    private final ObjectArray arr;

    private TreeNodePtr( ObjectArray arr ) {
        this.arr = arr;
    }

    public TreeNodePtr() {
        this( ObjectArray.ZERO );
    }

    /**
     * Compares the backing arrays; the argument must not be null, because obj.arr is read
     * directly.
     */
    public boolean eq( TreeNodePtr obj ) {
        return arr.equals( obj.arr );
    }

    @Override
    public boolean equals( Object obj ) {
        return obj instanceof TreeNodePtr && eq( (TreeNodePtr) obj );
    }

    public int size() {
        return arr.size();
    }

    public TreeNodePtr add( String elem ) {
        // Only non-null strings are stored, so the cast in get always sees a String or nothing
        // added through these methods.
        SchemaException.ensure( elem != null );
        return new TreeNodePtr( arr.add( elem ) );
    }

    public TreeNodePtr put( int i, String elem ) {
        SchemaException.ensure( elem != null );
        return new TreeNodePtr( arr.put( i, elem ) );
    }

    public TreeNodePtr insert( int pos, String elem ) {
        SchemaException.ensure( elem != null );
        return new TreeNodePtr( arr.insert( pos, elem ) );
    }

    public TreeNodePtr remove( int index ) {
        return new TreeNodePtr( arr.remove( index ) );
    }

    public TreeNodePtr move( int oldpos, int newpos ) {
        return new TreeNodePtr( arr.move( oldpos, newpos ) );
    }

    /**
     * Builds the result by adding obj's elements one at a time in order; when obj is empty the
     * result is this instance itself.
     */
    public TreeNodePtr concat( TreeNodePtr obj ) {
        TreeNodePtr res = this;
        for( int i = 0; i < obj.size(); i++ ) {
            res = res.add( obj.get( i ) );
        }
        return res;
    }

    public String get( int ix ) {
        return (String)arr.get( ix );
    }

    public int find( String elem ) {
        return arr.find( elem );
    }

    @Override
    public String toString() {
        // Separates elements with ", ": a pointer holding "x" and "y" prints as "[x, y]", and an
        // empty one prints as "[]".
        final StringBuffer sb = new StringBuffer();
        sb.append( "[" );
        for( int i = 0; i < size(); i++ ) {
            sb.append( get( i ) );
            if( i < size()-1 ) {
                sb.append( ", " );
            }
        }
        sb.append( "]" );
        return sb.toString();
    }
    @Override
    public int hashCode() {
        return arr.hashCode();
    }
}
