/*
 * Immutable pair of an iteration expression text and a GroupByDialogItems list, both required
 * non-null. Setters return a copy with one field replaced. eq compares the text by String.equals
 * and the list through GroupByDialogItems.eq, and hashCode caches a mix of both fields.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GroupByDialogM implements ImmObject {

	/**
	 * Only create and the setters call this, after their null checks, so hashCode can dereference
	 * both fields.
	 */
	private GroupByDialogM( String iterExprText, GroupByDialogItems items ) {
		this.iterExprText = iterExprText;
		this.items = items;
	}

	public static GroupByDialogM create( String iterExprText, GroupByDialogItems items ) {
		SchemaException.ensure( iterExprText != null );
		SchemaException.ensure( items != null );
		return new GroupByDialogM( iterExprText, items );
	}

	public String getIterExprText() {
		return iterExprText;
	}

	public GroupByDialogItems getItems() {
		return items;
	}

	public GroupByDialogM setIterExprText( String iterExprText ) {
		SchemaException.ensure( iterExprText != null );
		return new GroupByDialogM( iterExprText, items );
	}

	/**
	 * Replacing the list means building a new GroupByDialogItems first, because that list type's
	 * own changes all return new instances.
	 */
	public GroupByDialogM setItems( GroupByDialogItems items ) {
		SchemaException.ensure( items != null );
		return new GroupByDialogM( iterExprText, items );
	}

	public boolean equals( Object obj ) {
		return obj instanceof GroupByDialogM && this.eq( (GroupByDialogM) obj );
	}

	public boolean eq( GroupByDialogM obj ) {
		if( obj == null ) {
			return false;
		}
		if( this == obj ) {
			return true;
		}
		return eqIterExprText( this, obj ) && eqItems( this, obj );
	}

	private static boolean eqIterExprText( GroupByDialogM o1, GroupByDialogM o2 ) {
		String f1 = o1.getIterExprText();
		String f2 = o2.getIterExprText();
		return f1 == null ? f2 == null : f2 != null && ( f1.equals( f2 ) );
	}

	/**
	 * Delegates to GroupByDialogItems.eq, which compares the backing ObjectArray values.
	 */
	private static boolean eqItems( GroupByDialogM o1, GroupByDialogM o2 ) {
		GroupByDialogItems f1 = o1.getItems();
		GroupByDialogItems f2 = o2.getItems();
		return f1 == null ? f2 == null : f2 != null && ( f1.eq( f2 ) );
	}

	/**
	 * Prints {iterExprText=..., items=[...]}, where the items part comes from
	 * GroupByDialogItems.toString.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append( "{" );
		out.append( "iterExprText=" );
		out.append( getIterExprText() );
		out.append( ", " );
		out.append( "items=" );
		out.append( getItems() );
		out.append( "}" );
		return out.toString();
	}

	/**
	 * Computed once and cached. A result of 0 is stored as TYPE_HASH, so the cache test does not
	 * mistake it for an uncomputed hash.
	 */
	public int hashCode() {
		if( hash == 0 ) {
			int h = TYPE_HASH;
			h ^= ( iterExprText.hashCode() - 176110262 );
			h ^= ( items.hashCode() - 1604766608 );
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

	private int hash = 0;

	private static final int TYPE_HASH = 914017295;

	private final String iterExprText;

	private final GroupByDialogItems items;
}
