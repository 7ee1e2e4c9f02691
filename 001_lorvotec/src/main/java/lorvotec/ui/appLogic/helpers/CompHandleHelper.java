/*
 * Wraps a handle so that the wrapper returns the wrapped handle's component while its dispose does
 * nothing, leaving that component undisposed.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;

public class CompHandleHelper {
    public static CompHandle createHandleWithoutDisposer(final CompHandle handle) {
        return new CompHandle() {
            public void dispose() {
            }

            public Comp getComp() {
                return handle.getComp();
            }
        };
    }
}
