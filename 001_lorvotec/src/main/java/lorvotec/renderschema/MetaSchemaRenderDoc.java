/*
 * Builds the single Schema value named RenderDoc, which declares every type of the render document
 * model by name: primitives, an alias, structs with named fields, variants with labels, and
 * arrays. Types refer to one another only through name strings that match keys put into the same
 * map. For example, DrawLine's lineStyle field names "LineStyle", and DrawCmd's line label names
 * "DrawLine". The nesting runs from RenderDoc and PrintDoc through page arrays and DrawCmds down
 * to DrawCmd variants, which use Rect, Color, LineStyle and LogPx. LineStyle exposes this schema
 * through its SCHEMA field.
 */
package lorvotec.renderschema;

import schema.runtime.types.Field;
import schema.runtime.types.FieldArray;
import schema.runtime.types.Hint;
import schema.runtime.types.HintArray;
import schema.runtime.types.JavaHint;
import schema.runtime.types.JavaSimpleTypeHint;
import schema.runtime.types.JavaTypeHint;
import schema.runtime.types.PrimitiveTypeHint;
import schema.runtime.types.Schema;
import schema.runtime.types.Type;
import schema.runtime.types.TypeDef;
import schema.runtime.types.TypeDefMap;
import schema.runtime.types.VariantLabel;
import schema.runtime.types.VariantLabelArray;

/**
 * Holds only the static SCHEMA constant, which is set once at class initialisation. Within it,
 * LogPx gets a Java long hint, and LogDg and double get a double hint. int, bool and string get
 * the matching Java types, and DrawCmds is the only array with a Java list hint.
 */
