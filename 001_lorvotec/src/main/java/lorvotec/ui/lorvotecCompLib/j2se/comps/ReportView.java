/*
 * Shows a paged report inside a Swing panel and turns user input into calls on a ViewMM. The view
 * model's ViewOption is read on every change: it rebuilds the shared PositionTranslator, cursor
 * and caret rectangle, stores the result in lastView, and triggers a repaint. Painting, mouse,
 * key, wheel and drop handlers all read lastView and translator to map between screen pixels and
 * logical positions. Mouse input goes through a small state machine held in DragState: plain
 * clicks, internal drags with auto-scroll, platform drag-and-drop, and middle-button rewinding.
 * Listeners, timers and context-menu listeners are gathered in one MultiDisposer, which is handed
 * out with the component handle.
 */
package lorvotec.ui.lorvotecCompLib.j2se.comps;

import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.types.AutoScroll;
import lorvotec.logic.intf.types.ELKeyboardEvent;
import lorvotec.logic.intf.types.ELMouseEvent;
import lorvotec.logic.intf.types.ELSpecialKey;
import lorvotec.logic.intf.types.Loc;
import lorvotec.logic.intf.types.MouseCursor;
import lorvotec.logic.intf.types.MouseGesture;
import lorvotec.logic.intf.types.Pnt;
import lorvotec.logic.intf.types.RewindDir;
import lorvotec.logic.intf.types.SpecialKey;
import lorvotec.renderschema.RenderDocPage;
import lorvotec.renderschema.RenderDocPages;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.ui.compLib.base.ContextMenu;
import lorvotec.ui.compLib.j2se.impl.helpers.AwtHelperI;
import lorvotec.ui.compLib.j2se.impl.helpers.CompHelperI;
import lorvotec.ui.compLib.j2se.impl.helpers.MenuHelperI;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.types.Rect;
import lorvotec.ui.framework.types.RectOption;
import lorvotec.ui.lorvotecCompLib.base.ViewHandle;
import lorvotec.ui.lorvotecCompLib.base.ViewMM;
import lorvotec.ui.lorvotecCompLib.j2se.helpers.DpiTranslator;
import lorvotec.ui.lorvotecCompLib.j2se.helpers.Painter;
import lorvotec.ui.lorvotecCompLib.j2se.helpers.PainterFunc;
import lorvotec.ui.lorvotecCompLib.j2se.helpers.PositionTranslator;
import lorvotec.ui.lorvotecCompLib.j2se.image.ImageCache;
import lorvotec.ui.lorvotecCompLib.types.DragStartResult;
import lorvotec.ui.lorvotecCompLib.types.DragState;
import lorvotec.ui.lorvotecCompLib.types.View;
import lorvotec.ui.lorvotecCompLib.types.ViewOption;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;

import ocean.common.AwtQueue;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.Model;

public class ReportView implements ViewHandle {
	/**
	 * Panel that does all painting and receives all input. Other classes in this package read it
	 * through package access.
	 */
	final JPanel canvas;
	private final MultiDisposer disposer;

	private final ViewMM viewMM;
	private final Model viewM;
	final FontMS fms;
	/**
	 * Current context-menu model, or null. The context-menu listener and doMouseClicked read this
	 * field when they run, so replacing it must go through setContextActionModel.
	 */
	private Model contextActionM;
	/**
	 * Disposer for the listener on contextActionM. It is NO_DISP when there is no model, so it can
	 * always be disposed without a null check.
	 */
	private Disposable contextActionListenerDisp;
	private final MyContextMenu ctxMenu = new MyContextMenu();
	private final ImageSet imageSet;
	final ImageCache ic;
	private final DragSource dragSource;
	/**
	 * Toggled by the blink timer and read by paint. A caret is drawn only while this is true.
	 */
	boolean showCaret;
	// null value disables caret repainting
	private Rectangle caretRect = null;
	/**
	 * Most recent ViewOption seen by the view listener. Painting, getLoc and the drag handlers all
	 * rely on it, so it must be set before any of them run.
	 */
	ViewOption lastView;
	/**
	 * Maps logical report coordinates to panel pixels for the current scroll, gap, dpi and zoom.
	 * It stays null until a View (not None) has been received.
	 */
	PositionTranslator translator;
	/**
	 * Shared no-op disposer. It lets contextActionListenerDisp always hold something that can be
	 * disposed.
	 */
	private static final Disposable NO_DISP = new Disposable() {
		public void dispose() {
			// nothing to do
		}
	};
	
	/**
	 * Lazily cached Class objects passed to invokeNowInsideAwtR, each looked up once through
	 * classForName.
	 */
	static Class viewHandleClass;
	static Class compHandleClass;

	/**
	 * Factory: builds the view inside the AWT helper so that all Swing objects are created through
	 * it, and returns the result as a ViewHandle.
	 */
	public static ViewHandle create(final Model m, final ViewMM mm,
			final FontMS fms, final Model contextActionM,
			final ImageSet imageSet, final int contScrollIcon) {
		ResultProc rproc = new ResultProc() {
			public Object run() {
				return new ReportView(m, mm, fms, contextActionM, imageSet,
						contScrollIcon);
			}
		};
		return (ViewHandle) AwtHelperI.invokeNowInsideAwtR(rproc,
				viewHandleClass == null ? (viewHandleClass = classForName("lorvotec.ui.lorvotecCompLib.base.ViewHandle"))
						: viewHandleClass);
	}

