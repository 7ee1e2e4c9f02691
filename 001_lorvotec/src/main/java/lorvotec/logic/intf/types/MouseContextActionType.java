/*
 * Tagged union of mouse context menu actions: an int variant selects the kind, and only the
 * groupBy kind (variant 12) also carries a GroupByContextAction payload in value. Payload-free
 * kinds are shared singletons returned by their create methods, while createGroupBy builds a new
 * object on every call. The is-methods test the variant, match and matchUnpack walk through every
 * kind and throw for an unknown one, toString names the kind, and equality and the cached hash
 * combine the variant with the payload.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * MouseContextActionType represents what kind of action is chosen from mouse context menu.
 **/
public class MouseContextActionType implements ImmObject {
    /**
     * A type-specific constant mixed into the hash of every payload-free kind, also used as the
     * fallback when a computed hash is 0.
     */
    private static final int TYPE_HASH = -1411291238;
    /**
     * Lazily filled hash cache, where 0 means not yet computed; it is mutable even on the shared
     * constants, but the value it receives depends only on the final fields.
     */
    private int hash = 0;
    /**
     * One instance per payload-free kind; the numbering skips 12, which belongs to groupBy and has
     * no constant because each groupBy carries its own value.
     */
    private static final MouseContextActionType CONST_SEPARATOR = new MouseContextActionType(0);
    private static final MouseContextActionType CONST_COPY = new MouseContextActionType(1);
    private static final MouseContextActionType CONST_PASTE = new MouseContextActionType(2);
    private static final MouseContextActionType CONST_CUT = new MouseContextActionType(3);
    private static final MouseContextActionType CONST_FONTSTYLE = new MouseContextActionType(4);
    private static final MouseContextActionType CONST_FILTER = new MouseContextActionType(5);
    private static final MouseContextActionType CONST_FILTERFOREXP = new MouseContextActionType(6);
    private static final MouseContextActionType CONST_SORTORDER = new MouseContextActionType(7);
    private static final MouseContextActionType CONST_FUNCTIONS = new MouseContextActionType(8);
    private static final MouseContextActionType CONST_FORMATEXPR = new MouseContextActionType(9);
    private static final MouseContextActionType CONST_CHANGEITER2GRID = new MouseContextActionType(10);
    private static final MouseContextActionType CONST_CHANGEGRID2ITER = new MouseContextActionType(11);
    private static final MouseContextActionType CONST_CHANGETABLEGRIDMARGIN = new MouseContextActionType(13);
    private static final MouseContextActionType CONST_EXPAND = new MouseContextActionType(14);
    private static final MouseContextActionType CONST_IMAGERESIZE = new MouseContextActionType(15);
    private static final MouseContextActionType CONST_EXPANDINNER = new MouseContextActionType(16);
    private static final MouseContextActionType CONST_INSERTROW = new MouseContextActionType(17);
    private static final MouseContextActionType CONST_INSERTCOL = new MouseContextActionType(18);
    private static final MouseContextActionType CONST_ADDUFNEXPR = new MouseContextActionType(19);
    private static final MouseContextActionType CONST_EDITCHARTTYPE = new MouseContextActionType(20);
    private static final MouseContextActionType CONST_EDITCHARTDATA = new MouseContextActionType(21);
    private static final MouseContextActionType CONST_EDITCHARTFORMATTING = new MouseContextActionType(22);
    private static final MouseContextActionType CONST_DELCHARTELEM = new MouseContextActionType(23);
    private static final MouseContextActionType CONST_CHARTSELECTION = new MouseContextActionType(24);
    private static final MouseContextActionType CONST_CHANGEGRIDINTOCHART = new MouseContextActionType(25);
    private static final MouseContextActionType CONST_CHANGECHARTINTOGRID = new MouseContextActionType(26);
    private static final MouseContextActionType CONST_CHANGEBORDERS = new MouseContextActionType(27);
    private static final MouseContextActionType CONST_EDITANCHOR = new MouseContextActionType(28);
    private final int variant;
    /**
     * Payload of the kind; it is null for every variant except 12, where createGroupBy stores a
     * GroupByContextAction.
     */
    private final Object value;

