/*
 * Turns parsed value expressions into planner CExpr trees and records, on the core objects held in
 * a CoreStack, the joins, attribute and value marks, aggregation extensions and hierarchy
 * extensions those expressions need. The static importExpr builds a fresh processor per call and
 * walks the tree through the useExpr dispatcher, which recurses into operands. If a special-SQL
 * result holds an SQL error, the first one is returned next to the finished expression.
 * Aggregates, EXISTS, COUNT and ANY/ALL comparisons are built either as separate nested cores or
 * as extensions of the current core, as AggregationMode selects; mixed mode first tries a nesting
 * on a copied stack. Methods that change a core take it from the stack and write it back with
 * setCore or push/popInto, so every push must be matched before returning.
 */
package lorvotec.odl_sql.engine.planner;

import lorvotec.odl.helpers.VExprHelper;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.datatypes.TypedValues;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.CmpManyKind;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.HierarchyExprKind;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.PathExpr;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.VExpr;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.engine.planner.common.CoreEnv;
import lorvotec.odl_sql.engine.planner.common.CoreObj;
import lorvotec.odl_sql.engine.planner.common.CoreStack;
import lorvotec.odl_sql.engine.planner.common.Env;
import lorvotec.odl_sql.engine.planner.common.ExprTypes;
import lorvotec.odl_sql.engine.planner.common.ODDL;
import lorvotec.odl_sql.engine.planner.types.AggregationMode;
import lorvotec.odl_sql.engine.planner.types.CExpr;
import lorvotec.odl_sql.engine.planner.types.CExprError;
import lorvotec.odl_sql.engine.planner.types.CExprOp;
import lorvotec.odl_sql.engine.planner.types.CExprOpt;
import lorvotec.odl_sql.engine.planner.types.CExprs;
import lorvotec.odl_sql.engine.planner.types.CmpManyOp;
import lorvotec.odl_sql.engine.planner.types.Core;
import lorvotec.odl_sql.engine.planner.types.CoreAggrExt;
import lorvotec.odl_sql.engine.planner.types.CoreHierarchyExt;
import lorvotec.odl_sql.engine.planner.types.CoreTblRef;
import lorvotec.odl_sql.engine.planner.types.CoreValRef;
import lorvotec.odl_sql.engine.planner.types.FlatAggrExpr;
import lorvotec.odl_sql.engine.planner.types.HierarchyCExpr;
import lorvotec.odl_sql.engine.planner.types.IdentCExpr;
import lorvotec.odl_sql.engine.planner.types.PathCExpr;
import lorvotec.odl_sql.engine.sqlplan.SqlSpecialResult;
import lorvotec.odl_sql.engine.sqlplan.SqlSpecialResults;

import ocean.common.Err;

public class VExprProcessor
{
	/**
	 * VE_ZERO and VE_ONE are the integer operands used when ANY/ALL and EXISTS are rewritten into
	 * SUM/COUNT comparisons with zero.
	 */
	private final static ValueExpr VE_ZERO = ValueExpr.createConstVal( TypedValue.create("0",DataType.createInteger()) );
	private final static ValueExpr VE_ONE = ValueExpr.createConstVal( TypedValue.create("1",DataType.createInteger()) );
	/**
	 * Flat aggregations whose iterator equals this group iterator with a constant true argument
	 * take the simple-detail path instead of getting their own aggregation extension.
	 */
	private final static ForExpr SIMPLE_DETAILS = ForExpr.mkIterGroup(0,
		ValueExpr.createConstVal( TypedValue.create("true",DataType.createBoolean()) )
	);

	private final ODDL oddl;
	private final VParamArgs args;
	private final SqlSpecialResults sqlSpecials;
	private final AggregationMode aggrMode;
	/**
	 * Keeps only the first SQL error met in special-SQL results; when set, importExpr returns an
	 * error option that still carries the built expression.
	 */
	private SqlErrorInfo sqlErrOrNull;

	private VExprProcessor(VParamArgs args, SqlSpecialResults sqlSpecials, AggregationMode aggrMode, ODDL oddl)
	{
		this.args = args;
		this.sqlSpecials = sqlSpecials;
		this.aggrMode = aggrMode;
		this.oddl = oddl;
		this.sqlErrOrNull = null;
	}

