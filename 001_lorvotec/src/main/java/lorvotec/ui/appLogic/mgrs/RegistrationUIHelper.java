/*
 * Builds a panel that lists the installed licence keys: a heading label, then one nested sub-panel
 * for each key in the registration data. Each sub-panel shows the key type, the registrant name,
 * the address and the licence number as text labels. The header flag picks borderless header
 * panels or plain inset panels, and the same choice applies to the outer panel and every nested
 * one. Labels are added in sequence, so their order on screen follows the order of the add calls.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.registration.types.RegisteredData;
import lorvotec.registration.types.RegistrationKey;
import lorvotec.registration.types.RegistrationKeyType;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.ConstModel;

public class RegistrationUIHelper {

  /**
   * Keys are added by index from 0 to size minus 1, so their order matches the registration data.
   * An empty RegisteredData gives a panel holding only the installed-licences heading.
   */
  public static CompHandle getRegistrationKeysInfo(CompsFactory cf, RegisteredData regData, Dictionary dictionary, boolean header) {
    Panel panel;
    if(header) {
      panel = FrameworkCreator.createHeaderWithoutBorder(Insets.create(6,6,0,0), new UniLayout(0, 0));
    } else {
      panel = FrameworkCreator.createPanelWithInsets(Insets.create(6,6,0,0), new UniLayout(0, 0));
    }
    
    panel.add(cf.createTextLabel(dictionary.getInstalledLicences()), ImmOption.createNone());
    for(int i=0; i<regData.size(); i++) {
      RegistrationKey regKey = regData.get(i);
      panel.add(createKeyPanel(cf, dictionary, regKey, header), ImmOption.createNone());
    }
    
    return panel.getHandle();
  }

  /**
   * Builds one key's sub-panel with its labels in a fixed order: type, registrant, address,
   * licence number. In header mode its insets are 4 rather than the outer panel's 6.
   */
  private static CompHandle createKeyPanel(CompsFactory cf, Dictionary dictionary, RegistrationKey regKey, boolean header)
      throws Error {
    Panel panel;
    if(header) {
      panel = FrameworkCreator.createHeaderWithoutBorder(Insets.create(4,4,0,0), new UniLayout(0, 0));
    } else {
      panel = FrameworkCreator.createPanelWithInsets(Insets.create(6,6,0,0), new UniLayout(0, 0));
    }
    
    RegistrationKeyType keyType = regKey.getKeyType();
    ConstModel keyTypeS;
    // Only SDK and Lorvotec keys can be rendered; any other key type raises the Err.errM error
    // instead of showing an unlabelled licence.
    if(keyType.isSdk()) {
      keyTypeS = new ConstModel("SDK");
    } else if(keyType.isLorvotec()) {
      keyTypeS = new ConstModel("Lorvotec");
    } else {
      throw Err.errM(keyType);
    }
    // The type text goes through ConstModel, so the dictionary formats a fixed value rather than a
    // live model.
    panel.add(cf.createTextLabel(dictionary.getRegisteredLicenceType(keyTypeS)), ImmOption.createNone());
    panel.add(cf.createTextLabel(dictionary.getRegisteredFor(new ConstModel(regKey.getName()))), ImmOption.createNone());
    panel.add(cf.createTextLabel(dictionary.getRegisteredAddress(new ConstModel(regKey.getAddress()))), ImmOption.createNone());
    // The licence number passes through Integer before toString, so it shows as plain decimal
    // text, for example 1234 becomes "1234".
    String licenceNumOrNull = new Integer(regKey.getLicenceNumber()).toString();
    if(licenceNumOrNull == null) {
      licenceNumOrNull = "";
    }
    panel.add(cf.createTextLabel(dictionary.getRegisteredLicenceNumber(new ConstModel(licenceNumOrNull))), ImmOption.createNone());
    return panel.getHandle();
  }
}
