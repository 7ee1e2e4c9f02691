/*
 * Turns expression trees from the query and report model into the text form of the expression
 * language. Each static entry point builds a one-shot writer with its own buffer, walks the tree
 * through the print overloads and returns the buffer text; the ExprKind and ForExpr entry points
 * then pass that text to PrettyExprTester. A DataEnv travels down the walk, and gains a frame
 * wherever an aggregation, filter or group-by iterates, so that attribute names resolve against
 * the entity being iterated. Names for functions, entities, attributes and links come from UFNames
 * when it has one, and names that clash with parser keywords get a '%' prefix. With the special
 * flag on, the walk also calls the buffer's mark, cut and shift hooks around nested parts.
 */
package lorvotec.manip.impl.expr;

import lorvotec.manip.impl.common.CutInliner;
import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.expr.parser.ParserHelper;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.ExprOperator;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.helpers.EntityRefHelpers;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.DatePart;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.HierarchyExprKind;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.PathExpr;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.odl.intf.types.query.WhereDomain;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.FolioSumKind;
import lorvotec.reportschema.document.NewFolioSum;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.Wordy;
import lorvotec.reportschema.document.WordyLang;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFUserDefRelArray;

import ocean.common.Err;
import ocean.common.StringBuild;

public class PrettyExprWriter {

    /**
     * When true, the print overloads for ExprKind and ForExpr hand the produced text, together
     * with the source tree, to PrettyExprTester before returning it; the printWithoutTest variants
     * and the other entry points never do.
     */
    private static final boolean CHECK_WITH_PARSER = true;

    /**
     * User-facing name table, consulted for every function, entity, attribute and link name before
     * the raw key is used.
     */
    private final UFNames ufn;
    /**
     * Schema used to push iteration frames onto the DataEnv and to resolve link paths to their
     * target entity.
     */
    private final ERSchema er;
    /**
     * Read only by CutInliner when an aggregation names its iterator by reference.
     */
    private final NewExprDict exprDict;
    private final SpecialStringBuffer buffer;
    /**
     * Enables the buffer's mark, cut and shift calls; only printNice sets it.
     */
    private final boolean special;

    /**
     * Every instance owns a fresh buffer, so one instance prints one expression and is then ended
     * by dispose.
     */
    private PrettyExprWriter(UFNames ufn, ERSchema er, NewExprDict exprDict, boolean special) {
        super();
        this.ufn = ufn;
        this.er = er;
        this.exprDict = exprDict;
        buffer = new SpecialStringBuffer();
        this.special = special;
    }

    /**
     * Hands back the text gathered so far; the entry points call it exactly once, after printing.
     */
    private String dispose() {
        return buffer.dispose();
    }

    /**
     * Prints a report expression, where global parts resolve in env and local page and folio parts
     * resolve in folioEnv, and then runs the parser check when CHECK_WITH_PARSER is set.
     */
    public static String print(ExprKind expr, UFNames ufn, ERSchema er, DataEnv env, DataEnv folioEnv,
            NewExprDict exprDict) {
        PrettyExprWriter pw = new PrettyExprWriter(ufn, er, exprDict, false);
        pw.print(expr, env, folioEnv);
        String text = pw.dispose();
        if (CHECK_WITH_PARSER) {
            PrettyExprTester.checkExprText(text, expr, ufn, er, env, folioEnv, exprDict);
        }
        return text;
    }

    /**
     * Produces the same text as print(ExprKind, ...) but never calls PrettyExprTester.
     */
    public static String printWithoutTest(ExprKind expr, UFNames ufn, ERSchema er, DataEnv env, DataEnv folioEnv,
            NewExprDict exprDict) {
        PrettyExprWriter pw = new PrettyExprWriter(ufn, er, exprDict, false);
        pw.print(expr, env, folioEnv);
        return pw.dispose();
    }

    /**
     * Plain value-expression printing with the layout hooks off and no parser check.
     */
    public static String print(ValueExpr expr, UFNames ufn, ERSchema er, DataEnv env, NewExprDict exprDict) {
        PrettyExprWriter pw = new PrettyExprWriter(ufn, er, exprDict, false);
        pw.print(expr, env);
        return pw.dispose();
    }

    /**
     * Same as print(ValueExpr, ...) except that special is true, so the buffer receives mark, cut
     * and shift calls around nested parts.
     */
    public static String printNice(ValueExpr expr, UFNames ufn, ERSchema er, DataEnv env, NewExprDict exprDict) {
        PrettyExprWriter pw = new PrettyExprWriter(ufn, er, exprDict, true);
        pw.print(expr, env);
        return pw.dispose();
    }

    /**
     * Prints an iteration expression on its own, for example "[*Entity] : filter", and then runs
     * the parser check.
     */
    public static String print(ForExpr expr, UFNames ufn, ERSchema er, DataEnv env, NewExprDict exprDict) {
        PrettyExprWriter pw = new PrettyExprWriter(ufn, er, exprDict, false);
        pw.printForExpr(expr, env);
        String text = pw.dispose();
        if (CHECK_WITH_PARSER) {
            PrettyExprTester.checkForExprText(text, expr, ufn, er, env, exprDict);
        }
        return text;
    }

    /**
     * Uses printLinkExprInBrackets, which always writes '/' after the env ref, even when the link
     * path is empty.
     */
    public static String print(LinkExpr expr, UFNames ufn, ERSchema er, DataEnv env, NewExprDict exprDict) {
        PrettyExprWriter pw = new PrettyExprWriter(ufn, er, exprDict, false);
        pw.printLinkExprInBrackets(expr, env);
        return pw.dispose();
    }

    public static String printWithoutTest(ForExpr expr, UFNames ufn, ERSchema er, DataEnv env, NewExprDict exprDict) {
        PrettyExprWriter pw = new PrettyExprWriter(ufn, er, exprDict, false);
        pw.printForExpr(expr, env);
        return pw.dispose();
    }

