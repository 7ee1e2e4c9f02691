/*
 * Tagged union with three cases. beforeElem and afterElem are shared constants with no payload,
 * and par wraps an RSCaretParPtr. Clients test the case with isX and extract the payload with
 * asPar, which checks the variant first. eq compares variant and payload, hashCode combines a
 * per-variant base with the payload hash, and toString names the case.
 */
package lorvotec.reportschema.selAndPtrs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSCaretElemPtr implements ImmObject
{

  private RSCaretElemPtr(int p_variant)
  { variant = p_variant; value = null; }

  /**
   * Used only for par. createPar does no check of its own, so a null RSCaretParPtr fails the
   * ensure here.
   */
  private RSCaretElemPtr(int p_variant, Object p_value)
  {
    SchemaException.ensure(p_value != null);
    variant = p_variant; value = p_value;
  }

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  static public RSCaretElemPtr createBeforeElem()
  { return CONST_BEFOREELEM; }

  static public RSCaretElemPtr createAfterElem()
  { return CONST_AFTERELEM; }

  static public RSCaretElemPtr createPar(RSCaretParPtr val)
  { return new RSCaretElemPtr(2, val); }

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  public boolean isBeforeElem() { return variant == 0; }
  public boolean isAfterElem() { return variant == 1; }
  public boolean isPar() { return variant == 2; }

  /**
   * ensure fails for the two marker cases, so callers must test isPar first.
   */
  public RSCaretParPtr asPar()
  {
    SchemaException.ensure(isPar());
    return (RSCaretParPtr)value;
  }

  public void match()
  {
    if (isBeforeElem() || isAfterElem() || isPar()) return;
    throw Err.errM(this);
  }

  /**
   * The markers need nothing. Any other variant throws unless it is par, in which case asPar runs
   * to check the cast.
   */
  public void matchUnpack()
  {
    if (!isBeforeElem() && !isAfterElem())
    {
      if (!isPar()) throw Err.errM(this);
      asPar();
    }
  }

  public String toString()
  {
    if (isBeforeElem()) return "beforeElem";
    if (isAfterElem()) return "afterElem";
    // The payload is printed with its own toString inside par(...).
    if (isPar()) return new StringBuffer().append("par(").append(asPar()).append(")").toString();
    throw SchemaException.err();
  }

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  public boolean eq(RSCaretElemPtr obj)
  {
    if (obj==null) return false;
    else if (this==obj) return true;
    else return variant == obj.variant
        && (value == null ? obj.value == null
            : obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj)
  { return obj instanceof RSCaretElemPtr && eq((RSCaretElemPtr)obj); }

  public int hashCode()
  {
    if (hash==0)
    {
      // Base values are 1601 for beforeElem, 1523 for afterElem and 1447 for par. The markers XOR
      // in TYPE_HASH, while par XORs in the payload's hashCode.
      int h = variant * (variant - 79) + 1601;
      if (value != null) h = h ^ value.hashCode();
      else h = h ^ TYPE_HASH;
      // A result of 0 would look uncomputed, so it is replaced by TYPE_HASH.
      if (h==0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // fields

  private final static int TYPE_HASH = 1971559613;

  private int hash = 0;

  private final static RSCaretElemPtr CONST_BEFOREELEM = new RSCaretElemPtr(0);
  private final static RSCaretElemPtr CONST_AFTERELEM = new RSCaretElemPtr(1);

  // 0 = beforeElem, 1 = afterElem, 2 = par (value holds the RSCaretParPtr)
  final private int variant;
  final private Object value;
}
