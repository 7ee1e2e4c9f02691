/*
 * Swing preview of a cell's border settings. create builds the view through
 * AwtHelperI.invokeNowInsideAwtR and returns a CompHandle that carries a constant preferred size
 * and the listener's Disposable. The constructor caches the model's BorderModify and registers a
 * listener, dispatched through AwtQueue, that refreshes the cache and repaints. BorderCanvas.paint
 * hands the cached value to the static doViewPaint, which clears, frames and draws each set line:
 * the centre as two verticals splitting the width into thirds, the middle as one horizontal, and
 * the four edges inset by MARGIN.
 */
package lorvotec.ui.lorvotecCompLib.j2se.comps;

import lorvotec.logic.intf.types.BorderModify;
import lorvotec.renderschema.DrawLine;
import lorvotec.renderschema.LineStyle;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.ui.compLib.j2se.impl.helpers.AwtHelperI;
import lorvotec.ui.compLib.j2se.impl.helpers.CompHelperI;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.lorvotecCompLib.j2se.helpers.Painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;

import ocean.common.AwtQueue;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.Model;

public class BorderView {

/**
 * Inset in pixels between the panel edge and every border line; also taken off both sides before
 * the width is split into thirds.
 */
private static final int MARGIN = 10;

final Dim dimension;
private final Model borderM;
private final Disposable disposer;

final JPanel canvas;
/**
 * Border settings from the latest model read, written by the constructor and the listener and read
 * by BorderCanvas.paint.
 */
BorderModify lastModify;

public static CompHandle create(final Model m, final Dim size) {
  ResultProc rproc = new ResultProc() {
    public Object run() {
      return new BorderView(m, size).getHandle();
    }
  };
  // Construction runs through invokeNowInsideAwtR, and its result is cast back to the handle that
  // getHandle built.
  return (CompHandle)AwtHelperI.invokeNowInsideAwtR(rproc, CompHandle.class);
}

private BorderView
(Model m, Dim size) {
  dimension = size;
  borderM = m;
  this.canvas = new BorderCanvas(this);
  // Reads the model once up front so paint has a value before any change notification; the model
  // is expected to hold a BorderModify.
  this.lastModify = (BorderModify)borderM.get();
  ProcDispatcher queue = AwtQueue.INSTANCE;
  // Registered last, after canvas and lastModify exist, since the listener's proc uses both.
  this.disposer = setViewListener(queue, borderM);
}

private CompHandle getHandle() {
  Model prefSizeM = CompHelperI.getConstPreferredSizeModel(canvas);
  // Pairs the canvas with a constant preferred-size model and hands over the Disposable returned
  // when the listener was added.
  return CompHelperI.getHandleWithDisposer(canvas, prefSizeM, disposer);
}

private Disposable setViewListener
(ProcDispatcher queue, final Model borderM) {
  // Runs through the given dispatcher on each model change: it re-reads the border first, so the
  // repaint it then requests sees the new value.
  Proc proc = new Proc() {
    public void run() {
      lastModify = (BorderModify)borderM.get();
      canvas.repaint();
    }
  };
  return borderM.addListener(queue, proc);
}

static void doViewPaint
(Graphics2D g, Dimension size, BorderModify modify) {
  // Clears only the clip area to white, then draws the frame and each non-null line. The centre
  // and middle lines are drawn before the edges, so edge lines paint over their ends.
  g.setBackground(Color.WHITE);
  Rectangle clip = g.getClipBounds();
  g.clearRect(clip.x, clip.y, clip.width, clip.height);
    
  g.setColor(Color.DARK_GRAY);
  g.drawRect(0, 0, size.width, size.height);
  if(modify.tryGetCenter() != null) {
    drawVertical(g, size, modify.tryGetCenter());
  }
  if(modify.tryGetMiddle() != null) {
    drawHorizontal(g, size, modify.tryGetMiddle());
  }
  if(modify.tryGetLeft() != null) {
    drawLeft(g, size, modify.tryGetLeft());
  }
  if(modify.tryGetRight() != null) {
    drawRight(g, size, modify.tryGetRight());
  }
  if(modify.tryGetTop() != null) {
    drawTop(g, size, modify.tryGetTop());
  }
  if(modify.tryGetBottom() != null) {
    drawBottom(g, size, modify.tryGetBottom());
  }
}

private static void drawVertical
(Graphics2D g, Dimension size, RSBorderLine line) {
  // Splits the inner width into three cells and draws the two dividers; width 100 gives cellSize
  // (100-20)/3 = 26 and lines at x 36 and 62, each from y 10 to height-10. Integer division leaves
  // any remainder in the right cell.
  int cellSize = (size.width - MARGIN * 2) / 3;
    
  int sy = MARGIN;
  int ey = size.height - MARGIN;
    
  int x1 = MARGIN + cellSize;
  drawLine(g, line, x1, sy, x1, ey);
    
  int x2 = MARGIN + cellSize * 2;
  drawLine(g, line, x2, sy, x2, ey);
}

private static void drawHorizontal
(Graphics2D g, Dimension size, RSBorderLine line) {
  // A single line at half the height, e.g. height 60 draws at y 30 from x 10 to width-10.
  int middle = size.height / 2;
    
  int sx = MARGIN;
  int ex = size.width - MARGIN;
    
  drawLine(g, line, sx, middle, ex, middle);
}

private static void drawLeft
(Graphics2D g, Dimension size, RSBorderLine line) {
  // Each edge is inset by MARGIN on both axes, so the four edges form a rectangle MARGIN pixels
  // inside the frame.
  int x = MARGIN;
  int sy = MARGIN;
  int ey = size.height - MARGIN;
  drawLine(g, line, x, sy, x, ey);
}

private static void drawRight
(Graphics2D g, Dimension size, RSBorderLine line) {
  int x = size.width - MARGIN;
  int sy = MARGIN;
  int ey = size.height - MARGIN;
  drawLine(g, line, x, sy, x, ey);
}

private static void drawTop
(Graphics2D g, Dimension size, RSBorderLine line) {
  int y = MARGIN;
  int sx = MARGIN;
  int ex = size.width - MARGIN;
  drawLine(g, line, sx, y, ex, y);
}

private static void drawBottom
(Graphics2D g, Dimension size, RSBorderLine line) {
  int y = size.height - MARGIN;
  int sx = MARGIN;
  int ex = size.width - MARGIN;
  drawLine(g, line, sx, y, ex, y);
}

private static void drawLine
(Graphics2D g, RSBorderLine line, long sx, long sy, long ex, long ey) {
  // Draws nothing unless the line has a real colour value and a style other than none; thickness
  // is converted by LengthHelper.calcLogPx with 96.0 before Painter.paintLineOld draws it.
  if(line.getColor().isColor() && !line.getLineStyle().isNone()) {
    String color = line.getColor().asColor();
    LineStyle lineStyle = convertLineStyle(line.getLineStyle());
    long thickness = LengthHelper.calcLogPx(line.getThickness(), 96.0);
    DrawLine dline = DrawLine.create(sx, sy, ex, ey, lineStyle, thickness, color);
    Painter.paintLineOld(g, dline);
  }
}

private static LineStyle convertLineStyle(lorvotec.reportschema.base.LineStyle style) {
  // Maps the schema line style to the render style of the same kind. Any other style throws the
  // error from Err.err(); drawLine rules out none before calling.
  if(style.isSolid()) {
    return LineStyle.createSolid();
  }
  else if(style.isDashed()) {
    return LineStyle.createDashed();
  }
  else if(style.isDotted()) {
    return LineStyle.createDotted();
  }
  else if(style.isDotdash()) {
    return LineStyle.createDotdash();
  }
  else {
    throw Err.err();
  }
}

}
