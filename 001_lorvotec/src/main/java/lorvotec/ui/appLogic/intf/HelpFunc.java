/*
 * Declares help display: whether a resource is reachable, whether help can be shown, showing it,
 * and disposal.
 */
package lorvotec.ui.appLogic.intf;

import ocean.models.Model;

public interface HelpFunc {
    
    public boolean helpResourceReachable(String resource);

    public abstract boolean canShowHelp();

    public abstract void showHelp(Model model, String resource);

    void dispose();

        
}
