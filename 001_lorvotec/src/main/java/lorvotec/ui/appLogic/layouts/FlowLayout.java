/*
 * Places components in rows, starting a new row when the next component would pass the area width.
 * Components are ordered by their FlowPosition constraint, not by input order. layout tags each
 * item with its input index and a sort key, sorts by key, flows the sorted sizes into rects, then
 * sorts back by input index so the returned rects line up with ldata. getPrefSize runs the same
 * layout and reports its bounding extent.
 */
package lorvotec.ui.appLogic.layouts;

import lorvotec.ui.framework.Layout;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.LayoutDataArray;
import lorvotec.ui.framework.types.Rect;
import lorvotec.ui.framework.types.RectArray;

import ocean.common.Err;
import ocean.common.FullComparator;
import ocean.common.Sorter;

public class FlowLayout  implements Layout {

	private final int hGap;
	private final int vGap;

	public FlowLayout() {
		this(0, 0);
	}
	
	public FlowLayout(int hGap, int vGap) {
		super();
		this.hGap = hGap;
		this.vGap = vGap;
	}

	public Dim getPrefSize(LayoutDataArray ldata, Dim area) {
		return getDimension(layout(ldata, area));
	}

	public RectArray layout(LayoutDataArray ldata, Dim area) {
		OrderedDim[] dims = getOrderedDims(ldata);
		
		Sorter.sort(dims, new OrderedDimComparator());
		
		OrderedRect[] rects = layoutDims(dims, area);
		
		Sorter.sort(rects, new OrderedRectComparator());

		return getRectArray(rects);
	}

	private Dim getDimension(RectArray rdata) {
		int w = 0;
		int h = 0;
		int L = rdata.size();
		
		for (int i = 0; i < L; i++) {
			Rect rect = rdata.get(i);

			// Extent is measured from the origin: the largest right edge and the largest bottom
			// edge of any rect.
			w = Math.max(w, rect.getX() + rect.getW());
			h = Math.max(h, rect.getY() + rect.getH());
		}

		return Dim.create(w, h);
	}
	
	private OrderedDim[] getOrderedDims(LayoutDataArray ldata) {
		OrderedDim[] dims = new OrderedDim[ldata.size()];
		
		for (int i = 0; i < dims.length; i++) {
			int dataIx = getPosition(i, ldata.get(i).getConstrain());
			dims[i] = new OrderedDim(i, dataIx, ldata.get(i).getPrefSize());
		}
		
		return dims;
	}
	
	/**
	 * An item without a constraint gets Integer.MIN_VALUE plus its index. That key is below any
	 * non-negative explicit position, so such items come first and keep their input order among
	 * themselves. An option that is neither a value nor none throws.
	 */
	private int getPosition(int i, ImmOption option) {
		if(option.isValue()) {
			return ((FlowPosition)option.asValue()).getPos();
		}
		
		if(option.isNone()) {
			i = Integer.MIN_VALUE + i;
			return (i >= 0 ? -1 : i);
		}
		
		throw Err.err();
	}
	
	private RectArray getRectArray(OrderedRect[] rects) {
		RectArray array = RectArray.EMPTY;
		
		for (int i = 0; i < rects.length; i++) {
			array = array.add(rects[i].rect);
		}
			
		return array;
	}
	
	private OrderedRect[] layoutDims(OrderedDim[] dims, Dim area) {
		int x = 0;
		int y = 0;
		int h = 0;
		OrderedRect[] rects = new OrderedRect[dims.length];
		
		for (int i = 0; i < rects.length; i++) {
			int myx = x;
			Dim dim = dims[i].dim;

			// The test includes the trailing hGap already added to x. Example with an area width
			// of 100 and hGap 5: a 60-wide item leaves x at 65, so a following 50-wide item (65 +
			// 50 > 100) starts a new row at y = row height + vGap.
			if (x + dim.getW() > area.getW()) {
				x = 0;
				y += h + vGap;
				h = 0;
				myx = 0;
			}
			
			x += dim.getW() + hGap;
			h = Math.max(h, dim.getH());
			
			Rect rect = Rect.create(myx, y, dim.getW(), dim.getH());
			// Keeps the input index with each rect so the second sort can restore the input order.
			rects[i] = new OrderedRect(dims[i].ix, rect);
		}
		
		return rects;
	}
	
	private class OrderedDim {
		public final int ix;
		public final int dataIx;
		public final Dim dim;
		
		public OrderedDim(final int ix, final int dataIx, final Dim dim) {
			super();
			this.ix = ix;
			this.dataIx = dataIx;
			this.dim = dim;
		}
	}
	
	private class OrderedRect {
		public final int ix;
		public final Rect rect;
		
		public OrderedRect(final int ix, final Rect rect) {
			super();
			this.ix = ix;
			this.rect = rect;
		}
	}
	
	private class OrderedDimComparator implements FullComparator {

		public int compare(Object o1, Object o2) {
			if(o1 instanceof OrderedDim && o2 instanceof OrderedDim) {
				int dataIx1 = ((OrderedDim)o1).dataIx;
				int dataIx2 = ((OrderedDim)o2).dataIx;
				
				if(dataIx1 < dataIx2) {
					return -1;
				}
				
				if(dataIx1 > dataIx2) {
					return 1;
				}
				
				return 0;
			}	
			// Objects of any other type compare as equal.
			return 0;
		}
	} 
	
	private class OrderedRectComparator implements FullComparator {

		public int compare(Object o1, Object o2) {
			if(o1 instanceof OrderedRect && o2 instanceof OrderedRect) {
				int ix1 = ((OrderedRect)o1).ix;
				int ix2 = ((OrderedRect)o2).ix;
				
				if(ix1 < ix2) {
					return -1;
				}
				
				if(ix1 > ix2) {
					return 1;
				}
				
				return 0;
			}	
			return 0;
		}
	} 
	
	public static ImmOption createPosition(int ix) {
		return ImmOption.createValue(FlowPosition.create(ix));
	}
}
