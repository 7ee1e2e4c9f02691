/*
 * Evaluates query value expressions against entity data held in an XML-backed tree and returns
 * each result as a string, a null or an error value. computeValueExpr dispatches on the expression
 * kind and recurses into sub-expressions. Attribute and identity lookups resolve an environment
 * reference on the stack, find the entity in the tree by key, and walk a link path to a single
 * target. Aggregation, count, exists and any/all comparisons get their records from the
 * XmlIterExprComputer, then evaluate the inner expression on a stack with each record pushed at
 * index 0. XmlDataTypeComputer supplies the types that arithmetic and comparisons need. Expected
 * failures come back as error values, while variants the code does not expect are thrown.
 */
package lorvotec.odl_xml.engine;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.datatypes.XmlErrorInfo;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesXMLMapping;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.CmpManyKind;
import lorvotec.odl.intf.types.query.DatePart;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.odl_xml.engine.helpers.StringNullOrErrorHelper;
import lorvotec.odl_xml.engine.helpers.XmlEnvRefHelper;
import lorvotec.odl_xml.engine.helpers.XmlErrorHelper;
import lorvotec.odl_xml.helpers.XMLSchemaHelper;
import lorvotec.odl_xml.types.BoolOrError;
import lorvotec.odl_xml.types.EnvElemType;
import lorvotec.odl_xml.types.FirstSecondOrBothNull;
import lorvotec.odl_xml.types.StringNullOrError;
import lorvotec.odl_xml.types.StringOrError;
import lorvotec.odl_xml.types.StringOrNull;
import lorvotec.odl_xml.types.TreePosition;
import lorvotec.odl_xml.types.TreePositionNullOrError;
import lorvotec.odl_xml.types.XmlEnvElem;
import lorvotec.odl_xml.types.XmlEnvElems;
import lorvotec.odl_xml.types.XmlEnvGroup;
import lorvotec.odl_xml.types.XmlEnvStack;
import lorvotec.odl_xml.types.XmlEnvStackElem;
import lorvotec.odl_xml.types.XmlEnvStackRecords;
import lorvotec.odl_xml.types.XmlForResult;
import lorvotec.odl_xml.types.XmlForResultGroup;
import lorvotec.odl_xml.types.XmlForResultOrError;
import lorvotec.odl_xml.types.XmlValues;

import java.util.Date;

import ocean.common.Err;
import ocean.common.StringBuild;

/**
 * All fields are final and set once at construction. The environment stack is passed into each
 * call rather than stored, so one instance can evaluate many expressions against different stacks.
 */
public class XmlValueExprComputer {
    private final ERSchema er;
    private final RSQueryArgs args;
    private final RSQueryParams params;
    private final RSQueryValueParams valueParams;
    private final TreeData tree;
    /**
     * Finds an entity's position in the tree by name and key, and walks link paths from there;
     * both attribute and identity evaluation use it.
     */
    private final TreeDataWalker treeWalker;
    /**
     * Produces the records of a ForExpr for count, exists, aggregation and any/all comparisons.
     */
    private final XmlIterExprComputer iterComputer;

    /**
     * One-shot entry point. It builds a computer whose iteration computer is created from the
     * mapping and the query computer, then evaluates the expression once. The mapping is passed in
     * again because only identity expressions need it and the instance does not keep it.
     */
    public static StringNullOrError computeExpr(
            QueryVarExpr expr, ERSchema er, EntitiesXMLMapping xmlMapping, TreeData tree,
            RSQueryArgs args,
            RSQueryParams params, RSQueryValueParams valueParams,
            XmlEnvStack stack, TreeDataWalker dataWalker, XmlQueryComputer computer) {
        XmlValueExprComputer comp = new XmlValueExprComputer(er, xmlMapping, tree, args,
                params, valueParams, dataWalker, computer);
        return comp.computeExpr(expr, xmlMapping,stack);
    }

    /**
     * Reuses the given iteration computer instead of building one, and keeps no XML mapping.
     * Callers of instances made here reach only computeValueExpr, and no path from it uses the
     * mapping.
     */
    public static XmlValueExprComputer create(ERSchema er, TreeData tree, RSQueryArgs args,
                                              RSQueryParams params, RSQueryValueParams valueParams, TreeDataWalker treeWalker, XmlIterExprComputer iterComputer) {
        return new XmlValueExprComputer(er, tree, args,
                params, valueParams, treeWalker, iterComputer);
    }

    private XmlValueExprComputer(ERSchema er, TreeData tree, RSQueryArgs args,
                                 RSQueryParams params, RSQueryValueParams valueParams, TreeDataWalker treeWalker, XmlIterExprComputer iterComputer) {
        this.er = er;
        this.args = args;
        this.params = params;
        this.valueParams = valueParams;
        this.tree = tree;
        this.treeWalker = treeWalker;
        this.iterComputer = iterComputer;
    }

    /**
     * Creates its own iteration computer from the same schema, tree, arguments and walker, so
     * records and values are read from the same data.
     */
    private XmlValueExprComputer(ERSchema er, EntitiesXMLMapping xmlMapping, TreeData tree, RSQueryArgs args,
                                 RSQueryParams params, RSQueryValueParams valueParams, TreeDataWalker dataWalker, XmlQueryComputer computer) {
        this.er = er;
        this.args = args;
        this.params = params;
        this.valueParams = valueParams;
        this.tree = tree;
        this.treeWalker = dataWalker;
        this.iterComputer = XmlIterExprComputer.create(er, xmlMapping, tree, args,
                params, valueParams, dataWalker, computer);
    }

    /**
     * Only value expressions and identity expressions are accepted here; any other QueryVarExpr
     * variant throws.
     */
    private StringNullOrError computeExpr(
            QueryVarExpr expr, EntitiesXMLMapping xmlMapping, XmlEnvStack stack) {
        if (expr.isValueExpr()) {
            return computeValueExpr(expr.asValueExpr(), stack);
        } else if (expr.isIdentExpr()) {
            return computeIdentExpr(expr.asIdentExpr(),xmlMapping, stack);
        }
        throw Err.errM(expr);
    }

