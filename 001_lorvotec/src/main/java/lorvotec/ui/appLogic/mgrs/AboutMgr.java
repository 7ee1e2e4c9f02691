/*
 * Exposes showAboutAction, which collects the about text and opens AboutDialog each time it fires.
 * It reads localized strings from the dictionary and splits the version string into a version part
 * and a build part at its first '-'. It also turns the current value of the registration model
 * into the dialog's own RegistrationData. The action is built once in the constructor, so
 * doShowAboutProc and the helpers it reaches run only when the action fires.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.registration.types.RegistrationDataOrError;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.mgrs.types.AboutDesc;
import lorvotec.ui.appLogic.mgrs.types.RegistrationData;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.base.ImageFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;

public class AboutMgr {


  private final Model enabled;
  private final Dictionary dictionary;
  public final Action showAboutAction;
  private final ParentComp pc;
  private final CompsFactory cFactory;
  private final ImageFactory iFactory;
  private final LorvotecCompsFactory gFactory;
  private final String version;
  private final Model regM;

  public AboutMgr( final ParentComp pc
      , final CompsFactory cFactory
      , final ImageFactory iFactory
      , final LorvotecCompsFactory gFactory
      , final Model enabled
      , final Dictionary dictionary
      , final String version
      , final Model regM
  ) {
    this.pc = pc;
    this.cFactory = cFactory;
    this.iFactory = iFactory;
    this.gFactory = gFactory;
    this.enabled = enabled;
    this.dictionary = dictionary;
    this.version = version;
    this.regM = regM;
    // An image of -1 gives no icon, and the action is enabled through a constant TRUE model.
    this.showAboutAction = createAction( doShowAboutProc(), dictionary.getAboutLorvotecAppmenu(), -1, new ConstModel( Boolean.TRUE ), Shortcut.createNone() );
  }

  /**
   * A negative image index yields no image; otherwise the index is passed to ImageHelper.
   */
  private static Action createAction( final Proc handle, final Model labelM, final int image, final Model enabled, final Shortcut shortcut
      ) {
    final ImageOption img;
    if(image < 0)
      img = ImageOption.createNone();
    else
      img = ImageHelper.getImage( image );
    return new Action( handle, img, shortcut, labelM, enabled, null);
  }

  private Proc doShowAboutProc() {
    return new Proc() {
      public void run() {
        show();
      }
    };
  }

  private void show() {
    final AboutDesc desc = getAboutDesc();
    AboutDialog.show( this.pc, this.cFactory, desc, this.dictionary );
  }

  private AboutDesc getAboutDesc() {
    // The application name is requested with two empty-string arguments.
    final String appname = (String)this.dictionary.getApplicationNameSimple( new Model[] { new ConstModel( "" ), new ConstModel( "" ) } ).get();
    // Each localized getter returns a model, and get() reads its current string at the moment the
    // dialog is opened.
    final String version = (String)this.dictionary.getAboutVersion( new ConstModel( getVersion() ) ).get();
    final String build = (String)this.dictionary.getAboutBuild( new ConstModel( getBuild() ) ).get();
    final String webSite = "http://www.vendor.example/";
    final String copyright = (String)this.dictionary.getAboutCopyright().get();
    final String visit = (String)this.dictionary.getAboutVisit( new ConstModel( webSite ) ).get();
    // The fourth argument to AboutDesc.create is 0.
    return AboutDesc.create( appname, version, build, 0, copyright, visit, getRegistrationData() );
  }

  /**
   * Maps the registration-package value to the dialog type. A data value is split by state, an
   * error value becomes createError, and any state outside these cases throws through Err.errM.
   */
  private RegistrationData getRegistrationData() {
    final RegistrationDataOrError regData = (RegistrationDataOrError)this.regM.get();
    if(regData.isData()) {
      final lorvotec.registration.types.RegistrationData data = regData.asData();
      if(data.isUnregistered())
        return RegistrationData.createUnregistered();
      else if(data.isRegistered())
        return RegistrationData.createRegistered( data.asRegistered() );
      else if(data.isNoNeedToRegister())
        return RegistrationData.createNoNeedToRegister();
      else
        throw Err.errM(data);
    }else if(regData.isError()) {
      return RegistrationData.createError();
    }else
      throw Err.errM(regData);
  }

  // Part of the version string after the first '-', or the whole string if there is none.
  private String getBuild() {
    final String str = this.version;
    // Example: "2.1-345-x" gives "345-x", because only the first dash splits. An empty string
    // returns "".
    for(int i=0;i<str.length();i++) {
      final char c = str.charAt(i);
      if(c == '-')
        return str.substring(i + 1);
    }
    return str;
  }

  // Part of the version string before the first '-', or the whole string if there is none.
  private String getVersion() {
    final String str = this.version;
    // Example: "2.1-345" gives "2.1". A string starting with '-' gives "".
    for(int i=0;i<str.length();i++) {
      final char c = str.charAt(i);
      if(c == '-')
        return str.substring(0, i);
    }
    return str;
  }

}
