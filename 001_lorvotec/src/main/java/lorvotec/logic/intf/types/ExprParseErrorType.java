/*
 * Models a closed set of 44 expression parse-error kinds as an immutable value, where each kind is
 * one int tag from 0 to 43 held in a single final field. Callers get a kind only through the
 * static factory methods, and each returns a shared constant created when the class loads, so no
 * new instance is ever allocated after that. The is-predicates test the tag, while match and
 * toString each run those predicates in tag order and fall through to an exception only when no
 * tag matches. Equality, hashing and the string name all derive from the tag alone.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * The type is immutable because its one instance field is final and set once in the private
 * constructor, which lets the shared constants be handed to any number of callers.
 */
public class ExprParseErrorType implements ImmObject {

  /**
   * Being private, this constructor can only be called from inside the class, so the 44 static
   * constants are the only instances the class creates. The tag passed in must be one of 0..43 for
   * the predicates, match and toString to recognise it.
   */
  private ExprParseErrorType(int variant0) {
    this.variant = variant0;
  }

  /**
   * Each factory returns the same pre-built constant on every call, so two calls with the same
   * name give objects that are both == and equal. Because the constants are static finals
   * initialised at class load, these methods never return null once the class is usable.
   */
  public static ExprParseErrorType createUnknownDatePart() {
    return CONST_UNKNOWNDATEPART;
  }

  public static ExprParseErrorType createEmptyVarRef() {
    return CONST_EMPTYVARREF;
  }

  public static ExprParseErrorType createEmptyExprRef() {
    return CONST_EMPTYEXPRREF;
  }

  public static ExprParseErrorType createUnknownFunction() {
    return CONST_UNKNOWNFUNCTION;
  }

  public static ExprParseErrorType createUnknownLocalRef() {
    return CONST_UNKNOWNLOCALREF;
  }

  public static ExprParseErrorType createUnknownFolioKind() {
    return CONST_UNKNOWNFOLIOKIND;
  }

  /**
   * The factories from here through createExpectParams map to tags 6..19 in the same order as they
   * appear, so inserting a new kind in the middle would shift the tags of every later constant and
   * change their hash codes.
   */
  public static ExprParseErrorType createExpectNoParams() {
    return CONST_EXPECTNOPARAMS;
  }

  public static ExprParseErrorType createExpectExact1Par() {
    return CONST_EXPECTEXACT1PAR;
  }

  public static ExprParseErrorType createExpectExact2Pars() {
    return CONST_EXPECTEXACT2PARS;
  }

  public static ExprParseErrorType createExpectExact1Or2Pars() {
    return CONST_EXPECTEXACT1OR2PARS;
  }

  public static ExprParseErrorType createExpectExact3Pars() {
    return CONST_EXPECTEXACT3PARS;
  }

  public static ExprParseErrorType createExpectExact4Pars() {
    return CONST_EXPECTEXACT4PARS;
  }

  public static ExprParseErrorType createExpectLeast1Par() {
    return CONST_EXPECTLEAST1PAR;
  }

  public static ExprParseErrorType createExpectLeast2Pars() {
    return CONST_EXPECTLEAST2PARS;
  }

  public static ExprParseErrorType createExpectConst1Par() {
    return CONST_EXPECTCONST1PAR;
  }

  public static ExprParseErrorType createExpectConst2Par() {
    return CONST_EXPECTCONST2PAR;
  }

  public static ExprParseErrorType createExpectConst3Par() {
    return CONST_EXPECTCONST3PAR;
  }

  public static ExprParseErrorType createExpectConst4Par() {
    return CONST_EXPECTCONST4PAR;
  }

  public static ExprParseErrorType createExpectConst5Par() {
    return CONST_EXPECTCONST5PAR;
  }

  public static ExprParseErrorType createExpectParams() {
    return CONST_EXPECTPARAMS;
  }

  /**
   * The two domain-expression factories hand out tags 20 and 21, which are distinct values, so
   * isExpectDomainExpr and isNotExpectDomainExpr are never both true for one object.
   */
  public static ExprParseErrorType createExpectDomainExpr() {
    return CONST_EXPECTDOMAINEXPR;
  }

  public static ExprParseErrorType createNotExpectDomainExpr() {
    return CONST_NOTEXPECTDOMAINEXPR;
  }

  public static ExprParseErrorType createUnknownLang() {
    return CONST_UNKNOWNLANG;
  }

  public static ExprParseErrorType createErrorInExprRef() {
    return CONST_ERRORINEXPRREF;
  }

