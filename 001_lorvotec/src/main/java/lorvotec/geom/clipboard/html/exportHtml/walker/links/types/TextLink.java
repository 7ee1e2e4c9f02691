/*
 * Represents an immutable link between two RSSelTextPtr positions with an attached LinkData.
 * create and the set methods validate every part as non-null before calling the private
 * constructor, so fields are never null. eq checks the parts in order, and hashCode computes its
 * value once and keeps it.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker.links.types;

import lorvotec.reportschema.document.RSSelTextPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TextLink implements ImmObject {
   private static final int TYPE_HASH = -939233561;
   /**
    * Holds the computed hash; 0 stands for not yet computed.
    */
   private int hash = 0;
   private final RSSelTextPtr begin; 

   private final RSSelTextPtr end; 

   private final LinkData data; 


   /**
    * Does no checks of its own, so only the validating factory and set methods call it.
    */
   private TextLink (
         RSSelTextPtr begin,
         RSSelTextPtr end,
         LinkData data) {
      this.begin = begin;
      this.end = end;
      this.data = data;
   }

   public static TextLink create (
         RSSelTextPtr begin,
         RSSelTextPtr end,
         LinkData data) {
      // These three checks are what let hashCode and toString read the fields without guarding
      // against null.
      SchemaException.ensure(begin != null);
      SchemaException.ensure(end != null);
      SchemaException.ensure(data != null);
      return new TextLink(begin,end,data);
   }

   // Accessors.

   public RSSelTextPtr getBegin() {
      return begin;
   }

   public RSSelTextPtr getEnd() {
      return end;
   }

   public LinkData getData() {
      return data;
   }


   // Immutable setters.

   public TextLink setBegin(RSSelTextPtr begin) {
      // Produces a new link with a different begin while end and data stay the same; the receiver
      // is not modified.
      SchemaException.ensure(begin != null);
      return new TextLink(begin,end,data);
   }

   public TextLink setEnd(RSSelTextPtr end) {
      SchemaException.ensure(end != null);
      return new TextLink(begin,end,data);
   }

   public TextLink setData(LinkData data) {
      SchemaException.ensure(data != null);
      return new TextLink(begin,end,data);
   }


   // Equality.

   @Override
   public boolean equals (Object obj) {
      return (obj instanceof TextLink) && eq((TextLink)obj);
   }

   /**
    * A null argument is unequal and the same object is equal; otherwise all three parts must
    * match, compared begin first and stopping early on a difference.
    */
   public boolean eq (TextLink obj) {
      if (obj == null)
         return false;
      if (this == obj)
         return true;
      return
         eqBegin(this, obj) &&
         eqEnd(this, obj) &&
         eqData(this, obj);
   }

   private static boolean eqBegin (TextLink o1, TextLink o2) {
      RSSelTextPtr f1 = o1.getBegin();
      RSSelTextPtr f2 = o2.getBegin();
      return (f1 == null) ?
         f2 == null :
         (f2 == null) ? false : f1.eq(f2);
   }

   private static boolean eqEnd (TextLink o1, TextLink o2) {
      RSSelTextPtr f1 = o1.getEnd();
      RSSelTextPtr f2 = o2.getEnd();
      return (f1 == null) ?
         f2 == null :
         (f2 == null) ? false : f1.eq(f2);
   }

   private static boolean eqData (TextLink o1, TextLink o2) {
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
      // Filled on first use by XORing TYPE_HASH with each part's hash plus a fixed constant, then
      // reused on later calls.
      if (hash == 0) {
         int h = TextLink.TYPE_HASH;
         h ^= begin.hashCode() - 1611676327;
         h ^= end.hashCode() + 1227374987;
         h ^= data.hashCode() - 606122758;
         // Stores TYPE_HASH when the mix is exactly 0, keeping 0 reserved as the not-computed
         // marker.
         hash = (h == 0) ? TextLink.TYPE_HASH : h;
      }
      return hash;
   }
}