	/**
	 * Construction order matters. The panel and its input listeners come first. The disposer must
	 * exist before the view listener and the blink timer register with it.
	 * contextActionListenerDisp must be NO_DISP before updateContextActionListener disposes the
	 * previous value.
	 */
	private ReportView(Model m, ViewMM mm, FontMS fms, Model contextActionM,
			ImageSet imageSet, int contScrollIcon) {
		viewM = m;
		viewMM = mm;
		this.fms = fms;
		this.contextActionM = contextActionM;
		this.imageSet = imageSet;
		ic = ImageCache.create();
		// Custom paint draws on a copy of the Graphics, so state changes such as stroke and color
		// do not leak back to Swing. The copy is disposed afterwards. update is left empty, so
		// drawing goes through paint only.
		canvas = new JPanel() {
			public void paint(java.awt.Graphics g) {
				java.awt.Graphics2D g2d = (java.awt.Graphics2D) g.create();

				ReportView.doViewPaint(g2d, lastView, showCaret, fms, ic,
						translator, imageSet, canvas, contScrollIcon);
				g2d.dispose();
			}

			public void update(java.awt.Graphics g) {
			}
		};
		// Turns off focus traversal keys, so Tab reaches keyPressed and is forwarded as a special
		// key instead of moving focus.
		canvas.setFocusTraversalKeysEnabled(false);
		dragSource = new DragSource();
		setViewActionListener(canvas, viewMM);
		setDropActionListener(canvas, viewMM);

		setBoundChangeListener(canvas, viewMM);
		// Seeds lastView before setViewListener runs, so that any code touching lastView during
		// setup never sees null.
		lastView = (ViewOption) viewM.get();
		disposer = new MultiDisposer();
		disposer.add(setViewListener(AwtQueue.INSTANCE, viewM, viewMM));
		// Disposes whichever context-action listener is current at dispose time, not the one
		// present at construction.
		disposer.add(new Disposable() {
			public void dispose() {
				contextActionListenerDisp.dispose();
			}
		});

		contextActionListenerDisp = NO_DISP;
		updateContextActionListener(contextActionM);
		createBlinkingCaret();
	}

	/**
	 * Replaces the context-menu listener. The old subscription is disposed first, so at most one
	 * listener updates ctxMenu. Passing null leaves only NO_DISP.
	 */
	private void updateContextActionListener(Model caMOrNull) {
		contextActionListenerDisp.dispose();
		if (caMOrNull == null) {
			contextActionListenerDisp = NO_DISP;
			return;
		}
		// Runs on the AWT queue whenever the context-menu model changes, and re-renders the popup
		// from the model's ContextMenu value.
		contextActionListenerDisp = caMOrNull.addListener(
				AwtQueue.INSTANCE, new Proc() {
					public void run() {
						ctxMenu.update((ContextMenu) contextActionM
								.get());
					}
				});
	}

	/**
	 * Returns a Proc that, when run, requests keyboard focus for the panel through the AWT helper,
	 * so it can be called from any thread.
	 */
	public Proc getFocusTransfer() {
		return new Proc() {
			public void run() {
				AwtHelperI.invokeNowInsideAwt(focusProc());
			}
		};
	}

	/**
	 * Wraps the panel with a constant preferred-size model and the shared disposer. Disposing the
	 * returned handle therefore also stops the view listener, the blink timer and the context
	 * listener.
	 */
	public CompHandle getHandle() {
		ResultProc rproc = new ResultProc() {
			public Object run() {
				Model m = CompHelperI.getConstPreferredSizeModel(canvas);
				return CompHelperI.getHandleWithDisposer(canvas, m,
						disposer);
			}
		};
		return (CompHandle) AwtHelperI.invokeNowInsideAwtR(rproc,
				compHandleClass == null ? (compHandleClass = classForName("lorvotec.ui.framework.CompHandle"))
						: compHandleClass);
	}

	private Proc focusProc() {
		return new Proc() {
			public void run() {
				canvas.requestFocus();
			}
		};
	}

	/**
	 * Swaps the context-menu model at runtime. The field is assigned before the listener is
	 * rebuilt, because the new listener reads the field.
	 */
	public void setContextActionModel(Model contextActionM) {
		this.contextActionM = contextActionM;
		updateContextActionListener(contextActionM);
	}

