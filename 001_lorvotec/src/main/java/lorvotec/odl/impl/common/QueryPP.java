/*
 * Turns query trees into indented text. Each public print method creates a new printer with its
 * own PPWriter, walks the given node and returns the text the writer has collected. The private
 * write overloads recurse through the tree by node type, and each appends its piece to the one
 * shared writer in the order it is visited, so output order is call order. Most variant checks are
 * if-else chains over the node's is/as methods; a kind that matches no branch makes the method
 * throw what Err.errM returns, while error nodes print <error>. A whole query prints its GIVEN
 * parameter line first, then the root node in braces with its nested FOR iterations.
 */
package lorvotec.odl.impl.common;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyKind;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.DatePart;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ForEntities;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.HierarchyExprKind;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.OrderExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.PathExpr;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryVar;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;

import ocean.common.Err;

public class QueryPP {

  /**
   * Always false here, so write(RSQueryNode) always uses the line-break-or-comma layout for
   * variables.
   */
  private static final boolean LABELS_ON = false;
  /**
   * The only state; because the writer also tracks indentation, every print call builds a fresh
   * instance instead of reusing one.
   */
  private final PPWriter out;

  private QueryPP() {
    this.out = new PPWriter("   ", 90);
  }

  /**
   * Prints the parameter header and then the root node; the other print overloads start from a
   * subtree and print no header.
   */
  public static String print(RSQuery query) {
    QueryPP pp = new QueryPP();
    pp.write(query);
    return pp.out.getString();
  }

  public static String print(RSQueryNode node) {
    QueryPP pp = new QueryPP();
    pp.write(node);
    return pp.out.getString();
  }

  public static String print(QueryVarExpr expr) {
    QueryPP pp = new QueryPP();
    pp.write(expr);
    return pp.out.getString();
  }

  public static String print(ForExpr fexpr) {
    QueryPP pp = new QueryPP();
    pp.write(fexpr);
    return pp.out.getString();
  }

  public static String print(OrderedForExpr ofexpr) {
    QueryPP pp = new QueryPP();
    pp.write(ofexpr);
    return pp.out.getString();
  }

  private void write(RSQuery query) {
    writeParams(query.getParams(),
        query.getValueParams());
    write(query.getRoot());
  }

  private void writeParams(RSQueryParams params,
      RSQueryValueParams vparams) {
    // Returns without output when both parameter lists are empty, so a query with no parameters
    // begins directly with its root brace.
    if (params.getAll().length +
        vparams.getAll().length == 0) return;
    {
      out.echo("GIVEN ");
      // The flag is shared by both loops, so the first value parameter still gets a comma after
      // any entity parameters; e.g. entity parameter p of entity E and value parameter v whose
      // value prints as 3 give GIVEN p:E, v:3.
      boolean first = true;
      for (RSQueryParams.Entry entry : params.getAll()) {
        if (!first)
          out.echo(", ");
        Err.errN(entry);
        out.echo(entry.key + ":"
            + entry.value.getEntityName());
        first = false;
      }
      for (RSQueryValueParams.Entry entry : vparams.getAll()) {
        if (!first)
          out.echo(", ");
        Err.errN(entry);
        out.echo(entry.key + ":"
            + entry.value);
        first = false;
      }
      // Ends the header line so the root node starts on a new line.
      out.br();
    }
  }

  private void write(RSQueryNode node) {
    out.echo("{ ");
    // Everything up to the matching decIndent (variables and nested FOR lines) is indented one
    // level deeper than the opening brace.
    out.incIndent();

    // up to n variables per line
    int n = 5;
    // Index i starts a new line when i % n is 0 and is otherwise preceded by a comma; with 7
    // variables, indices 0 and 5 start lines, giving rows of 5 and 2.
    for (int i = 0; i < node.getVars().size(); i++) {
      QueryVar var = node.getVars().get(i);
      if (!LABELS_ON) {
        if (i % n == 0) {
          out.br();
        } else {
          out.echo(", ");
        }
      }
      write(var.getExpr());
    }
    // Each iteration gets its own line: FOR, its expression, then its nested node, which recurses
    // into this method and opens another brace block one level deeper.
    for (int i = 0; i < node.getIters().size(); i++) {
      QueryIter iter = node.getIters().get(i);
      out.br();
      out.echo("FOR ");
      write(iter.getExpr());
      out.echo(" ");
      write(iter.getNode());
    }
    // Lowered before the closing brace is written so it balances the incIndent above.
    out.decIndent();
    out.echo(" }");
  }

