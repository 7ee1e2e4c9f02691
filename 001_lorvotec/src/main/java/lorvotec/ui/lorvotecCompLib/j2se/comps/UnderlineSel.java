/*
 * Builds a combo box for picking one of six underline styles, each drawn as an icon. create runs
 * the constructor and getHandle through invokeNowInsideAwtR and returns the resulting handle. The
 * constructor wires the setter, the enabled model and the current value into a ListAction over the
 * fixed style array. getHandle pairs that action with a renderer that draws the listed or selected
 * style.
 */
package lorvotec.ui.lorvotecCompLib.j2se.comps;

import lorvotec.reportschema.base.Underline;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.j2se.impl.AwtCompsFactory;
import lorvotec.ui.compLib.j2se.impl.helpers.AwtHelperI;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.lorvotecCompLib.j2se.helpers.UnderlineHelper;
import lorvotec.ui.lorvotecCompLib.j2se.resources.Config;
import lorvotec.ui.lang.Dictionary;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import ocean.common.ArgProc;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.Model;

public class UnderlineSel {

	/**
	 * Order matters: the renderer maps list row indexes straight into this array, so row 0 is none
	 * and row 5 is dashed.
	 */
	private final static Underline[] UNDERLINES  = {
		Underline.createNone(),
		Underline.createSingle(),
		Underline.createDouble(),
		Underline.createStrong(),
		Underline.createDotted(),
		Underline.createDashed()
	};

	private final Menu menu;
	private final ListAction action;
	private final Proc focusTransfer;
	private final AwtCompsFactory compFactory;
	private final Dictionary dictionary;

	public static CompHandle create (final Model m, final ArgProc setter, final Model enabled, final Proc focusTransfer, final Menu menu, final AwtCompsFactory awtFactory, final Dictionary dictionary) {
		final ResultProc rproc = new ResultProc() {
			public Object run() {
				return new UnderlineSel(m, setter, enabled, focusTransfer, menu, awtFactory, dictionary).getHandle();
			}
		};
		// The CompHandle class is looked up once, cached in compHandleClass, and passed along with
		// the builder.
		return  (CompHandle) AwtHelperI.invokeNowInsideAwtR(rproc,
				compHandleClass == null
				? (compHandleClass = classForName("lorvotec.ui.framework.CompHandle"))
				: compHandleClass);
	}

	private UnderlineSel(Model m, ArgProc setter, Model enabled, Proc focusTransfer, Menu menu, AwtCompsFactory awtFactory, Dictionary dictionary) {
		this.menu = menu;
		this.dictionary = dictionary;
		this.focusTransfer = focusTransfer;
		this.compFactory = awtFactory;

		Model underlineValues = new ConstModel(UNDERLINES);
		action = new ListAction(setter, enabled, m, underlineValues, createUndrFilter());
	}

	private CompHandle getHandle() {
		return compFactory.createComboBoxWithRenderer(action, new UnderlineCellRenderer(action.selectedValue, dictionary), focusTransfer, menu);
	}

	/**
	 * Maps each value to its toString text for the ListAction.
	 */
	private Filter createUndrFilter() {
		return new Filter() {
			public Object filter(Object o) {
				return o.toString();
			}
		};
	}

	private class UnderlineCellRenderer implements ListCellRenderer {

		private final JLabel label;
		/**
		 * Current selection, read for the display area when value is not an Underline.
		 */
		private final Model undrM;
		private final Dictionary dictionary;

		public UnderlineCellRenderer(Model undrM, Dictionary dictionary) {
			this.undrM = undrM;
			this.dictionary = dictionary;
			label = new JLabel();
			label.setOpaque(true);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setVerticalAlignment(SwingConstants.CENTER);
			label.setPreferredSize(Config.RENDERER_ICON_DIM);
		}

		public Component getListCellRendererComponent ( JList list,
									Object value,   // value to display
									int index,      // cell index
									boolean isSelected,  // is the cell selected
									boolean cellHasFocus) {

			// One label serves every cell, so each call sets colours, icon and text again to clear
			// what the previous cell left.
			Color foreground;
			if (isSelected) {
				foreground = list.getSelectionForeground();
				label.setBackground(list.getSelectionBackground());
			} else {
				foreground = Color.BLACK;
				label.setBackground(Color.WHITE);
			}
			label.setForeground(foreground);
			Underline undr;
			if (value instanceof Underline) {
				undr = (Underline) value;
			} else {
				undr = (Underline) undrM.get();
			}
			// && binds tighter than ||, so the label is blanked when value is null, or when the
			// display area (index -1) has no underline to show.
			if (value == null || index < 0 && undr == null) {
				label.setIcon(null);
				label.setText(null);
			} else {
				int margin = 5;
				// List rows ignore value and take the style from UNDERLINES by index with no
				// margin. The display area keeps a margin of 5.
				if (index >= 0) {
					margin = 0;
					undr = UNDERLINES[index];
				}
				// The none style has no line to draw, so it shows the dictionary's word instead.
				if (undr.isNone()) {
					label.setIcon(null);
					label.setText((String) dictionary.getNone().get());
				} else {
					ImageIcon icon = createIcon(margin, undr, foreground);
					label.setIcon(icon);
					label.setText(null);
				}
			}
			return label;
		}

		private ImageIcon createIcon(int margin, Underline undr, Color foreground) {
			Dimension dim = Config.RENDERER_ICON_DIM;
			// A new ARGB image starts fully transparent, so only the line covers the label's
			// background. For a 40 wide icon with margin 5, the width passed is 30.
			BufferedImage image = new BufferedImage(dim.width, dim.height, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g2d = image.createGraphics();
			g2d.setColor(foreground);
			UnderlineHelper.drawUnderline(g2d, undr, 1, margin, dim.width - 2*margin, dim.height  /  2);
			g2d.dispose();
			return new ImageIcon(image);
		}
	}

	static Class compHandleClass;

	/**
	 * Turns a missing class into the unchecked NoClassDefFoundError, so callers need no checked
	 * handling.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
