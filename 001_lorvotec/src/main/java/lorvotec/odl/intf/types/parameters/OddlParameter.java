/*
 * Immutable pair of a name and a value string. create checks that both are non-null, and setName
 * and setValue return a new instance with one field replaced, so every instance holds two non-null
 * strings. Equality compares both strings, and the hash that mixes both is computed on first use
 * and cached in hash.
 */
package lorvotec.odl.intf.types.parameters;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OddlParameter
implements ImmObject
{


//---------------------------------- Initializers --------------------------------//


	public static
  OddlParameter
  create( String name, String value )
	{
    SchemaException.ensure( name != null );
    SchemaException.ensure( value != null );

		// The checks run here rather than in the private constructor, which the transformators
		// call with the other field taken from an instance that was already checked.
		return new OddlParameter( name, value );
	}


	private
  OddlParameter( String name, String value )
	{
		this.name  = name;
		this.value = value;
	}



//--------------------------------- Ops & transforms ----------------------------//


/// <summary>
/// Category:
///		Accessors
/// </summary>

	public String getName()  { return this.name;  }
	public String getValue() { return this.value; }


/// <summary>
/// Category:
///		Transformators
/// </summary>

	public OddlParameter
  setName( String name )
	{
    SchemaException.ensure( name != null );

		// Returns a copy; this instance keeps its old name.
		return new OddlParameter( name, this.value );
	}


	public OddlParameter
  setValue( String value )
	{
    SchemaException.ensure( value != null );

		return new OddlParameter( this.name, value );
	}



//------------------------------- Structural things -----------------------------//


	public boolean equals( Object obj )
	{
		return (obj instanceof OddlParameter) && this.eq( (OddlParameter)obj );
	}


  public
  boolean eq( OddlParameter obj )
	{
		if ( obj == null )
			return false;

		if ( this == (Object)obj )
			return true;

		// Both fields must match, and identity is checked first as a fast path.
		return     OddlParameter.eqName ( this, obj )
				    && OddlParameter.eqValue( this, obj );
	}


	private static
	boolean eqName( OddlParameter o1, OddlParameter o2 )
	{
    String f1 = o1.getName();
    String f2 = o2.getName();

		// The null branches cover null fields, although create and the setters never store one.
		return    f1 == null ? f2 == null : f2 != null && f1.equals( f2 );
	}


	private static
  boolean eqValue( OddlParameter o1, OddlParameter o2 )
	{
		String f1 = o1.getValue();
		String f2 = o2.getValue();

		return    f1 == null ? f2 == null : f2 != null && f1.equals( f2 );
	}


	public String
  toString()
	{
		StringBuffer out = new StringBuffer();

		out.append( "{" );
		// For example, name "a" and value "b" print as {name=a, value=b}.
		out.append( "name=" );  out.append( this.getName() );  out.append( ", " );
		out.append( "value=" ); out.append( this.getValue() );
		out.append( "}" );

		return out.toString();
	}


	public int hashCode()
	{
		if ( hash == 0 )
		{
			int h = TYPE_HASH;

      // Each field's hash is offset by its own constant before the XOR, so swapping name and value
      // generally changes the result.
      h ^= this.name .hashCode() - 605825061;
      h ^= this.value.hashCode() - 1593319903;

			// Zero marks "not computed", so a zero result is replaced by TYPE_HASH.
			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}

  
  
//----------------------------------- Constants ---------------------------------//


  private static final int TYPE_HASH = 0xc015faec;
  private int hash = 0;



//------------------------------------ Members -----------------------------------//


  private final String  name;
	private final String  value;

};
