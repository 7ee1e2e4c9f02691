/*
 * Swing panel that paints a BorderView's preview by passing the owner's last cached border
 * settings to BorderView.doViewPaint. Its preferred size comes from the owner's fixed dimension.
 */
package lorvotec.ui.lorvotecCompLib.j2se.comps;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class BorderCanvas extends JPanel {

private final BorderView owner;

BorderCanvas
(BorderView owner) {
this.owner = owner;
}

public void paint(Graphics g) {
Graphics2D g2d = (Graphics2D)g.create();
Dimension dim = owner.canvas.getSize();
// Shrinks the size by one so the frame drawn by drawRect lands on the last visible pixel; a 101x61
// panel gives a 100x60 frame covering pixels 0 to 100 and 0 to 60.
dim = new Dimension(dim.width - 1, dim.height - 1);
BorderView.doViewPaint(g2d, dim, owner.lastModify);
g2d.dispose();
}

public Dimension getPreferredSize() {
return new Dimension(owner.dimension.getW(), owner.dimension.getH());
}

/**
 * Empty override, so a call to update draws nothing and painting happens through paint.
 */
public void update( Graphics g) { }

}
