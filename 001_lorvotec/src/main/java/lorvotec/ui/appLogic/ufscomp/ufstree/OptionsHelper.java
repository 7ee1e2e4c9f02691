/*
 * Turns the working mode in UFSCompOptions into single yes-or-no answers that the tree code asks
 * for. Each public query reads the mode again through getMode. The fixed modes FullEdit,
 * WithReady, ReadOnly and OnlyUFN get hard-coded answers, and Custom reads the matching setting
 * from wmode.asCustom(). A mode, AddUFNames, SeparateUFN or ShowParams value that no branch
 * recognises is thrown through Err.errM, so a new variant has to be added to every method here.
 */
package lorvotec.ui.appLogic.ufscomp.ufstree;

import lorvotec.ui.appLogic.ufscomp.types.AddUFNames;
import lorvotec.ui.appLogic.ufscomp.types.SeparateUFN;
import lorvotec.ui.appLogic.ufscomp.types.ShowParams;
import lorvotec.ui.appLogic.ufscomp.types.UFSCompOptions;
import lorvotec.ui.appLogic.ufscomp.types.UFSWorkingMode;

import ocean.common.Err;

public class OptionsHelper {
    
    private final UFSCompOptions options;
    
    public OptionsHelper(final UFSCompOptions options) {
        this.options = options;
    }

