/*
 * Represents a CSS selector as an immutable tagged union. An int variant from 0 to 5 picks
 * any-node, element name, conditional, descendant, child or sibling, and value holds the payload:
 * a String for the element name, or a component object for the four compound kinds. Static create*
 * and mk* factories build instances, is* tests and as* casts read them back, and eq, hashCode and
 * toString combine variant and payload. The schema runtime walks an instance through the
 * VariantTraverser and rebuilds one through Constr, calling asUntyped, then one variant call, then
 * filling any sub-constructor, then done, then dispose.
 */
package lorvotec.htmlparser.parser.css.intf.types;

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

public class Selector extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaCSSParserSchema.SCHEMA;
    public static final String TYPE_NAME = "Selector";

    /**
     * Mixed into the hash when there is no payload, and used as the hash whenever the computed
     * value comes out as zero.
     */
    private static final int TYPE_HASH = 1256216575;

    /**
     * Cached hash; zero means not yet computed, which is why hashCode never stores zero.
     */
    private int hash = 0;

    /**
     * Shared instance for the payload-free variant 0, returned by every createAnyNodeSelector
     * call, so all any-node selectors are this one object.
     */
    private static final Selector CONST_ANYNODESELECTOR = new Selector(0 /* variant */);

    /**
     * Variant code from 0 to 5; each is* test compares against one fixed code, and Constr uses the
     * same codes in chosen.
     */
    private final int variant;
    /**
     * Payload, null only for variant 0; its runtime type follows the variant, and the as* casts
     * rely on that pairing.
     */
    private final Object value;

    /**
     * Only used for the any-node constant, so it leaves value null and skips the non-null check.
     */
    private Selector(int variant) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Every payload variant goes through here, and a null payload fails SchemaException.ensure, so
     * no as* accessor can return null.
     */
    private Selector(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static Selector createAnyNodeSelector() {
        return CONST_ANYNODESELECTOR;
    }

    /**
     * The element name is stored as given; its content is not checked here, only the non-null
     * check in the constructor applies.
     */
    public static Selector createElementSelector(String value) {
        return new Selector(1, value);
    }

    public static Selector createConditionalSelector(
            ConditionalSelector value) {
        return new Selector(2, value);
    }

    public static Selector createDescendantSelector(
            DescendantSelector value) {
        return new Selector(3, value);
    }

    public static Selector createChildSelector(ChildSelector value) {
        return new Selector(4, value);
    }

    public static Selector createSiblingSelector(SiblingSelector value) {
        return new Selector(5, value);
    }

    /**
     * The mk* helpers build the component from its parts first, so the component's create runs its
     * null checks before the wrapping Selector exists. For example
     * mkSiblingSelector(createAnyNodeSelector(), createElementSelector("p")) yields a variant 5
     * selector wrapping a SiblingSelector of those two.
     */
    public static Selector mkConditionalSelector(Condition condition,
            Selector actualSelector) {
        return createConditionalSelector(ConditionalSelector.create(condition, actualSelector));
    }

    public static Selector mkDescendantSelector(Selector ancestorSelector,
            Selector actualSelector) {
        return createDescendantSelector(DescendantSelector.create(ancestorSelector, actualSelector));
    }

    public static Selector mkChildSelector(Selector parentSelector,
            Selector actualSelector) {
        return createChildSelector(ChildSelector.create(parentSelector, actualSelector));
    }

    public static Selector mkSiblingSelector(Selector adjacentSelector,
            Selector actualSelector) {
        return createSiblingSelector(SiblingSelector.create(adjacentSelector, actualSelector));
    }

    public boolean isAnyNodeSelector() {
        return variant == 0;
    }

    public boolean isElementSelector() {
        return variant == 1;
    }

    /**
     * Each as* accessor checks the variant before casting, so calling it on another variant fails
     * in ensure rather than with a ClassCastException.
     */
    public String asElementSelector() {
        SchemaException.ensure(isElementSelector());
        return (String) value;
    }

    public boolean isConditionalSelector() {
        return variant == 2;
    }

    public ConditionalSelector asConditionalSelector() {
        SchemaException.ensure(isConditionalSelector());
        return (ConditionalSelector) value;
    }

    public boolean isDescendantSelector() {
        return variant == 3;
    }

    public DescendantSelector asDescendantSelector() {
        SchemaException.ensure(isDescendantSelector());
        return (DescendantSelector) value;
    }

    public boolean isChildSelector() {
        return variant == 4;
    }

    public ChildSelector asChildSelector() {
        SchemaException.ensure(isChildSelector());
        return (ChildSelector) value;
    }

    public boolean isSiblingSelector() {
        return variant == 5;
    }

    public SiblingSelector asSiblingSelector() {
        SchemaException.ensure(isSiblingSelector());
        return (SiblingSelector) value;
    }

    /**
     * Each branch returns without acting; only a variant outside 0 to 5 reaches the final branch,
     * which throws the error built by Err.errM.
     */
    public void match() {
        if (isAnyNodeSelector()) {
            return;
        } else if (isElementSelector()) {
            return;
        } else if (isConditionalSelector()) {
            return;
        } else if (isDescendantSelector()) {
            return;
        } else if (isChildSelector()) {
            return;
        } else if (isSiblingSelector()) {
            return;
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Uses the same dispatch as match but runs the matching as* accessor in each branch, so its
     * variant check executes; the unpacked values are not used further.
     */
    public void matchUnpack() {
        if (isAnyNodeSelector()) {
        } else if (isElementSelector()) {
            String obji = asElementSelector();
        } else if (isConditionalSelector()) {
            ConditionalSelector obji = asConditionalSelector();
        } else if (isDescendantSelector()) {
            DescendantSelector obji = asDescendantSelector();
        } else if (isChildSelector()) {
            ChildSelector obji = asChildSelector();
        } else if (isSiblingSelector()) {
            SiblingSelector obji = asSiblingSelector();
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Prints the variant name and, for payload variants, the payload in parentheses. For example
     * createElementSelector("p") prints elementSelector(p), and a sibling selector prints
     * siblingSelector({adjacentSelector=..., actualSelector=...}) using SiblingSelector.toString.
     */
    public String toString() {
        if (isAnyNodeSelector()) {
            return "anyNodeSelector";
        } else if (isElementSelector()) {
            return new StringBuffer().append("elementSelector(").append(asElementSelector()).append(")").toString();
        } else if (isConditionalSelector()) {
            return new StringBuffer().append("conditionalSelector(").append(asConditionalSelector()).append(")").toString();
        } else if (isDescendantSelector()) {
            return new StringBuffer().append("descendantSelector(").append(asDescendantSelector()).append(")").toString();
        } else if (isChildSelector()) {
            return new StringBuffer().append("childSelector(").append(asChildSelector()).append(")").toString();
        } else if (isSiblingSelector()) {
            return new StringBuffer().append("siblingSelector(").append(asSiblingSelector()).append(")").toString();
        } else {
            throw SchemaException.err();
        }
    }

    /**
     * Two selectors are equal when their variant codes match and their payloads are both null or
     * equal by equals; for a SiblingSelector payload, equals goes through its eq.
     */
    public boolean eq(Selector obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return (this.variant == obj.variant) && ((this.value == null)
                ? ((obj.value == null))
                : ((obj.value != null) && this.value.equals(obj.value)));
    }

    public boolean equals(Object obj) {
        return obj instanceof Selector && eq((Selector) obj);
    }

    /**
     * Computed once and cached. The base is variant*(variant-79)+1601, which is then XORed with
     * the payload hash, or with TYPE_HASH when there is no payload. For example variant 0 starts
     * at 1601 and variant 1 at 1*(-78)+1601 = 1523. A zero result is replaced by TYPE_HASH, so the
     * hash == 0 test does not recompute on every call.
     */
    public int hashCode() {
        if(hash == 0) {
            int h = (variant * (variant - 79)) + 1601;
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsVariant() {
        return true;
    }

    /**
     * Exposes the variant to the schema runtime; each call builds a fresh traverser that reads
     * this instance's variant and value.
     */
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {

            // The any-node variant has no payload and yields null. An element name is wrapped in a
            // simple string traverser, while the compound payloads are themselves SchemaTraversers
            // and are returned directly.
            public SchemaTraverser tryGetValue() {
                if (isAnyNodeSelector()) {
                    return null;
                } else if (isElementSelector()) {
                    return new SchemaTraverser() {

                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(asElementSelector());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                } else if (isConditionalSelector()) {
                    return asConditionalSelector();
                } else if (isDescendantSelector()) {
                    return asDescendantSelector();
                } else if (isChildSelector()) {
                    return asChildSelector();
                } else if (isSiblingSelector()) {
                    return asSiblingSelector();
                } else {
                    throw SchemaException.err();
                }
            }

            // These names are the same strings printed by toString and matched by Constr, so
            // renaming one requires changing the others with it.
            public String getVariantName() {
                if (isAnyNodeSelector()) {
                    return "anyNodeSelector";
                } else if (isElementSelector()) {
                    return "elementSelector";
                } else if (isConditionalSelector()) {
                    return "conditionalSelector";
                } else if (isDescendantSelector()) {
                    return "descendantSelector";
                } else if (isChildSelector()) {
                    return "childSelector";
                } else if (isSiblingSelector()) {
                    return "siblingSelector";
                } else {
                    throw SchemaException.err();
                }
            }
        };
    }

    /**
     * Mutable builder driven by the schema runtime. chosen stays -1 until a variant is named, and
     * both variant calls require it to still be -1, so a second choice fails. Only the
     * sub-constructor field of the chosen variant is set; the others stay null.
     */
    public static class Constr {

        private SimpleConstr elementSelectorConstr = null;
        private ConditionalSelector.Constr conditionalSelectorConstr = null;
        private DescendantSelector.Constr descendantSelectorConstr = null;
        private ChildSelector.Constr childSelectorConstr = null;
        private SiblingSelector.Constr siblingSelectorConstr = null;

        private int chosen = -1;
        private Selector resultOrNull = null;

        private Constr() {
        }

        /**
         * Each call returns a new VariantConstr, but all of them share this Constr's fields.
         */
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // Handles the variants that carry a payload: it records the code and returns the
                // sub-constructor, which the caller must fill completely before done.
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("elementSelector")) {
                        chosen = 1;
                        elementSelectorConstr = SimpleConstr.create();
                        return elementSelectorConstr;
                    } else if (variantName.equals("conditionalSelector")) {
                        chosen = 2;
                        conditionalSelectorConstr = ConditionalSelector.constructor();
                        return conditionalSelectorConstr.asUntyped();
                    } else if (variantName.equals("descendantSelector")) {
                        chosen = 3;
                        descendantSelectorConstr = DescendantSelector.constructor();
                        return descendantSelectorConstr.asUntyped();
                    } else if (variantName.equals("childSelector")) {
                        chosen = 4;
                        childSelectorConstr = ChildSelector.constructor();
                        return childSelectorConstr.asUntyped();
                    } else if (variantName.equals("siblingSelector")) {
                        chosen = 5;
                        siblingSelectorConstr = SiblingSelector.constructor();
                        return siblingSelectorConstr.asUntyped();
                    } else {
                        throw SchemaException.err();
                    }
                }

                // Handles the payload-free variant. anyNodeSelector is the only name accepted
                // here, so naming a payload variant through this call throws.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("anyNodeSelector")) {
                        chosen = 0;
                    } else {
                        throw SchemaException.err();
                    }
                }

                // Builds the result from the chosen sub-constructor. The ensure makes done a
                // one-time call, and calling it before any variant is chosen leaves chosen at -1,
                // which lands in the default branch and throws. For variant 1 the SimpleConstr's
                // value is read back with asString.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = createAnyNodeSelector();
                            break;
                        case 1:
                            resultOrNull = createElementSelector(elementSelectorConstr.dispose().asString());
                            break;
                        case 2:
                            resultOrNull = createConditionalSelector(conditionalSelectorConstr.dispose());
                            break;
                        case 3:
                            resultOrNull = createDescendantSelector(descendantSelectorConstr.dispose());
                            break;
                        case 4:
                            resultOrNull = createChildSelector(childSelectorConstr.dispose());
                            break;
                        case 5:
                            resultOrNull = createSiblingSelector(siblingSelectorConstr.dispose());
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Only meaningful after done has stored a result; resultOrNull is passed to
         * SchemaException.errN before being returned.
         */
        public Selector dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public final static Constr constructor() {
        return new Constr();
    }
}
