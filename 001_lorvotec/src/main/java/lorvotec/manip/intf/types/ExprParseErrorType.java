/*
 * Represents a closed set of 44 expression parse error kinds as an immutable value type that works
 * like an enum. Each kind is one shared instance built once in a static constant with its own
 * variant number from 0 to 43. The create methods hand out those instances, and the is methods
 * test the variant number. match, toString, eq and hashCode all read that single number, so the
 * constant list, the is-tests and the names in toString must stay in step when a kind is added or
 * renumbered.
 */
package lorvotec.manip.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Instances never change after construction: variant is the only instance field and it is final,
 * so one object can be handed to any number of callers.
 */
public class ExprParseErrorType implements ImmObject
{
  /**
   * Holds the same number that hashCode XORs into every result.
   */
  private static final int TYPE_HASH = -1353375388;

  /**
   * The 44 shared instances, numbered 0 to 43 in declaration order. Each number must match the one
   * its is-test compares with, or the create method and the is-test for a kind would disagree. For
   * example, createExpectComma returns the instance built with 38, and isExpectComma checks
   * variant == 38.
   */
  private static final ExprParseErrorType CONST_UNKNOWNDATEPART = new ExprParseErrorType(0);
  private static final ExprParseErrorType CONST_EMPTYVARREF = new ExprParseErrorType(1);
  private static final ExprParseErrorType CONST_EMPTYEXPRREF = new ExprParseErrorType(2);
  private static final ExprParseErrorType CONST_UNKNOWNFUNCTION = new ExprParseErrorType(3);
  private static final ExprParseErrorType CONST_UNKNOWNLOCALREF = new ExprParseErrorType(4);
  private static final ExprParseErrorType CONST_UNKNOWNFOLIOKIND = new ExprParseErrorType(5);
  private static final ExprParseErrorType CONST_EXPECTNOPARAMS = new ExprParseErrorType(6);
  private static final ExprParseErrorType CONST_EXPECTEXACT1PAR = new ExprParseErrorType(7);
  private static final ExprParseErrorType CONST_EXPECTEXACT2PARS = new ExprParseErrorType(8);
  private static final ExprParseErrorType CONST_EXPECTEXACT1OR2PARS = new ExprParseErrorType(9);
  private static final ExprParseErrorType CONST_EXPECTEXACT3PARS = new ExprParseErrorType(10);
  private static final ExprParseErrorType CONST_EXPECTEXACT4PARS = new ExprParseErrorType(11);
  private static final ExprParseErrorType CONST_EXPECTLEAST1PAR = new ExprParseErrorType(12);
  private static final ExprParseErrorType CONST_EXPECTLEAST2PARS = new ExprParseErrorType(13);
  private static final ExprParseErrorType CONST_EXPECTCONST1PAR = new ExprParseErrorType(14);
  private static final ExprParseErrorType CONST_EXPECTCONST2PAR = new ExprParseErrorType(15);
  private static final ExprParseErrorType CONST_EXPECTCONST3PAR = new ExprParseErrorType(16);
  private static final ExprParseErrorType CONST_EXPECTCONST4PAR = new ExprParseErrorType(17);
  private static final ExprParseErrorType CONST_EXPECTCONST5PAR = new ExprParseErrorType(18);
  private static final ExprParseErrorType CONST_EXPECTPARAMS = new ExprParseErrorType(19);
  private static final ExprParseErrorType CONST_EXPECTDOMAINEXPR = new ExprParseErrorType(20);
  private static final ExprParseErrorType CONST_NOTEXPECTDOMAINEXPR = new ExprParseErrorType(21);
  private static final ExprParseErrorType CONST_UNKNOWNLANG = new ExprParseErrorType(22);
  private static final ExprParseErrorType CONST_ERRORINEXPRREF = new ExprParseErrorType(23);
  private static final ExprParseErrorType CONST_EXPECTENVREF = new ExprParseErrorType(24);
  private static final ExprParseErrorType CONST_EXPECTLOCAL = new ExprParseErrorType(25);
  private static final ExprParseErrorType CONST_EXPECTSTRING = new ExprParseErrorType(26);
  private static final ExprParseErrorType CONST_EXPECTFOREXPR = new ExprParseErrorType(27);
  private static final ExprParseErrorType CONST_EXPECTGROUPBYFOREXPR = new ExprParseErrorType(28);
  private static final ExprParseErrorType CONST_EXPECTGROUPITEM = new ExprParseErrorType(29);
  private static final ExprParseErrorType CONST_EXPECTTABLENAME = new ExprParseErrorType(30);
  private static final ExprParseErrorType CONST_UNEXPECTEDEND = new ExprParseErrorType(31);
  private static final ExprParseErrorType CONST_OPERLOSTARGS = new ExprParseErrorType(32);
  private static final ExprParseErrorType CONST_EXPRBADNUMBEROFELEM = new ExprParseErrorType(33);
  private static final ExprParseErrorType CONST_EXPECTRPAR = new ExprParseErrorType(34);
  private static final ExprParseErrorType CONST_EXPECTLPAR = new ExprParseErrorType(35);
  private static final ExprParseErrorType CONST_EXPECTVARREF = new ExprParseErrorType(36);
  private static final ExprParseErrorType CONST_EXPECTLPARORCOLON = new ExprParseErrorType(37);
  private static final ExprParseErrorType CONST_EXPECTCOMMA = new ExprParseErrorType(38);
  private static final ExprParseErrorType CONST_EXPECTRPARORCOMMA = new ExprParseErrorType(39);
  private static final ExprParseErrorType CONST_EXPECTEND = new ExprParseErrorType(40);
  private static final ExprParseErrorType CONST_EXPECTBEGEXPR = new ExprParseErrorType(41);
  private static final ExprParseErrorType CONST_EXPECTOPER = new ExprParseErrorType(42);
  private static final ExprParseErrorType CONST_UNKNOWNFORMAT = new ExprParseErrorType(43);

