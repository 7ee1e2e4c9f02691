/*
 * Models mouse gestures as an immutable tagged value: a variant number from 0 to 9 plus an
 * optional payload. Eight gestures carry no data and are served as shared constants. Multiclick
 * (variant 4) carries an int boxed as Integer, and rewind (variant 8) carries a RewindDir, so
 * their factories allocate a fresh instance on each call. The isX tests read the variant, the asX
 * accessors check the variant before casting the payload, and eq and hashCode combine variant and
 * payload, so separately created gestures with equal payloads compare equal.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MouseGesture implements ImmObject
{
   
   
   
   // ====================================================================
   // static fields
   
   private static final int TYPE_HASH = 2054977796;
   
   
   private static final MouseGesture CONST_MOVE = 
         new MouseGesture(0);
   private static final MouseGesture CONST_LEFTCLICK = 
         new MouseGesture(1);
   private static final MouseGesture CONST_RIGHTCLICK = 
         new MouseGesture(2);
   private static final MouseGesture CONST_DOUBLECLICK = 
         new MouseGesture(3);
   private static final MouseGesture CONST_DRAGSTART = 
         new MouseGesture(5);
   private static final MouseGesture CONST_DRAGMOVE = 
         new MouseGesture(6);
   private static final MouseGesture CONST_DRAGEND = 
         new MouseGesture(7);
   private static final MouseGesture CONST_REWINDEND = 
         new MouseGesture(9);
   
   
   
   // ====================================================================
   // fields
   private int hash = 0;
   private final int variant;
   /**
    * Non-null only for variants 4 and 8; every payload-free constant leaves it null. asMulticlick
    * casts it to Integer and asRewind casts it to RewindDir.
    */
   private final Object value;
   
   
   // ====================================================================
   // constructors
   
   
   private MouseGesture(int variant)
   {
      this.variant = variant;
      this.value = null;
   }
   
   
   private MouseGesture(int variant, Object value)
   {
      // Both payload factories go through this constructor, which passes the non-null condition to
      // SchemaException.ensure. Payload-free variants use the other constructor and keep value
      // null.
      SchemaException.ensure(value != null);
      this.variant = variant;
      this.value = value;
   }
   
   
   
   
   
   // ====================================================================
   // static methods
   
   public static MouseGesture createMove()
   {
      return CONST_MOVE;
   }
   
   public static MouseGesture createLeftClick()
   {
      return CONST_LEFTCLICK;
   }
   
   public static MouseGesture createRightClick()
   {
      return CONST_RIGHTCLICK;
   }
   
   public static MouseGesture createDoubleClick()
   {
      return CONST_DOUBLECLICK;
   }
   
   public static MouseGesture createMulticlick(int value)
   {
      // The count is stored boxed, so its equality and hash come from Integer. Calling
      // createMulticlick(3) twice gives two distinct objects that are still eq.
      return new MouseGesture(4, new Integer(value));
   }
   
   public static MouseGesture createDragStart()
   {
      return CONST_DRAGSTART;
   }
   
   public static MouseGesture createDragMove()
   {
      return CONST_DRAGMOVE;
   }
   
   public static MouseGesture createDragEnd()
   {
      return CONST_DRAGEND;
   }
   
   public static MouseGesture createRewind(RewindDir value)
   {
      return new MouseGesture(8, value);
   }
   
   public static MouseGesture createRewindEnd()
   {
      return CONST_REWINDEND;
   }
   
   
   // ====================================================================
   // member instance methods
   
   public boolean isMove()
   {
      return ( variant == 0 );
   }
   
   public boolean isLeftClick()
   {
      return ( variant == 1 );
   }
   
   public boolean isRightClick()
   {
      return ( variant == 2 );
   }
   
   public boolean isDoubleClick()
   {
      return ( variant == 3 );
   }
   
   public boolean isMulticlick()
   {
      return ( variant == 4 );
   }
   
   public int asMulticlick()
   {
      // The variant is checked through SchemaException.ensure before the cast. The cast and
      // unboxing work only for variant 4, the one variant whose payload is an Integer.
      SchemaException.ensure(isMulticlick());
      return ( (Integer) value ).intValue();
   }
   
   public boolean isDragStart()
   {
      return ( variant == 5 );
   }
   
   public boolean isDragMove()
   {
      return ( variant == 6 );
   }
   
   public boolean isDragEnd()
   {
      return ( variant == 7 );
   }
   
   public boolean isRewind()
   {
      return ( variant == 8 );
   }
   
   public RewindDir asRewind()
   {
      SchemaException.ensure(isRewind());
      return (RewindDir)value;
   }
   
   public boolean isRewindEnd()
   {
      return ( variant == 9 );
   }
   
   public void match()
   {
      if ( isMove() )
      {
      }
      else if ( isLeftClick() )
      {
      }
      else if ( isRightClick() )
      {
      }
      else if ( isDoubleClick() )
      {
      }
      else if ( isMulticlick() )
      {
      }
      else if ( isDragStart() )
      {
      }
      else if ( isDragMove() )
      {
      }
      else if ( isDragEnd() )
      {
      }
      else if ( isRewind() )
      {
      }
      else if ( isRewindEnd() )
      {
      }
      else
      {
         throw Err.errM(this);
      }
   }
   
   /**
    * Follows the same order as match, but for the two payload variants it also calls the accessor,
    * which runs its variant check and cast on the stored payload.
    */
   public void matchUnpack()
   {
      if ( isMove() )
      {
      }
      else if ( isLeftClick() )
      {
      }
      else if ( isRightClick() )
      {
      }
      else if ( isDoubleClick() )
      {
      }
      else if ( isMulticlick() )
      {
         asMulticlick();
      }
      else if ( isDragStart() )
      {
      }
      else if ( isDragMove() )
      {
      }
      else if ( isDragEnd() )
      {
      }
      else if ( isRewind() )
      {
         asRewind();
      }
      else if ( isRewindEnd() )
      {
      }
      else
      {
         throw Err.errM(this);
      }
   }
   
   
   public String toString()
   {
      if ( isMove() )
      {
         return "move";
      }
      else if ( isLeftClick() )
      {
         return "leftClick";
      }
      else if ( isRightClick() )
      {
         return "rightClick";
      }
      else if ( isDoubleClick() )
      {
         return "doubleClick";
      }
      else if ( isMulticlick() )
      {
         // Payload variants render as name(payload); for example, createMulticlick(2) prints
         // "multiclick(2)", and rewind puts the RewindDir's own toString inside the parentheses.
         return new StringBuffer().append("multiclick")
               .append("(").append(asMulticlick()).append(")").toString();
      }
      else if ( isDragStart() )
      {
         return "dragStart";
      }
      else if ( isDragMove() )
      {
         return "dragMove";
      }
      else if ( isDragEnd() )
      {
         return "dragEnd";
      }
      else if ( isRewind() )
      {
         return new StringBuffer().append("rewind")
               .append("(").append(asRewind()).append(")").toString();
      }
      else if ( isRewindEnd() )
      {
         return "rewindEnd";
      }
      else
      {
         throw SchemaException.err();
      }
   }
   
   
   public boolean eq(MouseGesture obj)
   {
      if ( obj == null )
      {
         return false;
      }
      
      if ( this == obj )
      {
         return true;
      }
      
      // The variants must match, and the payloads must either both be null or be equal under
      // equals. Payload-free variants are single constants, so the payload comparison matters only
      // for multiclick and rewind.
      return
         (variant == obj.variant) &&
         ((value == null) ? (obj.value == null) :
            ((obj.value != null) && value.equals(obj.value)));
   }
   

   
   public boolean equals(Object obj)
   {
      return ( (obj instanceof MouseGesture) && eq( (MouseGesture)obj));
   }
   
   public int hashCode()
   {
      // Zero marks the hash as not yet computed, so the result is cached after the first call. A
      // computed value of 0 is stored as TYPE_HASH so that the cache still takes effect.
      if (hash == 0)
      {
         // Example: multiclick(2) has variant 4, giving 4*(4-79)+1601 = 1301, and XOR with Integer
         // 2's hash gives 1303. Payload-free variants are XORed with TYPE_HASH instead.
         int h = variant*(variant-79)+1601;
         if (value != null)
         {
            h ^= value.hashCode();
         }
         else
         {
            h ^= TYPE_HASH;
         }
         hash = ((h != 0) ? h : TYPE_HASH);
      }
      return hash;
   }
   
}
