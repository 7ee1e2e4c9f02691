/*
 * Works out the static DataType of a query value expression for the XML engine, or returns null
 * when the type cannot be decided, for example from an untyped parameter, an unknown entity or
 * attribute, if-else branches that do not match, user functions or an unresolvable group.
 * tryComputeDataType dispatches on the expression kind and recurses through the unary, binary,
 * multi and aggregation helpers. Attribute types come from the ER schema, after resolving which
 * entity the environment reference or the last link of the path lands on. Aggregations and group
 * items type their inner expression against a derived XmlEnvStack, which tryComputeForExprStack
 * builds by inserting a frame at index 0 for the iterated entity or group. Expression kinds not
 * typed here are rejected through Err.
 */
package lorvotec.odl_xml.engine;

import lorvotec.odl.helpers.DatatypeComparator;
import lorvotec.odl.helpers.RelLinkHelper;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.HierarchyExprKind;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.odl_xml.engine.helpers.XmlEnvRefHelper;
import lorvotec.odl_xml.types.EnvElemType;
import lorvotec.odl_xml.types.Fathers;
import lorvotec.odl_xml.types.TreePosition;
import lorvotec.odl_xml.types.XmlEnvElem;
import lorvotec.odl_xml.types.XmlEnvElems;
import lorvotec.odl_xml.types.XmlEnvGroup;
import lorvotec.odl_xml.types.XmlEnvStack;
import lorvotec.odl_xml.types.XmlEnvStackElem;
import lorvotec.odl_xml.types.XmlRecords;

import ocean.common.Err;

public class XmlDataTypeComputer {
    /**
     * Public constant position built from an empty path string, TreeData.EMPTY and Fathers.EMPTY.
     */
    public static final TreePosition   EMPTY_POS   = TreePosition.create("",
                                                       TreeData.EMPTY,
                                                       Fathers.EMPTY);

