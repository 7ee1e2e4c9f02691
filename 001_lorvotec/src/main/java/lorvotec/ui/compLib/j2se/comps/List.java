/*
 * Builds a single-selection Swing list in a scroll pane that mirrors a ListAction. The action's
 * values become the list rows, and its selected value drives the list selection. Selections made
 * by the user are reported back through selectValue. Construction runs on the AWT thread through
 * create or createWithRenderer, which return a CompHandle holding the scroll pane and a disposer
 * that owns every model listener. The applyingModel flag, set while model state is pushed into the
 * JList, keeps the selection listener from echoing those changes back to the action.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.helpers.MenuHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.CompHandle;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import ocean.common.AwtQueue;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.Model;

public class List {
  private final MyJList comp;
  private final ListAction action;
  private final MyListModel model;
  private final MultiDisposer disposer;
  private final JPopupMenu popupMenu;
  private final int prefWidth;

  private boolean applyingModel = false;
  private boolean hasMouseFocus = false;

  /**
   * Cached class object, loaded by loadClass on the first create call and passed to
   * AwtHelper.invokeNowInsideAwtR together with the result proc.
   */
  static Class compHandleClass;

  /**
   * Both the constructor and getHandle run inside the ResultProc on the AWT side, so every Swing
   * object is built there. A null menuOrNull gives a list without a popup menu.
   */
  public static CompHandle create(final int prefRows, final int prefWidth, final ListAction lcs,
                                  final Menu menuOrNull) {
    ResultProc rproc = new ResultProc() {
      public Object run() {
        return new List(prefRows, prefWidth, lcs, menuOrNull).getHandle();
      }
    };
    return (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc, 
      compHandleClass == null ? compHandleClass = loadClass("lorvotec.ui.framework.CompHandle") : compHandleClass);
  }

  public static CompHandle createWithRenderer(final int prefRows, final int prefWidth, final ListAction lcs, final ListCellRenderer renderer) {
    ResultProc rproc = new ResultProc() {
      public Object run() {
        return new List(prefRows, prefWidth, lcs, renderer, null).getHandle();
      }
    };
    return (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc, 
      compHandleClass == null ? compHandleClass = loadClass("lorvotec.ui.framework.CompHandle") : compHandleClass);
  }

  /**
   * Delegates all setup to the main constructor, then swaps in the given renderer for the default
   * one. The renderer is passed through Err.errN first.
   */
  private List(int prefRows, int prefWidth, final ListAction lcs, final ListCellRenderer renderer, final Menu menu) {
    this(prefRows, prefWidth, lcs, menu);
    Err.errN(renderer);
    comp.setCellRenderer(renderer);
  }

  private List(int prefRows, int prefWidth, final ListAction action, final Menu menu) {
    Err.errN(action);
    this.action = action;
    this.prefWidth = prefWidth;
    disposer = new MultiDisposer();
    model = new MyListModel();
    comp = new MyJList(this);
    comp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    comp.addFocusListener(createFocusListener());
    comp.addListSelectionListener(createSelectionListener());
    comp.setVisibleRowCount(prefRows);
    // The prototype sets both fixed width and fixed height from one short string. Resetting the
    // width to -1 keeps the prototype's row height but measures widths from the real items.
    comp.setPrototypeCellValue("X");
    comp.setFixedCellWidth(-1);
    comp.addMouseListener(new MyMouseListener());

    // Values must be applied before the model is installed and before the selection is applied.
    // MyListModel.values stays null until the first invalidate, so getValueIndex would fail
    // without it.
    ProcDispatcher queue = AwtQueue.INSTANCE;
    Proc updateValues = doValuesChanged();
    updateValues.run();
    // Each listener registration goes into the disposer, so disposing the handle detaches the list
    // from the action's models.
    disposer.add(action.values.addListener(queue, updateValues));
    comp.setModel(model);
    Proc changeValue = doSelectedValueChanged();
    changeValue.run();
    disposer.add(action.selectedValue.addListener(queue, changeValue));
    disposer.add(CompHelper.addEnableListenerAndProc(comp, action.enabled));
    if (menu != null) {
      comp.addMouseListener(new PopupListener(this));
      popupMenu = MenuHelper.createPopupMenu(menu, null, disposer);
    }
    else {
      popupMenu = null;
    }
  }

  private CompHandle getHandle() {
    JScrollPane jscroll = new JScrollPane(comp);
    JScrollBar scrH = jscroll.getHorizontalScrollBar();
    JScrollBar scrV = jscroll.getVerticalScrollBar();
    // Width comes from prefWidth, while height keeps the scroll pane's own preferred height, which
    // follows the visible row count.
    jscroll.setPreferredSize(new Dimension(prefWidth, jscroll.getPreferredSize().height));
    // Non-focusable scroll bars let keyboard focus move straight from the list to the next
    // component.
    scrH.setFocusable(false);
    scrV.setFocusable(false);
    Model prefSizeModel = CompHelper.getConstPreferredSizeModel(jscroll);

    // Reapplied after wrapping so that setTopIndex scrolls inside the viewport that now exists.
    doSelectedValueChanged().run();

    return CompHelper.getHandleWithDisposer(jscroll, prefSizeModel, disposer);
  }

