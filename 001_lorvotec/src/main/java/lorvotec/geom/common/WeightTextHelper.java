/*
 * Treats a WeightText as its text with every character repeated weight times: the length, width,
 * break and substring helpers work in positions of that expanded string and scale back by the
 * weight, while the display, measure and plain-length helpers use the text unchanged.
 */
package lorvotec.geom.common;

import lorvotec.geom.geom_doc.Measure;
import lorvotec.geom.geom_doc.WeightText;
import lorvotec.reportschema.document.RSFont;

public class WeightTextHelper {

	public static int getRSLength(WeightText weightText) {
		return weightText.getWeight() * weightText.getText().length();
	}

	public static int getDisplayedLength(WeightText weightText) {
		return weightText.getText().length();
	}

	/**
	 * Measures the first pos characters of the expanded text and divides by the weight with
	 * integer division; e.g. text "ab", weight 2 and pos 3 measure "aab" and halve the result.
	 */
	public static long getSubstringWidth(WeightText weightText, int pos, TextMetrics tm, RSFont font) {
		return tm.getTextWidth(nTimes(weightText.getText(), weightText.getWeight()).substring(0, pos), font)
					/ weightText.getWeight();
	}

	private static String nTimes(String text, int n) {
		StringBuffer buff = new StringBuffer();
		for (int j = 0; j < text.length(); j++) {
			for (int i = 0; i < n; i++) {
				buff = buff.append(text.charAt(j));
			}
		}
		return buff.toString();
	}
	
	public static int getTextBreakIx(WeightText weightText, int fromIx, RSFont style, long width, TextMetrics tm) {
		return tm.getTextBreakIx(nTimes(weightText.getText(), weightText.getWeight()), fromIx, 
				style, width * weightText.getWeight());
	}

	public static Measure getTextMeasure(WeightText weightText, RSFont font, TextMetrics tm) {
		return tm.getTextMeasure(weightText.getText(), font);
	}

	/**
	 * Expanded indices are divided by the weight, so weight 3 with indices 3 and 9 takes
	 * substring(1, 3) of the plain text; a position inside a repeated character rounds down.
	 */
	public static WeightText substring(WeightText weightText, int startIndex, int endIndex) {
		return WeightText.create(weightText.getText().substring(startIndex / weightText.getWeight(), 
				endIndex / weightText.getWeight()), weightText.getWeight());
	}
	
	public static int getUndividedCharsNumber(WeightText weightText) {
		return weightText.getWeight();
	}
	
	public static WeightText createChars(String text) {
		return WeightText.create(text, 1);
	}
	
	public static String getDisplayText(WeightText weightText) {
		return weightText.getText();
	}
	

}
