/*
 * Immutable width-and-height pair: create and the two setters each return a new Size, so a value
 * never changes after it is built. Equality compares w and then h, and hashCode caches its result
 * in the one mutable field.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Size implements ImmObject
{
   private static final int TYPE_HASH = 2577441;
   private int hash = 0;
   private final int w;
   private final int h;
   private Size(int w, int h)
   {
      this.w = w;
      this.h = h;
   }

   /**
    * Accepts any int for w and h; nothing here rejects zero or negative values.
    */
   public static Size create(int w, int h)
   {
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      return new Size(w, h);
   }

   public int getW()
   {
      return this.w;
   }

   public int getH()
   {
      return this.h;
   }

   /**
    * Returns a copy with the new width and the old height. The receiver and its cached hash stay
    * untouched, which the hash cache relies on.
    */
   public Size setW(int w)
   {
      SchemaException.ensure(true);
      return new Size(w, this.h);
   }

   public Size setH(int h)
   {
      SchemaException.ensure(true);
      return new Size(this.w, h);
   }

   public boolean equals(Object obj)
   {
      return (obj instanceof Size) && eq(((Size) obj));
   }

   /**
    * Tries identity first, then compares field by field. eqH runs only when the widths agree, so
    * {w=2, h=3} against {w=4, h=3} stops after eqW.
    */
   public boolean eq(Size obj)
   {
      if (obj == null)
      {
         return false;
      }
      else if (this == obj)
      {
         return true;
      }
      else
      {
         return eqW(this, obj) && (eqH(this, obj));
      }
   }

   private static boolean eqW(Size o1, Size o2)
   {
      int f1 = o1.getW();
      int f2 = o2.getW();
      return f1 == f2;
   }

   private static boolean eqH(Size o1, Size o2)
   {
      int f1 = o1.getH();
      int f2 = o2.getH();
      return f1 == f2;
   }

   public String toString()
   {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("w=");
      out.append(getW());
      out.append(", ");
      out.append("h=");
      out.append(getH());
      out.append("}");
      return out.toString();
   }

   // Cached; 0 means not yet computed, so a zero result is replaced by TYPE_HASH
   public int hashCode()
   {
      if (hash == 0)
      {
         int h = TYPE_HASH;
         // Int subtraction wraps on overflow, so extreme widths or heights still produce a hash
         // without error.
         h ^= (w - 874699481);
         h ^= (this.h - 874699496);
         hash = h == 0 ? TYPE_HASH : h;
      }
      return hash;
   }
}
