/*
 * Applier contract: getMM exposes the MM interface, and dispose yields an AppDoc.
 */
package lorvotec.logic.intf;

import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.appliers.AppDoc;

public interface AppApplierIntf {
    public AppCmd.MMIntf getMM();

    public AppDoc dispose();
}
