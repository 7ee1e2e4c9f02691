/*
 * Value object with final fields bundling four required values into one command object: a user id,
 * an ERSchema, a SortOrder and a UFNames. create checks each for null before calling the private
 * constructor. Every set method rebuilds the whole object with a single field replaced, again
 * after a null check. eq walks the fields in declaration order and stops at the first mismatch,
 * using String.equals for the id and each nested type's own eq for the rest. toString and hashCode
 * read the same four fields, and hashCode caches its result in the only non-final field.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.ufn.intf.types.UFNames;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeSortOrder implements ImmObject {

  private static final int TYPE_HASH = -1286054304;
/**
 * Lazily computed hash; 0 means not yet computed.
 */
private int hash = 0;
  private final java.lang.String userId;
  private final lorvotec.odl.intf.types.erschema.ERSchema schema;
  private final lorvotec.odl.intf.types.query.SortOrder sort;
  private final lorvotec.ufn.intf.types.UFNames ufn;

  private ChangeSortOrder(String userId, ERSchema schema, SortOrder sort, UFNames ufn) {
    this.userId = userId;
    this.schema = schema;
    this.sort = sort;
    this.ufn = ufn;
  }


  public static ChangeSortOrder create(String userId, ERSchema schema, SortOrder sort, UFNames ufn) {
    SchemaException.ensure(userId != null);
    SchemaException.ensure(schema != null);
    SchemaException.ensure(sort != null);
    SchemaException.ensure(ufn != null);

    return new ChangeSortOrder(
      userId
      , schema
      , sort
      , ufn
    );
  }

  public java.lang.String getUserId() {
    return this.userId;
  }

  public lorvotec.odl.intf.types.erschema.ERSchema getSchema() {
    return this.schema;
  }

  public lorvotec.odl.intf.types.query.SortOrder getSort() {
    return this.sort;
  }

  public lorvotec.ufn.intf.types.UFNames getUfn() {
    return this.ufn;
  }

  public ChangeSortOrder setUserId(String userId) {
    SchemaException.ensure(userId != null);
    return new ChangeSortOrder(
      userId
      , schema
      , sort
      , ufn
    );
  }

  /**
   * Only schema is replaced; userId, sort and ufn are passed on by reference from the receiver.
   */
  public ChangeSortOrder setSchema(ERSchema schema) {
    SchemaException.ensure(schema != null);
    return new ChangeSortOrder(
      userId
      , schema
      , sort
      , ufn
    );
  }

  public ChangeSortOrder setSort(SortOrder sort) {
    SchemaException.ensure(sort != null);
    return new ChangeSortOrder(
      userId
      , schema
      , sort
      , ufn
    );
  }

  public ChangeSortOrder setUfn(UFNames ufn) {
    SchemaException.ensure(ufn != null);
    return new ChangeSortOrder(
      userId
      , schema
      , sort
      , ufn
    );
  }

  public boolean equals(Object obj) {
    return (
      (obj instanceof ChangeSortOrder) && (this.eq(((ChangeSortOrder)obj)))
    );
  }

  /**
   * Returns false for null instead of throwing, and true at once for the same instance.
   */
  public boolean eq(ChangeSortOrder obj) {
    if (obj == null) {
      return false;
    }

    if (this == obj) {
      return true;
    }

    // The cheap String comparison runs first; the nested eq calls on schema, sort and ufn run only
    // while every earlier field matches.
    return (
      (eqUserId(this, obj)) && 
      (eqSchema(this, obj)) && 
      (eqSort(this, obj)) && 
      (eqUfn(this, obj))
    );
  }

  private static boolean eqUserId(ChangeSortOrder o1, ChangeSortOrder o2) {
    java.lang.String f1 = o1.getUserId();

    java.lang.String f2 = o2.getUserId();

    return (
      (f1 == null) ?
        (f2 == null) :
        (
          (f2 != null) &&
          (f1.equals(f2))
        )
    );

  }
  private static boolean eqSchema(ChangeSortOrder o1, ChangeSortOrder o2) {
    lorvotec.odl.intf.types.erschema.ERSchema f1 = o1.getSchema();

    lorvotec.odl.intf.types.erschema.ERSchema f2 = o2.getSchema();

    return (
      (f1 == null) ?
        (f2 == null) :
        (
          (f2 != null) &&
          (f1.eq(f2))
        )
    );

  }
  private static boolean eqSort(ChangeSortOrder o1, ChangeSortOrder o2) {
    lorvotec.odl.intf.types.query.SortOrder f1 = o1.getSort();

    lorvotec.odl.intf.types.query.SortOrder f2 = o2.getSort();

    return (
      (f1 == null) ?
        (f2 == null) :
        (
          (f2 != null) &&
          (f1.eq(f2))
        )
    );

  }
  private static boolean eqUfn(ChangeSortOrder o1, ChangeSortOrder o2) {
    lorvotec.ufn.intf.types.UFNames f1 = o1.getUfn();

    lorvotec.ufn.intf.types.UFNames f2 = o2.getUfn();

    return (
      (f1 == null) ?
        (f2 == null) :
        (
          (f2 != null) &&
          (f1.eq(f2))
        )
    );

  }

  /**
   * Output has the shape {userId=..., schema=..., sort=..., ufn=...}, and each nested part comes
   * from that type's toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();

    out.append("{");
    out.append("userId=");
    out.append(getUserId());
    out.append(", ");

    out.append("schema=");
    out.append(getSchema());
    out.append(", ");

    out.append("sort=");
    out.append(getSort());
    out.append(", ");

    out.append("ufn=");
    out.append(getUfn());
    out.append("}");

    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;

      // Distinct per-field offsets stop two fields with equal hash codes from cancelling each
      // other out in the XOR, as x ^ x would give 0.
      h ^= this.userId.hashCode() + 2134472598;
      h ^= this.schema.hashCode() + 2062515953;
      h ^= this.sort.hashCode() - 605662482;
      h ^= this.ufn.hashCode() + 1227390125;
   
      // A computed 0 is replaced by TYPE_HASH, so the cache test above sees the hash as filled on
      // later calls.
      this.hash = ((h == 0) ? TYPE_HASH : h);
    }

    return this.hash;
  }

}
