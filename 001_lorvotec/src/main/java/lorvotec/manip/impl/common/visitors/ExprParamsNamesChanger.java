/*
 * Rewrites parameter names inside an expression tree using two name dictionaries. Entity
 * parameters, which appear inside environment references, are looked up in one dictionary. Value
 * parameters, which appear inside value expressions, are looked up in the other. Each public
 * static entry point builds an instance that holds both dictionaries and calls the matching
 * private overload. The overloads recurse down the tree and rebuild each node through its setters
 * or `create` factories, so only names found in a dictionary change. Nodes with nothing to rename
 * are returned as they are, while unsupported or error variants throw.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.intf.types.NameDictEntry;
import lorvotec.manip.intf.types.NamesDict;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ForEntities;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.HierarchyExprKind;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.PathExpr;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.odl.intf.types.query.WhereDomain;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.FolioSum;
import lorvotec.reportschema.document.LocalExpr;
import lorvotec.reportschema.document.LocalExprKind;
import lorvotec.reportschema.document.NewFolioSum;
import lorvotec.reportschema.document.NewLocalExpr;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.document.Wordy;

import ocean.common.Err;

public class ExprParamsNamesChanger {

	/**
	 * Each static overload builds a fresh instance, so no state carries over from one call to the
	 * next.
	 */
	public static VarRef change(
			final VarRef expr,
			final NamesDict entNames,
			final NamesDict valNames) {
		
		return new ExprParamsNamesChanger(entNames, valNames)
				.change(expr);
	}
	
	public static LocalExpr change(
			final LocalExpr expr,
			final NamesDict entNames,
			final NamesDict valNames) {
		
		return new ExprParamsNamesChanger(entNames, valNames)
				.change(expr);
	}
	
	public static ExprWithId change(
			final ExprWithId expr,
			final NamesDict entNames,
			final NamesDict valNames) {
		
		return new ExprParamsNamesChanger(entNames, valNames)
				.change(expr);
	}
	
	public static ForExpr change(
			final ForExpr expr,
			final NamesDict entNames,
			final NamesDict valNames) {
		
		return new ExprParamsNamesChanger(entNames, valNames)
				.change(expr);
	}
	
	public static IdentExpr change(
			final IdentExpr expr,
			final NamesDict entNames,
			final NamesDict valNames) {
		
		return new ExprParamsNamesChanger(entNames, valNames)
				.change(expr);		
	}
	
	/**
	 * Used only for parameter environment references, in the `EnvRefKind` overload.
	 */
	private final NamesDict entNames;
	/**
	 * Used only for value-parameter nodes, in the `ValueExpr` overload.
	 */
	private final NamesDict valNames;
	
	private ExprParamsNamesChanger(
			final NamesDict entNames,
			final NamesDict valNames) {
	
		this.entNames = entNames;
		this.valNames = valNames;
	}

	private ExprWithId change(
			final ExprWithId expr) {
		
		return expr
				.setExpr(change(expr.getExpr()));
	}
	
	private LocalExpr change(
			final LocalExpr expr) {
		
		return expr
				.setKind(change(expr.getKind()));
	}
	
	private FolioSum change(
			final FolioSum expr) {
		
		return expr
				.setExpr(change(expr.getExpr()));
	}

	/**
	 * Only a folio sum holds an expression to rename. The page and row counters carry no names,
	 * and any other kind throws.
	 */
	private LocalExprKind change(
			final LocalExprKind expr) {

		if (expr.isFolioSum()) {
			return LocalExprKind.createFolioSum(change(expr.asFolioSum()));
		}

		if (expr.isPageNr() || expr.isPagesCount() || expr.isRowNr() || expr.isRowsCount()) {
			return expr;
		}
		
		throw Err.errM(expr);
	}

	private RSQueryVarRef change(
			final RSQueryVarRef expr) {

		return expr
				.setExpr(change(expr.getExpr()));
	}
	
	private ValueExprWithText change(
			final ValueExprWithText expr) {
		
		return expr
				.setExpr(change(expr.getExpr()));
	}
	
	private NewLocalExpr change(
			final NewLocalExpr expr) {
	
		return expr
				.setKind(change(expr.getKind()));
	}
	
	private VarRef change(
			final VarRef expr) {
		
		return expr
				.setQuery(change(expr.getQuery()));
	}
	
	/**
	 * Global and local kinds recurse, and an error kind passes through unchanged. Note that the
	 * `ValueExpr` and `ForExpr` overloads throw on error nodes instead.
	 */
	private ExprKind change(
			final ExprKind expr) {
		
		if (expr.isGlobal()) {
			return ExprKind.createGlobal(change(expr.asGlobal()));
		}

		if (expr.isLocal()) {
			return ExprKind.createLocal(change(expr.asLocal()));
		}
		
		if (expr.isError()) {
			return expr;
		}
		
		throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Covers more kinds than `LocalExprKind`: wordy nodes recurse, and even-row and odd-row flags
	 * pass through like the counters.
	 */
	private NewLocalExprKind change(
			final NewLocalExprKind expr) {

		if (expr.isFolioSum()) {
			return NewLocalExprKind.createFolioSum(change(expr.asFolioSum()));
		}
		
		if (expr.isPageNr() || expr.isPagesCount() || expr.isRowNr() || expr.isRowsCount()) {
			return expr;
		}
		
		if (expr.isWordy()) {
			return NewLocalExprKind.createWordy(change(expr.asWordy()));
		}

		if (expr.isEvenRow() || expr.isOddRow()) {
			return expr;
		}
		
		throw ManipErrors.inconsistentSchema();
	}
	
	private NewFolioSum change(
			final NewFolioSum expr) {
		
		return expr
				.setExpr(change(expr.getExpr()));
	}
	
	/**
	 * Each of the three parts is a separate subtree, so parameters are renamed in the major text,
	 * the minor text and the value alike.
	 */
	private Wordy change(
			final Wordy expr) {
		
		return expr
				.setMajorText(change(expr.getMajorText()))
				.setMinorText(change(expr.getMinorText()))
				.setValue(change(expr.getValue()));
	}
	
	/**
	 * Dispatches over every `ValueExpr` variant. Constants, special SQL, value references and
	 * expression references hold no parameter names and are returned unchanged. Every other known
	 * variant is rebuilt around its renamed child.
	 */
	private ValueExpr change(
			final ValueExpr expr) {

		if (expr.isAggregation()) {
			return ValueExpr.createAggregation(change(expr.asAggregation()));
		}

		if (expr.isAttribute()) {
			return ValueExpr.createAttribute(change(expr.asAttribute()));
		}

		if (expr.isBinaryExpr()) {
			return ValueExpr.createBinaryExpr(change(expr.asBinaryExpr()));
		}

		// Both multi-value comparison variants throw, so a tree that contains one aborts the whole
		// rename.
		if (expr.isCmpMany()) {
			throw ManipErrors.notYetImplemented();
		}

		if (expr.isConstVal()) {
			return expr;
		}

		if (expr.isCount()) {
			return ValueExpr.createCount(change(expr.asCount()));
		}
		
		if (expr.isExists()) {
			return ValueExpr.createExists(change(expr.asExists()));
		}
		
		if (expr.isMultiExpr()) {
			return ValueExpr.createMultiExpr(change(expr.asMultiExpr()));
		}
		
		if (expr.isSpecialSql()) {
			return expr;
		}
		
		if (expr.isUnary()) {
			return ValueExpr.createUnary(change(expr.asUnary()));
		}
		
		if (expr.isValueRef()) {
			return expr;
		}
		
		if (expr.isParentheses()) {
			return ValueExpr.createParentheses(change(expr.asParentheses()));
		}
		
		if (expr.isExprRef()) {
			return expr;
		}
		
		// An error node here is treated as bad input, not passed through.
		if (expr.isError()) {
			throw ManipErrors.wrongData();
		}
		
		if (expr.isForExpr()) {
			return ValueExpr.createForExpr(change(expr.asForExpr()));
		}
		
		if (expr.isAggregationWithRef()) {
			return ValueExpr.createAggregationWithRef(change(expr.asAggregationWithRef()));
		}
		
		if (expr.isCmpManyWithRef()) {
			/* Not Implemented */
			throw ManipErrors.notYetImplemented();
		}
		
		if (expr.isExistsWithRef()) {
			return ValueExpr.createExistsWithRef(change(expr.asExistsWithRef()));
		}
		
		if (expr.isCountWithRef()) {
			return ValueExpr.createCountWithRef(change(expr.asCountWithRef()));
		}
		
		// Renamed through `valNames`. For example, if the dictionary maps "p1" to "from", a
		// parameter "p1" becomes "from", while an unmapped "p2" stays "p2".
		if (expr.isValueParam()) {
			return ValueExpr.createValueParam(change(expr.asValueParam(), valNames));
		}
		
		if (expr.isHierarchyExpr()) {
			return ValueExpr.createHierarchyExpr(change(expr.asHierarchyExpr()));
		}
		
		throw ManipErrors.inconsistentSchema();
	}
	
	private PathExpr change(
			final PathExpr expr) {
		
		return expr
				.setPathElem(change(expr.getPathElem()));
	}
	
	/**
	 * Only path kinds hold a nested expression, level kinds pass through, and any other kind
	 * throws.
	 */
	private HierarchyExprKind change(
			final HierarchyExprKind expr) {
		
		if (expr.isPath()) {
			return HierarchyExprKind.createPath(change(expr.asPath()));
		}

		if (expr.isLevel()) {
			return expr;
		}
		
		throw Err.errM(expr);
	}
	
	/**
	 * The environment reference is renamed first, then the kind.
	 */
	private HierarchyExpr change(
			final HierarchyExpr expr) {
		
		return expr
				.setEnvRef(change(expr.getEnvRef()))
				.setKind(change(expr.getKind()));
	}

	private AggregationWithRefExpr change(
			final AggregationWithRefExpr expr) {

		return expr
				.setExpr(change(expr.getExpr()))
				.setIter(change(expr.getIter()));
	}

	private ForExprVal change(
			final ForExprVal expr) {

		if (expr.isForExpr()) {
			return ForExprVal.createForExpr(change(expr.asForExpr()));
		}

		if (expr.isRef()) {
			return expr;
		}

		throw ManipErrors.inconsistentSchema();
	}

	private UnaryValueExpr change(
			final UnaryValueExpr expr) {
		
		return expr
				.setExpr(change(expr.getExpr()));
	}
	
	/**
	 * Builds a new list starting from `EMPTY` and appends each renamed element in order, so
	 * positions are kept. An empty input yields `EMPTY`.
	 */
	private ValueExprs change(
			final ValueExprs params) {
		
		var newParams = ValueExprs.EMPTY;
		
		for (var i = 0; i < params.size(); i += 1) {
			newParams = newParams.add(change(params.get(i)));
		}
		
		return newParams;
	}
	
	private MultiValueExpr change(
			final MultiValueExpr expr) {
		
		return expr
				.setExprs(change(expr.getExprs()));
	}
	
	private ForEntity change(
			final ForEntity expr) {
		
		return expr
				.setDomain(change(expr.getDomain()))
				.setFilter(change(expr.getFilter()));
	}
	
	/**
	 * A null entry means the name is not in the dictionary, and the original name is kept. For
	 * example, with "a" mapped to "b", "a" returns "b" and "c" returns "c".
	 */
	private String change(
			final String name,
			final NamesDict dict) {
		
		var entry = dict.tryGet(name);
		return (entry != null) ?
				entry.getValue() :
				name;
	}
	
	/**
	 * Only parameter references are renamed, using `entNames`. Local references are returned
	 * unchanged, and any other kind throws.
	 */
	private EnvRefKind change(
			final EnvRefKind expr) {
		
		if (expr.isParam()) {
			return EnvRefKind.createParam(
					change(
							expr.asParam(),
							entNames));
		}
		
		if (expr.isLocal() || expr.isLocal()) {
			return expr;
		}
		
		throw Err.errM(expr);
	}
	
	private EnvRef change(
			final EnvRef envRef) {
		
		return envRef
				.setRef(change(envRef.getRef()));
	}
	
	private BinaryValueExpr change(
			final BinaryValueExpr expr) {
		
		return expr
				.setE1(change(expr.getE1()))
				.setE2(change(expr.getE2()));
	}
	
	private AttrValueExpr change(
			final AttrValueExpr expr) {
		
		return expr
				.setEnvRef(change(expr.getEnvRef()));
	}
	
	private AggregationExpr change(
			final AggregationExpr expr) {
		
		return expr
				.setExpr(change(expr.getExpr()))
				.setIter(change(expr.getIter()));
	}

	/**
	 * Four iteration forms recurse. An error form throws `wrongData`, and an unknown form throws
	 * `inconsistentSchema`.
	 */
	private ForExpr change(
			final ForExpr expr) {

		if (expr.isForEntity()) {
			return ForExpr.createForEntity(change(expr.asForEntity()));
		}

		if (expr.isForJoin()) {
			return ForExpr.createForJoin(change(expr.asForJoin()));
		}
		
		if (expr.isGroupBy()) {
			return ForExpr.createGroupBy(change(expr.asGroupBy()));
		}

		if (expr.isIterGroup()) {
			return ForExpr.createIterGroup(change(expr.asIterGroup()));
		}

		if (expr.isError()) {
			throw ManipErrors.wrongData();
		}

		throw ManipErrors.inconsistentSchema();
	}
	
	private IterGroupExpr change(
			final IterGroupExpr expr) {

		return expr
				.setFilter(change(expr.getFilter()));
	}

	/**
	 * Only expression items can hold parameters, so entity items are returned as they are.
	 */
	private GroupItem change(
			final GroupItem expr) {
		
		// 	groupitem                   = groupentity | groupexpr ;[id] ;
		
		if (expr.isExpr()) {
			return GroupItem.createExpr(change(expr.asExpr()));
		}

		if (expr.isEntity()) {
			return expr;
		}
		
		throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * The filter, the group items and the inner iteration are each renamed in turn.
	 */
	private GroupByExpr change(
			final GroupByExpr expr) {

		return expr
				.setFilter(change(expr.getFilter()))
				.setGroupItems(change(expr.getGroupItems()))
				.setIter(change(expr.getIter()));
	}
	
	/**
	 * Converts the group-by iteration to a plain `ForExpr` so the general `ForExpr` dispatch
	 * handles it, then converts the result back.
	 */
	private GroupByForExpr change(
			final GroupByForExpr iter) {
		
		final var forExpr = ForExprHelpers
				.toForExpr(iter);
		
		final var resForExpr = change(forExpr);
		
		return ForExprHelpers
				.toGroupByForExpr(resForExpr);
	}
	
	/**
	 * Unlike the list overloads, this starts from the original collection and replaces each index
	 * with `put`, so size and order are preserved.
	 */
	private GroupItems change(
			final GroupItems items) {
		
		var newItems = items;
		
		for (var idx = 0; idx < items.size(); idx += 1) {
			newItems = newItems
					.put(idx, change(items.get(idx)));
		}
		
		return newItems;
	}
	
	/**
	 * Rebuilds the list from `EMPTY` in order, as the `ValueExprs` overload does.
	 */
	private ForEntities change(
			final ForEntities entities) {
		
		var newEnts = ForEntities.EMPTY;
		
		for (var idx = 0; idx < entities.size(); idx += 1) {
			newEnts = newEnts.add(change(entities.get(idx)));
		}
		
		return newEnts;
	}
	
	private WhereDomain change(
			final WhereDomain expr) {
		
		return expr
				.setCondition(change(expr.getCondition()));
	}
	
	private UserFunct change(
			final UserFunct expr) {
		
		return expr
				.setArgs(change(expr.getArgs()));
	}
	
	/**
	 * Link, where and user-function domains recurse. The "all" domain has nothing to rename.
	 */
	private DomainExpr change(
			final DomainExpr expr) {

		if (expr.isLink()) {
			return DomainExpr.createLink(change(expr.asLink()));
		}

		if (expr.isAll()) {
			return expr;
		}

		if (expr.isWhere()) {
			return DomainExpr.createWhere(change(expr.asWhere()));
		}

		if (expr.isUserFunct()) {
			return DomainExpr.createUserFunct(change(expr.asUserFunct()));
		}

		throw ManipErrors.inconsistentSchema();
	}
	
	private LinkExpr change(
			final LinkExpr expr) {

		return expr
				.setEnvRef(change(expr.getEnvRef()));
	}
	
	/**
	 * Only the environment reference of an identifier expression can carry an entity parameter.
	 */
	private IdentExpr change(
			final IdentExpr expr) {
		
		return expr
				.setEnvRef(change(expr.getEnvRef()));
	}
}
