/*
 * Turns a token stream into value expression trees. parseValueExpr reads one operand through
 * parseFirst, then alternates operators and operands, using an operand stack and an operator stack
 * to apply priorities. It stops at a right parenthesis, end of input or comma, and pushes that
 * token back for the caller. parseFirst picks a sub-parser by token kind: constants, parentheses,
 * unary operators, variable references, whole-domain references or function calls; parentheses and
 * filters recurse into parseValueExpr. A reference followed by a colon pushes a ForEntity onto the
 * data environment, and the filter after the colon is parsed in that extended environment. Syntax
 * problems come back as error options holding the input string and a token position; option states
 * that should not occur throw.
 */
package lorvotec.manip.impl.expr.parser;

import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.expr.common.ErrorMessages;
import lorvotec.manip.impl.expr.common.TokenStream;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.ExprOperator;
import lorvotec.manip.impl.types.ExprStack;
import lorvotec.manip.impl.types.ExprToken;
import lorvotec.manip.impl.types.ExprTokenWithPos;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.OperatorStack;
import lorvotec.manip.impl.types.StringArray;
import lorvotec.manip.impl.types.ValueExprOption;
import lorvotec.manip.impl.types.ValueExprWithPos;
import lorvotec.manip.impl.types.VarRefDomainAll;
import lorvotec.manip.impl.types.VarRefPath;
import lorvotec.manip.intf.types.ExprErrorDescr;
import lorvotec.manip.intf.types.ExprErrorType;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.ufn.intf.types.UFNames;

