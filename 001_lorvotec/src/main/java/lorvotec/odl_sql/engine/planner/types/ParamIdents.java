/*
 * Immutable list of non-null strings backed by an ObjectArray. Every editing method returns a new
 * ParamIdents wrapping the array that the ObjectArray operation hands back, and EMPTY or the
 * no-arg constructor gives the starting empty list.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ParamIdents implements ImmObject {

    public final static ParamIdents EMPTY = new ParamIdents();

	private final ObjectArray arr;

	private ParamIdents(ObjectArray arr) {
		this.arr = arr;
	}

	public ParamIdents( ) {
		this( ObjectArray.ZERO );
	}

	/**
	 * Equality and hashCode both delegate to the backing array, so they agree with each other.
	 */
	public boolean eq(ParamIdents obj) { return arr.equals(obj.arr); }    
	@Override
	public boolean equals(Object obj) {
	    return obj instanceof ParamIdents && eq( (ParamIdents)obj );
	}

	public int size() {
		return arr.size();
	}

	public ParamIdents add(String elem) {
		// Null elements are checked here, as in put and insert; remove and move take no element
		// and do no check.
		SchemaException.ensure( elem != null );    
		return new ParamIdents( arr.add( elem ) );
	}

	public ParamIdents put(int i, String elem) {
		SchemaException.ensure( elem != null );    
		return new ParamIdents( arr.put( i, elem ) );
	}

	public ParamIdents insert(int pos, String elem) {
		SchemaException.ensure( elem != null );    
		return new ParamIdents( arr.insert( pos ,elem ) );
	}

	public ParamIdents remove(int index) {
		return new ParamIdents( arr.remove( index ) );
	}
    

	public ParamIdents move(int oldpos,int newpos) {
	    return new ParamIdents( arr.move(oldpos, newpos) );
	}


	/**
	 * Appends obj's elements one at a time through add, building one intermediate ParamIdents per
	 * element; concatenating an empty list returns this itself.
	 */
	public ParamIdents concat(ParamIdents obj)    
	{
		ParamIdents res = this;
		for( int i = 0; i < obj.size(); i++ ) 
			res = res.add( obj.get(i) );
		return res;
	}


    public String get( int ix ) {
    	return (String)arr.get(ix);
	}

    public int find( String elem ) { return arr.find(elem); }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append( "[" );
        // Prints as [a, b, c], and an empty list gives [].
        for( int i = 0; i < size(); i++ )
        {
            sb.append( get( i ) );
            if( i < size() - 1 )
                sb.append( ", " );
        }
        sb.append( "]" );
        return sb.toString();
    }

    public int hashCode() { return arr.hashCode(); }
}
