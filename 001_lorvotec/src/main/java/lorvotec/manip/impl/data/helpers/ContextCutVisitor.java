/*
 * Collects the remapper keys that a report element's data expressions need from outside their own
 * iteration scopes. Each public walk entry resets the per-walk flags and then descends recursively
 * through queries, iterations and value expressions. For every iteration it enters, it pushes a
 * frame onto a local DataEnv, so references bound inside the element can be told apart from
 * references that reach past those frames. Only free references to entities, values and groups are
 * recorded, plus value parameters that the outer environment defines. Results build up in one
 * RemapperKeys map keyed by each key's string form; getResult returns it, and the walked elements
 * come back unchanged.
 */
package lorvotec.manip.impl.data.helpers;

import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.common.helpers.IdHelper;
import lorvotec.manip.impl.common.visitors.DataWalkerVisitor;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.RemapperKeys;
import lorvotec.manip.impl.types.ReqRemapperKey;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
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
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.PathExpr;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.reportschema.EnvRefKey;
import lorvotec.reportschema.RemapperKey;
import lorvotec.reportschema.clipboard.Qty;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.NewLocalExpr;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.Wordy;

/**
 * Instances keep state between calls: the key map grows with every walk, while insideHExpr and
 * stackOffset are reset by each walk entry point.
 */
public class ContextCutVisitor implements DataWalkerVisitor {
	/**
	 * Passed to every DataEnvManip.push that extends the local environment.
	 */
	private final ERSchema schema;
	/**
	 * Outer environment; its stack size is the boundary used by isFree and getAbsoluteRef, and it
	 * is swapped temporarily while inside a free path hierarchy expression.
	 */
	private DataEnv env;
	/**
	 * Resolves iterations that the WithRef expression forms give by reference.
	 */
	private final NewExprDict exprs;
	/**
	 * Accumulated result, starting EMPTY; it is replaced by each put rather than modified in place
	 * here.
	 */
	private RemapperKeys keys;
	/**
	 * Set only while checking a hierarchy expression and forwarded to DataEnvHelpers.isFree.
	 */
	private boolean insideHExpr;
	/**
	 * Running sum of the local stack indexes of enclosing hierarchy references, used when turning
	 * local references into absolute ones.
	 */
	private int stackOffset;

	private static final EnvIdent UNKNOWN = EnvIdent.createUnknown();

	public ContextCutVisitor(ERSchema schema, DataEnv env, NewExprDict exprs) {
		this.env = env;
		this.schema = schema;
		this.keys = RemapperKeys.EMPTY;
		this.exprs = exprs;
		this.insideHExpr = false;
		this.stackOffset = 0;
	}
	
	/**
	 * Top-level expressions must carry an id; bare global, local or error expressions are rejected
	 * as wrong data, and any other kind as an inconsistent schema.
	 */
	private void checkExpr(DataEnv localEnv, DataEnv folioEnv, Expr expr) {
		if(expr.isExprWithId()) {
			checkExprWithId(localEnv, folioEnv, expr.asExprWithId());
		}
		else if(expr.isGlobal() || expr.isLocal() || expr.isError()) {
			throw ManipErrors.wrongData();
		}
		else {
			throw ManipErrors.inconsistentSchema();
		}
	}
	
	private void checkExprWithId(DataEnv localEnv, DataEnv folioEnv, ExprWithId exprWithId) {
		ExprKind expr = exprWithId.getExpr();
		if(expr.isGlobal()) {
			checkVar(localEnv, expr.asGlobal());
		}
		else if(expr.isLocal()) {
			checkLocal(localEnv, folioEnv, expr.asLocal());
		}
		else if(!expr.isError()) {
			throw ManipErrors.inconsistentSchema();
		}
	}

	private void checkLocal(DataEnv localEnv, DataEnv folioEnv, NewLocalExpr expr) {
		NewLocalExprKind kind = expr.getKind(); 
		// Folio sums are resolved against the folio environment, unlike every other query here.
		if(kind.isFolioSum()) {
			RSQueryVarRef ref = kind.asFolioSum().getExpr();
			checkVar(folioEnv, ref);
		}
		else if(kind.isWordy()) {
			Wordy wordy = kind.asWordy();
			RSQueryVarRef ref = wordy.getValue().getQuery();
			checkVar(localEnv, ref);
			ref = wordy.getMajorText().getQuery();
			checkVar(localEnv, ref);
			ref = wordy.getMinorText().getQuery();
			checkVar(localEnv, ref);
		}
		else if(kind.isPageNr() || kind.isPagesCount() || kind.isRowNr() || kind.isRowsCount()
				|| kind.isEvenRow() || kind.isOddRow()) {
			;
		}
		else {
			throw ManipErrors.inconsistentSchema();			
		}
	}

