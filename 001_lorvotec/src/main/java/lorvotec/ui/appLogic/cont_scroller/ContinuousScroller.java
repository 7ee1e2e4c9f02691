/*
 * Starts a background scroll loop when a non-null step arrives and no step is set. If a step is
 * already set, it only updates the step the running loop reads. A null step stops the loop.
 */
package lorvotec.ui.appLogic.cont_scroller;

import lorvotec.ui.appLogic.cont_scroller.impl.IntegerWrapper;
import lorvotec.ui.appLogic.cont_scroller.impl.ScrollThread;
import lorvotec.ui.appLogic.cont_scroller.intf.VerticalScroller;

import ocean.common.ThreadPool;

public class ContinuousScroller {
	private final IntegerWrapper wrap = new IntegerWrapper();
	private final ScrollThread scrollThread;

	public ContinuousScroller(VerticalScroller vertScroll) {
		scrollThread = new ScrollThread(wrap, vertScroll);
	}

	public void scrollVerticalContinuous(Integer argOrNull) {
		// Read before setArg overwrites it.
		boolean start = wrap.tryGetArg() == null;

		wrap.setArg(argOrNull);

		if(argOrNull == null) {
			scrollThread.stop();
		} else if(start) {
			scrollThread.restart();

			ThreadPool.start(scrollThread);
		}
	}
}
