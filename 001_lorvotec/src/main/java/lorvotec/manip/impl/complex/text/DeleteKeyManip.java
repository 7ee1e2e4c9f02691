/*
 * Applies the Delete key at a caret and returns the changed report with a new caret and shape.
 * processDelete dispatches on the caret suffix. A caret between content elements removes the
 * element after it. A caret at a paragraph's end either joins the following paragraph, removes an
 * empty paragraph, or removes the next element. A caret inside a paragraph cuts out the one-step
 * piece after it, reinlines expressions via CutInliner and runs the paragraph optimizer. When
 * nothing follows the caret, the report comes back unchanged with ManipShape.EMPTY.
 */
package lorvotec.manip.impl.complex.text;

import lorvotec.manip.impl.common.CutInliner;
import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ParManip;
import lorvotec.manip.impl.structmanip.ParOptimizer;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.impl.types.SplitInfo;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.Side;

public class DeleteKeyManip
{
	/**
	 * Handles only suffix pointers that are empty content or inside content; any other pointer
	 * kind throws inconsistentSchema.
	 */
	public static NewManipResult processDelete(ReportSchema report, ERSchema schema, RSCaret caret)
	{
		RSCaretPtr ptr = caret.getSufix();
		// Empty content has nothing to delete, so the same caret is returned with an EMPTY shape.
		if(ptr.isEmptyContent())
		{
			return ResultHelper.createWithCaret(report, ManipShape.EMPTY, caret);
		}
		else if(ptr.isInside())
			return deleteInsideContent(report, schema, caret.getPrefix(), ptr.asInside());
		throw ManipErrors.inconsistentSchema();
	}
	/**
	 * A caret before element pos deletes that element. A caret after it deletes element pos + 1. A
	 * caret inside a paragraph goes on to deleteInPar.
	 */
	private static NewManipResult deleteInsideContent(ReportSchema report, ERSchema schema, RSReportContPtr basePtr, RSCaretInsidePtr ptr)
	{
		if(ptr.getElemPtr().isBeforeElem())
		{
			return ContentElemRemover.removeElem(report,schema,  basePtr, ptr.getPos());
		}
		else if(ptr.getElemPtr().isAfterElem())
		{
			RSContent content = ReportManip.getContent(report, basePtr);
			// After the last element there is nothing to remove. For example, with 3 elements and
			// pos 2, the report stays as is and the caret is rebuilt from the same pointer.
			if(ptr.getPos() == content.getElems().size() - 1)
			{
				return ResultHelper.createWithCaret(report,ManipShape.EMPTY, RSCaret.create(basePtr, RSCaretPtr.createInside(ptr)));
			}
			else
				return ContentElemRemover.removeElem(report,schema,  basePtr, ptr.getPos() + 1);
		}
		else if(ptr.getElemPtr().isPar())
		{
			return deleteInPar(report, schema,  basePtr, ptr.getPos(), ptr.getElemPtr().asPar());
		}
		throw ManipErrors.inconsistentSchema();
	}
	private static NewManipResult deleteInPar(ReportSchema report, ERSchema schema, RSReportContPtr basePtr, int pos, RSCaretParPtr ptr)
	{
		RSContent content = ReportManip.getContent(report, basePtr);
		RSPar par = content.getElems().get(pos).asPar();
		if(ptr.isParEnd())
			return tryRemoveAfterPar(report, schema, basePtr, content, pos);
		else if(ptr.isInside())
			return tryRemoveInsidePar(report, schema, basePtr, content, pos, par, ptr.asInside().getParPos(), ptr.asInside().getParElemPtr());
		throw ManipErrors.inconsistentSchema();
	}
	/**
	 * Deletes forward from the end of element pos; every removal here works on whole content
	 * elements.
	 */
	private static NewManipResult tryRemoveAfterPar(ReportSchema report, ERSchema schema, RSReportContPtr basePtr, RSContent content, int pos)
	{
		// At the end of the last element, only an empty paragraph is removed. Otherwise the caret
		// is just normalised to the end of that element.
		if(pos == content.getElems().size() - 1)
		{
			if(content.getElems().get(pos).isPar() && content.getElems().get(pos).asPar().getElems().size() == 0)
				return ContentElemRemover.removeElem(report,schema,  basePtr, pos);
			else
				return ResultHelper.createWithCaret(report, ManipShape.EMPTY, RSCaret.create(basePtr, CaretHelper.createSuffixAtEndOfContentElem(content, pos)));
		}
		else
		{
			// A following paragraph is merged into this one. Otherwise an empty current paragraph
			// is dropped in preference to the non-paragraph element after it.
			if(content.getElems().get(pos + 1).isPar())
			{
				return joinPars(report, basePtr, content, pos);
			}
			else if(content.getElems().get(pos).isPar() && content.getElems().get(pos).asPar().getElems().size() == 0)
			{
				return ContentElemRemover.removeElem(report, schema, basePtr, pos);
			}
			else
			{
				return ContentElemRemover.removeElem(report, schema, basePtr, pos+1);
			}
		}
	}
	/**
	 * Merges paragraph pos + 1 into paragraph pos and places the caret where the two met.
	 */
	private static NewManipResult joinPars(ReportSchema report, RSReportContPtr context, RSContent content, int pos)
	{
		// Index of the first paragraph's last element before the join. It is -1 when that
		// paragraph was empty, e.g. 0 elements gives -1 and 4 elements gives 3.
		int l = content.getElems().get(pos).asPar().getElems().size() - 1;
		ContentManip cm = new ContentManip(content, context);
		cm.joinPar(pos, false);
		content = cm.getResult();
		// The first paragraph contributed nothing, so the join point is the start of the merged
		// paragraph.
		if(l == -1)
		{
			return ResultHelper.createWithCaret(ReportManip.changeRSContent(report, context, content), cm.getShape(), RSCaret.create(context, CaretHelper.createSuffixToBeginOfPar(pos, content.getElems().get(pos).asPar())));
		}
		else
		{
			RSContentElem elem = content.getElems().get(pos);
			if(elem.isPar())
			{				
				ParManip parManip = cm.getParManip(pos);		
				RSCaret caret = RSCaret.create(context, CaretHelper.createSuffixToEndOfParElem(pos, l, content.getElems().get(pos).asPar().getElems().get(l).getKind()));
				// The caret at the join point is handed to the optimizer. improve may merge the
				// elements on both sides of the seam, and opt.getCaret() gives the caret adjusted
				// to the optimized paragraph.
				ParOptimizer opt = parManip.getOptimizer(caret, null);
				opt.improve();
				parManip.updateOptimizer(opt);
				cm.updatePar(parManip);
				content = cm.getResult();
				return ResultHelper.createWithCaret(ReportManip.changeRSContent(report, context, content), cm.getShape(), opt.getCaret());
			}
			else if(elem.isTable() || elem.isGrid() || elem.isIter() || elem.isPageBr() || elem.isChart())
			{
				return ResultHelper.createWithCaret(ReportManip.changeRSContent(report, context, content), cm.getShape(), RSCaret.create(context,CaretHelper.createSuffixToEndOfParElem(pos, l, content.getElems().get(pos).asPar().getElems().get(l).getKind())));
			}
			else
				throw ManipErrors.inconsistentSchema();
		}
	}
	/**
	 * Deletes the single step after a caret inside paragraph pos, at element parPos.
	 */
	private static NewManipResult tryRemoveInsidePar(ReportSchema report, ERSchema schema, RSReportContPtr context, RSContent content, int pos, RSPar par, int parPos, RSParElemPtr ptr)
	{
		// The caret is at the very end of the last element: either the right side of a non-text
		// element, or the right side of the final character of a text element. Deleting from there
		// acts like deleting at paragraph end.
		if(parPos == par.getElems().size() - 1 && (ptr.isOther() && ptr.asOther().isRight() || ptr.isTextPos() && ptr.asTextPos().getSide().isRight() && ptr.asTextPos().getCharPos() == par.getElems().get(parPos).getKind().asText().length() - 1))
		{
			return tryRemoveAfterPar(report, schema, context, content, pos);
		}
		else
		{
			ContentManip cm = new ContentManip(content, context);
			ParManip pm = cm.getParManip(pos);
			RSCaretElemPar ePtr = RSCaretElemPar.create(parPos, ptr);
			RSCaretElemPar pPtr = getNextElemPar(par, ePtr);
			// split around the next position so the deleted piece becomes a single element
			pm.split(RSCaretParPtr.createInside(pPtr));
			// The later point is split first, so nothing before it shifts and ePtr still addresses
			// the same place. The SplitInfo index then names the element holding exactly the
			// deleted step.
			SplitInfo si = pm.split(RSCaretParPtr.createInside(ePtr));
			RSPar splitPar = pm.getResult();
			// splitPar was read before this deletion, so it still contains the element at
			// si.getIx() for the expression extraction below.
			pm.deleteElems(si.getIx(), si.getIx());
			DataEnv env = DataContextUtil.createInitialEnv(schema, DataContextUtil.getDataContext(report, context));
			NewExprDict allExprs = ExpressionExtractor.extract(report, schema);
			// innerExprs are the expressions inside the removed element. outerExprs are those left
			// once they are taken from all of the report's expressions. CutInliner uses all three
			// sets after the change.
			NewExprDict innerExprs = ExpressionExtractor.extract(splitPar, si.getIx(), schema, env);
			NewExprDict outerExprs = ExpressionExtractor.extractOuter(allExprs, innerExprs);
			RSCaret car = null;
			RSPar tmpPar = pm.getResult();
			// If the deletion emptied the paragraph or removed its last element, the caret goes to
			// the paragraph end. Otherwise it goes to the start of the element that moved into
			// index si.getIx().
			if(tmpPar.getElems().size() == 0 || si.getIx() == tmpPar.getElems().size())
				car = RSCaret.create(context, CaretHelper.createSuffixToParEnd(pos));
			else
				car = RSCaret.create(context, CaretHelper.createSuffixToBeginOfParElem(pos, si.getIx(), tmpPar.getElems().get(si.getIx()).getKind()));
			// The optimizer is limited to the edit point and may move the caret, so car is re-read
			// from it before the paragraph is committed.
			ParOptimizer po = pm.getOptimizer(car, null);
			po.improve(si.getIx());
			car = po.getCaret();
			pm.updateOptimizer(po);
			par = pm.getResult();
			cm.updatePar(pm);
			report = ReportManip.changeRSContent(report, context, cm.getResult());		
			report = CutInliner.inline(allExprs, outerExprs, innerExprs, report, schema);
			return ResultHelper.createWithCaret(report, cm.getShape(), car);
		}
	}
	/**
	 * Returns the position one step after ptr within par. It throws internalError when ptr is
	 * already at the right end of the last element; tryRemoveInsidePar rules that case out before
	 * calling.
	 */
	private static RSCaretElemPar getNextElemPar(RSPar par, RSCaretElemPar ptr)
	{
		RSParElemPtr ePtr = ptr.getParElemPtr();
		if(ePtr.isOther())
		{
			if(ePtr.asOther().isLeft())
				return ptr.setParElemPtr(RSParElemPtr.createOther(Side.createRight()));
			else
			{
				// The right side of a non-text element moves into the next element: its begin
				// pointer is built and then stepped once more by the recursive call.
				if(ptr.getParPos() == par.getElems().size() - 1)
					throw ManipErrors.internalError();
				else
				{
					return getNextElemPar(par, RSCaretElemPar.create(ptr.getParPos() + 1, SelHelper.createKindToBeginOfParElem(par.getElems().get(ptr.getParPos() + 1).getKind())));
				}
			}
		}
		else if(ePtr.isTextPos())
		{
			RSParTextPtr tPtr = ePtr.asTextPos();
			int l = par.getElems().get(ptr.getParPos()).getKind().asText().length() - 1;
			// l is the last character index. For text of length 3, l is 2, so charPos 0 becomes 1,
			// and charPos 2 on the left side becomes charPos 2 on the right side.
			if(tPtr.getCharPos() < l)
				return ptr.setParElemPtr(RSParElemPtr.createTextPos(tPtr.setCharPos(tPtr.getCharPos() + 1)));
			else
			{
				if(tPtr.getSide().isLeft())
					return ptr.setParElemPtr(RSParElemPtr.createTextPos(tPtr.setSide(Side.createRight())));
				else
				{
					// The right side of the final character has no further step in this element,
					// so the search continues in the next element or fails at the paragraph's last
					// element.
					if(ptr.getParPos() == par.getElems().size() - 1)
						throw ManipErrors.internalError();
					else
					{
						return getNextElemPar(par, RSCaretElemPar.create(ptr.getParPos() + 1, SelHelper.createKindToBeginOfParElem(par.getElems().get(ptr.getParPos() + 1).getKind())));
					}					
				}
			}			
		}
		throw ManipErrors.inconsistentSchema();
	}
}
