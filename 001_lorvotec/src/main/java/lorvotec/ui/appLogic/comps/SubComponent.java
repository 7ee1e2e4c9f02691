/*
 * Pairs a component handle with a callback that receives its enabled state and an alignment
 * relative to its radio button. A null callback is replaced by a no-op, so runSetter can always be
 * called.
 */
package lorvotec.ui.appLogic.comps;

import lorvotec.ui.appLogic.comps.types.Align;
import lorvotec.ui.framework.CompHandle;

import ocean.common.ArgProc;
import ocean.common.Err;

public class SubComponent
{
    private final CompHandle handle;
    private final ArgProc enabledSetter;
    private final Align align;
    
    public SubComponent(CompHandle comp, ArgProc enabledSetterOrNull, Align align)
    {
        handle = comp;
        if (enabledSetterOrNull == null)
            enabledSetter =
            new ArgProc()
            {
                public void run(Object o)
                {}
            };
        else
            enabledSetter = enabledSetterOrNull;
        this.align = align;
    }
    
    public void runSetter(Boolean val)
    {
        enabledSetter.run(val);
    }
    
    /**
     * LEFT gives true and BOTTOM gives false; any other alignment throws.
     */
    public boolean isAlignedLeft()
    {
        Align alignment = align;
        if (alignment.isLEFT())
            return true;
        if (alignment.isBOTTOM())
            return false;
        throw Err.err();
    }
    
    public CompHandle getHandle()
    {
        return handle;
    }
}
