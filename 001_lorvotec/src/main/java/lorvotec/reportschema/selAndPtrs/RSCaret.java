/*
 * Immutable pair of an RSReportContPtr called prefix and an RSCaretPtr called sufix, both required
 * to be non-null. create checks both, and the setters return new copies under the same checks. eq
 * compares both parts with their own eq. hashCode mixes their hashes once and caches the result.
 */
package lorvotec.reportschema.selAndPtrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSCaret implements ImmObject
{

  private RSCaret(RSReportContPtr p_prefix, RSCaretPtr p_sufix)
  { prefix = p_prefix; sufix = p_sufix; }
  
 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -  
  
  public static RSCaret create(RSReportContPtr p_prefix, RSCaretPtr p_sufix)
  {
    // Non-null parts are required because hashCode dereferences both without checks.
    SchemaException.ensure(p_prefix != null);
    SchemaException.ensure(p_sufix != null);
    return new RSCaret(p_prefix,p_sufix);
  }
  
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // refl
  
  public RSReportContPtr getPrefix() { return prefix; }
  public RSCaretPtr getSufix() { return sufix; }
  
  /**
   * Returns a copy; the receiver keeps its old prefix.
   */
  public RSCaret setPrefix(RSReportContPtr p_prefix)
  {
    SchemaException.ensure(p_prefix != null);
    return new RSCaret(p_prefix,sufix);
  }
  
  public RSCaret setSufix(RSCaretPtr p_sufix)
  {
    SchemaException.ensure(p_sufix != null);
    return new RSCaret(prefix,p_sufix);
  }
  
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -  
   
  public boolean equals(Object obj) 
  { return obj instanceof RSCaret && eq((RSCaret)obj); }
  
  /**
   * prefix is compared first, and sufix only when the prefixes match.
   */
  public boolean eq(RSCaret obj) 
  {
    if (obj==null)  return false;
    else if (this==obj) return true;
    else return  eqPrefix(this,obj) && eqSufix(this,obj);
  }
  
  private static boolean eqPrefix(RSCaret o1, RSCaret o2)
  {
    RSReportContPtr f1 = o1.getPrefix();
    RSReportContPtr f2 = o2.getPrefix();
    return f1 == null ? f2 == null
        : f2 == null ? false
        : f1.eq(f2);
  }
  
  private static boolean eqSufix(RSCaret o1, RSCaret o2)
  {
    RSCaretPtr f1 = o1.getSufix();
    RSCaretPtr f2 = o2.getSufix();
    return f1 == null ? f2 == null
        : f2 == null ? false
        : f1.eq(f2);
  }
  
  /**
   * The output has the form {prefix=..., sufix=...}.
   */
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("prefix=");
    out.append(getPrefix());
    out.append(", "); out.append("sufix=");
    out.append(getSufix());
    out.append("}");
    return out.toString();
  }
 
  public int hashCode()
  {
    // Cache rule: 0 means not computed, and a computed 0 is replaced by TYPE_HASH so that it gets
    // stored.
    if (hash==0)
    {
      int h = TYPE_HASH;
      h = h ^ (prefix.hashCode() + 1990392802);
      h = h ^ (sufix.hashCode() - 1595500765);
      if (h==0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }
  
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // fields
  
  final private RSReportContPtr prefix;
  final private RSCaretPtr sufix;
  
  private int hash = 0;

  private final static int TYPE_HASH = -2093011518;
}
