/*
 * Shows the current expression's error, or nothing, in a status-bar information slot. A single
 * proc reads the expression model and renders its error text. It is queued whenever the expression
 * or language model changes and is also run once in the constructor, so the display is set from
 * the start. Error texts are built with user function names read from the logic model at render
 * time.
 */
package lorvotec.ui.appLogic.updaters;

import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.types.ExprErrorKind;
import lorvotec.logic.intf.types.ExprInfoOption;
import lorvotec.logic.intf.types.ListingError;
import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.helpers.ExprErrorHelper;
import lorvotec.ui.appLogic.intf.StatusBarInformationInstance;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcQueue;
import ocean.common.StringBuild;
import ocean.models.Model;

public class ExpressionUpdater implements Disposable {
  
  private final Model exprM;
  private final Model langM;
  private final Model logicM;
  private final Proc exprChng;
  private final Dictionary dict;
  private final MultiDisposer disposer;
  private final StatusBarInformationInstance info;
  private final Monitor lock = new Monitor();

  public ExpressionUpdater(
    Model exprM,
    Model logicM,
    StatusBarInformationInstance info,
    Dictionary dict,
    Model langM
  ) {
    this.info = info;
    this.dict = dict;
    this.exprM = exprM;
    this.langM = langM;
    this.logicM = logicM;
    disposer = new MultiDisposer();
    exprChng = doExprChangedProc();
    // Both listeners queue on queues sharing one monitor, so renders triggered by either model do
    // not run at the same time.
    disposer.add(exprM.addListener(new ProcQueue(lock), exprChng));
    disposer.add(langM.addListener(new ProcQueue(lock), exprChng));
    exprChng.run();
  }
  
  private UFNames getUFNames() {
    return UFNHelpers.getEnhancedUFNames(((ExtLogic)logicM.get() ).getUfs());
  }
    
  private Proc doExprChangedProc() {
    return new Proc() {
      public void run() {
        // No expression, or an expression without an error, clears the display; an expression or
        // listing error is shown; any other variant throws.
        ExprInfoOption eo = (ExprInfoOption) exprM.get();
        if(eo.isNone()) {
          info.showNone();
        } else if(eo.isExprInfo()) {
          ExprErrorKind error = eo.asExprInfo().tryGetError();
          if(error == null) {
            info.showNone();
          } else if(error.isExpr()) {
            DataErrorInfo dataerr = error.asExpr();
            info.showError(
              ExprErrorHelper.getDescr(dataerr,getUFNames(),dict)
            );   
          } else if(error.isListing()) {
            String lerr = getListingErrDescr(error.asListing());
            info.showError(lerr);
          } else {
            throw Err.errM(error);
          }      
        } else {
          throw Err.errM(eo);
        }
      }
    };
  }
  
  /**
   * Formats a listing error as the caption, a space, the listing, then the error in parentheses;
   * for example, listing "L" and error "E" give "<caption> L (E)".
   */
  private String getListingErrDescr(ListingError lerr) {
    String error = ExprErrorHelper.getDescr(lerr.getError(), getUFNames(), dict);
    String listing = lerr.getListing();
    StringBuild build = new StringBuild();
    build.append(
      str(
        dict.getExprErrorErrorEnity()
      )
    );
    build.append(' ');
    build.append(listing);
    build.append(" (");
    build.append(error);
    build.append(')');
    return build.dispose();
  }
  
  /**
   * Casts the model value to String, so a model holding anything else throws ClassCastException.
   */
  private static String str(Model model) {
    return (String)model.get();
  }

  /**
   * Removes both model listeners.
   */
  public void dispose() {
    disposer.dispose();
  }
  
}
