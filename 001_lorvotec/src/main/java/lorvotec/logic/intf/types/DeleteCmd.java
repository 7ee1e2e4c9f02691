/*
 * Immutable command value that holds a user id and the ERSchema it applies to. Every instance
 * comes from create or a setter, each of which rejects null and returns a new instance. Equality
 * and the cached hashCode both cover the two fields.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.erschema.ERSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DeleteCmd implements ImmObject {

  private static final int TYPE_HASH = 1645231983;
  private int hash = 0;

  private final String userId;
  private final ERSchema schema;

  private DeleteCmd(String userId, ERSchema schema) {
    this.userId = userId;
    this.schema = schema;
  }

  public static DeleteCmd create(String userId, ERSchema schema) {
    // start checks
    SchemaException.ensure(userId != null);
    SchemaException.ensure(schema != null);
    // end checks
    return new DeleteCmd(userId, schema);
  }

  public String getUserId() {
    return userId;
  }

  public ERSchema getSchema() {
    return schema;
  }

  /**
   * Returns a copy with the new id and the same schema, while the receiver keeps its old id.
   */
  public DeleteCmd setUserId(String userId) {
    // start checks
    SchemaException.ensure(userId != null);
    // end checks
    return new DeleteCmd(userId, schema);
  }

  public DeleteCmd setSchema(ERSchema schema) {
    // start checks
    SchemaException.ensure(schema != null);
    // end checks
    return new DeleteCmd(userId, schema);
  }

  public boolean equals(Object obj) {
    return obj instanceof DeleteCmd && eq((DeleteCmd) obj);
  }

  public boolean eq(DeleteCmd obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // The id is compared with String.equals and the schema with ERSchema.eq, and the schema check
    // runs only if the ids match.
    return eqUserId(this, obj) && eqSchema(this, obj);
  }

  private static boolean eqUserId(DeleteCmd o1, DeleteCmd o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqSchema(DeleteCmd o1, DeleteCmd o2) {
    ERSchema f1 = o1.getSchema();
    ERSchema f2 = o2.getSchema();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId=");
    out.append(getUserId());
    out.append(", ");
    out.append("schema=");
    out.append(getSchema());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (userId.hashCode() + 2134472598);
      // The id offset 2134472598 and the schema offset 2062515953 are the same ones CutCmd uses. A
      // DeleteCmd and a CutCmd with equal id and schema therefore differ in hash only through
      // TYPE_HASH and CutCmd's permanent term.
      h ^= (schema.hashCode() + 2062515953);
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
