/*
 * Arranges components in a fixed three-by-three grid. Each item's constraint names one of nine
 * cells, and at most one item may occupy a cell. Locations collects each cell's preferred size,
 * and getDimensions turns these into column widths and row heights, each the maximum of its cells.
 * updateDimensions gives the area's spare or missing space to the middle column and row, or splits
 * it across the outer ones. getRect then builds each cell's rect from those sizes, with gaps only
 * next to non-empty outer columns and rows.
 */
package lorvotec.ui.appLogic.layouts;

import lorvotec.ui.framework.Layout;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.LayoutData;
import lorvotec.ui.framework.types.LayoutDataArray;
import lorvotec.ui.framework.types.Rect;
import lorvotec.ui.framework.types.RectArray;

import ocean.common.Err;

public class GridLayout implements Layout {
	
	private final int hGap;
	private final int vGap;
	
	public GridLayout() {
		this(0, 0);
	}
	
	public GridLayout(int hGap, int vGap) {
		super();
		this.hGap = hGap;
		this.vGap = vGap;
	}

	public Dim getPrefSize(LayoutDataArray array, Dim area) {
		int w = 0;
		int h = 0;
		
		// Empty input skips Locations, so zero items give a 0x0 size here and no rects from
		// layout.
		if(array.size() > 0) {
			Locations locations = new Locations(array);
			Dimensions dims = getDimensions(locations);
			w = dims.width;
			h = dims.height;
		}
		
		return Dim.create(w, h);
	}

	public RectArray layout(LayoutDataArray array, Dim area) {
		RectArray rects = new RectArray();
		if(array.size() > 0) {
			Locations locations = new Locations(array);
			Dimensions dims = getDimensions(locations);
			
			dims = updateDimensions(dims, area);
			rects = layout(array, dims);
		}
		
		return rects;
	}
	
	private Dimensions updateDimensions(Dimensions dims, Dim area) {
		// Space left for the centre column after both side columns and their gaps. When it is
		// negative, or no item has centre width, half of it (>> 1 rounds down) goes to each side
		// column; otherwise the centre column takes all of it. Example: area 300, sides of 50,
		// hGap 5 gives 300 - 55 - 55 = 190. With an empty centre each side grows to 145, and an
		// area of 80 gives -30, shrinking each side to 35.
		int center  = area.getW() - dims.getLeftWithGap() - dims.getRightWithGap();
		
		if (center < 0 || dims.center == 0) { // update layout
			center = center >> 1;
			dims.left += center;
			dims.right += center;
			dims.center = 0;
		} else {
			dims.center = center;
		}
		
		// Same rule for the middle row between the top and bottom rows.
		int middle  = area.getH() - dims.getTopWithGap() - dims.getBottomWithGap();
		
		if (middle < 0 || dims.middle == 0) { // update layout
			middle = middle >> 1;
			dims.top += middle;
			dims.bottom += middle;
			dims.middle = 0;
		} else {
			dims.middle = middle;
		}
		
		return dims;
	}
	
	private RectArray layout(LayoutDataArray array, Dimensions dims) {
		RectArray rects = new RectArray();
		
		for (int i = 0, L = array.size(); i < L; i++) {
			LayoutData data = array.get(i);
			
			ImmOption option = data.getConstrain();
			
			// Every item must carry a GridLocation; none, or any other option state, throws.
			if(option.isValue()) {
				GridLocation location = (GridLocation)option.asValue();
				
				Rect rect = getRect(location, dims);
				rects = rects.add(rect);	
			} else if (option.isNone()) {
				throw Err.err(); // all locations need specify
			} else {
				throw Err.err();
			}
			
		}
		
		return rects;
	}
	
	
	/**
	 * Left and top cells start at 0, the centre column at the left width plus its gap, and the
	 * right column after the centre. A rect's size is its column width and row height, so all
	 * cells in a column share a width even when their items are narrower.
	 */
	private Rect getRect(GridLocation location, Dimensions dims) {
	
		if (location.isBottom()) {
			return Rect.create(dims.getCenterP(), dims.getBottomP(), dims.center, dims.bottom);
		}
		
		if (location.isBottomLeft()) {
			return Rect.create(0, dims.getBottomP(), dims.left, dims.bottom);
		}
		
		if (location.isBottomRight()) {
			return Rect.create(dims.getRightP(), dims.getBottomP(), dims.right, dims.bottom);
		}
		
		if (location.isCenter()) {
			return Rect.create(dims.getCenterP(), dims.getMiddleP(), dims.center, dims.middle);
		}
		
		if (location.isLeft()) {
			return Rect.create(0, dims.getMiddleP(), dims.left, dims.middle);
		}
		
		if (location.isRight()) {
			return Rect.create(dims.getRightP(), dims.getMiddleP(), dims.right, dims.middle);
		}
		
		if (location.isTop()) {
			return Rect.create(dims.getCenterP(), 0, dims.center, dims.top);
		}
		
		if (location.isTopLeft()) {
			return Rect.create(0, 0, dims.left, dims.top);
		}
		
		if (location.isTopRight()) {
			return Rect.create(dims.getRightP(), 0, dims.right, dims.top);
		}
		
		throw Err.err("Cann't recognize this location = " + location);
	}

