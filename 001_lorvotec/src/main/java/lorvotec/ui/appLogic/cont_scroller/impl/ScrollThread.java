/*
 * Every 60 ms, reads the shared step and scrolls by its negative while repeat is true. stop ends
 * the loop after the current pass, and restart rearms it before the runnable is started again.
 */
package lorvotec.ui.appLogic.cont_scroller.impl;

import lorvotec.ui.appLogic.cont_scroller.intf.VerticalScroller;

public class ScrollThread implements Runnable {
	private final IntegerWrapper dif;
	private final VerticalScroller viewMM;

	private boolean repeat = true;

	public ScrollThread(IntegerWrapper dif, VerticalScroller viewMM) {
		this.dif = dif;
		this.viewMM = viewMM;
	}

	public void run() {
		while(repeat) {
			try {
				Thread.sleep(60);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Integer dif = this.dif.tryGetArg();

			if(dif != null) {
				viewMM.scrollVertical(-dif);
			}
		}
	}

	public void stop() {
		repeat = false;
	}

	public void restart() {
		repeat = true;
	}
}
