/*
 * A tagged union with three variants. Iter and grid each carry a non-null RSIterSelection, and
 * none carries nothing and is one shared constant. asIter and asGrid check the tag through
 * SchemaException.ensure before casting, so asking for the wrong variant fails instead of
 * returning another variant's payload. Equality compares the tag and then the payload. The hash
 * code is computed on first use and cached.
 */
package lorvotec.manip.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Selected implements ImmObject {

    private static final int TYPE_HASH = 1256216251 ;

    /**
     * A cached hash of 0 means it has not been computed yet. For that reason hashCode never stores
     * 0 and substitutes TYPE_HASH instead.
     */
    private int hash = 0;
    private static final Selected CONST_NONE = new Selected(2);

    private final int variant;
    private final Object value;

    /**
     * This constructor rejects a null payload, so only the none variant has a null value. eq and
     * hashCode rely on that to tell the variants apart.
     */
    private Selected(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    private Selected(int variant) {
        this.variant = variant;
        this.value = null;
    }

public static   Selected createIter(RSIterSelection value){
        return new Selected(0, value);
    }


public static   Selected createGrid(RSIterSelection value){
        return new Selected(1, value);
    }


public static   Selected createNone(){
        return CONST_NONE;
    }

public     boolean isIter(){
        return variant == 0;
    }

public     RSIterSelection asIter(){
        SchemaException.ensure(isIter());
        return (RSIterSelection)value;
    }

public     boolean isGrid(){
        return variant == 1;
    }

public     RSIterSelection asGrid(){
        SchemaException.ensure(isGrid());
        return (RSIterSelection)value;
    }

public     boolean isNone(){
        return variant == 2;
    }

public     void match (){
        if (isIter()) {
            return;
        } 
        if (isGrid()) {
            return;
        } 
        if (isNone()) {
            return;
        } 
        throw Err.errM(this);
    }

/**
 * Follows the same three branches as match, pulling out the payload through the checked accessor
 * for iter and grid. An unknown tag throws through Err.errM.
 */
public     void matchUnpack (){
        if (isIter()) {
            RSIterSelection iter = asIter();
        } 
        else 
        if (isGrid()) {
            RSIterSelection iter = asGrid();
        } 
        else 
        if (isNone()) {
        } 
        else {
            throw Err.errM(this);
        }
    }

public     String toString(){
        if (isIter()) {
            return new StringBuffer().append("iter(").append(asIter()).append(")").toString();
        } 
        if (isGrid()) {
            return new StringBuffer().append("grid(").append(asGrid()).append(")").toString();
        } 
        if (isNone()) {
            return "none";
        } 
        throw SchemaException.err();
    }

public     boolean eq(Selected obj){
        if (obj == null) {
            return false;
        } 
        if (this == obj) {
            return true;
        } 
        // The tags must match and the payloads must be equal. Two none values both hold null and
        // compare equal, though the shared constant usually returns earlier through the identity
        // check.
        return variant == obj.variant && ((value == null ?
                        obj.value == null :
                        obj.value != null && value.equals(obj.value)));
    }

public     boolean equals(Object obj){
        return obj instanceof Selected && eq((Selected)obj);
    }

public     int hashCode(){
        // Example: none (variant 2) gives 2*(2-79)+1601 = 1447, and because its value is null the
        // result is 1447 ^ TYPE_HASH. Iter (variant 0) gives 1601 ^ the payload's hashCode. If the
        // result is 0, TYPE_HASH is stored instead so the cache sentinel is never written.
        if (hash == 0) {
            int h = 0;
            h = variant * (variant - 79) + 1601;
            if (value != null) {
                h = (h ^value.hashCode());
            } 
            else {
                h = (h ^TYPE_HASH);
            }
            hash = h == 0 ?
            TYPE_HASH :
            h;
        }
        return hash;
    }

} // class Selected