  private void write(OrderedForExpr expr) {
    write(expr.getIter());
    SortOrder sort = expr.getSortOrder();
    // An empty sort order prints no SORT BY clause at all.
    if (sort.size() > 0) {
      out.echo(" SORT BY ");
      for (int i = 0; i < sort.size(); i++) {
        if (i > 0)
          out.echo(", ");
        OrderExpr oexpr = sort.get(i);
        write(oexpr);
      }
    }
  }

  private void write(OrderExpr expr) {
    // Unwraps two levels to reach the printed expression; ascending entries get no keyword, and
    // only descending ones get a trailing DESC.
    write(expr.getExpr().getExpr());
    if (!expr.getAscending())
      out.echo(" DESC");
  }

  private void write(ForExprVal fexprVal) {
    // A for-expression value is either an inline ForExpr printed in full or a reference printed as
    // & followed by the reference.
    if (fexprVal.isForExpr()) {
      write(fexprVal.asForExpr());
    } else if (fexprVal.isRef()) {
      out.echo("&" + fexprVal.asRef());
    } else
      throw Err.errM(fexprVal);
  }

  /**
   * Error nodes print <error> instead of throwing, so a tree that contains errors can still be
   * printed.
   */
  private void write(ForExpr fexpr) {
    if (fexpr.isForEntity())
      write(fexpr.asForEntity());
    else if (fexpr.isForJoin())
      write(fexpr.asForJoin());
    else if (fexpr.isGroupBy())
      write(fexpr.asGroupBy());
    else if (fexpr.isIterGroup())
      write(fexpr.asIterGroup());
    else if (fexpr.isError())
      out.echo("<error>");
    else
      throw Err.errM(fexpr);
  }

  private void write(IterGroupExpr expr) {
    out.echo("ITER GROUP(" + expr.getRef() + ")");
    ValueExpr filter = expr.getFilter();
    if (!isTrueConst(filter)) {
      out.echo(" FILTER ");
      write(filter);
    }
  }

  private void write(GroupByExpr expr) {
    out.echo(" GROUP ");
    // The iteration is converted with ForExprHelpers.toForExpr so it goes through the general
    // ForExpr dispatch; the group items follow BY, separated by commas.
    write(ForExprHelpers.toForExpr(expr.getIter()));
    out.echo(" BY ");
    GroupItems items = expr.getGroupItems();
    for (int i = 0; i < items.size(); i++) {
      if (i > 0) {
        out.echo(", ");
      }
      GroupItem item = items.get(i);
      write(item);
    }
    ValueExpr filter = expr.getFilter();
    if (!isTrueConst(filter)) {
      out.echo(" FILTER ");
      write(filter);
    }
  }

  private void write(GroupItem item) {
    if (item.isExpr())
      write(item.asExpr());
    else if (item.isEntity())
      write(item.asEntity());
    else
      throw Err.errM(item);
  }

  private void write(ForEntity iter) {
    {
      // A link domain prints its reference and path, ALL and WHERE print the entity name, and a
      // user function prints as FUNCTION name(args); the WHERE condition is joined by string
      // concatenation rather than printed through write.
      DomainExpr domain = iter.getDomain();
      if (domain.isLink()) {
        write(domain.asLink());
      } else if (domain.isAll()) {
        out.echo("ALL " + domain.asAll().getEntityName());
      } else if (domain.isWhere()) {
        out.echo("WHERE " + domain.asWhere().getEntity().getEntityName() +
            " CONDITION " + domain.asWhere().getCondition());
      } else if (domain.isUserFunct()) {
        UserFunct funct = domain.asUserFunct();
        out.echo("FUNCTION ");
        writeFun(funct.getName().getFn(), funct.getArgs());
      } else
        throw Err.errM(domain);
    }
    {
      // The filter is taken from one level down in the iteration's filter object before the
      // true-constant test.
      ValueExpr expr = iter.getFilter().getExpr();
      if (!isTrueConst(expr)) {
        out.echo(" FILTER ");
        write(expr);
      }
    }
  }

