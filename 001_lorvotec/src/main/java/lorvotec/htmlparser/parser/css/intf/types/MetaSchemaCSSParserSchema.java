/*
 * Builds, once at class initialization, the runtime description of the CSS parser's data model. It
 * is a single named schema whose type map holds structs, variants, arrays, one external reference
 * and three primitives. Types refer to each other by name strings, so Selector is recursive: each
 * selector struct holds two Selector fields, ConditionalSelector holds one beside a Condition, and
 * StyleSheet is an array of Rule. The generated value classes in this package copy SCHEMA into
 * their own SCHEMA constants. Their traversers and builders index struct fields by the position
 * each field has here.
 */
package lorvotec.htmlparser.parser.css.intf.types;

/**
 * Holds no state besides SCHEMA. Its static initializer reads
 * lorvotec.convertschema.MetaSchemaConvertschema.SCHEMA, so initializing this class also
 * initializes that one first.
 */
public class MetaSchemaCSSParserSchema
{
  /**
   * Each put adds one TypeDef made of a name, a type, hints and a last argument that is null
   * everywhere except in .aType1, where it is "declaration". .aType1 is an extern type naming
   * StyleDeclaration in the schema at path lorvotec, convertschema, and StyleRule's declaration
   * field refers to it. Field order matters: PipeAttrCondition serves name as index 0 and value as
   * index 1, as listed here, so reordering fields must be matched in the generated classes. The
   * third Field argument is true only for AttributeCondition.value. negativeCondition and
   * anyNodeSelector are the only labels with a null type name.
   */
  public final static schema.runtime.types.Schema SCHEMA
    = schema.runtime.types.Schema.create
      ( "CSSParserSchema"
      , schema.runtime.types.TypeDefMap.EMPTY
        .put
          ( schema.runtime.types.TypeDef.create
            ( ".aType1"
            , schema.runtime.types.Type.createExtern
              ( schema.runtime.types.ExternTypeRef.create
                ( schema.runtime.types.SchemaRef.EMPTY
                  .add
                    ( "lorvotec"
                    )
                  .add
                    ( "convertschema"
                    )
                , lorvotec.convertschema.MetaSchemaConvertschema.SCHEMA
                , "StyleDeclaration"
                )
              )
            , schema.runtime.types.HintArray.EMPTY
            , "declaration"
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "AttributeCondition"
            , schema.runtime.types.Type.createStruct
              ( schema.runtime.types.FieldArray.EMPTY
                .add
                  ( schema.runtime.types.Field.create
                    ( "name"
                    , "string"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.Field.create
                    ( "value"
                    , "string"
                    , true
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
              )
            , schema.runtime.types.HintArray.EMPTY
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "ChildSelector"
            , schema.runtime.types.Type.createStruct
              ( schema.runtime.types.FieldArray.EMPTY
                .add
                  ( schema.runtime.types.Field.create
                    ( "parentSelector"
                    , "Selector"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.Field.create
                    ( "actualSelector"
                    , "Selector"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
              )
            , schema.runtime.types.HintArray.EMPTY
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "Condition"
            , schema.runtime.types.Type.createVariant
              ( schema.runtime.types.VariantLabelArray.EMPTY
                .add
                  ( schema.runtime.types.VariantLabel.create
                    ( "attributeCondition"
                    , "AttributeCondition"
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.VariantLabel.create
                    ( "spaceAttrCondition"
                    , "SpaceAttrCondition"
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.VariantLabel.create
                    ( "pipeAttrCondition"
                    , "PipeAttrCondition"
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.VariantLabel.create
                    ( "pseudoClassCondition"
                    , "PseudoClassCondition"
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.VariantLabel.create
                    ( "negativeCondition"
                    , null
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
              )
            , schema.runtime.types.HintArray.EMPTY
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "ConditionalSelector"
            , schema.runtime.types.Type.createStruct
              ( schema.runtime.types.FieldArray.EMPTY
                .add
                  ( schema.runtime.types.Field.create
                    ( "condition"
                    , "Condition"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.Field.create
                    ( "actualSelector"
                    , "Selector"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
              )
            , schema.runtime.types.HintArray.EMPTY
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "DescendantSelector"
            , schema.runtime.types.Type.createStruct
              ( schema.runtime.types.FieldArray.EMPTY
                .add
                  ( schema.runtime.types.Field.create
                    ( "ancestorSelector"
                    , "Selector"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.Field.create
                    ( "actualSelector"
                    , "Selector"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
              )
            , schema.runtime.types.HintArray.EMPTY
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "ImportRule"
            , schema.runtime.types.Type.createStruct
              ( schema.runtime.types.FieldArray.EMPTY
                .add
                  ( schema.runtime.types.Field.create
                    ( "uri"
                    , "string"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.Field.create
                    ( "mediaList"
                    , "MediaList"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
              )
            , schema.runtime.types.HintArray.EMPTY
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "MediaList"
            , schema.runtime.types.Type.createArray
              ( "string"
              )
            , schema.runtime.types.HintArray.EMPTY
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "PipeAttrCondition"
            , schema.runtime.types.Type.createStruct
              ( schema.runtime.types.FieldArray.EMPTY
                .add
                  ( schema.runtime.types.Field.create
                    ( "name"
                    , "string"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.Field.create
                    ( "value"
                    , "string"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
              )
            , schema.runtime.types.HintArray.EMPTY
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "PseudoClassCondition"
            , schema.runtime.types.Type.createStruct
              ( schema.runtime.types.FieldArray.EMPTY
                .add
                  ( schema.runtime.types.Field.create
                    ( "value"
                    , "string"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
              )
            , schema.runtime.types.HintArray.EMPTY
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "Rule"
            , schema.runtime.types.Type.createVariant
              ( schema.runtime.types.VariantLabelArray.EMPTY
                .add
                  ( schema.runtime.types.VariantLabel.create
                    ( "styleRule"
                    , "StyleRule"
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.VariantLabel.create
                    ( "importRule"
                    , "ImportRule"
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
              )
            , schema.runtime.types.HintArray.EMPTY
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "Selector"
            , schema.runtime.types.Type.createVariant
              ( schema.runtime.types.VariantLabelArray.EMPTY
                .add
                  ( schema.runtime.types.VariantLabel.create
                    ( "anyNodeSelector"
                    , null
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.VariantLabel.create
                    ( "elementSelector"
                    , "string"
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.VariantLabel.create
                    ( "conditionalSelector"
                    , "ConditionalSelector"
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.VariantLabel.create
                    ( "descendantSelector"
                    , "DescendantSelector"
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.VariantLabel.create
                    ( "childSelector"
                    , "ChildSelector"
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.VariantLabel.create
                    ( "siblingSelector"
                    , "SiblingSelector"
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
              )
            , schema.runtime.types.HintArray.EMPTY
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "Selectors"
            , schema.runtime.types.Type.createArray
              ( "Selector"
              )
            , schema.runtime.types.HintArray.EMPTY
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "SiblingSelector"
            , schema.runtime.types.Type.createStruct
              ( schema.runtime.types.FieldArray.EMPTY
                .add
                  ( schema.runtime.types.Field.create
                    ( "adjacentSelector"
                    , "Selector"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.Field.create
                    ( "actualSelector"
                    , "Selector"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
              )
            , schema.runtime.types.HintArray.EMPTY
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "SpaceAttrCondition"
            , schema.runtime.types.Type.createStruct
              ( schema.runtime.types.FieldArray.EMPTY
                .add
                  ( schema.runtime.types.Field.create
                    ( "name"
                    , "string"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.Field.create
                    ( "value"
                    , "string"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
              )
            , schema.runtime.types.HintArray.EMPTY
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "StyleRule"
            , schema.runtime.types.Type.createStruct
              ( schema.runtime.types.FieldArray.EMPTY
                .add
                  ( schema.runtime.types.Field.create
                    ( "selectors"
                    , "Selectors"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.Field.create
                    ( "declaration"
                    , ".aType1"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
                .add
                  ( schema.runtime.types.Field.create
                    ( "mediaList"
                    , "MediaList"
                    , false
                    , schema.runtime.types.HintArray.EMPTY
                    )
                  )
              )
            , schema.runtime.types.HintArray.EMPTY
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "StyleSheet"
            , schema.runtime.types.Type.createArray
              ( "Rule"
              )
            , schema.runtime.types.HintArray.EMPTY
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "boolean"
            , schema.runtime.types.Type.createPrimitive
              (
              )
            , schema.runtime.types.HintArray.EMPTY
              .add
                ( schema.runtime.types.Hint.createJava
                  ( schema.runtime.types.JavaHint.createType
                    ( schema.runtime.types.PrimitiveTypeHint.createJava
                      ( schema.runtime.types.JavaTypeHint.create
                        ( schema.runtime.types.JavaSimpleTypeHint.createBoolean
                          (
                          )
                        , false
                        )
                      )
                    )
                  )
                )
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "integer"
            , schema.runtime.types.Type.createPrimitive
              (
              )
            , schema.runtime.types.HintArray.EMPTY
              .add
                ( schema.runtime.types.Hint.createJava
                  ( schema.runtime.types.JavaHint.createType
                    ( schema.runtime.types.PrimitiveTypeHint.createJava
                      ( schema.runtime.types.JavaTypeHint.create
                        ( schema.runtime.types.JavaSimpleTypeHint.createInt
                          (
                          )
                        , false
                        )
                      )
                    )
                  )
                )
            , null
            )
          )
        .put
          ( schema.runtime.types.TypeDef.create
            ( "string"
            , schema.runtime.types.Type.createPrimitive
              (
              )
            , schema.runtime.types.HintArray.EMPTY
              .add
                ( schema.runtime.types.Hint.createJava
                  ( schema.runtime.types.JavaHint.createType
                    ( schema.runtime.types.PrimitiveTypeHint.createJava
                      ( schema.runtime.types.JavaTypeHint.create
                        ( schema.runtime.types.JavaSimpleTypeHint.createString
                          (
                          )
                        , false
                        )
                      )
                    )
                  )
                )
            , null
            )
          )
      , schema.runtime.types.HintArray.EMPTY
        .add
          ( schema.runtime.types.Hint.createJava
            ( schema.runtime.types.JavaHint.createGenerateMeta
              (
              )
            )
          )
      );
}
