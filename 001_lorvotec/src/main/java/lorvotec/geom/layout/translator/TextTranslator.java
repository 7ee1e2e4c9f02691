/*
 * Passes the text and its char direction straight to ArabicLigaturizer and returns the weighted
 * text runs it builds.
 */
package lorvotec.geom.layout.translator;

import lorvotec.geom.layout.translator.ligaturizer.ArabicLigaturizer;
import lorvotec.geom.layout.types.WeightTextArray;
import lorvotec.reportschema.document.RSDirection;

public class TextTranslator {
	public static WeightTextArray translate(String txt, RSDirection charsDir) {
		return ArabicLigaturizer.ligaturize(txt, charsDir);
	}
}