    /**
     * Null propagates upward: group-item typing and for-expression stacks give up on a null and
     * return null themselves rather than guess. vParams types value parameters, er supplies
     * entities and relationships, and stack, args and params resolve environment and stacked-value
     * references.
     */
    public static DataType tryComputeDataType(final ValueExpr expr,
                                              final RSQueryValueParams vParams,
                                              final ERSchema er,
                                              final RSQueryArgs args,
                                              final XmlEnvStack stack,
                                              final RSQueryParams params) {
        if (expr.isConstVal())
            return expr.asConstVal().getType();
        // Parentheses add nothing, so the inner expression's type is the result.
        if (expr.isParentheses())
            return tryComputeDataType(expr.asParentheses(), vParams, er, args,
                stack, params);
        if (expr.isValueParam()) {
            // A parameter without a declared type leaves the whole expression untyped; otherwise
            // its simple type is used.
            final ParamDataType type = vParams.tryGet(expr.asValueParam());
            if (type == null)
                return null;
            else
                return type.getSimpleType();
        }
        // The unary kind alone decides the type, except for negation, which recurses into the
        // operand.
        if (expr.isUnary())
            return tryComputeUnaryDataType(expr.asUnary().getKind(), expr
                .asUnary().getExpr(), vParams, er, args, stack, params);
        if (expr.isBinaryExpr())
            return tryComputeBinaryDataType(
                expr.asBinaryExpr().getKind(),
                expr.asBinaryExpr().getE1(),
                expr.asBinaryExpr().getE2(),
                vParams,
                er,
                args,
                stack,
                params);
        if (expr.isMultiExpr())
            return tryComputeMultiDataType(expr.asMultiExpr().getKind(), expr
                .asMultiExpr().getExprs(), vParams, er, args, stack, params);
        if (expr.isAttribute())
            return tryComputeAttrType(
                er,
                expr.asAttribute().getAttrRef().getKey(),
                expr.asAttribute().getEnvRef(),
                expr.asAttribute().getLinkPath(),
                args,
                stack,
                params);
        // A value reference picks a frame by stackIx and an item in it by itemIx. Frames are
        // inserted at index 0, so after one aggregation push, stackIx 1 reads the frame that was
        // on top before it.
        if (expr.isValueRef()) {
            final LocalEnvRef giRef = expr.asValueRef();
            if (stack.size() <= giRef.getStackIx())
                Err.err();
            return stack
                .get(giRef.getStackIx())
                .getItems()
                .get(giRef.getItemIx())
                .getType();
        }
        if (expr.isAggregation())
            return tryComputeAggrType(
                expr.asAggregation().getAggrFunc(),
                expr.asAggregation().getIter(),
                expr.asAggregation().getExpr(),
                vParams,
                er,
                args,
                stack,
                params);
        // Many-valued comparisons and existence tests are always boolean, and count is always
        // integer, so their operands are never inspected.
        if (expr.isCmpMany())
            return DataType.createBoolean();
        if (expr.isExists())
            return DataType.createBoolean();
        if (expr.isCount())
            return DataType.createInteger();
        // Expression references, error nodes, special SQL and bare for-expressions have no type
        // here and are rejected.
        if (expr.isExprRef())
            throw Err.err();
        if (expr.isError())
            throw Err.err();
        if (expr.isSpecialSql())
            throw Err.err();
        if (expr.isForExpr())
            throw Err.err();
        // An aggregation with a reference is typed only when its iterator is an inline
        // for-expression; an iterator given as a reference is rejected, like any other form.
        if (expr.isAggregationWithRef()) {
            final ForExprVal forExpr = expr.asAggregationWithRef().getIter();
            if (forExpr.isForExpr()) {
                final ForExpr forExprNode = forExpr.asForExpr();
                return tryComputeAggrType(
                    expr.asAggregationWithRef().getAggrFunc(),
                    forExprNode,
                    expr.asAggregationWithRef().getExpr(),
                    vParams,
                    er,
                    args,
                    stack,
                    params);
            } else if (forExpr.isRef()) {
                throw Err.err();
            } else {
                throw Err.errM(forExpr);
            }
        }
        if (expr.isCmpManyWithRef())
            return DataType.createBoolean();
        if (expr.isExistsWithRef())
            return DataType.createBoolean();
        if (expr.isCountWithRef())
            return DataType.createInteger();
        // A hierarchy path gives a string and a level gives an integer; any other hierarchy kind
        // is rejected.
        if (expr.isHierarchyExpr()) {
            final HierarchyExprKind kind = expr.asHierarchyExpr().getKind();
            if (kind.isPath())
                return DataType.createString();
            else if (kind.isLevel())
                return DataType.createInteger();
            else
                throw Err.errM(kind);
        }
        // Any expression kind not matched above ends here, reported together with the expression.
        throw Err.errM(expr);
    }

    /**
     * Result types of unary operators. Only negation keeps its operand's type, so the negation of
     * a decimal stays decimal and the negation of an untyped operand stays null.
     */
    private static DataType tryComputeUnaryDataType(final UnaryExprKind kind,
                                                    final ValueExpr expr,
                                                    final RSQueryValueParams vParams,
                                                    final ERSchema er,
                                                    final RSQueryArgs args,
                                                    final XmlEnvStack stack,
                                                    final RSQueryParams params) {
        if (kind.isNeg())
            return tryComputeDataType(expr, vParams, er, args, stack, params);
        if (kind.isNot())
            return DataType.createBoolean();
        if (kind.isStrLen())
            return DataType.createInteger();
        if (kind.isToString())
            return DataType.createString();
        if (kind.isRound())
            return DataType.createInteger();
        if (kind.isToDecimal())
            return DataType.createDecimal();
        if (kind.isToInteger())
            return DataType.createInteger();
        if (kind.isDatePart())
            return DataType.createInteger();
        if (kind.isIsNull())
            return DataType.createBoolean();
        // Both date extraction and time extraction return datetime rather than a separate date or
        // time type.
        if (kind.isExtractDate())
            return DataType.createDatetime();
        if (kind.isExtractTime())
            return DataType.createDatetime();
        throw Err.errM(kind);
    }

