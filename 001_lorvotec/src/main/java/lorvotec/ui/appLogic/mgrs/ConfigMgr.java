/*
 * Exposes four actions for the configuration: open, save and reset pass straight to
 * FileOperations, and the save-on-exit toggle calls configToggleMode. All four share a
 * constant-true enabled model, no image and no shortcut. Only the save-on-exit action has a
 * selected-state model, derived from configM by mapping the configuration mode to a boolean
 * option.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.config.ConfigMode;
import lorvotec.config.FullConfig;
import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.mgrs.operations.FileOperations;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class ConfigMgr {

  private static final Model TRUE_MODEL = new ConstModel(Boolean.TRUE);
  /**
   * Every action gets this same constant model, so none of them is ever disabled by this class.
   */
  private final Model enabled = TRUE_MODEL;

  private final ConfigCmd.MMIntf configMM;
  private final FileOperations fileOperations;

  private final Model configM;

  public ConfigMgr(Model configM, ConfigCmd.MMIntf configMM, FileOperations fileOperations, Dictionary dictionary) {
    super();
    this.configM = configM;
    this.configMM = configMM;
    this.fileOperations = fileOperations;

    // The public final action fields are declared below but must be assigned here. The value -1
    // makes createAction use no image.
    openConfigAction = createAction(doOpenConfigProc(), dictionary.getConfigOpenFileActionName(),
        -1, enabled, Shortcut.createNone(), null);
    
    saveConfigAction = createAction(doSaveConfigProc(), dictionary.getConfigSaveFileActionName(),
        -1, enabled, Shortcut.createNone(), null);
        
    resetConfigAction = createAction(doResetConfigProc(), dictionary.getConfigResetFileActionName(),
        -1, enabled, Shortcut.createNone(), null);
        
    // getSaveOnExitM wraps the configM field, so it must run after configM is assigned above;
    // moved earlier, it would wrap null.
    setSaveOnExitAction = createAction(doSetSaveOnExitProc(), dictionary.getConfigSaveOnExitActionName(), 
        -1, enabled, Shortcut.createNone(), getSaveOnExitM());
  }

  public final Action openConfigAction;
  public final Action saveConfigAction;
  public final Action resetConfigAction;
  public final Action setSaveOnExitAction;

  /**
   * Each do...Proc method wraps a private method in a Proc so that the Action can call it when
   * triggered.
   */
  private Proc doOpenConfigProc() {
    return new Proc() {

      public void run() {
        doOpenConfig();
      }

    };
  }

  private void doOpenConfig() {
    fileOperations.doOpenConfigProc();
  }

  private Proc doSaveConfigProc() {
    return new Proc() {
      public void run() {
        doSaveConfig();
      }
    };
  }

  private void doSaveConfig() {
    fileOperations.doSaveConfigProc();

  }

  private Proc doResetConfigProc() {
    return new Proc() {

      public void run() {
        doResetConfig();
      }
    };
  }

  private void doResetConfig() {
    fileOperations.doResetConfigProc();
  }

  private Proc doSetSaveOnExitProc() {
    return new Proc() {

      public void run() {
        doSetSaveOnExit();
      }
    };
  }

  private void doSetSaveOnExit() {
    configMM.configToggleMode();
  }

  public Model getConfigM() {
    return configM;
  }

  /**
   * A read-only mode maps to false and a read-write mode maps to true; any other mode throws
   * through Err.errM.
   */
  private Model getSaveOnExitM() {
    return new FilterModel(configM, new Filter() {
      public Object filter(Object o) {
        FullConfig fConf = (FullConfig) o;
        ConfigMode cm = fConf.getConfig().getMode();
        if (cm.isReadOnly()) {
          return BoolOption.createFalse();
        }
        if (cm.isReadWrite()) {
          return BoolOption.createTrue();
        }
        throw Err.errM(cm);
      }
    });
  }

  /**
   * A negative image number means no image; other numbers are looked up through ImageHelper.
   * selectedOrNull is null for plain actions and a boolean option model for the toggle.
   */
  private static Action createAction(Proc handle, Model labelM, int image, Model enabled,
      Shortcut shortcut, Model selectedOrNull) {
    ImageOption img;
    if (image < 0) {
      img = ImageOption.createNone();

    } else {
      img = ImageHelper.getImage(image);
    }

    return new Action(handle, img, shortcut, labelM, enabled, selectedOrNull);
  }

}
