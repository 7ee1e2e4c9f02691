/*
 * Paints render-schema draw commands onto a Java2D graphics context, mapping every logical
 * coordinate through a PositionTranslator. paintPage builds a short-lived instance holding the
 * font metrics source, a font cache and a fast-text flag, then hands each command to a painter for
 * its kind; rotated groups recurse under a rotated transform. Most painters first test the
 * translated bounds against the clip and return early when nothing is visible. paintLine,
 * drawCaret and drawSelectionArea are static and need no instance; the last two draw in XOR mode
 * against white, so painting the same area twice restores its pixels.
 */
package lorvotec.ui.lorvotecCompLib.j2se.helpers;

import lorvotec.logic.intf.FontMS;
import lorvotec.renderschema.CubicSegmentTo;
import lorvotec.renderschema.DrawBgFillRect;
import lorvotec.renderschema.DrawBgPath;
import lorvotec.renderschema.DrawBgRect;
import lorvotec.renderschema.DrawCmd;
import lorvotec.renderschema.DrawCmds;
import lorvotec.renderschema.DrawImage;
import lorvotec.renderschema.DrawLine;
import lorvotec.renderschema.DrawPath;
import lorvotec.renderschema.DrawRotatedCmds;
import lorvotec.renderschema.DrawText;
import lorvotec.renderschema.FillColor;
import lorvotec.renderschema.Gradient;
import lorvotec.renderschema.LineSegmentTo;
import lorvotec.renderschema.LineStyle;
import lorvotec.renderschema.Path;
import lorvotec.renderschema.PathSegment;
import lorvotec.renderschema.PathSegments;
import lorvotec.renderschema.SelectionArea;
import lorvotec.ui.compLib.j2se.impl.helpers.StrokeHelperI;
import lorvotec.ui.compLib.types.DashStyle;
import lorvotec.ui.lorvotecCompLib.j2se.image.ImageCache;
import lorvotec.ui.lorvotecCompLib.types.Pnt;
import lorvotec.ui.lorvotecCompLib.types.Rect;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.HashMap;

import ocean.common.Err;

public class Painter {
	/**
	 * Supplies per-font metrics used to lay text out one character at a time in logical units.
	 */
	private final FontMS fms;

	/**
	 * Maps CacheEntry (name, style, size) to Font; it lives only as long as one paintPage call.
	 */
	private final HashMap cache = new HashMap();

	/**
	 * True draws text with drawString after setFont; false turns each character into a glyph
	 * vector from the current font render context.
	 */
	private final boolean isFast;

	private Painter(FontMS fms, boolean isFast) {
		this.fms = fms;
		this.isFast = isFast;
	}

	private void doPaintPage(DrawCmds page, Graphics2D g, ImageCache ic, PositionTranslator tr) {
		// Fractional metrics keep glyph advances from being rounded to whole pixels.
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		// Commands are painted in list order, so later ones overdraw earlier ones; a command of a
		// kind not listed below is skipped silently.
		for (int i = 0; i < page.size(); i++) {
			DrawCmd elem = page.get(i);
			if (elem.isRotatedCmds()) {
				paintRotatedCmds(g, elem.asRotatedCmds(), ic, tr);
			} else if (elem.isText()) {
				paintText(g, elem.asText(), tr);
			} else if (elem.isLine()) {
				paintLine(g, elem.asLine(), tr);
			} else if (elem.isBgRect()) {
				paintBgRect(g, elem.asBgRect(), tr);
			} else if (elem.isBgFillRect()) {
				paintBgChartRect(g, elem.asBgFillRect(), tr);
			} else if (elem.isPath()) {
				paintPath(g, elem.asPath(), tr);
			} else if (elem.isBgPath()) {
				paintBgPath(g, elem.asBgPath(), tr);
			} else if (elem.isImage()) {
				paintImage(g, elem.asImage(), ic, tr);
			}
		}
	}

