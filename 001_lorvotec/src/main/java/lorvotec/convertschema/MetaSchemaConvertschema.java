/*
 * Builds, once at class load, the complete type description of the convertschema schema, which
 * HtmlData and Node expose as their own SCHEMA. The schema is a name-to-definition map of structs
 * (ordered named fields), variants (labels with or without a payload type), arrays, aliases of
 * primitives, primitives with Java type hints, and external types. These external types are taken
 * from the base and clipboard schemas. Type names are resolved by string, so a field typed
 * "NodeArray" points to the NodeArray entry, and renaming an entry means changing every string
 * that refers to it. Field and label order in each definition is the order that traversers and
 * constructors use by index.
 */
package lorvotec.convertschema;

import lorvotec.reportschema.base.MetaSchemaBaseTypes;
import lorvotec.reportschema.clipboard.MetaSchemaClipboard;

import schema.runtime.types.DictKey;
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
import schema.runtime.types.VariantLabel;
import schema.runtime.types.VariantLabelArray;

/**
 * Loading this class forces MetaSchemaBaseTypes and MetaSchemaClipboard to be initialized first,
 * because their SCHEMA constants are read while this one is built. Loading HtmlData or Node in
 * turn loads this class through their SCHEMA fields.
 */
public class MetaSchemaConvertschema {
  /**
   * Struct fields here are all non-optional with no hints, which matches HtmlData reporting no
   * defaults and rejecting skipped fields. Variant labels created with a null type, such as the
   * border line styles, "OK" or "detail", carry no payload, while every Node label carries one.
   * The Resources array has a Java dictionary hint keyed on the "key" field of Resource. The whole
   * schema carries a generate-meta hint. Each entry named with a leading ".aType" is referenced
   * from a field or label elsewhere in the map, for example Tag.attrs refers to the ".aType1"
   * entry, an array of Attr.
   */
  public static final Schema SCHEMA = Schema
      .create(
          "convertschema",
          TypeDefMap
              .EMPTY
              .put(
                  TypeDef
                      .create(
                          ".aType1",
                          Type.createArray("Attr"),
                          HintArray.EMPTY,
                          "attrs"))
              .put(
                  TypeDef
                      .create(
                          ".aType2",
                          Type
                              .createExtern(ExternTypeRef
                                  .create(
                                      SchemaRef
                                          .EMPTY
                                          .add("lorvotec")
                                          .add(
                                              "reportschema")
                                          .add("base"),
                                      MetaSchemaBaseTypes.SCHEMA,
                                      "Length")),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          ".aType3",
                          Type
                              .createExtern(ExternTypeRef
                                  .create(
                                      SchemaRef
                                          .EMPTY
                                          .add("lorvotec")
                                          .add(
                                              "reportschema")
                                          .add("base"),
                                      MetaSchemaBaseTypes.SCHEMA,
                                      "Color")),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          ".aType4",
                          Type
                              .createExtern(ExternTypeRef
                                  .create(
                                      SchemaRef
                                          .EMPTY
                                          .add("lorvotec")
                                          .add(
                                              "reportschema")
                                          .add("base"),
                                      MetaSchemaBaseTypes.SCHEMA,
                                      "RSImage")),
                          HintArray.EMPTY,
                          "value"))
              .put(
                  TypeDef
                      .create(
                          ".aType5",
                          Type
                              .createExtern(ExternTypeRef
                                  .create(
                                      SchemaRef
                                          .EMPTY
                                          .add("lorvotec")
                                          .add(
                                              "reportschema")
                                          .add(
                                              "clipboard"),
                                      MetaSchemaClipboard.SCHEMA,
                                      "RSClipboard")),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "Attr",
                          Type
                              .createStruct(FieldArray
                                  .EMPTY
                                  .add(
                                      Field.create("name", "string", false, HintArray.EMPTY))
                                  .add(
                                      Field
                                          .create("value", "string", false, HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ClipboardDataToPaste",
                          Type
                              .createVariant(VariantLabelArray
                                  .EMPTY
                                  .add(
                                      VariantLabel
                                          .create("own", ".aType5", HintArray.EMPTY))
                                  .add(
                                      VariantLabel
                                          .create("html", "HtmlData", HintArray.EMPTY))
                                  .add(
                                      VariantLabel
                                          .create("txt", "string", HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ColSchema",
                          Type.createArray("DiscreteColsNo"),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ConvertBorderInfo",
                          Type
                              .createStruct(FieldArray
                                  .EMPTY
                                  .add(
                                      Field.create("row", "int", false, HintArray.EMPTY))
                                  .add(
                                      Field.create("h", "int", false, HintArray.EMPTY))
                                  .add(
                                      Field
                                          .create(
                                              "border",
                                              "ConvertCellBorder",
                                              false,
                                              HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ConvertBorderLine",
                          Type
                              .createStruct(FieldArray
                                  .EMPTY
                                  .add(
                                      Field
                                          .create(
                                              "lineStyle",
                                              "ConvertBorderLineStyle",
                                              false,
                                              HintArray.EMPTY))
                                  .add(
                                      Field
                                          .create(
                                              "thickness",
                                              "ConvertLength",
                                              false,
                                              HintArray.EMPTY))
                                  .add(
                                      Field
                                          .create("color", "ConvertColor", false, HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ConvertBorderLineStyle",
                          Type
                              .createVariant(VariantLabelArray
                                  .EMPTY
                                  .add(
                                      VariantLabel.create("none", null, HintArray.EMPTY))
                                  .add(
                                      VariantLabel.create("solid", null, HintArray.EMPTY))
                                  .add(
                                      VariantLabel.create("dotted", null, HintArray.EMPTY))
                                  .add(
                                      VariantLabel.create("dashed", null, HintArray.EMPTY))
                                  .add(
                                      VariantLabel.create(
                                          "dotdash",
                                          null,
                                          HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ConvertBorderPos",
                          Type
                              .createVariant(VariantLabelArray
                                  .EMPTY
                                  .add(
                                      VariantLabel.create("top", null, HintArray.EMPTY))
                                  .add(
                                      VariantLabel.create(
                                          "right",
                                          null,
                                          HintArray.EMPTY))
                                  .add(
                                      VariantLabel.create(
                                          "bottom",
                                          null,
                                          HintArray.EMPTY))
                                  .add(
                                      VariantLabel.create("left", null, HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ConvertBorderType",
                          Type
                              .createVariant(VariantLabelArray
                                  .EMPTY
                                  .add(
                                      VariantLabel
                                          .create(
                                              "border",
                                              "ConvertCellBorder",
                                              HintArray.EMPTY))
                                  .add(
                                      VariantLabel
                                          .create("detail", null, HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ConvertCell",
                          Type
                              .createStruct(FieldArray
                                  .EMPTY
                                  .add(
                                      Field
                                          .create(
                                              "content",
                                              "ConvertCellContent",
                                              false,
                                              HintArray.EMPTY))
                                  .add(
                                      Field
                                          .create(
                                              "border",
                                              "ConvertBorderType",
                                              false,
                                              HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ConvertCellArray",
                          Type.createArray("ConvertCell"),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ConvertCellBorder",
                          Type
                              .createStruct(FieldArray
                                  .EMPTY
                                  .add(
                                      Field.create("left", "ConvertBorderLine", false, HintArray.EMPTY))
                                  .add(
                                      Field
                                          .create("right", "ConvertBorderLine", false, HintArray.EMPTY))
                                  .add(
                                      Field.create("top", "ConvertBorderLine", false, HintArray.EMPTY))
                                  .add(
                                      Field
                                          .create(
                                              "bottom",
                                              "ConvertBorderLine",
                                              false,
                                              HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ConvertCellContent",
                          Type
                              .createVariant(VariantLabelArray
                                  .EMPTY
                                  .add(
                                      VariantLabel.create("par", "ConvertPar", HintArray.EMPTY))
                                  .add(
                                      VariantLabel.create("grid", "ConvertGrid", HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ConvertColor",
                          Type
                              .createVariant(VariantLabelArray
                                  .EMPTY
                                  .add(
                                      VariantLabel
                                          .create("transparent", null, HintArray.EMPTY))
                                  .add(
                                      VariantLabel
                                          .create("color", "string", HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ConvertGrid",
                          Type
                              .createStruct(FieldArray
                                  .EMPTY
                                  .add(
                                      Field
                                          .create(
                                              "rows",
                                              "ConvertGridRowArray",
                                              false,
                                              HintArray.EMPTY))
                                  .add(
                                      Field
                                          .create("colSchema", "ColSchema", false, HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ConvertGridRow",
                          Type
                              .createStruct(FieldArray
                                  .EMPTY
                                  .add(
                                      Field
                                          .create(
                                              "cells",
                                              "ConvertCellArray",
                                              false,
                                              HintArray.EMPTY))
                                  .add(
                                      Field
                                          .create(
                                              "discreteRowsNo",
                                              "DiscreteRowsNo",
                                              false,
                                              HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ConvertGridRowArray",
                          Type.createArray("ConvertGridRow"),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ConvertLength",
                          Type.createAlias("double"),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "ConvertPar",
                          Type
                              .createStruct(FieldArray
                                  .EMPTY
                                  .add(
                                      Field.create("text", "string", false, HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "DiscreteColsNo",
                          Type.createAlias("int"),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "DiscreteRowsNo",
                          Type.createAlias("int"),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "HtmlData",
                          Type
                              .createStruct(FieldArray
                                  .EMPTY
                                  .add(
                                      Field.create("nodeArray", "NodeArray", false, HintArray.EMPTY))
                                  .add(
                                      Field.create("resources", "Resources", false, HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "Node",
                          Type
                              .createVariant(VariantLabelArray
                                  .EMPTY
                                  .add(
                                      VariantLabel
                                          .create("remark", "string", HintArray.EMPTY))
                                  .add(
                                      VariantLabel
                                          .create("text", "string", HintArray.EMPTY))
                                  .add(
                                      VariantLabel.create("tag", "Tag", HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "NodeArray",
                          Type.createArray("Node"),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "Property",
                          Type
                              .createStruct(FieldArray
                                  .EMPTY
                                  .add(
                                      Field.create("name", "string", false, HintArray.EMPTY))
                                  .add(
                                      Field
                                          .create(
                                              "values",
                                              "PropertyValues",
                                              false,
                                              HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "PropertyValue",
                          Type
                              .createVariant(VariantLabelArray
                                  .EMPTY
                                  .add(
                                      VariantLabel
                                          .create("str", "string", HintArray.EMPTY))
                                  .add(
                                      VariantLabel
                                          .create("len", ".aType2", HintArray.EMPTY))
                                  .add(
                                      VariantLabel
                                          .create("col", ".aType3", HintArray.EMPTY))
                                  .add(
                                      VariantLabel
                                          .create("url", "string", HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "PropertyValues",
                          Type.createArray("PropertyValue"),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "Resource",
                          Type
                              .createStruct(FieldArray
                                  .EMPTY
                                  .add(
                                      Field.create("key", "string", false, HintArray.EMPTY))
                                  .add(
                                      Field.create("value", ".aType4", false, HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "Resources",
                          Type.createArray("Resource"),
                          HintArray
                              .EMPTY
                              .add(
                                  Hint
                                      .createJava(JavaHint
                                          .createDictionary(DictKey.create("key")))),
                          null))
              .put(
                  TypeDef
                      .create(
                          "StyleDeclaration",
                          Type.createArray("Property"),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "Tag",
                          Type
                              .createStruct(FieldArray
                                  .EMPTY
                                  .add(
                                      Field.create("name", "string", false, HintArray.EMPTY))
                                  .add(
                                      Field.create("attrs", ".aType1", false, HintArray.EMPTY))
                                  .add(
                                      Field
                                          .create(
                                              "style",
                                              "StyleDeclaration",
                                              false,
                                              HintArray.EMPTY))
                                  .add(
                                      Field
                                          .create(
                                              "children",
                                              "NodeArray",
                                              false,
                                              HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "XlsResult",
                          Type
                              .createVariant(VariantLabelArray
                                  .EMPTY
                                  .add(
                                      VariantLabel.create("OK", null, HintArray.EMPTY))
                                  .add(
                                      VariantLabel
                                          .create("error", "string", HintArray.EMPTY))),
                          HintArray.EMPTY,
                          null))
              .put(
                  TypeDef
                      .create(
                          "binary",
                          Type.createPrimitive(),
                          HintArray
                              .EMPTY
                              .add(
                                  Hint
                                      .createJava(JavaHint
                                          .createType(PrimitiveTypeHint.createBinary()))),
                          null))
              .put(
                  TypeDef
                      .create(
                          "double",
                          Type.createPrimitive(),
                          HintArray
                              .EMPTY
                              .add(
                                  Hint
                                      .createJava(JavaHint
                                          .createType(PrimitiveTypeHint
                                              .createJava(JavaTypeHint
                                                  .create(JavaSimpleTypeHint.createDouble(), false))))),
                          null))
              .put(
                  TypeDef
                      .create(
                          "int",
                          Type.createPrimitive(),
                          HintArray
                              .EMPTY
                              .add(
                                  Hint
                                      .createJava(JavaHint
                                          .createType(PrimitiveTypeHint
                                              .createJava(JavaTypeHint.create(JavaSimpleTypeHint.createInt(), false))))),
                          null))
              .put(
                  TypeDef
                      .create(
                          "string",
                          Type.createPrimitive(),
                          HintArray
                              .EMPTY
                              .add(
                                  Hint
                                      .createJava(JavaHint
                                          .createType(PrimitiveTypeHint
                                              .createJava(JavaTypeHint
                                                  .create(JavaSimpleTypeHint.createString(), false))))),
                          null)),
          HintArray.EMPTY.add(Hint.createJava(JavaHint.createGenerateMeta())));
}
