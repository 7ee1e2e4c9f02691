/*
 * Turns a PanelBorder description into a Swing Border and measures the space it takes. A border is
 * either none or a value with an outer margin, a drawn middle part and an inner margin. Panel uses
 * both methods: the drawn border for the container and the summed margins as layout insets. Any
 * other border or type kind fails through Err.errM.
 */
package lorvotec.ui.framework;

import lorvotec.ui.framework.types.BorderType;
import lorvotec.ui.framework.types.BorderValue;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.framework.types.PanelBorder;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import ocean.common.Err;

public class PanelBorderHelper {
  /**
   * The compound nests as outer(mid(inner)): the outer empty margin, then the drawn line, then the
   * inner empty margin. The colour argument is used only by the divider types.
   */
  public static Border convertToSwingBorder(PanelBorder border, Color color) {
    if (border.isNone()) return BorderFactory.createEmptyBorder();
    if (border.isValue()) {
      BorderValue b = border.asValue();
      Border outer =
        BorderFactory.createEmptyBorder(b.getOuterMargin().getTop(), b.getOuterMargin().getLeft(),
                                        b.getOuterMargin().getBottom(), b.getOuterMargin().getRight());
      Border inner =
        BorderFactory.createEmptyBorder(b.getInnerMargin().getTop(), b.getInnerMargin().getLeft(),
                                        b.getInnerMargin().getBottom(), b.getInnerMargin().getRight());
      Border mid = null;
      BorderType r = b.getType();
      if (r.isSingle()) mid = BorderFactory.createLineBorder(Color.BLACK);
      else if (r.isLoweredEtched()) mid = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
      else if (r.isRaisedEtched()) mid = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
      else if (r.isLoweredBevel()) mid = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
      else if (r.isRaisedBevel()) mid = BorderFactory.createBevelBorder(BevelBorder.RAISED);
      else if (r.isDivider())
        mid = BorderFactory.createMatteBorder(0, 0, 1, 0, color.darker());
      else if (r.isTitledDivider()) {
        // A titled divider is a single line on the top edge with the title text set into it at the
        // left.
        mid = BorderFactory.createMatteBorder(1, 0, 0, 0, color.darker());
        mid = BorderFactory.createTitledBorder(
          mid,
          r.asTitledDivider(),
          TitledBorder.LEFT,
          TitledBorder.DEFAULT_POSITION);
      }
      else throw Err.errM(r);
      return
        BorderFactory.createCompoundBorder(
          outer,
          BorderFactory.createCompoundBorder(mid, inner));
    }
    else throw Err.errM(border);
  }

  /**
   * Adds the inner and outer margins side by side. For example, an outer margin of 10 and an inner
   * margin of 5 on every side give 15 per side.
   */
  public static Insets countTotalInsets(PanelBorder border) {
    if (border.isNone()) return Insets.create(0, 0, 0, 0);
    if (border.isValue()) {
      BorderValue b = border.asValue();
      return
        Insets.create(
          b.getInnerMargin().getTop() + b.getOuterMargin().getTop(),
          b.getInnerMargin().getBottom() + b.getOuterMargin().getBottom(),
          b.getInnerMargin().getLeft() + b.getOuterMargin().getLeft(),
          b.getInnerMargin().getRight() + b.getOuterMargin().getRight());
    }
    else throw Err.errM(border);
  }

  /**
   * With 15 on each side, as in the example above, this returns 30.
   */
  public static int countHorizontalOverhead(PanelBorder border) {
    Insets total = countTotalInsets(border);
    return total.getLeft() + total.getRight();
  }

  public static int countVerticalOverhead(PanelBorder border) {
    Insets total = countTotalInsets(border);
    return total.getTop() + total.getBottom();
  }
}