  /**
   * Compares with eq against a newly built boolean constant true; every caller that prints FILTER
   * skips it when this returns true, so FILTER appears only for other filters.
   */
  private static boolean isTrueConst(ValueExpr expr) {
    return expr.eq(ValueExpr.createConstVal(
        TypedValue.create("true", DataType.createBoolean())));
  }

  private void write(LinkExpr expr) {
    // No separator is written here because each path step starts with its own slash; e.g. a
    // parameter reference p with one forward step over relation r prints p/->r.
    out.echo(getString(expr.getEnvRef()));
    write(expr.getLinkPath());
  }

  private void write(ForEntities iters) {
    for (int i = 0; i < iters.size(); i++) {
      if (i > 0)
        out.echo(", ");
      ForEntity iter = iters.get(i);
      write(iter);
    }
  }

  private void write(QueryVarExpr expr) {
    if (expr.isValueExpr()) {
      write(expr.asValueExpr());
    } else if (expr.isIdentExpr()) {
      write(expr.asIdentExpr());
    } else
      throw Err.errM(expr);
  }

  private void write(IdentExpr expr) {
    // E.g. a local reference at stack 0, item 1 with one forward step over r prints
    // @^(0,1)/->r.PRIMARY KEY.
    out.echo("@" + getString(expr.getEnvRef()));
    write(expr.getLinkPath());
    out.echo(".PRIMARY KEY");
  }

  /**
   * Parentheses are written only for explicit parentheses nodes, so grouping in the output follows
   * the tree's own parentheses nodes, not operator precedence.
   */
  private void write(ValueExpr expr) {
    if (expr.isConstVal()) {
      write(expr.asConstVal());
    } else if (expr.isParentheses()) {
      out.echo("(");
      write(expr.asParentheses());
      out.echo(")");
    } else if (expr.isValueParam()) {
      out.echo("$" + expr.asValueParam());
    } else if (expr.isUnary()) {
      UnaryValueExpr expr1 = expr.asUnary();
      write(expr1.getKind(), expr1.getExpr());
    } else if (expr.isBinaryExpr()) {
      BinaryValueExpr expr1 = expr.asBinaryExpr();
      write(expr1.getKind(), expr1.getE1(), expr1.getE2());
    } else if (expr.isMultiExpr()) {
      write(expr.asMultiExpr());
    } else if (expr.isAttribute()) {
      write(expr.asAttribute());
    } else if (expr.isValueRef()) {
      LocalEnvRef giRef = expr.asValueRef();
      // A local value reference prints as $^(stack,item), while a local environment reference from
      // getString(EnvRef) prints without the $.
      out.echo("$^(" + giRef.getStackIx() + "," + giRef.getItemIx() + ")");
    } else if (expr.isAggregation()) {
      write(expr.asAggregation());
    } else if (expr.isCmpMany()) {
      write(expr.asCmpMany());
    } else if (expr.isExists()) {
      writeExists(expr.asExists());
    } else if (expr.isCount()) {
      writeCount(expr.asCount());
    } else if (expr.isSpecialSql()) {
      out.echo("%SQL(\"" + expr.asSpecialSql() + "\")");
    } else if (expr.isAggregationWithRef()) {
      write(expr.asAggregationWithRef());
    } else if (expr.isCmpManyWithRef()) {
      write(expr.asCmpManyWithRef());
    } else if (expr.isCountWithRef()) {
      writeCount(expr.asCountWithRef());
    } else if (expr.isError()) {
      out.echo("<error>");
    } else if (expr.isExistsWithRef()) {
      writeExists(expr.asExistsWithRef());
    } else if (expr.isExprRef()) {
      out.echo("&" + expr.asExprRef());
    } else if (expr.isForExpr()) {
      // An embedded for-expression is wrapped in %FOR(...).
      out.echo("%FOR(");
      write(expr.asForExpr());
      out.echo(")");
    } else if (expr.isHierarchyExpr()) {
      writeHierarchy(expr.asHierarchyExpr());
    } else
      throw Err.errM(expr);
  }

