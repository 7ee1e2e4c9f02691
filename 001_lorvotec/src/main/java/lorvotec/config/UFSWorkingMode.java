/*
 * Represents a working mode as a closed set of five variants told apart by an integer tag: four
 * option-free modes shared as preallocated constants, and a custom mode that wraps a CustomOptions
 * value. The factories pick or build an instance, the is-methods test the tag, and asCustom
 * unwraps the payload after checking the tag. Equality, hashing, match and toString all branch on
 * the same tag, so a new variant needs a factory, a predicate and a branch in each of them.
 */
package lorvotec.config;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public
  class
    UFSWorkingMode
        implements
          ImmObject
{

    private final static int TYPE_HASH = 539744050;

    
    
    
    /**
     * Cached hash code, where 0 means not yet computed; hashCode therefore never stores 0.
     */
    private int hash = 0;

    
    /**
     * Tags 0 to 3 carry no payload, so one shared instance per tag is enough, and for them
     * identity settles eq at once.
     */
    private final static UFSWorkingMode CONST_FULLEDIT = new UFSWorkingMode(0);

    private final static UFSWorkingMode CONST_WITHREADY = new UFSWorkingMode(1);

    private final static UFSWorkingMode CONST_READONLY = new UFSWorkingMode(2);

    private final static UFSWorkingMode CONST_ONLYUFN = new UFSWorkingMode(3);

    
    private final int  variant;

    /**
     * Null for the four constant modes and a CustomOptions for tag 4; eq and hashCode use this
     * null to tell the two kinds apart.
     */
    private final Object  value;

    private UFSWorkingMode( int  variant ) {
        this.variant = variant;
        this.value = null;
    }

    private UFSWorkingMode( int  variant, Object  value ) {
        SchemaException.ensure( value != null );
        this.variant = variant;
        this.value = value;
    }


    public static UFSWorkingMode createFullEdit() {
        return CONST_FULLEDIT;
    }

    public static UFSWorkingMode createWithReady() {
        return CONST_WITHREADY;
    }

    public static UFSWorkingMode createReadOnly() {
        return CONST_READONLY;
    }

    public static UFSWorkingMode createOnlyUFN() {
        return CONST_ONLYUFN;
    }

    /**
     * Builds a fresh instance on each call, so two custom modes with equal options are equal under
     * eq but are not the same object.
     */
    public static UFSWorkingMode createCustom( CustomOptions  value ) {
        return new UFSWorkingMode( 4, value );
    }

    public static UFSWorkingMode mkCustom( boolean  differentIconsForUFNames, AddUFNames  addUFNames, boolean  isTreeEditable, boolean  canEditUFNames, boolean  useDefaultExprFormat, ShowUFNames  showUFNames, boolean  showFun, boolean  showStack, ShowParams  showParams, ShowUserDefRel  showUserDefRel, boolean  showUFExpr, boolean  showTypes, boolean  confirmRemove ) {
        return createCustom( 
            CustomOptions.create( differentIconsForUFNames, addUFNames, isTreeEditable, canEditUFNames, useDefaultExprFormat, showUFNames, showFun, showStack, showParams, showUserDefRel, showUFExpr, showTypes, confirmRemove ));
    }


    public boolean isFullEdit() {
        return variant == 0;
    }

    public boolean isWithReady() {
        return variant == 1;
    }

    public boolean isReadOnly() {
        return variant == 2;
    }

    public boolean isOnlyUFN() {
        return variant == 3;
    }

    public boolean isCustom() {
        return variant == 4;
    }

    public CustomOptions asCustom() {
        SchemaException.ensure( isCustom() );
        return (CustomOptions) value;
    }


    /**
     * Reaches Err.errM only when the tag lies outside 0 to 4.
     */
    public void match() {
        if( isFullEdit() ) return;
        if( isWithReady() ) return;
        if( isReadOnly() ) return;
        if( isOnlyUFN() ) return;
        if( isCustom() ) return;
        throw Err.errM(this);
    }

    /**
     * For the custom variant, runs asCustom so its tag check also applies here.
     */
    public void matchUnpack() {
        if( isFullEdit() ) return;
        if( isWithReady() ) return;
        if( isReadOnly() ) return;
        if( isOnlyUFN() ) return;
        if( isCustom() ) {
            asCustom();
            return;
        }
        throw Err.errM(this);
    }

    public String toString() {
        if( isFullEdit() ) return "fullEdit";
        if( isWithReady() ) return "withReady";
        if( isReadOnly() ) return "readOnly";
        if( isOnlyUFN() ) return "onlyUFN";
        if( isCustom() ) return new StringBuffer().append("custom(").append(asCustom()).append(")").toString();
        throw SchemaException.err();
    }

    public boolean eq (UFSWorkingMode  obj) {
        if( obj == null ) return false;
        if( this == obj ) return true;
        return 
            variant == obj.variant
            && 
            ( value == null 
                ? obj.value == null 
                : obj.value != null && value.equals( obj.value ) );
    }

    public boolean equals (Object  obj) {
        return obj instanceof UFSWorkingMode && eq( (UFSWorkingMode) obj );
    }

    public int hashCode() {
        if( hash == 0 ) {
            // Seeds from the tag: tag 0 gives 1601, tag 2 gives 2*(2-79)+1601 = 1447, and tag 4
            // gives 4*(4-79)+1601 = 1301. Constants then mix in TYPE_HASH, and custom modes mix in
            // their options' hash.
            int  h1 = variant * (variant - 79) + 1601;
            if( value != null ) h1 ^= value.hashCode(); else h1 ^= TYPE_HASH;
            hash = h1 == 0 ? TYPE_HASH : h1;
        }
        return hash;
    }

}
