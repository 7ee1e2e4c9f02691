/*
 * Provides per-character widths plus a font's ascent and descent, all as ints.
 */
package lorvotec.pdfgenerator.intf;

public interface FontMetric 
{
	int getWidth(char ch);
	int getAscent();
	int getDescent();
}