  public static ExprParseErrorType createExpectEnvRef() {
    return CONST_EXPECTENVREF;
  }

  public static ExprParseErrorType createExpectLocal() {
    return CONST_EXPECTLOCAL;
  }

  public static ExprParseErrorType createExpectString() {
    return CONST_EXPECTSTRING;
  }

  public static ExprParseErrorType createExpectForExpr() {
    return CONST_EXPECTFOREXPR;
  }

  public static ExprParseErrorType createExpectGroupItem() {
    return CONST_EXPECTGROUPITEM;
  }

  public static ExprParseErrorType createExpectTableName() {
    return CONST_EXPECTTABLENAME;
  }

  public static ExprParseErrorType createExpectGroupByForExpr() {
    return CONST_EXPECTGROUPBYFOREXPR;
  }

  /**
   * createUnexpectedEnd yields tag 31 of this type; it is unrelated to the same-named kind in the
   * syntax-error type, because equals there rejects any object that is not of that class.
   */
  public static ExprParseErrorType createUnexpectedEnd() {
    return CONST_UNEXPECTEDEND;
  }

  public static ExprParseErrorType createOperLostArgs() {
    return CONST_OPERLOSTARGS;
  }

  public static ExprParseErrorType createExprBadNumberOfElem() {
    return CONST_EXPRBADNUMBEROFELEM;
  }

  public static ExprParseErrorType createExpectRPar() {
    return CONST_EXPECTRPAR;
  }

  public static ExprParseErrorType createExpectLPar() {
    return CONST_EXPECTLPAR;
  }

  public static ExprParseErrorType createExpectVarRef() {
    return CONST_EXPECTVARREF;
  }

  public static ExprParseErrorType createExpectLParOrColon() {
    return CONST_EXPECTLPARORCOLON;
  }

  public static ExprParseErrorType createExpectComma() {
    return CONST_EXPECTCOMMA;
  }

  public static ExprParseErrorType createExpectRParOrComma() {
    return CONST_EXPECTRPARORCOMMA;
  }

  public static ExprParseErrorType createExpectEnd() {
    return CONST_EXPECTEND;
  }

  public static ExprParseErrorType createExpectBegExpr() {
    return CONST_EXPECTBEGEXPR;
  }

  public static ExprParseErrorType createExpectOper() {
    return CONST_EXPECTOPER;
  }

  public static ExprParseErrorType createUnknownFormat() {
    return CONST_UNKNOWNFORMAT;
  }

  /**
   * Checks the tag against every known kind in ascending order and returns at the first match;
   * exactly one predicate can be true for a given tag, so the order of the checks does not change
   * the result. It returns normally for every constant this class builds.
   */
  public void match() {
    if (isUnknownDatePart())
      return;
    if (isEmptyVarRef())
      return;
    if (isEmptyExprRef())
      return;
    if (isUnknownFunction())
      return;
    if (isUnknownLocalRef())
      return;
    if (isUnknownFolioKind())
      return;
    if (isExpectNoParams())
      return;
    if (isExpectExact1Par())
      return;
    if (isExpectExact2Pars())
      return;
    if (isExpectExact1Or2Pars())
      return;
    if (isExpectExact3Pars())
      return;
    if (isExpectExact4Pars())
      return;
    if (isExpectLeast1Par())
      return;
    if (isExpectLeast2Pars())
      return;
    if (isExpectConst1Par())
      return;
    if (isExpectConst2Par())
      return;
    if (isExpectConst3Par())
      return;
    if (isExpectConst4Par())
      return;
    if (isExpectConst5Par())
      return;
    if (isExpectParams())
      return;
    if (isExpectDomainExpr())
      return;
    if (isNotExpectDomainExpr())
      return;
    if (isUnknownLang())
      return;
    if (isErrorInExprRef())
      return;
    if (isExpectEnvRef())
      return;
    if (isExpectLocal())
      return;
    if (isExpectString())
      return;
    if (isExpectForExpr())
      return;
    if (isExpectGroupItem())
      return;
    if (isExpectTableName())
      return;
    if (isExpectGroupByForExpr())
      return;
    if (isUnexpectedEnd())
      return;
    if (isOperLostArgs())
      return;
    if (isExprBadNumberOfElem())
      return;
    if (isExpectRPar())
      return;
    if (isExpectLPar())
      return;
    if (isExpectVarRef())
      return;
    if (isExpectLParOrColon())
      return;
    if (isExpectComma())
      return;
    if (isExpectRParOrComma())
      return;
    if (isExpectEnd())
      return;
    if (isExpectBegExpr())
      return;
    if (isExpectOper())
      return;
    if (isUnknownFormat())
      return;
    // Reached only when the tag matches none of 0..43, which the private constructor and the fixed
    // constants keep from happening, so a new kind must get its own check above or match would
    // throw for it.
    throw Err.errM(this);
  }

