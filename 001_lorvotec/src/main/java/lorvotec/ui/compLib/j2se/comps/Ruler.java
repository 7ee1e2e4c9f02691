/*
 * Draws a horizontal or vertical document ruler on a JPanel and turns mouse input on it into
 * margin and tab edits. Ruler data comes from rulerM: each change caches it in lastData and
 * tabPosOpt and rebuilds the two margin drag handles, and RulerCanvas.paint calls doViewPaint with
 * that data. Mouse press, move and release form a drag state machine over dragStart, dragEnd,
 * dragOffset and dragDx, and a finished drag or a click on the text area is written back through
 * rulerMM. Pixel positions run along the ruler's axis, and paint swaps x and y for the vertical
 * orientation.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.RulerMM;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.compLib.types.HPosType;
import lorvotec.ui.compLib.types.HTabPos;
import lorvotec.ui.compLib.types.HTabPosArray;
import lorvotec.ui.compLib.types.HTabPosArrayOption;
import lorvotec.ui.compLib.types.HTabPosStyle;
import lorvotec.ui.compLib.types.Orientation;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.types.Dim;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import ocean.common.AwtQueue;
import ocean.common.Comparators;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.CachedModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class Ruler {

	final Orientation orientation; 
	final int size; // in pixel
	private final Model rulerM;
	private final RulerMM rulerMM;
	final JPanel canvas;
	private final Disposable disposer;
	
	/**
	 * Margin line positions as DragPositions; they are replaced on each model change except while
	 * a drag is running.
	 */
	private DragPosition marginStartPosition;
	private DragPosition marginEndPosition;
	
	/**
	 * dragDx is the handle's position minus the current mouse position; dragOffset is the gap
	 * between the handle and the pointer at press time, so the line does not jump under the
	 * cursor.
	 */
	private int dragDx;
	private int dragOffset;
	private boolean dragStart;
	private boolean dragEnd;
	/**
	 * Set on release, these keep the dragged margin drawn on the next paint until the model change
	 * resets them.
	 */
	private boolean drawDragEnd;
	private boolean drawDragStart;
	private static final int TAB_SIGN_WIDTH = 2;
	private boolean sizeCursor;
	private HTabPosArrayOption tabPosOpt;
	/**
	 * Latest ruler data, read by RulerCanvas.paint; filled in the constructor before any listener
	 * can fire.
	 */
	lorvotec.ui.compLib.types.Ruler lastData;

	static Class compHandleClass;
	
	public static CompHandle create(final int size, final Orientation orientation, final Model rulerM, final RulerMM rulerMM) {
		final ResultProc rproc = new ResultProc() { public Object run() {
			return new Ruler(size, orientation, rulerM, rulerMM).getHandle(); 
		}};
		return (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc, compHandleClass == null ? (compHandleClass = loadClass("lorvotec.ui.framework.CompHandle")) : compHandleClass);
	}
	
	private Ruler(final int size, final Orientation orientation, final Model rulerM, final RulerMM rulerMM) {
		this.orientation = orientation;
		this.size = size;		
		this.rulerM = rulerM;
		this.rulerMM = rulerMM;
		
		canvas = new RulerCanvas(this, false);
		
		// The first run fills lastData, tabPosOpt and both handles before the mouse listeners are
		// attached, so handlers never see them null.
		doRulerChangedProc().run();
		disposer = rulerM.addListener(AwtQueue.INSTANCE, doRulerChangedProc());
		
		canvas.addMouseListener(new MouseListener() {
			public void mouseClicked(final MouseEvent e) {}
			public void mouseEntered(final MouseEvent e) {}
			public void mouseExited(final MouseEvent e) {}
			public void mousePressed(final MouseEvent e) {
				doMouseDown(e);
				e.consume();
			}
			public void mouseReleased(final MouseEvent e) {
				doMouseUp(e);
				e.consume();
			}
		});
		
		canvas.addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(final MouseEvent e) {
				doMouseMove(e);
				e.consume();
			}
			public void mouseMoved(final MouseEvent e) {
				doMouseMove(e);
				e.consume();
			}
		});
	}
	
	private CompHandle getHandle() {
		final Filter f = new Filter() {
			// A ruler equal to this all-zero, tab-less value reports a preferred size of 0x0, so
			// an empty ruler takes no space.
			private final lorvotec.ui.compLib.types.Ruler EMPTY = lorvotec.ui.compLib.types.Ruler.create(0,0,0,0,0, HTabPosArrayOption.createNone());  
			public Object filter(Object o) {
				lorvotec.ui.compLib.types.Ruler r = getRulerData();
				if (r.eq(EMPTY))
					return Dim.create(0,0);
				return Dim.create(canvas.getPreferredSize().width, canvas.getPreferredSize().height);
			}
		};
		// The size is derived from rulerM by the filter and then cached, with equality decided by
		// equals.
		Model prefSizeM = new CachedModel(new FilterModel(rulerM, f), Comparators.getEqualsComparator());
		return CompHelper.getHandleWithDisposer(canvas, prefSizeM, disposer);
	}

	private lorvotec.ui.compLib.types.Ruler getRulerData() {
		return (lorvotec.ui.compLib.types.Ruler) rulerM.get();
	}

	private Proc doRulerChangedProc() {
		return new Proc() { public void run() {
			lastData = getRulerData();
			tabPosOpt = lastData.getHTabPos();
			// dragDx is measured against these positions, so replacing them mid-drag would shift
			// the margin under the pointer.
			if(!dragStart && !dragEnd) { // Don't change positions while a drag is performed.
				marginStartPosition = new DragPosition(lastData.getOffset(), lastData.getStartMargin());
				marginEndPosition = new DragPosition(lastData.getOffset() + lastData.getTotal(), -lastData.getEndMargin());
			}
			drawDragEnd = false;
			drawDragStart = false;
			canvas.repaint();
		}};
	}

	final void doViewPaint(Graphics g, Dimension s, Color bg, lorvotec.ui.compLib.types.Ruler rd) {
		// Nothing is drawn when the total length is zero or negative; otherwise the in-progress
		// drag is applied to the margins before painting.
		if(rd.getTotal() > 0) {		
			int mStart = rd.getStartMargin();
			int mEnd = rd.getEndMargin();
			if(dragEnd || drawDragEnd) {
				mEnd += dragDx;
				drawDragEnd = false;
			}
			if(dragStart || drawDragStart) {
				// Signs differ because dragDx grows as the pointer moves toward the start edge:
				// for the start margin that shrinks it, for the end margin that widens it.
				mStart -= dragDx;
				drawDragStart = false;
			}
			int border = 3;
			// Leaves a 3-pixel border at each side across the ruler, e.g. a size of 20 gives a
			// 14-pixel band.
			int height = this.size - border * 2; 
			this.paint(g, bg, this.orientation, rd.getUnit(), rd.getOffset(), rd.getOffset() + rd.getTotal(), mStart , mEnd, border, height);
		}
	}
	
	/**
	 * start and end are the page edges on the axis; mStart and mEnd are margin widths measured
	 * inward from those edges.
	 */
	private void paint(Graphics g, Color bg, Orientation orientation, double cm, int start, int end, int mStart, int mEnd, int pTop, int pHeight) {
		// fill margins
		if (orientation.isHorizontal()) {
			g.setColor(bg.darker());
			g.fillRect(start, pTop, mStart, pHeight);
			g.fillRect(end - mEnd, pTop, mEnd, pHeight);
		} else {
			g.setColor(bg.darker());
			g.fillRect(pTop, start, pHeight, mStart);
			g.fillRect(pTop, end - mEnd, pHeight, mEnd);
		}

		// fill text area
		if (orientation.isHorizontal()) {
			g.setColor(Color.WHITE);
			g.fillRect(start + mStart, pTop, end - start - mEnd - mStart, pHeight);
		} else {
			g.setColor(Color.WHITE);
			g.fillRect(pTop, start + mStart, pHeight, end - start - mEnd - mStart);
		}

		// draw margin lines
		if (orientation.isHorizontal()) {
			g.setColor(bg);
			g.fillRect(start + mStart - 1, pTop, 2, pHeight);
			g.fillRect(end - mEnd - 1, pTop, 2, pHeight);
		} else {
			g.setColor(bg);
			g.fillRect(pTop, start + mStart - 1, pHeight, 2);
			g.fillRect(pTop, end - mEnd - 1, pHeight, 2);
		}

		// draw lines
		int baseLine = pTop + (pHeight / 2);
		// Numbering counts from the text-area start (start plus mStart), not from the page edge.
		Ruler.drawNumbers(orientation, g, start, end, mStart, cm, baseLine);
		
		if(tabPosOpt.isHTabPosStyle()) 
			drawHTabPosArray(tabPosOpt.asHTabPosStyle(), g, cm, start + mStart, pTop + pHeight, end, pHeight);
		
	}

	private static void drawNumbers(final Orientation orientation, Graphics g, int start, int end, int offset, double cm, int baseLine) {
		Font font = new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10);
		g.setFont(font);

		// One loop step covers a whole unit in four quarter steps, with a tick at each of the
		// three inner quarters.
		double dx = cm / 4;
		g.setColor(Color.BLACK);

		// Walks forward and then backward from the text-area start, so numbers rise in both
		// directions from it.
		Ruler.drawNumbers(orientation, g, dx, start, end, offset, baseLine);
		Ruler.drawNumbers(orientation, g, -dx, start, end, offset, baseLine);
	}

	private static void drawNumbers(final Orientation orientation, Graphics g, double dx, int start, int end, int offset, int baseLine) {
		int i = 0;
		float x = start + offset;
		float lastDrawX = x;

		// Stops once x leaves the page range; with negative dx the walk heads toward start.
		while (x >= start && x <= end) {
			if (i != 0) {
				String number = String.valueOf(i);
				Rectangle2D numberSize = g.getFontMetrics(g.getFont()).getStringBounds(number, g);
				// A number is skipped when it would overlap the last one drawn, so small units
				// show every second or third number.
				if (Math.abs(lastDrawX - x) > numberSize.getWidth()) {
					lastDrawX = x;
					if (orientation.isHorizontal())
						g.drawString(number,(int) (x - numberSize.getWidth() / 2), (int) (baseLine + numberSize.getHeight() / 2 - 2));
					else 
						g.drawString(number,(int) (baseLine - numberSize.getWidth() / 2 + 1),(int) (x - 2 + numberSize.getHeight() / 2));
				}
			}
			i++;
			x += dx;
			// Quarter ticks are short and pass dx/2 as spacing; the half tick is taller and passes
			// dx, so it survives zooming out longer.
			Ruler.drawLine(orientation, g, dx / 2, start, end, x, baseLine - 1, x, baseLine + 1);
			x += dx;
			Ruler.drawLine(orientation, g, dx, start, end, x, baseLine - 2, x, baseLine + 2);
			x += dx;
			Ruler.drawLine(orientation, g, dx / 2, start, end, x, baseLine - 1, x, baseLine + 1);
			x += dx;
		}
	}

	private static void drawLine(final Orientation orientation, Graphics g,
			double space, int start, int end, float sx, float sy, float ex,
			float ey) {
		// Ticks whose spacing is 4 pixels or less are dropped; with a unit of 30 px, dx is 7.5, so
		// quarter ticks (3.75) vanish and half ticks (7.5) stay.
		if (sx >= start && sx <= end && Math.abs(space) > 4) {
			if (orientation.isHorizontal())
				g.drawLine((int) sx, (int) sy, (int) ex, (int) ey);
			else
				g.drawLine((int) sy, (int) sx, (int) ey, (int) ex);
		}
	}

	private void doMouseDown(final MouseEvent e) {
		final int mouse = Ruler.getMouseCoord(orientation, e);
		// The start handle is tested first, so where both handles overlap a press drags the start
		// margin.
		if (isInsideStartHandler(mouse)) {
			dragOffset = marginStartPosition.getPos() - mouse;
			dragDx = 0;
			dragStart = true;
		} else if (isInsideEndHandler(mouse)) {
			dragOffset = marginEndPosition.getPos() - mouse;
			dragDx = 0;
			dragEnd = true;
		}
	}

	private void doMouseUp(final MouseEvent e) {
		if(dragStart) {
			dragStart = false;
			drawDragStart = true;
			// offset minus dragDx is the new width: a 50 px margin whose line is dragged from 60
			// to 80 gives dragDx -20 and a margin of 70.
			rulerMM.setStartMargin(marginStartPosition.offset - dragDx);
			
		} else if(dragEnd) {
			dragEnd = false;
			drawDragEnd = true;
			// Equals the old end margin plus dragDx, since the end handle's offset holds the
			// negated margin.
			rulerMM.setEndMargin(-marginEndPosition.offset + dragDx) ;
			
		} else { 
			final int mouse = Ruler.getMouseCoord(orientation, e);
		
			if(tabPosOpt.isHTabPosStyle() && isInsideWritableDoc(mouse)) {
				final HTabPosArray tabPos = tabPosOpt.asHTabPosStyle().getFirstParTabPos();
				final boolean allEqual = tabPosOpt.asHTabPosStyle().getEqualInAllPar();
				
				// size minus 6 is the painted band height, and a tab marker's arm is half of it,
				// so the hit zone matches a marker's arm.
				final int tolerancePx = (size - 6)/2;  // half the size of a tab marker
				int pos = convertToTabPos(mouse);	
				final int ix = getTabPosIndexAt(tabPos, pos, tolerancePx);
				if(ix == -1) {
					// A new tab snaps to multiples of 0.3 unit: with a unit of 37.8, a click at 30
					// px rounds to 3 steps of 11.34, giving 34.
					double smallestUnit = getRulerData().getUnit() * 0.3;
					pos = (int) (Math.round(pos / smallestUnit) * smallestUnit);
					rulerMM.insertTabPos(pos);
				} else {
					// Uses the existing tab's exact position, scaled to screen pixels as drawn;
					// removed when equal in all paragraphs, otherwise inserted.
					pos = (int) Math.round(tabPos.get(ix).getPos() * getZoomFactor(getRulerData().getUnit()));
					if(allEqual) 
						rulerMM.removeTabPos(pos);
					else 
						rulerMM.insertTabPos(pos);
				}
			}
		}
	}

	/**
	 * Strict comparisons exclude clicks exactly on a margin line, which belong to the drag
	 * handles.
	 */
	private boolean isInsideWritableDoc(final int mouse) {
		lorvotec.ui.compLib.types.Ruler r = getRulerData();
		return (mouse > r.getOffset() + r.getStartMargin()) && (mouse < r.getTotal() + r.getOffset() - r.getEndMargin());
	}

	private int convertToTabPos(final int mouse) {
		lorvotec.ui.compLib.types.Ruler r = getRulerData();
		// Gives the click position relative to the start of the text area, the same origin from
		// which tabs are drawn.
		return mouse - r.getOffset() - r.getStartMargin();
	}

	private void doMouseMove(MouseEvent e) {
		if(dragStart || dragEnd) {
			// The flag stops the cursor being set again on every move event.
			if(!sizeCursor) {
				sizeCursor = true;
				boolean horiz = orientation.isHorizontal();
				setSizeCursor(horiz, !horiz);
			}
			mouseDrag(e);				
		} else if (marginStartPosition != null && marginEndPosition != null) {
			final int mouse = getMouseCoord(orientation, e);
			if (Ruler.this.isInsideStartHandler(mouse) || Ruler.this.isInsideEndHandler(mouse)) {
				if(!sizeCursor) {
					sizeCursor = true;
					boolean horiz = orientation.isHorizontal();
					setSizeCursor(horiz, !horiz);
				}
			} else {
				// Outside both handles the normal cursor is restored.
				sizeCursor = false;
				canvas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
	
	private void setSizeCursor(boolean horiz, boolean vert) {
		// At most one direction may be asked for, and each orientation passes exactly one.
		Err.ensure(!horiz || !vert);
		if(horiz) canvas.setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
		if(vert) canvas.setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
	}

	private boolean isInsideStartHandler(final int mouseCoord) {
		// Hit zone of 5 pixels each side of the margin line.
		int r = 5;
		return mouseCoord >= marginStartPosition.getPos() - r && mouseCoord <= marginStartPosition.getPos() + r;
	}
	
	private boolean isInsideEndHandler(final int mouseCoord) {
		int r = 5;
		return mouseCoord >= marginEndPosition.getPos() - r && mouseCoord <= marginEndPosition.getPos() + r;
	}

	private void mouseDrag(final MouseEvent e) {
		int mouse = Ruler.getMouseCoord(orientation, e);
		mouse += dragOffset;
							
		if(dragStart) { 
			// The start line may move from the page's start edge up to, but not onto, the end
			// line; moves outside that range keep the last valid dragDx.
			if(mouse >= marginStartPosition.point && mouse < marginEndPosition.getPos()){
				// Positive when the pointer sits before the original line, e.g. line at 60 and
				// pointer at 45 gives 15.
				dragDx = marginStartPosition.getPos() - mouse;
				canvas.repaint();
			}
		} else if(dragEnd) {
			// Mirror rule for the end line: after the start line and no further than the page's
			// end edge.
			if(mouse > marginStartPosition.getPos() && mouse <= marginEndPosition.point) {
				dragDx = marginEndPosition.getPos() - mouse;
				canvas.repaint();
			}
		}
		
	}
	
	private static int getMouseCoord(final Orientation orientation, final MouseEvent e) {
		if (orientation.isHorizontal()) return e.getX();
		else return e.getY();
	}
	
	private int getTabPosIndexAt(final HTabPosArray tabPos, final int mouseCoordPx, final int tolerancePx) {
		// Starting one above the tolerance lets a distance equal to the tolerance still match;
		// ties keep the lower index.
		int minDist = tolerancePx + 1;
		int minIx = -1;
		// Tabs are compared where they are drawn, scaled by the zoom factor.
		final double zoom = getZoomFactor(getRulerData().getUnit());

		for (int i = 0; i < tabPos.size(); i++) {
			int pos = (int) (tabPos.get(i).getPos() * zoom);
			int dist = Math.abs(mouseCoordPx - pos);
			if(dist < minDist) {
				minDist = dist;
				minIx = i;
			}
		}
		return minIx; // -1 if no tab pos is within tolerance
	}

	private void drawHTabPosArray(final HTabPosStyle tabPosStyle, final Graphics g, final double cm, final int baseX, final int baseY, final int drawingWidth, final int totalHight) {
		final HTabPosArray tabPos = tabPosStyle.getFirstParTabPos();
		Color col; 
		boolean equalInAllPar = tabPosStyle.getEqualInAllPar();
		// Black marks tabs shared by all paragraphs, gray those taken from the first paragraph
		// only.
		if(equalInAllPar)
			col = Color.BLACK;
		else col = Color.GRAY;
		
		for (int i=0; i < tabPos.size(); i++) {
			drawHTabPos(tabPos.get(i), col, g, cm, baseX, baseY, drawingWidth, totalHight);			
		}
	}

	private void drawHTabPos(final HTabPos tabPos, final Color col, final Graphics g, final double cm, final int baseX, final int baseY, final int drawingWidth, final int totalHight) {
		final int pos = tabPos.getPos();
		
		final int high = (int) (totalHight / 2.0);
		// Tab positions are scaled by the zoom factor before being placed after the text-area
		// start.
		int posX = (int) (baseX + pos * getZoomFactor(cm));
		
		// Tabs past the page's end edge are not drawn.
		if(posX > drawingWidth)
			return;
				
		int posY = baseY;
		
		g.setColor(col);
		final HPosType type = tabPos.getKind();
		if (type.isLeft()) drawLeftTab(g, posX, posY, high);
		else if (type.isRight()) drawRightTab(g, posX, posY, high);
		else if (type.isCenter()) drawCenterTab(g, posX, posY, high); 
		else throw Err.err("HPosType match not exhaustive");
	}

	private double getZoomFactor(final double cm) {
		return cm / 37.79527559055118; // pixels per centimetre at 96 dpi
	}

	/**
	 * Each marker is a vertical bar of height high rising from baseY plus a foot along the bottom;
	 * the centre foot extends to both sides.
	 */
	private void drawCenterTab(final Graphics g, final int posX, final int posY, final int high) {
		g.fillRect(posX, posY - high, TAB_SIGN_WIDTH, high);
		g.fillRect(posX - high + TAB_SIGN_WIDTH, posY - TAB_SIGN_WIDTH, 2 *high - TAB_SIGN_WIDTH, TAB_SIGN_WIDTH);
	}

	/**
	 * The right-tab foot extends back toward the ruler start from the bar.
	 */
	private void drawRightTab(final Graphics g, final int posX, final int posY, final int high) {
		g.fillRect(posX, posY - high, TAB_SIGN_WIDTH, high);
		g.fillRect(posX - high + TAB_SIGN_WIDTH, posY - TAB_SIGN_WIDTH, high, TAB_SIGN_WIDTH);
	}

	/**
	 * The left-tab foot extends forward from the bar.
	 */
	private void drawLeftTab(final Graphics g, final int posX, final int posY, final int high) {
		g.fillRect(posX, posY - high, TAB_SIGN_WIDTH, high);
		g.fillRect(posX, posY - TAB_SIGN_WIDTH, high, TAB_SIGN_WIDTH);
	}
	
	/**
	 * A margin line as a page edge plus a signed margin: with offset 10, total 600 and margins 50
	 * and 40, the start line is at 10+50=60 and the end line at 610-40=570.
	 */
	private class DragPosition {
		public final int point;
		public final int offset;
		
		public DragPosition(final int point, final int offset) {
			this.point = point;
			this.offset = offset;
		}
		
		public int getPos() { return point + offset; }
	}
	
	static Class loadClass(String className) {
		try { return Class.forName(className); } 
		catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}
}