    /**
     * Evaluates to the ID attribute of the entity reached from an environment element. The
     * element's entity is located in the tree by key, the link path is walked expecting at most
     * one target, and the attribute named by the schema ID of that target is read. An entity
     * missing from the tree is an error value, a path that reaches nothing is null, and a scalar
     * element throws.
     */
    private StringNullOrError computeIdentExpr(IdentExpr expr, EntitiesXMLMapping xmlMapping, XmlEnvStack stack) {
        EnvRef envRef = expr.getEnvRef();
        XmlEnvElem envElem = resolveEnvRef(envRef, stack);
        LinkPath linkPath = expr.getLinkPath();
        EnvElemType r = envElem.getValue();
        if (r.isEntity()) {
            String entity = r.asEntity().getEntity();
            TreePosition pos = treeWalker.tryFindInTreeData(tree, entity, r.asEntity().getKey());
            if (pos == null) {
                return StringNullOrError.createErr(XmlErrorHelper.mkNoDataForEntity(entity));
            } else {
                TreePositionNullOrError posNullOrError = treeWalker.walkPathSingleValue(er, pos, linkPath);
                if (posNullOrError.isPos()) {
                    // The ID attribute name comes from XMLSchemaHelper.getID applied to getUnREL
                    // of the reached entity's name under the mapping, so the attribute depends on
                    // the entity at the end of the path rather than the starting one.
                    return TreeDataWalker.getAttributeValue(posNullOrError.asPos().getTree(), XMLSchemaHelper.getID(XMLSchemaHelper.getUnREL(posNullOrError.asPos().getEntity()), xmlMapping));
                } else if (posNullOrError.isNull()) {
                    return StringNullOrError.createNull();
                } else if (posNullOrError.isError()) {
                    return StringNullOrError.createErr(posNullOrError.asError());
                } else {
                    throw Err.errM(posNullOrError);
                }
            }
        } else if (r.isScalar()) {
            // A scalar environment element has no attributes to walk, so an identity expression on
            // it is treated as a broken query and throws instead of returning an error value.
            throw Err.err();
        } else {
            throw Err.errM(r);
        }
    }

    /**
     * Resolution uses this instance's arguments and parameters together with the current stack.
     * The same helper serves identity and attribute expressions.
     */
    private XmlEnvElem resolveEnvRef(EnvRef envRef, XmlEnvStack stack) {
        return XmlEnvRefHelper.resolveEnvRef(envRef, args, stack, params);
    }

    /**
     * Central dispatcher that every other compute method recurses through. Constants are formatted
     * by their declared type. Expression references, SQL, entity and hierarchy expressions are
     * returned as error values rather than thrown. Kinds not listed throw.
     */
    public StringNullOrError computeValueExpr(ValueExpr expr, XmlEnvStack stack) {
        if (expr.isConstVal()) {
            return StringNullOrErrorHelper.convert(
                    DataTypesTranslation.formatConst(expr.asConstVal().tryGetValue(), expr.asConstVal().getType()));
        } else if (expr.isParentheses()) {
            return computeValueExpr(expr.asParentheses(), stack);
        } else if (expr.isValueParam()) {
            // A value parameter with no bound argument value evaluates to null, not to an error.
            String valueOrNull = XmlEnvRefHelper.tryFindValueArgValue(expr.asValueParam(),
                    args, valueParams);
            if (valueOrNull != null) {
                return StringNullOrError.createString(valueOrNull);
            } else {
                return StringNullOrError.createNull();
            }
        } else if (expr.isUnary()) {
            return computeUnaryValueExpr(expr.asUnary(), stack);
        } else if (expr.isBinaryExpr()) {
            return computeBinaryValueExpr(expr.asBinaryExpr(), stack);
        } else if (expr.isMultiExpr()) {
            return computeMultiExpr(expr.asMultiExpr(), stack);
        } else if (expr.isAttribute()) {
            return computeAttribute(expr.asAttribute(), stack);
        } else if (expr.isValueRef()) {
            // stackIx picks a stack element counted from the innermost scope, since pushStack
            // inserts each new record at index 0; itemIx then picks an item within that element.
            // For example, inside an aggregation stackIx 0 is the current record and 1 is the
            // enclosing scope. Only stackIx is range-checked here.
            LocalEnvRef giRef = expr.asValueRef();
            if (giRef.getStackIx() >= stack.size()) {
                throw Err.err();
            }
            return computeValue(
                    stack.get(giRef.getStackIx()).getItems().get(giRef.getItemIx()).getValue());
        } else if (expr.isAggregation()) {
            // The inline forms carry their ForExpr directly; the WithRef forms further down unwrap
            // a ForExprVal through getForExpr, which throws for references.
            return computeAggregation(expr.asAggregation().getIter(), expr.asAggregation().getExpr(),
                    expr.asAggregation().getAggrFunc(), stack);
        } else if (expr.isCmpMany()) {
            return computeCmpManyExpr(expr.asCmpMany().getValueExpr(), expr.asCmpMany().getExpr(),
                    expr.asCmpMany().getIter(), expr.asCmpMany().getCmpKind(), expr.asCmpMany().getKind(), stack);
        } else if (expr.isExists()) {
            return computeExists(expr.asExists(), stack);
        } else if (expr.isCount()) {
            return computeCount(expr.asCount(), stack);
        } else if (expr.isExprRef()) {
            return StringNullOrError.createErr(DataErrorInfo.createXml(XmlErrorInfo.createUnsupportedExpression("expression reference")));
        } else if (expr.isError()) {
            return StringNullOrError.createErr(expr.asError());
        } else if (expr.isSpecialSql()) {
            return StringNullOrError.createErr(DataErrorInfo.createXml(XmlErrorInfo.createUnsupportedExpression("sql expression")));
        } else if (expr.isForExpr()) {
            return StringNullOrError.createErr(DataErrorInfo.createXml(XmlErrorInfo.createUnsupportedExpression("entity expression")));
        } else if (expr.isAggregationWithRef()) {
            // Same evaluation as the inline aggregation, once the iteration is unwrapped; a
            // referenced iteration throws in getForExpr.
            return computeAggregation(getForExpr(expr.asAggregationWithRef().getIter()), expr.asAggregationWithRef().getExpr(),
                    expr.asAggregationWithRef().getAggrFunc(), stack);
        } else if (expr.isCmpManyWithRef()) {
            return computeCmpManyExpr(expr.asCmpManyWithRef().getValueExpr(), expr.asCmpManyWithRef().getExpr(),
                    getForExpr(expr.asCmpManyWithRef().getIter()), expr.asCmpManyWithRef().getCmpKind(),
                    expr.asCmpManyWithRef().getKind(), stack);
        } else if (expr.isExistsWithRef()) {
            // For exists and count with a reference, the accessor itself yields the ForExprVal, so
            // it is passed straight to getForExpr.
            return computeExists(getForExpr(expr.asExistsWithRef()), stack);
        } else if (expr.isCountWithRef()) {
            return computeCount(getForExpr(expr.asCountWithRef()), stack);
        } else if (expr.isHierarchyExpr()) {
            return StringNullOrError.createErr(XmlErrorHelper.NO_HIERARCHY);
        } else {
            throw Err.errM(expr);
        }
    }

