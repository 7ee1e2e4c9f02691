/*
 * Defines, as one Schema value named "BaseTypes", the base types that LineStyle and RSBorderLine
 * both expose as their SCHEMA. Each TypeDef pairs a type name with its shape: a primitive, a
 * variant with ordered labels whose second argument names a payload type or null, or a struct with
 * ordered fields that name their types. Hints attach mapping details, such as the Java type behind
 * a primitive, an XML conversion for Length and XML default values for fields. The whole map is
 * built once, in the static initializer, by chaining put and add calls onto empty collections.
 */
package lorvotec.fileformat.types.base;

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
 * Holds no state besides SCHEMA; the class exists only to host that constant.
 */
public class MetaSchemaBaseTypes {
	
	/**
	 * The label and field orders here are relied on by the classes that use this schema: LineStyle
	 * numbers none through dotdash as 0 to 4, and RSBorderLine's traverser and constructor index
	 * lineStyle, thickness and color as 0, 1 and 2. The XML defaults for RSBorderLine's fields
	 * (solid, a value of 1 with unit pt, and the color #000000) match the DEFAULT constants in
	 * RSBorderLine, which its constructor substitutes when a field is skipped as default. Every
	 * RSBorderLine field passes false as the third argument, and RSBorderLine's constructor
	 * rejects skipping any field as optional.
	 */
	public static final Schema SCHEMA = Schema.create(
	"BaseTypes"
	,TypeDefMap.EMPTY
		.put(TypeDef.create(
		".aType1"
		,Type.createPrimitive()
		,HintArray.EMPTY
			.add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createBinary())))
		,"data"))
		.put(TypeDef.create(
		"Color"
		,Type.createVariant(
		VariantLabelArray.EMPTY
			.add(VariantLabel.create("transparent"
			,null
			,HintArray.EMPTY))
			.add(VariantLabel.create("color"
			,"string"
			,HintArray.EMPTY)))
		,HintArray.EMPTY
		,null))
		.put(TypeDef.create(
		"Length"
		,Type.createStruct(
		FieldArray.EMPTY
			.add(Field.create("value"
			,"double"
			,false
			,HintArray.EMPTY))
			.add(Field.create("unit"
			,"string"
			,false
			,HintArray.EMPTY)))
		,HintArray.EMPTY
			.add(Hint.createXml(XmlHint.createConversion("length")))
		,null))
		.put(TypeDef.create(
		"LineStyle"
		,Type.createVariant(
		VariantLabelArray.EMPTY
			.add(VariantLabel.create("none"
			,null
			,HintArray.EMPTY))
			.add(VariantLabel.create("solid"
			,null
			,HintArray.EMPTY))
			.add(VariantLabel.create("dotted"
			,null
			,HintArray.EMPTY))
			.add(VariantLabel.create("dashed"
			,null
			,HintArray.EMPTY))
			.add(VariantLabel.create("dotdash"
			,null
			,HintArray.EMPTY)))
		,HintArray.EMPTY
		,null))
		.put(TypeDef.create(
		"RSBorderLine"
		,Type.createStruct(
		FieldArray.EMPTY
			.add(Field.create("lineStyle"
			,"LineStyle"
			,false
			,HintArray.EMPTY
				.add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createVariant(SchemaVariantValue.create("solid"
				,null))))))
			)
			.add(Field.create("thickness"
			,"Length"
			,false
			,HintArray.EMPTY
				.add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createStruct(
				SchemaStructValue.EMPTY
					.add(SchemaFieldValue.create("value"
					,SchemaValue.createSimple("1")))
					.add(SchemaFieldValue.create("unit"
					,SchemaValue.createSimple("pt"))))))))
			)
			.add(Field.create("color"
			,"Color"
			,false
			,HintArray.EMPTY
				.add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createVariant(SchemaVariantValue.create("color"
				,SchemaValue.createSimple("#000000")))))))
			))
		,HintArray.EMPTY
		,null))
		.put(TypeDef.create(
		"RSImage"
		,Type.createStruct(
		FieldArray.EMPTY
			.add(Field.create("width"
			,"int"
			,false
			,HintArray.EMPTY))
			.add(Field.create("heigth"
			,"int"
			,false
			,HintArray.EMPTY))
			.add(Field.create("horizontalScale"
			,"int"
			,true
			,HintArray.EMPTY))
			.add(Field.create("verticalScale"
			,"int"
			,true
			,HintArray.EMPTY))
			.add(Field.create("horizontalSize"
			,"Length"
			,true
			,HintArray.EMPTY))
			.add(Field.create("verticalSize"
			,"Length"
			,true
			,HintArray.EMPTY))
			.add(Field.create("data"
			,".aType1"
			,false
			,HintArray.EMPTY)))
		,HintArray.EMPTY
		,null))
		.put(TypeDef.create(
		"Shade"
		,Type.createVariant(
		VariantLabelArray.EMPTY
			.add(VariantLabel.create("none"
			,null
			,HintArray.EMPTY))
			.add(VariantLabel.create("some"
			,null
			,HintArray.EMPTY)))
		,HintArray.EMPTY
		,null))
		.put(TypeDef.create(
		"Strike"
		,Type.createVariant(
		VariantLabelArray.EMPTY
			.add(VariantLabel.create("none"
			,null
			,HintArray.EMPTY))
			.add(VariantLabel.create("single"
			,null
			,HintArray.EMPTY))
			.add(VariantLabel.create("double"
			,null
			,HintArray.EMPTY)))
		,HintArray.EMPTY
		,null))
		.put(TypeDef.create(
		"SubSup"
		,Type.createVariant(
		VariantLabelArray.EMPTY
			.add(VariantLabel.create("none"
			,null
			,HintArray.EMPTY))
			.add(VariantLabel.create("sub"
			,null
			,HintArray.EMPTY))
			.add(VariantLabel.create("sup"
			,null
			,HintArray.EMPTY)))
		,HintArray.EMPTY
		,null))
		.put(TypeDef.create(
		"Underline"
		,Type.createVariant(
		VariantLabelArray.EMPTY
			.add(VariantLabel.create("none"
			,null
			,HintArray.EMPTY))
			.add(VariantLabel.create("single"
			,null
			,HintArray.EMPTY))
			.add(VariantLabel.create("double"
			,null
			,HintArray.EMPTY))
			.add(VariantLabel.create("strong"
			,null
			,HintArray.EMPTY))
			.add(VariantLabel.create("dotted"
			,null
			,HintArray.EMPTY))
			.add(VariantLabel.create("dashed"
			,null
			,HintArray.EMPTY)))
		,HintArray.EMPTY
		,null))
		.put(TypeDef.create(
		"double"
		,Type.createPrimitive()
		,HintArray.EMPTY
			.add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(
			JavaTypeHint.create(
			JavaSimpleTypeHint.createDouble()
			,false)))))
		,null))
		.put(TypeDef.create(
		"int"
		,Type.createPrimitive()
		,HintArray.EMPTY
			.add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(
			JavaTypeHint.create(
			JavaSimpleTypeHint.createInt()
			,false)))))
		,null))
		.put(TypeDef.create(
		"string"
		,Type.createPrimitive()
		,HintArray.EMPTY
			.add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(
			JavaTypeHint.create(
			JavaSimpleTypeHint.createString()
			,false)))))
		,null))
	,HintArray.EMPTY
		.add(Hint.createJava(JavaHint.createGenerateMeta())));
}
