/*
 * Shows a modal OK/Cancel dialog that lets the user keep the default name of a schema element
 * (entity, attribute, ufexpr, link or function) or give it a custom one, and returns the chosen
 * ElemName or none. The static show builds the initial ElemNameInputs, wraps it in a model and
 * hands the getter and setter to the instance; every UI control then reads the current inputs,
 * replaces one field and writes the whole value back through that setter. On closing,
 * tryGetElemName turns the inputs into an ElemName and checks it against the other names in the
 * UFNames. For links, a name covers only one direction of a relation, so the name of the opposite
 * direction is merged in or kept.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.OneWayRelName;
import lorvotec.ufn.intf.types.RelNames;
import lorvotec.ufn.intf.types.TwoWayRelName;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFRelLink;
import lorvotec.ufn.intf.types.UFRelName;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.comps.NewRadioButtonGroup;
import lorvotec.ui.appLogic.comps.SubComponent;
import lorvotec.ui.appLogic.comps.types.Align;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidationResult;
import lorvotec.ui.appLogic.dialog.Validator;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.InvalidString;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.ufscomp.types.ElemName;
import lorvotec.ui.appLogic.ufscomp.types.ElemNameInputs;
import lorvotec.ui.appLogic.ufscomp.types.ElemNameKind;
import lorvotec.ui.appLogic.ufscomp.types.ElemNameOption;
import lorvotec.ui.compLib.base.CloseHandler;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

/**
 * One instance serves a single dialog run: the static show constructs it and then calls the
 * private show once.
 */
public class NewUFNameDialog {
	private final CompsFactory cf;
	/**
	 * Reads the current ElemNameInputs; every filter and read-modify-write in this class goes
	 * through it, paired with setter for writes.
	 */
	private final Model getter;
	private final ArgProc setter;
	private final Dictionary dictionary;
	private final DialogContent content;
	private final UFSchemaElem elem;
	/**
	 * ufn has this element's own name removed, so name checks don't clash with the name being
	 * replaced; origUFN still holds it and is used to find the existing opposite-direction rel
	 * names.
	 */
	private final UFNames ufn, origUFN;
	private final ERSchema schema;
	private final ErrorDialog errorDialog;
	/**
	 * Set only when the element already has a plain (non-rel) custom name; the validator lets that
	 * exact string through unchanged.
	 */
	private final String oldCustomNameOrNull;
	private final UFExprs ufExprsOrNull;
	private final AttrsSQLMapping attrsOrNull;

	/**
	 * The edit box returned by fillMainPanel; show passes its comp to the dialog as the initially
	 * focused control.
	 */
	private CompHandle focusedEditBox;

