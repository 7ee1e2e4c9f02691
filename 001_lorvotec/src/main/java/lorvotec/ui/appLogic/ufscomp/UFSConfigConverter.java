/*
 * Converts component options in both directions between the UI-side types in ufscomp.types and the
 * same-shaped types in the config package. Only the two convert(UFSCompOptions) methods are
 * public. Each calls private overloads that Java picks by parameter type, walking down through
 * working mode, custom options and their nested option types. Variant types are matched by testing
 * their is-checks in a fixed order and creating the same variant on the other side. Record types
 * are copied field by field. A variant that matches no check is passed to Err.errM, and the result
 * is thrown.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.config.AddUFNames;
import lorvotec.config.CustomOptions;
import lorvotec.config.SeparateUFN;
import lorvotec.config.ShowParams;
import lorvotec.config.ShowUFNames;
import lorvotec.config.ShowUserDefRel;
import lorvotec.config.UFSCompOptions;
import lorvotec.config.UFSWorkingMode;

import ocean.common.Err;

public class UFSConfigConverter {

    /**
     * UI-to-config direction; the result wraps only the converted working mode.
     */
    public static UFSCompOptions convert(lorvotec.ui.appLogic.ufscomp.types.UFSCompOptions c) {
        return UFSCompOptions.create(convert(c.getUfsWorkingMode()));
    }        
    /**
     * Checks run in order and the first true one wins; only the custom variant carries data, which
     * is converted recursively.
     */
    private static UFSWorkingMode convert(lorvotec.ui.appLogic.ufscomp.types.UFSWorkingMode c) {
        if (c.isFullEdit()) {
            return UFSWorkingMode.createFullEdit();
        }
        if (c.isWithReady()) {
            return UFSWorkingMode.createWithReady();
        }
        if (c.isReadOnly()) {
            return UFSWorkingMode.createReadOnly();
        }
        if (c.isOnlyUFN()) {
            return UFSWorkingMode.createOnlyUFN();
        }
        if (c.isCustom()) {
            return UFSWorkingMode.createCustom(convert(c.asCustom()));
        }
        // Reached only when the value reports none of the five known variants.
        throw Err.errM(c);
    }
    private static CustomOptions convert(lorvotec.ui.appLogic.ufscomp.types.CustomOptions c) {
        // Arguments are positional and mostly booleans, so their order must match the create
        // parameters exactly; a swapped pair would still compile but move values between options.
        return CustomOptions.create(
                c.getDifferentIconsForUFNames(), 
                convert(c.getAddUFNames()), 
                c.getIsTreeEditable(), 
                c.getCanEditUFNames(), 
                c.getUseDefaultExprFormat(), 
                convert(c.getShowUFNames()), 
                c.getShowFun(), 
                c.getShowStack(), 
                convert(c.getShowParams()), 
                convert(c.getShowUserDefRel()), 
                c.getShowUFExpr(), 
                c.getShowTypes(), 
                c.getConfirmRemove()
        );
    }        
    /**
     * Three-way variant: ask, auto or never.
     */
    private static AddUFNames convert(lorvotec.ui.appLogic.ufscomp.types.AddUFNames c) {
        if (c.isAsk()) {
            return AddUFNames.createAsk();
        }
        if (c.isAuto()) {
            return AddUFNames.createAuto();
        }
        if (c.isNever()) {
            return AddUFNames.createNever();
        }
        throw Err.errM(c);
    }    
    /**
     * Six values copied in order; only the separate-names setting is a variant that needs its own
     * conversion.
     */
    private static ShowUFNames convert(lorvotec.ui.appLogic.ufscomp.types.ShowUFNames c) {
        return ShowUFNames.create(
                c.getShowUFName(), 
                convert(c.getSeparateUFN()), 
                c.getSeparateOther(), 
                c.getUfnFirst(), 
                c.getValidOnly(), 
                c.getShowOther()
        );
    }        
    /**
     * Three-way variant: yes, no or both.
     */
    private static SeparateUFN convert(lorvotec.ui.appLogic.ufscomp.types.SeparateUFN c) {
        if (c.isYes()) {
            return SeparateUFN.createYes();
        }
        if (c.isNo()) {
            return SeparateUFN.createNo();
        }
        if (c.isBoth()) {
            return SeparateUFN.createBoth();
        }
        throw Err.errM(c);
    }    
    /**
     * Two-way variant: none or folder.
     */
    private static ShowParams convert(lorvotec.ui.appLogic.ufscomp.types.ShowParams c) {
        if (c.isNone()) {
            return ShowParams.createNone();
        }
        if (c.isFolder()) {
            return ShowParams.createFolder();
        }
        throw Err.errM(c);
    }    
    /**
     * Two flags copied in order: show as a separate folder, then show inside the entity.
     */
    private static ShowUserDefRel convert(lorvotec.ui.appLogic.ufscomp.types.ShowUserDefRel c) {
        return ShowUserDefRel.create(c.getShowSeparateFolder(), c.getShowInEntity());
    }    
    
    
    /**
     * Config-to-UI direction, mirroring the methods above one for one; a field added or reordered
     * in one direction needs the same change here, or a round trip through both will lose or move
     * values.
     */
    public static lorvotec.ui.appLogic.ufscomp.types.UFSCompOptions convert(UFSCompOptions c) {
        return lorvotec.ui.appLogic.ufscomp.types.UFSCompOptions.create(convert(c.getUfsWorkingMode()));
    }        
    /**
     * Same check order and custom recursion as the other direction.
     */
    private static lorvotec.ui.appLogic.ufscomp.types.UFSWorkingMode convert(UFSWorkingMode c) {
        if (c.isFullEdit()) {
            return lorvotec.ui.appLogic.ufscomp.types.UFSWorkingMode.createFullEdit();
        }
        if (c.isWithReady()) {
            return lorvotec.ui.appLogic.ufscomp.types.UFSWorkingMode.createWithReady();
        }
        if (c.isReadOnly()) {
            return lorvotec.ui.appLogic.ufscomp.types.UFSWorkingMode.createReadOnly();
        }
        if (c.isOnlyUFN()) {
            return lorvotec.ui.appLogic.ufscomp.types.UFSWorkingMode.createOnlyUFN();
        }
        if (c.isCustom()) {
            return lorvotec.ui.appLogic.ufscomp.types.UFSWorkingMode.createCustom(convert(c.asCustom()));
        }
        throw Err.errM(c);
    }
    /**
     * Same positional order as the UI-to-config copy above; the two must stay in step.
     */
    private static lorvotec.ui.appLogic.ufscomp.types.CustomOptions convert(CustomOptions c) {
        return lorvotec.ui.appLogic.ufscomp.types.CustomOptions.create(
                c.getDifferentIconsForUFNames(), 
                convert(c.getAddUFNames()), 
                c.getIsTreeEditable(), 
                c.getCanEditUFNames(), 
                c.getUseDefaultExprFormat(), 
                convert(c.getShowUFNames()), 
                c.getShowFun(), 
                c.getShowStack(), 
                convert(c.getShowParams()), 
                convert(c.getShowUserDefRel()), 
                c.getShowUFExpr(), 
                c.getShowTypes(), 
                c.getConfirmRemove()
        );
    }        
    /**
     * Maps ask, auto and never back; anything else is thrown via Err.errM.
     */
    private static lorvotec.ui.appLogic.ufscomp.types.AddUFNames convert(AddUFNames c) {
        if (c.isAsk()) {
            return lorvotec.ui.appLogic.ufscomp.types.AddUFNames.createAsk();
        }
        if (c.isAuto()) {
            return lorvotec.ui.appLogic.ufscomp.types.AddUFNames.createAuto();
        }
        if (c.isNever()) {
            return lorvotec.ui.appLogic.ufscomp.types.AddUFNames.createNever();
        }
        throw Err.errM(c);
    }    
    /**
     * Same six values, converted back in the same order.
     */
    private static lorvotec.ui.appLogic.ufscomp.types.ShowUFNames convert(ShowUFNames c) {
        return lorvotec.ui.appLogic.ufscomp.types.ShowUFNames.create(
                c.getShowUFName(), 
                convert(c.getSeparateUFN()), 
                c.getSeparateOther(), 
                c.getUfnFirst(), 
                c.getValidOnly(), 
                c.getShowOther()
        );
    }        
    /**
     * Maps yes, no and both back; anything else is thrown via Err.errM.
     */
    private static lorvotec.ui.appLogic.ufscomp.types.SeparateUFN convert(SeparateUFN c) {
        if (c.isYes()) {
            return lorvotec.ui.appLogic.ufscomp.types.SeparateUFN.createYes();
        }
        if (c.isNo()) {
            return lorvotec.ui.appLogic.ufscomp.types.SeparateUFN.createNo();
        }
        if (c.isBoth()) {
            return lorvotec.ui.appLogic.ufscomp.types.SeparateUFN.createBoth();
        }
        throw Err.errM(c);
    }    
    /**
     * Maps none and folder back; anything else is thrown via Err.errM.
     */
    private static lorvotec.ui.appLogic.ufscomp.types.ShowParams convert(ShowParams c) {
        if (c.isNone()) {
            return lorvotec.ui.appLogic.ufscomp.types.ShowParams.createNone();
        }
        if (c.isFolder()) {
            return lorvotec.ui.appLogic.ufscomp.types.ShowParams.createFolder();
        }
        throw Err.errM(c);
    }    
    /**
     * Copies the two relation-display flags back in the same order.
     */
    private static lorvotec.ui.appLogic.ufscomp.types.ShowUserDefRel convert(ShowUserDefRel c) {
        return lorvotec.ui.appLogic.ufscomp.types.ShowUserDefRel.create(c.getShowSeparateFolder(), c.getShowInEntity());
    }      
}
