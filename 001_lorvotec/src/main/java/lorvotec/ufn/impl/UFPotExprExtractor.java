/*
 * Decides whether a query value expression can become a potential user-facing expression tied to a
 * single entity, and builds it when it can. tryExtractFromStack looks only at the first item of
 * the entity stack and wraps the expression unchanged. tryExtract runs two passes: search walks
 * the tree and records in the ok, entOrNull and envRefOrNull fields whether every attribute refers
 * to the same environment reference and resolves to an entity that is not a return entity. Then
 * convert rebuilds the tree with those attribute references rewritten to a local reference. The
 * fields are never reset, so a second tryExtract on the same instance starts from the first call's
 * results.
 */
package lorvotec.ufn.impl;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.EntityRefHelpers;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityStack;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.ufn.intf.types.UFPotExpr;

import static ocean.common.Err.errM;
import static ocean.common.Err.errN;

/** Try to extract potential UF expression. */
public class UFPotExprExtractor {
    public UFPotExprExtractor(final ERSchema er) {
        this.er = er;
    }

    /**
     * The env argument is not read here; the outcome depends only on the first environment stack
     * item.
     */
    public UFPotExpr tryExtractFromStack(final ValueExpr expr, final QueryEnv env,
                                         final EntityStack entityStack) {
        final EnvStack envStack = entityStack.getEnvStack();
        if (envStack.size() > 0) {
            final EnvStackItem stackItem = envStack.get(0); // FixMe: any item?
            final EnvItem item = stackItem.getItem();
            // An entity item whose option is a concrete entity gives a string-typed UFPotExpr with
            // the expression as is; unknown entities and value items give null, and any other kind
            // raises an error.
            if (item.isEntity()) {
                final EntityRefOption refOption = item.asEntity().getEntity();
                if (refOption.isEntity())
                    return UFPotExpr.create(refOption.asEntity(), expr, DataType.createString(), null, null);
                else if (refOption.isUnknown())
                    return null;
                else
                    throw errM(refOption);
            } else if (item.isValue())
                return null;
            else
                throw errM(item);
        } else
            return null;
    }

    /**
     * Example: for a.x + a.y, where both attributes share one env ref resolving to a non-return
     * entity E, the result holds E and the sum with both attributes pointing at local(0,0) on E.
     * For a.x + b.y the refs differ, so the result is null. A constant-only expression records no
     * env ref and also yields null.
     */
    public UFPotExpr tryExtract(final ValueExpr expr, final QueryEnv env) {
        search(expr, env);
        if (ok && envRefOrNull != null) {
            final ValueExpr resExpr = convert(expr);
            if (entOrNull != null)
                return UFPotExpr.create(entOrNull, resExpr, DataType.createString(), null, null);
            else
                return null;
        } else
            return null;
    }

    /**
     * Leaves ok untouched only for constants, parentheses, unary, binary and multi expressions,
     * and attributes that pass the checks. Every other known kind clears ok, and unknown kinds
     * throw. The walk keeps going after ok is cleared, so later attributes may still update the
     * fields.
     */
    private void search(final ValueExpr expr, final QueryEnv env) {
        if (expr.isConstVal()) {
            return;
        } else if (expr.isParentheses()) {
            search(expr.asParentheses(), env);
        } else if (expr.isValueParam()) {
            ok = false;
        } else if (expr.isUnary()) {
            search(expr.asUnary().getExpr(), env);
        } else if (expr.isBinaryExpr()) {
            final BinaryValueExpr expr2 = expr.asBinaryExpr();
            search(expr2.getE1(), env);
            search(expr2.getE2(), env);
        } else if (expr.isMultiExpr()) {
            final MultiValueExpr expr2 = expr.asMultiExpr();
            final ValueExprs exprs = expr2.getExprs();
            for (int i = 0; i < exprs.size(); i++)
                search(exprs.get(i), env);
        } else if (expr.isAttribute()) {
            search(expr.asAttribute(), env);
        } else if (expr.isValueRef()) {
            ok = false;
        } else if (expr.isValueRef()) {
            ok = false;
        } else if (expr.isAggregation()) {
            ok = false;
        } else if (expr.isCmpMany()) {
            ok = false;
        } else if (expr.isExists()) {
            ok = false;
        } else if (expr.isCount()) {
            ok = false;
        } else if (expr.isSpecialSql()) {
            ok = false;
        } else if (expr.isExprRef()) {
            ok = false;
        } else if (expr.isError()) {
            ok = false;
        } else if (expr.isForExpr()) {
            ok = false;
        } else if (expr.isAggregationWithRef()) {
            ok = false;
        } else if (expr.isCmpManyWithRef()) {
            ok = false;
        } else if (expr.isExistsWithRef()) {
            ok = false;
        } else if (expr.isCountWithRef()) {
            ok = false;
        } else if (expr.isHierarchyExpr()) {
            ok = false;
        } else
            throw errM(expr);
    }

