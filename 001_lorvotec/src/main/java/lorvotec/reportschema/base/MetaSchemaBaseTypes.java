/*
 * Declares the BaseTypes schema as one constant of named types, which other code such as LineStyle
 * reaches through its SCHEMA field. It holds the primitives bool, double, int and string mapped to
 * Java types, a binary type and a string-backed SimpleColor. It also holds the Length struct,
 * several label-only variants, and two structs, RSBorderLine and RSImage, built from those. Types
 * refer to each other by name strings, so renaming a type means changing every string that
 * mentions it.
 */
package lorvotec.reportschema.base;

import schema.runtime.types.Field;
import schema.runtime.types.FieldArray;
import schema.runtime.types.Hint;
import schema.runtime.types.HintArray;
import schema.runtime.types.JavaHint;
import schema.runtime.types.JavaSimpleTypeHint;
import schema.runtime.types.JavaTypeHint;
import schema.runtime.types.PrimitiveTypeHint;
import schema.runtime.types.Schema;
import schema.runtime.types.SchemaFieldValue;
import schema.runtime.types.SchemaStructValue;
import schema.runtime.types.SchemaValue;
import schema.runtime.types.SchemaVariantValue;
import schema.runtime.types.Type;
import schema.runtime.types.TypeDef;
import schema.runtime.types.TypeDefMap;
import schema.runtime.types.VariantLabel;
import schema.runtime.types.VariantLabelArray;
import schema.runtime.types.XmlHint;

/**
 * Each variant lists its labels with a null payload type, except Color: its color label carries a
 * SimpleColor string while transparent carries nothing. The LineStyle labels appear in the order
 * in which the LineStyle class numbers them, none through dotdash as 0 to 4. They use the same
 * names its constructor accepts. Shade, Strike, SubSup and Underline follow the same label-only
 * pattern.
 */
