package lorvotec.reportschema.selAndPtrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** pointer to any potential content in a report (cont, contPar, table, grid, iter, dictionary), or to its part */
public class RSReportContPtr implements ImmObject {
  private final ReportElemPtr kind;
  private final RSContentPtr ptr;
  
  
  /**
   * Unchecked; create and the set methods reject null, so kind and ptr are never null in instances
   * they return.
   */
  private RSReportContPtr(ReportElemPtr kind, RSContentPtr ptr){
    this.kind = kind;
    this.ptr = ptr;
  }
  
  /** constructor with checking */
  public static RSReportContPtr create(ReportElemPtr kind, RSContentPtr ptr){
    SchemaException.ensure(kind != null);
    SchemaException.ensure(ptr != null);
    return new RSReportContPtr(kind, ptr);
  }


  public ReportElemPtr getKind(){             // : ReportElemPtr :
    return this.kind;
  }
                             
  public RSContentPtr getPtr(){             // : RSContentPtr :
    return this.ptr;
  }
                             
  /**
   * Returns a new pointer; the receiver is unchanged.
   */
  public RSReportContPtr setKind(ReportElemPtr kind){   // : ReportElemPtr :
    SchemaException.ensure(kind != null);
    return new RSReportContPtr(kind, this.ptr);
  }
                             
  public RSReportContPtr setPtr(RSContentPtr ptr){   // : RSContentPtr :
    SchemaException.ensure(ptr != null);
    return new RSReportContPtr(this.kind, ptr);
  }
                             

 /** structural equality
   * @param obj  the object to be compared with this
   * @return true if the given object represents a value equal to this value
   */
 public boolean equals(Object obj) {
  return obj instanceof RSReportContPtr
    && eq( (RSReportContPtr)obj);
 }

 /** typesafe structural equality
   * @param obj  the object to be compared with this
   * @return true if the given object represents a value equal to this value
   */
 public boolean eq(RSReportContPtr obj) {
   if (obj == null) {
     return false;
   }
   if (this == obj) {      // optimization
     return true;
   }
   // kind is compared before ptr, and both use the component's typed eq.
   return
     eqKind(this, obj)
    && eqPtr(this, obj);
 }

 private static boolean eqKind(RSReportContPtr o1, RSReportContPtr o2) {      // : ReportElemPtr :
   ReportElemPtr thisValue = o1.getKind();
   ReportElemPtr objValue = o2.getKind();
   return (thisValue == null) ?
     objValue == null :
     objValue != null && thisValue.eq(objValue);
 }
 private static boolean eqPtr(RSReportContPtr o1, RSReportContPtr o2) {      // : RSContentPtr :
   RSContentPtr thisValue = o1.getPtr();
   RSContentPtr objValue = o2.getPtr();
   return (thisValue == null) ?
     objValue == null :
     objValue != null && thisValue.eq(objValue);
 }
 
 /** type id for hash codes */
 private static final int TYPE_HASH = 915815879;
 
 
 /** human readable string representation
   * @return a human readable string representation of the object
   */
 public String toString() {
   StringBuffer out = new StringBuffer();
   out.append("{");
   out.append("kind="); out.append(getKind()); out.append(", ");    // : ReportElemPtr :
   out.append("ptr="); out.append(getPtr());    // : RSContentPtr :
   out.append("}");
   return out.toString();
 }

 private int hash = 0;

 /** cached hash code */
 public int hashCode() {
   // Zero means not cached yet; a computed zero is stored as TYPE_HASH instead.
   if (hash == 0) {
     int h = TYPE_HASH;
     // kind and ptr get different offsets, so equal component hashes do not cancel each other out
     // to zero.
     h ^= kind.hashCode() - 605906716;
     h ^= ptr.hashCode() + 1227385758;
     hash = (h != 0) ? h : TYPE_HASH;
   }
   return hash;
 }

}
