/*
 * Closed three-way choice (up, middle, down) held as an immutable value. Each choice is one shared
 * instance, built once in a static field and returned by its create method. The variant numbers 0,
 * 1 and 2 drive the is-tests, toString, eq and hashCode. match throws through Err.errM when the
 * variant is none of the three, and toString throws SchemaException.err() in the same case.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RewindDir implements ImmObject
{
   private static final int TYPE_HASH=-902741582;

   /**
    * The constructor is private, so only these three instances are built here, and createUp()
    * returns the same object on every call.
    */
   private static final RewindDir CONST_UP=new RewindDir(0);
   private static final RewindDir CONST_MIDDLE=new RewindDir(1);
   private static final RewindDir CONST_DOWN=new RewindDir(2);

   private final int variant;

   //------------------------------------------------------------------------
   // Constructor
   //------------------------------------------------------------------------
   private RewindDir(int variant)
   {
      this.variant=variant;
   }

   //------------------------------------------------------------------------
   // Factory methods
   //------------------------------------------------------------------------
   public static RewindDir createUp()
   {
      return CONST_UP;
   }

   public static RewindDir createMiddle()
   {
      return CONST_MIDDLE;
   }

   public static RewindDir createDown()
   {
      return CONST_DOWN;
   }

   //------------------------------------------------------------------------
   // Pattern matching method
   //------------------------------------------------------------------------
   public void match()
   {
      // Works as an exhaustiveness check: it returns for variants 0, 1 and 2 and throws for any
      // other.
      if(isUp()||isMiddle()||isDown())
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

   public boolean isMiddle()
   {
      return variant==1;
   }

   public boolean isDown()
   {
      return variant==2;
   }

   //------------------------------------------------------------------------
   // ToString method
   //------------------------------------------------------------------------
   @Override
   public String toString()
   {
      if(isUp())
      {
         return "up";
      }
      if(isMiddle())
      {
         return "middle";
      }
      if(isDown())
      {
         return "down";
      }
      // Reached only if the variant is outside 0 to 2.
      throw SchemaException.err();
   }

   //------------------------------------------------------------------------
   // Equals method
   //------------------------------------------------------------------------
   public boolean eq(RewindDir obj)
   {
      if(obj==null)
      {
         return false;
      }
      // Compares variant numbers, which for the shared constants gives the same answer as an
      // identity test.
      return variant==obj.variant;
   }

   @Override
   public boolean equals(Object obj)
   {
      return (obj instanceof RewindDir)&&eq((RewindDir)obj);
   }

   //------------------------------------------------------------------------
   // HashCode method
   //------------------------------------------------------------------------
   @Override
   public int hashCode()
   {
      // Quadratic in the variant, then XOR with TYPE_HASH: up gives 0*(0-79)+1601=1601, middle
      // gives 1*(-78)+1601=1523 and down gives 2*(-77)+1601=1447, so the three hashes differ.
      return (((variant*(variant-79))+1601)^TYPE_HASH);
   }
}