	private void paintRotatedCmds(Graphics2D g, DrawRotatedCmds rCmds, ImageCache ic, PositionTranslator tr) {

		AffineTransform oldtransform = g.getTransform();
		// The angle is in degrees and negated, turning around the translated pivot; with y
		// pointing down a positive angle turns counterclockwise on screen.
		g.transform(AffineTransform.getRotateInstance(Math.toRadians(-rCmds.getAngle()), tr.translateX(rCmds.getRotatex()),
				tr.translateY(rCmds.getRotatey())));
		// Nested commands share the same translator; only the graphics transform changes, and
		// restoring it keeps sibling commands unrotated.
		doPaintPage(rCmds.getCmds(), g, ic, tr);
		g.setTransform(oldtransform);
	}

	public static void paintPage(DrawCmds page, Graphics2D g, FontMS fms, ImageCache ic, PositionTranslator tr, boolean isFast) {
		new Painter(fms, isFast).doPaintPage(page, g, ic, tr);
	}

	/**
	 * Pixel width and height decode the data, while the visual size, truncated to int, sets the
	 * on-screen box.
	 */
	private static void paintImage(Graphics2D g, DrawImage image, ImageCache ic, PositionTranslator tr) {
		int h = image.getHeigth();
		int w = image.getWidth();
		int h1 = (int) image.getVisualHeight();
		int w1 = (int) image.getVisualWidth();
		Rect rf = tr.translateRectangle(image.getX(), image.getY(), w1, h1);
		if (!g.hitClip((int) rf.getX(), (int) rf.getY(), (int) rf.getW(), (int) rf.getH())) {
			return;
		}
		// When the cache returns null, a red crossed box stands in for the image.
		Image img = ic.tryProcessImage(w, h, image.getData());
		if (img == null) {
			paintDummyImage(g, (int) rf.getX(), (int) rf.getY(), (int) rf.getW(), (int) rf.getH());
		} else {
			g.drawImage(img, (int) rf.getX(), (int) rf.getY(), (int) rf.getW(), (int) rf.getH(), null);
		}
	}

	/**
	 * Outlines the w by h box and draws both diagonals inset by one pixel; x 0, w 10 spans columns
	 * 0 to 9.
	 */
	private static void paintDummyImage(Graphics2D g, int x, int y, int w, int h) {
		g.setColor(new Color(255, 50, 50));
		g.drawRect(x, y, w - 1, h - 1);
		g.drawLine(x + 1, y + 1, x + w - 2, y + h - 2);
		g.drawLine(x + 1, y + h - 2, x + w - 2, y + 1);
	}

	private static void paintBgRect(Graphics2D g, DrawBgRect rect, PositionTranslator tr) {
		lorvotec.renderschema.Rect box = rect.getRect();
		Rect rt = tr.translateRectangle(box.getX(), box.getY(), box.getW(), box.getH());
		if (!g.hitClip((int) rt.getX(), (int) rt.getY(), (int) rt.getW(), (int) rt.getH())) {
			return;
		}

		g.setColor(ColorHelper.parseColor(rect.getBgColor()));
		// The fill is one pixel wider and taller than the truncated bounds: x 10.6, w 20.3 fills
		// columns 10 to 30.
		g.fillRect((int) rt.getX(), (int) rt.getY(), (int) (rt.getW() + 1), (int) (rt.getH() + 1));
	}

	public static void paintLine(Graphics2D g, DrawLine line, PositionTranslator tr) {
		Pnt sp = tr.translatePoint(line.getX1(), line.getY1());
		Pnt ep = tr.translatePoint(line.getX2(), line.getY2());
		// Min and max of the endpoints make the clip test work for lines drawn right to left or
		// bottom to top.
		if (!hitHorizontalClip(g.getClipRect(), Math.min(sp.getX(), ep.getX()), Math.max(sp.getX(), ep.getX()))) {
			return;
		}
		if (!hitVerticalClip(g.getClipRect(), Math.min(sp.getY(), ep.getY()), Math.max(sp.getY(), ep.getY()))) {
			return;
		}
		// Logical thickness becomes device pixels through the dpi translator and is then scaled by
		// zoom.
		float thick = tr.dpt.GetPx(line.getThickness()) * tr.zoom;
		Stroke lineStroke = createStroke(thick, line.getLineStyle());
		g.setStroke(lineStroke);
		g.setColor(ColorHelper.parseColor(line.getColor()));

		g.drawLine((int) sp.getX(), (int) sp.getY(), (int) ep.getX(), (int) ep.getY());
	}
	
