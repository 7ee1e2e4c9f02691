package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling;

import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling.helpers.Content;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling.helpers.Explicit;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling.helpers.Pct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.typemanip.Utils;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColOptWidthOrPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColOptWidthOrPctArray;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidth;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidthArray;

import ocean.common.Err;

/**
 * Splits a table width among percentage, explicit and content columns. Each result array is
 * position-aligned with optWidthsOrPcts.
 */
public class TableScaling {


    /**
     * Percentage columns are placed first, and the non-percentage columns share what is left. If
     * minimums push the non-percentage sum away from that remainder, the percentage columns are
     * rescaled into the space they actually leave. Example: table 1000, percentages 300, remainder
     * 700; if the non-percentage sum comes to 800, percentages are recomputed for 200.
     */
    public static ColWidthArray scale(ColWidth finalTableWidth, ColOptWidthOrPctArray optWidthsOrPcts, ColWidthArray minWidths) {
        //get the widths of Pct only columns
        ColWidthArray pctExpandedArray = Pct.contextualizePctsTakingMinIntoAccount(finalTableWidth, optWidthsOrPcts, minWidths);

        //width left in the table once the Pct columns are placed
        ColWidth pctWidthSum = Utils.summarizeWidths(pctExpandedArray);
        // This remainder can be below zero. The helpers then use a factor of 0, so their columns
        // fall back to their minimums.
        ColWidth widthRemainingForNonPct = Utils.substractWidths(finalTableWidth, pctWidthSum);
        //non Pct columns: explicit and content
        ColWidthArray nonPctExpandedArray = scaleNonPctWidths(widthRemainingForNonPct, optWidthsOrPcts, minWidths);

        //double check
        ColWidth nonPctWidthSum = Utils.summarizeWidths(nonPctExpandedArray);

        if (Utils.colWidthsEqual(widthRemainingForNonPct, nonPctWidthSum)) {
            //do nothing, no need to recompute pcts
        } else {
            //otherwise, recompute Pcts widths based on the expanded nonPct
            ColWidth widthRemainingForPct = Utils.substractWidths(finalTableWidth, nonPctWidthSum);
            pctExpandedArray = Pct.scalePctsOnly(widthRemainingForPct, optWidthsOrPcts, minWidths);
        }

        //merge on each position the arrays of non Pct and Pct (only one of them is relevant, depending on the width type of the position)
        return mergePctWithNonPctArrays(pctExpandedArray, nonPctExpandedArray, optWidthsOrPcts);
    }

    /**
     * Explicit widths are reserved at their raw size, and content columns scale into the rest.
     * When content does not fill that rest exactly, the explicit columns are rescaled into what
     * content left. Example: remainder 700, explicit 200, content gets 500; if content needs 600,
     * explicit is scaled into 100. With no content columns the content sum is 0, so the explicit
     * columns are stretched to fill the whole remainder.
     */
    private static ColWidthArray scaleNonPctWidths(ColWidth widthRemainingForNonPct, ColOptWidthOrPctArray optWidthsOrPcts, ColWidthArray minWidths) {
        ColWidthArray explicitWidths = Explicit.extractExplicit(optWidthsOrPcts);
        ColWidth explSum = Utils.summarizeWidths(explicitWidths);
        ColWidth widthRemainingForContent = Utils.substractWidths(widthRemainingForNonPct, explSum);
        ColWidthArray contentWidths = Content.scaleContentWidths(widthRemainingForContent, optWidthsOrPcts, minWidths);

        ColWidth contentSum = Utils.summarizeWidths(contentWidths);

        if (Utils.colWidthsEqual(contentSum, widthRemainingForContent)) {
            //do nothing
        } else {
            //we need to recompute explicit widths with the width left by the content columns
            ColWidth widthRemainingForExplicit = Utils.substractWidths(widthRemainingForNonPct, contentSum);
            explicitWidths = Explicit.scaleExplicitWidths(widthRemainingForExplicit, optWidthsOrPcts, minWidths);
        }

        //merge on each position the arrays of content and explicit (only one of them is relevant, depending on the width type of the position)
        return mergeExplicitWithContentArrays(explicitWidths, contentWidths, optWidthsOrPcts);
    }

    private static ColWidthArray mergeExplicitWithContentArrays(ColWidthArray explicitArray, ColWidthArray contentArray, ColOptWidthOrPctArray optWidthsOrPcts) {
        // Percentage positions take the explicit array's value, which is 0 there. Their real width
        // is put in by mergePctWithNonPctArrays.
        return mergeArrays(explicitArray, explicitArray, contentArray, optWidthsOrPcts);
    }

    private static ColWidthArray mergePctWithNonPctArrays(ColWidthArray pctArray, ColWidthArray nonPctArray, ColOptWidthOrPctArray optWidthsOrPcts) {
        return mergeArrays(pctArray, nonPctArray, nonPctArray, optWidthsOrPcts);
    }

    /**
     * Builds one entry per column from the array matching that column's kind. Every array must be
     * at least as long as optWidthsOrPcts. Any other kind, including a potentially infinite
     * content width, throws.
     */
    private static ColWidthArray mergeArrays(ColWidthArray pctArray, ColWidthArray explicitArray, ColWidthArray contentArray, ColOptWidthOrPctArray optWidthsOrPcts) {
        ColWidthArray colWidthArray = ColWidthArray.EMPTY;
        for (int i = 0; i < optWidthsOrPcts.size(); i++) {
            ColOptWidthOrPct optWidthOrPct = optWidthsOrPcts.get(i);
            if (optWidthOrPct.isContentWidth()) {
                //pick the corresponding on the contentArray
                colWidthArray = colWidthArray.add(contentArray.get(i));
            } else if (optWidthOrPct.isExplicitWidth()) {
                //pick the corresponding on the explicitArray
                colWidthArray = colWidthArray.add(explicitArray.get(i));
            } else if (optWidthOrPct.isExplicitPct()) {
                //pick the corresponding on the pctArray
                colWidthArray = colWidthArray.add(pctArray.get(i));
            } else {
                throw Err.errM(optWidthOrPct);
            }
        }
        return colWidthArray;
    }

}
