/*
 * Builds the render-side document dimensions from report settings. Width and height pass through
 * unchanged, the page orientation is mapped to its render form, and the four margins are converted
 * to logical pixels.
 */
package lorvotec.geom.draw;

import lorvotec.renderschema.RenderDocDim;
import lorvotec.renderschema.RenderPageMargin;
import lorvotec.renderschema.RenderPageOrient;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPageOrient;

import ocean.common.Err;

public class RenderDocHelper {

	public static RenderDocDim createRenderDocDim(long width, long height, RSPageOrient orient, RSMargin margin) {
		return RenderDocDim.create(width, height, convertOrient(orient), convertMargin(margin), 65536.0);
	}//method
	//
	private static RenderPageOrient convertOrient(RSPageOrient orient) {
		// Only portrait and landscape are mapped; any other orientation throws.
		if (orient.isPortrait()) return RenderPageOrient.createPortrait();
		else if (orient.isLandscape()) return RenderPageOrient.createLandscape();
		else throw Err.errM(orient);
	}//method
	//
	private static RenderPageMargin convertMargin(RSMargin margin) {
		// Margins are passed in left, right, top, bottom order, each converted on its own.
		return RenderPageMargin.create(
				toLogPx(margin.getLeft()), toLogPx(margin.getRight()), 
				toLogPx(margin.getTop()), toLogPx(margin.getBottom())
				);
	}//method
	//
	private static long toLogPx(Length length) {
		return LengthHelper.calcLogPx(length);
	}//method
	
}//class
