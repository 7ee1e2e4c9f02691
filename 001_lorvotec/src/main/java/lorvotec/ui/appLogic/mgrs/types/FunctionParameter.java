/*
 * Immutable record of a parameter's name, its value as text and its DataType; create and each
 * setter require all three to be non-null. The setters return a new FunctionParameter with one
 * field replaced and leave the original untouched. Equality compares name and value by
 * String.equals and type by DataType.eq. hashCode mixes all three fields into a value that is
 * cached after first use.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FunctionParameter implements ImmObject {

	/**
	 * Private, so only create and the setters can build instances, and they check for null first.
	 * hashCode relies on that, because it dereferences every field without a check.
	 */
	private FunctionParameter( String name, String value, DataType type ) {
		this.name = name;
		this.value = value;
		this.type = type;
	}

	public static FunctionParameter create( String name, String value, DataType type ) {
		SchemaException.ensure( name != null );
		SchemaException.ensure( value != null );
		SchemaException.ensure( type != null );
		return new FunctionParameter( name, value, type );
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public DataType getType() {
		return type;
	}

	/**
	 * Returns a copy with the new name while the receiver keeps its old name, so callers must use
	 * the result.
	 */
	public FunctionParameter setName( String name ) {
		SchemaException.ensure( name != null );
		return new FunctionParameter( name, value, type );
	}

	public FunctionParameter setValue( String value ) {
		SchemaException.ensure( value != null );
		return new FunctionParameter( name, value, type );
	}

	public FunctionParameter setType( DataType type ) {
		SchemaException.ensure( type != null );
		return new FunctionParameter( name, value, type );
	}

	public boolean equals( Object obj ) {
		return obj instanceof FunctionParameter && this.eq( (FunctionParameter) obj );
	}

	/**
	 * Returns early on null and on the same reference. Otherwise it checks name, value and type in
	 * that order and stops at the first mismatch.
	 */
	public boolean eq( FunctionParameter obj ) {
		if( obj == null ) {
			return false;
		}
		if( this == obj ) {
			return true;
		}
		return eqName( this, obj ) && eqValue( this, obj ) && eqType( this, obj );
	}

	private static boolean eqName( FunctionParameter o1, FunctionParameter o2 ) {
		String f1 = o1.getName();
		String f2 = o2.getName();
		return f1 == null ? f2 == null : f2 != null && ( f1.equals( f2 ) );
	}

	private static boolean eqValue( FunctionParameter o1, FunctionParameter o2 ) {
		String f1 = o1.getValue();
		String f2 = o2.getValue();
		return f1 == null ? f2 == null : f2 != null && ( f1.equals( f2 ) );
	}

	private static boolean eqType( FunctionParameter o1, FunctionParameter o2 ) {
		DataType f1 = o1.getType();
		DataType f2 = o2.getType();
		// Uses DataType.eq rather than equals, so type equality follows that method's definition.
		return f1 == null ? f2 == null : f2 != null && ( f1.eq( f2 ) );
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append( "{" );
		out.append( "name=" );
		out.append( getName() );
		out.append( ", " );
		out.append( "value=" );
		out.append( getValue() );
		out.append( ", " );
		out.append( "type=" );
		out.append( getType() );
		out.append( "}" );
		return out.toString();
	}

	/**
	 * XORs TYPE_HASH with each field's hash shifted by its own constant and caches the result. A
	 * computed 0 is stored as TYPE_HASH so the cache test keeps working.
	 */
	public int hashCode() {
		if( hash == 0 ) {
			int h = TYPE_HASH;
			h ^= ( name.hashCode() - 605825061 );
			h ^= ( value.hashCode() - 1593319903 );
			h ^= ( type.hashCode() - 605623158 );
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

	private int hash = 0;

	private static final int TYPE_HASH = -921800047;

	private final String name;

	private final String value;

	private final DataType type;
}
