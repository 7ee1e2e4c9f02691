/*
 * Models a closed set of 53 shortcut values (Del, Ins, None, CtrlA to CtrlZ, F1 to F12, CtrlF1 to
 * CtrlF12) as an immutable value type. Each value holds one integer variant from 0 to 52. The
 * private constructor is called only by the static constants, so each create method hands back a
 * shared instance and no other instance can be made. The is predicates, match, toString and
 * hashCode all read that single variant, so the numbering in the constants, the predicates and the
 * names must stay in step. Renumbering one of them without the others makes toString return the
 * wrong name or throw.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Shortcut implements ImmObject
{
   /**
    * Mixed into every hashCode result by XOR; equality never reads it.
    */
   private static final int TYPE_HASH = 0xEF704066;
   /**
    * Variant numbers run 0 to 52 in declaration order. The is predicates test these exact numbers,
    * so inserting a constant in the middle means shifting every later predicate, and it also
    * changes the hashCode output of every later value.
    */
   private static final Shortcut CONST_DEL = new Shortcut(0);
   private static final Shortcut CONST_INS = new Shortcut(1);
   private static final Shortcut CONST_NONE = new Shortcut(2);
   private static final Shortcut CONST_CTRLA = new Shortcut(3);
   private static final Shortcut CONST_CTRLB = new Shortcut(4);
   private static final Shortcut CONST_CTRLC = new Shortcut(5);
   private static final Shortcut CONST_CTRLD = new Shortcut(6);
   private static final Shortcut CONST_CTRLE = new Shortcut(7);
   private static final Shortcut CONST_CTRLF = new Shortcut(8);
   private static final Shortcut CONST_CTRLG = new Shortcut(9);
   private static final Shortcut CONST_CTRLH = new Shortcut(10);
   private static final Shortcut CONST_CTRLI = new Shortcut(11);
   private static final Shortcut CONST_CTRLJ = new Shortcut(12);
   private static final Shortcut CONST_CTRLK = new Shortcut(13);
   private static final Shortcut CONST_CTRLL = new Shortcut(14);
   private static final Shortcut CONST_CTRLM = new Shortcut(15);
   private static final Shortcut CONST_CTRLN = new Shortcut(16);
   private static final Shortcut CONST_CTRLO = new Shortcut(17);
   private static final Shortcut CONST_CTRLP = new Shortcut(18);
   private static final Shortcut CONST_CTRLQ = new Shortcut(19);
   private static final Shortcut CONST_CTRLR = new Shortcut(20);
   private static final Shortcut CONST_CTRLS = new Shortcut(21);
   private static final Shortcut CONST_CTRLT = new Shortcut(22);
   private static final Shortcut CONST_CTRLU = new Shortcut(23);
   private static final Shortcut CONST_CTRLV = new Shortcut(24);
   private static final Shortcut CONST_CTRLW = new Shortcut(25);
   private static final Shortcut CONST_CTRLX = new Shortcut(26);
   private static final Shortcut CONST_CTRLY = new Shortcut(27);
   private static final Shortcut CONST_CTRLZ = new Shortcut(28);
   private static final Shortcut CONST_F1 = new Shortcut(29);
   private static final Shortcut CONST_F2 = new Shortcut(30);
   private static final Shortcut CONST_F3 = new Shortcut(31);
   private static final Shortcut CONST_F4 = new Shortcut(32);
   private static final Shortcut CONST_F5 = new Shortcut(33);
   private static final Shortcut CONST_F6 = new Shortcut(34);
   private static final Shortcut CONST_F7 = new Shortcut(35);
   private static final Shortcut CONST_F8 = new Shortcut(36);
   private static final Shortcut CONST_F9 = new Shortcut(37);
   private static final Shortcut CONST_F10 = new Shortcut(38);
   private static final Shortcut CONST_F11 = new Shortcut(39);
   private static final Shortcut CONST_F12 = new Shortcut(40);
   private static final Shortcut CONST_CTRLF1 = new Shortcut(41);
   private static final Shortcut CONST_CTRLF2 = new Shortcut(42);
   private static final Shortcut CONST_CTRLF3 = new Shortcut(43);
   private static final Shortcut CONST_CTRLF4 = new Shortcut(44);
   private static final Shortcut CONST_CTRLF5 = new Shortcut(45);
   private static final Shortcut CONST_CTRLF6 = new Shortcut(46);
   private static final Shortcut CONST_CTRLF7 = new Shortcut(47);
   private static final Shortcut CONST_CTRLF8 = new Shortcut(48);
   private static final Shortcut CONST_CTRLF9 = new Shortcut(49);
   private static final Shortcut CONST_CTRLF10 = new Shortcut(50);
   private static final Shortcut CONST_CTRLF11 = new Shortcut(51);
   private static final Shortcut CONST_CTRLF12 = new Shortcut(52);
   /**
    * The sole state, deciding equality, hashing and the string form. It is final, so a shared
    * constant can be handed to any number of callers without one of them changing what another
    * sees.
    */
   private final int variant;
   /**
    * Private, so outside code gets instances only through the create methods. Those return the
    * constants above rather than allocating, so two calls to the same factory give the same
    * object.
    */
   private Shortcut(int variant)
   {
      this.variant = variant;
   }

   /**
    * Returns the shared variant-0 constant; repeated calls never allocate.
    */
   public static Shortcut createDel()
   {
      return CONST_DEL;
   }

   public static Shortcut createIns()
   {
      return CONST_INS;
   }

   /**
    * None is an ordinary member of the set (variant 2), not a null; match accepts it and toString
    * prints "None".
    */
   public static Shortcut createNone()
   {
      return CONST_NONE;
   }

   /**
    * The CtrlA to CtrlZ factories follow alphabet order, so the nth letter maps to variant n + 2;
    * for example CtrlA is 3 and CtrlZ is 28.
    */
   public static Shortcut createCtrlA()
   {
      return CONST_CTRLA;
   }

   public static Shortcut createCtrlB()
   {
      return CONST_CTRLB;
   }

   public static Shortcut createCtrlC()
   {
      return CONST_CTRLC;
   }

   public static Shortcut createCtrlD()
   {
      return CONST_CTRLD;
   }

   public static Shortcut createCtrlE()
   {
      return CONST_CTRLE;
   }

   public static Shortcut createCtrlF()
   {
      return CONST_CTRLF;
   }

   public static Shortcut createCtrlG()
   {
      return CONST_CTRLG;
   }

   public static Shortcut createCtrlH()
   {
      return CONST_CTRLH;
   }

   public static Shortcut createCtrlI()
   {
      return CONST_CTRLI;
   }

   public static Shortcut createCtrlJ()
   {
      return CONST_CTRLJ;
   }

   public static Shortcut createCtrlK()
   {
      return CONST_CTRLK;
   }

   public static Shortcut createCtrlL()
   {
      return CONST_CTRLL;
   }

   public static Shortcut createCtrlM()
   {
      return CONST_CTRLM;
   }

   public static Shortcut createCtrlN()
   {
      return CONST_CTRLN;
   }

   public static Shortcut createCtrlO()
   {
      return CONST_CTRLO;
   }

   public static Shortcut createCtrlP()
   {
      return CONST_CTRLP;
   }

   public static Shortcut createCtrlQ()
   {
      return CONST_CTRLQ;
   }

   public static Shortcut createCtrlR()
   {
      return CONST_CTRLR;
   }

   public static Shortcut createCtrlS()
   {
      return CONST_CTRLS;
   }

   public static Shortcut createCtrlT()
   {
      return CONST_CTRLT;
   }

   public static Shortcut createCtrlU()
   {
      return CONST_CTRLU;
   }

   public static Shortcut createCtrlV()
   {
      return CONST_CTRLV;
   }

   public static Shortcut createCtrlW()
   {
      return CONST_CTRLW;
   }

   public static Shortcut createCtrlX()
   {
      return CONST_CTRLX;
   }

   public static Shortcut createCtrlY()
   {
      return CONST_CTRLY;
   }

   public static Shortcut createCtrlZ()
   {
      return CONST_CTRLZ;
   }

   /**
    * F1 to F12 take variants 29 to 40, so Fn is n + 28; for example F5 is 33.
    */
   public static Shortcut createF1()
   {
      return CONST_F1;
   }

   public static Shortcut createF2()
   {
      return CONST_F2;
   }

   public static Shortcut createF3()
   {
      return CONST_F3;
   }

   public static Shortcut createF4()
   {
      return CONST_F4;
   }

   public static Shortcut createF5()
   {
      return CONST_F5;
   }

   public static Shortcut createF6()
   {
      return CONST_F6;
   }

   public static Shortcut createF7()
   {
      return CONST_F7;
   }

   public static Shortcut createF8()
   {
      return CONST_F8;
   }

   public static Shortcut createF9()
   {
      return CONST_F9;
   }

   public static Shortcut createF10()
   {
      return CONST_F10;
   }

   public static Shortcut createF11()
   {
      return CONST_F11;
   }

   public static Shortcut createF12()
   {
      return CONST_F12;
   }

   /**
    * CtrlF1 to CtrlF12 take variants 41 to 52, so CtrlFn is n + 40; for example CtrlF12 is 52, the
    * highest variant.
    */
   public static Shortcut createCtrlF1()
   {
      return CONST_CTRLF1;
   }

   public static Shortcut createCtrlF2()
   {
      return CONST_CTRLF2;
   }

   public static Shortcut createCtrlF3()
   {
      return CONST_CTRLF3;
   }

   public static Shortcut createCtrlF4()
   {
      return CONST_CTRLF4;
   }

   public static Shortcut createCtrlF5()
   {
      return CONST_CTRLF5;
   }

   public static Shortcut createCtrlF6()
   {
      return CONST_CTRLF6;
   }

   public static Shortcut createCtrlF7()
   {
      return CONST_CTRLF7;
   }

   public static Shortcut createCtrlF8()
   {
      return CONST_CTRLF8;
   }

   public static Shortcut createCtrlF9()
   {
      return CONST_CTRLF9;
   }

   public static Shortcut createCtrlF10()
   {
      return CONST_CTRLF10;
   }

   public static Shortcut createCtrlF11()
   {
      return CONST_CTRLF11;
   }

   public static Shortcut createCtrlF12()
   {
      return CONST_CTRLF12;
   }

   /**
    * Checks that the variant is one of the 53 known values and returns normally if so. Otherwise
    * it throws the exception that Err.errM builds from this instance, so callers can use it as an
    * assertion that the value belongs to the set.
    */
   public void match()
   {
      // Evaluated left to right with short-circuiting, so the cost grows with the variant: Del
      // stops at the first test, while CtrlF12 runs all 53 before returning.
      if (isDel() || isIns() || isNone() || isCtrlA() || isCtrlB()
            || isCtrlC() || isCtrlD() || isCtrlE() || isCtrlF() || isCtrlG()
            || isCtrlH() || isCtrlI() || isCtrlJ() || isCtrlK() || isCtrlL()
            || isCtrlM() || isCtrlN() || isCtrlO() || isCtrlP() || isCtrlQ()
            || isCtrlR() || isCtrlS() || isCtrlT() || isCtrlU() || isCtrlV()
            || isCtrlW() || isCtrlX() || isCtrlY() || isCtrlZ() || isF1()
            || isF2() || isF3() || isF4() || isF5() || isF6() || isF7()
            || isF8() || isF9() || isF10() || isF11() || isF12() || isCtrlF1()
            || isCtrlF2() || isCtrlF3() || isCtrlF4() || isCtrlF5()
            || isCtrlF6() || isCtrlF7() || isCtrlF8() || isCtrlF9()
            || isCtrlF10() || isCtrlF11() || isCtrlF12())
      {
         return;
      }
      // Reached only when no predicate matched, that is when variant lies outside 0 to 52.
      throw Err.errM(this);
   }

   /**
    * Each predicate is a single integer comparison against the number its constant was built with.
    * The predicates are mutually exclusive, so at most one returns true for a given instance.
    */
   public boolean isDel()
   {
      return variant == 0;
   }

   public boolean isIns()
   {
      return variant == 1;
   }

   public boolean isNone()
   {
      return variant == 2;
   }

   public boolean isCtrlA()
   {
      return variant == 3;
   }

   public boolean isCtrlB()
   {
      return variant == 4;
   }

   public boolean isCtrlC()
   {
      return variant == 5;
   }

   public boolean isCtrlD()
   {
      return variant == 6;
   }

   public boolean isCtrlE()
   {
      return variant == 7;
   }

   public boolean isCtrlF()
   {
      return variant == 8;
   }

   public boolean isCtrlG()
   {
      return variant == 9;
   }

   public boolean isCtrlH()
   {
      return variant == 10;
   }

   public boolean isCtrlI()
   {
      return variant == 11;
   }

   public boolean isCtrlJ()
   {
      return variant == 12;
   }

   public boolean isCtrlK()
   {
      return variant == 13;
   }

   public boolean isCtrlL()
   {
      return variant == 14;
   }

   public boolean isCtrlM()
   {
      return variant == 15;
   }

   public boolean isCtrlN()
   {
      return variant == 16;
   }

   public boolean isCtrlO()
   {
      return variant == 17;
   }

   public boolean isCtrlP()
   {
      return variant == 18;
   }

   public boolean isCtrlQ()
   {
      return variant == 19;
   }

   public boolean isCtrlR()
   {
      return variant == 20;
   }

   public boolean isCtrlS()
   {
      return variant == 21;
   }

   public boolean isCtrlT()
   {
      return variant == 22;
   }

   public boolean isCtrlU()
   {
      return variant == 23;
   }

   public boolean isCtrlV()
   {
      return variant == 24;
   }

   public boolean isCtrlW()
   {
      return variant == 25;
   }

   public boolean isCtrlX()
   {
      return variant == 26;
   }

   public boolean isCtrlY()
   {
      return variant == 27;
   }

   public boolean isCtrlZ()
   {
      return variant == 28;
   }

   /**
    * The F-key predicates start at 29, one past CtrlZ's 28.
    */
   public boolean isF1()
   {
      return variant == 29;
   }

   public boolean isF2()
   {
      return variant == 30;
   }

   public boolean isF3()
   {
      return variant == 31;
   }

   public boolean isF4()
   {
      return variant == 32;
   }

   public boolean isF5()
   {
      return variant == 33;
   }

   public boolean isF6()
   {
      return variant == 34;
   }

   public boolean isF7()
   {
      return variant == 35;
   }

   public boolean isF8()
   {
      return variant == 36;
   }

   public boolean isF9()
   {
      return variant == 37;
   }

   public boolean isF10()
   {
      return variant == 38;
   }

   public boolean isF11()
   {
      return variant == 39;
   }

   public boolean isF12()
   {
      return variant == 40;
   }

   /**
    * The CtrlF-key predicates start at 41, one past F12's 40.
    */
   public boolean isCtrlF1()
   {
      return variant == 41;
   }

   public boolean isCtrlF2()
   {
      return variant == 42;
   }

   public boolean isCtrlF3()
   {
      return variant == 43;
   }

   public boolean isCtrlF4()
   {
      return variant == 44;
   }

   public boolean isCtrlF5()
   {
      return variant == 45;
   }

   public boolean isCtrlF6()
   {
      return variant == 46;
   }

   public boolean isCtrlF7()
   {
      return variant == 47;
   }

   public boolean isCtrlF8()
   {
      return variant == 48;
   }

   public boolean isCtrlF9()
   {
      return variant == 49;
   }

   public boolean isCtrlF10()
   {
      return variant == 50;
   }

   public boolean isCtrlF11()
   {
      return variant == 51;
   }

   public boolean isCtrlF12()
   {
      return variant == 52;
   }

   /**
    * Builds the name by testing the predicates in variant order and returning the first hit; for
    * example variant 31 passes isF3 and yields "F3". The names put no separator between Ctrl and
    * the key.
    */
   public String toString()
   {
      if (isDel())
      {
         return "Del";
      }

      if (isIns())
      {
         return "Ins";
      }

      if (isNone())
      {
         return "None";
      }

      if (isCtrlA())
      {
         return "CtrlA";
      }

      if (isCtrlB())
      {
         return "CtrlB";
      }

      if (isCtrlC())
      {
         return "CtrlC";
      }

      if (isCtrlD())
      {
         return "CtrlD";
      }

      if (isCtrlE())
      {
         return "CtrlE";
      }

      if (isCtrlF())
      {
         return "CtrlF";
      }

      if (isCtrlG())
      {
         return "CtrlG";
      }

      if (isCtrlH())
      {
         return "CtrlH";
      }

      if (isCtrlI())
      {
         return "CtrlI";
      }

      if (isCtrlJ())
      {
         return "CtrlJ";
      }

      if (isCtrlK())
      {
         return "CtrlK";
      }

      if (isCtrlL())
      {
         return "CtrlL";
      }

      if (isCtrlM())
      {
         return "CtrlM";
      }

      if (isCtrlN())
      {
         return "CtrlN";
      }

      if (isCtrlO())
      {
         return "CtrlO";
      }

      if (isCtrlP())
      {
         return "CtrlP";
      }

      if (isCtrlQ())
      {
         return "CtrlQ";
      }

      if (isCtrlR())
      {
         return "CtrlR";
      }

      if (isCtrlS())
      {
         return "CtrlS";
      }

      if (isCtrlT())
      {
         return "CtrlT";
      }

      if (isCtrlU())
      {
         return "CtrlU";
      }

      if (isCtrlV())
      {
         return "CtrlV";
      }

      if (isCtrlW())
      {
         return "CtrlW";
      }

      if (isCtrlX())
      {
         return "CtrlX";
      }

      if (isCtrlY())
      {
         return "CtrlY";
      }

      if (isCtrlZ())
      {
         return "CtrlZ";
      }

      if (isF1())
      {
         return "F1";
      }

      if (isF2())
      {
         return "F2";
      }

      if (isF3())
      {
         return "F3";
      }

      if (isF4())
      {
         return "F4";
      }

      if (isF5())
      {
         return "F5";
      }

      if (isF6())
      {
         return "F6";
      }

      if (isF7())
      {
         return "F7";
      }

      if (isF8())
      {
         return "F8";
      }

      if (isF9())
      {
         return "F9";
      }

      if (isF10())
      {
         return "F10";
      }

      if (isF11())
      {
         return "F11";
      }

      if (isF12())
      {
         return "F12";
      }

      if (isCtrlF1())
      {
         return "CtrlF1";
      }

      if (isCtrlF2())
      {
         return "CtrlF2";
      }

      if (isCtrlF3())
      {
         return "CtrlF3";
      }

      if (isCtrlF4())
      {
         return "CtrlF4";
      }

      if (isCtrlF5())
      {
         return "CtrlF5";
      }

      if (isCtrlF6())
      {
         return "CtrlF6";
      }

      if (isCtrlF7())
      {
         return "CtrlF7";
      }

      if (isCtrlF8())
      {
         return "CtrlF8";
      }

      if (isCtrlF9())
      {
         return "CtrlF9";
      }

      if (isCtrlF10())
      {
         return "CtrlF10";
      }

      if (isCtrlF11())
      {
         return "CtrlF11";
      }

      if (isCtrlF12())
      {
         return "CtrlF12";
      }
      // Reached only for a variant outside 0 to 52. Unlike match, this raises a SchemaException
      // rather than the Err.errM exception.
      throw SchemaException.err();
   }

   /**
    * Compares by value on variant alone, and a null argument gives false rather than an exception.
    * Each variant has a single shared instance, so for instances from the create methods this
    * agrees with reference equality.
    */
   public boolean eq(Shortcut obj)
   {
      if (obj == null)
      {
         return false;
      }
      return variant == obj.variant;
   }

   /**
    * Delegates to eq after an instanceof check, which also turns null and non-Shortcut arguments
    * into false. Both equals and hashCode depend only on variant, so equal values always hash
    * alike.
    */
   public boolean equals(Object obj)
   {
      return (obj instanceof Shortcut) && eq(((Shortcut) obj));
   }

   public int hashCode()
   {
      // Parses as (variant * (variant - 79) + 1601) ^ TYPE_HASH, because * binds tighter than +
      // and + tighter than ^. For Del (0) the product is 0, giving 1601 ^ TYPE_HASH; for CtrlA (3)
      // it is 3 * -76 + 1601 = 1373, then XOR TYPE_HASH. Variants v and 79 - v give the same
      // product, so 39 and 40 both give -1560 and share a hash. Hash-based collections still
      // separate them through equals.
      return variant * (variant - 79) + 1601 ^ TYPE_HASH;
   }
}
