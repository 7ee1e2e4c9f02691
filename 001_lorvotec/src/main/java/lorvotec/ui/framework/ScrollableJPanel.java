/*
 * A JPanel that can sit in a scroll pane at its own preferred size. It never stretches to the
 * viewport's width or height, so the panel scrolls rather than shrinks. It scrolls 10 pixels per
 * unit step.
 */
package lorvotec.ui.framework;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import ocean.common.Err;

public class ScrollableJPanel extends JPanel implements Scrollable {

  private final int UNIT_INCREMENT = 10;

  public ScrollableJPanel(boolean b) {
    super(b);
  }

  public boolean getScrollableTracksViewportHeight() {
    return false;
  }

  public boolean getScrollableTracksViewportWidth() {
    return false;
  }

  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  /**
   * A block step is the visible extent minus 10, so successive pages overlap by 10 pixels. For
   * example, a visible height of 300 scrolls by 290. A null rectangle is rejected.
   */
  public int getScrollableBlockIncrement(Rectangle visibleRectOrNull, int orientation, int direction) {
       Err.errN(visibleRectOrNull);
       if (orientation == SwingConstants.HORIZONTAL)
           return visibleRectOrNull.width-UNIT_INCREMENT;
       else
           return visibleRectOrNull.height-UNIT_INCREMENT;
   }

   public int getScrollableUnitIncrement(Rectangle visibleRectOrNull, int orientation, int direction) {
     return UNIT_INCREMENT;
   }

}