  private void writeHierarchy(HierarchyExpr expr) {
    HierarchyExprKind kind = expr.getKind();
    boolean addComma = false;
    // A path kind writes its element and quoted separator before the reference; a level kind over
    // local reference (0,1) prints level(^(0,1)).
    if (kind.isPath()) {
      out.echo("path(");
      PathExpr pathExpr = kind.asPath();
      write(pathExpr.getPathElem());
      out.echo(", \"" + pathExpr.getSep() + "\"");
      addComma = true;
    } else if (kind.isLevel()) {
      out.echo("level(");
    } else
      throw Err.errM(kind);

    // The empty path means only the environment reference is printed, with no relation steps. The
    // comma before it is written only for the path kind.
    LinkExpr linkExpr = LinkExpr.create(
        expr.getEnvRef(),
        LinkPath.EMPTY);
    if (addComma) {
      out.echo(", ");
    }
    write(linkExpr);
    out.echo(")");
  }

  private void write(UnaryExprKind kind, ValueExpr expr) {
    {
      // Negation and logical not are bare prefixes such as -x or !x; the other kinds print as
      // one-argument calls, and datepart puts the date part before the operand.
      if (kind.isNeg()) {
        out.echo("-");
        write(expr);
      } else if (kind.isNot()) {
        out.echo("!");
        write(expr);
      } else if (kind.isStrLen()) {
        writeFun("len", expr);
      } else if (kind.isToString()) {
        writeFun("cast<string>", expr);
      } else if (kind.isRound()) {
        writeFun("round", expr);
      } else if (kind.isToDecimal()) {
        writeFun("cast<decimal>", expr);
      } else if (kind.isToInteger()) {
        writeFun("cast<integer>", expr);
      } else if (kind.isDatePart()) {
        out.echo("datepart(" + kind.asDatePart() + ", ");
        write(expr);
        out.echo(")");
      } else if (kind.isIsNull()) {
        writeFun("isnull", expr);
      } else if (kind.isExtractDate()) {
        writeFun("extractdate", expr);
      } else if (kind.isExtractTime()) {
        writeFun("extracttime", expr);
      } else
        throw Err.errM(kind);
    }
  }

  private void writeFun(String string, ValueExpr expr) {
    out.echo(string + "(");
    write(expr);
    out.echo(")");
  }

  private void write(BinaryExprKind kind, ValueExpr e1, ValueExpr e2) {
    // Arithmetic and logical operators are written with no spaces (a+b), comparisons with spaces
    // (a == b); nvl, left, right and strpos print as two-argument calls, and datediff and dateadd
    // take the date part as first argument.
    if (kind.isAdd()) {
      writeInfix("+", e1, e2);
    } else if (kind.isSub()) {
      writeInfix("-", e1, e2);
    } else if (kind.isMul()) {
      writeInfix("*", e1, e2);
    } else if (kind.isDiv()) {
      writeInfix("/", e1, e2);
    } else if (kind.isAnd()) {
      writeInfix("&&", e1, e2);
    } else if (kind.isOr()) {
      writeInfix("||", e1, e2);
    } else if (kind.isNvl()) {
      writeFun("nvl", e1, e2);
    } else if (kind.isCmp()) {
      writeInfix(" " + getString(kind.asCmp()) + " ", e1, e2);
    } else if (kind.isStrPrefix()) {
      writeFun("left", e1, e2);
    } else if (kind.isStrSuffix()) {
      writeFun("right", e1, e2);
    } else if (kind.isStrPos()) {
      writeFun("strpos", e1, e2);
    } else if (kind.isDateDiff()) {
      writeFun("datediff", kind.asDateDiff(), e1, e2);
    } else if (kind.isDateAdd()) {
      writeFun("dateadd", kind.asDateAdd(), e1, e2);
    } else
      throw Err.errM(kind);
  }

