/*
 * Holds one immutable legend entry: the four long values x, y, w and h, together with a
 * VCLegendPict and a VCLabel that must both be non-null. Instances come only from create, which
 * checks the two references. Every set method returns a fresh copy with one field replaced, so a
 * stored instance never changes. eq compares the fields one by one, and equals and hashCode build
 * on the same fields; hashCode caches its result in the one field that is not final.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VCLegendElemRgn implements ImmObject
{
  private static final int TYPE_HASH = -1221339056;
  /**
   * Cache for hashCode, where 0 means not yet computed; this is why hashCode never stores 0.
   */
  private int hash = 0;

  private final long x;
  private final long y;
  private final long w;
  private final long h;
  private final VCLegendPict pict;
  private final VCLabel label;

  /**
   * Private, so every instance is built through create or a set method, where the non-null checks
   * on pict and label run.
   */
  private VCLegendElemRgn(long x, long y, long w, long h, VCLegendPict pict, VCLabel label)
  {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.pict = pict;
    this.label = label;
  }

  public static VCLegendElemRgn create(long x, long y, long w, long h, VCLegendPict pict, VCLabel label)
  {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(pict != null);
    SchemaException.ensure(label != null);
    return new VCLegendElemRgn(x, y, w, h, pict, label);
  }

  public long getX() { return this.x; }
  public long getY() { return this.y; }
  public long getW() { return this.w; }
  public long getH() { return this.h; }
  public VCLegendPict getPict() { return this.pict; }
  public VCLabel getLabel() { return this.label; }

  /**
   * Like every setter here, this leaves the current instance untouched and returns a new one, so
   * callers must use the return value: r.setX(5) on its own changes nothing.
   */
  public VCLegendElemRgn setX(long x)
  {
    SchemaException.ensure(true);
    return new VCLegendElemRgn(x, this.y, this.w, this.h, this.pict, this.label);
  }

  public VCLegendElemRgn setY(long y)
  {
    SchemaException.ensure(true);
    return new VCLegendElemRgn(this.x, y, this.w, this.h, this.pict, this.label);
  }

  public VCLegendElemRgn setW(long w)
  {
    SchemaException.ensure(true);
    return new VCLegendElemRgn(this.x, this.y, w, this.h, this.pict, this.label);
  }

  public VCLegendElemRgn setH(long h)
  {
    SchemaException.ensure(true);
    return new VCLegendElemRgn(this.x, this.y, this.w, h, this.pict, this.label);
  }

  public VCLegendElemRgn setPict(VCLegendPict pict)
  {
    SchemaException.ensure(pict != null);
    return new VCLegendElemRgn(this.x, this.y, this.w, this.h, pict, this.label);
  }

  public VCLegendElemRgn setLabel(VCLabel label)
  {
    SchemaException.ensure(label != null);
    return new VCLegendElemRgn(this.x, this.y, this.w, this.h, this.pict, label);
  }

   @Override
 public boolean equals(Object obj)
  {
    return obj instanceof VCLegendElemRgn && eq((VCLegendElemRgn)obj);
  }

  /**
   * Returns true at once for the same reference. Otherwise it compares the longs with == and pict
   * and label through their own eq, stopping at the first mismatch.
   */
  public boolean eq(VCLegendElemRgn obj)
  {
    if(obj == null)
      return false;
    if(this == obj)
      return true;
    return eqX(this, obj)
      && eqY(this, obj)
      && eqW(this, obj)
      && eqH(this, obj)
      && eqPict(this, obj)
      && eqLabel(this, obj);
  }

  private static boolean eqX(VCLegendElemRgn o1, VCLegendElemRgn o2)
  {
    long f1 = o1.getX();
    long f2 = o2.getX();
    return f1 == f2;
  }

  private static boolean eqY(VCLegendElemRgn o1, VCLegendElemRgn o2)
  {
    long f1 = o1.getY();
    long f2 = o2.getY();
    return f1 == f2;
  }

  private static boolean eqW(VCLegendElemRgn o1, VCLegendElemRgn o2)
  {
    long f1 = o1.getW();
    long f2 = o2.getW();
    return f1 == f2;
  }

  private static boolean eqH(VCLegendElemRgn o1, VCLegendElemRgn o2)
  {
    long f1 = o1.getH();
    long f2 = o2.getH();
    return f1 == f2;
  }

  private static boolean eqPict(VCLegendElemRgn o1, VCLegendElemRgn o2)
  {
    VCLegendPict f1 = o1.getPict();
    VCLegendPict f2 = o2.getPict();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqLabel(VCLegendElemRgn o1, VCLegendElemRgn o2)
  {
    VCLabel f1 = o1.getLabel();
    VCLabel f2 = o2.getLabel();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

   @Override
 public String toString()
  {
    // Produces text in the form {x=1, y=2, w=3, h=4, pict=..., label=...}, using the nested
    // objects' own toString.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("x="); out.append(this.getX());
    out.append(", "); out.append("y="); out.append(this.getY());
    out.append(", "); out.append("w="); out.append(this.getW());
    out.append(", "); out.append("h="); out.append(this.getH());
    out.append(", "); out.append("pict="); out.append(this.getPict());
    out.append(", "); out.append("label="); out.append(this.getLabel());
    out.append("}");
    return out.toString();
  }

   @Override
 public int hashCode()
  {
    if(hash == 0)
    {
      int h = TYPE_HASH;
      // Folds the 64-bit value into 32 bits by xor-ing its high half onto its low half, as
      // Long.hashCode does. For x = 1L << 32 the fold gives 1, where a plain int cast would give
      // 0.
      h ^= (int)(x ^ (x >>> 32))   - 874699480;
      h ^= (int)(y ^ (y >>> 32))   - 874699479;
      h ^= (int)(w ^ (w >>> 32))   - 874699481;
      // Uses this.h because the local h that builds up the hash hides the field h here; a bare h
      // would hash the partial result instead.
      h ^= (int)(this.h ^ (this.h >>> 32))   - 874699496;
      h ^= pict.hashCode()         - 605758086;
      h ^= label.hashCode()        - 1602565212;
      // A computed 0 is replaced by TYPE_HASH, so the cache check above never mistakes a real
      // result for an empty cache and recomputes on every call.
      this.hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }
}
