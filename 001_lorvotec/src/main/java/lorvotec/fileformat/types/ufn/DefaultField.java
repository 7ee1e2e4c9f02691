/*
 * Immutable record of one default field: a required scalar link path plus three optional parts,
 * namely an AttrOrExpr under the name deprecated_fields, an attribute reference and a named
 * expression. The get and tryGet accessors read the parts, with tryGet returning null for an
 * absent part. Each set method returns a new instance. The schema runtime reads it by index 0 to 3
 * through schemaStructTrav and writes it through the nested Constr, which opens, skips or defaults
 * each field strictly in that order. The link path counts as default when it equals a simple path
 * over LinkPath.EMPTY.
 */
package lorvotec.fileformat.types.ufn;

import lorvotec.fileformat.types.erschema.AttrRef;
import lorvotec.fileformat.types.query.LinkPath;
import lorvotec.fileformat.types.query.ScalarLinkPath;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class DefaultField extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

  public static final String TYPE_NAME = "DefaultField";

  private static final int TYPE_HASH = -509350055;

  private int hash = 0;

  private final AttrOrExpr deprecated_fields;

  private final AttrRef attr;

  private final ScalarLinkPath linkPath;

  private final ExprWithName expr;

  private DefaultField(final AttrOrExpr deprecated_fields, final AttrRef attr,
      final ScalarLinkPath linkPath, final ExprWithName expr) {

    this.deprecated_fields = deprecated_fields;

    this.attr = attr;

    this.linkPath = linkPath;

    this.expr = expr;
  }

  /**
   * Only linkPath is checked; the other three may be null and are stored as given, with null
   * meaning the optional part is absent.
   */
  public static DefaultField create(final AttrOrExpr deprecated_fieldsOrNull,
      final AttrRef attrOrNull, final ScalarLinkPath linkPath,
      final ExprWithName exprOrNull) {

    SchemaException.ensure(linkPath != null);

    return new DefaultField(deprecated_fieldsOrNull, attrOrNull, linkPath, exprOrNull);
  }

  public AttrOrExpr tryGetDeprecated_fields() {
    return deprecated_fields;
  }

  public AttrRef tryGetAttr() {
    return attr;
  }

  public ScalarLinkPath getLinkPath() {
    return linkPath;
  }

  public ExprWithName tryGetExpr() {
    return expr;
  }

  /**
   * Passing null clears the part; unlike setLinkPath, no check is made.
   */
  public DefaultField setDeprecated_fields(final AttrOrExpr deprecated_fieldsOrNull) {

    return new DefaultField(deprecated_fieldsOrNull, attr, linkPath, expr);
  }

  public DefaultField setAttr(final AttrRef attrOrNull) {

    return new DefaultField(deprecated_fields, attrOrNull, linkPath, expr);
  }

  public DefaultField setLinkPath(final ScalarLinkPath linkPath) {
    SchemaException.ensure(linkPath != null);
    return new DefaultField(deprecated_fields, attr, linkPath, expr);
  }

  public DefaultField setExpr(final ExprWithName exprOrNull) {

    return new DefaultField(deprecated_fields, attr, linkPath, exprOrNull);
  }

  @Override
  public boolean equals(final Object obj) {

    return obj instanceof DefaultField && eq((DefaultField) obj);
  }

  public boolean eq(final DefaultField obj) {

    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // An absent part equals only an absent part; present parts are compared with their own eq.
    return eqDeprecated_fields(this, obj) && eqAttr(this, obj) && eqLinkPath(this, obj) && eqExpr(this, obj);
  }

  private static boolean eqDeprecated_fields(final DefaultField o1, final DefaultField o2) {

    final AttrOrExpr f1 = o1.tryGetDeprecated_fields();
    final AttrOrExpr f2 = o2.tryGetDeprecated_fields();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqAttr(final DefaultField o1, final DefaultField o2) {

    final AttrRef f1 = o1.tryGetAttr();
    final AttrRef f2 = o2.tryGetAttr();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqLinkPath(final DefaultField o1, final DefaultField o2) {

    final ScalarLinkPath f1 = o1.getLinkPath();
    final ScalarLinkPath f2 = o2.getLinkPath();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqExpr(final DefaultField o1, final DefaultField o2) {

    final ExprWithName f1 = o1.tryGetExpr();
    final ExprWithName f2 = o2.tryGetExpr();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  @Override
  public java.lang.String toString() {

    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("deprecated_fields=");
    out.append(tryGetDeprecated_fields());
    out.append(", ");
    out.append("attr=");
    out.append(tryGetAttr());
    out.append(", ");
    out.append("linkPath=");
    out.append(getLinkPath());
    out.append(", ");
    out.append("expr=");
    out.append(tryGetExpr());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {

    if (hash == 0) {
      int h = TYPE_HASH;
      // A null part contributes only its slot's offset, so an absent part still changes the hash
      // in a fixed way. linkPath needs no null branch because create and setLinkPath require it.
      h ^= deprecated_fields == null ? -951739531 : deprecated_fields.hashCode() - 951739531;
      h ^= attr == null ? -606193855 : attr.hashCode() - 606193855;
      h ^= linkPath.hashCode() - 305319793;
      h ^= expr == null ? -606070971 : expr.hashCode() - 606070971;
      // Zero stays reserved as the marker for an uncached hash, so a zero result is stored as
      // TYPE_HASH (-509350055).
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  /**
   * Value stored for the link path when a writer skips it as a default field, and the value
   * isDefault compares against.
   */
  private static final ScalarLinkPath DEFAULT_LINKPATH_VALUE =
      ScalarLinkPath.createSimple(LinkPath.EMPTY);

  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  @Override
  public StructTraverser schemaStructTrav() {

    return new StructTraverser() {

      @Override
      public SchemaTraverser tryGetField(final int fieldIndex) {

        // Indexes 0, 1 and 3 return null for absent optional parts; index 2 returns the required
        // link path.
        switch (fieldIndex) {
          case 0: {

            return tryGetDeprecated_fields();
          }
          case 1: {

            return tryGetAttr();
          }
          case 2: {

            return getLinkPath();
          }
          case 3: {

            return tryGetExpr();
          }
          default: {
            throw SchemaException.err();
          }
        }
      }

      @Override
      public boolean isDefault(final int fieldIndex) {

        // Only the link path has a default; it reports true when the current path equals
        // DEFAULT_LINKPATH_VALUE by eq.
        switch (fieldIndex) {
          case 2: {
            return DEFAULT_LINKPATH_VALUE == null ? getLinkPath() == null
                : (getLinkPath() != null && DEFAULT_LINKPATH_VALUE.eq(getLinkPath()));
          }
          default: {
            return false;
          }
        }
      }
    };
  }

  /**
   * Builds a DefaultField from one event per slot, in slot order. A slot is opened with
   * nextFieldConstr, skipped as optional (slots 0, 1 and 3) or skipped as default (slot 2). Then
   * done and dispose complete the build.
   */
  public static class Constr {

    private int next = 0;

    private boolean isDone = false;

    private AttrOrExpr.Constr deprecated_fieldsConstrOrNull = null;

    private AttrRef.Constr attrConstrOrNull = null;

    private ScalarLinkPath.Constr linkPathConstrOrNull = null;

    private ExprWithName.Constr exprConstrOrNull = null;

    private AttrOrExpr deprecated_fieldsVal;

    private AttrRef attrVal;

    private ScalarLinkPath linkPathVal;

    private ExprWithName exprVal;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new StructConstr() {

        // A null constructor is normal here: it means the previous slot was skipped and a skip
        // method has already set its value. For example, skipNextOptField on slot 0 leaves next at
        // 1 and deprecated_fieldsVal null; the following nextFieldConstr reaches case 0, finds no
        // constructor and keeps that null.
        private void disposePrevious() {
          switch (next - 1) {
            case -1: {
              break;
            }
            case 0: {
              if (deprecated_fieldsConstrOrNull != null) {
                deprecated_fieldsVal = deprecated_fieldsConstrOrNull.dispose();
                deprecated_fieldsConstrOrNull = null;
              }
              break;
            }
            case 1: {
              if (attrConstrOrNull != null) {
                attrVal = attrConstrOrNull.dispose();
                attrConstrOrNull = null;
              }
              break;
            }
            case 2: {
              if (linkPathConstrOrNull != null) {
                linkPathVal = linkPathConstrOrNull.dispose();
                linkPathConstrOrNull = null;
              }
              break;
            }
            case 3: {
              if (exprConstrOrNull != null) {
                exprVal = exprConstrOrNull.dispose();
                exprConstrOrNull = null;
              }
              break;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {

          disposePrevious();
          // Opens the constructor for slot next and advances next, so the caller receives untyped
          // constructors in slot order 0, 1, 2, 3.
          switch (next++) {
            case 0: {

              deprecated_fieldsConstrOrNull = AttrOrExpr.constructor();

              return deprecated_fieldsConstrOrNull.asUntyped();
            }
            case 1: {

              attrConstrOrNull = AttrRef.constructor();

              return attrConstrOrNull.asUntyped();
            }
            case 2: {

              linkPathConstrOrNull = ScalarLinkPath.constructor();

              return linkPathConstrOrNull.asUntyped();
            }
            case 3: {

              exprConstrOrNull = ExprWithName.constructor();

              return exprConstrOrNull.asUntyped();
            }
            default: {
              throw SchemaException.err();
            }
          }
        }

        @Override
        public void skipNextOptField() {

          disposePrevious();
          // Only the optional slots 0, 1 and 3 may be skipped this way; the link path must come
          // either from its constructor or from its default.
          switch (next++) {
            case 0: {

              deprecated_fieldsVal = null;

              break;
            }
            case 1: {

              attrVal = null;

              break;
            }
            case 3: {

              exprVal = null;

              break;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }

        @Override
        public void skipNextDefField() {

          disposePrevious();
          // Only slot 2 has a default; storing DEFAULT_LINKPATH_VALUE here lets dispose still pass
          // the non-null check on linkPath.
          switch (next++) {
            case 2: {
              linkPathVal = DEFAULT_LINKPATH_VALUE;

              return;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }

        @Override
        public void done() {

          // done is accepted once, after all four slots have been handled, and it finishes
          // whichever slot was opened last.
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 4);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Requires done; at this point the link path is set either from its constructor or from the
     * default.
     */
    public DefaultField dispose() {

      SchemaException.ensure(isDone);

      return DefaultField.create(deprecated_fieldsVal, attrVal, linkPathVal, exprVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
