/*
 * Represents a fixed set of nineteen mouse cursor kinds as immutable values, each identified by an
 * integer variant from 0 to 18. The constructor is private, so the only instances are the nineteen
 * shared constants, and each createX factory hands back its constant instead of allocating. The
 * isX tests, match, toString, eq, equals and hashCode all branch on that one variant number. When
 * a cursor kind is added or renumbered, the numbers in the constants, the isX tests and the
 * toString chain must be changed together.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MouseCursor implements ImmObject
{
   
   
   
   // ====================================================================
   // static fields
   
   private static final int TYPE_HASH = 2044728379;
   
   
   /**
    * Built once at class load. Nothing else can call the constructor, so comparing two cursors
    * with == gives the same answer as eq for any instance obtained through the factories.
    */
   private static final MouseCursor CONST_TEXT = 
         new MouseCursor(0);
   private static final MouseCursor CONST_ARROW = 
         new MouseCursor(1);
   private static final MouseCursor CONST_HORIZRESIZE = 
         new MouseCursor(2);
   private static final MouseCursor CONST_VERTICALRESIZE = 
         new MouseCursor(3);
   private static final MouseCursor CONST_HVTLRESIZE = 
         new MouseCursor(4);
   private static final MouseCursor CONST_HVTRRESIZE = 
         new MouseCursor(5);
   private static final MouseCursor CONST_HVBLRESIZE = 
         new MouseCursor(6);
   private static final MouseCursor CONST_HVBRRESIZE = 
         new MouseCursor(7);
   private static final MouseCursor CONST_COLUMNMOVE = 
         new MouseCursor(8);
   private static final MouseCursor CONST_OVERSELECTION = 
         new MouseCursor(9);
   private static final MouseCursor CONST_DROPCOPY = 
         new MouseCursor(10);
   private static final MouseCursor CONST_DROPMOVE = 
         new MouseCursor(11);
   private static final MouseCursor CONST_DROPILLEGAL = 
         new MouseCursor(12);
   private static final MouseCursor CONST_ZOOMM = 
         new MouseCursor(13);
   private static final MouseCursor CONST_ZOOMP = 
         new MouseCursor(14);
   private static final MouseCursor CONST_REVERSE = 
         new MouseCursor(15);
   private static final MouseCursor CONST_VERTICREWINDER = 
         new MouseCursor(16);
   private static final MouseCursor CONST_VERTICUPREWINDER = 
         new MouseCursor(17);
   private static final MouseCursor CONST_VERTICDOWNREWINDER = 
         new MouseCursor(18);
   
   
   
   
   // ====================================================================
   // fields
   private final int variant;
   
   
   // ====================================================================
   // constructors
   
   
   private MouseCursor(int variant)
   {
      // The variant is the whole state of a cursor; eq, hashCode and every isX test read only this
      // field.
      this.variant = variant;
   }
   

   // ====================================================================
   // static methods
   
   public static MouseCursor createText()
   {
      // Returns the shared constant, so repeated calls yield the identical object and nothing is
      // allocated.
      return CONST_TEXT;
   }
   
   public static MouseCursor createArrow()
   {
      return CONST_ARROW;
   }
   
   public static MouseCursor createHorizResize()
   {
      return CONST_HORIZRESIZE;
   }
   
   public static MouseCursor createVerticalResize()
   {
      return CONST_VERTICALRESIZE;
   }
   
   public static MouseCursor createHvtlResize()
   {
      return CONST_HVTLRESIZE;
   }
   
   public static MouseCursor createHvtrResize()
   {
      return CONST_HVTRRESIZE;
   }
   
   public static MouseCursor createHvblResize()
   {
      return CONST_HVBLRESIZE;
   }
   
   public static MouseCursor createHvbrResize()
   {
      return CONST_HVBRRESIZE;
   }
   
   public static MouseCursor createColumnMove()
   {
      return CONST_COLUMNMOVE;
   }
   
   public static MouseCursor createOverSelection()
   {
      return CONST_OVERSELECTION;
   }
   
   public static MouseCursor createDropCopy()
   {
      return CONST_DROPCOPY;
   }
   
   public static MouseCursor createDropMove()
   {
      return CONST_DROPMOVE;
   }
   
   public static MouseCursor createDropIllegal()
   {
      return CONST_DROPILLEGAL;
   }
   
   public static MouseCursor createZoomM()
   {
      return CONST_ZOOMM;
   }
   
   public static MouseCursor createZoomP()
   {
      return CONST_ZOOMP;
   }
   
   public static MouseCursor createReverse()
   {
      return CONST_REVERSE;
   }
   
   public static MouseCursor createVerticRewinder()
   {
      return CONST_VERTICREWINDER;
   }
   
   public static MouseCursor createVerticUpRewinder()
   {
      return CONST_VERTICUPREWINDER;
   }
   
   public static MouseCursor createVerticDownRewinder()
   {
      return CONST_VERTICDOWNREWINDER;
   }
   
   
   // ====================================================================
   // member instance methods
   
   public void match()
   {
      // Tests the variants in declaration order with empty branches. The chain covers 0 through
      // 18, so only a variant outside that range would fall through to the final else.
      if ( isText() )
      {
      }
      else if ( isArrow() )
      {
      }
      else if ( isHorizResize() )
      {
      }
      else if ( isVerticalResize() )
      {
      }
      else if ( isHvtlResize() )
      {
      }
      else if ( isHvtrResize() )
      {
      }
      else if ( isHvblResize() )
      {
      }
      else if ( isHvbrResize() )
      {
      }
      else if ( isColumnMove() )
      {
      }
      else if ( isOverSelection() )
      {
      }
      else if ( isDropCopy() )
      {
      }
      else if ( isDropMove() )
      {
      }
      else if ( isDropIllegal() )
      {
      }
      else if ( isZoomM() )
      {
      }
      else if ( isZoomP() )
      {
      }
      else if ( isReverse() )
      {
      }
      else if ( isVerticRewinder() )
      {
      }
      else if ( isVerticUpRewinder() )
      {
      }
      else if ( isVerticDownRewinder() )
      {
      }
      else
      {
         // The value built by Err.errM from this cursor is thrown, so an unrecognised variant ends
         // the call instead of passing silently.
         throw Err.errM(this);
      }
   }
   
   public boolean isText()
   {
      // Each isX test is a plain integer comparison against the number given to the matching
      // constant. For example, createArrow() returns the instance built with 1, so isArrow() on it
      // is true and every other test is false.
      return ( variant == 0 );
   }
   
   public boolean isArrow()
   {
      return ( variant == 1 );
   }
   
   public boolean isHorizResize()
   {
      return ( variant == 2 );
   }
   
   public boolean isVerticalResize()
   {
      return ( variant == 3 );
   }
   
   public boolean isHvtlResize()
   {
      return ( variant == 4 );
   }
   
   public boolean isHvtrResize()
   {
      return ( variant == 5 );
   }
   
   public boolean isHvblResize()
   {
      return ( variant == 6 );
   }
   
   public boolean isHvbrResize()
   {
      return ( variant == 7 );
   }
   
   public boolean isColumnMove()
   {
      return ( variant == 8 );
   }
   
   public boolean isOverSelection()
   {
      return ( variant == 9 );
   }
   
   public boolean isDropCopy()
   {
      return ( variant == 10 );
   }
   
   public boolean isDropMove()
   {
      return ( variant == 11 );
   }
   
   public boolean isDropIllegal()
   {
      return ( variant == 12 );
   }
   
   public boolean isZoomM()
   {
      return ( variant == 13 );
   }
   
   public boolean isZoomP()
   {
      return ( variant == 14 );
   }
   
   public boolean isReverse()
   {
      return ( variant == 15 );
   }
   
   public boolean isVerticRewinder()
   {
      return ( variant == 16 );
   }
   
   public boolean isVerticUpRewinder()
   {
      return ( variant == 17 );
   }
   
   public boolean isVerticDownRewinder()
   {
      return ( variant == 18 );
   }
   
   
   /**
    * Returns the lower-camel name of the cursor kind, such as "hvtlResize" for variant 4. Each
    * name is the factory name without its create prefix.
    */
   public String toString()
   {
      if ( isText() )
      {
         return "text";
      }
      else if ( isArrow() )
      {
         return "arrow";
      }
      else if ( isHorizResize() )
      {
         return "horizResize";
      }
      else if ( isVerticalResize() )
      {
         return "verticalResize";
      }
      else if ( isHvtlResize() )
      {
         return "hvtlResize";
      }
      else if ( isHvtrResize() )
      {
         return "hvtrResize";
      }
      else if ( isHvblResize() )
      {
         return "hvblResize";
      }
      else if ( isHvbrResize() )
      {
         return "hvbrResize";
      }
      else if ( isColumnMove() )
      {
         return "columnMove";
      }
      else if ( isOverSelection() )
      {
         return "overSelection";
      }
      else if ( isDropCopy() )
      {
         return "dropCopy";
      }
      else if ( isDropMove() )
      {
         return "dropMove";
      }
      else if ( isDropIllegal() )
      {
         return "dropIllegal";
      }
      else if ( isZoomM() )
      {
         return "zoomM";
      }
      else if ( isZoomP() )
      {
         return "zoomP";
      }
      else if ( isReverse() )
      {
         return "reverse";
      }
      else if ( isVerticRewinder() )
      {
         return "verticRewinder";
      }
      else if ( isVerticUpRewinder() )
      {
         return "verticUpRewinder";
      }
      else if ( isVerticDownRewinder() )
      {
         return "verticDownRewinder";
      }
      else
      {
         // Reached only for a variant outside 0 to 18, which neither the private constructor's
         // callers nor the nineteen constants produce.
         throw SchemaException.err();
      }
   }
   
   
   /**
    * Compares by variant number, not identity, and treats a null argument as unequal instead of
    * failing.
    */
   public boolean eq(MouseCursor obj)
   {
      if ( obj == null )
      {
         return false;
      }
      
      return (variant == obj.variant);
   }
   
   public boolean equals(Object obj)
   {
      // Accepts any Object and rejects non-cursors through instanceof, which is also false for
      // null, before delegating to eq.
      return ( (obj instanceof MouseCursor) && eq( (MouseCursor)obj) );
   }
   
   public int hashCode()
   {
      // Mixes the variant through v*(v-79)+1601 and then XORs the result with TYPE_HASH. Worked
      // values: variant 0 gives 1601, variant 1 gives 1*(-78)+1601 = 1523, and variant 18 gives
      // 18*(-61)+1601 = 503. The polynomial falls steadily from 0 to 18, so each cursor kind gets
      // a distinct hash, consistent with eq.
      return (variant*(variant-79)+1601)^TYPE_HASH;
   }
   
}
