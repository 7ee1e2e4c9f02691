/*
 * Supplies default component options: full-edit mode for the general default, and custom mode
 * built from the tree-view defaults for the user default.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.ui.appLogic.ufscomp.types.AddUFNames;
import lorvotec.ui.appLogic.ufscomp.types.CustomOptions;
import lorvotec.ui.appLogic.ufscomp.types.SeparateUFN;
import lorvotec.ui.appLogic.ufscomp.types.ShowParams;
import lorvotec.ui.appLogic.ufscomp.types.ShowUFNames;
import lorvotec.ui.appLogic.ufscomp.types.ShowUserDefRel;
import lorvotec.ui.appLogic.ufscomp.types.UFSCompOptions;
import lorvotec.ui.appLogic.ufscomp.types.UFSWorkingMode;

public class UFSOptionsHelper {

    public static UFSCompOptions getDefaultUFNOptions() {
        return UFSCompOptions.create(UFSWorkingMode.createFullEdit());
    }

    public static UFSCompOptions getDefaultUFNUserOptions() {
        return 
        UFSCompOptions.create(UFSWorkingMode.createCustom(getDefaultTreeViewOptions()));
    }
    /**
     * Every boolean is true: different icons for names, automatic adding of names, names separated
     * in both ways, and parameters shown in a folder. User-defined relations are shown only inside
     * their entity, not in a separate folder. Each call builds new values from the create
     * factories.
     */
    public static CustomOptions getDefaultTreeViewOptions() {
        return 
        CustomOptions.create(
                true,
                AddUFNames.createAuto(), 
                true, //edit 
                true,   // ability to edit names
                true,  //useDefaultExprFormat
                ShowUFNames.create(
                        true, SeparateUFN.createBoth(), 
                        true, //separateOther
                        true,
                        true,
                        true
                ),
                true, //showFun
                true, //showStack
                ShowParams.createFolder(),   //show params                
                ShowUserDefRel.create(false, true),
                true, //UFExpr
                true, //types
                true  //confirmRemove
        );        
    }    
}
