/*
 * Resolves bidi levels once per paragraph in the constructor, then answers getLevels for any line
 * breaking from a copy of that result, so one instance serves several line layouts. runAlgorithm
 * runs the explicit-level rules in EmbedddingsProcessor and drops the X9 codes. For each level run
 * it then calls WeakTypesResolver, NeutralTypesResolver and resolveImplicitLevels, and at the end
 * gives the removed codes a level again. findRunLimit and computeReordering are static helpers
 * that touch no instance state.
 */
package lorvotec.geom.layout.bidi;

/**
 * Runs the Unicode Bidirectional Algorithm (UAX #9, without isolates) over the bidi types of one
 * paragraph. Type codes: L=0, LRE=1, LRO=2, R=3, AL=4, RLE=5, RLO=6, PDF=7, EN=8, ES=9, ET=10,
 * AN=11, CS=12, NSM=13, BN=14, B=15, S=16, WS=17, ON=18.
 * The constructor resolves the levels up to rule I2; getLevels applies rule L1 per line.
 */
public class BidiReference {

	/**
	 * Type names indexed by type code, for messages.
	 */
	public static final String[] typenames = {
		"L", "LRE", "LRO", "R", "AL", "RLE", "RLO", "PDF",
		"EN", "ES", "ET", "AN", "CS", "NSM", "BN", "B", "S", "WS", "ON"
	};

	private final byte[] initialTypes;
	private final byte paragraphEmbeddingLevel;
	private final byte[] resultLevels;

	public BidiReference(byte[] types, byte parEmbeddingLevel) {
		// Cloned so later changes to the caller's array leave the result alone.
		this.initialTypes = types.clone();
		this.paragraphEmbeddingLevel = parEmbeddingLevel;
		this.resultLevels = new byte[types.length];
		runAlgorithm();
	}

	/**
	 * Levels of the whole text after rule L1, where each line ends at the next entry of
	 * lineBreaks. The entries must ascend and the last one must be the text length.
	 */
	public byte[] getLevels(int[] lineBreaks) {
		validateLineBreaks(lineBreaks, initialTypes.length);
		// Cloned so each call starts from the resolved levels, and calls with different line
		// breaks do not affect each other.
		byte[] result = resultLevels.clone();

		// L1: separators take the paragraph level, and so does whitespace before them or at a
		// line end. Codes removed by X9 count as whitespace here.
		for (int i = 0; i < result.length; i++) {
			byte t = initialTypes[i];
			// Example at paragraph level 0: types R WS WS S give the two spaces and the S level 0,
			// whatever levels they had.
			if (t == 15 || t == 16) { // B, S
				result[i] = paragraphEmbeddingLevel;
				for (int j = i - 1; j >= 0 && isWhitespace(initialTypes[j]); j--) {
					result[j] = paragraphEmbeddingLevel;
				}
			}
		}

		int start = 0;
		for (int i = 0; i < lineBreaks.length; i++) {
			int limit = lineBreaks[i];
			// Example with breaks {3, 6} and WS at index 5 only: index 5 takes the paragraph
			// level, and the search stops at the first non-whitespace type or the line start.
			for (int j = limit - 1; j >= start && isWhitespace(initialTypes[j]); j--) {
				result[j] = paragraphEmbeddingLevel;
			}
			start = limit;
		}
		return result;
	}

	/**
	 * For each visual position, the logical index shown there (rule L2).
	 */
	public static int[] computeReordering(byte[] levels) {
		return ReorderingComputer.computeReordering(levels);
	}

	/**
	 * Returns the first index in [index, limit) whose type is not in validSet, or limit.
	 */
	public static int findRunLimit(byte[] types, int index, int limit, byte[] validSet) {
		// Example: types {0, 0, 3} with validSet {0} from 0 to 3 give 2.
		loop: while (index < limit) {
			byte t = types[index];
			for (int i = 0; i < validSet.length; i++) {
				if (t == validSet[i]) {
					index++;
					continue loop;
				}
			}
			return index;
		}
		return limit;
	}

