/*
 * Builds the line-editing panel (colour, thickness and style) for a border line, and can show it
 * in an OK/Cancel box that returns the edited line. Two models are shared: borderSM holds a
 * BdStyle built from the starting line, and modifySM holds the resulting RSBorderLine. A BorderMgr
 * creates the controls over borderSM and is given a MyBorderMM, whose changeBorderLine applies
 * each edit to borderSM and then copies the converted line into modifySM. When the box closes,
 * tryCheckResult reads modifySM and returns the line only if OK was pressed and the line differs
 * from the starting one.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.types.BdStyle;
import lorvotec.logic.intf.types.BorderLine;
import lorvotec.logic.intf.types.BorderLineModify;
import lorvotec.logic.intf.types.BorderModify;
import lorvotec.logic.intf.types.BorderQualifier;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.MsgBoxButton;
import lorvotec.ui.appLogic.dialogs.MsgBoxButtons;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class LineStyleDialog
{
	private final CompsFactory cFactory;
	private final LorvotecCompsFactory gFactory;
	/**
	 * Holds the BdStyle that the BorderMgr controls are built over; MyBorderMM rewrites it on each
	 * edit.
	 */
	private final SimpleModel borderSM;
	/**
	 * Holds the current RSBorderLine, which is what tryShow returns and what panel callers read
	 * back from the model they pass in.
	 */
	private final SimpleModel modifySM;
	private final Dictionary dictionary;
	private final ParentComp parentComp;
	private Model userColorM;
	private ConfigCmd.MMIntf configMM;
	
	/**
	 * Callers must seed both models with the starting line beforehand, as the static factories do.
	 */
	public LineStyleDialog(ParentComp pc, RSBorderLine mod, CompsFactory cFactory,LorvotecCompsFactory gFactory, ErrorDialog errDialog, Dictionary dictionary,
			SimpleModel lineStyleSM, SimpleModel borderSM, Model userColorM, ConfigCmd.MMIntf configMM)
	{
		this.cFactory = cFactory;
		this.gFactory = gFactory;
		this.dictionary = dictionary;
		this.parentComp = pc;
		this.borderSM = borderSM;
		this.modifySM = lineStyleSM;
		this.userColorM = userColorM;
		this.configMM = configMM;
		
	}

	/**
	 * Lays the controls out as label/control pairs in bp, then wraps bp in mainPanel; with
	 * docColor false the colour pair is left out, so only thickness and style remain. trueM and
	 * EMPTY_PROC fill BorderMgr parameters with a constant true and a do-nothing Proc.
	 */
	private Panel createMainPanel(ErrorDialog errDialog, boolean docColor)
	{	
		Panel mainPanel = FrameworkCreator.createPanel(new UniLayout (2, 
												   0, 
												   10,
												   5));
		
		Panel bp = FrameworkCreator.createPanel(new UniLayout (1, 
				   0, 
				   10,
				   2));
		ConstModel trueM = new ConstModel(Boolean.TRUE);
		BorderMM borderMM = new MyBorderMM(borderSM, modifySM);
		BorderMgr borderMgr = new BorderMgr(parentComp, cFactory,gFactory, null, borderSM.getModel(),borderMM,
				trueM, EMPTY_PROC, errDialog,dictionary, userColorM, configMM
				);
		if (docColor) {
        	addToPanel(bp, createTextLabel(cFactory,dictionary.getColorName()));
        	addToPanel(bp, borderMgr.createColorControl(100));
		}
        addToPanel(bp, createTextLabel(cFactory,dictionary.getThickName()));
            addToPanel(bp, borderMgr.createThicknessControl()); 
        addToPanel(bp, createTextLabel(cFactory,dictionary.getStyleName())); 
            addToPanel(bp, borderMgr.createLineStyleListControl(false));
        	
        addToPanel(mainPanel, bp.getHandle());
        return mainPanel;
	}
	
	/**
	 * Seeds both models from mod (the line itself, and a BdStyle built by ChartDialogHelper) so
	 * the controls open on the current line. Returns null when the user cancels or changes
	 * nothing.
	 */
	public static RSBorderLine tryShow(ParentComp pc, CompsFactory cFactory,LorvotecCompsFactory gFactory, ErrorDialog errDialog, RSBorderLine mod, 
			Dictionary dictionary, Model titleM, Model userColorM, ConfigCmd.MMIntf configMM)
    {
		SimpleModel lineStyleSM = new SimpleModel(mod);
		BdStyle selLine = ChartDialogHelper.createLineDesc(mod);
		SimpleModel borderSM = new SimpleModel(selLine);
		
		LineStyleDialog dialog = new LineStyleDialog(pc, mod, cFactory,gFactory, errDialog, dictionary,
				lineStyleSM, borderSM, userColorM, configMM);
		
		Panel mainPanel = dialog.createMainPanel(errDialog, true);
        return dialog.tryShow(pc, mod, mainPanel, titleM);
    }
	
	
	/**
	 * Shows mainPanel in a CustomMsgBox with OK and Cancel buttons. It then passes the result and
	 * modifySM to tryCheckResult; by then modifySM holds every edit made in the box.
	 */
	private RSBorderLine tryShow(ParentComp pc, RSBorderLine init, Panel mainPanel, Model titleM)
    {
        MsgBoxButtons buttons = MsgBoxButtons.EMPTY;
		buttons = buttons.add(MsgBoxButton.createOK());
		buttons = buttons.add(MsgBoxButton.createCANCEL());
        
		MsgBoxResult result = CustomMsgBox.show(pc, cFactory, titleM, mainPanel.getHandle(), buttons, dictionary);
		
        return tryCheckResult(init, result, modifySM);
    }
	
		
	/**
	 * Builds the panel for embedding in another dialog: edits land in the caller's lineStyleM,
	 * while borderSM is created here from mod.
	 */
	public static Panel createLineStylePanel(ParentComp pc, CompsFactory cFactory,LorvotecCompsFactory gFactory, ErrorDialog errDialog,
			RSBorderLine mod, BdStyle selLine,
			Dictionary dictionary, SimpleModel lineStyleM, Model userColorM, ConfigCmd.MMIntf userColorMM)
	{
		BdStyle bdsLineStyle= ChartDialogHelper.createLineDesc(mod);
		
		SimpleModel borderSM = new SimpleModel(bdsLineStyle);
	
		LineStyleDialog dialog = new LineStyleDialog(pc, mod, cFactory,gFactory, errDialog, 
				dictionary, lineStyleM, borderSM, userColorM, userColorMM);
		
		return dialog.createMainPanel(errDialog, true);
	}

	/**
	 * Unlike createLineStylePanel, the caller also supplies borderSM, so it must already hold a
	 * BdStyle that matches mod. The colour control appears only when lineChart is false.
	 */
	public static Panel createSerieLineStylePanel(ParentComp pc, CompsFactory cFactory,LorvotecCompsFactory gFactory, ErrorDialog errDialog,
			RSBorderLine mod, BdStyle selLine,
			Dictionary dictionary, SimpleModel lineStyleM, SimpleModel borderSM, boolean lineChart, Model userColorM,
			ConfigCmd.MMIntf configMM)
	{
		LineStyleDialog dialog = new LineStyleDialog(pc, mod, cFactory,gFactory, errDialog, 
				dictionary, lineStyleM, borderSM, userColorM, configMM);
		return dialog.createMainPanel(errDialog, !lineChart);
	}
	
	/**
	 * Example: the box opens on a solid line, the user picks dashed and presses OK, so last
	 * differs from init and is returned. OK with no change, Cancel, or closing the box gives null.
	 * Any result kind not listed falls through to Err.errM.
	 */
	private static RSBorderLine tryCheckResult(RSBorderLine init, MsgBoxResult result
    	, SimpleModel modifySM)
	{
		if(result.isOK()){
			RSBorderLine last = (RSBorderLine)modifySM.get();
			if(!last.eq(init)){
				return last;
			}else
			    return null;
		}
		    
		if(result.isCANCEL()
        || result.isNO()
        || result.isYES()
        || result.isAPPLY()
        || result.isDialogCancel()
        )
            return null;

        throw Err.errM(result);
	}
	
