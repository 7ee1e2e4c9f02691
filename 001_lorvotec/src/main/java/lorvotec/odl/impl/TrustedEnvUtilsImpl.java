/*
 * Wraps one TrustedEnvUtils created from the ER schema given to the constructor. It forwards
 * environment extension by a for-expression, and resolution of an attribute expression's entity
 * and field type, to that instance.
 */
package lorvotec.odl.impl;

import lorvotec.odl.impl.common.TrustedEnvUtils;
import lorvotec.odl.intf.TrustedEnvUtilsIntf;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.QueryEnv;

public class TrustedEnvUtilsImpl
implements TrustedEnvUtilsIntf
{
    /**
     * Set once in the constructor; all three methods share this instance and its schema.
     */
    private final TrustedEnvUtils eu;

    public TrustedEnvUtilsImpl(ERSchema er) {
        eu = new TrustedEnvUtils(er);
    }

    public QueryEnv extendEnv(QueryEnv env, ForExpr iter, EnvIdent ident) {
        return eu.extendEnv(env, iter, ident);
    }

    public EntityType resolveAttrEntity(AttrValueExpr expr, QueryEnv env) {
        return eu.resolveAttrEntity(expr, env);
    }

    public FieldAttrType resolveAttrType(AttrValueExpr expr, QueryEnv env) {
        return eu.resolveAttrType(expr, env);
    }
}