    /**
     * The first attribute seen fixes envRefOrNull even if it fails to resolve, so ok is already
     * false before any later attribute is compared against it.
     */
    private void search(final AttrValueExpr expr, final QueryEnv env) {
        final EnvRef ref = expr.getEnvRef();
        if (envRefOrNull == null) {
            envRefOrNull = ref;
            final EntityType tmpEnt = ODLFactory.createEnvHelpers().tryResolveEntityRef(ref, env);
            if (tmpEnt == null)
                ok = false;
            else {
                final EntityRef ent = EntityRefHelpers.tryGetEntity(tmpEnt);
                if (ent == null)
                    ok = false;
                else {
                    entOrNull = ent;
                    // Attributes of a return entity cannot form a potential expression, so ok is
                    // cleared even though entOrNull stays set.
                    if (isReturnEntity(ent))
                        ok = false;
                }
            }
        } else {
            // Later attributes are compared only by their getRef() parts against the first one.
            if (!envRefOrNull.getRef().eq(ref.getRef()))
                ok = false;
        }
    }

    /**
     * An entity name missing from the schema's entities counts as not a return entity.
     */
    private boolean isReturnEntity(final EntityRef ent) {
        final Entity entity = er.getEntities().tryGet(ent.getEntityName());
        if (entity == null)
            return false;
        else
            return entity.getIsReturnEntity();
    }

    /**
     * Mirrors the case order of search, but rewrites only attributes; the other leaf kinds come
     * back as they were. Composite nodes are rebuilt from the values returned by setExpr, setE1,
     * setE2, put and setExprs.
     */
    private ValueExpr convert(final ValueExpr expr) {
        if (expr.isConstVal()) {
            return expr;
        } else if (expr.isParentheses()) {
            return ValueExpr.createParentheses(convert(expr.asParentheses()));
        } else if (expr.isValueParam()) {
            return expr;
        } else if (expr.isUnary()) {
            final UnaryValueExpr expr2 = expr.asUnary();
            return ValueExpr.createUnary(expr2.setExpr(convert(expr2.getExpr())));
        } else if (expr.isBinaryExpr()) {
            BinaryValueExpr expr2 = expr.asBinaryExpr();
            expr2 = expr2.setE1(convert(expr2.getE1()));
            expr2 = expr2.setE2(convert(expr2.getE2()));
            return ValueExpr.createBinaryExpr(expr2);
        } else if (expr.isMultiExpr()) {
            final MultiValueExpr expr2 = expr.asMultiExpr();
            ValueExprs exprs = expr2.getExprs();
            for (int i = 0; i < exprs.size(); i++)
                exprs = exprs.put(i, convert(exprs.get(i)));
            return ValueExpr.createMultiExpr(expr2.setExprs(exprs));
        } else if (expr.isAttribute()) {
            return convert(expr.asAttribute());
        } else if (expr.isValueRef()) {
            return expr;
        } else if (expr.isValueRef()) {
            return expr;
        } else if (expr.isAggregation()) {
            return expr;
        } else if (expr.isCmpMany()) {
            return expr;
        } else if (expr.isExists()) {
            return expr;
        } else if (expr.isCount()) {
            return expr;
        } else if (expr.isSpecialSql()) {
            return expr;
        } else if (expr.isExprRef()) {
            return expr;
        } else if (expr.isError()) {
            return expr;
        } else if (expr.isForExpr()) {
            return expr;
        } else if (expr.isAggregationWithRef()) {
            return expr;
        } else if (expr.isCmpManyWithRef()) {
            return expr;
        } else if (expr.isExistsWithRef()) {
            return expr;
        } else if (expr.isCountWithRef()) {
            return expr;
        } else if (expr.isHierarchyExpr()) {
            return expr;
        } else
            throw errM(expr);
    }

    /**
     * tryExtract reaches this only when ok is true and an env ref was recorded, and by then search
     * has set entOrNull as well. Every attribute gets the same local(0,0) reference bound to that
     * entity, whatever its original reference was.
     */
    private ValueExpr convert(final AttrValueExpr expr) {
        final EntityRef ent = entOrNull;
        errN(ent);
        return ValueExpr.createAttribute(expr.setEnvRef(EnvRef.create(EnvRefKind.mkLocal(0, 0), ent)));
    }

    private final ERSchema er;
    /**
     * Starts true and is only ever cleared by search.
     */
    private boolean ok = true;
    private EntityRef entOrNull = null;
    private EnvRef envRefOrNull = null;
}
