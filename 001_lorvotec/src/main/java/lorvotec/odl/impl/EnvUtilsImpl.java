/*
 * Exposes the environment-utilities interface through one EnvUtils instance built from the ER
 * schema given to the constructor. Every method delegates to it, so extending, cutting and
 * resolving against a query environment all use that same schema.
 */
package lorvotec.odl.impl;

import lorvotec.odl.impl.common.EnvUtils;
import lorvotec.odl.intf.EnvUtilsIntf;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.QueryEnv;

public class EnvUtilsImpl
implements EnvUtilsIntf
{
    /**
     * Assigned once in the constructor and final, so an instance stays tied to a single schema for
     * its lifetime.
     */
    private final EnvUtils eu;

    public EnvUtilsImpl(ERSchema er) {
        eu = new EnvUtils(er);
    }

    public QueryEnv extendEnv(QueryEnv env, ForExpr forExpr, EnvIdent ident) {
        return eu.extendEnv(env, forExpr, ident);
    }

    /**
     * The two tryExtendEnv overloads differ only in whether the axis is a ForEntity or a ForExpr;
     * Java chooses between them at compile time from the argument's static type.
     */
    public QueryEnv tryExtendEnv(QueryEnv env, ForEntity axis, EnvIdent ident) {
        return eu.tryExtendEnv(env, axis, ident);
    }

    public QueryEnv tryExtendEnv(QueryEnv env, ForExpr iter, EnvIdent ident) {
        return eu.tryExtendEnv(env, iter, ident);
    }

    public QueryEnv tryCutEnv(QueryEnv env, EnvRef envRef) {
        return eu.tryCutEnv(env, envRef);
    }

    public EntityType tryResolveDomain(DomainExpr expr, QueryEnv env) {
        return eu.tryResolveDomain(expr, env);
    }

    public EntityType tryResolveAttrEntity(AttrValueExpr expr, QueryEnv env) {
        return eu.tryResolveAttrEntity(expr, env);
    }
}
