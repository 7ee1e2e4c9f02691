/*
 * Defines the "Datatypes" schema as a single static value, registering each named type through a
 * chain of TypeDefMap.put calls that starts from an empty map. Definitions refer to each other by
 * name, so the graph can be recursive: TreeData maps external keys to FieldData, FieldData's arr
 * label carries ArrData, and ArrData is an array of TreeData again. TreeDataLimits has the same
 * shape with ArrDataLimits, whose children field holds a TreeDataLimitsArray. TreeData.SCHEMA and
 * TreeDataLimits.SCHEMA both point at this one instance.
 */
package lorvotec.fileformat.types.datatypes;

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
 * Holds only the static SCHEMA constant that the accessor classes in this package reference.
 */
public class MetaSchemaDatatypes {
    /**
     * Labels created with a null second argument name no payload type; this holds for all twelve
     * DataType labels and for FieldData's null and error labels, while scalar, ident and arr carry
     * DataValue, DataValueArray and ArrData. DataValue is an alias of string. The primitives bool,
     * int and string carry Java hints binding them to Java boolean, int and String, and the schema
     * as a whole carries a generate-meta Java hint.
     */
    public static final Schema SCHEMA = Schema.create("Datatypes", TypeDefMap.EMPTY.put(TypeDef.create("ArrData", Type.createArray("TreeData"), HintArray.EMPTY, null)).
            put(TypeDef.create("ArrDataLimits", Type.createStruct(FieldArray.EMPTY.add(Field.create("moreData", "bool", false, HintArray.EMPTY)).add(Field.create("children", "TreeDataLimitsArray", false, HintArray.EMPTY))), HintArray.EMPTY, null)).
            put(TypeDef.create("DataType", Type.createVariant(VariantLabelArray.EMPTY.add(VariantLabel.create("integer", null, HintArray.EMPTY)).add(VariantLabel.create("boolean", null, HintArray.EMPTY)).add(
                    VariantLabel.create("decimal", null, HintArray.EMPTY)).add(VariantLabel.create("string", null, HintArray.EMPTY)).add(VariantLabel.create("datetime", null, HintArray.EMPTY)).add(
                    VariantLabel.create("error", null, HintArray.EMPTY)).add(VariantLabel.create("integerList", null, HintArray.EMPTY)).add(VariantLabel.create("booleanList", null, HintArray.EMPTY)).add(
                    VariantLabel.create("decimalList", null, HintArray.EMPTY)).add(VariantLabel.create("stringList", null, HintArray.EMPTY)).add(VariantLabel.create("datetimeList", null, HintArray.EMPTY))
                    .add(VariantLabel.create("errorList", null, HintArray.EMPTY))), HintArray.EMPTY, null)).
            put(TypeDef.create("DataValue", Type.createAlias("string"), HintArray.EMPTY, null)).
            put(TypeDef.create("DataValueArray", Type.createArray("DataValue"), HintArray.EMPTY, null)).
            put(TypeDef.create("FieldData", Type.createVariant(VariantLabelArray.EMPTY.add(VariantLabel.create("scalar", "DataValue", HintArray.EMPTY)).add(
                    VariantLabel.create("ident", "DataValueArray", HintArray.EMPTY)).add(VariantLabel.create("arr", "ArrData", HintArray.EMPTY)).add(
                    VariantLabel.create("null", null, HintArray.EMPTY)).add(VariantLabel.create("error", null, HintArray.EMPTY))), HintArray.EMPTY, null)).
            put(TypeDef.create("TreeData", Type.createDictExtKey("FieldData"), HintArray.EMPTY, null)).
            put(TypeDef.create("TreeDataLimits", Type.createDictExtKey("ArrDataLimits"), HintArray.EMPTY, null)).
            put(TypeDef.create("TreeDataLimitsArray", Type.createArray("TreeDataLimits"), HintArray.EMPTY, null)).
            put(TypeDef.create("TypedValue", Type.createStruct(FieldArray.EMPTY.add(Field.create("value", "DataValue", true, HintArray.EMPTY))
                    .add(Field.create("type", "DataType", false, HintArray.EMPTY))), HintArray.EMPTY, null)).
            put(TypeDef.create("bool", Type.createPrimitive(), HintArray.EMPTY.add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint
                    .createBoolean(), false))))), null)).
            put(TypeDef.create("int", Type.createPrimitive(), HintArray.EMPTY.add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint
                    .createInt(), false))))), null)).
            put(TypeDef.create("string", Type.createPrimitive(), HintArray.EMPTY.add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint
                    .createString(), false))))), null)), HintArray.EMPTY.add(Hint.createJava(JavaHint.createGenerateMeta())));
}
