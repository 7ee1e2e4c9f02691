/*
 * Swing preview of a font setting that draws a caption, or the font name, centred on a white
 * panel. The drawing applies the font's background, colour, shadow, underline, strikeout, sub- or
 * superscript shift and letter spacing. create builds the view through
 * AwtHelperI.invokeNowInsideAwtR and returns a CompHandle. The constructor caches the model's
 * FontOption, and a listener dispatched through AwtQueue refreshes it and repaints.
 * FontStyleCanvas.paint fills unset fields from the default with calcFontOption, then calls the
 * static doViewPaint, which draws letter by letter so density spacing can be added.
 */
package lorvotec.ui.lorvotecCompLib.j2se.comps;

import lorvotec.logic.intf.types.FontOption;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.ui.compLib.j2se.impl.helpers.AwtHelperI;
import lorvotec.ui.compLib.j2se.impl.helpers.CompHelperI;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.lorvotecCompLib.j2se.helpers.ColorHelper;
import lorvotec.ui.lorvotecCompLib.j2se.helpers.UnderlineHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.LineMetrics;

import javax.swing.JPanel;

import ocean.common.AwtQueue;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.Model;

public class FontStyleView {

final Dim dimension;
private final Model fontM;
private final Disposable disposer;
final JPanel canvas;

/**
 * Default font whose fields replace any null field of the model's font at paint time.
 */
final FontOption defFont;
/**
 * Caption to draw; when null the font name is drawn instead.
 */
final String textOrNull;

/**
 * Latest FontOption from the model, written by the constructor and the listener and read by
 * FontStyleCanvas.paint.
 */
FontOption lastFont;

public static CompHandle create
(final Model m, final String captionOrNull, final Dim size, final FontOption defaultFont) {
  ResultProc rproc = new ResultProc() {
    public Object run() {
      return new FontStyleView(m, captionOrNull, size, defaultFont).getHandle();
    }
  };
  return (CompHandle)AwtHelperI.invokeNowInsideAwtR(rproc, CompHandle.class);
}

private FontStyleView
(Model m, String captionOrNull, Dim size, FontOption defaultFont) {
  dimension = size;
  fontM = m;
  defFont = defaultFont;
  this.textOrNull = captionOrNull;
  this.canvas = new FontStyleCanvas(this);
  this.lastFont = (FontOption)fontM.get();
  
  ProcDispatcher queue = AwtQueue.INSTANCE;
  this.disposer = setViewListener(queue, fontM);
}

/**
 * Fills each null field from defFont, keeping the option each setter returns; fields the model's
 * font sets are kept. A field null in both stays null, while doViewPaint expects sub/sup and
 * strike to be set in one of the two.
 */
final FontOption calcFontOption(FontOption lastFont, FontOption defFont) {
  if(lastFont.tryGetBgColor() == null) {
    lastFont = lastFont.setBgColor(defFont.tryGetBgColor());
  }
  if(lastFont.tryGetBold() == null) {
    lastFont = lastFont.setBold(defFont.tryGetBold());
  }
  if(lastFont.tryGetColor() == null) {
    lastFont = lastFont.setColor(defFont.tryGetColor());
  }
  if(lastFont.tryGetFontName() == null) {
    lastFont = lastFont.setFontName(defFont.tryGetFontName());
  }
  if(lastFont.tryGetFontSize() == null) {
    lastFont = lastFont.setFontSize(defFont.tryGetFontSize());
  }
  if(lastFont.tryGetDensity() == null) {
    lastFont = lastFont.setDensity(defFont.tryGetDensity());
  }
  if(lastFont.tryGetItalic() == null) {
    lastFont = lastFont.setItalic(defFont.tryGetItalic());
  }
  if(lastFont.tryGetStrike() == null) {
    lastFont = lastFont.setStrike(defFont.tryGetStrike());
  }
  if(lastFont.tryGetSubSup() == null) {
    lastFont = lastFont.setSubSup(defFont.tryGetSubSup());
  }
  if(lastFont.tryGetUnderline() == null) {
    lastFont = lastFont.setUnderline(defFont.tryGetUnderline());
  }
  if(lastFont.tryGetShade() == null) {
    lastFont = lastFont.setShade(defFont.tryGetShade());
  }
  return lastFont;
}

private CompHandle getHandle() {
  Model prefSizeM = CompHelperI.getConstPreferredSizeModel(canvas);
  return CompHelperI.getHandleWithDisposer(canvas, prefSizeM, disposer);
}

private Disposable setViewListener
(ProcDispatcher queue, final Model fontM) {
  Proc proc = new Proc() {
    public void run() {
      // Stores the new value before asking for a repaint, so the paint sees it.
      lastFont = (FontOption)fontM.get();
      canvas.repaint();
    }
  };
  return fontM.addListener(queue, proc);
}

static void doViewPaint
(Graphics2D g, Dimension size, FontOption fo, String captionOrNull) {
  if(captionOrNull == null) {
    // With no caption, the preview shows the font's own name.
    captionOrNull = fo.tryGetFontName();
  }
  
  g.setColor(Color.WHITE);
  g.fillRect(0, 0, size.width, size.height);
  
  // sub- and superscript text is drawn at two thirds of the font size
  float indexScale = 2.0f / 3.0f;
  
  Font f = getJavaFont(fo);
  g.setFont(f);
  FontMetrics fm = g.getFontMetrics(f);
  
  int ascent = fm.getAscent();
  int descent = fm.getDescent();
  // Centres the ascent vertically, e.g. height 40 and ascent 12 put the baseline at 26; measured
  // with the full-size font, before any sub/sup shrink.
  int baseline = (size.height + fm.getAscent()) / 2;
  
  int dBaseline;
  if(fo.tryGetSubSup().isSub() || fo.tryGetSubSup().isSup()) {
    // Sub/superscript shift: half of descent minus ascent moves the text up, e.g. ascent 12 and
    // descent 4 give -4. A subscript then adds round(16*2/3) = 11, ending at +7, below the
    // baseline.
    dBaseline = (descent - ascent) / 2;
    if(fo.tryGetSubSup().isSub()) {
      dBaseline += Math.round((descent + ascent) * indexScale);
    }
    // The font shrinks to two thirds, e.g. size 18 becomes 12, and the metrics are fetched again
    // so widths match the smaller glyphs.
    f = new Font(f.getName(), f.getStyle(), Math.round(f.getSize() * indexScale));
    g.setFont(f);
    fm = g.getFontMetrics(f);
  }
  else {
    dBaseline = 0;
  }
  
  int captionWidth = stringWidth(fm, captionOrNull, fo);
  
  int left = 0;
  // Only when the caption fits: left centres it, and grey baseline stubs fill half of each side
  // gap. Width 200 and caption 100 give left 50 and stubs over x 0..25 and 174..199; a wider
  // caption starts at x 0 with no stubs.
  if(captionWidth < size.width) {
    left = (size.width - captionWidth) / 2;
    g.setColor(Color.DARK_GRAY);
    g.drawLine(0, baseline, left / 2, baseline);
    g.drawLine(size.width - left / 2 - 1, baseline, size.width - 1, baseline);
  }
  
  int fline = baseline + dBaseline;
  LineMetrics lm = fm.getLineMetrics(captionOrNull, g);
  
  setBgColor(g, fo);
  // Background box spans the caption width and the current font's ascent plus descent around the
  // shifted baseline.
  g.fillRect(left, fline - fm.getAscent(), captionWidth, fm.getAscent() + fm.getDescent());
  
  setFgColor(g, fo);
  // Drawn in the order underline, shadow, text, strike, so the strike lies over the glyphs and the
  // shadow under them.
  UnderlineHelper.drawUnderline(g, fo.tryGetUnderline(), lm.getUnderlineThickness(), left, captionWidth, (int)(fline + lm.getUnderlineThickness()));
  drawShade(g, fo, captionOrNull, fm, left, fline);
  drawString(g, fo, captionOrNull, fm, left, fline);
  drawStrike(g, fo, lm.getStrikethroughThickness(), left, captionWidth, (int)(fline + lm.getStrikethroughOffset()));
  
  g.setColor(Color.DARK_GRAY);
  // Frame drawn last, over everything, at a size one less than the panel so it stays inside.
  g.drawRect(0, 0, size.width, size.height);
}

private static void drawString
(Graphics2D g, FontOption fo, String s, FontMetrics fm, int x, int y) {
  // One character at a time, advancing by its width plus density, so the spacing matches
  // stringWidth.
  for(int i = 0; i < s.length(); ++i) {
    String letter = s.substring(i, i + 1);
    g.drawString(letter, x, y);
    x += stringWidth(fm, letter, fo);
  }
}

private static int stringWidth
(FontMetrics fm, String s, FontOption fo) {
  // Measured width plus density per character; three letters measuring 21 with density 2 give 27.
  return fm.stringWidth(s) + s.length() * getDensity(fo);
}

private static void drawStrike
(Graphics2D g, FontOption fo,  float thick, int x, int width, int y) {
  Strike strike = fo.tryGetStrike();
  // Expects a non-null strike; none draws nothing.
  if(strike.isNone()) {
    return;
  }
  if(strike.isSingle()) {
    // Single strike is one bar centred on y, moved up by half its thickness; double strike is two
    // bars, one thickness above and below y.
    y -= thick / 2f;
    g.fillRect(x, y, width, (int)thick);
  }
  else if(strike.isDouble()) {
    y -= thick;
    g.fillRect(x, y, width, (int)thick);
        
    y += thick * 2f;
    g.fillRect(x, y, width, (int)thick);
  }
}

private static void drawShade
(Graphics2D g, FontOption fo, String text, FontMetrics fm, int x, int y) {
  // Shadow offset grows with line height: height 30 shifts 1 pixel right and down, height 60
  // shifts 2.
  int h = fm.getHeight();
  Shade shade = fo.tryGetShade();
  if(shade == null || shade.isNone()) {
    return;
  }
  Color c = ColorHelper.parseColor("#c0c0c0");
  g.setColor(c);
  drawString
   (g, fo, text, fm, x + h /30, y + h / 25);
  // Restores the text colour the shadow replaced, so the caption drawn next uses it.
  setFgColor(g, fo);
}

private static void setFgColor
(Graphics2D g, FontOption fo) {
  lorvotec.reportschema.base.Color rc = fo.tryGetColor();
  // A null colour keeps the current one; transparent text takes the background colour instead.
  if(rc == null) {
    return;
  }
  if(rc.isColor()) {
    Color c = ColorHelper.parseColor(rc.asColor());
    g.setColor(c);
  }
  else if(rc.isTransparent()) {
    setBgColor(g, fo);
  }
  else {
    throw Err.err();
  }
}

private static void setBgColor
(Graphics2D g, FontOption fo) {
  lorvotec.reportschema.base.Color rc = fo.tryGetBgColor();
  // Null keeps the current colour, and transparent paints white to match the panel fill; any other
  // colour kind throws the error from Err.err().
  if(rc == null) {
    return;
  }
  if(rc.isColor()) {
    Color c = ColorHelper.parseColor(rc.asColor());
    g.setColor(c);
  }
  else if(rc.isTransparent()) {
    g.setColor(Color.WHITE);
  }
  else {
    throw Err.err();
  }
}

private static Font getJavaFont(FontOption fo) {
  int style = 0;
  if(isTrue(fo.tryGetBold())) {
    style |= Font.BOLD;
  }
  if(isTrue(fo.tryGetItalic())) {
    style |= Font.ITALIC;
  }
  // Built at size 1, then derived to the pixel size via points and logical pixels at 96.0; with no
  // size the font stays at 1 pixel.
  Font font = new Font(fo.tryGetFontName(), style, 1);
  
  float px = 1f;
  if(fo.tryGetFontSize() != null) {
    double pt = LengthHelper.calcPt(fo.tryGetFontSize(), 96.0);
    px = LengthHelper.logpx2px(LengthHelper.pt2logpx(pt, 96.0), 96.0);
  }
  
  return font.deriveFont(px);
}

private static int getDensity(FontOption fo) {
  // Density in pixels from LengthHelper.calcPx, truncated toward zero; a null density adds no
  // spacing.
  float px = 0;
  Length density = fo.tryGetDensity();
  if(density != null) {
    px = LengthHelper.calcPx(density);
  }
  return (int)px;
}

private static boolean isTrue(Boolean bool) {
  // Null counts as false, so an unset bold or italic gives a plain style.
  if(bool == null) {
    return false;
  }
  else {
    return bool.booleanValue();
  }
}

}
