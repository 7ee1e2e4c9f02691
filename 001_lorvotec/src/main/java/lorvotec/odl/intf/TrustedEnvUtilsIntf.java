/*
 * Environment helpers without the try prefix: extend an environment with a for-expression, and
 * resolve an attribute expression to its entity type or field attribute type.
 */
package lorvotec.odl.intf;

import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.QueryEnv;

public interface TrustedEnvUtilsIntf {
	public QueryEnv extendEnv(QueryEnv env,ForExpr expr, EnvIdent ownerFor);
	public EntityType resolveAttrEntity(AttrValueExpr attrValueExpr, QueryEnv env);
	public FieldAttrType resolveAttrType(AttrValueExpr attrValueExpr, QueryEnv env);
}
