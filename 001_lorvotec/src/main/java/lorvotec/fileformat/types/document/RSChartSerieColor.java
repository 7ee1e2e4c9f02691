/*
 * Models a chart series color as a two-case variant. Variant 0 is the default color and has no
 * payload, and variant 1 is a custom color that carries a non-null string. The default case is one
 * shared constant. schemaVariantTrav exposes the case name and payload to readers, and Constr
 * rebuilds a value from a reader that names exactly one case, then calls done, then dispose.
 */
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

public class RSChartSerieColor extends SchemaTraverser implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSChartSerieColor";
  private static final int TYPE_HASH = -614574780;
  private int hash = 0;

  /**
   * Shared default instance; createDefault always returns it, so every default color is the same
   * reference.
   */
  private static final RSChartSerieColor CONST_DEFAULT = new RSChartSerieColor(0);

  private final int variant;
  private final Object value;

  private RSChartSerieColor(int variant)
  {
    this.variant = variant;
    this.value = null;
  }

  /**
   * A null payload is rejected here, so createCustom(null) fails rather than producing a custom
   * color without a string.
   */
  private RSChartSerieColor(int variant, Object value)
  {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static RSChartSerieColor createDefault()
  {
    return RSChartSerieColor.CONST_DEFAULT;
  }

  public static RSChartSerieColor createCustom(String value)
  {
    return new RSChartSerieColor(1, value);
  }

  public boolean isDefault()
  {
    return this.variant == 0;
  }

  public boolean isCustom()
  {
    return this.variant == 1;
  }

  public String asCustom()
  {
    SchemaException.ensure(this.isCustom());
    return (String) this.value;
  }

  /**
   * Only checks that the tag is one of the two known cases and does nothing else; any other tag
   * ends in an error.
   */
  public void match()
  {
    if(this.isDefault())
    {
      return;
    }
    else if(this.isCustom())
    {
      return;
    }
    else
    {
      throw Err.errM(this);
    }
  }

  public void matchUnpack()
  {
    if(!this.isDefault())
    {
      if(!this.isCustom())
      {
        throw Err.errM(this);
      }
      else
      {
        this.asCustom();
      }
    }
  }

  public String toString()
  {
    if(this.isDefault())
    {
      return "default";
    }
    else if(this.isCustom())
    {
      return "custom(" + this.asCustom() + ")";
    }
    else
    {
      throw SchemaException.err();
    }
  }

  public boolean eq(RSChartSerieColor obj)
  {
    if(obj == null)
    {
      return false;
    }
    else if(obj == this)
    {
      return true;
    }
    else
    {
      // Requires the same variant and equal payloads; two default colors both have null payloads,
      // so their tags alone decide.
      return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value == null ? false : this.value.equals(obj.value));
    }
  }

  public boolean equals(Object obj)
  {
    return (obj instanceof RSChartSerieColor) ? this.eq((RSChartSerieColor) obj) : false;
  }

  /**
   * The seed comes from the variant. Variant 0 gives 0*(0-79)+1601 = 1601, which is XORed with
   * TYPE_HASH because there is no payload. Variant 1 gives 1*(1-79)+1601 = 1523, which is XORed
   * with the string's hash. A 0 result becomes TYPE_HASH because 0 marks the cache as empty.
   */
  public int hashCode()
  {
    if(this.hash == 0)
    {
      int h = this.variant * (this.variant - 79) + 1601;
      if(this.value != null)
      {
        h ^= this.value.hashCode();
      }
      else
      {
        h ^= TYPE_HASH;
      }
      this.hash = h == 0 ? RSChartSerieColor.TYPE_HASH : h;
    }
    return this.hash;
  }

  public boolean schemaIsVariant()
  {
    return true;
  }

  public VariantTraverser schemaVariantTrav()
  {
    return new VariantTraverser()
    {
      // The default case has no payload, so readers get null; the custom string is wrapped as a
      // simple string value.
      public SchemaTraverser tryGetValue()
      {
        if(RSChartSerieColor.this.isDefault())
        {
          return null;
        }
        else if(RSChartSerieColor.this.isCustom())
        {
          return new SchemaTraverser()
          {
            public SimpleVal schemaSimpleTrav()
            {
              return SimpleVal.createString(RSChartSerieColor.this.asCustom());
            }

            public boolean schemaIsSimple()
            {
              return true;
            }
          };
        }
        else
        {
          throw SchemaException.err();
        }
      }

      public String getVariantName()
      {
        if(RSChartSerieColor.this.isDefault())
        {
          return "default";
        }
        else if(RSChartSerieColor.this.isCustom())
        {
          return "custom";
        }
        else
        {
          throw SchemaException.err();
        }
      }
    };
  }

  public static class Constr
  {
    /**
     * chosen stays -1 until a case is named, then becomes 0 for default or 1 for custom;
     * customConstr is set only for custom.
     */
    private SimpleConstr customConstr = null;
    private int chosen = -1;
    private RSChartSerieColor resultOrNull = null;

    private Constr()
    {
    }

    public UntypedConstr asUntyped()
    {
      return new VariantConstr()
      {
        public UntypedConstr typedVariantConstr(String variantName)
        {
          // Only one case may be chosen per builder, and only custom carries data, so this is the
          // only name accepted here.
          SchemaException.ensure(Constr.this.chosen == -1);
          if(variantName.equals("custom"))
          {
            Constr.this.chosen = 1;
            Constr.this.customConstr = SimpleConstr.create();
            return Constr.this.customConstr;
          }
          else
          {
            throw SchemaException.err();
          }
        }

        public void untypedVariantConstr(String variantName)
        {
          SchemaException.ensure(Constr.this.chosen == -1);
          if(variantName.equals("default"))
          {
            Constr.this.chosen = 0;
          }
          else
          {
            throw SchemaException.err();
          }
        }

        // Builds the result once. Calling done with no case chosen reaches the default branch and
        // fails, and for custom the payload string is read from customConstr at this point.
        public void done()
        {
          SchemaException.ensure(Constr.this.resultOrNull == null);
          switch(Constr.this.chosen)
          {
            case 0:
              Constr.this.resultOrNull = RSChartSerieColor.createDefault();
              break;
            case 1:
              Constr.this.resultOrNull = RSChartSerieColor.createCustom(Constr.this.customConstr.dispose().asString());
              break;
            default:
              throw SchemaException.err();
          }
        }
      };
    }

    public RSChartSerieColor dispose()
    {
      SchemaException.errN(this.resultOrNull);
      return this.resultOrNull;
    }
  }

  public static final Constr constructor()
  {
    return new Constr();
  }
};
