/*
 * Immutable value holding a line's height, its baseline and its positioned tokens. Instances come
 * only from create or from the three setters, and each of these builds a fresh object, so a line
 * never changes after construction. Equality compares the two numbers by value and compares the
 * tokens with PosTokens.eq. The hash is computed on first use and then cached.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** a line, containing a height, a baseline and an array of positioned tokens */
public class PosTokenLine implements ImmObject
{
  private final long height;
  private final long baseline;
  private final PosTokens tokens;

  /**
   * Performs no checks, so every caller must already have ensured that tokens is not null.
   */
  private PosTokenLine(long height, long baseline, PosTokens tokens)
  {
    this.height = height;
    this.baseline = baseline;
    this.tokens = tokens;
  }

  /** 
   * @param height
   * @param baseline
   * @param tokens not null
   */
  public static PosTokenLine create(long height, long baseline, PosTokens tokens)
  {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    // Only tokens is checked; height and baseline accept any long, including zero or negative
    // values.
    SchemaException.ensure(tokens != null);
    return new PosTokenLine(height, baseline, tokens);
  }

  /** get field "height" */
  public long getHeight()
  {
    return this.height;
  }

  /** get field "baseline" */
  public long getBaseline()
  {
    return this.baseline;
  }

  /** get field "tokens" */
  public PosTokens getTokens()
  {
    return this.tokens;
  }

  /** set field "height" 
   * @param height
   */
  public PosTokenLine setHeight(long height)
  {
    SchemaException.ensure(true);
    // Returns a new line with only height replaced and leaves this instance unchanged.
    return new PosTokenLine(height, this.baseline, this.tokens);
  }

  /** set field "baseline" 
   * @param baseline
   */
  public PosTokenLine setBaseline(long baseline)
  {
    SchemaException.ensure(true);
    return new PosTokenLine(this.height, baseline, this.tokens);
  }

  /** set field "tokens" 
   * @param tokens not null
   */
  public PosTokenLine setTokens(PosTokens tokens)
  {
    SchemaException.ensure(tokens != null);
    return new PosTokenLine(this.height, this.baseline, tokens);
  }

  public boolean equals(Object obj)
  {
    return obj instanceof PosTokenLine
      && eq((PosTokenLine)obj);
  }

  public boolean eq(PosTokenLine obj)
  {
    if (obj == null) return false;
    // The identity shortcut skips the field comparisons when both references are the same object.
    if (this == obj) return true;
    // Fields are compared in order and && stops at the first mismatch, so the tokens are compared
    // only when both numbers match.
    return eqHeight(this, obj)
        && eqBaseline(this, obj)
        && eqTokens(this, obj);
  }

  private static boolean eqHeight(PosTokenLine o1, PosTokenLine o2)
  {
    long f1 = o1.getHeight();
    long f2 = o2.getHeight();
    return f1 == f2;
  }
  private static boolean eqBaseline(PosTokenLine o1, PosTokenLine o2)
  {
    long f1 = o1.getBaseline();
    long f2 = o2.getBaseline();
    return f1 == f2;
  }
  private static boolean eqTokens(PosTokenLine o1, PosTokenLine o2)
  {
    PosTokens f1 = o1.getTokens();
    PosTokens f2 = o2.getTokens();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append( "{");
    { out.append("height=").append( getHeight());
      out.append( ", ");
      out.append("baseline=").append( getBaseline());
      out.append( ", ");
      out.append("tokens=").append( getTokens());
    }
    out.append( "}");
    return out.toString();
  }

  private int hash = 0;
  private static final int TYPE_HASH = 864573881;
  public int hashCode()
  {
    // Zero marks the hash as not yet computed.
    if (hash == 0)
    { int h = TYPE_HASH;
      {
        // Folds the 64-bit value into 32 bits by XORing its high half into its low half; for
        // example, height 5 gives 5 before the offset is added.
        h ^= (int)(this.height ^ (this.height >>> 32)) + 1749473911;
        h ^= (int)(this.baseline ^ (this.baseline >>> 32)) + 1074797461;
        // Relies on tokens being non-null, which create and setTokens both enforce.
        h ^= this.tokens.hashCode() + 2102316778;
      }
      // A computed hash of zero is stored as TYPE_HASH instead, because storing zero would make
      // every later call compute the hash again.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
