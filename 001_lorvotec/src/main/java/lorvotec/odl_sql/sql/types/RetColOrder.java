/*
 * Keeps an ordered list of non-null strings in an immutable value backed by ObjectArray. Each
 * change, whether add, put, insert, remove or move, wraps the array that the ObjectArray operation
 * returns in a new instance, and the receiver stays unchanged.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Immutable array of non-null strings; modifying operations return new instances.
 */
public class RetColOrder implements ImmObject {

	/**
	 * Shared empty list; it compares equal to one built with new RetColOrder().
	 */
	public final static RetColOrder EMPTY = new RetColOrder();

	private final ObjectArray arr;

	private RetColOrder( ObjectArray arr ) {
		this.arr = arr;
	}

	public RetColOrder() {
		this( ObjectArray.ZERO );
	}

	public boolean eq( RetColOrder obj ) {
		return arr.equals( obj.arr );
	}

	public boolean equals( Object obj ) {
		return ( obj instanceof RetColOrder ) && eq( (RetColOrder) obj );
	}

	public int size() {
		return arr.size();
	}

	public RetColOrder add( String elem ) {
		SchemaException.ensure( elem != null );
		return new RetColOrder( arr.add( elem ));
	}

	public RetColOrder put( int i, String elem ) {
		SchemaException.ensure( elem != null );
		return new RetColOrder( arr.put( i, elem ));
	}

	public RetColOrder insert( int pos, String elem ) {
		SchemaException.ensure( elem != null );
		return new RetColOrder( arr.insert( pos, elem ));
	}

	public RetColOrder remove( int index ) {
		return new RetColOrder( arr.remove( index ));
	}

	public RetColOrder move( int oldpos, int newpos ) {
		return new RetColOrder( arr.move( oldpos, newpos ));
	}

	/**
	 * Appends the other list's elements one at a time, in order, and builds an intermediate
	 * instance per element. For example, [a] concat [b, c] gives [a, b, c]. An empty argument
	 * returns this itself.
	 */
	public RetColOrder concat( RetColOrder obj ) {
		RetColOrder res = this;
		for ( int i = 0; i < obj.size(); i++ ) {
			res = res.add( obj.get( i ));
		}
		return res;
	}

	public String get( int ix ) {
		return (String) arr.get( ix );
	}

	public int find( String elem ) {
		return arr.find( elem );
	}

	/**
	 * Prints the elements comma-separated inside brackets, with no separator after the last one;
	 * an empty list prints as [].
	 */
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append( "[" );
		for ( int i = 0; i < size(); i++ ) {
			sb.append( get( i ));
			if ( i < size() - 1 ) { sb.append( ", " ); }
		}
		sb.append( "]" );
		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}

}
