/*
 * Swing preview of a fill style, where the model holds DrawCmds that Painter.paintPage draws as a
 * page. create builds the view through AwtHelperI.invokeNowInsideAwtR and returns a CompHandle
 * with a constant preferred size and the listener's Disposable. Unlike the border and font views
 * it caches no model value: each paint reads the model, and the listener only schedules a repaint.
 */
package lorvotec.ui.lorvotecCompLib.j2se.comps;

import lorvotec.logic.intf.FontMS;
import lorvotec.renderschema.DrawCmds;
import lorvotec.ui.compLib.j2se.impl.helpers.AwtHelperI;
import lorvotec.ui.compLib.j2se.impl.helpers.CompHelperI;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.lorvotecCompLib.j2se.helpers.DpiTranslator;
import lorvotec.ui.lorvotecCompLib.j2se.helpers.Painter;
import lorvotec.ui.lorvotecCompLib.j2se.helpers.PositionTranslator;
import lorvotec.ui.lorvotecCompLib.j2se.image.ImageCache;

import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import ocean.common.AwtQueue;
import ocean.common.Disposable;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.Model;

public class FillStyleView {

final Dim dimension;
private final Model fillM;
private final Disposable disposer;
private final ImageCache imageCache;

private final PositionTranslator tr;

private final FontMS fms;

final JPanel canvas;

public static CompHandle create
(final Model fillM, final Dim s, final FontMS fms) {
  ResultProc rproc = new ResultProc() {
    public Object run() {
      return new FillStyleView(fillM, s, fms).getHandle();
    }
  };
  return (CompHandle)AwtHelperI.invokeNowInsideAwtR(rproc, CompHandle.class);
}

private FillStyleView
(Model fillM, Dim size, FontMS fms) {
  dimension = size;
  this.fillM = fillM;
  this.imageCache = ImageCache.create();
  this.fms = fms;

  // Translator built from a DpiTranslator with zero offsets and a factor of 1.0; it is reused for
  // every paint.
  tr = new PositionTranslator
              (new DpiTranslator(65536f),
               0f,
               0f,
               1.0f
               );

  canvas = new FillStyleCanvas(this);

  ProcDispatcher queue = AwtQueue.INSTANCE;
  disposer = setViewListener(queue, fillM);
}

final void doViewPaint
(Graphics2D g2d, Dimension dim) {
  // Reads the commands on every paint, so a change shows as soon as the listener's repaint runs;
  // the model is expected to hold DrawCmds.
  DrawCmds drawCmds = (DrawCmds)fillM.get();

  ImageCache ic = ImageCache.create();
  // Paints with a fresh ImageCache on each call and passes true as the last argument of paintPage.
  Painter.paintPage(drawCmds, g2d, fms, ic, tr, true);
}

private CompHandle getHandle() {
  Model prefSizeM = CompHelperI.getConstPreferredSizeModel(canvas);
  return CompHelperI.getHandleWithDisposer(canvas, prefSizeM, disposer);
}

private Disposable setViewListener
(ProcDispatcher queue, Model fillM) {
  Proc proc = new Proc() {
    public void run() {
      canvas.repaint();
    }
  };
  return fillM.addListener(queue, proc);
}

}
