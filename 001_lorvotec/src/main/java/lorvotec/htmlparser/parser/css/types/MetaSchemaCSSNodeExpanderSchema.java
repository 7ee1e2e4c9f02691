/*
 * Defines the schema named "CSSNodeExpanderSchema" as one static constant that the types in this
 * package use as their SCHEMA. It maps type names to definitions: four extern aliases, .aType1 to
 * .aType4, that point into the convertschema and CSS parser schemas; the structs ExtendedProperty,
 * SimpleStyleRule and TagWithRoute; the arrays ExtendedStyleDeclaration, NodeRoute,
 * SimpleStyleSheet and StringArray; the one-label variant SimpleRule; and the primitives integer
 * and string, which carry Java hints for int and String.
 */
package lorvotec.htmlparser.parser.css.types;

/**
 * Holds only the schema constant and has no instance members.
 */
public class MetaSchemaCSSNodeExpanderSchema
{
    /**
     * The field order inside each struct definition is the index order the generated types rely
     * on. ExtendedProperty lists property then selectorSpecificity, which matches indexes 0 and 1
     * in its traverser and Constr, so reordering fields here would put the two out of step. The
     * extern aliases read the SCHEMA constants of other schema classes, so initialising this
     * constant also initialises those classes.
     */
    public static final schema.runtime.types.Schema SCHEMA =
            schema.runtime.types.Schema.create
                (
                        "CSSNodeExpanderSchema",

                        schema.runtime.types.TypeDefMap.EMPTY
                                .put
                                        (
                                                schema.runtime.types.TypeDef.create
                                                        (
                                                                ".aType1", schema.runtime.types.Type.createExtern
                                                                (
                                                                        schema.runtime.types.ExternTypeRef.create
                                                                                (
                                                                                        schema.runtime.types.SchemaRef.EMPTY
                                                                                                .add("lorvotec").add("convertschema"),
                                                                                        lorvotec.convertschema.MetaSchemaConvertschema.SCHEMA, "Property"
                                                                                )
                                                                ),
                                                                schema.runtime.types.HintArray.EMPTY, "property"
                                                        )
                                        )
                                .put
                                        (
                                                schema.runtime.types.TypeDef.create
                                                        (
                                                                ".aType2", schema.runtime.types.Type.createExtern
                                                                (
                                                                        schema.runtime.types.ExternTypeRef.create
                                                                                (
                                                                                        schema.runtime.types.SchemaRef.EMPTY
                                                                                                .add("lorvotec").add("htmlparser").add("parser").add("css").add("intf").add("types"),
                                                                                        lorvotec.htmlparser.parser.css.intf.types.MetaSchemaCSSParserSchema.SCHEMA, "Selectors"
                                                                                )
                                                                ),
                                                                schema.runtime.types.HintArray.EMPTY, "selectors"
                                                        )
                                        )
                                .put
                                        (
                                                schema.runtime.types.TypeDef.create
                                                        (
                                                                ".aType3", schema.runtime.types.Type.createExtern
                                                                (
                                                                        schema.runtime.types.ExternTypeRef.create
                                                                                (
                                                                                        schema.runtime.types.SchemaRef.EMPTY
                                                                                                .add("lorvotec").add("convertschema"),
                                                                                        lorvotec.convertschema.MetaSchemaConvertschema.SCHEMA, "StyleDeclaration"
                                                                                )
                                                                ),
                                                                schema.runtime.types.HintArray.EMPTY, "declaration"
                                                        )
                                        )
                                .put
                                        (
                                                schema.runtime.types.TypeDef.create
                                                        (
                                                                ".aType4", schema.runtime.types.Type.createExtern
                                                                (
                                                                        schema.runtime.types.ExternTypeRef.create
                                                                                (
                                                                                        schema.runtime.types.SchemaRef.EMPTY
                                                                                                .add("lorvotec").add("convertschema"),
                                                                                        lorvotec.convertschema.MetaSchemaConvertschema.SCHEMA, "Tag"
                                                                                )
                                                                ),
                                                                schema.runtime.types.HintArray.EMPTY, "tag"
                                                        )
                                        )
                                .put
                                        (
                                                schema.runtime.types.TypeDef.create
                                                        (
                                                                "ExtendedProperty", schema.runtime.types.Type.createStruct
                                                                (
                                                                        schema.runtime.types.FieldArray.EMPTY
                                                                                .add(schema.runtime.types.Field.create("property", ".aType1", false, schema.runtime.types.HintArray.EMPTY))
                                                                                .add(schema.runtime.types.Field.create("selectorSpecificity", "integer", false, schema.runtime.types.HintArray.EMPTY))
                                                                ),
                                                                schema.runtime.types.HintArray.EMPTY, null
                                                        )
                                        )
                                .put
                                        (
                                                schema.runtime.types.TypeDef.create
                                                        (
                                                                "ExtendedStyleDeclaration", schema.runtime.types.Type.createArray
                                                                (
                                                                        "ExtendedProperty"
                                                                ),
                                                                schema.runtime.types.HintArray.EMPTY, null
                                                        )
                                        )
                                .put
                                        (
                                                schema.runtime.types.TypeDef.create
                                                        (
                                                                "NodeRoute", schema.runtime.types.Type.createArray
                                                                (
                                                                        "integer"
                                                                ),
                                                                schema.runtime.types.HintArray.EMPTY, null
                                                        )
                                        )
                                .put
                                        (
                                                schema.runtime.types.TypeDef.create
                                                        (
                                                                "SimpleRule", schema.runtime.types.Type.createVariant
                                                                (
                                                                        schema.runtime.types.VariantLabelArray.EMPTY
                                                                                .add(schema.runtime.types.VariantLabel.create("simpleStyleRule", "SimpleStyleRule", schema.runtime.types.HintArray.EMPTY))
                                                                ),
                                                                schema.runtime.types.HintArray.EMPTY, null
                                                        )
                                        )
                                .put
                                        (
                                                schema.runtime.types.TypeDef.create
                                                        (
                                                                "SimpleStyleRule", schema.runtime.types.Type.createStruct
                                                                (
                                                                        schema.runtime.types.FieldArray.EMPTY
                                                                                .add(schema.runtime.types.Field.create("selectors", ".aType2", false, schema.runtime.types.HintArray.EMPTY))
                                                                                .add(schema.runtime.types.Field.create("declaration", ".aType3", false, schema.runtime.types.HintArray.EMPTY))
                                                                ),
                                                                schema.runtime.types.HintArray.EMPTY, null
                                                        )
                                        )
                                .put
                                        (
                                                schema.runtime.types.TypeDef.create
                                                        (
                                                                "SimpleStyleSheet", schema.runtime.types.Type.createArray
                                                                (
                                                                        "SimpleRule"
                                                                ),
                                                                schema.runtime.types.HintArray.EMPTY, null
                                                        )
                                        )
                                .put
                                        (
                                                schema.runtime.types.TypeDef.create
                                                        (
                                                                "StringArray", schema.runtime.types.Type.createArray
                                                                (
                                                                        "string"
                                                                ),
                                                                schema.runtime.types.HintArray.EMPTY, null
                                                        )
                                        )
                                .put
                                        (
                                                schema.runtime.types.TypeDef.create
                                                        (
                                                                "TagWithRoute", schema.runtime.types.Type.createStruct
                                                                (
                                                                        schema.runtime.types.FieldArray.EMPTY
                                                                                .add(schema.runtime.types.Field.create("tag", ".aType4", false, schema.runtime.types.HintArray.EMPTY))
                                                                                .add(schema.runtime.types.Field.create("route", "NodeRoute", false, schema.runtime.types.HintArray.EMPTY))
                                                                ),
                                                                schema.runtime.types.HintArray.EMPTY, null
                                                        )
                                        )
                                .put
                                        (
                                                schema.runtime.types.TypeDef.create
                                                        (
                                                                "integer", schema.runtime.types.Type.createPrimitive
                                                                (

                                                                ),
                                                                schema.runtime.types.HintArray.EMPTY
                                                                        .add
                                                                                (
                                                                                        schema.runtime.types.Hint.createJava
                                                                                                (
                                                                                                        schema.runtime.types.JavaHint.createType
                                                                                                                (
                                                                                                                        schema.runtime.types.PrimitiveTypeHint.createJava
                                                                                                                                (
                                                                                                                                        schema.runtime.types.JavaTypeHint.create
                                                                                                                                                (
                                                                                                                                                        schema.runtime.types.JavaSimpleTypeHint.createInt(),
                                                                                                                                                        false
                                                                                                                                                )
                                                                                                                                )
                                                                                                                )
                                                                                                )
                                                                                ), null
                                                        )
                                        )
                                .put
                                        (
                                                schema.runtime.types.TypeDef.create
                                                        (
                                                                "string", schema.runtime.types.Type.createPrimitive
                                                                (

                                                                ),
                                                                schema.runtime.types.HintArray.EMPTY
                                                                        .add
                                                                                (
                                                                                        schema.runtime.types.Hint.createJava
                                                                                                (
                                                                                                        schema.runtime.types.JavaHint.createType
                                                                                                                (
                                                                                                                        schema.runtime.types.PrimitiveTypeHint.createJava
                                                                                                                                (
                                                                                                                                        schema.runtime.types.JavaTypeHint.create
                                                                                                                                                (
                                                                                                                                                        schema.runtime.types.JavaSimpleTypeHint.createString(),
                                                                                                                                                        false
                                                                                                                                                )
                                                                                                                                )
                                                                                                                )
                                                                                                )
                                                                                ), null
                                                        )
                                        ),

                        schema.runtime.types.HintArray.EMPTY
                                .add
                                        (
                                                schema.runtime.types.Hint.createJava
                                                        (
                                                                schema.runtime.types.JavaHint.createGenerateMeta()
                                                        )
                                        )
                );

}
