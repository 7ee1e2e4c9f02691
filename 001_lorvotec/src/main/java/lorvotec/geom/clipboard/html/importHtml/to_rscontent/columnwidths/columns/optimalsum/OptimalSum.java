package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.columns.optimalsum;

import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.typemanip.Utils;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColOptTableContentWidth;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColOptWidthOrPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColOptWidthOrPctArray;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidth;

import ocean.common.Err;

/**
 * Computes the content width a table needs for every column to get its optimal width. Each column
 * has a content width, an explicit width or an explicit percentage.
 */
public class OptimalSum {

	public static ColOptTableContentWidth computeOptSum(ColOptWidthOrPctArray colOptWidthOrPctArray) {

		
		ColPct pctSum = Utils.summarizePcts(colOptWidthOrPctArray);
		
		// Si no tiene % se puede sumar todo
		// Si sumo todo es finito
		ColWidth nonPctOrZeroPctSum = Utils.summarizeNonPctOrZeroPct(colOptWidthOrPctArray);
		
		// Caso 1
		if ( Utils.equalsZero(pctSum) ) {		
			// There are no percentages, so the plain sum of widths is the answer.
			return ColOptTableContentWidth.createContentWidth(nonPctOrZeroPctSum);
		}
		
		// Caso 2		
		if ( Utils.equalsZero(nonPctOrZeroPctSum) || Utils.lesser(pctSum, ColPct.create(100.0)) ) {			
			ColWidth tableWidth = computeFinite(
				colOptWidthOrPctArray,
				nonPctOrZeroPctSum,
				pctSum);			
			return ColOptTableContentWidth.createContentWidth(tableWidth);
		}
		
		// Caso 3
		ColWidth tableWidth = computePotentiallyInfinite(colOptWidthOrPctArray);
		return ColOptTableContentWidth.createContentWidthPotentiallyInfinite(tableWidth);		
	}
	
	
	
	
	
	private static ColWidth computeFinite(			
		ColOptWidthOrPctArray optWidthsOrPcts,
		ColWidth nonPctOrZeroPctSum,
		ColPct pctSum
	) {
		
		ColWidth widthForPctSum = Utils.summarizeWidthsForPct(
			optWidthsOrPcts);
		
		ColWidth tableWidth =
			computeTableWidth(
				nonPctOrZeroPctSum,
				pctSum,
				widthForPctSum
			);
		
		// Each pass widens the table by the shortfall of the first percentage column found too
		// narrow. All columns are then checked again, because a wider table changes every
		// percentage column's width.
		while ( true ) {
			ColWidth diffOrNull = tryFindingDiffOfAColumnTooNarrow(
				tableWidth,
				optWidthsOrPcts
			);			
			if ( diffOrNull == null ) {
				// best case
				return tableWidth;
			}			
			tableWidth = Utils.addWidths(tableWidth, diffOrNull);
		}
	}
	
	
	
	
	
	/**
	 * Returns how much the first too-narrow percentage column lacks at this table width, or null
	 * when every column fits.
	 */
	private static ColWidth tryFindingDiffOfAColumnTooNarrow(
		ColWidth tableWidth,
		ColOptWidthOrPctArray optWidthsOrPcts
	) {
		for ( int i = 0; i < optWidthsOrPcts.size(); i++ ) {
			ColOptWidthOrPct r = optWidthsOrPcts.get(i);
			
			if ( r.isContentWidth() ) { continue; }
			if ( r.isExplicitWidth() ) { continue; }
			if ( ! r.isExplicitPct() ) {				
				// Only content width, explicit width and explicit percentage are accepted here.
				throw Err.errM(r);
			}
			
			// its pct
			ColPct colPct = r.asExplicitPct().getPct();
			// Zero-percent columns are counted in the non-percentage sum, so they are not checked
			// here.
			if ( Utils.equalsZero(colPct) ) { continue; }
			ColWidth contextualizedWidth =
				Utils.contextualizeColPct(tableWidth, colPct);
			ColWidth optWidth = r.asExplicitPct().getWidth();
			if ( Utils.lesser(contextualizedWidth, optWidth) ) {
				// Si entonces ponemos -> width optima en el col-pct
				// entonces hay algun otro con un pct que es menos que
				// su width
				// Los demas w se mantienen (como esta efectivamente,
				// el time converge si el pct es mayor a su w parcial),
				// entonces devemos agregar la diff al w total
				// la doble contextualzacion acumularia distinto, en lugar de
				// eso hay pocisiones de la columna que van a quedar con el
				// porcentaje en valor absoluto
				return Utils.substractWidths(optWidth, contextualizedWidth);
			}
		}
		return null;
	}
	
	
	
	
	
	private static ColWidth computeTableWidth(
		ColWidth nonPctOrZeroPctSum,
		ColPct pctSum,
		ColWidth widthForPctSum
	) {
		// With only percentage columns, start from the sum of their widths.
		if ( Utils.equalsZero(nonPctOrZeroPctSum) ) {
			return widthForPctSum;
		}
		
		// The non-percentage columns must fit in the remaining share. For example, percentages
		// summing to 40 leave 60.
		ColPct pctForWidths = Utils.substractColPcts(
			ColPct.create(100.0), pctSum);
		
		return Utils.decontextualizeColWidth(
			nonPctOrZeroPctSum,
			pctForWidths
		);
	}
	
	


	
	
	private static ColWidth computePotentiallyInfinite(ColOptWidthOrPctArray colOptWidthOrPctArray) {
		ColWidth nonPct = Utils.summarizeNonPct(colOptWidthOrPctArray);
		ColWidth widthForPct = Utils.summarizeWidthsForPct(colOptWidthOrPctArray);
	
		return Utils.addWidths(nonPct, widthForPct);			
	}	
}
