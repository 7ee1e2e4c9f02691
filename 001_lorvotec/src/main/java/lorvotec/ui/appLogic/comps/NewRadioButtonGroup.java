/*
 * Builds a labelled group of radio buttons that all edit one shared value: the getter model
 * supplies the current value, and clicking a button passes that entry's item to the setter. Each
 * button's selected state is derived from the getter by comparing its value with the entry's item.
 * An entry may carry a SubComponent, which is laid out beside or below its button and is enabled
 * only while that button is selected. The listeners behind this run through one cached queue on
 * the group's monitor and are collected in a disposer, which both dispose paths release.
 */
package lorvotec.ui.appLogic.comps;

import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.Insets;

import ocean.common.ArgProc;
import ocean.common.CachedProcQueue;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.common.ProcQueue;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

import schema.runtime.datatypes.ImmObject;

public class NewRadioButtonGroup implements Disposable
{
    /**
     * One entry of the group: the item written to the setter when the button is clicked, models
     * for its label and enabled state, and an optional child component.
     */
    public static class RadioButton
    {
        private final Model label;
        private final Model enabled;
        private final SubComponent childOrNull;
        private final ImmObject item;
        
        public RadioButton(
          ImmObject item, Model label, Model enabled, SubComponent childOrNull)
        {
            this.item = item;
            this.label = label;
            this.enabled = enabled;
            this.childOrNull = childOrNull;
        }
        
        private SubComponent tryGetChild()
        {
            return childOrNull;
        }
    }

    /**
     * Passes a divider of -1, so every entry goes into a single column.
     */
    public static CompHandle create(
        CompsFactory cFactory,
        Model label,
  final Model getter,
  final ArgProc setter,
        RadioButton[] entries)
    {
        return new NewRadioButtonGroup(label,getter,setter,cFactory,entries,-1).getHandle();
    }

    private final Monitor lock = new Monitor();
    
    private final ArgProc setter;
    private final Model getter;
    private final RadioButton[] entries;
    private final CompsFactory cf;
    private final Panel mainPanel;
    private final MultiDisposer disposer;
    
    private NewRadioButtonGroup(
        Model label,
  final Model getter,
  final ArgProc setter,
        CompsFactory cf,
  final RadioButton[] entries,
        int divider)
    {
        this.setter = setter;
        this.getter = getter;
        this.cf = cf;
        this.entries = entries;
        disposer = new MultiDisposer();
        this.mainPanel = createMainPanel(label,divider);
    }

    private CompHandle getHandle()
    {
        return
        new CompHandle()
        {
            public void dispose()
            {
                disposer.dispose();
                mainPanel.getHandle().dispose();
            }
            
            public Comp getComp()
            {
                return NewRadioButtonGroup.this.mainPanel.getHandle().getComp();
            }
        };
        
    }
    
    private CompHandle createPanel(int beg, int end, ProcDispatcher procQueue)
    {
        // If even one entry in the range has a child, a two-column grid is used. Entries without a
        // child then get an empty filler panel as their second cell, which keeps each button in
        // the same column. For example, entries A (with a child) and B (without) add, in order: A,
        // A's child, B, empty.
        boolean hasSubComponents = hasSubComponents(beg, end);
        UniLayout layout;
        if (hasSubComponents)
            layout = new UniLayout(2, 0);
        else
            layout = new UniLayout(1, 0);
        
        Panel mainPanel = FrameworkCreator.createPanel(layout);
        
        for (int i = beg; i < end; i++)
        {
            RadioButton entry = entries[i];
            Err.errN(entry);
            Action action = getAction(entry);
            CompHandle radiobutton = CompsHelper.createRadioButton(cf,action);
            SubComponent subComp = entry.tryGetChild();
            
            if (subComp != null)
            {
                addComponents(mainPanel,radiobutton,subComp);
                // Expected to be non-null because getAction always supplies a selected model.
                Model selected = action.selectedOrNull;
                {
                    Err.errN(selected);
                  final SubComponent subComp1 = subComp;  
                    // the sub component is enabled only while its radio button is selected
                    Proc adjustEnabled =
                    new Proc()
                    {
                        public void run()
                        {
                            // A none value and a false value both disable the child; only true
                            // enables it.
                            BoolOption enabled = (BoolOption) selected.get();
                            if (enabled.isNone())
                                subComp1.runSetter(Boolean.FALSE);
                            else if (enabled.isTrue())
                                subComp1.runSetter(Boolean.TRUE);
                            else if (enabled.isFalse())
                                subComp1.runSetter(Boolean.FALSE);
                            else
                                throw Err.errM(enabled);
                        }
                    };
                    disposer.add(selected.addListener(procQueue,adjustEnabled));
                    // Runs once right after registering the listener, so the child's enabled state
                    // matches the initial selection without waiting for a change.
                    adjustEnabled.run();
                }
            }
            else
            {
                CompsHelper.addToPanel(mainPanel,radiobutton);
                if (hasSubComponents)
                    CompsHelper.addToPanel(
                        mainPanel,
                        FrameworkCreator.createPanel(new UniLayout(1, 0)).getHandle());
            }
        }
        return mainPanel.getHandle();
    }

