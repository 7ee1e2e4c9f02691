/*
 * Edits and relates content paths. An RSReportContPtr is a report kind plus a list of edges
 * leading down through nested content, and an RSContentElemPtr names a position within such a
 * context. The edge editors rebuild the path with the list's add, remove, put, insert or concat
 * and hand it back through setPtr. The relation tests rest on prefix containment: one context lies
 * inside another when the kinds match and the other's edges are a leading run of its own. The edge
 * just past that run, at index equal to the outer path's size, tells which element of the outer
 * context the inner one descends through, and tryGetEdge and setElemEdge read and overwrite that
 * edge.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

public class ContextHelper {



	public static RSReportContPtr addEdge(RSReportContPtr repPtr,
		RSContentEdge edge) {
	return repPtr.setPtr(repPtr.getPtr().add(edge));
}


	/**
	 * i is an index into the edge list, not an element position.
	 */
	public static RSReportContPtr rmEdge(RSReportContPtr context, int i) {
		return context.setPtr(context.getPtr().remove(i));
	}
	
public static RSReportContPtr putEdge(RSReportContPtr repPtr, int i,
			RSContentEdge edge) {
		return repPtr.setPtr(repPtr.getPtr().put(i, edge));
	}

public static RSReportContPtr insertEdge(RSReportContPtr repPtr,
		int i, RSContentEdge edge) {
	return repPtr.setPtr(repPtr.getPtr().insert(i, edge));
}

