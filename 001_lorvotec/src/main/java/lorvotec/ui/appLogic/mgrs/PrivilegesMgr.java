/*
 * Provides an always-enabled action that opens PrivilegesDialog with the current ER schema, the
 * schema privileges derived from the logic model, and enhanced UF names. When the dialog returns a
 * result, that result is passed to logicMM.setPrivileges. privilegesM is a filtered view of
 * logicModel that substitutes empty privileges when the UF schema has none. Static helpers list an
 * entity's attributes, test whether a set of refs covers them all, and test whether a privilege
 * group grants every attribute of an entity.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.odl.intf.types.erschema.AttrPrivileges;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.AttrRefs;
import lorvotec.odl.intf.types.erschema.DangerousFuncs;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Entities;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityPrivilege;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FunctionRefs;
import lorvotec.odl.intf.types.erschema.GroupOption;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.PrivilegeGroups;
import lorvotec.odl.intf.types.erschema.PrivilegeKind;
import lorvotec.odl.intf.types.erschema.Privileges;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class PrivilegesMgr {

  private final Monitor lock = new Monitor();


  private final ParentComp parentComp;
  private final CompsFactory cFactory;
  private final Dictionary dictionary;

  private final Model privilegesM;
  private final Model logicModel;
  private final LogicCmd.MMIntf logicMM;
  private final Model erSchemaM;

  public final Action showPrivilegesDialogAction;

  /**
   * Unnamed group of negative kind with no entities, no functions and both dangerous-function
   * flags false.
   */
  public static final PrivilegeGroup EMPTY_GROUP = emptyPrivilegeGroup("");



  public PrivilegesMgr(
      ParentComp pc, CompsFactory cFactory, Model erSchemaM,
      Model logicModel,
      LogicCmd.MMIntf logicMM,
      Dictionary dictionary) {
    this.parentComp = pc;
    this.cFactory = cFactory;
    this.erSchemaM = erSchemaM;
    this.logicModel = logicModel;
    this.logicMM = logicMM;
    this.privilegesM = getPrivilegesModel(logicModel);
    this.dictionary = dictionary;

    // Constant TRUE, so the action is enabled at all times.
    Model enabled = new ConstModel(Boolean.TRUE);
    showPrivilegesDialogAction = createAction(
        doShowPrivilegeDialogProc(),
        dictionary.getPrivilegesActionName(),
        enabled);
  }

  private static Action createAction(
      Proc handle, Model labelM, Model enabled) {
    ImageOption img = ImageHelper.EMPTY;
    return new Action(handle, img, Shortcut.createNone(),
        labelM, enabled, null);
  }

  /**
   * Each logic value is cast to ExtLogic, and a cast failure throws. When the UF schema has no
   * privileges, an empty SchemaPrivileges with no group option and no groups is returned instead,
   * so readers never get null.
   */
  private static Model getPrivilegesModel(Model logicModel) {
    return new FilterModel(logicModel, new Filter() {
      public Object filter(Object o) {
        ExtLogic logic = (ExtLogic)o;
        UFSchema ufs = logic.getUfs();
        SchemaPrivileges privileges = ufs.tryGetPrivileges();
        if (privileges == null) {
          return createEmptyPrivileges();
        } else {
          return privileges;
        }
      }
    });
  }

  public static PrivilegeGroup emptyPrivilegeGroup(String name) {
    return PrivilegeGroup.create(name, PrivilegeKind.createNegative(),
        Privileges.create(Entities.EMPTY, FunctionRefs.EMPTY),
        DangerousFuncs.create(false, false));
  }

  private static SchemaPrivileges createEmptyPrivileges() {
    return SchemaPrivileges.create(
        GroupOption.createNone(), PrivilegeGroups.EMPTY);
  }



  private Proc doShowPrivilegeDialogProc() {
    return new Proc() {
      public void run() {
        doShowPrivilegeDialog();
      }
    };
  }
  /**
   * All three models are read when the action fires. A null result from the dialog leaves the
   * privileges unchanged.
   */
  private void doShowPrivilegeDialog() {
    ERSchema er = (ERSchema)erSchemaM.get();
    ExtLogic logic = (ExtLogic)logicModel.get();
    UFNames names = UFNHelpers.getEnhancedUFNames(logic.getUfs());
    SchemaPrivileges modifyPrivileges = PrivilegesDialog.tryShow(parentComp,
        cFactory, er, (SchemaPrivileges)privilegesM.get(), dictionary, names);
    if (modifyPrivileges != null) {
      setPrivileges(modifyPrivileges);
    }
  }



  private void showError(Model titleM, Model messageM) {
    MsgBox.show(parentComp, cFactory,
      MsgBoxIcon.createERROR(),
      titleM,
      messageM,
      ButtonsConsts.OK, dictionary);
  }

  public void setPrivileges(SchemaPrivileges privileges) {
    logicMM.setPrivileges(privileges);
  }




  /**
   * Returns refs for every attribute of the entity except those whose key equals attr's key; null
   * keys match only null. An unknown entity gives an empty result. Example: keys a, b, c without b
   * give refs for a and c.
   */
  public static final AttrRefs getAllAttrsWithout(
      EntityRef entity, AttrRef attr, ERSchema erSchema) {
    AttrRefs res = AttrRefs.EMPTY;
    String withoutKey = attr.getKey();
    Entity ent = erSchema.getEntities().tryGet(entity.getEntityName());
    if (ent == null) {
      // the entity does not exist
      return res;
    }
    RecAttrType recAttr = ent.getAttr();
    RecAttrType.Entry[] all = recAttr.getAll();
    final int s = all.length;
    for (int i = 0; i < s; i++) {
      RecAttrType.Entry entry = all[i];
      Err.errN(entry);
      // Null-safe key comparison, since either key may be null.
      boolean same = withoutKey == null ? entry.key == null : withoutKey.equals(entry.key);
      if (!same) {
        AttrRef ref = AttrRef.create(entry.key);
        res = res.add(ref);
      }
    }
    return res;
  }

  /**
   * True when every attribute of the entity has a ref in attrRefs; extra refs are ignored, and an
   * entity without attributes gives true. Example: attributes a, b with refs {a, b, x} give true,
   * and with {a} give false. An unknown entity throws.
   */
  public static final boolean isAll(
      EntityRef entity, AttrRefs attrRefs, ERSchema erSchema) {
    Entity ent = erSchema.getEntities().tryGet(entity.getEntityName());
    if (ent == null) {
      // the entity should exist
      throw Err.err();
    }
    RecAttrType recAttr = ent.getAttr();
    RecAttrType.Entry[] all = recAttr.getAll();
    final int s = all.length;
    for (int i = 0; i < s; i++) {
      RecAttrType.Entry entry = all[i];
      Err.errN(entry);
      AttrRef ref = AttrRef.create(entry.key);
      if (attrRefs.find(ref) < 0) {
        return false;
      }
    }
    return true;
  }



  /**
   * True only for a positive group that lists the entity with all of its attributes. A negative
   * group, an unlisted entity or a partial attribute set gives false; any other kind, or attribute
   * privileges that are neither all nor some, throws.
   */
  public static final boolean isAllPositive(
      PrivilegeGroup privilegeGroup, EntityRef entRef) {
    PrivilegeKind pk = privilegeGroup.getPrivilegeKind();
    if (pk.isPositive()) {
      final EntityPrivilege entity =
          pk.asPositive().getEntities().tryGet(entRef.getEntityName());
      if (entity == null) {
        return false;
      } else {
        AttrPrivileges attrs = entity.getAttrs();
        if (attrs.isAll()) {
          return true;
        } else if (attrs.isSome()) {
          return false;
        } else {
          throw Err.err();
        }
      }
    } else if (pk.isNegative()) {
      return false;
    } else {
      throw Err.err();
    }
  }

}
