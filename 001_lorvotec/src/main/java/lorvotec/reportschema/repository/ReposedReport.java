/*
 * Immutable record holding a ReportSchema together with TreeData, RSQueryArgs and an optional
 * ODDLSchema. The first three must be non-null, which create and their setters enforce. The schema
 * may be null, so its getter is named tryGet and its setter does no check. Each setter returns a
 * fresh copy. eq compares all four fields with their own eq and treats two null schemas as equal.
 * hashCode folds the four field hashes together once and caches the result.
 */
package lorvotec.reportschema.repository;

import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.document.ReportSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ReposedReport implements ImmObject
{

  /**
   * The constructor performs no checks; create and the setters enforce the non-null rules before
   * calling it.
   */
  private ReposedReport(ReportSchema p_rpt, TreeData p_data, ODDLSchema p_oddlSchemaOrNull, RSQueryArgs p_args)
  {
    rpt = p_rpt; data = p_data; oddlSchema = p_oddlSchemaOrNull; args = p_args;
  }
  
 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -  
  
  public static ReposedReport create(ReportSchema p_rpt, TreeData p_data, 
                                     ODDLSchema p_oddlSchemaOrNull,
                                     RSQueryArgs p_args)
  {
    SchemaException.ensure(p_rpt != null);
    SchemaException.ensure(p_data != null);
    // p_oddlSchemaOrNull is not checked, because null is an accepted value for it.
    SchemaException.ensure(p_args != null);
    return new ReposedReport(p_rpt,p_data,p_oddlSchemaOrNull,p_args);
  }
  
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // refl
  
  public ReportSchema getRpt() { return rpt; }
  public TreeData getData() { return data; }
  public ODDLSchema tryGetOddlSchema() { return oddlSchema; }
  
  public RSQueryArgs getArgs() { return args; }
  
  public ReposedReport setRpt(ReportSchema p_rpt)
  {
    SchemaException.ensure(p_rpt != null);
    return new ReposedReport(p_rpt,data,oddlSchema,args);
  }
  
  public ReposedReport setData(TreeData p_data)
  {
    SchemaException.ensure(p_data != null);
    return new ReposedReport(rpt,p_data,oddlSchema,args);
  }
  
  /**
   * Passing null clears the schema; any other value replaces it.
   */
  public ReposedReport setOddlSchema(ODDLSchema p_oddlSchemaOrNull)
  {
    return new ReposedReport(rpt,data,p_oddlSchemaOrNull,args);
  }
  
  public ReposedReport setArgs(RSQueryArgs p_args)
  {
    SchemaException.ensure(p_args != null);
    return new ReposedReport(rpt,data,oddlSchema,p_args);
  }
  
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -  
   
  public boolean equals(Object obj) 
  { return obj instanceof ReposedReport && eq((ReposedReport)obj); }
  
  /**
   * Fields are compared in the order rpt, data, oddlSchema, args, and && stops at the first
   * mismatch.
   */
  public boolean eq(ReposedReport obj) 
  {
    if (obj==null)  return false;
    else if (this==obj) return true;
    else return  eqRpt(this,obj) && eqData(this,obj) && eqOddlSchema(this,obj) && eqArgs(this,obj);
  }
  
  private static boolean eqRpt(ReposedReport o1, ReposedReport o2)
  {
    ReportSchema f1 = o1.getRpt();
    ReportSchema f2 = o2.getRpt();
    return f1 == null ? f2 == null
        : f2 == null ? false
        : f1.eq(f2);
  }
  
  private static boolean eqData(ReposedReport o1, ReposedReport o2)
  {
    TreeData f1 = o1.getData();
    TreeData f2 = o2.getData();
    return f1 == null ? f2 == null
        : f2 == null ? false
        : f1.eq(f2);
  }
  
  /**
   * Two missing schemas are equal; a missing schema and a present one are not.
   */
  private static boolean eqOddlSchema(ReposedReport o1, ReposedReport o2)
  {
    ODDLSchema f1 = o1.tryGetOddlSchema();
    ODDLSchema f2 = o2.tryGetOddlSchema();
    return f1 == null ? f2 == null
        : f2 == null ? false
        : f1.eq(f2);
  }
  
  private static boolean eqArgs(ReposedReport o1, ReposedReport o2)
  {
    RSQueryArgs f1 = o1.getArgs();
    RSQueryArgs f2 = o2.getArgs();
    return f1 == null ? f2 == null
        : f2 == null ? false
        : f1.eq(f2);
  }
  
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("rpt=");
    out.append(getRpt());
    out.append(", "); out.append("data=");
    out.append(getData());
    out.append(", "); out.append("oddlSchema=");
    // A missing schema is printed as "null" by StringBuffer.append.
    out.append(tryGetOddlSchema());
    out.append(", "); out.append("args=");
    out.append(getArgs());
    out.append("}");
    return out.toString();
  }
 
  public int hashCode()
  {
    if (hash==0)
    {
      int h = TYPE_HASH;
      h = h ^ (rpt.hashCode() + 1227387558);
      h = h ^ (data.hashCode() - 606122758);
      // The null case uses the same constant as the offset. A null schema therefore contributes
      // exactly what a schema whose hashCode is 0 would: 0 - 770100626 = -770100626.
      h = h ^ (oddlSchema == null ? -770100626 : (oddlSchema.hashCode() - 770100626));
      h = h ^ (args.hashCode() - 606196179);
      // 0 marks "not computed", so a computed 0 becomes TYPE_HASH before it is cached.
      if (h==0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }
  
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // fields
  
  final private ReportSchema rpt;
  final private TreeData data;
  final private ODDLSchema oddlSchema;
  final private RSQueryArgs args;
  
  private int hash = 0;

  private final static int TYPE_HASH = 1361677524;
}