    /**
     * Result type of a binary operator, recursing into an operand only where the kind alone does
     * not decide it.
     */
    private static DataType tryComputeBinaryDataType(final BinaryExprKind kind,
                                                     final ValueExpr e1,
                                                     final ValueExpr e2,
                                                     final RSQueryValueParams vParams,
                                                     final ERSchema er,
                                                     final RSQueryArgs args,
                                                     final XmlEnvStack stack,
                                                     final RSQueryParams params) {
        // For arithmetic the left operand dominates: boolean, decimal, string, datetime and error
        // types are returned as they are, and e2 decides only when e1 is integer. So integer *
        // decimal gives decimal via e2, decimal * integer gives decimal straight from e1, and a
        // null e1 gives null without typing e2.
        if (kind.isAdd() || kind.isSub() || kind.isMul() || kind.isDiv()) {
            final DataType type = tryComputeDataType(e1, vParams, er, args,
                stack, params);
            if (type == null)
                return null;
            else if (type.isBoolean() || type.isDecimal() || type.isString()
                || type.isDatetime() || type.isError())
                return type;
            else if (type.isInteger())
                return tryComputeDataType(e2, vParams, er, args, stack, params);
            else
                throw Err.errM(type);
        }
        // Logical connectives and comparisons are boolean whatever the operands are.
        if (kind.isAnd() || kind.isOr())
            return DataType.createBoolean();
        // Nvl takes the type of its first operand; e2 is not typed.
        if (kind.isNvl())
            return tryComputeDataType(e1, vParams, er, args, stack, params);
        if (kind.isCmp())
            return DataType.createBoolean();
        // Prefix and suffix give strings, while position and date difference give integers.
        if (kind.isStrPrefix())
            return DataType.createString();
        if (kind.isStrSuffix())
            return DataType.createString();
        if (kind.isStrPos())
            return DataType.createInteger();
        if (kind.isDateDiff())
            return DataType.createInteger();
        if (kind.isDateAdd())
            return DataType.createDatetime();
        throw Err.errM(kind);
    }

    /**
     * Result types of n-ary expressions, typed by kind alone except for if-else.
     */
    private static DataType tryComputeMultiDataType(final MultiExprKind kind,
                                                    final ValueExprs exprs,
                                                    final RSQueryValueParams vParams,
                                                    final ERSchema er,
                                                    final RSQueryArgs args,
                                                    final XmlEnvStack stack,
                                                    final RSQueryParams params) {
        if (kind.isSubstring())
            return DataType.createString();
        if (kind.isInList())
            return DataType.createBoolean();
        // If-else types entries 1 and 2 of exprs; entry 0 is not typed, so the list must hold at
        // least three entries. A null branch defers to the other branch. Two known branch types
        // must match per DatatypeComparator, otherwise the result is null. For example integer and
        // integer give integer, and a null first branch with a decimal second branch gives
        // decimal.
        if (kind.isIfElse()) {
            final DataType type1 = tryComputeDataType(
                exprs.get(1),
                vParams,
                er,
                args,
                stack,
                params);
            final DataType type2 = tryComputeDataType(
                exprs.get(2),
                vParams,
                er,
                args,
                stack,
                params);
            if (type1 == null)
                return type2;
            else if (type2 == null)
                return type1;
            else if (DatatypeComparator.isMatchingType(type1, type2))
                return type1;
            else
                return null;
        }
        // User functions stay untyped, returning null.
        if (kind.isUserFunc())
            return null;
        if (kind.isToday())
            return DataType.createDatetime();
        // Date and time construction is expected to be rewritten away before typing, so reaching
        // these kinds is an error.
        if (kind.isCreateDate() || kind.isCreateTime())
            throw Err.err("this must be inlined in query retriever");
        if (kind.isStrCat() || kind.isInfixStrCat())
            return DataType.createString();
        throw Err.errM(kind);
    }

