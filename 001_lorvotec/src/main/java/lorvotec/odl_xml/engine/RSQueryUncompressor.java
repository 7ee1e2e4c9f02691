/*
 * Expands relationships stored in compressed form into an intermediate entity of the same name,
 * and rewrites both an ER schema and a query tree to match. uncompressSchema swaps each listed
 * relationship for two relationships that run through a new entity with one ID field.
 * uncompressRSQuery walks the query recursively through nodes, iterators, variables, value
 * expressions, for-expressions, group items and domains. It rebuilds each part with setters and
 * replaces every link-path step over a compressed relationship with two steps. Link paths are
 * rewritten by looking up the original relationship in the schema passed in. The query must
 * therefore be expanded against a schema that still holds those relationships, not the one
 * uncompressSchema returns.
 */
package lorvotec.odl_xml.engine;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesAsRels;
import lorvotec.odl.intf.types.erschema.EntitiesXMLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.query.DomainExpr;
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
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.PathExpr;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.odl_xml.helpers.XMLSchemaHelper;

import ocean.common.Err;

public class RSQueryUncompressor {

	/**
	 * Each schema setter returns a schema that is reassigned to er, so every step builds on the
	 * previous one. Take a listed name R whose relationship runs from A to B. The result drops R.
	 * It gains getRelName(A, R) from A to entity R, with quantity one at both ends. It gains
	 * getRelName(R, B) from R to B, which keeps R's original quantities. It also gains entity R,
	 * whose only field is the ID named and typed by xmlMapping.
	 */
	public static ERSchema uncompressSchema(ERSchema er, EntitiesAsRels compressed, EntitiesXMLMapping xmlMapping) {
		for (int i = 0; i < compressed.size(); i++) {
			String elem = compressed.get(i);
			Relationship rel = er.getRels().tryGet(elem);
			if (rel == null)
				Err.err();
			// The relationship is read before it is removed because its ends and quantities are
			// needed to build the replacements.
			er = er.setRels(er.getRels().remove(elem));
			er = er.setRels(er.getRels().put(XMLSchemaHelper.getRelName(rel.getEntFrom().getEntityName(), elem),
					Relationship.create(rel.getEntFrom(), EntityRef.create(elem), RelQty.createOne(), RelQty.createOne())));
			er = er.setRels(er.getRels().put(XMLSchemaHelper.getRelName(elem, rel.getEntTo().getEntityName()),
					Relationship.create(EntityRef.create(elem), rel.getEntTo(), rel.getQtyFrom(), rel.getQtyTo())));
			er = er.setEntities(er.getEntities().put(elem,
					Entity.create(RecAttrType.EMPTY.put(XMLSchemaHelper.getID(elem, xmlMapping),
							FieldAttrType.create(XMLSchemaHelper.getIdType(elem, xmlMapping), true)), false)));
		}
		return er;
	}

	/**
	 * Only the root node is replaced; every other query field stays as it is.
	 */
	public static RSQuery uncompressRSQuery(ERSchema er, EntitiesAsRels compressed, RSQuery query) {
		return query.setRoot(uncompressRSQueryNode(er, compressed, query.getRoot()));
	}

	/**
	 * Iterators and variables are rebuilt in their original order. Each iterator's expression is
	 * expanded and its child node is expanded recursively, so the whole node tree is covered depth
	 * first.
	 */
	private static RSQueryNode uncompressRSQueryNode(ERSchema er, EntitiesAsRels compressed, RSQueryNode node) {
		QueryIters iters = QueryIters.EMPTY;
		for (int i = 0; i < node.getIters().size(); i++) {
			iters = iters.add(node.getIters().get(i)
					.setExpr(uncompressOrderedForExpr(er, compressed, node.getIters().get(i).getExpr()))
					.setNode(uncompressRSQueryNode(er, compressed, node.getIters().get(i).getNode())));
		}
		QueryVars vars = QueryVars.EMPTY;
		for (int i = 0; i < node.getVars().size(); i++) {
			vars = vars.add(
					node.getVars().get(i).setExpr(uncompressValueExpr(er, compressed, node.getVars().get(i).getExpr())));
		}
		return node.setIters(iters).setVars(vars);
	}

	/**
	 * A variable holds either a value expression or an identifier; any other kind throws through
	 * Err.errM.
	 */
	private static QueryVarExpr uncompressValueExpr(ERSchema er, EntitiesAsRels compressed, QueryVarExpr expr) {
		if (expr.isValueExpr()) {
			ValueExpr vExpr = uncompressValueExpr(er, compressed, expr.asValueExpr());
			return QueryVarExpr.createValueExpr(vExpr);
		} else if (expr.isIdentExpr()) {
			IdentExpr iExpr = uncompressIdentExpr(er, compressed, expr.asIdentExpr());
			return QueryVarExpr.createIdentExpr(iExpr);
		} else
			throw Err.errM(expr);
	}