	private void checkVar(DataEnv localEnv, RSQueryVarRef ref) {
		checkValueExpr(localEnv, ref.getExpr().getExpr());
	}

	private void checkValueExpr(DataEnv localEnv, ValueExpr expr) {
		if(expr.isAggregation()) {
			checkAggregation(localEnv, expr.asAggregation());
		}
		else if(expr.isAttribute()) {
			checkAttribute(localEnv, expr.asAttribute());
		}
		else if(expr.isBinaryExpr()) {
			checkBinaryExpr(localEnv, expr.asBinaryExpr());
		}
		else if(expr.isCmpMany()) {
			checkCmpMany(localEnv, expr.asCmpMany());
		}
		else if(expr.isConstVal()) {
			;
		}
		else if(expr.isCount()) {
			checkForExpr(localEnv, expr.asCount());
		}
		else if(expr.isExists()) {
			checkForExpr(localEnv, expr.asExists());
		}
		else if(expr.isSpecialSql()) {
			;
		}
		else if(expr.isMultiExpr()) {
			checkMultiExpr(localEnv, expr.asMultiExpr());
		}
		else if(expr.isValueParam()) {
			// Recorded as a single value with an empty link path, stored with put directly,
			// without the qty and cut-link merge that addRef performs.
			if (env.getEnv().getVParams().hasKey(expr.asValueParam())) {
				ReqRemapperKey key = ReqRemapperKey.create(RemapperKey.createVParam(expr.asValueParam()), LinkPath.EMPTY, Qty.createOne(), false);
				this.keys = this.keys.put(key.getKey().toString(), key);
			}
		}
		else if (expr.isForExpr()) {
			;
		}
		else if (expr.isUnary()) {
			checkUnary(localEnv, expr.asUnary());
		}
		else if (expr.isValueRef()) {
			LocalEnvRef valueRef = expr.asValueRef();
			// Only a value reference that escapes the local frames and points at a value slot is
			// recorded, translated to its absolute stack position.
			if(isFree(localEnv, valueRef.getStackIx())) {
				boolean valid = DataEnvHelpers.isValue(localEnv, valueRef);
				if(valid) {
					ReqRemapperKey key = ReqRemapperKey.create(RemapperKey.createEnvRef(EnvRefKey.create(getAbsoluteRef(localEnv, EnvRefKind.createLocal(valueRef)), false)), LinkPath.EMPTY, Qty.createOne(), false);
					this.keys = this.keys.put(key.getKey().toString(), key);
				}
			}
		}
		else if (expr.isParentheses()) {
			checkValueExpr(localEnv, expr.asParentheses());
		}
		else if (expr.isExprRef()) {
			;
		}
		else if (expr.isError()) {
			throw ManipErrors.wrongData();
		}
		else if (expr.isAggregationWithRef()) {
			checkAggregationWithRef(localEnv, expr.asAggregationWithRef());
		}
		else if (expr.isCmpManyWithRef()) {
			checkCmpManyWithRef(localEnv, expr.asCmpManyWithRef());
		}
		else if (expr.isExistsWithRef()) {
			checkForExprVal(localEnv, expr.asExistsWithRef());
		}
		else if(expr.isCountWithRef()) {
			checkForExprVal(localEnv, expr.asCountWithRef());
		}
		else if(expr.isHierarchyExpr()) {
			checkHierarchyExpr(localEnv, expr.asHierarchyExpr());
		}
		else {
			throw ManipErrors.inconsistentSchema();			
		}
	}

