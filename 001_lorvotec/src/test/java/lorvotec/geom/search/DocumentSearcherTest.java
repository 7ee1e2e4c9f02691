/*
 * Tests DocumentSearcher on a one-paragraph report and provides the public report and caret
 * builders, which CaretSelectionTest also imports. The search test places the caret at the end of
 * the text, then searches in each direction.
 */
package lorvotec.geom.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import lorvotec.geom.common.CaretBuilder;
import lorvotec.geom.common.DefaultsGeom;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.geom.intf.types.DataModeBody;
import lorvotec.geom.intf.types.DataModeKind;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.intf.types.SearchResult;
import lorvotec.logic.appliers.DocumentHelper;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import org.junit.Test;

public class DocumentSearcherTest {

    /** One paragraph holding the text, in the main content. */
    public static ReportWithData report(String text) {
        // The paragraph and its one text run share the default font; every other paragraph setting
        // comes from DefaultsGeom.
        RSFont font = DefaultsGeom.getDefaultRSFont();
        RSContentElem par = RSContentElem.mkPar(font, new RSHTabPosArray(), DefaultsGeom.getDefaultMargin(),
                DefaultsGeom.getDefaultParBorder(), DefaultsGeom.getDefaultTextAlign(),
                DefaultsGeom.getDefaultTextDirection(), DefaultsGeom.getDefaultLineSpacing(),
                DefaultsGeom.getDefaultTextIndent(),
                RSParElems.EMPTY.add(RSParElem.create(font, RSParElemKind.createText(text))),
                DefaultsGeom.getDefaultAddBorderThickness());
        // The paragraph is the only element of a content with no modifiers and no links.
        RSContent content = RSContent.create(RSContentModifierArray.EMPTY, RSContentLinks.EMPTY,
                RSContentElems.EMPTY.add(par));
        // Normal mode with no data, since the text holds no expressions.
        DataMode dm = DataMode.create(DataModeKind.createNormal(), DataModeBody.createEmptyData(),
                SimpleDataDict.create("#err", ""));
        return ReportWithData.create(DocumentHelper.createInitReportSchema().setContent(content), dm);
    }

    /** A caret in the text of the first paragraph, on the given side of the character. */
    public static RSCaret caret(int charPos, boolean left) {
        // Both carets point into the main content; the zeros select its first element and that
        // paragraph's first element, which report makes the only ones.
        return CaretBuilder.mkCaret(RSReportContPtr.create(ReportElemPtr.createMainContent(), RSContentPtr.EMPTY),
                0, CaretBuilder.mkParText(0, charPos, left));
    }

    /** A click right of the last character puts the caret on its right side. */
    @Test
    public void searchFromTheRightOfTheLastCharacterFindsNothingAfterItAndEverythingBefore() {
        // Characters: a 0, b 1, space 2, a 3, b 4.
        ReportWithData rd = report("ab ab");
        // An empty selection, collapsed to the right of character 4.
        CaretPos atEnd = CaretPos.create(caret(4, false), caret(4, false));
        // With true as the direction flag, no "ab" lies after the end of the text.
        assertTrue(DocumentSearcher.find(rd, true, atEnd, "ab", true).isNotFound());
        // With false the search runs back from the caret.
        SearchResult back = DocumentSearcher.find(rd, false, atEnd, "ab", true);
        // The nearest match going back is the second "ab", so the result begins on the left side
        // of character 3.
        assertEquals(caret(3, true), back.asFound().getBeg());
    }
}