    /**
     * A global expression is unwrapped down to its ValueExpr and printed in env, and a local one
     * is printed in folioEnv. An error expression is written verbatim from its stored text. Any
     * other kind means the schema and the code disagree, so it throws.
     */
    private void print(ExprKind expr, DataEnv env, DataEnv folioEnv) {
        if (expr.isGlobal()) {
            print(expr.asGlobal().getExpr().getExpr(), env);
        } else if (expr.isLocal()) {
            print(expr.asLocal().getKind(), folioEnv);
        } else {
            if (!expr.isError()) {
                throw ManipErrors.inconsistentSchema();
            }
            buffer.append(expr.asError());
        }
    }

    private void print(NewLocalExprKind expr, DataEnv folioEnv) {
        if (expr.isFolioSum()) {
            print(expr.asFolioSum(), folioEnv);
        } else if (expr.isPageNr()) {
            buffer.append('#');
            buffer.append("page");
        } else if (expr.isPagesCount()) {
            buffer.append('@');
            buffer.append("page");
        } else if (expr.isRowNr()) {
            buffer.append('#');
            buffer.append("row");
        } else if (expr.isRowsCount()) {
            buffer.append('@');
            buffer.append("row");
        } else if (expr.isWordy()) {
            print(expr.asWordy(), folioEnv);
        } else if (expr.isEvenRow()) {
            buffer.append('#');
            buffer.append("evenrow");
        } else if (expr.isOddRow()) {
            buffer.append('#');
            buffer.append("oddrow");
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Prints "#folio("kind", expr)", for example #folio("past", sum(...)). The inner expression
     * resolves in the folio env handed down from print(ExprKind, ...).
     */
    private void print(NewFolioSum sum, DataEnv env) {
        buffer.append('#');
        buffer.append("folio");
        buffer.append('(');
        buffer.append('"');
        print(sum.getKind());
        buffer.append('"');
        buffer.append(',');
        buffer.append(' ');
        print(sum.getExpr().getExpr().getExpr(), env);
        buffer.append(')');
    }

    /**
     * Prints "#wordy(value, major, minor, "format", "lang")". The three query parts are printed as
     * expressions. The last two arguments come from print(String), which writes its own leading
     * comma and space.
     */
    private void print(Wordy wordy, DataEnv env) {
        buffer.append('#');
        buffer.append("wordy");
        buffer.append('(');
        print(wordy.getValue().getQuery().getExpr().getExpr(), env);
        buffer.append(',');
        buffer.append(' ');
        print(wordy.getMajorText().getQuery().getExpr().getExpr(), env);
        buffer.append(',');
        buffer.append(' ');
        print(wordy.getMinorText().getQuery().getExpr().getExpr(), env);
        print(wordy.getFormatText());
        print(wordy.getTextLang());
        buffer.append(')');
    }

    /**
     * Writes ', "text"' with the separator included, so it suits trailing arguments only; the text
     * goes in as it is, without passing through escape.
     */
    private void print(String text) {
        buffer.append(',');
        buffer.append(' ');
        buffer.append('"');
        buffer.append(text);
        buffer.append('"');
    }

    private void print(WordyLang l) {
        print(convert(l));
    }

    /**
     * Only four languages map to codes; any other WordyLang throws.
     */
    private static String convert(WordyLang l) {
        if (l.isPl()) {
            return "pl";
        } else if (l.isEn()) {
            return "en";
        } else if (l.isFr()) {
            return "fr";
        } else if (l.isDe()) {
            return "de";
        } else {
            throw Err.err();
        }
    }

    /**
     * The kind word sits inside quotes that the caller writes: CurPage gives page, BeforePage
     * gives past and BeforeNextPage gives present.
     */
    private void print(FolioSumKind kind) {
        if (kind.isCurPage()) {
            buffer.append("page");
        } else if (kind.isBeforePage()) {
            buffer.append("past");
        } else if (kind.isBeforeNextPage()) {
            buffer.append("present");
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Central dispatch over every ValueExpr variant. Parentheses stored in the tree are written
     * back as they are, on top of any brackets printBracketsAware adds. Unlike print(ExprKind,
     * ...), an error value here throws wrongData instead of being printed.
     */
    private void print(ValueExpr expr, DataEnv env) {
        if (expr.isAggregation()) {
            printAggregation(expr.asAggregation(), env);
        } else if (expr.isAttribute()) {
            printAttribute(expr.asAttribute(), env);
        } else if (expr.isBinaryExpr()) {
            printBinaryExpr(expr.asBinaryExpr(), env);
        } else if (expr.isCmpMany()) {
            printCmpMany(expr.asCmpMany(), env);
        } else if (expr.isConstVal()) {
            printConstVal(expr.asConstVal());
        } else if (expr.isCount()) {
            printCount(expr.asCount(), env);
        } else if (expr.isExists()) {
            printExists(expr.asExists(), env);
        } else if (expr.isMultiExpr()) {
            printMultiExpr(expr.asMultiExpr(), env);
        } else if (expr.isSpecialSql()) {
            printSpecialSql(expr.asSpecialSql());
        } else if (expr.isUnary()) {
            printUnary(expr.asUnary(), env);
        } else if (expr.isValueRef()) {
            printValueRef(expr.asValueRef());
        } else if (expr.isParentheses()) {
            buffer.append('(');
            print(expr.asParentheses(), env);
            buffer.append(')');
        } else if (expr.isExprRef()) {
            // A named reference to another expression is written by name, with '%' in front if the
            // name is a parser keyword, for example "%if" for a ref called if.
            String ref = expr.asExprRef();
            if (needEsc(ref)) {
                buffer.append('%');
            }
            buffer.append(ref);
        } else if (expr.isError()) {
            throw ManipErrors.wrongData();
        } else if (expr.isForExpr()) {
            printForExpr(expr.asForExpr(), env);
        } else if (expr.isAggregationWithRef()) {
            printAggregationWithRef(expr.asAggregationWithRef(), env);
        } else if (expr.isCmpManyWithRef()) {
            printCmpManyWithRef(expr.asCmpManyWithRef());
        } else if (expr.isExistsWithRef()) {
            printExistsWithRef(expr.asExistsWithRef(), env);
        } else if (expr.isCountWithRef()) {
            printCountWithRef(expr.asCountWithRef(), env);
        } else if (expr.isValueParam()) {
            printValueParam(expr.asValueParam());
        } else if (expr.isHierarchyExpr()) {
            printHierarchyExpr(expr.asHierarchyExpr(), env);
        } else {
            throw ManipErrors.inconsistentSchema();
        }

    }

    // Names that collide with parser keywords are written with a '%' prefix.
    private boolean needEsc(String ref) {
        return ParserHelper.isKeyWord(ref);
    }

    /**
     * Prints "path(elem, "sep"[, [ref]])" or "level([ref])". For path, env is first cut down to
     * the referenced frame, so the element's attributes resolve against that frame and not the
     * innermost one. The trailing link is written only when isSimple fails: a param ref x gives
     * level([/x]), a local ref one stack level up gives level([./..]), and the innermost frame
     * gives level().
     */
    private void printHierarchyExpr(HierarchyExpr expr, DataEnv env) {
        EnvRef envRef = expr.getEnvRef();
        HierarchyExprKind kind = expr.getKind();
        boolean addComma = false;
        if (kind.isPath()) {
            buffer.append("path");
            buffer.append('(');
            PathExpr pathExpr = kind.asPath();
            env = DataEnvManip.cutEnv(env, envRef);
            print(pathExpr.getPathElem(), env);
            buffer.append(',');
            buffer.append(' ');
            printQuote(pathExpr.getSep());
            addComma = true;
        } else if (kind.isLevel()) {
            buffer.append("level");
            buffer.append('(');
        } else {
            throw ManipErrors.inconsistentSchema();
        }
        if (!isSimple(expr.getEnvRef().getRef())) {
            if (addComma) {
                buffer.append(',');
                buffer.append(' ');
            }
            print(LinkExpr.create(expr.getEnvRef(), LinkPath.EMPTY));
        }
        buffer.append(')');

    }

    /**
     * A param ref is never simple, and a local ref is simple only when it points at the innermost
     * stack frame (stackIx 0), whatever its item index.
     */
    private boolean isSimple(EnvRefKind envRef) {
        if (envRef.isParam()) {
            return false;
        } else if (envRef.isLocal()) {
            return envRef.asLocal().getStackIx() == 0;
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Prints param("name") with the name escaped; the word param itself can be replaced by a
     * UFNames alias.
     */
    private void printValueParam(String param) {
        printFuncCallPrefix("param");
        printQuote(param);
        printFuncCallSufix();
    }

    /**
     * The argument is either an inline iteration or the bare name of one; in special mode it is
     * wrapped in a mark(true)/shift pair.
     */
    private void printCountWithRef(ForExprVal expr, DataEnv env) {
        printFuncCallPrefix("count");
        if (special) {
            buffer.mark(true);
        }
        printForExprVal(expr, env);
        if (special) {
            buffer.shift();
        }
        printFuncCallSufix();
    }

    /**
     * Same shape as printCountWithRef, using the exists function name.
     */
    private void printExistsWithRef(ForExprVal expr, DataEnv env) {
        printFuncCallPrefix("exists");
        if (special) {
            buffer.mark(true);
        }
        printForExprVal(expr, env);
        if (special) {
            buffer.shift();
        }
        printFuncCallSufix();
    }

    private void printCmpManyWithRef(CmpManyWithRefExpr expr) {
        throw ManipErrors.notYetImplemented();
    }

    /**
     * The iterator is inlined by CutInliner only to build the env for the value expression; what
     * gets printed is the original getIter(), so a named iterator stays a name. If inlining does
     * not yield a ForExpr, the value expression resolves in the outer env. Output reads like
     * sum(iter, expr); in special mode the mark comes before the iterator, a cut after the
     * separator, and the shift before ')'.
     */
    private void printAggregationWithRef(AggregationWithRefExpr expr, DataEnv env) {
        String func = createAggFunc(expr.getAggrFunc());
        ForExprVal iter = CutInliner.inline(expr.getIter(), env, exprDict, er);
        DataEnv exprEnv = env;
        if (iter.isForExpr()) {
            exprEnv = DataEnvManip.push(er, env, iter.asForExpr(), EnvIdent.createUnknown());
        }
        printFuncCallPrefix(func);
        if (special) {
            buffer.mark();
        }
        printForExprVal(expr.getIter(), env);
        buffer.append(',');
        buffer.append(' ');
        if (special) {
            buffer.cut();
        }
        print(expr.getExpr(), exprEnv);
        if (special) {
            buffer.shift();
        }
        printFuncCallSufix();
    }

    /**
     * A reference is written raw, with no keyword escaping, unlike printFuncCallPrefix and
     * expression refs.
     */
    private void printForExprVal(ForExprVal iter, DataEnv env) {
        if (iter.isForExpr()) {
            printForExpr(iter.asForExpr(), env);
        } else if (iter.isRef()) {
            buffer.append(iter.asRef());
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * The item index is dropped when it is 0: stack 2, item 0 prints valueref(2), while stack 1,
     * item 3 prints valueref(1, 3).
     */
    private void printValueRef(LocalEnvRef ref) {
        int stackIx = ref.getStackIx();
        int itemIx = ref.getItemIx();
        printFuncCallPrefix("valueref");
        buffer.append(getInt(stackIx));
        if (itemIx != 0) {
            buffer.append(',');
            buffer.append(' ');
            buffer.append(getInt(itemIx));
        }
        printFuncCallSufix();
    }

    /**
     * Date parts use their own two-argument form. Negation and logical not become prefix '-' and
     * '!', and the operand gets brackets only when its own operator ranks below the prefix
     * operator in ParserHelper.priority. All remaining kinds print as one-argument calls such as
     * round(e).
     */
    private void printUnary(UnaryValueExpr expr, DataEnv env) {
        UnaryExprKind kind = expr.getKind();
        ValueExpr e = expr.getExpr();
        if (kind.isDatePart()) {
            printDatePart(env, e, kind.asDatePart());
            return;
        }
        if (kind.isNeg()) {
            buffer.append('-');
            printBracketsAware(ExprOperator.createNeg(), e, env, false);
            return;
        }
        if (kind.isNot()) {
            buffer.append('!');
            printBracketsAware(ExprOperator.createNot(), e, env, false);
            return;
        }
        String s;
        if (kind.isRound()) {
            s = "round";
        } else if (kind.isStrLen()) {
            s = "strlen";
        } else if (kind.isToDecimal()) {
            s = "decimal";
        } else if (kind.isToInteger()) {
            s = "int";
        } else if (kind.isToString()) {
            s = "string";
        } else if (kind.isIsNull()) {
            s = "isnull";
        } else if (kind.isExtractDate()) {
            s = "extractdate";
        } else if (kind.isExtractTime()) {
            s = "extracttime";
        } else {
            throw ManipErrors.inconsistentSchema();
        }
        printFuncCallPrefix(s);
        if (special) {
            buffer.mark(true);
        }
        print(e, env);
        if (special) {
            buffer.shift();
        }
        printFuncCallSufix();
    }

    /**
     * ParserHelper.tryGetOperator gives the child's operator, and either side may be null (null on
     * either side means no brackets). bracketOnEquals is true only for a binary right operand.
     * That keeps a right-nested tree such as a - (b - c) from reprinting as a - b - c, while (a -
     * b) - c on the left prints bare as a - b - c.
     */
    private void printBracketsAware(ExprOperator operatorFatherOrNull, ValueExpr e, DataEnv env,
            boolean bracketOnEquals) {
        ExprOperator operatorChild = ParserHelper.tryGetOperator(e);
        boolean brackets = needBrackets(operatorFatherOrNull, operatorChild, bracketOnEquals);
        if (brackets) {
            printOpenBracket();
        }
        print(e, env);
        if (brackets) {
            printCloseBracket();
        }
    }

    /**
     * Prints datepart("unit", e), with the unit word quoted ahead of the value.
     */
    private void printDatePart(DataEnv env, ValueExpr e, DatePart dp) {
        printFuncCallPrefix("datepart");
        printDatePart(dp);
        buffer.append(',');
        buffer.append(' ');
        print(e, env);
        printFuncCallSufix();
    }

    /**
     * Maps each DatePart to its quoted lowercase word; an unknown part throws.
     */
    private void printDatePart(DatePart part) {
        if (part.isDay()) {
            printQuote("day");
        } else if (part.isDayofyear()) {
            printQuote("dayofyear");
        } else if (part.isHour()) {
            printQuote("hour");
        } else if (part.isMilis()) {
            printQuote("milis");
        } else if (part.isMinute()) {
            printQuote("minute");
        } else if (part.isQuarter()) {
            printQuote("quarter");
        } else if (part.isMonth()) {
            printQuote("month");
        } else if (part.isSecond()) {
            printQuote("second");
        } else if (part.isWeek()) {
            printQuote("week");
        } else if (part.isYear()) {
            printQuote("year");
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    private void printFuncCallSufix() {
        buffer.append(')');
    }

    /**
     * The internal name is first looked up as a FunctionRef in UFNames, and the alias replaces it
     * if one exists. The keyword check then runs on the final name, so an alias that is a keyword
     * is also escaped. A new UFNIntf is created on each call.
     */
    private void printFuncCallPrefix(String func) {
        UFNIntf intf = UFNFactory.create();
        String ufname = intf.tryGetFunUFName(ufn, FunctionRef.create(func));
        if (ufname != null) {
            func = ufname;
        }
        if (needEsc(func)) {
            buffer.append('%');
        }
        buffer.append(func);
        buffer.append('(');
    }

    /**
     * Arguments are separated by ", ". In special mode the mark flag is true for calls with fewer
     * than two arguments, and cut(1) follows each separator; an empty list prints name().
     */
    private void printFuncCall(String func, ValueExprs params, DataEnv env) {
        printFuncCallPrefix(func);
        if (special) {
            buffer.mark(params.size() < 2);
        }
        for (int i = 0; i < params.size(); i++) {
            if (i != 0) {
                buffer.append(',');
                buffer.append(' ');
                if (special) {
                    buffer.cut(1);
                }
            }
            print(params.get(i), env);
        }
        if (special) {
            buffer.shift();
        }
        printFuncCallSufix();
    }

    private void printSpecialSql(String sql) {
        printFuncCallPrefix("sql");
        printQuote(sql);
        printFuncCallSufix();
    }

    /**
     * Every kind except infix concatenation prints as a call with all its operands as arguments. A
     * user function uses its own stored name, which still goes through alias lookup and keyword
     * escaping.
     */
    private void printMultiExpr(MultiValueExpr expr, DataEnv env) {
        MultiExprKind kind = expr.getKind();
        ValueExprs exprs = expr.getExprs();
        if (kind.isSubstring()) {
            printFuncCall("substr", exprs, env);
        } else if (kind.isInList()) {
            printFuncCall("in", exprs, env);
        } else if (kind.isIfElse()) {
            printFuncCall("if", exprs, env);
        } else if (kind.isUserFunc()) {
            printFuncCall(kind.asUserFunc().getFn(), exprs, env);
        } else if (kind.isToday()) {
            printFuncCall("today", exprs, env);
        } else if (kind.isCreateDate()) {
            printFuncCall("createdate", exprs, env);
        } else if (kind.isCreateTime()) {
            printFuncCall("createtime", exprs, env);
        } else if (kind.isStrCat()) {
            printFuncCall("strcat", exprs, env);
        } else if (kind.isInfixStrCat()) {
            printInfixStrCat(exprs, env);
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Joins operands as "a . b . c", giving each operand brackets only if its operator ranks below
     * concatenation. With one operand nothing is joined (N is 0), and an empty list prints
     * nothing. In special mode cut takes the concat priority after each separator.
     */
    private void printInfixStrCat(ValueExprs exprs, DataEnv env) {
        ExprOperator op = ExprOperator.createConcat();
        int L = exprs.size();
        int N = L - 1;
        for (int i = 0; i < L; i++) {
            ValueExpr expr = exprs.get(i);
            printBracketsAware(op, expr, env, false);
            if (i < N) {
                buffer.append(' ');
                buffer.append('.');
                buffer.append(' ');
                if (special) {
                    buffer.cut(getOperatorPriority(op));
                }
            }
        }
    }

    /**
     * Prints exists(for-expr), with the iteration written inline in the caller's env.
     */
    private void printExists(ForExpr expr, DataEnv env) {
        printFuncCallPrefix("exists");
        printForExpr(expr, env);
        printFuncCallSufix();
    }

    /**
     * The filter gets a ForExpr wrapping this same entity, so printFilter pushes its frame and the
     * filter's attributes resolve against the iterated entity.
     */
    private void printForEntity(ForEntity ent, DataEnv env) {
        print(ent.getDomain(), env);
        printFilter(ent.getFilter().getExpr(), ForExpr.createForEntity(ent), env);
    }

    /**
     * The filter is skipped when it is exactly the constant true. When entOrNull is null, as for
     * details(), the filter resolves in env unchanged; otherwise a frame for the iteration is
     * pushed first. A printed filter follows " : ".
     */
    private void printFilter(ValueExpr filter, ForExpr entOrNull, DataEnv env) {
        if (!isTrueExpr(filter)) {
            buffer.append(" : ");
            if (special) {
                buffer.mark(true);
            }
            DataEnv filterEnv = entOrNull == null ? env
                    : DataEnvManip.push(er, env, entOrNull, EnvIdent.createUnknown());
            print(filter, filterEnv);
            if (special) {
                buffer.shift();
            }
        }
    }

    /**
     * Only a structurally equal boolean constant "true" counts; other expressions that always hold
     * are still printed.
     */
    private boolean isTrueExpr(ValueExpr expr) {
        return expr.eq(ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean())));
    }

    /**
     * Surrounds the escaped text with double quotes; every quoted literal in this class except
     * print(String) goes through here.
     */
    private void printQuote(String string) {
        buffer.append('"');
        buffer.append(escape(string));
        buffer.append('"');
    }

    /**
     * Builds a new string only when the first quote or backslash turns up, so a plain string is
     * returned as is. Trace for a"b: i=0 'a' is skipped while sb is null; i=1 copies "a", then
     * appends \ and the quote; i=2 appends b, giving a\"b.
     */
    private String escape(String string) {
        StringBuild sb = null;
        int L = string.length();
        for (int i = 0; i < L; i++) {
            sb = tryUpdateSb(i, L, string, sb);
        }
        return sb == null ? string : sb.dispose();
    }

    /**
     * On the first special character the prefix before i is copied into a new builder, and from
     * then on every character is appended. L + 5 is only the starting capacity.
     */
    private StringBuild tryUpdateSb(int i, int L, String string, StringBuild sbOrNull) {
        char c = string.charAt(i);
        if (c == '"' || c == '\\') {
            if (sbOrNull == null) {
                sbOrNull = new StringBuild(L + 5);
                sbOrNull.append(string.substring(0, i));
            }
            sbOrNull.append('\\');
            sbOrNull.append(c);
        } else {
            if (sbOrNull != null) {
                sbOrNull.append(c);
            }
        }
        return sbOrNull;
    }

    /**
     * Segments are joined with '/', with no leading or trailing slash; an empty path prints
     * nothing.
     */
    private void printLinkPath(LinkPath path) {
        for (int i = 0; i < path.size(); i++) {
            if (i > 0) {
                buffer.append('/');
            }
            printLinkName(path.get(i));
        }
    }

    /**
     * Looks up the user-facing link name through the user-defined relation table when UFNames has
     * one, and otherwise through the relation ref and direction. Without a name it writes "->" or
     * "<-" for the direction, then either the inline join form for a user-defined relation or the
     * raw relation name.
     */
    private void printBareLinkName(RelLink link) {
        boolean fwd = link.getForward();
        RelRef relRef = link.getRelRef();
        UFUserDefRelArray rels = ufn.tryGetUserDefRels();
        String ufName;
        if (rels != null) {
            ufName = UFNFactory.create().tryGetLinkUFName(ufn, rels, link);
        } else {
            ufName = UFNFactory.create().tryGetLinkUFName(ufn, relRef, fwd);
        }
        if (ufName != null) {
            buffer.append(ufName);
        } else {
            buffer.append(fwd ? "->" : "<-");
            UserDefRel udRel;
            udRel = link.tryGetUserDefRel();
            if (udRel != null) {
                printUserDefRel(udRel.getRel(), udRel.getEqConds());
            } else {
                buffer.append(relRef.getRelName());
            }
        }
    }

    /**
     * Prints, for example, {*Order join Customer on cust==id, site==site}. A '*' marks a side
     * whose quantity is many, and each condition pairs a column of the from entity with one of the
     * to entity, with both names resolved through UFNames.
     */
    private void printUserDefRel(Relationship relationship, EqConds eqConds) {
        EntityRef entFrom = relationship.getEntFrom();
        EntityRef entTo = relationship.getEntTo();
        buffer.append('{');
        if (isMany(relationship.getQtyFrom())) {
            buffer.append('*');
        }
        buffer.append(getEntityUFName(entFrom));
        buffer.append(' ');
        buffer.append("join");
        buffer.append(' ');
        if (isMany(relationship.getQtyTo())) {
            buffer.append('*');
        }
        buffer.append(getEntityUFName(entTo));
        buffer.append(' ');
        buffer.append("on");
        buffer.append(' ');
        for (int i = 0; i < eqConds.size(); i++) {
            if (i > 0) {
                buffer.append(',');
                buffer.append(' ');
            }
            EqCond eqCond = eqConds.get(i);
            AttrRef col1 = AttrRef.create(eqCond.getCol1());
            AttrRef col2 = AttrRef.create(eqCond.getCol2());
            buffer.append(getAttrUFName(entFrom, col1));
            buffer.append("==");
            buffer.append(getAttrUFName(entTo, col2));
        }
        buffer.append('}');
    }

    /**
     * One and OneOrNone count as single and Many as many; any other quantity throws internalError.
     */
    private boolean isMany(RelQty qtyFrom) {
        if (qtyFrom.isOne() || qtyFrom.isOneOrNone()) {
            return false;
        } else if (qtyFrom.isMany()) {
            return true;
        } else {
            throw ManipErrors.internalError();
        }
    }

    /**
     * A '*' after the link name marks a link that iterates.
     */
    private void printLinkName(RelLink link) {
        printBareLinkName(link);
        if (link.getIterate()) {
            buffer.append('*');
        }
    }

    /**
     * A param prints as "/name". A local ref prints "." plus "/.." for each stack level, then
     * "/item" if the item index is not 0: stack 2, item 1 gives ./../../1, and stack 0, item 0
     * gives just ".".
     */
    private void printEnvRef(EnvRef envRef) {
        if (envRef.getRef().isParam()) {
            buffer.append('/');
            buffer.append(envRef.getRef().asParam());
        } else if (envRef.getRef().isLocal()) {
            LocalEnvRef giRef = envRef.getRef().asLocal();
            buffer.append('.');
            for (int i = 0; i < giRef.getStackIx(); i++) {
                buffer.append('/');
                buffer.append("..");
            }
            if (giRef.getItemIx() != 0) {
                buffer.append('/');
                buffer.append(getInt(giRef.getItemIx()));
            }
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Prints count(for-expr), with the iteration written inline in the caller's env.
     */
    private void printCount(ForExpr expr, DataEnv env) {
        printFuncCallPrefix("count");
        printForExpr(expr, env);
        printFuncCallSufix();
    }

    /**
     * Strings are quoted and escaped, datetimes are quoted with a '%' prefix, and numbers and
     * booleans are written raw. A null value prints NULL (%NULL for datetime). The error type
     * prints its raw text and throws when that text is null.
     */
    private void printConstVal(TypedValue value) {
        DataType type = value.getType();
        String val = value.tryGetValue();
        if (type.isString()) {
            if (val == null) {
                buffer.append("NULL");
            } else {
                printQuote(val);
            }
        } else if (type.isDatetime()) {
            buffer.append('%');
            if (val == null) {
                buffer.append("NULL");
            } else {
                printQuote(val);
            }
        } else if (type.isDecimal() || type.isInteger() || type.isBoolean()) {
            if (val == null) {
                buffer.append("NULL");
            } else {
                buffer.append(val);
            }
        } else if (type.isError()) {
            if (val == null) {
                throw ManipErrors.wrongData();
            }
            buffer.append(val);
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    private static void printCmpMany(CmpManyExpr expr, DataEnv env) {
        throw ManipErrors.notYetImplemented();
    }

    /**
     * Function-like kinds print as name(extra, e1, e2) and operator kinds as "e1 op e2" with
     * single spaces. The right operand gets brackets on equal priority as well, so the tree's
     * grouping survives. In special mode a cut carrying the operator's priority follows the
     * operator.
     */
    private void printBinaryExpr(BinaryValueExpr expr, DataEnv env) {
        BinaryExprKind kind = expr.getKind();
        if (isFuncCall(kind)) {
            printBinaryFunc(kind);
            buffer.append('(');
            printExtraBinaryParam(kind);
            if (special) {
                buffer.mark();
            }
            printParams(expr.getE1(), expr.getE2(), env);
            if (special) {
                buffer.shift();
            }
            buffer.append(')');
        } else if (isOperator(kind)) {
            ExprOperator op = ParserHelper.tryGetOperator(expr);
            printBracketsAware(op, expr.getE1(), env, false);
            buffer.append(' ');
            printBinaryFunc(kind);
            buffer.append(' ');
            if (special) {
                buffer.cut(getOperatorPriority(op));
            }
            printBracketsAware(op, expr.getE2(), env, true);
        } else {
            throw ManipErrors.wrongData();
        }
    }

    /**
     * Writes two arguments separated by ", ", with a plain cut after the separator in special
     * mode.
     */
    private void printParams(ValueExpr e1, ValueExpr e2, DataEnv env) {
        print(e1, env);
        buffer.append(',');
        buffer.append(' ');
        if (special) {
            buffer.cut();
        }
        print(e2, env);
    }

    /**
     * Only dateadd and datediff carry a leading quoted unit, as in dateadd("day", e1, e2); the
     * other known kinds add nothing, and an unknown kind throws.
     */
    private void printExtraBinaryParam(BinaryExprKind kind) {
        if (kind.isAdd()) {
        } else if (kind.isAnd()) {
        } else if (kind.isCmp()) {
        } else if (kind.isDateAdd()) {
            printDatePart(kind.asDateAdd());
            buffer.append(',');
            buffer.append(' ');
        } else if (kind.isDateDiff()) {
            printDatePart(kind.asDateDiff());
            buffer.append(',');
            buffer.append(' ');
        } else if (kind.isMul()) {
        } else if (kind.isDiv()) {
        } else if (kind.isNvl()) {
        } else if (kind.isOr()) {
        } else if (kind.isStrPrefix()) {
        } else if (kind.isStrSuffix()) {
        } else if (kind.isStrPos()) {
        } else if (kind.isSub()) {
        } else {
            throw ManipErrors.inconsistentSchema();
        }

    }

    /**
     * Binary function names are written here directly, without going through printFuncCallPrefix,
     * so they never receive a UFNames alias or a '%' escape.
     */
    private void printBinaryFunc(BinaryExprKind kind) {
        if (kind.isAdd()) {
            buffer.append('+');
        } else if (kind.isAnd()) {
            buffer.append("&&");
        } else if (kind.isCmp()) {
            printCmpOper(kind.asCmp());
        } else if (kind.isDateAdd()) {
            buffer.append("dateadd");
        } else if (kind.isDateDiff()) {
            buffer.append("datediff");
        } else if (kind.isMul()) {
            buffer.append('*');
        } else if (kind.isDiv()) {
            buffer.append('/');
        } else if (kind.isNvl()) {
            buffer.append("nvl");
        } else if (kind.isOr()) {
            buffer.append("||");
        } else if (kind.isStrPrefix()) {
            buffer.append("strprefix");
        } else if (kind.isStrSuffix()) {
            buffer.append("strsuffix");
        } else if (kind.isStrPos()) {
            buffer.append("strpos");
        } else if (kind.isSub()) {
            buffer.append('-');
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Maps each comparison to its two-character or one-character symbol; '==' is also the form
     * used inside user-defined join conditions.
     */
    private void printCmpOper(CmpExprKind kind) {
        if (kind.isEq()) {
            buffer.append("==");
        } else if (kind.isGeq()) {
            buffer.append(">=");
        } else if (kind.isGt()) {
            buffer.append('>');
        } else if (kind.isLeq()) {
            buffer.append("<=");
        } else if (kind.isLt()) {
            buffer.append('<');
        } else if (kind.isNeq()) {
            buffer.append("!=");
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Together with isFuncCall it splits the thirteen known kinds, each falling on exactly one
     * side; an unknown kind throws in both.
     */
    private static boolean isOperator(BinaryExprKind kind) {
        if (kind.isAdd()) {
            return true;
        } else if (kind.isAnd()) {
            return true;
        } else if (kind.isCmp()) {
            return true;
        } else if (kind.isDateAdd()) {
            return false;
        } else if (kind.isDateDiff()) {
            return false;
        } else if (kind.isMul()) {
            return true;
        } else if (kind.isDiv()) {
            return true;
        } else if (kind.isNvl()) {
            return false;
        } else if (kind.isOr()) {
            return true;
        } else if (kind.isStrPrefix()) {
            return false;
        } else if (kind.isStrSuffix()) {
            return false;
        } else if (kind.isStrPos()) {
            return false;
        } else if (kind.isSub()) {
            return true;
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * A missing operator counts as priority 0 for the buffer's cut calls.
     */
    private static int getOperatorPriority(ExprOperator opOrNull) {
        if (opOrNull == null) {
            return 0;
        }
        return ParserHelper.priority(opOrNull);
    }

    /**
     * The complement of isOperator: date arithmetic, nvl and the string-position tests print in
     * call form.
     */
    private static boolean isFuncCall(BinaryExprKind kind) {
        if (kind.isAdd()) {
            return false;
        } else if (kind.isAnd()) {
            return false;
        } else if (kind.isCmp()) {
            return false;
        } else if (kind.isDateAdd()) {
            return true;
        } else if (kind.isDateDiff()) {
            return true;
        } else if (kind.isMul()) {
            return false;
        } else if (kind.isDiv()) {
            return false;
        } else if (kind.isNvl()) {
            return true;
        } else if (kind.isOr()) {
            return false;
        } else if (kind.isStrPrefix()) {
            return true;
        } else if (kind.isStrSuffix()) {
            return true;
        } else if (kind.isStrPos()) {
            return true;
        } else if (kind.isSub()) {
            return false;
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Prints [envref/links/attr], for example [./->owner/Name]. The attribute's user-facing name
     * needs the entity it belongs to: the env frame gives the start entity and the link path is
     * followed from there. If any step yields null, the raw attribute key is printed, which is why
     * callers must push the right frames.
     */
    private void printAttribute(AttrValueExpr expr, DataEnv env) {
        buffer.append('[');
        printEnvRef(expr.getEnvRef());
        buffer.append('/');
        if (expr.getLinkPath().size() > 0) {
            printLinkPath(expr.getLinkPath());
            buffer.append('/');
        }
        EntityType startRef = tryResolve(env, expr.getEnvRef());
        EntityType targetRef = startRef == null ? null : tryResolve(startRef, expr.getLinkPath());
        EntityRef entRef = targetRef == null ? null : EntityRefHelpers.tryGetEntity(targetRef);
        if (entRef != null) {
            buffer.append(UFNFactory.create().getAttrUFName(ufn, entRef, expr.getAttrRef()));
        } else {
            buffer.append(expr.getAttrRef().getKey());
        }
        buffer.append(']');
    }

    /**
     * Unlike printLinkExpr, the '/' appears only when the path is non-empty, so an empty path
     * prints [./..] and not [./../].
     */
    private void print(LinkExpr expr) {
        buffer.append('[');
        printEnvRef(expr.getEnvRef());
        if (expr.getLinkPath().size() > 0) {
            buffer.append('/');
            printLinkPath(expr.getLinkPath());
        }
        buffer.append(']');
    }

    /**
     * Follows the link path from the given entity through the schema; the null result is handled
     * in printAttribute.
     */
    private EntityType tryResolve(EntityType entRef, LinkPath path) {
        return ERSchemaHelpers.tryResolveTarget(er, entRef, path);
    }

    /**
     * Finds the entity of the frame that the env ref points at, or null.
     */
    private static EntityType tryResolve(DataEnv env, EnvRef ref) {
        return DataEnvHelpers.tryGetEntity(env, ref);
    }

    /**
     * The iterator is printed in the outer env, while the aggregated value is printed in env2,
     * which has the iterator's frame pushed; this gives, for example, sum([*Item], [./Price]).
     */
    private void printAggregation(AggregationExpr expr, DataEnv env) {
        String func = createAggFunc(expr.getAggrFunc());
        DataEnv env2 = DataEnvManip.push(er, env, expr.getIter(), EnvIdent.createUnknown());
        printFuncCallPrefix(func);
        printForExpr(expr.getIter(), env);
        buffer.append(',');
        buffer.append(' ');
        print(expr.getExpr(), env2);
        printFuncCallSufix();
    }

    /**
     * Only avg, max, min and sum print here; count has its own printers.
     */
    private static String createAggFunc(AggrFunction func) {
        if (func.isAvg()) {
            return "avg";
        } else if (func.isMax()) {
            return "max";
        } else if (func.isMin()) {
            return "min";
        } else if (func.isSum()) {
            return "sum";
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    private void printForExpr(ForExpr expr, DataEnv env) {
        if (expr.isForEntity()) {
            printForEntity(expr.asForEntity(), env);
        } else if (expr.isForJoin()) {
            buffer.append("DEPRECATED");
        } else if (expr.isGroupBy()) {
            printGroupByExpr(expr.asGroupBy(), env);
        } else if (expr.isIterGroup()) {
            printIterGroup(expr.asIterGroup(), env);
        } else if (expr.isError()) {
            throw ManipErrors.wrongData();
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    private static String getInt(int n) {
        return String.valueOf(n);
    }

    /**
     * Prints groupby(iter, expr e, link [path]) followed by an optional filter. The group
     * expressions resolve with the iterator's frame pushed, while link items print only their path
     * inside brackets, with no env ref. The filter's frame is the group-by itself. In special mode
     * the shift comes after the closing bracket.
     */
    private void printGroupByExpr(GroupByExpr expr, DataEnv env) {
        buffer.append("groupby");
        buffer.append('(');
        if (special) {
            buffer.mark();
        }
        ForExpr iter = ForExprHelpers.toForExpr(expr.getIter());
        DataEnv env2 = DataEnvManip.push(er, env, iter, EnvIdent.createUnknown());
        printForExpr(iter, env);
        GroupItems items = expr.getGroupItems();
        for (int i = 0; i < items.size(); i++) {
            buffer.append(',');
            buffer.append(' ');
            if (special) {
                buffer.cut();
            }
            GroupItem item = items.get(i);
            if (item.isExpr()) {
                ValueExpr vexpr = item.asExpr();
                buffer.append("expr");
                buffer.append(' ');
                print(vexpr, env2);
            } else if (item.isEntity()) {
                LinkPath path = item.asEntity();
                buffer.append("link");
                buffer.append(' ');
                buffer.append('[');
                printLinkPath(path);
                buffer.append(']');
            } else {
                throw ManipErrors.inconsistentSchema();
            }
        }
        buffer.append(')');
        if (special) {
            buffer.shift();
        }
        printFilter(expr.getFilter(), ForExpr.createGroupBy(expr), env);
    }

    /**
     * Prints details(n), leaving the number out when it is 0; the filter resolves in env with no
     * frame pushed.
     */
    private void printIterGroup(IterGroupExpr expr, DataEnv env) {
        buffer.append("details");
        buffer.append('(');
        if (expr.getRef() != 0) {
            buffer.append(getInt(expr.getRef()));
        }
        buffer.append(')');
        printFilter(expr.getFilter(), null, env);
    }

    /**
     * Always writes '/' after the env ref, even with an empty path; env is not used.
     */
    private void printLinkExpr(LinkExpr le, DataEnv env) {
        printEnvRef(le.getEnvRef());
        buffer.append('/');
        printLinkPath(le.getLinkPath());
    }

    private void printLinkExprInBrackets(LinkExpr expr, DataEnv env) {
        buffer.append('[');
        printLinkExpr(expr, env);
        buffer.append(']');
    }

    /**
     * A link domain prints as [envref/path] and an all-rows domain as [*Entity]. A where domain
     * prints as where(Entity, cond ), with a space before ')', and its condition resolves in env
     * with no entity frame pushed. A user function domain prints as a call.
     */
    private void print(DomainExpr domain, DataEnv env) {
        if (domain.isLink()) {
            print(domain.asLink());
        } else if (domain.isAll()) {
            EntityRef ref = domain.asAll();
            buffer.append('[');
            buffer.append('*');
            buffer.append(UFNFactory.create().getEntityUFName(ufn, ref));
            buffer.append(']');
        } else if (domain.isWhere()) {
            WhereDomain where = domain.asWhere();
            buffer.append("where");
            buffer.append('(');
            buffer.append(UFNFactory.create().getEntityUFName(ufn, where.getEntity()));
            buffer.append(',');
            buffer.append(' ');
            print(where.getCondition(), env);
            buffer.append(' ');
            buffer.append(')');
        } else if (domain.isUserFunct()) {
            UserFunct funct = domain.asUserFunct();
            printFuncCall(funct.getName().getFn(), funct.getArgs(), env);
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    private String getEntityUFName(EntityRef ref) {
        return UFNFactory.create().getEntityUFName(ufn, ref);
    }

    private String getAttrUFName(EntityRef entRef, AttrRef attrRef) {
        return UFNFactory.create().getAttrUFName(ufn, entRef, attrRef);
    }

    private void printOpenBracket() {
        buffer.append('(');
    }

    private void printCloseBracket() {
        buffer.append(')');
    }

    /**
     * Without both operators there are no brackets. Otherwise, with parent priority 5 and child
     * priority 3, brackets are added. With equal priorities they are added only when
     * bracketOnEquals is set, so in that case the strict comparison decides left operands and the
     * non-strict one decides right operands.
     */
    private static boolean needBrackets(ExprOperator operatorParentOrNull, ExprOperator operatorChildOrNull,
            boolean bracketOnEquals) {
        if (operatorParentOrNull == null || operatorChildOrNull == null) {
            return false;
        } else {
            if (bracketOnEquals) {
                return ParserHelper.priority(operatorParentOrNull) >= ParserHelper.priority(operatorChildOrNull);
            } else {
                return ParserHelper.priority(operatorParentOrNull) > ParserHelper.priority(operatorChildOrNull);
            }
        }
    }
}
