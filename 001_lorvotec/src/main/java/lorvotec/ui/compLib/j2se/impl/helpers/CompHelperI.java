package lorvotec.ui.compLib.j2se.impl.helpers;

import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.framework.CompHandle;

import java.awt.Component;

import ocean.common.Disposable;
import ocean.models.Model;

/**
 * Private library class used in this package to define the interface to the
 * underlying library - like a .h for this interface.
 */
public class CompHelperI
{
    /**
     * Each method forwards its arguments unchanged to the CompHelper method of the same name, so
     * callers in this package depend only on this class.
     */
    public static CompHandle getHandle(Component comp, Model prefSizeM) {
        return CompHelper.getHandle(comp, prefSizeM);
    }
    public static CompHandle getHandleWithDisposer
        (Component component, Model prefSizeM, Disposable disposer)
    {
        return CompHelper.getHandleWithDisposer(component, prefSizeM, disposer);
    }
    /**
     * Returns CompHelper's Disposable as is, without wrapping it.
     */
    public static Disposable addEnableListenerAndProc
        (Component comp, Model enableM)
    {
        return CompHelper.addEnableListenerAndProc(comp, enableM);
    }
    public static Model getConstPreferredSizeModel(Component component) {
        return CompHelper.getConstPreferredSizeModel(component);
    }
}