	/**
	 * Coordinates and thickness are used as device pixels with no translation, and the clip tests
	 * take x1/x2 and y1/y2 as lower and upper bounds in the given order.
	 */
	public static void paintLineOld(Graphics2D g, DrawLine line) {
		if (!hitHorizontalClip(g.getClipRect(), line.getX1(), line.getX2())) {
			return;
		}
		if (!hitVerticalClip(g.getClipRect(), line.getY1(), line.getY2())) {
			return;
		}
		Stroke lineStroke = createStroke(line.getThickness(), line.getLineStyle());
		g.setStroke(lineStroke);
		g.setColor(ColorHelper.parseColor(line.getColor()));
		g.drawLine((int) line.getX1(), (int) line.getY1(), (int) line.getX2(), (int) line.getY2());
	}

	private void paintText(Graphics2D g, DrawText text, PositionTranslator tr) {
		// Bold and italic together give Font.BOLD | Font.ITALIC.
		int style = 0;
		if (text.getBold()) {
			style |= Font.BOLD;
		}
		if (text.getItalic()) {
			style |= Font.ITALIC;
		}
		
		boolean bold = text.getBold();
		boolean italic = text.getItalic();
		Rectangle clipRect = g.getClipRect();
		// The device-pixel size is rounded when the Font is built, so the AWT point size equals
		// this pixel size.
		float fontSize = tr.dpt.GetPx(text.getFontSize()) * tr.zoom;
		String fontName = text.getFontName();
		FontMS.FontM fm = fms.getFontMetrics(fontName, bold, italic);
		g.setColor(ColorHelper.parseColor(text.getColor()));

		float y = tr.translateY(text.getY());
		// Ascent above and descent below the baseline, scaled by font size over the metrics scale,
		// give the vertical band tested against the clip; fontSize 12, scale 1000, ascent 800 puts
		// the top 9.6 logical px above.
		float topY = tr.translateY((text.getY()- getLogPxSize(text.getFontSize(), 0, fm.getScale(), fm.getAscent())));
		float downY = tr.translateY((text.getY()+ getLogPxSize(text.getFontSize(), 0, fm.getScale(), fm.getDescent())));

		if (!hitVerticalClip(clipRect, topY, downY)) {
			return;
		}

		// x stays in logical units and advances by the metrics width, so layout ignores the AWT
		// font's own advances.
		float x = text.getX();
		String txt = text.getText();

		FontRenderContext ctx = null;
		Font font = getFont(style, Math.round(fontSize), fontName);

		if (isFast) {
			g.setFont(font);
		} else {
			ctx = g.getFontRenderContext();
		}

		// Each character is drawn on its own at its computed position.
		for (int i = 0; i < txt.length(); i++) {
			String drawTxt = txt.substring(i, i + 1);
			float charWidth = getCharWidth(text, fm, drawTxt.charAt(0));
			float baseX = (float) tr.translatePoint(x, 0).getX();
			float nextX = (float) tr.translatePoint(x + charWidth, 0).getX();
			if (hitHorizontalClip(clipRect, baseX, nextX)) {
				if (isFast) {
					g.drawString(drawTxt, baseX, y);
				} else {
					GlyphVector glyph = font.createGlyphVector(ctx, drawTxt);
					g.drawGlyphVector(glyph, baseX, y);
				}
			} else {
				// Characters left of the clip are skipped and the loop goes on; the first
				// character starting past the clip's right edge ends the text.
				if (clipRect.x + clipRect.width < baseX){
					return;
				}
			}
			x += charWidth;
		}
	}