    /**
     * An entity element evaluates to its key string, and a scalar element is converted by the
     * helper, which may give a string, null or error.
     */
    private StringNullOrError computeValue(EnvElemType r) {
        if (r.isEntity()) {
            return StringNullOrError.createString(r.asEntity().getKey());
        } else if (r.isScalar()) {
            return StringNullOrErrorHelper.convert(r.asScalar());
        } else {
            throw Err.errM(r);
        }
    }

    /**
     * The result is the record count as a decimal string, for example 3 records give "3" and none
     * give "0". It is never null; an iteration error is passed through.
     */
    private StringNullOrError computeCount(ForExpr expr, XmlEnvStack stack) {
        XmlForResultOrError res = iterComputer.computeForExprRecords(stack, expr);
        if (res.isOk()) {
            String str = Integer.toString(res.asOk().getRecords().size());
            Err.errN(str);
            return StringNullOrError.createString(str);
        } else if (res.isError()) {
            return StringNullOrError.createErr(res.asError());
        } else {
            throw Err.errM(res);
        }
    }

    /**
     * Evaluates to the literal strings "true" or "false". An empty iteration gives "false", any
     * record gives "true", and an iteration error is passed through.
     */
    private StringNullOrError computeExists(ForExpr expr, XmlEnvStack stack) {
        XmlForResultOrError res = iterComputer.computeForExprRecords(stack, expr);
        if (res.isOk()) {
            if (res.asOk().getRecords().size() == 0) {
                return StringNullOrError.createString("false");
            } else {
                return StringNullOrError.createString("true");
            }
        } else if (res.isError()) {
            return StringNullOrError.createErr(res.asError());
        } else {
            throw Err.errM(res);
        }
    }

    /**
     * The operand is evaluated first, and an error passes through unchanged for every kind. A null
     * operand yields null for every kind except IsNull, which yields true; a non-null operand
     * makes IsNull false.
     */
    private StringNullOrError computeUnaryValueExpr(UnaryValueExpr unary, XmlEnvStack stack) {
        StringNullOrError value = computeValueExpr(unary.getExpr(), stack);
        UnaryExprKind r = unary.getKind();
        if (value.isString()) {
            if (r.isNeg()) {
                return XmlArithmeticComputer.computeNeg(value.asString());
            } else if (r.isNot()) {
                // The operand string is read as a boolean by DataTypesTranslation, negated, and
                // written back in that same textual form.
                boolean val = !DataTypesTranslation.toBoolean(value.asString());
                return StringNullOrError.createString(DataTypesTranslation.toString(val));
            } else if (r.isStrLen()) {
                // Counts UTF-16 code units through String.length; for example "abc" gives "3".
                String strLen = Integer.toString(value.asString().length());
                Err.errN(strLen);
                return StringNullOrError.createString(strLen);
            } else if (r.isToString()) {
                // Every value here is already carried as a string, so ToString returns the operand
                // unchanged, including its formatting.
                return value;
            } else if (r.isRound()) {
                return XmlArithmeticComputer.computeRound(value.asString());
            } else if (r.isToDecimal()) {
                return XmlArithmeticComputer.computeDecimal(value.asString());
            } else if (r.isToInteger()) {
                // Conversion to integer is done by truncation in the arithmetic computer, not by
                // rounding.
                return XmlArithmeticComputer.computeTruncate(value.asString());
            } else if (r.isDatePart()) {
                return StringNullOrError.createString(computeDatePart(r.asDatePart(), value.asString()));
            } else if (r.isIsNull()) {
                return StringNullOrError.createString(DataTypesTranslation.toString(false));
            } else if (r.isExtractDate()) {
                return StringNullOrError.createString(XmlDateOperationsComputer.computeExtractDate(value.asString()));
            } else if (r.isExtractTime()) {
                return StringNullOrError.createString(XmlDateOperationsComputer.computeExtractTime(value.asString()));
            } else {
                throw Err.errM(r);
            }
        } else if (value.isErr()) {
            return value;
        } else if (value.isNull()) {
            if (r.isNeg() || r.isNot() || r.isStrLen() || r.isToString() || r.isRound() || r.isToDecimal()
                    || r.isToInteger() || r.isDatePart() || r.isExtractDate() || r.isExtractTime()) {
                return StringNullOrError.createNull();
            } else if (r.isIsNull()) {
                return StringNullOrError.createString(DataTypesTranslation.toString(true));
            } else {
                throw Err.errM(r);
            }
        } else {
            throw Err.errM(value);
        }
    }

    /**
     * The date part comes back from the date computer as an int and is rendered as a decimal
     * string.
     */
    private String computeDatePart(DatePart datePart, String value) {
        String result = Integer.toString(XmlDateOperationsComputer.computeDatePart(datePart, value));
        Err.errN(result);
        return result;
    }

