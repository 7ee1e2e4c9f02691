package lorvotec.fileformat.types.document;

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
 * RSSel on paragraphs
 */
public class RSSelParPtr extends SchemaTraverser implements ImmObject {

// static header

  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSSelParPtr";
  /**
   * Mixed into hashCode for parEnd, and stored instead of a computed hash of zero.
   */
  private static final int TYPE_HASH = 0xd2484646;
  /**
   * A value of 0 means the hash is not yet computed; hashCode never stores 0.
   */
  private int hash = 0;

  /**
   * Here the payload-free variant is index 0, whereas in RSSelElemPtr the payload-free variants
   * are 4 and 5.
   */
  private static final RSSelParPtr
  CONST_PAREND = new RSSelParPtr(0);

// class body

  private final int variant;
  /**
   * Holds null for parEnd, an RSSelTextPtr for textElem (1), or an Integer for otherElem (2).
   */
  private final Object value;

  private RSSelParPtr(int variant) {
    this.variant = variant;
    this.value = null;
  }

  private RSSelParPtr(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static RSSelParPtr createParEnd() {
    return CONST_PAREND;
  }

  public static RSSelParPtr createTextElem(RSSelTextPtr value) {
    return new RSSelParPtr(1, value);
  }

  public static RSSelParPtr createOtherElem(int value) {
    // The int is boxed, so two otherElems with the same number are equal under eq.
    return new RSSelParPtr(2, new Integer(value));
  }

  /**
   * Builds the RSSelTextPtr from the element position and character position, then wraps it as a
   * textElem.
   */
  public static RSSelParPtr mkTextElem(int parElemPos, int charPos) {
    return createTextElem(RSSelTextPtr.create(parElemPos, charPos));
  }

  public boolean isParEnd() {
    return this.variant == 0;
  }

  public boolean isTextElem() {
    return this.variant == 1;
  }

  public RSSelTextPtr asTextElem() {
    SchemaException.ensure(this.isTextElem());
    // The variant check makes this cast hold, because createTextElem is the only factory that uses
    // variant 1.
    return (RSSelTextPtr) value;
  }

  public boolean isOtherElem() {
    return this.variant == 2;
  }

  public int asOtherElem() {
    SchemaException.ensure(this.isOtherElem());
    return ((Integer) value).intValue();
  }

  /**
   * Does nothing for any of the three variants; only a variant outside 0..2 reaches Err.errM.
   */
  public void match() {
    if (this.isParEnd()) {
    } else if (this.isTextElem()) {
    } else if (this.isOtherElem()) {
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Like match, but also calls each payload accessor, which re-runs its variant check.
   */
  public void matchUnpack() {
    if (this.isParEnd()) {
    } else if (this.isTextElem()) {
      asTextElem();
    } else if (this.isOtherElem()) {
      asOtherElem();
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * For example, createOtherElem(3) prints "otherElem(3)" and parEnd prints "parEnd".
   */
  public String toString() {
    if (this.isParEnd()) {
      return "parEnd";
    } else if (this.isTextElem()) {
      return "textElem" + "(" + asTextElem() + ")";
    } else if (this.isOtherElem()) {
      return "otherElem" + "(" + asOtherElem() + ")";
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq(RSSelParPtr obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Both values null means equal, which is the parEnd case; otherwise the payloads' equals
    // decides.
    return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof RSSelParPtr && eq((RSSelParPtr) obj);
  }

  public int hashCode() {
    if (this.hash == 0) {
      // Example for createOtherElem(3): h = 2*(2-79)+1601 = 1447; XOR with 3 gives 1444. For
      // parEnd, h starts at 1601 and is XORed with TYPE_HASH.
      int h = this.variant * (this.variant - 79) + 1601;
      if (this.value != null) {
        h ^= this.value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }
      this.hash = (h == 0) ? TYPE_HASH : h;
    }
    return this.hash;
  }

  public boolean schemaIsVariant() {
    return true;
  }

  /**
   * textElem returns its payload as the traverser and otherElem wraps its int in a simple
   * traverser. parEnd returns null because it has no payload.
   */
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      
      public SchemaTraverser tryGetValue() {
        if (RSSelParPtr.this.isParEnd()) {
          return null;
        } else if (RSSelParPtr.this.isTextElem()) {
          return ((SchemaTraverser) (RSSelParPtr.this.asTextElem()));
        } else if (RSSelParPtr.this.isOtherElem()) {
          return new SchemaTraverser() {
            
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createInt(
                  RSSelParPtr.this.asOtherElem());
            }
            
            public boolean schemaIsSimple() { return true; }
          };
        } else {
          throw SchemaException.err();
        }
      }

      public String getVariantName() {
        if (RSSelParPtr.this.isParEnd()) {
          return "parEnd";
        } else if (RSSelParPtr.this.isTextElem()) {
          return "textElem";
        } else if (RSSelParPtr.this.isOtherElem()) {
          return "otherElem";
        } else {
          throw SchemaException.err();
        }
      }
    };
  }

  public static class Constr {

    private RSSelTextPtr.Constr textElemConstr;
    /**
     * Only the sub-constructor for the chosen variant is set; parEnd needs none.
     */
    private SimpleConstr otherElemConstr;

    /**
     * Stays -1 until a variant is picked, then uses the same 0..2 numbering as variant.
     */
    private int chosen;

    private Constr() {
      this.textElemConstr = null;
      this.otherElemConstr = null;
      this.chosen = -1;
      this.resultOrNull = null;
    }

    private RSSelParPtr resultOrNull;

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        
        // Accepts only textElem and otherElem; parEnd carries no payload and must go through
        // untypedVariantConstr.
        public UntypedConstr typedVariantConstr(String variantName) {
          SchemaException.ensure(Constr.this.chosen == -1);
          if (variantName.equals("textElem")) {
            Constr.this.chosen = 1;
            Constr.this.textElemConstr = 
                RSSelTextPtr.constructor();
            return Constr.this.textElemConstr.asUntyped();
          } else if (variantName.equals("otherElem")) {
            Constr.this.chosen = 2;
            Constr.this.otherElemConstr = SimpleConstr.create();
            return Constr.this.otherElemConstr;
          } else {
            throw SchemaException.err();
          }
        }

        
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(Constr.this.chosen == -1);
          if (variantName.equals("parEnd")) {
            Constr.this.chosen = 0;
          } else {
            throw SchemaException.err();
          }
        }

        
        // Turns the chosen sub-constructor's result into the payload. A second call fails the
        // resultOrNull check, and a call with no variant chosen hits the default branch.
        public void done() {
          SchemaException.ensure(Constr.this.resultOrNull == null);
          switch (Constr.this.chosen) {
            case 0 :
              Constr.this.resultOrNull = RSSelParPtr.createParEnd();
              break;
            case 1 :
              Constr.this.resultOrNull = RSSelParPtr.createTextElem(
                  Constr.this.textElemConstr.dispose());
              break;
            case 2 :
              Constr.this.resultOrNull = RSSelParPtr.createOtherElem(
                  Constr.this.otherElemConstr.dispose().asInt());
              break;
            default :
              throw SchemaException.err();
          }
        }
      };
    }

    /**
     * resultOrNull stays null until done runs, so calling this earlier passes null to errN.
     */
    public RSSelParPtr dispose() {
      SchemaException.errN(this.resultOrNull);
      return this.resultOrNull;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
