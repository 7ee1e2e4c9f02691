/*
 * Builds, once at class initialization, one immutable-looking schema description named "Document"
 * that models a report: page size and margins, content made of paragraphs, tables, grids,
 * iterators, charts and page breaks, plus headers, links, conditional style modifiers and
 * expression formats. Every type is registered by name in a single chained TypeDefMap, and
 * structs, variants and arrays point to one another only through those name strings, so a renamed
 * entry must be renamed at each string that uses it. Entries whose names start with ".aType" wrap
 * a type from another schema (base types, query types, ER-schema types) under an optional label.
 * The primitives bool, double, int, long and string are declared locally with Java type hints, and
 * the whole schema carries a hint asking for meta generation.
 */
package lorvotec.reportschema.document;

import lorvotec.odl.intf.types.erschema.MetaSchemaERSchema;
import lorvotec.odl.intf.types.query.MetaSchemaRSQuery;
import lorvotec.reportschema.base.MetaSchemaBaseTypes;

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
import schema.runtime.types.SchemaFieldValue;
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
 * The class has no constructor logic, methods or instance fields; it exists only to own the SCHEMA
 * constant, and the annotation silences every warning category across its body.
 */
@SuppressWarnings("all")
public class MetaSchemaDocument {

	/**
	 * Built in one static initializer expression, so the first read of SCHEMA also triggers
	 * initialization of MetaSchemaBaseTypes, MetaSchemaRSQuery and MetaSchemaERSchema; if one of
	 * those classes read this field during its own initialization it would see null. Each put
	 * returns the map on which the next put is called, and entries name types defined later
	 * (ChartDesc uses RSChartType, BaseNumberFormat uses GroupFormat), so lookup is by name, not
	 * by insertion order. Example: RSPar.lineSpacing defaults to variant "multiple" with "1.0",
	 * RSTableCell colspan and rowspan default to "1", and the dictionary hints key EnumValues by
	 * "key" and RSEntitiesWithParams by "entity", matching fields of their element structs.
	 */
	public static final Schema SCHEMA = Schema.create( "Document",
		TypeDefMap.EMPTY.put( TypeDef.create( ".aType1",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"width"
		) )
		.put( TypeDef.create( ".aType10",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Color"
			) ),
			HintArray.EMPTY,
			"color"
		) )
		.put( TypeDef.create( ".aType11",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Color"
			) ),
			HintArray.EMPTY,
			"bgColor"
		) )
		.put( TypeDef.create( ".aType12",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Strike"
			) ),
			HintArray.EMPTY,
			"strike"
		) )
		.put( TypeDef.create( ".aType13",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"SubSup"
			) ),
			HintArray.EMPTY,
			"subSup"
		) )
		.put( TypeDef.create( ".aType14",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Underline"
			) ),
			HintArray.EMPTY,
			"underline"
		) )
		.put( TypeDef.create( ".aType15",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Shade"
			) ),
			HintArray.EMPTY,
			"shade"
		) )
		.put( TypeDef.create( ".aType16",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( ".aType17",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( ".aType18",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( ".aType19",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( ".aType2",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"defHTabSize"
		) )
		.put( TypeDef.create( ".aType20",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"pos"
		) )
		.put( TypeDef.create( ".aType21",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"RSImage"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( ".aType22",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"indent"
		) )
		.put( TypeDef.create( ".aType23",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"width"
		) )
		.put( TypeDef.create( ".aType24",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"width"
		) )
		.put( TypeDef.create( ".aType25",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"height"
		) )
		.put( TypeDef.create( ".aType26",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"indent"
		) )
		.put( TypeDef.create( ".aType27",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "query" ),
				MetaSchemaRSQuery.SCHEMA,
				"SortOrder"
			) ),
			HintArray.EMPTY,
			"sortOrder"
		) )
		.put( TypeDef.create( ".aType28",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"RSBorderLine"
			) ),
			HintArray.EMPTY,
			"borderLine"
		) )
		.put( TypeDef.create( ".aType29",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"RSBorderLine"
			) ),
			HintArray.EMPTY,
			"lineStyle"
		) )
		.put( TypeDef.create( ".aType3",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "query" ),
				MetaSchemaRSQuery.SCHEMA,
				"RSQueryValueParams"
			) ),
			HintArray.EMPTY,
			"valueParams"
		) )
		.put( TypeDef.create( ".aType30",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"RSBorderLine"
			) ),
			HintArray.EMPTY,
			"lineStyle"
		) )
		.put( TypeDef.create( ".aType31",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"RSBorderLine"
			) ),
			HintArray.EMPTY,
			"hGridStyle"
		) )
		.put( TypeDef.create( ".aType32",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"RSBorderLine"
			) ),
			HintArray.EMPTY,
			"vGridStyle"
		) )
		.put( TypeDef.create( ".aType33",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"width"
		) )
		.put( TypeDef.create( ".aType34",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"indent"
		) )
		.put( TypeDef.create( ".aType35",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Color"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( ".aType36",
			Type.createPrimitive(),
			HintArray.EMPTY
				.add( Hint.createJava( JavaHint.createType( PrimitiveTypeHint.createBinary() ) ) ),
			"data"
		) )
		.put( TypeDef.create( ".aType37",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"RSBorderLine"
			) ),
			HintArray.EMPTY,
			"lineStyle"
		) )
		.put( TypeDef.create( ".aType38",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Color"
			) ),
			HintArray.EMPTY,
			"color"
		) )
		.put( TypeDef.create( ".aType39",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"RSBorderLine"
			) ),
			HintArray.EMPTY,
			"lineStyle"
		) )
		.put( TypeDef.create( ".aType4",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "erschema" ),
				MetaSchemaERSchema.SCHEMA,
				"EntityRef"
			) ),
			HintArray.EMPTY,
			"ref"
		) )
		.put( TypeDef.create( ".aType40",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"LineStyle"
			) ),
			HintArray.EMPTY,
			"lineStyle"
		) )
		.put( TypeDef.create( ".aType41",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"thisckness"
		) )
		.put( TypeDef.create( ".aType42",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Color"
			) ),
			HintArray.EMPTY,
			"color"
		) )
		.put( TypeDef.create( ".aType43",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Color"
			) ),
			HintArray.EMPTY,
			"bgColor"
		) )
		.put( TypeDef.create( ".aType44",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"indent"
		) )
		.put( TypeDef.create( ".aType45",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"width"
		) )
		.put( TypeDef.create( ".aType46",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"left"
		) )
		.put( TypeDef.create( ".aType47",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"fontSize"
		) )
		.put( TypeDef.create( ".aType48",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"density"
		) )
		.put( TypeDef.create( ".aType49",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Color"
			) ),
			HintArray.EMPTY,
			"color"
		) )
		.put( TypeDef.create( ".aType5",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "query" ),
				MetaSchemaRSQuery.SCHEMA,
				"ValueExpr"
			) ),
			HintArray.EMPTY,
			"displayExpr"
		) )
		.put( TypeDef.create( ".aType50",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Color"
			) ),
			HintArray.EMPTY,
			"bgColor"
		) )
		.put( TypeDef.create( ".aType51",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Strike"
			) ),
			HintArray.EMPTY,
			"strike"
		) )
		.put( TypeDef.create( ".aType52",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"SubSup"
			) ),
			HintArray.EMPTY,
			"subSup"
		) )
		.put( TypeDef.create( ".aType53",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Underline"
			) ),
			HintArray.EMPTY,
			"underline"
		) )
		.put( TypeDef.create( ".aType54",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Shade"
			) ),
			HintArray.EMPTY,
			"shade"
		) )
		.put( TypeDef.create( ".aType55",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"RSBorderLine"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( ".aType56",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"RSBorderLine"
			) ),
			HintArray.EMPTY,
			"left"
		) )
		.put( TypeDef.create( ".aType57",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "query" ),
				MetaSchemaRSQuery.SCHEMA,
				"RSQueryVarRef"
			) ),
			HintArray.EMPTY,
			"expr"
		) )
		.put( TypeDef.create( ".aType58",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "query" ),
				MetaSchemaRSQuery.SCHEMA,
				"RSQueryVarRef"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( ".aType59",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "query" ),
				MetaSchemaRSQuery.SCHEMA,
				"RSQueryVarRef"
			) ),
			HintArray.EMPTY,
			"query"
		) )
		.put( TypeDef.create( ".aType6",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"topSpace"
		) )
		.put( TypeDef.create( ".aType60",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "query" ),
				MetaSchemaRSQuery.SCHEMA,
				"RSQueryBaseRef"
			) ),
			HintArray.EMPTY,
			"query"
		) )
		.put( TypeDef.create( ".aType61",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"width"
		) )
		.put( TypeDef.create( ".aType7",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "odl" ).add( "intf" ).add( "types" ).add( "query" ),
				MetaSchemaRSQuery.SCHEMA,
				"IdentExpr"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( ".aType8",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"fontSize"
		) )
		.put( TypeDef.create( ".aType9",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "reportschema" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
			HintArray.EMPTY,
			"density"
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
		.put( TypeDef.create( "BorderPlace",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "left", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "right", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "top", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "bottom", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "angleTopLeft", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "angleTopRight", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "angleBottomLeft", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "angleBottomRight", null,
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
		.put( TypeDef.create( "ChartDataSizeLimit",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "nolimit", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "limit", "int",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ChartDesc",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "type", "RSChartType", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "title", "RSChartTitle", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "width", ".aType24", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "height", ".aType25", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "base", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "baseChanged", "bool", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "labels", "ChartLabels", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "labelsFormat", "ExprFormat", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "series", "Series", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "background", "RSAreaFill", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "dataArea", "RSChartDataArea", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "legend", "RSChartLegend", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "axes", "RSChartAxes", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "valueRange", "RSChartRange", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "autoscale", "bool", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "is3D", "bool", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "limit", "ChartDataSizeLimit", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "rotation", "bool", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "vGridWall", "RSChartGridWall", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "hGridWall", "RSChartGridWall", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "hAlign", "RSHAlign", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "indent", ".aType26", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "sortOrder", ".aType27", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ChartElemPtr",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "title", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "serie", "int",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "xValueLabels", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "yValueLabels", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "background", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "dataArea", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "hGridStyle", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "vGridStyle", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "legend", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "axeX", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "axeY", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "valueRange", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "axeXLabel", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "axeYLabel", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "hGridWall", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "vGridWall", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "border", "BorderPlace",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ChartLabels",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "labels", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "labelsColor", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ChartStyleModify",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "elemToModify", "ChartElemPtr", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "modifyTextStyle", "RSStyleModifier", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "modifyText", "string", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "modifyVisible", "bool", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "modifyBorderLine", "RSStyleBorderLine", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "modifyBackground", "RSChartBackground", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "modifyWallBackground", "RSChartWallColor", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "modifyRange", "RSChartRange", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "modifySerieBackground", "RSSerieStyle", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ContentModifierData",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "modifier", "RSContentModifier", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "condition", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ContentModifierDataArray",
			Type.createArray( "ContentModifierData" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ContentModifierDataArrays",
			Type.createArray( "ContentModifierDataArray" ),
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
		.put( TypeDef.create( "EnumDefault",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "none", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "value", "string",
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
		.put( TypeDef.create( "Expr",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "global", "VarRef",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "local", "LocalExpr",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "error", "string",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "exprWithId", "ExprWithId",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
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
				.add( VariantLabel.create( "plain", null,
					HintArray.EMPTY
				) )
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
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ExprKind",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "global", ".aType58",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "local", "NewLocalExpr",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "error", "string",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ExprWithId",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "id", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "expr", "ExprKind", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "FolioSum",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "expr", "VarRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "kind", "FolioSumKind", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "FolioSumKind",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "curPage", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "beforePage", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "beforeNextPage", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "FormatExpr",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "expr", "Expr", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "formatting", "Formatting", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "Formatting",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "format", "ExprFormat", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "Gradient",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "color1", "SimpleColor", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "color2", "SimpleColor", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "GroupFormat",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "none", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "group", "int",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "HeaderFooter",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "header", "RSContent", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "footer", "RSContent", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "IdentGenSeed",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "prefix", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "ix", "int", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "IterRef",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "ident", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "query", ".aType60", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "LocalExpr",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "text", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "kind", "LocalExprKind", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "LocalExprKind",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "folioSum", "FolioSum",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "pageNr", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "pagesCount", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "rowNr", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "rowsCount", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "NewFolioSum",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "expr", ".aType57", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "kind", "FolioSumKind", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "NewLocalExpr",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "text", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "kind", "NewLocalExprKind", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "NewLocalExprKind",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "folioSum", "NewFolioSum",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "pageNr", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "pagesCount", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "rowNr", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "rowsCount", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "wordy", "Wordy",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "evenRow", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "oddRow", null,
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
		.put( TypeDef.create( "PageDim",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "width", ".aType1", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "height", ".aType1", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "orient", "RSPageOrient", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createVariant( SchemaVariantValue.create( "portrait",
								null
							) ) ) ) )
				) ) ),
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
		.put( TypeDef.create( "RRepIdent",
			Type.createAlias( "string" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSAnchorData",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "label", "string", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSAreaFill",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "background", "RSChartBackground", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "borderLine", ".aType28", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSBorderLines",
			Type.createArray( ".aType55" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSBorderLinesArray",
			Type.createArray( "RSBorderLines" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSCell",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "vAlign", "RSVAlign", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createVariant( SchemaVariantValue.create( "top",
								null
							) ) ) ) )
				) )
				.add( Field.create( "bgColor", ".aType43", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createVariant( SchemaVariantValue.create( "transparent",
								null
							) ) ) ) )
				) )
				.add( Field.create( "content", "RSContent", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSCells",
			Type.createArray( "RSCell" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChart",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "title", "RSChartTitle", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "width", ".aType33", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "height", ".aType33", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "type", "RSChartType", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "baseRef", "IterRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "series", "RSChartSerieArray", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "xLabels", "RSChartLabels", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "background", "RSAreaFill", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "dataArea", "RSChartDataArea", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "legend", "RSChartLegend", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "axes", "RSChartAxes", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "valueRange", "RSChartRange", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "autoscale", "bool", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "is3D", "bool", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "limit", "ChartDataSizeLimit", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "rotation", "bool", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "vGridWall", "RSChartGridWall", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "hGridWall", "RSChartGridWall", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "hAlign", "RSHAlign", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "indent", ".aType34", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartAxe",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "visible", "bool", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "label", "RSChartLabel", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "lineStyle", ".aType30", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "valueLabelStyle", "RSFont", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "labelVisible", "bool", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartAxes",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "x", "RSChartAxe", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "y", "RSChartAxe", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartBackground",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "color", ".aType35",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "gradient", "Gradient",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "image", "RSChartImage",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartDataArea",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "background", "RSAreaFill", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "hGridStyle", ".aType31", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "vGridStyle", ".aType32", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "hGridVisible", "bool", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "vGridVisible", "bool", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartGridWall",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "fillColor", "RSChartWallColor", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "lineStyle", ".aType39", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartImage",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "width", "int", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "heigth", "int", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "data", ".aType36", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartLabel",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "text", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "font", "RSFont", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartLabels",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "expr", "FormatExpr", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartLegend",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "visible", "bool", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "pos", "RSChartLegendPos", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "areaStyle", "RSAreaFill", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartLegendPos",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "left", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "right", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartRange",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "min", "RSChartRangeValue", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "max", "RSChartRangeValue", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "unit", "RSChartRangeValue", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartRangeValue",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "auto", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "value", "double",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartSerie",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "expr", "Expr", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "lineStyle", ".aType29", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "fillColor", "RSSerieStyle", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "label", "RSChartLabel", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartSerieArray",
			Type.createArray( "RSChartSerie" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartSerieColor",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "default", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "custom", "SimpleColor",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartTitle",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "visible", "bool", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "title", "RSChartLabel", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "areaStyle", "RSAreaFill", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartType",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "pie", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "bar", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "stackedBar", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "line", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartWallColor",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "color", ".aType38", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "isAlpha", "bool", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSCondSel",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "normal", "RSNormalCondSel",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "grid", "RSGridCondSel",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "table", "RSTableCondSel",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "iter", "RSIterCondSel",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "gridCells", "RSGridCondSel",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSContent",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "contentModifiers", "RSContentModifierArray", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "links", "RSContentLinks", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "elems", "RSContentElems", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSContentElem",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "par", "RSPar",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "table", "RSTable",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "grid", "RSGrid",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "iter", "RSIter",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "pageBr", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "chart", "RSChart",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSContentElems",
			Type.createArray( "RSContentElem" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSContentLink",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "title", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "selection", "RSCondSel", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "linkDest", "RSContentLinkDest", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSContentLinkDest",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "repository", "RepositoryLink",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "external", "ExprWithId",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSContentLinks",
			Type.createArray( "RSContentLink" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSContentLinksPath",
			Type.createArray( "RSContentLinks" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSContentModifier",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "title", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "expr", "Expr", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "selection", "RSCondSel", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "modifier", "RSStyleModifier", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSContentModifierArray",
			Type.createArray( "RSContentModifier" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSContentModifierArrays",
			Type.createArray( "RSContentModifierArray" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSDirection",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "leftToRight", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "rightToLeft", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSEntitiesWithParams",
			Type.createArray( "RSEntityWithParams" ),
			HintArray.EMPTY
				.add( Hint.createJava( JavaHint.createDictionary( DictKey.create( "entity" ) ) ) ),
			null
		) )
		.put( TypeDef.create( "RSEntityParam",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "title", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "ref", ".aType4", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "displayExpr", ".aType5", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSEntityParams",
			Type.createDictExtKey( "RSEntityParam" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSEntityParamsOption",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "none", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "value", "RSEntityParams",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSEntityWithParams",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "entity", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "params", "RSEntityParams", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSFont",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "fontName", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "fontSize", ".aType47", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "density", ".aType48", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createStruct( SchemaStructValue.EMPTY
								.add( SchemaFieldValue.create( "value",
									SchemaValue.createSimple( "0" )
								) )
								.add( SchemaFieldValue.create( "unit",
									SchemaValue.createSimple( "pt" )
								) ) ) ) ) )
				) )
				.add( Field.create( "color", ".aType49", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createVariant( SchemaVariantValue.create( "color",
								SchemaValue.createSimple( "#000000" )
							) ) ) ) )
				) )
				.add( Field.create( "bgColor", ".aType50", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createVariant( SchemaVariantValue.create( "transparent",
								null
							) ) ) ) )
				) )
				.add( Field.create( "bold", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createSimple( "false" )
						) ) )
				) )
				.add( Field.create( "italic", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createSimple( "false" )
						) ) )
				) )
				.add( Field.create( "strike", ".aType51", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createVariant( SchemaVariantValue.create( "none",
								null
							) ) ) ) )
				) )
				.add( Field.create( "subSup", ".aType52", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createVariant( SchemaVariantValue.create( "none",
								null
							) ) ) ) )
				) )
				.add( Field.create( "underline", ".aType53", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createVariant( SchemaVariantValue.create( "none",
								null
							) ) ) ) )
				) )
				.add( Field.create( "shade", ".aType54", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createVariant( SchemaVariantValue.create( "none",
								null
							) ) ) ) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSFontModifier",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "fontName", "string", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "fontSize", ".aType8", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "density", ".aType9", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "color", ".aType10", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "bgColor", ".aType11", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "bold", "bool", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "italic", "bool", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "strike", ".aType12", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "subSup", ".aType13", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "underline", ".aType14", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "shade", ".aType15", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSGrid",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "baseRef", "IterRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "hAlign", "RSHAlign", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createVariant( SchemaVariantValue.create( "left",
								null
							) ) ) ) )
				) )
				.add( Field.create( "indent", ".aType22", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createStruct( SchemaStructValue.EMPTY
								.add( SchemaFieldValue.create( "value",
									SchemaValue.createSimple( "0" )
								) )
								.add( SchemaFieldValue.create( "unit",
									SchemaValue.createSimple( "pt" )
								) ) ) ) ) )
				) )
				.add( Field.create( "margin", "RSMargin", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultTypeValue() ) )
				) )
				.add( Field.create( "avoidBreakingRows", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createSimple( "true" )
						) ) )
				) )
				.add( Field.create( "border", "RSGridBorder", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "columns", "RSGridColumns", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "normalHeader", "RSGridHeader", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "normalFooter", "RSGridHeader", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "pageHeader", "RSGridPageHeader", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "pageFooter", "RSGridPageHeader", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "addBorderThickness", "bool", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSGridBorder",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "top", "RSBorderLines", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createNoInline() ) )
				) )
				.add( Field.create( "middle", "RSBorderLines", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createNoInline() ) )
				) )
				.add( Field.create( "bottom", "RSBorderLines", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createNoInline() ) )
				) )
				.add( Field.create( "vertical", "RSBorderLines", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createNoInline() ) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSGridColumn",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "width", ".aType23", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "detail", "RSCell", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSGridColumns",
			Type.createArray( "RSGridColumn" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSGridCondSel",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "pos", "int", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "begin", "RSGridSelPtr", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "end", "RSGridSelPtr", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSGridHeader",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "cells", "RSCells", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "horizBorders", "RSBorderLines", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createNoInline() ) )
				) )
				.add( Field.create( "vertBorders", "RSBorderLines", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createNoInline() ) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSGridHeaderFooter",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "header", "RSGridHeader", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "footer", "RSGridHeader", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSGridHeaders",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "normal", "RSGridHeaderFooter", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "page", "RSGridPageHeaderFooter", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSGridPageHeader",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "always", "bool", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "header", "RSGridHeader", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSGridPageHeaderFooter",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "header", "RSGridPageHeader", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "footer", "RSGridPageHeader", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSGridSelPtr",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "col", "int", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "row", "RSIterRow", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSHAlign",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "left", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "center", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "right", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSHPosType",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "left", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "right", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "center", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSHTabPos",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "kind", "RSHPosType", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createVariant( SchemaVariantValue.create( "left",
								null
							) ) ) ) )
				) )
				.add( Field.create( "pos", ".aType20", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSHTabPosArray",
			Type.createArray( "RSHTabPos" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSHeaderFooter",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "header", "RSContent", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "footer", "RSContent", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSIter",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "baseRef", "IterRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "content", "RSContent", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "headers", "RSIterHeaders", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSIterCondSel",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "pos", "int", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "begin", "RSIterRow", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "end", "RSIterRow", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSIterHeaders",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "normal", "RSHeaderFooter", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "page", "RSPageHeaderFooter", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSIterRow",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "header", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "pageHeader", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "detail", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "pageFooter", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "footer", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSLineSpacing",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "multiple", "double",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "accurate", ".aType16",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "atLeast", ".aType17",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSLinkParam",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "paramName", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "id", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "expr", "RSLinkParamExpr", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSLinkParamExpr",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "identExpr", ".aType7",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "valueExpr", "ExprKind",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSLinkParams",
			Type.createArray( "RSLinkParam" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSMargin",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "left", ".aType46", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createStruct( SchemaStructValue.EMPTY
								.add( SchemaFieldValue.create( "value",
									SchemaValue.createSimple( "0" )
								) )
								.add( SchemaFieldValue.create( "unit",
									SchemaValue.createSimple( "pt" )
								) ) ) ) ) )
				) )
				.add( Field.create( "right", ".aType46", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createStruct( SchemaStructValue.EMPTY
								.add( SchemaFieldValue.create( "value",
									SchemaValue.createSimple( "0" )
								) )
								.add( SchemaFieldValue.create( "unit",
									SchemaValue.createSimple( "pt" )
								) ) ) ) ) )
				) )
				.add( Field.create( "top", ".aType46", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createStruct( SchemaStructValue.EMPTY
								.add( SchemaFieldValue.create( "value",
									SchemaValue.createSimple( "0" )
								) )
								.add( SchemaFieldValue.create( "unit",
									SchemaValue.createSimple( "pt" )
								) ) ) ) ) )
				) )
				.add( Field.create( "bottom", ".aType46", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createStruct( SchemaStructValue.EMPTY
								.add( SchemaFieldValue.create( "value",
									SchemaValue.createSimple( "0" )
								) )
								.add( SchemaFieldValue.create( "unit",
									SchemaValue.createSimple( "pt" )
								) ) ) ) ) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSNormalCondSel",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "begin", "RSSelPtr", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "end", "RSSelPtr", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSPageHeader",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "always", "bool", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "header", "RSContent", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSPageHeaderFooter",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "header", "RSPageHeader", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "footer", "RSPageHeader", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSPageOrient",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "portrait", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "landscape", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSPar",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "font", "RSFont", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "hTabPos", "RSHTabPosArray", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createArray( SchemaValues.EMPTY ) ) ) )
				) )
				.add( Field.create( "margin", "RSMargin", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultTypeValue() ) )
				) )
				.add( Field.create( "border", "RSParBorder", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultTypeValue() ) )
				) )
				.add( Field.create( "align", "RSTextAlign", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createVariant( SchemaVariantValue.create( "left",
								null
							) ) ) ) )
				) )
				.add( Field.create( "direction", "RSDirection", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createVariant( SchemaVariantValue.create( "leftToRight",
								null
							) ) ) ) )
				) )
				.add( Field.create( "lineSpacing", "RSLineSpacing", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createVariant( SchemaVariantValue.create( "multiple",
								SchemaValue.createSimple( "1.0" )
							) ) ) ) )
				) )
				.add( Field.create( "indent", "RSTextIndent", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createVariant( SchemaVariantValue.create( "none",
								null
							) ) ) ) )
				) )
				.add( Field.create( "elems", "RSParElems", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "addBorderThickness", "bool", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSParBorder",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "left", ".aType56", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createStruct( SchemaStructValue.EMPTY
								.add( SchemaFieldValue.create( "lineStyle",
									SchemaValue.createVariant( SchemaVariantValue.create( "none",
										null
									) )
								) )
								.add( SchemaFieldValue.create( "thickness",
									SchemaValue.createStruct( SchemaStructValue.EMPTY
										.add( SchemaFieldValue.create( "value",
											SchemaValue.createSimple( "0" )
										) )
										.add( SchemaFieldValue.create( "unit",
											SchemaValue.createSimple( "pt" )
										) ) ) ) )
								.add( SchemaFieldValue.create( "color",
									SchemaValue.createVariant( SchemaVariantValue.create( "color",
										SchemaValue.createSimple( "#000000" )
									) )
								) ) ) ) ) )
				) )
				.add( Field.create( "right", ".aType56", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createStruct( SchemaStructValue.EMPTY
								.add( SchemaFieldValue.create( "lineStyle",
									SchemaValue.createVariant( SchemaVariantValue.create( "none",
										null
									) )
								) )
								.add( SchemaFieldValue.create( "thickness",
									SchemaValue.createStruct( SchemaStructValue.EMPTY
										.add( SchemaFieldValue.create( "value",
											SchemaValue.createSimple( "0" )
										) )
										.add( SchemaFieldValue.create( "unit",
											SchemaValue.createSimple( "pt" )
										) ) ) ) )
								.add( SchemaFieldValue.create( "color",
									SchemaValue.createVariant( SchemaVariantValue.create( "color",
										SchemaValue.createSimple( "#000000" )
									) )
								) ) ) ) ) )
				) )
				.add( Field.create( "top", ".aType56", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createStruct( SchemaStructValue.EMPTY
								.add( SchemaFieldValue.create( "lineStyle",
									SchemaValue.createVariant( SchemaVariantValue.create( "none",
										null
									) )
								) )
								.add( SchemaFieldValue.create( "thickness",
									SchemaValue.createStruct( SchemaStructValue.EMPTY
										.add( SchemaFieldValue.create( "value",
											SchemaValue.createSimple( "0" )
										) )
										.add( SchemaFieldValue.create( "unit",
											SchemaValue.createSimple( "pt" )
										) ) ) ) )
								.add( SchemaFieldValue.create( "color",
									SchemaValue.createVariant( SchemaVariantValue.create( "color",
										SchemaValue.createSimple( "#000000" )
									) )
								) ) ) ) ) )
				) )
				.add( Field.create( "bottom", ".aType56", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createStruct( SchemaStructValue.EMPTY
								.add( SchemaFieldValue.create( "lineStyle",
									SchemaValue.createVariant( SchemaVariantValue.create( "none",
										null
									) )
								) )
								.add( SchemaFieldValue.create( "thickness",
									SchemaValue.createStruct( SchemaStructValue.EMPTY
										.add( SchemaFieldValue.create( "value",
											SchemaValue.createSimple( "0" )
										) )
										.add( SchemaFieldValue.create( "unit",
											SchemaValue.createSimple( "pt" )
										) ) ) ) )
								.add( SchemaFieldValue.create( "color",
									SchemaValue.createVariant( SchemaVariantValue.create( "color",
										SchemaValue.createSimple( "#000000" )
									) )
								) ) ) ) ) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSParElem",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "font", "RSFont", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "kind", "RSParElemKind", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSParElemKind",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "text", "string",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "expr", "FormatExpr",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "br", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "hTab", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "nbsp", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "image", ".aType21",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "anchor", "RSAnchorData",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSParElems",
			Type.createArray( "RSParElem" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSReportHeaders",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "topSpace", ".aType6", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createStruct( SchemaStructValue.EMPTY
								.add( SchemaFieldValue.create( "value",
									SchemaValue.createSimple( "1.5" )
								) )
								.add( SchemaFieldValue.create( "unit",
									SchemaValue.createSimple( "cm" )
								) ) ) ) ) )
				) )
				.add( Field.create( "bottomSpace", ".aType6", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createStruct( SchemaStructValue.EMPTY
								.add( SchemaFieldValue.create( "value",
									SchemaValue.createSimple( "1.5" )
								) )
								.add( SchemaFieldValue.create( "unit",
									SchemaValue.createSimple( "cm" )
								) ) ) ) ) )
				) )
				.add( Field.create( "first", "HeaderFooter", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "last", "HeaderFooter", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "normal", "HeaderFooter", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSSelElemPtr",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "par", "RSSelParPtr",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "tableRow", "int",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "gridRow", "RSIterRow",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "iter", "RSIterRow",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "pageBr", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "chart", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSSelParPtr",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "parEnd", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "textElem", "RSSelTextPtr",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "otherElem", "int",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSSelPtr",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "pos", "int", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "elemPtr", "RSSelElemPtr", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSSelTextPtr",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "parElemPos", "int", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "charPos", "int", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSSerieStyle",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "color", "RSChartSerieColor", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "isAlpha", "bool", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSStyleBorderLine",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "lineStyle", ".aType40", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "thisckness", ".aType41", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "color", ".aType42", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSStyleModifier",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "fontStyle", "RSFontModifier", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "align", "RSHAlign", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "margin", "RSMargin", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "isHidden", "bool", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSTable",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "hAlign", "RSHAlign", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createVariant( SchemaVariantValue.create( "left",
								null
							) ) ) ) )
				) )
				.add( Field.create( "indent", ".aType44", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createStruct( SchemaStructValue.EMPTY
								.add( SchemaFieldValue.create( "value",
									SchemaValue.createSimple( "0" )
								) )
								.add( SchemaFieldValue.create( "unit",
									SchemaValue.createSimple( "pt" )
								) ) ) ) ) )
				) )
				.add( Field.create( "margin", "RSMargin", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultTypeValue() ) )
				) )
				.add( Field.create( "horizBorders", "RSBorderLinesArray", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createNoInline() ) )
				) )
				.add( Field.create( "vertBorders", "RSBorderLinesArray", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createNoInline() ) )
				) )
				.add( Field.create( "cols", "RSTableCols", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "rows", "RSTableRows", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "addBorderThickness", "bool", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSTableCell",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "colspan", "int", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createSimple( "1" )
						) ) )
				) )
				.add( Field.create( "rowspan", "int", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createSimple( "1" )
						) ) )
				) )
				.add( Field.create( "cell", "RSCell", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSTableCells",
			Type.createArray( "RSTableCell" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSTableCol",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "width", ".aType45", true,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSTableCols",
			Type.createArray( "RSTableCol" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSTableCondSel",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "pos", "int", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "begin", "RSTableSelPtr", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "end", "RSTableSelPtr", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSTableRow",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "cells", "RSTableCells", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSTableRows",
			Type.createArray( "RSTableRow" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSTableSelPtr",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "row", "int", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "col", "int", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSTextAlign",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "left", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "center", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "right", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "justify", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSTextIndent",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "none", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "firstLine", ".aType18",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "hanging", ".aType19",
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSVAlign",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "top", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "bottom", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "middle", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ReportSchema",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "pageSize", "PageDim", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "margin", "RSMargin", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "content", "RSContent", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "headers", "RSReportHeaders", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "entityParams", "RSEntityParams", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "seed", "IdentGenSeed", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( 
							SchemaValue.createStruct( SchemaStructValue.EMPTY
								.add( SchemaFieldValue.create( "prefix",
									SchemaValue.createSimple( "" )
								) )
								.add( SchemaFieldValue.create( "ix",
									SchemaValue.createSimple( "0" )
								) ) ) ) ) )
				) )
				.add( Field.create( "defHTabSize", ".aType2", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "valueParams", ".aType3", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ReposedReportPath",
			Type.createArray( "RRepIdent" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RepositoryLink",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "destRep", "ReposedReportPath", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "params", "RSLinkParams", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "Serie",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "expr", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "lineStyle", ".aType37", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "fillColor", "RSSerieStyle", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "name", "RSChartLabel", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "Series",
			Type.createArray( "Serie" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "SimpleColor",
			Type.createPrimitive(),
			HintArray.EMPTY
				.add( Hint.createJava( JavaHint.createType( PrimitiveTypeHint.createJava( JavaTypeHint.create( JavaSimpleTypeHint.createString(),
					false
				) ) ) ) ),
			null
		) )
		.put( TypeDef.create( "Size",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "width", ".aType61", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "height", ".aType61", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "VarRef",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "ident", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "query", ".aType59", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "Wordy",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "value", "VarRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "majorText", "VarRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "minorText", "VarRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "formatText", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "textLang", "WordyLang", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "WordyLang",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "pl", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "en", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "fr", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "de", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "bool",
			Type.createPrimitive(),
			HintArray.EMPTY
				.add( Hint.createJava( JavaHint.createType( PrimitiveTypeHint.createJava( JavaTypeHint.create( JavaSimpleTypeHint.createBoolean(),
					false
				) ) ) ) ),
			null
		) )
		.put( TypeDef.create( "double",
			Type.createPrimitive(),
			HintArray.EMPTY
				.add( Hint.createJava( JavaHint.createType( PrimitiveTypeHint.createJava( JavaTypeHint.create( JavaSimpleTypeHint.createDouble(),
					false
				) ) ) ) ),
			null
		) )
		.put( TypeDef.create( "int",
			Type.createPrimitive(),
			HintArray.EMPTY
				.add( Hint.createJava( JavaHint.createType( PrimitiveTypeHint.createJava( JavaTypeHint.create( JavaSimpleTypeHint.createInt(),
					false
				) ) ) ) ),
			null
		) )
		.put( TypeDef.create( "long",
			Type.createPrimitive(),
			HintArray.EMPTY
				.add( Hint.createJava( JavaHint.createType( PrimitiveTypeHint.createJava( JavaTypeHint.create( JavaSimpleTypeHint.createLong(),
					false
				) ) ) ) ),
			null
		) )
		.put( TypeDef.create( "string",
			Type.createPrimitive(),
			HintArray.EMPTY
				.add( Hint.createJava( JavaHint.createType( PrimitiveTypeHint.createJava( JavaTypeHint.create( JavaSimpleTypeHint.createString(),
					false
				) ) ) ) ),
			null
		) ),
		HintArray.EMPTY
			.add( Hint.createJava( JavaHint.createGenerateMeta() ) ) 
	);

}