    /**
     * Evaluates the left operand first and returns its error at once. For And and Or,
     * tryComputeLazyOr_And may settle the result from the left side alone, and then the right side
     * is never evaluated, so "false AND <error>" yields "false". After both sides are evaluated,
     * the types of the whole expression and of the left operand are computed, and either failing
     * gives a data-kind mismatch error. The whole type drives arithmetic, while the left type
     * drives comparisons.
     */
    private StringNullOrError computeBinaryValueExpr(BinaryValueExpr binary, XmlEnvStack stack) {
        BinaryExprKind r = binary.getKind();
        {
            StringNullOrError ve1 = computeValueExpr(binary.getE1(), stack);
            StringOrNull v1;
            if (ve1.isString() || ve1.isNull()) {
                v1 = StringNullOrErrorHelper.convert(ve1);
            } else if (ve1.isErr()) {
                return StringNullOrError.createErr(ve1.asErr());
            } else {
                throw Err.errM(ve1);
            }

            String res = tryComputeLazyOr_And(v1, r);
            if (res != null) {
                return StringNullOrError.createString(res);
            }

            StringNullOrError ve2 = computeValueExpr(binary.getE2(), stack);
            StringOrNull v2;
            if (ve2.isString() || ve2.isNull()) {
                v2 = StringNullOrErrorHelper.convert(ve2);
            } else if (ve2.isErr()) {
                return StringNullOrError.createErr(ve2.asErr());
            } else {
                throw Err.errM(ve2);
            }

            DataType type = XmlDataTypeComputer.tryComputeDataType(ValueExpr.createBinaryExpr(binary),
                    valueParams, er, args, stack, params);
            if (type == null) {
                return StringNullOrError.createErr(DataErrorInfo.createXml(
                        XmlErrorInfo.createDataKindMismatch()));
            }

            DataType leftType = XmlDataTypeComputer.tryComputeDataType(binary.getE1(), valueParams, er, args,
                    stack, params);
            if (leftType == null) {
                return StringNullOrError.createErr(DataErrorInfo.createXml(
                        XmlErrorInfo.createDataKindMismatch()));
            }
            return computeBinary(v1, v2, binary.getKind(), type, leftType);
        }
    }

    /**
     * Returns a result only when the left value alone fixes it: And with a false left gives false,
     * and Or with a true left gives true. Otherwise it returns null, meaning the right side must
     * be evaluated. A null left never short-circuits, so "null AND false" goes on to the null
     * handling and evaluates to null.
     */
    private String tryComputeLazyOr_And(StringOrNull V1, BinaryExprKind r) {
        String res = null;
        // These kinds never short-circuit, so the result stays null and both operands are
        // evaluated.
        if (r.isAdd() || r.isSub() || r.isMul() || r.isDiv() || r.isNvl() || r.isCmp()
                || r.isStrPrefix() || r.isStrSuffix() || r.isStrPos() || r.isDateDiff()
                || r.isDateAdd()) {
        } else if (r.isAnd()) {
            if (V1.isString()) {
                if (!DataTypesTranslation.toBoolean(V1.asString())) {
                    res = DataTypesTranslation.toString(false);
                }
            } else if (V1.isNull()) {
            } else {
                throw Err.errM(V1);
            }
        } else if (r.isOr()) {
            if (V1.isString()) {
                if (DataTypesTranslation.toBoolean(V1.asString())) {
                    res = DataTypesTranslation.toString(true);
                }
            } else if (V1.isNull()) {
            } else {
                throw Err.errM(V1);
            }
        } else {
            throw Err.errM(r);
        }
        return res;
    }

    /**
     * If either operand is null, the null rules in computeBinaryWhenOneArgIsNull decide the
     * result. Otherwise the string overload computes it, and its string or error is mapped back to
     * the three-state result.
     */
    private StringNullOrError computeBinary(StringOrNull v1, StringOrNull v2,
                                            BinaryExprKind kind, DataType type, DataType leftType) {
        String str1 = StringNullOrErrorHelper.tryConvert(v1);
        String str2 = StringNullOrErrorHelper.tryConvert(v2);
        if (str1 == null || str2 == null) {
            return computeBinaryWhenOneArgIsNull(StringNullOrErrorHelper.convert(str1, str2), kind);
        }
        StringOrError res = computeBinary(str1, str2, kind, type, leftType);
        if (res.isString()) {
            return StringNullOrError.createString(res.asString());
        } else if (res.isErr()) {
            return StringNullOrError.createErr(res.asErr());
        } else {
            throw Err.errM(res);
        }
    }

    /**
     * Applies when at least one operand is null. Arithmetic, logic, date operations and
     * comparisons give null. Nvl returns whichever side holds a string, or null if neither does.
     * For prefix, suffix and position, a present first operand with a null second, or two nulls,
     * gives a null-argument error, while a null first operand with a present second gives null.
     */
    private StringNullOrError computeBinaryWhenOneArgIsNull(FirstSecondOrBothNull r, BinaryExprKind kind) {
        if (kind.isAdd() || kind.isSub() || kind.isMul() || kind.isAnd() || kind.isOr() || kind.isDiv()
                || kind.isDateDiff() || kind.isDateAdd()) {
            return StringNullOrError.createNull();
        } else if (kind.isNvl()) {
            if (r.isString1()) {
                return StringNullOrError.createString(r.asString1());
            } else if (r.isString2()) {
                return StringNullOrError.createString(r.asString2());
            } else if (r.isBothNull()) {
                return StringNullOrError.createNull();
            } else {
                throw Err.errM(r);
            }
        } else if (kind.isCmp()) {
            return StringNullOrError.createNull();
        } else if (kind.isStrPrefix() || kind.isStrSuffix() || kind.isStrPos()) {
            if (r.isString1() || r.isBothNull()) {
                return StringNullOrError.createErr(XmlErrorHelper.NULL_ARGUMENT);
            } else if (r.isString2()) {
                return StringNullOrError.createNull();
            } else {
                throw Err.errM(r);
            }
        } else {
            throw Err.errM(kind);
        }
    }