  /**
   * Selects the kind, and is always 0 to 43 because only the constants above call the constructor;
   * equality and hashing depend on this number alone.
   */
  private final int variant;

  /**
   * Private so that no kind can be created outside the constant list; this keeps one object per
   * variant, which is why each create method can simply return a constant.
   */
  private ExprParseErrorType( int variantArg )
  {
    // Stores the number as given with no range check, so the numbers in the constant list alone
    // fix the valid range.
    variant = variantArg;
  }

  /**
   * Returns the shared constant instead of a new object, so two calls to the same create method
   * give the same reference and compare equal under both == and equals. Every create method below
   * follows this pattern.
   */
  public static ExprParseErrorType createUnknownDatePart()
  {
    return CONST_UNKNOWNDATEPART;
  }

  public static ExprParseErrorType createEmptyVarRef()
  {
    return CONST_EMPTYVARREF;
  }

  public static ExprParseErrorType createEmptyExprRef()
  {
    return CONST_EMPTYEXPRREF;
  }

  public static ExprParseErrorType createUnknownFunction()
  {
    return CONST_UNKNOWNFUNCTION;
  }

  public static ExprParseErrorType createUnknownLocalRef()
  {
    return CONST_UNKNOWNLOCALREF;
  }

  public static ExprParseErrorType createUnknownFolioKind()
  {
    return CONST_UNKNOWNFOLIOKIND;
  }

  public static ExprParseErrorType createExpectNoParams()
  {
    return CONST_EXPECTNOPARAMS;
  }

  public static ExprParseErrorType createExpectExact1Par()
  {
    return CONST_EXPECTEXACT1PAR;
  }

  public static ExprParseErrorType createExpectExact2Pars()
  {
    return CONST_EXPECTEXACT2PARS;
  }

