/*
 * Builds the schema named "Designer" once, at class initialization; DesignerCommand refers to it
 * through its SCHEMA field. The schema declares the DesignerCommand struct with its five fields in
 * traversal order. It also declares RSQueryArgs as an extern type resolved from the schema
 * published by MetaSchemaRSQuery. Finally it declares the primitive types bool, double, int, long
 * and string, each with a hint mapping it to a Java type.
 */
package lorvotec.designer.types;

import lorvotec.odl.intf.types.query.MetaSchemaRSQuery;

import schema.runtime.types.ExternTypeRef;
import schema.runtime.types.Field;
import schema.runtime.types.FieldArray;
import schema.runtime.types.Hint;
import schema.runtime.types.HintArray;
import schema.runtime.types.JavaHint;
import schema.runtime.types.JavaSimpleTypeHint;
import schema.runtime.types.JavaTypeHint;
import schema.runtime.types.PrimitiveTypeHint;
import schema.runtime.types.Schema;
import schema.runtime.types.SchemaRef;
import schema.runtime.types.Type;
import schema.runtime.types.TypeDef;
import schema.runtime.types.TypeDefMap;

public class MetaSchemaDesigner {

  public final static Schema SCHEMA; 
  private static final Schema init() {
    
    // Entries accumulate by reassigning the map returned from each put. Only that final map
    // reaches Schema.create.
    TypeDefMap typeDefs = TypeDefMap.EMPTY;
    // This field order is the order DesignerCommand's Constr and traverser hard-code as indices 0
    // to 4, so reordering here means changing both.
    typeDefs = typeDefs.put(TypeDef.create("DesignerCommand",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("reportFilePath", "string", false, HintArray.EMPTY))
      .add(Field.create("ufnFilePath", "string", false, HintArray.EMPTY))
      .add(Field.create("dataSource", "string", false, HintArray.EMPTY))
      .add(Field.create("params", "RSQueryArgs", false, HintArray.EMPTY))
      .add(Field.create("language", "string", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // The path segments name the package lorvotec.odl.intf.types.query, and
    // MetaSchemaRSQuery.SCHEMA supplies the definition of RSQueryArgs. Referencing it here
    // initializes that schema first.
    typeDefs = typeDefs.put(TypeDef.create("RSQueryArgs",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("odl")
          .add("intf")
          .add("types")
          .add("query"),
        MetaSchemaRSQuery.SCHEMA,
        "RSQueryArgs")),
      HintArray.EMPTY,
      null));
    // Each primitive definition carries a Java type hint built with createBoolean, createDouble,
    // createInt, createLong or createString respectively.
    typeDefs = typeDefs.put(TypeDef.create("bool", Type.createPrimitive(), HintArray.EMPTY
      .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createBoolean(), false)))))
      , null));
    typeDefs = typeDefs.put(TypeDef.create("double", Type.createPrimitive(), HintArray.EMPTY
      .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createDouble(), false)))))
      , null));
    typeDefs = typeDefs.put(TypeDef.create("int", Type.createPrimitive(), HintArray.EMPTY
      .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createInt(), false)))))
      , null));
    typeDefs = typeDefs.put(TypeDef.create("long", Type.createPrimitive(), HintArray.EMPTY
      .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createLong(), false)))))
      , null));
    // string is the declared type of four of the five DesignerCommand fields.
    typeDefs = typeDefs.put(TypeDef.create("string", Type.createPrimitive(), HintArray.EMPTY
      .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createString(), false)))))
      , null));
    
    // The schema-level hint list holds a single Java hint built by createGenerateMeta.
    return Schema.create("Designer",
      typeDefs, 
      HintArray.EMPTY
      .add(Hint.createJava(JavaHint.createGenerateMeta())));
  }
  static {
    // Runs once, during class initialization, so code that reads SCHEMA after this class is
    // initialized sees the finished schema.
    SCHEMA = init();
  }
}