    /**
     * Both operands are non-null strings here. Arithmetic uses the result type, comparison uses
     * the left type, and Nvl simply returns the left value because it is present.
     */
    private StringOrError computeBinary(String V1, String V2,
                                        BinaryExprKind kind, DataType type, DataType leftType) {
        if (kind.isAdd()) {
            return XmlArithmeticComputer.computeAdd(V1, V2, type);
        } else if (kind.isSub()) {
            return XmlArithmeticComputer.computeSub(V1, V2, type);
        } else if (kind.isMul()) {
            return XmlArithmeticComputer.computeMul(V1, V2, type);
        } else if (kind.isDiv()) {
            return XmlArithmeticComputer.computeDiv(V1, V2, type);
        } else if (kind.isAnd()) {
            return mkStr(XmlArithmeticComputer.computeAnd(V1, V2));
        } else if (kind.isOr()) {
            return mkStr(XmlArithmeticComputer.computeOr(V1, V2));
        } else if (kind.isNvl()) {
            return mkStr(V1);
        } else if (kind.isCmp()) {
            return XmlArithmeticComputer.computeCmp(V1, V2, kind.asCmp(), leftType);
        } else if (kind.isStrPrefix()) {
            // Takes the first N characters, where N is V2 parsed as a long and cast to int, capped
            // at V1's length. For example, "hello" with 3 gives "hel", and with 10 gives "hello".
            return mkStr(V1.substring(0, Math.min(V1.length(), (int) DataTypesTranslation.toLong(V2))));
        } else if (kind.isStrSuffix()) {
            // A count longer than the string gives the empty string, so "hi" with 5 gives "",
            // while "abc" with 2 gives "bc".
            if ((V1.length() - (int) DataTypesTranslation.toLong(V2)) < 0) {
                return mkStr("");
            }
            return mkStr(V1.substring(V1.length() - (int) DataTypesTranslation.toLong(V2)));
        } else if (kind.isStrPos()) {
            // Returns the 1-based position of V1 inside V2, with 0 when it is absent, because
            // indexOf returns -1. For example, V1 "lo" and V2 "hello" give "4".
            return mkStr(String.valueOf(V2.indexOf(V1) + 1));
        } else if (kind.isDateDiff()) {
            return mkStr(String.valueOf(XmlDateOperationsComputer.computeDateDiff(kind.asDateDiff(), V1, V2)));
        } else if (kind.isDateAdd()) {
            return mkStr(XmlDateOperationsComputer.addToDatePart(kind.asDateAdd(), V1, V2));
        } else {
            throw Err.errM(kind);
        }
    }

    private StringOrError mkStr(String string) {
        return StringOrError.createString(string);
    }

    /**
     * Pre-evaluates the first operand only for substring, if-else, in-list and user functions; its
     * error is returned at once, and null is carried on. Today and string concatenation read no
     * first operand. Create-date and create-time throw because they are expected to be resolved
     * before this point. A user function still evaluates its first argument, so an error there is
     * reported instead of the unsupported-function error.
     */
    private StringNullOrError computeMultiExpr(MultiValueExpr multi, XmlEnvStack stack) {
        ValueExprs exprs = multi.getExprs();
        // Stays null for kinds that never read the first operand.
        StringOrNull val0 = StringOrNull.createNull();
        MultiExprKind r = multi.getKind();
        if (r.isSubstring() || r.isIfElse() || r.isInList() || r.isUserFunc()) {
            StringNullOrError ve = computeValueExpr(exprs.get(0), stack);
            if (ve.isString() || ve.isNull())
                val0 = StringNullOrErrorHelper.convert(ve);
            else if (ve.isErr()) {
                return StringNullOrError.createErr(ve.asErr());
            } else {
                throw Err.errM(ve);
            }
        } else if (r.isToday()) {

        } else if (r.isCreateDate() || r.isCreateTime()) {
            throw Err.err("this must be inlined in query retriever");
        } else if (r.isStrCat() || r.isInfixStrCat()) {

        } else {
            throw Err.errM(r);
        }
        return computeMultiExpr(val0, multi, stack, exprs);
    }

    /**
     * Second stage of the multi-expression dispatch, which receives the already evaluated first
     * operand. Substring and if-else read exprs at fixed positions 1 and 2, so those expressions
     * must hold at least three operands.
     */
    private StringNullOrError computeMultiExpr(StringOrNull val0, MultiValueExpr multi,
                                               XmlEnvStack stack, ValueExprs exprs) throws Error {
        MultiExprKind r = multi.getKind();
        if (r.isSubstring()) {
            return computeSubstringExpr(val0, exprs, stack);
        } else if (r.isInList()) {
            return computeInListExpr(val0, exprs, stack);
        } else if (r.isIfElse()) {
            return computeIfElseExpr(val0, exprs, stack);
        } else if (r.isUserFunc()) {
            return StringNullOrError.createErr(XmlErrorHelper.mkUserFunction());
        } else if (r.isToday()) {
            return computeNewDate();
        } else if (r.isCreateDate() || r.isCreateTime()) {
            throw Err.err("this must be inlined in query retriever");
        } else if (r.isStrCat() || r.isInfixStrCat()) {
            return computeStrCat(exprs, stack);
        } else {
            throw Err.errM(r);
        }
    }

    /**
     * Evaluates every part, even after a null or an error. The first error wins over everything
     * else, and any null makes the whole result null. For example, "a", null, "b" gives null, and
     * "a", err1, err2 gives err1.
     */
    private StringNullOrError computeStrCat(ValueExprs exprs, XmlEnvStack stack) {
        StringBuild builder = new StringBuild();
        boolean nullable = false;
        DataErrorInfo error = null;
        for (int i = 0; i < exprs.size(); ++i) {
            StringNullOrError ve = computeValueExpr(exprs.get(i), stack);
            if (ve.isString()) {
                builder.append(ve.asString());
            } else if (ve.isNull()) {
                nullable = true;
            } else if (ve.isErr()) {
                if (isNull(error)) {
                    error = ve.asErr();
                }
            } else {
                throw Err.errM(ve);
            }
        }
        return computeStrCatResult(nullable, error, builder);
    }

    private StringNullOrError computeStrCatResult(boolean nullable, DataErrorInfo errorOrNull, StringBuild builder) {
        if (errorOrNull != null) {
            return StringNullOrError.createErr(errorOrNull);
        }
        if (nullable) {
            return StringNullOrError.createNull();
        }

        // Reached only when every part was a string, so the builder holds the full concatenation
        // in operand order.
        return StringNullOrError.createString(builder.dispose());
    }

    private boolean isNull(Object objOrNull) {
        return objOrNull == null;
    }

