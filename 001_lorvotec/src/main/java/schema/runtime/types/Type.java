/*
 * Represents a type definition's kind as a tagged union: a private int tag picks one of seven
 * kinds, and a single Object field holds that kind's payload (a field array, a label array, a type
 * name or an extern reference), while primitive has none. Each factory method runs a null check
 * and then sets the tag and payload together. Each isX method tests the tag, and each asX accessor
 * checks the tag through SchemaException.ensure before casting the payload. Equality and hashing
 * combine tag and payload, so kinds that carry the same string stay distinct.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * The kind of a type definition. Type names in the payloads (array element, alias target,
 * dict entry) are resolved in the schema that holds the definition.
 */
public final class Type implements ImmObject {
  /**
   * These are the tag values; toString's switch maps each one to a label, so a new tag needs a
   * case there too.
   */
  private static final int STRUCT = 0;
  private static final int VARIANT = 1;
  private static final int ARRAY = 2;
  private static final int ALIAS = 3;
  private static final int EXTERN = 4;
  private static final int DICT_EXT_KEY = 5;
  private static final int PRIMITIVE = 6;

  /**
   * Primitive has no payload, so one shared instance serves every call to createPrimitive.
   */
  private static final Type CONST_PRIMITIVE = new Type(PRIMITIVE, null);

  private final int variant;
  private final Object value;

  private Type(int variant, Object value) {
    this.variant = variant;
    this.value = value;
  }

  public static Type createStruct(FieldArray fields) {
    SchemaException.ensure(fields != null);
    return new Type(STRUCT, fields);
  }

  public static Type createVariant(VariantLabelArray labels) {
    SchemaException.ensure(labels != null);
    return new Type(VARIANT, labels);
  }

  public static Type createArray(String elemType) {
    SchemaException.ensure(elemType != null);
    return new Type(ARRAY, elemType);
  }

  public static Type createAlias(String target) {
    SchemaException.ensure(target != null);
    return new Type(ALIAS, target);
  }

  public static Type createExtern(ExternTypeRef ref) {
    SchemaException.ensure(ref != null);
    return new Type(EXTERN, ref);
  }

  /**
   * An array whose elements carry their key outside the entry value.
   */
  public static Type createDictExtKey(String elemType) {
    SchemaException.ensure(elemType != null);
    return new Type(DICT_EXT_KEY, elemType);
  }

  /**
   * A leaf type; its Java type comes from the Java hint of the definition.
   */
  public static Type createPrimitive() {
    return CONST_PRIMITIVE;
  }

  public boolean isStruct() {
    return variant == STRUCT;
  }

  public FieldArray asStruct() {
    SchemaException.ensure(isStruct());
    return (FieldArray) value;
  }

  public boolean isVariant() {
    return variant == VARIANT;
  }

  public VariantLabelArray asVariant() {
    SchemaException.ensure(isVariant());
    return (VariantLabelArray) value;
  }

  public boolean isArray() {
    return variant == ARRAY;
  }

  public String asArray() {
    SchemaException.ensure(isArray());
    return (String) value;
  }

  public boolean isAlias() {
    return variant == ALIAS;
  }

  public String asAlias() {
    SchemaException.ensure(isAlias());
    return (String) value;
  }

  public boolean isExtern() {
    return variant == EXTERN;
  }

  public ExternTypeRef asExtern() {
    SchemaException.ensure(isExtern());
    return (ExternTypeRef) value;
  }

  public boolean isDictExtKey() {
    return variant == DICT_EXT_KEY;
  }

  public String asDictExtKey() {
    SchemaException.ensure(isDictExtKey());
    return (String) value;
  }

  public boolean isPrimitive() {
    return variant == PRIMITIVE;
  }

  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(!(obj instanceof Type))
      return false;
    Type o = (Type) obj;
    // The tag is compared first: createArray("x") and createAlias("x") hold equal payloads but are
    // not equal.
    return variant == o.variant && (value == null ? o.value == null : value.equals(o.value));
  }

  public int hashCode() {
    // A primitive's null payload adds 0, so its hash is 31*6 = 186.
    return 31*variant + (value == null ? 0 : value.hashCode());
  }

  /**
   * The label, followed by the payload in parentheses when there is one.
   */
  public String toString() {
    String label;
    switch(variant) {
      case STRUCT: label = "struct"; break;
      case VARIANT: label = "variant"; break;
      case ARRAY: label = "array"; break;
      case ALIAS: label = "alias"; break;
      case EXTERN: label = "extern"; break;
      case DICT_EXT_KEY: label = "dictExtKey"; break;
      case PRIMITIVE: label = "primitive"; break;
      default: throw SchemaException.err();
    }
    // For example, an array of int prints as array(int), and a primitive prints as just primitive,
    // since it is the only kind whose factory leaves the payload null.
    return value == null ? label : label + "(" + value + ")";
  }
}