public class MetaSchemaBaseTypes {
  /**
   * Length is a struct of a double value and a string unit with an XML conversion hint named
   * length, matching the two fields LengthHelper reads. RSBorderLine gives an XML default to each
   * of its three fields: a solid line, a thickness of 1 pt (910 logical pixels through calcLogPx)
   * and the colour #000000 through Color's color label. RSImage pairs int width and heigth with
   * two Length sizes and data of the binary .aType1. That type is the only one given the extra
   * data argument. The whole schema carries a Java generate-meta hint.
   */
  public static final Schema SCHEMA = Schema.create("BaseTypes", TypeDefMap.EMPTY
                .put(TypeDef.create(".aType1", Type.createPrimitive(), HintArray.EMPTY
                .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createBinary()))), "data"))
                .put(TypeDef.create("Color", Type.createVariant(VariantLabelArray.EMPTY
                .add(VariantLabel.create("transparent", null, HintArray.EMPTY))
                .add(VariantLabel.create("color", "SimpleColor", HintArray.EMPTY))), HintArray.EMPTY, null))
                .put(TypeDef.create("Length", Type.createStruct(FieldArray.EMPTY
                .add(Field.create("value", "double", false, HintArray.EMPTY))
                .add(Field.create("unit", "string", false, HintArray.EMPTY))), HintArray.EMPTY
                .add(Hint.createXml(XmlHint.createConversion("length"))), null))
                .put(TypeDef.create("LineStyle", Type.createVariant(VariantLabelArray.EMPTY
                .add(VariantLabel.create("none", null, HintArray.EMPTY))
                .add(VariantLabel.create("solid", null, HintArray.EMPTY))
                .add(VariantLabel.create("dotted", null, HintArray.EMPTY))
                .add(VariantLabel.create("dashed", null, HintArray.EMPTY))
                .add(VariantLabel.create("dotdash", null, HintArray.EMPTY))), HintArray.EMPTY, null))
                .put(TypeDef.create("RSBorderLine", Type.createStruct(FieldArray.EMPTY
                .add(Field.create("lineStyle", "LineStyle", false, HintArray.EMPTY
                .add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createVariant(SchemaVariantValue
                .create("solid", null)))))))
                .add(Field.create("thickness", "Length", false, HintArray.EMPTY
                .add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createStruct(SchemaStructValue.EMPTY
                .add(SchemaFieldValue.create("value", SchemaValue.createSimple("1")))
                .add(SchemaFieldValue.create("unit", SchemaValue.createSimple("pt")))))))))
                .add(Field.create("color", "Color", false, HintArray.EMPTY.add(Hint.createXml(XmlHint
                .createDefaultValue(SchemaValue.createVariant(SchemaVariantValue.create("color", 
                SchemaValue.createSimple("#000000"))))))))), HintArray.EMPTY, null))
                .put(TypeDef.create("RSImage", Type.createStruct(FieldArray.EMPTY
                .add(Field.create("width", "int", false, HintArray.EMPTY))
                .add(Field.create("heigth", "int", false, HintArray.EMPTY))
                .add(Field.create("horizontalSize", "Length", false, HintArray.EMPTY))
                .add(Field.create("verticalSize", "Length", false, HintArray.EMPTY))
                .add(Field.create("data", ".aType1", false, HintArray.EMPTY))), HintArray.EMPTY, null))
                .put(TypeDef.create("Shade", Type.createVariant(VariantLabelArray.EMPTY
                .add(VariantLabel.create("none", null, HintArray.EMPTY))
                .add(VariantLabel.create("some", null, HintArray.EMPTY))), HintArray.EMPTY, null))
                .put(TypeDef.create("SimpleColor", Type.createPrimitive(), HintArray.EMPTY
                .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint
                .create(JavaSimpleTypeHint.createString(), false))))), null))
                .put(TypeDef.create("Strike", Type.createVariant(VariantLabelArray.EMPTY
                .add(VariantLabel.create("none", null, HintArray.EMPTY))
                .add(VariantLabel.create("single", null, HintArray.EMPTY))
                .add(VariantLabel.create("double", null, HintArray.EMPTY))), HintArray.EMPTY, null))
                .put(TypeDef.create("SubSup", Type.createVariant(VariantLabelArray.EMPTY
                .add(VariantLabel.create("none", null, HintArray.EMPTY))
                .add(VariantLabel.create("sub", null, HintArray.EMPTY))
                .add(VariantLabel.create("sup", null, HintArray.EMPTY))), HintArray.EMPTY, null))
                .put(TypeDef.create("Underline", Type.createVariant(VariantLabelArray.EMPTY
                .add(VariantLabel.create("none", null, HintArray.EMPTY))
                .add(VariantLabel.create("single", null, HintArray.EMPTY))
                .add(VariantLabel.create("double", null, HintArray.EMPTY))
                .add(VariantLabel.create("strong", null, HintArray.EMPTY))
                .add(VariantLabel.create("dotted", null, HintArray.EMPTY))
                .add(VariantLabel.create("dashed", null, HintArray.EMPTY))), HintArray.EMPTY, null))
                .put(TypeDef.create("bool", Type.createPrimitive(), HintArray.EMPTY
                .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint
                .create(JavaSimpleTypeHint.createBoolean(), false))))), null))
                .put(TypeDef.create("double", Type.createPrimitive(), HintArray.EMPTY
                .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint
                .create(JavaSimpleTypeHint.createDouble(), false))))), null))
                .put(TypeDef.create("int", Type.createPrimitive(), HintArray.EMPTY
                .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint
                .create(JavaSimpleTypeHint.createInt(), false))))), null))
                .put(TypeDef.create("string", Type.createPrimitive(), HintArray.EMPTY
                .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint
                .create(JavaSimpleTypeHint.createString(), false))))), null)), HintArray.EMPTY.add(Hint
                .createJava(JavaHint.createGenerateMeta())));
}
