/*
 * Keeps a set of TableAlias values in an ObjectRecord keyed by each alias's own string, so callers
 * pass only the element to put and look entries up by alias string. Instances start from the
 * shared EMPTY returned by create, and put and remove wrap the record returned by the underlying
 * call in a new TablesNames. eq, getAll and hashCode walk the record's entries and read only their
 * values.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class TablesNames implements ImmObject {
  /**
   * Single empty instance; both constructors are private, so create is the public starting point.
   */
  public static final TablesNames EMPTY = new TablesNames();

  private final ObjectRecord map; // <String(key), TableAlias>

  private TablesNames(ObjectRecord map) {
    this.map = map;
  }

  private TablesNames() {
    this(ObjectRecord.ZERO);
  }

  public static final TablesNames create() {
    return EMPTY;
  }

  /* equality methods */
  // default equality
  public boolean eq(TablesNames obj) {
    if (obj==null) return false;
    if (this==obj) return true;

    if (map.size() != obj.map.size()) return false;
    for (Iterator it = map.iterator(); it.hasNext();) {
      // The key is recovered from the value with getKey, not read from the entry, and then looked
      // up in the other set.
      TableAlias e1 = castElem(((ObjectRecord.Entry) it.next()).value);
      TableAlias e2 = obj.tryGet(getKey(e1));
      if (e2==null) return false; // different keysets

      if (! eqElem(e1, e2)) return false; // different map
    }
    return true;
  }
  private static boolean eqElem(TableAlias o1, TableAlias o2) {
    // Compares with TableAlias.eq, so two aliases match when their strings are equal.
    return (o1==null) ? (o2==null) : (o2!=null && o1.eq(o2));
  }
  public boolean equals(Object obj){return ((obj instanceof TablesNames) && eq((TablesNames)obj));}

  /* read methods */
  public boolean hasKey(String key) {return map.hasField(key);}
  private static TableAlias castElem(Object obj) {
    return (TableAlias) obj;
  }
  public TableAlias tryGet(String key) {return (TableAlias) map.get(key);}
  
  public TableAlias[] getAll() {
    TableAlias[] res = new TableAlias[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext();) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }

  public int size() {return map.size();}

  /* write methods */
  public TablesNames put(TableAlias elem) {
    // The key is derived from the element, so an alias whose string is null is rejected along with
    // a null element.
    SchemaException.ensure((elem != null && getKey(elem)!=null));
    // A second alias with the same string maps to the same key in the record.
    return new TablesNames(map.put(getKey(elem), elem));
  }
  private String getKey(TableAlias elem) {
    return elem.getTableAlias();
  }
  public TablesNames remove(String key) {
    SchemaException.ensure(key != null);
    return new TablesNames(map.removeKey(key));
  }

  
  /* serialize methods */
  public String toString() {
    TableAlias[] data = getAll();

    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i=0; i<data.length; i++) {
        sb.append(data[i]);
        // Prints each alias through its own toString, for example [{tableAlias=a},
        // {tableAlias=b}].
        if (i < size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  /* hashcode methods */
  private int hash = 0;
  private static final int TYPE_HASH = -1482979389;


  public int hashCode() {
    if (hash == 0) {
      // h starts from the field, which is 0 inside this branch, so an empty set yields 0 and is
      // replaced by TYPE_HASH below.
      int h = hash;

      for (Iterator it = map.iterator(); it.hasNext();) {
        Object value = ((ObjectRecord.Entry) it.next()).value;
        // XOR of the value hashes, so the order of iteration does not change the result.
        h ^= value.hashCode(); 
      }

      if (h==0) h=TYPE_HASH;
      hash = h;
    }
    return hash;
  }
}
