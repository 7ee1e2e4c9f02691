/*
 * Pairs a type name with its full schema type and reads the XML and Java hints out of the type
 * definition's hints once, at construction, so callers can query them without scanning again.
 */
package schema.schemaxml.helpers;

import schema.runtime.helpers.JavaHintsExt;
import schema.runtime.types.FullType;
import schema.runtime.types.HintArray;
import schema.runtime.types.Type;

public class TypeExt {
  public static final TypeExt create(String typeRef, FullType type) {
    return new TypeExt(typeRef, type);
  }

  private TypeExt(String typeName, FullType type) {
    this.type = type;
    this.typeName = typeName;
    HintArray typeDefHints = type.getTypeDef().getHints();
    this.xmlHints = XmlHintsExt.create(typeDefHints);
    this.javaHints = JavaHintsExt.create(typeDefHints);
  }

  /**
   * Looks the reference up in the same schema this type came from, so related types resolve
   * relative to it.
   */
  public final TypeExt resolveType(String typeRef) {
    return SchemaExt.getType(typeRef, type.getSchema());
  }

  public XmlHintsExt getXmlHints() {
    return xmlHints;
  }

  public JavaHintsExt getJavaHints() {
    return javaHints;
  }

  public Type getType() {
    return type.getTypeDef().getType();
  }

  public String getName() {
    return typeName;
  }

  public String toString() {
    return getName()+"="+type;
  }

  private final FullType type;
  private final String typeName;
  private final XmlHintsExt xmlHints;
  private final JavaHintsExt javaHints;
}
