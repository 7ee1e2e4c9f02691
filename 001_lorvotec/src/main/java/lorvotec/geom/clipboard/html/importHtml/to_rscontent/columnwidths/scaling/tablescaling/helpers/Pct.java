/*
 * Turns a table's per-column percentages into concrete column widths for a known final table
 * width, by one of two strategies. scalePctsOnly converts the input to a ColPctOrMinArray and
 * repeatedly calls scaleStep, which divides the width among the percentage columns in proportion
 * to their share of the summed percentages. Whenever a column comes out below its minimum, that
 * column is pinned to its minimum, its minimum is taken off the shared width, and the pass is
 * rerun. contextualizePctsTakingMinIntoAccount instead sizes each percentage column on its own and
 * only raises it to its minimum. In both, columns without a percentage get width 0, and minWidths
 * is read at each input index.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling.helpers;

import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling.types.ColPctOrMin;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling.types.ColPctOrMinArray;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling.types.ColWidthArrayOrInt;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.typemanip.Utils;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColOptWidthOrPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColOptWidthOrPctArray;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidth;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidthArray;

import ocean.common.Err;

public class Pct
{
    public static ColWidthArray scalePctsOnly(
            ColWidth finalTableWidth,
            ColOptWidthOrPctArray optWidthsOrPcts,
            ColWidthArray minWidths
    )
    {
        // Width still to be shared among the entries that are computed percentages; it shrinks by
        // each pinned column's minimum.
        ColWidth nonMinimumWidth = finalTableWidth;

        ColPctOrMinArray colPctOrMinArray = convertToPctOrMinArray(optWidthsOrPcts);

        // The loop ends because an index is only returned for a computed entry, and that entry is
        // then replaced by a minimum. Each retry therefore has one computed entry fewer, and a
        // pass with none left always yields an array. For example, with three percentage columns
        // where only column 1 falls short, the first pass returns index 1 and the second pass
        // shares the reduced width between columns 0 and 2.
        while (true) {
            ColWidthArrayOrInt result = scaleStep(nonMinimumWidth, colPctOrMinArray, minWidths);
            // result either is ok, or .. we must remove the column at the given index, because
            // it has a width lesser than its minimum value.

            if (result.isColWidthArray()) {
                return result.asColWidthArray();
            }
            else if (result.isIndex()) {
                int i = result.asIndex();

                ColWidth minWidth = minWidths.get(i);

                ColPctOrMin newOpt = ColPctOrMin.createMinimum(minWidth);
                // The replacement drops this column's percentage out of the sum in the next pass,
                // so the remaining columns' shares grow.
                colPctOrMinArray = colPctOrMinArray.put( i, newOpt);

                nonMinimumWidth = Utils.substractWidths(nonMinimumWidth, minWidth);
            }
            else {
                throw Err.errM( result );
            }
        }
    }

    // May return an index ! Meaning we have to remove that column and retry with it.
    private static ColWidthArrayOrInt scaleStep(ColWidth tableWidth, ColPctOrMinArray colPctOrMinArray,
            ColWidthArray minWidths)
    {
        // The sum covers computed entries only; pinned and none entries keep their fixed widths
        // and take no share.
        ColPct pctSum = summarizeComputed(colPctOrMinArray);

        ColWidthArray colWidths = ColWidthArray.EMPTY;

        for (int i=0; i<colPctOrMinArray.size(); ++i) {
            ColPctOrMin colPctOrMin = colPctOrMinArray.get(i);

            if (colPctOrMin.isComputed()) {
                ColPct colPct = colPctOrMin.asComputed();

                // This column's share of the width, from its percentage against that sum.
                double factor = Utils.dividePcts( colPct, pctSum );
                ColWidth colWidth = Utils.multiplyWidth(tableWidth, factor);

                ColWidth minWidth = minWidths.get(i);

                // Stops at the first short column by index, not the one furthest below its
                // minimum. Widths already built in this pass are discarded, and the caller retries
                // with that column pinned.
                if (Utils.lesser(colWidth, minWidth)) {
                    return ColWidthArrayOrInt.createIndex(i);
                }

                colWidths = colWidths.add(colWidth);
            }
            else if (colPctOrMin.isMinimum()) {
                colWidths = colWidths.add( colPctOrMin.asMinimum() );
            }
            else if (colPctOrMin.isNone()) {
                // Zero keeps the output index-aligned with the input for columns that had no
                // percentage.
                colWidths = colWidths.add( ColWidth.create(0L) );
            }
            else {
                throw Err.errM(colPctOrMin);
            }
        }

        return ColWidthArrayOrInt.createColWidthArray( colWidths );
    }

    /**
     * Adds up the percentages of computed entries, starting from 0.0. An array with no computed
     * entries sums to 0.0, which scaleStep never divides by, because it then has no computed entry
     * to scale.
     */
    private static ColPct summarizeComputed(ColPctOrMinArray colPctOrMinArray)
    {
        ColPct sum = ColPct.create(0.0);

        for (int i=0; i<colPctOrMinArray.size(); ++i) {
            ColPctOrMin colPctOrMin = colPctOrMinArray.get(i);

            if (colPctOrMin.isComputed()) {
                sum = Utils.addPcts(sum, colPctOrMin.asComputed());
            }
            else if (colPctOrMin.isMinimum()) {
                // ignore
            }
            else if (colPctOrMin.isNone()) {
                // ignore
            }
            else {
                throw Err.errM(colPctOrMin);
            }
        }

        return sum;
    }

    /**
     * Converts only the ExplicitPct values; the ContentWidth and the ExplicitWidth values become none.
     */
    private static ColPctOrMinArray convertToPctOrMinArray(ColOptWidthOrPctArray optWidthsOrPcts)
    {
        ColPctOrMinArray res = ColPctOrMinArray.EMPTY;

        for (int i=0; i<optWidthsOrPcts.size(); ++i) {
            ColOptWidthOrPct optWidthOrPct = optWidthsOrPcts.get(i);

            if (optWidthOrPct.isContentWidth()) {
                res = res.add( ColPctOrMin.createNone() );
            }
            else if (optWidthOrPct.isExplicitWidth()) {
                res = res.add( ColPctOrMin.createNone() );
            }
            else if (optWidthOrPct.isExplicitPct()) {
                // Only percentages become computed entries; they all start unpinned, and pinning
                // happens later in scalePctsOnly.
                ColPctOrMin newVal = ColPctOrMin.createComputed( optWidthOrPct.asExplicitPct().getPct() );
                res = res.add( newVal );
            }
            else {
                throw Err.errM( optWidthOrPct );
            }
        }

        return res;
    }

    /**
     * Sizes each column independently and rebalances nothing. Raising one column to its minimum
     * therefore does not shrink the others, unlike in scalePctsOnly.
     */
    public static ColWidthArray contextualizePctsTakingMinIntoAccount(
            ColWidth finalTableWidth,
            ColOptWidthOrPctArray optWidthsOrPcts,
            ColWidthArray minWidths
    )
    {
        ColWidthArray res = ColWidthArray.EMPTY;

        for (int i=0; i<optWidthsOrPcts.size(); ++i) {
            ColOptWidthOrPct optWidthOrPct = optWidthsOrPcts.get(i);

            if (optWidthOrPct.isContentWidth()) {
                res = res.add( ColWidth.create(0L) );
            }
            else if (optWidthOrPct.isExplicitWidth()) {
                res = res.add( ColWidth.create(0L) );
            }
            else if (optWidthOrPct.isExplicitPct()) {
                ColPct colPct = optWidthOrPct.asExplicitPct().getPct();
                ColWidth minWidth = minWidths.get(i);

                ColWidth colWidth =
                    contextualizePctTakingMinIntoAccount(finalTableWidth, colPct, minWidth);

                res = res.add( colWidth );
            }
            else {
                throw Err.errM( optWidthOrPct );
            }
        }

        return res;
    }

    private static ColWidth contextualizePctTakingMinIntoAccount(
            ColWidth finalTableWidth,
            ColPct colPct,
            ColWidth minWidth
    )
    {
        // The width this percentage gives against the full table width, replaced by minWidth when
        // it is below it.
        ColWidth colWidth = Utils.contextualizeColPct( finalTableWidth, colPct );

        if (Utils.lesser(colWidth, minWidth)) {
            return minWidth;
        }
        else {
            return colWidth;
        }
    }
}
