/*
 * An immutable collection of Resource values keyed by each element's own getKey. The put and
 * remove methods leave the receiver untouched and return a new instance over the updated
 * ObjectRecord, and all empty starts share EMPTY. Equality compares contents by key regardless of
 * iteration order, and hashCode is an order-independent XOR so that it agrees with eq.
 */
package lorvotec.htmlparser.resourcereader;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class Resources implements ImmObject {

  public static final Resources EMPTY = new Resources();
  private static final int TYPE_HASH = 20897285;
  
  private final ObjectRecord map;
  /**
   * Lazily cached hash, where 0 means not yet computed; this relies on the map never changing
   * after construction.
   */
  private int hash = 0;

  private Resources( ObjectRecord map) { 
    super();
    this.map = map;
  }

  private Resources() {
    this( ObjectRecord.ZERO);
  }
  
  /**
   * Always returns the shared empty instance; content is added only through put.
   */
  public static final Resources create() {
    return EMPTY;
  }

  /**
   * Sizes must match and every element must find an eq element under the same key in the other
   * collection. With equal sizes this makes the check hold in both directions.
   */
  public boolean eq( Resources obj) {
    if( obj == null) {
      return false;
    }
    if( this == obj) {
      return true;
    }
    if( map.size() != obj.map.size()) {
      return false;
    }
    for( Iterator it = map.iterator(); it.hasNext(); ) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      Resource e1 = castElem( value);
      Resource e2 = obj.tryGet( getKey( e1));
      if( e2 == null) {
        return false;
      }
      if( ! eqElem( e1, e2)) {
        return false;
      }
    }
    return true;
  }
  
  private static boolean eqElem(Resource o1, Resource o2){
    return (o1 == null ? o2 == null: o2 != null && o1.eq(o2));
  }

  public boolean equals( Object obj) {
    return obj instanceof Resources && eq( ( Resources) obj);
  }
  
  public boolean hasKey(String key) {
    return map.hasField( key);
    }

  private static Resource castElem( Object obj) {
    return (Resource) obj;
  }

  public Resource tryGet( String key) {
    return (Resource) map.get( key);
  }

  /**
   * Returns a fresh array in the map's iteration order, so callers may modify it without affecting
   * this collection.
   */
  public Resource[] getAll() {
    Resource[] res = new Resource[ map.size()];
    int ix = 0;
    for( Iterator it = map.iterator(); it.hasNext(); ) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      res[ ix++] = castElem( value);
    }
    return res;
  }

  public int size() {
    return map.size();
  }

  /**
   * Rejects a null element or an element with a null key through SchemaException.ensure before
   * touching the map.
   */
  public Resources put( Resource elem) {
    SchemaException.ensure( elem != null && getKey( elem) != null);
    return new Resources( map.put( getKey( elem), elem));
  }
  private String getKey( Resource elem) {
    return elem.getKey();
  }

  public Resources remove( String key) {
    SchemaException.ensure( key != null);
    return new Resources( map.removeKey( key));
  }

  public String toString() {
    Resource[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i = 0; i < data.length; i++){
      sb.append(data[i]);
      if(i < size() - 1){
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }
  
  public int hashCode() {
    if(hash == 0){
      int h = hash;
      for(Iterator it = map.iterator(); it.hasNext();){
        Object value = ((ObjectRecord.Entry)it.next()).value;
        h ^= value.hashCode();
      }
      // A XOR of 0, from an empty map or from values that cancel out, is replaced by TYPE_HASH so
      // the cache does not recompute on every call.
      hash = (h == 0 ? TYPE_HASH: h);
    }
    return hash;
  }
  
}
