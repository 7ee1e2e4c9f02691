/*
 * JPanel that does the ruler's painting: paint clears the panel with its background and delegates
 * the drawing to Ruler.doViewPaint using the ruler's cached lastData. Its preferred size keeps the
 * ruler's fixed thickness across the axis and the current extent along it.
 */
package lorvotec.ui.compLib.j2se.comps;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

@SuppressWarnings("serial")
class RulerCanvas extends JPanel {

	private final Ruler ruler;   

	RulerCanvas(Ruler ruler, boolean doubleBuffered) {
		super(doubleBuffered);
		this.ruler = ruler;
	}

	public void paint(Graphics g) {
		Dimension dim = ruler.canvas.getSize();
		g.setColor(ruler.canvas.getBackground());
		g.fillRect(0, 0, dim.width, dim.height);
		// The width and height passed on are one less than the panel size.
		dim = new Dimension(dim.width - 1, dim.height - 1);
		ruler.doViewPaint(g, dim, ruler.canvas.getBackground(), ruler.lastData);
	}

	public Dimension getPreferredSize() {
		int size = ruler.size;
		// Along the axis the current size is kept; only the thickness comes from ruler.size.
		Dimension dim = ruler.canvas.getSize();
		if (ruler.orientation.isVertical())
			return new Dimension(size, dim.height);
		return new Dimension(dim.width, size);
	}

	/** Do nothing to prevent the parent from erasing. */
	public void update(Graphics g) {}
}