    /**
     * Resolves the owning entity first, then the attribute's declared type. A missing entity or a
     * missing attribute yields null, not an error.
     */
    private static DataType tryComputeAttrType(final ERSchema er,
                                               final String attr,
                                               final EnvRef envRef,
                                               final LinkPath linkPath,
                                               final RSQueryArgs args,
                                               final XmlEnvStack stack,
                                               final RSQueryParams params) {
        final String entity = computeEntityName(
            er,
            envRef,
            linkPath,
            args,
            stack,
            params);
        final Entity ent = er.getEntities().tryGet(entity);
        if (ent == null)
            return null;
        final FieldAttrType fad = ent.getAttr().tryGet(attr);
        if (fad == null)
            return null;
        return fad.getType();
    }

    /**
     * Entity reached by an environment reference plus a link path. With an empty path, the
     * reference must resolve to an entity element; a scalar element is rejected. Otherwise only
     * the last link counts, and its direction picks the end: for a relationship from A to B, a
     * forward link yields B and a backward link yields A.
     */
    private static String computeEntityName(final ERSchema er,
                                            final EnvRef envRef,
                                            final LinkPath linkPath,
                                            final RSQueryArgs args,
                                            final XmlEnvStack stack,
                                            final RSQueryParams params) {
        final String entity;
        if (linkPath.size() == 0) {
            final XmlEnvElem envElem = XmlEnvRefHelper.resolveEnvRef(
                envRef,
                args,
                stack,
                params);
            final EnvElemType elemType = envElem.getValue();
            if (elemType.isEntity())
                entity = elemType.asEntity().getEntity();
            else if (elemType.isScalar()) {
                throw Err.err();
            } else
                throw Err.errM(elemType);
        } else {
            // Earlier links in the path are not consulted; the last link alone fixes the target.
            final RelLink rel = linkPath.get(linkPath.size() - 1);
            final Relationship relationship = RelLinkHelper.tryGetRelationship(
                rel,
                er.getRels());
            if (relationship == null)
                Err.err();
            if (rel.getForward())
                entity = relationship.getEntTo().getEntityName();
            else
                entity = relationship.getEntFrom().getEntityName();
        }
        return entity;
    }

    /**
     * Uses the same last-link rule as computeEntityName, but an empty path falls back to the
     * grouped base entity instead of resolving an environment reference.
     */
    private static String computeEntityGroupBy(final ERSchema er,
                                               final String baseEntity,
                                               final LinkPath linkPath,
                                               final RSQueryArgs args,
                                               final XmlEnvStack stack) {
        final String entity;
        if (linkPath.size() == 0)
            entity = baseEntity;
        else {
            final RelLink rel = linkPath.get(linkPath.size() - 1);
            final Relationship relationship = RelLinkHelper.tryGetRelationship(
                rel,
                er.getRels());
            if (relationship == null)
                Err.err();
            if (rel.getForward())
                entity = relationship.getEntTo().getEntityName();
            else
                entity = relationship.getEntFrom().getEntityName();
        }
        return entity;
    }

    /**
     * Sum, max and min keep the type of the aggregated expression, typed against the stack
     * extended with the iterator's frame, so references inside it see the iterated entity. Avg is
     * always decimal, so an average over integers still types as decimal. An iterator that cannot
     * be typed gives null.
     */
    private static DataType tryComputeAggrType(final AggrFunction funct,
                                               final ForExpr forExpr,
                                               final ValueExpr expr,
                                               final RSQueryValueParams vParams,
                                               final ERSchema er,
                                               final RSQueryArgs args,
                                               final XmlEnvStack stack,
                                               final RSQueryParams params) {
        if (funct.isSum() || funct.isMax() || funct.isMin()) {
            final XmlEnvStack newStack = tryComputeForExprStack(
                stack,
                forExpr,
                vParams,
                er,
                args,
                params);
            if (newStack == null)
                return null;
            return tryComputeDataType(expr, vParams, er, args, newStack, params);
        }
        if (funct.isAvg()) return DataType.createDecimal();
        throw Err.errM(funct);
    }

