/*
 * Binds a selected-expression model, holding either None or an ExprInfo, to two editable text
 * models for the expression text and its id. It also exposes actions to accept typed text, to edit
 * the expression's format and to start an expression creator. Whenever exprM changes, exprChng
 * refills both text models. Accepting trims the text and id, passes them to
 * ExpressionMM.changeExpression, reloads the fields from exprM and moves focus onward.
 * Format-dialog results go to changeFormat, and creator results are written into the text model
 * and then accepted like typed text.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.types.ExprInfo;
import lorvotec.logic.intf.types.ExprInfoOption;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMM;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMgr;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ExpressionCreatorReturnType;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.fd.ExprFormatDialog;
import lorvotec.ui.appLogic.helpers.ExprFormatRSToUFNMapper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcQueue;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

public class ExpressionMgr implements Disposable 
{
   /** Lock for managed components. */
   private final Monitor lock = new Monitor();
   
   private final ParentComp parentComp;
   
   private final CompsFactory cFactory;
   
   /** Model wybranego wyrażenia do edycji. <code>ExprInfo</code> 
    * albo <code>None</code>. */
   private final Model exprM;
   
   /** Id wybranego wyrażenia do edycji. */
   private final SimpleModel idSM;
   
   private final ExpressionMM exprMM;
   
   /** Przekazuje focus na obiekt następny po text boxie z wyrażeniem. */
   private final Proc focusTransfer;
   
   /** Czy wyrażenie jest włączone? */
   private final Model enabled;
   
   /**
    * Shows an error when the format action runs while the selected expression has no format.
    */
   private final ErrorDialog dialog;
   
   private final Disposable disposer;

   private final Proc acceptExpressionProc;

   /**
    * Editable expression text, shared by the text box, the creator and the accept procedure.
    */
   private final SimpleModel exprSM;
   
   private final Proc exprChng;
   
   private final Dictionary dictionary;
   
   /** Akcja pokazująca okno wybory formatu wyrażenia. */
   public final Action showFormatDialogAction;

   /** Akcja potwierdzająca wprowadzenie wyrażenia do txt boxa. */
   public final Action acceptExpressionAction;

   /** Kreator wyrażenia. */
   public final Action createExpressAction;

   public ExpressionMgr(
         ParentComp pc,
         CompsFactory cFactory,
         ErrorDialog dialog,
         Model m,
         ExpressionMM mm,
         Model enabled,
         Proc focusTransfer,
         Dictionary dictionary,
         ExpressionCreatorFactory ecFact)
   {
      this.parentComp = pc;
      this.cFactory = cFactory;
      this.exprM = m;
      this.exprMM = mm;
      this.enabled = enabled;
      this.focusTransfer = focusTransfer;
      this.dialog = dialog;
      this.dictionary = dictionary;
      
      // True only when exprM holds an ExprInfo with a FormatExpr and enabled is true: a plain
      // expression or None disables the format action.
      Model exprEnabled = new MultiFilterModel(
            new Model[] { exprM, enabled }, createExprEnabledFilter());
      // Its filter ignores exprM and passes the enabled flag through, so the accept action follows
      // enabled alone.
      Model exprHasText = new MultiFilterModel(
            new Model[] { exprM, enabled }, createExprHasTextFilter());
      
      this.exprSM = new SimpleModel("");
      this.idSM = new SimpleModel("");
      this.exprChng = doExprChangedProc();
      // Run once before registering so both fields start from the current exprM value, not from
      // the empty initial text.
      this.exprChng.run();
      // The listener is queued on this class's lock, and the returned Disposable is what dispose
      // releases.
      this.disposer = exprM.addListener(new ProcQueue(lock), exprChng);
      
      this.showFormatDialogAction = new Action(
            doShowFormatDialogProc(),
            ImageOption.createNone(),
            Shortcut.createNone(),
            dictionary.getExprFormat(),
            exprEnabled,
            null);
      
      // Kept in a field because the same procedure serves the accept action, the expression text
      // box and the creator callback.
      this.acceptExpressionProc = doAcceptExpressionProc();
      this.acceptExpressionAction = createAction(
            this.acceptExpressionProc,
            dictionary.getAcceptExpression(),
            59,
            exprHasText);
      
      ExpressionCreatorMM emm = getExpresionCreatorMM();
      // The creator reads the current text from exprSM and reports its result through emm; only
      // its action is kept.
      ExpressionCreatorMgr emgr = new ExpressionCreatorMgr(
            exprSM.getModel(),
            emm, 
            pc,
            cFactory, 
            enabled, 
            dictionary, 
            ecFact.create(),
            ExpressionCreatorReturnType.createExpr());
      this.createExpressAction = emgr.creatorAction;
   }
   
   private static Action createAction(
         Proc handler, 
         Model labelM, 
         int image, 
         Model enabled) 
   {
      ImageOption img = ImageHelper.getImage(image);
      return new Action(
            handler, img, Shortcut.createNone(), labelM, enabled, null);
   }

   public CompHandle createExpressionFieldControl() {
      // acceptExpressionProc is passed as the box's handler, so committing in the box goes through
      // the same trim and changeExpression path as the action.
      return cFactory.createTextBox(
            1,
            62, 
            exprSM.getModel(),
            exprSM.getSetter(),
            enabled, 
            acceptExpressionProc);
   }

   public void dispose() {
      disposer.dispose();
   }

   public CompHandle createExpressionIdText() {
      // No handler here: an id edit only takes effect when the expression is accepted.
      return cFactory.createTextBox(
            1, 
            10, 
            idSM.getModel(),
            idSM.getSetter(),
            enabled);
   }

   private Proc doShowFormatDialogProc() {
      return new Proc() {
         public void run() {
            ExprInfoOption exprOpt = (ExprInfoOption) exprM.get();
            ExprFormat exprFormat = tryGetExprFormat(exprOpt);
            // Null covers both None and an ExprInfo without a FormatExpr, and both cases only show
            // the error.
            if(exprFormat == null) {
               dialog.show(
                     dictionary.getMessageError(), 
                     dictionary.getFormatExprNotSelected());
            } else {
               // The report-schema format is converted to the ufn type the dialog and ExpressionMM
               // use, and a null result leaves the format untouched.
               lorvotec.ufn.intf.types.ExprFormat ef = ExprFormatDialog.tryShow(
                     parentComp,
                     cFactory,
                     ExprFormatRSToUFNMapper.convert(exprFormat),
                     getId(exprOpt), 
                     false, 
                     dictionary);
               if(ef != null) {
                  exprMM.changeFormat(ef);
               }
            }
         }
      };
   }
   
   /**
    * None gives an empty id, ExprInfo gives its id, and any other variant throws.
    */
   private String getId(ExprInfoOption exprOpt) {
      if(exprOpt.isNone()) {
         return "";
      } else if(exprOpt.isExprInfo()) {
         ExprInfo info = exprOpt.asExprInfo();
         return info.getId();
      } else {
         throw Err.errM(exprOpt);
      }
   }

   private ExprFormat tryGetExprFormat(ExprInfoOption exprOpt) {
      if(exprOpt.isNone()) {
         return null;
      } else if(exprOpt.isExprInfo()) {
         ExprInfo info = exprOpt.asExprInfo();
         FormatExpr formatExpr = info.tryGetFormatExpr();
         // A plain expression has no FormatExpr, so null is returned instead of reading its
         // formatting.
         return formatExpr == null ? null : formatExpr.getFormatting().getFormat();
      } else {
         throw Err.errM(exprOpt);
      }
   }

   private Proc doAcceptExpressionProc() {
      return new Proc() {
         public void run() {
            String text = (String) exprSM.get();
            // Example: text "  x+1 " becomes "x+1", and id "  " becomes "" and then null, so
            // changeExpression receives no id.
            text = text.trim();
            String id = (String) idSM.get();
            id = id.trim();
            if(id.equals("")) {
               id = null;
            }
            // Blank text skips changeExpression, but the fields are still reloaded and focus still
            // moves.
            if(text.length() != 0) {
               exprMM.changeExpression(text, id);
            }
            // Rewrites both fields from exprM right away, so a blank edit is replaced by the
            // stored expression and id.
            exprChng.run();
            focusTransfer.run();
         }
      };
   }

   private Proc doExprChangedProc() {
      return new Proc() {
         public void run() {
            ExprInfoOption eo = (ExprInfoOption) exprM.get();
            if(eo.isNone()) {
               exprSM.set("");
               idSM.set("");
            } else if(eo.isExprInfo()) {
               ExprInfo ei = eo.asExprInfo();
               exprSM.set(ei.getText());
               idSM.set(ei.getId());
            } else {
               // Any variant other than None or ExprInfo is an error.
               throw Err.err();
            }
         }
      };
   }
   
   private MultiFilter createExprEnabledFilter() {
      return new MultiFilter() {
         public Object filter(Object[] os) {
            ExprInfoOption eo = (ExprInfoOption) os[0];
            Boolean bool = (Boolean) os[1];
            Err.errN(eo);
            // Example: an ExprInfo with a FormatExpr and enabled true gives true, while None gives
            // false whatever enabled is.
            return new Boolean(isFormatExpr(eo) && bool.booleanValue());
         }
      };
   }
   
   private static boolean isFormatExpr(ExprInfoOption eo) {
      if(eo.isNone()) {
         return false;
      } else if(eo.isExprInfo()) {
         return eo.asExprInfo().tryGetFormatExpr() != null;
      } else {
         throw Err.errM(eo);
      }
   }

   private MultiFilter createExprHasTextFilter() {
      return new MultiFilter() {
         public Object filter(Object[] os) {
            // Index 1 is the enabled model's Boolean, and index 0 (exprM) is never read.
            Boolean bool = (Boolean) os[1];
            return new Boolean(bool.booleanValue());
         }
      };
   }
   
   private ExpressionCreatorMM getExpresionCreatorMM() {
      return new ExpressionCreatorMM() {
         public void created(String expression) {
            // The creator's result replaces the typed text and is accepted at once, keeping
            // whatever is in the id box.
            exprSM.set(expression);
            acceptExpressionProc.run();
         }
      };
   }
}
