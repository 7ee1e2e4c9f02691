/*
 * Rewrites the type codes in [start, limit) of the shared resultTypes array in place, using sor
 * and eor for the types beyond each edge. After checking that only the listed codes occur, it runs
 * seven passes in a fixed order, and each pass reads what the earlier ones wrote. An NSM copies
 * the type before it, an EN after AL becomes AN, AL becomes R, and single separators between
 * numbers join them. ET runs next to EN become EN, leftover separators become ON, and an EN after
 * L becomes L.
 */
package lorvotec.geom.layout.bidi;

/**
 * Resolve weak types according to the UBA steps W1 to W7.
 */
public class WeakTypesResolver {

	public static void resolveWeakTypes(byte[] resultTypes, int start, int limit, byte level, byte sor, byte eor) {
		new WeakTypesResolver(resultTypes, start, limit, level, sor, eor).resolveWeakTypes();
	}

	private byte[] resultTypes;

	private int start;
	private int limit;

	private byte level;
	private byte sor;
	private byte eor;

	private WeakTypesResolver(byte[] resultTypes, int start, int limit, byte level, byte sor, byte eor) {
		this.resultTypes = resultTypes;
		this.start = start;
		this.limit = limit;
		this.level = level;
		this.sor = sor;
		this.eor = eor;
	}

	private void resolveWeakTypes() {
		BidiReferenceHelper.assertOnly(resultTypes, start, limit,
				new byte[] { 0, // L
						3, // R
						4, // AL
						8, // EN
						9, // ES
						10, // ET
						11, // AN
						12, // CS
						15, // B
						16, // S
						17, // WS
						18, // ON
						13 }); // NSM

		// Order matters: W2 needs AL still present, so it runs before W3 turns AL into R, and W7
		// then only has to look for L and R as strong types.
		processW1();
		processW2();
		processW3();
		processW4();
		processW5();
		processW6();
		processW7();
	}

	private void processW7() {
		for (int i = start; i < limit; i++) {
			if (resultTypes[i] == 8) { // EN

				// sor stands in when no L or R precedes i within the range.
				byte prevStrongType = sor;
				for (int j = i - 1; j >= start; j--) {  // find previous strong type
					byte t = resultTypes[j];
					if (t == 0 || t == 3) {
						prevStrongType = t;
						break;
					}
				}
				// An EN whose previous strong type is R stays EN.
				if (prevStrongType == 0) {
					resultTypes[i] = 0;
				}
			}
		}
	}

	private void processW6() {
		for (int i = start; i < limit; i++) {
			byte t = resultTypes[i];
			if (t == 9 // ES
					|| t == 10 // ET
					|| t == 12) { // CS
				resultTypes[i] = 18; // ON
			}
		}
	}

	private void processW5() {
		for (int i = start; i < limit; i++) {
			if (resultTypes[i] == 10) { // ET
				int runstart = i;
				int runlimit = BidiReference.findRunLimit(resultTypes, runstart, limit,
						new byte[] { 10 } );

				byte t;
				// The type before the run is checked first, then the one after it. Both EN ET ET
				// and ET ET EN turn every ET in the run into EN.
				t = (runstart == start) ? sor : resultTypes[runstart - 1];
				if (t != 8) {
					t = (runlimit == limit) ? eor : resultTypes[runlimit];
				}

				if (t == 8) {
					BidiReferenceHelper.setTypes(resultTypes, runstart, runlimit, (byte) 8);
				}

				i = runlimit;
			}
		}
	}

	private void processW4() {
		// The bounds skip the first and last positions, since a separator needs a neighbour on
		// each side. EN CS EN becomes all EN, AN CS AN becomes all AN, and AN ES AN is left
		// unchanged.
		for (int i = start + 1; i < limit - 1; i++) {
			if (resultTypes[i] == 9 // ES
					|| resultTypes[i] == 12) { // CS

				byte prevSepType = resultTypes[i - 1];
				byte succSepType = resultTypes[i + 1];
				if (prevSepType == 8
						&& succSepType == 8) {
					resultTypes[i] = 8;
				} else if (resultTypes[i] == 12
						&& prevSepType == 11
						&& succSepType == 11) {
					resultTypes[i] = 11;
				}
			}
		}
	}

	private void processW3() {
		for (int i = start; i < limit; i++) {

			if (resultTypes[i] == 4) { // AL
				resultTypes[i] = 3; // R
			}
		}
	}

	private void processW2() {
		for (int i = start; i < limit; i++) {
			if (resultTypes[i] == 8) { // EN
				// Unlike W7, this search never consults sor, so an EN with no earlier strong type
				// in range stays EN.
				for (int j = i - 1; j >= start; j--) {  // find previous strong type
					byte t = resultTypes[j];
					if (t == 0
							|| t == 3
							|| t == 4) {
						if (t == 4) {
							resultTypes[i] = 11; // AN
						}
						break;
					}
				}
			}
		}
	}

	private void processW1() {
		// An NSM at start takes sor. Because preceedingCharacterType is updated only by non-NSM
		// types, a run like AL NSM NSM becomes AL AL AL.
		byte preceedingCharacterType = sor;

		for (int i = start; i < limit; i++) {
			byte t = resultTypes[i];

			if (t == 13) { // NSM
				resultTypes[i] = preceedingCharacterType;
			} else {

				// remember the type for following NSMs
				preceedingCharacterType = t;
			}
		}
	}
}
