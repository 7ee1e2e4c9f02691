/*
 * Builds and runs an OK/Cancel dialog for editing a schema's privilege groups, returning the
 * edited SchemaPrivileges on OK and null otherwise. One SimpleModel holds the whole
 * SchemaPrivileges value. The edited group, the group lists, the privilege kind, the forbidden
 * functions and the enable flags are FilterModels derived from it. Handlers read that state, build
 * a changed copy through the value types' setters and store it back. The two selection trees come
 * from a PrivilegesTree built over the edited-group model, so handlers that change a group refresh
 * them with updateTrees and, where the kind may change, refresh the header labels with updateDOs.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.odl.intf.types.erschema.AttrPrivileges;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.AttrRefs;
import lorvotec.odl.intf.types.erschema.DangerousFuncs;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Entities;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityPrivilege;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.FunctionRefs;
import lorvotec.odl.intf.types.erschema.GroupOption;
import lorvotec.odl.intf.types.erschema.GroupRef;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.PrivilegeGroups;
import lorvotec.odl.intf.types.erschema.PrivilegeKind;
import lorvotec.odl.intf.types.erschema.Privileges;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.layouts.TableLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.PrivilegesSelTreeNode;
import lorvotec.ui.appLogic.mgrs.types.PrivilegesSelTreeNodes;
import lorvotec.ui.appLogic.resources.Config;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.MultiTreeMM;
import lorvotec.ui.compLib.types.MultiSelTreeView;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeNodesPtr;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.BorderType;
import lorvotec.ui.framework.types.BorderValue;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.framework.types.PanelBorder;
import lorvotec.ui.lang.Dictionary;
import lorvotec.ui.lang.DictionaryOptionM;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

/**
 * Instances are created only by the static tryShow, which builds and shows one dialog per call.
 */
public class PrivilegesDialog {

	/**
	 * A transformation of a DangerousFuncs value; changeDangerousProc uses it to flip a single
	 * flag.
	 */
	private interface ChangeDangerous {

		DangerousFuncs transform(DangerousFuncs old);

	}

	/**
	 * Enabled model for controls that stay enabled: both group combo boxes and the group name text
	 * box.
	 */
	private final Model MODEL_TRUE = new ConstModel(Boolean.TRUE);

	private final ParentComp pc;

	private final CompsFactory cFactory;

	private final Panel ufPanel;

	/**
	 * Header text above the left tree, built from the dictionary's schemaNeg and posElems models;
	 * updateDOs picks which of them is shown.
	 */
	private DictionaryOptionM posDO;

	/**
	 * Header text above the right tree, built from negElems and schemaPos; updateDOs switches it
	 * together with posDO.
	 */
	private DictionaryOptionM negDO;

	private final Dictionary dictionary;

	/**
	 * Passed to PrivilegesMgr by addAttr and removeAttr when they judge or expand an entity's
	 * attribute list.
	 */
	private final ERSchema erSchema;

	/*
	 * Empty proc
	 */
	private final Proc EMPTY_PROC = new Proc() {

		// Does nothing; it fills the extra procedure argument of each createButton and
		// createComboBox call here.
		public void run() {
			// void
		}

	};

	/*
	 * Converter GroupOption -> String
	 */
	private final Filter groupConverter = new Filter() {

		// Display text for a GroupOption: the dictionary's none-group text for None and the group
		// name for a group; any other variant raises Err.err.
		public Object filter(Object arg) {
			GroupOption go = (GroupOption) arg;

			if (go.isNone()) {
				return (String) dictionary.getNoneGroup().get();
			} else if (go.isGroup()) {
				return go.asGroup().getGroupName();
			} else
				throw Err.err();
		}

	};

	/*
	 * data model (model of the dialog): contains schema privileges, current
	 * group
	 */
	private SimpleModel/* <SchemaPrivileges> */schemaPrivilegesSM;

	/**
	 * Selection of the bottom set-group combo. It is separate from the group being edited, starts
	 * as the incoming current group, and goes into the result only when tryFormResult sees OK.
	 */
	private SimpleModel/* <GroupOption> */currGroupSM;

	/**
	 * The option of the group being edited, read as currGroup of the value in schemaPrivilegesSM.
	 */
	private Model/* <GroupOption> */currEditGroupOptionM;

	/**
	 * The PrivilegeGroup being edited, or PrivilegesMgr.EMPTY_GROUP when None is selected or the
	 * name is not found.
	 */
	private Model/* <PrivilegeGroup> */currEditGroupM;

	/**
	 * Options for the bottom combo: None first, then one entry per group.
	 */
	private Model/* <GroupOption[]> */groupsArrM;

	/**
	 * Options for the editing combo: the groups only, with no None entry.
	 */
	private Model/* <GroupOption[]> */groupsEditArrM;

	/*
	 * Model of the text field within group add panel
	 */
	private SimpleModel/* <String> */groupToAddSM;

	/**
	 * True only while a named group is being edited. It enables the kind checkbox, Forbid, Permit,
	 * the dangerous-function checkboxes and group removal.
	 */
	private Model/* <Boolean> */isGroupSelectedM;

	/**
	 * Kind of the edited group; updateDOs, changePosProc and the forbid and permit handlers branch
	 * on it.
	 */
	private Model/* <PrivilegeKind> */privilegesKindM;

	private Model/* <DangerousFuncs> */dangerousFuncsM;

	/*
	 * Utility class for working with trees
	 */
	private final PrivilegesTree treeEngine;

	/**
	 * Holds the left tree view; updateTrees replaces it after each change to the edited group.
	 */
	private SimpleModel/* <MultiSelTreeView> */posTreeSM;

	private SimpleModel/* <MultiSelTreeView> */negTreeSM;

