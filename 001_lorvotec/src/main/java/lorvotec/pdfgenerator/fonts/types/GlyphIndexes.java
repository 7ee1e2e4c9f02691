/*
 * An immutable list of int glyph indexes, kept as boxed Integers inside an ObjectArray. Each
 * method that changes the list wraps whatever the ObjectArray call returns in a new GlyphIndexes,
 * and the receiver's final field is never reassigned. Equality and hash code both delegate to the
 * wrapped array, so they stay consistent with each other.
 */
package lorvotec.pdfgenerator.fonts.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class GlyphIndexes implements ImmObject
{
   /**
    * Shared instance wrapping ObjectArray.ZERO, built through the public no-argument constructor.
    */
   public static final GlyphIndexes EMPTY = new GlyphIndexes();

   private final ObjectArray arr;

   private GlyphIndexes(final ObjectArray arr)
   {
      this.arr = arr;
   }

   public GlyphIndexes()
   {
      this(ObjectArray.ZERO);
   }

   public boolean eq(final GlyphIndexes obj)
   {
      return arr.equals(obj.arr);
   }

   @Override
   public boolean equals(final Object obj)
   {
      return (obj instanceof GlyphIndexes) && eq((GlyphIndexes) obj);
   }

   public int size()
   {
      return arr.size();
   }

   public GlyphIndexes add(final int elem)
   {
      SchemaException.ensure(true);
      return new GlyphIndexes(arr.add(new Integer(elem)));
   }

   public GlyphIndexes put(final int i, final int elem)
   {
      SchemaException.ensure(true);
      return new GlyphIndexes(arr.put(i, new Integer(elem)));
   }

   public GlyphIndexes insert(final int pos, final int elem)
   {
      SchemaException.ensure(true);
      return new GlyphIndexes(arr.insert(pos, new Integer(elem)));
   }

   public GlyphIndexes remove(final int index)
   {
      return new GlyphIndexes(arr.remove(index));
   }

   public GlyphIndexes move(final int oldpos, final int newpos)
   {
      return new GlyphIndexes(arr.move(oldpos, newpos));
   }

   /**
    * Appends obj's elements one at a time, so each step creates an intermediate instance; an empty
    * obj returns this itself.
    */
   public GlyphIndexes concat(final GlyphIndexes obj)
   {
      GlyphIndexes res = this;
      for(int i = 0; i < obj.size(); i++)
      {
         res = res.add(obj.get(i));
      }

      return res;
   }

   /**
    * Unboxes the Integer stored at ix; every stored element comes from the int-taking methods, so
    * the cast holds.
    */
   public int get(final int ix)
   {
      final Integer elem = (Integer)arr.get(ix);
      return elem.intValue();
   }

   public int find(final int elem)
   {
      return arr.find(new Integer(elem));
   }

   @Override
   public String toString()
   {
      final StringBuffer sb = new StringBuffer();

      sb.append("[");

      // Separators go only between elements, so three glyphs 5, 7 and 9 print as "[5, 7, 9]" and
      // an empty list prints "[]".
      for(int i = 0; i < size(); i++)
      {
         sb.append(this.get(i));
         if (i < size()-1)
         {
            sb.append(", ");
         }
      }
      sb.append("]");

      return sb.toString();
   }

   @Override
   public int hashCode()
   {
      return arr.hashCode();
   }
}
