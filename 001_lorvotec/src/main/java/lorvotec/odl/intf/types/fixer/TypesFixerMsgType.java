/*
 * Represents a fixer message type with a single payload-less variant, Incorrect, held as tag 0 on
 * one shared instance. createIncorrect returns that instance, and the schema traverser exposes
 * only the variant name with no value. The nested Constr rebuilds it from schema input by calling
 * untypedVariantConstr with "Incorrect", then done, then dispose.
 */
package lorvotec.odl.intf.types.fixer;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class TypesFixerMsgType extends SchemaTraverser implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaFixer.SCHEMA;

    public static final String TYPE_NAME = "TypesFixerMsgType";
    private static final int TYPE_HASH = -898786446;

    /**
     * The only variant has no payload, so this one instance serves every call to createIncorrect.
     */
    private static final TypesFixerMsgType CONST_INCORRECT = new TypesFixerMsgType(0);

    private final int variant;

    private TypesFixerMsgType(int v)
    {
        variant = v;
    }

    public static TypesFixerMsgType createIncorrect()
    {
        return CONST_INCORRECT;
    }

    public void match()
    {
          if(isIncorrect()) return;
          throw Err.errM(this);
    }

    public boolean isIncorrect()
    {
        return variant == 0;
    }

    public String toString()
    {
        if(isIncorrect()) return "Incorrect";
          else
          throw SchemaException.err();
    }

    /**
     * Compares tags only. Any two instances of this type are tag 0 and therefore equal.
     */
    public boolean eq(TypesFixerMsgType o)
    {
        if(o == null)
            return false;
        return variant == o.variant;
    }

    public boolean equals(Object o)
    {
        return o instanceof TypesFixerMsgType && eq((TypesFixerMsgType)o);
    }

    /**
     * Not cached, because it is pure arithmetic on the tag: tag 0 gives 0*(-79)+1601 = 1601, which
     * is then XORed with TYPE_HASH.
     */
    public int hashCode()
    {
        return ((((variant*(variant-79)+1601)) ^ TYPE_HASH));
    }

    public boolean schemaIsVariant()
    {
        return true;
    }

    public VariantTraverser schemaVariantTrav()
    {
        return new VariantTraverser()
        {
          // The variant carries no payload, so there is nothing to traverse and null is returned.
          public SchemaTraverser tryGetValue()
          {
              return null;
          }
          public String getVariantName()
          {
            if(isIncorrect()) return "Incorrect";
            throw SchemaException.err();
          }
        };
    }

    public static class Constr
    {
        private int chosen = -1;

        private TypesFixerMsgType resultOrNull = null;

        private Constr()
        {
        }

        public UntypedConstr asUntyped()
        {
            return new VariantConstr()
                    {
                        // The only variant carries no value, so the typed path is always refused;
                        // callers must use untypedVariantConstr instead.
                        public UntypedConstr typedVariantConstr(String variantName)
                        {
                                throw SchemaException.err();
                        }
                        public void untypedVariantConstr(String variantName)
                        {
                            SchemaException.ensure(chosen == -1);
                            if(variantName.equals("Incorrect"))
                            {
                                chosen = 0;
                            }
                            else
                            throw SchemaException.err();
                        }
                        // Only a prior untypedVariantConstr call with "Incorrect" sets chosen to
                        // 0; otherwise the default branch throws, and a second call is stopped by
                        // the resultOrNull check.
                        public void done()
                        {
                            SchemaException.ensure(resultOrNull == null);
                            switch(chosen)
                            {
                                case 0:
                                    resultOrNull = TypesFixerMsgType.createIncorrect();
                                    break;
                            default: throw SchemaException.err();
                            }
                        }
                    };
        }

        public TypesFixerMsgType dispose()
        {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }

    }

    public static final TypesFixerMsgType.Constr constructor()
    {
        return new TypesFixerMsgType.Constr();
    }

}
