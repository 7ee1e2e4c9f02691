/*
 * Represents one of twelve error cases, numbered 0 to 11, as a single immutable tagged value. The
 * tag is held in variant, and a String payload is held in value for cases 1, 2, 5, 6 and 11. The
 * static create methods build values: payload-free cases return shared singletons, and payload
 * cases allocate a new instance. The is tests and checked as accessors read a value back, and
 * toString, eq, equals and hashCode give it value semantics. schemaVariantTrav exposes the case
 * name and payload to generic schema traversal. Constr runs the reverse path: choose one case by
 * name, fill its payload, call done(), then dispose() to get the instance.
 */
package lorvotec.odl.intf.types.datatypes;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.err.SchemaException;

/** variant type */
public class XmlErrorInfo extends SchemaTraverser implements schema.runtime.datatypes.ImmObject {
    static public final schema.runtime.types.Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
    static public final String TYPE_NAME = "XmlErrorInfo";
    /**
     * Fallback hash used when the computed hash comes out as 0, so that the cache in hash can keep
     * 0 to mean "not yet computed".
     */
    static private final int TYPE_HASH = -1535232865;

    /**
     * Lazily cached hashCode result. It is not volatile, but a thread that sees 0 just recomputes
     * the same value from the final fields.
     */
    private int hash = 0;
    /** Fields */
    static private final XmlErrorInfo CONST_DATAKINDMISMATCH = new XmlErrorInfo(0);
    static private final XmlErrorInfo CONST_NODATAFORITER = new XmlErrorInfo(3);
    static private final XmlErrorInfo CONST_INCORRECTUSERRELATION = new XmlErrorInfo(4);
    static private final XmlErrorInfo CONST_DIVBYZERO = new XmlErrorInfo(7);
    static private final XmlErrorInfo CONST_NOHIERARCHYSUPPORTED = new XmlErrorInfo(8);
    static private final XmlErrorInfo CONST_NULLARGUMENT = new XmlErrorInfo(9);
    static private final XmlErrorInfo CONST_USERFUNCTIONNOTALLOWED = new XmlErrorInfo(10);

    /**
     * Tag from 0 to 11. Exactly one is method returns true for it, and the same numbers are used
     * by Constr.chosen and the switch in done().
     */
    private final int variant;
    /**
     * Null for payload-free cases. For cases 1, 2, 5, 6 and 11 it is a String, which the as
     * accessors cast back.
     */
    private final Object value;

