/*
 * Checks bidirectional level resolution and line reordering against the Unicode rules. The visual
 * helper maps each character to its bidi class with BidiIntf, resolves levels for the whole text
 * as one paragraph and turns those levels into a display order with
 * BidiReference.computeReordering. The other tests feed bidi class bytes straight into a
 * BidiReference and compare the resolved levels.
 */
package lorvotec.geom.layout.bidi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import schema.runtime.datatypes.SchemaBinary;

import org.junit.Test;

public class BidiReferenceTest {

    /**
     * Levels from BidiIntf as the paragraph tokenizer gets them, then rule L2 per character.
     */
    private static String visual(String text, int parLevel) {
        // One class per character; the whole text is treated as one paragraph and one line.
        byte[] types = new byte[text.length()];
        for (int i = 0; i < types.length; i++)
            types[i] = BidiIntf.getUnicodeBidiType(text.charAt(i));
        byte[] levels = BidiIntf.getLevels((byte) parLevel, SchemaBinary.create(types)).get();
        // order[i] is the logical index of the character shown at visual position i, so the loop
        // below reads the characters in display order.
        int[] order = BidiReference.computeReordering(levels);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < order.length; i++)
            sb.append(text.charAt(order[i]));
        return sb.toString();
    }

    @Test
    public void hebrewInLatinLineIsReversed() {
        // "abc " + alef bet gimel + " def"
        assertEquals("abc \u05d2\u05d1\u05d0 def", visual("abc \u05d0\u05d1\u05d2 def", 0));
    }

    @Test
    public void arabicLineKeepsNumbersLeftToRight() {
        // RTL paragraph: alef lam, space, 123, space, "ok" -> "ok 123 " then the Arabic reversed
        String text = "\u0627\u0644 123 ok";
        assertEquals("ok 123 \u0644\u0627", visual(text, 1));
    }

    @Test
    public void levelsFollowTheRules() {
        // L WS R R WS EN : level 0 paragraph
        byte[] types = { 0, 17, 3, 3, 17, 8 };
        byte[] levels = new BidiReference(types, (byte) 0).getLevels(new int[] { 6 });
        // N1 gives the whitespace between R and EN the R direction, because European numbers count
        // as R for neutrals, so it rises to 1; I1 raises R by one and EN by two on the even
        // paragraph level, giving 1 and 2.
        assertArrayEquals(new byte[] { 0, 0, 1, 1, 1, 2 }, levels);
        // trailing whitespace takes the paragraph level (L1)
        byte[] trailing = new BidiReference(new byte[] { 3, 17 }, (byte) 0).getLevels(new int[] { 2 });
        assertArrayEquals(new byte[] { 1, 0 }, trailing);
    }

    @Test
    public void runAfterRaisedCharacterStartsFromItsEmbeddingLevel() {
        // RLE a PDF ! R : a is raised to 2 (I2), yet the run after it starts from level 1, so !
        // between that R start and R resolves to R
        byte[] types = { 5, 0, 7, 18, 3 };
        byte[] levels = new BidiReference(types, (byte) 0).getLevels(new int[] { 5 });
        assertArrayEquals(new byte[] { 0, 2, 2, 1, 1 }, levels);
    }

    @Test
    public void embeddingsAndOverrides() {
        // RLO a b PDF c : the override makes a b right-to-left
        byte[] types = { 6, 0, 0, 7, 0 };
        byte[] levels = new BidiReference(types, (byte) 0).getLevels(new int[] { 5 });
        assertEquals(1, levels[1]);
        assertEquals(1, levels[2]);
        assertEquals(0, levels[4]);
        // Levels {0,1,1,0,0} hold one level-1 run at positions 1 and 2; L2 reverses only that run,
        // so the visual order reads 0, 2, 1, 3, 4.
        assertArrayEquals(new int[] { 0, 2, 1, 3, 4 }, BidiReference.computeReordering(new byte[] { 0, 1, 1, 0, 0 }));
    }
}
