package lorvotec.geom.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Tagged union of cursor moves. variant selects the case, and value holds its argument: a Long for
 * up/down, a PageMoveArgs for pageUp/pageDown, and null otherwise.
 */
public class MoveCmd implements ImmObject {
    private int hash = 0;
    private static final int TYPE_HASH = -1386772599;

    /**
     * Variants without an argument are singletons, so their create methods always return the same
     * instance. They use codes 0-3 and 8-13; codes 4-7 are the variants that carry a value.
     */
    private static final MoveCmd CONST_LEFT = new MoveCmd(0);
    private static final MoveCmd CONST_RIGHT = new MoveCmd(1);
    private static final MoveCmd CONST_LEFTWORD = new MoveCmd(2);
    private static final MoveCmd CONST_RIGHTWORD = new MoveCmd(3);
    private static final MoveCmd CONST_LINEHOME = new MoveCmd(8);
    private static final MoveCmd CONST_LINEEND = new MoveCmd(9);
    private static final MoveCmd CONST_DOCHOME = new MoveCmd(10);
    private static final MoveCmd CONST_DOCEND = new MoveCmd(11);
    private static final MoveCmd CONST_PREVPAGE = new MoveCmd(12);
    private static final MoveCmd CONST_NEXTPAGE = new MoveCmd(13);

    /**
     * The codes must stay in step across the constants, the create methods, the is checks, match,
     * matchUnpack and toString.
     */
    private final int variant;
    private final Object value;
	


