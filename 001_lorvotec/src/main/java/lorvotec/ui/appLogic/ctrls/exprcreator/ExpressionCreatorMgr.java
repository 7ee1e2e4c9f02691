/*
 * Wraps the expression-creator dialog in an Action. Running it reads the current expression text,
 * shows the dialog seeded with that text, and passes the result back through the callback only
 * when it differs from the original.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator;

import lorvotec.ui.appLogic.ctrls.exprcreator.types.ExpressionCreatorReturnType;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;

public class ExpressionCreatorMgr
{
    private final ExpressionCreatorMM creatorMM;
    
    private final ParentComp parentComp;
    private final CompsFactory cFactory;
    private final Dictionary dict;
    private final Model exprM;
    private final ExpressionCreatorIntf ecIntf;
    private final ExpressionCreatorReturnType type;
    
    public final Action creatorAction;
        
    public ExpressionCreatorMgr(Model exprM, ExpressionCreatorMM mm, ParentComp pc, CompsFactory cFactory, Model enabled, Dictionary dict, ExpressionCreatorIntf ecIntf, ExpressionCreatorReturnType type)
    {
        creatorMM = mm;
        this.dict = dict;
        parentComp = pc;
        this.cFactory = cFactory;
        this.exprM = exprM;
        this.ecIntf = ecIntf;
        this.type = type;
        // The proc reads exprM at run time, so the dialog starts from the text current when the
        // action fires, not from the text present when the manager was built.
        Proc proc = doCreateProc();
        Model falseM = new ConstModel(BoolOption.createFalse());
        ImageOption img = ImageHelper.getImage(36);
        // Enabled state follows the caller's model; a constant false BoolOption is given for the
        // remaining model argument.
        creatorAction = new Action(proc, img, Shortcut.createNone(), dict.getExpressionCreator(), enabled, falseM);
    }
    
    private Proc doCreateProc()
    {
        return new Proc()
        {
            @Override
            public void run()
            {
                String expr = (String)exprM.get();
                String result = ExpressionCreatorDialog.tryShow(expr, parentComp, cFactory, dict, ecIntf, type);
                // A null result, or text equal to the original, produces no callback, so an
                // unchanged expression never triggers created.
                if (result != null && !result.equals(expr)) creatorMM.created(result);
                
            }
        };
    }
    
}
