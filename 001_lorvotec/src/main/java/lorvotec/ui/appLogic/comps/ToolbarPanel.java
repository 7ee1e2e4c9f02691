/*
 * Keeps a flow-laid-out toolbar whose entries appear and disappear at fixed integer positions.
 * Each entry has a visibility model holding a BoolOption. A listener on that model adds the
 * entry's component to the base panel when it is true and removes it when it is false. The Action
 * returned for an entry flips that model, and all additions and removals go through one monitor.
 * The map from position to the panel's removal handle makes show and hide idempotent.
 */
package lorvotec.ui.appLogic.comps;

import lorvotec.ui.appLogic.helpers.CompHandleHelper;
import lorvotec.ui.appLogic.layouts.FlowLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;

import java.util.ArrayList;
import java.util.HashMap;

import ocean.common.ArgProc;
import ocean.common.CachedProcQueue;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcQueue;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class ToolbarPanel
{
    private final Monitor lock = new Monitor();
    private final Panel basePanel = FrameworkCreator.createPanel(new FlowLayout(1,1));
    /**
     * Maps each position to the Disposable returned by basePanel.add. Only positions currently
     * shown have a key here.
     */
    private final HashMap disposers = new HashMap();
    /**
     * Every BarHandle ever added, in insertion order, so that dispose can release each one.
     */
    private final ArrayList handlers = new ArrayList();
    
    public CompHandle getHandle()
    {
        synchronized (lock)
        {
            return basePanel.getHandle();
        }
    }
    
    public void dispose()
    {
        synchronized (lock)
        {
            // For each entry this disposes its component handle and detaches its visibility
            // listener, so later model changes no longer show or hide anything.
            for (int i = 0; i < handlers.size(); i++)
            {
                BarHandle handle = (BarHandle) handlers.get(i);
                handle.handle.dispose();
                handle.disp.dispose();
            }
            handlers.clear();
        }
    }
    
    /**
     * The entry starts shown if show is true, else hidden. Its visibility lives in a private model that is changed only
     * through the returned action.
     */
    public Action add(int ix, Model labelM, boolean show, CompHandle handle)
    {
        synchronized (lock)
        {
            BarHandle bar = new BarHandle(this,ix,labelM,handle);
            handlers.add(bar);
            // The private model starts false, so setting it to true fires the listener, which adds
            // the component.
            if (show)
                bar.visSetter.run(BoolOption.createTrue());
            return bar.getAction();
        }
    }
    
    /**
     * The caller owns the visibility model, and it must hold true or false when this is called.
     * The constructor applies it immediately and throws on none.
     */
    public Action add(
      int ix, Model labelM, CompHandle handle, Model visM, ArgProc visSetter)
    {
        synchronized (lock)
        {
            BarHandle bar = new BarHandle(this,ix,labelM,handle,visM,visSetter);
            handlers.add(bar);
            return bar.getAction();
        }
    }
    
    private void show(Integer ix, CompHandle handle)
    {
        synchronized (lock)
        {
            // Already shown at this position, so nothing is added. Two entries given the same
            // index therefore share one slot: while one is shown, the other is not added.
            if (disposers.containsKey(ix))
                return;
            Disposable disp = basePanel.add(handle,FlowLayout.createPosition(ix));
            disposers.put(ix,disp);
        }
    }
    
    private void hide(Integer ix)
    {
        synchronized (lock)
        {
            if (!disposers.containsKey(ix))
                return;
            Disposable disp = (Disposable) disposers.remove(ix);
            // Disposing the Disposable returned by basePanel.add removes the component from the
            // toolbar.
            disp.dispose();
        }
    }
    
    /**
     * An inner class, so its queues lock on the enclosing toolbar's monitor.
     */
    private class BarHandle
    {
        private final ToolbarPanel parent;
        public final Integer ix;
        public final CompHandle handle;
        public final Model labelM;
        public final Model visM;
        public final ArgProc visSetter;
        private final Disposable disp;
        
        public BarHandle(ToolbarPanel parent, int ix, Model labelM, CompHandle handle)
        {
            this.parent = parent;
            this.ix = new Integer(ix);
            this.labelM = labelM;
            
            SimpleModel visibleSM = new SimpleModel(BoolOption.createFalse());
            visM = visibleSM.getModel();
            visSetter = visibleSM.getSetter();
            
            this.handle = handle;
            
            CachedProcQueue procQueue = new CachedProcQueue(new ProcQueue(lock));
            Proc proc = showVisibleProc();
            // Applied once before the listener is registered, so the component's presence matches
            // the current model value from the start.
            proc.run();
            this.disp = visM.addListener(procQueue,proc);
        }
        
        public BarHandle(
            ToolbarPanel parent, int ix,
            Model labelM, CompHandle handle, Model visM, ArgProc visSetter)
        {
            this.parent = parent;
            this.ix = new Integer(ix);
            this.labelM = labelM;
            this.visM = visM;
            this.visSetter = visSetter;
            this.handle = handle;
            
            CachedProcQueue procQueue = new CachedProcQueue(new ProcQueue(lock));
            Proc proc = showVisibleProc();
            proc.run();
            this.disp = visM.addListener(procQueue,proc);
        }
        
        // shows or hides the component in the toolbar according to the visibility model
        private Proc showVisibleProc()
        {
            return
            new Proc()
            {
                public void run()
                {
                    BoolOption bool = (BoolOption) visM.get();
                    if (bool.isTrue())
                    {
                        CompHandle hndl = CompHandleHelper.createHandleWithoutDisposer(handle);
                        parent.show(ix,hndl);
                    }
                    else
                    if (bool.isFalse())
                        parent.hide(ix);
                    else
                    if (bool.isNone())
                        throw Err.err("visible must be specified");
                    else
                        throw Err.err();
                }
            };
        }
    
        /**
         * Flips true to false and false to true through the setter. The listener then shows or
         * hides the component. A none value throws.
         */
        public void changeVisible()
        {
            BoolOption bool = (BoolOption) visM.get();
            if (bool.isTrue())
                visSetter.run(BoolOption.createFalse());
            else
            if (bool.isFalse())
                visSetter.run(BoolOption.createTrue());
            else
            if (bool.isNone())
                throw Err.err("visible must be specified");
            else
                throw Err.err();
        }
        
        public Action getAction()
        {
            Proc invoke =
            new Proc()
            {
                public void run()
                {
                    changeVisible();
                }
            };
            // The action is always enabled. Its selected state is the visibility model itself, so
            // the action reflects whether the entry is shown.
            Model trueM = new ConstModel(Boolean.TRUE);
            return new Action(
                invoke,ImageOption.createNone(),Shortcut.createNone(),
                labelM, trueM, visM);
        }
    }
}
