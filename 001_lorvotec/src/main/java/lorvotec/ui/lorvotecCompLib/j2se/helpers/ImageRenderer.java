/*
 * Rasterises a described image into PNG bytes. The public renderAsBlob reads width, height and
 * draw commands from the description. It paints the commands onto a white RGB buffer through
 * Painter with the fast text path. It then copies the buffer onto another white RGB image and
 * encodes that as PNG. Any step that yields null or throws an IOException along the way turns into
 * SchemaBinary.ZERO instead of an exception.
 */
package lorvotec.ui.lorvotecCompLib.j2se.helpers;

import lorvotec.logic.intf.FontMS;
import lorvotec.renderschema.DrawCmds;
import lorvotec.renderschema.ImageDesc;
import lorvotec.ui.lorvotecCompLib.j2se.image.ImageCache;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import schema.runtime.datatypes.SchemaBinary;

public class ImageRenderer {

	private static void render(Graphics2D g, DrawCmds drawCmds, ImageCache ic, FontMS fms) {
		// Every command is painted through this fixed translator, so draw command coordinates are
		// mapped the same way for every image.
		PositionTranslator tr = new PositionTranslator(new DpiTranslator(65536),0, 0, 1);
		Painter.paintPage(drawCmds, g, fms, ic, tr, true);
	}

	private static byte[] tryRenderAsBlob(DrawCmds drawCmds, int width, int height, ImageCache ic, FontMS fms) {
		BufferedImage biNew = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = biNew.createGraphics();
		if (g == null) {
			return null;
		}
		// A new TYPE_INT_RGB buffer starts black, so it is cleared to white first; areas no
		// command touches stay white.
		g.setBackground(Color.WHITE);
		g.clearRect(0, 0, width, height);

		render(g, drawCmds, ic, fms);
		g.dispose();
		biNew.flush();

		byte[] tmpArr = tryConvert(biNew);
		if (tmpArr == null) {
			return null;
		}
		return tmpArr;
	}

	private static SchemaBinary renderAsBlob(DrawCmds drawCmds, int width, int height, ImageCache ic, FontMS fms) {
		byte[] blob = tryRenderAsBlob(drawCmds, width, height, ic, fms);
		if (blob == null) {
			// A null from any step (no graphics, failed encoding or close) becomes
			// SchemaBinary.ZERO.
			return SchemaBinary.ZERO;
		}
		return SchemaBinary.create(blob);
	}

	public static SchemaBinary renderAsBlob(ImageDesc desc, FontMS fms, ImageCache ic) {
		return renderAsBlob(desc.getDrawCmds(), desc.getWidth(), desc.getHeight(), ic, fms);
	}

	/**
	 * Draws the rendered image over a white-filled copy of the same size before PNG encoding;
	 * returns null if no graphics can be obtained or the stream write or close throws.
	 */
	private static byte[] tryConvert(BufferedImage bi) {
		BufferedImage biNew = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = biNew.getGraphics();
		if (g == null) {
			return null;
		}
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, biNew.getWidth(), biNew.getHeight());

		g.drawImage(bi, 0, 0, null);
		g.dispose();

		java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
		try {
			ImageIO.write(biNew, "png", baos);
		} catch (IOException e) {
			return null;
		}
		biNew.flush();

		byte[] tmp = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
			return null;
		}
		return tmp;
	}
}