    /**
     * Formats the current local time as yyyy-MM-dd HH:mm:ss.000. The deprecated Date getters count
     * years from 1900 and months from 0, hence the +1900 and +1; for example, getMonth() 2 becomes
     * "03". Milliseconds are always written as ".000".
     */
    private StringNullOrError computeNewDate() {
        Date date = new Date();
        return StringNullOrError.createString
                (new StringBuffer().append(pad(4, 1900 + date.getYear())).append(
                        "-").append(pad(2, date.getMonth() + 1)).append("-").append(
                        pad(2, date.getDate())).append(" ").append(pad(2, date
                        .getHours())).append(":").append(pad(2, date.getMinutes()))
                        .append(":").append(pad(2, date.getSeconds())).append(".000")
                        .toString());
    }

    /**
     * Left-pads the decimal form of n with zeros until it reaches the given length. Longer values
     * are left as they are, so pad(2, 7) gives "07" and pad(4, 12345) gives "12345".
     */
    private String pad(int length, int n) {
        String s;
        for (s = new StringBuffer().append("").append(n).toString(); s.length() < length; s = new StringBuffer()
                .append("0").append(s).toString()) ;
        return s;
    }

    /**
     * The condition string is compared for boolean equality with "true". A true result evaluates
     * only exprs[1], and a false result evaluates only exprs[2]. A null condition yields null and
     * evaluates neither branch, so it does not fall through to the else branch.
     */
    private StringNullOrError computeIfElseExpr(StringOrNull r1, ValueExprs exprs, XmlEnvStack stack) throws Error {
        if (r1.isString()) {
            BoolOrError b = XmlArithmeticComputer.computeCmpBoolean(r1.asString(), "true", CmpExprKind.createEq(), DataType.createBoolean());
            if (b.isBool()) {
                if (b.asBool()) {
                    return computeValueExpr(exprs.get(1), stack);
                } else {
                    return computeValueExpr(exprs.get(2), stack);
                }
            } else if (b.isErr()) {
                return StringNullOrError.createErr(b.asErr());
            } else {
                throw Err.errM(b);
            }
        } else if (r1.isNull()) {
            return StringNullOrError.createNull();
        } else {
            throw Err.errM(r1);
        }
    }

    /**
     * The left operand's type is computed first, so a failure there is an error even when the left
     * value is null. A null left gives "false" without evaluating any list item. Items are scanned
     * from index 1 in order, and the first match returns "true", so later items are never
     * evaluated. Null items are skipped, and an error in an item before any match is returned.
     */
    private StringNullOrError computeInListExpr(StringOrNull val0
            , ValueExprs exprs, XmlEnvStack stack) {
        DataType leftType = XmlDataTypeComputer.tryComputeDataType(exprs.get(0), valueParams, er, args, stack,
                params);
        if (leftType == null) {
            return StringNullOrError.createErr(XmlErrorHelper.DATA_KIND_MISMATCH);
        }
        if (val0.isString()) {
            String leftVal = val0.asString();
            for (int i = 1; i < exprs.size(); ++i) {
                ValueExpr valueExpr = exprs.get(i);
                // Value parameters are handled on their own because one parameter can be bound to
                // a list of values, and each value in the list is compared.
                if (tryAsValueParam(valueExpr) != null) {
                    BoolOrError exprValue = computeInForValueParam(valueExpr, leftVal, leftType);
                    if (exprValue.isBool()) {
                        if (exprValue.asBool()) {
                            return StringNullOrError.createString("true");
                        }
                    } else if (exprValue.isErr()) {
                        return StringNullOrError.createErr(exprValue.asErr());
                    } else {
                        throw Err.errM(exprValue);
                    }
                } else {
                    StringNullOrError valI = computeValueExpr(valueExpr,
                            stack);
                    if (valI.isString()) {
                        BoolOrError b = XmlArithmeticComputer
                                .computeCmpBoolean(leftVal, valI.asString(), CmpExprKind.createEq(),
                                        leftType);
                        if (b.isBool()) {
                            if (b.asBool()) {
                                return StringNullOrError.createString("true");
                            }
                        } else if (b.isErr()) {
                            return StringNullOrError.createErr(b.asErr());
                        } else {
                            throw Err.errM(b);
                        }
                    } else if (valI.isNull()) {
                    } else if (valI.isErr()) {
                        return StringNullOrError.createErr(valI.asErr());
                    } else {
                        throw Err.errM(valI);
                    }
                }
            }
        } else if (val0.isNull()) {
        } else {
            throw Err.errM(val0);
        }
        return StringNullOrError.createString("false");
    }

    /**
     * Precondition: expr must be a value parameter, or this throws. An unbound list counts as no
     * match. For a datetime left operand, each parameter value is first formatted as a datetime
     * constant, so it is compared in the same textual form as computed datetimes. The first match
     * or the first error ends the scan.
     */
    private BoolOrError computeInForValueParam(ValueExpr expr, String leftVal, DataType leftType) {
        String exprOrNull = tryAsValueParam(expr);
        if (exprOrNull == null) {
            throw Err.err();
        }
        DataValueArray valList = XmlEnvRefHelper.tryFindValueArgValueList(exprOrNull, args, valueParams);
        if (valList != null) {
            for (int j = 0; j < valList.size(); j++) {
                String paramValue = valList.get(j);
                if (isDateTime(leftType)) {
                    StringOrError val = DataTypesTranslation.formatConst(paramValue, DataType.createDatetime());
                    if (val.isString()) {
                        paramValue = val.asString();
                    } else if (val.isErr()) {
                        return BoolOrError.createErr(val.asErr());
                    } else {
                        throw Err.errM(val);
                    }
                }
                BoolOrError bool = XmlArithmeticComputer.computeCmpBoolean(leftVal, paramValue, CmpExprKind.createEq(), leftType);
                if (bool.isBool()) {
                    if (bool.asBool()) {
                        return bool;
                    }
                } else if (bool.isErr()) {
                    return bool;
                } else {
                    throw Err.errM(bool);
                }
            }
        }
        return BoolOrError.createBool(false);
    }

    /**
     * Returns the parameter name for a value parameter and null for any other known expression
     * kind. An unrecognised kind throws, so adding a new ValueExpr kind requires updating this
     * list.
     */
    private String tryAsValueParam(ValueExpr expr) {
        if (expr.isConstVal() || expr.isParentheses() || expr.isUnary() || expr.isBinaryExpr()
                || expr.isMultiExpr() || expr.isAttribute() || expr.isValueRef() || expr.isAggregation()
                || expr.isCmpMany() || expr.isExists() || expr.isCount() || expr.isExprRef() || expr.isError()
                || expr.isSpecialSql() || expr.isForExpr() || expr.isAggregationWithRef() || expr.isCmpManyWithRef()
                || expr.isExistsWithRef() || expr.isCountWithRef() || expr.isHierarchyExpr()) {
            return null;
        } else if (expr.isValueParam()) {
            return expr.asValueParam();
        } else {
            throw Err.errM(expr);
        }
    }

