/*
 * Wraps a single cached element layouter from the factory, so every getLayouter call returns that
 * same instance; clearDirty forwards to it, and create is the only way to build one.
 */
package lorvotec.geom.layout;

import lorvotec.geom.layout.base.CachedElemLayouter;
import lorvotec.geom.layout.base.ElemLayouter;
import lorvotec.geom.layout.base.ElemLayouterFactory;

public class LayoutCache {
	private final CachedElemLayouter cachedLayouter;

	private LayoutCache(CachedElemLayouter cachedLayouter) {
		this.cachedLayouter = cachedLayouter;
	}

	public ElemLayouter getLayouter() {
		return cachedLayouter;
	}
	
	public void clearDirty() {
		cachedLayouter.clearDirty();
	}

	public static LayoutCache create() {
		return new LayoutCache(ElemLayouterFactory.createCached());
	}
}
