package lorvotec.fileformat.types.erschema;

import lorvotec.fileformat.types.datatypes.MetaSchemaDatatypes;
import lorvotec.fileformat.types.xml.MetaSchemaXmlSchema;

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
 * Holds the file-format ERSchema schema. It follows the model's MetaSchemaERSchema, cut to the
 * types this package holds: the XSD and XPath types live in fileformat.types.xml, so XMLSchema is
 * an extern into MetaSchemaXmlSchema, and DataType one into the file-format MetaSchemaDatatypes.
 */
public class MetaSchemaERSchema {

	/**
	 * Each TypeDef.create call takes the type name, its shape, its hints and a comment (non-null
	 * only for anonymous ".aTypeN" types: .aType1 is ODDLSchema's mapping, .aType2 XMLMapping's
	 * entitiesAsRels, .aType3 Privileges' entities).
	 */
	public static final Schema SCHEMA = Schema.create( "ERSchema",
		TypeDefMap.EMPTY.put( TypeDef.create( ".aType1",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "sql", "SQLMapping",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "xml", "XMLMapping",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			"mapping"
		) )
		.put( TypeDef.create( ".aType2",
			Type.createArray( "RelationName" ),
			HintArray.EMPTY,
			"entitiesAsRels"
		) )
		.put( TypeDef.create( ".aType3",
			Type.createArray( "EntityPrivilege" ),
			HintArray.EMPTY
				.add( Hint.createJava( JavaHint.createDictionary( DictKey.create( "entityName" ) ) ) ),
			"entities"
		) )
		.put( TypeDef.create( "AttrCompact",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "sqlCol", "string", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "sqlType", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "type", "DataType", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "string", null ) )
							)
						) )
				) )
				.add( Field.create( "optional", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "false" ) ) ) )
				) )
				.add( Field.create( "ordinalPos", "int", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "AttrPrivileges",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "some", "AttrRefs",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "all", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "AttrRef",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "key", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "AttrRefs",
			Type.createArray( "AttrRef" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "AttrSQLMapping",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "sqlColumn", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "sqlType", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "ordinalPos", "int", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "AttrsCompact",
			Type.createDictExtKey( "AttrCompact" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "AttrsSQLMapping",
			Type.createDictExtKey( "AttrSQLMapping" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ChangedAttributes",
			Type.createDictExtKey( "string" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ChangedEntities",
			Type.createDictExtKey( "ChangedAttributes" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "DangerousFuncs",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "sql", "bool", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "where", "bool", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "DataType",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "fileformat" ).add( "types" ).add( "datatypes" ),
				MetaSchemaDatatypes.SCHEMA,
				"DataType"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ERSchema",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "entities", "EntityDefs", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "rels", "RelationshipDefs", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "functions", "FunctionDefs", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( SchemaValue.createStruct( SchemaStructValue.EMPTY ) )
						) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EntitiesCompact",
			Type.createDictExtKey( "EntityCompact" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EntitiesSQLMapping",
			Type.createDictExtKey( "EntitySQLMapping" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EntitiesXMLMapping",
			Type.createArray( "EntityXMLMapping" ),
			HintArray.EMPTY
				.add( Hint.createJava( JavaHint.createDictionary( DictKey.create( "entityName" ) ) ) ),
			null
		) )
		.put( TypeDef.create( "Entity",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "attr", "RecAttrType", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "isReturnEntity", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "false" ) ) ) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EntityAttrRef",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "entity", "EntityRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "attr", "AttrRef", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EntityAttrRefs",
			Type.createArray( "EntityAttrRef" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EntityCompact",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "table", "string", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "pkey", "PKColumnsCompact", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( SchemaValue.createArray( SchemaValues.EMPTY ) )
						) )
				) )
				.add( Field.create( "attrs", "AttrsCompact", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( SchemaValue.createStruct( SchemaStructValue.EMPTY ) )
						) )
				) )
				.add( Field.create( "isReturnEntity", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "false" ) ) ) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EntityDefs",
			Type.createDictExtKey( "Entity" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EntityPrivilege",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "entityName", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "attrs", "AttrPrivileges", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EntityRef",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "entityName", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EntityRefs",
			Type.createArray( "EntityRef" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EntitySQLMapping",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "sqlTable", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "attrs", "AttrsSQLMapping", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "pkCols", "PKColumns", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "sqlTableQuery", "string", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "userDefCols", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "false" ) ) ) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EntityXMLMapping",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "entityName", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "pkCols", "PKColumn", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EqCond",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "col1", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "col2", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EqConds",
			Type.createArray( "EqCond" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "FieldAttrType",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "type", "DataType", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "optional", "bool", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "FunctKind",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "func", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "proc", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "Function",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "params", "FunctionParams", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "returnType", "ReturnType", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "FunctionDefs",
			Type.createDictExtKey( "Function" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "FunctionMapping",
			Type.createDictExtKey( "SQLFunction" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "FunctionParam",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "name", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "type", "DataType", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "mode", "Mode", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "FunctionParams",
			Type.createArray( "FunctionParam" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "FunctionRef",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "fn", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "FunctionRefs",
			Type.createArray( "FunctionRef" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "GroupOption",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "none", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "group", "GroupRef",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "GroupRef",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "groupName", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "Mode",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "in", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "out", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "inout", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ODDLCompact",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "entities", "EntitiesCompact", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "rels", "RelsCompact", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "functions", "FunctionMapping", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( SchemaValue.createStruct( SchemaStructValue.EMPTY ) )
						) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ODDLSchema",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "er", "ERSchema", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "mapping", ".aType1", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "PKColumn",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "sqlColumn", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "erType", "DataType", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "sqlType", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "PKColumnCompact",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "sqlCol", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "sqlType", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "type", "DataType", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "string", null ) )
							)
						) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "PKColumns",
			Type.createArray( "PKColumn" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "PKColumnsCompact",
			Type.createArray( "PKColumnCompact" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "PrivilegeGroup",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "groupName", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "privilegeKind", "PrivilegeKind", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "negativeP", "Privileges", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "forbidden", "DangerousFuncs", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "PrivilegeGroups",
			Type.createArray( "PrivilegeGroup" ),
			HintArray.EMPTY
				.add( Hint.createJava( JavaHint.createDictionary( DictKey.create( "groupName" ) ) ) ),
			null
		) )
		.put( TypeDef.create( "PrivilegeKind",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "positive", "Privileges",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "negative", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "Privileges",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "entities", ".aType3", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "functions", "FunctionRefs", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RecAttrType",
			Type.createDictExtKey( "FieldAttrType" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RelCompact",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "ent1", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "ent2", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "qty1", "RelQty", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "qty2", "RelQty", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "conds", "EqConds", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RelQty",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "one", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "oneOrNone", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "many", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RelRef",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "relName", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RelSQLMapping",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "conds", "EqConds", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RelationName",
			Type.createAlias( "string" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "Relationship",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "entFrom", "EntityRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "entTo", "EntityRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "qtyFrom", "RelQty", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "qtyTo", "RelQty", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RelationshipDefs",
			Type.createDictExtKey( "Relationship" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RelsCompact",
			Type.createDictExtKey( "RelCompact" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RelsSQLMapping",
			Type.createDictExtKey( "RelSQLMapping" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ReturnType",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "simple", "DataType",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "table", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "unknown", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "SPResultCol",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "name", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "type", "FieldAttrType", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "isKeyCol", "bool", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "SPResultColArray",
			Type.createArray( "SPResultCol" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "SPResultDef",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "cols", "SPResultColArray", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "SQLFunction",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "name", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "def", "Function", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "kind", "FunctKind", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "SQLFunctionParam",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "type", "DataType", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "mode", "Mode", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "SQLFunctionParams",
			Type.createArray( "SQLFunctionParam" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "SQLMapping",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "entities", "EntitiesSQLMapping", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "rels", "RelsSQLMapping", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "functions", "FunctionMapping", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( SchemaValue.createStruct( SchemaStructValue.EMPTY ) )
						) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "SchemaPrivileges",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "currGroup", "GroupOption", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "privilegeGroups", "PrivilegeGroups", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UserDefRel",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "rel", "Relationship", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "eqConds", "EqConds", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "XMLMapping",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "entitiesAsRels", ".aType2", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "changedAttributeNames", "ChangedEntities", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "entities", "EntitiesXMLMapping", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "xmlSchema", "XMLSchema", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "XMLSchema",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "fileformat" ).add( "types" ).add( "xml" ),
				MetaSchemaXmlSchema.SCHEMA,
				"XMLSchema"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "bool",
			Type.createPrimitive(),
			HintArray.EMPTY
				.add( Hint.createJava( 
					JavaHint.createType( 
						PrimitiveTypeHint.createJava( JavaTypeHint.create( JavaSimpleTypeHint.createBoolean(), false ) )
					)
				) ),
			null
		) )
		.put( TypeDef.create( "int",
			Type.createPrimitive(),
			HintArray.EMPTY
				.add( Hint.createJava( 
					JavaHint.createType( 
						PrimitiveTypeHint.createJava( JavaTypeHint.create( JavaSimpleTypeHint.createInt(), false ) )
					)
				) ),
			null
		) )
		.put( TypeDef.create( "string",
			Type.createPrimitive(),
			HintArray.EMPTY
				.add( Hint.createJava( 
					JavaHint.createType( 
						PrimitiveTypeHint.createJava( JavaTypeHint.create( JavaSimpleTypeHint.createString(), false ) )
					)
				) ),
			null
		) ),
		HintArray.EMPTY
			.add( Hint.createJava( JavaHint.createGenerateMeta() ) )
	);
}
