/*
 * Builds, once at class load, the schema named "XmlSchema", which describes an XSD document model:
 * element maps, element definitions, simple and complex content, attributes, keys written as XPath
 * selectors and fields, and element quantities. Each type is put into a TypeDefMap under its name
 * and refers to other types only by name strings; XMLSchema, for example, names XSDElemMap ahead
 * of that type's own entry. Generated classes such as ElemQty and XMLSchema publish this same
 * object as their SCHEMA and follow its label and field order in their traversers and
 * constructors.
 */
package lorvotec.fileformat.types.xml;

import schema.runtime.types.DictKey;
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
 * Holds only the schema constant. The definitions form a cycle: an XMLSchema's elems is an
 * XSDElemMap of XSDElem entries, and each XSDElem's def is either a ref by ElementName or a
 * defined XSDDefElem. An XSDDefElem's XSDType holds an XSDTypeVariant, whose sequence, choice and
 * all variants lead back to XSDElems or to an XSDComplexGroup holding another XSDElemMap plus an
 * ElemQty. XPathField has the XPathPath shape (isAllPrefixed and steps) plus a last accessor,
 * which is either an element step or an attribute name test.
 */
public class MetaSchemaXmlSchema {

	/**
	 * Field and label order here fixes the indexes used by generated code: XMLSchema reads elems,
	 * root and targetNamespace as field indexes 0, 1 and 2, and ElemQty numbers one, oneOrNone and
	 * many from 0 to 2. XSDElemMap and XSDElems both hold XSDElem arrays, but only XSDElemMap
	 * carries a dictionary hint, keyed on the key field, just as XSDAttributes is keyed on name.
	 * Only XPathQName.namespace passes true as the third Field argument. The bool and string
	 * primitives carry Java hints for boolean and String, so root, an ElementName alias of string,
	 * is a String in XMLSchema.
	 */
	public static final Schema SCHEMA = Schema.create("XmlSchema",
		TypeDefMap.EMPTY
		.put(TypeDef.create("ElemQty",
		Type.createVariant(
		VariantLabelArray.EMPTY
		.add(VariantLabel.create("one", null, HintArray.EMPTY))
		.add(VariantLabel.create("oneOrNone", null, HintArray.EMPTY))
		.add(VariantLabel.create("many", null, HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("ElementName",
		Type.createAlias("string"), HintArray.EMPTY, null))
		.put(TypeDef.create("XMLSchema",
		Type.createStruct(
		FieldArray.EMPTY
		.add(Field.create("elems", "XSDElemMap", false, HintArray.EMPTY))
		.add(Field.create("root", "ElementName", false, HintArray.EMPTY))
		.add(Field.create("targetNamespace", "string", false, HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("XMLType",
		Type.createVariant(
		VariantLabelArray.EMPTY
		.add(VariantLabel.create("string", null, HintArray.EMPTY))
		.add(VariantLabel.create("date", null, HintArray.EMPTY))
		.add(VariantLabel.create("time", null, HintArray.EMPTY))
		.add(VariantLabel.create("dateTime", null, HintArray.EMPTY))
		.add(VariantLabel.create("decimal", null, HintArray.EMPTY))
		.add(VariantLabel.create("boolean", null, HintArray.EMPTY))
		.add(VariantLabel.create("integer", null, HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("XPathField",
		Type.createStruct(
		FieldArray.EMPTY
		.add(Field.create("isAllPrefixed", "bool", false, HintArray.EMPTY))
		.add(Field.create("steps", "XPathSteps", false, HintArray.EMPTY))
		.add(Field.create("last", "XPathFieldAccessor", false, HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("XPathFieldAccessor",
		Type.createVariant(
		VariantLabelArray.EMPTY
		.add(VariantLabel.create("element", "XPathStep", HintArray.EMPTY))
		.add(VariantLabel.create("attr", "XPathNameTest", HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("XPathFields",
		Type.createArray("XPathField"), HintArray.EMPTY, null))
		.put(TypeDef.create("XPathNameTest",
		Type.createVariant(
		VariantLabelArray.EMPTY
		.add(VariantLabel.create("all", null, HintArray.EMPTY))
		.add(VariantLabel.create("qName", "XPathQName", HintArray.EMPTY))
		.add(VariantLabel.create("ncName", "string", HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("XPathPath",
		Type.createStruct(
		FieldArray.EMPTY
		.add(Field.create("isAllPrefixed", "bool", false, HintArray.EMPTY))
		.add(Field.create("steps", "XPathSteps", false, HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("XPathQName",
		Type.createStruct(
		FieldArray.EMPTY
		.add(Field.create("namespace", "string", true, HintArray.EMPTY))
		.add(Field.create("name", "string", false, HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("XPathSelector",
		Type.createArray("XPathPath"), HintArray.EMPTY, null))
		.put(TypeDef.create("XPathStep",
		Type.createVariant(
		VariantLabelArray.EMPTY
		.add(VariantLabel.create("thisStep", null, HintArray.EMPTY))
		.add(VariantLabel.create("nameTest", "XPathNameTest", HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("XPathSteps",
		Type.createArray("XPathStep"), HintArray.EMPTY, null))
		.put(TypeDef.create("XSDAttribute",
		Type.createStruct(
		FieldArray.EMPTY
		.add(Field.create("name", "string", false, HintArray.EMPTY))
		.add(Field.create("xmlType", "XMLType", false, HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("XSDAttributes",
		Type.createArray("XSDAttribute"),
		HintArray.EMPTY.add(Hint.createJava(JavaHint.createDictionary(DictKey.create("name")))), null))
		.put(TypeDef.create("XSDComplexGroup",
		Type.createStruct(
		FieldArray.EMPTY
		.add(Field.create("qty", "ElemQty", false, HintArray.EMPTY))
		.add(Field.create("elems", "XSDElemMap", false, HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("XSDDef",
		Type.createVariant(
		VariantLabelArray.EMPTY
		.add(VariantLabel.create("defined", "XSDDefElem", HintArray.EMPTY))
		.add(VariantLabel.create("ref", "ElementName", HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("XSDDefElem",
		Type.createStruct(
		FieldArray.EMPTY
		.add(Field.create("name", "ElementName", false, HintArray.EMPTY))
		.add(Field.create("nameSpace", "string", false, HintArray.EMPTY))
		.add(Field.create("type", "XSDType", false, HintArray.EMPTY))
		.add(Field.create("multiused", "bool", false, HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("XSDElem",
		Type.createStruct(
		FieldArray.EMPTY
		.add(Field.create("key", "string", false, HintArray.EMPTY))
		.add(Field.create("def", "XSDDef", false, HintArray.EMPTY))
		.add(Field.create("quantity", "ElemQty", false, HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("XSDElemMap",
		Type.createArray("XSDElem"),
		HintArray.EMPTY.add(Hint.createJava(JavaHint.createDictionary(DictKey.create("key")))), null))
		.put(TypeDef.create("XSDElems",
		Type.createArray("XSDElem"), HintArray.EMPTY, null))
		.put(TypeDef.create("XSDKey",
		Type.createStruct(
		FieldArray.EMPTY
		.add(Field.create("selector", "XPathSelector", false, HintArray.EMPTY))
		.add(Field.create("fields", "XPathFields", false, HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("XSDKeys",
		Type.createArray("XSDKey"), HintArray.EMPTY, null))
		.put(TypeDef.create("XSDType",
		Type.createStruct(
		FieldArray.EMPTY
		.add(Field.create("type", "XSDTypeVariant", false, HintArray.EMPTY))
		.add(Field.create("attributes", "XSDAttributes", false, HintArray.EMPTY))
		.add(Field.create("primaryKeys", "XSDKeys", false, HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("XSDTypeVariant",
		Type.createVariant(
		VariantLabelArray.EMPTY
		.add(VariantLabel.create("simple", "XMLType", HintArray.EMPTY))
		.add(VariantLabel.create("sequence", "XSDElems", HintArray.EMPTY))
		.add(VariantLabel.create("choice", "XSDComplexGroup", HintArray.EMPTY))
		.add(VariantLabel.create("all", "XSDComplexGroup", HintArray.EMPTY))), HintArray.EMPTY, null))
		.put(TypeDef.create("bool",
		Type.createPrimitive(),
		HintArray.EMPTY.add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createBoolean(), false))))), null))
		.put(TypeDef.create("string",
		Type.createPrimitive(),
		HintArray.EMPTY.add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createString(), false))))), null)),
		HintArray.EMPTY.add(Hint.createJava(JavaHint.createGenerateMeta())));
}