public class CommonParser {
  /**
   * Always-true filter given to each ForEntity built here; a colon filter later replaces it
   * through setFilter, while convertToForExpr keeps it.
   */
  private static final ValueExprWithText TRUE_EXPR = ValueExprWithText.create("true", ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean())));

  /**
   * Caller must pass an option that holds an expression, since asExpr is read without a check; the
   * position stays that of the inner expression.
   */
  private static ValueExprOption wrapParenthesis(ValueExprOption exprOpt) {
    ValueExprWithPos vp = exprOpt.asExpr();
    ValueExpr expr = vp.getValExpr();
    expr = ValueExpr.createParentheses(expr);
    vp = vp.setValExpr(expr);

    return ValueExprOption.createExpr(vp);
  }

  private static TypedValue parseConst(boolean v) {
    if(v) {
      return TypedValue.create("true", DataType.createBoolean());
    } else {
      return TypedValue.create("false", DataType.createBoolean());
    }
  }

  /**
   * Precondition: the next token is the unary operator that parseFirst pushed back. The operand is
   * read with parseFirst, not parseValueExpr, so the operator binds to a single operand: in "-a +
   * b" it applies to a alone, and "+ b" is left for the caller's loop. The result takes the
   * operator token's position.
   */
  private static ValueExprOption parseUnaryExpr(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
    ExprTokenWithPos token = stream.next();
    ValueExprOption expr = parseFirst(schema, env, stream, ufn, exprs);
    if(expr.isError()) {
      return expr;
    } else if (expr.isExpr()) {
      UnaryExprKind exprKind = ParserHelper.tryGetUnaryExprKind(token.getToken());
      if(exprKind != null) {
        return ValueExprOption.createExpr(ValueExprWithPos.create(ValueExpr.createUnary(UnaryValueExpr.create(expr.asExpr().getValExpr(), exprKind)), token.getIx()));
      } else {
        throw ManipErrors.internalError();
      }
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * Called after parseFirst has consumed the left parenthesis. The inner parse stops at and pushes
   * back its terminal, which must then be a right parenthesis: for "(a, b)" the inner parse stops
   * at the comma, so the expect-right-parenthesis error is reported at the comma.
   */
  private static ValueExprOption parsePar(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
    ValueExprOption exprOpt = parseValueExpr(schema, env, stream, ufn, exprs);
    if(exprOpt.isError()) {
      return ValueExprOption.createError(exprOpt.asError());
    }

    ExprTokenWithPos token = stream.next();
    if(token.getToken().isError()) {
      return ValueExprOption.createError(token.getToken().asError());
    } else if(!token.getToken().isRPar()) {
      return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_RPAR);
    } else {
      return wrapParenthesis(exprOpt);
    }
  }

  /**
   * Precondition: the next token is the variable reference that parseFirst pushed back. Empty
   * relation steps are stripped, and a path with nothing left is an error. One more token is then
   * read: a colon starts a filtered domain; anything else is pushed back and the path is resolved
   * as an attribute expression.
   */
  private static ValueExprOption parseVarRef(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
    ExprTokenWithPos token = stream.next();
    if(!token.getToken().isVarref()) {
      throw ManipErrors.internalError();
    }
    VarRefPath path = token.getToken().asVarref();
    path = ParserGetter.removeEmptyRels(path);

    int l = path.getPath().size();
    if (l == 0) {
      return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EMPTY_VAR_REF);
    }

    ExprToken oldToken = token.getToken();
    token = stream.next();
    if(token.getToken().isError()) {
      return ValueExprOption.createError(token.getToken().asError());
    } else if (token.getToken().isColon()) {
      // The domain is resolved from the unstripped token, not from the stripped path.
      DomainExpr de = ParserGetter.getDomainExpr(schema, oldToken, ufn, env);
      ForEntity forEntity = ForEntity.create(de, TRUE_EXPR);
      // The filter is parsed in an environment extended with this ForEntity, so the filter can
      // refer to the iterated entity; the extended env exists only inside this call.
      env = DataEnvManip.push(schema, env, forEntity, FunctionParser.UNKNOWN);
      ValueExprOption vexpr = parseValueExpr(schema, env, stream, ufn, exprs);
      if(vexpr.isError()) {
        return ValueExprOption.createError(vexpr.asError());
      } else if (vexpr.isExpr()) {
        ValueExpr filterExpr = vexpr.asExpr().getValExpr();
        forEntity = forEntity.setFilter(ValueExprWithText.create("??", filterExpr));
        // The result is positioned at the colon token.
        return ValueExprOption.createExpr(ValueExprWithPos.create(ValueExpr.createForExpr(ForExpr.createForEntity(forEntity)), token.getIx()));
      } else {
        throw ManipErrors.inconsistentSchema();
      }
    } else {
      // The peeked token is left for the caller's operator loop; because token was reassigned, the
      // recorded position is that of this peeked token, not of the reference.
      stream.pushBack(token);
      ValueExpr expr = UFNParser.parseAttrExprUFNames(path, schema, env, ufn);
      return ValueExprOption.createExpr(ValueExprWithPos.create(expr, token.getIx()));
    }
  }

  /**
   * Numbers get their type from ParserGetter based on their text; other constants are strings.
   * Booleans must come through the boolean overload, so a boolean type here throws.
   */
  private static TypedValue parseConst(String expr, boolean isNumber) {
    DataType type;
    if(isNumber) {
      type = ParserGetter.getDataTypeForNumber(expr);
    } else {
      type = DataType.createString();
    }
    if(type.isBoolean()) {
      throw ManipErrors.internalError();
    } else if(type.isDatetime()) {
      return TypedValue.create(ExprCreateHelper.createDateTimeValue(expr), type);
    } else if(type.isDecimal()) {
      return TypedValue.create(ExprCreateHelper.createDecimalValue(expr), type);
    } else if(type.isInteger()) {
      return TypedValue.create(ExprCreateHelper.createIntegerValue(expr), type);
    } else if(type.isString()) {
      return TypedValue.create(ExprCreateHelper.createStringValue(expr), type);
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  private static ValueExprOption parseConstNumber(String string, int pos, TokenStream stream) {
    TypedValue value = parseConst(string, true);
    // ParserGetter may classify number text as a string type; that case becomes an incorrect-date
    // syntax error at the token position.
    if(value.getType().eq(DataType.createString())) {
      ExprErrorType errType = ErrorMessages.SNTX_ERR_INCORR_DATE;
      return ValueExprOption.createError(ExprErrorDescr.create(stream.getString(), pos, errType));
    } else{
      return ValueExprOption.createExpr(ValueExprWithPos.create(ValueExpr.createConstVal(value), pos));
    }
  }

  /**
   * Reads exactly one operand. Function calls, unary operators and variable references push the
   * token back so their own parsers read it again; a left parenthesis is consumed here before
   * parsePar. A comma, local reference, right parenthesis or non-unary operator where an operand
   * should start all give the same expect-beginning error.
   */
  private static ValueExprOption parseFirst(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
    ExprTokenWithPos token = stream.next();

    String expr = stream.getString();
    int pos = token.getIx();
    if(token.getToken().isError()) {
      return ValueExprOption.createError(token.getToken().asError());
    } else if(token.getToken().isComma()) {
      return ExprCreateHelper.createValueExprOptError(expr, pos, ErrorMessages.PARSE_ERR_EXPECT_BEG_EXPR);
    } else if(token.getToken().isConst()) {
      return ValueExprOption.createExpr(ValueExprWithPos.create(ValueExpr.createConstVal(parseConst(token.getToken().asConst(), false)), pos));
    } else if(token.getToken().isConstNumber()) {
      return parseConstNumber(token.getToken().asConstNumber(), pos, stream);
    } else if(token.getToken().isConstBool()) {
      return ValueExprOption.createExpr(ValueExprWithPos.create(ValueExpr.createConstVal(parseConst(token.getToken().asConstBool())), pos));
    } else if(token.getToken().isEof()) {
      return ExprCreateHelper.createValueExprOptError(expr, pos, ErrorMessages.PARSE_ERR_UNEXPECT_END);
    } else if(token.getToken().isFuncCall()) {
      stream.pushBack(token);
      return FunctionParser.parseFuncCall(schema, env, stream, ufn, exprs);
    } else if(token.getToken().isLocalref()) {
      return ExprCreateHelper.createValueExprOptError(expr, pos, ErrorMessages.PARSE_ERR_EXPECT_BEG_EXPR);
    } else if(token.getToken().isLPar()) {
      return parsePar(schema, env, stream, ufn, exprs);
    } else if(token.getToken().isOperator()) {
      if(ParserHelper.isUnary(token.getToken().asOperator())) {
        stream.pushBack(token);
        return parseUnaryExpr(schema, env, stream, ufn, exprs);
      } else {
        return ExprCreateHelper.createValueExprOptError(expr, pos, ErrorMessages.PARSE_ERR_EXPECT_BEG_EXPR);
      }
    } else if(token.getToken().isRPar()) {
      return ExprCreateHelper.createValueExprOptError(expr, pos, ErrorMessages.PARSE_ERR_EXPECT_BEG_EXPR);
    } else if(token.getToken().isVarref()) {
      stream.pushBack(token);
      return parseVarRef(schema, env, stream, ufn, exprs);
    } else if(token.getToken().isDomainAll()) {
      return parseDomainAll(schema, env, stream, ufn, exprs, token.getToken().asDomainAll(), token.getIx());
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * The entity name is looked up through UFNames first, falling back to a reference with the raw
   * name. The ForEntity over all instances is pushed onto env before the next token is read, so a
   * following colon filter sees it. Without a colon the token is pushed back and the result takes
   * the whole-domain token's position ix.
   */
  private static ValueExprOption parseDomainAll(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs, VarRefDomainAll all, int ix) {
    EntityRef entRef = UFNParser.tryGetEntityFromUFName(all.getEntity(), ufn);
    if(entRef == null) {
      entRef = EntityRef.create(all.getEntity());
    }
    ForEntity forEntity = ForEntity.create(DomainExpr.createAll(entRef), TRUE_EXPR);
    env = DataEnvManip.push(schema, env, forEntity, FunctionParser.UNKNOWN);
    ExprTokenWithPos token = stream.next();
    if(token.getToken().isError()) {
      return ValueExprOption.createError(token.getToken().asError());
    } else if(token.getToken().isColon()) {
      ValueExprOption vexpr = parseValueExpr(schema, env, stream, ufn, exprs);
      if(vexpr.isError()) {
        return ValueExprOption.createError(vexpr.asError());
      } else if (vexpr.isExpr()) {
        ValueExpr filterExpr = vexpr.asExpr().getValExpr();
        forEntity = forEntity.setFilter(ValueExprWithText.create("??", filterExpr));
        return ValueExprOption.createExpr(ValueExprWithPos.create(ValueExpr.createForExpr(ForExpr.createForEntity(forEntity)), token.getIx()));
      } else {
        throw ManipErrors.inconsistentSchema();
      }
    } else {
      stream.pushBack(token);
      return ValueExprOption.createExpr(ValueExprWithPos.create(ValueExpr.createForExpr(ForExpr.createForEntity(forEntity)), ix));
    }

  }

  /**
   * Operator-priority parse. Before a binary operator is pushed, pending operators of equal or
   * higher priority are reduced, which makes equal priority left associative. For "a - b + c": at
   * "+" the pending "-" reduces to a-b, then c is pushed, and the final fold gives (a-b)+c. For "a
   * + b * c", if "*" has higher priority, nothing reduces, and the fold gives a+(b*c).
   */
  public static ValueExprOption parseValueExpr(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
    ValueExprOption exprOpt = parseFirst(schema, env, stream, ufn, exprs);
    if(exprOpt.isError()) {
      return exprOpt;
    } else if (exprOpt.isExpr()) {
      ExprStack stack = ExprStack.EMPTY;
      stack = stack.add(exprOpt.asExpr());
      OperatorStack ops = OperatorStack.EMPTY;
      ExprTokenWithPos token;
      while (true) {
        token = stream.next();

        if(token.getToken().isError()) {
          return ValueExprOption.createError(token.getToken().asError());
        }
        if (token.getToken().isRPar() || token.getToken().isEof() || token.getToken().isComma()) {
          break;
        }
        // A "not" operator or any non-operator token in operator position gives the
        // expect-operator error.
        if (token.getToken().isOperator() && !token.getToken().asOperator().isNot()) {
          ExprOperator op = token.getToken().asOperator();
          // reduce pending operators of higher or equal priority
          while (ops.size() > 0 && ParserHelper.priority(ops.get(ops.size() - 1)) >= ParserHelper.priority(op)) {
            int ss = stack.size();
            // Guard against reducing with fewer than two operands on the stack.
            if (ss < 2) {
              return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_OPER_LOST_ARGS);
            }
            ValueExprWithPos ex1 = stack.get(ss - 1);
            ValueExprWithPos ex2 = stack.get(ss - 2);
            stack = stack.remove(ss - 1).remove(ss - 2);
            // The reduced node takes the position of the most recently parsed operand, not of its
            // own operands.
            stack = stack.add(ExprCreateHelper.createExprWithPos(ex2, ops.get(ops.size() - 1), ex1, exprOpt.asExpr().getIx()));
            ops = ops.remove(ops.size() - 1);
          }
          ops = ops.add(op);
          exprOpt = parseFirst(schema, env, stream, ufn, exprs);
          if(exprOpt.isError()) {
            return ValueExprOption.createError(exprOpt.asError());
          } else if(exprOpt.isExpr()) {
            stack = stack.add(exprOpt.asExpr());
          } else {
            throw ManipErrors.inconsistentSchema();
          }
        } else {
          return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_OPER);
        }
      }

      // The terminal is pushed back so callers such as parsePar can check which one ended the
      // expression.
      stream.pushBack(token);       //put back terminal
      if (stack.size() == 0) {
        return ExprCreateHelper.createValueExprOptError(stream.getString(), exprOpt.asExpr().getIx(), ErrorMessages.PARSE_ERR_EXPR_BAD_NUMBER_OF_SUBS);
      }
      // A well-formed sequence has exactly one fewer operator than operands.
      if (ops.size() != stack.size() - 1) {
        return ExprCreateHelper.createValueExprOptError(stream.getString(), exprOpt.asExpr().getIx(), ErrorMessages.PARSE_ERR_EXPR_BAD_NUMBER_OF_SUBS);
      }
      ValueExprWithPos exprWP = stack.get(stack.size() - 1);
      // After the reductions the remaining operators rise in priority from bottom to top, so
      // folding from the right joins the tighter-binding pairs first. Each node takes the position
      // of the accumulated right part, which traces back to the last operand.
      for (int i = stack.size() - 2; i >= 0; i--) {
        exprWP = ExprCreateHelper.createExprWithPos(stack.get(i), ops.get(i), exprWP, exprWP.getIx());
      }
      return ValueExprOption.createExpr(exprWP);
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * Builds a for expression over a link domain: the attribute's environment reference, followed by
   * its link path extended with the attribute key as one more step.
   */
  public static ForExpr convertToForExpr(AttrValueExpr attr, DataEnv env, UFNames ufn, ERSchema schema) {
    LinkPath linkPath = getLinkPath(attr, env, ufn, schema);
    return ForExpr.createForEntity(ForEntity.create(DomainExpr.createLink(LinkExpr.create(attr.getEnvRef(), linkPath)), TRUE_EXPR));
  }

  /**
   * Resolves the entity that owns the attribute, parses the one-element path of the attribute key
   * from that entity, and appends the result to the attribute's existing link path.
   */
  private static LinkPath getLinkPath(AttrValueExpr attr, DataEnv env, UFNames ufn, ERSchema schema) {
    EntityRef entRef = getEntityRef(attr, env, schema);
    StringArray path = StringArray.EMPTY.add(attr.getAttrRef().getKey());
    LinkPath suffix = UFNParser.parseVarRefPath(path, ufn, entRef, schema);
    return attr.getLinkPath().concat(suffix);
  }

  /**
   * When the entity cannot be resolved, or resolves to an unknown entity, an EntityRef with an
   * empty name is used.
   */
  private static EntityRef getEntityRef(AttrValueExpr attr, DataEnv env, ERSchema schema) {
    EntityType ent = ODLFactory.createEnvUtils(schema).tryResolveAttrEntity(attr, env.getEnv());
    EntityRef entRef = null;
    if(ent != null) {
      entRef = tryGetEntRef(ent);
    }
    return entRef == null ? EntityRef.create("") : entRef;
  }

  /**
   * Returns a concrete entity reference, null for an unknown entity, and throws for any other
   * option state.
   */
  private static EntityRef tryGetEntRef(EntityType ent) {
    EntityRefOption opt = ent.getEntity();
    if(opt.isEntity()) {
      return opt.asEntity();
    } else if(opt.isUnknown()) {
      return null;
    }
    throw ManipErrors.inconsistentSchema();
  }
}
