/*
 * Provides a horizontal split container on a Swing JPanel, laying out a left component, a narrow
 * draggable bar and a right component side by side. The public entry points create, addLeft,
 * addRigth and the handle's dispose do their work on the AWT event thread, running directly when
 * already on it and otherwise handing the work to AwtQueue.post. A child's preferred-size change,
 * a container resize or attachment to a parent leads to updateProc, which sums the children's
 * preferred sizes into preferredSizeSM and then queues layoutProc to place them. Dragging the bar
 * turns pixel deltas into splitPos, which layout clamps and adds to the left child's preferred
 * width.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.SplitHandle;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.CompIntf;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.FrameworkGetter;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.LayoutData;
import lorvotec.ui.framework.types.LayoutDataArray;
import lorvotec.ui.framework.types.Rect;
import lorvotec.ui.framework.types.RectArray;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import m2.ocean.util.WaitableResult;

import ocean.common.ArgProc;
import ocean.common.AwtQueue;
import ocean.common.CachedProcQueue;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class SplitPanel implements SplitHandle {

	private final JPanel container;
	private final CompHandle containerH;
	/**
	 * Left and right stay null while no child is added on that side; split is set by the
	 * constructor and becomes null only on disposal.
	 */
	private ConstrainComp left;
	private ConstrainComp right;
	private ConstrainComp split;
	private final ProcDispatcher queue;
	private final Proc layoutProc;
	private final Proc updateProc;
	private final SimpleModel preferredSizeSM;
	/**
	 * Signed pixel offset added to the left child's preferred width: negative values shrink the
	 * left side, bounded below by minus that width.
	 */
	private int splitPos;
	/**
	 * Running position during a drag, seeded from splitPos on mouse press so that each delta
	 * accumulates from where the bar currently is.
	 */
	private int dragOff;
	/**
	 * Set by the hierarchy listener so that updateProc runs on the first attachment, and cleared
	 * on detachment so that a later re-attachment runs it again.
	 */
	private boolean hasParent = false;

	/**
	 * Builds the panel on the AWT thread and passes the instance out through a WaitableResult
	 * typed with the cached SplitPanel class.
	 */
	public static SplitPanel create() {
		final WaitableResult result = new WaitableResult(
				(splitPanelClass == null) ? (splitPanelClass = loadClass("lorvotec.ui.compLib.j2se.comps.SplitPanel")) : splitPanelClass);
		Proc proc = new Proc() {
			public void run() {
				SplitPanel sp = new SplitPanel();
				result.setResult(sp);
			}
		};
		invokeNowInsideAwt(proc);
		return (SplitPanel) result.getResult();
	}

	/**
	 * The procs and preferredSizeSM are created before createSplit, because createSplit registers
	 * updateProc as a listener and queues it.
	 */
	private SplitPanel() {
		// assume inside awt
		this.container = mkContainer();
		this.containerH = createCompHandle(this.container);
		this.queue = new CachedProcQueue(AwtQueue.INSTANCE);
		this.layoutProc = getLayoutProc();
		this.updateProc = getUpdatePrefSizeProc();
		this.preferredSizeSM = new SimpleModel(Dim.create(1, 1));
		this.splitPos = 0;
		this.dragOff = 0;
		this.createSplit();
	}

	private Proc getInitDragProc() {
		return new Proc() {
			public void run() {
				// assume inside awt
				SplitPanel.this.dragOff = SplitPanel.this.splitPos;
			}
		};
	}

	/**
	 * The parameter is an x delta in pixels. For example, with dragOff 10, delta +7, container
	 * width 300, split width 5 and left width 100, dragOff becomes 17. The upper bound is
	 * 300+5-100=205 and the lower bound is -100, so splitPos is 17. Drags are ignored while there
	 * is no left child.
	 */
	private ArgProc getPosChangedProc() {
		return new ArgProc() {
			public void run(Object param) {
				// assume inside awt
				if (SplitPanel.this.left == null) {
					return;
				}
				SplitPanel.this.dragOff += ((Integer) param).intValue();
				Dimension contSize = SplitPanel.this.container.getSize();
				Err.errN(contSize);
				int tmp = Math.min(SplitPanel.this.dragOff, contSize.width + ((Dim) SplitPanel.this.split.comp.getPreferredSizeModel().get()).getW()
						- ((Dim) SplitPanel.this.left.comp.getPreferredSizeModel().get()).getW());
				SplitPanel.this.splitPos = Math.max(tmp, -((Dim) SplitPanel.this.left.comp.getPreferredSizeModel().get()).getW());
				SplitPanel.this.updateProc.run();
			}
		};
	}

	/**
	 * The returned Disposable removes exactly this child again; addRigth does the same for the
	 * right side.
	 */
	public Disposable addLeft(final CompHandle handle) {
		final WaitableResult result = new WaitableResult(
				(disposableClass == null) ? (disposableClass = loadClass("ocean.common.Disposable")) : disposableClass);
		Proc proc = new Proc() {
			public void run() {
				result.setResult(SplitPanel.this.invokeAdd(handle, true));
			}
		};
		invokeNowInsideAwt(proc);
		return (Disposable) result.getResult();
	}

	public Disposable addRigth(final CompHandle handle) {
		final WaitableResult result = new WaitableResult(
				(disposableClass == null) ? (disposableClass = loadClass("ocean.common.Disposable")) : disposableClass);
		Proc proc = new Proc() {
			public void run() {
				result.setResult(SplitPanel.this.invokeAdd(handle, false));
			}
		};
		invokeNowInsideAwt(proc);
		return (Disposable) result.getResult();
	}

	/**
	 * The bar's constant preferred-size model gets an updateProc listener. Its registration goes
	 * into the bar's disposer so that disposal releases it.
	 */
	private void createSplit() {
		// assume inside awt
		CompHandle handle = (new SplitBar(getPosChangedProc(), getInitDragProc())).getHandle();
		this.split = new ConstrainComp(handle);
		this.container.add(FrameworkGetter.getNativeComp(this.split.comp));
		this.split.disposer.add(this.split.comp.getPreferredSizeModel().addListener(this.queue, this.updateProc));
		this.updatePrefSizeLater();
	}

	/**
	 * The Disposable captures both the native component and its ConstrainComp, so that removal
	 * detaches that specific child. It also nulls the field for the given side.
	 */
	private Disposable invokeAdd(final CompHandle handle, final boolean isLeft) {
		// assume inside awt
		final ConstrainComp ccomp = new ConstrainComp(handle);
		final Component c = this.container.add(FrameworkGetter.getNativeComp(ccomp.comp));
		Err.errN(c);
		if (isLeft) {
			this.left = ccomp;
		} else {
			this.right = ccomp;
		}
		ccomp.disposer.add(ccomp.comp.getPreferredSizeModel().addListener(this.queue, this.updateProc));
		this.updatePrefSizeLater();
		return new Disposable() {
			public void dispose() {
				SplitPanel.this.remove(c, ccomp, isLeft);
			}
		};
	}

	private void remove(final Component c, final ConstrainComp cc, final boolean isLeft) {
		Proc proc = new Proc() {
			public void run() {
				SplitPanel.this.invokeRemove(c, cc, isLeft);
			}
		};
		invokeNowInsideAwt(proc);
	}

	/**
	 * Repainting the old bounds redraws the area the child covered. Disposing the ConstrainComp
	 * releases both the child's handle and its preferred-size listener.
	 */
	private void invokeRemove(Component c, ConstrainComp cc, boolean isLeft) {
		// assume inside awt
		this.container.remove(c);
		this.container.repaint(c.getBounds());
		if (isLeft) {
			this.left = null;
		} else {
			this.right = null;
		}
		cc.disposer.dispose();
		this.updatePrefSizeLater();
	}

	/**
	 * Each call returns a new wrapper. getComp delegates to the container handle, while dispose
	 * tears down the whole panel and all its children.
	 */
	public CompHandle getHandle() {
		return new CompHandle() {
			public void dispose() {
				SplitPanel.this.disposing();
			}

			public Comp getComp() {
				return SplitPanel.this.containerH.getComp();
			}
		};
	}

	private void disposing() {
		Proc proc = new Proc() {
			public void run() {
				SplitPanel.this.invokeDisposing();
			}
		};
		invokeNowInsideAwt(proc);
	}

	/**
	 * Native children are removed first. Then the container handle and each present child's
	 * disposer are disposed, and the fields are nulled so that later checks see them as absent.
	 */
	private void invokeDisposing() {
		// assume inside awt
		this.container.removeAll();
		this.containerH.dispose();
		if (this.left != null) {
			this.left.disposer.dispose();
			this.left = null;
		}
		if (this.right != null) {
			this.right.disposer.dispose();
			this.right = null;
		}
		if (this.split != null) {
			this.split.disposer.dispose();
			this.split = null;
		}
	}

	/**
	 * The result always holds three entries in the order left, split, right, with 0x0 for an
	 * absent one, so indices 0, 1 and 2 keep their meaning in layout and updateCompsBounds.
	 */
	private LayoutDataArray getLayoutDataArray() {
		LayoutDataArray ldArray = new LayoutDataArray();
		if (this.left != null) {
			Dim dim = (Dim) this.left.comp.getPreferredSizeModel().get();
			ldArray = ldArray.add(LayoutData.create(dim, ImmOption.createNone()));
		} else {
			ldArray = ldArray.add(LayoutData.create(Dim.create(0, 0), ImmOption.createNone()));
		}
		if (this.split != null) {
			Dim dim = (Dim) this.split.comp.getPreferredSizeModel().get();
			ldArray = ldArray.add(LayoutData.create(dim, ImmOption.createNone()));
		} else {
			ldArray = ldArray.add(LayoutData.create(Dim.create(0, 0), ImmOption.createNone()));
		}
		if (this.right != null) {
			Dim dim = (Dim) this.right.comp.getPreferredSizeModel().get();
			ldArray = ldArray.add(LayoutData.create(dim, ImmOption.createNone()));
		} else {
			ldArray = ldArray.add(LayoutData.create(Dim.create(0, 0), ImmOption.createNone()));
		}
		return ldArray;
	}

	/**
	 * Does nothing while the container has no parent; the hierarchy listener runs it again once
	 * one is set.
	 */
	private Proc getUpdatePrefSizeProc() {
		return new Proc() {
			public void run() {
				// assume inside awt
				if (SplitPanel.this.container.getParent() != null) {
					SplitPanel.this.updatePrefSize();
					SplitPanel.this.layoutLater();
				}
			}
		};
	}

	/**
	 * Uses the same parent guard before posting to the queue.
	 */
	private void updatePrefSizeLater() {
		if (this.container.getParent() != null) {
			this.queue.postProc(this.updateProc);
		}
	}

	/**
	 * Computes the new size from the three preferred sizes and calls set only when the value
	 * actually differs.
	 */
	private void updatePrefSize() {
		// assume inside awt
		Dimension dim = this.container.getSize();
		Dim area = Dim.create(dim.width, dim.height);
		Dim newPrefSize = getPrefSize(getLayoutDataArray(), area);
		Dim prefSize = (Dim) this.preferredSizeSM.get();
		if (!newPrefSize.eq(prefSize)) {
			this.preferredSizeSM.set(newPrefSize);
		}
	}

	/**
	 * Plainly sums both widths and heights over all entries. For example, 100x50, 5x10 and 80x40
	 * give 185x100.
	 */
	private Dim getPrefSize(LayoutDataArray ldata, Dim area) {
		int w = 0, h = 0, size = ldata.size();
		for (int i = 0; i < size; i++) {
			w += ldata.get(i).getPrefSize().getW();
			h += ldata.get(i).getPrefSize().getH();
		}
		return Dim.create(w, h);
	}

	private Proc getLayoutProc() {
		return new Proc() {
			public void run() {
				// assume inside awt
				SplitPanel.this.layout();
			}
		};
	}

	private void layoutLater() {
		this.queue.postProc(this.layoutProc);
	}

	private void layout() {
		// assume inside awt
		Dimension dim = this.container.getSize();
		Dim area = Dim.create(dim.width, dim.height);
		RectArray rectangles = layout(getLayoutDataArray(), area);
		updateCompsBounds(rectangles);
	}

	/**
	 * With both children present, the clamped offset decides the widths. With only one, that child
	 * fills the area and the others get empty rectangles. With neither, only the bar is shown, at
	 * its preferred size at the origin. Err.ensure requires that the panel is not yet disposed.
	 */
	private RectArray layout(LayoutDataArray ldata, Dim area) {
		RectArray rects = RectArray.EMPTY;

		Err.ensure(this.split != null);
		if (this.left != null) {
			if (this.right != null) {
				int offset = getCorrectOffset(this.splitPos, ldata.get(0).getPrefSize(),
						ldata.get(1).getPrefSize(), area);
				return layoutWithOffset(ldata, area, offset);
			}

			rects = rects.add(Rect.create(0, 0, area.getW(), area.getH()));
			rects = rects.add(Rect.create(0, 0, 0, 0));
			rects = rects.add(Rect.create(0, 0, 0, 0));

		} else if (this.right != null) {

			rects = rects.add(Rect.create(0, 0, 0, 0));
			rects = rects.add(Rect.create(0, 0, 0, 0));
			rects = rects.add(Rect.create(0, 0, area.getW(), area.getH()));

		} else {
			// no left nor right comp !
			rects = rects.add(Rect.create(0, 0, 0, 0));
			rects = rects.add(Rect.create(0, 0, ldata.get(1).getPrefSize().getW(), ldata.get(1).getPrefSize().getH()));
			rects = rects.add(Rect.create(0, 0, 0, 0));
		}
		return rects;
	}

	/**
	 * A positive offset is kept only if the left width plus split width plus offset fits the area;
	 * otherwise it becomes area minus split width, but at least 0. For example, area 200, left
	 * 100, split 5 and offset 120 give 225>200, so 195. A non-positive offset is clamped to minus
	 * the left width, so with left 100 an offset of -150 becomes -100 and the left width becomes
	 * 0.
	 */
	private static int getCorrectOffset(int offset, Dim left, Dim split, Dim area) {
		if (offset > 0) {
			// offset is > than 0 here !
			if (area.getW() >= (left.getW() + split.getW() + offset)) {
				return offset;
			}
			// offset would be too big !
			return Math.max(0, area.getW() - split.getW());
		}
		// offset is <= 0 here !
		return Math.max(offset, -left.getW());
	}

	/**
	 * The bar gets its preferred width capped by the area, the left side gets its preferred width
	 * plus offset capped by what remains, and the right side gets the rest. For example, area 300,
	 * bar 5, left 100 and offset 20 place the left at 0 with width 120, the bar at 120, and the
	 * right at 125 with width 175. Entries are matched by reference to choose their rectangle.
	 */
	private RectArray layoutWithOffset(LayoutDataArray ldata, Dim area, int offset) {
		LayoutData left = ldata.get(0);
		LayoutData split = ldata.get(1);
		LayoutData right = ldata.get(2);

		RectArray rects = RectArray.EMPTY;

		int size = ldata.size();
		int splitW = getSplitW(area.getW(), split.getPrefSize().getW());
		int leftW = getLeftW(offset, area.getW(), splitW, left.getPrefSize().getW());
		int rightW = getRightW(area.getW(), leftW, splitW);
		for (int i = 0; i < size; i++) {
			LayoutData data = ldata.get(i);
			if (data == left) {
				rects = rects.add(Rect.create(0, 0, leftW, area.getH()));
			} else if (data == split) {
				rects = rects.add(Rect.create(leftW, 0, splitW, area.getH()));
			} else if (data == right) {
				rects = rects.add(Rect.create(leftW + splitW, 0, rightW, area.getH()));
			}
		}
		return rects;
	}

	private int getRightW(int maxW, int leftW, int splitW) {
		return maxW - leftW - splitW;
	}

	private int getSplitW(int maxW, int prefW) {
		return Math.min(prefW, maxW);
	}

	private int getLeftW(int offset, int maxW, int splitW, int prefW) {
		return Math.min(maxW - splitW, prefW + offset);
	}

	/**
	 * Rectangle indices follow the fixed left, split, right order of getLayoutDataArray.
	 */
	private void updateCompsBounds(RectArray rects) {
		int ix = 0;
		if (this.left != null) {
			this.left.comp.setBounds(rects.get(0));
			ix++;
		}
		if (this.split != null) {
			this.split.comp.setBounds(rects.get(1));
			ix++;
		}
		if (this.right != null) {
			this.right.comp.setBounds(rects.get(2));
			ix++;
		}
	}

	/**
	 * Exposes the container to the framework with preferredSizeSM as its size model. setBounds
	 * moves to the AWT thread and validates the container after resizing it.
	 */
	private CompHandle createCompHandle(final Component component) {
		CompIntf icomp = new CompIntf() {
			public Component getNativeComp() {
				return component;
			}

			public Model getPreferredSizeModel() {
				return SplitPanel.this.preferredSizeSM.getModel();
			}

			public void setBounds(final Rect rect) {
				Proc proc = new Proc() {
					public void run() {
						invokeSetBounds(rect);
					}
				};
				invokeNowInsideAwt(proc);
			}

			private void invokeSetBounds(Rect rect) {
				// assume inside awt
				component.setBounds(rect.getX(), rect.getY(), rect.getW(), rect.getH());
				component.validate();
			}
		};
		return FrameworkCreator.createComp(icomp);
	}

	/**
	 * Runs synchronously on the dispatch thread; any other thread hands the proc to AwtQueue.post
	 * instead.
	 */
	private static void invokeNowInsideAwt(Proc proc) {
		if (AwtQueue.isDispatchThread()) {
			proc.run();
		} else {
			AwtQueue.post(proc);
		}
	}

	/**
	 * JPanel(false) disables double buffering. The listeners here drive the updates on attachment
	 * and resizing. The layout manager places nothing itself, because layout() sets the bounds; it
	 * only reports the recomputed preferred size, which it also uses as the minimum.
	 */
	private JPanel mkContainer() {
		// assume inside awt
		JPanel container = new JPanel(false);
		container.addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) > 0) {
					if (!SplitPanel.this.hasParent) {
						SplitPanel.this.hasParent = true;
						SplitPanel.this.updateProc.run();
					} else if (e.getComponent().getParent() == null) {
						SplitPanel.this.hasParent = false;
					}
				}
			}
		});
		container.addComponentListener(new ComponentListener() {
			private Dimension size;

			public void componentHidden(ComponentEvent e) {
			}

			public void componentMoved(ComponentEvent e) {
			}

			public void componentResized(ComponentEvent e) {
				Dimension newSize = e.getComponent().getSize();
				if (!newSize.equals(this.size)) {
					SplitPanel.this.updatePrefSizeLater();
				}
			}

			public void componentShown(ComponentEvent e) {
			}
		});
		container.setLayout(new LayoutManager() {
			public void removeLayoutComponent(Component comp) {
			}

			public void layoutContainer(Container parent) {
			}

			public void addLayoutComponent(String name, Component comp) {
			}

			public Dimension minimumLayoutSize(Container parent) {
				return preferredLayoutSize(parent);
			}

			public Dimension preferredLayoutSize(Container parent) {
				// assume inside awt
				SplitPanel.this.updatePrefSize();
				Dim dim = (Dim) SplitPanel.this.preferredSizeSM.get();
				return new Dimension(dim.getW(), dim.getH());
			}
		});

		return container;
	}

	/**
	 * Pairs a child's Comp with a MultiDisposer that starts with the child handle's disposer.
	 * Listener registrations are added later, so one dispose call releases all of them.
	 */
	private class ConstrainComp {
		public final Comp comp;
		public final MultiDisposer disposer;
		public ConstrainComp(CompHandle handle) {
			this.comp = handle.getComp();
			this.disposer = new MultiDisposer();
			this.disposer.add(FrameworkGetter.getCompHandleDisp(handle));
		}
	}

	/**
	 * A 5x10 bar with an east-resize cursor that darkens while pressed and reports horizontal drag
	 * deltas through posChanged.
	 */
	private static final class SplitBar {

		private final ArgProc posChanged;
		private final Proc initDrag;
		private final JPanel comp;
		private Color bc;
		private Point oldLoc;
		private Point srcPoint;

		/**
		 * Builds the bar on the AWT thread through AwtHelper and returns its handle.
		 */
		public static CompHandle create(Model posModel, final ArgProc posChanged, final Proc initDrag) {
			ResultProc rproc = new ResultProc() {
				public Object run() {
					return (new SplitBar(posChanged, initDrag)).getHandle();
				}
			};
			return (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc, (compHandleClass == null)
					? (compHandleClass = SplitPanel.loadClass("lorvotec.ui.framework.CompHandle")) : compHandleClass);
		}

		private CompHandle getHandle() {
			// assume inside awt
			Model prefSizeM = CompHelper.getConstPreferredSizeModel(this.comp);
			return CompHelper.getHandle(this.comp, prefSizeM);
		}

		private SplitBar(ArgProc posChanged, Proc initDrag) {
			this.posChanged = posChanged;
			this.initDrag = initDrag;
			this.comp = new JPanel();
			this.bc = this.comp.getBackground();
			this.comp.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
			this.comp.addMouseListener(getMouseListener());
			this.comp.addMouseMotionListener(getMouseMotionListener());
			this.comp.setPreferredSize(new Dimension(5, 10));
			this.oldLoc = null;
			this.srcPoint = null;
		}

		/**
		 * Event points are relative to the bar, and the bar itself moves as layout runs. Each drag
		 * therefore reports the pointer's change within the bar plus the bar's own location change
		 * since the previous event. For example, a pointer move from x 2 to x 6 with the bar not
		 * moving sends 4.
		 */
		private MouseMotionListener getMouseMotionListener() {
			return new MouseMotionListener() {
				public void mouseDragged(MouseEvent e) {
					// assume inside awt
					if (SplitBar.this.oldLoc == null) {
						SplitBar.this.oldLoc = SplitBar.this.comp.getLocation();
					}
					Point loc = SplitBar.this.comp.getLocation();
					int compXOffset = loc.x - SplitBar.this.oldLoc.x;
					SplitBar.this.oldLoc = loc;

					if (SplitBar.this.srcPoint != null) {
						Point tmpPoint = e.getPoint();
						int xOffset = tmpPoint.x - SplitBar.this.srcPoint.x;
						SplitBar.this.srcPoint = tmpPoint;
						SplitBar.this.posChanged.run(new Integer(xOffset + compXOffset));
					}
				}

				public void mouseMoved(MouseEvent e) {
				}
			};
		}

		private MouseListener getMouseListener() {
			return new MouseListener() {
				public void mouseClicked(MouseEvent e) {
					// assume inside awt
				}

				public void mouseEntered(MouseEvent e) {
					// assume inside awt
				}

				public void mouseExited(MouseEvent e) {
					// assume inside awt
				}

				// Records the starting point and seeds dragOff through initDrag. On release,
				// srcPoint is cleared, so later drags report nothing until the next press.
				public void mousePressed(MouseEvent e) {
					// assume inside awt
					SplitBar.this.comp.setBackground(Color.DARK_GRAY);
					SplitBar.this.srcPoint = e.getPoint();
					SplitBar.this.initDrag.run();
				}

				public void mouseReleased(MouseEvent e) {
					// assume inside awt
					SplitBar.this.comp.setBackground(SplitBar.this.bc);
					SplitBar.this.srcPoint = null;
				}
			};
		}
	}

	/**
	 * Class objects cached on first use by loadClass.
	 */
	static Class compHandleClass;
	static Class splitPanelClass;
	static Class disposableClass;

	/**
	 * Turns a ClassNotFoundException into NoClassDefFoundError carrying the same message.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
