/*
 * An immutable six-valued enumeration built as a class, with one shared instance per variant. The
 * factory methods hand out those preset constants. The predicates test the integer tag, and
 * toString maps the tag to a lowercase name. Equality compares only the tag. Because every factory
 * returns the same instance for a given variant, values from the factories are equal exactly when
 * they are identical.
 */
package lorvotec.manip.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSIterSelection implements ImmObject {

    private static final int TYPE_HASH = 455452819 ;

    private static final RSIterSelection CONST_HEADER = new RSIterSelection(0);
    private static final RSIterSelection CONST_PAGEHEADER = new RSIterSelection(1);
    private static final RSIterSelection CONST_DETAIL = new RSIterSelection(2);
    private static final RSIterSelection CONST_PAGEFOOTER = new RSIterSelection(3);
    private static final RSIterSelection CONST_FOOTER = new RSIterSelection(4);
    private static final RSIterSelection CONST_OTHER = new RSIterSelection(5);

    /**
     * The tag runs from 0 to 5: header, pageHeader, detail, pageFooter, footer, other, in that
     * order. It is set only by the private constructor, and that constructor is called only for
     * the six constants.
     */
    private final int variant;

    private RSIterSelection(int variant) {
        this.variant = variant;
    }

public static   RSIterSelection createHeader(){
        return CONST_HEADER;
    }


public static   RSIterSelection createPageHeader(){
        return CONST_PAGEHEADER;
    }


public static   RSIterSelection createDetail(){
        return CONST_DETAIL;
    }


public static   RSIterSelection createPageFooter(){
        return CONST_PAGEFOOTER;
    }


public static   RSIterSelection createFooter(){
        return CONST_FOOTER;
    }


public static   RSIterSelection createOther(){
        return CONST_OTHER;
    }

/**
 * Returns silently for each of the six tags and throws through Err.errM for anything else. A tag
 * added later without its own branch would reach the throw.
 */
public     void match (){
        if (isHeader()) {
            return;
        } 
        if (isPageHeader()) {
            return;
        } 
        if (isDetail()) {
            return;
        } 
        if (isPageFooter()) {
            return;
        } 
        if (isFooter()) {
            return;
        } 
        if (isOther()) {
            return;
        } 
        throw Err.errM(this);
    }

public     boolean isHeader(){
        return variant == 0;
    }

public     boolean isPageHeader(){
        return variant == 1;
    }

public     boolean isDetail(){
        return variant == 2;
    }

public     boolean isPageFooter(){
        return variant == 3;
    }

public     boolean isFooter(){
        return variant == 4;
    }

public     boolean isOther(){
        return variant == 5;
    }

public     String toString(){
        if (isHeader()) {
            return "header";
        } 
        if (isPageHeader()) {
            return "pageHeader";
        } 
        if (isDetail()) {
            return "detail";
        } 
        if (isPageFooter()) {
            return "pageFooter";
        } 
        if (isFooter()) {
            return "footer";
        } 
        if (isOther()) {
            return "other";
        } 
        throw SchemaException.err();
    }

/**
 * A null argument gives false. Otherwise only the tags are compared, so any two instances of the
 * same variant are equal.
 */
public     boolean eq(RSIterSelection obj){
        if (obj == null) {
            return false;
        } 
        return variant == obj.variant;
    }

public     boolean equals(Object obj){
        return obj instanceof RSIterSelection && eq((RSIterSelection)obj);
    }

public     int hashCode(){
        // Java binds the multiplication and the addition before the XOR. For example, variant 2
        // gives 2*(2-79)+1601 = 1447, which is then XORed with TYPE_HASH. The six variants give
        // six distinct values before the XOR.
        return (TYPE_HASH ^ variant * (variant - 79) + 1601);
    }

} // class RSIterSelection
