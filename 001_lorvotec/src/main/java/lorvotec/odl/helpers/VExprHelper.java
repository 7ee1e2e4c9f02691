/*
 * Converts between ValueExpr and VExpr. ValueExpr has older aggregation, cmpMany, exists and count
 * variants built on a plain ForExpr, alongside their WithRef forms and a deprecated forExpr
 * variant. VExpr has one form for each. toVExpr moves the older variants into the WithRef shape by
 * wrapping the ForExpr in ForExprVal, and passes most other payloads through unchanged.
 * toValueExpr always produces the WithRef variants, so a round trip turns a plain aggregation into
 * aggregationWithRef.
 */
package lorvotec.odl.helpers;

import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.VExpr;
import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

public class VExprHelper {

/**
 * The variants are tested in a fixed order and the first match returns. An unrecognized variant
 * reaches Err.errM at the end.
 */
public static   VExpr toVExpr(ValueExpr expr){
        if (expr.isConstVal()) {
            return VExpr.createConstVal(expr.asConstVal());
        } 
        else 
        if (expr.isParentheses()) {
            return VExpr.createParentheses(expr.asParentheses());
        } 
        else 
        if (expr.isValueParam()) {
            return VExpr.createValueParam(expr.asValueParam());
        } 
        else 
        if (expr.isUnary()) {
            return VExpr.createUnary(expr.asUnary());
        } 
        else 
        if (expr.isBinaryExpr()) {
            return VExpr.createBinaryExpr(expr.asBinaryExpr());
        } 
        else 
        if (expr.isMultiExpr()) {
            return VExpr.createMultiExpr(expr.asMultiExpr());
        } 
        else 
        if (expr.isAttribute()) {
            return VExpr.createAttribute(expr.asAttribute());
        } 
        else 
        if (expr.isValueRef()) {
            return VExpr.createValueRef(expr.asValueRef());
        } 
        else 
        if (expr.isAggregation()) {
            // A plain aggregation is rebuilt as a WithRef expression, with only its iterator
            // wrapped in ForExprVal.
            return VExpr.createAggregation(toAggrWithRef(
                    expr.asAggregation()));
        } 
        else 
        if (expr.isCmpMany()) {
            return VExpr.createCmpMany(toCmpManyWithRef(
                    expr.asCmpMany()));
        } 
        else 
        if (expr.isExists()) {
            // Plain exists and count carry a bare ForExpr, which is wrapped in ForExprVal here.
            // Their WithRef counterparts further down already have the VExpr payload type and pass
            // through as they are.
            return VExpr.createExists(toForExprVal(
                    expr.asExists()));
        } 
        else 
        if (expr.isCount()) {
            return VExpr.createCount(toForExprVal(
                    expr.asCount()));
        } 
        else 
        if (expr.isExprRef()) {
            return VExpr.createExprRef(expr.asExprRef());
        } 
        else 
        if (expr.isError()) {
            return VExpr.createError(expr.asError());
        } 
        else 
        if (expr.isSpecialSql()) {
            return VExpr.createSpecialSql(expr.asSpecialSql());
        } 
        else 
        if (expr.isForExpr()) {
            // The deprecated forExpr variant has no VExpr form. It throws with a message instead
            // of being converted.
            throw Err.err("ValueExpr/forExpr is deprecated");
        } 
        else 
        if (expr.isAggregationWithRef()) {
            // The WithRef variants already match the VExpr payload shape, so they are passed
            // directly. The older forms handled above map to the same VExpr variants.
            return VExpr.createAggregation(expr.
                        asAggregationWithRef());
        } 
        else 
        if (expr.isCmpManyWithRef()) {
            return VExpr.createCmpMany(expr.
                        asCmpManyWithRef());
        } 
        else 
        if (expr.isExistsWithRef()) {
            return VExpr.createExists(expr.asExistsWithRef());
        } 
        else 
        if (expr.isCountWithRef()) {
            return VExpr.createCount(expr.asCountWithRef());
        } 
        else 
        if (expr.isHierarchyExpr()) {
            return VExpr.createHierarchyExpr(expr.asHierarchyExpr());
        } 
        else {
            throw Err.errM(expr);
        }
    }

/**
 * Produces only the forExpr case of ForExprVal. No other ForExprVal case is created in this file.
 */
private static   ForExprVal toForExprVal(ForExpr expr){
        return ForExprVal.createForExpr(expr);
    }

/**
 * Copies the value expression, the inner expression, the comparison kind and the kind unchanged.
 * Only the iterator is converted, from ForExpr to ForExprVal.
 */
private static   CmpManyWithRefExpr toCmpManyWithRef(CmpManyExpr
            expr){
        return CmpManyWithRefExpr.create(expr.getValueExpr(),
                toForExprVal(expr.getIter()),
                expr.getExpr(),
                expr.getCmpKind(),
                expr.getKind());
    }

/**
 * Copies the expression and the aggregation function unchanged, and wraps only the iterator.
 */
private static   AggregationWithRefExpr toAggrWithRef(AggregationExpr
            expr){
        return AggregationWithRefExpr.create(
                toForExprVal(expr.getIter()),
                expr.getExpr(), expr.getAggrFunc());
    }

/**
 * Each branch returns, so the first matching test decides the result. No VExpr maps back to the
 * plain aggregation, cmpMany, exists, count or forExpr variants of ValueExpr.
 */
public static   ValueExpr toValueExpr(VExpr expr){
        if (expr.isConstVal()) {
            return ValueExpr.createConstVal(expr.asConstVal());
        } 
        if (expr.isParentheses()) {
            return ValueExpr.createParentheses(expr.
                    asParentheses());
        } 
        if (expr.isValueParam()) {
            return ValueExpr.createValueParam(expr.asValueParam());
        } 
        if (expr.isUnary()) {
            return ValueExpr.createUnary(expr.asUnary());
        } 
        if (expr.isBinaryExpr()) {
            return ValueExpr.createBinaryExpr(expr.asBinaryExpr());
        } 
        if (expr.isMultiExpr()) {
            return ValueExpr.createMultiExpr(expr.asMultiExpr());
        } 
        if (expr.isAttribute()) {
            return ValueExpr.createAttribute(expr.asAttribute());
        } 
        if (expr.isValueRef()) {
            return ValueExpr.createValueRef(expr.asValueRef());
        } 
        if (expr.isExprRef()) {
            return ValueExpr.createExprRef(expr.asExprRef());
        } 
        if (expr.isSpecialSql()) {
            return ValueExpr.createSpecialSql(expr.asSpecialSql());
        } 
        // Example: a ValueExpr aggregation goes through toVExpr to a VExpr aggregation, and comes
        // back here as aggregationWithRef, not as the original variant.
        if (expr.isAggregation()) {
            return ValueExpr.createAggregationWithRef
                    ( expr.asAggregation());
        } 
        if (expr.isCmpMany()) {
            return ValueExpr.createCmpManyWithRef(expr.
                    asCmpMany());
        } 
        if (expr.isExists()) {
            return ValueExpr.createExistsWithRef(expr.asExists());
        } 
        if (expr.isCount()) {
            return ValueExpr.createCountWithRef(expr.asCount());
        } 
        if (expr.isError()) {
            return ValueExpr.createError(expr.asError());
        } 
        if (expr.isHierarchyExpr()) {
            return ValueExpr.createHierarchyExpr(expr.asHierarchyExpr());
        } 
        throw Err.errM(expr);
    }

} // class VExprHelper