    /**
     * Gives the same classification as tryAsValueParam, but as a boolean, and throws for unknown
     * kinds in the same way.
     */
    private boolean isValueParam(ValueExpr expr) {
        if (expr.isConstVal() || expr.isParentheses()) {
            return false;
        } else if (expr.isValueParam()) {
            return true;
        } else if (expr.isUnary() || expr.isBinaryExpr()
                || expr.isMultiExpr() || expr.isAttribute() || expr.isValueRef() || expr.isAggregation()
                || expr.isCmpMany() || expr.isExists() || expr.isCount() || expr.isExprRef() || expr.isError()
                || expr.isSpecialSql() || expr.isForExpr() || expr.isAggregationWithRef() || expr.isCmpManyWithRef()
                || expr.isExistsWithRef() || expr.isCountWithRef() || expr.isHierarchyExpr()) {
            return false;
        } else {
            throw Err.errM(expr);
        }
    }

    /**
     * Only the datetime type counts as true, and an error type counts as false. A type outside the
     * listed kinds throws.
     */
    private boolean isDateTime(DataType type) {
        if (type.isInteger() || type.isBoolean() || type.isDecimal() || type.isString()) {
            return false;
        } else if (type.isDatetime()) {
            return true;
        } else if (type.isError()) {
            return false;
        } else {
            throw Err.errM(type);
        }
    }

    /**
     * exprs[1] is a 1-based start and exprs[2] a length, both read as longs and cast to int. A
     * null start or length is a null-argument error, checked before the string's nullness; a null
     * string with both numbers present gives null. The bounds are clamped so substring never goes
     * out of range. For example, "hello", 2, 3 gives from2 2 and to2 5, hence "ell"; "hello", 4,
     * 10 gives "lo"; and start 0 with length 3 gives "he", because the end is computed from the
     * unclamped start.
     */
    private StringNullOrError computeSubstringExpr(StringOrNull r0, ValueExprs exprs,
                                                   XmlEnvStack stack) {
        StringNullOrError r1 = computeValueExpr(exprs.get(1), stack);
        if (r1.isString()) {
            int from = (int) DataTypesTranslation.toLong(r1.asString());
            StringNullOrError r2 = computeValueExpr(exprs.get(2), stack);
            if (r2.isString()) {
                int to = (int) DataTypesTranslation.toLong(r2.asString());
                if (r0.isString()) {
                    String value = r0.asString();
                    int from2 = getNum(from, 1, value.length() + 1);
                    // The end is clamped to at least from2, so a negative length gives the empty
                    // string instead of a reversed range.
                    int to2 = getNum((from + to), from2, value.length() + 1);
                    return StringNullOrError.createString(r0.asString().substring(from2 - 1, to2 - 1));
                } else if (r0.isNull()) {
                    return StringNullOrError.createNull();
                } else {
                    throw Err.errM(r0);
                }
            } else if (r2.isNull()) {
                return StringNullOrError.createErr(XmlErrorHelper.NULL_ARGUMENT);
            } else if (r2.isErr()) {
                return StringNullOrError.createErr(r2.asErr());
            } else {
                throw Err.errM(r1);
            }
        } else if (r1.isNull()) {
            return StringNullOrError.createErr(XmlErrorHelper.NULL_ARGUMENT);
        } else if (r1.isErr()) {
            return StringNullOrError.createErr(r1.asErr());
        } else {
            throw Err.errM(r1);
        }
    }

