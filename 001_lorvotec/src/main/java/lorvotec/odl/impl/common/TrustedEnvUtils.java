/*
 * Wraps the try-style scope operations of EnvUtils so that callers get a non-null result. Each
 * method delegates to the matching EnvUtils method and passes a non-null check to ODLErr.ensure
 * before returning, so a failed extension, cut or attribute lookup goes to ODLErr instead of
 * returning null to the caller.
 */
package lorvotec.odl.impl.common;

import lorvotec.odl.intf.TrustedEnvUtilsIntf;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.QueryEnv;

public class TrustedEnvUtils implements TrustedEnvUtilsIntf {
  
  private final ERSchema er;
  
  private final EnvUtils eu;
  
  /**
   * The schema is kept, and an EnvUtils instance is built over it, so the two always work on the
   * same schema.
   */
  public TrustedEnvUtils(ERSchema er) {
    this.er = er;
    eu = new EnvUtils(er);
  }
  
  /**
   * Shared by the three env-returning methods so they make the same non-null check.
   */
  private QueryEnv notNull(QueryEnv env) {
    ODLErr.ensure(env != null);
    return env;
  }
  
  public QueryEnv extendEnv(QueryEnv env, ForExpr iter, EnvIdent ident) {
    return notNull(eu.tryExtendEnv(env, iter, ident));
  }
  
  public QueryEnv extendEnv(QueryEnv env, ForEntity axis, EnvIdent ident) {
    return notNull(eu.tryExtendEnv(env, axis, ident));
  }
  
  public QueryEnv extendFilterEnv(QueryEnv env, DomainExpr expr, EnvIdent ident) {
    return notNull(eu.tryExtendFilterEnv(env, expr, ident));
  }
  
  public EntityType resolveAttrEntity(AttrValueExpr expr, QueryEnv env) {
    EntityType res = eu.tryResolveAttrEntity(expr, env);
    ODLErr.ensure(res != null);
    return res;
  }
  
  public FieldAttrType resolveAttrType(AttrValueExpr expr, QueryEnv env) {
    FieldAttrType res = eu.tryResolveAttrType(expr, env);
    ODLErr.ensure(res != null);
    return res;
    
  }

  public QueryEnv cutEnv(QueryEnv env, EnvRef ref) {
    QueryEnv res = eu.tryCutEnv(env, ref);
    ODLErr.ensure(res != null);
    return res;
  }
  
}
