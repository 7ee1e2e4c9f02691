/*
 * Builds and shows a modal about box from an AboutDesc: a logo on top, lines of text in the middle
 * and a right-aligned OK button at the bottom. The static show method constructs the dialog and
 * then calls showModal. The constructor builds the OK button before the main panel, because the
 * button row reads the okButton field. The button's action refers to the closeHandler and dialog
 * fields, which are assigned later in the constructor; it only runs on a click, by which time both
 * are set. The main panel is disposed once the modal call returns.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.registration.types.RegisteredData;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.ButtonsLayout;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.layouts.TableLayout;
import lorvotec.ui.appLogic.mgrs.types.AboutDesc;
import lorvotec.ui.appLogic.mgrs.types.RegistrationData;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CloseHandler;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.DialogHandle;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;

public class AboutDialog {
  private final CompHandle mainPanel;
  private final DialogHandle dialog;
  private final CompsFactory cFactory;
  private final Dictionary dictionary;
  private final CompHandle okButton;
  private final CloseHandler closeHandler;
  private final AboutDesc data;

  private AboutDialog( final CompsFactory cFactory, final AboutDesc data, final Dictionary dictionary ) {
    this.data = data;
    this.cFactory = cFactory;
    this.dictionary = dictionary;
    // Must stay before getMainPanel: getButtonPanel adds this field to the button row, so swapping
    // the two lines would read it before it is assigned.
    this.okButton = getOkButton();
    this.mainPanel = getMainPanel();
    this.dialog = cFactory.createDialog( dictionary.getAboutTitle() );
    this.closeHandler = new MyCloseHandler();
    this.dialog.setCloseHandler( closeHandler );
    // The OK button becomes the default button for the main panel.
    dialog.setCompWithDefaultButton( mainPanel.getComp(), okButton.getComp(), null );
  }

  /**
   * Stacks the three parts in a GridLayout: image at the top, text in the centre, buttons at the
   * bottom.
   */
  private CompHandle getMainPanel() {
    final Panel panel = FrameworkCreator.createPanel( new GridLayout() );
    panel.add( getImagePanel(), GridLayout.createLocation( GridLocation.createTop() ) );
    panel.add( getTextPanel(), GridLayout.createLocation( GridLocation.createCenter() ) );
    panel.add( getButtonPanel(), GridLayout.createLocation( GridLocation.createBottom() ) );
    return panel.getHandle();
  }

  private CompHandle getContentPanel() {
    final Panel panel = FrameworkCreator.createPanel( new TableLayout( 1 ) );
    panel.add( getImagePanel(), ImmOption.createNone() );
    panel.add( getTextPanel(), ImmOption.createNone() );
    return panel.getHandle();
  }

  /**
   * An outer panel with 12 on each side holds an inner ButtonsLayout row, which is placed to the
   * right.
   */
  private CompHandle getButtonPanel() {
    final Panel allPanel = FrameworkCreator.createPanelWithInsets( Insets.create( 12, 12, 12, 12 ),
        new GridLayout() );
    final Panel panel = FrameworkCreator.createPanel( new ButtonsLayout( false ) );
    CompsHelper.addToPanel( panel, okButton );
    allPanel.add( panel.getHandle(), GridLayout.createLocation( GridLocation.createRight() ) );
    return allPanel.getHandle();
  }

  private CompHandle getTextPanel() {
    final Panel panel = FrameworkCreator.createHeader( new TableLayout( 1 ) );
    panel.add( cFactory.createTextLabel( new ConstModel( data.getAppname() ) ), ImmOption.createNone() );
    panel.add( cFactory.createTextLabel( new ConstModel( " " ) ), ImmOption.createNone() );
    panel.add( cFactory.createTextLabel( new ConstModel( data.getVersion() ) ), ImmOption.createNone() );
    panel.add( cFactory.createTextLabel( new ConstModel( data.getBuild() ) ), ImmOption.createNone() );
    createRegInfo( panel );
    panel.add( cFactory.createTextLabel( new ConstModel( data.getCopyright() ) ), ImmOption.createNone() );
    panel.add( cFactory.createTextLabel( new ConstModel( data.getVisit() ) ), ImmOption.createNone() );
    panel.add( cFactory.createTextLabel( new ConstModel( " " ) ), ImmOption.createNone() );
    return panel.getHandle();
  }

  /**
   * Error and unregistered states both show the unregistered text, and a registered state shows
   * the key details. A state that needs no registration adds nothing, and any other state throws
   * through Err.errM.
   */
  private void createRegInfo( final Panel panel ) {
    final RegistrationData registration = data.getRegistrationData();
    if(registration.isError()) {
      panel.add( cFactory.createTextLabel( this.dictionary.getUnregisteredVersion() ), ImmOption.createNone() );
    }else if(registration.isUnregistered()) {
      panel.add( cFactory.createTextLabel( this.dictionary.getUnregisteredVersion() ), ImmOption.createNone() );
    }else if(registration.isRegistered()) {
      final RegisteredData regData = registration.asRegistered();
      panel.add( RegistrationUIHelper.getRegistrationKeysInfo( cFactory, regData, dictionary, true ), ImmOption.createNone() );
    }else if(registration.isNoNeedToRegister()) {
    }else
      throw Err.errM(registration);
  }

  private CompHandle getImagePanel() {
    final CompHandle imageComp = cFactory.createImage( data.getLogoImg() );
    final Panel panel = FrameworkCreator.createPanel( new ButtonsLayout( true ) );
    CompsHelper.addToPanel( panel, imageComp );
    return panel.getHandle();
  }

  /**
   * The OK action closes the dialog only when closeHandler.close() returns true. It is always
   * enabled and has no image or shortcut.
   */
  private CompHandle getOkButton() {
    final Proc fire = new Proc() {
      public void run() {
        if(closeHandler.close()) {
          dialog.close();
        }
      }
    };
    final Action action = new Action( fire, ImageOption.createNone(), Shortcut.createNone(), 
        dictionary.getOk(), new ConstModel( Boolean.TRUE ), null );
    return CompsHelper.createButton( cFactory, action );
  }

  public static void show( final ParentComp parentComp, final CompsFactory cFactory, final AboutDesc data, final Dictionary dictionary ) {
    final AboutDialog dialog = new AboutDialog( cFactory, data, dictionary );
    dialog.showModal( parentComp );
  }

  /**
   * The main panel is disposed only after showModal returns.
   */
  private void showModal( final ParentComp parentComp ) {
    this.dialog.showModal( parentComp, true );
    this.mainPanel.dispose();
  }

  /**
   * Accepts every close request, so OK always closes the dialog.
   */
  private class MyCloseHandler implements CloseHandler {
    public boolean close() {
      return true;
    }

  }

}
