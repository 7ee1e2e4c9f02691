package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Boolean expression operator, actually a predicate
 */
public class BooleanExprOp implements ImmObject
 {


    private static final int TYPE_HASH = -2067733282;

    private final int variant;

    /**
     * Only the two cached constants below are ever built; the factories return them instead of
     * allocating.
     */
    private BooleanExprOp(int variant) {
        this.variant = variant;
    }

    /**
     * Creates BooleanExprOp with isTrue arm active.
     *
     * isTrue
     */
    public static BooleanExprOp createIsTrue () {
        return CONST_ISTRUE;
    }

    /**
     * Creates BooleanExprOp with isFalse arm active.
     *
     * isFalse
     */
    public static BooleanExprOp createIsFalse () {
        return CONST_ISFALSE;
    }



    // Cached constant instances.




    private static final BooleanExprOp CONST_ISTRUE = new BooleanExprOp(0);
    private static final BooleanExprOp CONST_ISFALSE = new BooleanExprOp(1);

    // ---------------------------- Unpacking arms:

    /**
     * Checks that one of the known arms is active.
     */
    public void match () {
         if (isIsTrue() || isIsFalse()
          )
         return;
         else throw Err.errM(this);
     }


    public boolean isIsTrue () {
        return variant == 0;
    }


    public boolean isIsFalse () {
        return variant == 1;
    }

    public String toString() {
        if (isIsTrue()) return "isTrue";
        if (isIsFalse()) return "isFalse";
        throw SchemaException.err();
    }


    /**
     * Equality is decided by variant alone, since the arms carry no payload.
     */
    public boolean eq (BooleanExprOp obj) {
        if (obj == null) return false;
        return variant == obj.variant;
    }

    @Override public boolean equals (final Object obj) {
        if (!(obj instanceof BooleanExprOp)) return false;
        return this.eq((BooleanExprOp)obj);
    }


    @Override
    public int hashCode() {
        // + binds tighter than ^, so this is (seed) ^ TYPE_HASH. isTrue gives 1601 ^ TYPE_HASH and
        // isFalse gives 1523 ^ TYPE_HASH. It is cheap enough to need no cache.
        return variant * (variant - 79) + 1601 ^ TYPE_HASH;
    }


} // class BooleanExprOp
