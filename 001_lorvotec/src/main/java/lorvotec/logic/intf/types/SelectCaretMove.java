/*
 * Closed set of twelve caret-move choices held as an immutable value: up, down, left, right, end,
 * home, nextWord, prevWord, docBegin, docEnd, pageUp and pageDown. Each choice is a shared static
 * instance with a variant number from 0 to 11 in that order, returned by its create method. The
 * is-tests, toString, eq and hashCode all read that number. match and toString throw when the
 * number falls outside 0 to 11.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SelectCaretMove implements ImmObject
{
   private static final int TYPE_HASH=-1738826696;

   /**
    * Each number given here must match the one its is-test checks; renumbering a constant also
    * changes its hashCode.
    */
   private static final SelectCaretMove CONST_UP=new SelectCaretMove(0);
   private static final SelectCaretMove CONST_DOWN=new SelectCaretMove(1);
   private static final SelectCaretMove CONST_LEFT=new SelectCaretMove(2);
   private static final SelectCaretMove CONST_RIGHT=new SelectCaretMove(3);
   private static final SelectCaretMove CONST_END=new SelectCaretMove(4);
   private static final SelectCaretMove CONST_HOME=new SelectCaretMove(5);
   private static final SelectCaretMove CONST_NEXTWORD=new SelectCaretMove(6);
   private static final SelectCaretMove CONST_PREVWORD=new SelectCaretMove(7);
   private static final SelectCaretMove CONST_DOCBEGIN=new SelectCaretMove(8);
   private static final SelectCaretMove CONST_DOCEND=new SelectCaretMove(9);
   private static final SelectCaretMove CONST_PAGEUP=new SelectCaretMove(10);
   private static final SelectCaretMove CONST_PAGEDOWN=new SelectCaretMove(11);

   /**
    * Index from 0 to 11 naming the choice; it is set only through the private constructor.
    */
   private final int variant;

   //------------------------------------------------------------------------
   // Constructor
   //------------------------------------------------------------------------
   private SelectCaretMove(int variant)
   {
      this.variant=variant;
   }

   //------------------------------------------------------------------------
   // Factory methods
   //------------------------------------------------------------------------
   public static SelectCaretMove createUp()
   {
      // Returns the shared instance, so repeated calls give the same object.
      return CONST_UP;
   }

   public static SelectCaretMove createDown()
   {
      return CONST_DOWN;
   }

   public static SelectCaretMove createLeft()
   {
      return CONST_LEFT;
   }

   public static SelectCaretMove createRight()
   {
      return CONST_RIGHT;
   }

   public static SelectCaretMove createEnd()
   {
      return CONST_END;
   }

   public static SelectCaretMove createHome()
   {
      return CONST_HOME;
   }

   public static SelectCaretMove createNextWord()
   {
      return CONST_NEXTWORD;
   }

   public static SelectCaretMove createPrevWord()
   {
      return CONST_PREVWORD;
   }

   public static SelectCaretMove createDocBegin()
   {
      return CONST_DOCBEGIN;
   }

   public static SelectCaretMove createDocEnd()
   {
      return CONST_DOCEND;
   }

   public static SelectCaretMove createPageUp()
   {
      return CONST_PAGEUP;
   }

   public static SelectCaretMove createPageDown()
   {
      return CONST_PAGEDOWN;
   }

   //------------------------------------------------------------------------
   // Pattern matching method
   //------------------------------------------------------------------------
   public void match()
   {
      // Returns when the variant is one of the twelve and otherwise throws Err.errM(this).
      if(isUp()||isDown()||isLeft()||isRight()||isEnd()||isHome()||isNextWord()||isPrevWord()||isDocBegin()||isDocEnd()||isPageUp()||isPageDown())
      {
         return;
      }
      throw Err.errM(this);
   }

   //------------------------------------------------------------------------
   // Type test methods
   //------------------------------------------------------------------------
   public boolean isUp()
   {
      return variant==0;
   }

   public boolean isDown()
   {
      return variant==1;
   }

   public boolean isLeft()
   {
      return variant==2;
   }

   public boolean isRight()
   {
      return variant==3;
   }

   public boolean isEnd()
   {
      return variant==4;
   }

   public boolean isHome()
   {
      return variant==5;
   }

   public boolean isNextWord()
   {
      return variant==6;
   }

   public boolean isPrevWord()
   {
      return variant==7;
   }

   public boolean isDocBegin()
   {
      return variant==8;
   }

   public boolean isDocEnd()
   {
      return variant==9;
   }

   public boolean isPageUp()
   {
      return variant==10;
   }

   public boolean isPageDown()
   {
      return variant==11;
   }

   //------------------------------------------------------------------------
   // ToString method
   //------------------------------------------------------------------------
   @Override
   public String toString()
   {
      // The tests run in variant order, and the names come back in camel case; variant 6, for
      // example, gives "nextWord".
      if(isUp())
      {
         return "up";
      }
      if(isDown())
      {
         return "down";
      }
      if(isLeft())
      {
         return "left";
      }
      if(isRight())
      {
         return "right";
      }
      if(isEnd())
      {
         return "end";
      }
      if(isHome())
      {
         return "home";
      }
      if(isNextWord())
      {
         return "nextWord";
      }
      if(isPrevWord())
      {
         return "prevWord";
      }
      if(isDocBegin())
      {
         return "docBegin";
      }
      if(isDocEnd())
      {
         return "docEnd";
      }
      if(isPageUp())
      {
         return "pageUp";
      }
      if(isPageDown())
      {
         return "pageDown";
      }
      // Reached only for a variant outside 0 to 11.
      throw SchemaException.err();
   }

   //------------------------------------------------------------------------
   // Equals method
   //------------------------------------------------------------------------
   public boolean eq(SelectCaretMove obj)
   {
      if(obj==null)
      {
         return false;
      }
      // Equality depends on the variant number alone.
      return variant==obj.variant;
   }

   @Override
   public boolean equals(Object obj)
   {
      return (obj instanceof SelectCaretMove)&&eq((SelectCaretMove)obj);
   }

   //------------------------------------------------------------------------
   // HashCode method
   //------------------------------------------------------------------------
   @Override
   public int hashCode()
   {
      // v*(v-79)+1601 decreases as v rises from 0 to 11, from 1601 for up down to
      // 11*(-68)+1601=853 for pageDown. The twelve values before the XOR with TYPE_HASH are
      // therefore all distinct.
      return (((variant*(variant-79))+1601)^TYPE_HASH);
   }
}