	private Dimensions getDimensions(Locations locs) {
		Dimensions dims = new Dimensions(hGap, vGap);
		dims.left = maxW(locs.topleft, locs.left, locs.bottomleft);
		dims.center = maxW(locs.top, locs.center, locs.bottom);
		dims.right = maxW(locs.topright, locs.right, locs.bottomright);
		
		dims.top = maxH(locs.topleft, locs.top, locs.topright);
		dims.middle = maxH(locs.left, locs.center, locs.right);
		dims.bottom = maxH(locs.bottomleft, locs.bottom, locs.bottomright);
		
		// A gap counts only beside a non-empty outer column or row. Example: left 50, centre 0,
		// right 50, hGap 5 gives 55 + 0 + 55 = 110.
		dims.width = dims.getLeftWithGap() + dims.center + dims.getRightWithGap();
		dims.height = dims.getTopWithGap() + dims.middle + dims.getBottomWithGap();
		
		return dims;
	}
	
	private int maxW(Dim dim1,  Dim dim2,  Dim dim3) {
		return max(dim1.getW(), dim2.getW(), dim3.getW());
	}
	
	private int maxH(Dim dim1, Dim dim2, Dim dim3) {
		return max(dim1.getH(), dim2.getH(), dim3.getH());
	}
	
	private int max(int i, int j, int k) {
		if (i > j) {
			if (i>k) {
				return i;
			}
		} else if (j > k) {
			return j;
		}
		
		return k;
	}
	
	public static ImmOption createLocation(GridLocation location) {
		Err.errN(location);
		return ImmOption.createValue(location);
	}
	
	/**
	 * Mutable holder for the column widths (left, center, right), the row heights (top, middle,
	 * bottom) and the totals; updateDimensions changes it in place.
	 */
	private class Dimensions {
		public int width;
		public int height;
		
		public int left;
		public int center;
		public int right;
		
		public int top;
		public int middle;
		public int bottom;
		
		private final int hGap;
		private final int vGap;
		
		public Dimensions(int hGap,	int vGap) {
			super();
			this.hGap = hGap;
			this.vGap = vGap;
		}
		
		/**
		 * A zero-width side column gets no gap, so an unused column takes no space.
		 */
		public int getLeftWithGap() {
			return left == 0 ? left : left + hGap;
		}
		
		public int getRightWithGap() {
			return right == 0 ? right : right + hGap;
		}
		
		public int getTopWithGap() {
			return top == 0 ? top : top + vGap;
		}
		
		public int getBottomWithGap() {
			return bottom == 0 ? bottom : bottom + vGap;
		}
		
		public int getCenterP() {
			return getLeftWithGap();
		}
		
		public int getRightP() {
			// Example: left 50, centre 190, right 50, hGap 5 puts the right column at 55 + 190 + 5
			// = 250, ending at 300.
			return getLeftWithGap() + center + (right == 0 ? 0 : hGap);
		}
		
		public int getMiddleP() {
			return getTopWithGap();
		}
		
		public int getBottomP() {
			return getTopWithGap() + middle + (bottom == 0 ? 0 : vGap);
		}
		
	}
	
	/**
	 * Preferred size of the item in each of the nine cells, or null until set. After construction
	 * every empty cell holds a 0x0 Dim, so maxW and maxH never see null.
	 */
	private class Locations {
		public Dim topright;
		public Dim top;
		public Dim topleft;
		
		public Dim left;
		public Dim bottomleft;
		public Dim bottom;
		public Dim bottomright;
		
		
		public Dim right;
		public Dim center;
		
		public Locations(LayoutDataArray array) {
			for (int i = 0, L = array.size(); i < L; i++) {
				LayoutData data = array.get(i);
				
				ImmOption option = data.getConstrain();
				
				if(option.isValue()) {
					GridLocation location = (GridLocation)option.asValue();
					setLocationDim(location, data.getPrefSize());
				} else if (option.isNone()) {
					throw Err.err(); // all locations need specify
				} else {
					throw Err.err();
				}
				
			}
			
			setEmptyLocation();
		}
		
		private void setEmptyLocation() {
			Dim empty = Dim.create(0, 0);
			
			if(this.topright == null) this.topright = empty;
			if(this.top == null) this.top = empty;
			if(this.topleft == null) this.topleft = empty;
			
			if(this.left == null) this.left = empty;
			if(this.bottomleft == null) this.bottomleft = empty;
			if(this.bottom == null) this.bottom = empty;
			if(this.bottomright == null) this.bottomright = empty;
			
			if(this.right == null) this.right = empty;
			if(this.center == null) this.center = empty;
		}

		private void setLocationDim(GridLocation location, Dim prefSize) {
			if (location.isBottom()) {
				// Err.ensure rejects a second item for a cell that is already filled.
				Err.ensure(this.bottom == null);
				this.bottom = prefSize;
				return;
			}
			
			if (location.isBottomLeft()) {
				Err.ensure(this.bottomleft == null);
				this.bottomleft = prefSize;
				return;
			}
			
			if (location.isBottomRight()) {
				Err.ensure(this.bottomright == null);
				this.bottomright = prefSize;
				return;
			}
			
			if (location.isCenter()) {
				Err.ensure(this.center == null);
				this.center = prefSize;
				return;
			}
			
			if (location.isLeft()) {
				Err.ensure(this.left == null);
				this.left = prefSize;
				return;
			}
			
			if (location.isRight()) {
				Err.ensure(this.right == null);
				this.right = prefSize;
				return;
			}
			
			if (location.isTop()) {
				Err.ensure(this.top == null);
				this.top = prefSize;
				return;
			}
			
			if (location.isTopLeft()) {
				Err.ensure(this.topleft == null);
				this.topleft = prefSize;
				return;
			}
			
			if (location.isTopRight()) {
				Err.ensure(this.topright == null);
				this.topright = prefSize;
				return;
			}
			
			Err.err("Cann't recognize this location = " + location);
		}
	} // Locations
}
