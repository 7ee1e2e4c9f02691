/*
 * Thin static entry point to the bidi code. getLevels runs BidiReference over a whole paragraph of
 * type codes, order, getCharsDir and getUnicodeBidiType pass straight through to TextDirector and
 * UnicodeBidiCharTypeEvaluator, and the last two methods answer from fixed numeric type codes.
 */
package lorvotec.geom.layout.bidi;

import lorvotec.geom.geom_doc.Tokens;
import lorvotec.geom.layout.types.TokensWithLevel;
import lorvotec.reportschema.document.RSDirection;

import schema.runtime.datatypes.SchemaBinary;

public class BidiIntf {

	public static SchemaBinary getLevels(byte parEmbeddingLevel, SchemaBinary bidiTypes) {

		byte[] types = bidiTypes.get();
		BidiReference bidiReference = new BidiReference(types, parEmbeddingLevel);
		// One line break at types.length makes the whole paragraph a single line, so every
		// position gets a level.
		int[] lineBreaks = new int[] { types.length };
		byte[] levels = bidiReference.getLevels(lineBreaks);

		return (SchemaBinary.create(levels));
	}


	public static Tokens order(TokensWithLevel tokensWithLevel, RSDirection parDir) {
		return (TextDirector.order(tokensWithLevel, parDir));
	}


	public static RSDirection getCharsDir(byte level) {
		return (TextDirector.getCharsDir(level));
	}


	public static byte getUnicodeBidiType(char ch) {
		return (UnicodeBidiCharTypeEvaluator.getUnicodeBidiType(ch));
	}


	public static byte getBType() {
		return (15); // paragraph separator (B)
	}


	/**
	 * AL counts as right-to-left along with R and the RLE and RLO embedding codes.
	 */
	public static boolean isRightToLeft(byte type) {
		switch (type) {
		case 3: // R
		case 4: // AL
		case 5: // RLE
		case 6: // RLO
			return true;
		default:
			return false;
		}
	}
}
