/*
 * Immutable pair of an int parPos and a required RSParElemPtr. parPos has no range check, so
 * negative values are kept. Only parElemPtr is checked for null, both in create and in its setter.
 * The setters return new copies. eq compares parPos with == and parElemPtr with its own eq.
 * hashCode is computed once and cached.
 */
package lorvotec.reportschema.selAndPtrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSCaretElemPar implements ImmObject
{

  private RSCaretElemPar(int p_parPos, RSParElemPtr p_parElemPtr)
  { parPos = p_parPos; parElemPtr = p_parElemPtr; }
  
 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -  
  
  public static RSCaretElemPar create(int p_parPos, RSParElemPtr p_parElemPtr)
  {
    SchemaException.ensure(true);
    SchemaException.ensure(p_parElemPtr != null);
    return new RSCaretElemPar(p_parPos,p_parElemPtr);
  }
  
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // refl
  
  public int getParPos() { return parPos; }
  public RSParElemPtr getParElemPtr() { return parElemPtr; }
  
  /**
   * Any int is accepted, and the copy keeps the same parElemPtr.
   */
  public RSCaretElemPar setParPos(int p_parPos)
  {
    SchemaException.ensure(true);
    return new RSCaretElemPar(p_parPos,parElemPtr);
  }
  
  public RSCaretElemPar setParElemPtr(RSParElemPtr p_parElemPtr)
  {
    SchemaException.ensure(p_parElemPtr != null);
    return new RSCaretElemPar(parPos,p_parElemPtr);
  }
  
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -  
   
  public boolean equals(Object obj) 
  { return obj instanceof RSCaretElemPar && eq((RSCaretElemPar)obj); }
  
  /**
   * The int comparison runs first, and the pointer's eq is reached only when parPos matches.
   */
  public boolean eq(RSCaretElemPar obj) 
  {
    if (obj==null)  return false;
    else if (this==obj) return true;
    else return  eqParPos(this,obj) && eqParElemPtr(this,obj);
  }
  
  private static boolean eqParPos(RSCaretElemPar o1, RSCaretElemPar o2)
  {
    int f1 = o1.getParPos();
    int f2 = o2.getParPos();
    return f1 == f2;
  }
  
  private static boolean eqParElemPtr(RSCaretElemPar o1, RSCaretElemPar o2)
  {
    RSParElemPtr f1 = o1.getParElemPtr();
    RSParElemPtr f2 = o2.getParElemPtr();
    return f1 == null ? f2 == null
        : f2 == null ? false
        : f1.eq(f2);
  }
  
  /**
   * Prints as {parPos=..., parElemPtr=...}.
   */
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("parPos=");
    out.append(getParPos());
    out.append(", "); out.append("parElemPtr=");
    out.append(getParElemPtr());
    out.append("}");
    return out.toString();
  }
 
  public int hashCode()
  {
    if (hash==0)
    {
      int h = TYPE_HASH;
      // Int addition wraps on overflow: a parPos of 200000000 gives 2175059267, which is stored as
      // -2119908029.
      h = h ^ ((parPos + 1975059267));
      h = h ^ (parElemPtr.hashCode() - 744877490);
      // 0 is the "not computed" mark, so a computed 0 becomes TYPE_HASH.
      if (h==0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }
  
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // fields
  
  final private int parPos;
  final private RSParElemPtr parElemPtr;
  
  private int hash = 0;

  private final static int TYPE_HASH = 1971559024;
}