	private PrivilegesDialog(final ParentComp pc, final CompsFactory cFactory,
			final ERSchema er, final SchemaPrivileges privileges,
			Dictionary dictionary, UFNames names) {
		this.dictionary = dictionary;

		this.cFactory = cFactory;

		this.pc = pc;

		this.erSchema = er;

		// Created first, because every FilterModel built below reads
		// schemaPrivilegesSM.getModel().
		schemaPrivilegesSM = new SimpleModel(privileges);
		currGroupSM = new SimpleModel(privileges.getCurrGroup());
		currEditGroupOptionM = getCurrGroupOptionM();
		currEditGroupM = getCurrGroupM();
		groupsArrM = privilegeGroupsArrM();
		groupsEditArrM = privilegeGroupsEditArrM();
		groupToAddSM = new SimpleModel("");
		isGroupSelectedM = isGroupSelectedModel();
		privilegesKindM = getPrivilegesKindM();
		dangerousFuncsM = getDangerousFuncsM();

		// The engine reads currEditGroupM, so it comes after that model, and updateTrees must run
		// before the views are fetched.
		treeEngine = new PrivilegesTree(er, currEditGroupM, dictionary, names);
		treeEngine.updateTrees();

		MultiSelTreeView posTreeView = treeEngine.getPositiveTree();
		MultiSelTreeView negTreeView = treeEngine.getNegativeTree();
		posTreeSM = new SimpleModel(posTreeView);
		negTreeSM = new SimpleModel(negTreeView);

		Model[] dictModelsAll = new Model[] { dictionary.getSchemaNeg(),
				dictionary.getPosElems() };
		posDO = new DictionaryOptionM(dictModelsAll);

		Model[] dictModelsSome = new Model[] { dictionary.getNegElems(),
				dictionary.getSchemaPos() };
		negDO = new DictionaryOptionM(dictModelsSome);

		// Picks the initial header texts; it needs privilegesKindM and both option models, so it
		// runs after all of them exist.
		updateDOs();

		// The panel is built last because createUfPanel binds widgets to all the models above.
		ufPanel = FrameworkCreator.createPanel(
				new UniLayout(1, 3, 10, 5));
		createUfPanel(ufPanel, pc, cFactory);
	}

	/**
	 * Public entry point: wraps the given privileges in a dialog, shows it and returns the edited
	 * value on OK or null on any other close.
	 */
	public static SchemaPrivileges tryShow(final ParentComp pc,
			final CompsFactory cFactory, final ERSchema er,
			final SchemaPrivileges privileges, final Dictionary dictionary,
			final UFNames names) {

		PrivilegesDialog privDialog = new PrivilegesDialog(pc, cFactory, er,
				privileges, dictionary, names);

		return privDialog.tryShow(pc, cFactory);

	}

	/**
	 * Shows ufPanel in a CustomMsgBox with OK and Cancel buttons, then turns the box's result into
	 * the return value.
	 */
	private SchemaPrivileges tryShow(final ParentComp pc,
			final CompsFactory cFactory) {

		final MsgBoxResult res = CustomMsgBox.show(
				pc,
				cFactory,
				dictionary.getPrivilegesDialogName(),
				ufPanel.getHandle(),
				ButtonsConsts.OK_CANCEL, dictionary);

		return tryFormResult(res);

	}

	/**
	 * On OK, returns the edited privileges with currGroup replaced by the bottom combo's choice,
	 * so the result's current group comes from currGroupSM and not from the group last edited.
	 * Cancel, Yes, No, Apply and closing the window give null, and any other result raises
	 * Err.errM.
	 */
	private SchemaPrivileges tryFormResult(final MsgBoxResult result) {
		if (result.isOK()) {
			SchemaPrivileges sp = (SchemaPrivileges) schemaPrivilegesSM.get();
			GroupOption go = (GroupOption) currGroupSM.get();
			return sp.setCurrGroup(go);
		} else if (result.isCANCEL() || result.isYES() || result.isNO()
				|| result.isAPPLY() || result.isDialogCancel()) {
			return null;
		} else
			throw Err.errM(result);
	}

	/**
	 * Recomputes both trees for the edited group and stores the new views. Call it after any
	 * change to the edited group's privileges or kind, or the trees keep showing the old state.
	 */
	private void updateTrees() {
		treeEngine.updateTrees();
		MultiSelTreeView posTreeView = treeEngine.getPositiveTree();
		MultiSelTreeView negTreeView = treeEngine.getNegativeTree();
		posTreeSM.set(posTreeView);
		negTreeSM.set(negTreeView);
	}

	/*
	 * group model: SM->M conversion
	 */
	private Model/* <GroupOption> */getCurrGroupOptionM() {

		// Projects the stored SchemaPrivileges to its currGroup, which is the group shown and
		// edited in the upper panel.
		Filter currGroupOptionFilter = new Filter() {

			public Object filter(Object arg) {
				SchemaPrivileges sp = (SchemaPrivileges) arg;
				return sp.getCurrGroup();
			}

		};

		return new FilterModel(schemaPrivilegesSM.getModel(),
				currGroupOptionFilter);

	}

	/*
	 * group model: SM->M conversion
	 */
	private Model/* <PrivilegeGroup> */getCurrGroupM() {

		// None, or a group name missing from the collection, yields EMPTY_GROUP, so the filters
		// downstream always get a group object; an unknown option variant raises Err.err.
		final Filter currGroupFilter = new Filter() {

			public Object filter(Object arg) {
				SchemaPrivileges sp = (SchemaPrivileges) arg;
				GroupOption go = sp.getCurrGroup();

				if (go.isNone()) {
					return PrivilegesMgr.EMPTY_GROUP;
				} else if (go.isGroup()) {
					PrivilegeGroup group = sp.getPrivilegeGroups().tryGet(
							go.asGroup().getGroupName());
					if (group == null)
						return PrivilegesMgr.EMPTY_GROUP;
					else
						return group;
				} else
					throw Err.err();

			}

		};

		return new FilterModel(schemaPrivilegesSM.getModel(), currGroupFilter);
	}

