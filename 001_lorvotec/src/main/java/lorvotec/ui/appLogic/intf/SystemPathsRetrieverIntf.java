/*
 * Declares lookups of the user data directory and the system fonts directory.
 */
package lorvotec.ui.appLogic.intf;

public interface SystemPathsRetrieverIntf {
    public String getUserDataDir();

    public String tryGetSystemFontsDir();
}