    private MoveCmd(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private MoveCmd(int variant, Object value) {
        // Only value-carrying variants use this constructor. Because null is rejected, value is
        // null exactly for the variants without an argument.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    /**
     * See also 'left' in 'MoveCmd' object
     *
     */
    public static MoveCmd createLeft() {
        return CONST_LEFT;
    }

    /**
     * See also 'right' in 'MoveCmd' object
     *
     */
    public static MoveCmd createRight() {
        return CONST_RIGHT;
    }

    /**
     * See also 'leftWord' in 'MoveCmd' object
     *
     */
    public static MoveCmd createLeftWord() {
        return CONST_LEFTWORD;
    }

    /**
     * See also 'rightWord' in 'MoveCmd' object
     *
     */
    public static MoveCmd createRightWord() {
        return CONST_RIGHTWORD;
    }

    /**
     * See also 'up' in 'MoveCmd' object
     *
     *  @param value Offset by which it should be moved (y-)
     */
    public static MoveCmd createUp(long value) {
        // The long is boxed to fit the Object field, and asUp unboxes it again. Any long is
        // accepted, including zero and negative offsets.
        return new MoveCmd(4, new Long(value));
    }

    /**
     * See also 'down' in 'MoveCmd' object
     *
     *  @param value Offset by which it should be moved (y+)
     */
    public static MoveCmd createDown(long value) {
        return new MoveCmd(5, new Long(value));
    }

    /**
     * See also 'pageUp' in 'MoveCmd' object
     *
     *  @param value Offset based on current viewport
     */
    public static MoveCmd createPageUp(PageMoveArgs value) {
        // Passing null fails in the constructor check.
        return new MoveCmd(6, value);
    }

    /**
     * See also 'pageDown' in 'MoveCmd' object
     *
     *  @param value Offset based on current viewport
     */
    public static MoveCmd createPageDown(PageMoveArgs value) {
        return new MoveCmd(7, value);
    }

    /**
     * See also 'lineHome' in 'MoveCmd' object
     *
     */
    public static MoveCmd createLineHome() {
        return CONST_LINEHOME;
    }

    /**
     * See also 'lineEnd' in 'MoveCmd' object
     *
     */
    public static MoveCmd createLineEnd() {
        return CONST_LINEEND;
    }

    /**
     * See also 'docHome' in 'MoveCmd' object
     *
     */
    public static MoveCmd createDocHome() {
        return CONST_DOCHOME;
    }

    /**
     * See also 'docEnd' in 'MoveCmd' object
     *
     */
    public static MoveCmd createDocEnd() {
        return CONST_DOCEND;
    }

    /**
     * See also 'prevPage' in 'MoveCmd' object
     *
     */
    public static MoveCmd createPrevPage() {
        return CONST_PREVPAGE;
    }

    /**
     * See also 'nextPage' in 'MoveCmd' object
     *
     */
    public static MoveCmd createNextPage() {
        return CONST_NEXTPAGE;
    }

    /** 
     * See also 'MoveCmd' object
     */
    public static MoveCmd mkPageUp(long x, long h) {
        // Builds the PageMoveArgs from x and h before wrapping it.
        return createPageUp(PageMoveArgs.create(x, h));
    }

    /** 
     * See also 'MoveCmd' object
     */
    public static MoveCmd mkPageDown(long x, long h) {
        return createPageDown(PageMoveArgs.create(x, h));
    }
	




    /** See also 'left' in 'MoveCmd' object */
    public boolean isLeft() { 
        return variant == 0;
    }

  

    /** See also 'right' in 'MoveCmd' object */
    public boolean isRight() { 
        return variant == 1;
    }

  

    /** See also 'leftWord' in 'MoveCmd' object */
    public boolean isLeftWord() { 
        return variant == 2;
    }

  

    /** See also 'rightWord' in 'MoveCmd' object */
    public boolean isRightWord() { 
        return variant == 3;
    }

  

    /** See also 'up' in 'MoveCmd' object */
    public boolean isUp() { 
        return variant == 4;
    }

    /** 
     * Use only when 'isUp()'.
     *
     *  @return Offset by which it should be moved (y-)
     */
    public long asUp() { 
        // Calling this on another variant fails here instead of failing later with a cast or null
        // error on value.
        SchemaException.ensure(isUp());
        return ((Long)value).longValue();
    }

  

    /** See also 'down' in 'MoveCmd' object */
    public boolean isDown() { 
        return variant == 5;
    }

    /** 
     * Use only when 'isDown()'.
     *
     *  @return Offset by which it should be moved (y+)
     */
    public long asDown() { 
        SchemaException.ensure(isDown());
        return ((Long)value).longValue();
    }

  

    /** See also 'pageUp' in 'MoveCmd' object */
    public boolean isPageUp() { 
        return variant == 6;
    }

    /** 
     * Use only when 'isPageUp()'.
     *
     *  @return Offset based on current viewport
     */
    public PageMoveArgs asPageUp() { 
        SchemaException.ensure(isPageUp());
        return (PageMoveArgs)value;
    }

  

    /** See also 'pageDown' in 'MoveCmd' object */
    public boolean isPageDown() { 
        return variant == 7;
    }

    /** 
     * Use only when 'isPageDown()'.
     *
     *  @return Offset based on current viewport
     */
    public PageMoveArgs asPageDown() { 
        SchemaException.ensure(isPageDown());
        return (PageMoveArgs)value;
    }

  

    /** See also 'lineHome' in 'MoveCmd' object */
    public boolean isLineHome() { 
        return variant == 8;
    }

  

    /** See also 'lineEnd' in 'MoveCmd' object */
    public boolean isLineEnd() { 
        return variant == 9;
    }

  

    /** See also 'docHome' in 'MoveCmd' object */
    public boolean isDocHome() { 
        return variant == 10;
    }

  

    /** See also 'docEnd' in 'MoveCmd' object */
    public boolean isDocEnd() { 
        return variant == 11;
    }

  

    /** See also 'prevPage' in 'MoveCmd' object */
    public boolean isPrevPage() { 
        return variant == 12;
    }

  

    /** See also 'nextPage' in 'MoveCmd' object */
    public boolean isNextPage() { 
        return variant == 13;
    }

  

    /**
     * Should be used to make sure all constructors of a given variant
     * are handled. Use it like this:
     * 
     * <pre>
     * MoveCmd obj = ...;
     * if (obj.isLeft()) {
     *     // handle left
     * } else if (obj.isRight()) {
     *     // handle right
     * } else if ...
     * ...
     * } else if ...
     * } else {
     *     obj.match();
     * }
     * </pre>
     */
    public void match() {
        // Throws for any code not listed. A new variant must be added here, in matchUnpack and in
        // toString. Since the constructors are private and only codes 0-13 are created, the throw
        // is reached only if those lists drift apart.
        if(isLeft() || isRight() || isLeftWord() || isRightWord() || isUp() || isDown() || isPageUp() || isPageDown() || isLineHome() || isLineEnd() || isDocHome() || isDocEnd() || isPrevPage() || isNextPage()) return;
        throw Err.errM(this);
    }

    /** 
     * Same as `match()`, but only use it that way:
     * 
     * <pre>
     * MoveCmd obj = ...;
     * if (obj.isLeft()) {
     *     // handle left
     * } else if (obj.isRight()) {
     *     // handle right
     * } else if ...
     * ...
     * } else if ...
     * } else {
     *     obj.matchUnpack();
     * }
     * </pre>
     * 
     * i.e. this method should be used when an argument must be unpacked.
     */
    public void matchUnpack() {
        // For value-carrying variants the accessor is called, so its variant check also runs.
        if(isLeft() || isRight() || isLeftWord() || isRightWord() ) return;
        if(isUp()) { 
            asUp(); 
        } else if(isDown()) { 
            asDown(); 
        } else if(isPageUp()) { 
            asPageUp(); 
        } else if(isPageDown()) { 
            asPageDown(); 
        } else if(!(isLineHome() || isLineEnd() || isDocHome() || isDocEnd() || isPrevPage() || isNextPage())) {
            throw Err.errM(this);
        }
    }


    /**
     * Conversion to a string.
     */
    public String toString()
    {
        if(isLeft()) { 
            return "left";
        } else if(isRight()) { 
            return "right";
        } else if(isLeftWord()) { 
            return "leftWord";
        } else if(isRightWord()) { 
            return "rightWord";
        } else if(isUp()) { 
            return "up("+asUp()+")";
        } else if(isDown()) { 
            return "down("+asDown()+")";
        } else if(isPageUp()) { 
            return "pageUp("+asPageUp()+")";
        } else if(isPageDown()) { 
            return "pageDown("+asPageDown()+")";
        } else if(isLineHome()) { 
            return "lineHome";
        } else if(isLineEnd()) { 
            return "lineEnd";
        } else if(isDocHome()) { 
            return "docHome";
        } else if(isDocEnd()) { 
            return "docEnd";
        } else if(isPrevPage()) { 
            return "prevPage";
        } else if(isNextPage()) { 
            return "nextPage";
        } else {
            // Reached only for a code outside the listed variants.
            throw SchemaException.err();
        }
    }

    /** 
     * Note that 'eq' is different from 'equals'.
     * For 'equals', subclasses of MoveCmd can equal to it's super
     * class <br>(if it is possible at all to have such subclassing - 
     *            if not, you can compare using 'equals')
     */
    public boolean eq(MoveCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Singleton variants are already decided by the identity check above. For value-carrying
        // variants the arguments are compared with equals, so up(5) equals another up(5) but not
        // down(5).
        return
            variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    public boolean equals(Object obj) {
        return obj instanceof MoveCmd && eq((MoveCmd)obj);
    }

    public int hashCode()
    {
        if (hash == 0) {
            // The seed depends on the variant only. Examples: variant 0 gives 1601, variant 4
            // gives 4*(-75)+1601 = 1301, and variant 13 gives 743. No two codes in 0-13 share a
            // seed.
            int h = (variant * (variant-79) + 1601);
            // Variants without a value mix in a fixed constant instead.
            if(value != null) { h ^= value.hashCode(); } else { h ^= (TYPE_HASH); }
            // Unlike the other types, TYPE_HASH enters only when h comes out 0, which is the
            // marker for "not computed".
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