	private void runAlgorithm() {
		int textLength = initialTypes.length;

		// X1-X8: explicit levels; the 0x80 bit marks an override.
		byte[] embeddings = EmbedddingsProcessor.processEmbeddings(initialTypes, paragraphEmbeddingLevel);

		// X9: explicit codes and BN take no further part, so the rest works on the kept
		// characters only.
		int[] kept = new int[textLength];
		// kept maps each kept position to its index in the full text; keptLength counts them.
		int keptLength = 0;
		for (int i = 0; i < textLength; i++) {
			if (!isRemovedByX9(initialTypes[i])) {
				kept[keptLength++] = i;
			}
		}

		byte[] types = new byte[keptLength];
		byte[] levels = new byte[keptLength];
		for (int k = 0; k < keptLength; k++) {
			int i = kept[k];
			byte value = embeddings[i];
			// Masks off the override bit, leaving the level.
			levels[k] = (byte) (value & 0x7f);
			// X6: an override turns every character into the strong type of its level.
			if ((value & 0x80) != 0) {
				types[k] = BidiReferenceHelper.typeForLevel(levels[k]);
			} else {
				types[k] = initialTypes[i];
			}
		}

		// X10: each run of one level is resolved on its own, with sor and eor from the higher of
		// its level and its neighbour's.
		int start = 0;
		while (start < keptLength) {
			byte level = levels[start];
			int limit = start + 1;
			while (limit < keptLength && levels[limit] == level) {
				limit++;
			}
			// The neighbour before is read from embeddings, not levels, because the previous run's
			// levels were already raised by resolveImplicitLevels; the level after is still
			// unresolved.
			byte prevLevel = start == 0 ? paragraphEmbeddingLevel : (byte) (embeddings[kept[start - 1]] & 0x7f);
			byte nextLevel = limit == keptLength ? paragraphEmbeddingLevel : levels[limit];
			byte sor = BidiReferenceHelper.typeForLevel(Math.max(prevLevel, level));
			byte eor = BidiReferenceHelper.typeForLevel(Math.max(nextLevel, level));

			WeakTypesResolver.resolveWeakTypes(types, start, limit, level, sor, eor);
			NeutralTypesResolver.resolveNeutralTypes(types, start, limit, level, sor, eor);
			resolveImplicitLevels(types, levels, start, limit, level);

			start = limit;
		}

		// Removed codes take the level of the character before them, or the paragraph level.
		byte prev = paragraphEmbeddingLevel;
		// Example: text RLE R PDF at paragraph level 0 with R at level 1: RLE takes 0, R takes 1
		// and PDF takes 1.
		int k = 0;
		for (int i = 0; i < textLength; i++) {
			if (k < keptLength && kept[k] == i) {
				prev = levels[k];
				k++;
			}
			resultLevels[i] = prev;
		}
	}

	/**
	 * I1 and I2: on even levels R goes up one and numbers go up two; on odd levels L and numbers
	 * go up one.
	 */
	private static void resolveImplicitLevels(byte[] types, byte[] levels, int start, int limit, byte level) {
		// Weak and neutral resolution must have left only L, R, EN and AN. Example at level 0: R
		// gets 1, EN and AN get 2, L stays 0. At level 1: L, EN and AN get 2, and R stays 1.
		BidiReferenceHelper.assertOnly(types, start, limit, new byte[] { 0, 3, 8, 11 }); // L, R, EN, AN
		for (int i = start; i < limit; i++) {
			byte t = types[i];
			if ((level & 1) == 0) {
				if (t == 3) { // R
					levels[i] = (byte) (level + 1);
				} else if (t == 8 || t == 11) { // EN, AN
					levels[i] = (byte) (level + 2);
				}
			} else {
				if (t == 0 || t == 8 || t == 11) { // L, EN, AN
					levels[i] = (byte) (level + 1);
				}
			}
		}
	}

	private static boolean isRemovedByX9(byte t) {
		switch (t) {
		case 1: // LRE
		case 2: // LRO
		case 5: // RLE
		case 6: // RLO
		case 7: // PDF
		case 14: // BN
			return true;
		default:
			return false;
		}
	}

	private static boolean isWhitespace(byte t) {
		// Codes removed by X9 count as whitespace too, for L1's trailing runs.
		return t == 17 || isRemovedByX9(t); // WS
	}

	private static void validateLineBreaks(int[] lineBreaks, int textLength) {
		// An empty text has nothing to break.
		if (textLength == 0)
			return;
		// Example for length 5: {2, 5} passes; {2, 2, 5} fails at index 1; {3} fails because the
		// last break is not 5. An empty text skips every check.
		int prev = 0;
		for (int i = 0; i < lineBreaks.length; i++) {
			int next = lineBreaks[i];
			if (next <= prev) {
				throw new IllegalArgumentException("bad linebreak: " + next + " at index: " + i);
			}
			prev = next;
		}
		if (prev != textLength) {
			throw new IllegalArgumentException("last linebreak must be at " + textLength);
		}
	}
}
