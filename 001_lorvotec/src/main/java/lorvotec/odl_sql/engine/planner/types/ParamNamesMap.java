/*
 * Immutable string-to-string map backed by an ObjectRecord. put and remove return new maps, and
 * lookups hand out fresh Entry copies rather than the record's own entries. Equality matches
 * entries by key regardless of iteration order, and hashCode combines entries with XOR, so it is
 * order-independent too.
 */
package lorvotec.odl_sql.engine.planner.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class ParamNamesMap implements ImmObject {

    public final static ParamNamesMap EMPTY = new ParamNamesMap();

    private final ObjectRecord map;
    private int hash = 0;

	/**
	 * Public snapshot of one key/value pair, built anew on each lookup or getAll call.
	 */
	public static final class Entry {
		public final String key;    
		public final String value;    
		public Entry(String key,String value) {
			this.key = key;
			this.value = value;    
		}    
	}

	private ParamNamesMap(ObjectRecord map) {
	    this.map = map;
	}

    public ParamNamesMap( ) {
        this( ObjectRecord.ZERO );
    }

    public boolean eq(ParamNamesMap obj) {
    	if( obj == null ) return false;    
    	if( this == obj ) return true;    
		// The size check comes first, so the loop below only has to confirm that every key of this
		// map exists in obj with an equal value. With equal sizes, that also rules out extra keys
		// in obj.
		if( map.size() != obj.map.size() )
			return false;    
		Iterator it = map.iterator();
		while( it.hasNext() )
		{
			ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();    
			Entry e2 = obj.tryGetEntry( e1.key );
			if( e2 == null ) 
				return false;
			if( !eqElem( castElem(e1.value), e2.value ) )  
				return false;    
		}
		return true;    
	}    
	private static boolean eqElem( String o1,String o2 ) {
		return o1 == null ? o2 == null : o2 != null && o1.equals( o2 );
	}

	@Override
	public boolean equals(Object obj) {
	    return obj instanceof ParamNamesMap && eq( (ParamNamesMap)obj );
	}

	public boolean hasKey( String key ) { return map.hasField( key ); }

	private static String castElem( Object obj ) {
		return (String)obj;
	}

	public String tryGet( String key ) {
		return (String) map.get( key );
	}

	public Entry tryGetEntry( String key )
	{
		// Checks hasKey first, so an absent key yields null instead of an Entry with a null value.
		if( hasKey( key ) )
			return new Entry( key, castElem( map.get( key ) ) );
		else
			return null;
	}

	public Entry[] getAll() {
		// The array is sized from map.size() and filled in the record's iteration order.
		Entry[] res = new Entry[map.size()];
		int n= 0;
		Iterator it = map.iterator();
		while( it.hasNext() )
		{
			ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();    
			res[n++] = new Entry( entry.key, castElem( entry.value ) );
		}
		return res;
	}
    
	public String[] getAllValues() {
		String[] res = new String[map.size()];
		int n= 0;
		Iterator it = map.iterator();
		while( it.hasNext() )
		{
			Object value = ((ObjectRecord.Entry)it.next()).value;    
			res[n++] = castElem( value );
		}
		return res;
	}

	public ParamNamesMap put(String key,String elem) {
		// Both key and value are checked, which is what lets hashCode call hashCode on every
		// stored key and value.
		SchemaException.ensure(  elem != null && key != null);    
		return new ParamNamesMap( map.put( key, elem ) );
	}

	public ParamNamesMap remove(String key) {
		SchemaException.ensure( key != null);    
		return new ParamNamesMap( map.removeKey( key ) );
	}

	public int size() {
		return map.size();    
	}

    @Override
	public String toString() {
        Entry[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for( int i=0;i<data.length;i++ ) {
            sb.append( data[i].key+" = "+data[i].value );
            if( i < size() - 1 )
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    private final static int TYPE_HASH = -475168639;

	public int hashCode() {
		// Per entry, b | ~a sets every bit that is 0 in the key hash. XOR-folding these from a
		// start of 1 makes the result independent of entry order. For example, one entry whose key
		// and value hashes are both 0 contributes 0 | ~0 = -1, giving 1 ^ -1 = -2. An empty map
		// hashes to 1.
		if( hash == 0 ) {
            int h = 1;
            Iterator it = map.iterator();
			while( it.hasNext() )
			{
                ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
                int a = e1.key.hashCode();
                int b = e1.value.hashCode();
                h ^= b | ~a;
            }
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;    
	}
}