    /**
     * Environment stack seen inside a for-expression: the given stack with one more frame inserted
     * at index 0. Returns null when the iterated entity or group cannot be determined. Public, so
     * other engine code can reuse the same scoping when it needs it.
     */
    public static XmlEnvStack tryComputeForExprStack(final XmlEnvStack stack,
                                                     final ForExpr expr,
                                                     final RSQueryValueParams vParams,
                                                     final ERSchema er,
                                                     final RSQueryArgs args,
                                                     final RSQueryParams params) {
        XmlEnvStack result = stack;
        // Entity iterators push one entity element typed string; computeEntityName later reads the
        // entity name out of such an element's EnvElemType.
        if (expr.isForEntity()) {
            final String entity = computeForEntityName(
                expr.asForEntity(),
                er,
                args,
                stack,
                params);
            result = pushElem(
                stack,
                XmlEnvElem.create(
                    EnvElemType.mkEntity("", entity),
                    DataType.createString()));
        } else if (expr.isForJoin()) {
            // For a join, only its first entity is pushed; an empty join cannot be typed and gives
            // null.
            if (expr.asForJoin().size() == 0) return null;
            final String entity = computeForEntityName(
                expr.asForJoin().get(0),
                er,
                args,
                stack,
                params);
            result = pushElem(
                stack,
                XmlEnvElem.create(
                    EnvElemType.mkEntity("", entity),
                    DataType.createString()));
        } else if (expr.isGroupBy()) {
            // Group-by finds the grouped entity and types each item against that entity. It then
            // inserts a frame holding the item elements and an XmlEnvGroup whose single record
            // names the grouped entity, so an iter-group over this frame can push that record. A
            // single untyped item makes the whole result null.
            final GroupByExpr groupBy = expr.asGroupBy();
            final String entity = tryComputeForEntityName(
                groupBy.getIter(),
                er,
                args,
                stack,
                params);
            if (entity == null) return null;
            final GroupItems items = groupBy.getGroupItems();
            XmlEnvElems elems = XmlEnvElems.EMPTY;
            for (int i = 0; i < items.size(); ++i) {
                final XmlEnvElem elem = tryGetEnvElemForGroupItem(
                    items.get(i),
                    vParams,
                    er,
                    args,
                    entity,
                    stack,
                    params);
                if (elem == null) return null;
                elems = elems.add(elem);
            }
            final XmlEnvGroup group = XmlEnvGroup.create(XmlRecords.EMPTY
                .add(XmlEnvElem.create(
                    EnvElemType.mkEntity("", entity),
                    DataType.createString())), entity);
            result = stack.insert(
                0,
                XmlEnvStackElem.create(elems, group));
        } else if (expr.isIterGroup()) {
            final XmlRecords records = tryGetGroup(
                stack,
                expr.asIterGroup().getRef());
            if (records == null || records.size() == 0)
                return null;
            result = pushElem(
                stack,
                records.get(0));
        } else if (expr.isError()) {
            return null;
        } else
            throw Err.errM(expr);
        return result;
    }

    /**
     * Entity name for a group-by iterator. Entity domains resolve as in computeForEntityName; an
     * iter-group takes the entity stored with the referenced group, and that is null when the
     * group cannot be found.
     */
    public static String tryComputeForEntityName(final GroupByForExpr expr,
                                                 final ERSchema er,
                                                 final RSQueryArgs args,
                                                 final XmlEnvStack stack,
                                                 final RSQueryParams params) {
        if (expr.isForEntity()) {
            return computeForEntityName(
                expr.asForEntity(),
                er,
                args,
                stack,
                params);
        } else if (expr.isIterGroup()) {
            return tryComputeEntityName(expr.asIterGroup(), stack);
        }
        throw Err.errM(expr);
    }

