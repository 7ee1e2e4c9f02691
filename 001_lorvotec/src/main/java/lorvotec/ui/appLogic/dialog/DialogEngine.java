/*
 * Tracks validation across a dialog's inputs and reflects it in three models: valid, header text
 * and header color. It listens to each input's value and enabled models. Each change recomputes
 * that input's error, adjusts the count of inputs in error, sets valid and color together, and
 * shows the first remaining error in the header. It also builds the header label bound to these
 * models and the content panel around the supplied handle. dispose drops the input listeners.
 */
package lorvotec.ui.appLogic.dialog;

import lorvotec.ui.appLogic.dialog.types.DoubleInput;
import lorvotec.ui.appLogic.dialog.types.DoubleInputBody;
import lorvotec.ui.appLogic.dialog.types.InputFiledType;
import lorvotec.ui.appLogic.dialog.types.IntInput;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.helpers.ColorHelper;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Color;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.types.Insets;

import m2.ocean.datatypes.ObjectArray;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcQueue;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class DialogEngine implements Disposable {
    private final SimpleModel valid;
    private final SimpleModel header;
    private final SimpleModel color;

    // One slot per input plus a last slot holding the original header text.
    private final String[] errs;

    private ObjectArray inputs;
    /**
     * Number of non-null entries among errs[0..size-1], that is, enabled inputs currently in
     * error; valid is true when this is zero.
     */
    private int count;

    private final MultiDisposer disposer;

    private final CompsFactory cFactory;

    private final CompHandle handle;

    public DialogEngine(CompsFactory cFactory, DialogContent content) {
        this.cFactory = cFactory;

        this.valid = new SimpleModel(Boolean.TRUE);
        // The header starts as a copy of the content's header value, read once here.
        this.header = new SimpleModel(content.header.get());
        this.color = new SimpleModel(ColorHelper.BLACK);

        this.inputs = content.retrieveModels();
        this.errs = new String[inputs.size() + 1];
        // Stored before startListening so that the header scan in each proc can fall back to it
        // when no input has an error.
        this.errs[inputs.size()] = (String)header.get();
        this.count = 0;
        this.disposer = new MultiDisposer();

        this.handle = content.handle;

        startListening();
    }

    private Model getModel(int i) {
        return ((DialogContent.Input)inputs.get(i)).model;
    }

    private boolean isInputEnabled(int i) {
        return (Boolean)getEnabledModel(i).get();
    }

    private Model getEnabledModel(int i) {
        return ((DialogContent.Input)inputs.get(i)).enabled;
    }

    /**
     * Returns null for a disabled input or a valid value; otherwise the semantic error is
     * preferred over the syntactic one. For double inputs, the state is read from the body rather
     * than the input itself. A value in none of these states, or a type that is neither string,
     * int nor double, ends in Err.errM being thrown.
     */
    private String tryGetError(int i) {
        if (!isInputEnabled(i)) {
            return null;
        }

        InputFiledType type = ((DialogContent.Input)inputs.get(i)).type;
        if (type.isString()) {
            StringInput input = (StringInput)((DialogContent.Input)inputs.get(i)).model.get();
            if (input.isValid()) {
                return null;
            }
            else if (input.isSemInvalid()) {
                return input.asSemInvalid().getError();
            }
            else if (input.isSynInvalid()) {
                return input.asSynInvalid().getError();
            }

            throw Err.errM(input);            
        }
        else if (type.isInt()) {
            IntInput input = (IntInput)((DialogContent.Input)inputs.get(i)).model.get();
            if (input.isValid()) {
                return null;
            }
            else if (input.isSemInvalid()) {
                return input.asSemInvalid().getError();
            }
            else if (input.isSynInvalid()) {
                return input.asSynInvalid().getError();
            }

            throw Err.errM(input);
        }
        else if (type.isDouble()) {
            DoubleInput input = (DoubleInput)((DialogContent.Input)inputs.get(i)).model.get();
            DoubleInputBody body = input.getBody();
            if (body.isValid()) {
                return null;
            }
            else if (body.isSemInvalid()) {
                return body.asSemInvalid().getError();
            }
            else if (body.isSynInvalid()) {
                return body.asSynInvalid().getError();
            }

            throw Err.errM(input);
        }

        throw Err.errM(type);
    }

    /**
     * Registers the same proc on both the value and the enabled model of each input, so toggling
     * enabled also re-evaluates that input. The initial scan then fills errs and count and sets
     * valid, leaving header and color as the constructor set them.
     */
    private void startListening() {
        // One queue is shared by all the registered procs.
        ProcQueue queue = new ProcQueue(new Monitor());

        for(int i = 0; i < inputs.size(); ++i) {
            Proc proc = getProc(i);

            disposer.add(getModel(i).addListener(queue, proc));
            disposer.add(getEnabledModel(i).addListener(queue, proc));
        }

        for(int i = 0; i < inputs.size(); ++i) {
            errs[i] = tryGetError(i);
            if (errs[i] != null) {
                count++;
            }
        }

        if (count == 0) {
            valid.set(Boolean.TRUE);
        }
        else {
            valid.set(Boolean.FALSE);
        }
    }

    /**
     * valid and color are set together: no errors gives true and black, any error gives false and
     * red.
     */
    private void setEnabled(boolean enabled) {
        if (enabled) {
            valid.set(Boolean.TRUE);
            color.set(ColorHelper.BLACK);
        }
        else {
            valid.set(Boolean.FALSE);
            color.set(ColorHelper.RED);
        }
    }

    private Proc getProc(final int i) {
        return new Proc() {
            // Counts only transitions: null to error adds one, error to null removes one, and one
            // error to another leaves count unchanged. Example: errs is {null, "A", null} with
            // count 1. Input 1 becomes valid, so count drops to 0, valid turns true with black,
            // and the scan finds no error, so min stays 3.
            public void run() {
                String err = tryGetError(i);
                // Compares against the old entry, which is why errs[i] is overwritten only after
                // the count update.
                if (errs[i] == null) {
                    if (err != null) {
                        count++;
                    }
                }
                else {
                    if (err == null) {
                        count--;
                    }
                }

                setEnabled(count == 0);

                errs[i] = err;

                // Show the first error; with none, the last slot restores the original header.
                int min = inputs.size();
                for(int j = 0; j < inputs.size(); ++j) {
                    if (errs[j] != null && j < min) {
                        min = j;
                    }
                }

                // With errs {null, "B", "C", header}, min ends at 1 and "B" is shown; a null
                // original header leaves the current text unchanged.
                String error = errs[min];
                if (error != null) {
                    header.set(error);
                }
            }
        };
    }

    public Model getValidGetter() {
        return this.valid.getModel();
    }

    /**
     * Each call creates a new panel and label bound to the live color and header models, so the
     * label follows later changes.
     */
    public CompHandle getHeaderPanel() {
        final Panel panel = FrameworkCreator.createHeader(new UniLayout(0, 0));
        
        ConstModel bgColor = new ConstModel(Color.createTransparent());

        CompHandle label = cFactory.createRichTextLabel(
            -1,
            color.getModel(),
            bgColor,
            false,
            header.getModel(),
            -1,
            false
        );

        CompsHelper.addToPanel(panel, label);

        return panel.getHandle();
    }

    /**
     * Each call wraps the dialog's handle in a new grid panel, centered, with insets of 12 in
     * three positions and 0 as the second inset argument.
     */
    public CompHandle getContentPanel() {
        final int mgr = 12;
        final Insets insets = Insets.create(mgr, 0, mgr, mgr);
        final Panel panel = FrameworkCreator.createPanelWithInsets(insets, new GridLayout());

        panel.add(
            handle,
            GridLayout.createLocation(GridLocation.createCenter())
        );

        return panel.getHandle();
    }

    /**
     * Sets the header directly without touching valid or count; the next input change sets the
     * text again from errs, unless that entry is null, and the color from count.
     */
    public void setHeaderError(String text) {
        header.set(text);
        color.set(ColorHelper.RED);
    }

    public void setHeaderNormal(String text) {
        header.set(text);
        color.set(ColorHelper.BLACK);
    }

    /**
     * Disposes every listener registered in startListening.
     */
    public void dispose() {
        disposer.dispose();
    }
}
