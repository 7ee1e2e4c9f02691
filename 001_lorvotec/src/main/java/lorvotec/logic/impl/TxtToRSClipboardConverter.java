/*
 * Splits plain text into lines and turns each line into a report-schema paragraph styled from a
 * NewElemStyle, then wraps the paragraphs as clipboard content with no modifiers, links or data
 * context. convertTxtToRSClipboard walks the text line by line, createParRSContentElem builds one
 * paragraph per line, and createRSPar applies the paragraph-level style.
 */
package lorvotec.logic.impl;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.reportschema.clipboard.ClipboardDataContext;
import lorvotec.reportschema.clipboard.ContentClipboardExt;
import lorvotec.reportschema.clipboard.EntityTails;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.clipboard.ValueTails;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;

public class TxtToRSClipboardConverter {
    private static final char CLIPBOARD_TXT_END_OF_LINE = '\n';

    public static RSClipboard convertTxtToRSClipboard(String txt, NewElemStyle nes) {
		RSContentElems elems = new RSContentElems();
		// Appending a line break makes sure the last line is terminated too, so "a\nb" gives
		// paragraphs "a" and "b", "a\n" gives "a" plus one trailing empty paragraph, and an empty
		// input gives one empty paragraph.
		txt = txt + CLIPBOARD_TXT_END_OF_LINE;
		for (int i = 0; i < txt.length(); i++) {
			// A line break met at the start of a line means an empty line, so it yields an empty
			// paragraph.
			if (txt.charAt(i) == CLIPBOARD_TXT_END_OF_LINE) {
				elems = elems.add(createParRSContentElem("", nes));
			} else {
				boolean other = false;
				int j = txt.indexOf('\n', i);
				if (j == -1) {
					j = txt.length();
				} else {
					// Only the one character directly before the break is dropped, and any
					// character below 32 counts, so a trailing tab is removed as well.
					if (txt.charAt(j - 1) < 32) { //a control character (e.g. CR) right before the line break is part of the line ending
						other = true;
					}
				}
				if (other) {
					elems = elems.add(createParRSContentElem(txt.substring(i, j-1), nes));					
				} else {
					elems = elems.add(createParRSContentElem(txt.substring(i, j), nes));
				}
				// Jumping to the line break lets the loop's i++ step past it, so the break that
				// ends a non-empty line does not produce an extra paragraph.
				i = j;
			}
		}
		RSContent content = RSContent.create(RSContentModifierArray.EMPTY, RSContentLinks.EMPTY, elems);
		ClipboardDataContext emptyContext = ClipboardDataContext.create(EntityTails.EMPTY, ValueTails.EMPTY);
		return RSClipboard.createContent(ContentClipboardExt.create(emptyContext, content, true, null));
    }

    private static RSContentElem createParRSContentElem(String txt, NewElemStyle nes) {
		RSParElems elems = new RSParElems();
		// An empty line gets a paragraph with no text element rather than an empty text run.
		if (txt.length() > 0) {
			elems = elems.add(RSParElem.create(nes.getFont(), RSParElemKind.createText(txt)));
		}
		return RSContentElem.createPar(createRSPar(elems, nes));
	}

	private static RSPar createRSPar(RSParElems elems, NewElemStyle nes) {
		return RSPar.create(nes.getFont(), new RSHTabPosArray(), nes.getMargin(), nes.getBorder(), nes.getTextAlign(), nes.getDirection(), nes.getLineSpacing(), nes.getIndent(), elems, nes.getAddBorderThickness());
	}

}