    /**
     * ReadOnly is the only fixed mode that locks the tree. Custom allows editing only when both
     * getIsTreeEditable and getCanEditUFNames are true, so custom settings with tree editing on
     * but name editing off give false.
     */
    public boolean isTreeEditable() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit())
            return true;
        else if (wmode.isWithReady())
            return true;
        else if (wmode.isReadOnly())
            return false;
        else if (wmode.isOnlyUFN())
            return true;
        else if (wmode.isCustom())
            return wmode.asCustom().getIsTreeEditable() && wmode.asCustom().getCanEditUFNames();
        else
            throw Err.errM(wmode);
    }
    
    /**
     * This answers the same as isTreeEditable except in Custom, where only getCanEditUFNames is
     * consulted.
     */
    public boolean canEditUFNames() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit())
            return true;
        else if (wmode.isWithReady())
            return true;
        else if (wmode.isReadOnly())
            return false;
        else if (wmode.isOnlyUFN())
            return true;
        else if (wmode.isCustom())
            return wmode.asCustom().getCanEditUFNames();
        else
            throw Err.errM(wmode);
    }

    /**
     * Only ReadOnly makes the schema read-only. Custom always returns false here whatever its
     * other flags say.
     */
    public boolean isSchemaReadOnly() {
        final UFSWorkingMode wmode = getMode();
                
        if (wmode.isFullEdit())
            return false;
        else if (wmode.isWithReady())
            return false;
        else if (wmode.isReadOnly())
            return true;
        else if (wmode.isOnlyUFN())
            return false;
        else if (wmode.isCustom())
            return false;
        else
            throw Err.errM(wmode);
    }
    
    /**
     * In Custom this is the counterpart of askForUFName: Auto gives true here, Ask gives true only
     * there, and Never gives false in both.
     */
    public boolean autoAddUFName() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit()) 
            return true;
        else if (wmode.isWithReady())
            return false;
        else if (wmode.isReadOnly())
            return false;
        else if (wmode.isOnlyUFN())
            return true;
        else if (wmode.isCustom()) {
            final AddUFNames addUFNames = wmode.asCustom().getAddUFNames();

            if (addUFNames.isAsk())
                return false;
            else if (addUFNames.isAuto())
                return true;
            else if (addUFNames.isNever()) {
                return false;
            } else
                throw Err.errM(addUFNames);
        } else
            throw Err.errM(wmode);
    }

    /**
     * No fixed mode asks for a name, so asking happens only in Custom with AddUFNames set to Ask.
     */
    public boolean askForUFName() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit()) 
            return false;
        else if (wmode.isWithReady())
            return false;
        else if (wmode.isReadOnly())
            return false;
        else if (wmode.isOnlyUFN())
            return false;
        else if (wmode.isCustom()) {
            final AddUFNames addUFNames = wmode.asCustom().getAddUFNames();

            if (addUFNames.isAsk())
                return true;
            else if (addUFNames.isAuto())
                return false;
            else if (addUFNames.isNever())
                return false;
            else
                throw Err.errM(addUFNames);
        } else
            throw Err.errM(wmode);
    }
    
    /**
     * Every fixed mode uses distinct icons, and only Custom can turn them off.
     */
    public boolean differentIconsForUFNames() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit())
            return true;
        else if (wmode.isWithReady())
            return true;
        else if (wmode.isReadOnly())
            return true;
        else if (wmode.isOnlyUFN())
            return true;
        else if (wmode.isCustom())
            return wmode.asCustom().getDifferentIconsForUFNames();
        else
            throw Err.errM(wmode);
    }

    public boolean showUFNames() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit()) 
            return true;
        else if (wmode.isWithReady()) 
            return true;
        else if (wmode.isReadOnly()) 
            return true;
        else if (wmode.isOnlyUFN()) 
            return true;
        else if (wmode.isCustom())
            return wmode.asCustom().getShowUFNames().getShowUFName();
        else
            throw Err.errM(wmode);
    }
    
    /**
     * FullEdit is the one fixed mode that does not put UF names first.
     */
    public boolean ufnFirst() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit()) 
            return false;
        else if (wmode.isWithReady())
            return true;
        else if (wmode.isReadOnly()) 
            return true;
        else if (wmode.isOnlyUFN()) 
            return true;
        else if (wmode.isCustom())
            return wmode.asCustom().getShowUFNames().getUfnFirst();
        else
            throw Err.errM(wmode);
    }

    /**
     * Each query reads the mode through this method instead of keeping a copy.
     */
    private UFSWorkingMode getMode() {
        return options.getUfsWorkingMode();
    }
    
    public boolean showFunctions() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit()) 
            return true;
        else if (wmode.isWithReady()) 
            return true;
        else if (wmode.isReadOnly())
            return true;
        else if (wmode.isOnlyUFN()) 
            return true;
        else if (wmode.isCustom())
            return wmode.asCustom().getShowFun();
        else
            throw Err.errM(wmode);
    }
    
    public boolean showStack() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit()) 
            return true;
        else if (wmode.isWithReady()) 
            return true;
        else if (wmode.isReadOnly())
            return true;
        else if (wmode.isOnlyUFN()) 
            return true;
        else if (wmode.isCustom())
            return wmode.asCustom().getShowStack();
        else
            throw Err.errM(wmode);
    }


    /**
     * Together with showUFEntInRest this splits SeparateUFN three ways: Yes shows the separate
     * section only, No shows the entries in the rest only, and Both shows them in both places.
     */
    public boolean showSeparateUFS() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit()) 
            return true;
        else if (wmode.isWithReady()) 
            return true;
        else if (wmode.isReadOnly()) 
            return true;
        else if (wmode.isOnlyUFN()) 
            return true;
        else if (wmode.isCustom()) {
            SeparateUFN separateUFN = wmode.asCustom().getShowUFNames().getSeparateUFN();
            
            if (separateUFN.isYes() || separateUFN.isBoth())
                return true;
            else if (separateUFN.isNo())
                return false;
            else
                throw Err.errM(separateUFN);
        } else
            throw Err.errM(wmode);
    }
    
    /**
     * OnlyUFN is the only fixed mode that keeps UF entities out of the rest of the tree. Taken
     * with showSeparateUFS it amounts to Yes.
     */
    public boolean showUFEntInRest() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit()) 
            return true;
        else if (wmode.isWithReady()) 
            return true;
        else if (wmode.isReadOnly())
            return true;
        else if (wmode.isOnlyUFN()) 
            return false;
        else if (wmode.isCustom()) {
            SeparateUFN separateUFN = wmode.asCustom().getShowUFNames().getSeparateUFN();
            
            if (separateUFN.isYes())
                return false;
            else if(separateUFN.isNo() || separateUFN.isBoth())
                return true;
            else
                throw Err.errM(separateUFN);
        } else
            throw Err.errM(wmode);
    }
    
    public boolean showValidOnly() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit()) 
            return true;
        else if (wmode.isWithReady()) 
            return true;
        else if (wmode.isReadOnly()) 
            return true;
        else if (wmode.isOnlyUFN()) 
            return true;
        else if (wmode.isCustom()) 
            return wmode.asCustom().getShowUFNames().getValidOnly();
        else
            throw Err.errM(wmode);
    }
    
    /**
     * Types appear only in Custom mode, and then only when its getShowTypes flag is set.
     */
    public boolean showTypes() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit()) 
            return false;
        else if (wmode.isWithReady()) 
            return false;
        else if (wmode.isReadOnly()) 
            return false;
        else if (wmode.isOnlyUFN()) 
            return false;
        else if (wmode.isCustom()) 
            return wmode.asCustom().getShowTypes();
        else
            throw Err.errM(wmode);
    }

    public boolean showUFExpr() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit()) 
            return true;
        else if (wmode.isWithReady()) 
            return true;
        else if (wmode.isReadOnly()) 
            return true;
        else if (wmode.isOnlyUFN()) 
            return true;
        else if (wmode.isCustom()) 
            return wmode.asCustom().getShowUFExpr();
        else
            throw Err.errM(wmode);
    }
    
    public boolean showUserDefLinksInEnt() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit()) 
            return true;
        else if (wmode.isWithReady()) 
            return true;
        else if (wmode.isReadOnly()) 
            return true;
        else if (wmode.isOnlyUFN()) 
            return true;
        else if (wmode.isCustom()) 
            return wmode.asCustom().getShowUserDefRel().getShowInEntity();
        else
            throw Err.errM(wmode);
    }
    
    /**
     * No fixed mode puts user-defined relations in their own folder. Only Custom can, through
     * getShowSeparateFolder.
     */
    public boolean showUserDefRelsInFolder() {
        final UFSWorkingMode wmode = getMode();
                
        if (wmode.isFullEdit()) 
            return false;
        else if (wmode.isWithReady()) 
            return false;
        else if (wmode.isReadOnly()) 
            return false;
        else if (wmode.isOnlyUFN())
            return false;
        else if (wmode.isCustom()) 
            return wmode.asCustom().getShowUserDefRel().getShowSeparateFolder();
        else
            throw Err.errM(wmode);
    }
    
    /**
     * WithReady and ReadOnly separate the other entries, while FullEdit and OnlyUFN do not.
     */
    public boolean separateOther() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit()) 
            return false;
        else if (wmode.isWithReady()) 
            return true;
        else if (wmode.isReadOnly()) 
            return true;
        else if (wmode.isOnlyUFN()) 
            return false;
        else if (wmode.isCustom()) 
            return wmode.asCustom().getShowUFNames().getSeparateOther();
        else
            throw Err.errM(wmode);
    }
    
    /**
     * OnlyUFN hides other entries; the remaining fixed modes show them.
     */
    public boolean showOther() {
        final UFSWorkingMode wmode = getMode();
                
        if (wmode.isFullEdit())
            return true;
        else if (wmode.isWithReady())
            return true;
        else if (wmode.isReadOnly())
            return true;
        else if (wmode.isOnlyUFN())
            return false;
        else if (wmode.isCustom())
            return wmode.asCustom().getShowUFNames().getShowOther();
        else
            throw Err.errM(wmode);
    }
   
    /**
     * The fixed modes always show parameters. Custom defers to isShowParams, where None gives
     * false and Folder gives true.
     */
    public boolean showParams() {
        final UFSWorkingMode wmode = getMode();
                
        if (wmode.isFullEdit()) 
            return true;
        else if (wmode.isWithReady())
            return true;
        else if (wmode.isReadOnly())
            return true;
        else if (wmode.isOnlyUFN())
            return true;
        else if (wmode.isCustom()) {
            final ShowParams showParams = wmode.asCustom().getShowParams();
            return isShowParams(showParams);
        } else
            throw Err.errM(wmode);
    }
    
    /**
     * Every fixed mode uses the default expression format.
     */
    public boolean getUseDefaultExprFormat() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit())
            return true;
        else if (wmode.isWithReady())
            return true;
        else if (wmode.isReadOnly())
            return true;
        else if (wmode.isOnlyUFN())
            return true;
        else if (wmode.isCustom()) 
            return wmode.asCustom().getUseDefaultExprFormat();
        else
            throw Err.errM(wmode);
    }
    
    /**
     * Every fixed mode asks for confirmation before removing, and only Custom can skip it.
     */
    public boolean getConfirmRemove() {
        final UFSWorkingMode wmode = getMode();
        
        if (wmode.isFullEdit())
            return true;
        else if (wmode.isWithReady())
            return true;
        else if (wmode.isReadOnly())
            return true;
        else if (wmode.isOnlyUFN())
            return true;
        else if (wmode.isCustom()) 
            return wmode.asCustom().getConfirmRemove();
        else
            throw Err.errM(wmode);
    }
    
    /**
     * Any ShowParams value other than None or Folder raises Err.errM instead of defaulting to
     * false.
     */
    private boolean isShowParams(final ShowParams showParams) {
        if (showParams.isNone())
            return false;
        else if (showParams.isFolder())
            return true;
        else
            throw Err.errM(showParams);
    }
}
