package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

/** List of token lines */
public class LTokens implements ImmObject {
   /**
    * Shared empty list. add returns a new LTokens rather than changing this one.
    */
   public static final LTokens EMPTY = new LTokens();

   private final ListObjectArray arr;
   private LTokens(ListObjectArray arr) {
      this.arr = arr;
   }
   /** Creates new empty collection with no elements
     * which can be later on initialized by add operation
     */
   public LTokens() {
      this(ListObjectArray.ZERO);
   }

   public boolean eq(LTokens obj) {
      if (obj == null) { return false; }
      if (this == obj) { return true; }
      return arr.equals(obj.arr);
   }

   public boolean equals(Object obj) {
      return obj instanceof LTokens && eq((LTokens)obj);
   }

   /** Returns number of elements in collection */
   public int size() {
      return arr.size();
   }

   /** Creates a new collection with `elem` appended after all currently added elements
     * @return Collection with `elem` appened at the end
     */
   public LTokens add(LToken elem) {
      // Null elements are rejected.
      SchemaException.ensure(elem != null);
      return new LTokens(arr.add(elem));
   }

   /** Returns element of collection at given position.
     * @throws ArrayIndexOutOfBoundsException index is outside of the collection.
     */
   public LToken get(int ix) {
      // The cast holds because add accepts only LToken values.
      return (LToken)arr.get(ix);
   }

   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      for (int i = 0; i < size(); ++i) {
         sb.append(get(i));
         // The separator is skipped after the last element, giving "[a, b]".
         if (i < size() - 1) { sb.append(", "); } }
      sb.append("]");
      return sb.toString();
   }

   public int hashCode() {
      // Delegates to arr, matching eq, which compares arr.
      return arr.hashCode();
   }
}
