/*
 * Pairs a required font with a required element kind as an immutable paragraph element, with
 * copy-on-write setters, value equality and a cached hash. The struct traverser exposes font at
 * index 0 and kind at index 1 and never reports a default. Constr builds the pair by opening one
 * nested builder per field in that order. It collects each builder's result when the next field
 * starts or when done runs.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSParElem extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSParElem";
  private static final int TYPE_HASH = 1607281231;

  private int hash = 0;

  private final RSFont font;
  private final RSParElemKind kind;

  private RSParElem(
    RSFont font,
    RSParElemKind kind
    ) {
    this.font = font;
    this.kind = kind;
  }
  public static RSParElem create(
      RSFont font,
      RSParElemKind kind
    ) {
    // Both fields are required, and a null for either one fails here.
    SchemaException.ensure(font != null);
    SchemaException.ensure(kind != null);
    return new RSParElem(
        font,
        kind
      );
  }
  
  public RSFont getFont() {
    return font;
  }

  public RSParElemKind getKind() {
    return kind;
  }
  
  public RSParElem setFont(RSFont font) {
    SchemaException.ensure(font != null);
    return new RSParElem(
      font,
      this.kind
    );
  }
  public RSParElem setKind(RSParElemKind kind) {
    SchemaException.ensure(kind != null);
    return new RSParElem(
      this.font,
      kind
    );
  }

  public boolean equals(Object obj) {
    return (
      (obj instanceof RSParElem)
      && eq((RSParElem)obj)
    );
  }
  /**
   * Returns false for null and true for the same instance; otherwise font and kind must each match
   * through their own eq methods.
   */
  public boolean eq( RSParElem obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return (
      eqFont(this, obj)
      && eqKind(this, obj)
    );
  }
  private static boolean eqFont(RSParElem o1, RSParElem o2) {
    RSFont f1 = o1.getFont();
    RSFont f2 = o2.getFont();
    return ((f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2)));
  }
  private static boolean eqKind(RSParElem o1, RSParElem o2) {
    RSParElemKind f1 = o1.getKind();
    RSParElemKind f2 = o2.getKind();
    return ((f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2)));
  }
  
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("font=");
    out.append(getFont());
    out.append(", ");
    out.append("kind=");
    out.append(getKind());
    out.append("}");
    return out.toString();
  }
  /**
   * Computed once: each field's offset hash is XORed into TYPE_HASH, and a zero result is replaced
   * so that a cached zero keeps meaning not computed.
   */
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= (this.font.hashCode() - 606049889);
      h ^= (this.kind.hashCode() - 605906716);
      h = (h==0) ? TYPE_HASH : h;
      this.hash = h;
    }
    return this.hash;
  }
  
  
  @Override
  public boolean schemaIsStruct() {
    return true;
  }
  
  @Override
  public StructTraverser schemaStructTrav() {
    return (new StructTraverser() {
      @Override
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch(fieldIndex) {
          case 0: return RSParElem.this.getFont();
          case 1: return RSParElem.this.getKind();
          default: throw SchemaException.err();
        }
      }
      // Neither field has a default, so every index, valid or not, reports false.
      @Override
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    });
  }
public static class Constr {
    private int next = 0;
    private boolean isDone = false;
    private RSFont.Constr fontConstrOrNull = null;
    private RSParElemKind.Constr kindConstrOrNull = null;
    private RSFont fontVal;
    private RSParElemKind kindVal;
    
    private Constr() {
    }
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Each started field always has a nested builder here, because no field can be filled by
        // default; the builder is passed to errN before its result is taken.
        private void disposePrevious() {
          switch((next - 1)) {
            case( -1): break;
            case(0): {
              SchemaException.errN(fontConstrOrNull);
              fontVal = fontConstrOrNull.dispose();
              fontConstrOrNull = null;
              break;
            }
            case(1): {
              SchemaException.errN(kindConstrOrNull);
              kindVal = kindConstrOrNull.dispose();
              kindConstrOrNull = null;
              break;
            }
            default: throw SchemaException.err();
          }
        }
          
        // The first call opens the font builder and moves next from 0 to 1; the second disposes it
        // into fontVal and opens the kind builder; a third call throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch((next++)) {
            case(0): {
              fontConstrOrNull = RSFont.constructor();
              return fontConstrOrNull.asUntyped();
            }
            case(1): {
              kindConstrOrNull = RSParElemKind.constructor();
              return kindConstrOrNull.asUntyped();
            }
            default: throw SchemaException.err();
          }
        }
        // Neither field is optional, so every call throws after finishing the previous field.
        public void skipNextOptField() {
          disposePrevious();
          switch((next++)) {
            default: throw SchemaException.err();
          }
        }
        // Neither field has a default, so skipping to a default is rejected outright.
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        // Requires both fields to be started and finishes kind's builder, which no later call
        // would do.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }
    /**
     * Valid only after done; create checks again that both collected values are non-null.
     */
    public RSParElem dispose() {
      SchemaException.ensure(isDone);
      return RSParElem.create(fontVal,kindVal);
    }
  }
  public static final Constr constructor() { return new Constr(); }
}
