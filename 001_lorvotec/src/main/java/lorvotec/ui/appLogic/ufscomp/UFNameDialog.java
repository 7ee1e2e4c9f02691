/*
 * Shows a modal message box that asks the user to name one schema element, and turns the button
 * pressed into a UFNameDialogResult. showDialog builds an instance, and its constructor assembles
 * the prompt panel around a SimpleModel that holds the typed text. doShow then opens the box. Both
 * the validator and doShow call tryGetResult, which trims the text, checks it with UFNameChecker
 * against the ER schema and the stored name set, and shows the error dialog when the check fails.
 * Only entity and attribute elements with a normal starting name get a prompt; every other kind
 * throws.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.types.UFName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.dialogs.MsgBoxValidator;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.ufscomp.types.UFNameDialogResult;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class UFNameDialog {

	private final CompsFactory cf;
	/**
	 * Holds the text box content; it starts as the element's current normal name and is changed
	 * through the text box setter.
	 */
	private final SimpleModel nameSM;
	private final ERSchema erSchema;
	private final UFNames ufNames;
	private final ErrorDialog errorDialog;
	private final UFSchemaElem elem;
	private final CompHandle main;
	private final Dictionary dictionary;
	
//--------------------------------------------------------------------------------------------------
	private UFNameDialog(
		CompsFactory cf,
		UFSchemaElem elem,
		String startValue,
		ERSchema erSchema,
		UFNames ufNames,
		ErrorDialog errorDialog,
		Dictionary dictionary
	) {
		this.dictionary = dictionary;
		this.elem = elem;
		this.erSchema = erSchema;
		
		//Wir entfernen erstmal den default des Elements, damit dieses nicht als Ambigous erkannt wird.
		//Dadurch wird z.B. bei der andere schreibeweise eines Attr Namens korrekterweise
		//der Name sofort geändert.
		this.ufNames = UFNFactory.create().removeUFName(ufNames, elem);
		
		this.errorDialog = errorDialog;
		this.cf = cf;
		this.nameSM = new SimpleModel(startValue);
		// createMain reads elem and dictionary through getPromptBegin, so it must run after those
		// fields are assigned.
		this.main = createMain();
	}

//--------------------------------------------------------------------------------------------------
	public static UFNameDialogResult showDialog(
			ParentComp pc,
			CompsFactory cf,
			UFSchemaElem elem,
			UFName name,
			ERSchema erSchema,
			UFNames ufSchema,
			ErrorDialog errorDialog,
			Dictionary dictionary
	) {
		// Only normal names can be edited here; a relation name or any other kind throws, so
		// callers must pass a normal name.
		if (name.isNormal()) {
			return new UFNameDialog(cf, elem, name.asNormal(), erSchema, ufSchema, errorDialog, dictionary).doShow(pc);
		} else if (name.isRel()) {
			throw Err.err();
		} else {
			throw Err.err();
		}
	}

//--------------------------------------------------------------------------------------------------
	private CompHandle createTextBox() {
		Panel panel = FrameworkCreator.createPanel(new UniLayout(3, 0, 5, 0));
		CompsHelper.addToPanel(panel, cf.createTextLabel(dictionary.getUfnamePromptMid()));
		CompsHelper.addToPanel(panel, cf.createTextBox(1, 20, nameSM.getModel(), nameSM.getSetter(), CompsHelper.MODEL_TRUE));
		CompsHelper.addToPanel(panel, cf.createTextLabel(dictionary.getUfnamePromptEnd()));
		return panel.getHandle();
	}
	
//--------------------------------------------------------------------------------------------------
	private Panel createPanel() {
		return FrameworkCreator.createPanelWithInsets(Insets.create(5, 5, 5, 5), new UniLayout(1, 0, 20, 10));
	}
	
//--------------------------------------------------------------------------------------------------	
	private CompHandle createMain() {
		Panel panel = createPanel();
		CompsHelper.addToPanel(panel, cf.createTextLabel(getPromptBegin()));
		CompsHelper.addToPanel(panel, createTextBox());
		return panel.getHandle();
	}

