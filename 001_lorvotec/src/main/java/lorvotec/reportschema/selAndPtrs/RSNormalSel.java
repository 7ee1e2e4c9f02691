package lorvotec.reportschema.selAndPtrs;

import lorvotec.reportschema.document.RSSelPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** a normal selection between two places - inside a paragraph, between paragraphs, between table cells,.. 
  * @param context: the pointer to a "contPar" or to some container in which we select
  * @param begin: the beginning of the selection
  * @param end: the end of the selection
  */
public class RSNormalSel implements ImmObject {
  private final RSReportContPtr context;
  private final RSSelPtr begin;
  private final RSSelPtr end;
  
  
  /**
   * Unchecked; only create and the set methods check for null, so every selection they hand out
   * has a non-null context, begin and end.
   */
  private RSNormalSel(RSReportContPtr context, RSSelPtr begin, RSSelPtr end){
    this.context = context;
    this.begin = begin;
    this.end = end;
  }
  
  /** constructor with checking */
  public static RSNormalSel create(RSReportContPtr context, RSSelPtr begin, RSSelPtr end){
    SchemaException.ensure(context != null);
    SchemaException.ensure(begin != null);
    SchemaException.ensure(end != null);
    return new RSNormalSel(context, begin, end);
  }


  public RSReportContPtr getContext(){             // : RSReportContPtr :
    return this.context;
  }
                             
  public RSSelPtr getBegin(){             // : RSSelPtr :
    return this.begin;
  }
                             
  public RSSelPtr getEnd(){             // : RSSelPtr :
    return this.end;
  }
                             
  /**
   * Returns a new selection and leaves this one unchanged; setBegin and setEnd work the same way.
   */
  public RSNormalSel setContext(RSReportContPtr context){   // : RSReportContPtr :
    SchemaException.ensure(context != null);
    return new RSNormalSel(context, this.begin, this.end);
  }
                             
  public RSNormalSel setBegin(RSSelPtr begin){   // : RSSelPtr :
    SchemaException.ensure(begin != null);
    return new RSNormalSel(this.context, begin, this.end);
  }
                             
  public RSNormalSel setEnd(RSSelPtr end){   // : RSSelPtr :
    SchemaException.ensure(end != null);
    return new RSNormalSel(this.context, this.begin, end);
  }
                             

 /** structural equality
   * @param obj  the object to be compared with this
   * @return true if the given object represents a value equal to this value
   */
 public boolean equals(Object obj) {
  return obj instanceof RSNormalSel
    && eq( (RSNormalSel)obj);
 }

 /** typesafe structural equality
   * @param obj  the object to be compared with this
   * @return true if the given object represents a value equal to this value
   */
 public boolean eq(RSNormalSel obj) {
   if (obj == null) {
     return false;
   }
   if (this == obj) {      // optimization
     return true;
   }
   // Fields are compared in the order context, begin, end, stopping at the first difference; each
   // uses the component's typed eq.
   return
     eqContext(this, obj)
    && eqBegin(this, obj)
    && eqEnd(this, obj);
 }

 private static boolean eqContext(RSNormalSel o1, RSNormalSel o2) {      // : RSReportContPtr :
   RSReportContPtr thisValue = o1.getContext();
   RSReportContPtr objValue = o2.getContext();
   return (thisValue == null) ?
     objValue == null :
     objValue != null && thisValue.eq(objValue);
 }
 private static boolean eqBegin(RSNormalSel o1, RSNormalSel o2) {      // : RSSelPtr :
   RSSelPtr thisValue = o1.getBegin();
   RSSelPtr objValue = o2.getBegin();
   return (thisValue == null) ?
     objValue == null :
     objValue != null && thisValue.eq(objValue);
 }
 private static boolean eqEnd(RSNormalSel o1, RSNormalSel o2) {      // : RSSelPtr :
   RSSelPtr thisValue = o1.getEnd();
   RSSelPtr objValue = o2.getEnd();
   return (thisValue == null) ?
     objValue == null :
     objValue != null && thisValue.eq(objValue);
 }
 
 /** type id for hash codes */
 private static final int TYPE_HASH = 1788680370;
 
 
 /** human readable string representation
   * @return a human readable string representation of the object
   */
 public String toString() {
   StringBuffer out = new StringBuffer();
   out.append("{");
   out.append("context="); out.append(getContext()); out.append(", ");    // : RSReportContPtr :
   out.append("begin="); out.append(getBegin()); out.append(", ");    // : RSSelPtr :
   out.append("end="); out.append(getEnd());    // : RSSelPtr :
   out.append("}");
   return out.toString();
 }

 /**
  * Zero means the hash is not computed yet.
  */
 private int hash = 0;

 /** cached hash code */
 public int hashCode() {
   if (hash == 0) {
     int h = TYPE_HASH;
     // Each field gets its own offset, so swapping begin and end, both RSSelPtr, usually changes
     // the hash.
     h ^= context.hashCode() + (-1452140961);
     h ^= begin.hashCode() - 1611676327;
     h ^= end.hashCode() + 1227374987;
     // A computed zero is stored as TYPE_HASH instead, so the cache is always filled after the
     // first call.
     hash = (h != 0) ? h : TYPE_HASH;
   }
   return hash;
 }

}
