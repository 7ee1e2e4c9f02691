/*
 * Holds an immutable record of three required VarRef fields (value, majorText, minorText), an
 * optional format string and an optional WordyLang, and exposes it to the schema runtime.
 * schemaStructTrav reads the fields by index 0 to 4 and returns null for an absent optional field.
 * The nested Constr rebuilds an instance field by field in that same order and lets only indexes 3
 * and 4 be skipped. Setters return new instances, so the lazily cached hash stays valid.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Wordy extends SchemaTraverser implements ImmObject {
  
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  
  public static final String TYPE_NAME = "Wordy";
  
  private static final int TYPE_HASH = 83765903;
  
  /**
   * Cached hash; 0 marks it as not yet computed.
   */
  private int hash = 0;
  
  private final VarRef value;
  private final VarRef majorText;
  private final VarRef minorText;
  private final String formatText;
  private final WordyLang textLang;
  
  private Wordy(VarRef value, VarRef majorText, VarRef minorText, String formatText, WordyLang textLang)
  {
    this.value = value;
    this.majorText = majorText;
    this.minorText = minorText;
    this.formatText = formatText;
    this.textLang = textLang;
  }
  
  /**
   * Only the three VarRef fields are checked for null. The last two may be null; they are stored
   * as given, and the try* getters return them unchanged.
   */
  public static Wordy create(VarRef value, VarRef majorText, VarRef minorText, String formatTextOrNull, WordyLang textLangOrNull)
  {
    SchemaException.ensure(value != null);
    SchemaException.ensure(majorText != null);
    SchemaException.ensure(minorText != null);
    return new Wordy(value, majorText, minorText, formatTextOrNull, textLangOrNull);
  }
  
  public VarRef getValue()
  {
    return this.value;
  }
  
  public VarRef getMajorText()
  {
    return this.majorText;
  }
  
  public VarRef getMinorText()
  {
    return this.minorText;
  }
  
  public String tryGetFormatText()
  {
    return this.formatText;
  }
  
  public WordyLang tryGetTextLang()
  {
    return this.textLang;
  }
  
  public Wordy setValue(VarRef value)
  {
    SchemaException.ensure(value != null);
    return new Wordy(value, this.majorText, this.minorText, this.formatText, this.textLang);
  }
  
  public Wordy setMajorText(VarRef majorText)
  {
    SchemaException.ensure(majorText != null);
    return new Wordy(this.value, majorText, this.minorText, this.formatText, this.textLang);
  }
  
  public Wordy setMinorText(VarRef minorText)
  {
    SchemaException.ensure(minorText != null);
    return new Wordy(this.value, this.majorText, minorText, this.formatText, this.textLang);
  }
  
  /**
   * Passing null clears the format text; no check is made because the field is optional.
   */
  public Wordy setFormatText(String formatTextOrNull)
  {
    return new Wordy(this.value, this.majorText, this.minorText, formatTextOrNull, this.textLang);
  }
  
  public Wordy setTextLang(WordyLang textLangOrNull)
  {
    return new Wordy(this.value, this.majorText, this.minorText, this.formatText, textLangOrNull);
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof Wordy && eq((Wordy)obj);
  }
  
  public boolean eq(Wordy obj)
  {
    if (obj == null)
      return false;
    if (this == obj) 
      return true;
    // All five fields must match; an optional field counts as equal when it is null on both sides.
    return eqValue(this, obj) && eqMajorText(this, obj) && eqMinorText(this, obj) && eqFormatText(this, obj) && eqTextLang(this, obj);
  }
  
  private static boolean eqValue(Wordy o1, Wordy o2)
  {
    VarRef f1 = o1.getValue();
    VarRef f2 = o2.getValue();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  private static boolean eqMajorText(Wordy o1, Wordy o2)
  {
    VarRef f1 = o1.getMajorText();
    VarRef f2 = o2.getMajorText();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  private static boolean eqMinorText(Wordy o1, Wordy o2)
  {
    VarRef f1 = o1.getMinorText();
    VarRef f2 = o2.getMinorText();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  private static boolean eqFormatText(Wordy o1, Wordy o2)
  {
    String f1 = o1.tryGetFormatText();
    String f2 = o2.tryGetFormatText();
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }
  
  private static boolean eqTextLang(Wordy o1, Wordy o2)
  {
    WordyLang f1 = o1.tryGetTextLang();
    WordyLang f2 = o2.tryGetTextLang();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  /**
   * Absent optional fields print as null, as in {value=..., majorText=..., minorText=...,
   * formatText=null, textLang=null}.
   */
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("value");
    out.append("=");
    out.append(getValue());
    out.append(", ");
    out.append("majorText");
    out.append("=");
    out.append(getMajorText());
    out.append(", ");
    out.append("minorText");
    out.append("=");
    out.append(getMinorText());
    out.append(", ");
    out.append("formatText");
    out.append("=");
    out.append(tryGetFormatText());
    out.append(", ");
    out.append("textLang");
    out.append("=");
    out.append(tryGetTextLang());
    out.append("}");
    return out.toString();
  }
  
  public int hashCode()
  {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      // create makes the three required fields non-null, so they are hashed without checks.
      h ^= value.hashCode() - 1593319903;
      h ^= majorText.hashCode() + 1445420854;
      h ^= minorText.hashCode() + 1758049074;
      // A null optional field still contributes its constant. A null formatText and one whose
      // hashCode is 0 therefore add the same term, -1770651884.
      h ^= formatText == null ? (-1770651884) : (formatText.hashCode() - 1770651884);
      h ^= textLang == null ? 1791697419 : (textLang.hashCode() + 1791697419);
      // A zero result is replaced by TYPE_HASH so the 0 sentinel does not trigger a recompute on
      // every call.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
  
  public boolean schemaIsStruct() { return true; }
  
  public StructTraverser schemaStructTrav() { 
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0:
            return getValue();
          case 1:
            return getMajorText();
          case 2:
            return getMinorText();
          case 3:
            // An absent format text is reported as null rather than as a wrapped value; field 4
            // likewise returns null when no language is set.
            if (tryGetFormatText() == null)
              return null;
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(tryGetFormatText()); }
              public boolean schemaIsSimple() { return true; }
            };
          case 4:
            return tryGetTextLang();
        }
        throw SchemaException.err();
      }
      public boolean isDefault(int fieldIndex) { return false; }
    };
  }
  
  public static class Constr {
    
    /**
     * next is the index of the next field to start (0 to 5). The *ConstrOrNull fields hold the
     * sub-constructor of the field in progress, and the *Val fields hold finished values for
     * dispose().
     */
    private int next = 0;
    private boolean isDone = false;
    private VarRef.Constr valueConstrOrNull = null;
    private VarRef.Constr majorTextConstrOrNull = null;
    private VarRef.Constr minorTextConstrOrNull = null;
    private SimpleConstr formatTextConstrOrNull = null;
    private WordyLang.Constr textLangConstrOrNull = null;
    private VarRef valueVal; 
    private VarRef majorTextVal; 
    private VarRef minorTextVal; 
    private String formatTextVal; // may be null
    private WordyLang textLangVal; // may be null 
    
    private Constr() { }
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        
        // Finalizes field next - 1. Required fields 0 to 2 must have a sub-constructor here. For
        // optional fields 3 and 4 the constructor is null when skipNextOptField was used, and the
        // null value set there is kept.
        private void disposePrevious() {
          switch (next - 1) {
            case -1: break;
            case 0:
              SchemaException.errN(valueConstrOrNull);
              valueVal = valueConstrOrNull.dispose();
              valueConstrOrNull = null;
            break;
            case 1:
              SchemaException.errN(majorTextConstrOrNull);
              majorTextVal = majorTextConstrOrNull.dispose();
              majorTextConstrOrNull = null;
            break;
            case 2:
              SchemaException.errN(minorTextConstrOrNull);
              minorTextVal = minorTextConstrOrNull.dispose();
              minorTextConstrOrNull = null;
            break;
            case 3:
              if (formatTextConstrOrNull != null) {
                formatTextVal = formatTextConstrOrNull.dispose().asString();
                formatTextConstrOrNull = null;
              }
            break;
            case 4:
              if (textLangConstrOrNull != null) {
                textLangVal = textLangConstrOrNull.dispose();
                textLangConstrOrNull = null;
              }
            break;
            default:
              throw SchemaException.err();
          }
        }
        
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // Fields must be started in index order; a sixth call finds no case and throws.
          switch (next++) {
            case 0:
              valueConstrOrNull = VarRef.constructor();
              return valueConstrOrNull.asUntyped();
            case 1:
              majorTextConstrOrNull = VarRef.constructor();
              return majorTextConstrOrNull.asUntyped();
            case 2:
              minorTextConstrOrNull = VarRef.constructor();
              return minorTextConstrOrNull.asUntyped();
            case 3:
              formatTextConstrOrNull = SimpleConstr.create();
              return formatTextConstrOrNull;
            case 4:
              textLangConstrOrNull = WordyLang.constructor();
              return textLangConstrOrNull.asUntyped();
          }
          throw SchemaException.err();
        }
        
        // Only index 3 (format text) or 4 (language) may be skipped; skipping a required field
        // throws, though next has already advanced. For example, once value, majorText and
        // minorText have been started, a skip finalizes minorText, sets formatTextVal to null and
        // moves next to 4.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            case 3:
              formatTextVal = null;
            break;
            case 4:
              textLangVal = null;
            break;
            default:
              throw SchemaException.err();
          }
        }  
        
        // No Wordy field has a default, so this always throws.
        public void skipNextDefField() { throw SchemaException.err(); }
        
        // All five fields must have been started or skipped (next == 5). The last one is finalized
        // here, since no later call would do it.
        public void done() {
          SchemaException.ensure(!isDone); 
          SchemaException.ensure(next == 5);
          disposePrevious();
          isDone = true;
        } 
      };  
    }
    
    /**
     * Valid only after done(); create then re-checks the three required values.
     */
    public Wordy dispose() {
      SchemaException.ensure(isDone);
      return Wordy.create(valueVal, majorTextVal, minorTextVal, formatTextVal, textLangVal);
    }
  }
  
  public static final Constr constructor() { return new Constr(); }
  
}
