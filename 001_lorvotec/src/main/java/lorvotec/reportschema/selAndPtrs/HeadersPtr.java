/*
 * Tagged union with three cases: normal, which carries an int, and the data-free markers firstPage
 * and lastPage. The int of a normal value is boxed into value. The markers are shared constants
 * whose value is null. Callers test the case with isX and unpack it with asNormal. eq compares the
 * variant and then the value.
 */
package lorvotec.reportschema.selAndPtrs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HeadersPtr implements ImmObject
{

  private HeadersPtr(int p_variant)
  { variant = p_variant; value = null; }

  /**
   * Only the normal case uses this constructor, and the boxed int it receives is never null.
   */
  private HeadersPtr(int p_variant, Object p_value)
  {
    SchemaException.ensure(p_value != null);
    variant = p_variant; value = p_value;
  }

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  public static HeadersPtr createNormal(int val)
  {
    return new HeadersPtr(0, new Integer(val));
  }

  public static HeadersPtr createFirstPage() { return CONST_FIRSTPAGE; }
  public static HeadersPtr createLastPage() { return CONST_LASTPAGE; }

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  public boolean isNormal() { return variant == 0; }

  /**
   * Fails through ensure unless the variant is normal; the cast then unboxes the stored Integer.
   */
  public int asNormal()
  {
    SchemaException.ensure(isNormal());
    return (Integer)value;
  }

  public boolean isFirstPage() { return variant == 1; }
  public boolean isLastPage() { return variant == 2; }

  public void match()
  {
    if (isNormal() || isFirstPage() || isLastPage()) return;
    throw Err.errM(this);
  }

  /**
   * Works like match, but for the normal case it also runs asNormal, so that check and the
   * unboxing are exercised.
   */
  public void matchUnpack()
  {
    if (isNormal()) asNormal();
    else if (!isFirstPage() && !isLastPage()) throw Err.errM(this);
  }

  public String toString()
  {
    if (isNormal()) return new StringBuffer().append("normal(").append(asNormal()).append(")").toString();
    if (isFirstPage()) return "firstPage";
    if (isLastPage()) return "lastPage";
    throw SchemaException.err();
  }

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  public boolean eq(HeadersPtr obj)
  {
    if (obj==null) return false;
    else if (this==obj) return true;
    else return variant == obj.variant
        && (value == null ? obj.value == null
            : obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj)
  { return obj instanceof HeadersPtr && eq((HeadersPtr)obj); }

  public int hashCode()
  {
    if (hash==0)
    {
      // Base value per variant: normal 1601, firstPage 1523, lastPage 1447. normal(5) gives 1601 ^
      // 5 = 1604, while normal(1601) gives 0, which is then replaced by TYPE_HASH.
      int h = variant * (variant - 79) + 1601;
      if (value != null) h = h ^ value.hashCode();
      else h = h ^ TYPE_HASH;
      if (h==0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // fields

  private final static int TYPE_HASH = -323079768;

  private int hash = 0;

  private final static HeadersPtr CONST_FIRSTPAGE = new HeadersPtr(1);
  private final static HeadersPtr CONST_LASTPAGE = new HeadersPtr(2);

  // 0 = normal (value holds the Integer), 1 = firstPage, 2 = lastPage
  final private int variant;
  final private Object value;
}
