/*
 * Holds one immutable laid-out content region: a long position and size, the RSReportContPtr it
 * refers to, and the RCElemRgns nested within it. create null-checks the two reference fields, and
 * each setter builds a new instance with one field replaced. Equality compares all six fields, and
 * the hash code is computed once from them and cached. CellRgnContent wraps instances of this
 * class as its content alternative.
 */
package lorvotec.geom.geom_doc;

import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * generated from plugin geom_doc::Core\ContentRgn
 **/
public class ContentRgn implements ImmObject {
  /**
   * Stores the values unchecked, so ptr and regions must already be non-null, because hashCode
   * dereferences both.
   */
  private ContentRgn(long x, long y, long w, long h, RSReportContPtr ptr, 
      RCElemRgns regions) {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.ptr = ptr;
    this.regions = regions;
  }

  /**
   * @param x - any value of int64, may be any value
   * @param y - any value of int64, may be any value
   * @param w - any value of int64, may be any value
   * @param h - any value of int64, may be any value
   * @param ptr - any object of type RSReportContPtr - must be non null
   * @param regions - any object of type RCElemRgns - must be non null
   * @return a new object of type ContentRgn with the given field values
   */
  public static ContentRgn create(long x, long y, long w, long h, 
      RSReportContPtr ptr, RCElemRgns regions) {
    // Only ptr and regions are tested; the position and size accept any long, including negative
    // values.
    SchemaException.ensure (true);
    SchemaException.ensure (true);
    SchemaException.ensure (true);
    SchemaException.ensure (true);
    SchemaException.ensure (ptr != null);
    SchemaException.ensure (regions != null);
    return new ContentRgn (x, y, w, h, ptr, regions);
  }

  public long getX() {
    return x;
  }

  public long getY() {
    return y;
  }

  public long getW() {
    return w;
  }

  public long getH() {
    return h;
  }

  public RSReportContPtr getPtr() {
    return ptr;
  }

  public RCElemRgns getRegions() {
    return regions;
  }

  /**
   * Returns a copy with x replaced and a fresh hash cache of 0; the receiver is unchanged.
   */
  public ContentRgn setX(long x) {
    SchemaException.ensure (true);
    return new ContentRgn (x, y, w, h, ptr, regions);
  }

  public ContentRgn setY(long y) {
    SchemaException.ensure (true);
    return new ContentRgn (x, y, w, h, ptr, regions);
  }

  public ContentRgn setW(long w) {
    SchemaException.ensure (true);
    return new ContentRgn (x, y, w, h, ptr, regions);
  }

  public ContentRgn setH(long h) {
    SchemaException.ensure (true);
    return new ContentRgn (x, y, w, h, ptr, regions);
  }

  /**
   * The reference setters keep the non-null rule from create, so hashCode can call ptr.hashCode
   * and regions.hashCode without checks.
   */
  public ContentRgn setPtr(RSReportContPtr ptr) {
    SchemaException.ensure (ptr != null);
    return new ContentRgn (x, y, w, h, ptr, regions);
  }

  public ContentRgn setRegions(RCElemRgns regions) {
    SchemaException.ensure (regions != null);
    return new ContentRgn (x, y, w, h, ptr, regions);
  }

  public boolean equals(Object obj) {
    return obj instanceof ContentRgn && eq((ContentRgn)obj);
  }

  /**
   * The same reference gives true and null gives false. Otherwise the coordinates are compared
   * first, then ptr and regions through their own eq, stopping at the first difference.
   */
  public boolean eq(ContentRgn obj) {
    if (obj == null)
      return false;
    else if (this == obj)
      return true;
    else
      return ContentRgn.eqX (this, obj)
           &&ContentRgn.eqY (this, obj)
           &&ContentRgn.eqW (this, obj)
           &&ContentRgn.eqH (this, obj)
           &&ContentRgn.eqPtr (this, obj)
           &&ContentRgn.eqRegions (this, obj);
  }

  private static boolean eqX(ContentRgn o1, ContentRgn o2) {
    long f1 = o1.getX();
    long f2 = o2.getX();
    return f1 == f2;
  }

  private static boolean eqY(ContentRgn o1, ContentRgn o2) {
    long f1 = o1.getY();
    long f2 = o2.getY();
    return f1 == f2;
  }

  private static boolean eqW(ContentRgn o1, ContentRgn o2) {
    long f1 = o1.getW();
    long f2 = o2.getW();
    return f1 == f2;
  }

  private static boolean eqH(ContentRgn o1, ContentRgn o2) {
    long f1 = o1.getH();
    long f2 = o2.getH();
    return f1 == f2;
  }

  private static boolean eqPtr(ContentRgn o1, ContentRgn o2) {
    RSReportContPtr f1 = o1.getPtr();
    RSReportContPtr f2 = o2.getPtr();
    return f1 == null ? f2 == null : /* non-null value */f2 != null && 
      f1.eq(f2);
  }

  private static boolean eqRegions(ContentRgn o1, ContentRgn o2) {
    RCElemRgns f1 = o1.getRegions();
    RCElemRgns f2 = o2.getRegions();
    return f1 == null ? f2 == null : /* non-null value */f2 != null && 
      f1.eq(f2);
  }

  /**
   * Renders the fields in eq order inside braces, for example {x=0, y=0, w=100, h=20, ptr=...,
   * regions=...}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("x=");
    out.append(getX());
    out.append(", ");
    out.append("y=");
    out.append(getY());
    out.append(", ");
    out.append("w=");
    out.append(getW());
    out.append(", ");
    out.append("h=");
    out.append(getH());
    out.append(", ");
    out.append("ptr=");
    out.append(getPtr());
    out.append(", ");
    out.append("regions=");
    out.append(getRegions());
    out.append("}");
    return out.toString();
  }

  private int hash = 0;
  /**
   * Works like the other region types: each long is folded by XORing its high and low 32-bit
   * halves, then shifted by a field-specific constant and XORed into the running value. A zero
   * result is replaced by the seed so that a cached 0 keeps meaning not computed.
   */
  public int hashCode() {
    if (hash != 0) return hash;
    // This seed has the same value as TYPE_HASH.
    int h = -2036962880;
    h = h ^ ((int)(x ^ (x>>>32)) - 874699480);
    h = h ^ ((int)(y ^ (y>>>32)) - 874699479);
    h = h ^ ((int)(w ^ (w>>>32)) - 874699481);
    // this.h names the height field, because the local h holds the running hash.
    h = h ^ ((int)(this.h ^ (this.h>>>32)) - 874699496);
    h = h ^ (ptr.hashCode() + 1227385758);
    h = h ^ (regions.hashCode() - 1317562193);
    hash = h != 0 ? h : -2036962880;
    return hash;
  }

  private final long x;
  private final long y;
  private final long w;
  private final long h;
  private final RSReportContPtr ptr;
  private final RCElemRgns regions;
  private static final int TYPE_HASH = -2036962880;
};
