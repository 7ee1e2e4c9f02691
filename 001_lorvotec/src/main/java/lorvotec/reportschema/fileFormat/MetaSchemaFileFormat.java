/*
 * Builds one immutable Schema value, named FileFormat, through chained put and add calls; the
 * generated RSClipboardOption and StoreNode classes expose it as their own SCHEMA. Foreign types
 * from the document, ER schema, query, datatypes, UFN and clipboard meta schemas enter only
 * through the .aTypeN extern entries. Struct fields and variant labels reach those entries by
 * name. StoreNode.children names StoreNodes, an array of StoreNode, so DataReport.store holds a
 * tree of any depth.
 */
package lorvotec.reportschema.fileFormat;

import lorvotec.odl.intf.types.datatypes.MetaSchemaDatatypes;
import lorvotec.odl.intf.types.erschema.MetaSchemaERSchema;
import lorvotec.odl.intf.types.query.MetaSchemaRSQuery;
import lorvotec.reportschema.clipboard.MetaSchemaClipboard;
import lorvotec.reportschema.document.MetaSchemaDocument;
import lorvotec.ufn.intf.types.MetaSchemaUFN;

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
 * Schema "FileFormat" describing the file layouts DataReport, LorvotecGrs and LorvotecUfn, plus the
 * StoreNode tree held in DataReport.store. Types and fields refer to each other by name string.
 * Renaming a TypeDef means updating every Field, VariantLabel and array that names it.
 */
public class MetaSchemaFileFormat {

