/*
 * Holds a string-keyed collection of SqlSpecialResult values, stored in an ObjectRecord. put and
 * remove leave the object they are called on as it was and return a new SqlSpecialResults around
 * the record the map operation returns. Lookups go through hasKey, tryGet and tryGetEntry. getAll
 * and getAllValues copy entries into new arrays in the record's iteration order. Equality compares
 * values key by key with their eq method, and the hash is cached after first use.
 */
package lorvotec.odl_sql.engine.sqlplan;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class SqlSpecialResults implements ImmObject {
 public static final SqlSpecialResults EMPTY = new SqlSpecialResults();
 public static final class Entry {
  public final String key;
  public final SqlSpecialResult value;
  public Entry(String key, SqlSpecialResult value) {
   this.key = key;
   this.value = value;
  }
 }
 private static final int TYPE_HASH = -1434875317;
 private int hash = 0;

 /**
  * Entries are added only through put, which stores SqlSpecialResult values, so castElem's cast
  * matches what is stored.
  */
 private final ObjectRecord map;

 private SqlSpecialResults(ObjectRecord map) {
  this.map = map;
 }

 public SqlSpecialResults() {
  this(ObjectRecord.ZERO);
 }

 public boolean eq(SqlSpecialResults obj) {
  if (obj == null) {
   return false;
  } else if (this == obj) {
   return true;
  } else if (this.map.size() != obj.map.size()) {
   return false;
  } else {
   Iterator it = this.map.iterator();
   while (it.hasNext()) {
    ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
    Entry e2 = obj.tryGetEntry(e1.key);
    if (e2 == null) {
     return false;
    } else {
     if (!eqElem(castElem(e1.value), e2.value)) {
      return false;
     }
    }
   }
   return true;
  }
 }

 private static boolean eqElem(SqlSpecialResult o1, SqlSpecialResult o2) {
  return (o1 == null) ? (o2 == null) : ((o2 != null) && o1.eq(o2));
 }

 public boolean equals(Object obj) {
  return (obj instanceof SqlSpecialResults) && this.eq((SqlSpecialResults) obj);
 }

 public boolean hasKey(String key) {
  return this.map.hasField(key);
 }

 private static SqlSpecialResult castElem(Object obj) {
  return (SqlSpecialResult) obj;
 }
 public SqlSpecialResult tryGet(String key) {
  return castElem(this.map.get(key));
 }
 /**
  * Unlike tryGet, this checks hasKey first and returns null when the key is absent.
  */
 public Entry tryGetEntry(String key) {
  if (this.hasKey(key)) {
   return new Entry(key, castElem(this.map.get(key)));
  } else {
   return null;
  }
 }
 public Entry[] getAll() {
  Entry[] res = new Entry[this.map.size()];
  int ix = 0;
  Iterator it = this.map.iterator();
  while (it.hasNext()) {
   ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
   res[ix++] = new Entry(entry.key, castElem(entry.value));
  }
  return res;
 }
 public SqlSpecialResult[] getAllValues() {
  SqlSpecialResult[] res = new SqlSpecialResult[this.map.size()];
  int ix = 0;
  Iterator it = this.map.iterator();
  while (it.hasNext()) {
   Object value = ((ObjectRecord.Entry) it.next()).value;
   res[ix++] = castElem(value);
  }
  return res;
 }
 public SqlSpecialResults put(String key, SqlSpecialResult elem) {
  // Null keys and elements are rejected here, so hashCode can call key.hashCode() and
  // value.hashCode() on stored entries.
  SchemaException.ensure((elem != null) && (key != null));
  return new SqlSpecialResults(this.map.put(key, elem));
 }
 public SqlSpecialResults remove(String key) {
  SchemaException.ensure(key != null);
  return new SqlSpecialResults(this.map.removeKey(key));
 }
 public int size() {
  return this.map.size();
 }
 public String toString() {
  Entry[] data = this.getAll();
  StringBuffer sb = new StringBuffer();
  sb.append("[");
  for (int i = 0; i < data.length; i++) {
   sb.append(new StringBuffer().append(data[i].key).append(" = ").append(data[i].value).toString());
   // A separator follows every entry except the last, producing text such as "[a = data(x), b =
   // connectionError]".
   if (i < (this.size() - 1)) {
    sb.append(", ");
   }
  }
  sb.append("]");
  return sb.toString();
 }

 public int hashCode() {
  if (this.hash == 0) {
   int h = 1;
   Iterator it = this.map.iterator();
   while (it.hasNext()) {
    ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
    int a = e1.key.hashCode();
    int b = e1.value.hashCode();
    // XOR does not depend on order, so the same entries hash the same in any iteration order; an
    // empty collection keeps h = 1.
    h ^= (b | ~a);
   }
   // Zero is remapped to this type's hash constant so the cached field never reads as unset.
   this.hash = ((h == 0) ? -1434875317 : h);
  }
  return this.hash;
 }
}
