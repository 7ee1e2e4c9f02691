package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.MetaSchemaBaseTypes;
import lorvotec.fileformat.types.erschema.MetaSchemaERSchema;
import lorvotec.fileformat.types.query.MetaSchemaRSQuery;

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
 * Holds the file-format (.grs) Document schema. It follows the model's MetaSchemaDocument but
 * describes the types this package really holds, including the old chart types (RSChart,
 * RSVChart*) that the mappers migrate. Extern typedefs point into the file-format base, query and
 * ER-schema schemas.
 */
public class MetaSchemaDocument {

	/**
	 * Each TypeDef.create call takes the type name, its shape, its hints and a comment (non-null
	 * only for anonymous ".aTypeN" types). RRepIdent is read by MetaSchemaRepository as an extern,
	 * so it must stay defined here.
	 */
	public static final Schema SCHEMA = Schema.create( "Document",
		TypeDefMap.EMPTY.put( TypeDef.create( ".aType36",
			Type.createPrimitive(),
			HintArray.EMPTY
				.add( Hint.createJava( JavaHint.createType( PrimitiveTypeHint.createBinary() ) ) ),
			"data"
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
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "european", null ) )
							)
						) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "BreakSymbolFormat",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "define", "string",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "none", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "default", null,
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
				.add( VariantLabel.create( "limit", "int",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "nolimit", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "Color",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "fileformat" ).add( "types" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Color"
			) ),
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
		.put( TypeDef.create( "EntityRef",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "fileformat" ).add( "types" ).add( "erschema" ),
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
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "datetimeNew", "DateFormat",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "deprecatedDatetime", "string",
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
		.put( TypeDef.create( "ExprKind",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "global", "RSQueryVarRef",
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
				) )
				.add( Field.create( "breakSymbol", "BreakSymbolFormat", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "none", null ) )
							)
						) )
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
				.add( VariantLabel.create( "group", "int",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "none", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "HeaderFooter",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "header", "RSContent", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "contentModifiers", SchemaValue.createArray( SchemaValues.EMPTY ) ) )
									.add( SchemaFieldValue.create( "links", SchemaValue.createArray( SchemaValues.EMPTY ) ) )
									.add( SchemaFieldValue.create( "elems", SchemaValue.createArray( SchemaValues.EMPTY ) ) ) )
							)
						) )
				) )
				.add( Field.create( "footer", "RSContent", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "contentModifiers", SchemaValue.createArray( SchemaValues.EMPTY ) ) )
									.add( SchemaFieldValue.create( "links", SchemaValue.createArray( SchemaValues.EMPTY ) ) )
									.add( SchemaFieldValue.create( "elems", SchemaValue.createArray( SchemaValues.EMPTY ) ) ) )
							)
						) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "IdentExpr",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "fileformat" ).add( "types" ).add( "query" ),
				MetaSchemaRSQuery.SCHEMA,
				"IdentExpr"
			) ),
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
				.add( Field.create( "query", "RSQueryBaseRef", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "Length",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "fileformat" ).add( "types" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Length"
			) ),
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
				.add( Field.create( "expr", "RSQueryVarRef", false,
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
				.add( VariantLabel.create( "wordy", "Wordy",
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
				.add( Field.create( "width", "Length", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "height", "Length", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "orient", "RSPageOrient", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "portrait", null ) )
							)
						) )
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
				.add( Field.create( "background", "RSVChartBackground", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "borderLine", "RSBorderLine", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSBorderLine",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "fileformat" ).add( "types" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"RSBorderLine"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSBorderLines",
			Type.createArray( "RSBorderLine" ),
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
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( SchemaValue.createVariant( SchemaVariantValue.create( "top", null ) ) )
						) )
				) )
				.add( Field.create( "bgColor", "Color", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "transparent", null ) )
							)
						) )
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
				.add( Field.create( "title", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "width", "int", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "height", "int", false,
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
				.add( Field.create( "extendedTitle", "RSChartTitle", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultTypeValue() ) )
				) )
				.add( Field.create( "background", "RSChartBackground", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( 
									SchemaVariantValue.create( "color", SchemaValue.createSimple( "#FFFFFF" ) )
								)
							)
						) )
				) )
				.add( Field.create( "legend", "RSChartLegend", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "visible", SchemaValue.createSimple( "true" ) ) )
									.add( SchemaFieldValue.create( 
										"pos",
										SchemaValue.createVariant( SchemaVariantValue.create( "right", null ) )
									) ) )
							)
						) )
				) )
				.add( Field.create( "axes", "RSChartAxes", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultTypeValue() ) )
				) )
				.add( Field.create( "widthLength", "Length", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "-1" ) ) )
									.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "cm" ) ) ) )
							)
						) )
				) )
				.add( Field.create( "heightLength", "Length", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "-1" ) ) )
									.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "cm" ) ) ) )
							)
						) )
				) )
				.add( Field.create( "valueRange", "RSValueRange", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "auto", null ) )
							)
						) )
				) )
				.add( Field.create( "labelsVisible", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "false" ) ) ) )
				) )
				.add( Field.create( "hAlign", "RSHAlign", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "left", null ) )
							)
						) )
				) )
				.add( Field.create( "indentLength", "Length", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
									.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "lpx" ) ) ) )
							)
						) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartAxes",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "visible", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "true" ) ) ) )
				) )
				.add( Field.create( "xLabel", "RSChartAxisLabel", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "default", null ) )
							)
						) )
				) )
				.add( Field.create( "yLabel", "RSChartAxisLabel", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "default", null ) )
							)
						) )
				) )
				.add( Field.create( "axesColor", "string", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "#000000" ) ) ) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartAxisLabel",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "custom", "string",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "default", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartBackground",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "color", "string",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "image", "RSChartImage",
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
		.put( TypeDef.create( "RSChartLabels",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "expr", "Expr", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "labelsColor", "string", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "#000000" ) ) ) )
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
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartLegendPos",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "right", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "left", null,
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
				.add( Field.create( "name", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "color", "RSChartSerieColor", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "default", null ) )
							)
						) )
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
				.add( VariantLabel.create( "custom", "SimpleColor",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "default", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSChartTitle",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "visible", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "true" ) ) ) )
				) )
				.add( Field.create( "titleColor", "string", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "#000000" ) ) ) )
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
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( SchemaValue.createArray( SchemaValues.EMPTY ) )
						) )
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
				.add( VariantLabel.create( "chart", "RSChart",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "vchart", "RSVChart",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "pageBr", null,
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
				.add( Field.create( "destRep", "ReposedReportPath", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( SchemaValue.createArray( SchemaValues.EMPTY ) )
						) )
				) )
				.add( Field.create( "params", "RSLinkParams", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( SchemaValue.createArray( SchemaValues.EMPTY ) )
						) )
				) )
				.add( Field.create( "externalLink", "ExprWithId", true,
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
		.put( TypeDef.create( "RSEntityParam",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "title", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "ref", "EntityRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "displayExpr", "ValueExpr", true,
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
		.put( TypeDef.create( "RSFont",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "fontName", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "fontSize", "Length", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "density", "Length", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "newDensity", "Length", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
									.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "pt" ) ) ) )
							)
						) )
				) )
				.add( Field.create( "color", "Color", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( 
									SchemaVariantValue.create( "color", SchemaValue.createSimple( "#000000" ) )
								)
							)
						) )
				) )
				.add( Field.create( "bgColor", "Color", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "transparent", null ) )
							)
						) )
				) )
				.add( Field.create( "bold", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "false" ) ) ) )
				) )
				.add( Field.create( "italic", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "false" ) ) ) )
				) )
				.add( Field.create( "strike", "Strike", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "none", null ) )
							)
						) )
				) )
				.add( Field.create( "subSup", "SubSup", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "none", null ) )
							)
						) )
				) )
				.add( Field.create( "underline", "Underline", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "none", null ) )
							)
						) )
				) )
				.add( Field.create( "shade", "Shade", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "none", null ) )
							)
						) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSFontModifier",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "fontName", "string", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "fontSize", "Length", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "density", "Length", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "color", "Color", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "bgColor", "Color", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "bold", "bool", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "italic", "bool", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "strike", "Strike", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "subSup", "SubSup", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "underline", "Underline", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "shade", "Shade", true,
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
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "left", null ) )
							)
						) )
				) )
				.add( Field.create( "indent", "Length", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
									.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "pt" ) ) ) )
							)
						) )
				) )
				.add( Field.create( "margin", "RSMargin", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultTypeValue() ) )
				) )
				.add( Field.create( "avoidBreakingRows", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "true" ) ) ) )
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
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "false" ) ) ) )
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
				.add( Field.create( "width", "Length", true,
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
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "left", null ) )
							)
						) )
				) )
				.add( Field.create( "pos", "Length", false,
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
		.put( TypeDef.create( "RSImage",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "fileformat" ).add( "types" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"RSImage"
			) ),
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
				.add( VariantLabel.create( "accurate", "Length",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "atLeast", "Length",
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
				.add( VariantLabel.create( "identExpr", "IdentExpr",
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
				.add( Field.create( "left", "Length", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
									.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "pt" ) ) ) )
							)
						) )
				) )
				.add( Field.create( "right", "Length", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
									.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "pt" ) ) ) )
							)
						) )
				) )
				.add( Field.create( "top", "Length", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
									.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "pt" ) ) ) )
							)
						) )
				) )
				.add( Field.create( "bottom", "Length", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
									.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "pt" ) ) ) )
							)
						) )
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
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( SchemaValue.createArray( SchemaValues.EMPTY ) )
						) )
				) )
				.add( Field.create( "marginDeprecated", "RSMargin", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultTypeValue() ) )
				) )
				.add( Field.create( "margin", "RSMargin", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( 
										"left",
										SchemaValue.createStruct( SchemaStructValue.EMPTY
											.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
											.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "cm" ) ) ) )
									) )
									.add( SchemaFieldValue.create( 
										"right",
										SchemaValue.createStruct( SchemaStructValue.EMPTY
											.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
											.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "cm" ) ) ) )
									) )
									.add( SchemaFieldValue.create( 
										"top",
										SchemaValue.createStruct( SchemaStructValue.EMPTY
											.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
											.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "cm" ) ) ) )
									) )
									.add( SchemaFieldValue.create( 
										"bottom",
										SchemaValue.createStruct( SchemaStructValue.EMPTY
											.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
											.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "cm" ) ) ) )
									) ) )
							)
						) )
				) )
				.add( Field.create( "border", "RSParBorder", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultTypeValue() ) )
				) )
				.add( Field.create( "align", "RSTextAlign", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "left", null ) )
							)
						) )
				) )
				.add( Field.create( "direction", "RSDirection", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "leftToRight", null ) )
							)
						) )
				) )
				.add( Field.create( "lineSpacing", "RSLineSpacing", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( 
									SchemaVariantValue.create( "multiple", SchemaValue.createSimple( "1.0" ) )
								)
							)
						) )
				) )
				.add( Field.create( "indent", "RSTextIndent", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "none", null ) )
							)
						) )
				) )
				.add( Field.create( "elems", "RSParElems", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "addBorderThickness", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "false" ) ) ) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSParBorder",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "left", "RSBorderLine", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( 
										"lineStyle",
										SchemaValue.createVariant( SchemaVariantValue.create( "none", null ) )
									) )
									.add( SchemaFieldValue.create( 
										"thickness",
										SchemaValue.createStruct( SchemaStructValue.EMPTY
											.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
											.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "pt" ) ) ) )
									) )
									.add( SchemaFieldValue.create( 
										"color",
										SchemaValue.createVariant( 
											SchemaVariantValue.create( "color", SchemaValue.createSimple( "#000000" ) )
										)
									) ) )
							)
						) )
				) )
				.add( Field.create( "right", "RSBorderLine", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( 
										"lineStyle",
										SchemaValue.createVariant( SchemaVariantValue.create( "none", null ) )
									) )
									.add( SchemaFieldValue.create( 
										"thickness",
										SchemaValue.createStruct( SchemaStructValue.EMPTY
											.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
											.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "pt" ) ) ) )
									) )
									.add( SchemaFieldValue.create( 
										"color",
										SchemaValue.createVariant( 
											SchemaVariantValue.create( "color", SchemaValue.createSimple( "#000000" ) )
										)
									) ) )
							)
						) )
				) )
				.add( Field.create( "top", "RSBorderLine", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( 
										"lineStyle",
										SchemaValue.createVariant( SchemaVariantValue.create( "none", null ) )
									) )
									.add( SchemaFieldValue.create( 
										"thickness",
										SchemaValue.createStruct( SchemaStructValue.EMPTY
											.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
											.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "pt" ) ) ) )
									) )
									.add( SchemaFieldValue.create( 
										"color",
										SchemaValue.createVariant( 
											SchemaVariantValue.create( "color", SchemaValue.createSimple( "#000000" ) )
										)
									) ) )
							)
						) )
				) )
				.add( Field.create( "bottom", "RSBorderLine", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( 
										"lineStyle",
										SchemaValue.createVariant( SchemaVariantValue.create( "none", null ) )
									) )
									.add( SchemaFieldValue.create( 
										"thickness",
										SchemaValue.createStruct( SchemaStructValue.EMPTY
											.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
											.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "pt" ) ) ) )
									) )
									.add( SchemaFieldValue.create( 
										"color",
										SchemaValue.createVariant( 
											SchemaVariantValue.create( "color", SchemaValue.createSimple( "#000000" ) )
										)
									) ) )
							)
						) )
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
				.add( VariantLabel.create( "br", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "hTab", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "nbsp", null,
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "text", "string",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "expr", "FormatExpr",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "image", "RSImage",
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
		.put( TypeDef.create( "RSQueryBaseRef",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "fileformat" ).add( "types" ).add( "query" ),
				MetaSchemaRSQuery.SCHEMA,
				"RSQueryBaseRef"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSQueryValueParams",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "fileformat" ).add( "types" ).add( "query" ),
				MetaSchemaRSQuery.SCHEMA,
				"RSQueryValueParams"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSQueryVarRef",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "fileformat" ).add( "types" ).add( "query" ),
				MetaSchemaRSQuery.SCHEMA,
				"RSQueryVarRef"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSRange",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "min", "double", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "max", "double", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSReportHeaders",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "topSpace", "Length", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "1.5" ) ) )
									.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "cm" ) ) ) )
							)
						) )
				) )
				.add( Field.create( "bottomSpace", "Length", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "1.5" ) ) )
									.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "cm" ) ) ) )
							)
						) )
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
				.add( VariantLabel.create( "textElem", "RSSelTextPtr",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "otherElem", "int",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "parEnd", null,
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
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "left", null ) )
							)
						) )
				) )
				.add( Field.create( "indent", "Length", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
									.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "pt" ) ) ) )
							)
						) )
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
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "false" ) ) ) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSTableCell",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "colspan", "int", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "1" ) ) ) )
				) )
				.add( Field.create( "rowspan", "int", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "1" ) ) ) )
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
				.add( Field.create( "width", "Length", true,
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
				.add( VariantLabel.create( "firstLine", "Length",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "hanging", "Length",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "none", null,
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
		.put( TypeDef.create( "RSVChart",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "title", "RSVChartTitle", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "width", "Length", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "height", "Length", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "type", "RSChartType", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "baseRef", "IterRef", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "series", "RSVChartSerieArray", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "xLabels", "RSVChartLabels", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "background", "RSAreaFill", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "dataArea", "RSVChartDataArea", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "legend", "RSVChartLegend", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "axes", "RSVChartAxes", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "valueRange", "RSVRange", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "autoscale", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "true" ) ) ) )
				) )
				.add( Field.create( "is3D", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "false" ) ) ) )
				) )
				.add( Field.create( "limit", "ChartDataSizeLimit", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "nolimit", null ) )
							)
						) )
				) )
				.add( Field.create( "rotation", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "true" ) ) ) )
				) )
				.add( Field.create( "vGridWall", "RSVGridWall", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( 
										"fillColor",
										SchemaValue.createStruct( SchemaStructValue.EMPTY
											.add( SchemaFieldValue.create( 
												"color",
												SchemaValue.createVariant( SchemaVariantValue.create( "default", null ) )
											) )
											.add( SchemaFieldValue.create( "isAlpha", SchemaValue.createSimple( "true" ) ) ) )
									) )
									.add( SchemaFieldValue.create( 
										"lineStyle",
										SchemaValue.createStruct( SchemaStructValue.EMPTY
											.add( SchemaFieldValue.create( 
												"lineStyle",
												SchemaValue.createVariant( SchemaVariantValue.create( "dashed", null ) )
											) )
											.add( SchemaFieldValue.create( 
												"thickness",
												SchemaValue.createStruct( SchemaStructValue.EMPTY
													.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "1" ) ) )
													.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "pt" ) ) ) )
											) )
											.add( SchemaFieldValue.create( 
												"color",
												SchemaValue.createVariant( 
													SchemaVariantValue.create( "color", SchemaValue.createSimple( "#000000" ) )
												)
											) ) )
									) )
									.add( SchemaFieldValue.create( "transparent", SchemaValue.createSimple( "false" ) ) ) )
							)
						) )
				) )
				.add( Field.create( "hGridWall", "RSVGridWall", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( 
										"fillColor",
										SchemaValue.createStruct( SchemaStructValue.EMPTY
											.add( SchemaFieldValue.create( 
												"color",
												SchemaValue.createVariant( SchemaVariantValue.create( "default", null ) )
											) )
											.add( SchemaFieldValue.create( "isAlpha", SchemaValue.createSimple( "true" ) ) ) )
									) )
									.add( SchemaFieldValue.create( 
										"lineStyle",
										SchemaValue.createStruct( SchemaStructValue.EMPTY
											.add( SchemaFieldValue.create( 
												"lineStyle",
												SchemaValue.createVariant( SchemaVariantValue.create( "dashed", null ) )
											) )
											.add( SchemaFieldValue.create( 
												"thickness",
												SchemaValue.createStruct( SchemaStructValue.EMPTY
													.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "1" ) ) )
													.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "pt" ) ) ) )
											) )
											.add( SchemaFieldValue.create( 
												"color",
												SchemaValue.createVariant( 
													SchemaVariantValue.create( "color", SchemaValue.createSimple( "#000000" ) )
												)
											) ) )
									) )
									.add( SchemaFieldValue.create( "transparent", SchemaValue.createSimple( "false" ) ) ) )
							)
						) )
				) )
				.add( Field.create( "hAlign", "RSHAlign", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createVariant( SchemaVariantValue.create( "left", null ) )
							)
						) )
				) )
				.add( Field.create( "indent", "Length", false,
					HintArray.EMPTY
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "value", SchemaValue.createSimple( "0" ) ) )
									.add( SchemaFieldValue.create( "unit", SchemaValue.createSimple( "lpx" ) ) ) )
							)
						) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSVChartAxe",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "visible", "bool", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "label", "RSVChartLabel", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "lineStyle", "RSBorderLine", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "valueLabelStyle", "RSFont", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "labelVisible", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "true" ) ) ) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSVChartAxes",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "x", "RSVChartAxe", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "y", "RSVChartAxe", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSVChartBackground",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "color", "Color",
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
		.put( TypeDef.create( "RSVChartDataArea",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "background", "RSAreaFill", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "hGridStyle", "RSBorderLine", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "vGridStyle", "RSBorderLine", false,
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
		.put( TypeDef.create( "RSVChartLabel",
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
		.put( TypeDef.create( "RSVChartLabels",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "expr", "FormatExpr", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSVChartLegend",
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
		.put( TypeDef.create( "RSVChartSerie",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "expr", "Expr", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "lineStyle", "RSBorderLine", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "fillColor", "RSVChartSerieColor", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "label", "RSVChartLabel", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSVChartSerieArray",
			Type.createArray( "RSVChartSerie" ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSVChartSerieColor",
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
		.put( TypeDef.create( "RSVChartTitle",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "visible", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "true" ) ) ) )
				) )
				.add( Field.create( "title", "RSVChartLabel", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "areaStyle", "RSAreaFill", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSVGridWall",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "fillColor", "RSVChartSerieColor", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "lineStyle", "RSBorderLine", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "transparent", "bool", false,
					HintArray.EMPTY
						.add( Hint.createXml( XmlHint.createDefaultValue( SchemaValue.createSimple( "false" ) ) ) )
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSVRange",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "min", "RSVRangeValue", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "max", "RSVRangeValue", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "unit", "RSVRangeValue", false,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSVRangeValue",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "value", "double",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "auto", null,
					HintArray.EMPTY
				) ) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "RSValueRange",
			Type.createVariant( VariantLabelArray.EMPTY
				.add( VariantLabel.create( "range", "RSRange",
					HintArray.EMPTY
				) )
				.add( VariantLabel.create( "auto", null,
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
						.add( Hint.createXml( 
							XmlHint.createDefaultValue( 
								SchemaValue.createStruct( SchemaStructValue.EMPTY
									.add( SchemaFieldValue.create( "prefix", SchemaValue.createSimple( "" ) ) )
									.add( SchemaFieldValue.create( "ix", SchemaValue.createSimple( "0" ) ) ) )
							)
						) )
				) )
				.add( Field.create( "defHTabSize", "Length", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "valueParams", "RSQueryValueParams", false,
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
		.put( TypeDef.create( "Shade",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "fileformat" ).add( "types" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Shade"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "SimpleColor",
			Type.createPrimitive(),
			HintArray.EMPTY
				.add( Hint.createJava( 
					JavaHint.createType( 
						PrimitiveTypeHint.createJava( JavaTypeHint.create( JavaSimpleTypeHint.createString(), false ) )
					)
				) ),
			null
		) )
		.put( TypeDef.create( "Strike",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "fileformat" ).add( "types" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Strike"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "SubSup",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "fileformat" ).add( "types" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"SubSup"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "Underline",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "fileformat" ).add( "types" ).add( "base" ),
				MetaSchemaBaseTypes.SCHEMA,
				"Underline"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "ValueExpr",
			Type.createExtern( ExternTypeRef.create( 
				SchemaRef.EMPTY.add( "lorvotec" ).add( "fileformat" ).add( "types" ).add( "query" ),
				MetaSchemaRSQuery.SCHEMA,
				"ValueExpr"
			) ),
			HintArray.EMPTY,
			null
		) )
		.put( TypeDef.create( "VarRef",
			Type.createStruct( FieldArray.EMPTY
				.add( Field.create( "ident", "string", false,
					HintArray.EMPTY
				) )
				.add( Field.create( "query", "RSQueryVarRef", false,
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
				.add( Field.create( "formatText", "string", true,
					HintArray.EMPTY
				) )
				.add( Field.create( "textLang", "WordyLang", true,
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
				.add( Hint.createJava( 
					JavaHint.createType( 
						PrimitiveTypeHint.createJava( JavaTypeHint.create( JavaSimpleTypeHint.createBoolean(), false ) )
					)
				) ),
			null
		) )
		.put( TypeDef.create( "double",
			Type.createPrimitive(),
			HintArray.EMPTY
				.add( Hint.createJava( 
					JavaHint.createType( 
						PrimitiveTypeHint.createJava( JavaTypeHint.create( JavaSimpleTypeHint.createDouble(), false ) )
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
