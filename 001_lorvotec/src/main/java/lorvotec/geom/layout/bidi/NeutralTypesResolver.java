package lorvotec.geom.layout.bidi;

/**
 * Resolves neutral types.
 */
public class NeutralTypesResolver {


	/**
	 * Expects weak types already resolved. Only L, R, EN, AN, B, S, WS and ON may appear in
	 * [start, limit); anything else throws an Error.
	 */
	public static void resolveNeutralTypes(byte[] resultTypes, int start, int limit, byte level, byte sor, byte eor) {
		new NeutralTypesResolver(resultTypes, start, limit, level, sor, eor).resolveNeutralTypes();
	}

	private byte[] resultTypes;

	private int start;
	private int limit;

	private byte level;
	private byte sor;
	private byte eor;

	private NeutralTypesResolver(byte[] resultTypes, int start, int limit, byte level, byte sor, byte eor) {
		this.resultTypes = resultTypes;
		this.start = start;
		this.limit = limit;
		this.level = level;
		this.sor = sor;
		this.eor = eor;
	}

	/**
	 * Resolves each run of neutrals (B, S, WS, ON) in [start, limit)
	 * from the strong types around it.
	 */
	private void resolveNeutralTypes() {

		// L, R, EN, AN, B, S, WS, ON
		BidiReferenceHelper.assertOnly(resultTypes, start, limit,
				new byte[] { 0, 3, 8, 11, 15, 16, 17, 18 });

		for (int i = start; i < limit; i++) {
			byte t = resultTypes[i];
			if (t == 17 // WS
					|| t == 18 // ON
					|| t == 15 // B
					|| t == 16) { // S
				// A run that begins at start takes sor as its leading type, and a run that ends at
				// limit takes eor as its trailing type.
				int runstart = i;
				int runlimit = BidiReference.findRunLimit(resultTypes, runstart, limit,
						new byte[] { 15, 16, 17, 18 });

				// EN and AN both count as R.

				// What is the direction of the text outside the
				// run of neutrals?
				byte leadingType = getLeadingType(runstart);
				byte trailingType = getTrailingType(runlimit);

				byte resolvedType = getResolvedType(leadingType, trailingType);

				BidiReferenceHelper.setTypes(resultTypes, runstart, runlimit, resolvedType);

				// The type at runlimit is not neutral, so the loop increment can step past it
				// safely.
				i = runlimit;
			}
		}
	}


	private byte getResolvedType(byte leadingType, byte trailingType) {

		byte resolvedType;

		// At level 0, R ON EN gives R because EN counts as R. L WS R gives L, taken from the
		// embedding level.
		if (leadingType == trailingType) {
			// same direction on both sides: the neutrals take it on
			resolvedType = leadingType;
		} else {
			// otherwise the neutrals take the embedding direction
			resolvedType = BidiReferenceHelper.typeForLevel(level);
		}

		return resolvedType;
	}

	private byte getTrailingType(int runlimit) {
		byte trailingType;
		if (runlimit == limit) {
			trailingType = eor;
		} else {
			trailingType = resultTypes[runlimit];
			// Numbers count as R, so a neutral between L and a number follows the embedding
			// direction.
			if (trailingType == 8 || trailingType == 11) { // EN, AN
				trailingType = 3; // R
			}
		}
		return trailingType;
	}

	private byte getLeadingType(int runstart) {
		byte leadingType;
		if (runstart == start) {
			leadingType = sor;
		} else {
			leadingType = resultTypes[runstart - 1];
			if (leadingType == 8 || leadingType == 11) { // EN, AN
				leadingType = 3; // R
			}
		}
		return leadingType;
	}
}
