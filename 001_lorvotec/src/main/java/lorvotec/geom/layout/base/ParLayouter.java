/*
 * Contract for laying out a paragraph node from a line pointer, optionally up to a break,
 * returning the paragraph region or a null-capable result.
 */
package lorvotec.geom.layout.base;

import lorvotec.geom.data.formating.ParSelAccessor;
import lorvotec.geom.layout.types.LParLinePtr;
import lorvotec.geom.layout.types.SingleParRgn;
import lorvotec.geom.layout.typeset.LayDim;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.ParLinePtr;

public interface ParLayouter {
	public SingleParRgn tryLayout(RDOM.ParNode node, LayDim dim, ParSelAccessor sel, 
				ParLinePtr ptr, LParLinePtr nextBreakOrNull, boolean showHidden);
}
