/*
 * Immutable pair of a ReportRepository called rep and a UFSchemaCompact called ufn, both required
 * to be non-null. create and the two set methods are the only ways to build one, and each set
 * method returns a new instance. Equality defers to the eq method of each part. hashCode mixes
 * both part hashes once and caches the result.
 */
package lorvotec.reportschema.repository;

import lorvotec.ufn.intf.types.UFSchemaCompact;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ReportRepositoryFile implements ImmObject
{

  private ReportRepositoryFile(ReportRepository p_rep, UFSchemaCompact p_ufn)
  { rep = p_rep; ufn = p_ufn; }
  
 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -  
  
  public static ReportRepositoryFile create(ReportRepository p_rep, UFSchemaCompact p_ufn)
  {
    // Both checks matter because hashCode calls rep.hashCode() and ufn.hashCode() directly.
    SchemaException.ensure(p_rep != null);
    SchemaException.ensure(p_ufn != null);
    return new ReportRepositoryFile(p_rep,p_ufn);
  }
  
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // refl
  
  public ReportRepository getRep() { return rep; }
  public UFSchemaCompact getUfn() { return ufn; }
  
  public ReportRepositoryFile setRep(ReportRepository p_rep)
  {
    SchemaException.ensure(p_rep != null);
    return new ReportRepositoryFile(p_rep,ufn);
  }
  
  public ReportRepositoryFile setUfn(UFSchemaCompact p_ufn)
  {
    SchemaException.ensure(p_ufn != null);
    return new ReportRepositoryFile(rep,p_ufn);
  }
  
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -  
   
  public boolean equals(Object obj) 
  { return obj instanceof ReportRepositoryFile && eq((ReportRepositoryFile)obj); }
  
  /**
   * Returns false for null and true for the same object; otherwise both parts must match under
   * their own eq.
   */
  public boolean eq(ReportRepositoryFile obj) 
  {
    if (obj==null)  return false;
    else if (this==obj) return true;
    else return  eqRep(this,obj) && eqUfn(this,obj);
  }
  
  private static boolean eqRep(ReportRepositoryFile o1, ReportRepositoryFile o2)
  {
    ReportRepository f1 = o1.getRep();
    ReportRepository f2 = o2.getRep();
    // Two nulls count as equal and one null as unequal; with the checks in create, neither field
    // is null in objects built here.
    return f1 == null ? f2 == null
        : f2 == null ? false
        : f1.eq(f2);
  }
  
  private static boolean eqUfn(ReportRepositoryFile o1, ReportRepositoryFile o2)
  {
    UFSchemaCompact f1 = o1.getUfn();
    UFSchemaCompact f2 = o2.getUfn();
    return f1 == null ? f2 == null
        : f2 == null ? false
        : f1.eq(f2);
  }
  
  /**
   * Renders as {rep=..., ufn=...}, using each part's own toString.
   */
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("rep=");
    out.append(getRep());
    out.append(", "); out.append("ufn=");
    out.append(getUfn());
    out.append("}");
    return out.toString();
  }
 
  public int hashCode()
  {
    // Lazy cache: 0 means not computed. A result that happens to be 0 is swapped for TYPE_HASH so
    // a non-zero value is stored.
    if (hash==0)
    {
      int h = TYPE_HASH;
      h = h ^ (rep.hashCode() + 1227387213);
      h = h ^ (ufn.hashCode() + 1227390125);
      if (h==0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }
  
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // fields
  
  final private ReportRepository rep;
  final private UFSchemaCompact ufn;
  
  private int hash = 0;

  private final static int TYPE_HASH = 835107418;
}
