/*
 * Builds a Swing panel whose children are placed by a pluggable Layout instead of an AWT layout
 * manager. Every mutation (create, add, remove, dispose, setBounds) is funnelled onto the AWT
 * dispatch thread through invokeNowInsideAwt. Each child's preferred-size model is watched, and a
 * change posts updateProc to a queue on the AWT queue. updateProc recomputes this panel's own
 * preferred size (layout size plus insets), publishes it in preferredSizeSM and posts a layout
 * pass. That pass sets each child's bounds from the Layout's rectangles, offset by the insets.
 * Children are kept in a list whose order must match the rectangle order.
 */
package lorvotec.ui.framework;

import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.framework.types.LayoutData;
import lorvotec.ui.framework.types.LayoutDataArray;
import lorvotec.ui.framework.types.PanelBorder;
import lorvotec.ui.framework.types.Rect;
import lorvotec.ui.framework.types.RectArray;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Iterator;

import javax.swing.JPanel;

import m2.ocean.util.WaitableResult;

import ocean.common.AwtQueue;
import ocean.common.CachedProcQueue;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.LinkedList;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.Model;
import ocean.models.SimpleModel;

public final class Panel {
  public static Panel create(Layout layout) {
    return create(Insets.create(0, 0, 0 ,0), layout);
  }

  public static Panel create(PanelBorder border, Layout layout, boolean isHeader) {
    return create(PanelBorderHelper.countTotalInsets(border), layout, border, isHeader);
  }

  public static Panel create(Insets insets, Layout layout) {
    return create(insets, layout, PanelBorder.createNone(), false);
  }

  static Class panelClass;
  static Class disposableClass;

  /**
   * Runs the constructor on the AWT dispatch thread, either directly or by posting it, and hands
   * the Panel back through a WaitableResult typed with the Panel class; the class is loaded once
   * and cached.
   */
  public static Panel create(final Insets insets, final Layout layout, final PanelBorder border, final boolean isHeader) {
    final WaitableResult result =
      new WaitableResult(panelClass == null ? (panelClass = loadClass("lorvotec.ui.framework.Panel")) : panelClass);
    Proc proc = new Proc() {
      public void run() {
        result.setResult(new Panel(insets, layout, border, isHeader));
      }
    };
    invokeNowInsideAwt(proc);
    return (Panel) result.getResult();
  }

  private final Layout layout;
  private final PanelBorder border;
  private final JPanel container;
  private final CompHandle containerH;
  private final LinkedList constrainComps;
  private final Insets insets;
  private final ProcDispatcher queue;
  private final Proc layoutProc;
  private final Proc updateProc;
  private final SimpleModel preferredSizeSM;
  private boolean hasParent;

  /**
   * The container's listeners and the handle read updateProc and preferredSizeSM only when they
   * are invoked later, so those fields can be assigned after mkContainer.
   */
  private Panel(Insets insets, Layout layout, PanelBorder border, boolean isHeader) {
    this.insets = insets;
    this.layout = layout;
    this.border = border;
    hasParent = false;
    this.container = mkContainer(isHeader);
    containerH = createCompHandle(container);
    constrainComps = new LinkedList();
    // Posts layout and preferred-size work onto the AWT queue instead of running it inline.
    queue = new CachedProcQueue(AwtQueue.INSTANCE);
    layoutProc = getLayoutProc();
    updateProc = getUpdatePrefSizeProc();
    // Starts at 1x1 until the panel first has a parent and updateProc computes the real size.
    preferredSizeSM = new SimpleModel(Dim.create(1, 1));
  }

  /**
   * Returns a Disposable that removes the child again and releases its handle and its size
   * subscription.
   */
  public Disposable add(final CompHandle handle, final ImmOption constrain) {
    final WaitableResult result =
      new WaitableResult(disposableClass == null ? (disposableClass = loadClass("ocean.common.Disposable")) : disposableClass);
    Proc proc = new Proc() {
      public void run() {
        result.setResult(invokeAdd(handle, constrain));
      }
    };
    invokeNowInsideAwt(proc);
    return (Disposable) result.getResult();
  }

  /**
   * The list append must follow the native add, because updateCompsBounds pairs the list order
   * with the Layout's rectangle order. The listener subscription goes into the child's disposer,
   * so removing the child also stops its size updates from reaching this panel.
   */
  private Disposable invokeAdd(CompHandle handle, ImmOption constrain) {
    ConstrainComp ccomp = new ConstrainComp(handle, constrain);
    final Component c = container.add(FrameworkGetter.getNativeComp(ccomp.comp));
    Err.errN(c);
    constrainComps.addLast(ccomp);
    ccomp.disposer.add(ccomp.comp.getPreferredSizeModel().addListener(queue, updateProc));
    updatePrefSizeLater();
    repaintControl();
    final ConstrainComp cc = ccomp;
    return new Disposable() { public void dispose() { Panel.this.remove(c, cc); } };
  }