	/*
	 * group model: creates array of groups for combobox
	 */
	private Model/* <GroupOption[]> */privilegeGroupsArrM() {
		// For example, groups A and B give [None, A, B], and no groups give [None].
		final Filter groupArrFilter = new Filter() {

			public Object filter(Object arg) {
				SchemaPrivileges sp = (SchemaPrivileges) arg;
				PrivilegeGroup[] groups = sp.getPrivilegeGroups().getAll();
				GroupOption[] names = new GroupOption[groups.length + 1];
				names[0] = GroupOption.createNone();

				for (int i = 0; i < groups.length; i++) {
					PrivilegeGroup group = groups[i];
					Err.errN(group);
					names[i + 1] = GroupOption.createGroup(GroupRef
							.create(group.getGroupName()));
				}
				return names;
			}

		};

		return new FilterModel(schemaPrivilegesSM.getModel(), groupArrFilter);
	}

	/*
	 * group model: creates array of groups for combobox
	 */
	private Model/* <GroupOption[]> */privilegeGroupsEditArrM() {
		// The same list without the None slot: groups A and B give [A, B], and no groups give an
		// empty array.
		final Filter groupArrFilter = new Filter() {

			public Object filter(Object arg) {
				SchemaPrivileges sp = (SchemaPrivileges) arg;
				PrivilegeGroup[] groups = sp.getPrivilegeGroups().getAll();
				GroupOption[] names = new GroupOption[groups.length];

				for (int i = 0; i < groups.length; i++) {
					PrivilegeGroup group = groups[i];
					Err.errN(group);
					names[i] = GroupOption.createGroup(GroupRef.create(group
							.getGroupName()));
				}
				return names;
			}

		};

		return new FilterModel(schemaPrivilegesSM.getModel(), groupArrFilter);
	}

	/*
	 * group model: entity negative privileges
	 */
	private Model/* <String[]> */entityNegArrM() {

		// Names of the entities in the edited group's negative privileges, in getAll order.
		final Filter entityArrFilter = new Filter() {

			public Object filter(Object arg) {
				PrivilegeGroup group = (PrivilegeGroup) arg;
				EntityPrivilege[] entityPrivileges = group.getNegativeP()
						.getEntities().getAll();
				String[] names = new String[entityPrivileges.length];

				for (int i = 0; i < entityPrivileges.length; i++) {
					EntityPrivilege entityPrivilege = entityPrivileges[i];
					Err.errN(entityPrivilege);
					names[i] = entityPrivilege.getEntityName();
				}
				return names;
			}

		};

		return new FilterModel(currEditGroupM, entityArrFilter);
	}

	/*
	 * Gets attributes privileges from option type
	 */
	private AttrRef[] getAttrArr(final EntityPrivilege entPrivilegeOrNull) {

		// A null entity privilege yields an empty array instead of a failure.
		if (entPrivilegeOrNull == null) {
			return new AttrRef[0];
		}

		final EntityPrivilege entPrivilege = entPrivilegeOrNull;

		AttrPrivileges attrs = entPrivilege.getAttrs();

		// All is shown as a single AttrRef carrying the dictionary's all-attributes text rather
		// than real attribute names.
		if (attrs.isAll()) {
			AttrRef[] attrRefs = new AttrRef[1];
			attrRefs[0] = AttrRef.create((String) dictionary.getAllAttributes()
					.get());
			return attrRefs;

		} else if (attrs.isSome()) {
			// Some is copied into the array in its own order; any other variant raises Err.err.
			AttrRefs refs = attrs.asSome();
			AttrRef[] attrRefs = new AttrRef[refs.size()];
			for (int i = 0; i < refs.size(); i++)
				attrRefs[i] = refs.get(i);
			return attrRefs;
		} else
			throw Err.err();

	}

	private CompHandle createGroupSelectPanel() {
		// The bottom combo writes its choice only to currGroupSM; the schema privileges and the
		// trees stay as they are.
		ArgProc selectProc = new ArgProc() {

			public void run(Object arg) {
				currGroupSM.set(arg);
			}

		};

		// Always enabled; it reads its selection from currGroupSM and its options from groupsArrM,
		// which includes None.
		final ListAction action = new ListAction(selectProc, MODEL_TRUE,
				currGroupSM.getModel(), groupsArrM, groupConverter);

		PanelBorder pb = PanelBorder.createValue(BorderValue.create(
				BorderType.createLoweredEtched(),
				Insets.create(15, 15, 5, 5), Insets.create(0, 0, 0, 0)));

		Panel panel = FrameworkCreator.createPanelWithBorder(pb,
				new UniLayout(2, 1, 10, 3));

		addToPanel(panel, cFactory.createTextLabel(dictionary
				.getSetPrivilegeGroup()));

		addToPanel(panel, cFactory.createComboBox(action, EMPTY_PROC));

		return panel.getHandle();
	}

	/**
	 * Derives a Boolean from the edited group option: true for a named group, false for None, and
	 * Err.err otherwise.
	 */
	private Model isGroupSelectedModel() {
		Filter isSelectedFilter = new Filter() {

			public Object filter(Object arg) {
				GroupOption go = (GroupOption) arg;
				if (go.isGroup())
					return new Boolean(true);
				else if (go.isNone())
					return new Boolean(false);
				else
					throw Err.err();

			}

		};

		return new FilterModel(currEditGroupOptionM, isSelectedFilter);
	}

	/**
	 * Exposes the PrivilegeKind of the edited group, or of EMPTY_GROUP when none is selected.
	 */
	private Model getPrivilegesKindM() {
		Filter pKindFilter = new Filter() {

			public Object filter(Object arg) {
				PrivilegeGroup group = (PrivilegeGroup) arg;
				return group.getPrivilegeKind();
			}

		};

		return new FilterModel(currEditGroupM, pKindFilter);
	}