//--------------------------------------------------------------------------------------------------
	private String getNameFwd() {
		// The text is trimmed before it is checked and stored, so "  Kunde " is checked and
		// returned as "Kunde"; the model value must be a String.
		return ((String)nameSM.getModel().get()).trim();
	}
	
//--------------------------------------------------------------------------------------------------
	private String cutName(String name) {
		final int cMaxNameLength = 15;
		// Names longer than 15 characters are cut to their first 12 characters plus "...", which
		// keeps the result at 15. A 20-character name becomes 12 characters and "...", while a
		// name of exactly 15 characters stays whole.
		if (name.length() > cMaxNameLength) {
			name = new StringBuffer().append(name.substring(0, cMaxNameLength-3)).append("...").toString();
		}
		
		return name;
	}
	
//--------------------------------------------------------------------------------------------------
	private Model getPromptBegin() {
		UFSchemaElem e = elem;
		String s;
		
		// Only entity and attribute elements build a prompt; the other kinds throw, so the dialog
		// cannot be opened for them.
		if (e.isEntity()) {
			s = (String)dictionary.getUfnamePromptEntity().get();
			s = new StringBuffer().append(s).append(cutName(e.asEntity().getEntityName())).toString();
		} else if (e.isAttr()) {
			s = (String)dictionary.getUfnamePromptAttr().get();
			s = new StringBuffer().append(s).append(cutName(e.asAttr().getAttr().getKey())).toString();
		} else if (e.isUfExpr()) {
			throw Err.err();
		} else if (e.isLink()) {
			throw Err.err();
		} else if (e.isUserdefRel()) {
			throw Err.err();
		} else if (e.isFun()) {
			throw Err.err();
		} else {
			throw Err.errM(e);
		}

		// The prefix and the shortened name are wrapped in a ConstModel and passed to the
		// dictionary, which forms the opening prompt text.
		return dictionary.getUfnamePromptBegin(new ConstModel(s));
	}
//--------------------------------------------------------------------------------------------------	
	private UFNameDialogResult tryGetResult() {
		// Returns null after showing the ambiguity error when the check fails; callers treat null
		// as a name that was not accepted.
		if (UFNameChecker.nameOK(elem, erSchema, ufNames, getNameFwd())) {
			return UFNameDialogResult.createContent(UFName.createNormal(getNameFwd()));
		} else {
			errorDialog.show(dictionary.getMessageError(), dictionary.getUfnameAmbigousUfNames());
			return null;
		}
	}
	
//--------------------------------------------------------------------------------------------------
	private UFNameDialogResult doShow(ParentComp pc) {
		MsgBoxResult msgBoxRes = CustomMsgBox.show(pc, cf, dictionary.getUfnameDialogTitle(), main, ButtonsConsts.YES_NO_CANCEL, new MsgBoxValidator() {
			public boolean isValid(MsgBoxResult msgBoxRes) {
				// The validator accepts every button except YES without checks. YES is accepted
				// only when the trimmed name passes tryGetResult, and any unknown result throws.
				if(
						msgBoxRes.isCANCEL()
						|| msgBoxRes.isAPPLY()
						|| msgBoxRes.isOK()
						|| msgBoxRes.isNO()
						|| msgBoxRes.isDialogCancel()
				) {
					return true;
				} else if (msgBoxRes.isYES()) {
					return (tryGetResult() != null);
				} else {
					throw Err.errM(msgBoxRes);
				}
			}
		}, dictionary);
		
		// CANCEL, APPLY, OK and closing the dialog all yield abort, which tells the caller to
		// stop; NO yields none, which means the default name stays.
		if (
				msgBoxRes.isCANCEL()
				|| msgBoxRes.isAPPLY()
				|| msgBoxRes.isOK()
				|| msgBoxRes.isDialogCancel()
		) {
			return UFNameDialogResult.createAbort(); 
		} else if (msgBoxRes.isYES()) {
			// The name is checked again here, after the validator accepted YES. If the check fails
			// now, the error is shown again and the result falls back to abort.
			UFNameDialogResult res = tryGetResult();
			if (res != null) {
				return res;
			} else {
				return UFNameDialogResult.createAbort();
			}
		} else if (msgBoxRes.isNO()) {
			return UFNameDialogResult.createNone();
		} else {
			throw Err.errM(msgBoxRes);
		}
	}
}
