/*
 * Runs a modal OK/Cancel dialog that creates or edits a user-defined relationship between two
 * entities of the document's ER schema. One immutable UFRelInputs value in inputsSM holds the
 * whole form state: from-entity, to-entity, forward and backward names, connectivity and equality
 * conditions. Every field and the conditions list reads that value through filter models, and each
 * edit writes back a new copy with one part replaced. The selectable entities and attributes are
 * limited to those the privilege group allows. On OK the final inputs become a UFUserDefRel whose
 * two relationship quantities come from the chosen connectivity, and on Cancel the dialog returns
 * null.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ODDLValue;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFUserDefRel;
import lorvotec.ufn.intf.types.UFUserDefRelArray;
import lorvotec.ui.appLogic.comps.EditBox;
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
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.ufscomp.types.AttrWithType;
import lorvotec.ui.appLogic.ufscomp.types.Connectivity;
import lorvotec.ui.appLogic.ufscomp.types.UFRelInputs;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.ObjectOption;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.FullComparator;
import ocean.common.Proc;
import ocean.common.Sorter;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

public class UFRelDialog {
    /**
     * Shared always-true model, used as the enabled state of the controls that are never disabled.
     */
    private static final Model TRUE_M = new ConstModel(Boolean.TRUE);
    private final CompsFactory cf;
    private final ParentComp pc;
    private final Model docM;
    private final ErrorDialog errDialog;
    private final Dictionary dictionary;
    private final DialogContent content;
    private final SimpleModel inputsSM;
    private final Model entitiesM;
    private final UFNames ufn;
    /**
     * Privilege group looked up from the schema privileges passed in; it is used to filter both
     * the entity list and each entity's attribute list.
     */
    private final PrivilegeGroup privilegeGroupOrNull;
    private final UFNIntf ufnIntf;
    /**
     * Identifier of the relationship being edited, or "" when a new one is being added; it is
     * carried unchanged into the result.
     */
    private final String ident;

    private UFRelDialog(CompsFactory cf, ParentComp pc, UFUserDefRel relOrNull,
            EntityRef entOrNull, Model docM, ErrorDialog errDialog, UFNames ufn,
            Dictionary dictionary, SchemaPrivileges privilegesOrNull,
            boolean isEdit) {

        this.cf = cf;
        this.docM = docM;
        this.errDialog = errDialog;
        this.ufn = ufn;
        this.dictionary = dictionary;
        this.pc = pc;

        // The order of these steps matters: privilegeGroupOrNull must be set before entitiesM
        // filters by it, and entitiesM must exist before getInputs, because in add mode
        // getToEntity reads its first entry.
        this.ufnIntf = UFNFactory.create();
        SchemaPrivileges schemaPrivileges = privilegesOrNull;
        privilegeGroupOrNull = ufnIntf.tryGetGroup(schemaPrivileges);

        this.entitiesM = getEntitiesM();
        // ident is assigned only after this call, so in add mode getUnambiguousName still sees
        // ident as null. tryRemoveRel then compares every existing ident with null through equals,
        // which never matches, so no relationship is removed from the name check.
        inputsSM = new SimpleModel(getInputs(relOrNull, entOrNull));
        // The panel stacks the edit boxes and the conditions block in one column; the remaining
        // layout numbers are passed through as given.
        Panel panel = FrameworkCreator
                .createPanel(new UniLayout(1, 0, 0, 10));
        content = new DialogContent(getHeader(entOrNull, relOrNull),
                panel.getHandle());
        // In edit mode the existing identifier is kept so that the result replaces that
        // relationship rather than being a new one.
        this.ident = relOrNull != null ? relOrNull.getIdent(): "";
        fillMainPanel(panel);
    }

    /**
     * Reduces the stored from/to quantities to one of the three connectivities the dialog offers.
     * Both "one" and "one or none" count as one, so for example from many and to one-or-none gives
     * many-to-one. Many-to-many throws because the form has no choice for it. Any other quantity
     * also throws. When the dialog is saved, getFromQty and getToQty write plain one for that
     * side, so a one-or-none read here comes back as one.
     */
    private Connectivity getConnectivity(Relationship rel) {

        RelQty r;
        r = rel.getQtyFrom();
        if (r.isOne()) {
            RelQty r1;
            r1 = rel.getQtyTo();
            if (r1.isOne()) {
                return Connectivity.createOneToOne();
            }

            else if (r1.isOneOrNone()) {
                return Connectivity.createOneToOne();
            }

            else if (r1.isMany()) {
                return Connectivity.createOneToMany();
            }

            else {
                // Reached only if RelQty has a state other than the three tested.
                throw Err.errM(r1); // unknown value
            }

        }else if (r.isOneOrNone()) {
            RelQty r1;
            r1 = rel.getQtyTo();
            if (r1.isOne()) {
                return Connectivity.createOneToOne();
            }

            else if (r1.isOneOrNone()) {
                return Connectivity.createOneToOne();
            }

            else if (r1.isMany()) {
                return Connectivity.createOneToMany();
            }

            else {
                throw Err.errM(r1); // unknown value
            }

        }else if (r.isMany()) {
            RelQty r1;
            r1 = rel.getQtyTo();
            if (r1.isOne()) {
                return Connectivity.createManyToOne();
            }

            else if (r1.isOneOrNone()) {
                return Connectivity.createManyToOne();
            }

            else if (r1.isMany()) {
                // Many-to-many cannot be shown in the connectivity drop-down.
                throw Err.err(); // not supported
            }

            else {
                throw Err.errM(r1); // unknown value
            }

        }else {
            throw Err.errM(r);
        }

    }

    /**
     * Builds the initial form state. In edit mode every field comes from the existing
     * relationship. In add mode the from-entity is the one passed in, and the to-entity is the
     * first permitted entity in sorted order. The connectivity defaults to one-to-many and the
     * condition list starts empty. The names are marked valid from the start.
     */
    private UFRelInputs getInputs(UFUserDefRel relOrNull, EntityRef entOrNull) {
        if (relOrNull != null) {
            Relationship relationship = relOrNull.getRel().getRel();

            return UFRelInputs.create(relationship.getEntFrom(),
                    relationship.getEntTo(),
                    StringInput.createValid(relOrNull.getName()),
                    StringInput.createValid(relOrNull.getNameBkw()),
                    getConnectivity(relationship), relOrNull.getRel()
                            .getEqConds());
        }
        Err.errN(entOrNull);
        // Default names come from the dictionary and get a number suffix if they would clash. The
        // backward name is checked from the side of the default to-entity, because that is where
        // it will be followed from.
        String nameFwd = getUnambiguousName((String) dictionary
                .getUserDefRelDefaultName().get(), entOrNull);
        String nameBkw = getUnambiguousName((String) dictionary
                .getUserDefRelDefaultBkwName().get(), getToEntity());
        return UFRelInputs.create(entOrNull, getToEntity(), StringInput
                .createValid(nameFwd), StringInput.createValid(nameBkw),
                Connectivity.createOneToMany(), EqConds.EMPTY);
    }

    /**
     * Tries the base name and then name1, name2, … until UFNHelpers.isLinkOK accepts it for
     * startEntity. For example, if the base name and base+"1" are both taken, the result is
     * base+"2". The check uses the schema's relationships together with the user-defined ones,
     * minus the one being edited, so a relationship never clashes with its own name.
     */
    private String getUnambiguousName(String name, EntityRef startEntity) {

        DocumentOption docOpt = (DocumentOption) docM.get();
        ERSchema erSchema = ODDLHelper.getERSchema(docOpt);
        // setUserDefRels produces the set of names used for the check; this.ufn itself is still
        // read again afterwards, so it is treated as unchanged.
        UFNames ufNames = this.ufn.setUserDefRels(tryRemoveRel(
                this.ufn.tryGetUserDefRels(), ident));

        String resultName = name;
        int i = 1;
        while (!UFNHelpers.isLinkOK(erSchema.getRels(), ufNames, startEntity,
                resultName)) {
            resultName = name + (i++);
        }

        return resultName;
    }

    /**
     * The header follows the mode: a from-entity means add, an existing relationship means edit.
     * Callers always supply exactly one of them, so passing neither throws.
     */
    private Model getHeader(EntityRef entOrNull, UFUserDefRel relOrNull) {

        if (entOrNull != null) {

            return dictionary.getAddUserDefRelHeader();

        }

        else if (relOrNull != null) {

            return dictionary.getEditUserDefRelHeader();

        }

        else {
            throw Err.err();
        }

    }

    /**
     * Derived model over the document: each time the document changes it yields the permitted
     * entities as EntityRef[]. The list is built in two passes, one to count permitted entities
     * and size the array and one to fill it. It is then sorted by user-facing name ignoring case,
     * so the drop-downs and the add-mode default to-entity follow that order.
     */
    private Model getEntitiesM() {
        return new FilterModel(this.docM, new Filter() {

            public Object filter(Object o) {
                DocumentOption docOpt = (DocumentOption) o;
                ODDLValue oddl = ODDLHelper.getODDLValue(docOpt);
                ERSchema er = oddl.getSchema().getSchema().getEr();
                EntityDefs.Entry[] entries = er.getEntities().getAll();

                boolean perm[] = new boolean[entries.length];
                int size = 0;
                for (int i = 0; i < entries.length; i++) {
                    EntityRef entRef = EntityRef.create(entries[i].key);
                    // checkEntity is called only once per entity; the flags are reused in the
                    // second pass so that count and fill agree.
                    perm[i] = UFRelDialog.this.ufnIntf.checkEntity(privilegeGroupOrNull, entRef);
                    if (perm[i]) {
                        ++size;
                    }
                }

                EntityRef ents[] = new EntityRef[size];
                int j = 0;
                for (int i = 0; i < entries.length; i++) {
                    if (perm[i]) {
                        ents[j] = EntityRef.create(entries[i].key);
                        ++j;
                    }
                }

                // Sorting compares lowercased user-facing names, so for example "order" and
                // "Order" compare equal and "apple" sorts before "Banana".
                Sorter.sort(ents, new FullComparator() {
                    public int compare(Object o1, Object o2) {
                        EntityRef e1 = (EntityRef) o1;
                        String ufName1 = UFNHelpers.getEntityUFName(ufn,
                                e1.getEntityName()).toLowerCase();
                        EntityRef e2 = (EntityRef) o2;
                        String ufName2 = UFNHelpers.getEntityUFName(ufn,
                                e2.getEntityName()).toLowerCase();
                        return ufName1.compareTo(ufName2);
                    }
                });
                return ents;
            }
        });
    }

    /**
     * Default to-entity for a new relationship is the first entity in sorted order. It throws when
     * the privileges allow no entity at all, so adding a relationship needs at least one visible
     * entity.
     */
    private EntityRef getToEntity() {
        EntityRef[] values = (EntityRef[]) entitiesM.get();
        if (values.length != 0) {
            EntityRef ref = values[0];
            Err.errN(ref);
            return ref;
        }else {
            throw Err.err();
        }

    }

    /**
     * The fields are added in the order the group shows them: from-entity, to-entity, forward
     * name, backward name, connectivity. The conditions list with its label goes below them.
     */
    private void fillMainPanel(Panel panel) {
        // All fields read through this cached model, which is given UFRelInputs.eq as its equality
        // test so that it can compare a new inputs value with the one it holds.
        Model inputM = new CachedModelBeta(inputsSM.getModel(),
                new EqualsComparator() {
                    public boolean compare(Object o1, Object o2) {
                        return ((UFRelInputs) o1).eq((UFRelInputs) o2);
                    }
                });
        InputField.Array inputs = InputField.Array.EMPTY;
        inputs = inputs.add(createFromEntityInput(inputM));
        inputs = inputs.add(createEntityInput(inputM));
        inputs = inputs.add(createNameFwdInput(inputM));
        inputs = inputs.add(createNameBkwInput(inputM));
        inputs = inputs.add(createConnectivityInput(inputM));

        CompHandle boxes = EditBox.createGroup(cf, inputs, Insets.create(0, 0,
                0, 0));
        CompsHelper.addToPanel(panel, boxes);
        CompsHelper.addToPanel(panel, createCondsWithLabel(inputM));
    }

    private CompHandle createCondsWithLabel(Model inputM) {
        Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0));
        CompsHelper.addToPanel(panel, CompsHelper.createTextLabel(cf,
                dictionary.getUserDefRelConditions()));
        CompsHelper.addToPanel(panel, createCondsInput(inputM));
        return panel.getHandle();
    }

    /**
     * Getter and setter follow the same pattern as the other fields. The setter starts from the
     * current inputsSM value rather than from the getter, replaces just the name, and stores the
     * new copy, which in turn refreshes every field.
     */
    private InputField createNameFwdInput(Model inputsM) {
        Model getter = new FilterModel(inputsM, new Filter() {
            public Object filter(Object o) {
                return ((UFRelInputs) o).getName();
            }
        });
        ArgProc setter = new ArgProc() {
            public void run(Object o) {
                UFRelInputs uri = (UFRelInputs) UFRelDialog.this.inputsSM.get();
                uri = uri.setName((StringInput) o);
                UFRelDialog.this.inputsSM.set(uri);
            }
        };
        // 18 is passed to InputField.createStr as given; getNameValidator(true) makes error
        // messages refer to the forward-name field.
        return InputField.createStr(getter, setter, dictionary
                .getUserDefRelFromName(),
                getNameValidator(true), 18, TRUE_M, ToStringFilterHelper
                        .getFromAny(), content);
    }

    /**
     * Mirrors createNameFwdInput for the backward name; only the property, label and validator
     * flag differ.
     */
    private InputField createNameBkwInput(Model inputsM) {
        Model getter = new FilterModel(inputsM, new Filter() {
            public Object filter(Object o) {
                return ((UFRelInputs) o).getNameBackwards();
            }
        });
        ArgProc setter = new ArgProc() {
            public void run(Object o) {
                UFRelInputs uri = (UFRelInputs) UFRelDialog.this.inputsSM.get();
                uri = uri.setNameBackwards((StringInput) o);
                UFRelDialog.this.inputsSM.set(uri);
            }
        };
        return InputField.createStr(getter, setter, dictionary
                .getUserDefRelToName(),
                getNameValidator(false), 18, TRUE_M, ToStringFilterHelper
                        .getFromAny(), content);
    }

    /**
     * Accepts a name only if isLinkOK allows it from both the from-entity and the to-entity of the
     * current inputs, with the edited relationship left out of the existing names. The forward and
     * backward validators therefore apply the same rule. fwd changes only which field label is
     * given to the validator helper. A rejected name produces a semantic error that keeps the
     * typed text.
     */
    private StringValidator getNameValidator(final boolean fwd) {
        return ValidatorHelper.getStringValidator(new Validator() {
            public ValidationResult validate(Object o) {
                DocumentOption docOpt = (DocumentOption) UFRelDialog.this.docM
                        .get();
                ERSchema erSchema = ODDLHelper.getERSchema(docOpt);
                UFNames ufNames = UFRelDialog.this.ufn
                        .setUserDefRels(tryRemoveRel(ufn.tryGetUserDefRels(), ident));

                String s = (String) o;
                // Entities are read from inputsSM at validation time, so the check follows the
                // entities currently chosen rather than those at dialog creation.
                EntityRef fromEntity = ((UFRelInputs) inputsSM.get())
                        .getFromEnt();
                if (UFNHelpers.isLinkOK(erSchema.getRels(), ufNames,
                        fromEntity, s)) {
                    EntityRef toEntity = ((UFRelInputs) inputsSM.get())
                            .getToEnt();
                    if (UFNHelpers.isLinkOK(erSchema.getRels(), ufNames,
                            toEntity, s)) {
                        return ValidationResult.createValid(s);
                    }
                }

                String err = (String) dictionary
                        .getUserdefrelDialogAmbigousName().get();
                return ValidationResult.createSemInvalid(InvalidString.create(
                        err, s));

            }
        }, fwd ? dictionary.getUserDefRelFromNameObject() : dictionary
                .getUserDefRelToNameObject(),
                dictionary);
    }

    /**
     * Returns the array with entries whose ident equals the given one removed, using the array's
     * own remove to get each new array. A null array is returned as null, which leaves the dialog
     * without user-defined relationships to compare against.
     */
    private UFUserDefRelArray tryRemoveRel(UFUserDefRelArray relArrayOrNull, String ident) {
        if (relArrayOrNull == null) {
            return relArrayOrNull;
        }
        for (int i = 0; i < relArrayOrNull.size(); i++) {
            if (relArrayOrNull.get(i).getIdent().equals(ident)) {
                relArrayOrNull = relArrayOrNull.remove(i);
            }
        }
        return relArrayOrNull;
    }

    /**
     * Builds the conditions block: a list next to a button column. A separate selected model holds
     * the list selection, and selGetter combines it with the current inputs.
     */
    private CompHandle createCondsInput(Model inputsM) {
        Panel panel = FrameworkCreator.createPanel(new UniLayout(2, 0, 5, 0));
        SimpleModel selected = new SimpleModel(ObjectOption.createNone());
        // Each condition is rebuilt from its two column names into a new EqCond array, which is
        // the form the list consumes.
        Model valuesM = new FilterModel(inputsM, new Filter() {
            public Object filter(Object o) {
                UFRelInputs uri = (UFRelInputs) o;
                EqCond ret[] = new EqCond[uri.getConditions().size()];
                for (int i = 0; i < ret.length; i++) {
                    EqCond cond = uri.getConditions().get(i);
                    ret[i] = EqCond.create(cond.getCol1(), cond.getCol2());
                }
                return ret;
            }
        });
        // A selection is shown only while its condition is still in the current inputs. Once a
        // condition is deleted, or an entity change clears all conditions, the selection reads as
        // none even though the selected model still holds the old value. The edit and delete
        // buttons are disabled from the same model.
        Model selGetter = new MultiFilterModel(new Model[] { inputsM,
                selected.getModel() }, new MultiFilter() {
            public Object filter(Object [] os) {

                UFRelInputs uri = (UFRelInputs) os[0];
                Err.errN(uri);
                ObjectOption oo = (ObjectOption) os[1];
                Err.errN(oo);
                if (oo.isValue()) {
                    if (uri.getConditions().find((EqCond) oo.asValue()) != -1) {
                        return oo;
                    }
                    else {
                        return ObjectOption.createNone();
                    }

                }else if (oo.isNone()) {
                    return oo;
                }else {
                    // ObjectOption is expected to be either a value or none; anything else is an
                    // error.
                    throw Err.errM(oo);
                }

            }
        });
        CompsHelper.addToPanel(panel, createCondsList(valuesM, selGetter,
                selected.getSetter()));
        CompsHelper.addToPanel(panel, createButtonsPanel(selGetter));
        return panel.getHandle();
    }

    /**
     * Each condition is shown as fromName.col1 = toName.col2, for example Customer.id =
     * Order.customerId. The entity names are read from inputsSM when the row is rendered, so the
     * text follows the currently selected entities. 5 and 275 are passed to createNewList as
     * given.
     */
    private CompHandle createCondsList(Model values, Model getter,
            ArgProc setter) {
        Filter filter = new Filter() {
            public Object filter(Object o) {
                EqCond cond = (EqCond) o;
                return getUfnName(((UFRelInputs) inputsSM.get()).getFromEnt())
                        + "." + cond.getCol1() + " = "
                        + getUfnName(((UFRelInputs) inputsSM.get()).getToEnt())
                        + "." + cond.getCol2();
            }
        };
        ListAction action = new ListAction(setter, TRUE_M, getter, values,
                filter);
        return cf.createNewList(5, 275, action, null);
    }

    private String getUfnName(EntityRef ent) {
        return UFNHelpers.getEntityUFName(ufn, ent.getEntityName());
    }

    /**
     * Add, edit and delete all open EqCondsDialog or change the condition list, then store a new
     * inputs copy; the list and selection refresh from inputsSM. Only the add button is always
     * enabled.
     */
    private CompHandle createButtonsPanel(final Model getter) {
        Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0));
        Proc fireAdd = new Proc() {
            public void run() {
                UFRelInputs uri = (UFRelInputs) UFRelDialog.this.inputsSM.get();
                // The condition dialog gets the permitted attributes of both entities, filters
                // that turn attribute names into user-facing names, and both entity names for
                // display. Passing null as the condition means nothing is preselected.
                EqCond cond = EqCondsDialog.tryShow(pc, cf, dictionary, null,
                        getAttrs(uri.getFromEnt()), getAttrs(uri.getToEnt()),
                        getAttrsFilter(uri.getFromEnt()),
                        getAttrsFilter(uri.getToEnt()),
                        getUfnName(uri.getFromEnt()),
                        getUfnName(uri.getToEnt()));
                // A cancelled dialog (null) or a condition equal to one already in the list
                // changes nothing, so the list never holds duplicates through this path.
                if ((cond != null)
                        && (uri.getConditions().find(cond) == -1)) {
                    uri = uri.setConditions(uri.getConditions().add(cond));
                    UFRelDialog.this.inputsSM.set(uri);
                }

            }
        };
        // Edits the selected condition in place. Its index is found by equality, and the result of
        // the dialog is put back at that same index, so the list order is kept.
        Proc fireEdit = new Proc() {
            public void run() {
                ObjectOption oo = (ObjectOption) getter.get();
                if (oo.isValue()) {
                    UFRelInputs uri = (UFRelInputs) inputsSM.get();
                    int ix = uri.getConditions()
                            .find((EqCond) oo.asValue());
                    EqCond cond = uri.getConditions().get(ix);
                    cond = EqCondsDialog.tryShow(pc, cf, dictionary,
                            cond, getAttrs(uri.getFromEnt()), getAttrs(uri
                                    .getToEnt()), getAttrsFilter(uri
                                    .getFromEnt()), getAttrsFilter(uri
                                    .getToEnt()), getUfnName(uri.getFromEnt()),
                            getUfnName(uri.getToEnt()));
                    if (cond != null) {
                        uri = uri.setConditions(uri.getConditions().put(
                                ix, cond));
                        UFRelDialog.this.inputsSM.set(uri);
                    }

                }else if (oo.isNone()) {
                    // With no selection this button is disabled by the enabled model, so a call
                    // here is treated as an error.
                    throw Err.err();
                }else {
                    throw Err.errM(oo);
                }

            }
        };
        // Deletes the condition at the index where the selected value is found; the selection then
        // reads as none and the edit and delete buttons become disabled.
        Proc fireDelete = new Proc() {
            public void run() {
                ObjectOption oo = (ObjectOption) getter.get();
                if (oo.isValue()) {
                    UFRelInputs uri = (UFRelInputs) inputsSM.get();
                    int ix = uri.getConditions().find((EqCond) oo.asValue());
                    uri = uri.setConditions(uri.getConditions().remove(ix));
                    UFRelDialog.this.inputsSM.set(uri);

                }else if (oo.isNone()) {
                    throw Err.err();
                }else {
                    throw Err.errM(oo);
                }

            }
        };
        // Enables edit and delete only while selGetter holds a value.
        Model enabled = new FilterModel(getter, new Filter() {
            public Object filter(Object o) {
                ObjectOption oo = (ObjectOption) o;
                if (oo.isValue()) {
                    return Boolean.TRUE;
                }

                else if (oo.isNone()) {
                    return Boolean.FALSE;
                }

                else {
                    throw Err.errM(oo);
                }

            }
        });
        CompsHelper.addToPanel(panel, createButton(fireAdd, dictionary
                .getAdd(), TRUE_M));
        CompsHelper.addToPanel(panel, createButton(fireEdit, dictionary
                .getEdit(), enabled));
        CompsHelper.addToPanel(panel, createButton(fireDelete, dictionary
                .getDel(), enabled));
        return panel.getHandle();
    }

    private CompHandle createButton(Proc fire, Model label, Model enabled) {
        Action action = new Action(fire, ImageOption.createNone(),
                Shortcut.createNone(), label, enabled, null);
        return CompsHelper.createButton(cf, action);
    }

    /**
     * Turns an attribute name of the given entity into its user-facing name for display in the
     * condition dialog.
     */
    private Filter getAttrsFilter(final EntityRef ent) {
        return new Filter() {
            public Object filter(Object o) {
                String attrName = (String) o;
                String ufName = UFNHelpers.getAttrUFName(ufn,
                        ent.getEntityName(), attrName);
                return ufName;
            }
        };
    }

    /**
     * Derived model of the entity's attributes, with their types, that checkAttr allows. It uses
     * the same count-then-fill approach as getEntitiesM, but the attribute order is not sorted. An
     * entity missing from the current schema yields an empty array rather than an error.
     */
    private Model getAttrs(final EntityRef ent) {
        return new FilterModel(docM, new Filter() {
            public Object filter(Object o) {
                DocumentOption docOpt = (DocumentOption) o;
                ODDLValue oddl = ODDLHelper.getODDLValue(docOpt);
                ERSchema er = oddl.getSchema().getSchema().getEr();
                Entity entity = er.getEntities().tryGet(
                        ent.getEntityName());
                if (entity == null) {
                    return new AttrWithType[0];
                }
                RecAttrType.Entry[] entries = entity.getAttr().getAll();
                boolean perm[] = new boolean[entries.length];
                int size = 0;
                for (int i = 0; i < entries.length; i++) {
                    AttrRef attrRef = AttrRef.create(entries[i].key);
                    // A new EntityRef is built from the entity's name for the privilege check.
                    perm[i] = ufnIntf.checkAttr(privilegeGroupOrNull, EntityRef.create(ent.getEntityName()), attrRef);
                    if (perm[i]) {
                        ++size;
                    }
                }

                AttrWithType attrs[] = new AttrWithType[size];
                int j = 0;
                for (int i = 0; i < entries.length; i++) {
                    if (perm[i]) {
                        attrs[j] = AttrWithType.create(entries[i].key,
                                entries[i].value.getType());
                        ++j;
                    }
                }
                return attrs;
            }
        });
    }

    /**
     * Drop-down for the to-entity over the permitted, sorted entities. The getter wraps the
     * current entity as a value, so the drop-down never shows an empty choice.
     */
    private InputField createEntityInput(final Model inputsM) {
        Model getter = new FilterModel(inputsM, new Filter() {
            public Object filter(Object o) {
                return ObjectOption
                        .createValue(((UFRelInputs) o).getToEnt());
            }
        });
        ArgProc setter = new ArgProc() {
            public void run(Object o) {
                UFRelInputs uri = (UFRelInputs) UFRelDialog.this.inputsSM.get();
                ObjectOption oo = (ObjectOption) o;
                if (oo.isValue()) {
                    uri = uri.setToEnt((EntityRef) oo.asValue());
                    // Conditions name columns of both entities, so changing the to-entity clears
                    // them. The names are left as they are.
                    uri = uri.setConditions(EqConds.EMPTY);
                    UFRelDialog.this.inputsSM.set(uri);

                }else if (oo.isNone()) {
                    // The choices always come from entitiesM, so a none selection is treated as an
                    // error.
                    throw Err.err();
                }else {
                    throw Err.errM(oo);
                }

            }
        };
        Model enabled = new ConstModel(Boolean.TRUE);
        Filter convertValueFilter = getEntityConvertValueFilter();
        return InputField.createDropDown(getter, setter, dictionary
                .getUserDefRelToEnt(),
                0, enabled, convertValueFilter, this.entitiesM);
    }

    /**
     * Same as createEntityInput but for the from-entity; a change also clears every condition for
     * the same reason.
     */
    private InputField createFromEntityInput(Model inputsM) {
        Model getter = new FilterModel(inputsM, new Filter() {
            public Object filter(Object o) {
                return ObjectOption
                        .createValue(((UFRelInputs) o).getFromEnt());
            }
        });
        ArgProc setter = new ArgProc() {
            public void run(Object o) {
                UFRelInputs uri = (UFRelInputs) UFRelDialog.this.inputsSM.get();
                ObjectOption oo = (ObjectOption) o;
                if (oo.isValue()) {
                    uri = uri.setFromEnt((EntityRef) oo.asValue());
                    uri = uri.setConditions(EqConds.EMPTY);
                    UFRelDialog.this.inputsSM.set(uri);

                }else if (oo.isNone()) {
                    throw Err.err();
                }else {
                    throw Err.errM(oo);
                }

            }
        };
        Model enabled = new ConstModel(Boolean.TRUE);
        Filter convertValueFilter = getEntityConvertValueFilter();
        return InputField.createDropDown(getter, setter, dictionary
                .getUserDefRelFromEnt(),
                0, enabled, convertValueFilter, this.entitiesM);
    }

    /**
     * Shows each entity in the drop-downs by its user-facing name instead of its schema name.
     */
    private Filter getEntityConvertValueFilter() {
        return new Filter() {
            public Object filter(Object o) {
                EntityRef entRef = (EntityRef) o;
                String ufName = UFNHelpers.getEntityUFName(ufn, entRef
                        .getEntityName());
                return ufName;
            }
        };
    }

    /**
     * Offers exactly the three connectivities that getConnectivity can produce, in a fixed order
     * with dictionary labels. Changing connectivity keeps the conditions.
     */
    private InputField createConnectivityInput(Model inputsM) {
        Model getter = new FilterModel(inputsM, new Filter() {
            public Object filter(Object o) {
                return ObjectOption.createValue(((UFRelInputs) o)
                        .getConnectivity());
            }
        });
        ArgProc setter = new ArgProc() {
            public void run(Object o) {
                UFRelInputs uri = (UFRelInputs) inputsSM.get();
                ObjectOption oo = (ObjectOption) o;
                if (oo.isValue()) {
                    uri = uri.setConnectivity((Connectivity) oo.asValue());
                    UFRelDialog.this.inputsSM.set(uri);

                }else if (oo.isNone()) {
                    throw Err.err();
                }else {
                    throw Err.errM(oo);
                }

            }
        };
        Connectivity values[] = { Connectivity.createOneToOne(),
                Connectivity.createOneToMany(),
                Connectivity.createManyToOne() };
        Model valuesM = new ConstModel(values);

        Filter convertValueFilter = new Filter() {
            public Object filter(Object o) {
                Connectivity c = (Connectivity) o;
                if (c.isOneToOne()) {
                    return (String) dictionary.getUserDefRelOneToOne()
                            .get();
                }

                else if (c.isOneToMany()) {
                    return (String) dictionary.getUserDefRelOneToMany()
                            .get();
                }

                else if (c.isManyToOne()) {
                    return (String) dictionary.getUserDefRelManyToOne()
                            .get();
                }

                else {
                    throw Err.errM(c);
                }

            }
        };
        return InputField.createDropDown(getter, setter, dictionary
                .getUserDefRelConnectivity(),
                0, TRUE_M, convertValueFilter, valuesM);
    }

    /**
     * Edit entry point: starts from the given relationship and returns the updated one, or null on
     * cancel.
     */
    public static UFUserDefRel tryShowDialog(ParentComp pc, CompsFactory cf, ErrorDialog errDialog, Model docM,
            UFNames ufn, UFUserDefRel rel, SchemaPrivileges privilegesOrNull, Dictionary dictionary) {
        return new UFRelDialog(cf, pc, rel, null, docM, errDialog, ufn, dictionary,
                privilegesOrNull, true).tryDoShow(pc, true);
    }

    /**
     * Add entry point: starts a new relationship from fromEnt and returns it, or null on cancel;
     * the result's ident is "".
     */
    public static UFUserDefRel tryShowDialog(ParentComp pc, CompsFactory cf, ErrorDialog errDialog, Model docM,
            UFNames ufn, EntityRef fromEnt, SchemaPrivileges privilegesOrNull, Dictionary dictionary) {
        return new UFRelDialog(cf, pc, null, fromEnt, docM, errDialog, ufn, dictionary, privilegesOrNull,
                false).tryDoShow(pc, false);
    }

    /**
     * Builds the result from the current inputs. The names are extracted from the string inputs,
     * and the connectivity is split into from and to quantities. The conditions are copied over
     * unchanged.
     */
    private UFUserDefRel createResult() {
        UFRelInputs uri = (UFRelInputs) inputsSM.get();
        return UFUserDefRel.create(ident,
                InputHelper.getString(uri.getName()),
                InputHelper.getString(uri.getNameBackwards()),
                UserDefRel
                        .create(Relationship.create(uri.getFromEnt(), uri
                                .getToEnt(), getFromQty(uri.getConnectivity()),
                                getToQty(uri.getConnectivity())), uri
                                .getConditions()));
    }

    /**
     * The from side is many only for many-to-one. For example, one-to-many gives one here and many
     * in getToQty.
     */
    private RelQty getFromQty(Connectivity connectivity) {
        if (connectivity.isOneToOne()) {
            return RelQty.createOne();
        }

        else if (connectivity.isOneToMany()) {
            return RelQty.createOne();
        }

        else if (connectivity.isManyToOne()) {
            return RelQty.createMany();
        }

        else {
            throw Err.errM(connectivity);
        }

    }

    /**
     * The to side is many only for one-to-many. For example, many-to-one gives many in getFromQty
     * and one here.
     */
    private RelQty getToQty(Connectivity connectivity) {
        if (connectivity.isOneToOne()) {
            return RelQty.createOne();
        }

        else if (connectivity.isOneToMany()) {
            return RelQty.createMany();
        }

        else if (connectivity.isManyToOne()) {
            return RelQty.createOne();
        }

        else {
            throw Err.errM(connectivity);
        }

    }

    /**
     * Shows the prepared content under an add or edit title and waits for OK or Cancel. isEdit
     * selects only the title, since the header was already chosen in the constructor. Any result
     * other than OK or Cancel throws.
     */
    private UFUserDefRel tryDoShow(ParentComp pc, boolean isEdit) {
        Model title = isEdit ? dictionary.getEditUserDefRelTitle()
                : dictionary.getAddUserDefRelTitle();
        DialogResult result = OkCancelDialog.show(pc, cf, title, content, dictionary);
        if (result.isOK()) {
            return createResult();
        }

        else if (result.isCANCEL()) {
            return null;
        }

        else {
            throw Err.errM(result);
        }

    }
}
