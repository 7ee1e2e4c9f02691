/*
 * Resolves a caret to the formatted expression it sits on. It takes the content addressed by the
 * caret prefix, then the paragraph at the inside position, then the paragraph element at the
 * caret's paragraph position. It returns null at the first step that does not lead to an
 * expression.
 */
package lorvotec.manip.impl.structmanip;

import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;

public class ExprPtrHelper {
	
	/**
	 * Returns the formatted expression the caret points at inside a paragraph,
	 * or null if the caret does not point at an expression.
	 */
	public static FormatExpr tryGetCurrentExpr( ReportSchema rs, RSCaret caret ) {
		RSContent content = ReportManip.getContent( rs, caret.getPrefix() ); 
		RSCaretPtr ptr = caret.getSufix();
		
		if ( ptr.isInside() ) {
			RSCaretInsidePtr insidePtr = ptr.asInside();
			int pos = insidePtr.getPos();
			
			if ( insidePtr.getElemPtr().isPar() ) {
				RSCaretParPtr parPtr = insidePtr.getElemPtr().asPar();
				// The element at pos is read as a paragraph because the element pointer has just
				// said the caret is in one.
				RSPar par = content.getElems().get( pos ).asPar();
				
				if ( parPtr.isInside() ) {
					// Only a caret inside the paragraph names an element; any other paragraph
					// pointer falls through to null.
					RSParElem elem = 
							par.getElems().get( parPtr.asInside().getParPos() );
					
					if ( elem.getKind().isExpr() ) {
						return elem.getKind().asExpr();
					}
				}
			}
		}
		return null;
	}
}
