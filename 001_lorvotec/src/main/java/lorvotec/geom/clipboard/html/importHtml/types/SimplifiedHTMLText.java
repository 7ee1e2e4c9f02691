/*
 * Immutable two-field record that pairs a text style with a sequence of text elements, both
 * required to be non-null. setStyle and setTextElems leave the receiver as it is and return a new
 * record, and equality compares both fields through their own eq methods. A generic schema walker
 * reads the fields by index through schemaStructTrav. The nested Constr builds an instance field
 * by field: nextFieldConstr is called exactly twice, style first, then done, and only after that
 * does dispose yield the record.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/*
     type SimplifiedHTMLText {
       style    : SimplifiedHTMLTextStyle
       textElems: SimplifiedHTMLTextElems
     }
*/
public class SimplifiedHTMLText extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
  public static final String TYPE_NAME = "SimplifiedHTMLText";
  private static final int TYPE_HASH = -767087888;
  private int hash = 0; // 0 == not computed yet

  private final SimplifiedHTMLTextStyle style;

  private final SimplifiedHTMLTextElems textElems;

  private SimplifiedHTMLText(SimplifiedHTMLTextStyle p_style, SimplifiedHTMLTextElems p_textElems) {
    style = p_style;

    textElems = p_textElems;
  }

  /**
   * Sole public way to make an instance. A null for either field fails SchemaException.ensure, so
   * every instance holds two non-null fields, and hashCode relies on that when it calls hashCode
   * on both.
   */
  public static SimplifiedHTMLText create(SimplifiedHTMLTextStyle p_style, SimplifiedHTMLTextElems p_textElems) {
    SchemaException.ensure(p_style != null);
    SchemaException.ensure(p_textElems != null);
    return new SimplifiedHTMLText(p_style, p_textElems);
  }

  public SimplifiedHTMLTextStyle getStyle() {
    return style;
  }

  public SimplifiedHTMLTextElems getTextElems() {
    return textElems;
  }

  /**
   * Replaces only the style; the new record reuses the current textElems reference.
   */
  public SimplifiedHTMLText setStyle(SimplifiedHTMLTextStyle p_style) {
    SchemaException.ensure(p_style != null);
    return new SimplifiedHTMLText(p_style, this.textElems);
  }

  public SimplifiedHTMLText setTextElems(SimplifiedHTMLTextElems p_textElems) {
    SchemaException.ensure(p_textElems != null);
    return new SimplifiedHTMLText(this.style, p_textElems);
  }

  public boolean equals(Object obj) {
    return (obj instanceof SimplifiedHTMLText) && eq((SimplifiedHTMLText)obj);
  }

  public boolean eq(SimplifiedHTMLText obj) {
    if (obj == null) {
      return false;
    }

    if (this == obj) {
      return true;
    }

    return eqStyle(this, obj) && eqTextElems(this, obj);
  }

  /**
   * Null-tolerant field comparison: two nulls match, a single null does not, and otherwise the
   * style's own eq decides; eqTextElems below follows the same pattern.
   */
  private static boolean eqStyle(SimplifiedHTMLText o1, SimplifiedHTMLText o2) {
    SimplifiedHTMLTextStyle f1 = o1.getStyle();
    SimplifiedHTMLTextStyle f2 = o2.getStyle();
    return (f1 == null)
            ? (f2 == null)
            : ((f2 != null) && f1.eq(f2));
  }

  private static boolean eqTextElems(SimplifiedHTMLText o1, SimplifiedHTMLText o2) {
    SimplifiedHTMLTextElems f1 = o1.getTextElems();
    SimplifiedHTMLTextElems f2 = o2.getTextElems();
    return (f1 == null)
            ? (f2 == null)
            : ((f2 != null) && f1.eq(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append ("style");
    out.append ("=");
    out.append (getStyle());
    out.append (", ");
    out.append ("textElems");
    out.append ("=");
    out.append (getTextElems());
    out.append ("}");
    return out.toString();
  }

  /**
   * Computed once and cached in hash. Because 0 marks "not computed", a combination that happens
   * to XOR to 0 is stored as TYPE_HASH, which keeps the cache from being recomputed on every call.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (style.hashCode() - 1595512223);
      h ^= (textElems.hashCode() - 298100153);
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

  public boolean schemaIsStruct() {
    return true;
  }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // Index order matches the schema declaration: 0 is style and 1 is textElems; any other index
      // is an error.
      public SchemaTraverser tryGetField(int fieldIndex) {

        switch(fieldIndex) {
          case 0: return getStyle(); // Field 0: style: SimplifiedHTMLTextStyle
          case 1: return getTextElems(); // Field 1: textElems: SimplifiedHTMLTextElems
          default: throw SchemaException.err();
        }
      }
      // Neither field has a default value, so no index is ever reported as default.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  /**
   * Streaming builder driven by a schema reader; each field value is collected in styleVal or
   * textElemsVal once its sub-builder is finished.
   */
  public static class Constr {
    /**
     * Counts the fields started so far, so next-1 is the field whose sub-builder is still open.
     */
    private int next = 0;
    private boolean isDone = false;

    private SimplifiedHTMLTextStyle.Constr styleConstrOrNull = null;

    private SimplifiedHTMLTextElems.Constr textElemsConstrOrNull = null;

    private SimplifiedHTMLTextStyle styleVal;

    private SimplifiedHTMLTextElems textElemsVal;

    private Constr() {
      // intentionally empty
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Closes the sub-builder of the most recently started field and stores its result. Trace:
        // after the first nextFieldConstr, next is 1, so case 0 finishes the style; when done runs
        // with next at 2, case 1 finishes textElems.
        private void disposePrevious() {
          switch (next-1) {
            case -1: break; // nothing before the first field
            case 0:
              SchemaException.errN(styleConstrOrNull);
              Constr.this.styleVal = styleConstrOrNull.dispose();
              Constr.this.styleConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(textElemsConstrOrNull);
              Constr.this.textElemsVal = textElemsConstrOrNull.dispose();
              Constr.this.textElemsConstrOrNull = null;
              break;
              default: throw SchemaException.err();
          }
        }

        // Both fields are mandatory and must be requested in declaration order; a third call
        // reaches the default branch and throws.
        public UntypedConstr nextFieldConstr() { // mandatory field
          disposePrevious();
          switch (next++) {
            case 0:
              Constr.this.styleConstrOrNull = SimplifiedHTMLTextStyle.constructor();
              return styleConstrOrNull.asUntyped();
            case 1:
              Constr.this.textElemsConstrOrNull = SimplifiedHTMLTextElems.constructor();
              return textElemsConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }

        // The struct has no optional fields, so every call ends in an error.
        public void skipNextOptField() { // optional field
          disposePrevious();
          switch (next++) {
            default: throw SchemaException.err();
          }
        }

        public void skipNextDefField() { // field with default value
          throw SchemaException.err();
        }

        // Requires both fields to have been started and allows only one completion; this final
        // disposePrevious is what stores textElemsVal.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          Constr.this.isDone = true;
        }
      };
    }

    /**
     * Valid only after done; the collected values then pass through create, which checks them for
     * null again.
     */
    public SimplifiedHTMLText dispose() {
      SchemaException.ensure(isDone);
      return SimplifiedHTMLText.create(styleVal, textElemsVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
