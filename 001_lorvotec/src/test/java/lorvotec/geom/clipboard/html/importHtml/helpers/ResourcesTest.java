/*
 * Checks the table-driven converters used by HTML import: roman numerals and entity decoding.
 */
package lorvotec.geom.clipboard.html.importHtml.helpers;

import static org.junit.Assert.assertEquals;

import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.HTMLEntityConverter;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.NumberConverter;

import org.junit.Test;

public class ResourcesTest {

    @Test
    public void romanNumeralsUseTheDigitTables() {
        assertEquals("mcmxciv", NumberConverter.convertToRoman(1994));
        assertEquals("mmmcmxcix", NumberConverter.convertToRoman(3999));
        assertEquals("xlviii", NumberConverter.convertToRoman(48));
        // 4000 lies past the range the numeral tables cover, so the number comes back as plain
        // digits.
        assertEquals("4000", NumberConverter.convertToRoman(4000));
    }

    @Test
    public void namedEntitiesAreDecoded() {
        assertEquals("a & b \u00e9\u20ac\u03a9", HTMLEntityConverter.correctText("a &amp; b &eacute;&euro;&Omega;"));
        // correctText leaves "&nbsp;" as it is, while convert turns the numeric reference 160 into
        // a no-break space.
        assertEquals("&nbsp;\u00a0", HTMLEntityConverter.correctText("&nbsp;") + HTMLEntityConverter.convert("&#160;"));
        // names are case sensitive and unknown ones vanish
        assertEquals("\u00c9", HTMLEntityConverter.convert("&Eacute;"));
        assertEquals("", HTMLEntityConverter.convert("&nosuch;"));
    }
}
