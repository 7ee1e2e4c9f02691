/*
 * Represents the kind of a unary query operator as an immutable tagged value: an int variant code
 * plus an optional payload, where only datePart carries one (a DatePart). The ten payload-free
 * kinds are shared singletons returned by their create methods, while createDatePart allocates a
 * fresh instance each call, so comparison must go through eq or equals rather than ==. The is and
 * as accessors, toString and the variant traverser all dispatch on the same codes and the same
 * lowercase names. The nested Constr builds an instance through the schema runtime's untyped
 * constructor protocol: choose one variant, call done, then collect the result with dispose.
 */
package lorvotec.fileformat.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UnaryExprKind extends SchemaTraverser implements ImmObject
{
    /**
     * Points at the shared query meta-schema object, the same one the other query types here use.
     */
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

    public static final String TYPE_NAME = "UnaryExprKind";

    /**
     * Mixed into hashCode for payload-free variants, and substituted when a computed hash comes
     * out as zero.
     */
    private static final int TYPE_HASH = 1487967576;

    /**
     * Lazily filled hash cache; zero means not yet computed, which is why hashCode never stores
     * zero.
     */
    private int hash = 0;

    /**
     * Variant codes are the int tags kept in variant; they drive every is-check, the Constr switch
     * and hashCode, so renumbering one changes the hashes of existing values.
     */
    private static final int VARIANT_NEG = 0;

    private static final int VARIANT_NOT = 1;

    private static final int VARIANT_STRLEN = 2;

    private static final int VARIANT_TOSTRING = 3;

    private static final int VARIANT_ROUND = 4;

    private static final int VARIANT_TODECIMAL = 5;

    private static final int VARIANT_TOINTEGER = 6;

    private static final int VARIANT_DATEPART = 7;

    /**
     * Each payload-free variant has one shared instance, created at class initialisation; the
     * create methods hand these out instead of allocating.
     */
    private static final UnaryExprKind CONST_NEG = new UnaryExprKind(VARIANT_NEG);

    private static final UnaryExprKind CONST_NOT = new UnaryExprKind(VARIANT_NOT);

    private static final UnaryExprKind CONST_STRLEN = new UnaryExprKind(VARIANT_STRLEN);

    private static final UnaryExprKind CONST_TOSTRING = new UnaryExprKind(VARIANT_TOSTRING);

    private static final UnaryExprKind CONST_ROUND = new UnaryExprKind(VARIANT_ROUND);

    private static final UnaryExprKind CONST_TODECIMAL = new UnaryExprKind(VARIANT_TODECIMAL);

    private static final UnaryExprKind CONST_TOINTEGER = new UnaryExprKind(VARIANT_TOINTEGER);

    /**
     * isNull, extractDate and extractTime take codes 8 to 10, after datePart, though they are
     * declared after the other singletons; the code values decide behaviour, not declaration
     * order.
     */
    private static final int VARIANT_ISNULL = 8;

    private static final UnaryExprKind CONST_ISNULL = new UnaryExprKind(
            VARIANT_ISNULL);

    private static final int VARIANT_EXTRACTDATE = 9;

    private static final UnaryExprKind CONST_EXTRACTDATE = new UnaryExprKind(
            VARIANT_EXTRACTDATE);

    private static final int VARIANT_EXTRACTTIME = 10;

    private static final UnaryExprKind CONST_EXTRACTTIME = new UnaryExprKind(
            VARIANT_EXTRACTTIME);

    private final int variant;

    /**
     * Payload of the variant: holds the DatePart for datePart and is null for every other variant.
     */
    private final Object value;

    /**
     * Used only for the payload-free singletons, so value stays null.
     */
    private UnaryExprKind(int variant)
    {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Payload constructor; SchemaException.ensure rejects a null payload, so a datePart instance
     * always carries a DatePart.
     */
    private UnaryExprKind(int variant, Object value)
    {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static UnaryExprKind createNeg()
    {
        return CONST_NEG;
    }

    public static UnaryExprKind createNot()
    {
        return CONST_NOT;
    }

    public static UnaryExprKind createStrLen()
    {
        return CONST_STRLEN;
    }

    public static UnaryExprKind createToString()
    {
        return CONST_TOSTRING;
    }

    public static UnaryExprKind createRound()
    {
        return CONST_ROUND;
    }

    public static UnaryExprKind createToDecimal()
    {
        return CONST_TODECIMAL;
    }

    public static UnaryExprKind createToInteger()
    {
        return CONST_TOINTEGER;
    }

    /**
     * Allocates a new instance on every call, unlike the other factories, so two datePart kinds
     * with equal parts are equal under eq but not identical.
     */
    public static UnaryExprKind createDatePart(final DatePart value)
    {
        return new UnaryExprKind(VARIANT_DATEPART, value);
    }

    public static UnaryExprKind createIsNull()
    {
        return CONST_ISNULL;
    }

    public static UnaryExprKind createExtractDate()
    {
        return CONST_EXTRACTDATE;
    }

    public static UnaryExprKind createExtractTime()
    {
        return CONST_EXTRACTTIME;
    }

    public boolean isNeg()
    {
        return variant == VARIANT_NEG;
    }

    public boolean isNot()
    {
        return variant == VARIANT_NOT;
    }

    public boolean isStrLen()
    {
        return variant == VARIANT_STRLEN;
    }

    public boolean isToString()
    {
        return variant == VARIANT_TOSTRING;
    }

    public boolean isRound()
    {
        return variant == VARIANT_ROUND;
    }

    public boolean isToDecimal()
    {
        return variant == VARIANT_TODECIMAL;
    }

    public boolean isToInteger()
    {
        return variant == VARIANT_TOINTEGER;
    }

    public boolean isDatePart()
    {
        return variant == VARIANT_DATEPART;
    }

    /**
     * Fails through SchemaException.ensure when the variant is not datePart, so callers should
     * test isDatePart first.
     */
    public DatePart asDatePart()
    {
        SchemaException.ensure(isDatePart());
        return (DatePart) value;
    }

    public boolean isIsNull()
    {
        return variant == VARIANT_ISNULL;
    }

    public boolean isExtractDate()
    {
        return variant == VARIANT_EXTRACTDATE;
    }

    public boolean isExtractTime()
    {
        return variant == VARIANT_EXTRACTTIME;
    }

    /**
     * Accepts each of the eleven known variants without reading any payload, and throws the error
     * built by Err.errM for any other code.
     */
    public void match()
    {
        if (isNeg() || isNot() || isStrLen() || isToString() || isRound()
                || isToDecimal() || isToInteger() || isDatePart() || isIsNull()
                || isExtractDate() || isExtractTime()) {
            return;
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Same as match, except that for datePart it also calls asDatePart, which re-checks the
     * variant while reading the payload; the value read is discarded.
     */
    public void matchUnpack()
    {
        if (isNeg() || isNot() || isStrLen() || isToString() || isRound()
                || isToDecimal() || isToInteger()) {
            return;
        } else if (isDatePart()) {
            asDatePart();
        } else if (isIsNull() || isExtractDate() || isExtractTime()) {
            return;
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Payload-free kinds print their lowercase name; datePart prints as datePart( followed by the
     * DatePart's own text and a closing parenthesis. An unknown code throws SchemaException.err().
     */
    public String toString()
    {
        if (isNeg()) {
            return "neg";
        } else if (isNot()) {
            return "not";
        } else if (isStrLen()) {
            return "strLen";
        } else if (isToString()) {
            return "toString";
        } else if (isRound()) {
            return "round";
        } else if (isToDecimal()) {
            return "toDecimal";
        } else if (isToInteger()) {
            return "toInteger";
        } else if (isDatePart()) {
            return new StringBuffer().append("datePart(").append(asDatePart())
                    .append(")").toString();
        } else if (isIsNull()) {
            return "isNull";
        } else if (isExtractDate()) {
            return "extractDate";
        } else if (isExtractTime()) {
            return "extractTime";
        } else {
            throw SchemaException.err();
        }
    }

    /**
     * Equal when the variant codes match and the payloads are both null or equal by equals; for
     * the singletons this reduces to the code check, and for datePart it defers to
     * DatePart.equals.
     */
    public boolean eq(final UnaryExprKind obj)
    {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return variant == obj.variant
                && (value == null ? obj.value == null : (obj.value != null && value
                        .equals(obj.value)));
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof UnaryExprKind) && eq((UnaryExprKind) obj);
    }

    /**
     * Computed once and cached. The base is variant * (variant - 79) + 1601: for neg (0) that
     * gives 1601, then XORed with TYPE_HASH; for datePart (7) it gives 7 * -72 + 1601 = 1097, then
     * XORed with the DatePart's hashCode, so the hash follows the payload.
     */
    public int hashCode()
    {
        if (hash == 0) {
            int h;
            {
                int h0;
                h0 = variant * (variant - 79) + 1601;
                if (value != null) {
                    h0 ^= value.hashCode();
                } else {
                    h0 ^= TYPE_HASH;
                }
                h = h0;
            }
            // A result of zero is replaced by TYPE_HASH, keeping the cache non-zero so the
            // calculation is not repeated.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsVariant()
    {
        return true;
    }

    /**
     * Exposes the value to generic schema traversal; each call returns a new anonymous traverser
     * that reads this instance's variant and payload.
     */
    public VariantTraverser schemaVariantTrav()
    {
        return new VariantTraverser() {
            // Only datePart has a nested value to traverse; every other variant returns null,
            // meaning no payload.
            public SchemaTraverser tryGetValue()
            {
                if (isNeg()) {
                    return null;
                } else if (isNot()) {
                    return null;
                } else if (isStrLen()) {
                    return null;
                } else if (isToString()) {
                    return null;
                } else if (isRound()) {
                    return null;
                } else if (isToDecimal()) {
                    return null;
                } else if (isToInteger()) {
                    return null;
                } else if (isDatePart()) {
                    return asDatePart();
                } else if (isIsNull()) {
                    return null;
                } else if (isExtractDate()) {
                    return null;
                } else if (isExtractTime()) {
                    return null;
                } else {
                    throw SchemaException.err();
                }
            }

            // These names must match the ones toString prints and the ones Constr accepts, since
            // traversal and construction meet on these strings; datePart is reported here without
            // its payload.
            public String getVariantName()
            {
                if (isNeg()) {
                    return "neg";
                } else if (isNot()) {
                    return "not";
                } else if (isStrLen()) {
                    return "strLen";
                } else if (isToString()) {
                    return "toString";
                } else if (isRound()) {
                    return "round";
                } else if (isToDecimal()) {
                    return "toDecimal";
                } else if (isToInteger()) {
                    return "toInteger";
                } else if (isDatePart()) {
                    return "datePart";
                } else if (isIsNull()) {
                    return "isNull";
                } else if (isExtractDate()) {
                    return "extractDate";
                } else if (isExtractTime()) {
                    return "extractTime";
                } else {
                    throw SchemaException.err();
                }
            }
        };
    }

    /**
     * Single-use builder driven by the schema runtime: a variant is chosen once through the
     * untyped constructor, done builds the result, and dispose hands it out.
     */
    public static class Constr
    {
        private DatePart.Constr datePartConstr = null;

        /**
         * Chosen variant code, or -1 while none has been picked; the -1 guard in both choice
         * methods stops a second choice.
         */
        private int chosen = -1;

        /**
         * Built result, set by done and null until then; also stops done from running twice.
         */
        private UnaryExprKind resultOrNull = null;

        private Constr()
        {
        }

        public UntypedConstr asUntyped()
        {
            return new VariantConstr() {
                // Only datePart carries a payload, so it is the only name accepted here; it
                // creates the nested DatePart builder and returns it for the caller to fill before
                // done.
                public UntypedConstr typedVariantConstr(final String variantName)
                {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("datePart")) {
                        chosen = VARIANT_DATEPART;
                        datePartConstr = DatePart.constructor();
                        return datePartConstr.asUntyped();
                    } else {
                        throw SchemaException.err();
                    }
                }

                // Handles the ten payload-free names by exact, case-sensitive match; datePart is
                // not accepted here and, like any unknown name, throws.
                public void untypedVariantConstr(
                        final String variantName)
                {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("neg")) {
                        chosen = VARIANT_NEG;
                    } else if (variantName.equals("not")) {
                        chosen = VARIANT_NOT;
                    } else if (variantName.equals("strLen")) {
                        chosen = VARIANT_STRLEN;
                    } else if (variantName.equals("toString")) {
                        chosen = VARIANT_TOSTRING;
                    } else if (variantName.equals("round")) {
                        chosen = VARIANT_ROUND;
                    } else if (variantName.equals("toDecimal")) {
                        chosen = VARIANT_TODECIMAL;
                    } else if (variantName.equals("toInteger")) {
                        chosen = VARIANT_TOINTEGER;
                    } else if (variantName.equals("isNull")) {
                        chosen = VARIANT_ISNULL;
                    } else if (variantName.equals("extractDate")) {
                        chosen = VARIANT_EXTRACTDATE;
                    } else if (variantName.equals("extractTime")) {
                        chosen = VARIANT_EXTRACTTIME;
                    } else {
                        throw SchemaException.err();
                    }
                }

                // Must follow exactly one variant choice: the ensure rejects a second done, and
                // the default branch throws when chosen is still -1.
                public void done()
                {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                    case VARIANT_NEG:
                        resultOrNull = createNeg();
                        break;

                    case VARIANT_NOT:
                        resultOrNull = createNot();
                        break;

                    case VARIANT_STRLEN:
                        resultOrNull = createStrLen();
                        break;

                    case VARIANT_TOSTRING:
                        resultOrNull = createToString();
                        break;

                    case VARIANT_ROUND:
                        resultOrNull = createRound();
                        break;

                    case VARIANT_TODECIMAL:
                        resultOrNull = createToDecimal();
                        break;

                    case VARIANT_TOINTEGER:
                        resultOrNull = createToInteger();
                        break;

                    // Disposes the nested DatePart builder, so that builder must already be
                    // complete when done runs.
                    case VARIANT_DATEPART:
                        resultOrNull = createDatePart(datePartConstr
                                .dispose());
                        break;

                    case VARIANT_ISNULL:
                        resultOrNull = createIsNull();
                        break;

                    case VARIANT_EXTRACTDATE:
                        resultOrNull = createExtractDate();
                        break;

                    case VARIANT_EXTRACTTIME:
                        resultOrNull = createExtractTime();
                        break;

                    default:
                        throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Valid only after done; the result is passed through SchemaException.errN before being
         * returned.
         */
        public UnaryExprKind dispose()
        {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    /**
     * Each call gives a fresh, independent builder.
     */
    public static final Constr constructor()
    {
        return new Constr();
    }
}