	/**
	 * A new CoreProcessing is made on each call with this processor's settings, so no state is
	 * kept between nestCore and extendCore calls here.
	 */
	private CoreProcessing getCoreProcessing() {
		return new CoreProcessing(args, sqlSpecials, aggrMode, oddl);
	}

	private CoreEnv nestCore(CoreStack cs, Env env, ForExpr iter) {
		return getCoreProcessing().nestCore(cs, env, iter);
	}

	/**
	 * The expression is converted in full even when an SQL error is recorded, so the caller gets
	 * both the error and the partial expression.
	 */
	public static CExprOpt importExpr(VParamArgs args, SqlSpecialResults sqlSpecials, AggregationMode aggrMode, ODDL oddl, CoreStack cs, Env env, ValueExpr vexpr)
	{
		VExprProcessor vep = new VExprProcessor(args, sqlSpecials, aggrMode, oddl);
		CExpr cexpr = vep.useExpr(VExprHelper.toVExpr(vexpr), env, cs);
		SqlErrorInfo sei = vep.sqlErrOrNull;
		if (sei == null) return CExprOpt.createExpr(cexpr);
		else return CExprOpt.createError(CExprError.create(sei, cexpr));
	}

	/**
	 * Resolves the entity to a core index and table, joins the singular link path from that table,
	 * writes the changed core back and returns the core index with the joined table alias.
	 */
	public static IdentCExpr importExpr(CoreStack cs, Env env, IdentExpr expr)
	{
		CoreTblRef ref = env.translateEntity( expr.getEnvRef() );
		CoreObj core = cs.getCore(ref.getCore());
		String tblref = core.joinSingular(ref.getTbl(), expr.getLinkPath());
		cs.setCore(ref.getCore(), core);
		return IdentCExpr.create(ref.getCore(), tblref);
	}

	private CExpr useExpr(ValueExpr expr, Env env, CoreStack cs)
	{
		return useExpr(VExprHelper.toVExpr(expr), env, cs);
	}

	/**
	 * Dispatches on the node kind. Special SQL becomes a string constant, which is empty when no
	 * data is available. Error nodes and expression references throw ODLSqlErr, and unknown kinds
	 * throw Err.errM.
	 */
	private CExpr useExpr(VExpr vexpr, Env env, CoreStack cs)
	{
		if ( vexpr.isConstVal() ) return CExpr.createConst( vexpr.asConstVal() );
		else if ( vexpr.isParentheses() ) return useExpr( vexpr.asParentheses(), env, cs );
		else if ( vexpr.isValueParam() ) return CExpr.createConst( args.getArg(vexpr.asValueParam()) );
		else if ( vexpr.isUnary() ) return useUnary( vexpr.asUnary(), env, cs );
		else if ( vexpr.isBinaryExpr() ) return useBinary( vexpr.asBinaryExpr(), env, cs );
		else if ( vexpr.isMultiExpr() ) return useExpr( vexpr.asMultiExpr(), env, cs );
		else if ( vexpr.isAttribute() ) return useAttr( vexpr.asAttribute(), env, cs );
		else if ( vexpr.isValueRef() ) return useValRef( vexpr.asValueRef(), env, cs );
		else if ( vexpr.isAggregation() ) return useAggr( vexpr.asAggregation(), env, cs );
		else if ( vexpr.isCmpMany() ) return useCmpMany( vexpr.asCmpMany(), env, cs );
		else if ( vexpr.isExists() ) return useExists( getForExpr( vexpr.asExists() ), env, cs );
		else if ( vexpr.isCount() ) return useCount( getForExpr( vexpr.asCount() ), env, cs );
		else if ( vexpr.isSpecialSql() ) {
			String value = getSqlValue( vexpr.asSpecialSql() );
			return CExpr.createConst( TypedValue.create(value, DataType.createString()) );
		}
		else if ( vexpr.isHierarchyExpr() ) return useHier(vexpr.asHierarchyExpr(), env, cs);
		else if ( vexpr.isError() ) throw ODLSqlErr.err();
		else if ( vexpr.isExprRef() ) throw ODLSqlErr.err();
		else throw Err.errM(vexpr);		
	}

