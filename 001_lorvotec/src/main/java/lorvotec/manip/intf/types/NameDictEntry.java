/*
 * Immutable pair of a non-null string key and value, created by create and changed only through
 * setKey and setValue, which return new entries. NamesDict files each entry under its own key.
 * Equality compares both strings with String.equals, and hashCode caches an XOR of both offset
 * string hashes.
 */
package lorvotec.manip.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class NameDictEntry implements ImmObject {
  
  private static final int TYPE_HASH = -1726386191;
  
  /**
   * 0 marks the hash as not yet computed; hashCode never stores 0.
   */
  private int hash = 0;
  
  private final String key;
  
  private final String value;
  
  private NameDictEntry(String key, String value) {
    this.key = key;
    this.value = value;
  }
  
  /**
   * Both strings are checked for non-null with SchemaException.ensure before the entry is built.
   */
  public static NameDictEntry create(String key, String value) {
    SchemaException.ensure(key != null);
    SchemaException.ensure(value != null);
    return new NameDictEntry(key, value);
  }
  
  public String getKey() {
    return key;
  }
  
  public String getValue() {
    return value;
  }
  
  /**
   * Returns a new entry with the given key and this entry's value; this entry keeps its old key.
   */
  public NameDictEntry setKey(String key) {
    SchemaException.ensure(key != null);
    return new NameDictEntry(key, value);
  }
  
  public NameDictEntry setValue(String value) {
    SchemaException.ensure(value != null);
    return new NameDictEntry(key, value);
  }
  
  public boolean equals(Object obj) {
    return obj instanceof NameDictEntry && this.eq((NameDictEntry) obj);
  }
  
  public boolean eq(NameDictEntry obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    // Key is compared first, so a key mismatch returns without comparing the value.
    return eqKey(this, obj)
        && eqValue(this, obj);
  }
  
  private static boolean eqKey(NameDictEntry o1, NameDictEntry o2) {
    String f1 = o1.getKey();
    String f2 = o2.getKey();
    return f1 == null
          ? f2 == null
          : f2 != null && f1.equals(f2);
  }
  
  private static boolean eqValue(NameDictEntry o1, NameDictEntry o2) {
    String f1 = o1.getValue();
    String f2 = o2.getValue();
    return f1 == null
          ? f2 == null
          : f2 != null && f1.equals(f2);
  }
  
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("key=");
    out.append(this.getKey());
    out.append(", ");
    out.append("value=");
    out.append(this.getValue());
    out.append("}");
    return out.toString();
  }
  
  /**
   * For key k and value v the result is TYPE_HASH ^ (k.hashCode() + 1227380495) ^ (v.hashCode() -
   * 1593319903); a result of 0 becomes TYPE_HASH so that it stays cached.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= key.hashCode() + 1227380495;
      h ^= value.hashCode() - 1593319903;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
