/*
 * Shows a modal OK/Cancel dialog that collects PDF export settings: a target file name, an
 * optional user password and owner password (each with a confirmation field), and four permission
 * flags. All input state lives in one PDFOptionsInputs record held by pdfOptionsSM; every widget
 * reads one field through a cached, filtered model derived from it and writes back through an
 * ArgProc that swaps in the record returned by the matching setter. The constructor must create
 * every getter model before fillMainPanel runs, because the panels are wired to those fields. On
 * OK the current record is turned into a PDFComplexOptions; on Cancel the static tryShow returns
 * null.
 */
package lorvotec.ui.appLogic.mgrs.operations;

import lorvotec.ui.appLogic.comps.CheckBoxGroup;
import lorvotec.ui.appLogic.comps.CheckBoxHelper;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.comps.SubComponent;
import lorvotec.ui.appLogic.comps.types.Align;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.DialogHelper;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidationResult;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.Invalid;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.FileHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.PDFComplexOptions;
import lorvotec.ui.appLogic.mgrs.types.PDFOptionsInputs;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.QuestionMsgBox;
import lorvotec.ui.compLib.types.ExtensionFilter;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.compLib.types.FileDialogResult;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Comparators;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class PDFComplexOptionsDialog {
	
	/**
	 * Passed where actions, check boxes and the file field take their last model argument; the
	 * password fields get the matching use-password model in that position instead, tying them to
	 * their check box.
	 */
	private final static ConstModel TRUE_MODEL = new ConstModel(Boolean.TRUE);
	
	/**
	 * Used as the starting file name when the caller passes no path.
	 */
	private final static String DEF_FILE_NAME = "Rpt1.pdf";
	/**
	 * Initial permission flags; both passwords start switched off.
	 */
	private final static boolean DEF_FLAG_PRINT = true;
	private final static boolean DEF_FLAG_MODIFY_CONT = true;
	private final static boolean DEF_FLAG_COPY = false;
	private final static boolean DEF_FLAG_MODIFY_ANNOT  = true;
	private final static boolean DEF_USE_USER_PASSWD = false;
	private final static boolean DEF_USE_OWNER_PASSWD = false;

	private final ParentComp pc;
	private final CompsFactory cf;
	private final DialogContent content;
	private final Dictionary dictionary;

	/**
	 * Single source of truth for all inputs; each setter reads the current record, derives a
	 * changed one and sets it back.
	 */
	private final SimpleModel pdfOptionsSM;
	/**
	 * Wraps the record model with a comparator that compares records through PDFOptionsInputs.eq
	 * instead of reference identity.
	 */
	private final Model pdfOptionsM;

	/**
	 * Each getter below projects one field of the record through pdfOptionsM and compares values
	 * with the plain equals comparator.
	 */
	private final Model fileNameGetter;

	private final Model useUserPasswdGetter, useOwnerPasswdGetter;
	private final Model userPasswdGetter, userPasswdConfirmGetter;
	private final Model ownerPasswdGetter, ownerPasswdConfirmGetter;
	private final Model flPrintGetter, flModifyContGetter;
	private final Model flCopyGetter, flModifyAnnotGetter;

	/**
	 * Start location for the file field and for the save dialog; fixed at construction, so later
	 * edits to the field do not move the dialog's starting point.
	 */
	private final String path;

	/**
	 * Builds the state models first and the widgets last; the order matters because the widget
	 * builders capture the getter fields.
	 */
	private PDFComplexOptionsDialog(ParentComp pc, CompsFactory cf, Dictionary dictionary, String pathOrNull) {
		this.pc = pc;
		this.cf = cf;
		this.dictionary = dictionary;
		this.path = pathOrNull != null ? pathOrNull : DEF_FILE_NAME;
		final Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0, 0, 10));
		this.content = new DialogContent(dictionary.getPdfDialogHeader(), panel.getHandle());

		// The file name starts valid with the resolved path, while all four password strings start
		// syntactically invalid with the subject's empty-field message, so both getResult and the
		// confirmation validators treat them as unset until the user types.
		this.pdfOptionsSM = new SimpleModel(PDFOptionsInputs.create(StringInput.createValid(path), DEF_USE_USER_PASSWD, DEF_USE_OWNER_PASSWD,
				StringInput.createSynInvalid(createInitInvalid(dictionary.getUserPasswdObject())),
				StringInput.createSynInvalid(createInitInvalid(dictionary.getUserPasswdConfirmObject())),
				StringInput.createSynInvalid(createInitInvalid(dictionary.getOwnerPasswdObject())),
				StringInput.createSynInvalid(createInitInvalid(dictionary.getOwnerPasswdConfirmObject())), 
				DEF_FLAG_PRINT, DEF_FLAG_MODIFY_CONT, DEF_FLAG_COPY, DEF_FLAG_MODIFY_ANNOT));

		// The anonymous comparator casts both arguments, so only PDFOptionsInputs values may ever
		// be stored in pdfOptionsSM.
		this.pdfOptionsM = new CachedModelBeta(pdfOptionsSM.getModel(), new EqualsComparator(){
			public boolean compare(Object o1, Object o2){
				return ((PDFOptionsInputs)o1).eq((PDFOptionsInputs)o2);
			}
		});

		this.fileNameGetter = new CachedModelBeta(
			new FilterModel(pdfOptionsM, new Filter(){
				public Object filter(final Object o) {
					return ((PDFOptionsInputs)o).getFileName();
				}
		}), Comparators.getEqualsComparator());

		// Boolean flags are boxed so they can travel through the Object-based model and equals
		// comparator.
		this.useUserPasswdGetter = new CachedModelBeta(
			new FilterModel(pdfOptionsM, new Filter(){
				public Object filter(final Object o) {
					return new Boolean(((PDFOptionsInputs)o).getUseUserPasswd());
				}
		}), Comparators.getEqualsComparator());

		this.useOwnerPasswdGetter = new CachedModelBeta(
				new FilterModel(pdfOptionsM, new Filter(){
					public Object filter(final Object o) {
						return new Boolean(((PDFOptionsInputs)o).getUseOwnerPasswd());
					}
			}), Comparators.getEqualsComparator());

		this.userPasswdGetter = new CachedModelBeta(
				new FilterModel(pdfOptionsM, new Filter(){
					public Object filter(final Object o) {
						return ((PDFOptionsInputs)o).getUserPasswd();
					}
			}), Comparators.getEqualsComparator());

		this.userPasswdConfirmGetter = new CachedModelBeta(
				new FilterModel(pdfOptionsM, new Filter(){
					public Object filter(final Object o) {
						return ((PDFOptionsInputs)o).getUserPasswdConfirm();
					}
			}), Comparators.getEqualsComparator());

		this.ownerPasswdGetter = new CachedModelBeta(
				new FilterModel(pdfOptionsM, new Filter(){
					public Object filter(final Object o) {
						return ((PDFOptionsInputs)o).getOwnerPasswd();
					}
			}), Comparators.getEqualsComparator());

		this.ownerPasswdConfirmGetter = new CachedModelBeta(
				new FilterModel(pdfOptionsM, new Filter(){
					public Object filter(final Object o) {
						// The getter name is spelled getOwnerPassdwConfirm on PDFOptionsInputs and
						// must be used as it stands.
						return ((PDFOptionsInputs)o).getOwnerPassdwConfirm();
					}
			}), Comparators.getEqualsComparator());

		this.flPrintGetter = new CachedModelBeta(
				new FilterModel(pdfOptionsM, new Filter(){
					public Object filter(final Object o) {
						return new Boolean(((PDFOptionsInputs)o).getFlPrint());
					}
			}), Comparators.getEqualsComparator());

		this.flModifyContGetter = new CachedModelBeta(
				new FilterModel(pdfOptionsM, new Filter(){
					public Object filter(final Object o) {
						return new Boolean(((PDFOptionsInputs)o).getFlModifyCont());
					}
			}), Comparators.getEqualsComparator());

		this.flCopyGetter = new CachedModelBeta(
				new FilterModel(pdfOptionsM, new Filter(){
					public Object filter(final Object o) {
						return new Boolean(((PDFOptionsInputs)o).getFlCopy());
					}
			}), Comparators.getEqualsComparator());

		this.flModifyAnnotGetter = new CachedModelBeta(
				new FilterModel(pdfOptionsM, new Filter(){
					public Object filter(final Object o) {
						return new Boolean(((PDFOptionsInputs)o).getFlModifyAnnot());
					}
			}), Comparators.getEqualsComparator());

		// Runs last, after every getter field is assigned, since the panel builders pass those
		// fields to the widgets.
		fillMainPanel(panel);
	}
	
	/**
	 * Builds the initial invalid state for a password field: the message comes from
	 * DialogHelper.getEmpty for the given subject and is read once here, and the entered text is
	 * empty.
	 */
	private Invalid createInitInvalid(Model subject) {
		final Model error = DialogHelper.getEmpty(subject, dictionary);
		return Invalid.create((String)error.get(), "");
	}

	/**
	 * Creates the browse button next to the file field; its action opens the save dialog and hands
	 * any chosen path to the same setter the text field uses.
	 */
	private CompHandle createBrowseButton(final ArgProc setter) {
		final Action action = new Action(new Proc(){
			public void run() {
				doShowFileDialog(setter);
			}
		}, ImageOption.createNone(), Shortcut.createNone(), dictionary.getImportWizardButtonView(), TRUE_MODEL, null);
		return CompsHelper.createButton(cf, action);
	}

	/**
	 * Offers only .pdf files, starting at path. On OK the chosen path is stored as a valid
	 * StringInput through the setter, exactly as typed input would be; on Cancel nothing changes;
	 * any other result is raised as an error.
	 */
	private void doShowFileDialog(final ArgProc setter) {
		final ExtensionFilter extFilter = FileHelper.createSingleExtFilter((String)dictionary.getPdfFileFilterDescr().get(), "pdf");
		final FileDialogResult result = cf.showSaveFileDialog(new ParentComp(), FSPath.create(path), 
			extFilter, dictionary, "pdf", createQuestionMsgBox());
		
		if (result.isOK()) {
			final FSPath resPath = result.asOK();
			setter.run((Object)StringInput.createValid(resPath.getPath()));
		} else if (!result.isCANCEL()) {
			throw Err.errM(result);
		}
	}

	/**
	 * Adds the file name row: a text field with a browse button beside it, validated by the string
	 * validator for the PDF subject.
	 */
	private void fillFileNamePanel(final Panel panel) {
		// Field width passed to the input field.
		final int lenght = 25;
		// Replaces only the file name in the record; shared by the text field and the browse
		// button so both paths update state the same way.
		final ArgProc fileNameSetter = new ArgProc(){
			public void run(final Object o) {
				PDFOptionsInputs oi = (PDFOptionsInputs)pdfOptionsSM.get();
				oi = oi.setFileName((StringInput)o);
				pdfOptionsSM.set(oi);
			}
		};
		final StringValidator validName = ValidatorHelper.getStringValidator(dictionary.getPdfObject(), dictionary);
		final InputField nameInput = InputField.createStrWithNeighbour(fileNameGetter, fileNameSetter, 
			dictionary.getPdfField(), validName, lenght, TRUE_MODEL, ToStringFilterHelper.getFromAny(), content, 
				createBrowseButton(fileNameSetter));
		CompsHelper.addToPanel(panel, EditBox.create(cf, nameInput));
	}

	/**
	 * Builds the permissions group; each check box pairs one flag getter with a setter that
	 * rewrites that flag, and the null second argument means no child component.
	 */
	private CompHandle getOptionsPanel() {
		final Panel panel = FrameworkCreator.createPanel(new UniLayout(2, 0, 10, 0));

		final ArgProc flPrintSetter = new ArgProc(){
				public void run(final Object o) {
					PDFOptionsInputs oi = (PDFOptionsInputs)pdfOptionsSM.get();
					oi = oi.setFlPrint(((Boolean)o).booleanValue());
					pdfOptionsSM.set(oi);
				}
			};
		final CheckBoxGroup.CheckBox flPrintEntry = new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(flPrintGetter, 
			flPrintSetter, dictionary.getAllowedPrinting(), TRUE_MODEL), null);

		final ArgProc flModifyContSetter = new ArgProc(){
			public void run(final Object o) {
				PDFOptionsInputs oi = (PDFOptionsInputs)pdfOptionsSM.get();
				oi = oi.setFlModifyCont(((Boolean)o).booleanValue());
				pdfOptionsSM.set(oi);
			}
		};
		final CheckBoxGroup.CheckBox flModifyContEntry = new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(flModifyContGetter, 
				flModifyContSetter, dictionary.getAllowedModifyingContent(), TRUE_MODEL), null);

		final ArgProc flCopySetter = new ArgProc(){
			public void run(final Object o) {
				PDFOptionsInputs oi = (PDFOptionsInputs)pdfOptionsSM.get();
				oi = oi.setFlCopy(((Boolean)o).booleanValue());
				pdfOptionsSM.set(oi);
			}
		};
		final CheckBoxGroup.CheckBox flCopyEntry = new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(flCopyGetter, 
				flCopySetter, dictionary.getAllowedCopying(), TRUE_MODEL), null);

		final ArgProc flModifyAnnotSetter = new ArgProc(){
			public void run(final Object o) {
				PDFOptionsInputs oi = (PDFOptionsInputs)pdfOptionsSM.get();
				oi = oi.setFlModifyAnnot(((Boolean)o).booleanValue());
				pdfOptionsSM.set(oi);
			}
		};
		final CheckBoxGroup.CheckBox flModifyAnnotEntry = new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(flModifyAnnotGetter, 
				flModifyAnnotSetter, dictionary.getAllowedModifyAnnotations(), TRUE_MODEL), null);

		// Entries are passed to CheckBoxGroup.create in this array order: print, modify content,
		// copy, modify annotations.
		CompsHelper.addToPanel(panel, CheckBoxGroup.create(cf, dictionary.getAllowedOperations(), 
				new CheckBoxGroup.CheckBox[]{flPrintEntry, flModifyContEntry, flCopyEntry, flModifyAnnotEntry}));

		return panel.getHandle();
	}

	/**
	 * Builds the password-usage group; each use check box carries its password pair panel as a
	 * bottom-aligned SubComponent.
	 */
	private CompHandle getPasswdsPanel() {
		final Panel panel = FrameworkCreator.createPanel(new UniLayout(2, 0, 10, 0));

		// Toggling a use flag changes only that flag; text already typed stays in the record, and
		// getResult ignores it while the flag is off.
		final ArgProc useUserPasswdSetter = new ArgProc(){
			public void run(final Object o) {
				PDFOptionsInputs oi = (PDFOptionsInputs)pdfOptionsSM.get();
				oi = oi.setUseUserPasswd(((Boolean)o).booleanValue());
				pdfOptionsSM.set(oi);
			}
		};
		final SubComponent userPasswdChild = new SubComponent(getUserPasswdPanel(), null, Align.createBOTTOM());
		final CheckBoxGroup.CheckBox useUserPasswdEntry = new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(useUserPasswdGetter, 
				useUserPasswdSetter, dictionary.getUseUserPasswd(), TRUE_MODEL), userPasswdChild);

		final ArgProc useOwnerPasswdSetter = new ArgProc(){
			public void run(final Object o) {
				PDFOptionsInputs oi = (PDFOptionsInputs)pdfOptionsSM.get();
				oi = oi.setUseOwnerPasswd(((Boolean)o).booleanValue());
				pdfOptionsSM.set(oi);
			}
		};
		final SubComponent ownerPasswdChild = new SubComponent(getOwnerPasswdPanel(), null, Align.createBOTTOM());
		final CheckBoxGroup.CheckBox useOwnerPasswdEntry = new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(useOwnerPasswdGetter, 
				useOwnerPasswdSetter, dictionary.getUseOwnerPasswd(), TRUE_MODEL), ownerPasswdChild);

		CompsHelper.addToPanel(panel, CheckBoxGroup.create(cf, dictionary.getPasswordUsage(), 
				new CheckBoxGroup.CheckBox[]{useUserPasswdEntry, useOwnerPasswdEntry}));

		return panel.getHandle();
	}

	/**
	 * Builds the user password and confirmation fields; both take useUserPasswdGetter where other
	 * widgets take TRUE_MODEL, so they follow the use-user-password check box.
	 */
	private CompHandle getUserPasswdPanel() {
		final Panel panel = FrameworkCreator.createPanel(new UniLayout(2, 0, 10, 0));
		final int length = 15;
		
		final ArgProc userPasswdSetter = new ArgProc(){
			public void run(final Object o) {
				PDFOptionsInputs oi = (PDFOptionsInputs)pdfOptionsSM.get();
				oi = oi.setUserPasswd((StringInput)o);
				pdfOptionsSM.set(oi);
			}
		};
		final StringValidator validUserPasswd = ValidatorHelper.getStringValidator(dictionary.getUserPasswdObject(), dictionary);
		final InputField userPasswd = InputField.createPassword(userPasswdGetter, userPasswdSetter, 
			dictionary.getPassField(), validUserPasswd, length, useUserPasswdGetter, ToStringFilterHelper.getFromAny(), content);

		final ArgProc userPasswdConfirmSetter = new ArgProc(){
			public void run(final Object o) {
				PDFOptionsInputs oi = (PDFOptionsInputs)pdfOptionsSM.get();
				oi = oi.setUserPasswdConfirm((StringInput)o);
				pdfOptionsSM.set(oi);
			}
		};
		// The confirmation is validated against the current value of userPasswdGetter, so it is
		// re-checked against whatever the password field holds when validation runs.
		final StringValidator validUserPasswdConfirm = getPasswordConfirmValidator(dictionary.getUserPasswdConfirmObject(), 
				dictionary, userPasswdGetter);
		final InputField userPasswdConfirm = InputField.createPassword(userPasswdConfirmGetter, userPasswdConfirmSetter, 
				dictionary.getPasswdConfirmField(), validUserPasswdConfirm, length, useUserPasswdGetter, 
				ToStringFilterHelper.getFromAny(), content);

		// The group is built by adding to the shared empty array and keeping each returned array.
		InputField.Array inputs = InputField.Array.EMPTY;
		inputs = inputs.add(userPasswd);
		inputs = inputs.add(userPasswdConfirm);
		CompsHelper.addToPanel(panel, EditBox.createGroup(cf, inputs, Insets.create(0, 0, 0, 0)));

		return panel.getHandle();
	}

	/**
	 * Mirrors getUserPasswdPanel for the owner password, bound to useOwnerPasswdGetter and the
	 * owner password getters.
	 */
	private CompHandle getOwnerPasswdPanel() {
		final Panel panel = FrameworkCreator.createPanel(new UniLayout(2, 0, 10, 0));
		final int length = 15;
		
		final ArgProc ownerPasswdSetter = new ArgProc(){
			public void run(final Object o) {
				PDFOptionsInputs oi = (PDFOptionsInputs)pdfOptionsSM.get();
				oi = oi.setOwnerPasswd((StringInput)o);
				pdfOptionsSM.set(oi);
			}
		};
		final StringValidator validOwnerPasswd = ValidatorHelper.getStringValidator(dictionary.getOwnerPasswdObject(), dictionary);
		final InputField ownerPasswd = InputField.createPassword(ownerPasswdGetter, ownerPasswdSetter, 
			dictionary.getPassField(), validOwnerPasswd, length, useOwnerPasswdGetter, ToStringFilterHelper.getFromAny(), content);

		final ArgProc ownerPasswdConfirmSetter = new ArgProc(){
			public void run(final Object o) {
				PDFOptionsInputs oi = (PDFOptionsInputs)pdfOptionsSM.get();
				// Setter name setOwnerPassdwConfirm is used as defined on PDFOptionsInputs.
				oi = oi.setOwnerPassdwConfirm((StringInput)o);
				pdfOptionsSM.set(oi);
			}
		};
		final StringValidator validOwnerPasswdConfirm = getPasswordConfirmValidator(dictionary.getOwnerPasswdConfirmObject(), 
				dictionary, ownerPasswdGetter);
		final InputField ownerPasswdConfirm = InputField.createPassword(ownerPasswdConfirmGetter, ownerPasswdConfirmSetter, 
				dictionary.getPasswdConfirmField(), validOwnerPasswdConfirm, length, useOwnerPasswdGetter, 
				ToStringFilterHelper.getFromAny(), content);

		InputField.Array inputs = InputField.Array.EMPTY;
		inputs = inputs.add(ownerPasswd);
		inputs = inputs.add(ownerPasswdConfirm);
		CompsHelper.addToPanel(panel, EditBox.createGroup(cf, inputs, Insets.create(0, 0, 0, 0)));

		return panel.getHandle();
	}

	/**
	 * Returns a validator that accepts a confirmation only when it equals the current valid
	 * password. Example: password valid "abc" and input "abc" gives valid "abc"; input "abd" gives
	 * syntactically invalid with the subject's empty-field message. While the password itself is
	 * semantically or syntactically invalid, such as at start, every confirmation is invalid; any
	 * other password state throws.
	 */
	private static StringValidator getPasswordConfirmValidator(Model subject, Dictionary dictionary, final Model passwdM) {
		final Model error = DialogHelper.getEmpty(subject, dictionary);

		return new StringValidator(){
			// The error model is read on each call, so the message follows the current value of
			// the dictionary model.
			public ValidationResult validateStr(String s) {
				final StringInput passwdInput = (StringInput)passwdM.get();
				if (passwdInput.isValid()) {
					final String passwd = passwdInput.asValid();
					if (passwd.equals(s)) {
						return ValidationResult.createValid(s);
					} else {
						return ValidationResult.createSynInvalid(Invalid.create((String)error.get(), s));
					}
				} else if (passwdInput.isSemInvalid() || passwdInput.isSynInvalid()) {
					return ValidationResult.createSynInvalid(Invalid.create((String)error.get(), s));
				} else {
					throw Err.errM(passwdInput);
				}

			}

			// Generic entry point; the cast means it must only receive strings.
			public ValidationResult validate(Object o) {
				return validateStr((String)o);
			}
		};
	}

	/**
	 * Lays out the file row first, then one nested panel holding the password group followed by
	 * the permissions group.
	 */
	private void fillMainPanel(final Panel panel) {
		fillFileNamePanel(panel);
		final Panel allPanel = FrameworkCreator.createPanel(new UniLayout(2, 0, 10, 0));
		CompsHelper.addToPanel(allPanel, getPasswdsPanel());
		CompsHelper.addToPanel(allPanel, getOptionsPanel());
		CompsHelper.addToPanel(panel, allPanel.getHandle());
	}

	/**
	 * Reads the final values from the getter models. Invalid strings become empty through
	 * getValue, and each password is read only when its use flag is on, so a password typed and
	 * then switched off yields "".
	 */
	private PDFComplexOptions getResult() {
		final String fileName = getValue((StringInput)fileNameGetter.get());
		final boolean flPrint = getBooleanValue(flPrintGetter);
		final boolean flModifyCont = getBooleanValue(flModifyContGetter);
		final boolean flCopy = getBooleanValue(flCopyGetter);
		final boolean flModifyAnnot = getBooleanValue(flModifyAnnotGetter);
		
		// Empty string is the value passed on when the user password is not used.
		String userPasswd = "";
		if (getBooleanValue(useUserPasswdGetter)) {
			userPasswd = getValue((StringInput)userPasswdGetter.get());
		}
		String ownerPasswd = "";
		if (getBooleanValue(useOwnerPasswdGetter)) {
			ownerPasswd = getValue((StringInput)ownerPasswdGetter.get());
		}
		return PDFComplexOptions.create(fileName, userPasswd, ownerPasswd, flPrint, flModifyCont, 
				flCopy, flModifyAnnot);
	}

	/**
	 * Unboxes a flag model; every flag getter built in the constructor produces a Boolean.
	 */
	private boolean getBooleanValue(Model m) {
		final Boolean val = (Boolean)m.get();
		return val.booleanValue();
	}

	/**
	 * Maps an input state to text: valid gives its string, semantically or syntactically invalid
	 * gives "", and any other state is raised as an error.
	 */
	private String getValue(StringInput si) {
		if (si.isValid()){
			return si.asValid();
		} else if (si.isSemInvalid() || si.isSynInvalid()) {
			return "";
		} else {
			throw Err.errM(si);
		}
	}

	/**
	 * Supplied to the save file dialog, which can use it to ask the user a question before
	 * returning.
	 */
	private QuestionMsgBox createQuestionMsgBox() {
		return MsgBox.getQuestionMsgBox(cf, dictionary);
	}
	
	/**
	 * Shows the dialog modally over pc; OK builds the result from the current state, CANCEL
	 * returns null, and any other result is raised as an error.
	 */
	private PDFComplexOptions tryShow() {
		final Model titleM = dictionary.getPdfDialogTitle();
		final DialogResult result = OkCancelDialog.show(pc, cf, titleM, content, dictionary);
		if (result.isOK()) {
			return getResult();			
		} else if (result.isCANCEL()) {
			return null;
		} else {
			throw Err.errM(result);
		}
	}

	/**
	 * Each call builds a fresh dialog with fresh state; a null pathOrNull starts from
	 * DEF_FILE_NAME.
	 */
	public static PDFComplexOptions tryShow(ParentComp pc, CompsFactory cf, Dictionary dictionary, String pathOrNull) {
		final PDFComplexOptionsDialog dialog = new PDFComplexOptionsDialog(pc, cf, dictionary, pathOrNull);
		return dialog.tryShow();
	}
}