	/**
	 * The referenced entity is recorded with the iterate flag set, and then the path element is
	 * checked against an environment cut at that reference. Both insideHExpr and stackOffset are
	 * adjusted for the duration, and env too when the reference is free, so nested free checks and
	 * absolute refs are measured from the cut point. All three fields are restored before
	 * returning, so sibling expressions see the caller's state. Level hierarchies only record the
	 * reference.
	 */
	private void checkHierarchyExpr(DataEnv localEnv, HierarchyExpr expr) {
		EnvRef envRef = expr.getEnvRef();
		checkLinkExpr(localEnv, LinkExpr.create(envRef,LinkPath.EMPTY), true);
		HierarchyExprKind kind = expr.getKind();
		boolean oldVal = this.insideHExpr;
		DataEnv oldEnv = this.env;
		int oldOffset = this.stackOffset;
		// Stack index of the hierarchy's reference; for example, an enclosing offset of 1 and a
		// reference at index 2 give stackOffset 3 while inside.
		int offset = DataEnvHelpers.asLocal(envRef);
		this.stackOffset = this.stackOffset + offset;
		boolean free;
		if(isFree(envRef, localEnv)) {
			free = true;
		}
		else {
			free = false;
		}
		this.insideHExpr = true;
		if(kind.isPath()) {
			// Cuts the stack at the referenced frame; when the reference is free, the cut
			// environment also becomes the boundary for isFree and stack-size comparisons.
			localEnv = DataEnvManip.cutEnv(localEnv, envRef);
			if(free) {
				this.env = localEnv;
			}
			PathExpr pathExpr = kind.asPath();
			checkValueExpr(localEnv, pathExpr.getPathElem());
		}
		else if(!kind.isLevel()) {
			throw ManipErrors.inconsistentSchema();
		}
		this.insideHExpr = oldVal;
		this.env = oldEnv;
		this.stackOffset = oldOffset;
	}

	/**
	 * The iteration may be inline or a reference; it is resolved through exprs and, when found,
	 * pushed so that the inner expression's local indexes see its frame. If it cannot be resolved,
	 * the inner expression is checked in the unchanged environment.
	 */
	private void checkAggregationWithRef(DataEnv localEnv, AggregationWithRefExpr expr) {
		checkForExprVal(localEnv, expr.getIter());
		ForExpr forExpr = IdHelper.tryGetForExpr(expr.getIter(), this.exprs);
		if(forExpr != null) {
			localEnv = DataEnvManip.push(this.schema,localEnv, forExpr, UNKNOWN);
		}
		checkValueExpr(localEnv, expr.getExpr());
	}
	
	/**
	 * The compared value lies outside the iteration, so it is checked before the frame is pushed;
	 * only the inner expression sees the pushed frame.
	 */
	private void checkCmpManyWithRef(DataEnv localEnv, CmpManyWithRefExpr expr) {
		checkValueExpr(localEnv, expr.getValueExpr());
		checkForExprVal(localEnv, expr.getIter());
		ForExpr forExpr = IdHelper.tryGetForExpr(expr.getIter(), this.exprs);
		if(forExpr != null) {
			localEnv = DataEnvManip.push(this.schema,localEnv, forExpr, UNKNOWN);
		}
		checkValueExpr(localEnv, expr.getExpr());
	}

