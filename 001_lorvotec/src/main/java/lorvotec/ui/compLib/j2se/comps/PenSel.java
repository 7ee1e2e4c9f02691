/*
 * Builds a combo box or a list for choosing one of four fixed dash styles, drawing each entry as a
 * sample line in the current pen's thickness and color. Both factories build on the AWT thread and
 * share one ListAction. Its selected value is the dash of selectedStyle's PenStyle, read through a
 * FilterModel; its values are DASH_STYLES; dashSetter is the setter passed in.
 * PenStyleCellRenderer renders the entries into one reused JLabel whose paint reads the focus flag
 * set by the last render call.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.ColorHelper;
import lorvotec.ui.compLib.j2se.helpers.StrokeHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.compLib.j2se.resources.Config;
import lorvotec.ui.compLib.types.DashStyle;
import lorvotec.ui.compLib.types.PenStyle;
import lorvotec.ui.framework.CompHandle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class PenSel
{
	/**
	 * The list renderer takes the dash from this array by row index, so the order here is the
	 * order of the list rows.
	 */
	private static final DashStyle[] DASH_STYLES = new DashStyle[]
	{ DashStyle.createSolid(), DashStyle.createDotted(), DashStyle.createDashed(), DashStyle.createDotdash(), };
	private final ListAction action;
	private final Proc focusTransfer;
	private final Model selectedStyle;

	public static CompHandle createCombo(final Model selectedStyle,
			final ArgProc dashSetter, final Model enabled,
			final Proc focusTransfer)
	{
		final ResultProc rproc = new ResultProc()
		{
			public Object run()
			{
				return new PenSel(selectedStyle, dashSetter, enabled, focusTransfer).getComboHandle();
			}
		};
		return (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc, compHandleClass == null ? compHandleClass = lookupClass("lorvotec.ui.framework.CompHandle") : compHandleClass);
	}

	public static CompHandle createList(final Model selectedStyle,
			final ArgProc dashSetter, final Model enabled,
			final Proc focusTransfer)
	{
		final ResultProc rproc = new ResultProc()
		{
			public Object run()
			{
				return new PenSel(selectedStyle, dashSetter, enabled, focusTransfer).getListHandle();
			}
		};
		return (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc, compHandleClass == null ? compHandleClass = lookupClass("lorvotec.ui.framework.CompHandle") : compHandleClass);
	}

	private PenSel(final Model selectedStyle, final ArgProc dashSetter,
			final Model enabled, final Proc focusTransfer)
	{
		this.selectedStyle = selectedStyle;
		this.focusTransfer = focusTransfer;
		final Model lineStyles = new ConstModel(DASH_STYLES);
		// Maps the current PenStyle to its dash, so the selected entry follows the pen; a null pen
		// gives a null selection.
		final Filter lineStyleGetter = new Filter()
		{
			public Object filter(final Object o)
			{
				final PenStyle s = (PenStyle) o;
				if (s != null)
				{
					return s.getDash();
				}
				else
				{
					return null;
				}
			}
		};
		action = new ListAction(dashSetter, enabled, new FilterModel(selectedStyle, lineStyleGetter), lineStyles,
				createDashFilter());
	}

	private CompHandle getComboHandle()
	{
		return ComboBox.createWithRenderer(action, new PenStyleCellRenderer(selectedStyle),
				focusTransfer, null);
	}

	private CompHandle getListHandle()
	{
		// The list gets one row per dash style and a preferred width of 100.
		return List.createWithRenderer(DASH_STYLES.length, 100, action, new PenStyleCellRenderer(selectedStyle));
	}

	private Filter createDashFilter()
	{
		return new Filter()
		{
			public Object filter(final Object o)
			{
				// Converts an entry to its toString text; a null entry would throw here.
				return o.toString();
			}
		};
	}

	static Class compHandleClass;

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

	/**
	 * A single JLabel is reused for every cell. Each call reconfigures it and the JList then
	 * paints it, so state set here must be complete for each cell.
	 */
	class PenStyleCellRenderer implements ListCellRenderer
	{
		private final JLabel label;

		private final Model styleM;

		/**
		 * Written on every render call and read by the label's paint, so it reflects the cell
		 * rendered last.
		 */
		boolean hasFocus = false;

		public PenStyleCellRenderer(final Model styleM)
		{
			this.styleM = styleM;
			label = new JLabel()
			{
				public void paint(final Graphics gOrNull)
				{
					super.paint(gOrNull);
					final Graphics g = gOrNull;
					if (g != null)
					{
						doPaint(g, hasFocus);
					}
				}
			};
			label.setOpaque(true);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setVerticalAlignment(SwingConstants.CENTER);
			label.setPreferredSize(Config.RENDERER_ICON_DIM);
		}

		public Component getListCellRendererComponent(final JList list,
				final Object value, final int index,
				final boolean isSelected, final boolean cellHasFocus)
		{
			// A selected cell takes the list's selection colors and keeps the cell-focus flag;
			// other cells are white on black text with no focus ring.
			if (isSelected)
			{
				label.setBackground(list.getSelectionBackground());
				label.setForeground(list.getSelectionForeground());
				hasFocus = cellHasFocus;
			}
			else
			{
				label.setBackground(Color.WHITE);
				label.setForeground(Color.BLACK);
				hasFocus = false;
			}
			label.repaint();
			final PenStyle ds;
			// Entries such as DashStyle values are not PenStyles, so thickness and color come from
			// styleM's current pen.
			if (value instanceof PenStyle)
			{
				ds = (PenStyle) value;
			}
			else
			{
				ds = (PenStyle) styleM.get();
			}
			// A null value, for example an empty combo selection, gives a blank label.
			if ((value == null) || (ds == null))
			{
				label.setIcon(null);
			}
            else
            {
                int thickness = ds.getThickness();
				DashStyle dash;
				if (value instanceof DashStyle)
				{
					dash = (DashStyle) value;
				}
				else
				{
					dash = ds.getDash();
				}
				final lorvotec.ui.compLib.types.Color color = ds.getColor();
				int margin = 5;
				// A list row (index 0 or more) takes its dash from DASH_STYLES by index with no
				// margin. The combo's closed display renders with index -1 and keeps the value's
				// dash with a 5-pixel margin.
				if (index >= 0)
				{
					margin = 0;
					dash = DASH_STYLES[index];
				}
				final ImageIcon icon = createIcon(margin, thickness, dash, color);
				label.setIcon(icon);
            }
			return label;
		}

        private ImageIcon createIcon(final int margin, int thickness,
                                                       final DashStyle style, final lorvotec.ui.compLib.types.Color color)
		{
			// Thickness is raised to at least 1, so a zero or negative pen width still draws a
			// visible line.
			thickness = (Math.max(1, thickness));
			final Stroke stroke = StrokeHelper.createStroke(thickness, style);
			return createIcon(margin, stroke, color);
		}

		private ImageIcon createIcon(final int margin, final Stroke stroke,
                                                       final lorvotec.ui.compLib.types.Color color)
		{
            final Dimension dim = Config.RENDERER_ICON_DIM;
            // The icon matches the label's preferred size. The line runs across the middle from
            // margin to width minus margin; a width of 60 with margin 5 draws from x 5 to x 55.
            final BufferedImage image = new BufferedImage(
					dim.width, dim.height, BufferedImage.TYPE_INT_ARGB_PRE);
			final Graphics2D g2d = image.createGraphics();
			g2d.setStroke(stroke);
			final java.awt.Color color1;
			// A transparent pen color is drawn as white; any color that is neither a color nor
			// transparent throws.
			if (color.isColor())
			{
				color1 = ColorHelper.toColor(color.asColor());
			}
			else if (color.isTransparent())
			{
				color1 = java.awt.Color.WHITE;
			}
			else
			{
				throw Err.err();
			}
			g2d.setColor(color1);
			g2d.drawLine(margin, dim.height / 2, dim.width - margin,
					dim.height / 2);
			g2d.dispose();
			return new ImageIcon(image);
		}

		final void doPaint(final Graphics g, final boolean isFocused)
		{
			// The focus ring is a white rectangle with a dotted black rectangle over it, drawn
			// just inside the label's bounds.
			if (isFocused)
			{
				g.setColor(Color.WHITE);
				final Dimension s = label.size();
				if (s != null)
				{
					g.drawRect(0, 0, s.width - 1, s.height - 1);
					g.setColor(java.awt.Color.BLACK);
					final Stroke stroke = StrokeHelper.createStroke(1f, DashStyle.createDotted());
					((Graphics2D) g).setStroke(stroke);
					g.drawRect(0, 0, s.width - 1, s.height - 1);
				}
			}
		}

	}
}
