/*
 * Represents an immutable choice between two cases: a full element definition held as an
 * XSDDefElem (variant 0, named "defined") or a reference held as a String (variant 1, named
 * "ref"). The private constructor rejects a null payload and is reached only through createDefined
 * and createRef, so variant is 0 or 1. The runtime reads the case through schemaVariantTrav and
 * builds one through Constr: typedVariantConstr picks the case, done finishes its sub-constructor,
 * and dispose returns the result.
 */
package lorvotec.fileformat.types.xml;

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

// ----------------------------------------
// XSDDef
// ----------------------------------------

public
class XSDDef extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;
  public static final String TYPE_NAME = "XSDDef";
  /**
   * Used by hashCode in place of a mix that comes out as 0.
   */
  private static final int TYPE_HASH = -1696855396;

  private int hash = 0;

  private final int variant;
  private final Object value;

  private XSDDef(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static XSDDef createDefined(XSDDefElem value) { return new XSDDef(0, value); }
  public static XSDDef createRef(String value) { return new XSDDef(1, value); }

  /**
   * Builds the XSDDefElem through its create, so that method's non-null checks apply.
   */
  public static XSDDef mkDefined(String name, String nameSpace, XSDType type, boolean multiused) {
    return createDefined(XSDDefElem.create(name, nameSpace, type, multiused));
  }

  public boolean isDefined() { return variant == 0; }
  /**
   * Fails unless the variant is 0; asRef works the same way for variant 1.
   */
  public XSDDefElem asDefined() {
    SchemaException.ensure(isDefined());
    return (XSDDefElem) value;
  }

  public boolean isRef() { return variant == 1; }
  public String asRef() {
    SchemaException.ensure(isRef());
    return (String) value;
  }

  /**
   * Returns silently for either known case. matchUnpack does the same but also calls the matching
   * accessor.
   */
  public void match() {
    if (isDefined() || isRef()) return;
    throw Err.errM(this);
  }

  public void matchUnpack() {
     if(isDefined()) {
         this.asDefined();
     } else if(isRef()) {
         this.asRef();
     } else {
         throw Err.errM(this);
     }
  }

  public String toString() {
    if (isDefined()) return new StringBuffer().append("defined").append("(").append(asDefined()).append(")").toString();
    if (isRef()) return new StringBuffer().append("ref").append("(").append(asRef()).append(")").toString();
    throw SchemaException.err();
  }

  // The default equality method.
  public boolean eq(XSDDef obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Equal only when the case matches and the payloads are equal by equals, so a ref and a
    // definition never compare equal.
    return (this.variant == obj.variant) && ((this.value == null) ? (obj.value == null) : ((obj.value != null) && this.value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return (obj instanceof XSDDef) && eq((XSDDef) obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // The seed depends on the case: 1601 for variant 0, and 1*(1-79)+1601 = 1523 for variant 1.
      // The payload hash is therefore mixed with a different seed per case, and a result of 0
      // becomes TYPE_HASH to keep the cache marker meaningful.
      int h = variant*(variant-79)+1601;
      if (this.value != null) h^= this.value.hashCode(); else h^= TYPE_HASH;
      this.hash = (h == 0) ? TYPE_HASH : h;
    }
    return this.hash;
  }

  public boolean schemaIsVariant() { return true; }

  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      // A definition is itself a traverser and is returned as is, while a ref string is wrapped as
      // a simple string value.
      public SchemaTraverser tryGetValue() {
        if (isDefined()) return asDefined();
        if (isRef()) return new SchemaTraverser() {
          public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(asRef()); }
          public boolean schemaIsSimple() {return true;}
        };
        throw SchemaException.err();
      }
      public String getVariantName() {
        if (isDefined()) return "defined";
        if (isRef()) return "ref";
        throw SchemaException.err();
      }
    }; // new VariantTraverser()
  }

  public static class Constr {
    private XSDDefElem.Constr definedConstr = null;
    private SimpleConstr refConstr = null;

    /**
     * Holds -1 until a case is chosen, then 0 or 1, matching the variant numbers used by XSDDef.
     */
    private int chosen = -1;
    private XSDDef resultOrNull = null;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        // Only one case may be chosen per builder, and an unknown name throws.
        public UntypedConstr typedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("defined")) {
            chosen = 0;
            definedConstr = XSDDefElem.constructor();
            return definedConstr.asUntyped();
          }
          if (variantName.equals("ref")) {
            chosen = 1;
            refConstr = SimpleConstr.create();
            return refConstr;
          }
          throw SchemaException.err();
        }
        // Both cases carry a payload, so a payload-free choice is rejected by throwing.
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          throw SchemaException.err();
        }
        // Turns the chosen sub-constructor's result into the XSDDef. Calling done before a case is
        // chosen, or calling it twice, fails.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0: {
              resultOrNull = XSDDef.createDefined(definedConstr.dispose());
              break;
            }
            case 1: {
              resultOrNull = XSDDef.createRef(refConstr.dispose().asString());
              break;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }
      };
    }

    /**
     * Only valid after done has stored a result.
     */
    public XSDDef dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final Constr constructor() { return new Constr(); }

}
