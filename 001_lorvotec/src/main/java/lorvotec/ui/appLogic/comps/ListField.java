/*
 * Builds a labelled input made of a one-line text box above a list, both tied to one ListAction.
 * Typing updates a private text model, tries to select the list value whose converted text
 * matches, and then hands the raw text to a typed-value callback. In the other direction, each
 * change of the action's selected value is converted to text and written back into the same text
 * model, so the box mirrors the selection. The selection listener runs through a queue guarded by
 * the field's monitor, and the handle's dispose removes it together with the panel.
 */
package lorvotec.ui.appLogic.comps;

import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.common.ProcQueue;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class ListField
{
    /**
     * Shows ten list rows by default.
     */
    public static CompHandle createListField(
      CompsFactory cFactory, Model textM, int width, ListAction action, Menu listMenuOrNull, boolean incremental)
    {
        return createListField(cFactory,textM,width,action,listMenuOrNull,incremental,10);
    }
    
    public static CompHandle createListField(
      CompsFactory cFactory, Model textM, int width, ListAction action, Menu listMenuOrNull, boolean incremental,
      int visibleRows)
    {
        // The typed-value callback does nothing here, so typed text selects a list entry only
        // through the case-insensitive text match.
        ArgProc proc =
        new ArgProc()
        {
            public void run(Object o)
            {}
        };
        return new ListField(textM, width, action, cFactory, proc, listMenuOrNull, incremental, visibleRows).getHandle();
    }
    
    public static CompHandle createNumericListFiled(
      CompsFactory cFactory, Model textM, ListAction action,
      final  int minValue, final int maxValue, Menu listMenuOrNull)
    {
        return createNumericListFiled(cFactory,textM,action,minValue,maxValue,listMenuOrNull,10);
    }
    
    public static CompHandle createNumericListFiled(
      CompsFactory cFactory, Model textM, ListAction action,
      final  int minValue, final int maxValue, Menu listMenuOrNull, int visibleRows)
    {
        // selects the typed number when it parses and lies within [minValue, maxValue]
        ArgProc proc =
        new ArgProc()
        {
            public void run(Object o)
            {
                Integer number = ValidatorHelper.tryParseInt((String) o);
                if (number != null)
                    if (number.intValue() <= maxValue && number.intValue() >= minValue)
                        action.selectValue.run(number);
            }
        };
        // The list width is fixed at 30 and incremental mode is off. Typed text can select a value
        // in two ways: by matching a list entry's text, or through the numeric callback above. For
        // example, with range 1..10, typing "7" selects 7 even when 7 is not among the list
        // values.
        return new ListField(textM, 30, action, cFactory, proc, listMenuOrNull, false, visibleRows).getHandle();
    }
    
    private final Monitor lock;
    private final ListAction action;
    private final Panel panel;
    private final MultiDisposer disposer;
    private final SimpleModel textSM;
    private final ArgProc typedValue;
    /**
     * One shared constant model holding TRUE, passed as the last argument to every text box this
     * class creates.
     */
    private final static Model TRUE_MODEL = new ConstModel(Boolean.TRUE);
    private final boolean incremental;
    
    public ListField(
      Model name, int listWidth, ListAction action, CompsFactory cFactory,
      ArgProc typedValue, Menu listMenuOrNull, boolean incremental, int visibleRows)
    {
        lock = new Monitor();
        this.action = action;
        // All three parts go into a single-column layout: the label, then the text box, then the
        // list.
        panel = FrameworkCreator.createPanel(new UniLayout(1, 0, 0, 2));
        disposer   = new MultiDisposer();
        // Starts empty. It is overwritten right away by the initial run of the selection-changed
        // proc below.
        textSM     = new SimpleModel("");
        this.typedValue = typedValue;
        this.incremental = incremental;
        CompsHelper.addToPanel(panel,CompsHelper.createTextLabel(cFactory,name));
        CompsHelper.addToPanel(panel,createEditBox(cFactory, textSM.getModel(),doTextChangedProc()));
        CompsHelper.addToPanel(panel,cFactory.createList(visibleRows,listWidth,action,listMenuOrNull));
        ProcDispatcher queue = new ProcQueue(lock);
        Proc selChng = doSelectedChangedProc();
        // Runs once before the listener is registered, so the text box starts out showing the
        // current selection rather than an empty string.
        selChng.run();
        // The registration is kept in the disposer so that disposing the handle detaches it from
        // the action's selected-value model.
        disposer.add(action.selectedValue.addListener(queue,selChng));
    }
    
    // selects the list value whose text matches the typed text, ignoring case
    private void trySelectValue(Object o)
    {
        Object[] values = (Object[]) action.values.get();
        for (int i = 0; i < values.length; i++)
        {
            Object value = values[i];
            Err.errN(value);
            // Each value is turned into display text with the same converter that fills the text
            // box. For example, if values converting to "Red" and "Blue" are present, typing
            // "blue" selects the second one.
            String valueText = (String) action.convertValue.filter(value);
            String typedText = (String) o;
            if (valueText.equalsIgnoreCase(typedText))
            {
                action.selectValue.run(value);
                // Stops at the first match, so when two values convert to equal text, only the
                // earlier one is ever selected.
                break;
            }
            if (incremental)
                action.selectValue.run(typedText);
        }
    }
    
    private ArgProc doTextChangedProc()
    {
        return
        new ArgProc()
        {
            public void run(Object o)
            {
                // The text model is updated before matching, so the box keeps exactly what was
                // typed even when no value matches.
                textSM.set(o);
                trySelectValue(o);
                typedValue.run(o);
            }
        };
    }
    
    private Proc doSelectedChangedProc()
    {
        return
        new Proc()
        {
            public void run()
            {
                Object filteredValue = null;
                Object value = action.selectedValue.get();
                // A null or unmatched selection is still passed through the converter. The box
                // then shows whatever the converter returns for it.
                filteredValue = action.convertValue.filter(value);
                textSM.set(filteredValue);
            }
        };
    }
    
    public CompHandle getHandle()
    {
        return
        new CompHandle()
        {
            // Disposes the panel first and then the selection listener, so later selection changes
            // no longer write into the text model.
            public void dispose()
            {
                CompHandle panelHandle = panel.getHandle();
                panelHandle.dispose();
                disposer.dispose();
            }
            
            public Comp getComp()
            {
                CompHandle panelHandle = panel.getHandle();
                return panelHandle.getComp();
            }
        };
    }
    
    private CompHandle createEditBox(CompsFactory cFactory, Model getter, ArgProc setter)
    {
        return cFactory.createTextBox(1, 5, getter, setter, TRUE_MODEL);
    }
}
