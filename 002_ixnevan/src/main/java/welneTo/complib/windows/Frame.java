/*
 * Wraps a toolkit frame for the logic side. create builds the frame with the given title, the
 * host's images and the application icon, and makes the content's component its whole body. The
 * close button only reaches FrameCloseHandler, which tells the invoker. The frame goes away only
 * when post later receives a close command and disposes the handle.
 */
package welneTo.complib.windows;

import lorvotec.ui.compLib.base.FrameHandle;
import lorvotec.ui.compLib.base.FrameMM;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.host.resources.Images;

import ixnevan.complib.FrameEvent;
import ixnevan.complib.ShownFrameCommand;

import ocean.common.Err;
import ocean.models.Model;
import ocean.models.SimpleModel;

/**
 * Wraps a toolkit frame whose close button only notifies the invoker, so the logic side decides
 * when the window actually goes away.
 */
public class Frame {
	/**
	 * Index of the application icon among the 32x32 images, as CompLibInvoker's factory uses it.
	 */
	private static final int APP_MAIN_ICON = 1;

	/**
	 * Receives the close requests from the frame's close button.
	 */
	private final FrameEvent.MMIntf invoker;
	/**
	 * The toolkit frame, which every other member works through.
	 */
	private final FrameHandle handle;

	private Frame(final String title, final CompHandle content, final FrameEvent.MMIntf invoker) {
		this.invoker = invoker;
		// The title is wrapped in a simple model because the toolkit frame takes its title as a
		// model.
		Model titleM = (new SimpleModel(title)).getModel();
		// The image set joins the host's general, 32x32, cursor and application images;
		// APP_MAIN_ICON indexes the 32x32 ones.
		ImageSet imageSet = FrameworkCreator.createImageSet(Images.getImages(), Images.getImages32x32(), Images.getCursors(), Images.getAppImages());
		this.handle = lorvotec.ui.compLib.j2se.comps.Frame.create(new FrameCloseHandler(), imageSet, titleM, APP_MAIN_ICON);
		// The content's component becomes the whole frame body.
		handle.setContent(content.getComp());
	}

	public static Frame create(final String title, final CompHandle content, final FrameEvent.MMIntf invoker) {
		return new Frame(title, content, invoker);
	}

	/**
	 * Exposes the toolkit frame's parent component, for callers that place components under this
	 * frame.
	 */
	public ParentComp getParentComp() {
		return handle.getParentComp();
	}

	private class FrameCloseHandler implements FrameMM {
		FrameCloseHandler() {
		}

		// Reports the close request and leaves the actual closing to a later command.
		public void closing() {
			invoker.closRequest();
		}
	}

	/**
	 * Close disposes the frame. Any other command throws.
	 */
	public void post(final ShownFrameCommand cmd) {
		// Only close is handled. Err.errM builds the exception that is thrown for any other
		// command.
		if (cmd.isClose())
			handle.dispose();
		else
			throw Err.errM(cmd);
	}
}
