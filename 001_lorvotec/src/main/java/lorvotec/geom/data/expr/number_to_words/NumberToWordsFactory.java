/*
 * Chooses a converter by testing the language flags in the order Polish, English, French, German,
 * with a new instance on every call; any other language throws what Err.errM returns.
 */
package lorvotec.geom.data.expr.number_to_words;

import lorvotec.geom.data.expr.number_to_words.intf.NumberToWords;
import lorvotec.reportschema.document.WordyLang;

import ocean.common.Err;

/**
 * Gives the converter that writes amounts in words in the given language.
 */
public class NumberToWordsFactory
{
	public static NumberToWords createConverter(WordyLang lang)
	{
		if (lang.isPl())
			return new NumberToWordsPl();
		else if (lang.isEn())
			return new NumberToWordsEn();
		else if (lang.isFr())
			return new NumberToWordsFr();
		else if (lang.isDe())
			return new NumberToWordsDe();
		else
			throw Err.errM(lang);
	}
}
