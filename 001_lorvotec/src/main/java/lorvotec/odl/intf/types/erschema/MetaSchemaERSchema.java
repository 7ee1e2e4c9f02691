/*
 * Defines, as one static value, a schema named "ERSchema" that describes entity-relationship
 * models, their SQL or XML mappings, compact forms, privilege groups and XSD/XPath element
 * descriptions. The schema is built by chaining put calls that start from an empty type map. Each
 * put adds a TypeDef giving a name, a shape (struct, variant, array, dictionary with external key,
 * alias, external reference or primitive) and hints. Types refer to each other only by name
 * strings, so every referenced name must match a TypeDef in this map, or the external datatypes
 * schema for DataType and DataValue.
 */
package lorvotec.odl.intf.types.erschema;

import lorvotec.odl.intf.types.datatypes.MetaSchemaDatatypes;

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
import schema.runtime.types.SchemaStructValue;
import schema.runtime.types.SchemaValue;
import schema.runtime.types.SchemaValues;
import schema.runtime.types.SchemaVariantValue;
import schema.runtime.types.Type;
import schema.runtime.types.TypeDef;
import schema.runtime.types.TypeDefMap;
import schema.runtime.types.VariantLabel;
import schema.runtime.types.VariantLabelArray;
import schema.runtime.types.XmlHint;

/**
 * Holder for the single SCHEMA constant; it has no instance state and no methods, so all use goes
 * through the static field, which is built when the class is first initialized.
 */