	/**
	 * Looks up the precomputed result for this SQL text. A missing result, a connection error or
	 * an SQL error all yield an empty string; an SQL error is also recorded if none was recorded
	 * before, and data is returned unchanged.
	 */
	private String getSqlValue(String sql) {
		SqlSpecialResult result = sqlSpecials.tryGet(sql);
		if (result == null) return "";
		if (result.isConnectionError()) return "";
		else if (result.isSqlError()) {
			if (sqlErrOrNull == null) sqlErrOrNull = result.asSqlError();
			return "";
		}
		else if (result.isData()) return result.asData();
		else throw Err.errM(result);
	}
	
	/**
	 * TODAY reads the special result for "today()" and falls back to a fixed datetime when it is
	 * empty. For example, a connection error gives "" and then the constant 1900-01-01
	 * 00:00:00.000. Any other multi kind goes to useMulti.
	 */
	private CExpr useExpr(MultiValueExpr expr, Env env, CoreStack cs) {
		if (expr.getKind().eq(MultiExprKind.createToday())) {
			String value = getSqlValue("today()");
			if (value.compareTo("")==0) value = "1900-01-01 00:00:00.000";
			return CExpr.createConst( TypedValue.create(value, DataType.createDatetime()) );
		}
		else return useMulti(expr, env, cs);
	}

	/**
	 * Without a hierarchy extension on the table, the path element is converted in the current env
	 * and returned inline. With one, the element is converted against the extension's core and the
	 * result is registered on the owning core as a value reference.
	 */
	private CExpr useHier(HierarchyExpr expr, Env env, CoreStack cs) {
		HierarchyExprKind kind = expr.getKind();
		CoreTblRef ref = env.translateEntity(expr.getEnvRef());
		// Only warns and goes on with whatever core index was resolved.
		if (ref.getCore() != 0) ODLSqlErr.warn("CoreRef should be 0 in hierarchy exprs");
		CoreObj core = cs.getCore( ref.getCore() );
		CoreHierarchyExt hExt = core.tryGetHierarchyExt(ref.getTbl());
		if (hExt == null) {
			if (kind.isPath()) {
				PathExpr pathExpr = kind.asPath(); 
				return CExpr.createHierarchy( HierarchyCExpr.createPath( PathCExpr.create(
						useExpr(pathExpr.getPathElem(), env, cs),
						pathExpr.getSep())
					)
				);
			}
			else if (kind.isLevel()) {
				return CExpr.createHierarchy( HierarchyCExpr.createLevel() );
			}
			else throw Err.errM(kind);
		}
		else {
			Core hCore = hExt.getCore();
			HierarchyCExpr hCExpr = null;
			if (kind.isPath()) {
				PathExpr pathExpr = kind.asPath(); 
				// Puts the extension core in the owning core's stack slot for a while, so joins
				// and marks made by the path element land in the extension rather than the outer
				// core.
				cs.setCore( ref.getCore(), CoreObj.wrap(hCore, oddl, cs.getAliasGen() ) );
				// The env is cut at the hierarchy entity reference, so references are resolved
				// relative to it while the path element is converted.
				CExpr cExpr = useExpr(pathExpr.getPathElem(), env.cut(expr.getEnvRef()), cs);
				// Reads the edited extension core back before the slot is restored below.
				hCore = cs.getCore(ref.getCore()).unwrap();
				hExt = hExt.setCore(hCore);
				hCExpr = HierarchyCExpr.createPath( PathCExpr.create(cExpr, pathExpr.getSep()) );
			}
			else if (kind.isLevel()) {
				hCExpr = HierarchyCExpr.createLevel();
			}
			else throw Err.errM(kind);
			DataType type = ExprTypes.evalHierarchyType(hCExpr);
			String valRef = core.addHierarchyExpr(hExt, hCExpr);
			// Puts back the original core object, fetched before the swap, which now also holds
			// the new hierarchy expression.
			cs.setCore( ref.getCore(), core );
			return CExpr.mkValue(ref.getCore(), valRef, type);
		}
	}

	private CExpr useUnary(UnaryValueExpr expr, Env env, CoreStack cs) {
		CExprs exprs = CExprs.EMPTY;
		exprs = exprs.add( useExpr(expr.getExpr(), env, cs) );
		CExprOp op = CExprOp.createUnary( expr.getKind() );
		// The result type comes from the operator and the operand types, checked against the
		// function definitions of the ODDL.
		DataType type = ExprTypes.evalSimpleExprType(op, exprs, oddl.getFunctionDefs());
		return CExpr.mkSimple(op, exprs, type);
	}

