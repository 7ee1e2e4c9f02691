/*
 * Maps Character.getDirectionality of one char to the bidi type codes 0 to 18 that BidiReference
 * uses. Unassigned characters fall back to a range-based default, and every other directionality
 * reads as ON.
 */
package lorvotec.geom.layout.bidi;

/**
 * Gives the bidi type code of a character, in the codes BidiReference uses.
 */
public class UnicodeBidiCharTypeEvaluator {

	public static byte getUnicodeBidiType(char ch) {
		switch (Character.getDirectionality(ch)) {
		case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
			return 0; // L
		case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
			return 1; // LRE
		case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
			return 2; // LRO
		case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
			return 3; // R
		case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
			return 4; // AL
		case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
			return 5; // RLE
		case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
			return 6; // RLO
		case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
			return 7; // PDF
		case Character.DIRECTIONALITY_EUROPEAN_NUMBER:
			return 8; // EN
		case Character.DIRECTIONALITY_EUROPEAN_NUMBER_SEPARATOR:
			return 9; // ES
		case Character.DIRECTIONALITY_EUROPEAN_NUMBER_TERMINATOR:
			return 10; // ET
		case Character.DIRECTIONALITY_ARABIC_NUMBER:
			return 11; // AN
		case Character.DIRECTIONALITY_COMMON_NUMBER_SEPARATOR:
			return 12; // CS
		case Character.DIRECTIONALITY_NONSPACING_MARK:
			return 13; // NSM
		case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
			return 14; // BN
		case Character.DIRECTIONALITY_PARAGRAPH_SEPARATOR:
			return 15; // B
		case Character.DIRECTIONALITY_SEGMENT_SEPARATOR:
			return 16; // S
		case Character.DIRECTIONALITY_WHITESPACE:
			return 17; // WS
		case Character.DIRECTIONALITY_UNDEFINED:
			// Only directionality UNDEFINED reaches the block default.
			return getDefaultType(ch);
		default:
			// Other neutrals, and the isolate codes, which this algorithm does not know.
			return 18; // ON
		}
	}

	/**
	 * Unassigned characters take the default type of their block: R in the Hebrew blocks, AL in
	 * the Arabic ones, else L.
	 */
	private static byte getDefaultType(char ch) {
		// The test goes by range alone: an unassigned char in 0xFB50 to 0xFDCF that reaches here
		// gets 4. Anything outside these ranges, including unassigned chars of other blocks, gets
		// L.
		if ((ch >= 0x0590 && ch <= 0x05FF) || (ch >= 0x07C0 && ch <= 0x089F)
				|| (ch >= 0xFB1D && ch <= 0xFB4F)) {
			return 3; // R
		}
		if ((ch >= 0x0600 && ch <= 0x07BF) || (ch >= 0x08A0 && ch <= 0x08FF)
				|| (ch >= 0xFB50 && ch <= 0xFDCF) || (ch >= 0xFDF0 && ch <= 0xFDFF)
				|| (ch >= 0xFE70 && ch <= 0xFEFF)) {
			return 4; // AL
		}
		return 0; // L
	}
}
