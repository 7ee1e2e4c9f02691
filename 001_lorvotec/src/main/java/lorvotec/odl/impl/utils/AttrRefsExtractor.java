/*
 * Collects the entity-attribute references that a value expression reads directly. The static
 * entry point builds a one-shot extractor whose refs collection starts empty and grows with each
 * add. The general extract walks the expression tree through binary, multi, unary and
 * parenthesised nodes. Each attribute node goes to the AttrValueExpr overload, which resolves the
 * owning entity through EnvUtils and EntityRefHelpers. Aggregations, counts, exists, subquery-like
 * and the other listed kinds add nothing, and an unrecognised kind throws.
 */
package lorvotec.odl.impl.utils;

import lorvotec.odl.impl.common.EntityRefHelpers;
import lorvotec.odl.impl.common.EnvUtils;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityAttrRefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;

import ocean.common.Err;

public class AttrRefsExtractor {

	private final ERSchema er;
	/**
	 * Not final because EntityAttrRefs.add returns a collection that is assigned back here, so an
	 * instance serves exactly one extraction.
	 */
	private EntityAttrRefs refs;
	private final EnvUtils envUtils;

	private AttrRefsExtractor(ERSchema er) {
		this.er=er;
		this.envUtils=new EnvUtils(er);
		
		refs=EntityAttrRefs.EMPTY;
	}

	public static EntityAttrRefs extractAttrRefs(ValueExpr expr, QueryEnv env, ERSchema er) {
		// A fresh instance per call keeps references from earlier expressions out of the result.
		return new AttrRefsExtractor(er).doExtract(expr, env);
	}

	private EntityAttrRefs doExtract(ValueExpr expr, QueryEnv env) {
		extract(expr,env);
		return refs;
	}

	private void extract(ValueExpr expr, QueryEnv env) {
		// Branches ending in a bare semicolon contribute nothing, and only recursing or attribute
		// branches can add references: a constant adds none, while a binary a + b adds the
		// references of a, then those of b.
		if (expr.isAggregation())   // |aggregation|,  |aggregationWithRef|
			;
		else if (expr.isAttribute()) // |attributeExpr|
			extract(expr.asAttribute(),env);
		else if (expr.isBinaryExpr()) { // |binaryExpr|
			BinaryValueExpr binaryExpr=expr.asBinaryExpr();
			extract(binaryExpr.getE1(), env);
			extract(binaryExpr.getE2(), env);
		} else if (expr.isCmpMany())  // |cmpMany|, |exists|, |count|,       
			;
		else if (expr.isConstVal())    // |constvalue|,|valueParam|
			;
		else if (expr.isCount())
			;
		else if (expr.isExists())
			;
		else if (expr.isMultiExpr()) { // |multiExpr|
			ValueExprs exprs=expr.asMultiExpr().getExprs();
			for (int i=0; i<exprs.size(); i++) {
				extract(exprs.get(i),env);
			}
		} else if (expr.isSpecialSql())   // |specialSql|
			;
		else if (expr.isUnary()) // |unaryExpr|
			extract(expr.asUnary().getExpr(),env);
		else if (expr.isValueParam())
			;
		else if (expr.isValueRef())
			;	
		else if (expr.isValueRef())
			;
		
		else if (expr.isParentheses()) // |parentheses|
			extract(expr.asParentheses(),env);
		
		// BRAK
		else if (expr.isExprRef())      // |exprRef|
			;
		else if (expr.isError())
			;
		else if (expr.isForExpr())
			;
		else if (expr.isAggregationWithRef())
			;
		else if (expr.isCmpManyWithRef())
		   ;
		else if (expr.isExistsWithRef())
			;
		else if (expr.isCountWithRef())  // |subQueryExpr|,|countWithRef|
			;
		else if (expr.isHierarchyExpr()) // |attrNodeRef|, |selfPathRef|, |isMultiplicationRef|, |hierarchyExprInCond|      
			;
		else throw Err.err();
	}
	
	/**
	 * Na podstawie expr i env wybiera odpowiednią encję i atrybut; potem wrzuca je do refs.
	 */
	private void  extract(AttrValueExpr expr, QueryEnv env) {
		// When the attribute's entity cannot be resolved in this environment, the attribute is
		// skipped without error.
		EntityType ent=envUtils.tryResolveAttrEntity(expr,env);
		if (ent==null)
		 return;
		// A resolved type that yields no entity reference is skipped the same way, so only
		// attributes with a concrete entity reach refs.
		EntityRef entRef=EntityRefHelpers.tryGetEntity(ent);
		if (entRef==null)
			return;
		
		refs=refs.add(EntityAttrRef.create(entRef, expr.getAttrRef()));
	}
	
	
}