	/**
	 * Delete button that runs removeProc and is enabled by isSelectedM.
	 */
	private CompHandle createRemoveButton(final Proc removeProc,
			final Model isSelectedM) {
		final Action removeButtAction = new Action(removeProc,
				ImageOption.createNone(), Shortcut.createNone(), dictionary
						.getDel(), isSelectedM, null);

		return cFactory.createButton(removeButtAction, EMPTY_PROC);
	}

	/**
	 * True for any non-empty text, so "" disables the add button, while a string of spaces still
	 * counts as non-empty.
	 */
	private Model isNotEmptyModel(final Model textM) {
		Filter notEmptyFilter = new Filter() {

			public Object filter(Object arg) {
				String s = (String) arg;
				return new Boolean(!"".equals(s));
			}

		};
		return new FilterModel(textM, notEmptyFilter);
	}

	/**
	 * Button labelled with the dictionary's set text; it runs addProc and is enabled only while
	 * textM holds non-empty text.
	 */
	private CompHandle createAddButton(final Proc addProc, final Model textM) {
		final Action addButtAction = new Action(addProc, ImageOption
				.createNone(), Shortcut.createNone(), dictionary.getSet(),
				isNotEmptyModel(textM), null);
		return cFactory.createButton(addButtAction, EMPTY_PROC);
	}

	/**
	 * Builds the bordered group block: a title label, then a text box with its add button, then a
	 * combo with its remove button. The text box writes through stringToAddSM's setter, and that
	 * is the value the add button's enabled model and the add procedure read.
	 */
	private CompHandle addRemoveHandle(final Model titleM,
			final ListAction action, final Proc addProc,
			final SimpleModel stringToAddSM, final Model textEnabledM,
			final Proc removeProc, final Model isSelectedM) {

		PanelBorder pb = PanelBorder.createValue(BorderValue.create(
				BorderType.createLoweredEtched(),
				Insets.create(5, 5, 5, 5), Insets.create(0, 0, 0, 0)));

		Panel panel = FrameworkCreator.createPanelWithBorder(pb,
				new UniLayout(1, 3, 10, 3));

		addToPanel(panel, cFactory.createTextLabel(titleM));

		Panel innerPanel = FrameworkCreator.createPanel(new UniLayout(2, 1,
				20, 2));

		Panel addPanel = FrameworkCreator.createPanel(new UniLayout(2, 1,
				5, 2));

		addToPanel(addPanel, cFactory.createTextBox(
				1, 15, stringToAddSM.getModel(), stringToAddSM.getSetter(),
				textEnabledM));

		addToPanel(addPanel, createAddButton(addProc, stringToAddSM.getModel()));

		addToPanel(innerPanel, addPanel.getHandle());

		Panel removePanel = FrameworkCreator.createPanel(new UniLayout(2, 0,
				5, 2));

		addToPanel(removePanel, cFactory.createComboBox(action, EMPTY_PROC,
				100));

		addToPanel(removePanel, createRemoveButton(removeProc, isSelectedM));

		addToPanel(innerPanel, removePanel.getHandle());

		addToPanel(panel, innerPanel.getHandle());

		return panel.getHandle();
	}

	/**
	 * Adds or selects the typed group. A new name gets an empty group from PrivilegesMgr, and an
	 * existing name keeps its group unchanged, so typing an existing name A just switches editing
	 * to A. The text is then cleared, which disables the add button, and the trees and header
	 * labels are refreshed for the new group.
	 */
	private Proc groupAddProc() {return new Proc() {

		public void run() {
			String name = (String) groupToAddSM.get();
			SchemaPrivileges sp = (SchemaPrivileges) schemaPrivilegesSM.get();
			PrivilegeGroups groups = sp.getPrivilegeGroups();
			if (groups.tryGet(name) == null)
				groups = groups.put(PrivilegesMgr.emptyPrivilegeGroup(name));
			sp = sp.setPrivilegeGroups(groups);
			sp = sp.setCurrGroup(GroupOption.createGroup(GroupRef.create(name)));
			schemaPrivilegesSM.set(sp);
			groupToAddSM.set("");
			updateTrees();
			updateDOs();
		}

	};
	}

	/**
	 * Removes the edited group and sets the edited group to None. With None selected it does
	 * nothing, and any other option variant raises Err.err.
	 */
	private Proc groupRemoveProc() {
		return new Proc() {

			public void run() {
				GroupOption go = (GroupOption) currEditGroupOptionM.get();
				if (go.isGroup()) {
					String groupName = go.asGroup().getGroupName();
					SchemaPrivileges sp = (SchemaPrivileges) schemaPrivilegesSM.get();
					PrivilegeGroups groups = sp.getPrivilegeGroups();
					groups = groups.remove(groupName);
					sp = sp.setPrivilegeGroups(groups);
					sp = sp.setCurrGroup(GroupOption.createNone());
					schemaPrivilegesSM.set(sp);
					return;
				} else if (go.isNone())
					return;
				 else 
					throw Err.err();					
			}

		};
	}

	/**
	 * Puts the edited group into the group collection and stores a new SchemaPrivileges, which
	 * every derived model then reads. It does not refresh the trees, so callers must do that.
	 */
	private void setGroup(final PrivilegeGroup group) {
		SchemaPrivileges sp = (SchemaPrivileges) schemaPrivilegesSM.get();
		PrivilegeGroups groups = sp.getPrivilegeGroups();
		groups = groups.put(group);
		schemaPrivilegesSM.set(sp.setPrivilegeGroups(groups));
	}

	/**
	 * Forbidden-function flags of the edited group; both dangerous-function checkboxes read their
	 * state from this model.
	 */
	private Model getDangerousFuncsM() {
		Filter dfFilter = new Filter() {

			public Object filter(Object arg) {
				PrivilegeGroup group = (PrivilegeGroup) arg;
				return group.getForbidden();
			}

		};

		return new FilterModel(currEditGroupM, dfFilter);
	}

