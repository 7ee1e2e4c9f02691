/*
 * An immutable tagged value with two cases: "thisStep", which carries nothing and is served by one
 * shared instance, and "nameTest", which carries a non-null XPathNameTest. Callers build values
 * through the static factories and inspect them with the is/as pairs. The schema runtime reads a
 * value through schemaVariantTrav, which reports the case name and its payload. The nested Constr
 * works the other way: a VariantConstr picks exactly one case, done() materialises the value, and
 * only then does dispose() hand it back. Equality and hashing combine the case number with the
 * payload.
 */
package lorvotec.fileformat.types.xml;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XPathStep extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;
    public static final String TYPE_NAME = "XPathStep";
    /**
     * Used in hashCode when there is no payload, and also in place of a computed 0, so the cache
     * field never keeps its "not yet computed" value.
     */
    private static final int TYPE_HASH = 1156829449;
    /**
     * Lazily computed hash cache; 0 means not computed yet, which is why hashCode never stores 0.
     */
    private int hash = 0;

    private static final int THIS_STEP = 0;
    private static final int NAME_TEST = 1;

    /**
     * The thisStep case has no payload, so every createThisStep call returns this one instance.
     */
    final private static XPathStep CONST_THISSTEP = new XPathStep(THIS_STEP);

    final private int variant;
    final private Object value;

    private XPathStep(int variant) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Rejecting null here keeps value null only for thisStep, which eq and hashCode use to tell
     * the cases apart.
     */
    private XPathStep(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static XPathStep createThisStep() {
        return CONST_THISSTEP;
    }

    public static XPathStep createNameTest(XPathNameTest value) {
        return new XPathStep(NAME_TEST, value);
    }

    public boolean isThisStep() {
        return variant == THIS_STEP;
    }

    public boolean isNameTest() {
        return variant == NAME_TEST;
    }

    /**
     * Fails through ensure on a thisStep value instead of returning null.
     */
    public XPathNameTest asNameTest() {
        SchemaException.ensure(isNameTest());
        return (XPathNameTest)value;
    }

    /**
     * Accepts both known case numbers; any other would throw. matchUnpack differs only in also
     * running the checked asNameTest accessor on the nameTest case.
     */
    public void match() {
        if (isThisStep()) return;
        if (isNameTest()) return;
        throw Err.errM(this);
    }

    public void matchUnpack() {
        if (isThisStep()) return;
        if (isNameTest()) {asNameTest(); return;}
        throw Err.errM(this);
    }

    public String toString() {
        if (isThisStep()) return "thisStep";
        // Prints the payload's own toString inside the brackets, e.g. nameTest(<payload>).
        if (isNameTest()) return new StringBuffer().append("nameTest(").append(asNameTest()).append(")").toString();
        throw SchemaException.err();
    }

    public boolean eq(XPathStep obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Same case number and equal payloads, with the payload compared through its equals;
        // thisStep values have a null payload on both sides.
        return variant == obj.variant && 
               (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    public boolean equals(Object obj) {
        return obj instanceof XPathStep && eq((XPathStep)obj);
    }

    public int hashCode() {
        if (hash == 0) {
           // Worked values: thisStep (0) gives 0*(0-79)+1601 = 1601, which is then XORed with
           // TYPE_HASH; nameTest (1) gives 1*(1-79)+1601 = 1523, which is then XORed with the
           // payload's hash.
           int h = variant*(variant-79)+1601;
           if (value != null) h = h ^ value.hashCode();
           else h = h ^ TYPE_HASH; 
           hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsVariant() {
       return true;
    }

    public VariantTraverser schemaVariantTrav() {
       return new VariantTraverser() {
          public SchemaTraverser tryGetValue() {
             // thisStep has no payload, so the traverser reports null; for nameTest the payload
             // itself is the traverser.
             if (isThisStep()) return null;
             if (isNameTest()) return XPathStep.this.asNameTest();
             throw SchemaException.err();
          }
          public String getVariantName() {
             if (isThisStep()) return "thisStep";
             if (isNameTest()) return "nameTest";
             throw SchemaException.err();
          }
       };
    }

    public static class Constr {
      private XPathNameTest.Constr nameTestConstr = null;

      /**
       * Stays -1 until a case is picked; both picking methods check for -1, so a second pick
       * fails.
       */
      private int chosen = -1;
      private XPathStep resultOrNull = null;

      private Constr() { };

      public UntypedConstr asUntyped() { 
         final Constr self = this;
         return new VariantConstr() {
            // Only nameTest goes through the typed path, because only it carries data. The caller
            // must fill the returned nested constructor before calling done().
            public UntypedConstr typedVariantConstr(String variantName) {
               SchemaException.ensure(self.chosen == -1);
               if (variantName.equals("nameTest")) {
                  self.chosen = NAME_TEST; 
                  self.nameTestConstr = XPathNameTest.constructor();
                  return self.nameTestConstr.asUntyped();
               }
               throw SchemaException.err();
            }
            // thisStep carries no data, so picking it is the whole job.
            public void untypedVariantConstr(String variantName) {
               SchemaException.ensure(self.chosen == -1);
               if (variantName.equals("thisStep")) {
                  self.chosen = THIS_STEP; 
                  return;
               }
               throw SchemaException.err();
            }
            public void done() {
              SchemaException.ensure(self.resultOrNull == null);
              switch(self.chosen) {
                // These case labels must stay equal to THIS_STEP and NAME_TEST; the nameTest
                // branch disposes the nested constructor that typedVariantConstr created.
                case 0: self.resultOrNull = XPathStep.createThisStep(); break;
                case 1: self.resultOrNull = XPathStep.createNameTest(self.nameTestConstr.dispose()); break;
                default: throw SchemaException.err();
              }
            }
         };
      }
      /**
       * resultOrNull stays null until done() has run, and it is checked with errN before it is
       * returned.
       */
      public XPathStep dispose() {
         SchemaException.errN(resultOrNull);
         return resultOrNull;
      }
   }
   public static final Constr constructor() { return new Constr(); }

}