  private void remove(final Component c, final ConstrainComp cc) {
    Proc proc = new Proc() {
      public void run() {
        invokeRemove(c, cc);
      }
    };
    invokeNowInsideAwt(proc);
  }

  private void invokeRemove(Component c, ConstrainComp cc) {
    container.remove(c);
    // Repaints only the area the removed child occupied, using its last bounds.
    container.repaint(c.getBounds());
    constrainComps.remove(cc);
    // Releases the child's size listener and disposes its CompHandle.
    cc.disposer.dispose();
    updatePrefSizeLater();
  }

  /**
   * Disposing this handle tears down the whole panel and all its children, not only the container.
   */
  public CompHandle getHandle() {
    return new CompHandle() {
      public void dispose() { Panel.this.disposing(); }
      public Comp getComp() { return containerH.getComp(); }
    };
  }

  private void disposing() {
    Proc proc = new Proc() {
      public void run() {
        invokeDisposing();
      }
    };
    invokeNowInsideAwt(proc);
  }

  /**
   * For a child that holds focus, the current focus cycle root transfers focus on, so focus is not
   * left on a component being discarded. Each child's disposer releases its handle and size
   * subscription.
   */
  private void invokeDisposing() {
    container.removeAll();
    containerH.dispose();

    for (Iterator/*ConstrainComp*/ i = constrainComps.iterator(); i.hasNext();) {
      ConstrainComp cc = (ConstrainComp) i.next();
      Component nativeC = cc.comp.icomp.getNativeComp();
      if (nativeC.hasFocus()) {
        Container focusRoot = null;
        KeyboardFocusManager focusMgr = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        if (focusMgr != null) {
          focusRoot = focusMgr.getCurrentFocusCycleRoot();
        }
        if (focusRoot != null) {
          focusRoot.transferFocus();
        }
      }
      cc.disposer.dispose();
      i.remove();
    }
    constrainComps.clear();
  }

  /**
   * Builds one LayoutData per child, in list order, from the child's current preferred size and
   * its constraint. add returns a new array, which is why the result is reassigned.
   */
  private LayoutDataArray getLayoutDataArray() {
    LayoutDataArray ldArray = new LayoutDataArray();
    for (Iterator/*ConstrainComp*/ i = constrainComps.iterator(); i.hasNext();) {
      ConstrainComp cc = (ConstrainComp) i.next();
      Dim dim = (Dim) cc.comp.getPreferredSizeModel().get();
      ldArray = ldArray.add(LayoutData.create(dim, cc.constrain));
    }
    return ldArray;
  }

  /**
   * Does nothing while the panel has no parent. Otherwise it recomputes the preferred size and
   * then posts a layout pass, so children are placed against the new size.
   */
  private Proc getUpdatePrefSizeProc() {
    return new Proc() {
      public void run() {
        if (container.getParent() != null) {
          updatePrefSize();
          layoutLater();
        }
      }
    };
  }

  private void repaintControl() {
    if (container.getParent() != null) {
      container.repaint();
    }
  }

  private void updatePrefSizeLater() {
    if (container.getParent() != null) {
      queue.postProc(updateProc);
    }
  }

  /**
   * Example: a 200x100 container with insets of left 10, right 10, top 5 and bottom 5 gives a
   * 180x90 area. If the Layout asks for 150x60, the published size is 170x70. The model is set
   * only when the value differs from the stored one.
   */
  private void updatePrefSize() {
    Dimension dim = container.getSize();
    Dim area = minusInsets(Dim.create(dim.width, dim.height));
    Dim newPrefSize = layout.getPrefSize(getLayoutDataArray(), area);
    newPrefSize = plusInsets(newPrefSize);
    Dim prefSize = (Dim) preferredSizeSM.get();
    if (!newPrefSize.eq(prefSize)) {
      preferredSizeSM.set(newPrefSize);
    }
  }

  private Proc getLayoutProc() {
    return new Proc() {
      public void run() {
        layout();
      }
    };
  }

  private void layoutLater() { queue.postProc(layoutProc); }

  private void layout() {
    Dimension dim = container.getSize();
    Dim area = minusInsets(Dim.create(dim.width, dim.height));
    RectArray rectangles = layout.layout(getLayoutDataArray(), area);
    updateCompsBounds(rectangles);
  }

  /**
   * ix walks the rectangles in step with the child list, so the Layout must return at least one
   * rectangle per child.
   */
  private void updateCompsBounds(RectArray rects) {
    int ix = 0;
    for (Iterator/*ConstrainComp*/ i = constrainComps.iterator(); i.hasNext(); ++ix) {
      Rect rect = rects.get(ix);
      rect = offsetInsets(rect);
      ConstrainComp cc = (ConstrainComp) i.next();
      cc.comp.setBounds(rect);
    }
  }

