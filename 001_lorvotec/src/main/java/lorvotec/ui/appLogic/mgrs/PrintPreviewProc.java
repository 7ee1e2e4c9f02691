package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.types.ProgressivePrintDoc;
import lorvotec.ui.appLogic.intf.PrintFunc;

import ocean.common.Monitor;
import ocean.models.SimpleModel;

/**
 * Advances a progressive document one step at a time and publishes each result to the model. It
 * stops when printing is finished, a step yields null, or close() is called.
 */
public class PrintPreviewProc implements Runnable {

  private final Monitor lock = new Monitor();

  private final SimpleModel model;
  private final PrintFunc func;
  private ProgressivePrintDoc print;
  private boolean stopped;

  public PrintPreviewProc(SimpleModel model, PrintFunc func) {
    synchronized (lock) { // to flush the memory
      this.print = (ProgressivePrintDoc)model.get();
      this.model = model;
      this.func = func;
      this.stopped = false;
    }
  }

  public void run() {
    for (;;) {
      // test if absorption of the last print is finished
      Boolean end = func.tryIsPrintFinished(print);
      // A null answer is treated like finished.
      if (end == null || end.booleanValue()) {
        return;
      }

      // perform one step
      ProgressivePrintDoc printOrNull = func.tryPrintStep(print);
      if (printOrNull == null) {
        return;
      }

      // publish the result of the step
      model.set(printOrNull);
      print = printOrNull;

      // test if the close message arrived
      synchronized (lock) {
        // Checked only after a step is published, so close() takes effect once the current step
        // completes.
        if (stopped) {
          return;
        }
      }
    }
  }
  public void close() {
    synchronized (lock) {
      stopped = true;
    }
  }

}