	private CExpr useBinary(BinaryValueExpr expr, Env env, CoreStack cs) {
		CExprs exprs = CExprs.EMPTY;
		exprs = exprs.add( useExpr(expr.getE1(), env, cs) );
		// E1 is converted before E2, so any joins or marks from the left operand are made first
		// and the operand order is kept.
		exprs = exprs.add( useExpr(expr.getE2(), env, cs) );
		CExprOp op = CExprOp.createBinary( expr.getKind() );
		DataType type = ExprTypes.evalSimpleExprType(op, exprs, oddl.getFunctionDefs());
		return CExpr.mkSimple(op, exprs, type);
	}

	/**
	 * Each argument may expand into several operands through useListExpr. For example f(a, :p),
	 * where :p is a list parameter holding 3 values, becomes an operation with 4 operands.
	 */
	private CExpr useMulti(MultiValueExpr expr, Env env, CoreStack cs) {
		CExprs exprs = CExprs.EMPTY;
		ValueExprs vexprs = expr.getExprs();
		for (int i=0; i<vexprs.size(); i++) {
			CExprs ce = useListExpr(vexprs.get(i), env, cs);
			exprs = exprs.concat(ce);
		}
		CExprOp op = CExprOp.createMulti( expr.getKind() );
		DataType type = ExprTypes.evalSimpleExprType(op, exprs, oddl.getFunctionDefs());
		return CExpr.mkSimple(op, exprs, type);
	}
	
	private CExprs useListExpr(ValueExpr expr, Env env, CoreStack cs) {
		return useListExpr(VExprHelper.toVExpr(expr), env, cs);
	}

	/**
	 * Only value parameters expand. An empty parameter list becomes one null constant of the
	 * parameter's declared type, so the argument still adds one operand. Every other kind adds the
	 * single result of useExpr.
	 */
	private CExprs useListExpr(VExpr vexpr, Env env, CoreStack cs) {
		if (vexpr.isValueParam()) {
			CExprs cexpr = CExprs.EMPTY;
			String paramName = vexpr.asValueParam();
			TypedValues values = args.getArgs(paramName);
			for (int i=0; i<values.size(); i++) cexpr = cexpr.add( CExpr.createConst(values.get(i)) );
			if (cexpr.size() == 0) {
				cexpr = cexpr.add( CExpr.createConst(TypedValue.create(null, args.getArgType(paramName))) );
			}
			return cexpr;
		}
		else if (vexpr.isConstVal()) return CExprs.EMPTY.add( useExpr(vexpr, env, cs) );
		else if (vexpr.isParentheses()) return CExprs.EMPTY.add( useExpr(vexpr, env, cs) );
		else if (vexpr.isUnary()) return CExprs.EMPTY.add( useExpr(vexpr, env, cs) );
		else if (vexpr.isBinaryExpr()) return CExprs.EMPTY.add( useExpr(vexpr, env, cs) );
		else if (vexpr.isMultiExpr()) return CExprs.EMPTY.add( useExpr(vexpr, env, cs) );
		else if (vexpr.isAttribute()) return CExprs.EMPTY.add( useExpr(vexpr, env, cs) );
		else if (vexpr.isValueRef()) return CExprs.EMPTY.add( useExpr(vexpr, env, cs) );
		else if (vexpr.isAggregation()) return CExprs.EMPTY.add( useExpr(vexpr, env, cs) );
		else if (vexpr.isCmpMany()) return CExprs.EMPTY.add( useExpr(vexpr, env, cs) );
		else if (vexpr.isExists()) return CExprs.EMPTY.add( useExpr(vexpr, env, cs) );
		else if (vexpr.isCount()) return CExprs.EMPTY.add( useExpr(vexpr, env, cs) );
		else if (vexpr.isSpecialSql()) return CExprs.EMPTY.add( useExpr(vexpr, env, cs) );
		else if (vexpr.isHierarchyExpr()) return CExprs.EMPTY.add( useExpr(vexpr, env, cs) );
		else if (vexpr.isError()) return CExprs.EMPTY.add( useExpr(vexpr, env, cs) );
		else if (vexpr.isExprRef()) return CExprs.EMPTY.add( useExpr(vexpr, env, cs) );
		else throw Err.errM(vexpr);
	}

