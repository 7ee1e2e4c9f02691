/*
 * Defines the Registration schema as one static value that the generated classes RegisteredData,
 * RegistrationData and RegistrationDataOrError share through their SCHEMA field. It names seven
 * composite types built from arrays, variants and structs, plus two primitives, int and string,
 * whose Java hints bind them to Java int and String.
 */
package lorvotec.registration.types;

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
 * Has no instance state; its only member is the SCHEMA constant.
 */
public class MetaSchemaRegistration {

	/**
	 * Types refer to each other by name: RegisteredData is an array of RegistrationKey, the
	 * registered label wraps RegisteredData, and the data label wraps RegistrationData. Labels
	 * with a null type, such as unregistered or error, carry no value. Label order lines up with
	 * the variant numbers the generated classes hard-code, so unregistered, registered and
	 * noNeedToRegister are 0, 1 and 2, and data and error are 0 and 1; the labels here and those
	 * numbers must change together.
	 */
	public final static Schema SCHEMA = Schema.create(
			"Registration",
			TypeDefMap
		.EMPTY
			.put(TypeDef.create("RegisteredData", Type.createArray("RegistrationKey"), HintArray.EMPTY, null))
			.put(TypeDef.create("RegistrationData", Type.createVariant(VariantLabelArray.EMPTY
			.add(VariantLabel.create("unregistered", null, HintArray.EMPTY))
			.add(VariantLabel.create("registered", "RegisteredData", HintArray.EMPTY))
			.add(VariantLabel.create("noNeedToRegister", null, HintArray.EMPTY))), HintArray.EMPTY, null))
			.put(TypeDef.create("RegistrationDataOrError", Type.createVariant(VariantLabelArray.EMPTY
			.add(VariantLabel.create("data", "RegistrationData", HintArray.EMPTY))
			.add(VariantLabel.create("error", null, HintArray.EMPTY))), HintArray.EMPTY, null))
			.put(TypeDef.create("RegistrationDate", Type.createStruct(FieldArray.EMPTY
			.add(Field.create("year", "int", false, HintArray.EMPTY))
			.add(Field.create("month", "int", false, HintArray.EMPTY))
			.add(Field.create("day", "int", false, HintArray.EMPTY))), HintArray.EMPTY, null))
			.put(TypeDef.create("RegistrationKey", Type.createStruct(FieldArray.EMPTY
			.add(Field.create("name", "string", false, HintArray.EMPTY))
			.add(Field.create("address", "string", false, HintArray.EMPTY))
			.add(Field.create("licenceNumber", "int", false, HintArray.EMPTY))
			.add(Field.create("registrationDate", "RegistrationDate", false, HintArray.EMPTY))
			.add(Field.create("keyType", "RegistrationKeyType", false, HintArray.EMPTY))), HintArray.EMPTY, null))
			.put(TypeDef.create("RegistrationKeyOption", Type.createVariant(VariantLabelArray.EMPTY
			.add(VariantLabel.create("key", "RegistrationKey", HintArray.EMPTY))
			.add(VariantLabel.create("error", null, HintArray.EMPTY))
			.add(VariantLabel.create("wrongKey", null, HintArray.EMPTY))), HintArray.EMPTY, null))
			.put(TypeDef.create("RegistrationKeyType", Type.createVariant(VariantLabelArray.EMPTY
			.add(VariantLabel.create("sdk", null, HintArray.EMPTY))
			.add(VariantLabel.create("lorvotec", null, HintArray.EMPTY))), HintArray.EMPTY, null))
			.put(TypeDef.create("int", Type.createPrimitive(), HintArray.EMPTY
		.add(Hint.createJava(
                JavaHint
			.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createInt(), false))))), null))
			.put(TypeDef.create("string", Type.createPrimitive(), HintArray.EMPTY
			.add(Hint.createJava(
                JavaHint
            .createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createString(), false))))), null)),
			HintArray.EMPTY
		.add(Hint.createJava(JavaHint.createGenerateMeta())));

}