    /**
     * Clamps value into [min, max]. The substring bounds always satisfy min ≤ max, because from2
     * is at most length + 1.
     */
    private int getNum(int value, int min, int max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        } else {
            return value;
        }
    }

    /**
     * Works like identity evaluation but reads the named attribute of the path's target. An entity
     * missing from the tree is an error value, a path reaching nothing is null, and a scalar
     * environment element throws.
     */
    private StringNullOrError computeAttribute(AttrValueExpr attrExpr, XmlEnvStack stack) {
        EnvRef envRef = attrExpr.getEnvRef();
        XmlEnvElem envElem = resolveEnvRef(envRef, stack);
        String attrName = attrExpr.getAttrRef().getKey();
        LinkPath linkPath = attrExpr.getLinkPath();
        EnvElemType r = envElem.getValue();
        if (r.isEntity()) {
            String entName = r.asEntity().getEntity();
            String key = r.asEntity().getKey();
            TreePosition pos = treeWalker.tryFindInTreeData(tree, entName, key);
            if (pos == null) {
                return StringNullOrError.createErr(XmlErrorHelper.mkNoDataForEntity(entName));
            } else {
                TreePositionNullOrError posNullOrError = treeWalker.walkPathSingleValue(er, pos, linkPath);
                if (posNullOrError.isPos()) {
                    return TreeDataWalker.getAttributeValue(posNullOrError.asPos().getTree(), attrName);
                } else if (posNullOrError.isNull()) {
                    return StringNullOrError.createNull();
                } else if (posNullOrError.isError()) {
                    return StringNullOrError.createErr(posNullOrError.asError());
                } else {
                    throw Err.errM(posNullOrError);
                }
            }
        } else if (r.isScalar()) {
            throw Err.err();
        } else {
            throw Err.errM(r);
        }
    }

    /**
     * Evaluates the inner expression once per record, with that record pushed onto the stack
     * together with its group when the iteration is grouped. String results are collected, nulls
     * are skipped, and the first error is returned before any type checking. The value type is
     * then derived from a stack built from the iteration's definition rather than from its
     * records, so it can be found even when there are no records; if it cannot be built, the
     * result is a no-data-for-iteration error. The collected values, possibly none, go to the
     * arithmetic computer for the chosen function.
     */
    private StringNullOrError computeAggregation(ForExpr iter, ValueExpr expr, AggrFunction aggr,
                                                 XmlEnvStack stack) {
        XmlForResultOrError forResOrError = iterComputer.computeForExprRecords(stack, iter);
        if (forResOrError.isOk()) {
            XmlForResult forRes = forResOrError.asOk();
            XmlEnvStackRecords records = forRes.getRecords();
            XmlValues values = XmlValues.EMPTY;
            XmlEnvStack newStack = XmlEnvStack.EMPTY;
            XmlForResultGroup groups = forRes.tryGetGroups();
            for (int i = 0; i < records.size(); ++i) {
                XmlEnvElems record = records.get(i);
                XmlEnvGroup group = tryGetGroup(groups, record);
                newStack = pushStack(stack, record, group);
                StringNullOrError val = computeValueExpr(expr, newStack);
                if (val.isString()) {
                    values = values.add(val.asString());
                } else if (val.isErr()) {
                    return val;
                } else if (val.isNull()) {
                } else {
                    throw Err.errM(this);
                }
            }
            newStack = XmlDataTypeComputer.tryComputeForExprStack(stack, iter, 
                    valueParams, er, args, params);
            if (newStack == null) {
                return StringNullOrError.createErr(XmlErrorHelper.NO_DATA_FOR_ITER);
            }
            DataType type = XmlDataTypeComputer.tryComputeDataType(expr, valueParams,
                    er, args, newStack, params);
            if (type == null) {
                return StringNullOrError.createErr(DataErrorInfo.createXml(XmlErrorInfo.createDataKindMismatch()));
            }

            if (aggr.isSum()) {
                return XmlArithmeticComputer.computeSum(values, type);
            } else if (aggr.isAvg()) {
                return XmlArithmeticComputer.computeAvg(values, type);
            } else if (aggr.isMax()) {
                return XmlArithmeticComputer.computeMax(values, type);
            } else if (aggr.isMin()) {
                return XmlArithmeticComputer.computeMin(values, type);
            } else {
                throw Err.errM(aggr);
            }
        } else if (forResOrError.isError()) {
            return StringNullOrError.createErr(forResOrError.asError());
        } else {
            throw Err.errM(forResOrError);
        }
    }

    /**
     * Groups are null when the iteration is not grouped, and then every record is pushed without a
     * group.
     */
    private XmlEnvGroup tryGetGroup(XmlForResultGroup groupsOrNull, XmlEnvElems record) {
        return groupsOrNull == null ? null : XmlIterExprComputer.tryGetGroup(groupsOrNull, record);
    }

    /**
     * Puts the record's items at index 0, so every outer scope's stack index rises by one; this is
     * the numbering that value references' stackIx relies on. The returned stack is used only for
     * the inner evaluation.
     */
    private XmlEnvStack pushStack(XmlEnvStack stack, XmlEnvElems items, XmlEnvGroup groupOrNull) {
        return stack.insert(0, XmlEnvStackElem.create(items, groupOrNull));
    }

    /**
     * Evaluates the left value once, before iterating; a null left gives null and an error gives
     * that error, and neither runs the iteration. Comparisons use the left operand's type. Under
     * ALL, the first false comparison returns "false"; under ANY, the first true returns "true".
     * Records whose right value is null are skipped, and the first comparison error or right-hand
     * error is returned.
     */
    private StringNullOrError computeCmpManyExpr(ValueExpr left, ValueExpr right, ForExpr iter,
                                                 CmpExprKind exprKind, CmpManyKind manyKind, XmlEnvStack stack) {
        StringNullOrError l = computeValueExpr(left, stack);
        if (l.isString()) {
            DataType type = XmlDataTypeComputer.tryComputeDataType(left, valueParams, er, args, stack,
                    params);
            if (type == null) {
                return StringNullOrError.createErr(DataErrorInfo.createXml(XmlErrorInfo.createDataKindMismatch()));
            }
            XmlForResultOrError forResOrError = iterComputer.computeForExprRecords(stack, iter);
            if (forResOrError.isOk()) {
                XmlForResult forRes = forResOrError.asOk();
                XmlEnvStackRecords records = forRes.getRecords();
                XmlForResultGroup groups = forRes.tryGetGroups();
                for (int i = 0; i < records.size(); ++i) {
                    XmlEnvElems record = records.get(i);
                    XmlEnvGroup group = tryGetGroup(groups, record);
                    XmlEnvStack newStack = pushStack(stack, record, group);
                    StringNullOrError r = computeValueExpr(right, newStack);
                    if (r.isString()) {
                        BoolOrError result = XmlArithmeticComputer.computeCmpBoolean(l.asString(),
                                r.asString(), exprKind, type);
                        if (result.isBool()) {
                            if (manyKind.isAll()) {
                                if (!result.asBool()) {
                                    return StringNullOrError.createString("false");
                                }
                            } else if (manyKind.isAny()) {
                                if (result.asBool()) {
                                    return StringNullOrError.createString("true");
                                }
                            } else {
                                throw Err.errM(manyKind);
                            }
                        } else if (result.isErr()) {
                            return StringNullOrError.createErr(result.asErr());
                        } else {
                            throw Err.errM(result);
                        }
                    } else if (r.isErr()) {
                        return r;
                    } else if (r.isNull()) {
                    } else {
                        throw Err.errM(r);
                    }
                }

                // No record settled the result, which includes an empty iteration, so ALL holds
                // vacuously ("true") and ANY finds nothing ("false").
                if (manyKind.isAll()) {
                    return StringNullOrError.createString("true");
                } else if (manyKind.isAny()) {
                    return StringNullOrError.createString("false");
                } else {
                    throw Err.errM(manyKind);
                }
            } else if (forResOrError.isError()) {
                return StringNullOrError.createErr(forResOrError.asError());
            } else {
                throw Err.errM(forResOrError);
            }
        } else if (l.isErr()) {
            return l;
        } else if (l.isNull()) {
            return l;
        } else {
            throw Err.errM(l);
        }
    }

    /**
     * Unwraps only an inline ForExpr; a reference throws, so the WithRef expression kinds are
     * evaluated here only when they carry an inline iteration.
     */
    private static ForExpr getForExpr(ForExprVal val) {
        if (val.isForExpr()) {
            return val.asForExpr();
        } else if (val.isRef()) {
            throw Err.err();
        } else {
            throw Err.errM(val);
        }
    }
}
