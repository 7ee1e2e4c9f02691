package lorvotec.ui.compLib.j2se.impl.helpers;

import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;

import ocean.common.Monitor;
import ocean.common.Proc;

/**
 * Private library class used in this package to define the interface to the
 * underlying library - like a .h for this interface.
 */
public class AwtHelperI {
    /**
     * Returns whatever AwtHelper.invokeNowInsideAwtR returns for rproc and resultType; this class
     * adds no logic of its own.
     */
    public static Object invokeNowInsideAwtR
        (ResultProc rproc, Class resultType)
    {
        return AwtHelper.invokeNowInsideAwtR(rproc, resultType);
    }
    public static void invokeNowInsideAwt(Proc proc) {
        AwtHelper.invokeNowInsideAwt(proc);
    }
    /**
     * The lock is passed through unchanged to AwtHelper.
     */
    public static void invokeNowInsideAwtSync(Proc proc, Monitor lock) {
        AwtHelper.invokeNowInsideAwtSync(proc, lock);
    }
}
