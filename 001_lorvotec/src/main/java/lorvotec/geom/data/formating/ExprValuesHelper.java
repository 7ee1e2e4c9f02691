/*
 * Combines two sets of expression values without overwriting any key that is already present.
 */
package lorvotec.geom.data.formating;

import lorvotec.geom.data.types.ExprValues;

public class ExprValuesHelper {
	public static ExprValues merge(ExprValues presentValues, ExprValues newValues) {
		// Null entries are skipped. Each new key is added through put, and its result is carried
		// into the next step of the loop.
		ExprValues.Entry[] entries = newValues.getAll();
		for (int i = 0; i < entries.length; i++) {
			ExprValues.Entry entry = entries[i];
			// Existing keys win. Merging {a:1} with {a:2, b:3} gives a = 1 and b = 3.
			if (entry != null && !presentValues.hasKey(entry.key)) {
				presentValues = presentValues.put(entry.key, entry.value);
			}
		}
		return presentValues;
	}

}