    /**
     * Used only for the payload-free constants, so their value stays null.
     */
    private MouseContextActionType(int variant) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Payload constructor; ensure rejects a null value, so a groupBy action always has a payload
     * and asGroupBy never returns null.
     */
    private MouseContextActionType(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static MouseContextActionType createSeparator() {
        return CONST_SEPARATOR;
    }

    public static MouseContextActionType createCopy() {
        return CONST_COPY;
    }

    public static MouseContextActionType createPaste() {
        return CONST_PASTE;
    }

    public static MouseContextActionType createCut() {
        return CONST_CUT;
    }

    public static MouseContextActionType createFontStyle() {
        return CONST_FONTSTYLE;
    }

    public static MouseContextActionType createFilter() {
        return CONST_FILTER;
    }

    public static MouseContextActionType createFilterForExp() {
        return CONST_FILTERFOREXP;
    }

    public static MouseContextActionType createSortOrder() {
        return CONST_SORTORDER;
    }

    public static MouseContextActionType createFunctions() {
        return CONST_FUNCTIONS;
    }

    public static MouseContextActionType createFormatExpr() {
        return CONST_FORMATEXPR;
    }

    public static MouseContextActionType createChangeIter2Grid() {
        return CONST_CHANGEITER2GRID;
    }

    public static MouseContextActionType createChangeGrid2Iter() {
        return CONST_CHANGEGRID2ITER;
    }

    /**
     * Unlike the other create methods, this one allocates a new object on each call, so two equal
     * groupBy actions may be different references and must be compared with eq or equals. A null
     * argument makes the constructor's ensure fail.
     */
    public static MouseContextActionType createGroupBy(GroupByContextAction value) {
        return new MouseContextActionType(12, value);
    }

    /**
     * Variant 13 follows groupBy's 12; these numbers must match the ones the is-methods below
     * test, so a number has to change in both places together.
     */
    public static MouseContextActionType createChangeTableGridMargin() {
        return CONST_CHANGETABLEGRIDMARGIN;
    }

    public static MouseContextActionType createExpand() {
        return CONST_EXPAND;
    }

    public static MouseContextActionType createImageResize() {
        return CONST_IMAGERESIZE;
    }

    public static MouseContextActionType createExpandInner() {
        return CONST_EXPANDINNER;
    }

    public static MouseContextActionType createInsertRow() {
        return CONST_INSERTROW;
    }

    public static MouseContextActionType createInsertCol() {
        return CONST_INSERTCOL;
    }

    public static MouseContextActionType createAddUFNExpr() {
        return CONST_ADDUFNEXPR;
    }

    public static MouseContextActionType createEditChartType() {
        return CONST_EDITCHARTTYPE;
    }

    public static MouseContextActionType createEditChartData() {
        return CONST_EDITCHARTDATA;
    }

    public static MouseContextActionType createEditChartFormatting() {
        return CONST_EDITCHARTFORMATTING;
    }

    public static MouseContextActionType createDelChartElem() {
        return CONST_DELCHARTELEM;
    }

    public static MouseContextActionType createChartSelection() {
        return CONST_CHARTSELECTION;
    }

    public static MouseContextActionType createChangeGridIntoChart() {
        return CONST_CHANGEGRIDINTOCHART;
    }

    public static MouseContextActionType createChangeChartIntoGrid() {
        return CONST_CHANGECHARTINTOGRID;
    }

    public static MouseContextActionType createChangeBorders() {
        return CONST_CHANGEBORDERS;
    }

    public static MouseContextActionType createEditAnchor() {
        return CONST_EDITANCHOR;
    }


    /**
     * Each is-method is a plain variant test; together with the create methods they fix the
     * numbering, from 0 for separator up to 28 for editAnchor.
     */
    public boolean isSeparator() {
        return variant == 0;
    }

    public boolean isCopy() {
        return variant == 1;
    }

    public boolean isPaste() {
        return variant == 2;
    }

    public boolean isCut() {
        return variant == 3;
    }

    public boolean isFontStyle() {
        return variant == 4;
    }

    public boolean isFilter() {
        return variant == 5;
    }

    public boolean isFilterForExp() {
        return variant == 6;
    }

    public boolean isSortOrder() {
        return variant == 7;
    }

    public boolean isFunctions() {
        return variant == 8;
    }

    public boolean isFormatExpr() {
        return variant == 9;
    }

    public boolean isChangeIter2Grid() {
        return variant == 10;
    }

    public boolean isChangeGrid2Iter() {
        return variant == 11;
    }

    /**
     * True only for payload-carrying actions built by createGroupBy; check this before calling
     * asGroupBy.
     */
    public boolean isGroupBy() {
        return variant == 12;
    }

    /**
     * Fails through SchemaException.ensure on any other kind; for groupBy the cast holds, because
     * createGroupBy is the only source of variant 12 and it accepts only a GroupByContextAction.
     */
    public GroupByContextAction asGroupBy() {
        SchemaException.ensure(isGroupBy());
        return (GroupByContextAction)value;
    }

    public boolean isChangeTableGridMargin() {
        return variant == 13;
    }

    public boolean isExpand() {
        return variant == 14;
    }

    public boolean isImageResize() {
        return variant == 15;
    }

    public boolean isExpandInner() {
        return variant == 16;
    }

    public boolean isInsertRow() {
        return variant == 17;
    }

    public boolean isInsertCol() {
        return variant == 18;
    }

    public boolean isAddUFNExpr() {
        return variant == 19;
    }

    public boolean isEditChartType() {
        return variant == 20;
    }

    public boolean isEditChartData() {
        return variant == 21;
    }

    public boolean isEditChartFormatting() {
        return variant == 22;
    }

    public boolean isDelChartElem() {
        return variant == 23;
    }

    public boolean isChartSelection() {
        return variant == 24;
    }

    public boolean isChangeGridIntoChart() {
        return variant == 25;
    }

    public boolean isChangeChartIntoGrid() {
        return variant == 26;
    }

    public boolean isChangeBorders() {
        return variant == 27;
    }

    public boolean isEditAnchor() {
        return variant == 28;
    }

    /**
     * Confirms that the variant is one of the 29 known kinds; the branches do nothing, so the call
     * only matters for the throw from Err.errM on any other variant.
     */
    public void match() {
        if (isSeparator()) {
        } else if (isCopy()) {
        } else if (isPaste()) {
        } else if (isCut()) {
        } else if (isFontStyle()) {
        } else if (isFilter()) {
        } else if (isFilterForExp()) {
        } else if (isSortOrder()) {
        } else if (isFunctions()) {
        } else if (isFormatExpr()) {
        } else if (isChangeIter2Grid()) {
        } else if (isChangeGrid2Iter()) {
        } else if (isGroupBy()) {
        } else if (isChangeTableGridMargin()) {
        } else if (isExpand()) {
        } else if (isImageResize()) {
        } else if (isExpandInner()) {
        } else if (isInsertRow()) {
        } else if (isInsertCol()) {
        } else if (isAddUFNExpr()) {
        } else if (isEditChartType()) {
        } else if (isEditChartData()) {
        } else if (isEditChartFormatting()) {
        } else if (isDelChartElem()) {
        } else if (isChartSelection()) {
        } else if (isChangeGridIntoChart()) {
        } else if (isChangeChartIntoGrid()) {
        } else if (isChangeBorders()) {
        } else if (isEditAnchor()) {
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Works like match, but for groupBy it also calls asGroupBy, so both the kind check and the
     * payload cast are exercised.
     */
    public void matchUnpack() {
        if (isSeparator()) {
        } else if (isCopy()) {
        } else if (isPaste()) {
        } else if (isCut()) {
        } else if (isFontStyle()) {
        } else if (isFilter()) {
        } else if (isFilterForExp()) {
        } else if (isSortOrder()) {
        } else if (isFunctions()) {
        } else if (isFormatExpr()) {
        } else if (isChangeIter2Grid()) {
        } else if (isChangeGrid2Iter()) {
        } else if (isGroupBy()) {
            // The result is discarded; only the checks inside asGroupBy matter here.
            asGroupBy();
        } else if (isChangeTableGridMargin()) {
        } else if (isExpand()) {
        } else if (isImageResize()) {
        } else if (isExpandInner()) {
        } else if (isInsertRow()) {
        } else if (isInsertCol()) {
        } else if (isAddUFNExpr()) {
        } else if (isEditChartType()) {
        } else if (isEditChartData()) {
        } else if (isEditChartFormatting()) {
        } else if (isDelChartElem()) {
        } else if (isChartSelection()) {
        } else if (isChangeGridIntoChart()) {
        } else if (isChangeChartIntoGrid()) {
        } else if (isChangeBorders()) {
        } else if (isEditAnchor()) {
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Payload-free kinds map to a fixed name, while groupBy embeds its payload's text, giving for
     * example groupBy(x) when the payload prints as x.
     */
    public String toString() {
        if (isSeparator()) {
            return "separator";
        }
        if (isCopy()) {
            return "copy";
        }
        if (isPaste()) {
            return "paste";
        }
        if (isCut()) {
            return "cut";
        }
        if (isFontStyle()) {
            return "fontStyle";
        }
        if (isFilter()) {
            return "filter";
        }
        if (isFilterForExp()) {
            return "filterForExp";
        }
        if (isSortOrder()) {
            return "sortOrder";
        }
        if (isFunctions()) {
            return "functions";
        }
        if (isFormatExpr()) {
            return "formatExpr";
        }
        if (isChangeIter2Grid()) {
            return "changeIter2Grid";
        }
        if (isChangeGrid2Iter()) {
            return "changeGrid2Iter";
        }
        // The ensure inside asGroupBy cannot fail here, because this branch is entered only for
        // variant 12.
        if (isGroupBy()) {
            return new StringBuffer().append("groupBy(").append(asGroupBy()).append(")").toString();
        }
        if (isChangeTableGridMargin()) {
            return "changeTableGridMargin";
        }
        if (isExpand()) {
            return "expand";
        }
        if (isImageResize()) {
            return "imageResize";
        }
        if (isExpandInner()) {
            return "expandInner";
        }
        if (isInsertRow()) {
            return "insertRow";
        }
        if (isInsertCol()) {
            return "insertCol";
        }
        if (isAddUFNExpr()) {
            return "addUFNExpr";
        }
        if (isEditChartType()) {
            return "editChartType";
        }
        if (isEditChartData()) {
            return "editChartData";
        }
        if (isEditChartFormatting()) {
            return "editChartFormatting";
        }
        if (isDelChartElem()) {
            return "delChartElem";
        }
        if (isChartSelection()) {
            return "chartSelection";
        }
        if (isChangeGridIntoChart()) {
            return "changeGridIntoChart";
        }
        if (isChangeChartIntoGrid()) {
            return "changeChartIntoGrid";
        }
        if (isChangeBorders()) {
            return "changeBorders";
        }
        if (isEditAnchor()) {
            return "editAnchor";
        }
        // Reached only for a variant outside 0 to 28.
        throw SchemaException.err();
    }

    public boolean eq(MouseContextActionType obj) {
        if (obj == null) {
            return false;
        }

        // The identity check comes first; for the shared constants it settles equality without
        // looking at the payload.
        if (this == obj) {
            return true;
        }

        // Two values are equal when both variant and payload match; payloads are compared with
        // equals, and for the constants both payloads are null, so the kind alone decides.
        return this.variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
    }

    /**
     * Delegates to eq after a type check, so comparing with null or with another class gives
     * false.
     */
    public boolean equals(Object obj) {
        return obj instanceof MouseContextActionType && eq((MouseContextActionType)obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // Worked numbers: copy (variant 1) gives 1*(1-79)+1601 = 1523, which is then XORed
            // with TYPE_HASH; groupBy (variant 12) gives 12*(-67)+1601 = 797, which is XORed with
            // the payload's hashCode instead.
            int h = variant*(variant - 79) + 1601;
            // Only groupBy reaches this branch, since every other kind has a null value.
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            // A computed 0 is stored as TYPE_HASH so that the cache does not look empty and get
            // recomputed on every call.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

}
