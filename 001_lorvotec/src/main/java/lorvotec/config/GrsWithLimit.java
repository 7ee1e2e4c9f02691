/*
 * Pairs an FSPath file name with a DataLimit as an immutable value. Both fields are required to be
 * non-null on creation and in each setter, and every setter returns a fresh instance that keeps
 * the other field. Equality uses the eq methods of FSPath and DataLimit. The hash is computed
 * once, cached, and combines both field hashes with per-field offsets.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GrsWithLimit implements ImmObject
{
  private static final int TYPE_HASH = -639459667;

  private int hash = 0;
  private final FSPath fileName;
  private final DataLimit dataLimit;

  private GrsWithLimit(FSPath fileName, DataLimit dataLimit) {
    this.fileName = fileName;
    this.dataLimit = dataLimit;
  }

  public static GrsWithLimit create(FSPath fileName, DataLimit dataLimit) {
    SchemaException.ensure(fileName != null);
    SchemaException.ensure(dataLimit != null);
    return new GrsWithLimit(fileName, dataLimit);
  }

  public FSPath getFileName() {
    return fileName;
  }

  public DataLimit getDataLimit() {
    return dataLimit;
  }

  public GrsWithLimit setFileName(FSPath fileName) {
    SchemaException.ensure(fileName != null);
    return new GrsWithLimit(fileName, dataLimit);
  }

  /**
   * The file name is carried over unchanged, so only the limit differs from this instance.
   */
  public GrsWithLimit setDataLimit(DataLimit dataLimit) {
    SchemaException.ensure(dataLimit != null);
    return new GrsWithLimit(fileName, dataLimit);
  }

  public boolean equals(Object obj) {
    return obj instanceof GrsWithLimit && eq((GrsWithLimit)obj);
  }

  public boolean eq(GrsWithLimit obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    return eqFileName(this, obj) && eqDataLimit(this, obj);
  }

  private static boolean eqFileName(GrsWithLimit o1, GrsWithLimit o2) {
    FSPath f1 = o1.getFileName();
    FSPath f2 = o2.getFileName();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqDataLimit(GrsWithLimit o1, GrsWithLimit o2) {
    DataLimit f1 = o1.getDataLimit();
    DataLimit f2 = o2.getDataLimit();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  /**
   * Prints as {fileName={path=...}, dataLimit=...}, with the nested FSPath rendered by its own
   * toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("fileName=");
    out.append(getFileName());
    out.append(", ");
    out.append("dataLimit=");
    out.append(getDataLimit());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if(hash == 0) {
      int h = TYPE_HASH;
      h ^= fileName.hashCode() + 2059860855;
      h ^= dataLimit.hashCode() + 382474977;
      // A zero mix is replaced by TYPE_HASH, because zero in hash marks the value as not yet
      // computed.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
