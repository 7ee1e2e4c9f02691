/*
 * Holds two path histories, one read through getExportPathHistory and one through
 * getImagesPathHistory, as an immutable value. create and both setters check that their arguments
 * are non-null and return a fresh instance. Nothing changes a built instance except the lazily
 * cached hash. Equality goes field by field through FSPathHistory.eq, and hashCode folds both
 * histories' hashes into a per-type constant.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExportPaths implements ImmObject
{
  private static final int TYPE_HASH = -441322118;

  /**
   * Zero means not yet computed; hashCode never stores zero, so after the first call the computed
   * value is reused.
   */
  private int hash = 0;
  private final FSPathHistory exportPathHistory;
  private final FSPathHistory imagesPathHistory;

  private ExportPaths(FSPathHistory exportPathHistory, FSPathHistory imagesPathHistory) {
    this.exportPathHistory = exportPathHistory;
    this.imagesPathHistory = imagesPathHistory;
  }

  public static ExportPaths create(FSPathHistory exportPathHistory, FSPathHistory imagesPathHistory) {
    SchemaException.ensure(exportPathHistory != null);
    SchemaException.ensure(imagesPathHistory != null);
    return new ExportPaths(exportPathHistory, imagesPathHistory);
  }

  public FSPathHistory getExportPathHistory() {
    return exportPathHistory;
  }

  public FSPathHistory getImagesPathHistory() {
    return imagesPathHistory;
  }

  /**
   * The images history is carried over unchanged, so only the export history differs from this
   * instance.
   */
  public ExportPaths setExportPathHistory(FSPathHistory exportPathHistory) {
    SchemaException.ensure(exportPathHistory != null);
    return new ExportPaths(exportPathHistory, imagesPathHistory);
  }

  public ExportPaths setImagesPathHistory(FSPathHistory imagesPathHistory) {
    SchemaException.ensure(imagesPathHistory != null);
    return new ExportPaths(exportPathHistory, imagesPathHistory);
  }

  public boolean equals(Object obj) {
    return obj instanceof ExportPaths && eq((ExportPaths)obj);
  }

  public boolean eq(ExportPaths obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    return eqExportPathHistory(this, obj) && eqImagesPathHistory(this, obj);
  }

  private static boolean eqExportPathHistory(ExportPaths o1, ExportPaths o2) {
    FSPathHistory f1 = o1.getExportPathHistory();
    FSPathHistory f2 = o2.getExportPathHistory();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqImagesPathHistory(ExportPaths o1, ExportPaths o2) {
    FSPathHistory f1 = o1.getImagesPathHistory();
    FSPathHistory f2 = o2.getImagesPathHistory();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("exportPathHistory=");
    out.append(getExportPathHistory());
    out.append(", ");
    out.append("imagesPathHistory=");
    out.append(getImagesPathHistory());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if(hash == 0) {
      // Each field's hash is offset by its own constant before the XOR, so moving a history from
      // one field to the other does not simply reproduce the same mix.
      int h = TYPE_HASH;
      h ^= exportPathHistory.hashCode() + 1602475275;
      h ^= imagesPathHistory.hashCode() + 2042905543;
      // A zero result is replaced by TYPE_HASH, because storing zero would leave the cache looking
      // empty and force recomputation on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