	private NewUFNameDialog(CompsFactory cf, UFExprs ufExprsOrNull, AttrsSQLMapping attrsOrNull, UFName defaultName, ElemName name,
			UFSchemaElem elem, UFNames ufn, ERSchema schema, Model getter,
			ArgProc setter, ErrorDialog errorDialog, Dictionary dictionary) {
		this.cf = cf; 
		UFNIntf ufnIntf = UFNFactory.create();
		this.origUFN = ufn;
		// Assigned before fillMainPanel runs, because building the validator and later
		// tryGetElemName depend on these fields.
		this.ufn = ufnIntf.removeUFName(ufn, elem);
		this.schema = schema;
		this.getter = getter;
		this.setter = setter;
		this.errorDialog = errorDialog;
		this.dictionary = dictionary;
		this.elem = elem;
		this.ufExprsOrNull = ufExprsOrNull;
		this.attrsOrNull = attrsOrNull;
		
		Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0));
		// getHeader reads elem, so elem must already be assigned at this point; a userdef rel
		// element throws here.
		this.content = new DialogContent(getHeader(), panel.getHandle());
		
		this.oldCustomNameOrNull = tryGetOldCustomName(name);
		
		focusedEditBox = fillMainPanel(panel, name, defaultName);
	}
	
	/**
	 * Only a custom plain name yields a string; a custom rel name or a default name gives null,
	 * which turns off the "unchanged name" exemption in the validator.
	 */
	private String tryGetOldCustomName(ElemName name) {
		if(name.isCustom()) {
			UFName ufName = name.asCustom(); 
			if(ufName.isNormal()) {
				return ufName.asNormal();
			} else if(ufName.isRel()) {
				return null;
			} else {
				throw Err.errM(ufName);
			}
		} else if(name.isDefault()) {
			return null;
		} else {
			throw Err.errM(name);
		}
	}
	
	/**
	 * Turns a UFName into display text; rel names are allowed only for links and resolved by the
	 * link's direction, e.g. one-way forward "owns" on a backward link gives "" and two-way
	 * ("owns","ownedBy") on a backward link gives "ownedBy".
	 */
	private Model getDefaultName(UFName defaultName) {
		UFSchemaElem se = elem;
				
		if(defaultName.isNormal()) {
			return new ConstModel(defaultName.asNormal());
		} else if(defaultName.isRel()) {
			if(se.isEntity()) {
				throw Err.err();
			} else if(se.isAttr()) {
				throw Err.err();
			} else if(se.isUfExpr()) {
				throw Err.err();
			} else if(se.isLink()) {
				// Direction of the link being named: true picks the forward name, false the
				// backward one.
				boolean fwd = se.asLink().getRelLink().getForward();
				RelNames relNames = defaultName.asRel();
				if(relNames.isOneWay()) {
					OneWayRelName owRName = relNames.asOneWay();
					if(owRName.isForward()) {
						if(fwd)
							return new ConstModel(owRName.asForward());
						return new ConstModel("");
					} else if(owRName.isBackward()) {
						if(fwd)
							return new ConstModel("");
						return new ConstModel(owRName.asBackward());
					} else {
						throw Err.errM(owRName);
					}
				} else if(relNames.isTwoWay()) {
					if(fwd)
						return new ConstModel(relNames.asTwoWay().getNameFwd());
					return new ConstModel(relNames.asTwoWay().getNameBkw());
				} else {
					throw Err.errM(relNames);
				}
			} else if(se.isUserdefRel()) {
				throw Err.err();
			} else if(se.isFun()) {
				throw Err.err();
			} else {
				throw Err.errM(se);
			}
		} else {
			throw Err.errM(defaultName);
		}
	}
	
	/**
	 * Ufexprs share the attribute header; a userdef rel has no header and throws.
	 */
	private Model getHeader() {
		UFSchemaElem se = elem;
		if(se.isEntity()) {
			return dictionary.getUfnameEntityHeader();
		} else if(se.isAttr()) {
			return dictionary.getUfnameAttrHeader();
		} else if(se.isUfExpr()) {
			return dictionary.getUfnameAttrHeader();
		} else if(se.isLink()) {
			return dictionary.getUfnameLinkHeader();
		} else if(se.isUserdefRel()) {
			throw Err.err();
		} else if(se.isFun()) {
			return dictionary.getUfnameFuncHeader();
		} else {
			throw Err.errM(se);
		}
	}

	/**
	 * Only ufexprs lack a default name (getDefaultElemName throws for them), so they get a bare
	 * labelled edit box instead of the default/custom radio group.
	 */
	private boolean isDefaultEnabled() {
		UFSchemaElem se = elem;
		if(se.isUfExpr()) {
			return false;
		} else if(se.isEntity() || se.isAttr() || se.isLink() || se.isUserdefRel() || se.isFun()) {
			return true;
		} else {
			throw Err.errM(se);
		}
	}
	
	/**
	 * Builds the panel content and returns the edit box handle so the constructor can store it for
	 * initial focus.
	 */
	private CompHandle fillMainPanel(Panel panel, ElemName name, UFName defaultName) {
		// Starts enabled; its setter is handed to the custom SubComponent.
		final SimpleModel customEnabled = new SimpleModel(Boolean.TRUE);
		
		Model customGetter = new FilterModel(getter, new Filter() {
			public Object filter(Object obj) {
				ElemNameInputs oldInputs = (ElemNameInputs) obj;
				return oldInputs.getName();
			}
		});
		// Read-modify-write: takes the current inputs from getter, replaces only the name and
		// writes the whole value back, so the kind set by the radio group is preserved.
		ArgProc customSetter = new ArgProc() {
			public void run(Object arg) {
				ElemNameInputs inputs = (ElemNameInputs) getter.get();
				inputs = inputs.setName((StringInput) arg);
				setter.run(inputs);
			}
		};
		
		boolean defaultEnabled = isDefaultEnabled(); 
		StringValidator validName = getInputValidator();
		// The label is passed only when there is no radio group (ufexprs), since there the radio
		// entry already names the field; 20 is passed as the box size.
		InputField input = InputField.createStr(customGetter, customSetter, defaultEnabled ? null : dictionary.getUfexprDialogName(), 
				validName, 20, customEnabled.getModel(), ToStringFilterHelper.getFromAny(), content);
		Model enabled = new ConstModel(
				Boolean.TRUE);		
		// Without the radio group, EditBox.create is used so the box shows its own label.
		CompHandle customComp = defaultEnabled ? EditBox.createWithoutLabel(cf, input) : EditBox.create(cf, input);
		SubComponent customSub = new SubComponent(customComp, 
				customEnabled.getSetter(), Align.createLEFT());
		
		if(defaultEnabled) {			
			// Shows the current name as a fixed text, followed by a label holding "\n" that acts
			// as a blank line before the radio group.
			CompsHelper.addToPanel(panel, CompsHelper.createTextLabel(cf, getCurrentNameLabel(name, defaultName)));
			CompsHelper.addToPanel(panel, CompsHelper.createTextLabel(cf, new ConstModel("\n")));
			addCompsForDefaultName(panel, defaultName, enabled, customSub);
		} else {
			CompsHelper.addToPanel(panel, customSub.getHandle());
		}
		return customComp;
	}
	
	/**
	 * The text is computed once with get(), so the label does not follow later edits; a custom
	 * name is also resolved through getDefaultName, which picks the link-direction part of a rel
	 * name.
	 */
	private Model getCurrentNameLabel(ElemName name, UFName defaultName) {
		if(name.isCustom()) {
			return new ConstModel(dictionary.getCurrentUfnameMyName().get()+" "+getDefaultName(name.asCustom()).get());
		} else if(name.isDefault()) {
			return new ConstModel(dictionary.getCurrentUfnameDefaultName().get()+" "+getDefaultName(defaultName).get());
		} else {
			throw Err.errM(name);
		}
	}
	
	/**
	 * The default option shows the default name as read-only text; the radio group reads and
	 * writes ElemNameKind in the shared inputs in the same read-modify-write way as the name.
	 */
	private void addCompsForDefaultName(Panel panel, UFName defaultName, Model enabled, SubComponent customSub) {
		CompHandle defaultComp = CompsHelper.createTextLabel(cf,
				getDefaultName(defaultName));
		SubComponent defaultSub = new SubComponent(defaultComp, null,
				Align.createLEFT());
		NewRadioButtonGroup.RadioButton[] entries = createRadioButtons(enabled, customSub,
				defaultSub);
		Model radioGetter = new FilterModel(getter, new Filter() {
			public Object filter(Object obj) {
				ElemNameInputs inputs = (ElemNameInputs) obj;
				return inputs.getKind();
			}
		});
		ArgProc radioSetter = new ArgProc() {
			public void run(Object arg) {
				ElemNameInputs inputs = (ElemNameInputs) getter.get();
				inputs = inputs.setKind((ElemNameKind) arg);
				setter.run(inputs);
			}
		};
		
		CompsHelper.addToPanel(panel, NewRadioButtonGroup.create(cf, dictionary
						.getUfnameLabel(), radioGetter, radioSetter, entries));
	}

	/**
	 * Default comes first, custom second; both use the constant-true enabled model, so neither
	 * option is ever disabled.
	 */
	private NewRadioButtonGroup.RadioButton[] createRadioButtons(Model enabled,
			SubComponent customSub, SubComponent defaultSub) {
		return new NewRadioButtonGroup.RadioButton[] {
				new NewRadioButtonGroup.RadioButton(ElemNameKind.createDefault(), 
						dictionary.getDefaultUfname(),
						enabled,
						defaultSub),
				new NewRadioButtonGroup.RadioButton(ElemNameKind.createCustom(),
						dictionary.getCustomUfname(),
						enabled, 
						customSub)
		};
	}

	/**
	 * Flags a name as semantically invalid when it matches an existing ufexpr attribute or SQL
	 * column, unless it equals the element's current custom name, which would otherwise always
	 * match itself.
	 */
	private StringValidator getInputValidator() {
		return ValidatorHelper.getStringValidator(new Validator() {
			public ValidationResult validate(Object val) {
				String name = (String)val;
				if((oldCustomNameOrNull == null ||
						!name.equals(oldCustomNameOrNull)) &&
						columnNameExists(name)) {
					return ValidationResult.createSemInvalid(
							InvalidString.create((String)dictionary.getUfexprColumnExists().get(), name));
				} else {
					return  ValidationResult.createValid(val);
				}
			}
		
			// First scans UFExprs for an entry on the same entity with this attribute key, then
			// scans all mapped SQL columns.
			private boolean columnNameExists(String name) {
				// is in UFExprs?
				UFExprs interfaces = ufExprsOrNull;
				// With no UFExprs only the SQL column mapping is consulted.
				for(int i=0; interfaces != null && i<interfaces.size(); ++i) {
					UFExpr ufexpr = interfaces.get(i);
					// For links, userdef rels and functions there is no entity; if UFExprs is
					// non-empty the whole check then ends with false before the SQL mapping is
					// consulted.
					EntityRef entityRefOrNull = tryGetEntityRef(elem);
					if(entityRefOrNull == null) return false;
					if(ufexpr.getEntity().eq(entityRefOrNull)) {
						if(ufexpr.getAttr().getKey().equals(name)) {
							return true;
						}
					}
				}
				
				// is in mapping with same attr name?
				AttrsSQLMapping myAttrs = attrsOrNull;
				// Without a mapping there is nothing left to compare, so the name counts as free.
				if(myAttrs == null) return false;
				
				AttrsSQLMapping.Entry[] attrs = myAttrs.getAll();
				for(int i=0; i<attrs.length; ++i) {
					AttrsSQLMapping.Entry attrMap = attrs[i];
					Err.errN(attrMap);
					// some mapped SQL column already has this name?
					if(attrMap.value.getSqlColumn().equals(name))
						return true;			
				}
				
				return false;
			}
			
			// Entities give themselves, attributes and ufexprs give their owning entity; the other
			// kinds give null.
			private EntityRef tryGetEntityRef(UFSchemaElem elem) {
				if(elem.isEntity()) {
					return elem.asEntity();
				} else if(elem.isAttr()) {
					return elem.asAttr().getEntity();
				} else if(elem.isUfExpr()) {
					return elem.asUfExpr().getEntity();
				} else if(elem.isLink()) {
					return null;
				} else if(elem.isUserdefRel()) {
					return null;
				} else if(elem.isFun()) {
					return null;
				} else {
					throw Err.errM(elem);
				}
			}
		}, dictionary.getUfnameObject(), dictionary);
	}
	
	/**
	 * Builds the starting dialog state from the current name: a custom plain name fills the box, a
	 * custom rel name fills it with the part for this link's direction, and a default name fills
	 * it with the schema name.
	 */
	private static ElemNameInputs getInputs(UFSchemaElem elem, ElemName name, Dictionary dict) {
		if(name.isCustom()) {
			UFName ufName = name.asCustom(); 
			if(ufName.isNormal()) {
				return ElemNameInputs.create(StringInput.createValid(ufName.asNormal()),
						ElemNameKind.createCustom());
			} else if(ufName.isRel()) {
				boolean fwd = isForward(elem);
				RelNames relNames = ufName.asRel();
				// Stays empty when only the opposite direction is named, e.g. one-way backward on
				// a forward link.
				String relName = "";
				
				if(relNames.isOneWay()) {
					OneWayRelName owRName = relNames.asOneWay();
					if(owRName.isForward()) {
						if(fwd)
							relName = owRName.asForward();
					} else if(owRName.isBackward()) {
						if(!fwd)
							relName = owRName.asBackward();
					} else {
						throw Err.errM(owRName);
					}
				} else if(relNames.isTwoWay()) {
					if(fwd)
						relName = relNames.asTwoWay().getNameFwd();
					else
						relName = relNames.asTwoWay().getNameBkw();	
				} else {
					throw Err.errM(relNames);
				}

				return ElemNameInputs.create(
						StringInput.createValid(relName),
						ElemNameKind.createCustom());
			} else {
				throw Err.errM(ufName);
			}
		} else if(name.isDefault()) {
			// The edit box starts with the element's schema name, and kind starts as default.
			// getDefaultElemName throws for ufexprs, so a ufexpr must arrive with a
			// custom name.
			return ElemNameInputs.create(
					StringInput.createValid(getDefaultElemName(elem)),
					ElemNameKind.createDefault());
		} else {
			throw Err.errM(name);
		}
	}

	/**
	 * Schema-level name used to prefill the edit box: entity name, attribute key, rel name of a
	 * link, the userdef rel string itself or the function name.
	 */
	private static String getDefaultElemName(UFSchemaElem elem) {
		if (elem.isEntity()) {
			return elem.asEntity().getEntityName();
		} else if (elem.isAttr()) {
			return elem.asAttr().getAttr().getKey();
		} else if (elem.isUfExpr()) {
			throw Err.err("Default name unavailable for ufexprs");
		} else if (elem.isLink()) {
			return elem.asLink().getRelLink().getRelRef().getRelName();
		} else if (elem.isUserdefRel()) {
			return elem.asUserdefRel();
		} else if (elem.isFun()) {
			return elem.asFun().getFn();
		} else {
			throw Err.errM(elem);
		}
	}
	
	/**
	 * The name currently in effect: the custom one if set, otherwise the supplied default.
	 */
	private UFName getUFName(ElemName name, UFName defaultName) {
		if(name.isCustom()) {
			return name.asCustom();
		} else if(name.isDefault()) {
			return defaultName;
		} else {
			throw Err.errM(name);
		}
	}

	/**
	 * Only links have a direction; every other kind throws.
	 */
	private static boolean isForward(UFSchemaElem elem) {
		if(elem.isEntity()) {
			throw Err.err();
		} else if(elem.isAttr()) {
			throw Err.err();
		} else if (elem.isUfExpr()) {
			throw Err.err();
		} else if (elem.isLink()) {
			return elem.asLink().getRelLink().getForward();
		} else if (elem.isUserdefRel()) {
			throw Err.err();
		} else if (elem.isFun()) {
			throw Err.err();
		} else {
			throw Err.errM(elem);
		}
	}
	
	/**
	 * Converts the dialog inputs into the resulting ElemName, or null when a plain name fails
	 * UFNameChecker.nameOK; it runs both in the close handler and after OK.
	 */
	private ElemName tryGetElemName(UFSchemaElem elem, ElemName oldName, UFName defaultName) {
		ElemNameInputs inputs = (ElemNameInputs) getter.get();
		ElemNameKind kind = inputs.getKind();
		if(kind.isCustom()) {
			String newName = InputHelper.getString(inputs.getName());
			
			UFName name;
			// Plain names are checked against ufn, which lacks this element's own name, so
			// re-entering the current name is not reported as a clash.
			if(elem.isEntity() || elem.isAttr() || elem.isUfExpr() || elem.isFun()) {
				if(!UFNameChecker.nameOK(elem, schema, ufn, newName))
					return null;
				name = UFName.createNormal(newName);
			} else if(elem.isLink()) {
				// current name of the link; kept when the new rel names are not OK
				name = this.getUFName(oldName, defaultName);
				
				if(name.isNormal()) {
					throw Err.err();
				} else if(name.isRel()) {
					RelNames relNames = null;
					UFRelLink ufRelLink = elem.asLink();
					boolean fwd = ufRelLink.getRelLink().getForward();
					RelRef relRef = ufRelLink.getRelLink().getRelRef();
					// Looks up the names stored for this relation before removal, to merge in the
					// name of the other direction.
					UFRelName ufRelNameOrNull = this.origUFN.getRel().getByRel().tryGet(relRef.getRelName());
					
					boolean relsOK = true;
					if(ufRelNameOrNull == null) {
						if(fwd) {
							relNames = RelNames.createOneWay(OneWayRelName.createForward(newName));
							relsOK = UFNameChecker.relsOK(ufRelLink, schema, this.ufn, newName, null, fwd);
						} else {
							relNames = RelNames.createOneWay(OneWayRelName.createBackward(newName));
							relsOK = UFNameChecker.relsOK(ufRelLink, schema, this.ufn, null, newName, fwd);
						}
					} else {
						RelNames relNames2 = ufRelNameOrNull.getName();
						if(relNames2.isOneWay()) {
							// exists only one rel
							OneWayRelName oneWayRName = relNames2.asOneWay();
							if(oneWayRName.isForward()) {
								if(fwd) {
									relNames = RelNames.createOneWay(OneWayRelName.createForward(newName));
									relsOK = UFNameChecker.relsOK(ufRelLink, schema, this.ufn, newName, null, fwd);
								} else {
									// Example: stored one-way forward "owns", backward link, new
									// name "ownedBy" gives two-way ("owns","ownedBy"); relsOK gets
									// both names, with null for a missing side.
									relNames = RelNames.createTwoWay(TwoWayRelName.create(oneWayRName.asForward(), newName));
									relsOK = UFNameChecker.relsOK(ufRelLink, schema, this.ufn, oneWayRName.asForward(), newName, fwd);
								}
							} else if(oneWayRName.isBackward()) {
								if(fwd) {
									relNames = RelNames.createTwoWay(TwoWayRelName.create(newName, oneWayRName.asBackward()));
									relsOK = UFNameChecker.relsOK(ufRelLink, schema, this.ufn, newName, oneWayRName.asBackward(), fwd);
								} else {
									relNames = RelNames.createOneWay(OneWayRelName.createBackward(newName));
									relsOK = UFNameChecker.relsOK(ufRelLink, schema, this.ufn, null, newName, fwd);
								}
							} else {
								throw Err.errM(oneWayRName);
							}
						} else if(relNames2.isTwoWay()) {
							// exists both rels
							if(fwd) {
								relNames = RelNames.createTwoWay(TwoWayRelName.create(newName, relNames2.asTwoWay().getNameBkw()));
								relsOK = UFNameChecker.relsOK(ufRelLink, schema, this.ufn, newName, relNames2.asTwoWay().getNameBkw(), fwd);
							} else {
								relNames = RelNames.createTwoWay(TwoWayRelName.create(relNames2.asTwoWay().getNameFwd(), newName));
								relsOK = UFNameChecker.relsOK(ufRelLink, schema, this.ufn, relNames2.asTwoWay().getNameFwd(), newName, fwd);
							}
						} else {
							throw Err.errM(relNames2);
						}
					}
					// When relsOK is false, name keeps the link's current name, so a link never
					// makes this method return null.
					if(relsOK)
						name = UFName.createRel(relNames);
				} else {
					throw Err.errM(name);
				}
			} else if(elem.isUserdefRel()) {
				throw Err.err();
			} else {
				throw Err.errM(elem);
			}
			// A successful rel check gives the merged RelNames; otherwise this wraps the unchanged
			// current name.
			return ElemName.createCustom(name);
		} else if (kind.isDefault()) {
			// Choosing default for a link drops only this direction's name; see
			// createOneWayRelNameIfNeeded.
			return createOneWayRelNameIfNeeded(elem);
		} else {
			throw Err.errM(kind);
		}
	}
	
	/**
	 * Result when the user picks the default name. Non-links simply become default; for a link the
	 * stored name of the opposite direction must survive, so it is returned as a custom one-way
	 * rel name.
	 */
	private ElemName createOneWayRelNameIfNeeded(UFSchemaElem elem) {
		if(elem.isEntity() || elem.isAttr() || elem.isUfExpr() ||
				elem.isUserdefRel() ||
				elem.isFun()) {
			return ElemName.createDefault();
		} else if(elem.isLink()) {
			UFRelLink ufRelLink = elem.asLink();
			boolean fwd = ufRelLink.getRelLink().getForward();
			RelRef relRef = ufRelLink.getRelLink().getRelRef();
			UFRelName ufRelNameOrNull = this.origUFN.getRel().getByRel().tryGet(relRef.getRelName());
			if(ufRelNameOrNull == null) {
				return ElemName.createDefault();
			}
			
			RelNames relNames2 = ufRelNameOrNull.getName();
			if(relNames2.isOneWay()) {
				// a name of the opposite direction is kept
				if(relNames2.asOneWay().isForward() != fwd)
					return ElemName.createCustom(UFName.createRel(relNames2));
				return ElemName.createDefault();
			} else if(relNames2.isTwoWay()) {
				// keep only the name of the opposite direction
				if(fwd) {
					// Example: stored two-way ("owns","ownedBy") and a forward link give custom
					// one-way backward "ownedBy".
					return ElemName.createCustom(UFName.createRel(
							RelNames.createOneWay(
									OneWayRelName.createBackward(relNames2.asTwoWay().getNameBkw()))));
				} else {
					return ElemName.createCustom(UFName.createRel(
							RelNames.createOneWay(
									OneWayRelName.createForward(relNames2.asTwoWay().getNameFwd()))));
				}
			} else {
				throw Err.errM(relNames2);
			}
		} else {
			throw Err.errM(elem);
		}
	}

	/**
	 * Runs the dialog; the close handler keeps it open while tryGetElemName returns null, showing
	 * an error each time.
	 */
	private ElemNameOption show(ParentComp pc, final UFSchemaElem elem, final ElemName name, final UFName defaultName) {
		Comp compFocus = focusedEditBox.getComp();
		DialogResult res = OkCancelDialog.show(pc, cf, dictionary.getUfnameTitle(), content, new CloseHandler() {
			public boolean close() {
				// Returning false here blocks OK and leaves the user's input in place for
				// correction.
				ElemName elemName = tryGetElemName(elem, name, defaultName);
				if(elemName == null) {
					errorDialog.show(dictionary.getMessageError(),
							dictionary.getUfnameAmbigousUfNames());
				return false;
				} else
					return true;
			}
		}, dictionary, compFocus);
		if(res.isOK()) {
			// Computed again from the same inputs after the dialog closes; null still maps to
			// none.
			ElemName elemName = tryGetElemName(elem, name, defaultName);
			if(elemName == null) 
				return ElemNameOption.createNone();
			else
				return ElemNameOption.createValue(elemName);
		} else if(res.isCANCEL()) {
			return ElemNameOption.createNone();
		} else
			throw Err.errM(res);
	}
	
	/**
	 * Entry point: returns a value only when OK is pressed and the inputs form a valid name,
	 * otherwise none.
	 */
	public static ElemNameOption show(ParentComp pc, CompsFactory cf,
			UFExprs ufExprsOrNull, AttrsSQLMapping attrsOrNull, ElemName name, UFName defaultName,
			UFSchemaElem elem, UFNames ufn, ERSchema schema,
			ErrorDialog errorDialog, Dictionary dictionary) {
		// nameSM holds the state; the instance reads through nameM but writes through nameSM's
		// setter directly.
		SimpleModel nameSM = new SimpleModel(getInputs(elem, name, dictionary));
		// ElemNameInputs.eq is given to the wrapper as its equality test instead of Object
		// identity.
		Model nameM = new CachedModelBeta(nameSM.getModel(), new EqualsComparator() {
			public boolean compare(Object o1, Object o2) {
				return ((ElemNameInputs)o1).eq((ElemNameInputs)o2);
			}
		});
		// The constructor builds the whole panel, so the dialog is ready to be shown right after
		// this call.
		NewUFNameDialog dialog = new NewUFNameDialog(cf, ufExprsOrNull, attrsOrNull, defaultName, name, elem, ufn, schema,
				nameM, nameSM.getSetter(), errorDialog, dictionary);
		return dialog.show(pc, elem, name, defaultName);
	}
}