	/**
	 * False only when the span lies wholly left or right of the clip; touching an edge counts as a
	 * hit, and a null clip means unclipped.
	 */
	private static boolean hitHorizontalClip(Rectangle clipRect, double x, double nextX) {
		if (clipRect == null){
			return true;
		}
		if (clipRect.x > nextX){
			return false;
		}
		if (clipRect.x + clipRect.width < x){
			return false;
		}
		return true;
	}

	/**
	 * Same rule as hitHorizontalClip, applied on the y axis.
	 */
	private static boolean hitVerticalClip(Rectangle clipRect, double y, double nextY) {
		if (clipRect == null){
			return true;
		}
		if (clipRect.y > nextY){
			return false;
		}
		if (clipRect.y + clipRect.height < y){
			return false;
		}
		return true;
	}

	/**
	 * The middle dot '·' is measured as a space; density is added to every character's width.
	 */
	private float getCharWidth(DrawText text, FontMS.FontM fm, char c) {
		float charWidth = fm.getWidth(c);
		if (c == '·') {
			charWidth = fm.getWidth(' ');
		}
		return getLogPxSize(text.getFontSize(), text.getDensity(), fm.getScale(), charWidth);
	}

	/**
	 * Converts a metric from font units to logical px and adds density: fontSize 10, v 600, scale
	 * 1000, density 2 gives 10*600/1000+2 = 8.
	 */
	private float getLogPxSize(long fontSize, long density, int scale, float v) {
		return ((fontSize * v / scale) + density);
	}

	/**
	 * Key for the font cache; equal name, style and size give equal hashes and equality, which the
	 * HashMap lookup relies on.
	 */
	private class CacheEntry{
		private final String name;
		private final int style;
		private final int size;
		public CacheEntry(String name, int style, int size){
			this.name = name;
			this.size = size;
			this.style = style;
		}
		public int hashCode(){
			return name.hashCode()+size+style;
		}
		public boolean equals(Object o){
			if (o == this){
				return true;
			}
			if(o instanceof CacheEntry && o != null){
				CacheEntry e = (CacheEntry)o;
				return name.equals(e.name) && e.size==size && e.style == style;
			} else {
				return false;
			}		
		}
	}

	/**
	 * Each distinct name, style and size is created once per painter; later requests return the
	 * cached instance.
	 */
	private Font getFont(int style, int fontSize, String fontName) {
		CacheEntry entry = new CacheEntry(fontName, style, fontSize);
		Font font = (Font) cache.get(entry);
		if (font == null) {
			font = new Font(fontName, style, fontSize);
			cache.put(entry, font);
		}
		return font;
	}

	/**
	 * A null caret draws nothing; otherwise the rect is placed through translateRelativeRectangle
	 * and filled in XOR mode, which stays set on g afterwards.
	 */
	public static void drawCaret(lorvotec.ui.framework.types.Rect caret, Graphics2D g, PositionTranslator tr) {
		if (caret == null)
			return;
		g.setColor(Color.BLACK);
		g.setXORMode(Color.WHITE);
		Rect r = tr.translateRelativeRectangle(caret.getX(),caret.getY(), caret.getW(), caret.getH());
		g.fillRect((int) r.getX(), (int) r.getY(), caret.getW(), (int) r.getH());

	}
	
