package lorvotec.geom.layout.bidi;

/**
 * Computes explicit embedding levels.
 */
public class EmbedddingsProcessor {

	// Maximum depth of explicit embeddings; the highest valid level is 61.
	private final int EXPLICIT_LEVEL_LIMIT = 62;

	private final int textLength;
	private final byte[] embeddings;

	/**
	 * Holds the value saved by each accepted push. The low seven bits are the level and 0x80 marks
	 * an override.
	 */
	private final byte[] embeddingValueStack = new byte[EXPLICIT_LEVEL_LIMIT];
	private int stackCounter = 0;
	/**
	 * Counts pushes refused at level 60, where an RLE would still fit but an LRE would reach 62.
	 * overflowCounter counts all other refused pushes.
	 */
	private int overflowAlmostCounter = 0;
	private int overflowCounter = 0;

	private byte currentEmbeddingLevel;
	private byte currentEmbeddingValue;
	private final byte[] resultTypes;
	private final byte paragraphEmbeddingLevel;

	public static byte[] processEmbeddings(byte[] resultTypes, byte paragraphEmbeddingLevel) {
		return new EmbedddingsProcessor(resultTypes, paragraphEmbeddingLevel).processEmbeddings();
	}

	private EmbedddingsProcessor(byte[] resultTypes, byte paragraphEmbeddingLevel) {
		this.resultTypes = resultTypes;
		this.paragraphEmbeddingLevel = paragraphEmbeddingLevel;

		this.textLength = resultTypes.length;
		this.embeddings = new byte[textLength];
		this.currentEmbeddingLevel = paragraphEmbeddingLevel;
		this.currentEmbeddingValue = paragraphEmbeddingLevel;
	}

	private byte[] processEmbeddings() {
		for (int i = 0; i < textLength; i++) {

			// Written before the switch so each code first gets the enclosing value. An accepted
			// push and B overwrite it below.
			embeddings[i] = currentEmbeddingValue;
			byte t = resultTypes[i];

			switch (t) {

			case 1: // LRE
			case 2: // LRO
			case 5: // RLE
			case 6: // RLO
				processLRO(t, i);
				break;

			case 7: // PDF
				processPDF();
				break;

			case 15: // B
				processB(i);
				break;

			default:
				break;
			}
		} // for each input character

		return embeddings;
	}


	private void processB(int i) {

		// B resets everything to the paragraph embedding level
		stackCounter = 0;
		overflowCounter = 0;
		overflowAlmostCounter = 0;
		currentEmbeddingLevel = paragraphEmbeddingLevel;
		currentEmbeddingValue = paragraphEmbeddingLevel;
		// B itself takes the paragraph level, not the value written before the switch.
		embeddings[i] = paragraphEmbeddingLevel;
	}

	private void processPDF() {

		// Refused pushes are undone before accepted ones, so a PDF that matches a refused push
		// leaves the level unchanged.
		if (overflowCounter > 0) {
			// Pop an embedding that overflowed.
			overflowCounter--;
		} else if (overflowAlmostCounter > 0 && currentEmbeddingLevel != 61) {
			// Pop an embedding that was refused at level 60.
			overflowAlmostCounter--;
		} else if (stackCounter > 0) {
			stackCounter--;
			currentEmbeddingValue = embeddingValueStack[stackCounter];
			// Drops the override bit to get the bare level.
			currentEmbeddingLevel = (byte) (currentEmbeddingValue & 0x7f);
		}
		// else - counters are zero which means we are at the base embedding level
		// and there is nothing to do
	}

	private void processLRO(byte t, int i) {

		// Once a push has overflowed, later pushes are only counted until matching PDFs bring the
		// counter back to zero.
		if (overflowCounter == 0) {

			byte newLevel;

			// From level 1, LRE gives (1+2)&~1 = 2 and RLE gives 2|1 = 3. From level 0 they give 2
			// and 1.
			if (t == 1 || t == 2) {
				// LRE, LRO:
				// least greater even level
				newLevel = (byte) ((currentEmbeddingLevel + 2) & ~(0x1));
			} else {
				// RLE, RLO:
				// least greater odd level
				newLevel = (byte) ((currentEmbeddingLevel + 1) | 0x1);
			}

			// The highest valid level is 61. From 60 an RLE gives 61, but an LRE gives 62 and is
			// refused.
			if (newLevel < EXPLICIT_LEVEL_LIMIT) {
				// The new level is valid so push the current value.
				embeddingValueStack[stackCounter] = currentEmbeddingValue;
				stackCounter++;
				currentEmbeddingLevel = newLevel;
				if (t == 2 || t == 6) {
					// For LRO/RLO, we turn on the override
					currentEmbeddingValue = (byte) (newLevel | 0x80);
				} else {
					// For LRE/RLE, we turn off the override
					currentEmbeddingValue = newLevel;
				}
				embeddings[i] = currentEmbeddingValue;
				return;
			}
			// The new level is out of range.
			if (currentEmbeddingLevel == EXPLICIT_LEVEL_LIMIT - 2) { // 60
				// We didn't have a valid embedding so increment the almost overflow counter
				overflowAlmostCounter++;
				return;
			}
		}
		// Otherwise we have an overflow that we need to account for.
		overflowCounter++;
	}
}
