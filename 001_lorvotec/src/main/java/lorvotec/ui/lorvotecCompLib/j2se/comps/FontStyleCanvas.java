/*
 * Swing panel that previews a font. Each paint merges the owner's last font with its default
 * through calcFontOption, then passes the result and the optional caption to
 * FontStyleView.doViewPaint. It draws into an area one pixel smaller than the panel, so the frame
 * fits.
 */
package lorvotec.ui.lorvotecCompLib.j2se.comps;

import lorvotec.logic.intf.types.FontOption;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class FontStyleCanvas extends JPanel {
  private final FontStyleView owner;
  
  FontStyleCanvas
  (FontStyleView owner) {
    this.owner = owner;
  }
  
  public void paint(Graphics g) {
    Graphics2D g2d = (Graphics2D)g.create();
    Dimension dim = owner.canvas.getSize();
    dim = new Dimension(dim.width - 1, dim.height - 1);
    // Merging happens at paint time rather than on model change, so the defaults fill the gaps in
    // whatever font is latest.
    FontOption fo = owner.calcFontOption(owner.lastFont, owner.defFont);
    FontStyleView.doViewPaint(g2d, dim, fo, owner.textOrNull);
    g2d.dispose();
  }
  
  public Dimension getPreferredSize() {
    return new Dimension(owner.dimension.getW(), owner.dimension.getH());
  }
  
  public void update( Graphics g) { }
  
}