	/**
	 * Returns a handler that applies changeDangerous to the edited group's forbidden functions and
	 * saves the group through setGroup.
	 */
	private Proc changeDangerousProc(final ChangeDangerous changeDangerous) {
		return new Proc() {

			public void run() {
				PrivilegeGroup privilegeGroup = (PrivilegeGroup) currEditGroupM
						.get();
				DangerousFuncs funcs = privilegeGroup.getForbidden();
				funcs = changeDangerous.transform(funcs);
				privilegeGroup = privilegeGroup.setForbidden(funcs);
				setGroup(privilegeGroup);

			}

		};
	}

	/**
	 * Builds the dangerous-functions block: a label and two checkboxes, SQL and WHERE. Each shows
	 * its flag and flips it when clicked, and both are enabled by the given model.
	 */
	private CompHandle createDangerousHandle(final Model enabled) {
		PanelBorder pb = PanelBorder.createValue(BorderValue.create(
				BorderType.createLoweredEtched(),
				Insets.create(5, 5, 5, 5), Insets.create(0, 0, 0, 10)));

		Panel panel = FrameworkCreator.createPanelWithBorder(pb,
				new UniLayout(1, 2, 10, 3));

		Panel checkBoxPanel = FrameworkCreator.createPanelWithInsets(Insets
				.create(0, 0, 12, 0), new UniLayout(2, 1, 10,
				3));

		ImageOption img = ImageHelper.EMPTY;

		addToPanel(panel, cFactory.createTextLabel(dictionary
				.getDangerousFunctions()));

		Filter filterSql = new Filter() {

			public Object filter(Object arg) {
				DangerousFuncs funcsOrNull = (DangerousFuncs) arg;
				// A true getSql shows the box as checked; clicking then runs changeSql, which sets
				// the flag to false.
				if (!funcsOrNull.getSql())
					return BoolOption.createFalse();
				else
					return BoolOption.createTrue();

			}

		};

		final Model sqlSelectedM = new FilterModel(dangerousFuncsM, filterSql);

		// Inverts the stored flag, so each click flips it whatever the box currently shows.
		ChangeDangerous changeSql = new ChangeDangerous() {
			public DangerousFuncs transform(DangerousFuncs funcs) {
				return funcs.setSql(!funcs.getSql());
			}

		};

		final Action sqlAction = new Action(changeDangerousProc(changeSql), img,
				Shortcut.createNone(), dictionary.getSqlForbidden(), enabled,
				sqlSelectedM);

		addToPanel(checkBoxPanel, CompsHelper.createCheckBox(cFactory, sqlAction));

		// Same mapping as the SQL box, applied to the getWhere flag.
		Filter filterWhere = new Filter() {

			public Object filter(Object arg) {
				DangerousFuncs funcsOrNull = (DangerousFuncs) arg;
				if (!funcsOrNull.getWhere())
					return BoolOption.createFalse();
				else
					return BoolOption.createTrue();

			}

		};

		final Model whereSelectedM = new FilterModel(dangerousFuncsM,
				filterWhere);

		ChangeDangerous changeWhere = new ChangeDangerous() {
			public DangerousFuncs transform(DangerousFuncs funcs) {
				return funcs.setWhere(!funcs.getWhere());
			}
		};

		final Action whereAction = new Action(
				changeDangerousProc(changeWhere), img,
				Shortcut.createNone(), dictionary.getWhereForbidden(), enabled,
				whereSelectedM);

		addToPanel(checkBoxPanel, CompsHelper.createCheckBox(cFactory, whereAction));

		addToPanel(panel, checkBoxPanel.getHandle());

		return panel.getHandle();
	}

	/**
	 * Sets both header labels for the edited group's kind: option 0 for negative and option 1 for
	 * positive, while any other kind raises Err.err.
	 */
	private void updateDOs() {
		PrivilegeKind pk = (PrivilegeKind) privilegesKindM.get();
		if (pk.isNegative())
			setDictOptions(0);
		else if (pk.isPositive())
			setDictOptions(1);
		else
			throw Err.err();
	}

	/**
	 * Toggles the edited group's kind. Negative becomes positive with empty entity and function
	 * lists, and positive becomes negative, dropping the positive lists. The negative list is kept
	 * in both directions. The group is then stored and the trees and labels refreshed, in that
	 * order.
	 */
	private Proc changePosProc() {
		return new Proc() {

			public void run() {
				PrivilegeKind pk = (PrivilegeKind) privilegesKindM.get();
				if (pk.isNegative())
					pk = PrivilegeKind.createPositive(Privileges.create(
							Entities.EMPTY, FunctionRefs.EMPTY));
				else if (pk.isPositive())
					pk = PrivilegeKind.createNegative();
				else
					throw Err.err();

				PrivilegeGroup privilegeGroup = (PrivilegeGroup) currEditGroupM
						.get();
				privilegeGroup = privilegeGroup.setPrivilegeKind(pk);
				setGroup(privilegeGroup);
				updateTrees();
				updateDOs();
			}

		};

	}

	/**
	 * Sets the same option index on both labels so they stay in step.
	 */
	private void setDictOptions(final int i) {
		posDO.setOption(i);
		negDO.setOption(i);
	}

	/**
	 * Converts each selected node into a PrivilegesSelTreeNode through
	 * PrivilegesTree.figureSelectedData, in selection order. An empty selection yields null, which
	 * the forbid and permit handlers treat as nothing to do.
	 */
	private PrivilegesSelTreeNodes tryFigureSelected(final MultiSelTreeView treeModel) {
		
		PrivilegesSelTreeNodes selects = PrivilegesSelTreeNodes.EMPTY;
		TreeNodesPtr sel = treeModel.getNodesPtr();
		for (int i = 0; i < sel.size(); i++) {
			final TreeNodePtr selected = sel.get(i);
			final PrivilegesSelTreeNode selNode = PrivilegesTree
					.figureSelectedData(selected, treeModel.getNodes());
			selects = selects.add(selNode);
		}

		if (selects.size() == 0) {
			selects = null;
		}
		return selects;
	}