	/**
	 * Each extern entry serves a single use, so the same foreign type can appear twice:
	 * ReportSchema is .aType1 for DataReport.rpt and .aType6 for LorvotecGrs.rpt. The last TypeDef
	 * argument of a struct-field entry repeats that field's name, while .aType15 (used by a
	 * variant label) and all named types pass null. The boolean Field argument is true for oddl
	 * and ufs in DataReport and for five LorvotecGrs fields. All StoreNode fields pass false, and
	 * its constructor rejects every skipNextOptField call. The type string is primitive and
	 * carries a Java hint for a plain String.
	 */
	public static final Schema SCHEMA = Schema.create("FileFormat" // Name
		// Types:
		, TypeDefMap.EMPTY
			.put(TypeDef.create(".aType1", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add("lorvotec").add("reportschema").add("document"), MetaSchemaDocument.SCHEMA, "ReportSchema")), HintArray.EMPTY, "rpt"))
			.put(TypeDef.create(".aType10", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add("lorvotec").add("odl").add("intf").add("types").add("erschema"), MetaSchemaERSchema.SCHEMA, "ODDLSchema")), HintArray.EMPTY, "oddlSchema"))
			.put(TypeDef.create(".aType11", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add("lorvotec").add("odl").add("intf").add("types").add("query"), MetaSchemaRSQuery.SCHEMA, "RSQueryArgs")), HintArray.EMPTY, "args"))
			.put(TypeDef.create(".aType12", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add("lorvotec").add("odl").add("intf").add("types").add("query"), MetaSchemaRSQuery.SCHEMA, "DataLimit")), HintArray.EMPTY, "dataLimit"))
			.put(TypeDef.create(".aType13", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add("lorvotec").add("ufn").add("intf").add("types"), MetaSchemaUFN.SCHEMA, "DatabaseServerOption")), HintArray.EMPTY, "server"))
			.put(TypeDef.create(".aType14", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add("lorvotec").add("ufn").add("intf").add("types"), MetaSchemaUFN.SCHEMA, "UFSchemaCompact")), HintArray.EMPTY, "ufn"))
			.put(TypeDef.create(".aType15", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add("lorvotec").add("reportschema").add("clipboard"), MetaSchemaClipboard.SCHEMA, "RSClipboardOld")), HintArray.EMPTY, null))
			.put(TypeDef.create(".aType2", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add("lorvotec").add("odl").add("intf").add("types").add("datatypes"), MetaSchemaDatatypes.SCHEMA, "TreeData")), HintArray.EMPTY, "data"))
			.put(TypeDef.create(".aType3", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add("lorvotec").add("odl").add("intf").add("types").add("erschema"), MetaSchemaERSchema.SCHEMA, "ODDLCompact")), HintArray.EMPTY, "oddl"))
			.put(TypeDef.create(".aType4", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add("lorvotec").add("odl").add("intf").add("types").add("query"), MetaSchemaRSQuery.SCHEMA, "RSQueryArgs")), HintArray.EMPTY, "args"))
			.put(TypeDef.create(".aType5", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add("lorvotec").add("ufn").add("intf").add("types"), MetaSchemaUFN.SCHEMA, "UFSchemaCompact")), HintArray.EMPTY, "ufs"))
			.put(TypeDef.create(".aType6", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add("lorvotec").add("reportschema").add("document"), MetaSchemaDocument.SCHEMA, "ReportSchema")), HintArray.EMPTY, "rpt"))
			.put(TypeDef.create(".aType7", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add("lorvotec").add("odl").add("intf").add("types").add("datatypes"), MetaSchemaDatatypes.SCHEMA, "TreeData")), HintArray.EMPTY, "data"))
			.put(TypeDef.create(".aType8", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add("lorvotec").add("odl").add("intf").add("types").add("datatypes"), MetaSchemaDatatypes.SCHEMA, "TreeDataLimits")), HintArray.EMPTY, "dataLimits"))
			.put(TypeDef.create(".aType9", Type.createExtern(ExternTypeRef.create(SchemaRef.EMPTY.add("lorvotec").add("odl").add("intf").add("types").add("erschema"), MetaSchemaERSchema.SCHEMA, "ODDLCompact")), HintArray.EMPTY, "oddl"))
			.put(TypeDef.create("DataReport", Type.createStruct(FieldArray.EMPTY
					.add(Field.create("rpt", ".aType1", false, HintArray.EMPTY))
					.add(Field.create("data", ".aType2", false, HintArray.EMPTY))
					.add(Field.create("store", "StoreNodes", false, HintArray.EMPTY))
					.add(Field.create("oddl", ".aType3", true, HintArray.EMPTY))
					.add(Field.create("args", ".aType4", false, HintArray.EMPTY))
					.add(Field.create("ufs", ".aType5", true, HintArray.EMPTY))
				), HintArray.EMPTY, null))
			.put(TypeDef.create("LorvotecGrs", Type.createStruct(FieldArray.EMPTY
					.add(Field.create("rpt", ".aType6", false, HintArray.EMPTY))
					.add(Field.create("data", ".aType7", false, HintArray.EMPTY))
					.add(Field.create("dataLimits", ".aType8", true, HintArray.EMPTY))
					.add(Field.create("oddl", ".aType9", true, HintArray.EMPTY))
					.add(Field.create("oddlSchema", ".aType10", true, HintArray.EMPTY))
					.add(Field.create("args", ".aType11", false, HintArray.EMPTY))
					.add(Field.create("dataLimit", ".aType12", true, HintArray.EMPTY))
					.add(Field.create("server", ".aType13", false, HintArray.EMPTY))
					.add(Field.create("ufnFile", "UFNFilePath", true, HintArray.EMPTY))
				), HintArray.EMPTY, null))
			.put(TypeDef.create("LorvotecUfn", Type.createStruct(FieldArray.EMPTY
					.add(Field.create("ufn", ".aType14", false, HintArray.EMPTY))
				), HintArray.EMPTY, null))
			.put(TypeDef.create("RSClipboardOption", Type.createVariant(VariantLabelArray.EMPTY
					.add(VariantLabel.create("none", null, HintArray.EMPTY))
					.add(VariantLabel.create("clipboard", ".aType15", HintArray.EMPTY))
				), HintArray.EMPTY, null))
			.put(TypeDef.create("StoreNode", Type.createStruct(FieldArray.EMPTY
					.add(Field.create("text", "string", false, HintArray.EMPTY))
					.add(Field.create("clipboardOpt", "RSClipboardOption", false, HintArray.EMPTY))
					.add(Field.create("children", "StoreNodes", false, HintArray.EMPTY))
				), HintArray.EMPTY, null))
			.put(TypeDef.create("StoreNodes", Type.createArray("StoreNode"), HintArray.EMPTY, null))
			.put(TypeDef.create("UFNFilePath", Type.createStruct(FieldArray.EMPTY
					.add(Field.create("ufnPath", "string", false, HintArray.EMPTY))
					.add(Field.create("ufnFile", "string", false, HintArray.EMPTY))
				), HintArray.EMPTY, null))
			.put(TypeDef.create("string", Type.createPrimitive(), HintArray.EMPTY
					.add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createString(), false)))))
					, null))
		// Hints:
		, HintArray.EMPTY
			.add(Hint.createJava(JavaHint.createGenerateMeta()))
		);
}
