package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.registration.types.RegistrationKey;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.intf.RegistrationHandler;
import lorvotec.ui.appLogic.mgrs.operations.FileOperations;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;

/**
 * Provides registerAction, which is always enabled. When run, it opens the registration dialog,
 * parses the entered code and saves it to a file at a path chosen by the handler. Only if the save
 * succeeds is the key added to the application. An unparseable code shows an error message box,
 * and cancelling does nothing.
 */
public class RegistrationMgr {

	public final Action registerAction;	
	private final Dictionary dictionary;
	private final Model regM;
	private final AppCmd.MMIntf appMM;
	private final RegistrationHandler regHandler;
	private final ParentComp pc;
	private final CompsFactory cf;
	private final FileOperations fileOperations;
	
	public RegistrationMgr(ParentComp pc, CompsFactory cf, Model regM, AppCmd.MMIntf appMM, RegistrationHandler regHandler, FileOperations fileOperations,
			Dictionary dictionary) {	
		this.regM = regM;
		this.dictionary = dictionary;
		this.appMM = appMM;
		// The action is built before the remaining fields are assigned; this works because its
		// Proc reads them only when run.
		registerAction = createRegisterAction();
		this.regHandler = regHandler;
		this.fileOperations = fileOperations;
		this.pc = pc;
		this.cf = cf;
	}
	
	private Action createRegisterAction() {
		Model enabled = new ConstModel(Boolean.TRUE);
		Proc proc = new Proc(){
		    public void run(){
		      doRegister();
		    }
		};
		return new Action(proc, ImageOption.createNone(), Shortcut.createNone(), dictionary.getRegisterApplication(), enabled, null);
	}

	private void doRegister() {					
		String data = RegistrationDialog.tryShow(pc, cf, dictionary, regM);
		
		// A null result means the dialog was cancelled.
		if (data == null) {
			return;
		}
		
		RegistrationKey regData = regHandler.tryParseRegisteredData(data);
		
		// A null result from the handler means the text did not parse as a key, which leads to the
		// error box.
		if (regData != null) {		
				String path = regHandler.getPathForKey(regData);
				boolean saveResult = fileOperations.saveRegistrationKey(data, path);
				// The key reaches the application only when saveRegistrationKey returns true; a
				// failed save does nothing further here.
				if (saveResult)
					appMM.addRegistrationKey(regData);				
		} else {
			MsgBox.show(pc, cf, MsgBoxIcon.createERROR(), dictionary.getMessageError(), dictionary.getRegistrationCodeInvalid(), ButtonsConsts.OK, dictionary);
		}
	}	
		  	
}
