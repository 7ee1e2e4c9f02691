/*
 * Immutable command value that bundles a user id, a target RSPlace, an ERSchema, a
 * SelectedRemapperArray and a NewElemStyle. create and every setX reject a null argument through
 * SchemaException.ensure and return a fresh instance, so an instance built through them never
 * holds a null field and is never changed after construction. equals delegates to eq, which
 * compares the user id with String.equals and each other field with that field's own eq method.
 * hashCode folds every field's hash into an int that is computed once and cached.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.selAndPtrs.RSPlace;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CutAndPasteCmd implements ImmObject {

  private static final int TYPE_HASH = -1741592292;
  /**
   * Cached hashCode, where 0 means not computed yet. It is the only non-final field, and its value
   * depends only on the final fields, so computing it again gives the same result.
   */
  private int hash = 0;

  private final String userId;
  private final RSPlace place;
  private final ERSchema eRSchema;
  private final SelectedRemapperArray remappers;
  private final NewElemStyle style;

  /**
   * Private, so every instance comes from create or a setter and passes through their null checks.
   */
  private CutAndPasteCmd(String userId, RSPlace place, ERSchema eRSchema, SelectedRemapperArray remappers, NewElemStyle style) {
    this.userId = userId;
    this.place = place;
    this.eRSchema = eRSchema;
    this.remappers = remappers;
    this.style = style;
  }

  public static CutAndPasteCmd create(String userId, RSPlace place, ERSchema eRSchema, SelectedRemapperArray remappers,
      NewElemStyle style) {
    // start checks
    SchemaException.ensure(userId != null);
    SchemaException.ensure(place != null);
    SchemaException.ensure(eRSchema != null);
    SchemaException.ensure(remappers != null);
    SchemaException.ensure(style != null);
    // end checks
    return new CutAndPasteCmd(userId, place, eRSchema, remappers, style);
  }

  public String getUserId() {
    return userId;
  }

  public RSPlace getPlace() {
    return place;
  }

  public ERSchema getERSchema() {
    return eRSchema;
  }

  public SelectedRemapperArray getRemappers() {
    return remappers;
  }

  public NewElemStyle getStyle() {
    return style;
  }

  /**
   * Each setter copies the other four fields unchanged into a new instance and leaves the receiver
   * as it was, so callers must keep the returned object.
   */
  public CutAndPasteCmd setUserId(String userId) {
    // start checks
    SchemaException.ensure(userId != null);
    // end checks
    return new CutAndPasteCmd(userId, place, eRSchema, remappers, style);
  }

  public CutAndPasteCmd setPlace(RSPlace place) {
    // start checks
    SchemaException.ensure(place != null);
    // end checks
    return new CutAndPasteCmd(userId, place, eRSchema, remappers, style);
  }

  public CutAndPasteCmd setERSchema(ERSchema eRSchema) {
    // start checks
    SchemaException.ensure(eRSchema != null);
    // end checks
    return new CutAndPasteCmd(userId, place, eRSchema, remappers, style);
  }

  public CutAndPasteCmd setRemappers(SelectedRemapperArray remappers) {
    // start checks
    SchemaException.ensure(remappers != null);
    // end checks
    return new CutAndPasteCmd(userId, place, eRSchema, remappers, style);
  }

  public CutAndPasteCmd setStyle(NewElemStyle style) {
    // start checks
    SchemaException.ensure(style != null);
    // end checks
    return new CutAndPasteCmd(userId, place, eRSchema, remappers, style);
  }

  public boolean equals(Object obj) {
    return obj instanceof CutAndPasteCmd && eq((CutAndPasteCmd) obj);
  }

  /**
   * A null argument gives false and the same reference gives true before any field is looked at.
   * The field checks then run left to right and stop at the first field that differs.
   */
  public boolean eq(CutAndPasteCmd obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqUserId(this, obj) && eqPlace(this, obj) && eqERSchema(this, obj) && eqRemappers(this, obj) && eqStyle(this, obj);
  }

  private static boolean eqUserId(CutAndPasteCmd o1, CutAndPasteCmd o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    // Null-tolerant comparison. Because create and the setters reject null, both ids are non-null
    // for any instance built through them, and the result comes from String.equals.
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqPlace(CutAndPasteCmd o1, CutAndPasteCmd o2) {
    RSPlace f1 = o1.getPlace();
    RSPlace f2 = o2.getPlace();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqERSchema(CutAndPasteCmd o1, CutAndPasteCmd o2) {
    ERSchema f1 = o1.getERSchema();
    ERSchema f2 = o2.getERSchema();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqRemappers(CutAndPasteCmd o1, CutAndPasteCmd o2) {
    SelectedRemapperArray f1 = o1.getRemappers();
    SelectedRemapperArray f2 = o2.getRemappers();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqStyle(CutAndPasteCmd o1, CutAndPasteCmd o2) {
    NewElemStyle f1 = o1.getStyle();
    NewElemStyle f2 = o2.getStyle();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  /**
   * Prints the fields in declaration order, as {userId=u1, place=..., eRSchema=..., remappers=...,
   * style=...}, using each field type's own toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId=");
    out.append(getUserId());
    out.append(", ");
    out.append("place=");
    out.append(getPlace());
    out.append(", ");
    out.append("eRSchema=");
    out.append(getERSchema());
    out.append(", ");
    out.append("remappers=");
    out.append(getRemappers());
    out.append(", ");
    out.append("style=");
    out.append(getStyle());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      // Each field's hash is offset by its own constant before being XORed into h. hashCode is
      // called on each field directly, which relies on create and the setters having rejected
      // null.
      int h = TYPE_HASH;
      h ^= (userId.hashCode() + 2134472598);
      h ^= (place.hashCode() - 1598544457);
      h ^= (eRSchema.hashCode() + 662504926);
      h ^= (remappers.hashCode() + 1640079727);
      h ^= (style.hashCode() - 1595512223);
      // A result of 0 is stored as TYPE_HASH instead, since 0 marks the cache as empty and would
      // otherwise force a recomputation on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
