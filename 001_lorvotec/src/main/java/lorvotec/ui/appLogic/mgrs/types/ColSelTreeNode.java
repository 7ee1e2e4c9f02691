/*
 * Immutable tagged union for a column-selection tree node that holds exactly one non-null payload:
 * an attribute or expression, an aggregate function, or a relation marked as single or multiple.
 * The static factories fix the variant number, the is-methods test it, and the as-methods cast the
 * payload after checking that the variant matches. match and matchUnpack branch over the four
 * variants, while eq, equals and hashCode combine variant and payload so that equal nodes hash
 * alike.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.ufn.intf.types.AttrOrExpr;
import lorvotec.ui.appLogic.erschema.types.ToEntityRel;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColSelTreeNode implements ImmObject
{
    private static final int TYPE_HASH = 1363328954;
    private int hash = 0;
    /**
     * Variant number, set only by the factories: 0 attribute or expression, 1 aggregate, 2 single
     * relation, 3 multiple relation.
     */
    private final int variant;
    /**
     * Payload, non-null for every instance because the constructor checks it; its runtime type
     * follows the variant.
     */
    private final Object value;

    private ColSelTreeNode(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static ColSelTreeNode createAttrOrExpr(AttrOrExpr value) {
        return new ColSelTreeNode(0, value);
    }


    public static ColSelTreeNode createAggr(AggrFunction value) {
        return new ColSelTreeNode(1, value);
    }


    public static ColSelTreeNode createSingleRel(ToEntityRel value) {
        return new ColSelTreeNode(2, value);
    }


    public static ColSelTreeNode createMultiRel(ToEntityRel value) {
        return new ColSelTreeNode(3, value);
    }


    public boolean isAttrOrExpr() {
        return this.variant == 0;
    }

    /**
     * Fails SchemaException.ensure when called on another variant, so callers test isAttrOrExpr
     * first; the other as-methods follow the same rule.
     */
    public AttrOrExpr asAttrOrExpr() {
        SchemaException.ensure(isAttrOrExpr());
        return (AttrOrExpr) value;
    }

    public boolean isAggr() {
        return this.variant == 1;
    }

    public AggrFunction asAggr() {
        SchemaException.ensure(isAggr());
        return (AggrFunction) value;
    }

    public boolean isSingleRel() {
        return this.variant == 2;
    }

    public ToEntityRel asSingleRel() {
        SchemaException.ensure(isSingleRel());
        return (ToEntityRel) value;
    }

    public boolean isMultiRel() {
        return this.variant == 3;
    }

    public ToEntityRel asMultiRel() {
        SchemaException.ensure(isMultiRel());
        return (ToEntityRel) value;
    }

    /**
     * Vyvola vynimku, pokud neni schema spravne vyvinuto
     */
    public void match() {
        if (isAttrOrExpr()) {
        }
        else if (isAggr()) {
        }
        else if (isSingleRel()) {
        }
        else if (isMultiRel()) {
        }
        else {
            throw Err.errM(this);
        }
    }

    /**
     * Pokud je potreba rozbalit v jednom vyrazu i datovou cast, lze misto match vyuzit
     * pouze pro schema spravne vyvinuta
     */
    public void matchUnpack() {
        // Each branch goes through the matching as-accessor, which rechecks the variant before
        // casting.
        if (isAttrOrExpr() ) {
            AttrOrExpr val = asAttrOrExpr();
        }
        else if (isAggr()) {
            AggrFunction val = asAggr();
        }
        else if (isSingleRel()) {
            ToEntityRel val = asSingleRel();
        }
        else if (isMultiRel()) {
            ToEntityRel val = asMultiRel();
        }
        else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if (isAttrOrExpr()) {
            return "attrOrExpr(" + asAttrOrExpr() + ")";
        }
        if (isAggr()) {
            return "aggr(" + asAggr() + ")";
        }
        if (isSingleRel()) {
            return "singleRel(" + asSingleRel() + ")";
        }
        if (isMultiRel()) {
            return "multiRel(" + asMultiRel() + ")";
        }
        throw SchemaException.err();
    }

    public boolean eq(ColSelTreeNode obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Nodes are equal only when both variant and payload match, so a single and a multiple
        // relation over the same ToEntityRel are different nodes.
        return (this.variant == obj.variant) &&
            ((value == null) ? (obj.value == null) : ((obj.value != null) && value.equals(obj.value)));
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ColSelTreeNode) && eq((ColSelTreeNode) obj);
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            // The variant term is 1601 plus variant times (variant minus 79): variant 0 gives
            // 1601, 1 gives 1523, 2 gives 1447 and 3 gives 1373; the payload hash is then XORed
            // in.
            int h = 1601 + (variant * (variant-79)) ;
            h = h ^ ((value != null) ? value.hashCode() : TYPE_HASH);
            // A computed 0 is replaced by TYPE_HASH, so the cache never keeps its unset value and
            // later calls return it without recomputing.
            hash  = (h!=0)? h : TYPE_HASH;
        }
        return hash;
    }
}
