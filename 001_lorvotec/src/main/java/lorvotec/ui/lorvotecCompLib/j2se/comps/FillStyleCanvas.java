/*
 * Swing panel that paints a FillStyleView preview by calling its doViewPaint with the panel size
 * less one pixel. Each step is skipped when the graphics, its copy or the size is null, and update
 * does nothing.
 */
package lorvotec.ui.lorvotecCompLib.j2se.comps;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class FillStyleCanvas extends JPanel {

private final FillStyleView owner;

FillStyleCanvas
(FillStyleView owner) {
this.owner = owner;
}

public void paint(Graphics gOrNull) {
if(gOrNull != null) {
Graphics2D g2d = (Graphics2D)gOrNull.create();
if(g2d != null) {
Dimension dim = owner.canvas.getSize();
if(dim != null) {
dim = new Dimension(dim.width - 1, dim.height - 1);
owner.doViewPaint(g2d, dim);
g2d.dispose();
}
}
}
}

public Dimension getPreferredSize() {
return new Dimension(owner.dimension.getW(), owner.dimension.getH());
}

public void update( Graphics gOrNull) { }

}
