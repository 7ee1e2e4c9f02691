/*
 * Builds one static Schema named "Fixer" that holds its type definitions: structs with named,
 * typed fields, variants whose labels carry either a payload type or null, one array type, and
 * three primitives. Types refer to one another by name strings. For example, QueryFixerMsg's
 * labels each point to a category variant such as ParamFixerMsgType or StackFixerMsgType, and
 * FixerErrorInfo pairs a QueryFixerMsg with a FixerErrorLocation. The message classes JoinFixerMsg
 * and ParamFixerMsg take this same object as their SCHEMA constant. Their field indexes follow the
 * order of the add calls here.
 */
package lorvotec.odl.intf.types.fixer;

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
 * Generated meta data for fixer.odl  
 */
public class MetaSchemaFixer {
  
  /**
   * Field order inside each struct must stay in step with the message classes. JoinFixerMsg's
   * traverser returns attr1 for index 0 and attr2 for index 1, and its constructor hands out attr1
   * then attr2 and requires next == 2 at done. ParamFixerMsg likewise builds field 0 "param"
   * through a SimpleConstr read back with asString, and field 1 "type" through the
   * ParamFixerMsgType constructor. Labels created with a null type, such as
   * EntityExpressionNotAllowed or Incorrect, name a case with no payload. The "bool", "int" and
   * "string" entries at the end carry Java hints for boolean, int and String.
   */
  public static final Schema SCHEMA = Schema.create(
        "Fixer",
        TypeDefMap.EMPTY
        .put(TypeDef.create("AttributeFixerMsg",
		Type.createStruct(FieldArray.EMPTY
		.add(Field.create("entity",
		"string", false, HintArray.EMPTY))
		.add(Field.create("attribute",
		"string", false, HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("AttributesFixerMsgType",
		Type.createVariant(VariantLabelArray.EMPTY
		.add(VariantLabel.create("NoAttribute",
		"AttributeFixerMsg", HintArray.EMPTY)) 
		.add(VariantLabel.create("NoSingularLink",
		"string", HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("EntitiesFixerMsgType",
		Type.createVariant(VariantLabelArray.EMPTY
		.add(VariantLabel.create("NoEntity",
		"string", HintArray.EMPTY)) 
		.add(VariantLabel.create("NoReference",
		"string", HintArray.EMPTY))
		.add(VariantLabel.create("EntityExpressionNotAllowed",
		null, HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("EntityItemPosFixerMsg",
		Type.createStruct(FieldArray.EMPTY
		.add(Field.create("entity",
		"string", false, HintArray.EMPTY))
		.add(Field.create("pos",
		"ItemPosFixerMsg", false, HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("ExpressionsFixerMsgType",
		Type.createVariant(VariantLabelArray.EMPTY
		.add(VariantLabel.create("NoReference",
		"string", HintArray.EMPTY)) 
		.add(VariantLabel.create("NoHierarchySupported",
		null, HintArray.EMPTY))
		.add(VariantLabel.create("NoHierarchyEnv",
		null, HintArray.EMPTY))
		.add(VariantLabel.create("CyclicReference",
		"string", HintArray.EMPTY))
		.add(VariantLabel.create("IllegalReference",
		"string", HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("FixerErrorInfo",
		Type.createStruct(FieldArray.EMPTY
		.add(Field.create("msg",
		"QueryFixerMsg", false, HintArray.EMPTY))
		.add(Field.create("location",
		"FixerErrorLocation", false, HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("FixerErrorLocation",
		Type.createVariant(VariantLabelArray.EMPTY
		.add(VariantLabel.create("sortOrder",
		null, HintArray.EMPTY)) 
		.add(VariantLabel.create("filter",
		null, HintArray.EMPTY))
		.add(VariantLabel.create("expression",
		null, HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("FixerErrorLocations",
		Type.createArray("FixerErrorLocation"), HintArray.EMPTY, null))
        .put(TypeDef.create("FunctionsFixerMsgType",
		Type.createVariant(VariantLabelArray.EMPTY
		.add(VariantLabel.create("NoFunction",
		"string", HintArray.EMPTY)) 
		.add(VariantLabel.create("IncorrectNumberOfArguments",
		"string", HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("ItemPosFixerMsg",
		Type.createStruct(FieldArray.EMPTY
		.add(Field.create("stack",
		"int", false, HintArray.EMPTY))
		.add(Field.create("item",
		"int", false, HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("JoinFixerMsg",
		Type.createStruct(FieldArray.EMPTY
		.add(Field.create("attr1",
		"AttributeFixerMsg", false, HintArray.EMPTY))
		.add(Field.create("attr2",
		"AttributeFixerMsg", false, HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("ParamFixerMsg",
		Type.createStruct(FieldArray.EMPTY
		.add(Field.create("param",
		"string", false, HintArray.EMPTY))
		.add(Field.create("type",
		"ParamFixerMsgType", false, HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("ParamFixerMsgType",
		Type.createVariant(VariantLabelArray.EMPTY
		.add(VariantLabel.create("UnknownEntity",
		"string", HintArray.EMPTY)) 
		.add(VariantLabel.create("UnknownValueParam",
		null, HintArray.EMPTY))
		.add(VariantLabel.create("UnknownEntityParam",
		null, HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("PrivilegesFixerMsgType",
		Type.createVariant(VariantLabelArray.EMPTY
		.add(VariantLabel.create("NoSQLAccess",
		null, HintArray.EMPTY)) 
		.add(VariantLabel.create("NoSQLWhereAccess",
		null, HintArray.EMPTY))
		.add(VariantLabel.create("NoFuncAccess",
		"string", HintArray.EMPTY))
		.add(VariantLabel.create("NoEntityAccess",
		"string", HintArray.EMPTY))
		.add(VariantLabel.create("NoAttrAccess",
		"AttributeFixerMsg", HintArray.EMPTY))
		.add(VariantLabel.create("NoGroupDefinition",
		"string", HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("QueryFixerMsg",
		Type.createVariant(VariantLabelArray.EMPTY
		.add(VariantLabel.create("parameters",
		"ParamFixerMsg", HintArray.EMPTY)) 
		.add(VariantLabel.create("privileges",
		"PrivilegesFixerMsgType", HintArray.EMPTY))
		.add(VariantLabel.create("functions",
		"FunctionsFixerMsgType", HintArray.EMPTY))
		.add(VariantLabel.create("entities",
		"EntitiesFixerMsgType", HintArray.EMPTY))
		.add(VariantLabel.create("relationships",
		"RelationshipsFixerMsgType", HintArray.EMPTY))
		.add(VariantLabel.create("attributes",
		"AttributesFixerMsgType", HintArray.EMPTY))
		.add(VariantLabel.create("stack",
		"StackFixerMsgType", HintArray.EMPTY))
		.add(VariantLabel.create("expressions",
		"ExpressionsFixerMsgType", HintArray.EMPTY))
		.add(VariantLabel.create("types",
		"TypesFixerMsgType", HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("RelationshipFixerMsg",
		Type.createStruct(FieldArray.EMPTY
		.add(Field.create("entity",
		"string", false, HintArray.EMPTY))
		.add(Field.create("relationship",
		"string", false, HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("RelationshipsFixerMsgType",
		Type.createVariant(VariantLabelArray.EMPTY
		.add(VariantLabel.create("NoRelationship",
		"string", HintArray.EMPTY)) 
		.add(VariantLabel.create("UnkRelationship",
		"RelationshipFixerMsg", HintArray.EMPTY))
		.add(VariantLabel.create("NoHierarchySupported",
		"string", HintArray.EMPTY))
		.add(VariantLabel.create("IncorrectJoinColumnsType",
		"JoinFixerMsg", HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("StackFixerMsgType",
		Type.createVariant(VariantLabelArray.EMPTY
		.add(VariantLabel.create("PosOutsideStack",
		"int", HintArray.EMPTY)) 
		.add(VariantLabel.create("PosOutsideItems",
		"ItemPosFixerMsg", HintArray.EMPTY))
		.add(VariantLabel.create("NoGroupAtPos",
		"int", HintArray.EMPTY))
		.add(VariantLabel.create("NoEntityItemAtPos",
		"ItemPosFixerMsg", HintArray.EMPTY))
		.add(VariantLabel.create("CannotParamForHierarchy",
		"string", HintArray.EMPTY))
		.add(VariantLabel.create("NoPkEntityItemAtPos",
		"EntityItemPosFixerMsg", HintArray.EMPTY))
		.add(VariantLabel.create("UnkEntityItemAtPos",
		"ItemPosFixerMsg", HintArray.EMPTY))
		.add(VariantLabel.create("VRPosOutsideStack",
		"int", HintArray.EMPTY))
		.add(VariantLabel.create("VRPosOutsideItems",
		"ItemPosFixerMsg", HintArray.EMPTY))
		.add(VariantLabel.create("VRNoValueItemAtPos",
		"ItemPosFixerMsg", HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("TypesFixerMsgType",
		Type.createVariant(VariantLabelArray.EMPTY
		.add(VariantLabel.create("Incorrect",
		null, HintArray.EMPTY))
		), HintArray.EMPTY, null))
        .put(TypeDef.create("bool",
		Type.createPrimitive(), HintArray.EMPTY.add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createBoolean(),false))))), null))
        .put(TypeDef.create("int",
		Type.createPrimitive(), HintArray.EMPTY.add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createInt(),false))))), null))
        .put(TypeDef.create("string",
		Type.createPrimitive(), HintArray.EMPTY.add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createString(),false))))), null))
        ,
        HintArray.EMPTY.add(Hint.createJava(JavaHint.createGenerateMeta()))
        );
}
