/*
 * Immutable pair of a current page number and an int progress value. create asserts that
 * currentPage is non-null, while progress accepts any int. The set* methods return a new instance
 * with one field replaced and leave this one unchanged. eq compares the page through
 * CurrentPageNo.eq and the progress by value, and hashCode mixes both fields and caches the
 * result.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DrawPageState implements ImmObject {
   // fields
   private static final int TYPE_HASH = 1814856254;
   /**
    * Cached hash, where 0 means not computed; each copy made by a set* method starts again at 0.
    */
   private int hash = 0;
   private final CurrentPageNo currentPage;
   private final int progress;

   // private constructor
   private DrawPageState(CurrentPageNo currentPage, int progress) {
      this.currentPage = currentPage;
      this.progress = progress;
   }

   // constructor
   static public DrawPageState create(CurrentPageNo currentPage, int progress) {
      SchemaException.ensure(currentPage != null);
      SchemaException.ensure(true);
      return new DrawPageState(currentPage, progress);
   }

   // getters
   public CurrentPageNo getCurrentPage() {
      return currentPage;
   }

   public int getProgress() {
      return progress;
   }

   // withers
   public DrawPageState setCurrentPage(CurrentPageNo currentPage) {
      SchemaException.ensure(currentPage != null);
      // Copies progress unchanged, so only the page differs from this instance; the same non-null
      // rule as create applies.
      return new DrawPageState(currentPage, this.progress);
   }

   public DrawPageState setProgress(int progress) {
      SchemaException.ensure(true);
      return new DrawPageState(this.currentPage, progress);
   }

   // toString
   public String toString() {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("currentPage=");
      out.append(getCurrentPage());
      out.append(", ");
      out.append("progress=");
      out.append(getProgress());
      out.append("}");
      return out.toString();
   }

   // hashCode
   public int hashCode() {
      if (hash == 0) {
         int h = TYPE_HASH;
         // Each field is offset by its own constant before the XOR, and int addition wraps on
         // overflow, so any progress is accepted; for example progress 0 contributes 1794504573.
         h ^= currentPage.hashCode() + 97466456;
         h ^= progress + 1794504573;
         hash = h == 0 ? TYPE_HASH : h;
      }
      return hash;
   }

   // deep equality
   public boolean equals(Object obj) {
      return (obj instanceof DrawPageState) && eq((DrawPageState) obj);
   }

   public boolean eq(DrawPageState obj) {
      if (obj == null) {
         return false;
      }
      if (this == obj) {
         return true;
      }
      // Compares the page first, and && skips the progress check when the pages already differ.
      return eqCurrentPage(this, obj) && eqProgress(this, obj);
   }

   static private boolean eqCurrentPage(DrawPageState o1, DrawPageState o2) {
      CurrentPageNo f1 = o1.getCurrentPage();
      CurrentPageNo f2 = o2.getCurrentPage();
      // create and setCurrentPage both assert non-null pages, so for instances of this class the
      // comparison comes down to f1.eq(f2).
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }

   static private boolean eqProgress(DrawPageState o1, DrawPageState o2) {
      int f1 = o1.getProgress();
      int f2 = o2.getProgress();
      return f1 == f2;
   }
}
