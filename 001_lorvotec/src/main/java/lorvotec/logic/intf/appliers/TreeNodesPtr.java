/*
 * Immutable list of non-null TreeNodePtr values backed by an ObjectArray. Each change returns a
 * new TreeNodesPtr around the array that ObjectArray gives back, and this instance is left as it
 * was. eq, find and hashCode delegate to the backing array, so they depend on how ObjectArray
 * compares the stored TreeNodePtr values.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class TreeNodesPtr implements ImmObject {
    public static final TreeNodesPtr EMPTY = new TreeNodesPtr();

    private final ObjectArray arr;

    private TreeNodesPtr( ObjectArray arr ) {
        this.arr = arr;
    }

    public TreeNodesPtr() {
        this( ObjectArray.ZERO );
    }

    /**
     * There is no null guard; a null argument fails when obj.arr is read.
     */
    public boolean eq( TreeNodesPtr obj ) {
        return arr.equals( obj.arr );
    }

    @Override
    public boolean equals( Object obj ) {
        return obj instanceof TreeNodesPtr && eq( (TreeNodesPtr) obj );
    }

    public int size() {
        return arr.size();
    }

    public TreeNodesPtr add( TreeNodePtr elem ) {
        // Null entries are refused, which keeps the cast in get and the element printing in
        // toString from meeting null.
        SchemaException.ensure( elem != null );
        return new TreeNodesPtr( arr.add( elem ) );
    }

    public TreeNodesPtr put( int i, TreeNodePtr elem ) {
        SchemaException.ensure( elem != null );
        return new TreeNodesPtr( arr.put( i, elem ) );
    }

    public TreeNodesPtr insert( int pos, TreeNodePtr elem ) {
        SchemaException.ensure( elem != null );
        return new TreeNodesPtr( arr.insert( pos, elem ) );
    }

    public TreeNodesPtr remove( int index ) {
        return new TreeNodesPtr( arr.remove( index ) );
    }

    public TreeNodesPtr move( int oldpos, int newpos ) {
        return new TreeNodesPtr( arr.move( oldpos, newpos ) );
    }

    /**
     * Adds each element of obj in order through add; an empty obj leaves this instance as the
     * result.
     */
    public TreeNodesPtr concat( TreeNodesPtr obj ) {
        TreeNodesPtr res = this;
        for( int i = 0; i < obj.size(); i++ ) {
            res = res.add( obj.get( i ) );
        }
        return res;
    }

    public TreeNodePtr get( int ix ) {
        return (TreeNodePtr)arr.get( ix );
    }

    public int find( TreeNodePtr elem ) {
        return arr.find( elem );
    }

    @Override
    public String toString() {
        // Each element prints with its own brackets, so one pointer holding "a" and "b" and
        // another holding "c" give "[[a, b], [c]]".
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
