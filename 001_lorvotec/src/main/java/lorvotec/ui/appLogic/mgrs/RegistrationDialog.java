/*
 * Shows a modal OK/Cancel dialog that lists the current licence state and takes a registration
 * code as text. The constructor reads regM to build the licence section, then adds a multi-line
 * edit area bound to a SimpleModel of StringInput that starts as a valid empty string. tryShow
 * builds a fresh dialog, shows it, and returns the entered code on OK or null on cancel, so each
 * instance is shown once.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.registration.types.RegisteredData;
import lorvotec.registration.types.RegistrationData;
import lorvotec.registration.types.RegistrationDataOrError;
import lorvotec.registration.types.RegistrationKeyType;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.comps.SubComponent;
import lorvotec.ui.appLogic.comps.types.Align;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class RegistrationDialog {
	
	private DialogContent content;
	private final ParentComp pc;
	private final CompsFactory cf;
	private final Dictionary dictionary;
	/**
	 * Holds the edit area's current StringInput. The getter and setter below are handed to the
	 * InputField, and createResult reads the value back after OK.
	 */
	private final SimpleModel inputs;
	private final Model getter;
	private final ArgProc setter;
	private final Model regM;
	
	private RegistrationDialog(ParentComp pc, CompsFactory cf, Dictionary dictionary, Model regM) {
		
		this.pc = pc;
		this.cf = cf;
		this.regM = regM;
		this.dictionary = dictionary;
		inputs = new SimpleModel(StringInput.createValid(""));		
		getter = inputs.getModel();
		setter = inputs.getSetter();
		Panel mainPanel = FrameworkCreator.createPanel(new UniLayout(0, 0));			
		// The content must exist before fillMainPanel runs, because createCodeEditBox passes it to
		// the InputField.
		content = new DialogContent(dictionary.getRegisterDialogInput(), mainPanel.getHandle());				
		fillMainPanel(mainPanel);
	}
	
	private void fillMainPanel(Panel panel) {
		createLicenceList(panel);
		createCodeEditBox(panel);
	}
	
	/**
	 * Precondition: regM holds a RegistrationDataOrError. Unregistered, no-need-to-register and
	 * error states all show the same no-licences label; only a registered state lists its keys.
	 * Any other variant is raised through Err.errM.
	 */
	private void createLicenceList(Panel panel) {
		RegistrationDataOrError regData =(RegistrationDataOrError)regM.get();
		if (regData.isData()) {
			RegistrationData regInfo = regData.asData();	
			if (regInfo.isUnregistered()) {
				CompHandle label = cf.createTextLabel(dictionary.getNoLicences());				
		  		CompsHelper.addToPanel(panel, label);
			} else if (regInfo.isRegistered()) {
				RegisteredData data = regInfo.asRegistered();
				CompsHelper.addToPanel(panel, RegistrationUIHelper.getRegistrationKeysInfo(cf, data, dictionary, false));				
			} else if (regInfo.isNoNeedToRegister()) {
				CompHandle label = cf.createTextLabel(dictionary.getNoLicences());				
		  		CompsHelper.addToPanel(panel, label);
			}  else {
			throw Err.errM(regInfo);
			}
		} else if (regData.isError()) {
			CompHandle label = cf.createTextLabel(dictionary.getNoLicences());				
	  		CompsHelper.addToPanel(panel, label);
		} else {
			throw Err.errM(regData);
		}
	}
	
	/**
	 * For example, an SDK key with licence number 3 yields "SDK: 3". Key types other than SDK or
	 * Lorvotec throw.
	 */
	private Model getLicenceString(RegistrationKeyType keyType, int licenceNumber) {
		String prefix = "";
		if (keyType.isSdk()) {
			prefix = "SDK: ";
		} else if (keyType.isLorvotec()) {
			prefix = "Lorvotec: ";
		} else {
			throw Err.errM(keyType);
		}
		return  new ConstModel(prefix + licenceNumber);
	}
	
	private SimpleModel createCodeEditBox(Panel panel) {				
		// A label with empty text is added before the prompt label, above the edit area.
		CompHandle emptyLabel = cf.createTextLabel(new ConstModel(""));
		CompsHelper.addToPanel(panel, emptyLabel);
		CompHandle label = cf.createTextLabel(dictionary.getAddRegistrationKey());				
  		CompsHelper.addToPanel(panel, label);
  		// The enabled flag starts true. Its model feeds the InputField, and its setter is given to
  		// the SubComponent wrapping the edit box.
  		SimpleModel enabled = new SimpleModel(Boolean.TRUE);
		StringValidator validName = getInputValidator();
		InputField nameInput = InputField.createArea(getter, setter, dictionary.getRegistrationCode(), validName, 5, 50, enabled.getModel(), ToStringFilterHelper.getFromAny(), content);
		CompHandle nameComp = EditBox.create(cf, nameInput);
		SubComponent nameSub = new SubComponent(nameComp, enabled.getSetter(), Align.createLEFT());
		CompsHelper.addToPanel(panel, nameSub.getHandle());
		return enabled;				
	}
	
	private StringValidator getInputValidator() {
		return ValidatorHelper.getStringValidator(dictionary.getRegistrationCodeObject(), dictionary);
	}
	
	/**
	 * OK and CANCEL are the only results handled; any other DialogResult is raised through
	 * Err.errM.
	 */
	private String tryDoShow() {
		DialogResult res = OkCancelDialog.show(pc, cf, dictionary.getRegisterDialogTitle(), content, dictionary);		
		if (res.isOK()) {
			return createResult();
		}
		else if (res.isCANCEL()) {
			return null;
		}
		else {
			throw Err.errM(res);
		}
	}
	
	/**
	 * Returns the text only if the stored input is valid. A semantically or syntactically invalid
	 * input at OK raises an error instead of returning null.
	 */
	private String createResult() {		
		StringInput input = (StringInput)inputs.getModel().get();
		if (input.isValid()) {
			return input.asValid();			
		}
		else if (input.isSemInvalid() || input.isSynInvalid()) {
			throw Err.err("invalid result");
		}
		else {
			throw Err.errM(input);
		}
	}
	
	public static String tryShow(ParentComp pc, CompsFactory cf, Dictionary dictionary, Model regM) {		
		return new RegistrationDialog(pc, cf, dictionary, regM).tryDoShow();		
	}
}
