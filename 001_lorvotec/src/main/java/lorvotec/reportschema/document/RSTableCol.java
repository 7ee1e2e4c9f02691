/*
 * Immutable table-column value with one optional width of type Length, where null means no width.
 * It gives null-aware equality, a cached hash, a StructTraverser exposing the width at index 0,
 * and a Constr that takes exactly one field step (a Length sub-constructor or an optional skip)
 * before done and dispose.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;

public class RSTableCol extends SchemaTraverser implements ImmObject {
  public static final schema.runtime.types.Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSTableCol";
  private static final int TYPE_HASH = 540094515;
  /**
   * Hash cache; 0 means not yet computed.
   */
  private int hash = 0;
  private final lorvotec.reportschema.base.Length width;
  private RSTableCol(lorvotec.reportschema.base.Length width) {
    this.width = width;
  }

  public static RSTableCol create(lorvotec.reportschema.base.Length widthOrNull) {
    // No null check: a null width is a valid column without a width.
    return new RSTableCol(widthOrNull);
  }

  public lorvotec.reportschema.base.Length tryGetWidth() {
    return width;
  }

  public RSTableCol setWidth(lorvotec.reportschema.base.Length widthOrNull) {
    // Width is the only field, so this ignores the current instance and acts like create.
    return new RSTableCol(widthOrNull);
  }

  @SuppressWarnings({"all","unused"})
  public boolean equals(Object obj) {
    return (obj instanceof RSTableCol) && (eq(((RSTableCol) obj)));
  }

  @SuppressWarnings({"all","unused"})
  public boolean eq(RSTableCol obj) {
    if ((obj == null)) {
      return false;
    }
    if ((this == obj)) {
      return true;
    }
    return (eqWidth(this, obj));
  }

  private static boolean eqWidth(RSTableCol o1, RSTableCol o2) {
    lorvotec.reportschema.base.Length f1 = o1.tryGetWidth();
    lorvotec.reportschema.base.Length f2 = o2.tryGetWidth();
    // Two missing widths are equal, a missing and a present width are not, and otherwise Length.eq
    // decides.
    return ((f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2)));
  }

  @SuppressWarnings("unused")
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("width");
    out.append("=");
    out.append(tryGetWidth());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    int h;
    if ((this.hash == 0)) {
      h = RSTableCol.TYPE_HASH;
      // A null width contributes the fixed constant alone, so hashing never calls into a null
      // width.
      h = (h ^ ((this.width == null) ? -1592165770 : (this.width.hashCode() - 1592165770)));
      // 0 is swapped for TYPE_HASH so the cache test above keeps working.
      this.hash = ((h == 0) ? TYPE_HASH : h);
    }
    return this.hash;
  }

  public boolean schemaIsStruct() {
    return true;
  }

  public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
    return new schema.runtime.accessors.traversers.StructTraverser() {
      public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(final int fieldIndex) {
        switch (fieldIndex) {
          case (0) : {
            // May return null when no width is set.
            return tryGetWidth();
          }
          default: {
            throw schema.runtime.err.SchemaException.err();
          }

        }
      }

      public boolean isDefault(final int fieldIndex) {
        // No field has a default; absence of a width is expressed by null instead.
        return false;
      }

    };
  }

  public static class Constr {
    private int next = 0;
    private boolean isDone = false;
    private lorvotec.reportschema.base.Length.Constr widthConstrOrNull = null;
    private lorvotec.reportschema.base.Length widthVal;
    private Constr() {
    }

    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.StructConstr() {
        private void disposePrevious() {
          // Index -1 means no field has started; index 0 takes the Length from its sub-constructor
          // unless the field was skipped, in which case widthVal is already null.
          switch ((next - 1)) {
            case (-1) : {
            }
            break;
            case (0) : {
              if ((widthConstrOrNull != null)) {
                widthVal = widthConstrOrNull.dispose();
                widthConstrOrNull = null;
              }
              break;
            }
            default: {
              throw schema.runtime.err.SchemaException.err();
            }

          }
        }

        public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch ((next++)) {
            case (0) : {
              widthConstrOrNull = lorvotec.reportschema.base.Length.constructor();
              return widthConstrOrNull.asUntyped();
            }
            default: {
              throw schema.runtime.err.SchemaException.err();
            }

          }
        }

        public void skipNextOptField() {
          disposePrevious();
          switch ((next++)) {
            case (0) : {
              // An optional skip records the missing width as null, matching create's widthOrNull.
              widthVal = null;
              return;
            }
            default: {
              throw schema.runtime.err.SchemaException.err();
            }

          }
        }

        public void skipNextDefField() {
          // Always throws because the only field is optional, not defaulted.
          throw schema.runtime.err.SchemaException.err();
        }

        public void done() {
          schema.runtime.err.SchemaException.ensure(!isDone);
          // Exactly one field step must have happened before the width is finalized.
          schema.runtime.err.SchemaException.ensure((next == 0 + 1));
          disposePrevious();
          isDone = true;
        }

      };
    }

    public RSTableCol dispose() {
      schema.runtime.err.SchemaException.ensure(isDone);
      // widthVal is still null here if the width was skipped.
      return RSTableCol.create(widthVal);
    }

  }
  @SuppressWarnings("unused")
  public static final Constr constructor() {
    return new Constr();
  }

}
