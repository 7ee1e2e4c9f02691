/*
 * Bundles the inputs of a paste at a given place into one immutable value: user id, target place,
 * ER schema, clipboard contents, selected remappers and style for new elements. create and every
 * set method reject null for all six fields, so an instance never holds null. Each setter returns
 * a copy with one field swapped. eq compares all six fields, using String.equals for the user id
 * and the field types' eq for the rest. hashCode folds the same fields into a lazily cached int.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.selAndPtrs.RSPlace;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * PasteAtPlace command parameters
 */
public class PasteAtPlaceCmd implements ImmObject {

private static final int TYPE_HASH = -1317068071;
  private final String userId;
  private final RSPlace place;
  private final ERSchema eRSchema;
  private final RSClipboard clipboard;
  private final SelectedRemapperArray remappers;
  private final NewElemStyle style;
  /**
   * Cached hash, with 0 meaning not computed yet.
   */
  private int hash = 0;

  private PasteAtPlaceCmd(String userId, RSPlace place, ERSchema eRSchema, RSClipboard clipboard,
      SelectedRemapperArray remappers, NewElemStyle style) {
    this.userId = userId;
    this.place = place;
    this.eRSchema = eRSchema;
    this.clipboard = clipboard;
    this.remappers = remappers;
    this.style = style;
  }

  public static PasteAtPlaceCmd create(String userId, RSPlace place, ERSchema eRSchema,
      RSClipboard clipboard, SelectedRemapperArray remappers, NewElemStyle style) {
    // All six fields are required; hashCode dereferences every field without null checks and
    // relies on these guards.
    SchemaException.ensure(userId != null);
    SchemaException.ensure(place != null);
    SchemaException.ensure(eRSchema != null);
    SchemaException.ensure(clipboard != null);
    SchemaException.ensure(remappers != null);
    SchemaException.ensure(style != null);
    return new PasteAtPlaceCmd(userId, place, eRSchema, clipboard, remappers, style);
  }

  public String getUserId() {
    return this.userId;
  }

  public RSPlace getPlace() {
    return this.place;
  }

  public ERSchema getERSchema() {
    return this.eRSchema;
  }

  public RSClipboard getClipboard() {
    return this.clipboard;
  }

  public SelectedRemapperArray getRemappers() {
    return this.remappers;
  }

  public NewElemStyle getStyle() {
    return this.style;
  }

  /**
   * Each setter repeats the null guard of create for its own field, because the private
   * constructor checks nothing.
   */
  public PasteAtPlaceCmd setUserId(String userId) {
    SchemaException.ensure(userId != null);
    return new PasteAtPlaceCmd(userId,
        this.place, this.eRSchema, this.clipboard, this.remappers, this.style);
  }

  public PasteAtPlaceCmd setPlace(RSPlace place) {
    SchemaException.ensure(place != null);
    return new PasteAtPlaceCmd(this.userId, place, this.eRSchema, this.clipboard, this.remappers,
        this.style);
  }

  public PasteAtPlaceCmd setERSchema(ERSchema eRSchema) {
    SchemaException.ensure(eRSchema != null);
    return new PasteAtPlaceCmd(this.userId, this.place, eRSchema, this.clipboard, this.remappers,
        this.style);
  }

  public PasteAtPlaceCmd setClipboard(RSClipboard clipboard) {
    SchemaException.ensure(clipboard != null);
    return new PasteAtPlaceCmd(this.userId, this.place, this.eRSchema, clipboard, this.remappers,
        this.style);
  }

  public PasteAtPlaceCmd setRemappers(SelectedRemapperArray remappers) {
    SchemaException.ensure(remappers != null);
    return new PasteAtPlaceCmd(this.userId, this.place, this.eRSchema, this.clipboard, remappers,
        this.style);
  }

  public PasteAtPlaceCmd setStyle(NewElemStyle style) {
    SchemaException.ensure(style != null);
    return new PasteAtPlaceCmd(this.userId, this.place, this.eRSchema, this.clipboard, this.remappers,
        style);
  }

  /**
   * equals, simple and fast
   */
  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof PasteAtPlaceCmd) && eq((PasteAtPlaceCmd) obj);
  }

  /**
   * equals, simple and fast
   */
  public boolean eq(final PasteAtPlaceCmd obj) {
    if (obj == null) {
      return false;
    }
    // Identity short-cut before the field-by-field comparison.
    if (this == obj) {
      return true;
    }
    // The && chain stops at the first field that differs.
    return (eqUserId(this, obj) && eqPlace(this, obj) && eqERSchema(this, obj)
        && eqClipboard(this, obj) && eqRemappers(this, obj)
        && eqStyle(this, obj)
    );
  }

  private static boolean eqUserId(final PasteAtPlaceCmd o1, final PasteAtPlaceCmd o2) {
    final String f1 = o1.getUserId();
    final String f2 = o2.getUserId();
    // The user id is compared by string content through equals, not by reference.
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }

  private static boolean eqPlace(final PasteAtPlaceCmd o1, final PasteAtPlaceCmd o2) {
    final RSPlace f1 = o1.getPlace();
    final RSPlace f2 = o2.getPlace();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqERSchema(final PasteAtPlaceCmd o1, final PasteAtPlaceCmd o2) {
    final ERSchema f1 = o1.getERSchema();
    final ERSchema f2 = o2.getERSchema();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqClipboard(final PasteAtPlaceCmd o1, final PasteAtPlaceCmd o2) {
    final RSClipboard f1 = o1.getClipboard();
    final RSClipboard f2 = o2.getClipboard();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqRemappers(final PasteAtPlaceCmd o1, final PasteAtPlaceCmd o2) {
    final SelectedRemapperArray f1 = o1.getRemappers();
    final SelectedRemapperArray f2 = o2.getRemappers();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqStyle(final PasteAtPlaceCmd o1, final PasteAtPlaceCmd o2) {
    final NewElemStyle f1 = o1.getStyle();
    final NewElemStyle f2 = o2.getStyle();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  @Override
  public String toString() {
    // Produces {userId=..., place=..., eRSchema=..., clipboard=..., remappers=..., style=...} from
    // each field's own toString.
    final StringBuffer out = new StringBuffer();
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
    out.append("clipboard=");
    out.append(getClipboard());
    out.append(", ");
    out.append("remappers=");
    out.append(getRemappers());
    out.append(", ");
    out.append("style=");
    out.append(getStyle());
    out.append("}");
    return out.toString();
  }

  /**
   * computes hash code
   */
  @Override
  public int hashCode() {
    // Computed once and then cached; only final fields feed it, so the cached value stays valid.
    if (this.hash == 0) {
      int h = TYPE_HASH;
      // Subtracting a negative constant adds 2134472598 to the string hash, wrapping on int
      // overflow. Each field is shifted by its own constant before being XORed in, so fields with
      // equal hashes do not simply cancel.
      h ^= this.userId.hashCode() - -2134472598;
      h ^= this.place.hashCode() - 1598544457;
      h ^= this.eRSchema.hashCode() + 662504926;
      h ^= this.clipboard.hashCode() - 836677050;
      h ^= this.remappers.hashCode() - -1640079727;
      h ^= this.style.hashCode() - 1595512223;
      // A zero result is replaced by TYPE_HASH so the zero sentinel keeps meaning "not computed".
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