// Private

  private ListSelectionListener createSelectionListener() {
    return new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Adjusting events during a mouse drag are skipped, and so are selections made
        // programmatically while applyingModel is set.
        if (!applyingModel && !e.getValueIsAdjusting()) {
          MyItem item = (MyItem) comp.getSelectedValue();
          if (item != null) {
            action.selectValue.run(item.item);
          }
        }
      }
    };
  }

  private FocusListener createFocusListener() {
    return new FocusListener() {
      // With nothing selected, selecting row 0 fires the selection listener and reports that item
      // to the action. An empty list only repaints, so MyJList.paint can draw its focus box.
      public void focusGained(FocusEvent e) {
        Object selection = comp.getSelectedValue();
        if (selection == null) {
          ListModel model = comp.getModel();
          if (model != null && model.getSize() != 0) {
            comp.setSelectedIndex(0);
          }
          else {
            comp.repaint(); // draw the border
          }
        }
        else {
          // Otherwise the model selection is reapplied to scroll it back into view. This is
          // skipped during a mouse click, since the click itself sets the selection.
          if (!applyingModel && !hasMouseFocus) {
            doSelectedValueChanged().run();
          }
        }
      }

      public void focusLost(FocusEvent e) {
        comp.repaint(); // remove the border
      }
    };
  }

  private Proc doSelectedValueChanged() {
    return new Proc() {
      public void run() {
        applyingModel = true;
        Object value = action.selectedValue.get();
        int index = model.getValueIndex(value);
        // If the value is absent from the rows, the selection is cleared and the view scrolls to
        // the first row whose text starts with the value's text.
        if (value == null || index == -1) {
          comp.clearSelection();
          searchIncrementally(value);
        }
        else {
          comp.setSelectedIndex(index);
          setTopIndex(index);
        }
        applyingModel = false;
      }
    };
  }

  private void setTopIndex(int index) {
    ListModel listModel = comp.getModel();
    if (listModel != null) {
      // Covers the target row plus up to visibleRowCount-1 rows below it, which pulls the row
      // toward the top. For example, size 10, index 8 and 5 visible rows give chunk 2, so rows 8–9
      // are scrolled into view.
      int chunk = Math.min(listModel.getSize() - index, comp.getVisibleRowCount());
      Rectangle cellBounds = comp.getCellBounds(index, index + chunk - 1);
      if (cellBounds != null) {
        comp.scrollRectToVisible(cellBounds);
      }
    }
  }

  private void searchIncrementally(Object value) {
    if (value != null) {
      // getNextMatch throws IllegalArgumentException, e.g. on an empty list
      try {
        int index = comp.getNextMatch(value.toString(), 0, Position.Bias.Forward);
        if (index != -1) {
          setTopIndex(index);
        }
      }
      catch (IllegalArgumentException e) {
      }
    }
  }

  private Proc doValuesChanged() {
    return new Proc() {
      public void run() {
        applyingModel = true;
        // Each element is wrapped in a MyItem, which checks it with Err.errN. Afterwards the
        // selection is reapplied, because indices can shift when the values change.
        Object[] values = (Object[]) action.values.get();
        MyItem[] items = new MyItem[values.length];
        for (int i = 0; i < items.length; i++) {
          items[i] = new MyItem(values[i]);
        }
        model.invalidate(items);
        applyingModel = false;
        doSelectedValueChanged().run();
      }
    };
  }

  /**
   * Turns a ClassNotFoundException into a NoClassDefFoundError, keeping the message.
   */
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    }
    catch(ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

// Inner Classes

  private class MyItem {
    /**
     * Wraps each value so that equality and hashing follow the wrapped item. toString gives both
     * the displayed text and the text that getNextMatch compares.
     */
    public final Object item;

    public MyItem(Object item) {
      Err.errN(item);
      this.item = item;
    }

    public int hashCode() {
      return item.hashCode();
    }

    public boolean equals(Object obj) {
      boolean value = false;
      if (obj instanceof MyItem) {
        Object otherItem = ((MyItem) obj).item;
        value = (item == otherItem) || item.equals(otherItem);
      }
      return value;
    }

    public String toString() {
      // Display text comes from the action's convertValue filter, not from the item's own
      // toString.
      return action.convertValue.filter(item).toString();
    }
  }

// Must be synchronized
  private class MyListModel implements ListModel {
    /**
     * Guards values and listeners. values is null until invalidate is first called.
     */
    private final Monitor lock = new Monitor();
    private final LinkedList listeners = new LinkedList();
    private MyItem[] values;

    public int getValueIndex(Object o) {
      synchronized (lock) {
        // A linear scan using the items' equals. The first match wins, so duplicates resolve to
        // the lowest index.
        for (int i = 0; i < values.length; i++) {
          if (values[i].item.equals(o)) {
            return i;
          }
        }
      }
      return -1;
    }

    public int getSize() {
      synchronized (lock) {
        return values.length;
      }
    }

    public Object getElementAt(int index) {
      synchronized (lock) {
        return values[index];
      }
    }

    public void addListDataListener(ListDataListener l) {
      synchronized (lock) {
        listeners.add(l);
      }
    }

    public void removeListDataListener(ListDataListener l) {
      synchronized (lock) {
        listeners.remove(l);
      }
    }

    public void invalidate(MyItem[] values) {
      synchronized (lock) {
        this.values = values;
        // CONTENTS_CHANGED with indices -1,-1 tells the JList that the whole contents may differ.
        // Listeners are notified while the lock is still held.
        ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1);
        ListIterator iter = listeners.listIterator();
        while (iter.hasNext()) {
          ListDataListener listener = (ListDataListener) iter.next();
          listener.contentsChanged(e);
        }
      }
    }
  }

  private static class MyJList extends JList {
    private final List list;

    private MyJList(List list) {
      this.list = list;
    }

    /**
     * A focused empty list has no row to show focus, so a rectangle one font-line high is drawn
     * across the width. The width is reduced by 1 to keep the right edge inside the component.
     */
    public void paint(Graphics g) {
      super.paint(g);
      if (hasFocus()) {
        ListModel model = getModel();
        if (model == null || model.getSize() == 0) {
          Rectangle r = new Rectangle();
          Font f = getFont();
          FontMetrics fm = getFontMetrics(f);
          if (g != null && fm != null) {
            r.height = fm.getHeight();
            r.width = getWidth();
            g.drawRect(r.x, r.y, r.width - 1, r.height);
          }
        }
      }
    }
  }

  private static class PopupListener extends MouseAdapter {
    private final List list;

    private PopupListener(List list) {
      this.list = list;
    }

    public void mousePressed(MouseEvent e) {
      maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
      maybeShowPopup(e);
    }

    /**
     * Both press and release are checked, because platforms differ in which of the two reports
     * isPopupTrigger.
     */
    private void maybeShowPopup(MouseEvent e) {
      if (list.popupMenu != null && e.isPopupTrigger()) {
        list.popupMenu.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }
  
  private class MyMouseListener implements MouseListener{
    
    /**
     * A click reports the current selection again even if it has not changed, so clicking the
     * already-selected row still calls selectValue.
     */
    public void mouseClicked(MouseEvent e) {
    MyItem item = (MyItem) comp.getSelectedValue();      
    if (item != null) {
        action.selectValue.run(item.item);
      }
      hasMouseFocus = false;
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Set for the duration of a press, so that focusGained triggered by the click does not reapply
     * the model selection.
     */
    public void mousePressed(MouseEvent e) {
      hasMouseFocus = true;
    }

    public void mouseReleased(MouseEvent e) {
      hasMouseFocus = false;
    }
  }
}