    /**
     * Aligned left, the button and its child fill the two cells of one row. Aligned bottom, four
     * cells are added in order: the button, an empty filler, the child wrapped in a panel with an
     * inset of 12, and another filler. This places the child one row below its button.
     */
    private void addComponents(Panel mainPanel, CompHandle radiobutton, SubComponent subComp)
    {
        if (subComp.isAlignedLeft())
        {
            CompsHelper.addToPanel(mainPanel,radiobutton);
            CompsHelper.addToPanel(mainPanel,subComp.getHandle());
        }
        else
        {
            Panel panel =
            FrameworkCreator.createPanelWithInsets(Insets.create(0, 0, 12, 0), new UniLayout(0, 0));
            CompsHelper.addToPanel(panel,subComp.getHandle());
            CompsHelper.addToPanel(mainPanel,radiobutton);
            CompsHelper.addToPanel(
                mainPanel,
                FrameworkCreator.createPanel(new UniLayout(1, 0)).getHandle());
            CompsHelper.addToPanel(mainPanel,panel.getHandle());
            CompsHelper.addToPanel(
                mainPanel,
                FrameworkCreator.createPanel(new UniLayout(1, 0)).getHandle());
        }
    }

    private Panel createMainPanel(Model label, int divider)
    {
        // All button listeners share this queue, which is guarded by the group's monitor.
        CachedProcQueue procQueue = new CachedProcQueue(new ProcQueue(lock));
        Panel mainPanel = FrameworkCreator.createPanel(new UniLayout(0, 2));
        CompsHelper.addToPanel(mainPanel,CompsHelper.createTextLabel(cf,label));
        
        CompHandle handle;
        // A divider splits the entries into two panels placed side by side: [0, divider) and
        // [divider, length). For example, five entries with divider 2 give columns of 2 and 3
        // buttons.
        if (divider != -1)
        {
            Panel panel = FrameworkCreator.createPanel(new UniLayout(2, 0));
            CompsHelper.addToPanel(panel,createPanel(0, divider, procQueue));
            CompsHelper.addToPanel(panel,createPanel(divider, entries.length, procQueue));
            handle = panel.getHandle();
        }
        else
            handle = createPanel(0, entries.length, procQueue);
        CompsHelper.addToPanel(mainPanel,handle);
        
        return mainPanel;
    }

    private static String getString(Object o)
    {
        String s = o.toString();
        Err.errN(s);
        return s;
    }

    private Action getAction(final RadioButton entry)
    {
        Proc handler =
        new Proc()
        {
            public void run()
            {
                setter.run(entry.item);
            }
        };
        Filter filterSelected =
        new Filter()
        {
            public Object filter(Object o)
            {
                // Each button's selected model yields a BoolOption that is true only when the
                // getter's current value equals this entry's item. Exactly one button shows as
                // selected when the value equals one item.
                return BoolOptionHelper.getOption(new Boolean(entry.item.equals(o)));
            }
        };
        Model selectedM = new FilterModel(getter, filterSelected);
        return new Action(
            handler,
            ImageOption.createNone(),
            Shortcut.createNone(),
            entry.label,
            entry.enabled,
            selectedM);
    }

    /**
     * Releases only the listeners. Disposing the handle releases the listeners and also disposes
     * the panel.
     */
    public void dispose()
    {
        disposer.dispose();
    }

    private boolean hasSubComponents(int beg, int end)
    {
        for (int i = beg; i < end; i++)
        {
            RadioButton entry = entries[i];
            Err.errN(entry);
            if (entry.tryGetChild() != null)
                return true;
        }
        return false;
    }
}