	/**
	 * Every 500 ms the caret flips while the panel owns focus. Without focus it is forced to
	 * shown, so an unfocused view shows a steady caret. Only caretRect is repainted, and only when
	 * the value actually changed and a caret rectangle exists.
	 */
	private void createBlinkingCaret() {
		ActionListener changeCaret = new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				boolean value = showCaret;
				if (canvas.isFocusOwner()) {
					value = !value;
				} else {
					value = true;
				}
				if (showCaret != value) {
					showCaret = value;
					if (lastView.isView() && caretRect != null)
						canvas.repaint(caretRect);
				}
			}
		};
		// The timer keeps running for the life of the view. Its stop is registered with the
		// disposer.
		Timer timer = new javax.swing.Timer(500, changeCaret);
		timer.start();
		disposer.add(new Disposable() {
			public void dispose() {
				timer.stop();
			}
		});
	}

	/**
	 * Forwards panel size changes to the view model. Each negative dimension is clamped to zero,
	 * and repeated events with the same size are dropped. For example, a resize to 800x-5 is
	 * reported as setSize(800, 0).
	 */
	private static void setBoundChangeListener(Component comp,
			final ViewMM viewMM) {
		comp.addComponentListener(new java.awt.event.ComponentListener() {
			private Monitor lock = new Monitor();
			private java.awt.Dimension oldSize;

			public void componentHidden(java.awt.event.ComponentEvent e) {
			}

			public void componentMoved(java.awt.event.ComponentEvent e) {
			}

			public void componentResized(java.awt.event.ComponentEvent e) {
				// The lock serializes updates to oldSize in case resize events arrive
				// concurrently.
				synchronized(lock){
					Component c = (Component) e.getSource();
					if (!c.getSize().equals(oldSize)) {
						oldSize = c.getSize();
						if (oldSize.width < 0)
							oldSize = new java.awt.Dimension(0, oldSize.height);
						if (oldSize.height < 0)
							oldSize = new java.awt.Dimension(oldSize.width, 0);
						viewMM.setSize(oldSize.width, oldSize.height);
					}
				}
			}

			public void componentShown(java.awt.event.ComponentEvent e) {
			}
		});
	}

	/**
	 * Builds the view-change handler, runs it once right away, then subscribes it on the given
	 * queue. The returned disposer removes the subscription.
	 */
	private Disposable setViewListener(ProcDispatcher queue,
			final Model viewM, final ViewMM viewMM) {
		Proc proc = new Proc() {
			private boolean first = true;
			// Previous ViewOption, used by PainterFunc.needRepaint to skip repaints when nothing
			// visible changed. The first run always repaints regardless.
			private ViewOption lv = (ViewOption) viewM.get();

			public void run() {
				boolean needRepaint;
				ViewOption view = (ViewOption) viewM.get();
				if (view.isView()) {
					View v = view.asView();
					// Scroll offset is -x + xGap and -y + yGap. For example, x = 300 with xGap =
					// 20 shifts drawing 280 pixels left.
					DpiTranslator dpt = new DpiTranslator((float) v.getDpi());
					translator = new PositionTranslator(dpt, -v.getX()
							+ v.getXGap(), -v.getY() + v.getYGap(),
							(float) v.getZoom());
					Cursor winCursor = getWinCursor(view.asView()
							.getMouseCursor());
					canvas.setCursor(winCursor);
					// The caret rectangle uses the translator scaled by 1/zoom, matching how
					// doPaintPages draws the caret, so that the blink repaint covers the drawn
					// caret.
					caretRect = tryGetCaretRect(v, translator
							.scale(1f / (float) v.getZoom()));
				} else if (view.isNone()) {
					canvas.setCursor(getWinCursor(null));
					caretRect = null;
				} else {
					// Any ViewOption other than View or None is rejected.
					throw Err.err();
				}
				needRepaint = PainterFunc.needRepaint(lv, view);
				if (first) {
					needRepaint = true;
					first = false;
				}
				lv = view;
				lastView = view;
				if (needRepaint) {
					canvas.repaint();
				}
			}
		};
		// The immediate run sets translator, cursor, caretRect and lastView before the first paint
		// or input event can use them.
		proc.run();
		return viewM.addListener(queue, proc);
	}

	/**
	 * Returns the caret's pixel rectangle, or null when there is no caret or no rendered page
	 * holds one.
	 */
	private static Rectangle tryGetCaretRect(View v, PositionTranslator tr) {
		RectOption r1 = v.getCaret();
		if (r1.isNone()) {
			return null;
		} else if (r1.isRect()) {
			int cix = findCaretPageIx(v.getPages());
			if (cix < 0)
				return null;
			int pageH = v.getPageHeight();
			int fpOffset = v.getFirstPageOffset();
			// Moves the translator down to the caret's page. For example, first page offset 20,
			// page height 1100 and caret on page index 2 gives a shift of 20 + 2200 = 2220.
			tr = tr.translate(0, fpOffset + pageH * cix);
			Rect caret = r1.asRect();
			lorvotec.ui.lorvotecCompLib.types.Rect r = tr
					.translateRelativeRectangle(caret.getX(), caret
							.getY(), caret.getW(), caret.getH());
			// Rounds each coordinate to whole pixels for AWT repaint, so 10.5 becomes 11.
			return new Rectangle((int) Math.round(r.getX()), (int) Math
					.round(r.getY()), (int) Math.round(r.getW()),
					(int) Math.round(r.getH()));
		} else {
			throw Err.errM(r1);
		}
	}

	/**
	 * Linear scan that returns the index of the first rendered page reporting a caret, or -1 if
	 * there is none or the list is empty.
	 */
	private static int findCaretPageIx(RenderDocPages rdp) {
		for (int i = 0; i < rdp.size(); i++) {
			if (rdp.get(i).tryGetCaret()!=null)
				return i;
		}
		return -1;
	}

	/**
	 * Maps the model's MouseCursor kind to an AWT cursor. Null and arrow give the default cursor.
	 * Four kinds come from imageSet slots 0 to 3. Any kind not matched keeps the default cursor
	 * set at the start.
	 */
	private Cursor getWinCursor(MouseCursor cursor) {
		Cursor value = java.awt.Cursor.getDefaultCursor();
		if (cursor == null || cursor.isArrow()) {
			value = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
		} else if (cursor.isText()) {
			value = new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR);
		} else if (cursor.isHorizResize()) {
			value = new java.awt.Cursor(java.awt.Cursor.E_RESIZE_CURSOR);
		} else if (cursor.isVerticalResize()) {
			value = new java.awt.Cursor(java.awt.Cursor.N_RESIZE_CURSOR);
		} else if (cursor.isHvtlResize()) {
			value = new java.awt.Cursor(java.awt.Cursor.NW_RESIZE_CURSOR);
		} else if (cursor.isHvtrResize()) {
			value = new java.awt.Cursor(java.awt.Cursor.NE_RESIZE_CURSOR);
		} else if (cursor.isHvblResize()) {
			value = new java.awt.Cursor(java.awt.Cursor.SW_RESIZE_CURSOR);
		} else if (cursor.isHvbrResize()) {
			value = new java.awt.Cursor(java.awt.Cursor.SE_RESIZE_CURSOR);
		} else if (cursor.isColumnMove()) {
			value = new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR);
		} else if (cursor.isOverSelection()) {
			value = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
		} else if (cursor.isReverse()) {
			value = imageSet.getCursor(0);
		} else if (cursor.isDropCopy()) {
			value = DragSource.DefaultMoveDrop;
		} else if (cursor.isDropMove()) {
			value = DragSource.DefaultMoveDrop;
		} else if (cursor.isDropIllegal()) {
			value = java.awt.Cursor.getDefaultCursor();
		} else if (cursor.isVerticRewinder()) {
			value = imageSet.getCursor(1);
		} else if (cursor.isVerticUpRewinder()) {
			value = imageSet.getCursor(2);
		} else if (cursor.isVerticDownRewinder()) {
			value = imageSet.getCursor(3);
		}
		return value;
	}

	/**
	 * Clears only the clip area with a fixed background color, then paints pages only for a View
	 * whose translator has already been built. None leaves the area blank.
	 */
	static void doViewPaint(java.awt.Graphics2D g, ViewOption view,
			boolean showCaret, FontMS fms, ImageCache ic,
			PositionTranslator translator, ImageSet imageSet,
			JPanel canvas, int contScrollIcon) {
		g.setBackground(new java.awt.Color(172, 168, 153));
		java.awt.Rectangle clip = g.getClipBounds();
		g.clearRect(clip.x, clip.y, clip.width, clip.height);

		if (view.isNone()) {
			// nothing
		} else if (view.isView()) {
			if (translator != null) { // ma byc ustawione
										// wczesniej
				ReportView.doPaintPages(showCaret,
						g, view.asView(), translator, fms,
						ic, imageSet, canvas, contScrollIcon);
			}
		} else {
			throw Err.err();
		}
	}

	/**
	 * Draws the rewind icon centered on the rewind point. A 32x32 image is offset by 16 on each
	 * axis. Nothing is drawn when the point is null.
	 */
	private static void doDrawRewinder(java.awt.Graphics2D g,
			java.awt.Component comp, ImageSet imageSet,
			Pnt pointOrNull, int contScrollIcon) {
		if (pointOrNull != null) {
			java.awt.Image im = imageSet
					.getImage32x32(contScrollIcon);
			int dX = im.getWidth(comp) / 2;
			int dY = im.getHeight(comp) / 2;
			g.drawImage(im, pointOrNull.getX() - dX,
					pointOrNull.getY() - dY, comp);
		}
	}

	/**
	 * Draws white, black-bordered page frames for every visible page slot, before the rendered
	 * pages go on top.
	 */
	private static void paintEmptyPages(java.awt.Graphics2D g, View v) {
		int pageH = v.getPageHeight();
		int firstVisPage = v.getFirstVisPageNo();
		int visPages = v.getVisPages();
		int totalPages = v.getPagesCount();
		DpiTranslator dpt = new DpiTranslator((float) v.getDpi());
		PositionTranslator tr = new PositionTranslator(dpt,
				-v.getX() + v.getXGap(), -v.getY() + v.getYGap(),
				(float) v.getZoom());
		// Starts at the first visible page and steps down one page height per slot. The loop stops
		// at the visible count or the total page count, whichever comes first; for example, first
		// 8, visible 3, total 9 draws pages 8 only.
		int pn = v.getFirstVisPageNo();
		tr = tr.translate(0, v.getFirstVisPageOffset());
		for (; pn < totalPages
				&& pn < firstVisPage + visPages; pn++) {
			// The page frame uses the translator scaled by 1/zoom, as the rendered-page frames in
			// doPaintPages do.
			lorvotec.ui.lorvotecCompLib.types.Rect border = tr.scale(1 / tr.zoom).translateRelativeRectangle(
					0, 0, v.getPageWidth(), v.getPageHeight());
			g.setStroke(new java.awt.BasicStroke());
			g.setColor(java.awt.Color.WHITE);
			g.fillRect((int) border.getX(), (int) border.getY(), (int) border
					.getW(), (int) border.getH());
			g.setColor(java.awt.Color.BLACK);
			g.drawRect((int) border.getX(), (int) border.getY(), (int) border
					.getW(), (int) border.getH());
			tr = tr.translate(0, pageH);
		}
	}

	/**
	 * Paints in layers: empty page frames first, then each rendered page with its frame and
	 * content, then a second pass for caret and selection, so these lie above all page content.
	 * The rewind icon is drawn last.
	 */
	private static void doPaintPages(boolean showCaret,
			java.awt.Graphics2D g, View v,
			PositionTranslator tr, FontMS fms, ImageCache ic,
			ImageSet imageSet, JPanel canvas,
			int contScrollIcon) {
		PositionTranslator backtr = tr;
		RenderDocPages rdp = v.getPages();
		int pageH = v.getPageHeight();
		int fpOffset = v.getFirstPageOffset();
		// paintEmptyPages builds its own translator from the View, independent of the tr passed in
		// here.
		paintEmptyPages(g, v);
		tr = tr.translate(0, fpOffset);
		for (int i = 0; i < rdp.size(); i++) {
			lorvotec.ui.lorvotecCompLib.types.Rect border = tr.scale(1 / tr.zoom).translateRelativeRectangle(
					0, 0, v.getPageWidth(), v.getPageHeight());
			g.setStroke(new java.awt.BasicStroke());
			g.setColor(java.awt.Color.WHITE);
			g.fillRect((int) border.getX(), (int) border.getY(), (int) border
					.getW(), (int) border.getH());
			g.setColor(java.awt.Color.BLACK);
			g.drawRect((int) border.getX(), (int) border.getY(), (int) border
					.getW(), (int) border.getH());

			RenderDocPage page = rdp.get(i);
			Painter.paintPage(page.getPage(), g, fms, ic, tr, true);

			tr = tr.translate(0, pageH);
		}
		// Restarts from the saved translator, so the second pass lines up page by page with the
		// first.
		tr = backtr.translate(0, fpOffset);
		for (int i = 0; i < rdp.size(); i++) {
			RenderDocPage page = rdp.get(i);
			// The caret is drawn only during the visible blink phase, and only on the page that
			// reports a caret.
			if (showCaret && page.tryGetCaret()!=null) {
				RectOption caret = v.getCaret();
				if (caret.isNone()) {
					// nothing
				} else if (caret.isRect()) {
					Painter.drawCaret(caret.asRect(), g, tr.scale(1 / tr.zoom));
				} else {
					throw Err.errM(caret);
				}
			}
			// Selection uses the unscaled translator, unlike the caret and page frames.
			Painter.drawSelectionArea(page.getSelArea(), g, tr);
			tr = tr.translate(0, pageH);
		}
		doDrawRewinder(g, canvas, imageSet, v.tryGetRewind(),
				contScrollIcon);
	}

	private Loc getMouseLoc(MouseEvent e) {
		return getLoc(e.getX(), e.getY());
	}

	/**
	 * Converts a panel pixel into a logical location: x is shifted by scroll and gap, converted to
	 * logical units at the view dpi, then divided by zoom. y is walked down page by page. A None
	 * view maps to (0, 0, 0).
	 */
	private Loc getLoc(int x, int y) {
		if (lastView.isView()) {
			View v = lastView.asView();
			long lx = (long) (LengthHelper.px2logpx(
					x - v.getXGap() + v.getX(), v.getDpi()) / v.getZoom());
			long pageZoomed = v.getPageHeight();
			// y relative to the top of the first rendered page, including scroll and gap.
			int py = v.getY() + y - v.getYGap() - v.getFirstPageOffset();
			int page = v.getPageNo();
			// Subtracts whole page heights while py is strictly greater than one page. For
			// example, height 1000 and py 2500 gives py 500 and page + 2, while py 1000 stays on
			// the same page. A zero page height skips the loop.
			if (pageZoomed > 0)
				while (py > pageZoomed) {
					py = (int) (py - pageZoomed);
					page++;
				}
			// The remaining y is converted using dpi divided by zoom, unlike x, which is divided
			// by zoom after conversion.
			long ly = LengthHelper.px2logpx(py, v.getDpi()
					/ v.getZoom());
			return Loc.create(lx, ly, page);
		} else {
			if (lastView.isNone()) {
				return Loc.create(0, 0, 0);
			}
			throw Err.err();
		}
	}

	/**
	 * Packages modifier keys, gesture, logical location and raw pixel point into one event for the
	 * view model.
	 */
	private void processMouseEvent(MouseEvent e, MouseGesture gesture) {
		ELMouseEvent elMouseEvent = ELMouseEvent.create(e.isAltDown(), e
				.isControlDown(), e.isShiftDown(), gesture,
				getLoc(e.getX(), e.getY()), Pnt
						.create(e.getX(), e.getY()));
		viewMM.processMouseEvent(elMouseEvent);
	}

	/**
	 * Registers one combined mouse, motion, wheel and focus listener, plus a key listener that
	 * splits input between typed characters and pressed special keys.
	 */
	private void setViewActionListener(Component view, final ViewMM viewMM) {
		ListenAllMouseMove lamm = new ListenAllMouseMove();
		view.addMouseListener(lamm);
		view.addMouseMotionListener(lamm);
		view.addMouseWheelListener(lamm);
		view.addFocusListener(lamm);
		view.addKeyListener(new java.awt.event.KeyListener() {
			// Letters typed with Alt, AltGr or Ctrl are dropped here, because keyPressed handles
			// Ctrl+letter shortcuts. Control characters, space and 127 are also dropped for
			// keyPressed to report.
			public void keyTyped(java.awt.event.KeyEvent e) {
				if (e.getKeyChar() >= 'a' && e.getKeyChar() <= 'z'
						|| e.getKeyChar() >= 'A' && e.getKeyChar() <= 'Z') {
					if (e.isAltDown() || e.isAltGraphDown()
							|| e.isControlDown()) {
						return;
					}
				}
				if (e.getKeyChar() <= ' ' || e.getKeyChar() == 127) { // 127
																		// =
																		// Delete
					// should be handled in pressed
					return;
				}
				viewMM.processKeyEvent(ELKeyboardEvent
						.createOrdinary(String.valueOf(e.getKeyChar())));
				// The event is consumed only when it was forwarded.
				e.consume();
			}

			// Only listed keys are forwarded, each with its own modifier rule. Arrows, editing and
			// navigation keys always pass. F1, F5 and F11 need no modifiers. F2, F4 and the listed
			// letters need Ctrl alone. F12 passes with or without Ctrl.
			public void keyPressed(java.awt.event.KeyEvent e) {
				boolean cont = false;
				SpecialKey key;
				switch (e.getKeyCode()) {
				case java.awt.event.KeyEvent.VK_UP: {
					key = SpecialKey.createUp();
					cont = true;
					break;
				}
				case java.awt.event.KeyEvent.VK_DOWN: {
					key = SpecialKey.createDown();
					cont = true;
					break;
				}
				case java.awt.event.KeyEvent.VK_RIGHT: {
					key = SpecialKey.createRight();
					cont = true;
					break;
				}
				case java.awt.event.KeyEvent.VK_LEFT: {
					key = SpecialKey.createLeft();
					cont = true;
					break;
				}
				case java.awt.event.KeyEvent.VK_F1: {
					key = SpecialKey.createF1();
					cont = !e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_F2: {
					key = SpecialKey.createF2();
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_F4: {
					key = SpecialKey.createF4();
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_F5: {
					key = SpecialKey.createF5();
					cont = !e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_F11: {
					key = SpecialKey.createF11();
					cont = !e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_F12: {
					key = SpecialKey.createF12();
					cont = !e.isAltDown() && !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_BACK_SPACE: {
					key = SpecialKey.createBackspace();
					cont = true;
					break;
				}
				case java.awt.event.KeyEvent.VK_INSERT: {
					key = SpecialKey.createInsert();
					cont = true;
					break;
				}
				case java.awt.event.KeyEvent.VK_DELETE: {
					key = SpecialKey.createDelete();
					cont = true;
					break;
				}
				case java.awt.event.KeyEvent.VK_TAB: {
					key = SpecialKey.createTab();
					cont = true;
					break;
				}
				case java.awt.event.KeyEvent.VK_SPACE: {
					key = SpecialKey.createSpacebar();
					cont = true;
					break;
				}
				case java.awt.event.KeyEvent.VK_ENTER: {
					key = SpecialKey.createEnter();
					cont = true;
					break;
				}
				case java.awt.event.KeyEvent.VK_HOME: {
					key = SpecialKey.createHome();
					cont = true;
					break;
				}
				case java.awt.event.KeyEvent.VK_END: {
					key = SpecialKey.createEnd();
					cont = true;
					break;
				}
				case java.awt.event.KeyEvent.VK_PAGE_UP: {
					key = SpecialKey.createPageUp();
					cont = true;
					break;
				}
				case java.awt.event.KeyEvent.VK_PAGE_DOWN: {
					key = SpecialKey.createPageDown();
					cont = true;
					break;
				}
				// Letters with no case below (H, K, M, Q, T) fall to default and are never
				// forwarded from here.
				case java.awt.event.KeyEvent.VK_A: {
					key = SpecialKey.createOrdinary("a");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_B: {
					key = SpecialKey.createOrdinary("b");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_C: {
					key = SpecialKey.createOrdinary("c");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_D: {
					key = SpecialKey.createOrdinary("d");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_E: {
					key = SpecialKey.createOrdinary("e");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_F: {
					key = SpecialKey.createOrdinary("f");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_G: {
					key = SpecialKey.createOrdinary("g");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_I: {
					key = SpecialKey.createOrdinary("i");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_J: {
					key = SpecialKey.createOrdinary("j");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_L: {
					key = SpecialKey.createOrdinary("l");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_N: {
					key = SpecialKey.createOrdinary("n");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_O: {
					key = SpecialKey.createOrdinary("o");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_P: {
					key = SpecialKey.createOrdinary("p");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_R: {
					key = SpecialKey.createOrdinary("r");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_S: {
					key = SpecialKey.createOrdinary("s");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_U: {
					key = SpecialKey.createOrdinary("u");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_V: {
					key = SpecialKey.createOrdinary("v");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_W: {
					key = SpecialKey.createOrdinary("w");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_X: {
					key = SpecialKey.createOrdinary("x");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_Y: {
					key = SpecialKey.createOrdinary("y");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				case java.awt.event.KeyEvent.VK_Z: {
					key = SpecialKey.createOrdinary("z");
					cont = e.isControlDown() && !e.isAltDown()
							&& !e.isShiftDown();
					break;
				}
				default:
					key = null;
				}
				// key is null only in the default case, where cont stays false, so a null key is
				// never sent.
				if (cont) {
					ELSpecialKey elSpecialKey = ELSpecialKey.create(e.isAltDown(),
							e.isControlDown(), e.isShiftDown(), key);
					viewMM.processKeyEvent(ELKeyboardEvent.createSpecial(elSpecialKey));
					e.consume();
				}
			}

			public void keyReleased(java.awt.event.KeyEvent e) {
			}
		});
	}

	/**
	 * Installs a drop target on the panel whose listener reports drag-over positions in logical
	 * coordinates.
	 */
	private void setDropActionListener(Component view, final ViewMM viewMM) {
		DropTargetListener dropListener = new DropTargetCachedListener();
		DropTarget dropTarget = new DropTarget(view, dropListener);
		view.setDropTarget(dropTarget);
	}

	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError, an unchecked error, so callers
	 * need no try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Holds at most one open popup, rebuilt whenever the context-menu model changes.
	 */
	private class MyContextMenu {
		private JPopupMenu menuOrNull = null;

		/**
		 * Any existing popup is hidden first, so a closed state just hides it and an opened state
		 * replaces it.
		 */
		public void update(ContextMenu state) {
			clearPopup();
			if (state.isClosed()) {
			} else if (state.isOpened()) {
				openPopup(state.getX(), state.getY(), state
								.asOpened());
			} else {
				throw Err.err();
			}
		}

		/**
		 * An empty menu or a point outside the panel opens nothing. The per-popup disposer
		 * releases resources created by MenuHelperI when the popup is cancelled or hidden.
		 */
		private void openPopup(int x, int y, lorvotec.ui.compLib.base.Menu om) {
			if (om.getItems().size() == 0)
				return;
			Component selectedComponent = canvas
					.getComponentAt(x, y);
			 if (selectedComponent == null){
				return;
			 }
			final MultiDisposer disposerContextMenu = new MultiDisposer();
			final JPopupMenu menu = MenuHelperI.createPopupMenu(om,
					imageSet, disposerContextMenu);
			final Pnt pnt = Pnt.create(x, y);
			menu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
				public void popupMenuCanceled(
						PopupMenuEvent eOrNull) {
					disposerContextMenu.dispose();
				}

				// Hiding, including hiding through clearPopup, reports closure to the view model
				// with the point where the menu was opened.
				public void popupMenuWillBecomeInvisible(
						PopupMenuEvent eOrNull) {
					viewMM.contextMenuClosed(pnt);
					disposerContextMenu.dispose();
				}

				public void popupMenuWillBecomeVisible(
						PopupMenuEvent eOrNull) {
				}
			});
			menuOrNull = menu;
			menu.show(selectedComponent, x, y);
		}

		private void clearPopup() {
			JPopupMenu menu = menuOrNull;
			if (menu == null)
				return;
			menuOrNull = null;
			if (menu.isVisible()) {
				menu.setVisible(false);
			}
		}
	}

	// remembers the last reported drop location to avoid repeated notifications
	private class DropTargetCachedListener implements DropTargetListener {
		/**
		 * Last logical drop location reported. -1 means nothing has been reported yet in this
		 * drag.
		 */
		private long x = -1;
		private long y = -1;

		public DropTargetCachedListener() {
		}

		/**
		 * Resets the cache, then lets the view model veto the drag.
		 */
		public void dragEnter(DropTargetDragEvent dtde) {
			x = -1;
			y = -1;
			if (!viewMM.dropEnter()) {
				dtde.rejectDrag();
			}
		}

		/**
		 * Sends dndMove only when the logical location differs from the last one sent, so pixel
		 * jitter within one logical unit produces no calls.
		 */
		public void dragOver(DropTargetDragEvent dtde) {
			Point pos = dtde.getLocation();
			Loc loc = getLoc((int) pos.getX(), (int) pos.getY());
			if (x != loc.getX() || y != loc.getY()) {
				viewMM.dndMove(loc);
				x = loc.getX();
				y = loc.getY();
			}
		}

		public void dropActionChanged(DropTargetDragEvent dtde) {
		}

		/**
		 * Takes focus, reports the drop with a move flag taken from the action bits, then always
		 * completes the drop as successful and clears the cache.
		 */
		public void drop(DropTargetDropEvent dtde) {
			canvas.requestFocus();
			Point pos = dtde.getLocation();
			Loc loc = getLoc((int) pos.getX(), (int) pos.getY());
			viewMM.dndStopInside(loc, (dtde.getDropAction() &
					DnDConstants.ACTION_MOVE) > 0);
			dtde.dropComplete(true);
			x = -1;
			y = -1;
		}

		/**
		 * Clears the cache so a re-entering drag reports its first position again.
		 */
		public void dragExit(DropTargetEvent dtde) {
			x = -1;
			y = -1;
			viewMM.dndExit();
		}
	}

	/**
	 * Mouse state machine. state moves between None, ShouldDragged (platform drag expected),
	 * IsDragged (internal drag), IsRewind (middle-button scrolling) and AfterFocusLost (drag
	 * cancelled by focus loss, waiting for the next press).
	 */
	private class ListenAllMouseMove implements java.awt.event.MouseListener,
			java.awt.event.MouseMotionListener,
			java.awt.event.MouseWheelListener,
			java.awt.event.FocusListener {
		private DragState state = DragState.createNone();

		/**
		 * Last mouse-press event. mouseDragged uses it for the drag's start location and button.
		 */
		private java.awt.event.MouseEvent evt = null;
		private final AutoScrollTimer autoScrollTimer=new AutoScrollTimer();
		/**
		 * During an internal drag, every 150 ms it converts the stored pointer position into a
		 * logical location and asks the view model to auto-scroll. It sends a request only when
		 * the location changed. lastPosX and lastPosY keep their values across stop and start.
		 */
		private class AutoScrollTimer implements ActionListener{
			private final javax.swing.Timer timer;
			private long lastPosX;
			private long lastPosY;
			private java.awt.Point pos;
			public AutoScrollTimer(){
				this.timer=new Timer(150,this);
				this.lastPosX = -1;
				this.lastPosY = -1;
				this.pos = new java.awt.Point();
			}
			public void actionPerformed(java.awt.event.ActionEvent arg0) {
				Loc loc = getLoc((int) pos.getX(), (int) pos.getY());
				if (this.lastPosX != loc.getX() || this.lastPosY != loc.getY()) {
					viewMM.setAutoScroll(AutoScroll.createDragScroll(loc));
					this.lastPosX = loc.getX();
					this.lastPosY = loc.getY();				
				}
			}
			public void setPos(java.awt.Point pos) {
				this.pos = pos;
			}
			public void start(){
				this.timer.start();
			}
			/**
			 * Stopping also clears any auto-scroll in the view model.
			 */
			public void stop(){
				this.timer.stop();
				viewMM.setAutoScroll(AutoScroll.createNone());
			}
		}
		
		
		public ListenAllMouseMove() {
			// The platform drag starts only from ShouldDragged. The listed states are ignored, and
			// any other state is treated as an error.
			DragGestureListener gesture = new DragGestureListener() {
				public void dragGestureRecognized(DragGestureEvent dge) {
					DragState dragState = state;
					if (!dragState.isNone() && 
							!dragState.isIsDragged() && 
							!dragState.isIsRewind() &&
							!dragState.isAfterFocusLost()) {
						if (!dragState.isShouldDragged()) {
							throw Err.errM(dragState);
						}
						// The transferred payload is a fixed string. The real drop handling goes
						// through viewMM when the drop lands.
						Transferable trans = new StringSelection("transferable");
						dragSource.startDrag(dge, DragSource.DefaultMoveDrop,
								trans, null);
					}
				}
			};
			dragSource.createDefaultDragGestureRecognizer(canvas,DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY , gesture);
		}

		/**
		 * Only the sign of the wheel rotation is used, with its size taken from the scroll amount.
		 * For example, rotation 2 with scroll amount 3 scrolls +3 * pxPerUnit.
		 */
		public void mouseWheelMoved(java.awt.event.MouseWheelEvent e) {
			int pxPerUnit = (int)LengthHelper.pt2logpx(8.0,96);
			int unitSign=e.getWheelRotation()>0?1:-1;
			int px = unitSign*e.getScrollAmount() * pxPerUnit;
			viewMM.scrollVertical(px);
		}

		public void mouseClicked(java.awt.event.MouseEvent e) {
		}

		/**
		 * Turns a release into a gesture. A popup trigger becomes a right click only when a
		 * context-menu model exists. Otherwise the click count picks left, double or multi click.
		 */
		private void doMouseClicked(MouseEvent e) {
			MouseGesture gesture = null;
			if (e.isPopupTrigger()) {
				if (contextActionM != null) {
					gesture = MouseGesture.createRightClick();
				}
			} else if (e.getClickCount() == 1) {
				gesture = MouseGesture.createLeftClick();
			} else if (e.getClickCount() == 2) {
				gesture = MouseGesture.createDoubleClick();
			} else {
				gesture = MouseGesture.createMulticlick(e
						.getClickCount());
			}
			if (gesture != null) {
				processMouseEvent(e, gesture);
			}
		}

		public void mouseEntered(java.awt.event.MouseEvent e) {
		}

		public void mouseExited(java.awt.event.MouseEvent e) {
		}

		/**
		 * A middle button always starts rewinding. Other buttons act by state: a popup trigger in
		 * None is a right click, AfterFocusLost resets to None, a press during a drag resets
		 * unless it is button 3, and a press while rewinding ends the rewind.
		 */
		public void mousePressed(java.awt.event.MouseEvent e) {
			Err.errN(e);
			if (ReportViewHelper.isMiddleButton(e.getButton())) {
				mouseRewindStart(e);
			} else {
				DragState dragState = state;
				if (dragState.isNone()) {
					if (e.isPopupTrigger()) {
						MouseGesture gesture = MouseGesture.createRightClick();
						processMouseEvent(e, gesture);
					}
				} else if (dragState.isAfterFocusLost()) {
					state = DragState.createNone();
				} else if (dragState.isIsDragged() || dragState.isShouldDragged()) {
					if (e.getButton() == MouseEvent.BUTTON3){
						// don't change the state
					} else {
						state = DragState.createNone();
					}
				} else if (dragState.isIsRewind()) {
					mouseRewindEnd(e);
				} else {
					throw Err.errM(dragState);
				}
			}
			// Stored after handling so mouseDragged can read this press.
			evt = e;
			canvas.requestFocus();
		}

		/**
		 * Clicks are detected on release rather than in mouseClicked. An internal drag ends only
		 * on a non-popup release, and releases in AfterFocusLost are ignored.
		 */
		public void mouseReleased(java.awt.event.MouseEvent e) {
			DragState dragState = state;
			if (dragState.isNone()) {
				doMouseClicked(e);
			} else if (dragState.isShouldDragged()) {
				// A platform drag that never started still counts as a click before the state
				// resets.
				if (e != null) {
					doMouseClicked(e);
				}
				state = DragState.createNone();
			} else if (dragState.isIsDragged()) {
				if (e != null){
					// we should exclude popup trigger event as well
					if (!e.isPopupTrigger()){
						processMouseEvent(e, MouseGesture.createDragEnd());
						autoScrollTimer.stop();
						state = DragState.createNone();
					} else {
						// don't change state if it's popup trigger
					}
				} 				
			} else if (dragState.isIsRewind()) {
				// Releasing while rewinding ends the rewind and its continuous scrolling.
				mouseRewindEnd(e);
			} else if (dragState.isAfterFocusLost()){
				// do nothing, exclude this state and wait for "mousePressed" event
			} else {
				throw Err.errM(dragState);
			}
		}

		/**
		 * The first drag after a press asks the view model whether the press point starts a drag.
		 * Drag leads to platform drag-and-drop, NotDrag with a left button starts an internal drag
		 * with auto-scroll, and Error leaves the state unchanged.
		 */
		public void mouseDragged(java.awt.event.MouseEvent e) {
			ViewOption lastView = ReportView.this.lastView;
			if (lastView.isNone()) {
				return;
			}
			if (lastView.isView()) {
				DragState dragState = state;
				if (dragState.isNone()) {
					boolean right = ReportViewHelper.isRightButton(evt
							.getButton());
					Loc loc = getMouseLoc(evt);
					DragStartResult result = viewMM.dragStart(loc, right);
					if (result.isDrag()) {
						state = DragState.createShouldDragged();
					} else if (result.isNotDrag()) {
						// A right-button NotDrag result leaves the state at None, so further drag
						// events ask dragStart again.
						if (!right) {
							state = DragState.createIsDragged();
							processMouseEvent(evt, MouseGesture
									.createDragStart());
							if (e != null){
								autoScrollTimer.setPos(e.getPoint());
								autoScrollTimer.start();
							}
						}
					} else if (result.isError()) {
						// do nothing
					} else {
						throw Err.err();
					}
				} else if (dragState.isIsRewind()) {
					// While rewinding, each move updates the scroll direction and speed.
					mouseRewindMove(e, lastView.asView());
				} else if (dragState.isIsDragged()) {
					if (e != null) {
						autoScrollTimer.setPos(e.getPoint());
					}
				} else if (dragState.isShouldDragged() || dragState.isAfterFocusLost()){
				} else {
					throw Err.err();
				}
			} else {
				throw Err.errM(lastView);
			}
		}

		/**
		 * Sets the rewind base from the press, then reports a middle-direction rewind gesture.
		 */
		private void mouseRewindStart(java.awt.event.MouseEvent e) {
			state = DragState.createIsRewind();
			viewMM.setRewindBase(ReportViewHelper.convert(e));
			processMouseEvent(e, MouseGesture.createRewind(RewindDir.createMiddle()));
		}

		/**
		 * Acts only once the view shows a rewind point. The vertical distance from that point sets
		 * both the reported direction and the continuous scroll amount.
		 */
		private void mouseRewindMove(java.awt.event.MouseEvent e, View view) {
			java.awt.Point point;
			Pnt rewind = view.tryGetRewind();
			if (rewind != null) {
				point = e.getPoint();
				Err.errN(point);
				int dif = ReportViewHelper.yDif(rewind, point);
				processMouseEvent(e, MouseGesture.createRewind(ReportViewHelper.getRewindDir(dif)));
				viewMM.scrollVerticalContinuously(new Integer(dif));
			}
		}

		/**
		 * Clears the rewind base and continuous scrolling before reporting the gesture, then
		 * returns to None.
		 */
		private void mouseRewindEnd(java.awt.event.MouseEvent e) {
			state = DragState.createNone();
			viewMM.setRewindBase(null);
			viewMM.scrollVerticalContinuously(null);
			processMouseEvent(e, MouseGesture.createRewindEnd());
		}

		public void mouseMoved(java.awt.event.MouseEvent e) {
			processMouseEvent(e, MouseGesture.createMove());
		}

		public void focusGained(FocusEvent focusEvtOrNull) {
		}

		/**
		 * Only an active internal drag reacts to focus loss: auto-scroll stops, the drag is
		 * cancelled in the view model, and later releases and drags are ignored until the next
		 * press.
		 */
		public void focusLost(FocusEvent focusEvtOrNull) {
			final DragState dragState = state;
			if (dragState.isNone() || dragState.isShouldDragged() || dragState.isIsRewind() || dragState.isAfterFocusLost()){
				// nothing to do
			} else if (dragState.isIsDragged()) {
				autoScrollTimer.stop();
				viewMM.mouseDraggedCancel();
				state = DragState.createAfterFocusLost();
			} else {
				throw Err.errM(dragState);
			}
		}
	}
}