    private static String tryComputeEntityName(final IterGroupExpr expr,
                                               final XmlEnvStack stack) {
        final XmlEnvGroup grp = tryGetEnvGroup(stack, expr.getRef());
        if (grp == null) return null;
        return grp.getEntity();
    }

    /**
     * ref is a stack index. An index at or past the stack size, or a frame that carries no group,
     * gives null.
     */
    private static XmlEnvGroup tryGetEnvGroup(final XmlEnvStack stack,
                                              final int ref) {
        if (ref >= stack.size()) return null;
        return stack.get(ref).tryGetGroup();
    }

    /**
     * Same lookup as tryGetEnvGroup, but it returns the group's records.
     */
    private static XmlRecords tryGetGroup(final XmlEnvStack stack,
                                          final int ref) {
        if (ref >= stack.size()) return null;
        final XmlEnvGroup group = stack.get(ref).tryGetGroup();
        if (group == null) return null;
        return group.getRecords();
    }

    /**
     * Expression items are typed with the grouped entity pushed on top, so their attribute
     * references resolve against it, and they become an element with an empty entity name that
     * carries the computed type. Entity items become a string-typed element naming the entity
     * reached from the grouped entity along the item's link path. A null type makes the item null,
     * which aborts the group.
     */
    private static XmlEnvElem tryGetEnvElemForGroupItem(final GroupItem item,
                                                        final RSQueryValueParams vParams,
                                                        final ERSchema er,
                                                        final RSQueryArgs args,
                                                        final String entity,
                                                        final XmlEnvStack stack,
                                                        final RSQueryParams params) {
        if (item.isExpr()) {
            final DataType type = tryComputeDataType(
                item.asExpr(),
                vParams,
                er,
                args,
                pushElem(stack, XmlEnvElem.create(
                    EnvElemType.mkEntity("", entity),
                    DataType.createString())),
                params);
            if (type == null)
                return null;
            else
                return XmlEnvElem.create(
                    EnvElemType.mkEntity("", ""), type);
        } else if (item.isEntity()) {
            final String itemEntity = computeEntityGroupBy(
                er,
                entity,
                item.asEntity(),
                args,
                stack);
            return XmlEnvElem.create(
                EnvElemType.mkEntity("", itemEntity), DataType
                    .createString());
        } else
            throw Err.errM(item);
    }

    /**
     * Inserts a new frame at index 0 that holds just elem and no group, so each existing frame's
     * index shifts up by one.
     */
    private static XmlEnvStack pushElem(final XmlEnvStack stack,
                                        final XmlEnvElem elem) {
        return stack.insert(
            0,
            XmlEnvStackElem.create(
                XmlEnvElems.EMPTY.add(elem),
                null));
    }

    /**
     * Entity a for-entity ranges over. Link domains follow the environment reference and the path.
     * All and where domains name the entity directly. User-function domains use the fn part of the
     * function name as the entity name.
     */
    private static String computeForEntityName(final ForEntity expr,
                                               final ERSchema er,
                                               final RSQueryArgs args,
                                               final XmlEnvStack stack,
                                               final RSQueryParams params) {
        final DomainExpr domain = expr.getDomain();
        if (domain.isLink()) {
            return computeEntityName(
                er,
                domain.asLink().getEnvRef(),
                domain.asLink().getLinkPath(),
                args,
                stack,
                params);
        } else if (domain.isAll()) {
            return domain.asAll().getEntityName();
        } else if (domain.isWhere()) {
            return domain.asWhere().getEntity().getEntityName();
        } else if (domain.isUserFunct()) {
            return domain.asUserFunct().getName().getFn();
        } else {
            throw Err.errM(domain);
        }
    }

}
