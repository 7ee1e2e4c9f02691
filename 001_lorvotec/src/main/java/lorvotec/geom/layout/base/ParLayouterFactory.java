/*
 * Supplies paragraph layouters: a simple one that forwards each call straight to tokens.tryLayout,
 * or a new CachedParLayouter.
 */
package lorvotec.geom.layout.base;

import lorvotec.geom.data.formating.ParSelAccessor;
import lorvotec.geom.layout.types.LParLinePtr;
import lorvotec.geom.layout.types.SingleParRgn;
import lorvotec.geom.layout.typeset.LayDim;
import lorvotec.geom.layout.typeset.tokens;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.ParLinePtr;

public class ParLayouterFactory {
	public static ParLayouter createSimple() {
		// Holds no state; every call is passed on unchanged, so results depend only on
		// tokens.tryLayout.
		return new ParLayouter() {
			@Override
			public SingleParRgn tryLayout(RDOM.ParNode node, LayDim dim,
					ParSelAccessor sel, ParLinePtr ptr,
					LParLinePtr nextBreakOrNull, boolean showHidden) {
				return tokens.tryLayout(node, dim, sel, ptr, nextBreakOrNull,
						showHidden);
			}
		};
	}

	public static CachedParLayouter createCachedParLayouter() {
		return new CachedParLayouter();
	}
}
