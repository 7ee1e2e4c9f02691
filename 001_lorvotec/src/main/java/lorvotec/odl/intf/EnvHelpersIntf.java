/*
 * Contract for building query environments and resolving references in them. An environment can be
 * built as a root from a query, as one for a single entity reference, or as an empty one from the
 * declared entity and value params. Entity types can then be pushed under an identifier, and
 * entity or local value references can be resolved against the result.
 */
package lorvotec.odl.intf;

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

public interface EnvHelpersIntf{
	EntityType tryResolveEntityRef(EnvRef ref, QueryEnv env);
	QueryEnv pushEntity(QueryEnv env, EntityType entityRef, EnvIdent forVarIdent);
	EntityType resolveEntityRef(EnvRef ref, QueryEnv env);
	DataType tryResolveValueRef(LocalEnvRef ref, QueryEnv env);
	
	QueryEnv mkRootEnv(RSQuery rsQuery);
	QueryEnv mkEntityEnv(EnvIdent envIdent, EntityRef entityRef);
	QueryEnv mkEmptyEnv(RSQueryParams entityParams, RSQueryValueParams valueParams);
}