	/**
	 * A referenced iteration is not descended into here; only inline ones contribute keys.
	 */
	private void checkForExprVal(DataEnv localEnv, ForExprVal val) {
		if(val.isForExpr()) {
			checkForExpr(localEnv, val.asForExpr());
		}
		else if(val.isRef()) {
			;
		}
		else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	private void checkMultiExpr(DataEnv localEnv, MultiValueExpr expr) {
		checkExprs(localEnv, expr.getExprs());
	}

	private void checkExprs(DataEnv localEnv, ValueExprs exprs) {
		for(int i = 0;i < exprs.size();i = i + 1) {
			checkValueExpr(localEnv, exprs.get(i));
		}
	}

	private void checkUnary(DataEnv localEnv, UnaryValueExpr expr) {
		checkValueExpr(localEnv, expr.getExpr());
	}

	private void checkCmpMany(DataEnv localEnv, CmpManyExpr expr) {
		checkValueExpr(localEnv, expr.getValueExpr());
		checkForExpr(localEnv, expr.getIter());
		// The pushed frame binds the iteration's own variable, so references to it inside the
		// inner expression are not free.
		localEnv = DataEnvManip.push(this.schema, localEnv, expr.getIter(), UNKNOWN);
		checkValueExpr(localEnv, expr.getExpr());
	}

	private void checkBinaryExpr(DataEnv localEnv, BinaryValueExpr expr) {
		checkValueExpr(localEnv, expr.getE1());
		checkValueExpr(localEnv, expr.getE2());
	}

	/**
	 * An attribute on a parameter, or on a free local entity, needs that entity from outside as a
	 * single value, together with the attribute's link path.
	 */
	private void checkAttribute(DataEnv localEnv, AttrValueExpr expr) {
		EnvRef envRef = expr.getEnvRef();
		if(isFree(envRef, localEnv)) {
			boolean valid = DataEnvHelpers.isEntity(localEnv, envRef.getRef());
			if(valid) {
				this.addVarRef(RemapperKey.createEnvRef(EnvRefKey.create(getAbsoluteRef(localEnv, envRef.getRef()), false)), expr.getLinkPath());
			}
		}
	}

	/**
	 * Converts a reference relative to localEnv into one relative to the outer stack, using the
	 * outer stack size and the current hierarchy offset.
	 */
	private EnvRefKind getAbsoluteRef(DataEnv localEnv, EnvRefKind ref) {
		return DataEnvHelpers.getAbsoluteRef(localEnv, ref, DataEnvHelpers.getStackSize(this.env), this.stackOffset);
	}
	
	/**
	 * Integer form for stack indexes: the index is wrapped as a local reference, converted, and
	 * unwrapped; a parameter result is treated as an internal error.
	 */
	private int getAbsoluteRef(DataEnv localEnv, int ref) {
		return asLocal(DataEnvHelpers.getAbsoluteRef(localEnv, EnvRefKind.mkLocal(ref, 0), DataEnvHelpers.getStackSize(this.env), this.stackOffset));
	}

	private static int asLocal(EnvRefKind ref) {
		if(ref.isLocal()) {
			return ref.asLocal().getStackIx();
		}
		else if(ref.isParam()) {
			throw ManipErrors.internalError();
		}
		else {
			throw ManipErrors.inconsistentSchema();
		}		
	}

	/**
	 * Variable references need at most one row of the referenced key.
	 */
	private void addVarRef(RemapperKey key, LinkPath linkPath) {
		addRef(ReqRemapperKey.create(key, linkPath, Qty.createOne(), false));
	}
	
	/**
	 * Base references may need many rows; allowIterGroup is passed through to the request
	 * unchanged.
	 */
	private void addBaseRef(RemapperKey key, LinkPath linkPath, boolean allowIterGroup) {
		addRef(ReqRemapperKey.create(key, linkPath, Qty.createMany(), allowIterGroup));
	}

	/**
	 * The iteration is checked in the caller's environment, while the aggregated expression is
	 * checked with the iteration's frame pushed.
	 */
	private void checkAggregation(DataEnv localEnv, AggregationExpr expr) {
		checkForExpr(localEnv, expr.getIter());
		localEnv = DataEnvManip.push(this.schema, localEnv, expr.getIter(), EnvIdent.createUnknown());
		checkValueExpr(localEnv, expr.getExpr());
	}

	/**
	 * Grids, charts and iterators are handled the same way: only the base query's iteration and
	 * sort order are inspected.
	 */
	public RSGrid walkGrid(DataEnv localEnv, RSGrid grid) {
		this.insideHExpr = false;
		this.stackOffset = 0;
		checkBaseRef(localEnv, grid.getBaseRef().getQuery());
		return grid;
	}

	public RSChart walkChart(DataEnv env, RSChart chart) {
		this.insideHExpr = false;
		this.stackOffset = 0;
		checkBaseRef(env, chart.getBaseRef().getQuery());
		return chart;
	}

	private void checkForExpr(DataEnv localEnv, ForExpr expr) {
		if(expr.isForEntity()) {
			checkForEntity(localEnv, expr.asForEntity());
		}
		else if(expr.isForJoin()) {
			throw ManipErrors.notYetImplemented();
		}
		else if(expr.isGroupBy()) {
			checkGroupBy(localEnv, expr.asGroupBy());
		}
		else if(expr.isIterGroup()) {
			checkIterGroup(localEnv, expr.asIterGroup());
		}
		else if(expr.isError()) {
			throw ManipErrors.wrongData();
		}
		else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Group items are evaluated per row of the underlying iteration, so they see its frame. The
	 * filter is evaluated per group, so it sees a frame for the group-by itself pushed on the
	 * original environment instead.
	 */
	private void checkGroupBy(DataEnv localEnv, GroupByExpr expr) {
		ForExpr iter = ForExprHelpers.toForExpr(expr.getIter());
		checkForExpr(localEnv, iter);
		DataEnv itemsEnv = DataEnvManip.push(this.schema, localEnv, iter, EnvIdent.createUnknown());
		checkGroupItems(itemsEnv, expr.getGroupItems());
		DataEnv groupByEnv = DataEnvManip.push(this.schema, localEnv, ForExpr.createGroupBy(expr), EnvIdent.createUnknown());
		checkValueExpr(groupByEnv, expr.getFilter());
	}

	private void checkGroupItems(DataEnv localEnv, GroupItems items) {
		for(int i = 0;i < items.size();i = i + 1) {
			checkGroupItem(localEnv, items.get(i));
		}
	}

	private void checkGroupItem(DataEnv localEnv, GroupItem item) {
		if(item.isExpr()) {
			checkValueExpr(localEnv, item.asExpr());
		}
		else if (item.isEntity()) {
			;
		}
		else {
			throw ManipErrors.inconsistentSchema();
		}

	}

	/**
	 * A free reference to a group yields a many-rows key that always allows iter groups; the
	 * filter is then checked with the iter-group frame pushed.
	 */
	private void checkIterGroup(DataEnv localEnv, IterGroupExpr expr) {
		if(isFree(localEnv, expr.getRef())) {
			boolean valid = DataEnvHelpers.isGroup(localEnv, expr.getRef());
			if(valid) {
				this.addBaseRef(RemapperKey.createIterGroup(getAbsoluteRef(localEnv, expr.getRef())), LinkPath.EMPTY, true);
			}
		}
		localEnv = DataEnvManip.push(this.schema, localEnv, ForExpr.createIterGroup(expr), EnvIdent.createUnknown());
		checkValueExpr(localEnv, expr.getFilter());
	}

	/**
	 * Parameters are always free; local references are free depending on their stack index, and
	 * any other kind is an inconsistent schema.
	 */
	private boolean isFree(EnvRef ref, DataEnv localEnv) {
		EnvRefKind r = ref.getRef();
		if(r.isParam()) {
			return true;
		}
		else if(r.isLocal()) {
			return isFree(localEnv, r.asLocal().getStackIx());
		}
		else {
			throw ManipErrors.inconsistentSchema();
		}
	}
	
	/**
	 * Compares the index against the outer stack size, with the hierarchy flag deciding how the
	 * boundary is treated.
	 */
	private boolean isFree(DataEnv localEnv, int stackIx) {
		return DataEnvHelpers.isFree(localEnv, stackIx, DataEnvHelpers.getStackSize(this.env), this.insideHExpr);
	}

	private int getSize(DataEnv localEnv) {
		return DataEnvHelpers.getStackSize(localEnv);
	}

	/**
	 * The sort order is evaluated per row, so it is checked in the environment with the base
	 * iteration pushed.
	 */
	private void checkBaseRef(DataEnv localEnv, RSQueryBaseRef query) {
		ForExpr expr = query.getExpr().getIter();
		checkForExpr(localEnv, expr);
		DataEnv newEnv = DataEnvManip.push(this.schema, localEnv, expr,  EnvIdent.createUnknown());
		checkSortOrder(newEnv, query.getExpr().getSortOrder());		
	}

	private void checkSortOrder(DataEnv localEnv, SortOrder order) {
		for(int i = 0;i < order.size();i = i + 1) {
			checkValueExpr(localEnv, order.get(i).getExpr().getExpr());
		}
		
	}

	/**
	 * Each domain kind contributes keys differently; whatever the domain, the filter is checked
	 * with the entity frame pushed.
	 */
	private void checkForEntity(DataEnv localEnv, ForEntity entity) {
		DomainExpr domainExpr = entity.getDomain();
		if(domainExpr.isAll()) {
			// Iter groups are allowed only when no local frames sit above the outer environment,
			// i.e. the entity iteration is at the top level of the walked element.
			boolean allowIterGroup = (this.getSize(localEnv) == this.getEnvSize()); 
			addBaseRef(RemapperKey.createDomainAll(domainExpr.asAll().getEntityName()), LinkPath.EMPTY, allowIterGroup);
		}
		else if(domainExpr.isWhere()) {
			checkValueExpr(localEnv, domainExpr.asWhere().getCondition());
		}
		else if(domainExpr.isUserFunct()) {
			UserFunct funct = domainExpr.asUserFunct();
			checkExprs(localEnv, funct.getArgs());
		}
		else if(domainExpr.isLink()) {
			checkLinkExpr(localEnv, entity.getDomain().asLink(), false);
		}
		else {
			throw ManipErrors.inconsistentSchema();
		}
		localEnv = DataEnvManip.push(this.schema, localEnv, entity, EnvIdent.createUnknown());
		checkValueExpr(localEnv, entity.getFilter().getExpr());
	}

	/**
	 * Records a many-rows base reference for the link's start entity when it is a parameter or a
	 * free local; iterate distinguishes hierarchy starts (true) from link domains (false).
	 */
	private void checkLinkExpr(DataEnv localEnv, LinkExpr link, boolean iterate) {
		EnvRefKind envRef = link.getEnvRef().getRef();
		LinkPath linkPath = link.getLinkPath();
		boolean add = true;
		if(!envRef.isParam()) {
			if(!envRef.isLocal()) {
				throw ManipErrors.inconsistentSchema();
			}
			add = isFree(localEnv, envRef.asLocal().getStackIx());			
		}
		boolean valid = DataEnvHelpers.isEntity(localEnv, envRef);
		if(valid && add) {
			// As with domain-all iterations, iter groups are allowed only when the local stack
			// size equals the outer one.
			this.addBaseRef(RemapperKey.createEnvRef(EnvRefKey.create(getAbsoluteRef(localEnv, envRef),iterate)), linkPath, this.getSize(localEnv) == this.getEnvSize());
		}	
	}

	private int getEnvSize() {
		return DataEnvHelpers.getStackSize(this.env);
	}

	public RSIter walkIter(DataEnv localEnv, RSIter iter) {
		this.insideHExpr = false;
		this.stackOffset = 0;
		checkBaseRef(localEnv, iter.getBaseRef().getQuery());
		return iter;
	}

	/**
	 * Only this entry point receives a folio environment, which is needed by folio sums.
	 */
	public Expr walkExpr(DataEnv localEnv, DataEnv folioEnv, Expr expr) {
		this.insideHExpr = false;
		this.stackOffset = 0;
		checkExpr(localEnv, folioEnv, expr);
		return expr;
	}
	
	/**
	 * Merges a request into the map under its key string. If an entry exists and is One, the new
	 * request is forced to One, so One wins over Many in either order, and a qty that is neither
	 * One nor Many is rejected. The stored entry is the newer request with its cut link narrowed
	 * to the prefix it shares with the existing one.
	 */
	private void addRef(ReqRemapperKey newReq) {
		ReqRemapperKey req = this.keys.tryGet(newReq.getKey().toString());
		if(req == null) {
			req = newReq; 
		}
		else if(req.getMaxQty().isOne()) {
			newReq = newReq.setMaxQty(Qty.createOne());
		}
		else if(!req.getMaxQty().isMany()) {
			throw ManipErrors.inconsistentSchema();				
		}
		// For a first occurrence req is newReq itself, so the cut link is kept as it is.
		LinkPath link = findSmallestAncessor(req, newReq);
		newReq = newReq.setCutLink(link);
		this.keys = this.keys.put(newReq.getKey().toString(), newReq);
	}

	/**
	 * Returns the longest common prefix of the two cut links; for example, [a, b, c] and [a, b, d]
	 * give [a, b], and any link paired with an empty one gives EMPTY.
	 */
	private LinkPath findSmallestAncessor(ReqRemapperKey req, ReqRemapperKey newReq) {
		LinkPath link1 = req.getCutLink();
		LinkPath link2 = newReq.getCutLink();
		LinkPath newLink = LinkPath.EMPTY;
		// The comparison stops at the shorter length, so get never reads past either link.
		int size = link1.size() > link2.size() ? link2.size() : link1.size();
		for(int i = 0;(i < size) && link1.get(i).eq(link2.get(i));i = i + 1) {
			newLink = newLink.add(link1.get(i));
		}
		return newLink;
	}

	/**
	 * Returns the keys accumulated across every walk made with this instance.
	 */
	public RemapperKeys getResult() {
		return this.keys;
	}

	/**
	 * Identifier expressions contribute no keys and are returned unchanged.
	 */
	public IdentExpr walkExpr(DataEnv env, String id, IdentExpr expr) {
		return expr;
	}
}