//---------------------------------------- assist

	private static final Proc EMPTY_PROC = new Proc()
	{
		public void run()
		{
		}
    };
	
	private static CompHandle createTextLabel(CompsFactory cFactory,Model textM){
		return cFactory.createTextLabel(textM);
	}
	
    /**
     * Every component is added with the same none ImmOption.
     */
    private static void addToPanel(Panel panel, CompHandle handle){
    	ImmOption emptyImm= ImmOption.createNone();
    	panel.add(handle, emptyImm);
    }
    
    /**
     * BorderMM handed to BorderMgr. Each entry point synchronizes on one Monitor, so an edit's
     * read-modify-write of borderSM and its copy into modifySM happen together.
     */
    private static class MyBorderMM implements BorderMM
    {
    	private final Monitor lock = new Monitor();
    	private final SimpleModel borderSM;
        private final SimpleModel modifySM;
        
        private static final RSBorderLine noneBorder = RSBorderLine.create(
                LineStyle.createNone(),
                LengthHelper.createZero(),
                Color.createTransparent()
            );
    	
    	public MyBorderMM(SimpleModel borderSM, SimpleModel modifySM)
    	{
    		this.borderSM = borderSM;
            this.modifySM = modifySM;
    	}

		public void modifyBorder(BorderModify mod)
		{
			synchronized (lock)
			{
				Err.err("Recursive invoke, this dialog make modification on border");
			}
		}

		/**
		 * Applies only the non-null parts of mod; for example, a change that carries only a
		 * thickness keeps the current colour and style. The updated BdStyle goes to borderSM
		 * first, then the same line, converted to RSBorderLine, goes to modifySM, which keeps both
		 * models in step.
		 */
		public void changeBorderLine(BorderLineModify mod)
		{
			synchronized (lock)
			{
	            BdStyle bdl = (BdStyle)borderSM.get();
				BorderLine line = bdl.getBdLine();

				Color color = mod.tryGetColor();
				if (color != null)
					line = line.setColor(color);

				Length thickness = mod.tryGetThickness();
				if (thickness != null)
					line = line.setThickness(thickness);

				LineStyle lineStyle = mod.tryGetLineStyle();
				if (lineStyle != null)
					line = line.setLineStyle(lineStyle);
				
				bdl= bdl.setBdLine(line);

				borderSM.set(bdl);
	            
	            RSBorderLine rsLine = convert(bdl.getBdLine());
	    		modifySM.set(rsLine);
			}
		}
		
		private boolean none(RSBorderLine bdOrNull){
			if(bdOrNull==null)
				return true;
			else{
				LineStyle ls= bdOrNull.getLineStyle();
				if(ls.isDashed() || ls.isDotdash() || ls.isDotted() || ls.isSolid())
					return false;
				else if(ls.isNone())
					return true;
				else
					throw Err.err();
			}
		}
		
		/**
		 * Leaves the line unchanged; it only re-publishes the current BdStyle's line into
		 * modifySM.
		 */
		public void toggleBorder(BorderQualifier qualifier)
		{
			synchronized (lock)
			{
				
	            BdStyle bdOrNull = (BdStyle)borderSM.get();
	            RSBorderLine bline = convert(bdOrNull.getBdLine());
	    		modifySM.set(bline);
			}
		}
		
	    /**
	     * Copies style, thickness and colour field for field into the report-schema type.
	     */
	    private static RSBorderLine convert(BorderLine bline)
	    {
	    	return RSBorderLine.create(bline.getLineStyle(), bline.getThickness(), bline.getColor());
	    }
	    
	    private static BorderLine reconvert(RSBorderLine rsline)
	    {
	    	return BorderLine.create(rsline.getLineStyle(), rsline.getThickness(), rsline.getColor());
	    }
    }

}
