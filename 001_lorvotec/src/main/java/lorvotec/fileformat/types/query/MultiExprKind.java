/*
 * Defines an immutable tagged value that names which kind of multi-argument expression is meant:
 * eight kinds without data and a user-function kind carrying a FunctionRef. Each kind is an
 * integer tag from 0 to 8 held in variant, with any payload in value. The is* tests read that tag,
 * and toString, the traverser and the constructor all branch on it. The nested Constr builds an
 * instance in three steps: pick a variant by name, let done build the result, then read it back
 * through dispose. The variant names used by the traverser are the same strings the Constr
 * accepts.
 */
package lorvotec.fileformat.types.query;

import lorvotec.fileformat.types.erschema.FunctionRef;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class MultiExprKind extends SchemaTraverser implements ImmObject  {
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "MultiExprKind";
    private static final int TYPE_HASH = 613648226;

    /**
     * Cached result of hashCode. Zero means it has not been computed yet, which is why hashCode
     * never stores zero.
     */
    private int hash = 0;

    /**
     * The kinds without data are shared singletons, so every createX call for them returns the
     * same instance. Tag 3 is missing here because each user-function kind carries its own
     * FunctionRef.
     */
    private static final MultiExprKind CONST_SUBSTRING = new MultiExprKind(0);
    private static final MultiExprKind CONST_INLIST = new MultiExprKind(1);
    private static final MultiExprKind CONST_IFELSE = new MultiExprKind(2);
    private static final MultiExprKind CONST_TODAY = new MultiExprKind(4);
    private static final MultiExprKind CONST_CREATEDATE = new MultiExprKind(5);
    private static final MultiExprKind CONST_CREATETIME = new MultiExprKind(6);
    private static final MultiExprKind CONST_STRCAT = new MultiExprKind(7);
    private static final MultiExprKind CONST_INFIXSTRCAT = new MultiExprKind(8);

    private final int variant;
    /**
     * Holds the FunctionRef for tag 3 and is null for every other tag; eq and hashCode both rely
     * on that null.
     */
    private final Object value;

    private MultiExprKind(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private MultiExprKind(int variant, Object value) {
        // Only tag 3 uses this constructor, and a null payload is rejected at construction.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static MultiExprKind createSubstring() {
        return CONST_SUBSTRING;
    }
    public static MultiExprKind createInList() {
        return CONST_INLIST;
    }
    public static MultiExprKind createIfElse() {
        return CONST_IFELSE;
    }
    /**
     * Allocates a new instance on each call, so two user-function kinds must be compared with eq
     * or equals rather than by identity.
     */
    public static MultiExprKind createUserFunc(FunctionRef value) {
        return new MultiExprKind(3, value);
    }
    public static MultiExprKind createToday() {
        return CONST_TODAY;
    }
    public static MultiExprKind createCreateDate() {
        return CONST_CREATEDATE;
    }
    public static MultiExprKind createCreateTime() {
        return CONST_CREATETIME;
    }
    public static MultiExprKind createStrCat() {
        return CONST_STRCAT;
    }
    public static MultiExprKind createInfixStrCat() {
        return CONST_INFIXSTRCAT;
    }

    public boolean isSubstring() {
        return variant == 0;
    }
    public boolean isInList() {
        return variant == 1;
    }
    public boolean isIfElse() {
        return variant == 2;
    }
    public boolean isUserFunc() {
        return variant == 3;
    }
    /**
     * Throws a SchemaException when called on any other kind, so test isUserFunc first.
     */
    public FunctionRef asUserFunc() {
        SchemaException.ensure(isUserFunc());
        return (FunctionRef)value;
    }
    public boolean isToday() {
        return variant == 4;
    }
    public boolean isCreateDate() {
        return variant == 5;
    }
    public boolean isCreateTime() {
        return variant == 6;
    }
    public boolean isStrCat() {
        return variant == 7;
    }
    public boolean isInfixStrCat() {
        return variant == 8;
    }

    /**
     * Checks that the tag is one of the nine known kinds. The private constructors are only called
     * with tags 0 to 8, so instances made by this class pass.
     */
    public void match() {
        if (isSubstring() ||
            isInList() ||
            isIfElse() ||
            isUserFunc() ||
            isToday() ||
            isCreateDate() ||
            isCreateTime() ||
            isStrCat() ||
            isInfixStrCat()) {
            return;
        }
        throw Err.errM(this);
    }
    /**
     * Besides checking the tag, this reads the payload of a user-function kind through asUserFunc,
     * which re-checks that tag; the returned value is discarded.
     */
    public void matchUnpack() {
        if (isSubstring() ||
            isInList() ||
            isIfElse()) {
            // nothing to unpack
        } else if (isUserFunc()) {
            asUserFunc();
        } else if (isToday() ||
            isCreateDate() ||
            isCreateTime() ||
            isStrCat() ||
            isInfixStrCat()) {
            // nothing to unpack
        } else {
            throw Err.errM(this);
        }
    }

    @Override
    public String toString() {
        // A user-function kind prints as userFunc followed by its FunctionRef's own text in
        // parentheses. The other kinds print as their bare variant name.
        if (isSubstring()) return "substring";
        else if (isInList()) return "inList";
        else if (isIfElse()) return "ifElse";
        else if (isUserFunc()) return "userFunc" + "(" + asUserFunc() + ")";
        else if (isToday()) return "today";
        else if (isCreateDate()) return "createDate";
        else if (isCreateTime()) return "createTime";
        else if (isStrCat()) return "strCat";
        else if (isInfixStrCat()) return "infixStrCat";
        else throw SchemaException.err();

    }

    public boolean eq(MultiExprKind obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        // The tags must match. Singletons have null payloads on both sides, so they compare by tag
        // alone; user-function kinds also compare their FunctionRef with equals.
        return variant == obj.variant && ((value == null) ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MultiExprKind && eq((MultiExprKind)obj);
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            // The tag is mixed in first, then combined with the payload hash, or with TYPE_HASH
            // when there is no payload. For example, tag 3 gives 3 * (3 - 79) + 1601 = 1373 before
            // the FunctionRef hash is applied.
            int h = variant * (variant - 79) + 1601;
            if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;

            // A zero result is replaced by TYPE_HASH so that the zero sentinel in hash stays free.
            hash = h != 0 ? h : TYPE_HASH;
        }
        return hash;
    }

    @Override
    public boolean schemaIsVariant() {
        return true;
    }

    /**
     * Exposes the value to schema-generic code as a variant: a name plus an optional payload
     * traverser.
     */
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            @Override
            public SchemaTraverser tryGetValue() {
                {
                    if (isSubstring()) return null;
                }

                {
                    if (isInList()) return null;
                }

                {
                    if (isIfElse()) return null;
                }

                {
                    // The user-function kind is the only one with a payload, and its FunctionRef
                    // is returned as the traverser. Every other kind returns null because there is
                    // nothing to visit.
                    if (isUserFunc()) return asUserFunc();
                }

                {
                    if (isToday()) return null;
                }

                {
                    if (isCreateDate()) return null;
                }

                {
                    if (isCreateTime()) return null;
                }

                {
                    if (isStrCat()) return null;
                }

                {
                    if (isInfixStrCat()) return null;
                }

                throw SchemaException.err();
            }

            // Returns the same strings that Constr accepts, so a traversed value can be rebuilt by
            // feeding its name back to a constructor.
            @Override
            public String getVariantName() {
                {
                    if (isSubstring()) return "substring";
                }

                {
                    if (isInList()) return "inList";
                }

                {
                    if (isIfElse()) return "ifElse";
                }

                {
                    if (isUserFunc()) return "userFunc";
                }

                {
                    if (isToday()) return "today";
                }

                {
                    if (isCreateDate()) return "createDate";
                }

                {
                    if (isCreateTime()) return "createTime";
                }

                {
                    if (isStrCat()) return "strCat";
                }

                {
                    if (isInfixStrCat()) return "infixStrCat";
                }

                throw SchemaException.err();
            }
        };
    }

    /**
     * Builds one MultiExprKind from schema-driven input. A variant is chosen once, done builds the
     * result, and dispose returns it.
     */
    public static class Constr {
        private FunctionRef.Constr userFuncConstr = null;

        /**
         * A value of -1 means no variant has been chosen yet; otherwise it holds the tag 0 to 8
         * that done will build.
         */
        private int chosen = -1;
        private MultiExprKind resultOrNull = null;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                @Override
                public UntypedConstr typedVariantConstr(String variantName) {
                    // Only one variant may be chosen per constructor; a second choice of either
                    // form throws.
                    SchemaException.ensure(chosen == -1);

                    if (variantName.equals("userFunc")) {
                        chosen = 3;
                        // Only userFunc carries data. The caller fills the returned FunctionRef
                        // constructor, and done later collects it.
                        userFuncConstr = FunctionRef.constructor();
                        return userFuncConstr.asUntyped();
                    }
                    throw SchemaException.err();
                }

                @Override
                public void untypedVariantConstr(String variantName) {
                    // Accepts the eight kinds without data. Any other name, including userFunc,
                    // throws here. For example, today sets chosen to 4.
                    SchemaException.ensure(chosen == -1);

                    if (variantName.equals("substring")) {
                        chosen = 0;
                    } else if (variantName.equals("inList")) {
                        chosen = 1;
                    } else if (variantName.equals("ifElse")) {
                        chosen = 2;
                    } else if (variantName.equals("today")) {
                        chosen = 4;
                    } else if (variantName.equals("createDate")) {
                        chosen = 5;
                    } else if (variantName.equals("createTime")) {
                        chosen = 6;
                    } else if (variantName.equals("strCat")) {
                        chosen = 7;
                    } else if (variantName.equals("infixStrCat")) {
                        chosen = 8;
                    }
                    else
                        throw SchemaException.err();
                }

                @Override
                public void done() {
                    // Guards against calling done twice, since the first call stores the result.
                    SchemaException.ensure(resultOrNull == null);

                    // If no variant was chosen, chosen is still -1 and falls to the default
                    // branch, which throws.
                    switch (chosen) {
                        case 0:
                            resultOrNull = MultiExprKind.createSubstring();
                        break;
                    case 1:
                            resultOrNull = MultiExprKind.createInList();
                        break;
                    case 2:
                            resultOrNull = MultiExprKind.createIfElse();
                        break;
                    case 3:
                            // Finishes the nested FunctionRef constructor. createUserFunc then
                            // rejects a null payload.
                            resultOrNull = MultiExprKind.createUserFunc(userFuncConstr.dispose());
                        break;
                    case 4:
                            resultOrNull = MultiExprKind.createToday();
                        break;
                    case 5:
                            resultOrNull = MultiExprKind.createCreateDate();
                        break;
                    case 6:
                            resultOrNull = MultiExprKind.createCreateTime();
                        break;
                    case 7:
                            resultOrNull = MultiExprKind.createStrCat();
                        break;
                    case 8:
                            resultOrNull = MultiExprKind.createInfixStrCat();
                        break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Returns the value stored by done, so done must run first. Tracing an example:
         * untypedVariantConstr("today") sets 4, done stores the today singleton, and dispose
         * returns it.
         */
        public MultiExprKind dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
