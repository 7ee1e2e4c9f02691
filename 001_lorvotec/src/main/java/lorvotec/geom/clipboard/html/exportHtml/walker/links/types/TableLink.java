/*
 * Stores an immutable link from one RSTableSelPtr to another together with a LinkData payload.
 * create and the three set methods are the only ways to build one, and each refuses null, so no
 * field is ever null. Two links are equal when begin, end and data each match by their eq methods,
 * and the hash is cached after its first computation.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker.links.types;

import lorvotec.reportschema.document.RSTableSelPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TableLink implements ImmObject {
   private static final int TYPE_HASH = 15198408;
   /**
    * Lazily filled hash, where 0 marks it as not computed yet.
    */
   private int hash = 0;
   private final RSTableSelPtr begin; 

   private final RSTableSelPtr end; 

   private final LinkData data; 


   /**
    * Private and unchecked; every caller validates its arguments first.
    */
   private TableLink (
         RSTableSelPtr begin,
         RSTableSelPtr end,
         LinkData data) {
      this.begin = begin;
      this.end = end;
      this.data = data;
   }

   public static TableLink create (
         RSTableSelPtr begin,
         RSTableSelPtr end,
         LinkData data) {
      // The non-null checks here are what allow hashCode to call hashCode on each field directly.
      SchemaException.ensure(begin != null);
      SchemaException.ensure(end != null);
      SchemaException.ensure(data != null);
      return new TableLink(begin,end,data);
   }

   // Accessors.

   public RSTableSelPtr getBegin() {
      return begin;
   }

   public RSTableSelPtr getEnd() {
      return end;
   }

   public LinkData getData() {
      return data;
   }


   // Immutable setters.

   public TableLink setBegin(RSTableSelPtr begin) {
      // Returns a copy with a new begin; end and data are carried over and this instance keeps its
      // value.
      SchemaException.ensure(begin != null);
      return new TableLink(begin,end,data);
   }

   public TableLink setEnd(RSTableSelPtr end) {
      SchemaException.ensure(end != null);
      return new TableLink(begin,end,data);
   }

   public TableLink setData(LinkData data) {
      SchemaException.ensure(data != null);
      return new TableLink(begin,end,data);
   }


   // Equality.

   @Override
   public boolean equals (Object obj) {
      return (obj instanceof TableLink) && eq((TableLink)obj);
   }

   /**
    * Rejects null and accepts the identical reference right away; otherwise compares begin, then
    * end, then data, and stops at the first mismatch.
    */
   public boolean eq (TableLink obj) {
      if (obj == null)
         return false;
      if (this == obj)
         return true;
      return
         eqBegin(this, obj) &&
         eqEnd(this, obj) &&
         eqData(this, obj);
   }

   private static boolean eqBegin (TableLink o1, TableLink o2) {
      RSTableSelPtr f1 = o1.getBegin();
      RSTableSelPtr f2 = o2.getBegin();
      return (f1 == null) ?
         f2 == null :
         (f2 == null) ? false : f1.eq(f2);
   }

   private static boolean eqEnd (TableLink o1, TableLink o2) {
      RSTableSelPtr f1 = o1.getEnd();
      RSTableSelPtr f2 = o2.getEnd();
      return (f1 == null) ?
         f2 == null :
         (f2 == null) ? false : f1.eq(f2);
   }

   private static boolean eqData (TableLink o1, TableLink o2) {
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
      // Only the first call does the work: TYPE_HASH is XORed with each field's hash after adding
      // a fixed constant, and the result is cached.
      if (hash == 0) {
         int h = TableLink.TYPE_HASH;
         h ^= begin.hashCode() - 1611676327;
         h ^= end.hashCode() + 1227374987;
         h ^= data.hashCode() - 606122758;
         // If the mix comes out as 0, TYPE_HASH is stored instead so the cache is not mistaken for
         // empty on the next call.
         hash = (h == 0) ? TableLink.TYPE_HASH : h;
      }
      return hash;
   }
}
