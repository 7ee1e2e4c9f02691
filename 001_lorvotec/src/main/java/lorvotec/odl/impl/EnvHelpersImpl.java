/*
 * Implements the environment-helper interface by forwarding each call unchanged to the static
 * methods of EnvUtils, holding no state of its own. Resolving entity and value references, pushing
 * an entity onto a query environment, and building root, entity or empty environments therefore
 * all return exactly what EnvUtils returns.
 */
package lorvotec.odl.impl;

import lorvotec.odl.impl.common.EnvUtils;
import lorvotec.odl.intf.EnvHelpersIntf;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;

public class EnvHelpersImpl
implements EnvHelpersIntf
{
    public EntityType tryResolveEntityRef(EnvRef envRef, QueryEnv env) {
        return EnvUtils.tryResolveEntityRef(envRef, env);
    }

    public QueryEnv pushEntity(QueryEnv qenv, EntityType ent, EnvIdent ident) {
        return EnvUtils.pushEntity(qenv, ent, ident);
    }

    public EntityType resolveEntityRef(EnvRef ref, QueryEnv env) {
        return EnvUtils.resolveEntityRef(ref, env);
    }

    public DataType tryResolveValueRef(LocalEnvRef ref, QueryEnv env) {
        return EnvUtils.tryResolveValueRef(ref, env);
    }

    public QueryEnv mkRootEnv(RSQuery query) {
        return EnvUtils.mkRootEnv(query);
    }

    /**
     * Always passes false as the third argument to EnvUtils.mkEntityEnv, so callers of this
     * interface cannot pick another value for it.
     */
    public QueryEnv mkEntityEnv(EnvIdent ident, EntityRef ent) {
        return EnvUtils.mkEntityEnv(ident, ent, false);
    }

    public QueryEnv mkEmptyEnv(RSQueryParams params, RSQueryValueParams vparams) {
        return EnvUtils.mkEmptyEnv(params, vparams);
    }
}