  /**
   * Each predicate is a single int comparison against its own fixed tag, so every instance answers
   * true to exactly one of the 44 predicates.
   */
  public boolean isUnknownDatePart() {
    return variant == 0;
  }

  public boolean isEmptyVarRef() {
    return variant == 1;
  }

  public boolean isEmptyExprRef() {
    return variant == 2;
  }

  public boolean isUnknownFunction() {
    return variant == 3;
  }

  public boolean isUnknownLocalRef() {
    return variant == 4;
  }

  public boolean isUnknownFolioKind() {
    return variant == 5;
  }

  public boolean isExpectNoParams() {
    return variant == 6;
  }

  public boolean isExpectExact1Par() {
    return variant == 7;
  }

  public boolean isExpectExact2Pars() {
    return variant == 8;
  }

  public boolean isExpectExact1Or2Pars() {
    return variant == 9;
  }

  public boolean isExpectExact3Pars() {
    return variant == 10;
  }

  public boolean isExpectExact4Pars() {
    return variant == 11;
  }

  public boolean isExpectLeast1Par() {
    return variant == 12;
  }

  public boolean isExpectLeast2Pars() {
    return variant == 13;
  }

  public boolean isExpectConst1Par() {
    return variant == 14;
  }

  public boolean isExpectConst2Par() {
    return variant == 15;
  }

  public boolean isExpectConst3Par() {
    return variant == 16;
  }

  public boolean isExpectConst4Par() {
    return variant == 17;
  }

  public boolean isExpectConst5Par() {
    return variant == 18;
  }

  public boolean isExpectParams() {
    return variant == 19;
  }

  public boolean isExpectDomainExpr() {
    return variant == 20;
  }

  public boolean isNotExpectDomainExpr() {
    return variant == 21;
  }

  public boolean isUnknownLang() {
    return variant == 22;
  }

  public boolean isErrorInExprRef() {
    return variant == 23;
  }

  public boolean isExpectEnvRef() {
    return variant == 24;
  }

  public boolean isExpectLocal() {
    return variant == 25;
  }

  public boolean isExpectString() {
    return variant == 26;
  }

  public boolean isExpectForExpr() {
    return variant == 27;
  }

  public boolean isExpectGroupItem() {
    return variant == 28;
  }

  public boolean isExpectTableName() {
    return variant == 29;
  }

  public boolean isExpectGroupByForExpr() {
    return variant == 30;
  }

  public boolean isUnexpectedEnd() {
    return variant == 31;
  }

  public boolean isOperLostArgs() {
    return variant == 32;
  }

  public boolean isExprBadNumberOfElem() {
    return variant == 33;
  }

  public boolean isExpectRPar() {
    return variant == 34;
  }

  public boolean isExpectLPar() {
    return variant == 35;
  }

  public boolean isExpectVarRef() {
    return variant == 36;
  }

  public boolean isExpectLParOrColon() {
    return variant == 37;
  }

  public boolean isExpectComma() {
    return variant == 38;
  }

  public boolean isExpectRParOrComma() {
    return variant == 39;
  }

  public boolean isExpectEnd() {
    return variant == 40;
  }

  public boolean isExpectBegExpr() {
    return variant == 41;
  }

  public boolean isExpectOper() {
    return variant == 42;
  }

  public boolean isUnknownFormat() {
    return variant == 43;
  }

