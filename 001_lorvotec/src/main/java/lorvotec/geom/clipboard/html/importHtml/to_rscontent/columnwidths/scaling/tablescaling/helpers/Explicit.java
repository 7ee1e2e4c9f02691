/*
 * Scales the explicitly sized columns of a table to fill a given width, using the same
 * pin-to-minimum loop as the content columns with the roles swapped: explicit widths become
 * Computed entries, and content and percentage columns become None. extractExplicit gives the
 * unscaled explicit widths, which TableScaling sums as the explicit columns' demand before the
 * content columns are scaled. TableScaling calls scaleExplicitWidths only when the content columns
 * did not use exactly the width left for them.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling.helpers;

import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling.types.ColWidthArrayOrInt;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling.types.ColWidthOrMin;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling.types.ColWidthOrMinArray;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.typemanip.Utils;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColOptWidthOrPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColOptWidthOrPctArray;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidth;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidthArray;

import ocean.common.Err;

public class Explicit {

    /**
     * Loops until scaleStep returns an array; each returned index is pinned to its minimum, and
     * that minimum is taken out of the budget. Example: 150 to share, explicit widths 100 and 100,
     * minimums 90 and 20. Factor 0.75 gives 75, which is under 90, so column 0 is pinned at 90 and
     * 60 remains. Factor 0.6 then gives 60, so the result is 90 and 60.
     */
    public static ColWidthArray scaleExplicitWidths(ColWidth widthRemainingForExplicit, ColOptWidthOrPctArray optWidthsOrPcts, ColWidthArray minWidths) {
        ColWidth nonMinimumWidth = widthRemainingForExplicit;
        ColWidthOrMinArray colWidthOrMinArray = convertToWidthOrMinArray(optWidthsOrPcts);
        while (true) {
            ColWidthArrayOrInt r = scaleStep(nonMinimumWidth, colWidthOrMinArray, minWidths);
            if (r.isColWidthArray()) {
                return r.asColWidthArray();
            } else if (r.isIndex()) {
                int i = r.asIndex();
                ColWidth minWidth = minWidths.get(i);
                ColWidthOrMin newVal = ColWidthOrMin.createMinimum(minWidth);
                colWidthOrMinArray = colWidthOrMinArray.put(i, newVal);
                nonMinimumWidth = Utils.substractWidths(nonMinimumWidth, minWidth);
            } else {
                throw Err.errM(r);
            }
        }
    }


    /**
     * The first Computed column whose scaled width is below its minimum ends the pass and is
     * reported by index, so later columns are not checked in that round. The factor can also
     * exceed 1, which stretches explicit widths when more room is left.
     */
    private static ColWidthArrayOrInt scaleStep(ColWidth widthRemainingForExplicit, ColWidthOrMinArray colWidthOrMinArray, ColWidthArray minWidths) {
        ColWidthArray ret = ColWidthArray.EMPTY;

        //get factor
        ColWidth explSum = summarizeComputed(colWidthOrMinArray);
        double factor = getFactor(widthRemainingForExplicit, explSum);

        for (int i = 0; i < colWidthOrMinArray.size(); i++) {
            ColWidthOrMin r = colWidthOrMinArray.get(i);
            if (r.isComputed()) {
                ColWidth expl = r.asComputed();
                ColWidth multExpl = Utils.multiplyWidth(expl, factor);
                ColWidth minWidth = minWidths.get(i);
                //are we below minimal?
                if (Utils.lesser(multExpl, minWidth)) {
                    //the current index goes below minimal width
                    return ColWidthArrayOrInt.createIndex(i);
                } else {
                    ret = ret.add(multExpl);
                }
            } else if (r.isMinimum()) {
                ret = ret.add(r.asMinimum());
            } else if (r.isNone()) {
                // Content and percentage columns get 0 here so positions line up with the input
                // for the later merge.
                ret = ret.add(ColWidth.create(0L));
            } else {
                throw Err.errM(r);
            }
        }
        return ColWidthArrayOrInt.createColWidthArray(ret);
    }

    /**
     * Factor is 0 when the Computed widths sum to zero or the budget is negative, so no division
     * by a zero sum takes place. Scaled columns then fall to 0 and are pinned one at a time.
     */
    private static double getFactor(ColWidth widthRemainingForExplicit, ColWidth explSum) {
        double factor;
        if (Utils.equalsZero(explSum)) {
            factor = 0;
        } else {
            if (Utils.lesser(widthRemainingForExplicit, ColWidth.create(0L))) {
                factor = 0;
            } else {
                factor = Utils.divideWidths(widthRemainingForExplicit, explSum);
            }
        }
        return factor;
    }

    /**
     * Sums only Computed widths; Minimum and None entries add nothing, because pinned minimums
     * have already left the budget.
     */
    private static ColWidth summarizeComputed(ColWidthOrMinArray c) {
        ColWidth sum = ColWidth.create(0L);
        for (int i = 0; i < c.size(); i++) {
            ColWidthOrMin r = c.get(i);
            if (r.isComputed()) {
                sum = Utils.addWidths(sum, r.asComputed());
            } else if (r.isMinimum() || r.isNone()) {
                //keep the same sum, do nothing
            } else {
                throw Err.errM(r);
            }
        }
        return sum;
    }


    private static ColWidthOrMinArray convertToWidthOrMinArray(ColOptWidthOrPctArray o) {
        ColWidthOrMinArray ret = ColWidthOrMinArray.EMPTY;
        for (int i = 0; i < o.size(); i++) {
            ColOptWidthOrPct r = o.get(i);
            if (r.isContentWidth()) {
                //it's content, do nothing in this step
                ret = ret.add(ColWidthOrMin.createNone());
            } else if (r.isExplicitWidth()) {
                ColWidthOrMin newVal = ColWidthOrMin.createComputed(r.asExplicitWidth());
                ret = ret.add(newVal);
            } else if (r.isExplicitPct()) {
                //it's percentage, do nothing in this step
                ret = ret.add(ColWidthOrMin.createNone());
            } else {
                throw Err.errM(r);
            }
        }
        return ret;
    }

    /**
     * Unlike scaleExplicitWidths, returns the requested explicit widths unscaled, with 0 for every
     * content and percentage column, so their sum is what the explicit columns ask for before any
     * scaling.
     */
    public static ColWidthArray extractExplicit(ColOptWidthOrPctArray optWidthsOrPcts) {
        ColWidthArray ret = ColWidthArray.EMPTY;
        for (int i = 0; i < optWidthsOrPcts.size(); i++) {
            ColOptWidthOrPct r = optWidthsOrPcts.get(i);
            if (r.isContentWidth()) {
                ret = ret.add(ColWidth.create(0L));
            } else if (r.isExplicitWidth()) {
                ret = ret.add(r.asExplicitWidth());
            } else if (r.isExplicitPct()) {
                ret = ret.add(ColWidth.create(0L));
            } else {
                throw Err.errM(r);
            }
        }
        return ret;
    }

}
