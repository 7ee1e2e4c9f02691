/*
 * Models a three-way choice among european, arabicIndic and easternArabicIndic, each a
 * payload-free variant held as one shared instance created in the static block. Values come from
 * the create factories or from the Constr builder, which the schema runtime feeds a variant name
 * before calling done and then dispose. Queries, toString, equality, hashing and the variant
 * traverser all branch on the integer tag 0 to 2.
 */
package lorvotec.reportschema.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// ANCHOR Schema Class: NumberFormat

public class NumberFormat
  extends SchemaTraverser implements ImmObject
{
  /* -- Schema ---------------------- */

  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

  public static final String TYPE_NAME = "NumberFormat";

  /* -- Type Hash ------------------- */

  private static final int TYPE_HASH = 843036864;

  /* -- Consts ---------------------- */

  private static final NumberFormat CONST_EUROPEAN;
  private static final NumberFormat CONST_ARABICINDIC;
  private static final NumberFormat CONST_EASTERNARABICINDIC;

  static {
    // Every create call returns one of these three objects, so all values of one variant are the
    // same instance.
    CONST_EUROPEAN = new NumberFormat(0);
    CONST_ARABICINDIC = new NumberFormat(1);
    CONST_EASTERNARABICINDIC = new NumberFormat(2);
  }

  /* -- State ----------------------- */

  private final int variant;

  /* -- Constructor ----------------- */

  private NumberFormat (int variant) {
    this.variant = variant;
  }

  /* -- Variant Create Static ------- */

  public static NumberFormat createEuropean
    ()
  {
    return CONST_EUROPEAN;
  }

  public static NumberFormat createArabicIndic
    ()
  {
    return CONST_ARABICINDIC;
  }

  public static NumberFormat createEasternArabicIndic
    ()
  {
    return CONST_EASTERNARABICINDIC;
  }

  /* -- Variant Query Object -------- */

  public void match
    ()
  {
    // Throws through Err.errM for any tag other than 0, 1 or 2; the shown construction paths
    // produce only those three.
    if(isEuropean()
       || isArabicIndic()
       || isEasternArabicIndic()) { return; }

    throw Err.errM(this);
  }

  public boolean isEuropean
    ()
  {
    return variant == 0;
  }

  public boolean isArabicIndic
    ()
  {
    return variant == 1;
  }

  public boolean isEasternArabicIndic
    ()
  {
    return variant == 2;
  }

  /* -- Formatting ------------------ */

  public String toString
    ()
  {
    // The printed names are the same strings getVariantName returns and untypedVariantConstr
    // accepts, so printing and rebuilding use one vocabulary.
    if(isEuropean())
    {
		  return "european";
    }
    else if(isArabicIndic())
    {
		  return "arabicIndic";
    }
    else if(isEasternArabicIndic())
    {
		  return "easternArabicIndic";
    }
    else
    {
		  throw SchemaException.err();
	  }
  }

  /* -- Equality Test --------------- */

  public boolean eq
    (NumberFormat obj)
  {
    if(obj == null) { return false; }

    // With no payload the tag alone decides equality; there is no identity shortcut, which gives
    // the same answer because the instances are shared.
    return this.variant == obj.variant;
  }

  public boolean equals
    (Object obj)
  {
    return obj instanceof NumberFormat && this.eq((NumberFormat) obj);
  }

  public int hashCode
    ()
  {
    // Multiplication and addition bind tighter than ^, so this is (variant*(variant-79)+1601) ^
    // TYPE_HASH: european (0) gives 1601 ^ TYPE_HASH and arabicIndic (1) gives 1523 ^ TYPE_HASH.
    // It is recomputed on each call because there is no cache field.
    return this.variant*(this.variant-79)+1601 ^ TYPE_HASH;
  }

  /* -- Traverser ------------------- */

  public boolean schemaIsVariant
    ()
  {
    return true;
  }

  public VariantTraverser schemaVariantTrav
    ()
  {
    return new VariantTraverser() {

    public SchemaTraverser tryGetValue
      ()
    {
      // No variant carries a value, so the runtime always gets null here.
      return null;
    }

    public String getVariantName
      ()
    {
      if(NumberFormat.this.isEuropean())
      {
        return "european";
      }
      else if(NumberFormat.this.isArabicIndic())
      {
        return "arabicIndic";
      }
      else if(NumberFormat.this.isEasternArabicIndic())
      {
        return "easternArabicIndic";
      }
      else
      {
        throw SchemaException.err();
      }
    }};
  }

  /* -- Constructor ----------------- */

  public static class Constr {

    private int chosen = -1;
    private NumberFormat resultOrNull = null;

    private Constr () {}

    public UntypedConstr asUntyped
      ()
    {
      return new VariantConstr() {

      // Any typed choice throws because no variant has a payload to build; callers must choose
      // through untypedVariantConstr.
      public UntypedConstr typedVariantConstr
        (String variantName)
      {
        // begin
        throw SchemaException.err();
      }

      public void untypedVariantConstr
        (String variantName)
      {
        // begin
        SchemaException.ensure(NumberFormat.Constr.this.chosen == -1);

        // Unknown names throw, and the chosen == -1 check above allows only one choice per
        // builder.
        if(variantName.equals("european"))
        {
          NumberFormat.Constr.this.chosen = 0;
        }
        else if(variantName.equals("arabicIndic"))
        {
          NumberFormat.Constr.this.chosen = 1;
        }
        else if(variantName.equals("easternArabicIndic"))
        {
          NumberFormat.Constr.this.chosen = 2;
        }
        else
        {
          throw SchemaException.err();
        }
      }

      public void done
        ()
      {
        // begin
        SchemaException.ensure(NumberFormat.Constr.this.resultOrNull == null);

        // Tag -1 means no name was given and lands in default, which throws; a second done fails
        // the resultOrNull check before reaching here.
        switch(NumberFormat.Constr.this.chosen)
        {
        case 0:
          {
            NumberFormat.Constr.this.resultOrNull =
              NumberFormat.createEuropean();
            break;
          }
        case 1:
          {
            NumberFormat.Constr.this.resultOrNull =
              NumberFormat.createArabicIndic();
            break;
          }
        case 2:
          {
            NumberFormat.Constr.this.resultOrNull =
              NumberFormat.createEasternArabicIndic();
            break;
          }
        default:
          {
            throw SchemaException.err();
          }
        }
      }};
    }

    public NumberFormat dispose
      ()
    {
      // Returns the result stored by done; before done the field is still null, and errN is
      // applied to it.
      SchemaException.errN(this.resultOrNull);
      return this.resultOrNull;
    }
  }

  public static final Constr constructor
    ()
  {
    return new Constr();
  }
}
