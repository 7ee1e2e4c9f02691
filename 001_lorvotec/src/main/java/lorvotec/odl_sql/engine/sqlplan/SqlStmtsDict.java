/*
 * Maps string keys to PlanSelectStmt values, stored in an ObjectRecord. put and remove leave the
 * dictionary they are called on as it was and return a new SqlStmtsDict wrapping the record the
 * map operation returns. Values are read with tryGet or tryGetEntry, or copied in the record's
 * iteration order by getAll and getAllValues. Two dictionaries are equal when their sizes match
 * and every key of one maps to an eq statement in the other, and the hash is computed once and
 * cached.
 */
package lorvotec.odl_sql.engine.sqlplan;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class SqlStmtsDict implements ImmObject {
 public static final SqlStmtsDict EMPTY = new SqlStmtsDict();
 public static final class Entry {
  public final String key;
  public final PlanSelectStmt value;
  public Entry(String key, PlanSelectStmt value) {
   this.key = key;
   this.value = value;
  }
 }
 private static final int TYPE_HASH = -1121058317;
 private int hash = 0;

 /**
  * Only put adds entries and it stores PlanSelectStmt values, which the cast in castElem relies
  * on.
  */
 private final ObjectRecord map;

 private SqlStmtsDict(ObjectRecord map) {
  this.map = map;
 }

 public SqlStmtsDict() {
  this(ObjectRecord.ZERO);
 }

 public boolean eq(SqlStmtsDict obj) {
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

 private static boolean eqElem(PlanSelectStmt o1, PlanSelectStmt o2) {
  return (o1 == null) ? (o2 == null) : ((o2 != null) && o1.eq(o2));
 }

 public boolean equals(Object obj) {
  return (obj instanceof SqlStmtsDict) && this.eq((SqlStmtsDict) obj);
 }

 public boolean hasKey(String key) {
  return this.map.hasField(key);
 }

 private static PlanSelectStmt castElem(Object obj) {
  return (PlanSelectStmt) obj;
 }
 /**
  * Unlike tryGetEntry, this does not check hasKey first.
  */
 public PlanSelectStmt tryGet(String key) {
  return castElem(this.map.get(key));
 }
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
 public PlanSelectStmt[] getAllValues() {
  PlanSelectStmt[] res = new PlanSelectStmt[this.map.size()];
  int ix = 0;
  Iterator it = this.map.iterator();
  while (it.hasNext()) {
   Object value = ((ObjectRecord.Entry) it.next()).value;
   res[ix++] = castElem(value);
  }
  return res;
 }
 public SqlStmtsDict put(String key, PlanSelectStmt elem) {
  // Both key and statement must be non-null, which hashCode relies on when it hashes stored keys
  // and values.
  SchemaException.ensure((elem != null) && (key != null));
  return new SqlStmtsDict(this.map.put(key, elem));
 }
 public SqlStmtsDict remove(String key) {
  SchemaException.ensure(key != null);
  return new SqlStmtsDict(this.map.removeKey(key));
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
   // Places ", " between entries but not after the last one, so two entries print as "[k1 = s1, k2
   // = s2]".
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
    // Each entry contributes (valueHash | ~keyHash) through XOR, so the result does not depend on
    // iteration order, and an empty dictionary stays at 1.
    h ^= (b | ~a);
   }
   // A result of zero is replaced with this type's hash constant so the next call reads it as
   // cached.
   this.hash = ((h == 0) ? -1121058317 : h);
  }
  return this.hash;
 }
}