	/**
	 * Selection in the left tree, used by Forbid.
	 */
	private PrivilegesSelTreeNodes tryGetForbidSelectedNodes() {

		final MultiSelTreeView treeModel = (MultiSelTreeView) posTreeSM.getModel().get();
		
		return tryFigureSelected(treeModel);

	}

	/**
	 * Selection in the right tree, used by Permit.
	 */
	private PrivilegesSelTreeNodes tryGetPermitSelectedNodes() {

		final MultiSelTreeView treeModel = (MultiSelTreeView) negTreeSM.getModel().get();
		
		return tryFigureSelected(treeModel);

	}

	/**
	 * Adds one attribute to an entity's entry. A missing entity starts with an empty Some list,
	 * and an entity already at All is returned unchanged. After the add, the list is stored as All
	 * when PrivilegesMgr.isAll returns true for it, and as Some otherwise.
	 */
	private Entities addAttr(final Entities entPrivileges,
			final EntityRef ent, final AttrRef attr) {

		EntityPrivilege entPrivilege = entPrivileges.tryGet(ent
				.getEntityName());
		if (entPrivilege == null)
			entPrivilege = EntityPrivilege.create(ent.getEntityName(),
					AttrPrivileges.createSome(AttrRefs.EMPTY));

		AttrPrivileges attrPrivileges = entPrivilege.getAttrs();
				
		if (attrPrivileges.isAll())
			return entPrivileges;
		else if (attrPrivileges.isSome()) {
			AttrRefs attrRefs = attrPrivileges.asSome();
			attrRefs = attrRefs.add(attr);
			
			if (PrivilegesMgr.isAll(ent, attrRefs, erSchema))
				attrPrivileges = AttrPrivileges.createAll();
			else
				attrPrivileges = AttrPrivileges.createSome(attrRefs);
		
			entPrivilege = entPrivilege.setAttrs(attrPrivileges);
			return entPrivileges.put(entPrivilege);
		} else
			throw Err.err();
	}

	/**
	 * Stores the entity under its name with All attributes.
	 */
	private Entities addEnt(final Entities entPrivileges, final EntityRef ent) {
		
		EntityPrivilege entityPrivilege = EntityPrivilege.create(ent
				.getEntityName(), AttrPrivileges.createAll());
		
		return entPrivileges.put(entityPrivilege);
	}

	private FunctionRefs addFunc(final FunctionRefs refs,
			final FunctionRef funcRef) {		
		
		return refs.add(funcRef);
	}

	/**
	 * Removes one attribute; a missing entity leaves the entries unchanged. All is first replaced
	 * by PrivilegesMgr.getAllAttrsWithout, and Some drops the attribute if find locates it. An
	 * empty result deletes the entity's entry instead of storing an empty list. For example,
	 * Some[a, b] minus a gives Some[b], and then minus b removes the entity.
	 */
	private Entities removeAttr(final Entities entPrivileges,
			final EntityRef ent, final AttrRef attr) {

		EntityPrivilege entPrivilege = entPrivileges.tryGet(ent
				.getEntityName());
		
		if (entPrivilege == null)
			return entPrivileges;
		
		AttrPrivileges attrPrivileges = entPrivilege.getAttrs();
		AttrRefs attrRefs;
		
		if (attrPrivileges.isAll())
			attrRefs = PrivilegesMgr.getAllAttrsWithout(ent, attr, erSchema);
		else if (attrPrivileges.isSome()) {
			attrRefs = attrPrivileges.asSome();
			int i = attrRefs.find(attr);
			if (i >= 0)
				attrRefs = attrRefs.remove(i);		
		} else
			throw Err.err();
		
			if (attrRefs.size() == 0) 
				return entPrivileges.remove(ent.getEntityName());
			else{				
				attrPrivileges = AttrPrivileges.createSome(attrRefs);
				entPrivilege = entPrivilege.setAttrs(attrPrivileges);
				return entPrivileges.put(entPrivilege);
				}		
	}

	/**
	 * Removes the entity's whole entry, whatever attributes it held.
	 */
	private Entities removeEnt(final Entities entPrivileges, final EntityRef ent) {
		
		return entPrivileges.remove(ent.getEntityName());
	}

	/**
	 * find returns a negative index when the function is absent, and then the list is returned
	 * unchanged.
	 */
	private FunctionRefs removeFunc(FunctionRefs refs, final FunctionRef funcRef) {
		int i = refs.find(funcRef);
		if (i >= 0)
			refs = refs.remove(i);
		return refs;
	}

	/**
	 * Applies each selected node to the privileges: attributes through addAttr, entities through
	 * addEnt and functions through addFunc, while any other node variant raises Err.err. Returns a
	 * new Privileges built from the accumulated lists.
	 */
	private Privileges add(final Privileges privileges,
			final PrivilegesSelTreeNodes selectedNodes) {
		
		Entities entPrivileges = privileges.getEntities();
		FunctionRefs functions = privileges.getFunctions();
		
		for (int i=0; i < selectedNodes.size(); i++) {
			PrivilegesSelTreeNode node = selectedNodes.get(i);
			if (node.isAttr()){
				EntityAttrRef entAttr = node.asAttr();

				entPrivileges = addAttr(entPrivileges, entAttr.getEntity(), entAttr.getAttr());
				
				}
			else if (node.isEnt()){
				entPrivileges = addEnt(entPrivileges, node.asEnt());
			}
			else if (node.isFunc()) {
				functions = addFunc(functions, node.asFunc());
			}
			else throw Err.err();
		}
			
		return Privileges.create(entPrivileges, functions);		
	}

