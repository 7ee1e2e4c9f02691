/*
 * Static helpers for the column-width calculation. They turn report-schema Length values into
 * ColWidth, ColPct and their wrappers, and turn widths back into pixel Lengths and RSTableCols.
 * Each arithmetic or comparison helper unwraps getLen or getPct, works on the bare number and
 * wraps a fresh result, leaving its arguments untouched. The summarize helpers walk a
 * ColOptWidthOrPctArray and total one kind of entry each, throwing through Err.errM on an entry
 * that is neither content width, explicit width nor explicit percentage. Results computed in
 * double are brought back to whole widths with Math.round.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.typemanip;

import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColOptWidthOrPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColOptWidthOrPctArray;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidth;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidthArray;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidthOrPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.NonReqColWidthOrPct;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSTableCol;
import lorvotec.reportschema.document.RSTableCols;

import ocean.common.Err;

public class Utils {
	/**
	 * Converts through LengthHelper.calcPx, so the width is in pixels; a percentage has no
	 * absolute size here and maps to a zero width, which equalsZero will report.
	 */
	public static ColWidth lengthToColWidth(Length len) {
		if (LengthHelper.isPercentage(len))
			return ColWidth.create(0L); 
			// not valid, shouldn't happen
		return ColWidth.create(LengthHelper.calcPx(len));
	}
	
	/**
	 * Tries the percentage reading first and only falls back to a pixel width when
	 * tryLengthToColPct returns null, so the zero-width branch of lengthToColWidth is not reached
	 * from here.
	 */
	public static ColWidthOrPct lengthToColWidthOrPct(Length len) {
		ColPct colPctOrNull = tryLengthToColPct(len);
		if (colPctOrNull != null)
			return ColWidthOrPct.createPct(colPctOrNull);
		
		ColWidth colWidth = lengthToColWidth(len);
		return ColWidthOrPct.createWidth(colWidth);
	}
	
	/** returns null unless len is a percentage */
	public static ColPct tryLengthToColPct(Length len) {
		if (!LengthHelper.isPercentage(len))
			return null;
		// Resolves the percentage against a base of 100 through LengthHelper and keeps that number
		// as the ColPct value.
		long pct = LengthHelper.calcLogPxRelative(len, 100L);
		return ColPct.create(pct);
	}
	
	public static NonReqColWidthOrPct lengthToNonReqColWidthOrPct(Length lenOrNull) {
		// A null length means no width was given and becomes an empty NonReqColWidthOrPct instead
		// of an error.
		if (lenOrNull == null) 
			return NonReqColWidthOrPct.create(null);
		ColWidthOrPct colWidthOrPct = lengthToColWidthOrPct(lenOrNull);
		return NonReqColWidthOrPct.create(colWidthOrPct);
	}
	
	/**
	 * Strict comparison: equal values give false, here and in the two percentage overloads below.
	 */
	public static boolean lesser(ColWidth a, ColWidth b) {
		return a.getLen() < b.getLen();
	}
	
	public static boolean lesser(ColPct a, ColPct b) {
		return a.getPct() < b.getPct();
	}
	
	public static boolean greater(ColPct a, ColPct b) {
		return a.getPct() > b.getPct();
	}
	
	public static RSTableCols colWidthsToRSTableCol(ColWidthArray w) {
		// Columns are added in array order starting from RSTableCols.EMPTY; add returns the
		// extended collection, which is why ret is reassigned, and an empty array yields EMPTY.
		RSTableCols ret = RSTableCols.EMPTY;
		for (int i = 0; i < w.size(); i++) {
			Length len = colWidthToLength(w.get(i));
			ret = ret.add(RSTableCol.create(len));
		}
		return ret;
	}
	
	public static Length colWidthToLength(ColWidth colWidth) {
		return LengthHelper.createPx(colWidth.getLen());
	}
	
	public static ColWidth addWidths(ColWidth a, ColWidth b) {
		// Adds the raw lengths with no unit conversion, so both widths must already be in the same
		// unit.
		return ColWidth.create(a.getLen() + b.getLen()); 
	}
	
	public static ColWidth substractWidths(ColWidth a, ColWidth b) {
		return ColWidth.create(a.getLen() - b.getLen());
	}
	
	public static ColPct addPcts(ColPct a, ColPct b) {
		return ColPct.create(a.getPct() + b.getPct());
	}
	
	public static ColPct substractPcts(ColPct a, ColPct b) {
		return ColPct.create(a.getPct() - b.getPct());
	}
	
	public static double dividePcts(ColPct a, ColPct b) {
		return a.getPct() / b.getPct();
	}
	
	public static double divideWidths(ColWidth a, ColWidth b) {
		// Both sides are cast to double first, so widths 300 and 400 give 0.75 rather than integer
		// division's 0; a zero divisor yields infinity or NaN, not an exception.
		return ((double)(a.getLen())) / ((double)b.getLen());
	}
	
	public static ColWidth multiplyWidth(ColWidth a, double factor) {
		double ret = a.getLen() * factor;
		// The product is rounded to the nearest whole width: 101 times 0.5 is 50.5, which rounds
		// up to 51.
		return ColWidth.create(Math.round(ret));
	}
	
	public static boolean equalsZero(ColWidth a) {
		return a.getLen() == 0;
	}

	public static boolean equalsZero(ColPct a) {
		return a.getPct() == 0;
	}
	
	public static boolean colWidthsEqual(ColWidth a, ColWidth b) {
		return a.getLen() == b.getLen();
	}
	
	public static ColPct substractColPcts(ColPct a, ColPct b) {
		return ColPct.create(a.getPct() - b.getPct());
	}

	public static ColWidth summarizeWidths(ColWidthArray w) {
		// A plain long total; an empty array gives width 0.
		long ret = 0;
		for (int i = 0; i < w.size(); i++) {
			ret += w.get(i).getLen();
		}
		return ColWidth.create(ret);
	}

	public static ColWidth imageWidthToColWidth(int imgWidth) {
		// The int width is widened and treated as a pixel length before going through
		// lengthToColWidth.
		return lengthToColWidth(LengthHelper.createPx(imgWidth));
	}

	public static ColWidth textMetricsToColWidth(long tmLen) {
		// Text metrics arrive in logical pixels, so they are wrapped as a logical-pixel Length and
		// turned into pixels by calcPx inside lengthToColWidth.
		return lengthToColWidth(LengthHelper.createLogPx(tmLen));
	}

	public static ColWidth contextualizeColPct(ColWidth context, ColPct pct) {
		// Scales the context width by the percentage and rounds; decontextualizeColWidth works the
		// other way.
		double ret = pct.getPct() / 100 * context.getLen();
		return ColWidth.create(Math.round(ret));
	}

	/** context = spec / (pct/100) */
	public static ColWidth decontextualizeColWidth(ColWidth spec, ColPct pct) {
		// Recovers the width the percentage was taken of, rounded to a whole width, so it reverses
		// contextualizeColPct up to rounding.
		double context = spec.getLen() / (pct.getPct() / 100);
		return ColWidth.create(Math.round(context));
	}

	/**
	 * Adds only the percentage numbers of explicit-percentage entries; width entries are skipped
	 * and an empty array gives 0.
	 */
	public static ColPct summarizePcts(ColOptWidthOrPctArray colOptWidthsOrPcts) {
		double sum = 0;
		for (int i = 0; i < colOptWidthsOrPcts.size(); i++) {
			ColOptWidthOrPct colOptWidthOrPct = colOptWidthsOrPcts.get(i);
			if (colOptWidthOrPct.isContentWidth() || colOptWidthOrPct.isExplicitWidth())
				continue;
			if (!colOptWidthOrPct.isExplicitPct())
				throw Err.errM(colOptWidthOrPct);
			sum += colOptWidthOrPct.asExplicitPct().getPct().getPct();
		}
		return ColPct.create(sum);
	}


	/**
	 * Totals explicit widths; percentage entries are only checked for a known kind and add
	 * nothing.
	 */
	public static ColWidth summarizeExplicit(ColOptWidthOrPctArray colOptWidthsOrPcts) {
		long sum = 0;
		for (int i = 0; i < colOptWidthsOrPcts.size(); i++) {
			ColOptWidthOrPct colOptWidthOrPct = colOptWidthsOrPcts.get(i);
			if (colOptWidthOrPct.isContentWidth())
				continue;
			if (colOptWidthOrPct.isExplicitWidth()) {
				sum += colOptWidthOrPct.asExplicitWidth().getLen();
				continue;
			}
			if (!colOptWidthOrPct.isExplicitPct())
				throw Err.errM(colOptWidthOrPct);
		}
		return ColWidth.create(sum);
	}

	/**
	 * Totals content widths only; explicit widths and percentages contribute nothing.
	 */
	public static ColWidth summarizeContent(ColOptWidthOrPctArray colOptWidthsOrPcts) {
		long sum = 0;
		for (int i = 0; i < colOptWidthsOrPcts.size(); i++) {
			ColOptWidthOrPct colOptWidthOrPct = colOptWidthsOrPcts.get(i);
			if (colOptWidthOrPct.isContentWidth()) {
				sum += colOptWidthOrPct.asContentWidth().getLen();
				continue;
			}
			if (colOptWidthOrPct.isExplicitWidth()) 
				continue;
			if (!colOptWidthOrPct.isExplicitPct())
				throw Err.errM(colOptWidthOrPct);
		}
		return ColWidth.create(sum);
	}
	
	/**
	 * Totals every width not tied to a percentage, that is content plus explicit widths.
	 */
	public static ColWidth summarizeNonPct(ColOptWidthOrPctArray colOptWidthsOrPcts) {
		long sum = 0;
		for (int i = 0; i < colOptWidthsOrPcts.size(); i++) {
			ColOptWidthOrPct colOptWidthOrPct = colOptWidthsOrPcts.get(i);
			if (colOptWidthOrPct.isContentWidth()) {
				sum += colOptWidthOrPct.asContentWidth().getLen();
				continue;
			}
			if (colOptWidthOrPct.isExplicitWidth()) {
				sum += colOptWidthOrPct.asExplicitWidth().getLen();
				continue;
			}
			if (!colOptWidthOrPct.isExplicitPct()) 
				throw Err.errM(colOptWidthOrPct);
		}
		return ColWidth.create(sum);
	}

	/**
	 * Like summarizeNonPct, but a percentage entry whose percentage is exactly zero adds its
	 * stored width: content 100, explicit 50, 0% carrying 30 and 20% carrying 40 sum to 180.
	 */
	public static ColWidth summarizeNonPctOrZeroPct(ColOptWidthOrPctArray colOptWidthsOrPcts) {
		long sum = 0;
		for (int i = 0; i < colOptWidthsOrPcts.size(); i++) {
			ColOptWidthOrPct colOptWidthOrPct = colOptWidthsOrPcts.get(i);
			if (colOptWidthOrPct.isContentWidth()) {
				sum += colOptWidthOrPct.asContentWidth().getLen();
				continue;
			}
			if (colOptWidthOrPct.isExplicitWidth()) {
				sum += colOptWidthOrPct.asExplicitWidth().getLen();
				continue;
			}
			if (!colOptWidthOrPct.isExplicitPct()) 
				throw Err.errM(colOptWidthOrPct);
			if (equalsZero(colOptWidthOrPct.asExplicitPct().getPct())) {
				sum += colOptWidthOrPct.asExplicitPct().getWidth().getLen();
			}
		}
		return ColWidth.create(sum);
	}
	
	/**
	 * Totals the widths stored alongside percentage entries, whatever their percentage.
	 */
	public static ColWidth summarizeWidthsForPct(ColOptWidthOrPctArray colOptWidthsOrPcts) {
		long sum = 0;
		for (int i = 0; i < colOptWidthsOrPcts.size(); i++) {
			ColOptWidthOrPct colOptWidthOrPct = colOptWidthsOrPcts.get(i);
			if (colOptWidthOrPct.isContentWidth()) 
				continue;
			if (colOptWidthOrPct.isExplicitWidth()) 
				continue;
			if (!colOptWidthOrPct.isExplicitPct()) 
				throw Err.errM(colOptWidthOrPct);
			sum += colOptWidthOrPct.asExplicitPct().getWidth().getLen();
		}
		return ColWidth.create(sum);
	}

	/** half a pixel, in logical pixels */
	public static long textMetricsCorrection() {
		// Takes one pixel in logical pixels and halves it with integer division, so an odd count
		// loses its remainder.
		Length px = LengthHelper.createPx(1L);
		long logPx = LengthHelper.calcLogPx(px);
		return logPx / 2;
	}
	
}
