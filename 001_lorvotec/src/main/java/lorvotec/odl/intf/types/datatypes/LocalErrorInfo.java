/*
 * Immutable tagged union of six local error kinds, selected by an int variant from 0 to 5.
 * Variants 0 to 2 carry a String payload, read through the matching as method after it checks the
 * tag. Variants 3 to 5 carry nothing and are served as shared constants. The is methods, match,
 * matchUnpack, toString and the variant traverser all dispatch on the same tag numbers, so a new
 * variant needs a case in each. The nested Constr lets the schema runtime choose a variant by name
 * and fill any payload; it must then call done before dispose returns the value.
 */
package lorvotec.odl.intf.types.datatypes;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Error information that have local usage
 */
public class LocalErrorInfo extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
  public static final String TYPE_NAME = "LocalErrorInfo";

  /**
   * Mixed into the hash of payload-free variants, and used as the hash when a computed hash is 0.
   */
  private static final int TYPE_HASH = 1997511627;
  // The hash code 0 is reserved as "unknown".  Any actual hash
  // code will be computed as non-zero.
  private int hash = 0;
  /**
   * Tag from 0 to 5. The create methods and the constants are the only callers of the private
   * constructors, and each passes one of these numbers.
   */
  private final int variant;
  private final Object value;

  /**
   * Leaves value null; only variants 3 to 5 use this form.
   */
  private LocalErrorInfo(int variant) { // for void variant
    this.variant = variant; this.value = null; }

  private LocalErrorInfo(int variant, Object value) {
    // Payload variants require a non-null value. This lets the as methods cast without a null
    // case, and lets the hash tell void variants apart by checking for null.
    SchemaException.ensure(value != null); this.variant = variant;
    this.value = value;
  }
  // Schema constructors
  public static LocalErrorInfo createWordyValueTooBig(String value) { return new LocalErrorInfo(0,
value); }
  public static LocalErrorInfo createWordyExpectNumber(String value) { return new LocalErrorInfo(1,
value); }
  public static LocalErrorInfo createFolioExpectNumber(String value) { return new LocalErrorInfo(2,
value); }
  /**
   * Built once at class load. Every createFolioOnlyInsidePageHF call returns this same instance,
   * and the same holds for the two constants below.
   */
  private static final LocalErrorInfo CONST_FOLIOONLYINSIDEPAGEHF = new LocalErrorInfo(3);
  public static LocalErrorInfo createFolioOnlyInsidePageHF() { return
CONST_FOLIOONLYINSIDEPAGEHF; }
  private static final LocalErrorInfo CONST_FOLIOBEFOREPAGEONLYINSIDEPAGEH = new LocalErrorInfo(4);
  public static LocalErrorInfo createFolioBeforePageOnlyInsidePageH() { return
CONST_FOLIOBEFOREPAGEONLYINSIDEPAGEH; }
  private static final LocalErrorInfo CONST_FOLIOONLYFORNUMBEREXPR = new LocalErrorInfo(5);
  public static LocalErrorInfo createFolioOnlyForNumberExpr() { return CONST_FOLIOONLYFORNUMBEREXPR;
}

  public boolean isWordyValueTooBig() { return variant == 0; }
  /**
   * Fails when the tag is another variant, so callers test with isWordyValueTooBig first. The cast
   * holds because variant 0 is only ever built with a String.
   */
  public String asWordyValueTooBig() { SchemaException.ensure(isWordyValueTooBig());  return (String)
value; }
  public boolean isWordyExpectNumber() { return variant == 1; }
  public String asWordyExpectNumber() { SchemaException.ensure(isWordyExpectNumber());  return
(String) value; }
  public boolean isFolioExpectNumber() { return variant == 2; }
  public String asFolioExpectNumber() { SchemaException.ensure(isFolioExpectNumber());  return
(String) value; }
  public boolean isFolioOnlyInsidePageHF() { return variant == 3; }
  public boolean isFolioBeforePageOnlyInsidePageH() { return variant == 4; }
  public boolean isFolioOnlyForNumberExpr() { return variant == 5; }

  /**
   * Returns normally for each tag from 0 to 5 and throws through Err.errM for any other tag. It is
   * a check that the tag is one of the known variants.
   */
  public void match() {
    if (isWordyValueTooBig() || isWordyExpectNumber() || isFolioExpectNumber() ||
isFolioOnlyInsidePageHF() || isFolioBeforePageOnlyInsidePageH() || isFolioOnlyForNumberExpr()) {
      return;
    }
    throw Err.errM(this);
  }

  /**
   * Like match, but it also reads the payload of the String variants, so each as method's tag
   * check runs.
   */
  public void matchUnpack() {
    if (isWordyValueTooBig()) { asWordyValueTooBig(); } else if (isWordyExpectNumber()) {
asWordyExpectNumber(); } else if (isFolioExpectNumber()) { asFolioExpectNumber(); } else if
(isFolioOnlyInsidePageHF() || isFolioBeforePageOnlyInsidePageH() || isFolioOnlyForNumberExpr()) { }
else { throw Err.errM(this); }
  }

  public String toString() {
    if (isWordyValueTooBig()) {
      return new StringBuffer().append("WordyValueTooBig(").append(asWordyValueTooBig()).append(")").toString();
    }
    if (isWordyExpectNumber()) {
      return new StringBuffer().append("WordyExpectNumber(").append(asWordyExpectNumber()).append(")").toString();
    }
    if (isFolioExpectNumber()) {
      return new StringBuffer().append("FolioExpectNumber(").append(asFolioExpectNumber()).append(")").toString();
    }
    if (isFolioOnlyInsidePageHF()) {
      return "FolioOnlyInsidePageHF";
    }
    if (isFolioBeforePageOnlyInsidePageH()) {
      return "FolioBeforePageOnlyInsidePageH";
    }
    if (isFolioOnlyForNumberExpr()) {
      return "FolioOnlyForNumberExpr";
    }
throw SchemaException.err(); }

  public boolean eq(LocalErrorInfo obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Requires the same tag and, for payload variants, String.equals on the payload. Void variants
    // have null values, so they compare equal on tag alone.
    return variant == obj.variant && (value == null ? obj.value == null : obj.value != null &&
value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof LocalErrorInfo && eq((LocalErrorInfo) obj);
  }

  // from Object
  public int hashCode() {
    int h = this.hash;
    if (h == 0) {
      // Tag-dependent seed: variant 0 gives 1601, variant 3 gives 3*(3-79)+1601 = 1373, and
      // variant 5 gives 1231.
      h = variant * (variant - 79) + 1601;
// Payload variants mix in the String's hash and void variants mix in TYPE_HASH. A result of 0 is
// replaced by TYPE_HASH, so after this the cache field never reads as unset.
if (value != null) { h ^= value.hashCode(); } else { h ^= TYPE_HASH; }      this.hash = h == 0 ?
TYPE_HASH : h;
    }
    return this.hash;
  }

  public boolean schemaIsVariant() {
    return true;
  }

  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      // Payload variants are wrapped, on each call, in a new simple string traverser. Void
      // variants have no value and yield null.
      public SchemaTraverser tryGetValue() {
        if (isWordyValueTooBig()) {
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(asWordyValueTooBig());
            }
            public boolean schemaIsSimple() { return true; }
          };
        }
        if (isWordyExpectNumber()) {
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(asWordyExpectNumber());
            }
            public boolean schemaIsSimple() { return true; }
          };
        }
        if (isFolioExpectNumber()) {
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(asFolioExpectNumber());
            }
            public boolean schemaIsSimple() { return true; }
          };
        }
        if (isFolioOnlyInsidePageHF()) {
          return null;
        }
        if (isFolioBeforePageOnlyInsidePageH()) {
          return null;
        }
        if (isFolioOnlyForNumberExpr()) {
          return null;
        }

        throw SchemaException.err();
      }

      public String getVariantName() {
        if (isWordyValueTooBig()) {
          return "WordyValueTooBig";
        }
        if (isWordyExpectNumber()) {
          return "WordyExpectNumber";
        }
        if (isFolioExpectNumber()) {
          return "FolioExpectNumber";
        }
        if (isFolioOnlyInsidePageHF()) {
          return "FolioOnlyInsidePageHF";
        }
        if (isFolioBeforePageOnlyInsidePageH()) {
          return "FolioBeforePageOnlyInsidePageH";
        }
        if (isFolioOnlyForNumberExpr()) {
          return "FolioOnlyForNumberExpr";
        }
        throw SchemaException.err();
      }
    };
  }

  /**
   * Accumulates one choice: chosen stays -1 until a variant name is given, then holds its tag.
   * Only the chosen payload variant gets a SimpleConstr, and done sets resultOrNull once.
   */
  public static class Constr {
    private SimpleConstr wordyValueTooBigConstr = null;
    private SimpleConstr wordyExpectNumberConstr = null;
    private SimpleConstr folioExpectNumberConstr = null;
    private int chosen = -1; private LocalErrorInfo resultOrNull = null;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new VariantConstr() {

        // from VariantConstr
        public UntypedConstr typedVariantConstr(String variantName) {
          // A variant can be chosen only once, so a second call to either method fails here. Names
          // this method does not know, including the three void variant names, throw.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("WordyValueTooBig")) {
            chosen = 0;
            wordyValueTooBigConstr = SimpleConstr.create();
return wordyValueTooBigConstr;
          }
          if (variantName.equals("WordyExpectNumber")) {
            chosen = 1;
            wordyExpectNumberConstr = SimpleConstr.create();
return wordyExpectNumberConstr;
          }
          if (variantName.equals("FolioExpectNumber")) {
            chosen = 2;
            folioExpectNumberConstr = SimpleConstr.create();
return folioExpectNumberConstr;
          }
          throw SchemaException.err();
        }

        // Handles the three variants without a payload. Payload variant names throw here and must
        // go through typedVariantConstr.
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("FolioOnlyInsidePageHF")) {
            chosen = 3;
          } else if (variantName.equals("FolioBeforePageOnlyInsidePageH")) {
            chosen = 4;
          } else if (variantName.equals("FolioOnlyForNumberExpr")) {
            chosen = 5;
          } else {
            throw SchemaException.err();
          }
        }

        // from VariantConstr
        public void done() {
          // Guards against a second done. If no variant was chosen, chosen is still -1 and the
          // default branch throws.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              // The caller must fill the SimpleConstr returned by typedVariantConstr before
              // calling done. Its disposed value is read as a String.
              resultOrNull = LocalErrorInfo.createWordyValueTooBig(wordyValueTooBigConstr.dispose().asString());
              break;
            case 1:
              resultOrNull = LocalErrorInfo.createWordyExpectNumber(wordyExpectNumberConstr.dispose().asString());
              break;
            case 2:
              resultOrNull = LocalErrorInfo.createFolioExpectNumber(folioExpectNumberConstr.dispose().asString());
              break;
            case 3:
              resultOrNull = LocalErrorInfo.createFolioOnlyInsidePageHF();
              break;
            case 4:
              resultOrNull = LocalErrorInfo.createFolioBeforePageOnlyInsidePageH();
              break;
            case 5:
              resultOrNull = LocalErrorInfo.createFolioOnlyForNumberExpr();
              break;
            default:
              throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Returns the value built by done. Before done, resultOrNull is still null and is passed to
     * errN.
     */
    public LocalErrorInfo dispose() { SchemaException.errN(resultOrNull);  return resultOrNull; }
  }

  /* Constructor */
  public static final Constr constructor() {
    return new Constr();
  }
}
