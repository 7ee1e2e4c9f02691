/*
 * Immutable pair of an expression text and a GroupItemKind, both required non-null. Setters return
 * a new item with one field changed. eq compares the text by String.equals and the kind by
 * GroupItemKind.eq, and hashCode caches a value mixed from both fields.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GroupByDialogItem implements ImmObject {

	/**
	 * Reached only from create and the setters, which check both fields for null first. hashCode
	 * dereferences both fields without checking.
	 */
	private GroupByDialogItem( String exprText, GroupItemKind kind ) {
		this.exprText = exprText;
		this.kind = kind;
	}

	public static GroupByDialogItem create( String exprText, GroupItemKind kind ) {
		SchemaException.ensure( exprText != null );
		SchemaException.ensure( kind != null );
		return new GroupByDialogItem( exprText, kind );
	}

	public String getExprText() {
		return exprText;
	}

	public GroupItemKind getKind() {
		return kind;
	}

	public GroupByDialogItem setExprText( String exprText ) {
		SchemaException.ensure( exprText != null );
		return new GroupByDialogItem( exprText, kind );
	}

	/**
	 * Returns a new item; the receiver keeps its old kind.
	 */
	public GroupByDialogItem setKind( GroupItemKind kind ) {
		SchemaException.ensure( kind != null );
		return new GroupByDialogItem( exprText, kind );
	}

	public boolean equals( Object obj ) {
		return obj instanceof GroupByDialogItem && this.eq( (GroupByDialogItem) obj );
	}

	/**
	 * A null argument gives false and the same reference gives true before any field is compared.
	 * The text is compared before the kind.
	 */
	public boolean eq( GroupByDialogItem obj ) {
		if( obj == null ) {
			return false;
		}
		if( this == obj ) {
			return true;
		}
		return eqExprText( this, obj ) && eqKind( this, obj );
	}

	private static boolean eqExprText( GroupByDialogItem o1, GroupByDialogItem o2 ) {
		String f1 = o1.getExprText();
		String f2 = o2.getExprText();
		return f1 == null ? f2 == null : f2 != null && ( f1.equals( f2 ) );
	}

	private static boolean eqKind( GroupByDialogItem o1, GroupByDialogItem o2 ) {
		GroupItemKind f1 = o1.getKind();
		GroupItemKind f2 = o2.getKind();
		return f1 == null ? f2 == null : f2 != null && ( f1.eq( f2 ) );
	}

	/**
	 * Prints {exprText=..., kind=...}, with the kind rendered by its own toString.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append( "{" );
		out.append( "exprText=" );
		out.append( getExprText() );
		out.append( ", " );
		out.append( "kind=" );
		out.append( getKind() );
		out.append( "}" );
		return out.toString();
	}

	/**
	 * Cached after the first call. A computed 0 is replaced by TYPE_HASH so that hash == 0 can
	 * keep meaning not yet computed.
	 */
	public int hashCode() {
		if( hash == 0 ) {
			int h = TYPE_HASH;
			h ^= ( exprText.hashCode() + 871409170 );
			h ^= ( kind.hashCode() - 605906716 );
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

	private int hash = 0;

	private static final int TYPE_HASH = -603425743;

	private final String exprText;

	private final GroupItemKind kind;
}
