/*
 * Builds a Swing panel that shows one image from an ImageSet at the image's own size, and returns
 * it as a CompHandle. create runs construction through AwtHelper.invokeNowInsideAwtR. The handle
 * pairs the panel with a constant size model, fixed from the image dimensions or 0x0 when the set
 * has no image at that index.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.types.Dim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JPanel;

import ocean.models.ConstModel;
import ocean.models.Model;

public class AppImage  {
	private final JPanel comp;

	final Model prefSizeM;
	private final Image imageOrNull;

	static Class compHandleClass;

	public static CompHandle create(final int imageIndex, final ImageSet imageSet) {
		ResultProc rproc = new ResultProc() {
			public Object run() {
				return new AppImage(imageIndex,imageSet).getHandle();
			}
		};

		// The CompHandle class is looked up on the first call and cached in compHandleClass for
		// later calls.
		return (CompHandle)AwtHelper.
		invokeNowInsideAwtR(rproc,compHandleClass==null?(compHandleClass=classForName("lorvotec.ui.framework.CompHandle")):compHandleClass);
	}

	public AppImage(int imageIndex, ImageSet imageSet) {
		// Must be set first, because getPrefSizeM reads it and paint draws it.
		imageOrNull = imageSet.tryGetAppImage(imageIndex);
		prefSizeM = getPrefSizeM();
		comp = getImagePanel();
	}

	private Model getPrefSizeM() {
		Image img = imageOrNull;
		Dim dim;
		if(img==null) {
			dim = Dim.create(0, 0);
		}
		else {
			dim = Dim.create
			(img.getWidth(null), img.getHeight(null));
		}

		return new ConstModel(dim);

	}

	private JPanel getImagePanel() {
		return new JPanel() {
			public void paint(Graphics gOrNull) {
				if(gOrNull==null) {
					return;
				}
				// Drawing goes to a copy of the graphics so the caller's context is left
				// unchanged; the copy is disposed at the end.
				Graphics2D g2d = (Graphics2D)gOrNull.create();
				if(g2d==null) {
					return;
				}
				Dimension dim = getSize();
				if(dim==null) {
					return;
				}

				int w = ((Dim)prefSizeM.get()).getW();
				int h = ((Dim)prefSizeM.get()).getH();

				// The picture rectangle always starts at the origin and has the preferred size,
				// not the panel's current size.
				Rectangle pictRect = new Rectangle(0,0,w,h);

				// drawing
				drawPictContent(g2d,pictRect);

				g2d.dispose();
			}
		};
	}

	/** pict rect -- область, в которую рисуется картинка. */
	final void drawPictContent(Graphics2D g, Rectangle rect) {
		// Transparent pixels of the image are filled with white.
		g.drawImage(imageOrNull, rect.x, rect.y, rect.width, rect.height, Color.WHITE, null);
	}



	private CompHandle getHandle() {
		return CompHelper.getHandle(comp, prefSizeM);
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// Turns a missing class into an unchecked error.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
