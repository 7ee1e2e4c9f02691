/*
 * Static factories that build the framework's objects: component handles, parent wrappers, images,
 * image sets and Panels. The Panel factories differ only in the insets, border and header flag
 * they pass to Panel.create. Header panels get a white background, and createHeader also draws a
 * divider.
 */
package lorvotec.ui.framework;

import lorvotec.ui.framework.types.BorderType;
import lorvotec.ui.framework.types.BorderValue;
import lorvotec.ui.framework.types.Image;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.framework.types.PanelBorder;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JComponent;

import ocean.common.Err;

public class FrameworkCreator {
  /**
   * Logs an info message for a non-Swing component but still accepts it. The handle's getComp
   * builds a new Comp around the same icomp on each call.
   */
  public static CompHandle createComp(final CompIntf icomp) {
    if (!(icomp.getNativeComp() instanceof JComponent)) {
      Err.info("This isn't swing component - " + icomp.getNativeComp().getClass());
    }

    return new CompHandle() {
      public void dispose() {}
      public Comp getComp() { return new Comp(icomp); }
    };
  }

  public static ParentComp createParentCompFromFrame(Frame frame) {
    return new ParentComp(frame);
  }

  public static ParentComp tryCreateParentCompFromComp(Comp comp) {
    return null;
  }

  public ParentComp createParentCompFromDialog(Dialog dialog) {
    return new ParentComp(dialog);
  }

  public static Image createImage(int index) {
    Err.ensure(index >= 0);
    return Image.create(index);
  }

  public static Panel createPanel(Layout layout) {
    return Panel.create(layout);
  }

  /**
   * The insets only shift and shrink the layout area, because no border is drawn.
   */
  public static Panel createPanelWithInsets(Insets insets, Layout layout) {
    return Panel.create(insets, layout);
  }

  /**
   * The insets come from the border's margins, through PanelBorderHelper.countTotalInsets.
   */
  public static Panel createPanelWithBorder(PanelBorder border, Layout layout) {
    return Panel.create(border, layout, false);
  }

  /**
   * A header is a white panel with a divider line under its content, an outer margin of
   * Insets.create(10, 10, 5, 5) and no inner margin.
   */
  public static Panel createHeader(Layout layout) {
    return Panel.create(
      PanelBorder.createValue(
        BorderValue.create(
          BorderType.createDivider(),
          Insets.create(10, 10, 5, 5),
          Insets.create(0, 0, 0, 0))),
      layout, true);
  }

  /**
   * Uses a white header background but no border, and the caller supplies the insets directly.
   */
  public static Panel createHeaderWithoutBorder(Insets insets, Layout layout) {
    return Panel.create(insets, layout, PanelBorder.createNone(), true);
  }

  public static ImageSet createImageSet(
    java.awt.Image[] images,
    java.awt.Image[] images32x32,
    Cursor[] cursors,
    java.awt.Image[] appImages)
  {
    return new ImageSet(images, images32x32, cursors, appImages);
  }
}
