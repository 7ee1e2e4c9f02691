/*
 * Static factories that build caret positions one layer at a time. A Side, or a boolean where true
 * means Side.createLeft and false means Side.createRight, becomes a text position with a char
 * index or an "other" position. That position is placed in paragraph parIx as an RSCaretParPtr,
 * then wrapped as an RSCaretElemPtr, and finally set at a content index as an RSCaretPtr.
 * Overloads without a content index stop earlier, and mkCaret joins a report content prefix to the
 * finished suffix.
 */
package lorvotec.geom.common;

import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.Side;

public class CaretBuilder { 

	public static RSCaret mkCaret(RSReportContPtr prefix, RSCaretPtr suffix) {
	   return RSCaret.create(prefix, suffix);
	}
	public static RSCaretPtr mkEmptyContent(boolean beginSel) {
		return RSCaretPtr.createEmptyContent(beginSel);	
	}
	public static RSCaretPtr mkBeforeElem(int contentIx) {
	   return mkPtr(contentIx,mkBeforeElem());	
	}
	public static RSCaretElemPtr mkBeforeElem() {
	   return RSCaretElemPtr.createBeforeElem();	
	}
	public static RSCaretPtr mkAfterElem(int contentIx) {
		return mkPtr(contentIx,mkAfterElem());	
	}
	public static RSCaretElemPtr mkAfterElem() {
		return RSCaretElemPtr.createAfterElem();	
	}
	public static RSCaretPtr mkParEnd(int contentIx) {
		 // Same chain as the text builders, with the paragraph-end marker in place of a text
		 // position: paragraph-level end, wrapped as an element pointer, then placed at contentIx.
		 RSCaretElemPtr ptr = mkParEnd();
		return mkPtr(contentIx,ptr);	
	}
	public static RSCaretElemPtr mkParEnd() {
		  return mkElemPtr(RSCaretParPtr.createParEnd());	
	}
	/**
	 * Returns the paragraph-end marker at paragraph level without the wrapper; mkParEnd() wraps
	 * this same marker as an element pointer.
	 */
	public static RSCaretParPtr mkCaretEnd() {
		return RSCaretParPtr.createParEnd();	
	}
	
	public static RSCaretPtr mkParText(int contentIx, int parIx, int charIx, Side side) {
		// Example: mkParText(2, 0, 5, left) gives a caret inside content element 2, in paragraph
		// 0, at char 5 on its left side.
		return mkPtr(contentIx,mkParText(parIx,charIx,side));	
	}
	public static RSCaretElemPtr mkParText(int parIx, int charIx, Side side) {
		return mkElemPtr(mkCaretPtr(parIx,charIx,side));	
	}
	//parPtr
	private static RSCaretParPtr mkCaretPtr(int parIx, int charIx, Side side) {
		return RSCaretParPtr.createInside(RSCaretElemPar.create(parIx, RSParElemPtr.createTextPos(RSParTextPtr.create(charIx,side) )) );
	}
	public static RSCaretPtr mkParText(int contentIx, int parIx, int charIx, boolean beforeChar) {
		return mkPtr(contentIx,mkParText(parIx,charIx,beforeChar));	
	}
	public static RSCaretParPtr mkCaretPtr(int parIx, int charIx, boolean beforeChar) {
		return mkCaretPtr(parIx,charIx,beforeChar ? Side.createLeft() : Side.createRight());	
	}
	public static RSCaretElemPtr mkParText(int parIx, int charIx, boolean beforeChar) {
		return mkParText(parIx,charIx,beforeChar ? Side.createLeft() : Side.createRight());	
	}
	//==============================================
	public static RSCaretPtr mkParOther(int contentIndex, int parIx, Side side) {
		return mkPtr(contentIndex,mkParOther(parIx,side));	
	}
	public static RSCaretElemPtr mkParOther(int parIx, Side side) {
		// An "other" position stores only the side, with no char index, unlike the text builders.
		return mkElemPtr(RSCaretParPtr.createInside(RSCaretElemPar.create(parIx, RSParElemPtr.createOther(side ))));	
	}
	
	public static RSCaretPtr mkParOther(int contentIndex, int parIx, boolean beforeElem) {
		return mkPtr(contentIndex,mkParOther(parIx,beforeElem));	
	}
	public static RSCaretElemPtr mkParOther(int parIx, boolean beforeElem) {
		return mkParOther(parIx,beforeElem ? Side.createLeft() : Side.createRight());
	}
	public static RSCaretParPtr mkCaretPtrOther(int parIx, boolean beforeElem) {
		Side side = beforeElem ? Side.createLeft() : Side.createRight();
		// Builds the same structure as mkParOther(parIx, beforeElem) but returns it at paragraph
		// level, before the element wrapper is added.
		return RSCaretParPtr.createInside(RSCaretElemPar.create(parIx, RSParElemPtr.createOther(side ) ));
	}

	
	
	//helpers-----------------------------------------
	private static RSCaretPtr mkPtr(int contentIx,RSCaretElemPtr e) {
		// Every builder that takes a content index goes through here, so this is the one place
		// where an element pointer is tied to its content position.
		return RSCaretPtr.createInside(RSCaretInsidePtr.create(contentIx,e));	
	}
	private static RSCaretElemPtr mkElemPtr(RSCaretParPtr ptr) {
		return RSCaretElemPtr.createPar(ptr);
	}

	public static RSCaret mkCaret(RSReportContPtr cpart,
			int caretPtrContentIx,
			RSCaretElemPtr elemPtr)
		{
			
			return  mkCaret(cpart,mkPtr(caretPtrContentIx,elemPtr));
		}
	
	
	
}
