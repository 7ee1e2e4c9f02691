/*
 * Wraps a framework component in a Swing scroll pane and publishes a preferred size for the pane.
 * create builds it on the AWT thread. A change to the view's preferred size, a resize of the pane,
 * or the pane's first attachment to a parent each run an update step. When the pane has a parent,
 * that step recomputes the clipped preferred size if resizable, then posts a layout that sizes the
 * view to its own preferred size. Updates and layouts are posted through a queue that runs on the
 * AWT queue.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkGetter;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.Rect;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import ocean.common.AwtQueue;
import ocean.common.CachedProcQueue;
import ocean.common.Err;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class ScrollPanel {

	private static final String SB_WIDTH_PROPERTY = "ScrollBar.width";

	private final Comp view;
	/**
	 * Caps for the published preferred size; in fixed mode they are the published size itself.
	 */
	private final int maxW;
	private final int maxH;
	private final boolean resizable;

	private JScrollPane scrollPanel;

	private Proc layoutProc;
	private Proc updateProc;
	/**
	 * Tracks whether the pane has a parent, so the hierarchy listener runs the update only when a
	 * parent appears after there was none.
	 */
	private boolean hasParent;

	private SimpleModel prefSizeSM;
	private final ProcDispatcher queue; 

	private MultiDisposer disposer;


	public static CompHandle create(
			final CompHandle comp, 
			final int maxW, 
			final int maxH,
			final boolean resizable
	) {
		ResultProc rproc = new ResultProc() { public Object run() {
			return new ScrollPanel(comp, maxW, maxH, resizable).getHandle();
		}};

		return (CompHandle)AwtHelper.invokeNowInsideAwtR(rproc, CompHandle.class);
	}


	private ScrollPanel(CompHandle view, int maxW, int maxH, boolean resizable) {
		this.view = view.getComp();
		this.maxW = maxW;
		this.maxH = maxH;
		this.resizable = resizable;
		this.hasParent = false;

		// A resizable panel starts at zero and grows through updatePrefSize; a fixed one publishes
		// maxW by maxH, and nothing changes it later.
		this.prefSizeSM = new SimpleModel(
		resizable ? Dim.create(0,0) : Dim.create(maxW, maxH));

		this.scrollPanel = mkContainer(this.view);
		this.queue = new CachedProcQueue(AwtQueue.INSTANCE);

		this.layoutProc = getLayoutProc();
		this.updateProc = getUpdatePrefSizeProc();

		this.disposer = new MultiDisposer();
		// Disposing the panel releases the wrapped view's handle and the listener on its preferred
		// size.
		this.disposer.add(FrameworkGetter.getCompHandleDisp(view));
		this.disposer.add(this.view.getPreferredSizeModel().addListener(queue, updateProc));
	}


	private Proc getLayoutProc() {
		return new Proc() { public void run() {
			layout();
		}};
	}


	private CompHandle getHandle() {
		Model prefSizeM = prefSizeSM.getModel();
		return CompHelper.getHandleWithDisposer(scrollPanel, prefSizeM, disposer);
	}


	private void layout() {
		Dim area = (Dim)view.getPreferredSizeModel().get();

		Rectangle oldBoundsOrNull = view.icomp.getNativeComp().getBounds();
		// Keeps the view's current x and y and replaces only the width and height with the
		// preferred size.
		Rect newBounds = calculateNewBounds(oldBoundsOrNull, area);

		view.setBounds(newBounds);
	}


	private Rect calculateNewBounds(Rectangle oldBoundsOrNull, Dim area) {
		if(oldBoundsOrNull == null) {//e.g. bounds are not given yet
			return Rect.create(0, 0, area.getW(), area.getH());
		}

		int x = oldBoundsOrNull.x;
		int y = oldBoundsOrNull.y;

		return Rect.create(x, y, area.getW(), area.getH());
	}


	private Proc getUpdatePrefSizeProc() {
		return new Proc() { public void run() {
			// Does nothing until the pane is in a container; the hierarchy listener reruns this
			// step once it is.
			if(scrollPanel.getParent() != null) {
				if(resizable) {
					updatePrefSize(); // updates prefSizeSM
				}
				layoutLater();
			}
		}};
	}


	private void updatePrefSize() {
		Dim newPrefSize = (Dim)view.getPreferredSizeModel().get();
		newPrefSize = clip(newPrefSize);

		Dim prefSize = (Dim)prefSizeSM.get();
		// Sets the model only when the clipped size differs from the one already published.
		if(!newPrefSize.eq(prefSize)) {
			prefSizeSM.set(newPrefSize);
		}
	}


	private void layoutLater() {
		queue.postProc(layoutProc);
	}


	private Dim clip(Dim newPrefSize) {
		JScrollBar vSb = scrollPanel.getVerticalScrollBar();
		Err.errN(vSb);
		vSb.setFocusable(false);
		JScrollBar hSb = scrollPanel.getHorizontalScrollBar();
		Err.errN(hSb);
		hSb.setFocusable(false);

		// Room for a scroll bar comes from the look and feel's ScrollBar.width when positive,
		// otherwise from the bars' current sizes. For example, a 300x50 view, 16 pixel bars and
		// caps of 200x400 give 316, clipped to 200, and 66, so the result is 200x66.
		int sbWidth = UIManager.getInt(SB_WIDTH_PROPERTY);
		int wM = sbWidth > 0 ? sbWidth : vSb.getWidth();
		int hM = sbWidth > 0 ? sbWidth : hSb.getHeight();

		return Dim.create(
		newPrefSize.getW() + wM > maxW ? maxW : newPrefSize.getW() + wM, 
		newPrefSize.getH() + hM > maxH ? maxH : newPrefSize.getH() + hM);
	}


	private void updatePrefSizeLater() {
		if(scrollPanel.getParent() != null) {
			queue.postProc(updateProc);
		}
	}


	private JScrollPane mkContainer(Comp view) {
		final int vPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
		final int hPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;

		Component nativeView = FrameworkGetter.getNativeComp(view);
		JScrollPane container = new JScrollPane(nativeView, vPolicy, hPolicy);

		JScrollBar sbH = container.getHorizontalScrollBar();
		if(sbH != null) {
			sbH.setFocusable(false);
		}

		JScrollBar sbV = container.getVerticalScrollBar();
		if(sbV != null) {
			sbV.setFocusable(false);
		}

		container.addHierarchyListener(new HierarchyListener() { public void hierarchyChanged(HierarchyEvent eOrNull) {
			Err.errN(eOrNull);

			Component component = eOrNull.getComponent();
			Err.errN(component);

			// Only parent changes count: gaining a parent from none runs the update at once, and
			// losing it resets the flag so the next attachment updates again.
			if((eOrNull.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) > 0) {
				if(hasParent) {	
					if(component.getParent() == null) {
						hasParent = false;
					}
				} else {
					hasParent = true;
					updateProc.run();
				}
			}
		}});

		container.setBorder(BorderFactory.createEmptyBorder());

		// Re-evaluates the preferred size whenever the container is resized.
		container.addComponentListener(new ComponentListener() { public void componentResized(ComponentEvent eOrNull) {
			Err.errN(eOrNull);

			Component component = eOrNull.getComponent();
			Err.errN(component);

			Dimension newSize = component.getSize();
			Err.errN(newSize);

			// Posts the update rather than running it, and only while the pane has a parent.
			updatePrefSizeLater();
		}//componentResized
		public void componentHidden(ComponentEvent eOrNull) {}
		public void componentMoved(ComponentEvent eOrNull) {}
		public void componentShown(ComponentEvent eOrNull) {}
		});

		return container;
	}
}
