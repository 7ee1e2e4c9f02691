/*
 * Builds new data environments and walks relationship paths over an ER schema. The push overloads
 * each turn their input (an iteration reference, a query reference, a for-entity or a plain name)
 * into a ForExpr and an EnvIdent. They all end in the last overload, which extends the query
 * environment through the schema's environment utilities. tryGetEntityFromPath follows a LinkPath
 * one relationship link at a time through tryGoPath, and cutEnv trims the stack in front of a
 * local reference.
 */
package lorvotec.manip.impl.common.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.EntityRefHelpers;
import lorvotec.odl.helpers.RelLinkHelper;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.reportschema.document.IterRef;

public class DataEnvManip {

  public static DataEnv push(final ERSchema schema, DataEnv env, final IterRef iterRef) {
    return push(
      schema,
      env,
      iterRef.getQuery(),
      EnvIdent.createIdent(iterRef.getIdent())
    );
  }

  public static DataEnv push(
    final ERSchema schema,
    DataEnv env,
    RSQueryBaseRef ref,
    EnvIdent ident
  ) {
    // Only the iteration part of the ordered expression is pushed; its ordering plays no part
    // here.
    OrderedForExpr expr= ref.getExpr();
    ForExpr forExpr= expr.getIter();
    return push(
      schema,
      env,
      forExpr,
      ident
    );
  }

  public static DataEnv push(
    final ERSchema schema,
    DataEnv env,
    final ForEntity forEntity,
    EnvIdent ident
  ) {
    return push(schema, env, ForExpr.createForEntity(forEntity), ident);
  }

  public static DataEnv push(final ERSchema schema, final DataEnv env, ForExpr forExpr, final String ident) {
    return push(schema, env, forExpr, EnvIdent.createIdent(ident));
  }

  public static DataEnv push(
    final ERSchema schema,
    final DataEnv env,
    final ForExpr forExpr,
    final EnvIdent ident
  ) {
    // The extended query environment is wrapped in a new DataEnv and returned.
    QueryEnv env2= ODLFactory.createEnvUtils(schema).extendEnv(env.getEnv(), forExpr, ident);
    return DataEnv.create(env2);
  }

  public static EntityType tryResolveEnvRef(EnvRef envRef, final DataEnv env) {
    return ODLFactory.createEnvHelpers().tryResolveEntityRef(envRef, env.getEnv());
  }

  public static
  EntityType tryGetEntityFromPath(
    final ERSchema schema,
    String entity,
    final LinkPath linkPath
  ) {
    // res starts as the non-iterating start entity, so an empty path returns it as long as the
    // schema defines that entity.
    EntityType res= EntityType.create(
      EntityRefOption.createEntity(
        EntityRef.create(entity)
      ), false
    );
    if(!schema.getEntities().hasKey(entity))
      return null;
    // Each step moves entity to the link's target; a missing relationship, a wrong direction or a
    // non-entity result ends the walk with null.
    for(int i= 0; i < linkPath.size(); i++) {
      res= tryGoPath(schema.getRels(), entity, linkPath.get(i));
      if(res == null)
        return null;
      EntityRef entityRef= EntityRefHelpers.tryAsEntity(res.getEntity());
      if(entityRef == null)
        return null;
      entity= entityRef.getEntityName();
    }
    return res;
  }

  public static LinkPath reversePath(final LinkPath linkPath) {
    LinkPath newPath= LinkPath.EMPTY;
    int size= linkPath.size();
    // Each link has its direction flipped and is inserted at the front, so [l1, l2] becomes [l2',
    // l1'], where ' marks the flipped direction.
    for(int i= 0; i < size; i++) {
      RelLink rel= linkPath.get(i);
      rel= rel.setForward(!rel.getForward());
      newPath= newPath.insert(0, rel);
    }
    return newPath;
  }

  private static
  EntityType tryGoPath(final RelationshipDefs rels, final String entity, final RelLink link) {
    String ent= "";
    Relationship rel= RelLinkHelper.tryGetRelationship(
      link,
      rels
    );
    if(rel == null)
      return null;
    // A forward link must start at the current entity and leads to the relationship's target; a
    // backward link must end there and leads to its source.
    if(link.getForward() && rel.getEntFrom().getEntityName().equals(entity))
      ent= rel.getEntTo().getEntityName();
    else if(
      !link.getForward()
        && rel.getEntTo().getEntityName().equals(entity)
    )
      ent= rel.getEntFrom().getEntityName();
    else
      return null;
    // An iterating link is accepted only on a relationship from an entity to itself and yields an
    // iterating entity type; otherwise the result is null.
    if(link.getIterate())
      if(ent.equals(entity))
        return EntityType.create(
          EntityRefOption.createEntity(EntityRef.create(ent)), true
        );
      else return null;
    return EntityType.create(
      EntityRefOption.createEntity(EntityRef.create(ent)), false
    );
  }

  public static DataEnv cutEnv(DataEnv dataEnv, EnvRef envRef) {
    QueryEnv env= dataEnv.getEnv();
    EnvRefKind kind= envRef.getRef();
    // Parameter references leave the stack as is. Local references drop every entry before their
    // stack index, and any other kind throws.
    if(!kind.isParam()) {
      if(!kind.isLocal()) {
        throw ManipErrors.inconsistentSchema();
      }
      env=
      env.setStack(cutStack(
        env.getStack(),
        kind.asLocal().getStackIx()
      ));
    }
    return dataEnv.setEnv(env);
  }

  private static EnvStack cutStack(final EnvStack stack, int pos) {
    EnvStack newStack= EnvStack.EMPTY;
    int size= stack.size();
    // Keeps entries pos through size-1 in their order; a pos at or past the size gives an empty
    // stack.
    for(int i= pos; i < size; i++)
      newStack= newStack.add(stack.get(i));
    return newStack;
  }

}
