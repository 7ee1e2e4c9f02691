/*
 * Splits a paragraph into chunks, each ending at an expression element, and turns each chunk into
 * a cell. Each cell holds a copy of the paragraph carrying just that chunk's elements. The chunk
 * count sizes every output: the cells, the null widths, one top border line per chunk, and one
 * left line per chunk plus a closing right line. All the border lines come from the paragraph's
 * own border.
 */
package lorvotec.manip.impl.simple.converter.scenarios;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.simple.converter.common.ConverterUtils;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSVAlign;

public class ParScenario {
	//chunk is expr, or all elements before expr (including)
	
	private static boolean isExpr(RSParElem pe) {
		// Only expression elements end a chunk; any element kind not listed here is reported as a
		// schema inconsistency.
		if(pe.getKind().isBr()) {
			return false;
		} else if(pe.getKind().isExpr()) {
			return true;
		} else if(pe.getKind().isHTab()) {
			return false;
		} else if(pe.getKind().isImage()) {
			return false;
		} else if(pe.getKind().isNbsp()) {
			return false;
		} else if(pe.getKind().isText()) {
			return false;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}
	
	private static RSPar[] getPars(RSPar par) {
		int size = getChunkCount(par);
		int pos = 0;
		RSPar[] pars = new RSPar[size];
		
		int parSize = par.getElems().size();
		RSParElems pels = par.getElems();
		
		// This is the template copied for each chunk: it keeps every paragraph attribute except
		// the tab positions, which are dropped, and the elements, which each chunk replaces.
		RSPar tmpPar = RSPar.create(
				par.getFont(), 
				RSHTabPosArray.EMPTY, 
				par.getMargin(), 
				par.getBorder(), 
				par.getAlign(), 
				par.getDirection(), 
				par.getLineSpacing(), 
				par.getIndent(), 
				RSParElems.EMPTY, 
				par.getAddBorderThickness()
			);
		
		// The inner loop gathers non-expression elements and then the expression that closes the
		// chunk; the for loop's own increment then steps past that expression. For [text, expr,
		// text] this yields [text, expr] and then [text].
		for(int i=0; i<parSize; i++) {
			RSParElems pe = RSParElems.EMPTY;
			while(i<parSize && !isExpr(pels.get(i))) {
				pe = pe.add(pels.get(i));
				i++;
			}
			// This is false only when the paragraph ends with non-expression elements, which then
			// form a last chunk without an expression.
			if(i<parSize) {
				pe = pe.add(pels.get(i));
			}
			tmpPar = tmpPar.setElems(pe);
			pars[pos] = tmpPar;
			pos++;
		}
		return pars;
	}
	
	private static int getChunkCount(RSPar par) {
		int expr_count = getExprCount(par);
		int size = par.getElems().size();
		// A trailing run of non-expressions forms one extra chunk; an empty paragraph yields zero
		// chunks.
		if(size>0) {
			if(!isExpr(par.getElems().get(size-1))) {
				expr_count++;
			}
		}
		return expr_count;
	}
	
	private static int getExprCount(RSPar par) {
		int size = par.getElems().size();
		int count = 0;
		for(int i=0; i<size; i++) {
			if(isExpr(par.getElems().get(i))) {
				count++;
			}
		}
		return count;
	}

	public static RSCells getParCells(RSPar par, NewElemStyle style) {
		RSPar pars[] = getPars(par);
		
		RSCells cells;
		cells = RSCells.EMPTY;
		for(int i=0; i<pars.length; i++) {
			RSContent tmpCont = ContentHelper.createWith(RSContentElem.createPar(pars[i]));
			
			RSCell cell = RSCell.create(
					RSVAlign.createTop(),
					style.getFont().getBgColor(),
					tmpCont
			);
			
			cells = cells.add(cell);
		}
		return cells;
	}

	public static Length[] getParWidths(RSPar par) {
		return ConverterUtils.getNullWidths(getChunkCount(par));
	}

	public static RSBorderLines getParVertBorders(RSPar par, NewElemStyle style) {
		RSParBorder pb = par.getBorder();
		RSBorderLines bl = RSBorderLines.EMPTY;
		
		int count = getChunkCount(par);
		for(int i=0; i<count; i++) {
			bl = bl.add(pb.getLeft());
		}
		bl = bl.add(pb.getRight());
		return bl;		
	}

	public static RSBorderLines getParHorizBorders(RSPar par, NewElemStyle style) {
		RSParBorder pb = par.getBorder();
		RSBorderLines bl = RSBorderLines.EMPTY;
		
		int count = getChunkCount(par);
		for(int i=0; i<count; i++) {
			bl = bl.add(pb.getTop());
		}
		return bl;		
	}

}