	private CExpr useAttr(AttrValueExpr expr, Env env, CoreStack cs) {
		// The attribute type is resolved from the env before the entity is turned into a core and
		// table reference.
		DataType type = env.resolveAttrType(expr);
		CoreTblRef ref = env.translateEntity( expr.getEnvRef() );
		CoreObj core = cs.getCore( ref.getCore() );
		String tblref = core.joinSingular(ref.getTbl(), expr.getLinkPath());
		// Marks the attribute on the joined table alias so that the core records its use.
		core.markAttr(tblref, expr.getAttrRef());
		cs.setCore(ref.getCore(), core);
		return CExpr.mkAttr(ref.getCore(), tblref, expr.getAttrRef(), type);
	}

	/**
	 * Works like the IdentExpr import but returns the joined table as a CoreTblRef for callers
	 * that need the reference rather than an expression.
	 */
	public static CoreTblRef importLinkExpr(CoreStack cs, Env env, LinkExpr expr) {
		CoreTblRef ref = env.translateEntity( expr.getEnvRef() );
		CoreObj core = cs.getCore(ref.getCore());
		String tblref = core.joinSingular(ref.getTbl(), expr.getLinkPath());
		cs.setCore(ref.getCore(), core);
		return CoreTblRef.create(ref.getCore(), tblref);
	}

	private CExpr useValRef(LocalEnvRef giRef, Env env, CoreStack cs) {
		DataType type = env.tryResolveValType(giRef);
		// A value reference with no resolvable type fails here before any core is touched.
		Err.ensure(type != null);
		CoreValRef ref = env.translateValRef(giRef);
		return useValRef(cs, type, ref);
	}

	private CExpr useValRef(CoreStack cs, DataType type, CoreValRef ref) {
		CoreObj core = cs.getCore( ref.getCore() );
		// Marks the value as used on the core found at the reference's index.
		core.markVal( ref.getVal() );
		return CExpr.mkValue(ref.getCore(), ref.getVal(), type);
	}

	/**
	 * Flat and nested modes go straight to their form. Mixed mode tries the nesting on a stack
	 * rebuilt from cs with a copied alias generator, then repeats the chosen form on the real
	 * stack.
	 */
	private CExpr useAggr(AggregationWithRefExpr expr, Env env, CoreStack cs) {
		AggregationMode mode = aggrMode;
		if (mode.isFlat()) {
			return useFlatAggr(expr, env, cs);
		}
		else if (mode.isNested()) {
			return useNestedAggr(expr, env, cs);
		}
		else if (mode.isMixed()) {
			CoreStack cs2 = copyCoreStack(cs);
			if (canUseNested(getForExpr(expr.getIter()), env, cs2)) return useNestedAggr(expr, env, cs);
			else return useFlatAggr(expr, env, cs);
		}
		throw Err.errM(mode);
	}

	private CExpr useFlatAggr(AggregationWithRefExpr expr, Env env, CoreStack cs) {
		return useFlatAggr(FlatAggrExpr.createAggr(
			AggregationExpr.create(getForExpr(expr.getIter()),
			expr.getExpr(),
			expr.getAggrFunc())
		), env, cs);
	}

	/**
	 * Inside a grouping env the nested form is never chosen. Otherwise the nested core is built
	 * for the iterator and must pass isCleanCore.
	 */
	private boolean canUseNested(ForExpr iter, Env env, CoreStack cs) {
		if (isGroupEnv(env)) return false;
		else {
			// nested form only when the nested core has no subcore, grouping or extensions
			CoreEnv nest = nestCore(cs, env, iter);
			Core nestCore = nest.core.unwrap();
			if ( isCleanCore(nestCore) ) return true;
			else {
				return false;
			}
		}
	}
	
	/**
	 * Only the first env stack item is checked for a group, and an empty stack means no group.
	 */
	private boolean isGroupEnv(Env env) {
		EnvStack envStack = env.getEnv().getQenv().getStack();
		if (envStack.size() == 0) return false;
		EnvStackItem stackElem = envStack.get(0);
		return stackElem.tryGetGroup() != null;
	}

	private static CoreStack copyCoreStack(CoreStack cs) {
		return CoreStack.wrap(cs.unwrap(), cs.getODDL(), cs.getAliasGen().getCopy());
	}

