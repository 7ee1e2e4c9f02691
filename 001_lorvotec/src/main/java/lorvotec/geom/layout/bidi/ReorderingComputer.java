/*
 * Turns per-position embedding levels into a visual order, where result[k] is the logical index
 * shown at position k. result starts as the identity, then for each level from the highest down to
 * the lowest odd level, every maximal run at or above that level is reversed in place. For
 * example, levels {0,1,1} give highest 1 and lowest odd 1, and reversing the run [1,3) yields
 * {0,2,1}.
 */
package lorvotec.geom.layout.bidi;

public class ReorderingComputer {

	private byte highestLevel = 0;
	/**
	 * 63 starts the minimum search, so with all levels even and below 63 no reversal pass runs and
	 * the identity comes back.
	 */
	private byte lowestOddLevel = 63;
	private final int lineLength;
	private int[] result;
	private byte[] levels;

	public static int[] computeReordering(byte[] levels) {
		return new ReorderingComputer(levels).computeReordering();
	}

	private ReorderingComputer(byte[] levels) {
		this.lineLength = levels.length;
		this.result = new int[lineLength];
		this.levels = levels;
	}

	private int[] computeReordering() {
		initializeOrder();
		locateHighestLevel();

		for (int level = highestLevel; level >= lowestOddLevel; level--) {
			reorder(level);
		}

		return result;
	}

	private void reorder(int level) {
		for (int i = 0; i < lineLength; i++) {
			if (levels[i] >= level) {
				// find range of text at or above this level
				int start = i;
				int limit = i + 1;

				while (limit < lineLength && levels[limit] >= level) {
					limit++;
				}

				for (int j = start, k = limit - 1; j < k; j++, k--) {
					int temp = result[j];
					result[j] = result[k];
					result[k] = temp;
				}

				// Jumping to limit is safe because levels[limit] is below level or past the end.
				i = limit;
			}
		}
	}

	// find highest level & lowest odd level
	private void locateHighestLevel() {
		for (int i = 0; i < lineLength; i++) {
			byte level = levels[i];
			if (level > highestLevel) {
				highestLevel = level;
			}
			if ((level & 1) != 0 && level < lowestOddLevel) {
				lowestOddLevel = level;
			}
		}
	}

	private void initializeOrder() {
		for (int i = 0; i < lineLength; i++) {
			result[i] = i;
		}
	}
}
