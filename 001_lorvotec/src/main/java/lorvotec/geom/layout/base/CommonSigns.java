/*
 * Builds the marker glyphs placed around elements and at page breaks. Each sign pairs a fixed box,
 * twelve points high and half that wide, with a text token. The token's text is measured with the
 * layout's text measurer in a default font forced to black.
 */
package lorvotec.geom.layout.base;

import lorvotec.geom.common.DefaultsGeom;
import lorvotec.geom.common.WeightTextHelper;
import lorvotec.geom.geom_doc.DelimitingSign;
import lorvotec.geom.geom_doc.LText;
import lorvotec.geom.geom_doc.LToken;
import lorvotec.geom.geom_doc.Measure;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.layout.typeset.LayDim;
import lorvotec.geom.layout.typeset.TokenPtrBuilder;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSFont;

public class CommonSigns {

	private static final RSFont DEFAULT_FONT;
	private static final long DEFAULT_H = LengthHelper.calcLogPx( LengthHelper.createPt( 12 ) );
	private static final long DEFAULT_W;
	
	static {
		DEFAULT_FONT = DefaultsGeom.getDefaultRSFont().setColor( Color.createColor( "#000000" ) );
		DEFAULT_W = DEFAULT_H / 2;
	}
	
	private static final String BEFORE_ELEM_SIGN = "»";
	private static final String AFTER_ELEM_SIGN = "«";
	private static final String PAGE_BR_SIGN = "₪";

	public static DelimitingSign mkBeforeElemSign( long rowW, long curH, LayDim layDim ) {		
		// The box starts one sign width left of the origin, so the marker sits just before the
		// element's left edge.
		return DelimitingSign.create( Rect.create( -DEFAULT_W, 0, DEFAULT_W, DEFAULT_H ), mkSpecialToken( layDim, BEFORE_ELEM_SIGN ) );
	}

	public static DelimitingSign mkAfterElemSign( long rowW, long curH, LayDim layDim ) {
		// The box begins at the row's right edge, one sign height above curH.
		return DelimitingSign.create( Rect.create( rowW, curH - DEFAULT_H, DEFAULT_W, DEFAULT_H ), mkSpecialToken( layDim, AFTER_ELEM_SIGN ) );
	}

	public static DelimitingSign mkPageBrSign( LayDim layDim ) {
		return DelimitingSign.create( Rect.create( 0, 0, DEFAULT_W-1, DEFAULT_H), mkSpecialToken( layDim, PAGE_BR_SIGN ) );
	}

	public static DelimitingSign mkAfterPageBrSign( LayDim layDim ) {
		// Reuses the after-element text, but in a box that starts one sign width right of the
		// origin and is twice as wide.
		return DelimitingSign.create( Rect.create( DEFAULT_W, 0, 2*DEFAULT_W, DEFAULT_H ), mkSpecialToken( layDim, AFTER_ELEM_SIGN ) );
	}
	
	private static LToken mkSpecialToken( LayDim layDim, String sign) {
		Measure measure = getTextMeasure( layDim, sign, DEFAULT_FONT );
		// The token sits at the sign's origin with the measured width, height and baseline, and it
		// carries an empty content pointer.
		return LToken.create(
				0, 0, measure.getWidth(), measure.getHeight(), measure.getBase(),
				TokenPtrBuilder.mkEmptyContent(), null,
				LText.create( DEFAULT_FONT, WeightTextHelper.createChars( sign ) ), false );
	}

	private static Measure getTextMeasure(LayDim layDim, String text, RSFont font) {
		return layDim.getTm().getTextMeasure(text, font);
	}
	
}