  /**
   * Variant numbers follow declaration order, not parameter count: ExpectExact1Or2Pars is 9,
   * between ExpectExact2Pars at 8 and ExpectExact3Pars at 10, so ordering variants by number does
   * not order them by count.
   */
  public static ExprParseErrorType createExpectExact1Or2Pars()
  {
    return CONST_EXPECTEXACT1OR2PARS;
  }

  public static ExprParseErrorType createExpectExact3Pars()
  {
    return CONST_EXPECTEXACT3PARS;
  }

  public static ExprParseErrorType createExpectExact4Pars()
  {
    return CONST_EXPECTEXACT4PARS;
  }

  public static ExprParseErrorType createExpectLeast1Par()
  {
    return CONST_EXPECTLEAST1PAR;
  }

  public static ExprParseErrorType createExpectLeast2Pars()
  {
    return CONST_EXPECTLEAST2PARS;
  }

  /**
   * ExpectConst1Par through ExpectConst5Par take variants 14 to 18 in order, so their numbers run
   * consecutively after the Exact and Least kinds at 7 to 13.
   */
  public static ExprParseErrorType createExpectConst1Par()
  {
    return CONST_EXPECTCONST1PAR;
  }

  public static ExprParseErrorType createExpectConst2Par()
  {
    return CONST_EXPECTCONST2PAR;
  }

  public static ExprParseErrorType createExpectConst3Par()
  {
    return CONST_EXPECTCONST3PAR;
  }

  public static ExprParseErrorType createExpectConst4Par()
  {
    return CONST_EXPECTCONST4PAR;
  }

  public static ExprParseErrorType createExpectConst5Par()
  {
    return CONST_EXPECTCONST5PAR;
  }

  public static ExprParseErrorType createExpectParams()
  {
    return CONST_EXPECTPARAMS;
  }

  public static ExprParseErrorType createExpectDomainExpr()
  {
    return CONST_EXPECTDOMAINEXPR;
  }

  public static ExprParseErrorType createNotExpectDomainExpr()
  {
    return CONST_NOTEXPECTDOMAINEXPR;
  }

  public static ExprParseErrorType createUnknownLang()
  {
    return CONST_UNKNOWNLANG;
  }

  public static ExprParseErrorType createErrorInExprRef()
  {
    return CONST_ERRORINEXPRREF;
  }

  public static ExprParseErrorType createExpectEnvRef()
  {
    return CONST_EXPECTENVREF;
  }

  public static ExprParseErrorType createExpectLocal()
  {
    return CONST_EXPECTLOCAL;
  }

  public static ExprParseErrorType createExpectString()
  {
    return CONST_EXPECTSTRING;
  }

  public static ExprParseErrorType createExpectForExpr()
  {
    return CONST_EXPECTFOREXPR;
  }

  public static ExprParseErrorType createExpectGroupByForExpr()
  {
    return CONST_EXPECTGROUPBYFOREXPR;
  }

  public static ExprParseErrorType createExpectGroupItem()
  {
    return CONST_EXPECTGROUPITEM;
  }

  public static ExprParseErrorType createExpectTableName()
  {
    return CONST_EXPECTTABLENAME;
  }

  public static ExprParseErrorType createUnexpectedEnd()
  {
    return CONST_UNEXPECTEDEND;
  }

  public static ExprParseErrorType createOperLostArgs()
  {
    return CONST_OPERLOSTARGS;
  }

  public static ExprParseErrorType createExprBadNumberOfElem()
  {
    return CONST_EXPRBADNUMBEROFELEM;
  }

  public static ExprParseErrorType createExpectRPar()
  {
    return CONST_EXPECTRPAR;
  }

  public static ExprParseErrorType createExpectLPar()
  {
    return CONST_EXPECTLPAR;
  }

  public static ExprParseErrorType createExpectVarRef()
  {
    return CONST_EXPECTVARREF;
  }

  public static ExprParseErrorType createExpectLParOrColon()
  {
    return CONST_EXPECTLPARORCOLON;
  }

