/*
 * Declares a single operation that turns a long number into a string.
 */
package lorvotec.geom.data.expr.number_to_words.intf;

public interface NumberToWords
{
	public String tryConvert(long number);
};
