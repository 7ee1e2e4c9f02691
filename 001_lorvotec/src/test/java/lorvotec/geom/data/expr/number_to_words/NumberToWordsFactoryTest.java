/*
 * Tests the number-to-words converters that NumberToWordsFactory makes for Polish, English, French
 * and German. The cases cover plain amounts, grammatical forms that depend on the number, the
 * range limits of long, and spelling an amount inside a report expression. tryConvert returns the
 * words, or null when a number cannot be spelled.
 */
package lorvotec.geom.data.expr.number_to_words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import lorvotec.geom.data.expr.DataAccessor;
import lorvotec.geom.data.expr.WordyEvaluator;
import lorvotec.geom.data.expr.number_to_words.intf.NumberToWords;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.geom.intf.types.DataModeBody;
import lorvotec.geom.intf.types.DataModeKind;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.datatypes.TreeDataLimits;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.document.Wordy;
import lorvotec.reportschema.document.WordyLang;

import org.junit.Test;

public class NumberToWordsFactoryTest {

    /**
     * Each helper builds a new converter for its call, so no state carries over between
     * assertions.
     */
    private static String pl(long n) { return NumberToWordsFactory.createConverter(WordyLang.createPl()).tryConvert(n); }
    private static String en(long n) { return NumberToWordsFactory.createConverter(WordyLang.createEn()).tryConvert(n); }
    private static String fr(long n) { return NumberToWordsFactory.createConverter(WordyLang.createFr()).tryConvert(n); }
    private static String de(long n) { return NumberToWordsFactory.createConverter(WordyLang.createDe()).tryConvert(n); }

    @Test
    public void amountInEachLanguage() {
        assertEquals("tysiąc dwieście trzydzieści cztery", pl(1234));
        assertEquals("one thousand two hundred thirty-four", en(1234));
        assertEquals("mille deux cent trente-quatre", fr(1234));
        // German writes the whole number as one word without spaces.
        assertEquals("eintausendzweihundertvierunddreißig", de(1234));
    }

    @Test
    public void polishForms() {
        // The Polish noun form follows the count: 2 takes "tysiące", 12 takes "tysięcy", and 22
        // takes "miliony".
        assertEquals("dwa tysiące", pl(2000));
        assertEquals("dwanaście tysięcy", pl(12000));
        assertEquals("dwadzieścia dwa miliony pięć", pl(22000005));
        assertEquals("zero", pl(0));
        assertEquals("minus jedenaście", pl(-11));
    }

    @Test
    public void frenchAndGermanSpecials() {
        // French uses "et" for 71; "vingts" and "cents" keep their s only when nothing follows,
        // before "mille" as well; "million" takes a plural.
        assertEquals("soixante et onze", fr(71));
        assertEquals("quatre-vingts", fr(80));
        assertEquals("quatre-vingt-un", fr(81));
        assertEquals("deux cents", fr(200));
        assertEquals("quatre-vingt mille", fr(80000));
        assertEquals("deux millions", fr(2000000));
        // German says "eins" when it stands alone or at the end, but "eine" before "Million".
        assertEquals("eins", de(1));
        assertEquals("einhunderteins", de(101));
        assertEquals("eine Million zweitausend", de(1002000));
        // The largest long, 9223372036854775807, is spelled in full up to quintillions.
        assertEquals("nine quintillion two hundred twenty-three quadrillion three hundred seventy-two trillion"
                + " thirty-six billion eight hundred fifty-four million seven hundred seventy-five thousand"
                + " eight hundred seven", en(Long.MAX_VALUE));
    }

    /**
     * Long.MIN_VALUE has no positive long counterpart, since negating it overflows, so every
     * language must return null instead of words.
     */
    @Test
    public void mostNegativeLongIsLeftToDigits() {
        NumberToWords[] all = {
            NumberToWordsFactory.createConverter(WordyLang.createPl()),
            NumberToWordsFactory.createConverter(WordyLang.createEn()),
            NumberToWordsFactory.createConverter(WordyLang.createFr()),
            NumberToWordsFactory.createConverter(WordyLang.createDe()) };
        for (int i = 0; i < all.length; i++)
            assertNull(all[i].tryConvert(Long.MIN_VALUE));
    }

    /**
     * The reference's expression is a value parameter with the same name as the variable.
     */
    private static VarRef ref(String ident) {
        return VarRef.create(ident, RSQueryVarRef.create(ValueExprWithText.create(ident, ValueExpr.createValueParam(ident))));
    }

    /**
     * Binds amount, major and minor as scalar fields in a printing data mode with "#err" as error
     * text, then evaluates a Wordy over them.
     */
    private static String wordy(String amount, WordyLang lang) {
        TreeData data = TreeData.EMPTY.put("amount", FieldData.createScalar(amount))
                .put("major", FieldData.createScalar("EUR")).put("minor", FieldData.createScalar("ct"));
        DataAccessor da = DataAccessor.create(DataMode.create(DataModeKind.createForPrinting(),
                DataModeBody.createData(LimitedTreeData.create(data, TreeDataLimits.EMPTY)),
                SimpleDataDict.create("#err", "")));
        return WordyEvaluator.createWordy(Wordy.create(ref("amount"), ref("major"), ref("minor"), "tn", lang), da);
    }

    @Test
    public void amountExpressionPrintsInWords() {
        // For 12.30, the whole part becomes words, followed by the major unit, then the fraction
        // as digits and the minor unit.
        assertEquals("dwanaście EUR 30 ct", wordy("12.30", WordyLang.createPl()));
    }
}