  public static ExprParseErrorType createExpectComma()
  {
    return CONST_EXPECTCOMMA;
  }

  public static ExprParseErrorType createExpectRParOrComma()
  {
    return CONST_EXPECTRPARORCOMMA;
  }

  public static ExprParseErrorType createExpectEnd()
  {
    return CONST_EXPECTEND;
  }

  public static ExprParseErrorType createExpectBegExpr()
  {
    return CONST_EXPECTBEGEXPR;
  }

  public static ExprParseErrorType createExpectOper()
  {
    return CONST_EXPECTOPER;
  }

  public static ExprParseErrorType createUnknownFormat()
  {
    return CONST_UNKNOWNFORMAT;
  }

  /**
   * Checks that this value is one of the known kinds and returns without effect when it is; it
   * reads nothing but variant and changes no state.
   */
  public void match()
  {
    // The chain has one is-test per constant, covering every variant from 0 to 43, and stops at
    // the first true test. A kind added to the constant list but not to this chain would fall
    // through to the throw.
    if( isUnknownDatePart() || isEmptyVarRef() || isEmptyExprRef() || isUnknownFunction() || isUnknownLocalRef() || isUnknownFolioKind() || isExpectNoParams() || isExpectExact1Par() || isExpectExact2Pars() || isExpectExact1Or2Pars() || isExpectExact3Pars() || isExpectExact4Pars() || isExpectLeast1Par() || isExpectLeast2Pars() || isExpectConst1Par() || isExpectConst2Par() || isExpectConst3Par() || isExpectConst4Par() || isExpectConst5Par() || isExpectParams() || isExpectDomainExpr() || isNotExpectDomainExpr() || isUnknownLang() || isErrorInExprRef() || isExpectEnvRef() || isExpectLocal() || isExpectString() || isExpectForExpr() || isExpectGroupByForExpr() || isExpectGroupItem() || isExpectTableName() || isUnexpectedEnd() || isOperLostArgs() || isExprBadNumberOfElem() || isExpectRPar() || isExpectLPar() || isExpectVarRef() || isExpectLParOrColon() || isExpectComma() || isExpectRParOrComma() || isExpectEnd() || isExpectBegExpr() || isExpectOper() || isUnknownFormat() )
    {
      // Nothing is computed or returned here; ending normally is the whole result for a known
      // kind.
      return;
    }

    // Reached only when no is-test matched; the exception thrown is whatever Err.errM builds from
    // this value.
    throw Err.errM( this );
  }

  /**
   * Each is-test compares variant with a single number, so for any instance exactly one of the 44
   * tests returns true. Because variant is private, these tests are the only way outside code can
   * tell kinds apart.
   */
  public boolean isUnknownDatePart()
  {
    return variant == 0;
  }

  public boolean isEmptyVarRef()
  {
    return variant == 1;
  }

  public boolean isEmptyExprRef()
  {
    return variant == 2;
  }

  public boolean isUnknownFunction()
  {
    return variant == 3;
  }

  public boolean isUnknownLocalRef()
  {
    return variant == 4;
  }

  public boolean isUnknownFolioKind()
  {
    return variant == 5;
  }

  public boolean isExpectNoParams()
  {
    return variant == 6;
  }

  public boolean isExpectExact1Par()
  {
    return variant == 7;
  }

  public boolean isExpectExact2Pars()
  {
    return variant == 8;
  }

  public boolean isExpectExact1Or2Pars()
  {
    return variant == 9;
  }

  public boolean isExpectExact3Pars()
  {
    return variant == 10;
  }

  public boolean isExpectExact4Pars()
  {
    return variant == 11;
  }

  public boolean isExpectLeast1Par()
  {
    return variant == 12;
  }

  public boolean isExpectLeast2Pars()
  {
    return variant == 13;
  }

  public boolean isExpectConst1Par()
  {
    return variant == 14;
  }

  public boolean isExpectConst2Par()
  {
    return variant == 15;
  }

