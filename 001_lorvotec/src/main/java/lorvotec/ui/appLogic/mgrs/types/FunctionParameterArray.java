/*
 * Typed list of FunctionParameter values held in an ObjectArray. Each change (add, put, insert,
 * remove, move) wraps the ObjectArray returned by the matching ObjectArray call in a new
 * FunctionParameterArray. get casts elements back to FunctionParameter. add, put and insert
 * require a non-null element.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class FunctionParameterArray implements ImmObject {

	private FunctionParameterArray( ObjectArray arr ) {
		this.arr = arr;
	}

	public FunctionParameterArray() {
		this( ObjectArray.ZERO );
	}

	/**
	 * Shared empty list backed by ObjectArray.ZERO, which the public constructor also uses.
	 */
	public static final FunctionParameterArray EMPTY = new FunctionParameterArray();

	public boolean eq( FunctionParameterArray obj ) {
		return arr.equals( obj.arr );
	}

	public boolean equals( Object obj ) {
		return obj instanceof FunctionParameterArray && this.eq( (FunctionParameterArray) obj );
	}

	public int size() {
		return arr.size();
	}

	public FunctionParameterArray add( FunctionParameter elem ) {
		SchemaException.ensure( elem != null );
		return new FunctionParameterArray( arr.add( elem ) );
	}

	public FunctionParameterArray put( int i, FunctionParameter elem ) {
		SchemaException.ensure( elem != null );
		return new FunctionParameterArray( arr.put( i, elem ) );
	}

	public FunctionParameterArray insert( int pos, FunctionParameter elem ) {
		SchemaException.ensure( elem != null );
		return new FunctionParameterArray( arr.insert( pos, elem ) );
	}

	public FunctionParameterArray remove( int index ) {
		return new FunctionParameterArray( arr.remove( index ) );
	}

	public FunctionParameterArray move( int oldpos, int newpos ) {
		return new FunctionParameterArray( arr.move( oldpos, newpos ) );
	}

	/**
	 * Appends obj's elements one at a time with add, so the result keeps this list's elements
	 * first. For an empty obj the loop does not run and this same instance is returned.
	 */
	public FunctionParameterArray concat( FunctionParameterArray obj ) {
		FunctionParameterArray res = this;
		for( int i = 0; i < obj.size(); i++ ) {
			res = res.add( obj.get( i ) );
		}
		return res;
	}

	/**
	 * The cast holds because add, put and insert each take a FunctionParameter.
	 */
	public FunctionParameter get( int ix ) {
		return (FunctionParameter) arr.get( ix );
	}

	public int find( FunctionParameter elem ) {
		return arr.find( elem );
	}

	/**
	 * Prints each element with its own toString and separates elements with a comma and space,
	 * with none after the last. Two parameters therefore give [{name=a, ...}, {name=b, ...}].
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append( "[" );
		for( int i = 0; i < size(); i++ ) {
			sb.append( get( i ) );
			if( i < size() - 1 ) {
				sb.append( ", " );
			}
		}
		sb.append( "]" );
		return sb.toString();
	}

	/**
	 * Delegates to ObjectArray, matching eq, which also compares the backing arrays.
	 */
	public int hashCode() {
		return arr.hashCode();
	}

	private final ObjectArray arr;
}