public class MetaSchemaERSchema {
	/**
	 * Built by one expression: each put returns the map used by the next call, and the final map
	 * plus a schema-level generate-meta hint goes to Schema.create. Name references are plain
	 * strings, so renaming a TypeDef means changing every Field, VariantLabel and array or
	 * dictionary element that names it. For example, ERSchema.functions names FunctionDefs, which
	 * holds Function, which holds FunctionParams. The ".aType1" and ".aType2" arrays carry a last
	 * argument matching the fields that use them: entitiesAsRels in XMLMapping and entities in
	 * Privileges. DataType and DataValue read MetaSchemaDatatypes.SCHEMA during this
	 * initialization. XML default hints give values like "false", an empty struct or array, or the
	 * "string" variant with no payload. Dictionary hints name a key field of the element struct,
	 * such as "name" in EntWithoutPK.
	 */
	public final static Schema SCHEMA
		= Schema.create(
			"ERSchema",
			TypeDefMap
				.EMPTY
				.put(
					TypeDef.create(
						".aType1",
						Type.createArray("RelationName"),
						HintArray.EMPTY,
						"entitiesAsRels")
				)
				.put(
					TypeDef.create(
						".aType2",
						Type.createArray("EntityPrivilege"),
						HintArray
							.EMPTY
							.add(Hint.createJava(JavaHint.createDictionary(DictKey.create("entityName")))),
						"entities")
				)
				.put(
					TypeDef.create(
						"AppODDLSchema",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("schema", "ODDLSchema", false, HintArray.EMPTY))
								.add(Field.create("entsWithoutPK", "EntsWithoutPK", false, HintArray.EMPTY))
						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"AttrCompact",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("sqlCol", "string", true, HintArray.EMPTY)) // true
								.add(Field.create("sqlType", "string", false, HintArray.EMPTY))
                                // type is optional for compact types
								.add(
									Field.create(
										"type",
										"DataType",
										false,
										HintArray
											.EMPTY
											.add(
												Hint.createXml(
													XmlHint.createDefaultValue(
														SchemaValue.createVariant(
															SchemaVariantValue.create(
																"string",
																null)))))))
								.add(
									Field.create(
										"optional",
										"bool",
										false,
										HintArray
											.EMPTY
											.add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createSimple("false"))))))
								.add(Field.create("ordinalPos", "int", true, HintArray.EMPTY)) // true
						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"AttrPrivileges",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("all", null, HintArray.EMPTY))
								.add(VariantLabel.create("some", "AttrRefs", HintArray.EMPTY))
						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"AttrRef",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("key", "string", false, HintArray.EMPTY))
						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"AttrRefs",
						Type.createArray("AttrRef"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"AttrSQLMapping",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("sqlColumn", "string", false, HintArray.EMPTY))
								.add(Field.create("sqlType", "string", false, HintArray.EMPTY))
								.add(Field.create("ordinalPos", "int", true, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"AttrsCompact",
						Type.createDictExtKey("AttrCompact"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"AttrsSQLMapping",
						Type.createDictExtKey("AttrSQLMapping"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"ChangedAttributes",
						Type.createDictExtKey("string"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"ChangedEntities",
						Type.createDictExtKey("ChangedAttributes"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"DangerousFuncs",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("sql", "bool", false, HintArray.EMPTY))
								.add(Field.create("where", "bool", false, HintArray.EMPTY))
						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"DataType",
						Type.createExtern(
							ExternTypeRef.create(
								SchemaRef.EMPTY
									.add("lorvotec").add("odl").add("intf").add("types").add("datatypes"),
								MetaSchemaDatatypes.SCHEMA,
								"DataType")),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"DataValue",
						Type.createExtern(
							ExternTypeRef.create(
								SchemaRef.EMPTY
									.add("lorvotec").add("odl").add("intf").add("types").add("datatypes"),
								MetaSchemaDatatypes.SCHEMA,
								"DataValue")),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"ERSchema",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("entities", "EntityDefs", false, HintArray.EMPTY))
								.add(Field.create("rels", "RelationshipDefs", false, HintArray.EMPTY))
								.add(Field.create("functions", "FunctionDefs", false, HintArray.EMPTY.add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createStruct(SchemaStructValue.EMPTY))))))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"ERSchemaWithPKInfo",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("er", "ERSchema", false, HintArray.EMPTY))
								.add(Field.create("entsWithoutPK", "EntsWithoutPK", false, HintArray.EMPTY))
						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"ElemQty",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("one", null, HintArray.EMPTY))
								.add(VariantLabel.create("oneOrNone", null, HintArray.EMPTY))
								.add(VariantLabel.create("many", null, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"ElementName",
						Type.createAlias("string"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EntWithoutPK",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("name", "string", false, HintArray.EMPTY))
						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EntitiesCompact",
						Type.createDictExtKey("EntityCompact"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EntitiesIndex",
						Type.createDictExtKey("EntityIndex"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EntitiesSQLMapping",
						Type.createDictExtKey("EntitySQLMapping"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EntitiesXMLMapping",
						Type.createArray("EntityXMLMapping"),
						HintArray
							.EMPTY
							.add(Hint.createJava(JavaHint.createDictionary(DictKey.create("entityName")))),
						null)
				)
				.put(
					TypeDef.create(
						"Entity",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("attr", "RecAttrType", false, HintArray.EMPTY))
								.add(Field.create("isReturnEntity", "bool", false, HintArray.EMPTY.add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createSimple("false"))))))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EntityAttrRef",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("entity", "EntityRef", false, HintArray.EMPTY))
								.add(Field.create("attr", "AttrRef", false, HintArray.EMPTY))
						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EntityAttrRefs",
						Type.createArray("EntityAttrRef"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EntityCompact",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("table", "string", true, HintArray.EMPTY)) // true
								// compact pkey is optional
								.add(Field.create("pkey", "PKColumnsCompact", false, HintArray.EMPTY.add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createArray(SchemaValues.EMPTY))))))
								// compact attrs are optional
								.add(Field.create("attrs", "AttrsCompact", false, HintArray.EMPTY.add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createStruct(SchemaStructValue.EMPTY))))))
								.add(Field.create("isReturnEntity", "bool", false, HintArray.EMPTY.add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createSimple("false"))))))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EntityDefs",
						Type.createDictExtKey("Entity"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EntityIndex",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("fromRels", "RelRefs", false, HintArray.EMPTY))
								.add(Field.create("toRels", "RelRefs", false, HintArray.EMPTY))
						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EntityPrivilege",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("entityName", "string", false, HintArray.EMPTY))
								.add(Field.create("attrs", "AttrPrivileges", false, HintArray.EMPTY))
						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EntityRef",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("entityName", "string", false, HintArray.EMPTY))
						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EntityRefs",
						Type.createArray("EntityRef"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EntitySQLMapping",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("sqlTable", "SQLTableDef", false, HintArray.EMPTY))
								.add(Field.create("attrs", "AttrsSQLMapping", false, HintArray.EMPTY))
								.add(Field.create("pkCols", "PKColumns", false, HintArray.EMPTY))
								.add(Field.create("userDefCols", "bool", false, HintArray.EMPTY))
								.add(Field.create("status", "SQLEntityStatus", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EntityXMLMapping",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("entityName", "string", false, HintArray.EMPTY))
								.add(Field.create("pkCols", "PKColumn", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EntsWithoutPK",
						Type.createArray("EntWithoutPK"),
						HintArray
							.EMPTY
							.add(Hint.createJava(JavaHint.createDictionary(DictKey.create("name")))),
						null)
				)
				.put(
					TypeDef.create(
						"EqCond",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("col1", "string", false, HintArray.EMPTY))
								.add(Field.create("col2", "string", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"EqConds",
						Type.createArray("EqCond"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"FieldAttrType",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("type", "DataType", false, HintArray.EMPTY))
								.add(Field.create("optional", "bool", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"FunctKind",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("func", null, HintArray.EMPTY))
								.add(VariantLabel.create("proc", null, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"Function",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("params", "FunctionParams", false, HintArray.EMPTY))
								.add(Field.create("returnType", "ReturnType", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"FunctionDefs",
						Type.createDictExtKey("Function"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"FunctionMapping",
						Type.createDictExtKey("SQLFunction"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"FunctionParam",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("name", "string", false, HintArray.EMPTY))
								.add(Field.create("type", "DataType", false, HintArray.EMPTY))
								.add(Field.create("mode", "Mode", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"FunctionParams",
						Type.createArray("FunctionParam"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"FunctionRef",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("fn", "string", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"FunctionRefs",
						Type.createArray("FunctionRef"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"GroupOption",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("none", null, HintArray.EMPTY))
								.add(VariantLabel.create("group", "GroupRef", HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"GroupRef",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("groupName", "string", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"Mapping",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("sql", "SQLMapping", HintArray.EMPTY))
								.add(VariantLabel.create("xml", "XMLMapping", HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"Mode",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("in", null, HintArray.EMPTY))
								.add(VariantLabel.create("out", null, HintArray.EMPTY))
								.add(VariantLabel.create("inout", null, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"ODDLCompact",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("entities", "EntitiesCompact", false, HintArray.EMPTY))
								.add(Field.create("rels", "RelsCompact", false, HintArray.EMPTY))
								.add(Field.create("functions", "FunctionMapping", false, HintArray.EMPTY.add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createStruct(SchemaStructValue.EMPTY))))))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"ODDLIndex",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("entities", "EntitiesIndex", false, HintArray.EMPTY))
						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"ODDLSchema",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("er", "ERSchema", false, HintArray.EMPTY))
								.add(Field.create("mapping", "Mapping", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"PKColumn",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("sqlColumn", "string", false, HintArray.EMPTY))
								.add(Field.create("erType", "DataType", false, HintArray.EMPTY))
								.add(Field.create("sqlType", "string", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"PKColumnCompact",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("sqlCol", "string", false, HintArray.EMPTY))
								.add(Field.create("sqlType", "string", false, HintArray.EMPTY))
                                // optional
								.add(Field.create("type", "DataType", false, HintArray.EMPTY.add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createVariant(SchemaVariantValue.create("string", null)))))))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"PKColumns",
						Type.createArray("PKColumn"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"PKColumnsCompact",
						Type.createArray("PKColumnCompact"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"PrivilegeGroup",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("groupName", "string", false, HintArray.EMPTY))
								.add(Field.create("privilegeKind", "PrivilegeKind", false, HintArray.EMPTY))
								.add(Field.create("negativeP", "Privileges", false, HintArray.EMPTY))
								.add(Field.create("forbidden", "DangerousFuncs", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"PrivilegeGroups",
						Type.createArray("PrivilegeGroup"),
						HintArray
							.EMPTY
							.add(Hint.createJava(JavaHint.createDictionary(DictKey.create("groupName")))),
						null)
				)
				.put(
					TypeDef.create(
						"PrivilegeKind",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("positive", "Privileges", HintArray.EMPTY))
								.add(VariantLabel.create("negative", null, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"Privileges",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("entities", ".aType2", false, HintArray.EMPTY))
								.add(Field.create("functions", "FunctionRefs", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"RecAttrType",
						Type.createDictExtKey("FieldAttrType"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"RelCompact",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("ent1", "string", false, HintArray.EMPTY))
								.add(Field.create("ent2", "string", false, HintArray.EMPTY))
								.add(Field.create("qty1", "RelQty", false, HintArray.EMPTY))
								.add(Field.create("qty2", "RelQty", false, HintArray.EMPTY))
								.add(Field.create("conds", "EqConds", true, HintArray.EMPTY)) // true

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"RelQty",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("one", null, HintArray.EMPTY))
								.add(VariantLabel.create("oneOrNone", null, HintArray.EMPTY))
								.add(VariantLabel.create("many", null, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"RelRef",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("relName", "string", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"RelRefs",
						Type.createArray("RelRef"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"RelSQLMapping",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("conds", "EqConds", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"RelationName",
						Type.createAlias("string"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"Relationship",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("entFrom", "EntityRef", false, HintArray.EMPTY))
								.add(Field.create("entTo", "EntityRef", false, HintArray.EMPTY))
								.add(Field.create("qtyFrom", "RelQty", false, HintArray.EMPTY))
								.add(Field.create("qtyTo", "RelQty", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"RelationshipDefs",
						Type.createDictExtKey("Relationship"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"RelsCompact",
						Type.createDictExtKey("RelCompact"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"RelsSQLMapping",
						Type.createDictExtKey("RelSQLMapping"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"ReturnType",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("simple", "DataType", HintArray.EMPTY))
								.add(VariantLabel.create("table", null, HintArray.EMPTY))
								.add(VariantLabel.create("unknown", null, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"SPResultCol",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("name", "string", false, HintArray.EMPTY))
								.add(Field.create("type", "FieldAttrType", false, HintArray.EMPTY))
								.add(Field.create("isKeyCol", "bool", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"SPResultColArray",
						Type.createArray("SPResultCol"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"SPResultDef",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("cols", "SPResultColArray", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"SQLEntityStatus",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("ok", null, HintArray.EMPTY))
								.add(VariantLabel.create("wrong", null, HintArray.EMPTY))
								.add(VariantLabel.create("notChecked", null, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"SQLFuncStatus",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("ok", null, HintArray.EMPTY))
								.add(VariantLabel.create("wrong", null, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"SQLFunction",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("name", "string", false, HintArray.EMPTY))
								.add(Field.create("def", "Function", false, HintArray.EMPTY))
								.add(Field.create("kind", "FunctKind", false, HintArray.EMPTY))
								.add(Field.create("status", "SQLFuncStatus", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"SQLFunctionParam",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("type", "DataType", false, HintArray.EMPTY))
								.add(Field.create("mode", "Mode", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"SQLFunctionParams",
						Type.createArray("SQLFunctionParam"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"SQLMapping",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("entities", "EntitiesSQLMapping", false, HintArray.EMPTY))
								.add(Field.create("rels", "RelsSQLMapping", false, HintArray.EMPTY))
								.add(Field.create("functions", "FunctionMapping", false, HintArray.EMPTY.add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createStruct(SchemaStructValue.EMPTY))))))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"SQLTableDef",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("sqlTableName", "string", HintArray.EMPTY))
								.add(VariantLabel.create("sqlQuery", "string", HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"SchemaPrivileges",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("currGroup", "GroupOption", false, HintArray.EMPTY))
								.add(Field.create("privilegeGroups", "PrivilegeGroups", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"UserDefRel",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("rel", "Relationship", false, HintArray.EMPTY))
								.add(Field.create("eqConds", "EqConds", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"UserDefRels",
						Type.createArray("UserDefRel"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"UserdefERSchema",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("er", "ERSchema", false, HintArray.EMPTY))
								.add(Field.create("uf", "UserDefRels", false, HintArray.EMPTY))
								.add(Field.create("entsWithoutPK", "EntsWithoutPK", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XMLMapping",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("entitiesAsRels", ".aType1", false, HintArray.EMPTY))
								.add(Field.create("changedAttributeNames", "ChangedEntities", false, HintArray.EMPTY))
								.add(Field.create("entities", "EntitiesXMLMapping", false, HintArray.EMPTY))
								.add(Field.create("xmlSchema", "XMLSchema", true, HintArray.EMPTY)) // true

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XMLPrimKey",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("attr", "string", HintArray.EMPTY))
								.add(VariantLabel.create("elem", "string", HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XMLPrimKeyEntry",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("elemName", "string", false, HintArray.EMPTY))
								.add(Field.create("key", "XMLPrimKeys", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XMLPrimKeyMap",
						Type.createArray("XMLPrimKeyEntry"),
						HintArray
							.EMPTY
							.add(Hint.createJava(JavaHint.createDictionary(DictKey.create("elemName")))),
						null)
				)
				.put(
					TypeDef.create(
						"XMLPrimKeys",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("key", "XMLPrimKey", HintArray.EMPTY))
								.add(VariantLabel.create("none", null, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XMLSchema",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("elems", "XSDElemMap", false, HintArray.EMPTY))
								.add(Field.create("root", "ElementName", false, HintArray.EMPTY))
								.add(Field.create("targetNamespace", "string", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XMLType",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("string", null, HintArray.EMPTY))
								.add(VariantLabel.create("date", null, HintArray.EMPTY))
								.add(VariantLabel.create("time", null, HintArray.EMPTY))
								.add(VariantLabel.create("dateTime", null, HintArray.EMPTY))
								.add(VariantLabel.create("decimal", null, HintArray.EMPTY))
								.add(VariantLabel.create("boolean", null, HintArray.EMPTY))
								.add(VariantLabel.create("integer", null, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XPathField",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("isAllPrefixed", "bool", false, HintArray.EMPTY))
								.add(Field.create("steps", "XPathSteps", false, HintArray.EMPTY))
								.add(Field.create("last", "XPathFieldAccessor", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XPathFieldAccessor",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("element", "XPathStep", HintArray.EMPTY))
								.add(VariantLabel.create("attr", "XPathNameTest", HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XPathFields",
						Type.createArray("XPathField"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XPathNameTest",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("all", null, HintArray.EMPTY))
								.add(VariantLabel.create("qName", "XPathQName", HintArray.EMPTY))
								.add(VariantLabel.create("ncName", "string", HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XPathPath",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("isAllPrefixed", "bool", false, HintArray.EMPTY))
								.add(Field.create("steps", "XPathSteps", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XPathQName",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("namespace", "string", true, HintArray.EMPTY))
								.add(Field.create("name", "string", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XPathSelector",
						Type.createArray("XPathPath"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XPathStep",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("thisStep", null, HintArray.EMPTY))
								.add(VariantLabel.create("nameTest", "XPathNameTest", HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XPathSteps",
						Type.createArray("XPathStep"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XSDAttribute",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("name", "string", false, HintArray.EMPTY))
								.add(Field.create("xmlType", "XMLType", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XSDAttributes",
						Type.createArray("XSDAttribute"),
						HintArray
							.EMPTY
							.add(Hint.createJava(JavaHint.createDictionary(DictKey.create("name")))),
						null)
				)
				.put(
					TypeDef.create(
						"XSDComplexGroup",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("qty", "ElemQty", false, HintArray.EMPTY))
								.add(Field.create("elems", "XSDElemMap", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XSDDef",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("defined", "XSDDefElem", HintArray.EMPTY))
								.add(VariantLabel.create("ref", "ElementName", HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XSDDefElem",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("name", "ElementName", false, HintArray.EMPTY))
								.add(Field.create("nameSpace", "string", false, HintArray.EMPTY))
								.add(Field.create("type", "XSDType", false, HintArray.EMPTY))
								.add(Field.create("multiused", "bool", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XSDElem",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("key", "string", false, HintArray.EMPTY))
								.add(Field.create("def", "XSDDef", false, HintArray.EMPTY))
								.add(Field.create("quantity", "ElemQty", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XSDElemMap",
						Type.createArray("XSDElem"),
						HintArray
							.EMPTY
							.add(Hint.createJava(JavaHint.createDictionary(DictKey.create("key")))),
						null)
				)
				.put(
					TypeDef.create(
						"XSDElems",
						Type.createArray("XSDElem"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XSDKey",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("selector", "XPathSelector", false, HintArray.EMPTY))
								.add(Field.create("fields", "XPathFields", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XSDKeys",
						Type.createArray("XSDKey"),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XSDType",
						Type.createStruct(
							FieldArray
								.EMPTY
								.add(Field.create("type", "XSDTypeVariant", false, HintArray.EMPTY))
								.add(Field.create("attributes", "XSDAttributes", false, HintArray.EMPTY))
								.add(Field.create("primaryKeys", "XSDKeys", false, HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				.put(
					TypeDef.create(
						"XSDTypeVariant",
						Type.createVariant(
							VariantLabelArray
								.EMPTY
								.add(VariantLabel.create("simple", "XMLType", HintArray.EMPTY))
								.add(VariantLabel.create("sequence", "XSDElems", HintArray.EMPTY))
								.add(VariantLabel.create("choice", "XSDComplexGroup", HintArray.EMPTY))
								.add(VariantLabel.create("all", "XSDComplexGroup", HintArray.EMPTY))

						),
						HintArray.EMPTY,
						null)
				)
				// primitives
				.put(
					TypeDef.create(
						"bool",
						Type.createPrimitive(),
						HintArray.EMPTY.add(Hint.createJava(
							JavaHint.createType(PrimitiveTypeHint.createJava(
								JavaTypeHint.create(
									JavaSimpleTypeHint.createBoolean(),
									false))))),
						null)
				)
				.put(
					TypeDef.create(
						"int",
						Type.createPrimitive(),
						HintArray.EMPTY.add(Hint.createJava(
								JavaHint.createType(PrimitiveTypeHint.createJava(
										JavaTypeHint.create(
											JavaSimpleTypeHint.createInt(),
											false))))),
						null)
				)
				.put(
					TypeDef.create(
						"string",
						Type.createPrimitive(),
						HintArray.EMPTY.add(Hint.createJava(
								JavaHint.createType(PrimitiveTypeHint.createJava(
										JavaTypeHint.create(
											JavaSimpleTypeHint.createString(),
											false))))),
						null)
				),
			HintArray.EMPTY.add(Hint.createJava(JavaHint.createGenerateMeta()))
		);
}
