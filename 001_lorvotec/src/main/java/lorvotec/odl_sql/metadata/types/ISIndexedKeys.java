/*
 * Pairs an ISKeys value with a QNameIndex. Instances come from create, which rejects nulls, and
 * setKeys and setIndex each return a new pair with one part swapped. Two pairs are equal when both
 * their keys and their index match by their own eq methods, and the hash mixes both parts and is
 * cached on first use.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ISIndexedKeys implements ImmObject {

  // DATA
  private final ISKeys keys;
  private final QNameIndex index;

  // ACCESS
  private ISIndexedKeys(ISKeys keys, QNameIndex index) {
    this.keys = keys;
    this.index = index;
  }
  public static ISIndexedKeys create(ISKeys keys, QNameIndex index) {
    SchemaException.ensure(keys != null);
    SchemaException.ensure(index != null);
    return new ISIndexedKeys(keys, index);
  }
  public ISKeys getKeys() {
    return this.keys;
  }
  public QNameIndex getIndex() {
    return this.index;
  }
  /**
   * Keeps the current index as it is and stores the new keys in a new pair; setIndex does the
   * reverse.
   */
  public ISIndexedKeys setKeys(ISKeys keys) {
    SchemaException.ensure(keys != null);
    return new ISIndexedKeys(keys, this.index);
  }
  public ISIndexedKeys setIndex(QNameIndex index) {
    SchemaException.ensure(index != null);
    return new ISIndexedKeys(this.keys, index);
  }

  // EQ
  public boolean equals(java.lang.Object obj) {
    return (obj instanceof ISIndexedKeys) &&
           eq((ISIndexedKeys)obj);
  }
  public boolean eq(ISIndexedKeys obj) {
    if (obj==null)
      return false;
    else if (this==obj)
      return true;
    else 
      return eqKeys(this, obj) &&
             eqIndex(this, obj);
  }
  private static boolean eqKeys(ISIndexedKeys o1, ISIndexedKeys o2) {
    ISKeys f1 = o1.getKeys(); ISKeys f2 = o2.getKeys();
    // Null-aware comparison that defers to ISKeys.eq; because create and the setters reject null,
    // the plain eq call is the branch that is taken.
    return f1==null? f2==null : (f2==null)? false : f1.eq(f2);
  }
  private static boolean eqIndex(ISIndexedKeys o1, ISIndexedKeys o2) {
    QNameIndex f1 = o1.getIndex(); QNameIndex f2 = o2.getIndex();
    return f1==null? f2==null : (f2==null)? false : f1.eq(f2);
  }

  // API
  public java.lang.String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("keys=");
    out.append(getKeys());
    out.append(", "); 
    out.append("index=");
    out.append(getIndex());
    out.append("}");
    return out.toString();
  }
  
  // HASH
  private static final int TYPE_HASH = 1396124411;
  private int hash = 0;
  public int hashCode(){
    // A zero result is replaced by TYPE_HASH because 0 marks the cache as empty.
    if(this.hash == 0) {
      int h = TYPE_HASH;
      h ^= (keys.hashCode()) - 605910204;
      h ^= (index.hashCode()) - 1604946558;
      this.hash = (h == 0)? TYPE_HASH : h;
    }
    return this.hash;
  }
}
