/*
 * Defines the "Repository" schema as one shared constant. In it, each directory has an identifier,
 * a list of report entries, a list of subdirectories and a label, and a top-level repository pairs
 * a root directory with an int field. Types refer to each other by name strings. Six dot-prefixed
 * alias types pull in types defined by the document, datatypes, erschema and query schemas.
 * RRepDataNode, RRepDataNodes and RRepDirectories all expose this same object as their SCHEMA
 * constant, so each of them describes itself with one schema instance.
 */
package lorvotec.fileformat.types.repository;

import lorvotec.fileformat.types.datatypes.MetaSchemaDatatypes;
import lorvotec.fileformat.types.document.MetaSchemaDocument;
import lorvotec.fileformat.types.erschema.MetaSchemaERSchema;
import lorvotec.fileformat.types.query.MetaSchemaRSQuery;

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

/**
 * Has no instance members; the class serves only as the holder of SCHEMA.
 */
public class MetaSchemaRepository {
  /**
   * Each alias entry wraps an extern reference made of a package path, the other schema's constant
   * and a type name, and its last argument matches the field that uses it: .aType1 and .aType2
   * both point at RRepIdent and serve RRepDirectory.id and RRepDataNode.id, while .aType3 to
   * .aType6 serve ReposedReport's rpt, data, oddlSchema and args. The tree shape comes through
   * names, as RRepDirectory holds RRepDirectories, an array of RRepDirectory. Only
   * ReposedReport.oddlSchema passes true as the field flag, and bool, int and string carry Java
   * type hints.
   */
  public static final Schema SCHEMA = Schema.create("Repository",
      TypeDefMap.EMPTY
        .put(TypeDef.create(".aType1", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add(
                    "lorvotec").add("fileformat").add("types").add("document"), MetaSchemaDocument.SCHEMA,
                  "RRepIdent")), HintArray.EMPTY, "id"))
        .put(TypeDef.create(".aType2", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add(
                    "lorvotec").add("fileformat").add("types").add("document"), MetaSchemaDocument.SCHEMA,
                  "RRepIdent")), HintArray.EMPTY, "id"))
        .put(TypeDef.create(".aType3", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add(
                    "lorvotec").add("fileformat").add("types").add("document"), MetaSchemaDocument.SCHEMA,
                  "ReportSchema")), HintArray.EMPTY, "rpt"))
        .put(TypeDef.create(".aType4", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add(
                    "lorvotec").add("fileformat").add("types").add("datatypes"), MetaSchemaDatatypes.SCHEMA,
                  "TreeData")), HintArray.EMPTY, "data"))
        .put(TypeDef.create(".aType5", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add(
                    "lorvotec").add("fileformat").add("types").add("erschema"), MetaSchemaERSchema.SCHEMA,
                  "ODDLSchema")), HintArray.EMPTY, "oddlSchema"))
        .put(TypeDef.create(".aType6", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add(
                    "lorvotec").add("fileformat").add("types").add("query"), MetaSchemaRSQuery.SCHEMA,
                  "RSQueryArgs")), HintArray.EMPTY, "args"))
        .put(TypeDef.create("RRepDataNode", Type.createStruct(
              FieldArray.EMPTY
                .add(Field.create("id", ".aType2", false, HintArray.EMPTY))
                .add(Field.create("report", "ReposedReport", false, HintArray.EMPTY))
                .add(Field.create("label", "string", false, HintArray.EMPTY))),
            HintArray.EMPTY, null))
        .put(TypeDef.create("RRepDataNodes", Type.createArray("RRepDataNode"), HintArray.EMPTY, null))
        .put(TypeDef.create("RRepDirectories", Type.createArray("RRepDirectory"), HintArray.EMPTY,
              null))
        .put(TypeDef.create("RRepDirectory", Type.createStruct(
              FieldArray.EMPTY
                .add(Field.create("id", ".aType1", false, HintArray.EMPTY))
                .add(Field.create("reports", "RRepDataNodes", false, HintArray.EMPTY))
                .add(Field.create("subDirs", "RRepDirectories", false, HintArray.EMPTY))
                .add(Field.create("label", "string", false, HintArray.EMPTY))),
            HintArray.EMPTY, null))
        .put(TypeDef.create("ReportRepository", Type.createStruct(
              FieldArray.EMPTY
                .add(Field.create("root", "RRepDirectory", false, HintArray.EMPTY))
                .add(Field.create("uniqueIdent", "int", false, HintArray.EMPTY))),
            HintArray.EMPTY, null))
        .put(TypeDef.create("ReposedReport", Type.createStruct(
              FieldArray.EMPTY
                .add(Field.create("rpt", ".aType3", false, HintArray.EMPTY))
                .add(Field.create("data", ".aType4", false, HintArray.EMPTY))
                .add(Field.create("oddlSchema", ".aType5", true, HintArray.EMPTY))
                .add(Field.create("args", ".aType6", false, HintArray.EMPTY))),
            HintArray.EMPTY, null))
        .put(TypeDef.create("bool", Type.createPrimitive(),
              HintArray.EMPTY
              .add(Hint.createJava(JavaHint.createType(
                      PrimitiveTypeHint.createJava(JavaTypeHint.create(
                          JavaSimpleTypeHint.createBoolean(), false)))))
              , null))
        .put(TypeDef.create("int", Type.createPrimitive(),
              HintArray.EMPTY
              .add(Hint.createJava(JavaHint.createType(
                      PrimitiveTypeHint.createJava(JavaTypeHint.create(
                          JavaSimpleTypeHint.createInt(), false)))))
              , null))
        .put(TypeDef.create("string", Type.createPrimitive(),
              HintArray.EMPTY
              .add(Hint.createJava(JavaHint.createType(
                      PrimitiveTypeHint.createJava(JavaTypeHint.create(
                          JavaSimpleTypeHint.createString(), false)))))
              , null)),
      HintArray.EMPTY.add(Hint.createJava(JavaHint.createGenerateMeta())));
}