  public boolean isExpectConst3Par()
  {
    return variant == 16;
  }

  public boolean isExpectConst4Par()
  {
    return variant == 17;
  }

  public boolean isExpectConst5Par()
  {
    return variant == 18;
  }

  public boolean isExpectParams()
  {
    return variant == 19;
  }

  public boolean isExpectDomainExpr()
  {
    return variant == 20;
  }

  public boolean isNotExpectDomainExpr()
  {
    return variant == 21;
  }

  public boolean isUnknownLang()
  {
    return variant == 22;
  }

  public boolean isErrorInExprRef()
  {
    return variant == 23;
  }

  public boolean isExpectEnvRef()
  {
    return variant == 24;
  }

  public boolean isExpectLocal()
  {
    return variant == 25;
  }

  public boolean isExpectString()
  {
    return variant == 26;
  }

  public boolean isExpectForExpr()
  {
    return variant == 27;
  }

  public boolean isExpectGroupByForExpr()
  {
    return variant == 28;
  }

  public boolean isExpectGroupItem()
  {
    return variant == 29;
  }

  public boolean isExpectTableName()
  {
    return variant == 30;
  }

  /**
   * Shares its name with the UnexpectedEnd kind of ExprSyntaxErrorType, but the two are separate
   * types: that one uses variant 2, and equals between them is false because of the instanceof
   * check.
   */
  public boolean isUnexpectedEnd()
  {
    return variant == 31;
  }

  public boolean isOperLostArgs()
  {
    return variant == 32;
  }

  public boolean isExprBadNumberOfElem()
  {
    return variant == 33;
  }

  public boolean isExpectRPar()
  {
    return variant == 34;
  }

  public boolean isExpectLPar()
  {
    return variant == 35;
  }

  public boolean isExpectVarRef()
  {
    return variant == 36;
  }

  public boolean isExpectLParOrColon()
  {
    return variant == 37;
  }

  public boolean isExpectComma()
  {
    return variant == 38;
  }

  public boolean isExpectRParOrComma()
  {
    return variant == 39;
  }

  public boolean isExpectEnd()
  {
    return variant == 40;
  }

  public boolean isExpectBegExpr()
  {
    return variant == 41;
  }

  public boolean isExpectOper()
  {
    return variant == 42;
  }

  /**
   * The highest variant, 43; a new kind added after it would take 44 and need matching tests in
   * match and toString.
   */
  public boolean isUnknownFormat()
  {
    return variant == 43;
  }

