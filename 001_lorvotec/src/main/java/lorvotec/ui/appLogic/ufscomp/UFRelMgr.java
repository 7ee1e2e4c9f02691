/*
 * Lets the user add, edit and remove user-defined relations: add and edit open UFRelDialog, and
 * any relation the dialog returns is passed to the logic interface logicMM. Each call reads the
 * current schema from logicM. From that schema it takes the enhanced names and the privileges
 * handed to the dialog, and the existing relations searched when editing. If the dialog returns
 * null, nothing is sent to logicMM.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFUserDefRel;
import lorvotec.ufn.intf.types.UFUserDefRelArray;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.models.Model;

public class UFRelMgr {
    
    //Source:
    private final ParentComp pc;
    private final CompsFactory cf;
    private final ErrorDialog errDialog;
    private final Dictionary dictionary;
    private final Model docM;
    private final Model logicM;
    private final LogicCmd.MMIntf logicMM;

    public UFRelMgr(Model docM, Model logicM, LogicCmd.MMIntf logicMM, ParentComp pc, CompsFactory cf, ErrorDialog errDialog, Dictionary dictionary) {
        this.docM = docM;
        this.logicM = logicM;
        this.logicMM = logicMM;
        this.pc = pc;
        this.cf = cf;
        this.errDialog = errDialog;
        this.dictionary = dictionary;
    }    
    
    //Public:
    public void addUserDefRel(EntityRef elem) {                
        // A null result means the dialog produced no relation, so the method returns without
        // touching the logic state.
        UFUserDefRel rel = UFRelDialog.tryShowDialog(pc, cf, errDialog, docM, getUfn(), elem, tryGetPrivileges(), dictionary);
        if (rel==null) return;
        logicMM.addUserDefRel(rel);
    }
    /**
     * The schema is read again from logicM on every call, so the dialog is offered the names of
     * the schema as it is now rather than as it was when this manager was built.
     */
    private UFNames getUfn() {
        ExtLogic extLogic = (ExtLogic) logicM.get();
        UFSchema ufs = extLogic.getUfs();
        return UFNHelpers.getEnhancedUFNames(ufs);
    }
    public void removeUserDefRel(String ident) {
        logicMM.removeUserDefRel(ident);
    }
    public void editUserDefRel(String ident) {
        ExtLogic extLogic = (ExtLogic) logicM.get();
        // The relation to edit is looked up by identifier in the current schema; if none matches,
        // the edit does nothing and no dialog opens.
        UFUserDefRel rel = tryFindUserDefRel(ident, extLogic.getUfs().getUserDefRels());
        if (rel==null) return;        
        rel = UFRelDialog.tryShowDialog(pc, cf, errDialog, docM, getUfn(), rel, tryGetPrivileges(), dictionary);
        if (rel==null) return;
        // The original identifier is put back on the edited relation, so setUserDefRel is given
        // the same ident that was looked up, whatever ident the dialog returned.
        rel = rel.setIdent(ident);
        logicMM.setUserDefRel(rel);
    }    
    //helpers:
    private static UFUserDefRel tryFindUserDefRel(String ident, UFUserDefRelArray userDefRels) {
        for (int i=0; i<userDefRels.size(); i++) {
            UFUserDefRel rel = userDefRels.get(i);
            if (eqStr(rel.getIdent(), ident)) {
                return rel;
            }
        }
        return null;
    }    
    private SchemaPrivileges tryGetPrivileges() {
        return ((ExtLogic) logicM.get()).getUfs().tryGetPrivileges();
    }
    //base:
    private static boolean eqStr(String s1, String s2) {
        // The relation's ident is the receiver of equals, so it must be non-null; a null search
        // ident simply never matches.
        return s1.equals(s2);
    }
}
