/*
 * Models an immutable tagged union of unary operators, keyed by an int variant tag from 0 to 10,
 * where only tag 7 (datePart) carries a DatePart payload. Payload-free variants are shared
 * singletons handed out by the create methods. The is/as accessors, toString, equality, hashing
 * and the variant traverser all dispatch on the same tag numbers. Constr builds an instance step
 * by step through the schema runtime's VariantConstr callbacks: choose one variant by name, build
 * the datePart payload through a nested constructor if needed, call done, then dispose to get the
 * result.
 */
package lorvotec.odl.intf.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UnaryExprKind extends SchemaTraverser
  implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "UnaryExprKind";

  /**
   * Mixed into the hash of every payload-free variant, and used as the fallback when a computed
   * hash comes out zero.
   */
  private final static int TYPE_HASH = 1487967576;

  /**
   * Tag that every predicate below compares against; tag 7 is the only one paired with a payload.
   */
  private final int variant;
  private final Object value;

  /**
   * Lazily computed hash cache; zero means not yet computed, which is why hashCode never stores
   * zero.
   */
  private int hash = 0;

  /**
   * Payload-free constructor, used only for the shared constants below.
   */
  private UnaryExprKind(int variant)
  {
    this.variant = variant;
    this.value = null;
  }

  /**
   * Payload-carrying constructor; the guard keeps a datePart variant from holding a null payload,
   * so asDatePart does not hand back null.
   */
  private UnaryExprKind(int variant, Object value)
  {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  /**
   * One shared instance per payload-free tag, so createNeg and its peers return the identical
   * object on each call and eq can short-circuit on identity. Tag 7 is absent because each
   * datePart needs its own payload.
   */
  private static final UnaryExprKind CONST_NEG = new UnaryExprKind(0);
  private static final UnaryExprKind CONST_NOT = new UnaryExprKind(1);
  private static final UnaryExprKind CONST_STRLEN = new UnaryExprKind(2);
  private static final UnaryExprKind CONST_TOSTRING = new UnaryExprKind(3);
  private static final UnaryExprKind CONST_ROUND = new UnaryExprKind(4);
  private static final UnaryExprKind CONST_TODECIMAL = new UnaryExprKind(5);
  private static final UnaryExprKind CONST_TOINTEGER = new UnaryExprKind(6);
  private static final UnaryExprKind CONST_ISNULL = new UnaryExprKind(8);
  private static final UnaryExprKind CONST_EXTRACTDATE = new UnaryExprKind(9);
  private static final UnaryExprKind CONST_EXTRACTTIME = new UnaryExprKind(10);

  public static UnaryExprKind createNeg() { return CONST_NEG; }
  public static UnaryExprKind createNot() { return CONST_NOT; }
  public static UnaryExprKind createStrLen() { return CONST_STRLEN; }
  public static UnaryExprKind createToString() { return CONST_TOSTRING; }
  public static UnaryExprKind createRound() { return CONST_ROUND; }
  public static UnaryExprKind createToDecimal() { return CONST_TODECIMAL; }
  public static UnaryExprKind createToInteger() { return CONST_TOINTEGER; }
  /**
   * Allocates a fresh object per call because the DatePart payload differs; a null value fails the
   * constructor guard.
   */
  public static UnaryExprKind createDatePart(DatePart value) { return new UnaryExprKind(7, value); }
  public static UnaryExprKind createIsNull() { return CONST_ISNULL; }
  public static UnaryExprKind createExtractDate() { return CONST_EXTRACTDATE; }
  public static UnaryExprKind createExtractTime() { return CONST_EXTRACTTIME; }

  public boolean isNeg() { return variant == 0; }
  public boolean isNot() { return variant == 1; }
  public boolean isStrLen() { return variant == 2; }
  public boolean isToString() { return variant == 3; }
  public boolean isRound() { return variant == 4; }
  public boolean isToDecimal() { return variant == 5; }
  public boolean isToInteger() { return variant == 6; }
  public boolean isDatePart() { return variant == 7; }
  /**
   * Guarded cast: calling this on any other variant fails through SchemaException.ensure.
   */
  public DatePart asDatePart() { SchemaException.ensure(isDatePart()); return (DatePart) this.value; }
  public boolean isIsNull() { return variant == 8; }
  public boolean isExtractDate() { return variant == 9; }
  public boolean isExtractTime() { return variant == 10; }

  /**
   * Accepts all eleven tags and otherwise throws what Err.errM builds; instances made through this
   * class's private constructors only carry tags 0 to 10.
   */
  public void match()
  {
    if (isNeg() || isNot() || isStrLen() || isToString() || isRound() || isToDecimal() || isToInteger() || isDatePart() || isIsNull() || isExtractDate() || isExtractTime()) {
      return;
    }
    throw Err.errM(this);
  }

  /**
   * Same exhaustive check as match, but for datePart it also reads the payload through the
   * asDatePart guard.
   */
  public void matchUnpack()
  {
    if (isNeg() || isNot() || isStrLen() || isToString() || isRound() || isToDecimal() || isToInteger()) {
    } else if (isDatePart()) {
      asDatePart();
    } else if (isIsNull() || isExtractDate() || isExtractTime()) {
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Renders the variant name; datePart wraps its payload's own toString, as in datePart(X) where X
   * is what the DatePart prints.
   */
  public String toString()
  {
    if (isNeg())
    {
      return "neg";
    } else if (isNot())
    {
      return "not";
    } else if (isStrLen())
    {
      return "strLen";
    } else if (isToString())
    {
      return "toString";
    } else if (isRound())
    {
      return "round";
    } else if (isToDecimal())
    {
      return "toDecimal";
    } else if (isToInteger())
    {
      return "toInteger";
    } else if (isDatePart())
    {
      return new StringBuffer().append("datePart(").append(asDatePart()).append(")").toString();
    } else if (isIsNull())
    {
      return "isNull";
    } else if (isExtractDate())
    {
      return "extractDate";
    } else if (isExtractTime())
    {
      return "extractTime";
    } else
    {
      throw SchemaException.err();
    }
  }

  /**
   * Equal when the tags match and the payloads match by equals, with two null payloads counting as
   * equal; for the singleton variants this reduces to a tag comparison.
   */
  public boolean eq(UnaryExprKind obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    return (this.variant == obj.variant) &&
      ((this.value == null) ? (obj.value == null) : ((obj.value != null) && this.value.equals(obj.value)));
  }

  public boolean equals(Object obj)
  {
    return ((obj instanceof UnaryExprKind)) && eq((UnaryExprKind)obj);
  }

  /**
   * Seeds from the tag as variant*(variant-79)+1601, then XORs in the payload hash, or TYPE_HASH
   * when there is no payload. For neg the seed is 0*(0-79)+1601 = 1601; for datePart it is
   * 7*(7-79)+1601 = 1097 before the XOR with the DatePart hash.
   */
  public int hashCode()
  {
    if (this.hash == 0) {
      int h = this.variant * (this.variant - 79) + 1601;
      if (this.value != null) h ^= this.value.hashCode(); else {
        h ^= TYPE_HASH;
      }
      // A zero result is swapped for TYPE_HASH so the zero-means-unset check does not recompute on
      // every call.
      this.hash = ((h == 0) ? TYPE_HASH : h);
    }
    return this.hash;
  }

  public boolean schemaIsVariant() { return true; }

  /**
   * Exposes the value to generic schema walkers: tryGetValue yields the payload for datePart and
   * null for payload-free variants, and getVariantName yields the same names that toString and
   * Constr use.
   */
  public VariantTraverser schemaVariantTrav() { return new VariantTraverser()
    {
      public SchemaTraverser tryGetValue()
      {
        if (UnaryExprKind.this.isNeg())
          return null;
        if (UnaryExprKind.this.isNot())
          return null;
        if (UnaryExprKind.this.isStrLen())
          return null;
        if (UnaryExprKind.this.isToString())
          return null;
        if (UnaryExprKind.this.isRound())
          return null;
        if (UnaryExprKind.this.isToDecimal())
          return null;
        if (UnaryExprKind.this.isToInteger())
          return null;
        if (UnaryExprKind.this.isDatePart())
          return UnaryExprKind.this.asDatePart();
        if (UnaryExprKind.this.isIsNull())
          return null;
        if (UnaryExprKind.this.isExtractDate())
          return null;
        if (UnaryExprKind.this.isExtractTime())
          return null;
        throw SchemaException.err();
      }

      public String getVariantName()
      {
        if (UnaryExprKind.this.isNeg())
          return "neg";
        if (UnaryExprKind.this.isNot())
          return "not";
        if (UnaryExprKind.this.isStrLen())
          return "strLen";
        if (UnaryExprKind.this.isToString())
          return "toString";
        if (UnaryExprKind.this.isRound())
          return "round";
        if (UnaryExprKind.this.isToDecimal())
          return "toDecimal";
        if (UnaryExprKind.this.isToInteger())
          return "toInteger";
        if (UnaryExprKind.this.isDatePart())
          return "datePart";
        if (UnaryExprKind.this.isIsNull())
          return "isNull";
        if (UnaryExprKind.this.isExtractDate())
          return "extractDate";
        if (UnaryExprKind.this.isExtractTime())
          return "extractTime";
        throw SchemaException.err();
      }
    }; }

  /**
   * Single-use builder; chosen stays -1 until a variant name is accepted, and resultOrNull stays
   * null until done runs.
   */
  public static class Constr
  {
    private Constr() {
    }

    /**
     * Set only when datePart is chosen; done takes the payload from this nested builder.
     */
    private DatePart.Constr datePartConstr = null;

    private int chosen = -1;
    private UnaryExprKind resultOrNull = null;

    public UntypedConstr asUntyped()
    {
      return new VariantConstr()
      {
        // Only datePart has a payload, so it is the only name accepted here; the caller fills in
        // the DatePart through the returned untyped constructor before calling done.
        public UntypedConstr typedVariantConstr(String variantName) {
          // Choosing a second variant on the same builder fails here.
          SchemaException.ensure(UnaryExprKind.Constr.this.chosen == -1);
          if (variantName.equals("datePart")) {
            UnaryExprKind.Constr.this.chosen = 7;
            UnaryExprKind.Constr.this.datePartConstr = DatePart.constructor();
            return UnaryExprKind.Constr.this.datePartConstr.asUntyped();
          }
          throw SchemaException.err();
        }

        // Maps every payload-free name to the tag numbers the predicates use; datePart and unknown
        // names fall through to the error.
        public void untypedVariantConstr(String variantName)
        {
          SchemaException.ensure(UnaryExprKind.Constr.this.chosen == -1);

          if (variantName.equals("neg"))
            UnaryExprKind.Constr.this.chosen = 0;
          else if (variantName.equals("not"))
            UnaryExprKind.Constr.this.chosen = 1;
          else if (variantName.equals("strLen"))
            UnaryExprKind.Constr.this.chosen = 2;
          else if (variantName.equals("toString"))
            UnaryExprKind.Constr.this.chosen = 3;
          else if (variantName.equals("round"))
            UnaryExprKind.Constr.this.chosen = 4;
          else if (variantName.equals("toDecimal"))
            UnaryExprKind.Constr.this.chosen = 5;
          else if (variantName.equals("toInteger"))
            UnaryExprKind.Constr.this.chosen = 6;
          else if (variantName.equals("isNull"))
            UnaryExprKind.Constr.this.chosen = 8;
          else if (variantName.equals("extractDate"))
            UnaryExprKind.Constr.this.chosen = 9;
          else if (variantName.equals("extractTime"))
            UnaryExprKind.Constr.this.chosen = 10;
          else
            throw SchemaException.err();
        }

        // Turns the chosen tag into an instance. With no variant chosen, chosen is still -1 and
        // the default branch throws; a second call fails the resultOrNull guard.
        public void done()
        {
          SchemaException.ensure(UnaryExprKind.Constr.this.resultOrNull == null);

          switch (UnaryExprKind.Constr.this.chosen) {
          case 0:
            UnaryExprKind.Constr.this.resultOrNull = UnaryExprKind.createNeg();
            break;
          case 1:
            UnaryExprKind.Constr.this.resultOrNull = UnaryExprKind.createNot();
            break;
          case 2:
            UnaryExprKind.Constr.this.resultOrNull = UnaryExprKind.createStrLen();
            break;
          case 3:
            UnaryExprKind.Constr.this.resultOrNull = UnaryExprKind.createToString();
            break;
          case 4:
            UnaryExprKind.Constr.this.resultOrNull = UnaryExprKind.createRound();
            break;
          case 5:
            UnaryExprKind.Constr.this.resultOrNull = UnaryExprKind.createToDecimal();
            break;
          case 6:
            UnaryExprKind.Constr.this.resultOrNull = UnaryExprKind.createToInteger();
            break;
          case 7:
            // Disposes the nested DatePart builder, so that builder must already be complete when
            // done runs.
            UnaryExprKind.Constr.this.resultOrNull = UnaryExprKind.createDatePart(UnaryExprKind.Constr.this.datePartConstr.dispose());
            break;
          case 8:
            UnaryExprKind.Constr.this.resultOrNull = UnaryExprKind.createIsNull();
            break;
          case 9:
            UnaryExprKind.Constr.this.resultOrNull = UnaryExprKind.createExtractDate();
            break;
          case 10:
            UnaryExprKind.Constr.this.resultOrNull = UnaryExprKind.createExtractTime();
            break;
          default:
            throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Returns the value built by done, after passing resultOrNull to SchemaException.errN.
     */
    public UnaryExprKind dispose()
    {
      SchemaException.errN(this.resultOrNull);
      return this.resultOrNull;
    }
  }

  /**
   * Each call gives a fresh builder, since a Constr's chosen and result state are set only once.
   */
  public static final Constr constructor()
  {
    return new Constr();
  }
}