public static RSReportContPtr concatEdges(RSReportContPtr repPtr, RSContentPtr edges) {
	return repPtr.setPtr(repPtr.getPtr().concat(edges));
}
	
	/**
	 * True when a sits at element b itself or anywhere below it. Example: b is position 3 in a
	 * context of two edges; a with those same two edges and position 3 is equal, and a with four
	 * edges whose third edge (index 2) has position 3 is inside.
	 */
	public static boolean isInsideOrEqal(RSContentElemPtr a,
			RSContentElemPtr b) {
		RSReportContPtr repPtrA = a.getContent();
		RSReportContPtr repPtrB = b.getContent();
		
		if (!repPtrA.getKind().eq(repPtrB.getKind())) {
			return false;
		}
		RSContentPtr ptrA = repPtrA.getPtr();

		RSContentPtr ptrB = repPtrB.getPtr();
		if (!ContextHelper.isInside(ptrA, ptrB)) {
			return false;
		}
		
		if (ContextComparator.isSame(ptrA, ptrB)) {
			// repA is equal to repB
			return a.getPos() == b.getPos();
		} else {
			RSContentEdge ce = ptrA.get(ptrB.size());
			if (ce.getPos() == b.getPos())
				return true;
			else
				return false;
		}
	}

	/**
	 * Unlike isInsideOrEqal, a context equal to b's own context gives false here, because it lies
	 * beside b rather than under it.
	 */
	private static boolean isInside(RSReportContPtr a, RSContentElemPtr b) {
		if (!isInside(a, b.getContent())) {
			return false;
		} else {
			if (ContextComparator.isSame(a, b.getContent())) {
				// a is just before an element in b
				return false;
			} else {
				RSContentPtr ptrA = a.getPtr();
				RSContentPtr ptrB = b.getContent().getPtr();
				RSContentEdge ce = ptrA.get(ptrB.size());
				if (ce.getPos() == b.getPos())
					return true;
				else
					return false;
			}
		}

	}

	/**
	 * True when a, or the branch of b's context that a descends through, lies strictly between
	 * positions b and c of one shared context. Example: with b at 2 and c at 5, an a under an edge
	 * at position 3 gives true, and positions 2 or 5 give false.
	 */
	public static boolean isBetween(RSContentElemPtr a, RSContentElemPtr b,
			RSContentElemPtr c) {
		if (!ContextComparator.isSame(b.getContent(), c.getContent()))
			return false;
		if (!isInside(a.getContent(), b.getContent()))
			return false;
		if (ContextComparator.isSame(a.getContent(), b.getContent())) {
			return isBetween(a.getPos(), b.getPos(), c.getPos());
		} else {
			int aPos = a.getContent().getPtr()
					.get(b.getContent().getPtr().size()).getPos();
			return isBetween(aPos, b.getPos(), c.getPos());
		}
	}

	/**
	 * A bare context equal to b's context has no position of its own, so it is never between.
	 */
	public static boolean isBetween(RSReportContPtr a, RSContentElemPtr b,
			RSContentElemPtr c) {
		if (!ContextComparator.isSame(b.getContent(), c.getContent()))
			return false;
		if (!isInside(a, b.getContent()))
			return false;
		if (ContextComparator.isSame(a, b.getContent())) {
			return false;
		} else {
			int aPos = a.getPtr().get(b.getContent().getPtr().size()).getPos();
			return isBetween(aPos, b.getPos(), c.getPos());
		}
	}

	/**
	 * Strict on both ends, and it assumes b < c; when b >= c, nothing lies between.
	 */
	private static boolean isBetween(int a, int b, int c) {
		return a > b && a < c;
	}

	private static boolean isInside(RSReportContPtr a, RSReportContPtr b) {
		if (!a.getKind().eq(b.getKind())) {
			return false;
		}
		return isInside(a.getPtr(), b.getPtr());
	}

	/**
	 * This is a prefix test, so equal paths count as inside, and callers that need strict nesting
	 * also check isSame.
	 */
	private static boolean isInside(RSContentPtr a, RSContentPtr b) {
		if (a.size() < b.size()) {
			return false;
		}
		for (int i = 0; i < b.size(); i++) {
			if (!ContextComparator.isSame(a.get(i), b.get(i)))
				return false;
		}
		return true;
	}
	
	
	
	// Functions that works with absolute element pointers
	// RSContentElemPtr


	public static RSContentEdge tryGetEdge(RSReportContPtr ptr,
			RSContentElemPtr elemPtr) {
		// Returns null unless ptr lies strictly under elemPtr; the edge returned is the one at
		// depth equal to elemPtr's path length, and its position equals elemPtr's position.
		if (!ContextHelper.isInside(ptr, elemPtr)) {
			return null;
		} else {
			return ptr.getPtr().get(elemPtr.getContent().getPtr().size());
		}
	}

	/**
	 * Overwrites the edge at which insideElemPtr passes through outsideElemPtr's context. Since
	 * isInside requires that edge to point at outsideElemPtr's position already, this redirects
	 * the inside pointer to whichever element ce names.
	 */
	public static RSReportContPtr setElemEdge(
			RSReportContPtr insideElemPtr, RSContentElemPtr outsideElemPtr,
			RSContentEdge ce) {

		if (!ContextHelper.isInside(insideElemPtr, outsideElemPtr)) {
			throw ManipErrors.wrongData();
		}

		int lastPos = outsideElemPtr.getContent().getPtr().size();
		return putEdge(insideElemPtr, lastPos, ce);
	}


	// Functions that works with relative element pointers
	// RSContentPtr


	public static RSContentEdge tryGetEdge(
			RSReportContPtr insidePtr, RSReportContPtr outsidePtr) {
		// Contexts of different report kinds share no path, so the result is null without
		// comparing any edges.
		if (!insidePtr.getKind().eq(outsidePtr.getKind())) {
			return null;
		}
		return ContextHelper.tryGetEdge(insidePtr.getPtr(), outsidePtr.getPtr());
	}

	private static RSContentEdge tryGetEdge(
			RSContentPtr insideElemPtr, RSContentPtr outsideElemPtr) {
		if (!ContextHelper.isInside(insideElemPtr, outsideElemPtr)) {
			return null;
		}
		// An equal path has no edge below the outer one to return.
		if (ContextComparator.isSame(insideElemPtr, outsideElemPtr)) {
			return null;
		} else {
			return insideElemPtr.get(outsideElemPtr.size());
		}
	}
	
	/**
	 * Throws wrongData when the kinds differ; otherwise it edits the path with the private
	 * overload and recombines the result with the shared kind.
	 */
	public static RSReportContPtr setElemEdge(
			RSReportContPtr insideElemPtr, RSReportContPtr outsideElemPtr,
			RSContentEdge ce) {

		ReportElemPtr kind = insideElemPtr.getKind();
		
		if (!kind.eq(outsideElemPtr.getKind())) {
			throw ManipErrors.wrongData();
		}
				
		RSContentPtr ptr = ContextHelper.setElemEdge(insideElemPtr.getPtr(), outsideElemPtr.getPtr(), ce);
		return RSReportContPtr.create(kind, ptr);
	}
	

	/**
	 * Requires strict nesting so that there is an edge at index outsideElemPtr.size() to replace;
	 * paths that are not prefixed or that are equal both throw wrongData.
	 */
	private static RSContentPtr setElemEdge(
			RSContentPtr insideElemPtr, RSContentPtr outsideElemPtr,
			RSContentEdge ce) {

		if (!ContextHelper.isInside(insideElemPtr, outsideElemPtr)) {
			throw ManipErrors.wrongData();
		}

		if (ContextComparator.isSame(insideElemPtr, outsideElemPtr)) {
			throw ManipErrors.wrongData();
		}

		int lastPos = outsideElemPtr.size();
		return insideElemPtr.put(lastPos, ce);
	}
}
