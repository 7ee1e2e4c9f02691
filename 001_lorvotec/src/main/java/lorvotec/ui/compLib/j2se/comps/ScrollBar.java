/*
 * Builds a Swing scroll bar that follows a model holding a Scroll value and reports user moves
 * through valueSetter. create builds it on the AWT thread and returns its handle, whose disposer
 * removes the model listener. Model changes rewrite the bar, and user adjustments go to
 * valueSetter. A shared flag stops the two directions from feeding each other.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.compLib.types.Orientation;
import lorvotec.ui.compLib.types.Scroll;
import lorvotec.ui.framework.CompHandle;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

import ocean.common.ArgProc;
import ocean.common.AwtQueue;
import ocean.common.Disposable;
import ocean.common.Proc;
import ocean.models.Model;

public class ScrollBar {

	private final Model scrollModel;
	private final ArgProc valueSetter;
	private final JScrollBar comp;
	private final Disposable disposer;
	/**
	 * True only while the model is being copied into the bar, so adjustment events fired by that
	 * copy are not reported back to valueSetter.
	 */
	private boolean applyingModel = false;

	public static CompHandle create(
			final Orientation orientation,
			final Model scrollM,
			final ArgProc valueSetter
	) {
		ResultProc rproc = new ResultProc() { public Object run() {
			return new ScrollBar(orientation, scrollM, valueSetter).getHandle();
		}};

		return (CompHandle)AwtHelper.invokeNowInsideAwtR(rproc, CompHandle.class);
	}

	private ScrollBar(
			final Orientation orientation,
			final Model scrollModel, 
			final ArgProc valueSetter
	){
		this.scrollModel = scrollModel;
		this.valueSetter = valueSetter;

		if(orientation.isHorizontal()) {
			this.comp = new JScrollBar(JScrollBar.HORIZONTAL);
		} else {
			this.comp = new JScrollBar(JScrollBar.VERTICAL);
		}

		comp.setFocusable(false);
		// Copies the current model once before listening, so the bar starts in step with it.
		doScrollChangedProc().run();
		this.disposer = scrollModel.addListener(AwtQueue.INSTANCE, doScrollChangedProc());
		comp.addAdjustmentListener(doValueChangedProc());
	}


	private CompHandle getHandle() {
		Model prefSizeM = CompHelper.getConstPreferredSizeModel(comp);
		return CompHelper.getHandleWithDisposer(comp, prefSizeM, disposer);
	}


	private AdjustmentListener doValueChangedProc() {
		return new AdjustmentListener() { public void adjustmentValueChanged(AdjustmentEvent e) {
			if(!applyingModel) {
				valueSetter.run(new Integer(e.getValue()));
			}
		}};
	}


	private Proc doScrollChangedProc() {
		return new Proc() { public void run() {
			applyingModel = true;

			Scroll scroll = (Scroll)scrollModel.get();
			// For example offset 20, amount 10 and total 100 give value 20, extent 10 and a range
			// of 0 to 100.
			comp.setValues(scroll.getOffset(), scroll.getAmount(), 0, scroll.getTotal());

			comp.setUnitIncrement(scroll.getChange());
			applyingModel = false;
		}};
	}
}