  /**
   * Moves a rectangle from content coordinates into container coordinates. With left 10 and top 5,
   * (0,0) becomes (10,5).
   */
  private Rect offsetInsets(Rect rect) {
    rect = rect.setX(rect.getX() + insets.getLeft());
    rect = rect.setY(rect.getY() + insets.getTop());
    return rect;
  }

  private Dim plusInsets(Dim dim) {
    dim = dim.setW(dim.getW() + insets.getLeft() + insets.getRight());
    dim = dim.setH(dim.getH() + insets.getTop() + insets.getBottom());
    return dim;
  }

  private Dim minusInsets(Dim dim) {
    dim = dim.setW(dim.getW() - insets.getLeft() - insets.getRight());
    dim = dim.setH(dim.getH() - insets.getTop() - insets.getBottom());
    return dim;
  }

  /**
   * The container's own CompIntf: its size model is preferredSizeSM, and setBounds is applied on
   * the AWT thread and then validated.
   */
  private CompHandle createCompHandle(final Component component) {
    final CompIntf icomp = new CompIntf() {
        public Component getNativeComp() { return component; }
        public Model getPreferredSizeModel() { return preferredSizeSM.getModel(); }
        public void setBounds(final Rect rect) {
          Proc proc = new Proc() {
            public void run() {
              invokeSetBounds(rect);
            }
          };
          invokeNowInsideAwt(proc);
        }

        private void invokeSetBounds(Rect rect) {
          component.setBounds(rect.getX(), rect.getY(), rect.getW(), rect.getH());
          component.validate();
        }
      };
    return FrameworkCreator.createComp(icomp);
  }

  /**
   * On the dispatch thread the proc runs synchronously. Anywhere else it is posted to the AWT
   * queue and runs later.
   */
  private static void invokeNowInsideAwt(Proc proc) {
    if (AwtQueue.isDispatchThread()) proc.run();
    else AwtQueue.post(proc);
  }

  private Color getColor(JPanel panel) {
    Color color = panel.getBackground();
    Err.errN(color);
    return color;
  }


  /**
   * The panel is not double-buffered. A header's white background must be set before the border,
   * because the divider colour is derived from the background.
   */
  private JPanel mkContainer(boolean isHeader) {
    JPanel container = new ScrollableJPanel(false);
    if (isHeader) container.setBackground(Color.WHITE);

    container.setBorder(PanelBorderHelper.convertToSwingBorder(border, getColor(container)));

    // The first parent change marks the panel as attached and runs updateProc at once, so the size
    // is computed. A later change that leaves no parent marks it as detached.
    container.addHierarchyListener(
      new HierarchyListener() {
        public void hierarchyChanged(HierarchyEvent e) {
          if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) > 0) {
            if (!hasParent) {
              hasParent = true;
              updateProc.run();
            } else {
              Component comp = e.getComponent();
              if (comp.getParent() == null) {
                hasParent = false;
              }
            }
          }
        }
      });

    container.addComponentListener(
      new ComponentListener() {
        private Dimension size;
        public void componentHidden(ComponentEvent e) { }
        public void componentMoved(ComponentEvent e) { }
        // A resize posts a preferred-size update, since the available area, and with it the
        // Layout's preferred size, depends on the container size.
        public void componentResized(ComponentEvent e) {
          Dimension newSize = e.getComponent().getSize();
          if (!newSize.equals(size)) updatePrefSizeLater();
        }
        public void componentShown(ComponentEvent e) { }
      });

    // Does not position children, because layout() sets their bounds directly. Preferred size, and
    // minimum size with it, are recomputed synchronously from the Layout.
    container.setLayout(new LayoutManager() {
      public void removeLayoutComponent(Component comp) { }
      public void layoutContainer(Container parent) { }
      public void addLayoutComponent(String name, Component comp) { }
      public Dimension minimumLayoutSize(Container parent) { return preferredLayoutSize(parent); }
      public Dimension preferredLayoutSize(Container parent) {
        updatePrefSize();
        Dim dim = (Dim) preferredSizeSM.get();
        return new Dimension(dim.getW(), dim.getH());
      }
    });
    return container;
  }

  /**
   * Turns a missing class into NoClassDefFoundError, so the failure is unchecked.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * One child entry: its Comp, its layout constraint and a MultiDisposer. The disposer first owns
   * the disposal of the child's handle and later also the size-listener subscription.
   */
  private class ConstrainComp {
    public final Comp comp;
    public final ImmOption constrain;
    public final MultiDisposer disposer;

    public ConstrainComp(CompHandle handle, ImmOption constrain) {
      this.comp = handle.getComp();
      this.constrain = constrain;
      this.disposer = new MultiDisposer();
      disposer.add(FrameworkGetter.getCompHandleDisp(handle));
    }
  }
}