	public static void drawSelectionArea(SelectionArea selectionArea, Graphics2D g, PositionTranslator tr) {
		if (selectionArea == null) {
			return;
		}
		g.setColor(Color.BLACK);
		g.setXORMode(Color.WHITE);
		// Far edges are rounded instead of widths, so adjoining rectangles meet without gaps or
		// overlap: x 1.4, w 2.3 gives x 1, right edge 4, width 3.
		final int TL = selectionArea.size();
		for (int i = 0; i < TL; i++) {
			lorvotec.renderschema.Rect rect = selectionArea.get(i);
			Rect r = tr.translateRectangle(rect.getX(), rect.getY(), rect.getW(), rect.getH());
			int x = (int) Math.round(r.getX());
			final int width = (int) Math.round(r.getX() + r.getW()) - x;
			int y = (int) Math.round(r.getY());
			final int height = (int) Math.round(r.getY() + r.getH()) - y;
			if (g.hitClip(x, y, width, height))
				g.fillRect(x, y, width, height);
		}
	}

	private static Stroke createStroke(float thick, LineStyle style) {
		return StrokeHelperI.createStroke(thick, getDashStyle(style));
	}

	private static DashStyle getDashStyle(LineStyle style) {
		// An unrecognised style is logged and drawn solid.
		if (style.isSolid()) {
			return DashStyle.createSolid();
		} else if (style.isDashed()) {
			return DashStyle.createDashed();
		} else if (style.isDotted()) {
			return DashStyle.createDotted();
		} else if (style.isDotdash()) {
			return DashStyle.createDotdash();
		} else {
			Err.info("Can't recognize style : " + style);
		}
		return DashStyle.createSolid();
	}

	/**
	 * Transparent yields null, which callers take as nothing to paint; an unknown fill kind
	 * throws.
	 */
	private static Paint tryGetPaintFromFillColor(FillColor fillColor, PositionTranslator tr) {
		if (fillColor.isColor()) {
			Color color = ColorHelper.parseColor(fillColor.asColor());
			return new Color(color.getRed(), color.getGreen(), color.getBlue());
		} else if (fillColor.isAlphaColor()) {
			Color color = ColorHelper.parseColor(fillColor.asAlphaColor().getColor());
			int alpha = fillColor.asAlphaColor().getAlpha();
			// java.awt.Color takes alpha 0 to 255 and throws IllegalArgumentException outside that
			// range.
			return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
		} else if (fillColor.isGradient()) {
			Gradient gradient = fillColor.asGradient();
			Color color1 = ColorHelper.parseColor(gradient.getColor1());
			Color color2 = ColorHelper.parseColor(gradient.getColor2());

			lorvotec.renderschema.Rect rect = gradient.getRect();
			Rect rt = tr.translateRectangle(rect.getX(), rect.getY(),rect.getW(), rect.getH());
			// Both anchors share one x, so the gradient runs vertically from color1 at the rect
			// top to color2 one pixel below its bottom.
			return new GradientPaint((int) (rt.getW() - rt.getX()) / 2, (int) rt.getY(), color1,
					(int) (rt.getW() - rt.getX()) / 2, (int) (rt.getH() + 1 + rt.getY()), color2);

		} else if (fillColor.isTransparent()) {
			return null;
		} else {
			throw Err.errM(fillColor);
		}
	}

	/**
	 * Starts at the translated path origin; lineTo and cubicTo points are translated, closePath
	 * returns to the start, and an unknown segment kind throws.
	 */
	private static GeneralPath convertPath(Path path, PositionTranslator tr) {
		PathSegments segments = path.getSegments();
		Pnt sp = tr.translatePoint(path.getX(), path.getY());

		GeneralPath s = new GeneralPath();
		s.moveTo((float) sp.getX(), (float) sp.getY());

		final int size = segments.size();
		for (int i = 0; i < size; i++) {
			PathSegment segment = segments.get(i);
			if (segment.isLineTo()) {
				LineSegmentTo lineTo = segment.asLineTo();
				sp = tr.translatePoint((float) lineTo.getX(), (float) lineTo.getY());
				s.lineTo((float) sp.getX(), (float) sp.getY());
			} else if (segment.isCubicTo()) {
				CubicSegmentTo cubicTo = segment.asCubicTo();
				sp = tr.translatePoint((float) cubicTo.getX1(), (float) cubicTo.getY1());
				Pnt p2 = tr.translatePoint((float) cubicTo.getX2(), (float) cubicTo.getY2());
				Pnt p3 = tr.translatePoint((float) cubicTo.getX3(), (float) cubicTo.getY3());
				s.curveTo((float) sp.getX(), (float) sp.getY(), (float) p2.getX(), (float) p2.getY(), (float) p3.getX(),
						(float) p3.getY());
			} else if (segment.isClosePath()) {
				s.closePath();
			} else {
				throw Err.errM(segment);
			}
		}
		return s;
	}

