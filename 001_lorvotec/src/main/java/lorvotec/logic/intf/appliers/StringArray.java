/*
 * Immutable list of non-null strings backed by an ObjectArray. Each change (add, put, insert,
 * remove, move) wraps the array returned by the matching ObjectArray call in a new StringArray,
 * leaving this one unchanged. Equality and hashCode delegate to the backing array. EMPTY and the
 * public constructor both start from ObjectArray.ZERO.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class StringArray implements ImmObject {
    public static final StringArray EMPTY = new StringArray();

    private final ObjectArray arr;

    private StringArray( ObjectArray arr ) {
        this.arr = arr;
    }

    public StringArray() {
        this( ObjectArray.ZERO );
    }

    /**
     * There is no null check here, unlike equals; passing null fails on reading obj.arr, so
     * callers must pass an array.
     */
    public boolean eq( StringArray obj ) {
        return arr.equals( obj.arr );
    }

    @Override
    public boolean equals( Object obj ) {
        return obj instanceof StringArray && eq( (StringArray) obj );
    }

    public int size() {
        return arr.size();
    }

    public StringArray add( String elem ) {
        // Only non-null strings are allowed in, which the cast in get depends on.
        SchemaException.ensure( elem != null );
        return new StringArray( arr.add( elem ) );
    }

    public StringArray put( int i, String elem ) {
        SchemaException.ensure( elem != null );
        return new StringArray( arr.put( i, elem ) );
    }

    public StringArray insert( int pos, String elem ) {
        SchemaException.ensure( elem != null );
        return new StringArray( arr.insert( pos, elem ) );
    }

    public StringArray remove( int index ) {
        return new StringArray( arr.remove( index ) );
    }

    public StringArray move( int oldpos, int newpos ) {
        return new StringArray( arr.move( oldpos, newpos ) );
    }

    /**
     * Appends obj's elements in order through add, so each step makes a new wrapper; concatenating
     * an empty array returns this same instance.
     */
    public StringArray concat( StringArray obj ) {
        StringArray res = this;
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
        // Puts ", " only between elements: elements "a" and "b" give "[a, b]", and an empty array
        // gives "[]".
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
