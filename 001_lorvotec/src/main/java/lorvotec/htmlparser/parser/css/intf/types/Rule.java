/*
 * Tagged union of the two rule kinds, StyleRule at tag 0 and ImportRule at tag 1, stored as an int
 * tag beside a non-null Object. The create factories wrap a finished value, and the mk factories
 * build the inner struct first. Each is/as pair tests the tag and casts, and the as method throws
 * through SchemaException on a mismatch. For the schema runtime, schemaVariantTrav reports the
 * label and hands over the inner value. Constr builds a Rule by choosing a label, filling the
 * inner builder, calling done and then dispose.
 */
package lorvotec.htmlparser.parser.css.intf.types;

import lorvotec.convertschema.StyleDeclaration;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Rule extends SchemaTraverser implements ImmObject
{
  public final static Schema SCHEMA = MetaSchemaCSSParserSchema.SCHEMA;

  public final static String TYPE_NAME = "Rule";

  private final static int TYPE_HASH = 2558748;

  private int hash = 0;

  /**
   * 0 means styleRule and 1 means importRule. The same mapping is repeated in schemaVariantTrav
   * and Constr.done, so all three must change together.
   */
  private final int variant;

  private final Object value;

  /**
   * Private, and reached only through createStyleRule and createImportRule, which pass tags 0 and
   * 1.
   */
  private Rule( int variant, Object value )
  {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static Rule createStyleRule( StyleRule v )
  {
    return new Rule(0, v);
  }

  public static Rule createImportRule( ImportRule v )
  {
    return new Rule(1, v);
  }

  public static Rule mkStyleRule( Selectors selectors, StyleDeclaration declaration, MediaList mediaList )
  {
    return createStyleRule
      ( StyleRule.create( selectors, declaration, mediaList )
      );
  }

  public static Rule mkImportRule( String uri, MediaList mediaList )
  {
    return createImportRule
      ( ImportRule.create( uri, mediaList )
      );
  }

  public boolean isStyleRule()
  {
    return variant == 0;
  }

  /**
   * Throws unless the tag is 0, so test isStyleRule first or dispatch on it as toString does.
   */
  public StyleRule asStyleRule()
  {
    SchemaException.ensure(isStyleRule());
    return (StyleRule)value;
  }

  public boolean isImportRule()
  {
    return variant == 1;
  }

  public ImportRule asImportRule()
  {
    SchemaException.ensure(isImportRule());
    return (ImportRule)value;
  }

  public void match()
  {
    if (isStyleRule())
    {
    }
    else if (isImportRule())
    {
    }
    else
    {
      throw Err.errM(this);
    }
  }

  public void matchUnpack()
  {
    if (isStyleRule())
    {
      StyleRule tmp = asStyleRule();
    }
    else if (isImportRule())
    {
      ImportRule tmp = asImportRule();
    }
    else
    {
      throw Err.errM(this);
    }
  }

  /**
   * Prints the label around the inner value's toString, as styleRule(...) or importRule(...). An
   * unknown tag throws.
   */
  public String toString()
  {
    if (isStyleRule())
    {
        return new StringBuffer().append("styleRule(").append(asStyleRule()).append(")").toString();
    }
    else if (isImportRule())
    {
        return new StringBuffer().append("importRule(").append(asImportRule()).append(")").toString();
    }

    throw SchemaException.err();
  }

  /**
   * Equal only when the tags match and the payloads are equal, so a style rule never equals an
   * import rule.
   */
  public boolean eq( Rule obj )
  {
    if (obj == null)
    {
      return false;
    }
    if (this == obj)
    {
      return true;
    }
    return
      variant == obj.variant
      &&
      (
        value == null ? obj.value == null : obj.value != null && value.equals(obj.value)
      )
    ;
  }

  public boolean equals( Object obj )
  {
    return obj instanceof Rule && eq((Rule)obj);
  }

  /**
   * The seed depends on the tag: 0*(0-79)+1601 = 1601 for style rules and 1*(1-79)+1601 = 1523 for
   * import rules. The payload hash is then XORed in. A 0 result is stored as TYPE_HASH so the
   * cache stays filled.
   */
  public int hashCode()
  {
    if (hash == 0)
    {
      int h = variant * (variant - 79) + 1601;
      if (value != null)
      {
        h ^= value.hashCode();
      }
      else
      {
        h ^= TYPE_HASH;
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsVariant()
  {
    return true;
  }

  /**
   * Returns the payload itself as the child traverser and names it with the schema label,
   * styleRule or importRule.
   */
  public VariantTraverser schemaVariantTrav()
  {
    return new
    VariantTraverser()
    {
      public SchemaTraverser tryGetValue()
      {
        if (isStyleRule())
        {
          return asStyleRule();
        }
        else if (isImportRule())
        {
          return asImportRule();
        }
        throw SchemaException.err();
      }

      public String getVariantName()
      {
        if (isStyleRule())
        {
          return "styleRule";
        }
        else if (isImportRule())
        {
          return "importRule";
        }
        throw SchemaException.err();
      }
    };
  }

  /**
   * chosen stays -1 until a label is picked. Only the builder for the chosen label is created, and
   * done fills resultOrNull.
   */
  public static class Constr
  {
    private StyleRule.Constr styleRuleConstr = null;
    private ImportRule.Constr importRuleConstr = null;
    private int chosen = -1;
    private Rule resultOrNull = null;

    private Constr()
    {}

    public UntypedConstr asUntyped()
    {
      return
      new
      VariantConstr()
      {
        // Allowed once, and an unknown label throws. The caller fills the returned inner builder
        // before calling done.
        public UntypedConstr typedVariantConstr( String variantName )
        {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("styleRule"))
          {
            chosen = 0;
            styleRuleConstr = StyleRule.constructor();
            return styleRuleConstr.asUntyped();
          }
          else if (variantName.equals("importRule"))
          {
            chosen = 1;
            importRuleConstr = ImportRule.constructor();
            return importRuleConstr.asUntyped();
          }
          throw SchemaException.err();
        }

        // Both labels carry a type, so this always throws.
        public void untypedVariantConstr( String variantName )
        {
          SchemaException.ensure(chosen == -1);
          // No variant of Rule is untyped.
          throw SchemaException.err();
        }

        // Refuses a second call. It turns the chosen inner builder into its value by calling that
        // builder's dispose, then wraps it; with no label chosen it throws.
        public void done()
        {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen)
          {
            case 0:
            {
              resultOrNull = createStyleRule(styleRuleConstr.dispose());
              break;
            }
            case 1:
            {
              resultOrNull = createImportRule(importRuleConstr.dispose());
              break;
            }
            default:
            {
              throw SchemaException.err();
            }
          }
        }
      };
    }

    /**
     * Returns the Rule that done built.
     */
    public Rule dispose()
    {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public final static Constr constructor()
  {
    return new Constr();
  }
}