	/**
	 * The link path is the only part of an identifier that names relationships, so it is the only
	 * part rewritten.
	 */
	private static IdentExpr uncompressIdentExpr(ERSchema er, EntitiesAsRels compressed, IdentExpr expr) {
		LinkPath newPath = uncompressLinkPath(er, compressed, expr.getLinkPath());
		return expr.setLinkPath(newPath);
	}

	/**
	 * Some kinds carry no link path or nested expression: constants, parameters, value and
	 * expression references, errors and special SQL. These are returned as they are. Every other
	 * kind is rebuilt around its expanded children, and an unmatched kind throws.
	 */
	private static ValueExpr uncompressValueExpr(ERSchema er, EntitiesAsRels compressed, ValueExpr expr) {
		if (expr.isConstVal()) {
			return expr;
		} else if (expr.isParentheses()) {
			return ValueExpr.createParentheses(uncompressValueExpr(er, compressed, expr.asParentheses()));
		} else if (expr.isValueParam()) {
			return expr;
		} else if (expr.isUnary()) {
			return ValueExpr
					.createUnary(expr.asUnary().setExpr(uncompressValueExpr(er, compressed, expr.asUnary().getExpr())));
		} else if (expr.isBinaryExpr()) {
			return ValueExpr.createBinaryExpr(
					expr.asBinaryExpr().setE1(uncompressValueExpr(er, compressed, expr.asBinaryExpr().getE1()))
							.setE2(uncompressValueExpr(er, compressed, expr.asBinaryExpr().getE2())));
		} else if (expr.isMultiExpr()) {
			return ValueExpr.createMultiExpr(expr.asMultiExpr()
					.setExprs(uncompressValueExprs(er, compressed, expr.asMultiExpr().getExprs())));
		} else if (expr.isAttribute()) {
			// Attributes reach relationships directly through their link path, so that path is
			// expanded.
			return ValueExpr.createAttribute(expr.asAttribute()
					.setLinkPath(uncompressLinkPath(er, compressed, expr.asAttribute().getLinkPath())));
		} else if (expr.isValueRef()) {
			return expr;
		} else if (expr.isValueRef()) {
			return expr;
		} else if (expr.isAggregation()) {
			return ValueExpr.createAggregation(
					expr.asAggregation().setExpr(uncompressValueExpr(er, compressed, expr.asAggregation().getExpr()))
							.setIter(uncompressForExpr(er, compressed, expr.asAggregation().getIter())));
		} else if (expr.isCmpMany()) {
			return ValueExpr.createCmpMany(
					expr.asCmpMany().setExpr(uncompressValueExpr(er, compressed, expr.asCmpMany().getExpr()))
							.setValueExpr(uncompressValueExpr(er, compressed, expr.asCmpMany().getValueExpr()))
							.setIter(uncompressForExpr(er, compressed, expr.asCmpMany().getIter())));
		} else if (expr.isExists()) {
			return ValueExpr.createExists(uncompressForExpr(er, compressed, expr.asExists()));
		} else if (expr.isCount()) {
			return ValueExpr.createCount(uncompressForExpr(er, compressed, expr.asCount()));
		} else if (expr.isExprRef()) {
			return expr;
		} else if (expr.isError()) {
			return expr;
		} else if (expr.isSpecialSql()) {
			return expr;
		} else if (expr.isForExpr()) {
			return ValueExpr.createForExpr(uncompressForExpr(er, compressed, expr.asForExpr()));
		} else if (expr.isAggregationWithRef()) {
			// The WithRef kinds accept only an inline for-expression, because getForExpr throws
			// for a reference. The expanded expression is wrapped back as an inline ForExprVal.
			ForExpr forExpr = getForExpr(expr.asAggregationWithRef().getIter());
			ForExprVal val = ForExprVal.createForExpr(uncompressForExpr(er, compressed, forExpr));
			return ValueExpr
					.createAggregationWithRef(expr.asAggregationWithRef()
							.setExpr(uncompressValueExpr(er, compressed, expr.asAggregationWithRef().getExpr()))
							.setIter(val));
		} else if (expr.isCmpManyWithRef()) {
			ForExpr forExpr = getForExpr(expr.asCmpManyWithRef().getIter());
			ForExprVal val = ForExprVal.createForExpr(uncompressForExpr(er, compressed, forExpr));
			return ValueExpr
					.createCmpManyWithRef(expr.asCmpManyWithRef()
							.setExpr(uncompressValueExpr(er, compressed, expr.asCmpManyWithRef().getExpr()))
							.setValueExpr(uncompressValueExpr(er, compressed, expr.asCmpManyWithRef().getValueExpr()))
							.setIter(val));
		} else if (expr.isExistsWithRef()) {
			ForExpr forExpr = getForExpr(expr.asExistsWithRef());
			ForExprVal val = ForExprVal.createForExpr(uncompressForExpr(er, compressed, forExpr));
			return ValueExpr.createExistsWithRef(val);
		} else if (expr.isCountWithRef()) {
			ForExpr forExpr = getForExpr(expr.asCountWithRef());
			ForExprVal val = ForExprVal.createForExpr(uncompressForExpr(er, compressed, forExpr));
			return ValueExpr.createCountWithRef(val);
		} else if (expr.isHierarchyExpr()) {
			return ValueExpr.createHierarchyExpr(uncompressHierarchyExpr(er, compressed, expr.asHierarchyExpr()));
		} else
			throw Err.errM(expr);
	}

