package lorvotec.geom.layout.bidi;

public class BidiReferenceHelper {

	// methods that support BidiReference

	// ------ generic types array services ------

	/**
	 * Throws an error if any type in [start, limit) is not one of the given codes.
	 */
	public static void assertOnly(byte[] resultTypes, int start, int limit, byte[] codes) {
		// Throws an Error rather than an Exception, so a handler that catches only Exception will
		// not stop it. An empty range never throws.
		loop: for (int i = start; i < limit; i++) {

			byte t = resultTypes[i];
			for (int j = 0; j < codes.length; j++) {

				if (t == codes[j]) {
					continue loop;
				}
			}

			throw new Error("invalid bidi code "
					+ BidiReference.typenames[t]
					+ " present in assertOnly at position "
					+ i);
		}
	}


	/**
	 * Replace the types in the section [start, limit) with
	 * the given value.
	 */
	public static void setTypes(byte[] resultTypes, int start, int limit, byte newType) {
		for (int i = start; i < limit; i++) {
			resultTypes[i] = newType;
		}
	}

	// ------ general services ------

	/**
	 * Returns the strong type for the given level. Even levels
	 * return L (0), odd levels return R (3).
	 */
	public static byte typeForLevel(int level) {
		// Only the lowest bit is read. For example, level 4 gives L and level 61 gives R.
		return ((level & 0x1) == 0) ? (byte) 0 : (byte) 3;
	}

}
