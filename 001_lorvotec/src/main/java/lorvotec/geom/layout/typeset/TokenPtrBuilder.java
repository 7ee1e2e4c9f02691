/*
 * Static factories that wrap each TokenPtr variant around its position data, so tokenizing code
 * builds a pointer in one call. Each method only creates and wraps values; none holds state.
 */
package lorvotec.geom.layout.typeset;

import lorvotec.geom.geom_doc.TokenAnchorPtr;
import lorvotec.geom.geom_doc.TokenBrPtr;
import lorvotec.geom.geom_doc.TokenHTabPtr;
import lorvotec.geom.geom_doc.TokenImagePtr;
import lorvotec.geom.geom_doc.TokenPageBrPtr;
import lorvotec.geom.geom_doc.TokenPtr;
import lorvotec.geom.geom_doc.TokenTextPtr;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSFont;

import schema.runtime.datatypes.SchemaBinary;

public class TokenPtrBuilder {

	public static TokenPtr mkAnchor(int parPos) {
		return TokenPtr.createAnchor(TokenAnchorPtr.create(parPos));
	}

	public static TokenPtr mkBr(int parPos) {
		return TokenPtr.createBr(TokenBrPtr.create(parPos));
	}

	/**
	 * Besides the position, a tab pointer carries the width and font of its sign.
	 */
	public static TokenPtr mkHTab(int parPos, long signWidth, RSFont signFont) {
		return TokenPtr.createHTab(TokenHTabPtr.create(parPos, signWidth, signFont));
	}

	public static TokenPtr mkParEnd() {
		return TokenPtr.createParEnd();
	}

	public static TokenPtr mkImage(int parPos, int height, int width, SchemaBinary data) {
		return TokenPtr.createImage(TokenImagePtr.create(parPos, height, width, data));
	}

	public static TokenPtr mkPageBr(int parPos) {
		return TokenPtr.createPagebr(TokenPageBrPtr.create(parPos));
	}

	/**
	 * charPos1 and charPos2 are the first and last covered characters. TextTokenizer passes an
	 * inclusive end, so a one-character word has equal values.
	 */
	public static TokenPtr mkText(int parPos, int charPos1, int charPos2, boolean isVar, int parElemTextLen,
			RSDirection dir) {
		return TokenPtr.createText(TokenTextPtr.create(parPos, charPos1, charPos2, isVar, parElemTextLen, dir));
	}

	public static TokenPtr mkEmptyContent() {
		return TokenPtr.createEmptyContent();
	}
}
