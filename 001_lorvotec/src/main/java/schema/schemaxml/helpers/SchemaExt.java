/*
 * Resolves a type reference in a schema to a TypeExt, following alias typedefs to their target and
 * resolving extern types again in the schema they point to.
 */
package schema.schemaxml.helpers;

import ocean.common.Err;

import schema.runtime.types.ExternTypeRef;
import schema.runtime.types.FullType;
import schema.runtime.types.Schema;
import schema.runtime.types.TypeDef;

public class SchemaExt {
  public static final TypeExt getType(String typeRef, Schema schema) {
    TypeDef typeDef = 
      resolveAliases(schema.getTypeDefs().tryGet(typeRef), schema);
    if(typeDef.getType().isExtern()) {
      return getExternType(typeDef.getType().asExtern());
    } else {
      // The name kept is the one asked for, not the alias target's, so an alias keeps its own name
      // while carrying the target's definition.
      return TypeExt.create(typeRef, 
        FullType.create(schema, typeDef));
    }
  }

  private static TypeExt getExternType(
    ExternTypeRef extref) 
  {
    Err.errN(extref.tryGetSchema());
    return getType(extref.getType(), extref.tryGetSchema());
  }

  private static TypeDef resolveAliases(TypeDef type, Schema schema) {
    if(type.getType().isAlias())
      return resolveAliases(
        schema.getTypeDefs().tryGet(type.getType().asAlias()),
        schema);
    else
      return type;
  }
}
