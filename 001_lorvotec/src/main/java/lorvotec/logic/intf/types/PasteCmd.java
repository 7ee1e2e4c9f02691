/*
 * Carries the parameters of a paste that has no target place: user id, ER schema, clipboard,
 * selected remappers and new-element style. All five fields are required and the object is
 * immutable. It mirrors PasteAtPlaceCmd without the place field. create and every setter reject
 * nulls, and each setter returns a copy with one field changed. eq compares the fields pairwise,
 * the user id by String.equals and the rest by their eq. hashCode mixes the fields into a lazily
 * cached value.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.clipboard.RSClipboard;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Paste command parameters
 */
public class PasteCmd implements ImmObject {

private static final int TYPE_HASH = 1281974727;
  private final String userId;
  private final ERSchema eRSchema;
  private final RSClipboard clipboard;
  private final SelectedRemapperArray remappers;
  private final NewElemStyle style;
  /**
   * Cached hash; zero stands for not yet computed.
   */
  private int hash = 0;

  private PasteCmd(String userId, ERSchema eRSchema, RSClipboard clipboard,
      SelectedRemapperArray remappers, NewElemStyle style) {
    this.userId = userId;
    this.eRSchema = eRSchema;
    this.clipboard = clipboard;
    this.remappers = remappers;
    this.style = style;
  }

  public static PasteCmd create(String userId, ERSchema eRSchema, RSClipboard clipboard,
      SelectedRemapperArray remappers, NewElemStyle style) {
    // Every field must be non-null, since hashCode calls hashCode on each one unguarded.
    SchemaException.ensure(userId != null);
    SchemaException.ensure(eRSchema != null);
    SchemaException.ensure(clipboard != null);
    SchemaException.ensure(remappers != null);
    SchemaException.ensure(style != null);
    return new PasteCmd(userId, eRSchema, clipboard, remappers, style);
  }

  public String getUserId() {
    return this.userId;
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
   * Setters re-check for null because the private constructor does not.
   */
  public PasteCmd setUserId(String userId) {
    SchemaException.ensure(userId != null);
    return new PasteCmd(userId,
        this.eRSchema, this.clipboard, this.remappers, this.style);
  }

  public PasteCmd setERSchema(ERSchema eRSchema) {
    SchemaException.ensure(eRSchema != null);
    return new PasteCmd(this.userId, eRSchema, this.clipboard, this.remappers, this.style);
  }

  public PasteCmd setClipboard(RSClipboard clipboard) {
    SchemaException.ensure(clipboard != null);
    return new PasteCmd(this.userId, this.eRSchema, clipboard, this.remappers, this.style);
  }

  public PasteCmd setRemappers(SelectedRemapperArray remappers) {
    SchemaException.ensure(remappers != null);
    return new PasteCmd(this.userId, this.eRSchema, this.clipboard, remappers, this.style);
  }

  public PasteCmd setStyle(NewElemStyle style) {
    SchemaException.ensure(style != null);
    return new PasteCmd(this.userId, this.eRSchema, this.clipboard, this.remappers, style);
  }

  /**
   * equals, simple and fast
   */
  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof PasteCmd) && eq((PasteCmd) obj);
  }

  /**
   * equals, simple and fast
   */
  public boolean eq(final PasteCmd obj) {
    if (obj == null) {
      return false;
    }
    // Identity short-cut before comparing fields.
    if (this == obj) {
      return true;
    }
    // The && chain stops at the first mismatching field.
    return (eqUserId(this, obj) && eqERSchema(this, obj)
        && eqClipboard(this, obj) && eqRemappers(this, obj)
        && eqStyle(this, obj)
    );
  }

  private static boolean eqUserId(final PasteCmd o1, final PasteCmd o2) {
    final String f1 = o1.getUserId();
    final String f2 = o2.getUserId();
    // The user id is compared by content, not by reference.
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }

  private static boolean eqERSchema(final PasteCmd o1, final PasteCmd o2) {
    final ERSchema f1 = o1.getERSchema();
    final ERSchema f2 = o2.getERSchema();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqClipboard(final PasteCmd o1, final PasteCmd o2) {
    final RSClipboard f1 = o1.getClipboard();
    final RSClipboard f2 = o2.getClipboard();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqRemappers(final PasteCmd o1, final PasteCmd o2) {
    final SelectedRemapperArray f1 = o1.getRemappers();
    final SelectedRemapperArray f2 = o2.getRemappers();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqStyle(final PasteCmd o1, final PasteCmd o2) {
    final NewElemStyle f1 = o1.getStyle();
    final NewElemStyle f2 = o2.getStyle();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  @Override
  public String toString() {
    // Produces {userId=..., eRSchema=..., clipboard=..., remappers=..., style=...} from each
    // field's toString.
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId=");
    out.append(getUserId());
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
    // Computed on first use from final fields only, then reused.
    if (this.hash == 0) {
      int h = TYPE_HASH;
      // The per-field offsets match those in PasteAtPlaceCmd, and the different TYPE_HASH seeds
      // the XOR chain from another start. The subtractions and additions wrap on int overflow.
      h ^= this.userId.hashCode() - -2134472598;
      h ^= this.eRSchema.hashCode() + 662504926;
      h ^= this.clipboard.hashCode() - 836677050;
      h ^= this.remappers.hashCode() - -1640079727;
      h ^= this.style.hashCode() - 1595512223;
      // A zero result becomes TYPE_HASH so the cache check above still sees a computed value.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
