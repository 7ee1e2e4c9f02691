/*
 * Typed list of GroupByDialogItem values held in an ObjectArray, shaped like
 * FunctionParameterArray. Each change wraps the ObjectArray result of the matching call in a new
 * GroupByDialogItems, and get casts back to GroupByDialogItem. add, put and insert require a
 * non-null element.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class GroupByDialogItems implements ImmObject {

	private GroupByDialogItems( ObjectArray arr ) {
		this.arr = arr;
	}

	public GroupByDialogItems() {
		this( ObjectArray.ZERO );
	}

	public static final GroupByDialogItems EMPTY = new GroupByDialogItems();

	/**
	 * Compares only the backing arrays, so equality follows ObjectArray.equals on the stored
	 * items.
	 */
	public boolean eq( GroupByDialogItems obj ) {
		return arr.equals( obj.arr );
	}

	public boolean equals( Object obj ) {
		return obj instanceof GroupByDialogItems && this.eq( (GroupByDialogItems) obj );
	}

	public int size() {
		return arr.size();
	}

	public GroupByDialogItems add( GroupByDialogItem elem ) {
		SchemaException.ensure( elem != null );
		return new GroupByDialogItems( arr.add( elem ) );
	}

	public GroupByDialogItems put( int i, GroupByDialogItem elem ) {
		SchemaException.ensure( elem != null );
		return new GroupByDialogItems( arr.put( i, elem ) );
	}

	public GroupByDialogItems insert( int pos, GroupByDialogItem elem ) {
		SchemaException.ensure( elem != null );
		return new GroupByDialogItems( arr.insert( pos, elem ) );
	}

	public GroupByDialogItems remove( int index ) {
		return new GroupByDialogItems( arr.remove( index ) );
	}

	public GroupByDialogItems move( int oldpos, int newpos ) {
		return new GroupByDialogItems( arr.move( oldpos, newpos ) );
	}

	/**
	 * Adds obj's items one by one after this list's items. For an empty obj the loop does not run
	 * and this same instance is returned.
	 */
	public GroupByDialogItems concat( GroupByDialogItems obj ) {
		GroupByDialogItems res = this;
		for( int i = 0; i < obj.size(); i++ ) {
			res = res.add( obj.get( i ) );
		}
		return res;
	}

	/**
	 * The cast holds because add, put and insert accept only GroupByDialogItem.
	 */
	public GroupByDialogItem get( int ix ) {
		return (GroupByDialogItem) arr.get( ix );
	}

	public int find( GroupByDialogItem elem ) {
		return arr.find( elem );
	}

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
	 * Delegates to ObjectArray so that hashing agrees with eq.
	 */
	public int hashCode() {
		return arr.hashCode();
	}

	private final ObjectArray arr;
}