public class     MetaSchemaRenderDoc
{
   /**
    * Schema.create gets the schema name, the TypeDefMap built by the chained put calls, and
    * schema-wide hints, here one Java generate-meta hint. TypeDef.create gets a name, a Type,
    * hints, and a last argument that is "data" for the three binary .aType entries and null for
    * every other entry. Field.create gets a name, a type name, a flag that is true only for caret
    * in RenderDocPage, and hints. VariantLabel.create gets a label and a payload type name, which
    * is null where a label carries nothing. The four LineStyle labels are ordered solid, dotted,
    * dashed, dotdash, matching indices 0–3 in LineStyle.
    */
   public static final Schema SCHEMA = Schema.create("RenderDoc",
   TypeDefMap.EMPTY
   .put(TypeDef.create(".aType1", Type.createPrimitive(),HintArray.EMPTY
    .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createBinary()))),"data"))
   .put(TypeDef.create(".aType2", Type.createPrimitive(),HintArray.EMPTY
    .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createBinary()))),"data"))
   .put(TypeDef.create(".aType3", Type.createPrimitive(),HintArray.EMPTY
    .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createBinary()))),"data"))
   .put(TypeDef.create("AlphaColor", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("color",  "Color",  false, HintArray.EMPTY))
    .add(Field.create("alpha",  "int",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("CaretCoord", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("x",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("y",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("height",  "LogPx",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("CaretType", Type.createVariant(VariantLabelArray.EMPTY
    .add(VariantLabel.create("caret", null, HintArray.EMPTY))
    .add(VariantLabel.create("sel", null, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("Color", Type.createAlias("string"),HintArray.EMPTY, null))
   .put(TypeDef.create("CubicSegmentTo", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("x1",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("y1",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("x2",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("y2",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("x3",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("y3",  "LogPx",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("Dim", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("w",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("h",  "LogPx",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("DrawBgFillRect", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("rect",  "Rect",  false, HintArray.EMPTY))
    .add(Field.create("fill",  "FillColor",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("DrawBgPath", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("path",  "Path",  false, HintArray.EMPTY))
    .add(Field.create("fill",  "FillColor",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("DrawBgRect", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("rect",  "Rect",  false, HintArray.EMPTY))
    .add(Field.create("bgColor",  "Color",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("DrawCmd", Type.createVariant(VariantLabelArray.EMPTY
    .add(VariantLabel.create("bgRect", "DrawBgRect", HintArray.EMPTY))
    .add(VariantLabel.create("bgFillRect", "DrawBgFillRect", HintArray.EMPTY))
    .add(VariantLabel.create("bgPath", "DrawBgPath", HintArray.EMPTY))
    .add(VariantLabel.create("path", "DrawPath", HintArray.EMPTY))
    .add(VariantLabel.create("text", "DrawText", HintArray.EMPTY))
    .add(VariantLabel.create("line", "DrawLine", HintArray.EMPTY))
    .add(VariantLabel.create("image", "DrawImage", HintArray.EMPTY))
    .add(VariantLabel.create("rotatedCmds", "DrawRotatedCmds", HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("DrawCmds", Type.createArray("DrawCmd"), HintArray.EMPTY
    .add(Hint.createJava(JavaHint.createList()))
   , null))
   .put(TypeDef.create("DrawImage", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("x",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("y",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("heigth",  "int",  false, HintArray.EMPTY))
    .add(Field.create("width",  "int",  false, HintArray.EMPTY))
    .add(Field.create("visualHeight",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("visualWidth",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("data",  ".aType2",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("DrawLine", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("x1",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("y1",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("x2",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("y2",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("lineStyle",  "LineStyle",  false, HintArray.EMPTY))
    .add(Field.create("thickness",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("color",  "Color",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("DrawPath", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("path",  "Path",  false, HintArray.EMPTY))
    .add(Field.create("lineStyle",  "LineStyle",  false, HintArray.EMPTY))
    .add(Field.create("thickness",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("color",  "Color",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("DrawRotatedCmds", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("angle",  "LogDg",  false, HintArray.EMPTY))
    .add(Field.create("rotatex",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("rotatey",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("cmds",  "DrawCmds",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("DrawText", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("x",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("y",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("bold",  "bool",  false, HintArray.EMPTY))
    .add(Field.create("italic",  "bool",  false, HintArray.EMPTY))
    .add(Field.create("fontName",  "string",  false, HintArray.EMPTY))
    .add(Field.create("fontSize",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("density",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("text",  "string",  false, HintArray.EMPTY))
    .add(Field.create("color",  "Color",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("FillColor", Type.createVariant(VariantLabelArray.EMPTY
    .add(VariantLabel.create("color", "Color", HintArray.EMPTY))
    .add(VariantLabel.create("alphaColor", "AlphaColor", HintArray.EMPTY))
    .add(VariantLabel.create("gradient", "Gradient", HintArray.EMPTY))
    .add(VariantLabel.create("transparent", null, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("Gradient", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("color1",  "Color",  false, HintArray.EMPTY))
    .add(Field.create("color2",  "Color",  false, HintArray.EMPTY))
    .add(Field.create("rect",  "Rect",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("HTMLChart", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("chart",  "ImageDesc",  false, HintArray.EMPTY))
    .add(Field.create("name",  "string",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("HTMLCharts", Type.createArray("HTMLChart"),HintArray.EMPTY, null))
   .put(TypeDef.create("HTMLImage", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("data",  ".aType3",  false, HintArray.EMPTY))
    .add(Field.create("name",  "string",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("HTMLImages", Type.createArray("HTMLImage"),HintArray.EMPTY, null))
   .put(TypeDef.create("HTMLPage", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("content",  "string",  false, HintArray.EMPTY))
    .add(Field.create("images",  "HTMLImages",  false, HintArray.EMPTY))
    .add(Field.create("charts",  "HTMLCharts",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("ImageDesc", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("width",  "int",  false, HintArray.EMPTY))
    .add(Field.create("height",  "int",  false, HintArray.EMPTY))
    .add(Field.create("drawCmds",  "DrawCmds",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("LineSegmentTo", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("x",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("y",  "LogPx",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("LineStyle", Type.createVariant(VariantLabelArray.EMPTY
    .add(VariantLabel.create("solid", null, HintArray.EMPTY))
    .add(VariantLabel.create("dotted", null, HintArray.EMPTY))
    .add(VariantLabel.create("dashed", null, HintArray.EMPTY))
    .add(VariantLabel.create("dotdash", null, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("LogDg", Type.createPrimitive(),HintArray.EMPTY
    .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createDouble(),false)))))
   , null))
   .put(TypeDef.create("LogPx", Type.createPrimitive(),HintArray.EMPTY
    .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createLong(),false)))))
   , null))
   .put(TypeDef.create("NumberArray", Type.createArray("double"),HintArray.EMPTY, null))
   .put(TypeDef.create("Path", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("x",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("y",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("bounds",  "Rect",  false, HintArray.EMPTY))
    .add(Field.create("segments",  "PathSegments",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("PathSegment", Type.createVariant(VariantLabelArray.EMPTY
    .add(VariantLabel.create("lineTo", "LineSegmentTo", HintArray.EMPTY))
    .add(VariantLabel.create("cubicTo", "CubicSegmentTo", HintArray.EMPTY))
    .add(VariantLabel.create("closePath", null, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("PathSegments", Type.createArray("PathSegment"),HintArray.EMPTY, null))
   .put(TypeDef.create("Pnt", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("x",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("y",  "LogPx",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("PrintDoc", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("pages",  "PrintDocPages",  false, HintArray.EMPTY))
    .add(Field.create("dim",  "RenderDocDim",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("PrintDocPage", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("cmds",  "DrawCmds",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("PrintDocPages", Type.createArray("PrintDocPage"),HintArray.EMPTY, null))
   .put(TypeDef.create("Rect", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("x",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("y",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("w",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("h",  "LogPx",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("RenderCaret", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("pos",  "CaretCoord",  false, HintArray.EMPTY))
    .add(Field.create("type",  "CaretType",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("RenderDoc", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("pages",  "RenderDocPages",  false, HintArray.EMPTY))
    .add(Field.create("dim",  "RenderDocDim",  false, HintArray.EMPTY))
    .add(Field.create("pagesCount",  "int",  false, HintArray.EMPTY))
    .add(Field.create("firstPage",  "int",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("RenderDocDim", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("pageWidth",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("pageHeight",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("orient",  "RenderPageOrient",  false, HintArray.EMPTY))
    .add(Field.create("pageMargin",  "RenderPageMargin",  false, HintArray.EMPTY))
    .add(Field.create("logPxDpi",  "double",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("RenderDocPage", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("page",  "DrawCmds",  false, HintArray.EMPTY))
    .add(Field.create("selArea",  "SelectionArea",  false, HintArray.EMPTY))
    .add(Field.create("varSelArea",  "SelectionArea",  false, HintArray.EMPTY))
    .add(Field.create("caret",  "RenderCaret",  true, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("RenderDocPages", Type.createArray("RenderDocPage"),HintArray.EMPTY, null))
   .put(TypeDef.create("RenderImage", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("heigth",  "int",  false, HintArray.EMPTY))
    .add(Field.create("width",  "int",  false, HintArray.EMPTY))
    .add(Field.create("data",  ".aType1",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("RenderPageMargin", Type.createStruct(FieldArray.EMPTY
    .add(Field.create("left",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("right",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("top",  "LogPx",  false, HintArray.EMPTY))
    .add(Field.create("bottom",  "LogPx",  false, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("RenderPageOrient", Type.createVariant(VariantLabelArray.EMPTY
    .add(VariantLabel.create("portrait", null, HintArray.EMPTY))
    .add(VariantLabel.create("landscape", null, HintArray.EMPTY))
   ),HintArray.EMPTY, null))
   .put(TypeDef.create("SelectionArea", Type.createArray("Rect"),HintArray.EMPTY, null))
   .put(TypeDef.create("bool", Type.createPrimitive(),HintArray.EMPTY
    .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createBoolean(),false)))))
   , null))
   .put(TypeDef.create("double", Type.createPrimitive(),HintArray.EMPTY
    .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createDouble(),false)))))
   , null))
   .put(TypeDef.create("int", Type.createPrimitive(),HintArray.EMPTY
    .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createInt(),false)))))
   , null))
   .put(TypeDef.create("string", Type.createPrimitive(),HintArray.EMPTY
    .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createString(),false)))))
   , null))
   , HintArray.EMPTY
   .add(Hint.createJava(JavaHint.createGenerateMeta())));
}