	/**
	 * Forbid for a negative-kind group: the selected items join the group's negative list.
	 */
	private void addNegative(final PrivilegesSelTreeNodes selectedNodes) {
		
		PrivilegeGroup privilegeGroup = (PrivilegeGroup) currEditGroupM.get();
		Privileges negativeP = privilegeGroup.getNegativeP();
		privilegeGroup = privilegeGroup.setNegativeP(add(negativeP, selectedNodes));		
		setGroup(privilegeGroup);
	}

	/**
	 * Mirror of add that goes through removeAttr, removeEnt and removeFunc.
	 */
	private Privileges remove(final Privileges privileges,final PrivilegesSelTreeNodes selectedNodes) {
		Entities entPrivileges = privileges.getEntities();
		FunctionRefs functions = privileges.getFunctions();
		
		for (int i=0; i < selectedNodes.size(); i++) {
			PrivilegesSelTreeNode node = selectedNodes.get(i);
			if (node.isAttr()){
				EntityAttrRef entAttr = node.asAttr();

				entPrivileges = removeAttr(entPrivileges, entAttr.getEntity(), entAttr.getAttr());
				
				}
			else if (node.isEnt()){
				entPrivileges = removeEnt(entPrivileges, node.asEnt());
			}
			else if (node.isFunc()) {
				functions = removeFunc(functions, node.asFunc());
			}
			else throw Err.err();
		}
			
		return Privileges.create(entPrivileges, functions);
	}

	/**
	 * Permit for a negative-kind group: the selected items leave the negative list.
	 */
	private void removeNegative(final PrivilegesSelTreeNodes selectedNodes) {
		
		PrivilegeGroup privilegeGroup = (PrivilegeGroup) currEditGroupM.get();
		Privileges negativeP = privilegeGroup.getNegativeP();
		privilegeGroup = privilegeGroup.setNegativeP(remove(negativeP, selectedNodes));		
		setGroup(privilegeGroup);
		
	}

	/**
	 * Permit for a positive-kind group. The selected items are removed from the negative list and
	 * added to the positive list, so a permitted item no longer stays listed as negative. A
	 * negative-kind group is left unchanged.
	 */
	private void addPositive(final PrivilegesSelTreeNodes selectedNodes) {
		
		PrivilegeGroup privilegeGroup = (PrivilegeGroup) currEditGroupM.get();		
		PrivilegeKind kind = privilegeGroup.getPrivilegeKind();
		if (kind.isNegative())
			return;
		else if (kind.isPositive()){
			Privileges negativeP = privilegeGroup.getNegativeP();			
			privilegeGroup = privilegeGroup.setNegativeP(remove(negativeP, selectedNodes));
			
			Privileges positiveP = kind.asPositive();
			kind = PrivilegeKind.createPositive(add(positiveP, selectedNodes));
			privilegeGroup = privilegeGroup.setPrivilegeKind(kind);
			setGroup(privilegeGroup);
			return;
		}
			else throw Err.err();
		
	}

	/**
	 * Forbid for a positive-kind group. Entities and functions are removed from the positive
	 * lists. An attribute whose entity makes PrivilegesMgr.isAllPositive return true is added to
	 * the negative entity list; any other attribute is removed from the positive list. Only the
	 * negative entity list is replaced, and the negative functions stay as they were.
	 */
	private void removePositive(final PrivilegesSelTreeNodes selectedNodes) {
		
		PrivilegeGroup privilegeGroup = (PrivilegeGroup) currEditGroupM.get();		
		PrivilegeKind kind = privilegeGroup.getPrivilegeKind();
		if (kind.isNegative())
			return;
		else if (kind.isPositive()){
			Privileges positiveP = kind.asPositive();
			Privileges negativeP = privilegeGroup.getNegativeP();
			
			Entities entPosPrivileges = positiveP.getEntities();
			FunctionRefs posFunctions = positiveP.getFunctions();
			
			Entities entNegPrivileges = negativeP.getEntities();
			
		for (int i=0; i < selectedNodes.size(); i++) {
			PrivilegesSelTreeNode node = selectedNodes.get(i);
			if (node.isAttr()){
				EntityAttrRef entAttr = node.asAttr();

				if (PrivilegesMgr.isAllPositive(privilegeGroup, entAttr.getEntity()))
					entNegPrivileges = addAttr(entNegPrivileges, entAttr.getEntity(), entAttr.getAttr());
				else
					entPosPrivileges = removeAttr(entPosPrivileges, entAttr.getEntity(), entAttr.getAttr());
				
				}
			else if (node.isEnt()){
				entPosPrivileges = removeEnt(entPosPrivileges, node.asEnt());
			}
			else if (node.isFunc()) {
				posFunctions = removeFunc(posFunctions, node.asFunc());
			}
			else throw Err.err();
		}
			
		positiveP = Privileges.create(entPosPrivileges, posFunctions);
		kind = PrivilegeKind.createPositive(positiveP);
		negativeP = negativeP.setEntities(entNegPrivileges);
		privilegeGroup = privilegeGroup.setPrivilegeKind(kind);
		privilegeGroup = privilegeGroup.setNegativeP(negativeP);						
		setGroup(privilegeGroup);								
			return;
		}
			else throw Err.err();
		
		
	}

	/**
	 * Forbid handler: does nothing without a selection in the left tree. Otherwise it adds the
	 * items to the negative list or removes them from the positive privileges, depending on the
	 * kind, and then refreshes the trees.
	 */
	private Proc forbidProc() {
		return new Proc() {

			public void run() {
				PrivilegesSelTreeNodes selectedNodes = tryGetForbidSelectedNodes();
				if (selectedNodes == null) {
					return;
				}
				PrivilegeKind privilegeKind = (PrivilegeKind) privilegesKindM.get();
				if (privilegeKind.isNegative()) {
						addNegative(selectedNodes);
				} else if (privilegeKind.isPositive()){
						removePositive(selectedNodes);
				}  else
					throw Err.err();				
				updateTrees();
			}

		};
	}

