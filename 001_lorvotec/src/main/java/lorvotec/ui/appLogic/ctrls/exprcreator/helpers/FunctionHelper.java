/*
 * Builds the catalogue of constants, operators and functions that can be placed into an
 * expression, and turns a chosen entry into the text to insert plus a caret offset. getFunctions
 * calls one builder per category. Each builder reads localized texts from the Dictionary through
 * str and appends FunctionSpec entries through the addValue, addPref, addInf, addFnc and
 * addLocalFunc helpers, which differ in the FunctionSpecKind they create. getFuncInfo later
 * dispatches on that kind; for functions and local functions it goes through getFuncArgs, which
 * quotes a selected option when the entry carries an ArgSpec. The class keeps no mutable state
 * beyond the shared ArgType constants created at class load.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.helpers;

import lorvotec.ui.appLogic.ctrls.exprcreator.types.Arg;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ArgArr;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ArgNameOpt;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ArgSpec;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ArgSpecArr;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ArgSpecItem;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ArgType;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.Args;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FunctionSpec;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FunctionSpecInfo;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FunctionSpecKind;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FunctionSpecs;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FunctionType;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FunctionTypes;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.SpecialFunctionsAccess;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.Model;

public class FunctionHelper {
  /**
   * ArgType instances shared by every spec built in this class; each is created once when the
   * class loads and reused for every argument and result of that type.
   */
  private static final ArgType BOOL = ArgType.createBool();
  private static final ArgType INT = ArgType.createInteger();
  private static final ArgType DEC = ArgType.createDecimal();
  private static final ArgType DATE = ArgType.createDatetime();
  private static final ArgType STR = ArgType.createString();
  private static final ArgType EXPR = ArgType.createExpr();
  private static final ArgType LSTG = ArgType.createListing();
  private static final ArgType FIELD = ArgType.createField();
  private static final ArgType DSET = ArgType.createDataSet();

  /**
   * Returns ten categories in this order: constant, conversion, text, date, mathematic, compare,
   * logic, aggregation, local and other. Each category name comes from the dictionary. Every call
   * rebuilds all specs, so the current dictionary texts are picked up each time. Only the other
   * category depends on access.
   */
  public static FunctionTypes getFunctions(SpecialFunctionsAccess access,
                                           Dictionary dict) {
    FunctionTypes types = FunctionTypes.EMPTY; {
      // 0
      String cnst = str(dict.getFunctionConstType());
      types = types.add(FunctionType.create(cnst, getConstSpecs(dict)));
      // 1
      String cnv= str(dict.getFunctionConversionType());
      types = types.add(FunctionType.create(cnv, getConversionSpecs(dict)));
      // 2
      String str = str(dict.getFunctionTextType());
      types = types.add(FunctionType.create(str, getTextSpecs(dict)));
      // 3
      String date = str(dict.getFunctionDateType());
      types = types.add(FunctionType.create(date, getDateSpecs(dict)));
      // 4
      String mth = str(dict.getFunctionMathematicType());
      types  = types.add(FunctionType.create(mth, getMathematicSpecs(dict)));
      // 5
      String cmp = str(dict.getFunctionCompareType());
      types = types.add(FunctionType.create(cmp, getCompareSpecs(dict)));
      // 6
      String lg = str(dict.getFunctionLogicType());
      types = types.add(FunctionType.create(lg, getLogicSpecs(dict)));
      // 7
      String agr = str(dict.getFunctionAggregationType());
      types = types.add(FunctionType.create(agr, getAggregationSpecs(dict)));
      // 8
      String lf = str(dict.getFunctionLocalType());
      types = types.add(FunctionType.create(lf, getLocalFuncSpecs(dict)));
      // 9
      String ot = str(dict.getFunctionOtherType());
      // access is handed only to the other category, because it holds the only entries that the
      // access flags switch on or off.
      types = types.add(FunctionType.create(ot, getOtherFuncSpecs(access, dict)));
    }
    return types;
  }

  /**
   * min, max, avg and sum each take a listing and then a field, and return a decimal; exists and
   * count take only the listing and return a boolean and an integer.
   */
  private static FunctionSpecs getAggregationSpecs(Dictionary dict) {
    FunctionSpecs specs = FunctionSpecs.EMPTY; {
      // 0
      String minDesc = str(dict.getFunctionAggregationMinDesc());
      specs = addFnc(specs, "min", minDesc, DEC, LSTG, FIELD);
      // 1
      String maxDesc = str(dict.getFunctionAggregationMaxDesc());
      specs = addFnc(specs, "max", maxDesc, DEC, LSTG, FIELD);
      // 2
      String avgDesc = str(dict.getFunctionAggregationAvgDesc());
      specs = addFnc(specs, "avg", avgDesc, DEC, LSTG, FIELD);
      // 3
      String sumDesc = str(dict.getFunctionAggregationSumDesc());
      specs = addFnc(specs, "sum", sumDesc, DEC, LSTG, FIELD);
      // 4
      String existsDesc = str(dict.getFunctionAggregationExistsDesc());
      specs = addFnc(specs, "exists", existsDesc, BOOL, LSTG);
      // 5
      String countDesc = str(dict.getFunctionAggregationCountDesc());
      specs = addFnc(specs, "count", countDesc, INT, LSTG);
    }
    return specs;
  }

  private static FunctionSpecs getLogicSpecs(Dictionary dict) {
    FunctionSpecs specs = FunctionSpecs.EMPTY; {
      // 0
      String notDesc = str(dict.getFunctionLogicNotDesc());
      // ! is the only prefix operator in the catalogue, so getFuncInfoAsPrefix only ever inserts
      // it.
      specs = addPref(specs, "!", notDesc, BOOL, BOOL);
      // 1
      String andDesc = str(dict.getFunctionLogicAndDesc());
      specs = addInf(specs, "&&", andDesc, BOOL, BOOL, BOOL);
      // 2
      String orDesc = str(dict.getFunctionLogicOrDesc());
      specs = addInf(specs, "||", orDesc, BOOL, BOOL, BOOL);
      // 3
      String ifDesc = str(dict.getFunctionLogicIfDesc());
      // The first argument is the boolean condition and the other two are expressions; the result
      // is typed EXPR rather than a fixed type.
      specs = addFnc(specs, "if", ifDesc, EXPR, BOOL, EXPR, EXPR);
      // 4
      String inDesc = str(dict.getFunctionLogicInDesc());
      // Three unnamed EXPR slots, and infinite is set to true below, so the entry is stored with
      // an open-ended argument list and no ArgSpec.
      ArgArr inArr = ArgArr.EMPTY
        .add(Arg.create(ArgNameOpt.createNone(), EXPR))
        .add(Arg.create(ArgNameOpt.createNone(), EXPR))
        .add(Arg.create(ArgNameOpt.createNone(), EXPR));
      specs = addFnc(specs, "in", inDesc, null, BOOL, inArr, true);
      // 5
      String nlDesc = str(dict.getFunctionConversionNullDesc());
      specs = addFnc(specs, "isnull", nlDesc, BOOL, EXPR);
      // 6
      String nvlDesc = str(dict.getFunctionConversionNvlDesc());
      specs = addFnc(specs, "nvl", nvlDesc, EXPR, EXPR, EXPR);
    }
    return specs;
  }

  private static FunctionSpecs getCompareSpecs(Dictionary dict) {
    FunctionSpecs specs = FunctionSpecs.EMPTY; {
      // 0
      String gtDesc = str(dict.getFunctionCompareGtDesc());
      // Every comparison operator takes two EXPR operands and returns BOOL; at insertion time each
      // becomes the operator padded with one space on each side.
      specs = addInf(specs, ">", gtDesc, BOOL, EXPR, EXPR);
      // 1
      String geDesc = str(dict.getFunctionCompareGeDesc());
      specs = addInf(specs, ">=", geDesc, BOOL, EXPR, EXPR);
      // 2
      String ltDesc = str(dict.getFunctionCompareLtDesc());
      specs = addInf(specs, "<", ltDesc, BOOL, EXPR, EXPR);
      // 3
      String leDesc = str(dict.getFunctionCompareLeDesc());
      specs = addInf(specs, "<=", leDesc, BOOL, EXPR, EXPR);
      // 4
      String eq1Desc = str(dict.getFunctionCompareEqDesc());
      specs = addInf(specs, "==", eq1Desc, BOOL, EXPR, EXPR);
      // 5
      String ne1Desc = str(dict.getFunctionCompareNeDesc());
      specs = addInf(specs, "!=", ne1Desc, BOOL, EXPR, EXPR);
    }
    return specs;
  }

  private static FunctionSpecs getMathematicSpecs(Dictionary dict) {
    FunctionSpecs specs = FunctionSpecs.EMPTY; {
      // 0
      String addDesc = str(dict.getFunctionMathematicAddDesc());
      // All four arithmetic operators are typed decimal on both operands and the result.
      specs = addInf(specs, "+", addDesc, DEC, DEC, DEC);
      // 1
      String subDesc = str(dict.getFunctionMathematicSubDesc());
      specs = addInf(specs, "-", subDesc, DEC, DEC, DEC);
      // 2
      String mutDesc = str(dict.getFunctionMathematicMulDesc());
      specs = addInf(specs, "*", mutDesc, DEC, DEC, DEC);
      // 3
      String divDesc = str(dict.getFunctionMathematicDivDesc());
      specs = addInf(specs, "/", divDesc, DEC, DEC, DEC);
      // 4
      String rdDesc = str(dict.getFunctionConversionRoundDesc());
      // round turns a decimal into an integer; its description is read from the conversion entries
      // of the dictionary.
      specs = addFnc(specs, "round", rdDesc, INT, DEC);
    }
    return specs;
  }

  private static FunctionSpecs getDateSpecs(Dictionary dict) {
    FunctionSpecs specs = FunctionSpecs.EMPTY; {
      // 0
      String params = str(dict.getParameterArg());
      String cnsDesc = str(dict.getFunctionDateConstr());
      // Registered as a value, so getFuncInfoAsValue inserts this literal unchanged and puts the
      // caret after its last character.
      specs = addValue(specs, "%\"1900-01-01 00:00:00.000\"", cnsDesc, DATE);
      // 1
      String extrTimeDesc = str(dict.getFunctionDateExtractTimeDesc());
      specs = addFnc(specs, "extracttime", extrTimeDesc, DATE, DATE);
      // 2
      String extrDateDesc = str(dict.getFunctionDateExtractDateDesc());
      specs = addFnc(specs, "extractdate", extrDateDesc, DATE, DATE);
      // 3
      Arg intArg = Arg.create(ArgNameOpt.createNone(), INT);
      ArgArr fourInt = ArgArr.EMPTY
        .add(intArg).add(intArg).add(intArg).add(intArg);
      String crtTimeDesc = str(dict.getFunctionDateCreateTimeDesc());
      specs = addFnc(specs, "createtime", crtTimeDesc, null, DATE, fourInt, false);
      // 4
      String crtDateDesc = str(dict.getFunctionDateCreateDateDesc());
      specs = addFnc(specs, "createdate", crtDateDesc, DATE, INT, INT, INT);
      // 5
      String prtDesc = str(dict.getFunctionDatePartDesc());
      ArgSpecArr prtSpecArr = getDatePartOptionSpec(dict);
      // Option argument index 0 makes getFuncArgsWithSpec write the quoted option as the first
      // argument and move the caret into the DATE slot after it.
      ArgSpec prtSpec = ArgSpec.create(0, prtSpecArr);
      ArgArr prtArgs = ArgArr.EMPTY
        .add(Arg.create(ArgNameOpt.createValue(params), STR))
        .add(Arg.create(ArgNameOpt.createNone(), DATE))
      ;
      specs = addFnc(specs, "datepart", prtDesc, prtSpec, INT, prtArgs, false);
      // 6
      String diffDesc = str(dict.getFunctionDateDiffDesc());
      ArgSpecArr diffSpecArr = getDateDiffOptionSpec(dict);
      ArgSpec diffSpec = ArgSpec.create(0, diffSpecArr);
      ArgArr diffArgs = ArgArr.EMPTY
        .add(Arg.create(ArgNameOpt.createValue(params), STR))
        .add(Arg.create(ArgNameOpt.createNone(), DATE))
        .add(Arg.create(ArgNameOpt.createNone(), DATE))
      ;
      // datediff has the option plus two dates; with an option chosen, the inserted arguments look
      // like ("day", , ) with the caret after the first comma and space.
      specs = addFnc(specs, "datediff", diffDesc, diffSpec, INT, diffArgs, false);
      // 7
      String addDesc = str(dict.getFunctionDateAddDesc());
      ArgSpecArr addSpecArr = getDateAddOptionSpec(dict);
      ArgSpec addSpec = ArgSpec.create(0, addSpecArr);
      ArgArr addArgs = ArgArr.EMPTY
        .add(Arg.create(ArgNameOpt.createValue(params), STR))
        .add(Arg.create(ArgNameOpt.createNone(), DATE))
        .add(Arg.create(ArgNameOpt.createNone(), INT))
      ;
      specs = addFnc(specs, "dateadd", addDesc, addSpec, DATE, addArgs, false);
      // 8 
      String strToday = str(dict.getFunctionDateGetCurrentDate());
      // No arguments and not infinite, so it is inserted as today() with the caret after the
      // closing bracket.
      specs = addFnc(specs, "today", strToday, DATE);
    }
    return specs;
  }

  private static ArgSpecArr getDatePartOptionSpec(Dictionary dict) {
    // Keywords are the strings that end up quoted in the inserted text; the position of an item in
    // this list is the argSpecIx that getFuncInfo must receive to select it, for example 2 for
    // month.
    return ArgSpecArr.EMPTY
      .add(mkArgSpec("year", dict.getFunctionDatePartYearOption()))
      .add(mkArgSpec("quarter", dict.getFunctionDatePartQuarterOption()))
      .add(mkArgSpec("month", dict.getFunctionDatePartMonthOption()))
      .add(mkArgSpec("day", dict.getFunctionDatePartDayOption()))
      .add(mkArgSpec("dayofyear", dict.getFunctionDatePartDayofyearOption()))
      .add(mkArgSpec("week", dict.getFunctionDatePartWeekOption()))
      .add(mkArgSpec("hour", dict.getFunctionDatePartHourOption()))
      .add(mkArgSpec("minute", dict.getFunctionDatePartMinuteOption()))
      .add(mkArgSpec("second", dict.getFunctionDatePartSecondOption()))
      .add(mkArgSpec("milis", dict.getFunctionDatePartMilisOption()))
      ;
  }

  private static ArgSpecArr getDateDiffOptionSpec(Dictionary dict) {
    // Same keywords and order as the datepart list, so a given index selects the same unit, but
    // each description comes from the datediff entries of the dictionary.
    return ArgSpecArr.EMPTY
      .add(mkArgSpec("year", dict.getFunctionDateDiffYearOption()))
      .add(mkArgSpec("quarter", dict.getFunctionDateDiffQuarterOption()))
      .add(mkArgSpec("month", dict.getFunctionDateDiffMonthOption()))
      .add(mkArgSpec("day", dict.getFunctionDateDiffDayOption()))
      .add(mkArgSpec("dayofyear", dict.getFunctionDateDiffDayofyearOption()))
      .add(mkArgSpec("week", dict.getFunctionDateDiffWeekOption()))
      .add(mkArgSpec("hour", dict.getFunctionDateDiffHourOption()))
      .add(mkArgSpec("minute", dict.getFunctionDateDiffMinuteOption()))
      .add(mkArgSpec("second", dict.getFunctionDateDiffSecondOption()))
      .add(mkArgSpec("milis", dict.getFunctionDateDiffMilisOption()))
      ;
  }

  private static ArgSpecArr getDateAddOptionSpec(Dictionary dict) {
    // Same keywords and order again, with descriptions from the dateadd entries of the dictionary.
    return ArgSpecArr.EMPTY
      .add(mkArgSpec("year", dict.getFunctionDateAddYearOption()))
      .add(mkArgSpec("quarter", dict.getFunctionDateAddQuarterOption()))
      .add(mkArgSpec("month", dict.getFunctionDateAddMonthOption()))
      .add(mkArgSpec("day", dict.getFunctionDateAddDayOption()))
      .add(mkArgSpec("dayofyear", dict.getFunctionDateAddDayofyearOption()))
      .add(mkArgSpec("week", dict.getFunctionDateAddWeekOption()))
      .add(mkArgSpec("hour", dict.getFunctionDateAddHourOption()))
      .add(mkArgSpec("minute", dict.getFunctionDateAddMinuteOption()))
      .add(mkArgSpec("second", dict.getFunctionDateAddSecondOption()))
      .add(mkArgSpec("milis", dict.getFunctionDateAddMilisOption()))
      ;
  }

  private static ArgSpecItem mkArgSpec(String spec, Model specDesc) {
    // Pairs the inserted keyword with its localized description, read through str.
    return ArgSpecItem.create(spec, str(specDesc));
  }

  private static FunctionSpecs getTextSpecs(Dictionary dict) {
    FunctionSpecs specs = FunctionSpecs.EMPTY; {
      // 0
      String position = str(dict.getPositionArg());
      String length = str(dict.getLengthArg());
      String infixCatDesc= str(dict.getFunctionTextInfixStrcatDesc());
      // The infix form of concatenation accepts any two expressions and returns a string; it is
      // inserted as " . " with the caret after the trailing space.
      specs = addInf(specs, ".", infixCatDesc, STR, EXPR, EXPR);
      // 1
      String lenDesc = str(dict.getFunctionTextStrlenDesc());
      specs = addFnc(specs, "strlen", lenDesc, INT, STR);
      // 2
      String catDesc = str(dict.getFunctionTextStrcatDesc());
      ArgArr catArgs = ArgArr.EMPTY
        .add(Arg.create(ArgNameOpt.createNone(), STR))
        .add(Arg.create(ArgNameOpt.createNone(), STR))
        ;
      // Two unnamed string slots with infinite set to true, so strcat is stored as open-ended; at
      // insertion it shows two slots, ( , ).
      specs = addFnc(specs, "strcat", catDesc, null, STR, catArgs, true);
      // 3
      String posDesc = str(dict.getFunctionTextStrposDesc());
      specs = addFnc(specs, "strpos", posDesc, INT, STR, STR);
      // 4
      String preDesc = str(dict.getFunctionTextStrprefixDesc());
      ArgArr preArgs = ArgArr.EMPTY
        .add(Arg.create(ArgNameOpt.createNone(), STR))
        .add(Arg.create(ArgNameOpt.createValue(length), INT));
      specs = addFnc(specs, "strprefix", preDesc, null, STR, preArgs, false);
      // 5
      String postDesc = str(dict.getFunctionTextStrsufixDesc());
      ArgArr postArgs = ArgArr.EMPTY
        .add(Arg.create(ArgNameOpt.createNone(), STR))
        .add(Arg.create(ArgNameOpt.createValue(length), INT));
      specs = addFnc(specs, "strsuffix", postDesc, null, STR, postArgs, false);
      // 6
      String subDesc = str(dict.getFunctionTextStrsubDesc());
      ArgArr subArgs = ArgArr.EMPTY
        .add(Arg.create(ArgNameOpt.createNone(), STR))
        .add(Arg.create(ArgNameOpt.createValue(position), INT))
        .add(Arg.create(ArgNameOpt.createValue(length), INT))
        ;
      specs = addFnc(specs, "substr", subDesc, null, STR, subArgs, false);
    }
    return specs;
  }

  private static FunctionSpecs getConstSpecs(Dictionary dict) {
    FunctionSpecs specs = FunctionSpecs.EMPTY; {
      // 0
      String trDesc = str(dict.getFunctionConstTrueDesc());
      // true and false are values, inserted exactly as their names with the caret at the end.
      specs = addValue(specs, "true", trDesc, BOOL);
      // 1
      String flsDesc = str(dict.getFunctionConstFalseDesc());
      specs = addValue(specs, "false", flsDesc, BOOL);
    }
    return specs;
  }

  private static FunctionSpecs getConversionSpecs(Dictionary dict) {
    FunctionSpecs specs = FunctionSpecs.EMPTY; {
      // 0
      String strDesc = str(dict.getFunctionConversionStrDesc());
      // Each conversion accepts any expression and differs only in the declared result type.
      specs = addFnc(specs, "string", strDesc, STR, EXPR);
      // 1
      String decDesc = str(dict.getFunctionConversionDecDesc());
      specs = addFnc(specs, "decimal", decDesc, DEC, EXPR);
      // 2
      String itDesc = str(dict.getFunctionConversionIntDesc());
      specs = addFnc(specs, "int", itDesc, INT, EXPR);
    }
    return specs;
  }

  private static FunctionSpecs getLocalFuncSpecs(Dictionary dict) {
    FunctionSpecs specs = FunctionSpecs.EMPTY; {
      // 0
      String params = str(dict.getParameterArg());
      String lang = str(dict.getLangArg());
      String desc = str(dict.getFunctionLocalPageNo());
      // The first six local entries take no arguments. Because local functions get no empty
      // brackets, #page is inserted as just #page with the caret at offset 5.
      specs = addLocalFunc(specs, "#page", desc, INT);
      // 1
      desc = str(dict.getFunctionLocalPages());
      specs = addLocalFunc(specs, "@page", desc, INT);
      // 2
      desc = str(dict.getFunctionLocalRowNo());
      specs = addLocalFunc(specs, "#row", desc, INT);
      // 3
      desc = str(dict.getFunctionLocalRows());
      specs = addLocalFunc(specs, "@row", desc, INT);
      // 4
      desc = str(dict.getFunctionLocalEvenRow());
      specs = addLocalFunc(specs, "#evenrow", desc, BOOL);
      // 5
      desc = str(dict.getFunctionLocalOddRow());
      specs = addLocalFunc(specs, "#oddrow", desc, BOOL);
      // 6
      desc = str(dict.getFunctionLocalFolio());
      ArgSpecArr folioSpecArr = getFolioOptionSpec(dict);
      ArgSpec folioSpec = ArgSpec.create(0, folioSpecArr);
      ArgArr folioArgs = ArgArr.EMPTY
        .add(Arg.create(ArgNameOpt.createValue(params), STR))
        .add(Arg.create(ArgNameOpt.createNone(), FIELD))
      ;
      // #folio has its option at argument 0 followed by a field; once a local function has
      // arguments, getFuncArgs does add brackets.
      specs = addLocalFunc(specs, "#folio", desc, folioSpec, DEC, folioArgs);
      // 7 
      desc = str(dict.getFunctionLocalWordy());
      ArgSpecArr wordySpecArr = getWordyOptionSpec(dict);
      // Option index 3 targets the fourth argument, the one labelled with params; the lang label
      // names the fifth.
      ArgSpec wordySpec = ArgSpec.create(3, wordySpecArr);
      ArgArr wordyArgs = ArgArr.EMPTY
        .add(Arg.create(ArgNameOpt.createNone(), DEC))
        .add(Arg.create(ArgNameOpt.createNone(), STR))
        .add(Arg.create(ArgNameOpt.createNone(), STR))
        .add(Arg.create(ArgNameOpt.createValue(params), STR))
        .add(Arg.create(ArgNameOpt.createValue(lang), STR))
      ;
      specs = addLocalFunc(specs, "#wordy", desc, wordySpec, STR, wordyArgs);
    }
    return specs;
  }

  private static ArgSpecArr getFolioOptionSpec(Dictionary dict) {
    // Three folio options, page, past and present, at indices 0 to 2 of the option list.
    String pageDesc = str(dict.getFunctionLocalFolioPageOption());
    String pastDesc = str(dict.getFunctionLocalFolioPastOption());
    String presentDesc = str(dict.getFunctionLocalFolioPresentOption());
    return ArgSpecArr.EMPTY
      .add(ArgSpecItem.create("page", pageDesc))
      .add(ArgSpecItem.create("past", pastDesc))
      .add(ArgSpecItem.create("present", presentDesc));
  }

  private static ArgSpecArr getWordyOptionSpec(Dictionary dict) {
    // first letter: integer part, second letter: decimal part
    // ('-' none, 't' text, 'n' number)
    Model xInt = dict.getFunctionLocalWordyNoneOptionForInt();
    Model tInt = dict.getFunctionLocalWordyTextOptionForInt();
    Model nInt = dict.getFunctionLocalWordyNumbOptionForInt();
    Model xDec = dict.getFunctionLocalWordyNoneOptionForDec();
    Model tDec = dict.getFunctionLocalWordyTextOptionForDec();
    Model nDec = dict.getFunctionLocalWordyNumbOptionForDec();
    // The nine items cover every pair of letters, with the first letter changing fastest: index =
    // 3 * decimalLetter + integerLetter, where '-' is 0, 't' is 1 and 'n' is 2. For example "nt"
    // is 3 * 1 + 2 = 5.
    return ArgSpecArr.EMPTY
      .add(mkWordySpec("--", xInt, xDec, dict))
      .add(mkWordySpec("t-", tInt, xDec, dict))
      .add(mkWordySpec("n-", nInt, xDec, dict))
      .add(mkWordySpec("-t", xInt, tDec, dict))
      .add(mkWordySpec("tt", tInt, tDec, dict))
      .add(mkWordySpec("nt", nInt, tDec, dict))
      .add(mkWordySpec("-n", xInt, nDec, dict))
      .add(mkWordySpec("tn", tInt, nDec, dict))
      .add(mkWordySpec("nn", nInt, nDec, dict))
      ;
  }
  
  private static ArgSpecItem mkWordySpec(String string, Model intM, Model decM, 
                                         Dictionary dict) {
    // Both Models go to a single dictionary entry as a two-element array, so the description
    // combines the integer-part and decimal-part texts; string is the two-letter keyword.
    String desc = str(dict.getFunctionLocalWordyOption(new Model[]{intM, decM}));
    return ArgSpecItem.create(string, desc);
  }

  private static FunctionSpecs getOtherFuncSpecs(SpecialFunctionsAccess access, 
                                                 Dictionary dict) {
    FunctionSpecs specs = FunctionSpecs.EMPTY; {
      // 0
      if (access.getSql()) {
        String sqlDesc = str(dict.getFunctionOtherSql());
        specs = addFnc(specs, "sql", sqlDesc, STR, STR);
      }
      // 1
      if (access.getWhere()) {
        String whereDesc = str(dict.getFunctionOtherWhere());
        specs = addFnc(specs, "where", whereDesc, LSTG, DSET, STR);
      }
      // 2
      String grpDesc = str(dict.getFunctionOtherGroup());
      ArgArr grpArr = ArgArr.EMPTY
        .add(Arg.create(ArgNameOpt.createNone(), LSTG));
      // Open-ended list of listings; at insertion a single slot is shown, ( ).
      specs = addFnc(specs, "groupby", grpDesc, null, LSTG, grpArr, true);
      // 3
      String detDesc = str(dict.getFunctionOtherDetails());
      specs = addFnc(specs, "details", detDesc, LSTG, INT);
      // 4 valueref
      String vrDesc = str(dict.getFunctionOtherValueRef());
      // valueref takes two integers and returns an EXPR.
      specs = addFnc(specs, "valueref", vrDesc, EXPR, INT, INT);
    }
    return specs;
  }

  private static FunctionSpecs addValue(FunctionSpecs specs, 
                                        String name,
                                        String desc,
                                        ArgType type) {
    // A value kind carries no arguments; type is the result type of the entry.
    FunctionSpecKind kind = FunctionSpecKind.createValue();
    FunctionSpec spec = FunctionSpec.create(name, desc, kind, type);
    return specs.add(spec);
  }

  private static FunctionSpecs addPref(FunctionSpecs specs, 
                                       String name,
                                       String desc,
                                       ArgType result,
                                       ArgType arg) {
    // The prefix kind stores the operand type, and result is kept separately on the spec.
    FunctionSpecKind kind = FunctionSpecKind.createPrefix(arg);
    FunctionSpec spec = FunctionSpec.create(name, desc, kind, result);
    return specs.add(spec);
  }

  private static FunctionSpecs addInf(FunctionSpecs specs,
                                      String name, 
                                      String desc,
                                      ArgType result,
                                      ArgType arg1, 
                                      ArgType arg2) {
    // Both operand types go into the infix kind; result is the type of the whole expression.
    FunctionSpecKind kind = FunctionSpecKind.mkInfix(arg1, arg2);
    FunctionSpec spec = FunctionSpec.create(name, desc, kind, result);
    return specs.add(spec);
  }

  private static ArgArr addArg(ArgType arg, ArgArr arr) {
    // Appends one unnamed argument of the given type. The nested calls in the overloads below run
    // innermost first, so the array ends up as [arg1, arg2, arg3].
    return arr.add(Arg.create(ArgNameOpt.createNone(), arg));
  }

  private static FunctionSpecs addFnc(FunctionSpecs specs, 
                                      String name, 
                                      String desc,
                                      ArgSpec spec,
                                      ArgType result, 
                                      ArgType arg1, 
                                      ArgType arg2,
                                      ArgType arg3) {
    // Arguments are built in call order and forwarded with infinite false, so this form always
    // gives a fixed three-argument function.
    ArgArr args = addArg(arg3, addArg(arg2, addArg(arg1, ArgArr.EMPTY)));
    return addFnc(specs, name, desc, spec, result, args, false);
  }

  private static FunctionSpecs 
  addFnc(FunctionSpecs specs, 
         String name, 
         String desc,
         ArgType result, 
         ArgType arg1, 
         ArgType arg2,
         ArgType arg3) {
    // Same as the overload above, but with no ArgSpec; null is passed on explicitly.
    ArgArr args = addArg(arg3, addArg(arg2, addArg(arg1, ArgArr.EMPTY)));
    return addFnc(specs, name, desc, null, result, args, false);
  }

  private static FunctionSpecs addFnc(FunctionSpecs specs, 
                                      String name, 
                                      String desc,
                                      ArgSpec spec,
                                      ArgType result, 
                                      ArgType arg1, 
                                      ArgType arg2) {
    ArgArr args = addArg(arg2, addArg(arg1, ArgArr.EMPTY));
    // Two-argument form that keeps the given ArgSpec; the list is fixed-length.
    return addFnc(specs, name, desc, spec, result, args, false);
  }

  private static FunctionSpecs addFnc(FunctionSpecs specs, 
                                      String name, 
                                      String desc,
                                      ArgType result, 
                                      ArgType arg1, 
                                      ArgType arg2) {
    ArgArr args = addArg(arg2, addArg(arg1, ArgArr.EMPTY));
    // Two-argument form without an ArgSpec.
    return addFnc(specs, name, desc, null, result, args, false);
  }

  private static FunctionSpecs addFnc(FunctionSpecs specs, 
                                      String name, 
                                      String desc,
                                      ArgType result) {
    // Zero-argument form; with infinite false, getFuncArgs inserts "()" for it.
    return addFnc(specs, name, desc, null, result, ArgArr.EMPTY, false);
  }

  private static FunctionSpecs addFnc(FunctionSpecs specs, 
                                      String name, 
                                      String desc,
                                      ArgType result, 
                                      ArgType arg1) {
    // One-argument form without an ArgSpec; it is inserted as "( )" with the caret between the
    // space and the closing bracket.
    ArgArr args = addArg(arg1, ArgArr.EMPTY);
    return addFnc(specs, name, desc, null, result, args, false);
  }

  private static FunctionSpecs addFnc(FunctionSpecs specs, 
                                      String name, 
                                      String desc,
                                      ArgSpec specOrNull,
                                      ArgType result, 
                                      ArgArr args,
                                      boolean infinite) {
    // Every addFnc overload ends here. infinite and specOrNull are stored in Args and read back by
    // getFuncArgs through getInfinity and tryGetArgSpec.
    Args fargs = Args.create(args, infinite, specOrNull);
    FunctionSpecKind kind = FunctionSpecKind.createFunc(fargs);
    FunctionSpec spec = FunctionSpec.create(name, desc, kind, result);
    return specs.add(spec);
  }

  private static FunctionSpecs addLocalFunc(FunctionSpecs specs, 
                                            String name, 
                                            String desc,
                                            ArgType result) {
    // A local function with no arguments; the caller passes no spec.
    ArgArr args = ArgArr.EMPTY;
    return addLocalFunc(specs, name, desc, null, result, args);
  }

  private static FunctionSpecs addLocalFunc(FunctionSpecs specs, 
                                            String name, 
                                            String desc,
                                            ArgSpec spec,
                                            ArgType result, 
                                            ArgType arg1, 
                                            ArgType arg2) {
    // Builds [arg1, arg2] and forwards it with the given spec.
    ArgArr args = addArg(arg2, addArg(arg1, ArgArr.EMPTY));
    return addLocalFunc(specs, name, desc, spec, result, args);
  }

  private static FunctionSpecs addLocalFunc(FunctionSpecs specs, 
                                            String name, 
                                            String desc,
                                            ArgSpec specOrNull,
                                            ArgType result, 
                                            ArgArr args) {
    // Local functions are always created with infinite false, so their argument count is fixed.
    Args fargs = Args.create(args, false, specOrNull);
    FunctionSpecKind kind = FunctionSpecKind.createLocalFunc(fargs);
    FunctionSpec spec = FunctionSpec.create(name, desc, kind, result);
    return specs.add(spec);
  }

  private static String str(Model strModel) {
    // Casts the model's value to String. A value of another type raises ClassCastException, and a
    // null Model raises NullPointerException.
    return (String) strModel.get();
  }

  /**
   * Returns the text to insert for func and the caret offset within that text. argSpecIx selects
   * an option from the ArgSpec of a function or local function and has no effect on values, infix
   * or prefix entries. A kind that matches none of the five checks raises the error built by
   * Err.errM.
   */
  public static FunctionSpecInfo getFuncInfo(int argSpecIx, 
                                             FunctionSpec func) {
    FunctionSpecKind kind = func.getKind();
    if (kind.isValue()) return getFuncInfoAsValue(func.getName());
    if (kind.isFunc()) return getFuncInfoAsFunc(func.getName(),
                                                argSpecIx,
                                                kind.asFunc());
    if (kind.isInfix()) return getFuncInfoAsInfix(func.getName());
    if (kind.isPrefix()) return getFuncInfoAsPrefix(func.getName());
    if (kind.isLocalFunc()) return getFuncInfoAsLocalFunc(func.getName(),
                                                          argSpecIx,
                                                          kind.asLocalFunc());
    throw Err.errM(kind);
  }

  private static FunctionSpecInfo getFuncInfoAsValue(String name) {
    String info = name;
    // The caret goes after the name, for example offset 4 for true.
    return FunctionSpecInfo.create(info, info.length());
  }

  private static FunctionSpecInfo getFuncInfoAsInfix(String name) {
    // The operator is padded with one space on each side, for example && becomes " && " with the
    // caret at offset 4.
    String info = new StringBuffer().append(" ").append(name).append(" ").toString();
    return FunctionSpecInfo.create(info, info.length());
  }

  private static FunctionSpecInfo getFuncInfoAsPrefix(String name) {
    // The prefix operator gets no padding, so ! is inserted with the caret at offset 1.
    String info = name;
    return FunctionSpecInfo.create(info, info.length());
  }

  private static FunctionSpecInfo 
  getFuncInfoAsFunc(String name, 
                    int specIx, 
                    Args args) {
    // The offset from getFuncArgs is relative to the argument text, so it is shifted by the name
    // length. For example, strlen with one argument gives strlen( ) and offset 6 + 2 = 8, just
    // before the closing bracket.
    FunctionSpecInfo info = getFuncArgs(true, specIx, args);
    return FunctionSpecInfo.create(new StringBuffer().append(name)
                                   .append(info.getInfo()).toString(),
                                   name.length()+info.getIx());
  }

  private static FunctionSpecInfo 
  getFuncInfoAsLocalFunc(String name,
                         int specIx,
                         Args args) {
    // brackets is false for local functions; it only matters when there are no arguments, where
    // the result is empty text with offset 0.
    FunctionSpecInfo info = getFuncArgs(false, specIx, args);
    return FunctionSpecInfo.create(new StringBuffer().append(name)
                                   .append(info.getInfo()).toString(),
                                   name.length()+info.getIx());
  }

  // Builds the argument part of the inserted text together with the
  // index where the caret should be placed.
  private static FunctionSpecInfo 
  getFuncArgs(boolean brackets, int specIx, Args args) {
    ArgSpec spec = args.tryGetArgSpec();
    // A missing ArgSpec and an out-of-range index both leave specArg null and lead to the plain
    // slot form.
    String specArg = spec == null ? null : tryGetSpec(specIx, spec);
    if (specArg == null) {
      int L = args.getArgs().size();
      // This branch is taken only when there are no arguments and the list is not open-ended.
      if (!(L > 0 || args.getInfinity())) {
        if (brackets) {
          String s = "()";
          // Offset 2 places the caret after the closing bracket, because there is nothing to fill
          // in.
          return FunctionSpecInfo.create(s, 2);
        } else {
          String s = "";
          return FunctionSpecInfo.create(s, 0);
        }
      } else {
        // One more slot than commas. For L = 3 this yields "( , , )" with the caret at 2, right
        // after "( ". An open-ended list with L = 0 would yield mkCommas(-1) = " ", giving "( )".
        String s = new StringBuffer().append("(").append(mkCommas(L-1))
          .append(")").toString();
        return FunctionSpecInfo.create(s, 2);
      }
    } else return getFuncArgsWithSpec(spec.getArg(), specArg, args.getArgs());
  }

  private static FunctionSpecInfo getFuncArgsWithSpec(int argIx, 
                                                      String argSpec, 
                                                      ArgArr arr) {
    // 2 is the offset just after "( ", which is the first slot whenever the option is not argument
    // 0.
    int go = 2;
    StringBuffer buffer = new StringBuffer();
    buffer.append("(");
    int L = arr.size();
    int N = L-1;
    for (int i=0;i<L;i++) {
      // Every slot is preceded by a space, except when the option itself is the first argument, so
      // a quote follows "(" directly.
      if (i > 0 || i != argIx) buffer.append(" ");
      if (i == argIx) {
        buffer.append("\"");
        buffer.append(argSpec);
        buffer.append("\"");
        // Only an option in first position moves the caret, into the next slot. For datepart with
        // "year": buffer "(\"year\"" has length 7, and N = 1 adds 2, giving 9, which lands after
        // ", " and before ")" in ("year", ). When the option is the only argument, 1 is added,
        // which puts the caret after ")".
        if (i == 0) go = buffer.length()+(i < N ? 2 : 1);
      }
      if (i < N) buffer.append(",");
    }
    buffer.append(")");
    return FunctionSpecInfo.create(buffer.toString(), go);
  }

  private static String tryGetSpec(int specIx, ArgSpec spec) {
    // Negative or too large indices return null, so getFuncArgs falls back to unquoted empty
    // slots.
    if (specIx >= 0 && specIx < spec.getSpec().size()) 
      return spec.getSpec().get(specIx).getSpec();
    else return null;
  }

  private static String mkCommas(int args) {
    // Writes n pairs of " ," and then a trailing space: n = 2 gives " , , " and n = 0 gives " ". A
    // negative n skips the loop and gives " ".
    StringBuffer buffer = new StringBuffer();
    for (int i=0;i<args;i++) {
      buffer.append(" ");
      buffer.append(",");
    }
    buffer.append(" ");
    return buffer.toString();
  }

}