	/**
	 * The nested core is pushed so that joins and marks made by the aggregated expression go to
	 * it. The matching pop returns it to be embedded in the aggregation node, with the type taken
	 * from the function and the inner expression.
	 */
	private CExpr useNestedAggr(AggregationWithRefExpr expr, Env env, CoreStack cs) {
		CoreEnv nest = nestCore(cs, env, getForExpr(expr.getIter()));
		nest.core.clearForAggr();
		cs.push(nest.core);
		CExpr expr2 = useExpr( expr.getExpr(), nest.env, cs );
		CoreObj core = cs.pop();
		DataType type = ExprTypes.evalAggrType(expr.getAggrFunc(), expr2);
		return CExpr.mkAggr(expr.getAggrFunc(), core.unwrap(), expr2, type);
	}

	/**
	 * Pops the current core. If an aggregation extension for the same iterator exists, its stored
	 * core and env are reused; otherwise the current core is copied and extended by the iterator.
	 * The extension core is pushed while the inner expression is converted, then registered on the
	 * original core, which is pushed back. The result is a value reference at core index 0.
	 */
	private CExpr useFlatAggr(FlatAggrExpr expr, Env env, CoreStack cs) {
		ForExpr forExpr = getForExpr(expr);
		if ( forExpr.eq( SIMPLE_DETAILS ) ) return useSimpleDatailAggr(expr, env, cs);
		else {
			CoreObj core = cs.pop();
			CoreAggrExt aggrExt = core.tryFindAggrExt(forExpr);
			final CoreObj core2;
			final Env env2;
			if (aggrExt == null) {
				core2 = core.createCopy();
				// The copy has its aggregation extensions cleared so that the new extension core
				// does not carry the outer core's extensions.
				core2.clearAggrExts();
				env2 = getCoreProcessing().extendCore(cs, core2, env, forExpr);
			}
			else {
				core2 = CoreObj.wrap(aggrExt.getCore(), oddl, cs.getAliasGen());
				env2 = Env.create( oddl.getER(), aggrExt.getAggrEnv());
			}
			cs.push(core2);
			if (expr.isAggr()) {
				AggregationExpr aggr = expr.asAggr();
				CExpr expr2 = useExpr( aggr.getExpr(), env2, cs );
				// popInto brings the edits made during conversion into core2 before it is cleared
				// and stored as an extension.
				cs.popInto(core2);
				core2.clearForAggr();
				DataType type = ExprTypes.evalAggrType(aggr.getAggrFunc(), expr2);
				String valRef = core.addAggrExt(core2.unwrap(), expr2, aggr.getAggrFunc(), forExpr, env2.getEnv());
				cs.push(core);
				return CExpr.mkValue(0, valRef, type);
			}
			else if (expr.isCount()) {
				cs.popInto(core2);
				core2.clearForAggr();
				String valRef = core.addCountAggrExt(core2.unwrap(), forExpr, env2.getEnv());
				cs.push(core);
				return CExpr.mkValue(0, valRef, DataType.createInteger());
			}
			else throw Err.errM(expr);
		}
	}

	private static ForExpr getForExpr(FlatAggrExpr expr) {
		if (expr.isAggr()) return expr.asAggr().getIter();
		else if (expr.isCount()) return expr.asCount();
		else throw Err.errM(expr);
	}

	/**
	 * Clears the top core for aggregation once, before the recursive descent through subcores.
	 */
	private CExpr useSimpleDatailAggr(FlatAggrExpr expr, Env env, CoreStack cs) {
		CoreObj core = cs.pop();
		core.clearForAggr();
		cs.push(core);
		return doUseSimpleDatailAggr(expr, env, cs);
	}

