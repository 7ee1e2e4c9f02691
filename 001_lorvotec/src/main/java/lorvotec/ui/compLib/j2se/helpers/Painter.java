/*
 * Replays a list of drawing commands onto an AWT Graphics in list order, so later commands paint
 * over earlier ones. Each command goes to a drawer for background rectangles, text or lines. Each
 * drawer sets the color, and the font or stroke, on the shared Graphics before drawing and never
 * restores it. Those settings therefore carry over to the next command and stay on the Graphics
 * after paint returns.
 */
package lorvotec.ui.compLib.j2se.helpers;

import lorvotec.ui.compLib.types.DrawBgRect;
import lorvotec.ui.compLib.types.DrawColor;
import lorvotec.ui.compLib.types.DrawLine;
import lorvotec.ui.compLib.types.DrawText;
import lorvotec.ui.compLib.types.LineStyle;
import lorvotec.ui.compLib.types.RGBColor;
import lorvotec.ui.compLib.types.Rect;
import lorvotec.ui.compLib.types.SSDrawCmd;
import lorvotec.ui.compLib.types.SSDrawCmds;
import lorvotec.ui.compLib.types.SSFont;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import ocean.common.Err;

public class Painter {

	public static void paint(Graphics gc, SSDrawCmds drawCmds) {
		for (int i = 0; i < drawCmds.size(); ++i) {

			SSDrawCmd cmd = drawCmds.get(i);
			if (cmd.isBgRect()) {
				DrawBgRect r = cmd.asBgRect();
				drawBgRect(gc, r);
			} else if (cmd.isText()) {
				DrawText t = cmd.asText();
				drawText(gc, t);
			} else if (cmd.isLine()) {
				DrawLine l = cmd.asLine();
				drawLine(gc, l);
			} else {
				// A command of any other kind stops painting with an error. Commands already drawn
				// stay on the Graphics.
				throw Err.errM(cmd);
			}
		}
	}

	private static void drawLine(Graphics gc, DrawLine l) {
		DrawColor color = l.getColor();
		RGBColor base = color.getBase();
		Integer ac = color.tryGetAlphaChannel();
		// A color with no alpha channel is drawn fully opaque (255).
		if (ac == null) {
			ac = new Integer(255);
		}
		LineStyle style = l.getLineStyle();

		BasicStroke stroke;
		// Each dash array alternates drawn and skipped lengths in user-space units. Dotted is 1
		// on, 1 off; dashed is 10 on, 5 off; dot-dash is 1 on, 1 off, 10 on, 1 off. These lengths
		// are fixed and do not grow with the thickness.
		if (style.isSolid()) {
			stroke = new BasicStroke(l.getThickness());
		} else if (style.isDotted()) {
			stroke = new BasicStroke(l.getThickness(),
					BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0f,
					new float[] { 1f, 1f }, 0f);
		} else if (style.isDashed()) {
			stroke = new BasicStroke(l.getThickness(),
					BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0f,
					new float[] { 10f, 5f }, 0f);
		} else if (style.isDotdash()) {
			stroke = new BasicStroke(l.getThickness(),
					BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0f,
					new float[] { 1f, 1f, 10f, 1f }, 0f);
		} else {
			throw Err.errM(style);
		}

		// Strokes need the 2D API. If gc is not a Graphics2D, this cast throws ClassCastException.
		Graphics2D g2 = (Graphics2D) gc;
		g2.setStroke(stroke);
		g2.setColor(ColorHelper.toColor(base, ac.intValue()));
		g2.drawLine(l.getX1(), l.getY1(), l.getX2(), l.getY2());
	}

	private static void drawText(Graphics gc, DrawText t) {
		SSFont ssFont = t.getFont();
		String text = t.getText();
		int x = t.getX();
		int y = t.getY();

		// Font.BOLD is 1 and Font.ITALIC is 2, so bold plus italic sums to 3, which equals
		// BOLD|ITALIC.
		int style = 0;
		if (ssFont.getBold()) {
			style++;
		}
		if (ssFont.getItalic()) {
			style += 2;
		}

		Font font = new Font(
				ssFont.getFontName(),
				style,
				ssFont.getFontSize());
		gc.setFont(font);
		// Text is always drawn opaque. Only the font's base color is used, with alpha 255.
		gc.setColor(ColorHelper.toColor(ssFont.getColor(), 255));
		// drawString treats y as the text baseline, not its top edge.
		gc.drawString(text, x, y);
	}

	private static void drawBgRect(Graphics gc, DrawBgRect r) {
		Rect rect = r.getRect();
		DrawColor bgColor = r.getBgColor();
		RGBColor base = bgColor.getBase();
		Integer ac = bgColor.tryGetAlphaChannel();
		if (ac == null) {
			ac = new Integer(255);
		}
		gc.setColor(ColorHelper.toColor(base, ac.intValue()));
		gc.fillRect(
				rect.getX(),
				rect.getY(),
				rect.getW(),
				rect.getH());
	}
}
