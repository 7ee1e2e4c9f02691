/*
 * Shrinks or stretches the content-sized columns of a table so that together they fill a given
 * width, while keeping each one at or above its minimum width. Content widths become Computed
 * entries and every other column becomes None. scaleStep then scales all Computed entries by one
 * common factor. Whenever one falls below its minimum, scaleContentWidths pins it to that minimum
 * and retries, with the pinned width taken out of the budget. TableScaling calls it with the width
 * left after the explicit columns.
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

public class Content {

    /**
     * Each round either returns the finished array or names one Computed column that fell short;
     * that column is set to Minimum, so the next round scales one Computed entry fewer. Example:
     * 240 to share, content widths 100 and 200, minimums 50 and 180. Factor 0.8 gives 80 and 160,
     * and 160 is under 180, so column 1 is pinned at 180 and 60 remains. Factor 0.6 then gives 60,
     * so the result is 60 and 180.
     */
    public static ColWidthArray scaleContentWidths(ColWidth widthRemainingForContent, ColOptWidthOrPctArray optWidthsOrPcts, ColWidthArray minWidths) {
        ColWidth nonMinimumWidth = widthRemainingForContent;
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

    private static ColWidthArrayOrInt scaleStep(ColWidth widthRemainingForContent, ColWidthOrMinArray colWidthOrMinArray, ColWidthArray minWidths) {
        ColWidthArray ret = ColWidthArray.EMPTY;

        //get factor
        ColWidth contSum = summarizeComputed(colWidthOrMinArray);
        // A zero sum of Computed widths or a negative budget gives factor 0, which also avoids
        // dividing by zero. Every Computed column then scales to 0 and is pinned to its minimum on
        // later rounds, unless that minimum is 0.
        double factor = getFactor(widthRemainingForContent, contSum);

        for (int i = 0; i < colWidthOrMinArray.size(); i++) {
            ColWidthOrMin r = colWidthOrMinArray.get(i);
            if (r.isComputed()) {
                ColWidth expl = r.asComputed();
                ColWidth multCont = Utils.multiplyWidth(expl, factor);
                ColWidth minWidth = minWidths.get(i);
                //are we below minimal?
                if (Utils.lesser(multCont, minWidth)) {
                    //the current index goes below minimal width
                    return ColWidthArrayOrInt.createIndex(i);
                } else {
                    ret = ret.add(multCont);
                }
            } else if (r.isMinimum()) {
                ret = ret.add(r.asMinimum());
            } else if (r.isNone()) {
                // Non-content columns get 0 so the array stays aligned by index with the input;
                // TableScaling later picks each position from the array that matches its column
                // type.
                ret = ret.add(ColWidth.create(0L));
            } else {
                throw Err.errM(r);
            }
        }
        return ColWidthArrayOrInt.createColWidthArray(ret);
    }

    private static double getFactor(ColWidth widthRemainingForContent, ColWidth contSum) {
        double factor;
        if (Utils.equalsZero(contSum)) {
            factor = 0;
        } else {
            if (Utils.lesser(widthRemainingForContent, ColWidth.create(0L))) {
                factor = 0;
            } else {
                factor = Utils.divideWidths(widthRemainingForContent, contSum);
            }
        }
        return factor;
    }

    /**
     * Only Computed widths form the divisor, because pinned minimums were already subtracted from
     * the budget.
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
                ColWidthOrMin newVal = ColWidthOrMin.createComputed(r.asContentWidth());
                ret = ret.add(newVal);
            } else if (r.isExplicitWidth()) {
                //it's explicit, do nothing in this step
                ret = ret.add(ColWidthOrMin.createNone());
            } else if (r.isExplicitPct()) {
                //it's percentage, do nothing in this step
                ret = ret.add(ColWidthOrMin.createNone());
            } else {
                throw Err.errM(r);
            }
        }
        return ret;
    }

}
