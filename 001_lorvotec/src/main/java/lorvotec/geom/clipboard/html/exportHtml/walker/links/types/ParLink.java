/*
 * Holds an immutable link running from one RSSelParPtr to another and carrying a LinkData payload.
 * Instances come only from create and the set methods, which all reject null parts, so every
 * instance has three non-null fields. Equality compares the parts through their own eq methods,
 * and the hash is computed once and then cached.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker.links.types;

import lorvotec.reportschema.document.RSSelParPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ParLink implements ImmObject {
   private static final int TYPE_HASH = 870528027;
   /**
    * Cached hash, where 0 means not yet computed; hashCode never stores 0 for that reason.
    */
   private int hash = 0;
   private final RSSelParPtr begin; 

   private final RSSelParPtr end; 

   private final LinkData data; 


   /**
    * Performs no null checks, so create and the set methods must check before calling it.
    */
   private ParLink (
         RSSelParPtr begin,
         RSSelParPtr end,
         LinkData data) {
      this.begin = begin;
      this.end = end;
      this.data = data;
   }

   public static ParLink create (
         RSSelParPtr begin,
         RSSelParPtr end,
         LinkData data) {
      // All three parts are checked before construction, and hashCode relies on this because it
      // dereferences each field without a null test.
      SchemaException.ensure(begin != null);
      SchemaException.ensure(end != null);
      SchemaException.ensure(data != null);
      return new ParLink(begin,end,data);
   }

   // Accessors.

   public RSSelParPtr getBegin() {
      return begin;
   }

   public RSSelParPtr getEnd() {
      return end;
   }

   public LinkData getData() {
      return data;
   }


   // Immutable setters.

   public ParLink setBegin(RSSelParPtr begin) {
      // Builds a new link with only begin replaced, leaving this instance unchanged.
      SchemaException.ensure(begin != null);
      return new ParLink(begin,end,data);
   }

   public ParLink setEnd(RSSelParPtr end) {
      SchemaException.ensure(end != null);
      return new ParLink(begin,end,data);
   }

   public ParLink setData(LinkData data) {
      SchemaException.ensure(data != null);
      return new ParLink(begin,end,data);
   }


   // Equality.

   @Override
   public boolean equals (Object obj) {
      return (obj instanceof ParLink) && eq((ParLink)obj);
   }

   /**
    * Null gives false and the same reference gives true without comparing parts; otherwise begin,
    * end and data must all match, checked in that order and stopping at the first mismatch.
    */
   public boolean eq (ParLink obj) {
      if (obj == null)
         return false;
      if (this == obj)
         return true;
      return
         eqBegin(this, obj) &&
         eqEnd(this, obj) &&
         eqData(this, obj);
   }

   private static boolean eqBegin (ParLink o1, ParLink o2) {
      RSSelParPtr f1 = o1.getBegin();
      RSSelParPtr f2 = o2.getBegin();
      return (f1 == null) ?
         f2 == null :
         (f2 == null) ? false : f1.eq(f2);
   }

   private static boolean eqEnd (ParLink o1, ParLink o2) {
      RSSelParPtr f1 = o1.getEnd();
      RSSelParPtr f2 = o2.getEnd();
      return (f1 == null) ?
         f2 == null :
         (f2 == null) ? false : f1.eq(f2);
   }

   private static boolean eqData (ParLink o1, ParLink o2) {
      LinkData f1 = o1.getData();
      LinkData f2 = o2.getData();
      return (f1 == null) ?
         f2 == null :
         (f2 == null) ? false : f1.eq(f2);
   }


   // toString.

   @Override
   public String toString() {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("begin=");
      out.append(getBegin());
      out.append(", ");
      out.append("end=");
      out.append(getEnd());
      out.append(", ");
      out.append("data=");
      out.append(getData());
      out.append("}");
      return out.toString();
   }


   // Hashcode.

   @Override
   public int hashCode() {
      // The first call XORs TYPE_HASH with each part's shifted hash, and later calls return the
      // cached value.
      if (hash == 0) {
         int h = ParLink.TYPE_HASH;
         h ^= begin.hashCode() - 1611676327;
         h ^= end.hashCode() + 1227374987;
         h ^= data.hashCode() - 606122758;
         // A result of 0 is replaced by TYPE_HASH, since a stored 0 would read as not computed and
         // force recomputation on every call.
         hash = (h == 0) ? ParLink.TYPE_HASH : h;
      }
      return hash;
   }
}
