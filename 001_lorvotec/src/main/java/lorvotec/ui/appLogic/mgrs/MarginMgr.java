/*
 * Provides the action that edits the table grid's cell margins and applies the change. The
 * action's enabled state follows the canInsertCol flag taken from actionsEnabledM. When run, it
 * reads the current margin and re-expresses each side in millimetres. It then shows
 * CellMarginSetupDialog with a 20 mm limit per axis and sends any changed margin to logicMM.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.intf.MarginFunc;
import lorvotec.ui.appLogic.mgrs.types.Enabled;
import lorvotec.ui.appLogic.mgrs.types.RSMarginResult;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class MarginMgr
{
    /**
     * Limits passed to the dialog for the horizontal and vertical margins.
     */
    private static final Length MAX_X = LengthHelper.createMm(20.0);
    private static final Length MAX_Y = LengthHelper.createMm(20.0);

    private final LogicCmd.MMIntf logicMM;
    private final ParentComp parentComp;
    private final CompsFactory cFactory; 
    private final Dictionary dictionary;
    private final MarginFunc marginFunc;
    
    public final Action changeCellsMarginsAction;
    
    public MarginMgr(ParentComp pc,
            final CompsFactory cFactory,
            final LogicCmd.MMIntf logicMM,
            Model actionsEnabledM,
            final MarginFunc marginFunc,
            final Dictionary dictionary
            )
    {
        this.logicMM = logicMM;
        parentComp = pc;
        this.cFactory = cFactory;
        this.marginFunc = marginFunc;
        this.dictionary = dictionary;

        changeCellsMarginsAction = createAction(
			createShowMarginSetupDialogProc(),
			-1,
			dictionary.getCellMarginAction(), 
			null,
			getInsertColModel(actionsEnabledM)
			);
    }
    
    /**
     * An image of -1 means no icon and yields ImageHelper.EMPTY; any other value is looked up with
     * ImageHelper.getImage. No shortcut is ever assigned.
     */
    public static Action createAction(Proc handle, int image, Model labelM, Model selectedOrNull, Model enabled){
		ImageOption img;
		if(image == -1)
			img = ImageHelper.EMPTY;
		else
			img = ImageHelper.getImage(image);
		
		return new Action(
			handle, img, Shortcut.createNone(),
			labelM, enabled,selectedOrNull
		);
	}

    /**
     * Maps each Enabled value to a Boolean taken from its insert actions' canInsertCol option, so
     * the margin action is enabled exactly when a column could be inserted.
     */
    private static Model getInsertColModel(Model actionsEnabledM)
    {
        Filter filter = new Filter()
        {
			public Object filter(Object o)
			{
				return BoolOptionHelper.asBoolean(
					((Enabled)o).getActions().getInsert().getCanInsertCol()
					);
			}
        };

        return new FilterModel(actionsEnabledM, filter);
    }    
    
    private Proc createShowMarginSetupDialogProc()
    {
		return new Proc()
		{
			public void run()
			{
				doShowMarginSetupDialog();
			}
		};
    }
    
    private void doShowMarginSetupDialog()
    {
    	// Null means there is no table grid margin to edit, so no dialog is shown.
    	RSMargin margin = marginFunc.tryGetTableGridMargin();
    	if(margin == null)
    		return;
    	
    	// Passes each side through calcMm and then createMm, so the dialog receives millimetre
    	// Lengths and the later eq check compares like with like.
    	margin = margin
    		.setLeft(LengthHelper.createMm(
                    LengthHelper.calcMm(margin.getLeft())
                ))
    		.setRight(LengthHelper.createMm(
                    LengthHelper.calcMm(margin.getRight())
                ))
    		.setTop(LengthHelper.createMm(
                    LengthHelper.calcMm(margin.getTop())
                ))
    		.setBottom(LengthHelper.createMm(
                    LengthHelper.calcMm(margin.getBottom())
                ));
    	
    	showMarginSetupDialog(margin);
    }
    
    private void showMarginSetupDialog(RSMargin margins)
    {
    	RSMarginResult result = CellMarginSetupDialog.show(
    		parentComp, cFactory, margins, MAX_X, MAX_Y, dictionary
    		);
    	
    	if(result.isResult())
    	{
    		RSMargin newMargins = result.asResult();
    		// When the margins are unchanged, no command is sent, so logicMM is called only for a
    		// real change.
    		if(margins.eq(newMargins)) 
    			return;
    		
    		logicMM.changeTableGridMargin(newMargins);
    		return;
    	}
    		
    	// An error result is dropped silently; any other result kind is unexpected and is raised
    	// through Err.errM.
    	if(result.isError()) 
    		return;
    		
    	throw Err.errM(result);
    }
}