  private void writeFun(String string,
      DatePart part,
      ValueExpr e1, ValueExpr e2) {
    // Prints, for example, dateadd(part, a, b), where the part appears through its toString.
    out.echo(string + "(" + part + ", ");
    write(e1);
    out.echo(", ");
    write(e2);
    out.echo(")");
  }

  private void writeFun(String string, ValueExpr e1, ValueExpr e2) {
    out.echo(string + "(");
    write(e1);
    out.echo(", ");
    write(e2);
    out.echo(")");
  }

  /**
   * An empty list prints name(), e.g. today() for a today kind with no arguments.
   */
  private void writeFun(String string, ValueExprs exprs) {
    out.echo(string + "(");
    for (int i = 0; i < exprs.size(); i++) {
      if (i > 0)
        out.echo(", ");
      write(exprs.get(i));
    }
    out.echo(")");
  }

  /**
   * Adds no spaces or parentheses of its own; any padding comes from the operator string the
   * caller passes.
   */
  private void writeInfix(String string,
      ValueExpr e1, ValueExpr e2) {
    write(e1);
    out.echo(string);
    write(e2);
  }

  private void write(MultiValueExpr expr) {
    MultiExprKind kind = expr.getKind();
    ValueExprs exprs = expr.getExprs();
    {
      if (kind.isSubstring()) {
        writeFun("substr", exprs);
      } else if (kind.isInList()) {
        // The tested value sits at index 0 and the candidates after it; e.g. expressions [x, 1, 2]
        // print as x IN (1, 2).
        write(exprs.get(0));
        writeFun(" IN ", exprs.remove(0));
      } else if (kind.isIfElse()) {
        // Reads exactly indices 0, 1 and 2 as condition, then-branch and else-branch.
        out.echo("if ");
        write(exprs.get(0));
        out.echo(" then ");
        write(exprs.get(1));
        out.echo(" else ");
        write(exprs.get(2));
      } else if (kind.isUserFunc()) {
        writeFun(kind.asUserFunc().getFn(), exprs);
      } else if (kind.isToday()) {
        writeFun("today", exprs);
      } else if (kind.isCreateDate()) {
        writeFun("createdate", exprs);
      } else if (kind.isCreateTime()) {
        writeFun("createtime", exprs);
      } else if (kind.isStrCat() || kind.isInfixStrCat()) {
        writeFun("concat", exprs);
      } else
        throw Err.errM(kind);
    }
  }

  private void write(AttrValueExpr expr) {
    // Prints @, the reference, the path, then a dot and the attribute key, e.g. @p/<-r.name for
    // parameter p, one backward step over r and key name.
    out.echo("@" + getString(expr.getEnvRef()));
    write(expr.getLinkPath());
    out.echo("." + expr.getAttrRef().getKey());
  }

  private void write(LinkPath path) {
    // A forward step prints /->name and a backward step /<-name; an attached user-defined
    // relationship follows in its string form inside userdefRel tags, and an empty path writes
    // nothing.
    for (int i = 0; i < path.size(); i++) {
      RelLink link = path.get(i);
      out.echo("/" + (link.getForward() ? "->" : "<-") +
          link.getRelRef().getRelName());
      if (link.tryGetUserDefRel() != null) {
        out.echo("<userdefRel>"
            + link.tryGetUserDefRel()
            + "</userdefRel>");
      }
    }
  }

  private static String getString(EnvRef ref) {
    EnvRefKind refKind = ref.getRef();
    // Parameter references print their name and local references print ^(stack,item); any other
    // kind throws.
    if (refKind.isParam()) {
      return refKind.asParam();
    } else if (refKind.isLocal()) {
      LocalEnvRef giRef = refKind.asLocal();
      return "^(" + giRef.getStackIx() + "," +
          giRef.getItemIx() + ")";
    }
    throw Err.errM(refKind);
  }

