/*
 * Watches an application-state model and, once that state reports closing, shows a closing message
 * in the status bar and runs the exit procedure, but only when the pending-operation count is zero
 * or less. The check is a listener registered in the constructor and delivered through a ProcQueue
 * with its own Monitor, so it runs on state changes, not at construction. dispose detaches that
 * listener.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.AppState;
import lorvotec.ui.appLogic.intf.StatusBarOperationInstance;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Disposable;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcQueue;
import ocean.models.Model;

/** Ensures that when we are closing main window and there are some
 * pending operations that the program will not be exited until 
 * these operations are completed. */
public class ExitMgr {
   
   private final ProcQueue eventQueue;
   private final Disposable stateDisp;
   private final Model appStateM;
   private final Proc exitProc;
   private final Dictionary dictionary;
   private final StatusBarOperationInstance exitStatus;
   
   public ExitMgr(
         Proc exitProc,
         Model appStateM,
         StatusBarOperationInstance exitStatus, 
         Dictionary dictionary)
   {
      this.exitProc = exitProc;
      this.appStateM = appStateM;
      this.exitStatus = exitStatus;
      this.dictionary = dictionary;
      
      eventQueue = new ProcQueue(new Monitor());
      // The returned Disposable is kept so that dispose can remove exactly this listener.
      stateDisp = this.appStateM.addListener(
            eventQueue, getAppStateChangedProc());
   }

   private Proc getAppStateChangedProc() {
      return new Proc() {
         public void run() {
            AppState appState = getAppState();
            if(appState.getClosing()) {
               exitStatus.setOperationInfo((String) dictionary.getClosing().get());
               // Example: closing with 2 pending operations only updates the status text, and a
               // later notification with 0 pending runs exitProc.
               if(appState.getPendingOps() <= 0) {
                  exitProc.run();
               }
            }
         }
      };
   }
   
   private AppState getAppState() {
      return (AppState) appStateM.get();
   }

   public void dispose() {
      stateDisp.dispose();
   }
}
