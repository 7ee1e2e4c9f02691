/*
 * Collects, for a grid, the named value expressions reachable at each level of the environment
 * stack, each paired with its resolved data type. getExpr builds the main level from an empty
 * stack, then one level per suffix of the stack, obtained by dropping its first item repeatedly.
 * For each level, getStackExprs keeps the dictionary entries that are variable references defined
 * in an environment whose stack matches that level ident by ident. When details are requested, the
 * first, full-stack level becomes the details entry, together with its first item's ident and
 * entity reference.
 */
package lorvotec.logic.impl.expr;

import lorvotec.logic.intf.types.GridAccessibleExprs;
import lorvotec.logic.intf.types.GridDetailsAccessibleExprs;
import lorvotec.logic.intf.types.RefFilterExpr;
import lorvotec.logic.intf.types.StackAccessibleExprs;
import lorvotec.logic.intf.types.StackItemAccessibleExprs;
import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.logic.odl_rs.ExpressionHelper;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

public class AccessibleExpr {
    public static GridAccessibleExprs getExpr(boolean hasDetails, ExtendedEnv env, ERSchema er) {
        GridDetailsAccessibleExprs detailsExprs = null;
        StackAccessibleExprs stackExprs = StackAccessibleExprs.EMPTY;
        
        //main:
        StackItemAccessibleExprs mainExprs = getStackExprs(updStack(EnvStack.EMPTY, env), er);
        
        //stack
        for (EnvStack stack = env.getEnv().getStack(); stack.size() > 0; stack = stack.remove(0)) {
            StackItemAccessibleExprs itemExprs = getStackExprs(updStack(stack, env), er);
            if (hasDetails) {
                // Cleared after one use, so only the full-stack level can become the details entry
                // and every later level goes to stackExprs.
                hasDetails = false;
                detailsExprs = mkDetailsExprs(itemExprs, stack.get(0));
            } else {
                stackExprs = stackExprs.add(itemExprs);
            }
        } 
        return GridAccessibleExprs.create(detailsExprs, stackExprs, mainExprs);
    }
    
    private static GridDetailsAccessibleExprs mkDetailsExprs(StackItemAccessibleExprs itemExprs, EnvStackItem stackItem) {
        EnvIdent ident = stackItem.getIdent();
        EntityRefOption ref = getDetailsRef(stackItem);
        return GridDetailsAccessibleExprs.create(ident, ref, itemExprs);
    }

    private static EntityRefOption getDetailsRef(EnvStackItem stackItem) {
        EnvItem envItem = stackItem.getItem();
        // An entity item supplies its entity reference; a value item has no entity, so the
        // reference is unknown; other item kinds throw.
        if (envItem.isEntity()) {
            return envItem.asEntity().getEntity(); 
        } 
        if (envItem.isValue()) {
            return EntityRefOption.createUnknown();
        }
        throw Err.errM(envItem);
    }

    private static ExtendedEnv updStack(EnvStack stack, ExtendedEnv env) {
        return env.setEnv(env.getEnv().setStack(stack));
    }

    private static StackItemAccessibleExprs getStackExprs(ExtendedEnv env, ERSchema er) {
        EnvStack stack = env.getEnv().getStack();
        StackItemAccessibleExprs stackExprs = StackItemAccessibleExprs.EMPTY;
        ExprDict.Entry[] entries = env.getExprs().getAll();
        for (int i = 0; i < entries.length; i++) {
            ExprDict.Entry entry = entries[i];
            Err.errN(entry);
            ValueExpr ve = tryGetValueExpr(entry.value.getKind());
            if (ve != null) {
                if (isStackEq(stack, entry.value.getEnv())) {
                    stackExprs = stackExprs.add(getValueRef(entry.key, ve, env, er)); 
                }
            }
        }
        return stackExprs;
    }
    
    /**
     * Only variable references yield an expression; unsupported and base references are skipped by
     * returning null, and any other kind throws.
     */
    private static ValueExpr tryGetValueExpr(NamedExprKind kind) {
        if (kind.isUnsupported()) {
            return null;
        }
        if (kind.isVarRef()) {
            return kind.asVarRef().getExpr().getExpr();
        }
        if (kind.isBaseRef()) {
            return null;
        }
        throw Err.errM(kind);
    }

    private static boolean isStackEq(EnvStack stack1, EnvStack stack2) {
        // Identical stacks match at once. Otherwise both stacks must have the same size and equal
        // idents position by position; the items themselves are not compared.
        if (stack1 == stack2) {
            return true;
        }
        if (stack1.size() == stack2.size()) {
            for (int i = 0; i < stack1.size(); i++) {
                EnvStackItem item1 = stack1.get(i);
                EnvStackItem item2 = stack2.get(i);
                if (!sameIdent(item1.getIdent(), item2.getIdent())) {
                    return false;
                }
            }   
            return true;
        }
        return false;
    }

    /**
     * Two named idents match when equal, and a named ident against a non-named one throws. An
     * unknown ident never matches, not even another unknown one, so stacks containing one match
     * only when they are the same object in isStackEq.
     */
    private static boolean sameIdent(EnvIdent ident1, EnvIdent ident2) {
        if (ident1.isIdent()) {
            if (!ident2.isIdent()) {
                throw Err.errM(ident2);
            }
            if (ident1.asIdent().equals(ident2.asIdent())) {
                return true;
            }
        } else if (!ident1.isUnknown()) {
            throw Err.errM(ident1);
        }
        return false;
    }
    
    private static ValueRefExpr getValueRef(String key, ValueExpr ve, ExtendedEnv env, ERSchema er) {
        DataType typeOrNull = ExpressionHelper.tryResolveType(env, ve, er);
        // An unresolved type becomes the error type, so the expression is still listed instead of
        // being dropped.
        typeOrNull = typeOrNull == null ? DataType.createError() : typeOrNull;
        return ValueRefExpr.createRefExpr(RefFilterExpr.create(key, typeOrNull));
    }
}