	/**
	 * Walks down the subcores until it reaches a grouped core. At each non-grouped level the
	 * subcore is pushed, handled recursively, popped back and stored with updateSubcore together
	 * with the result. For example, core A (not grouped) over B (grouped) handles the aggregate at
	 * B, then updates A's subcore.
	 */
	private CExpr doUseSimpleDatailAggr(FlatAggrExpr expr, Env env, CoreStack cs) {
		CoreObj core = cs.pop();
		CoreObj subcore = core.getSubcore();
		if ( !core.unwrap().getIsGroupped() ) {
			cs.push(subcore);
			CExpr detAggrExpr = doUseSimpleDatailAggr(expr, env, cs);
			cs.popInto(subcore);
			core.updateSubcore( subcore.unwrap(), detAggrExpr );
			cs.push(core);
			return detAggrExpr;
		}
		else {
			if (expr.isAggr()) {
				CoreObj subCopy = subcore.createCopy(); // atrapa core
				// The copy is used only to produce env2; joins and marks from the inner expression
				// go to the real subcore pushed next.
				Env env2 = getCoreProcessing().extendCore(cs, subCopy, env, SIMPLE_DETAILS);
				cs.push(subcore);
				AggregationExpr aggr = expr.asAggr();
				CExpr expr2 = useExpr(aggr.getExpr(), env2, cs);
				cs.popInto(subcore);
				DataType type = ExprTypes.evalAggrType(aggr.getAggrFunc(), expr2);
				// The inner expression becomes a value of the subcore, and the grouped core then
				// adds the simple aggregate over that value reference.
				String valRef = subcore.addAggrExpr(expr2, type);
				valRef = core.addSimpleAggr(subcore.unwrap(), CExpr.mkValue(0, valRef, type), aggr.getAggrFunc(), type);
				cs.push(core);
				return CExpr.mkValue(0, valRef, type);
			}
			else if (expr.isCount()) {
				// COUNT needs no inner expression and is added directly on the grouped core.
				String valRef = core.addSimpleCount();
				cs.push(core);
				return CExpr.mkValue(0, valRef, DataType.createInteger());
			}
			else throw Err.errM(expr);
		}
	}

	/**
	 * Only inline for-expressions are accepted; iterator references throw ODLSqlErr.
	 */
	private ForExpr getForExpr(ForExprVal iter) {
		if (iter.isForExpr()) return iter.asForExpr();
		else if (iter.isRef()) throw ODLSqlErr.err();
		else throw Err.errM(iter);
	}
	
	/**
	 * Unlike aggregates, EXISTS and COUNT, mixed mode always rewrites ANY/ALL into the flat SUM
	 * form without trying a nesting.
	 */
	private CExpr useCmpMany(CmpManyWithRefExpr expr, Env env, CoreStack cs) {
		AggregationMode mode = aggrMode;
		if (mode.isFlat()) {
			return useFlatCmpMany(expr, env, cs);
		}
		else if (mode.isNested()) {
			return useNestedCmpMany(expr, env, cs);
		}
		else if (mode.isMixed()) {
			return useFlatCmpMany(expr, env, cs);
		}
		throw Err.errM(mode);
	}

	private CExpr useFlatCmpMany(CmpManyWithRefExpr expr, Env env, CoreStack cs) {
		return useExpr(transformToSum(expr), env, cs);
	}
	
	/**
	 * ANY becomes SUM(IF(cmp,1,0)) > 0. ALL becomes NOT(SUM(IF(NOT cmp,1,0)) > 0). For example,
	 * E1=4 >= ALL over 3 and 5 gives IF values 0 and 1, sum 1 > 0, so the result is false.
	 */
	private static ValueExpr transformToSum(CmpManyWithRefExpr expr) {
		// np. ALL: E1 >= ALL aggr(E2 for Iter)
		//     przekształcone do: NOT SUM(IF (E1 < E2, 1, 0) FOR Iter) > 0
		ValueExpr cmpExpr = ValueExpr.mkBinaryExpr(expr.getValueExpr(), expr.getExpr(), BinaryExprKind.createCmp( expr.getCmpKind() ) );
		CmpManyKind kind = expr.getKind();
		if ( kind.isAll() ) return mkNot( transformExistsToSum(expr.getIter(), mkNot(cmpExpr)) );
		else if ( kind.isAny() ) return transformExistsToSum(expr.getIter(), cmpExpr);
		else throw Err.errM(kind);
	}

	/**
	 * The SUM is built as an aggregation with the original iterator, so when converted it goes
	 * through useAggr, and in mixed mode it may still become nested.
	 */
	private static ValueExpr transformExistsToSum(ForExprVal iter, ValueExpr cmpExpr) {
		ValueExpr ifExpr = ValueExpr.mkMultiExpr(
			ValueExprs.EMPTY.add(cmpExpr).add(VE_ONE).add(VE_ZERO),
			MultiExprKind.createIfElse()
		);
		ValueExpr sumExpr = ValueExpr.mkAggregationWithRef(iter, ifExpr, AggrFunction.createSum());
		return ValueExpr.mkBinaryExpr(sumExpr, VE_ZERO, BinaryExprKind.createCmp( CmpExprKind.createGt() ));
	}
	
