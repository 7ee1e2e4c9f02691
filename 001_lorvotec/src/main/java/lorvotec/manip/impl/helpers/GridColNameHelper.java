/*
 * Builds a one-paragraph content element for a grid cell, borrowing the paragraph style from
 * another cell of the same row. Both public entry points first look for a style by scanning the
 * row's cells, except the one at pos, and take the first paragraph found. If no style is found
 * they return null. The text is either passed in or taken from the first expression id found among
 * the paragraph elements of existing content. The chosen style sets the paragraph's properties and
 * also the font of its single text element.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;

import ocean.common.Err;

public class GridColNameHelper {
	
	/**
	 * Border with no line style, zero width and transparent colour, placed into each guessed style
	 * alongside the paragraph's own border.
	 */
	private static final RSBorderLine EMPTY_BORDER=RSBorderLine.create(
			LineStyle.createNone(),
			LengthHelper.createZero(),
			Color.createTransparent());
	/**
	 * Zero margin on all four sides, placed into each guessed style alongside the paragraph's own
	 * margin.
	 */
	private static final RSMargin DEF_CELL_MARGIN=
			RSMargin.create(
					LengthHelper.createZero(),
					LengthHelper.createZero(),
					LengthHelper.createZero(),
					LengthHelper.createZero()
					);

	public static RSContentElem tryCreateParRSContentElem(String txt, RSCells hCells, int pos) {
		NewElemStyle nes=tryGuessNewElemStyle(hCells, pos);
		if (nes==null) return null;
		return createParRSContentElem(txt, nes);
	}
			
	/**
	 * The style is looked up before the text, so a row with no paragraph in its other cells
	 * returns null even when the content holds an id.
	 */
	public static RSContentElem tryCreateParRSContentElem(RSContent content, RSCells hCells, int pos) {
		NewElemStyle nes=tryGuessNewElemStyle(hCells, pos);
		if (nes==null) return null;
		String txt=tryGetText(content);
		if (txt==null) return null;
		return createParRSContentElem(txt, nes);
	}

	/**
	 * Gives an id only for expressions that carry one; global, local and error expressions give
	 * null, and any other kind throws.
	 */
	private static String tryGetExprId(FormatExpr fExprOrNull) {
		if (fExprOrNull==null) return null;
		Expr expr=fExprOrNull.getExpr();
		if (expr.isGlobal()) return null;
		if (expr.isLocal()) return null;
		if (expr.isError()) return null;
		if (expr.isExprWithId()) {
			ExprWithId ewi=expr.asExprWithId();
			return ewi.getId();
		}
		throw Err.errM(expr);
	}

	/**
	 * Walks the content elements in order and returns the first id found in any paragraph; tables,
	 * grids and other non-paragraph elements are skipped.
	 */
	private static String tryGetText(RSContent content) {
		RSContentElems elems=content.getElems();
		for (int i=0; i<elems.size(); i++) {
			RSContentElem elem=elems.get(i);
			RSPar par=tryGetPar(elem);
			if (par!=null) {
				String text=tryGetText(par.getElems());
				if (text!=null) return text;
			}
		}
		return null;
	}

	private static String tryGetText(RSParElems pelems) {
		for (int j=0; j<pelems.size(); j++) {
			RSParElem pelem=pelems.get(j);
			RSParElemKind kind=pelem.getKind();
			// Only expression elements can yield an id; text, breaks, tabs, spaces, images and
			// anchors map to a null expression, which tryGetExprId turns into null.
			String id=tryGetExprId(tryGetExpr(kind));
			if (id!=null) return id;
		}
		return null;
	}

	private static FormatExpr tryGetExpr(RSParElemKind kind) {
		if (kind.isText()) return null;
		if (kind.isExpr()) return kind.asExpr();
		if (kind.isBr()) return null;
		if (kind.isHTab()) return null;
		if (kind.isNbsp()) return null;
		if (kind.isImage()) return null;
		if (kind.isAnchor()) return null;
		throw Err.errM(kind);
	}

	private static RSContentElem createParRSContentElem(String txt,
			NewElemStyle nes) {
		RSParElems elems=new RSParElems();
		// An empty string gives a paragraph with no elements rather than an empty text element.
		if (txt.length()>0) elems=elems.add(RSParElem.create(nes.getFont(), RSParElemKind.createText(txt)));
		return RSContentElem.createPar(createRSPar(elems, nes));
	}

	private static RSPar createRSPar(RSParElems elems, NewElemStyle nes) {
		// Tab positions start empty here rather than copying those held in the guessed style.
		return RSPar.create(
				nes.getFont(),
				new RSHTabPosArray(),
				nes.getMargin(),
				nes.getBorder(),
				nes.getTextAlign(),
				nes.getDirection(),
				nes.getLineSpacing(),
				nes.getIndent(),
				elems,
				nes.getAddBorderThickness()
				);
	}

	private static NewElemStyle tryGuessNewElemStyle(RSCells hCells, int pos) {
		// The cell at pos is skipped. For example, with three cells and pos 1, cell 0 is tried and
		// then cell 2, and the first that holds a paragraph decides the style.
		for (int i=0; i<hCells.size(); i++) if (i!=pos) {
			RSCell cell=hCells.get(i);
			RSContent content=cell.getContent();
			NewElemStyle nes=tryGuessNewElemStyle(content.getElems());
			if (nes!=null) return nes;
		}
		return null;
	}

	/**
	 * Only the first paragraph of the content counts; later paragraphs are ignored even if styled
	 * differently.
	 */
	private static NewElemStyle tryGuessNewElemStyle(RSContentElems elems) {
		for (int j=0; j<elems.size(); j++) {
			RSContentElem elem=elems.get(j);
			RSPar par=tryGetPar(elem);
			if (par!=null) {
				return NewElemStyle.create(
						par.getFont(),
						par.getHTabPos(),
						DEF_CELL_MARGIN,
						par.getMargin(),
						par.getBorder(),
						EMPTY_BORDER,
						par.getAlign(),
						par.getDirection(),
						par.getLineSpacing(),
						par.getIndent(),
						par.getAddBorderThickness()
						);
			}
		}
		return null;
	}

	/**
	 * Any element kind not listed here throws instead of being treated as a non-paragraph.
	 */
	private static RSPar tryGetPar(RSContentElem elem) {
		if (elem.isPar()) return elem.asPar();
		if (elem.isTable()) return null;
		if (elem.isGrid()) return null;
		if (elem.isIter()) return null;
		if (elem.isPageBr()) return null;
		if (elem.isChart()) return null;
		throw Err.errM(elem);
	}
	
}