	/**
	 * Only a path kind holds an expression to expand. A level kind is returned unchanged, and any
	 * other kind throws.
	 */
	private static HierarchyExpr uncompressHierarchyExpr(ERSchema er, EntitiesAsRels compressed, HierarchyExpr expr) {
		HierarchyExprKind kind = expr.getKind();
		if (kind.isPath()) {
			PathExpr pathExpr = kind.asPath();
			kind = HierarchyExprKind.createPath(pathExpr
					.setPathElem(uncompressValueExpr(er, compressed, pathExpr.getPathElem())));
			expr = expr.setKind(kind);
		} else if (!kind.isLevel())
			throw Err.errM(kind);
		return expr;
	}

	/**
	 * Results are appended in input order, so positions match the original list; an empty list
	 * gives ValueExprs.EMPTY.
	 */
	private static ValueExprs uncompressValueExprs(ERSchema er, EntitiesAsRels compressed, ValueExprs exprs) {
		ValueExprs results = ValueExprs.EMPTY;
		for (int i = 0; i < exprs.size(); i++) {
			results = results.add(uncompressValueExpr(er, compressed, exprs.get(i)));
		}
		return results;
	}

	/**
	 * The iterator is expanded first. Then each sort item is rebuilt with its inner expression
	 * expanded, keeping the item's other settings and the sort sequence.
	 */
	private static OrderedForExpr uncompressOrderedForExpr(ERSchema er, EntitiesAsRels compressed, OrderedForExpr expr) {
		ForExpr iter = uncompressForExpr(er, compressed, expr.getIter());
		SortOrder order = SortOrder.EMPTY;
		for (int i = 0; i < expr.getSortOrder().size(); i++) {
			order = order.add(expr.getSortOrder().get(i)
					.setExpr(expr.getSortOrder().get(i).getExpr()
							.setExpr(uncompressValueExpr(er, compressed, expr.getSortOrder().get(i).getExpr().getExpr()))));
		}
		return OrderedForExpr.create(iter, order);
	}

	/**
	 * Entity and join iterators expand each entity's domain and filter. A group-by expands its
	 * source, group items and filter. An iter-group has only its filter expanded, and error
	 * iterators pass through.
	 */
	private static ForExpr uncompressForExpr(ERSchema er, EntitiesAsRels compressed, ForExpr expr) {
		if (expr.isForEntity()) {
			return ForExpr.createForEntity(uncompressForEntity(er, compressed, expr.asForEntity()));
		} else if (expr.isForJoin()) {
			ForEntities result = ForEntities.EMPTY;
			for (int i = 0; i < expr.asForJoin().size(); i++) {
				result = result.add(uncompressForEntity(er, compressed, expr.asForJoin().get(i)));
			}
			return ForExpr.createForJoin(result);
		} else if (expr.isGroupBy()) {
			GroupByExpr gbExpr = expr.asGroupBy();
			GroupByForExpr iter = gbExpr.getIter();
			iter = uncompressGroupForExpr(er, compressed, iter);
			gbExpr = gbExpr.setIter(iter);
			gbExpr = gbExpr.setGroupItems(uncompressGroupItems(er, compressed, gbExpr.getGroupItems()));
			gbExpr = gbExpr.setFilter(uncompressValueExpr(er, compressed, gbExpr.getFilter()));
			return ForExpr.createGroupBy(gbExpr);
		} else if (expr.isIterGroup()) {
			IterGroupExpr iterGroup = expr.asIterGroup();
			iterGroup = iterGroup.setFilter(uncompressValueExpr(er, compressed, iterGroup.getFilter()));
			return ForExpr.createIterGroup(iterGroup);
		} else if (expr.isError()) {
			return expr;
		} else
			throw Err.errM(expr);
	}

