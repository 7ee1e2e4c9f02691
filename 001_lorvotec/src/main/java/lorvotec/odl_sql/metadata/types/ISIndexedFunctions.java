/*
 * Pairs an ISFunctions list with a QNameIndex in one value. create and both setters check only
 * that the part they receive is non-null and then build a new instance, so changing the list or
 * the index never alters an existing pair. Equality requires both parts to be equal by their own
 * eq methods, functions first; hashCode combines the hashes of both parts and caches the result.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ISIndexedFunctions implements ImmObject {

  // DATA
  private final ISFunctions functions;
  private final QNameIndex index;

  // ACCESS
  private ISIndexedFunctions(ISFunctions functions, QNameIndex index) {
    this.functions = functions;
    this.index = index;
  }
  /**
   * Stores the pair exactly as passed; no comparison between index and functions is made here.
   */
  public static ISIndexedFunctions create(ISFunctions functions, QNameIndex index) {
    SchemaException.ensure(functions != null);
    SchemaException.ensure(index != null);
    return new ISIndexedFunctions(functions, index);
  }
  public ISFunctions getFunctions() {
    return this.functions;
  }
  public QNameIndex getIndex() {
    return this.index;
  }
  public ISIndexedFunctions setFunctions(ISFunctions functions) {
    SchemaException.ensure(functions != null);
    return new ISIndexedFunctions(functions, this.index);
  }
  public ISIndexedFunctions setIndex(QNameIndex index) {
    SchemaException.ensure(index != null);
    return new ISIndexedFunctions(this.functions, index);
  }

  // EQ
  public boolean equals(java.lang.Object obj) {
    return (obj instanceof ISIndexedFunctions) &&
           eq((ISIndexedFunctions)obj);
  }
  public boolean eq(ISIndexedFunctions obj) {
    if (obj==null)
      return false;
    else if (this==obj)
      return true;
    else 
      return eqFunctions(this, obj) &&
             eqIndex(this, obj);
  }
  private static boolean eqFunctions(ISIndexedFunctions o1, ISIndexedFunctions o2) {
    ISFunctions f1 = o1.getFunctions(); ISFunctions f2 = o2.getFunctions();
    // Defers to ISFunctions.eq, which compares the underlying arrays; the null branches go unused
    // while create and the setters keep both fields non-null.
    return f1==null? f2==null : (f2==null)? false : f1.eq(f2);
  }
  private static boolean eqIndex(ISIndexedFunctions o1, ISIndexedFunctions o2) {
    QNameIndex f1 = o1.getIndex(); QNameIndex f2 = o2.getIndex();
    return f1==null? f2==null : (f2==null)? false : f1.eq(f2);
  }

  // API
  public java.lang.String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("functions=");
    out.append(getFunctions());
    out.append(", "); 
    out.append("index=");
    out.append(getIndex());
    out.append("}");
    return out.toString();
  }
  
  // HASH
  private static final int TYPE_HASH = -1390274828;
  private int hash = 0;
  public int hashCode(){
    // Computed once; a zero result is replaced by TYPE_HASH so that 0 still means not yet
    // computed. The index term uses the same offset as in ISIndexedKeys, but the two classes start
    // from different TYPE_HASH values.
    if(this.hash == 0) {
      int h = TYPE_HASH;
      h ^= (functions.hashCode()) + 623148107;
      h ^= (index.hashCode()) - 1604946558;
      this.hash = (h == 0)? TYPE_HASH : h;
    }
    return this.hash;
  }
}