	private static ValueExpr mkNot(ValueExpr expr) {
		return ValueExpr.mkUnary(expr, UnaryExprKind.createNot());
	}

	/**
	 * The left side is converted in the outer env before nesting. The right side is converted with
	 * the nested core pushed, and the pop hands that core to the comparison node.
	 */
	private CExpr useNestedCmpMany(CmpManyWithRefExpr expr, Env env, CoreStack cs) {
		CExpr left = useExpr(expr.getValueExpr(), env, cs);
		CoreEnv nest = nestCore(cs, env, getForExpr(expr.getIter()));
		nest.core.clearForAggr();
		cs.push(nest.core);
		CExpr right = useExpr( expr.getExpr(), nest.env, cs );
		return CExpr.mkCmpMany(mkOp(expr), left, cs.pop().unwrap(), right);
	}

	private static CmpManyOp mkOp(CmpManyWithRefExpr expr) {
		return CmpManyOp.create(expr.getCmpKind(), expr.getKind());
	}

	private CExpr useExists(ForExpr expr, Env env, CoreStack cs) {
		AggregationMode mode = aggrMode;
		if (mode.isFlat()) {
			return useFlatExists(expr, env, cs);
		}
		else if (mode.isNested()) {
			return useNestedExists(expr, env, cs);
		}
		else if (mode.isMixed()) {
			CoreStack cs2 = copyCoreStack(cs);
			if (canUseNested(expr, env, cs2)) return useNestedExists(expr, env, cs);
			else return useFlatExists(expr, env, cs);
		}
		throw Err.errM(mode);
	}

	/**
	 * A core counts as clean only when it has no subcore, is not grouped and has no aggregation or
	 * hierarchy extensions.
	 */
	private boolean isCleanCore(Core core) {
		return core.tryGetSubcore() == null
			&& !core.getIsGroupped()
			&& core.getAggrExts().size() == 0
			&& core.getHierarchyExts().size() == 0;
	}

	/**
	 * EXISTS is rewritten as COUNT(iter) > 0 and converted again, so the COUNT goes through
	 * useCount under the current mode.
	 */
	private CExpr useFlatExists(ForExpr expr, Env env, CoreStack cs) {
		ValueExpr countExpr = ValueExpr.createCount(expr);
		ValueExpr cmpExpr = ValueExpr.mkBinaryExpr( countExpr , VE_ZERO, BinaryExprKind.createCmp( CmpExprKind.createGt() ) );
		return useExpr(cmpExpr, env, cs);
	}

	private CExpr useCount(ForExpr expr, Env env, CoreStack cs) {
		AggregationMode mode = aggrMode;
		if (mode.isFlat()) {
			return useFlatCount(expr, env, cs);
		}
		else if (mode.isNested()) {
			return useNestedCount(expr, env, cs);
		}
		else if (mode.isMixed()) {
			CoreStack cs2 = copyCoreStack(cs);
			if (canUseNested(expr, env, cs2)) return useNestedCount(expr, env, cs);
			else return useFlatCount(expr, env, cs);
		}
		throw Err.errM(mode);
	}

	private CExpr useFlatCount(ForExpr expr, Env env, CoreStack cs) {
		return useFlatAggr( FlatAggrExpr.createCount(expr), env, cs);
	}

	/**
	 * No expression is converted inside the nested core, so it is never pushed and the stack is
	 * left unchanged.
	 */
	private CExpr useNestedExists(ForExpr expr, Env env, CoreStack cs) {
		CoreEnv nest = nestCore(cs, env, expr);
		nest.core.clearForAggr();
		return CExpr.mkExists(nest.core.unwrap());
	}

	/**
	 * Like nested EXISTS, the cleared nested core is embedded directly in the count node.
	 */
	private CExpr useNestedCount(ForExpr expr, Env env, CoreStack cs) {
		CoreEnv nest = nestCore(cs, env, expr);
		nest.core.clearForAggr();
		return CExpr.mkCount(nest.core.unwrap());
	}

}
