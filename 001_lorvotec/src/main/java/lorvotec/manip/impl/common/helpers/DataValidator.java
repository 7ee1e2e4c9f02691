/*
 * Checks that an attribute value expression can be resolved. Its environment reference must lead
 * to a concrete entity, and its link path must lead from there to an entity in the schema. That
 * entity must also define the attribute key. Any step that finds nothing makes validate return
 * false.
 */
package lorvotec.manip.impl.common.helpers;

import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.helpers.EntityRefHelpers;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.LinkPath;

public class DataValidator {

  public static boolean validate(
    final AttrValueExpr ave,
    ERSchema schema,
    DataEnv env
  ) {
    AttrRef attrRef= ave.getAttrRef();
    EnvRef envRef= ave.getEnvRef();
    LinkPath linkPath= ave.getLinkPath();
    String entityName= tryGetEntityName(envRef, env);
    if(entityName == null)
      return false;
    EntityType entityType= DataEnvManip.tryGetEntityFromPath(
      schema,
      entityName,
      linkPath
    );
    if(entityType == null)
      return false;
    EntityRef entityRef= EntityRefHelpers.tryGetEntity(entityType);
    if(entityRef == null)
      return false;
    Entity entity= schema.getEntities().tryGet(entityRef.getEntityName());
    if(entity == null)
      return false;
    // An empty path checks the attribute on the entity the reference itself resolves to.
    return entity.getAttr().tryGet(attrRef.getKey()) != null;
  }

  private static String tryGetEntityName(EnvRef envRef, final DataEnv env) {
    // Gives null when the reference does not resolve, or resolves to an entity type with no
    // concrete entity reference.
    EntityType ent= DataEnvHelpers.tryGetEntity(env, envRef);
    if(ent == null)
      return null;
    EntityRef entRef= EntityRefHelpers.tryGetEntity(ent);
    return entRef == null ? null : entRef.getEntityName();
  }

}
