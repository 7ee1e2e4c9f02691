/*
 * Immutable value that pairs a root directory with an integer identifier. Objects come only from
 * create or from the set methods. Each set method builds a new object and leaves the receiver
 * unchanged, so root is non-null in every instance. equals, eq and hashCode work field by field,
 * and the hash is computed once and then cached in the instance.
 */
package lorvotec.reportschema.repository;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ReportRepository implements ImmObject
{

  private ReportRepository(RRepDirectory p_root, int p_uniqueIdent)
  { root = p_root; uniqueIdent = p_uniqueIdent; }
  
 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -  
  
  public static ReportRepository create(RRepDirectory p_root, int p_uniqueIdent)
  {
    // A null root is rejected here because hashCode calls root.hashCode() without a null check.
    SchemaException.ensure(p_root != null);
    SchemaException.ensure(true);
    return new ReportRepository(p_root,p_uniqueIdent);
  }
  
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // refl
  
  public RRepDirectory getRoot() { return root; }
  public int getUniqueIdent() { return uniqueIdent; }
  
  /**
   * Returns a copy with the new root and the same uniqueIdent, under the same non-null rule as
   * create.
   */
  public ReportRepository setRoot(RRepDirectory p_root)
  {
    SchemaException.ensure(p_root != null);
    return new ReportRepository(p_root,uniqueIdent);
  }
  
  public ReportRepository setUniqueIdent(int p_uniqueIdent)
  {
    SchemaException.ensure(true);
    return new ReportRepository(root,p_uniqueIdent);
  }
  
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -  
   
  public boolean equals(Object obj) 
  { return obj instanceof ReportRepository && eq((ReportRepository)obj); }
  
  /**
   * Identity is checked first; otherwise root is compared with RRepDirectory.eq and uniqueIdent
   * with ==.
   */
  public boolean eq(ReportRepository obj) 
  {
    if (obj==null)  return false;
    else if (this==obj) return true;
    else return  eqRoot(this,obj) && eqUniqueIdent(this,obj);
  }
  
  private static boolean eqRoot(ReportRepository o1, ReportRepository o2)
  {
    RRepDirectory f1 = o1.getRoot();
    RRepDirectory f2 = o2.getRoot();
    return f1 == null ? f2 == null
        : f2 == null ? false
        : f1.eq(f2);
  }
  
  private static boolean eqUniqueIdent(ReportRepository o1, ReportRepository o2)
  {
    int f1 = o1.getUniqueIdent();
    int f2 = o2.getUniqueIdent();
    return f1 == f2;
  }
  
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("root=");
    out.append(getRoot());
    out.append(", "); out.append("uniqueIdent=");
    out.append(getUniqueIdent());
    out.append("}");
    return out.toString();
  }
 
  public int hashCode()
  {
    // A stored hash of 0 means it has not been computed yet. A computed 0 is replaced by TYPE_HASH
    // below, so the result is cached rather than recomputed on every call.
    if (hash==0)
    {
      int h = TYPE_HASH;
      h = h ^ (root.hashCode() - 605692366);
      // Int addition wraps on overflow: a uniqueIdent of 300000000 gives 2150468687, which becomes
      // -2144498609 before the XOR.
      h = h ^ ((uniqueIdent + 1850468687));
      if (h==0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }
  
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // fields
  
  final private RRepDirectory root;
  final private int uniqueIdent;
  
  private int hash = 0;

  private final static int TYPE_HASH = -1074307138;
}
