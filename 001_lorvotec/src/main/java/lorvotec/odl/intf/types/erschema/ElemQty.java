/*
 * Represents an element quantity as one of three payload-free variants: one, oneOrNone and many.
 * Each variant is a shared constant whose int variant is 0, 1 or 2. The factory methods return
 * those constants, and the is methods and eq compare the int. toString and the traverser's
 * getVariantName map the int back to the same names Constr accepts. Constr turns a variant name
 * into a value: untypedVariantConstr records the choice, done builds the value and dispose returns
 * it.
 */
package lorvotec.odl.intf.types.erschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ElemQty extends SchemaTraverser implements ImmObject
  {
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

    public static final String TYPE_NAME = "ElemQty";

    private static final int TYPE_HASH = 1797255;

    /**
     * Shared instances; the constructor is private and used only here, so every ElemQty is one of
     * these three.
     */
    private static final ElemQty CONST_ONE = new ElemQty(0);

    private static final ElemQty CONST_ONEORNONE = new ElemQty(1);

    private static final ElemQty CONST_MANY = new ElemQty(2);

    private final int variant;

    private ElemQty(int variantInt)
      {
        super();
        this.variant = variantInt;
      };

    public static ElemQty createOne()
      {
        return CONST_ONE;
      }

    public static ElemQty createOneOrNone()
      {
        return CONST_ONEORNONE;
      }

    public static ElemQty createMany()
      {
        return CONST_MANY;
      }

    /**
     * Returns normally for the three known variants and throws Err.errM otherwise.
     */
    public void match()
      {
        if (isOne() || isOneOrNone() || isMany()) return;
        throw Err.errM(this);
      }

    public boolean isOne()
      {
        return variant == 0;
      }

    public boolean isOneOrNone()
      {
        return variant == 1;
      }

    public boolean isMany()
      {
        return variant == 2;
      }

    public String toString()
      {
        if (isOne()) { return "one"; }
        if (isOneOrNone()) { return "oneOrNone"; }
        if (isMany()) { return "many"; }
        throw SchemaException.err();
      }

    /**
     * Compares only the variant int; since instances are shared constants, equal values are also
     * the same object.
     */
    public boolean eq(ElemQty obj)
      {
        if (obj == null) return false;
        return this.variant == obj.variant;
      }

    public boolean equals(Object obj)
      {
        return (obj instanceof ElemQty) && eq((ElemQty) obj);
      }

    /**
     * Precedence makes this (variant * (variant - 79) + 1601) ^ TYPE_HASH. Before the XOR, variant
     * 0 gives 1601, variant 1 gives 1523 and variant 2 gives 1447, so the three hashes differ.
     */
    public int hashCode()
      {
        return variant * (variant - 79) + 1601 ^ TYPE_HASH;
      }

    public boolean schemaIsVariant()
      {
        return true;
      }

    public VariantTraverser schemaVariantTrav()
      {
        return new VariantTraverser()
          {
            // Variants carry no value, so there is nothing to traverse into.
            public SchemaTraverser tryGetValue()
              {
                return null;
              }

            public String getVariantName()
              {
                if (isOne()) { return "one"; }
                if (isOneOrNone()) { return "oneOrNone"; }
                if (isMany()) { return "many"; }
                throw SchemaException.err();
              }
          };
      };

    public static class Constr
      {
        private Constr()
          {
            super();
          };

        /**
         * -1 until a variant name is given; then 0, 1 or 2, matching the variant field.
         */
        private int chosen = -1;

        private ElemQty resultOrNull = null;

        public UntypedConstr asUntyped()
          {
            return new VariantConstr()
              {
                // No variant has a payload, so a typed variant constructor is never available.
                public UntypedConstr typedVariantConstr(String variant)
                  {
                    throw SchemaException.err();
                  }

                // Accepts exactly one call with one of the three names, matched case-sensitively.
                // A second call fails the chosen check, an unknown name throws, and a null name
                // fails with NullPointerException in equals.
                public void untypedVariantConstr(String variant)
                  {
                    SchemaException.ensure(chosen == -1);
                    if (variant.equals("one"))
                      {
                        chosen = 0;
                      }
                    else if (variant.equals("oneOrNone"))
                      {
                        chosen = 1;
                      }
                    else if (variant.equals("many")) { chosen = 2; }
                    else
                      {
                        throw SchemaException.err();
                      }
                  }

                public void done()
                  {
                    // Fails if done already ran. If no variant was chosen, chosen is still -1, so
                    // it falls to default and throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen)
                      {
                        default:
                          throw SchemaException.err();

                        case 0:
                          {
                            resultOrNull = ElemQty.createOne();
                            break;
                          }
                        case 1:
                          {
                            resultOrNull = ElemQty.createOneOrNone();
                            break;
                          }
                        case 2:
                          {
                            resultOrNull = ElemQty.createMany();
                            break;
                          }
                      }
                  }
              };
          }

        /**
         * Yields a value only once done has set resultOrNull.
         */
        public ElemQty dispose()
          {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
          }
      };

    public static final Constr constructor()
      {
        return new Constr();
      };
  };
