/*
 * Converts between ForExpr and GroupByForExpr, and extracts a for-expression's filter. In this
 * code only the forEntity and iterGroup variants pass between the two types. The try methods
 * return null for variants that have no counterpart and throw through Err.errM for variants they
 * do not recognize.
 */
package lorvotec.odl.helpers;

import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

public class ForExprHelpers {

/**
 * Error, forJoin and groupBy have no GroupByForExpr form, so they give null rather than an
 * exception.
 */
public static   GroupByForExpr tryToGroupByForExpr(ForExpr expr){
        if (expr.isForEntity()) {
            return GroupByForExpr.createForEntity(expr.asForEntity());
        } 
        else 
        if (expr.isIterGroup()) {
            return GroupByForExpr.createIterGroup(expr.asIterGroup());
        } 
        else 
        if (expr.isError() || expr.isForJoin() || expr.isGroupBy()) {
            return null;
        } 
        else {
            throw Err.errM(expr);
        }
    }

/**
 * A null from tryToGroupByForExpr becomes a RuntimeException with no message.
 */
public static   GroupByForExpr toGroupByForExpr(ForExpr expr){
        GroupByForExpr res = tryToGroupByForExpr( expr);
        if (res == null) {
            throw new RuntimeException();
        }
        return res;
    }

/**
 * In a forEntity the filter sits one level deeper, behind getFilter().getExpr(). Error and forJoin
 * give null.
 */
public static   ValueExpr tryGetFilter(ForExpr expr){
        if (expr.isForEntity()) {
            return expr.asForEntity().getFilter().getExpr();
        } 
        else 
        if (expr.isGroupBy()) {
            return expr.asGroupBy().getFilter();
        } 
        else 
        if (expr.isIterGroup()) {
            return expr.asIterGroup().getFilter();
        } 
        else 
        if (expr.isError() || expr.isForJoin()) {
            return null;
        } 
        else {
            throw Err.errM(expr);
        }
    }

/**
 * Reverses tryToGroupByForExpr for its two variants. Any other GroupByForExpr variant throws.
 */
public static   ForExpr toForExpr(GroupByForExpr expr){
        if (expr.isForEntity()) {
            return ForExpr.createForEntity(expr.asForEntity());
        } 
        else 
        if (expr.isIterGroup()) {
            return ForExpr.createIterGroup(expr.asIterGroup());
        } 
        else {
            throw Err.errM(expr);
        }
    }

} // class ForExprHelpers