  /**
   * Returns the kind's name without the create or is prefix, found by the same ordered chain of
   * predicates as match; for example tag 7 fails the first seven checks and returns
   * ExpectExact1Par.
   */
  public String toString() {
    if (isUnknownDatePart())
      return "UnknownDatePart";
    if (isEmptyVarRef())
      return "EmptyVarRef";
    if (isEmptyExprRef())
      return "EmptyExprRef";
    if (isUnknownFunction())
      return "UnknownFunction";
    if (isUnknownLocalRef())
      return "UnknownLocalRef";
    if (isUnknownFolioKind())
      return "UnknownFolioKind";
    if (isExpectNoParams())
      return "ExpectNoParams";
    if (isExpectExact1Par())
      return "ExpectExact1Par";
    if (isExpectExact2Pars())
      return "ExpectExact2Pars";
    if (isExpectExact1Or2Pars())
      return "ExpectExact1Or2Pars";
    if (isExpectExact3Pars())
      return "ExpectExact3Pars";
    if (isExpectExact4Pars())
      return "ExpectExact4Pars";
    if (isExpectLeast1Par())
      return "ExpectLeast1Par";
    if (isExpectLeast2Pars())
      return "ExpectLeast2Pars";
    if (isExpectConst1Par())
      return "ExpectConst1Par";
    if (isExpectConst2Par())
      return "ExpectConst2Par";
    if (isExpectConst3Par())
      return "ExpectConst3Par";
    if (isExpectConst4Par())
      return "ExpectConst4Par";
    if (isExpectConst5Par())
      return "ExpectConst5Par";
    if (isExpectParams())
      return "ExpectParams";
    if (isExpectDomainExpr())
      return "ExpectDomainExpr";
    if (isNotExpectDomainExpr())
      return "NotExpectDomainExpr";
    if (isUnknownLang())
      return "UnknownLang";
    if (isErrorInExprRef())
      return "ErrorInExprRef";
    if (isExpectEnvRef())
      return "ExpectEnvRef";
    if (isExpectLocal())
      return "ExpectLocal";
    if (isExpectString())
      return "ExpectString";
    if (isExpectForExpr())
      return "ExpectForExpr";
    if (isExpectGroupItem())
      return "ExpectGroupItem";
    if (isExpectTableName())
      return "ExpectTableName";
    if (isExpectGroupByForExpr())
      return "ExpectGroupByForExpr";
    if (isUnexpectedEnd())
      return "UnexpectedEnd";
    if (isOperLostArgs())
      return "OperLostArgs";
    if (isExprBadNumberOfElem())
      return "ExprBadNumberOfElem";
    if (isExpectRPar())
      return "ExpectRPar";
    if (isExpectLPar())
      return "ExpectLPar";
    if (isExpectVarRef())
      return "ExpectVarRef";
    if (isExpectLParOrColon())
      return "ExpectLParOrColon";
    if (isExpectComma())
      return "ExpectComma";
    if (isExpectRParOrComma())
      return "ExpectRParOrComma";
    if (isExpectEnd())
      return "ExpectEnd";
    if (isExpectBegExpr())
      return "ExpectBegExpr";
    if (isExpectOper())
      return "ExpectOper";
    if (isUnknownFormat())
      return "UnknownFormat";
    // Like the throw in match, this is hit only for a tag outside 0..43, so adding a kind also
    // needs a branch here or its toString would throw.
    throw SchemaException.err();
  }

  /**
   * Compares tags only, and a null argument yields false instead of throwing. Since each kind has
   * one shared instance, this agrees with reference identity for objects from the factories.
   */
  public boolean eq(ExprParseErrorType obj) {
    if (obj == null)
      return false;
    return variant == obj.variant;
  }

  /**
   * Delegates to eq only when the argument is this exact class, so an object of another type,
   * including the syntax-error type with the same tag, is never equal.
   */
  public boolean equals(Object obj) {
    return obj instanceof ExprParseErrorType ? eq((ExprParseErrorType)obj) : false;
  }

  /**
   * Combines a quadratic in the tag with the per-type constant: tag 0 gives 1601, tag 1 gives
   * 1*(1-79)+1601 = 1523, tag 43 gives 43*(-36)+1601 = 53, each then XORed with TYPE_HASH. The
   * quadratic is symmetric around 39.5, so tags 39 and 40 both give 41 and share a hash, which
   * equals still tells apart. Equal objects share a tag and therefore a hash, as equals requires.
   */
  public int hashCode() {
    return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
  }

  /**
   * The only instance state; it decides every predicate, the name, equality and the hash.
   */
  private final int variant;

  /**
   * XORed into every hash so that kinds of this type get different hash values from kinds with the
   * same tag in another type using the same formula, such as the syntax-error type.
   */
  private static final int TYPE_HASH = -1353375388;

  /**
   * One constant per kind, with tags assigned in declaration order 0..43 to match the predicates;
   * keep these three places in step when adding or reordering kinds.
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
  private static final ExprParseErrorType CONST_EXPECTGROUPITEM = new ExprParseErrorType(28);
  private static final ExprParseErrorType CONST_EXPECTTABLENAME = new ExprParseErrorType(29);
  private static final ExprParseErrorType CONST_EXPECTGROUPBYFOREXPR = new ExprParseErrorType(30);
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
  /**
   * Highest tag in use; a new kind would take 44 and needs a factory, a predicate, a match branch
   * and a toString branch.
   */
  private static final ExprParseErrorType CONST_UNKNOWNFORMAT = new ExprParseErrorType(43);

}