  /**
   * Maps the variant to the kind's name by trying the is-tests in variant order and returning at
   * the first match; for example, variant 7 gives ExpectExact1Par after seven failed tests. Each
   * name is the create method name without its create prefix.
   */
  public String toString()
  {
    if( isUnknownDatePart() )
    {
      return "UnknownDatePart";
    }

    if( isEmptyVarRef() )
    {
      return "EmptyVarRef";
    }

    if( isEmptyExprRef() )
    {
      return "EmptyExprRef";
    }

    if( isUnknownFunction() )
    {
      return "UnknownFunction";
    }

    if( isUnknownLocalRef() )
    {
      return "UnknownLocalRef";
    }

    if( isUnknownFolioKind() )
    {
      return "UnknownFolioKind";
    }

    if( isExpectNoParams() )
    {
      return "ExpectNoParams";
    }

    if( isExpectExact1Par() )
    {
      return "ExpectExact1Par";
    }

    if( isExpectExact2Pars() )
    {
      return "ExpectExact2Pars";
    }

    if( isExpectExact1Or2Pars() )
    {
      return "ExpectExact1Or2Pars";
    }

    if( isExpectExact3Pars() )
    {
      return "ExpectExact3Pars";
    }

    if( isExpectExact4Pars() )
    {
      return "ExpectExact4Pars";
    }

    if( isExpectLeast1Par() )
    {
      return "ExpectLeast1Par";
    }

    if( isExpectLeast2Pars() )
    {
      return "ExpectLeast2Pars";
    }

    if( isExpectConst1Par() )
    {
      return "ExpectConst1Par";
    }

    if( isExpectConst2Par() )
    {
      return "ExpectConst2Par";
    }

    if( isExpectConst3Par() )
    {
      return "ExpectConst3Par";
    }

    if( isExpectConst4Par() )
    {
      return "ExpectConst4Par";
    }

    if( isExpectConst5Par() )
    {
      return "ExpectConst5Par";
    }

    if( isExpectParams() )
    {
      return "ExpectParams";
    }

    if( isExpectDomainExpr() )
    {
      return "ExpectDomainExpr";
    }

    if( isNotExpectDomainExpr() )
    {
      return "NotExpectDomainExpr";
    }

    if( isUnknownLang() )
    {
      return "UnknownLang";
    }

    if( isErrorInExprRef() )
    {
      return "ErrorInExprRef";
    }

    if( isExpectEnvRef() )
    {
      return "ExpectEnvRef";
    }

    if( isExpectLocal() )
    {
      return "ExpectLocal";
    }

    if( isExpectString() )
    {
      return "ExpectString";
    }

    if( isExpectForExpr() )
    {
      return "ExpectForExpr";
    }

    if( isExpectGroupByForExpr() )
    {
      return "ExpectGroupByForExpr";
    }

    if( isExpectGroupItem() )
    {
      return "ExpectGroupItem";
    }

    if( isExpectTableName() )
    {
      return "ExpectTableName";
    }

    if( isUnexpectedEnd() )
    {
      return "UnexpectedEnd";
    }

    if( isOperLostArgs() )
    {
      return "OperLostArgs";
    }

    if( isExprBadNumberOfElem() )
    {
      return "ExprBadNumberOfElem";
    }

    if( isExpectRPar() )
    {
      return "ExpectRPar";
    }

    if( isExpectLPar() )
    {
      return "ExpectLPar";
    }

    if( isExpectVarRef() )
    {
      return "ExpectVarRef";
    }

    if( isExpectLParOrColon() )
    {
      return "ExpectLParOrColon";
    }

    if( isExpectComma() )
    {
      return "ExpectComma";
    }

    if( isExpectRParOrComma() )
    {
      return "ExpectRParOrComma";
    }

    if( isExpectEnd() )
    {
      return "ExpectEnd";
    }

    if( isExpectBegExpr() )
    {
      return "ExpectBegExpr";
    }

    if( isExpectOper() )
    {
      return "ExpectOper";
    }

    if( isUnknownFormat() )
    {
      return "UnknownFormat";
    }

    // Reached only when variant matches none of the 44 tests; the exception comes from
    // SchemaException.err().
    throw SchemaException.err();
  }

  /**
   * Compares kinds by variant number, and a null argument gives false rather than an exception.
   * Since each variant has one instance, this gives the same answer as comparing references.
   */
  public boolean eq( ExprParseErrorType obj )
  {
    if( obj == null )
    {
      return false;
    }

    // Reading obj.variant directly works because private access in Java is per class, not per
    // instance.
    return variant == obj.variant;
  }

  /**
   * Accepts only ExprParseErrorType arguments; instanceof is false for null and for other types,
   * so eq is never called with them.
   */
  public boolean equals( Object obj )
  {
    return obj instanceof ExprParseErrorType && eq( (ExprParseErrorType)obj );
  }

  /**
   * Computes (variant * (variant - 79) + 1601) XOR the type constant, because ^ binds looser than
   * + and *. For example, variant 1 gives 1 * -78 + 1601 = 1523 before the XOR, and variant 0
   * gives 1601. The product is symmetric about 39.5, so variants 36 and 43 both give -1548 + 1601
   * = 53 and share a hash; equals still tells them apart.
   */
  public int hashCode()
  {
    return variant * (variant + -79) + 1601 ^ -1353375388;
  }

}
