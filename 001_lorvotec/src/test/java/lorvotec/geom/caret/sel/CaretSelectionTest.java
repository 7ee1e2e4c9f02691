package lorvotec.geom.caret.sel;

import static lorvotec.geom.search.DocumentSearcherTest.caret;
import static lorvotec.geom.search.DocumentSearcherTest.report;
import static org.junit.Assert.assertTrue;

import lorvotec.geom.intf.types.CaretPos;
import lorvotec.reportschema.selAndPtrs.RSSel;

import org.junit.Test;

public class CaretSelectionTest {

    /** Right of "c" and left of "d" are one gap in the text, so nothing is selected between them. */
    @Test
    public void caretsOnBothSidesOfOneGapInTheTextSelectNothing() {
        RSSel sel = CaretSelection.getRSSel(report("abcde"), CaretPos.create(caret(2, false), caret(3, true)));
        assertTrue(sel.toString(), sel.isCaret());
    }
}
