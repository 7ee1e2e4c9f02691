/*
 * Builds the HTMLImportSchema once, by putting type definitions into one map and wrapping it with
 * Schema.create. The .aTypeN entries each wrap one extern type from the base or document report
 * schema. The named Simplified* entries are structs, arrays and variants that refer to those, to
 * the local primitives and to each other purely by name string. The tree is recursive: a node is a
 * list of elements, an element may be a table, and each table cell holds a node again, so tables
 * can nest to any depth. Building it reads MetaSchemaBaseTypes.SCHEMA and
 * MetaSchemaDocument.SCHEMA, which initializes those classes first.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

import lorvotec.reportschema.base.MetaSchemaBaseTypes;
import lorvotec.reportschema.document.MetaSchemaDocument;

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
 * Holds the HTMLImportSchema schema, built once when the class is initialized. It describes the
 * simplified HTML tree that the HTML import builds: text runs with their styles, and tables with
 * column groups, rows, cells and border styles. Lengths, colours, images and the alignment types
 * are anonymous extern types of MetaSchemaBaseTypes and MetaSchemaDocument.
 */
public class MetaSchemaHTMLImportSchema {

  /**
   * Assigned only in the static block at the end of the class, from init(); it is the one shared
   * instance every reader of this class gets.
   */
  public final static Schema SCHEMA; 
  /**
   * Starts from TypeDefMap.EMPTY and reassigns typeDefs from every put, so the map that reaches
   * Schema.create is the value returned by the last put. Fields, variant labels and array element
   * types name their types by string only, so a renamed entry must be renamed at every use.
   */
  private static final Schema init() {
    
    TypeDefMap typeDefs = TypeDefMap.EMPTY;
    // Each extern wrapper names its target twice, as a path (here lorvotec, reportschema, base)
    // and as the schema object of that path, plus the type name, Length here. Throughout this
    // method base paths go with MetaSchemaBaseTypes.SCHEMA and document paths with
    // MetaSchemaDocument.SCHEMA. The last argument, width, matches the field that uses this
    // wrapper, SimplifiedHTMLColStyle.width.
    typeDefs = typeDefs.put(TypeDef.create(".aType1",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Length")),
      HintArray.EMPTY,
      "width"));
    // The numbers follow the struct fields that use them, struct by struct: 1-4 column style, 5-8
    // margin, 9-13 cell style, 14-17 table style, 18 the image label, 19-31 text style, 32-34
    // border style. The puts run in string order of the names, which is why .aType10 follows
    // .aType1 and .aType2 comes after .aType19.
    typeDefs = typeDefs.put(TypeDef.create(".aType10",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("document"),
        MetaSchemaDocument.SCHEMA,
        "RSHAlign")),
      HintArray.EMPTY,
      "hAlign"));
    typeDefs = typeDefs.put(TypeDef.create(".aType11",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("document"),
        MetaSchemaDocument.SCHEMA,
        "RSDirection")),
      HintArray.EMPTY,
      "direction"));
    typeDefs = typeDefs.put(TypeDef.create(".aType12",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Color")),
      HintArray.EMPTY,
      "bgColor"));
    // .aType13 repeats .aType1 exactly, Length with the string width; every field gets its own
    // anonymous wrapper even when type and string coincide, as with .aType17 and .aType32, and
    // with the bgColor wrappers .aType12, .aType14 and .aType22.
    typeDefs = typeDefs.put(TypeDef.create(".aType13",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Length")),
      HintArray.EMPTY,
      "width"));
    typeDefs = typeDefs.put(TypeDef.create(".aType14",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Color")),
      HintArray.EMPTY,
      "bgColor"));
    typeDefs = typeDefs.put(TypeDef.create(".aType15",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("document"),
        MetaSchemaDocument.SCHEMA,
        "RSHAlign")),
      HintArray.EMPTY,
      "hAlign"));
    typeDefs = typeDefs.put(TypeDef.create(".aType16",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Length")),
      HintArray.EMPTY,
      "indent"));
    typeDefs = typeDefs.put(TypeDef.create(".aType17",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Length")),
      HintArray.EMPTY,
      "width"));
    // .aType18 is the only wrapper whose last argument is null, and the only one not used by a
    // struct field: it is the payload type of the image label in SimplifiedHTMLTextElem.
    typeDefs = typeDefs.put(TypeDef.create(".aType18",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "RSImage")),
      HintArray.EMPTY,
      null));
    typeDefs = typeDefs.put(TypeDef.create(".aType19",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Length")),
      HintArray.EMPTY,
      "fontSize"));
    typeDefs = typeDefs.put(TypeDef.create(".aType2",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("document"),
        MetaSchemaDocument.SCHEMA,
        "RSDirection")),
      HintArray.EMPTY,
      "direction"));
    typeDefs = typeDefs.put(TypeDef.create(".aType20",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Length")),
      HintArray.EMPTY,
      "density"));
    typeDefs = typeDefs.put(TypeDef.create(".aType21",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Color")),
      HintArray.EMPTY,
      "color"));
    typeDefs = typeDefs.put(TypeDef.create(".aType22",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Color")),
      HintArray.EMPTY,
      "bgColor"));
    typeDefs = typeDefs.put(TypeDef.create(".aType23",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Strike")),
      HintArray.EMPTY,
      "strike"));
    typeDefs = typeDefs.put(TypeDef.create(".aType24",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "SubSup")),
      HintArray.EMPTY,
      "subSup"));
    typeDefs = typeDefs.put(TypeDef.create(".aType25",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Underline")),
      HintArray.EMPTY,
      "underline"));
    typeDefs = typeDefs.put(TypeDef.create(".aType26",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Shade")),
      HintArray.EMPTY,
      "shade"));
    // Text paragraphs take their border from the document schema's RSParBorder, whereas tables and
    // cells use the local SimplifiedTableBorderCSS structs built from .aType32 to .aType34.
    typeDefs = typeDefs.put(TypeDef.create(".aType27",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("document"),
        MetaSchemaDocument.SCHEMA,
        "RSParBorder")),
      HintArray.EMPTY,
      "border"));
    typeDefs = typeDefs.put(TypeDef.create(".aType28",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("document"),
        MetaSchemaDocument.SCHEMA,
        "RSTextAlign")),
      HintArray.EMPTY,
      "align"));
    typeDefs = typeDefs.put(TypeDef.create(".aType29",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("document"),
        MetaSchemaDocument.SCHEMA,
        "RSDirection")),
      HintArray.EMPTY,
      "direction"));
    typeDefs = typeDefs.put(TypeDef.create(".aType3",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("document"),
        MetaSchemaDocument.SCHEMA,
        "RSVAlign")),
      HintArray.EMPTY,
      "vAlign"));
    typeDefs = typeDefs.put(TypeDef.create(".aType30",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("document"),
        MetaSchemaDocument.SCHEMA,
        "RSLineSpacing")),
      HintArray.EMPTY,
      "spacing"));
    // .aType31 types the text indent as the document's RSTextIndent, while the table indent
    // .aType16 is a plain base Length, so the two indent fields do not share a type.
    typeDefs = typeDefs.put(TypeDef.create(".aType31",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("document"),
        MetaSchemaDocument.SCHEMA,
        "RSTextIndent")),
      HintArray.EMPTY,
      "indent"));
    // .aType32 to .aType34 are the width, LineStyle and Color of one border side, used in that
    // order by SimplifiedTableBorderCSSStyle.
    typeDefs = typeDefs.put(TypeDef.create(".aType32",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Length")),
      HintArray.EMPTY,
      "width"));
    typeDefs = typeDefs.put(TypeDef.create(".aType33",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "LineStyle")),
      HintArray.EMPTY,
      "style"));
    typeDefs = typeDefs.put(TypeDef.create(".aType34",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Color")),
      HintArray.EMPTY,
      "color"));
    typeDefs = typeDefs.put(TypeDef.create(".aType4",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("document"),
        MetaSchemaDocument.SCHEMA,
        "RSHAlign")),
      HintArray.EMPTY,
      "hAlign"));
    // .aType5 to .aType8 are the four Length sides that SimplifiedHTMLMargin lists in the same
    // order: left, right, top, bottom.
    typeDefs = typeDefs.put(TypeDef.create(".aType5",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Length")),
      HintArray.EMPTY,
      "left"));
    typeDefs = typeDefs.put(TypeDef.create(".aType6",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Length")),
      HintArray.EMPTY,
      "right"));
    typeDefs = typeDefs.put(TypeDef.create(".aType7",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Length")),
      HintArray.EMPTY,
      "top"));
    typeDefs = typeDefs.put(TypeDef.create(".aType8",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("base"),
        MetaSchemaBaseTypes.SCHEMA,
        "Length")),
      HintArray.EMPTY,
      "bottom"));
    typeDefs = typeDefs.put(TypeDef.create(".aType9",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("reportschema")
          .add("document"),
        MetaSchemaDocument.SCHEMA,
        "RSVAlign")),
      HintArray.EMPTY,
      "vAlign"));
    // Field order in every struct below sets the indices used by that type's Constr and
    // traverser; reordering one without the other breaks both.
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLCol",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("style", "SimplifiedHTMLColStyle", false, HintArray.EMPTY))
      .add(Field.create("span", "int", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // A column group carries its own style and span as well as the list of its columns, so style
    // can be given at both levels. Like SimplifiedHTMLCol, all its fields pass false as the third
    // Field.create argument, unlike the style fields below.
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLColGroup",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("style", "SimplifiedHTMLColStyle", false, HintArray.EMPTY))
      .add(Field.create("span", "int", false, HintArray.EMPTY))
      .add(Field.create("cols", "SimplifiedHTMLCols", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLColGroups",
      Type.createArray("SimplifiedHTMLColGroup"),
      HintArray.EMPTY,
      null));
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLColStyle",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("width", ".aType1", true, HintArray.EMPTY))
      .add(Field.create("direction", ".aType2", true, HintArray.EMPTY))
      .add(Field.create("vAlign", ".aType3", true, HintArray.EMPTY))
      .add(Field.create("hAlign", ".aType4", true, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLCols",
      Type.createArray("SimplifiedHTMLCol"),
      HintArray.EMPTY,
      null));
    // An element is one of two labelled cases, a table or a run of text; SimplifiedHTMLNode, the
    // array of these, is also what every table cell's content holds.
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLElem",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("table", "SimplifiedHTMLTable", HintArray.EMPTY))
      .add(VariantLabel.create("text", "SimplifiedHTMLText", HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLMargin",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("left", ".aType5", true, HintArray.EMPTY))
      .add(Field.create("right", ".aType6", true, HintArray.EMPTY))
      .add(Field.create("top", ".aType7", true, HintArray.EMPTY))
      .add(Field.create("bottom", ".aType8", true, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLNode",
      Type.createArray("SimplifiedHTMLElem"),
      HintArray.EMPTY,
      null));
    // Although named cells, the third field holds rows: SimplifiedHTMLTableRows is an array of
    // SimplifiedHTMLTableRow, each an array of cells, so a cell is reached as row r, then position
    // c in that row. Column styles come separately through colGroups.
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLTable",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("style", "SimplifiedHTMLTableStyle", false, HintArray.EMPTY))
      .add(Field.create("colGroups", "SimplifiedHTMLColGroups", false, HintArray.EMPTY))
      .add(Field.create("cells", "SimplifiedHTMLTableRows", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Both cell fields pass true as the third argument, as do all fields of the style, margin and
    // border structs, whereas the table, text, column and column-group fields pass false.
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLTableCell",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("style", "SimplifiedHTMLTableCellStyle", true, HintArray.EMPTY))
      .add(Field.create("content", "SimplifiedHTMLNode", true, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // The cell border is the four-sided SimplifiedTableBorderCSS, while the table style below
    // takes a single SimplifiedTableBorderCSSStyle; colspan and rowspan name the local int
    // primitive defined near the end.
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLTableCellStyle",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("vAlign", ".aType9", true, HintArray.EMPTY))
      .add(Field.create("hAlign", ".aType10", true, HintArray.EMPTY))
      .add(Field.create("direction", ".aType11", true, HintArray.EMPTY))
      .add(Field.create("bgColor", ".aType12", true, HintArray.EMPTY))
      .add(Field.create("width", ".aType13", true, HintArray.EMPTY))
      .add(Field.create("border", "SimplifiedTableBorderCSS", true, HintArray.EMPTY))
      .add(Field.create("colspan", "int", true, HintArray.EMPTY))
      .add(Field.create("rowspan", "int", true, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLTableRow",
      Type.createArray("SimplifiedHTMLTableCell"),
      HintArray.EMPTY,
      null));
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLTableRows",
      Type.createArray("SimplifiedHTMLTableRow"),
      HintArray.EMPTY,
      null));
    // Table-level style holds background, horizontal alignment, indent, one border style for the
    // whole table, and width; vertical alignment and direction come only from column and cell
    // styles.
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLTableStyle",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("bgColor", ".aType14", true, HintArray.EMPTY))
      .add(Field.create("hAlign", ".aType15", true, HintArray.EMPTY))
      .add(Field.create("indent", ".aType16", true, HintArray.EMPTY))
      .add(Field.create("border", "SimplifiedTableBorderCSSStyle", true, HintArray.EMPTY))
      .add(Field.create("width", ".aType17", true, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // One style applies to the whole list of text elements, so text in a different style needs a
    // further SimplifiedHTMLText element in the enclosing node.
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLText",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("style", "SimplifiedHTMLTextStyle", false, HintArray.EMPTY))
      .add(Field.create("textElems", "SimplifiedHTMLTextElems", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // caption carries a string and image the .aType18 payload; parBreak, softParBreak, tab and
    // nbsp pass null as their type and so carry no value beyond the label itself.
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLTextElem",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("caption", "string", HintArray.EMPTY))
      .add(VariantLabel.create("parBreak", null, HintArray.EMPTY))
      .add(VariantLabel.create("softParBreak", null, HintArray.EMPTY))
      .add(VariantLabel.create("tab", null, HintArray.EMPTY))
      .add(VariantLabel.create("nbsp", null, HintArray.EMPTY))
      .add(VariantLabel.create("image", ".aType18", HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLTextElems",
      Type.createArray("SimplifiedHTMLTextElem"),
      HintArray.EMPTY,
      null));
    // The 17 text style fields mix local types with extern ones. The local types are the string
    // fontName, the bool bold and italic, and the SimplifiedHTMLMargin struct. Base externs cover
    // the lengths, the colours and the strike, subSup, underline and shade effects. Document
    // externs cover border, align, direction, spacing and indent.
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedHTMLTextStyle",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("fontName", "string", true, HintArray.EMPTY))
      .add(Field.create("fontSize", ".aType19", true, HintArray.EMPTY))
      .add(Field.create("density", ".aType20", true, HintArray.EMPTY))
      .add(Field.create("color", ".aType21", true, HintArray.EMPTY))
      .add(Field.create("bgColor", ".aType22", true, HintArray.EMPTY))
      .add(Field.create("bold", "bool", true, HintArray.EMPTY))
      .add(Field.create("italic", "bool", true, HintArray.EMPTY))
      .add(Field.create("strike", ".aType23", true, HintArray.EMPTY))
      .add(Field.create("subSup", ".aType24", true, HintArray.EMPTY))
      .add(Field.create("underline", ".aType25", true, HintArray.EMPTY))
      .add(Field.create("shade", ".aType26", true, HintArray.EMPTY))
      .add(Field.create("margin", "SimplifiedHTMLMargin", true, HintArray.EMPTY))
      .add(Field.create("border", ".aType27", true, HintArray.EMPTY))
      .add(Field.create("align", ".aType28", true, HintArray.EMPTY))
      .add(Field.create("direction", ".aType29", true, HintArray.EMPTY))
      .add(Field.create("spacing", ".aType30", true, HintArray.EMPTY))
      .add(Field.create("indent", ".aType31", true, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Sides are listed top, right, bottom, left, the clockwise order of CSS shorthand; each side
    // is a full width, style and colour triple.
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedTableBorderCSS",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("top", "SimplifiedTableBorderCSSStyle", true, HintArray.EMPTY))
      .add(Field.create("right", "SimplifiedTableBorderCSSStyle", true, HintArray.EMPTY))
      .add(Field.create("bottom", "SimplifiedTableBorderCSSStyle", true, HintArray.EMPTY))
      .add(Field.create("left", "SimplifiedTableBorderCSSStyle", true, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    typeDefs = typeDefs.put(TypeDef.create("SimplifiedTableBorderCSSStyle",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("width", ".aType32", true, HintArray.EMPTY))
      .add(Field.create("style", ".aType33", true, HintArray.EMPTY))
      .add(Field.create("color", ".aType34", true, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // bool, int and string are plain primitives defined here so fields can name them; each carries
    // a Java type hint whose simple type is chosen by createBoolean, createInt or createString.
    typeDefs = typeDefs.put(TypeDef.create("bool", Type.createPrimitive(), HintArray.EMPTY
      .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createBoolean(), false)))))
      , null));
    typeDefs = typeDefs.put(TypeDef.create("int", Type.createPrimitive(), HintArray.EMPTY
      .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createInt(), false)))))
      , null));
    typeDefs = typeDefs.put(TypeDef.create("string", Type.createPrimitive(), HintArray.EMPTY
      .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createString(), false)))))
      , null));
    
    // The schema takes the name HTMLImportSchema and one schema-wide Java hint made by
    // createGenerateMeta.
    return Schema.create("HTMLImportSchema",
      typeDefs, 
      HintArray.EMPTY
      .add(Hint.createJava(JavaHint.createGenerateMeta())));
  }
  static {
    // Runs once at class load; SCHEMA is final, so it is never reassigned.
    SCHEMA = init();
  }
}
