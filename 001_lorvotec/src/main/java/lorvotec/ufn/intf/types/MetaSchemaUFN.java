package lorvotec.ufn.intf.types;

import lorvotec.odl.intf.types.datatypes.MetaSchemaDatatypes;
import lorvotec.odl.intf.types.erschema.MetaSchemaERSchema;
import lorvotec.odl.intf.types.query.MetaSchemaRSQuery;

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
 * Holds the UFN schema: the user-friendly names of a report's entities, attributes, relations and
 * functions, the user expressions and user-defined entities and relations, the database server
 * options, and the expression formats they carry. Types of other packages are extern typedefs
 * named after the type they point to, so reading SCHEMA here initializes MetaSchemaERSchema,
 * MetaSchemaRSQuery and MetaSchemaDatatypes first.
 */
public class MetaSchemaUFN {

	/**
	 * Each TypeDef.create call takes the type name, its shape, its hints and a comment (non-null
	 * only for anonymous ".aTypeN" types). Struct fields are listed in the order of each type's
	 * constructor and traverser indices; reordering one side without the other breaks both.
	 */
	public static final Schema SCHEMA = Schema.create( "UFN",
		TypeDefMap.EMPTY.put( TypeDef.create( "AttrOrExpr",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "attr", "AttrRef",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "expr", "ExprWithName",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "AttrRef",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "erschema" ),
				MetaSchemaERSchema.SCHEMA,
				"AttrRef"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "BaseNumberFormat",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "digtSep", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "digtsAfterSep", "int", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "grouping", "GroupFormat", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "numberFormat", "NumberFormat", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "BreakSymbolFormat",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "none", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "default", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "define", "string",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "CalendarKind",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "gregorian", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "persian", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "DataType",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "datatypes" ),
				MetaSchemaDatatypes.SCHEMA,
				"DataType"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "DatabaseServer",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "address", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "database", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "user", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "password", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "DatabaseServerOption",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "server", "DatabaseServer",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "xml", "XMLFile",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "oracle", "OracleDatabaseServer",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "none", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "DateFormat",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "datetime", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "calendar", "CalendarKind", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "numberFormat", "NumberFormat", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "DefaultField",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "attrOrExpr", "AttrOrExpr", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "linkPath", "ScalarLinkPath", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( 
									SchemaVariantValue.create( "simple", SchemaValue.createArray( SchemaValues.EMPTY ) )
								)
							)
						) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "DefaultFields",
			Type.createArray( "DefaultField" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "DefaultFieldsOld",
			Type.createArray( "string" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EntKind",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "userQuery", "string",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "stProc", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EntityAttrRef",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "erschema" ),
				MetaSchemaERSchema.SCHEMA,
				"EntityAttrRef"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EntityRef",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "erschema" ),
				MetaSchemaERSchema.SCHEMA,
				"EntityRef"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EnumDefault",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "value", "string",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "none", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EnumFormat",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "values", "EnumValues", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "defaultValue", "EnumDefault", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EnumValue",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "key", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "value", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "EnumValues",
			Type.createArray( "EnumValue" ),
			HintArray.EMPTY
				.add( Hint.createJava( JavaHint.createDictionary( DictKey.create( "key" ) ) ) ),
			null
		) )
		.put( TypeDef.create( "ExprFormat",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "kind", "ExprFormatKind", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "breakSymbol", "BreakSymbolFormat", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ExprFormatKind",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "datetime", "DateFormat",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "number", "BaseNumberFormat",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "price", "PriceFormat",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "percent", "BaseNumberFormat",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "enum", "EnumFormat",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "plain", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ExprWithName",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "expr", "ValueExpr", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "name", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "FunctionRef",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "erschema" ),
				MetaSchemaERSchema.SCHEMA,
				"FunctionRef"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "GroupFormat",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "group", "int",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "none", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "NumberFormat",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "european", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "arabicIndic", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "easternArabicIndic", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "OneWayRelName",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "forward", "string",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "backward", "string",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "OracleDatabaseServer",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "descriptor", "OracleDatabaseServerDescriptor", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "user", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "password", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "OracleDatabaseServerDescriptor",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "jdbcThin", "OracleJdbcThinDatabaseServerDescriptor",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "dotnetOleDb", "OracleDotnetOleDbDatabaseServerDescriptor",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "OracleDotnetOleDbDatabaseServerDescriptor",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "provider", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "datasource", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "OracleJdbcThinDatabaseServerDescriptor",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "address", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "database", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "PKColumns",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "erschema" ),
				MetaSchemaERSchema.SCHEMA,
				"PKColumns"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "PriceFormat",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "curency", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "numer", "BaseNumberFormat", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RelLink",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "query" ),
				MetaSchemaRSQuery.SCHEMA,
				"RelLink"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RelNames",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "oneWay", "OneWayRelName",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "twoWay", "TwoWayRelName",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RelRef",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "erschema" ),
				MetaSchemaERSchema.SCHEMA,
				"RelRef"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "SPResultDef",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "erschema" ),
				MetaSchemaERSchema.SCHEMA,
				"SPResultDef"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ScalarLinkPath",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "query" ),
				MetaSchemaRSQuery.SCHEMA,
				"ScalarLinkPath"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "SchemaPrivileges",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "erschema" ),
				MetaSchemaERSchema.SCHEMA,
				"SchemaPrivileges"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "TwoWayRelName",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "nameFwd", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "nameBkw", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFAttrArray",
			Type.createArray( "UFAttrName" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFAttrArrayDict",
			Type.createDictExtKey( "UFAttrArray" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFAttrCol",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "arr", "UFAttrArray", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "byEntAttr", "UFAttrDictDict", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "byName", "UFAttrArrayDict", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFAttrDict",
			Type.createDictExtKey( "UFAttrName" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFAttrDictDict",
			Type.createDictExtKey( "UFAttrDict" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFAttrName",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "ent", "EntityRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "attr", "AttrRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "name", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "format", "ExprFormat", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFDefKey",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "entName", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "cols", "PKColumns", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFEntityArray",
			Type.createArray( "UFEntityName" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFEntityArrayDict",
			Type.createDictExtKey( "UFEntityArray" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFEntityCol",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "arr", "UFEntityArray", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "byEnt", "UFEntityDict", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "byName", "UFEntityArrayDict", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFEntityDict",
			Type.createDictExtKey( "UFEntityName" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFEntityName",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "ent", "EntityRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "name", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "deprecated_fields", "DefaultFieldsOld", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "defFields", "DefaultFields", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( SchemaValue.createArray( SchemaValues.EMPTY ) )
						) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFExpr",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "entity", "EntityRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "attr", "AttrRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "expr", "ValueExpr", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "type", "DataType", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "format", "ExprFormat", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFExprDialogResult",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "name", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "exprText", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFExprs",
			Type.createArray( "UFExpr" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFFunArray",
			Type.createArray( "UFFunName" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFFunArrayDict",
			Type.createArray( "UFFunArrayDictElem" ),
			HintArray.EMPTY
				.add( Hint.createJava( JavaHint.createDictionary( DictKey.create( "key" ) ) ) ),
			null
		) )
		.put( TypeDef.create( "UFFunArrayDictElem",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "key", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "val", "UFFunArray", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFFunCol",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "arr", "UFFunArray", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "byFun", "UFFunDict", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "byName", "UFFunArrayDict", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFFunDict",
			Type.createArray( "UFFunDictElem" ),
			HintArray.EMPTY
				.add( Hint.createJava( JavaHint.createDictionary( DictKey.create( "key" ) ) ) ),
			null
		) )
		.put( TypeDef.create( "UFFunDictElem",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "key", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "val", "UFFunName", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFFunName",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "fn", "FunctionRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "name", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFName",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "normal", "string",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "rel", "RelNames",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFNames",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "ent", "UFEntityCol", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "attr", "UFAttrCol", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "rel", "UFRelCol", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "userDefRels", "UFUserDefRelArray", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "ufExprs", "UFExprs", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "fun", "UFFunCol", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFPotExpr",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "entity", "EntityRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "expr", "ValueExpr", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "type", "DataType", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "name", "string", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "attr", "AttrRef", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFPotExprs",
			Type.createArray( "UFPotExpr" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFPotExprsDict",
			Type.createDictExtKey( "UFPotExpr" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFRelArray",
			Type.createArray( "UFRelName" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFRelArrayDict",
			Type.createDictExtKey( "UFRelArray" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFRelCol",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "arr", "UFRelArray", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "byRel", "UFRelDict", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "byNameFwd", "UFRelArrayDict", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "byNameBkw", "UFRelArrayDict", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFRelDefault",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "rel", "RelRef", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFRelDefaultArray",
			Type.createArray( "UFRelDefault" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFRelDict",
			Type.createDictExtKey( "UFRelName" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFRelLink",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "relLink", "RelLink", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "start", "EntityRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "target", "EntityRef", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFRelName",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "rel", "RelRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "name", "RelNames", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFSchema",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "names", "UFNames", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "exprs", "UFExprs", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "userDefEnts", "UFUserDefEntArray", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "relDefaults", "UFRelDefaultArray", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "userDefRels", "UFUserDefRelArray", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "server", "DatabaseServerOption", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "privileges", "SchemaPrivileges", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "userDefKeys", "UFUserDefKeysArray", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFSchemaCompact",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "entityNames", "UFEntityArray", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "attrNames", "UFAttrArray", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "relNames", "UFRelArray", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "exprs", "UFExprs", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "relDefault", "UFRelDefaultArray", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "rels", "UFUserDefRelArray", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( SchemaValue.createArray( SchemaValues.EMPTY ) )
						) )
				) )
				.add( Field.create( "userEnts", "UFUserDefEntArray", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( SchemaValue.createArray( SchemaValues.EMPTY ) )
						) )
				) )
				.add( Field.create( "server", "DatabaseServerOption", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "privileges", "SchemaPrivileges", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "userDefKeys", "UFUserDefKeysArray", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "funNames", "UFFunArray", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( SchemaValue.createArray( SchemaValues.EMPTY ) )
						) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFSchemaElem",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "entity", "EntityRef",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "attr", "EntityAttrRef",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "ufExpr", "EntityAttrRef",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "link", "UFRelLink",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "userdefRel", "string",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "fun", "FunctionRef",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFUserDefEnt",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "name", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "ent", "SPResultDef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "entKind", "EntKind", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFUserDefEntArray",
			Type.createArray( "UFUserDefEnt" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFUserDefKeysArray",
			Type.createArray( "UFDefKey" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFUserDefRel",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "ident", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "name", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "nameBkw", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "rel", "UserDefRel", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UFUserDefRelArray",
			Type.createArray( "UFUserDefRel" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "UserDefRel",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "erschema" ),
				MetaSchemaERSchema.SCHEMA,
				"UserDefRel"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ValueExpr",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "query" ),
				MetaSchemaRSQuery.SCHEMA,
				"ValueExpr"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "XMLFile",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "uri", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "xsd", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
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