	/**
	 * Clips by the path bounds, then fills with antialiasing on, restoring the previous hint so
	 * later commands keep their own setting.
	 */
	private static void paintBgPath(Graphics2D g, DrawBgPath path, PositionTranslator tr) {
		lorvotec.renderschema.Rect bounds = path.getPath().getBounds();
		Rect rt = tr.translateRectangle(bounds.getX(), bounds.getY(),bounds.getW(),bounds.getH());
		if (!g.hitClip((int) rt.getX(), (int)
				rt.getY(), (int) rt.getW(), (int) rt.getH())) {
			return;
		} 
		
		Object oldVal = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Paint paint = tryGetPaintFromFillColor(path.getFill(), tr);
		if (paint != null) {
			GeneralPath s = convertPath(path.getPath(), tr);
			g.setPaint(paint);
			g.fill(s);
		}
		
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldVal);
	}

	/**
	 * Strokes the path outline with the line's thickness, dash style and color; antialiasing is
	 * enabled only for this call.
	 */
	private static void paintPath(Graphics2D g, DrawPath path, PositionTranslator tr) {
		lorvotec.renderschema.Rect bounds = path.getPath().getBounds();
		Rect rt = tr.translateRectangle(bounds.getX(), bounds.getY(),bounds.getW(),bounds.getH());
		if (!g.hitClip((int) rt.getX(), (int)
				rt.getY(), (int) rt.getW(), (int) rt.getH())) {
			return;
		} 
		
		Object oldVal = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		float thick = tr.dpt.GetPx(path.getThickness()) * tr.zoom;
		Stroke lineStroke = createStroke(thick, path.getLineStyle());
		g.setStroke(lineStroke);
		g.setColor(ColorHelper.parseColor(path.getColor()));
		
		GeneralPath s = convertPath(path.getPath(), tr);
		g.draw(s);
		
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldVal);
	}

	/**
	 * Like paintBgRect with the same one-pixel widening, but the FillColor allows alpha, gradient
	 * or transparent fills.
	 */
	private static void paintBgChartRect(Graphics2D g, DrawBgFillRect rect, PositionTranslator tr) {
		lorvotec.renderschema.Rect box = rect.getRect();
		Rect rt = tr.translateRectangle(box.getX(), box.getY(), box.getW(), box.getH());
		if (!g.hitClip((int) rt.getX(), (int) rt.getY(), (int) rt.getW(), (int) rt.getH())) {
			return;
		}

		FillColor fill = rect.getFill();
		Paint paint = tryGetPaintFromFillColor(fill, tr);
		if (paint != null) {
			g.setPaint(paint);
			g.fillRect((int) rt.getX(), (int) rt.getY(),(int) (rt.getW() + 1), (int) (rt.getH() + 1));
		}
	}

	/**
	 * Smallest of the first rozm entries; x[0] is always read, so x must be non-empty, and rozm 0
	 * or 1 returns x[0].
	 */
	private static int getMin(int[] x, int rozm) {
		{
			int result = x[0];
			for (int i = 1; i < rozm; i++) {
				result = Math.min(result, x[i]);
			}
			return result;
		}
	}

	/**
	 * Largest of the first rozm entries, under the same rules as getMin.
	 */
	private static int getMax(int[] x, int rozm) {
		{
			int result = x[0];
			for (int i = 1; i < rozm; i++) {
				result = Math.max(result, x[i]);
			}
			return result;
		}
	}
}