	/**
	 * An iter-group source is returned unchanged here; only an entity source is expanded.
	 */
	private static GroupByForExpr uncompressGroupForExpr(ERSchema er, EntitiesAsRels compressed, GroupByForExpr expr) {
		if (expr.isForEntity()) {
			return GroupByForExpr.createForEntity(uncompressForEntity(er, compressed, expr.asForEntity()));
		} else if (expr.isIterGroup()) {
			return expr;
		} else
			throw Err.errM(expr);
	}

	private static GroupItems uncompressGroupItems(ERSchema er, EntitiesAsRels compressed, GroupItems groupItems) {
		// Items are replaced by index, so the list keeps its size and order.
		for (int i = 0; i < groupItems.size(); i++) {
			GroupItem item = groupItems.get(i);
			item = uncompressGroupItem(er, compressed, item);
			groupItems = groupItems.put(i, item);
		}
		return groupItems;
	}

	/**
	 * The domain is expanded first, then the filter's inner expression, keeping the rest of the
	 * filter.
	 */
	private static ForEntity uncompressForEntity(ERSchema er, EntitiesAsRels compressed, ForEntity forEntity) {
		DomainExpr domain = uncompressDomainExpr(er, compressed, forEntity.getDomain());
		return forEntity.setDomain(domain).setFilter(
				forEntity.getFilter().setExpr(uncompressValueExpr(er, compressed, forEntity.getFilter().getExpr())));
	}

	/**
	 * Only link domains hold a link path; all, where and user-function domains pass through
	 * untouched.
	 */
	private static DomainExpr uncompressDomainExpr(ERSchema er, EntitiesAsRels compressed, DomainExpr expr) {
		if (expr.isLink()) {
			return DomainExpr.createLink(expr.asLink().setLinkPath(uncompressLinkPath(er, compressed, expr.asLink().getLinkPath())));
		} else if (expr.isAll())
			return expr;
		else if (expr.isWhere())
			return expr;
		else if (expr.isUserFunct())
			return expr;
		else
			throw Err.errM(expr);
	}

	private static GroupItem uncompressGroupItem(ERSchema er, EntitiesAsRels compressed, GroupItem expr) {
		if (expr.isExpr())
			return GroupItem.createExpr(uncompressValueExpr(er, compressed, expr.asExpr()));
		else if (expr.isEntity())
			return GroupItem.createEntity(uncompressLinkPath(er, compressed, expr.asEntity()));
		else
			throw Err.errM(expr);
	}

	/**
	 * A reference has no expression to expand here, so it throws. Any kind other than inline or
	 * reference throws through Err.errM.
	 */
	private static ForExpr getForExpr(ForExprVal val) {
		if (val.isForExpr())
			return val.asForExpr();
		else if (val.isRef())
			throw Err.err();
		else
			throw Err.errM(val);
	}

	/**
	 * Steps whose relationship name is not in compressed are copied as they are, and an empty path
	 * gives an empty path. Each compressed step becomes two steps named as in uncompressSchema.
	 * Both copy the original step's other settings and differ only in their relationship
	 * reference.
	 */
	private static LinkPath uncompressLinkPath(ERSchema er, EntitiesAsRels compressed, LinkPath linkPath) {
		LinkPath result = LinkPath.EMPTY;
		for (int i = 0; i < linkPath.size(); i++) {
			// For a compressed R defined from A to B, a forward step over R becomes getRelName(A,
			// R) then getRelName(R, B), walking A to R to B.
			int j = compressed.find(linkPath.get(i).getRelRef().getRelName());
			if (j == -1) {
				result = result.add(linkPath.get(i));
			} else {
				// The relationship is looked up under its compressed name, so er must still hold
				// it.
				Relationship rel = er.getRels().tryGet(compressed.get(j));
				if (rel == null)
					Err.err();
				String fromRelName = XMLSchemaHelper.getRelName(rel.getEntFrom().getEntityName(), compressed.get(j));
				String toRelName = XMLSchemaHelper.getRelName(compressed.get(j), rel.getEntTo().getEntityName());
				if (linkPath.get(i).getForward()) {
					result = result.add(linkPath.get(i).setRelRef(RelRef.create(fromRelName)));
					result = result.add(linkPath.get(i).setRelRef(RelRef.create(toRelName)));
				} else {
					// A backward step walks B to R to A, so the same two names come in reverse
					// order, each keeping the step's other settings.
					result = result.add(linkPath.get(i).setRelRef(RelRef.create(toRelName)));
					result = result.add(linkPath.get(i).setRelRef(RelRef.create(fromRelName)));
				}
			}
		}
		return result;
	}
}
