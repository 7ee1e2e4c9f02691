/*
 * Builds a single-selection Swing list bound to a ListAction. The action's values model fills a
 * private list model, its selectedValue model decides which row is selected and scrolled into
 * view, and user selections and clicks go back through action.selectValue. The factory methods
 * build the list on the AWT thread and wrap it in a scroll-pane handle whose disposer owns every
 * listener registration. The applyingModel flag is raised while model changes are written into the
 * JList, so the selection listener does not echo them back. The hasMouseFocus flag stops
 * focusGained from re-applying the model selection over a row that is being clicked.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.ObjectOption;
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

public class NewList
{
	private final MyJList comp;
	private final ListAction action;
	private final MyListModel model;
	private final MultiDisposer disposer;
	private final JPopupMenu popupMenuOrNull;
	private final int prefWidth;
	/**
	 * True only while doValuesChanged or doSelectedValueChanged writes into the JList; the
	 * selection and focus listeners test it so programmatic changes are not reported to
	 * action.selectValue.
	 */
	private boolean applyingModel = false;
	/**
	 * Set on mouse press and cleared on release or click, so a focus gain caused by a click keeps
	 * the clicked row instead of resyncing from the model.
	 */
	private boolean hasMouseFocus = false;

	public static CompHandle create(final int prefRows, final int prefWidth,
			final ListAction lcs, final Menu menuOrNull)
	{
		final ResultProc rproc = new ResultProc()
		{
			public Object run()
			{
				return new NewList(prefRows, prefWidth, lcs, null, menuOrNull).getHandle();
			}
		};
		// The CompHandle class is looked up by name once and cached in compHandleClass; the
		// builder above then runs through AwtHelper.invokeNowInsideAwtR.
		return (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc, compHandleClass == null ? compHandleClass = lookupClass("lorvotec.ui.framework.CompHandle") : compHandleClass);
	}

	public static CompHandle createWithRenderer(final int prefRows,
			final int prefWidth, final ListAction lcs,
			final ListCellRenderer renderer)
	{
		final ResultProc rproc = new ResultProc()
		{
			public Object run()
			{
				return new NewList(prefRows, prefWidth, lcs, renderer, null).getHandle();
			}
		};
		return (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc, compHandleClass == null ? compHandleClass = lookupClass("lorvotec.ui.framework.CompHandle") : compHandleClass);
	}

	private NewList(final int prefRows, final int prefWidth,
			final ListAction action, final ListCellRenderer rendererOrNull,
			final Menu menuOrNull)
	{
		this.action = action;
		this.prefWidth = prefWidth;
		disposer = new MultiDisposer();
		model = new MyListModel();
		comp = new MyJList(this);
		comp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		comp.addFocusListener(createFocusListener());
		comp.addListSelectionListener(createSelectionListener());
		comp.setVisibleRowCount(prefRows);
		// The prototype makes JList derive one fixed row height from an "X" cell; setting the
		// fixed width back to -1 makes each cell's width come from the renderer while the height
		// stays fixed.
		comp.setPrototypeCellValue("X");
		comp.setFixedCellWidth(-1);
		if (rendererOrNull != null)
		{
			comp.setCellRenderer(rendererOrNull);
		}
		comp.addMouseListener(new MyMouseListener());
		final ProcDispatcher queue = AwtQueue.INSTANCE;
		// The values are loaded before setModel so that MyListModel already holds an array when
		// the JList first calls getSize; getLength rejects a null array.
		final Proc updateValues = doValuesChanged();
		updateValues.run();
		disposer.add(action.values.addListener(queue, updateValues));
		comp.setModel(model);
		disposer.add(action.selectedValue.addListener(queue,
				doSelectedValueChanged()));
		disposer.add(CompHelper.addEnableListenerAndProc(comp, action.enabled));
		if (menuOrNull != null)
		{
			comp.addMouseListener(new PopupListener(this));
			popupMenuOrNull = MenuHelper.createPopupMenu(menuOrNull, null,
					disposer);
		}
		else
		{
			popupMenuOrNull = null;
		}
	}

	private CompHandle getHandle()
	{
		final JScrollPane jscroll = new JScrollPane(comp);
		// the scrollbars never take the keyboard focus
		final JScrollBar scrHOrNull = jscroll.getHorizontalScrollBar();
		if (scrHOrNull != null)
			scrHOrNull.setFocusable(false);
		final JScrollBar scrVOrNull = jscroll.getVerticalScrollBar();
		if (scrVOrNull != null)
			scrVOrNull.setFocusable(false);
		// Keeps the height the scroll pane derives from the visible row count and prototype row
		// height, but forces the width to prefWidth.
		final Dimension pref = jscroll.getPreferredSize();
		Err.errN(pref);
		jscroll.setPreferredSize(new Dimension(prefWidth, pref.height));
		final Model prefSizeM = CompHelper.getConstPreferredSizeModel(jscroll);
		// Selection is re-applied here because the constructor's run happened while the JList
		// still had its default empty model, where setSelectedIndex selects nothing.
		doSelectedValueChanged().run();
		return CompHelper.getHandleWithDisposer(jscroll, prefSizeM, disposer);
	}

	private ListSelectionListener createSelectionListener()
	{
		return new ListSelectionListener()
		{
			public void valueChanged(final ListSelectionEvent lseOrNull)
			{
				Err.errN(lseOrNull);
				// Drag-in-progress events and our own model pushes are skipped; a cleared
				// selection (null item) is never forwarded, so the action never receives a "none"
				// from here.
				if ((!applyingModel) && (!lseOrNull.getValueIsAdjusting()))
				{
					final MyItem item = (MyItem) comp.getSelectedValue();
					if (item != null)
					{
						action.selectValue.run(ObjectOption.createValue(item.item));
					}
				}
			}
		};
	}

	private FocusListener createFocusListener()
	{
		return new FocusListener()
		{
			public void focusGained(final FocusEvent eOrNull)
			{
				// With nothing selected and at least one row, row 0 gets selected, which fires the
				// selection listener and reports row 0 to the action. With no rows, a repaint lets
				// MyJList draw its empty-list focus outline.
				final Object selection = comp.getSelectedValue();
				if (selection == null)
				{
					final ListModel model = comp.getModel();
					if ((model != null) && (model.getSize() != 0))
					{
						comp.setSelectedIndex(0);
					}
					else
					{
						comp.repaint();
					}
				}
				else if ((!applyingModel) && (!hasMouseFocus))
				{
					doSelectedValueChanged().run();
				}
			}

			public void focusLost(final FocusEvent eOrNull)
			{
				// Repainting removes the empty-list focus outline drawn by MyJList.paint.
				comp.repaint();
			}
		};
	}

	private Proc doSelectedValueChanged()
	{
		return new Proc()
		{
			// A value found in the model is selected and scrolled to the top. A value not found
			// clears the selection and scrolls to the first row whose text starts with the value's
			// text. "None" clears the selection, and any other option state throws.
			public void run()
			{
				applyingModel = true;
				final ObjectOption valOption = (ObjectOption) action.selectedValue.get();
				if (valOption.isValue())
				{
					final Object val = valOption.asValue();
					int ix = model.getValueIndex(val);
					if (ix == -1)
					{
						comp.clearSelection();
						searchIncrementally(val);
					}
					else
					{
						comp.setSelectedIndex(ix);
						setTopIndex(ix);
					}
				}
				else if (valOption.isNone())
				{
					comp.clearSelection();
				}
				else
				{
					throw Err.errM(valOption);
				}
				applyingModel = false;
			}
		};
	}

	private void setTopIndex(final int index)
	{
		final ListModel m = comp.getModel();
		if (m != null)
		{
			// Scrolls to a span starting at index that is at most visibleRowCount rows long,
			// clipped at the list end, so index ends up on top where possible. With 10 rows, index
			// 7 and 5 visible rows, chunk is 3 and rows 7 to 9 are scrolled into view.
			final int chunk = Math.min(m.getSize() - index, comp.getVisibleRowCount());
			final Rectangle cellBoundsOrNull = comp.getCellBounds(index, index + chunk - 1);
			if (cellBoundsOrNull != null)
			{
				comp.scrollRectToVisible(cellBoundsOrNull);
			}
		}
	}

	private void searchIncrementally(final Object valueOrNull)
	{
		if (valueOrNull != null)
		{
			try
			{
				// getNextMatch does a case-insensitive prefix match on each row's toString text
				// from row 0. On an empty list, start index 0 is out of range and it throws
				// IllegalArgumentException, which is ignored here.
				final int ix = comp.getNextMatch(valueOrNull.toString(), 0, Position.Bias.Forward);
				if (ix != -1)
				{
					setTopIndex(ix);
				}
			}
			catch (IllegalArgumentException ex)
			{
			}
		}
	}

	private Proc doValuesChanged()
	{
		return new Proc()
		{
			// Each value is wrapped in a MyItem, with null values rejected. The whole array is
			// replaced, and then the selection is re-applied because row indices may have changed.
			public void run()
			{
				applyingModel = true;
				final Object[] values = (Object[]) action.values.get();
				final MyItem[] items = new MyItem[values.length];
				for (int i = 0; i < items.length; i++)
				{
					final Object value = values[i];
					Err.errN(value);
					items[i] = new MyItem(value);
				}
				model.invalidate(items);
				applyingModel = false;
				doSelectedValueChanged().run();
			}
		};
	}

	static Class compHandleClass;

	/**
	 * Turns a ClassNotFoundException into the unchecked NoClassDefFoundError.
	 */
	static Class lookupClass(final String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static class PopupListener extends MouseAdapter
	{
		private final NewList owner;

		private PopupListener(final NewList owner)
		{
			this.owner = owner;
		}

		public void mousePressed(final MouseEvent eOrNull)
		{
			maybeShowPopup(eOrNull);
		}

		public void mouseReleased(final MouseEvent eOrNull)
		{
			maybeShowPopup(eOrNull);
		}

		private void maybeShowPopup(final MouseEvent eOrNull)
		{
			final JPopupMenu menu = owner.popupMenuOrNull;
			Err.errN(eOrNull);
			// Checked on both press and release because platforms differ in which mouse event is
			// the popup trigger.
			if ((menu != null) && eOrNull.isPopupTrigger())
			{
				menu.show(eOrNull.getComponent(), eOrNull.getX(), eOrNull.getY());
			}
		}
	}

	/**
	 * Shows the action's convertValue text through toString, while equality and hashing follow the
	 * wrapped value, so lookups compare values rather than wrappers.
	 */
	private class MyItem
	{
		public final Object item;

		public MyItem(final Object item)
		{
			this.item = item;
		}

		public int hashCode()
		{
			return item.hashCode();
		}

		public boolean equals(final Object objOrNull)
		{
			boolean value = false;
			Err.errN(objOrNull);
			if (objOrNull instanceof MyItem)
			{
				final Object itm = ((MyItem) objOrNull).item;
				value = ((item == itm) || (item.equals(itm)));
			}
			return value;
		}

		public String toString()
		{
			return action.convertValue.filter(item).toString();
		}
	}

	/**
	 * Holds an array that invalidate swaps out as a whole. Reads and listener changes are
	 * synchronized on the same lock as the swap.
	 */
	private class MyListModel implements ListModel
	{
		private final Monitor lock;
		private final LinkedList listeners;
		private MyItem[] valuesOrNull;

		private MyListModel()
		{
			lock = new Monitor();
			listeners = new LinkedList();
			valuesOrNull = null;
		}

		private MyItem getValue(final int i)
		{
			final MyItem[] values = valuesOrNull;
			Err.errN(values);
			final MyItem value = values[i];
			Err.errN(value);
			return value;
		}

		private int getLength()
		{
			final MyItem[] values = valuesOrNull;
			Err.errN(values);
			return values.length;
		}

		/**
		 * Linear scan that returns the first row whose value equals o, or -1.
		 */
		public int getValueIndex(final Object o)
		{
			synchronized (lock)
			{
				for (int i = 0; i < getLength(); i++)
				{
					if (getValue(i).item.equals(o))
					{
						return i;
					}
				}
				return -1;
			}
		}

		public int getSize()
		{
			synchronized (lock)
			{
				return getLength();
			}
		}

		public Object getElementAt(final int index)
		{
			synchronized (lock)
			{
				return getValue(index);
			}
		}

		public void addListDataListener(final ListDataListener listenerOrNull)
		{
			synchronized (lock)
			{
				listeners.add(listenerOrNull);
			}
		}

		public void removeListDataListener(final ListDataListener listenerOrNull)
		{
			synchronized (lock)
			{
				listeners.remove(listenerOrNull);
			}
		}

		public void invalidate(final MyItem[] values)
		{
			synchronized (lock)
			{
				valuesOrNull = values;
				// CONTENTS_CHANGED with indices -1 and -1 tells listeners that the whole range may
				// have changed.
				final ListDataEvent e = new ListDataEvent(this,
						ListDataEvent.CONTENTS_CHANGED, -1, -1);
				final ListIterator iter = listeners.listIterator();
				Err.errN(iter);
				while (iter.hasNext())
				{
					final ListDataListener listener = (ListDataListener) iter.next();
					Err.errN(listener);
					listener.contentsChanged(e);
				}
			}
		}
	}

	private static class MyJList extends JList
	{
		private final NewList owner;

		private MyJList(final NewList owner)
		{
			this.owner = owner;
		}

		/**
		 * When the list has focus but no rows, draws a one-text-line-high outline across the width
		 * as a focus cue, since there is no row to highlight.
		 */
		public void paint(final Graphics gOrNull)
		{
			super.paint(gOrNull);
			if (hasFocus())
			{
				final ListModel model = getModel();
				if ((model == null) || (model.getSize() == 0))
				{
					final Rectangle r = new Rectangle();
					final Font f = getFont();
					final FontMetrics fm = getFontMetrics(f);
					if ((gOrNull != null) && (fm != null))
					{
						r.height = fm.getHeight();
						r.width = getWidth();
						gOrNull.drawRect(r.x, r.y, r.width - 1, r.height);
					}
				}
			}
		}
	}

	private class MyMouseListener implements MouseListener
	{
		public void mouseClicked(final MouseEvent eOrNull)
		{
			// Clicking resends the current row even when it is unchanged, since the selection
			// listener fires only on a change; clicking the selected row still calls selectValue.
			final MyItem item = (MyItem) comp.getSelectedValue();
			if (item != null)
			{
				action.selectValue.run(ObjectOption.createValue(item.item));
			}
			hasMouseFocus = false;
		}

		public void mousePressed(final MouseEvent eOrNull)
		{
			hasMouseFocus = true;
		}

		public void mouseReleased(final MouseEvent eOrNull)
		{
			hasMouseFocus = false;
		}

		public void mouseEntered(final MouseEvent eOrNull)
		{
			// IGNORE
		}

		public void mouseExited(final MouseEvent eOrNull)
		{
			// IGNORE
		}
	}
}
