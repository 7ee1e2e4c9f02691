/*
 * Provides an immutable, ordered list of TextLink values backed by ObjectArray. Each change goes
 * through the wrapped array, and the array it returns is wrapped in a new TextLinks, so callers
 * must keep the returned list.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker.links.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class TextLinks implements ImmObject {
   /**
    * Shared empty list over ObjectArray.ZERO, the same starting point as the public constructor.
    */
   public static final TextLinks EMPTY = new TextLinks();

   private final ObjectArray arr; 


   private TextLinks (
         ObjectArray arr) {
      this.arr = arr;
   }

   public TextLinks () {
      this(ObjectArray.ZERO);
   }


   // Equality.

   public boolean eq (TextLinks obj) {
      return arr.equals(obj.arr);
   }

   @Override
   public boolean equals (Object obj) {
      return (obj instanceof TextLinks) && eq((TextLinks)obj);
   }


   // Array access - main.

   public int size() {
      return arr.size();
   }

   public TextLinks add(
         TextLink elem) {
      // add, put and insert refuse null, which keeps the cast in get fed with TextLink values
      // only.
      SchemaException.ensure(elem != null);
      return new TextLinks(arr.add(elem));
   }

   public TextLinks put(int i, TextLink elem) {
      SchemaException.ensure(elem != null);
      return new TextLinks(arr.put(i, elem));
   }

   public TextLinks insert(int pos, TextLink elem) {
      SchemaException.ensure(elem != null);
      return new TextLinks(arr.insert(pos, elem));
   }

   public TextLinks remove(int index) {
      return new TextLinks(arr.remove(index));
   }

   public TextLinks move(int oldpos, int newpos) {
      return new TextLinks(arr.move(oldpos, newpos));
   }

   /**
    * Builds the result by adding obj's elements in order, one new list per element; an empty obj
    * leaves the result as this.
    */
   public TextLinks concat(TextLinks obj) {
      TextLinks res = this;
      for (int i = 0; i < obj.size(); ++i) {
         res = res.add(obj.get(i));
      }
      return res;
   }


   // Array access - sugar.

   public TextLink get(int ix) {
      return (TextLink)arr.get(ix);
   }

   public int find(TextLink elem) {
      return arr.find(elem);
   }


   // toString.

   @Override
   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      // Writes the separator only when i < size()-1: a single element prints as [a], two as [a,
      // b], and none as [].
      for (int i = 0; i < size(); ++i) {
         sb.append(get(i));
         if (i < size()-1)
            sb.append(", ");
      }
      sb.append("]");
      return sb.toString();
   }


   // Hashcode.

   @Override
   public int hashCode() {
      return arr.hashCode();
   }
}