    /**
     * Used only for the static singletons; leaves value null, which eq and hashCode treat as the
     * payload-free case.
     */
    private XmlErrorInfo(int variant) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Payload constructor: the value must be non-null, checked through SchemaException.ensure
     * before any field is set. So createIncorrectInteger(null) goes through this check, and a
     * payload case never ends up with a null value.
     */
    private XmlErrorInfo(int variant, Object value) {
        schema.runtime.err.SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    /**
     * Returns the shared constant, so repeated calls give the identical object.
     */
    static public XmlErrorInfo createDataKindMismatch() {
        return CONST_DATAKINDMISMATCH;
    }

    /**
     * Payload factories allocate on every call. Two calls with equal strings give distinct objects
     * that are still eq and have equal hash codes.
     */
    static public XmlErrorInfo createNoDataForRelationshipToEntity(String value) {
        return new XmlErrorInfo(1, value);
    }

    static public XmlErrorInfo createNoDataForEntity(String value) {
        return new XmlErrorInfo(2, value);
    }

    static public XmlErrorInfo createNoDataForIter() {
        return CONST_NODATAFORITER;
    }

    static public XmlErrorInfo createIncorrectUserRelation() {
        return CONST_INCORRECTUSERRELATION;
    }

    static public XmlErrorInfo createIncorrectInteger(String value) {
        return new XmlErrorInfo(5, value);
    }

    static public XmlErrorInfo createIncorrectDecimal(String value) {
        return new XmlErrorInfo(6, value);
    }

    static public XmlErrorInfo createDivByZero() {
        return CONST_DIVBYZERO;
    }

    static public XmlErrorInfo createNoHierarchySupported() {
        return CONST_NOHIERARCHYSUPPORTED;
    }

    static public XmlErrorInfo createNullArgument() {
        return CONST_NULLARGUMENT;
    }

    static public XmlErrorInfo createUserFunctionNotAllowed() {
        return CONST_USERFUNCTIONNOTALLOWED;
    }

    static public XmlErrorInfo createUnsupportedExpression(String value) {
        return new XmlErrorInfo(11, value);
    }

    public boolean isDataKindMismatch() {
        return variant == 0;
    }

    public boolean isNoDataForRelationshipToEntity() {
        return variant == 1;
    }

    /**
     * Checks the tag before casting, so calling this on another case is caught by ensure instead
     * of returning a wrong or null String. The same pattern guards every as accessor.
     */
    public String asNoDataForRelationshipToEntity() {
        schema.runtime.err.SchemaException.ensure(isNoDataForRelationshipToEntity());
        return (String) value;
    }

    public boolean isNoDataForEntity() {
        return variant == 2;
    }

    public String asNoDataForEntity() {
        schema.runtime.err.SchemaException.ensure(isNoDataForEntity());
        return (String) value;
    }

    public boolean isNoDataForIter() {
        return variant == 3;
    }

    public boolean isIncorrectUserRelation() {
        return variant == 4;
    }

    public boolean isIncorrectInteger() {
        return variant == 5;
    }

    public String asIncorrectInteger() {
        schema.runtime.err.SchemaException.ensure(isIncorrectInteger());
        return (String) value;
    }

    public boolean isIncorrectDecimal() {
        return variant == 6;
    }

    public String asIncorrectDecimal() {
        schema.runtime.err.SchemaException.ensure(isIncorrectDecimal());
        return (String) value;
    }

    public boolean isDivByZero() {
        return variant == 7;
    }

    public boolean isNoHierarchySupported() {
        return variant == 8;
    }

    public boolean isNullArgument() {
        return variant == 9;
    }

    public boolean isUserFunctionNotAllowed() {
        return variant == 10;
    }

    public boolean isUnsupportedExpression() {
        return variant == 11;
    }

    public String asUnsupportedExpression() {
        schema.runtime.err.SchemaException.ensure(isUnsupportedExpression());
        return (String) value;
    }

    /**
     * Tests the tags in order 0 to 11. A value made by the factories lands in exactly one empty
     * branch, and only a tag outside 0..11 reaches the throw.
     */
    public void match() {
        if (isDataKindMismatch()) {
        } else if (isNoDataForRelationshipToEntity()) {
        } else if (isNoDataForEntity()) {
        } else if (isNoDataForIter()) {
        } else if (isIncorrectUserRelation()) {
        } else if (isIncorrectInteger()) {
        } else if (isIncorrectDecimal()) {
        } else if (isDivByZero()) {
        } else if (isNoHierarchySupported()) {
        } else if (isNullArgument()) {
        } else if (isUserFunctionNotAllowed()) {
        } else if (isUnsupportedExpression()) {
        } else {
            throw ocean.common.Err.errM(this);
        }
    }
    /**
     * Same dispatch as match(), but in each payload branch it also reads the payload through its
     * as accessor, which repeats the tag check.
     */
    public void matchUnpack() {
        if (isDataKindMismatch()) {
        } else if (isNoDataForRelationshipToEntity()) {
            String noDataForRelationshipToEntity_ = asNoDataForRelationshipToEntity();
        } else if (isNoDataForEntity()) {
            String noDataForEntity_ = asNoDataForEntity();
        } else if (isNoDataForIter()) {
        } else if (isIncorrectUserRelation()) {
        } else if (isIncorrectInteger()) {
            String incorrectInteger_ = asIncorrectInteger();
        } else if (isIncorrectDecimal()) {
            String incorrectDecimal_ = asIncorrectDecimal();
        } else if (isDivByZero()) {
        } else if (isNoHierarchySupported()) {
        } else if (isNullArgument()) {
        } else if (isUserFunctionNotAllowed()) {
        } else if (isUnsupportedExpression()) {
            String unsupportedExpression_ = asUnsupportedExpression();
        } else {
            throw ocean.common.Err.errM(this);
        }
    }

    /**
     * Payload-free cases print just their name, and payload cases print name(payload). For
     * example, createIncorrectInteger("12x") gives "IncorrectInteger(12x)". The names match
     * getVariantName and the names Constr accepts.
     */
    public String toString() {
        if (isDataKindMismatch()) {
            return "DataKindMismatch";
        } else if (isNoDataForRelationshipToEntity()) {
            return new StringBuffer().append("NoDataForRelationshipToEntity(").append(asNoDataForRelationshipToEntity()).append(")").toString();
        } else if (isNoDataForEntity()) {
            return new StringBuffer().append("NoDataForEntity(").append(asNoDataForEntity()).append(")").toString();
        } else if (isNoDataForIter()) {
            return "NoDataForIter";
        } else if (isIncorrectUserRelation()) {
            return "IncorrectUserRelation";
        } else if (isIncorrectInteger()) {
            return new StringBuffer().append("IncorrectInteger(").append(asIncorrectInteger()).append(")").toString();
        } else if (isIncorrectDecimal()) {
            return new StringBuffer().append("IncorrectDecimal(").append(asIncorrectDecimal()).append(")").toString();
        } else if (isDivByZero()) {
            return "DivByZero";
        } else if (isNoHierarchySupported()) {
            return "NoHierarchySupported";
        } else if (isNullArgument()) {
            return "NullArgument";
        } else if (isUserFunctionNotAllowed()) {
            return "UserFunctionNotAllowed";
        } else if (isUnsupportedExpression()) {
            return new StringBuffer().append("UnsupportedExpression(").append(asUnsupportedExpression()).append(")").toString();
        } else {
            throw schema.runtime.err.SchemaException.err();
        }
    }

    /**
     * Equal when the tags match and the payloads are both null or equal Strings. Two
     * createNoDataForEntity("A") values are eq. createIncorrectInteger("1") and
     * createIncorrectDecimal("1") are not, because their tags 5 and 6 differ.
     */
    public boolean eq(XmlErrorInfo obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return this.variant == obj.variant &&
                (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
    }

    /**
     * Delegates to eq after a type check, so a null argument or a non-XmlErrorInfo object gives
     * false.
     */
    public boolean equals(Object obj) {
        return (obj instanceof XmlErrorInfo && eq((XmlErrorInfo) obj));
    }

    /**
     * Mixes the tag and the payload and caches the result. Example: variant 7 gives 7*(7-79) =
     * -504, plus 1601 is 1097, then XOR with 0xa47e349f because there is no payload. Variant 5
     * gives 5*(-74) = -370, plus 1601 is 1231, then XOR with the payload string's hashCode.
     */
    public int hashCode() {
        int h = hash;
        if (h == 0) {
            // The quadratic term spreads the small tag numbers apart before the payload is mixed
            // in.
            h = variant * (variant - 79);
            h += 1601;
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= 0xa47e349f;
            }
            // A result of 0 is swapped for TYPE_HASH. Without this, 0 would be stored and look
            // like "not computed", so the value would be recomputed on every call.
            h = (h == 0) ? TYPE_HASH : h;
            hash = h;
        }
        return h;
    }

    /**
     * Reports this type as a variant, so generic traversal asks schemaVariantTrav for the case
     * name and payload.
     */
    public boolean schemaIsVariant() {
        return true;
    }

    /**
     * Each call builds a new traverser bound to this instance. It holds no state of its own and
     * reads the fields through the is and as methods each time.
     */
    public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
        return new schema.runtime.accessors.traversers.VariantTraverser() {
            // Returns null for the seven payload-free cases. For the five payload cases it returns
            // a simple traverser that wraps the String.
            public SchemaTraverser tryGetValue() {
                if (XmlErrorInfo.this.isDataKindMismatch()) {
                    return null;
                } else if (XmlErrorInfo.this.isNoDataForRelationshipToEntity()) {
                    return new SchemaTraverser() {
                        // Reads the payload lazily via the checked accessor each time it is asked,
                        // then wraps it as a string SimpleVal.
                        public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                            return schema.runtime.accessors.types.SimpleVal.createString(XmlErrorInfo.this.asNoDataForRelationshipToEntity());
                        }

                        // Marks the payload as a simple value, so traversal reads it through
                        // schemaSimpleTrav.
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                } else if (XmlErrorInfo.this.isNoDataForEntity()) {
                    return new SchemaTraverser() {
                        public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                            return schema.runtime.accessors.types.SimpleVal.createString(XmlErrorInfo.this.asNoDataForEntity());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                } else if (XmlErrorInfo.this.isNoDataForIter()) {
                    return null;
                } else if (XmlErrorInfo.this.isIncorrectUserRelation()) {
                    return null;
                } else if (XmlErrorInfo.this.isIncorrectInteger()) {
                    return new SchemaTraverser() {
                        public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                            return schema.runtime.accessors.types.SimpleVal.createString(XmlErrorInfo.this.asIncorrectInteger());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                } else if (XmlErrorInfo.this.isIncorrectDecimal()) {
                    return new SchemaTraverser() {
                        public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                            return schema.runtime.accessors.types.SimpleVal.createString(XmlErrorInfo.this.asIncorrectDecimal());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                } else if (XmlErrorInfo.this.isDivByZero()) {
                    return null;
                } else if (XmlErrorInfo.this.isNoHierarchySupported()) {
                    return null;
                } else if (XmlErrorInfo.this.isNullArgument()) {
                    return null;
                } else if (XmlErrorInfo.this.isUserFunctionNotAllowed()) {
                    return null;
                } else if (XmlErrorInfo.this.isUnsupportedExpression()) {
                    return new SchemaTraverser() {
                        public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                            return schema.runtime.accessors.types.SimpleVal.createString(XmlErrorInfo.this.asUnsupportedExpression());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                } else {
                    throw schema.runtime.err.SchemaException.err();
                }
            }

            // Returns the same case names that toString prints without the payload, and that
            // Constr expects in typedVariantConstr and untypedVariantConstr.
            public String getVariantName() {
                if (XmlErrorInfo.this.isDataKindMismatch()) {
                    return "DataKindMismatch";
                } else if (XmlErrorInfo.this.isNoDataForRelationshipToEntity()) {
                    return "NoDataForRelationshipToEntity";
                } else if (XmlErrorInfo.this.isNoDataForEntity()) {
                    return "NoDataForEntity";
                } else if (XmlErrorInfo.this.isNoDataForIter()) {
                    return "NoDataForIter";
                } else if (XmlErrorInfo.this.isIncorrectUserRelation()) {
                    return "IncorrectUserRelation";
                } else if (XmlErrorInfo.this.isIncorrectInteger()) {
                    return "IncorrectInteger";
                } else if (XmlErrorInfo.this.isIncorrectDecimal()) {
                    return "IncorrectDecimal";
                } else if (XmlErrorInfo.this.isDivByZero()) {
                    return "DivByZero";
                } else if (XmlErrorInfo.this.isNoHierarchySupported()) {
                    return "NoHierarchySupported";
                } else if (XmlErrorInfo.this.isNullArgument()) {
                    return "NullArgument";
                } else if (XmlErrorInfo.this.isUserFunctionNotAllowed()) {
                    return "UserFunctionNotAllowed";
                } else if (XmlErrorInfo.this.isUnsupportedExpression()) {
                    return "UnsupportedExpression";
                } else {
                    throw schema.runtime.err.SchemaException.err();
                }
            }
        };
    }

    /**
     * Builder that fills itself from traversal-style calls. Pick one case with typedVariantConstr
     * (payload cases) or untypedVariantConstr (payload-free cases), fill the returned SimpleConstr
     * if any, call done(), then call dispose().
     */
    static public class Constr {
        /**
         * One slot per payload case. Only the slot of the chosen case is ever created, and the
         * others stay null for the whole life of the builder.
         */
        private schema.runtime.accessors.constructors.SimpleConstr noDataForRelationshipToEntityConstr = null;
        private schema.runtime.accessors.constructors.SimpleConstr noDataForEntityConstr = null;
        private schema.runtime.accessors.constructors.SimpleConstr incorrectIntegerConstr = null;
        private schema.runtime.accessors.constructors.SimpleConstr incorrectDecimalConstr = null;
        private schema.runtime.accessors.constructors.SimpleConstr unsupportedExpressionConstr = null;

        /**
         * -1 means no case chosen yet. Both choosing methods require -1, so a second choice on the
         * same builder fails, and done() rejects -1 in its default branch.
         */
        private int chosen = -1;
        /**
         * Null until done() succeeds; dispose() hands this out.
         */
        private XmlErrorInfo resultOrNull = null;

        /**
         * Private; instances come from XmlErrorInfo.constructor().
         */
        private Constr() {
        }

        /**
         * Every call returns a new VariantConstr, but all of them write to this Constr's fields.
         * Two of them from the same builder therefore share one choice and one result.
         */
        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.VariantConstr() {
                // Handles only the five payload cases. It records the tag and returns a fresh
                // SimpleConstr, which the caller must fill before done() reads it.
                public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(Constr.this.chosen == -1);
                    // A null variantName throws NullPointerException from equals. Any other name,
                    // including a payload-free case name, falls through to SchemaException.err().
                    if (variantName.equals("NoDataForRelationshipToEntity")) {
                        Constr.this.chosen = 1;
                        Constr.this.noDataForRelationshipToEntityConstr = schema.runtime.accessors.constructors.SimpleConstr.create();
                        return Constr.this.noDataForRelationshipToEntityConstr;
                    } else if (variantName.equals("NoDataForEntity")) {
                        Constr.this.chosen = 2;
                        Constr.this.noDataForEntityConstr = schema.runtime.accessors.constructors.SimpleConstr.create();
                        return Constr.this.noDataForEntityConstr;
                    } else if (variantName.equals("IncorrectInteger")) {
                        Constr.this.chosen = 5;
                        Constr.this.incorrectIntegerConstr = schema.runtime.accessors.constructors.SimpleConstr.create();
                        return Constr.this.incorrectIntegerConstr;
                    } else if (variantName.equals("IncorrectDecimal")) {
                        Constr.this.chosen = 6;
                        Constr.this.incorrectDecimalConstr = schema.runtime.accessors.constructors.SimpleConstr.create();
                        return Constr.this.incorrectDecimalConstr;
                    } else if (variantName.equals("UnsupportedExpression")) {
                        Constr.this.chosen = 11;
                        Constr.this.unsupportedExpressionConstr = schema.runtime.accessors.constructors.SimpleConstr.create();
                        return Constr.this.unsupportedExpressionConstr;
                    } else {
                        throw SchemaException.err();
                    }
                }

                // Handles only the seven payload-free cases and records only the tag, since there
                // is no payload to collect. Payload case names are rejected here.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(Constr.this.chosen == -1);
                    if (variantName.equals("DataKindMismatch")) {
                        Constr.this.chosen = 0;
                    } else if (variantName.equals("NoDataForIter")) {
                        Constr.this.chosen = 3;
                    } else if (variantName.equals("IncorrectUserRelation")) {
                        Constr.this.chosen = 4;
                    } else if (variantName.equals("DivByZero")) {
                        Constr.this.chosen = 7;
                    } else if (variantName.equals("NoHierarchySupported")) {
                        Constr.this.chosen = 8;
                    } else if (variantName.equals("NullArgument")) {
                        Constr.this.chosen = 9;
                    } else if (variantName.equals("UserFunctionNotAllowed")) {
                        Constr.this.chosen = 10;
                    } else {
                        throw SchemaException.err();
                    }
                }

                // Must run after a case is chosen and, for payload cases, after its SimpleConstr
                // is filled. The ensure on resultOrNull lets done() succeed only once per builder.
                public void done() {
                    SchemaException.ensure(Constr.this.resultOrNull == null);
                    switch (Constr.this.chosen) {
                        case 0:
                            Constr.this.resultOrNull = XmlErrorInfo.createDataKindMismatch();
                            break;
                        case 1:
                            // Disposes the filled SimpleConstr and reads it as a String. The
                            // factory then requires the String to be non-null.
                            Constr.this.resultOrNull = XmlErrorInfo.createNoDataForRelationshipToEntity(Constr.this.noDataForRelationshipToEntityConstr.dispose().asString());
                            break;
                        case 2:
                            Constr.this.resultOrNull = XmlErrorInfo.createNoDataForEntity(Constr.this.noDataForEntityConstr.dispose().asString());
                            break;
                        case 3:
                            Constr.this.resultOrNull = XmlErrorInfo.createNoDataForIter();
                            break;
                        case 4:
                            Constr.this.resultOrNull = XmlErrorInfo.createIncorrectUserRelation();
                            break;
                        case 5:
                            Constr.this.resultOrNull = XmlErrorInfo.createIncorrectInteger(Constr.this.incorrectIntegerConstr.dispose().asString());
                            break;
                        case 6:
                            Constr.this.resultOrNull = XmlErrorInfo.createIncorrectDecimal(Constr.this.incorrectDecimalConstr.dispose().asString());
                            break;
                        case 7:
                            Constr.this.resultOrNull = XmlErrorInfo.createDivByZero();
                            break;
                        case 8:
                            Constr.this.resultOrNull = XmlErrorInfo.createNoHierarchySupported();
                            break;
                        case 9:
                            Constr.this.resultOrNull = XmlErrorInfo.createNullArgument();
                            break;
                        case 10:
                            Constr.this.resultOrNull = XmlErrorInfo.createUserFunctionNotAllowed();
                            break;
                        case 11:
                            Constr.this.resultOrNull = XmlErrorInfo.createUnsupportedExpression(Constr.this.unsupportedExpressionConstr.dispose().asString());
                            break;
                        // Reached when no case was chosen (chosen is still -1).
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
            };
        }

        /**
         * resultOrNull stays null until done() has run, and it is passed through
         * SchemaException.errN before being returned. Nothing resets it, so repeated calls return
         * the same instance.
         */
        public XmlErrorInfo dispose() {
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }
    }


    /**
     * Returns a fresh builder each time. Its choice cannot be reset, so one builder produces at
     * most one value.
     */
    static public final Constr constructor() {
        return new Constr();
    }
}
