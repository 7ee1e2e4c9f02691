/*
 * Rebuilds a list of page-break line pointers after a manipulation step. Each break goes through
 * the PageBreakMapper, and only results that are non-null and pass isProper are kept, in their
 * original order. isProper accepts element, paragraph and iteration lines outright, and grid or
 * table lines that sit before a row. A line inside a row needs at least one column holding a line,
 * and every such line must pass in turn. Any other shape throws inconsistentSchema.
 */
package lorvotec.manip.impl.shape.impl;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.shape.intf.PageBreakMapper;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RSLinePtrOption;
import lorvotec.reportschema.RSLinePtrOptions;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.RowLinePtr;

/**
 * The Class PageBreaksRemapper.
 */
public class PageBreaksRemapper {

	/**
	 * Remap.
	 *
	 * @param breaks the breaks
	 * @param mapper the mapper
	 * @return the RS line ptrs
	 */
	public static RSLinePtrs remap(RSLinePtrs breaks, PageBreakMapper mapper) {
		RSLinePtrs ret = new RSLinePtrs();
		for (int i = 0; i < breaks.size(); i++) {
			// A null result means the mapper gave no new position for this break, so the break is
			// dropped.
			RSLinePtr pBr = mapper.tryMap(breaks.get(i));
			if(pBr != null && isProper(pBr)) {
				ret = ret.add(pBr);
			}
		}
		return ret;
	}

	/**
	 * Checks if is proper.
	 *
	 * @param pBr the line ptr
	 * @return true, if is proper
	 */
	private static boolean isProper(RSLinePtr pBr) {
		LineType line = pBr.getLine();
		if(line.isBeforeElem() || line.isPar() || line.isIterLine()) {
			return true;
		}
		RowLinePtr ptr;
		if(line.isGridLine()) {
			ptr = line.asGridLine();
		} else if(line.isTableLine()) {
			ptr = line.asTableLine();
		} else {
			throw ManipErrors.inconsistentSchema();
		}
		
		if(ptr.isBeforeRow()) {
			return true;
		} else if(ptr.isInsideRow()) {
			// Starts false so that a row whose columns are all None, or that has no columns, is
			// rejected. For example, [None, Line(par)] passes, while [None, None] fails.
			boolean proper = false;
			RSLinePtrOptions cols = ptr.asInsideRow().getCols();
			for (int i = 0; i < cols.size(); i++) {
				RSLinePtrOption option = cols.get(i);
				if(option.isLine()) {
					// One improper nested line rejects the whole break, even if the other columns
					// are fine.
					if(!isProper(option.asLine())) {
						return false;
					}
					proper = true;
				}
				else if(!option.isNone()) {
					throw ManipErrors.inconsistentSchema();
				}
			}
			return proper;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}
}