	/**
	 * Permit handler: does nothing without a selection in the right tree. Otherwise it removes the
	 * items from the negative list or grants them positively, depending on the kind, and then
	 * refreshes the trees.
	 */
	private Proc permitProc() {
		
		return new Proc() {

			public void run() {
				PrivilegesSelTreeNodes selectedNodes = tryGetPermitSelectedNodes();
				if (selectedNodes == null) {
					return;
				}
				PrivilegeKind privilegeKind = (PrivilegeKind) privilegesKindM.get();
				if (privilegeKind.isNegative()) {
						removeNegative(selectedNodes);
				} else if (privilegeKind.isPositive()){
						addPositive(selectedNodes);
				} else
					throw Err.err();				
				updateTrees();
			}

		};
	}

	/**
	 * Builds the main panel in add order: the group block, the positive-privileges checkbox, the
	 * tree block, and then a row with the dangerous-functions block and the set-group block.
	 */
	private void createUfPanel(final Panel panel, final ParentComp pc,
			final CompsFactory cFactory) {

		// The new edited group must be stored before updateDOs and updateTrees run, because both
		// read the kind and privileges from the stored value.
		ArgProc groupSelectProc = new ArgProc() {

			public void run(Object arg) {
				GroupOption currEditGroup = (GroupOption) arg;

				SchemaPrivileges sp = (SchemaPrivileges) schemaPrivilegesSM.get();
				schemaPrivilegesSM.set(sp.setCurrGroup(currEditGroup));
				updateDOs();
				updateTrees();
			}

		};

		final ListAction groupsAction = new ListAction(groupSelectProc, MODEL_TRUE,
				currEditGroupOptionM, groupsEditArrM, groupConverter);

		CompHandle groupsHandle = addRemoveHandle(dictionary.getPrivilegeGroups(),
				groupsAction, groupAddProc(), groupToAddSM, MODEL_TRUE, groupRemoveProc(), isGroupSelectedM);

		addToPanel(panel, groupsHandle);
		
		ImageOption img = ImageHelper.EMPTY;
		
		// The checkbox is checked for a positive kind; clicking it runs changePosProc, and it is
		// enabled only for a named group.
		Filter filterBOPos = new Filter() {

			public Object filter(Object arg) {
				PrivilegeKind pk = (PrivilegeKind) arg;
				if (pk.isNegative())
					return BoolOption.createFalse();
				else if (pk.isPositive())
					return BoolOption.createTrue();
				else throw Err.err();
				
			}

		};

		final Model posSelectedM = new FilterModel(privilegesKindM, filterBOPos);

		final Action posAction = new Action(changePosProc(), img,
				Shortcut.createNone(), dictionary.getPositivePrivileges(), isGroupSelectedM,
				posSelectedM);
		
		addToPanel(panel, CompsHelper.createCheckBox(cFactory, posAction));
	
		
		PanelBorder pb = PanelBorder.createValue(BorderValue.create(
				BorderType.createLoweredEtched(),
				Insets.create(5, 5, 5, 5), Insets.create(0, 0, 0, 0)));

		Panel treePanel = FrameworkCreator.createPanelWithBorder(pb,
				new UniLayout(3, 3, 10, 3));
		
		// Header row of left label, blank spacer and right label, placed above the left tree, the
		// button column and the right tree.
		addToPanel(treePanel, cFactory.createTextLabel(posDO));
		addToPanel(treePanel, cFactory.createTextLabel(new ConstModel("")));
		addToPanel(treePanel, cFactory.createTextLabel(negDO));
			
		
		// Each tree widget is bound to its SimpleModel's model, where updateTrees stores every new
		// view.
		final MultiTreeMM posTreeMM = treeEngine.createTreeMM(posTreeSM);
				
		CompHandle posTreeH = cFactory.createMultiTree(Config.REMAPPER_TREE_SIZE, posTreeSM.getModel(),
				posTreeMM, null);

		addToPanel(treePanel, posTreeH);
		
		Panel buttonPanel = FrameworkCreator.createPanel(
				new UniLayout(1, 2, 10, 3));
		
		// Forbid and Permit act on the edited group, so isGroupSelectedM disables both while None
		// is selected.
		final Action forbidAction = new Action(forbidProc(), 
				ImageOption.createNone(), Shortcut.createNone(), dictionary.getForbid(), isGroupSelectedM,
				null);
		
		addToPanel(buttonPanel, cFactory.createButton(forbidAction, EMPTY_PROC));

		final Action permitAction = new Action(permitProc(), 
				ImageOption.createNone(), Shortcut.createNone(), dictionary.getPermit(), isGroupSelectedM,
				null);
		
		addToPanel(buttonPanel, cFactory.createButton(permitAction, EMPTY_PROC));
		
		addToPanel(treePanel, buttonPanel.getHandle());
		
		final MultiTreeMM negTreeMM = treeEngine.createTreeMM(negTreeSM);
				
		CompHandle negTreeH = cFactory.createMultiTree(Config.REMAPPER_TREE_SIZE, negTreeSM.getModel(),
				negTreeMM, null);

		addToPanel(treePanel, negTreeH);
		
		addToPanel(panel, treePanel.getHandle());
		
		Panel subPanel = FrameworkCreator.createPanel(new TableLayout(2));		
		CompHandle dangerousFuncsHandle = createDangerousHandle(isGroupSelectedM);
		addToPanel(subPanel, dangerousFuncsHandle);
				
		CompHandle groupSelectHandle = createGroupSelectPanel();
		addToPanel(subPanel, groupSelectHandle);
		
		addToPanel(panel, subPanel.getHandle());
	}
	
	/**
	 * Adds a component with a None ImmOption; every panel addition in this dialog goes through
	 * here.
	 */
	private static void addToPanel(final Panel panel,
			final CompHandle handle) {
		final ImmOption emptyImm = ImmOption.createNone();
		panel.add(handle, emptyImm);
	}

}