  private void write(AggregationWithRefExpr expr) {
    // Prints the upper-cased function name, the iteration in square brackets, then the expression
    // in parentheses; the plain form below prints exactly the same way.
    out.echo(getString(expr.getAggrFunc()) + "[");
    write(expr.getIter());
    out.echo("](");
    write(expr.getExpr());
    out.echo(")");
  }

  private void write(AggregationExpr expr) {
    out.echo(getString(expr.getAggrFunc()) + "[");
    write(expr.getIter());
    out.echo("](");
    write(expr.getExpr());
    out.echo(")");
  }

  private String getString(AggrFunction aggr) {
    return aggr.toString().toUpperCase();
  }

  private void write(CmpManyWithRefExpr expr) {
    write(expr.getValueExpr());
    // Prints the value, the comparison symbol, the upper-cased kind, then [iteration](expression);
    // the form without reference prints identically.
    out.echo(" " + getString(expr.getCmpKind()) + " "
        + getString(expr.getKind()) + "[");
    write(expr.getIter());
    out.echo("](");
    write(expr.getExpr());
    out.echo(")");
  }

  private void write(CmpManyExpr expr) {
    write(expr.getValueExpr());
    out.echo(" " + getString(expr.getCmpKind()) + " "
        + getString(expr.getKind()) + "[");
    write(expr.getIter());
    out.echo("](");
    write(expr.getExpr());
    out.echo(")");
  }

  private static String getString(CmpExprKind kind) {
    if (kind.isEq())
      return "==";
    else if (kind.isNeq())
      return "!=";
    else if (kind.isGt())
      return ">";
    else if (kind.isLt())
      return "<";
    else if (kind.isGeq())
      return ">=";
    else if (kind.isLeq())
      return "<=";
    throw Err.errM(kind);
  }

  private String getString(CmpManyKind kind) {
    return kind.toString().toUpperCase();
  }

  /**
   * The ForExprVal overloads also accept a reference, printed with &, while the ForExpr overloads
   * only take an inline expression.
   */
  private void writeCount(ForExprVal expr) {
    out.echo("COUNT[");
    write(expr);
    out.echo("]");
  }

  private void writeExists(ForExprVal expr) {
    out.echo("EXISTS[");
    write(expr);
    out.echo("]");
  }

  private void writeExists(ForExpr expr) {
    out.echo("EXISTS[");
    write(expr);
    out.echo("]");
  }

  private void writeCount(ForExpr expr) {
    out.echo("COUNT[");
    write(expr);
    out.echo("]");
  }

  private void write(TypedValue value) {
    // tryGetValue can return null, which getString prints as NULL.
    out.echo(getString(value.getType(),
        value.tryGetValue()));
  }

  private static String getString(DataType type, String strOrNull) {
    // Null is checked before the type, so a null of any type, including the error type, prints
    // NULL.
    if (strOrNull == null) return "NULL";
    // Integer, boolean and decimal text is printed as stored; strings go through quote, and
    // datetimes get a DATETIME prefix before the stored text.
    if (type.isInteger()) {
      return strOrNull;
    } else if (type.isBoolean()) {
      return strOrNull;
    } else if (type.isDecimal()) {
      return strOrNull;
    } else if (type.isString()) {
      return quote(strOrNull);
    } else if (type.isDatetime()) {
      return "DATETIME " + strOrNull;
    } else if (type.isError()) {
      return "<error>";
    }
    throw Err.errM(type);
  }

  // escapes backslashes and double quotes
  private static String quote(String strOrNull) {
    if (strOrNull == null) return "NULL";
    // For example, a"b\c becomes "a\"b\\c".
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < strOrNull.length(); i++) {
      char c = strOrNull.charAt(i);
      if (c == '\\' || c == '"')
        sb.append('\\');
      sb.append(c);
    }
    // The escaped text is wrapped in double quotes.
    return "\"" + sb.toString() + "\"";
  }

}
