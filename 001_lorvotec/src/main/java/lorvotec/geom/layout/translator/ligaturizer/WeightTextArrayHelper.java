/*
 * Collects chars into runs of equal weight, keeping the current run pending until the weight
 * changes or getArray is called.
 */
package lorvotec.geom.layout.translator.ligaturizer;

import lorvotec.geom.geom_doc.WeightText;
import lorvotec.geom.layout.types.WeightTextArray;

public class WeightTextArrayHelper {
	private WeightTextArray arr = new WeightTextArray();
	private Integer lastWeightOrNull = null;
	private String lastChars = "";

	public void addChar(char ch, int weight) {
		final Integer lastRatio = lastWeightOrNull;
		if (lastRatio == null) {
			lastWeightOrNull = new Integer(weight);
		} else if (lastRatio.intValue() != weight) {
			arr = arr.add(WeightText.create(lastChars, lastRatio.intValue()));
			lastChars = "";
			lastWeightOrNull = new Integer(weight);
		}
		lastChars = new StringBuffer(lastChars).append(ch).toString();
	}

	public WeightTextArray getArray() {
		final Integer lastWeight = lastWeightOrNull;
		if (lastWeight == null) {
			return arr;
		}
		return arr.add(WeightText.create(lastChars, lastWeight.intValue()));
	}
}
