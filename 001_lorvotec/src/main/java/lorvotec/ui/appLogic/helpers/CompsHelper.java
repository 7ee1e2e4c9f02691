/*
 * Builds common components through a CompsFactory with shared defaults. Buttons, check boxes and
 * radio buttons get EMPTY_PROC as their extra procedure, and panels receive components with an
 * empty ImmOption. createIntegerEditBox layers models so that an integer model is shown as text in
 * a text box. Its edits are checked by an integer validator through a ValidatingModelProxy, which
 * also holds the caller's setter.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.types.ImmOption;

import ocean.common.ArgProc;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.ValidatingModelProxy;
import ocean.models.ValidationResult;
import ocean.models.Validator;

public class CompsHelper {
    /**
     * Empty proc
     */
    public static final Proc EMPTY_PROC
    = new Proc() {
        public void run() { }
    };
    /**
     * Const value - TRUE model
     */
    public static final Model MODEL_TRUE = new ConstModel(Boolean.TRUE);

    public static CompHandle createButton(final CompsFactory cFactory,
                                          final Action action) {
        // The shared no-op EMPTY_PROC goes in as the factory's second argument, so the procedure
        // given to the factory does nothing.
        return cFactory
                .createButton(action, CompsHelper.EMPTY_PROC);
    }

    /**
     * @return CompHandle
     */
    public static CompHandle createCheckBox(final CompsFactory
                                            cFactory,
                                            final Action action) {
        return cFactory
                .createCheckBox(action, CompsHelper.EMPTY_PROC);
    }

    /**
     * @return CompHandle
     */
    public static CompHandle createRadioButton(final CompsFactory
                                               cFactory,
                                               final Action action) {
        return cFactory
                .createRadioButton(action, CompsHelper.EMPTY_PROC);
    }

    /**
     * @return CompHandle
     */
    public static CompHandle createTextLabel(final CompsFactory
                                             cFactory,
                                             final Model textM) {
        return cFactory.createTextLabel(textM);
    }

    public static void addToPanel(final Panel panel,
                                  final CompHandle handle) {
        // No ImmOption is supplied, so the panel receives the none option.
        final ImmOption emptyImm = ImmOption.createNone();
        panel.add(handle, emptyImm);
    }

    /**
     * @return CompHandle
     */
    public static CompHandle createIntegerEditBox(
            final CompsFactory cFactory, final int rows,
            final int prefColumns, final Model intNum,
            final ArgProc setter,
            final Model enabled) {
        // intNum is shown as text through FilterHelper's to-string filter. The proxy pairs that
        // text with setter and the integer validator, and the box is bound to the proxy's model
        // and setter, not to intNum and setter themselves.
        final FilterModel text = new FilterModel(intNum,
                FilterHelper.getToStringFilter());
        final ValidatingModelProxy model = new ValidatingModelProxy(
                text, setter, getIntegerValidator());
        return cFactory.createTextBox(rows,
                                      prefColumns,
                                      model.getModel(),
                                      model.getSetter(),
                                      enabled,
                                      null);
    }

    private static Validator getIntegerValidator() {
        return new Validator() {
            /**
             * @param o Object
             * @return ValidationResult
             * If string is empty, it is temporary invalid.
             * If string is not empty and can be parsed as integer,
             * it is valid, and new model value is parsed integer.
             * Otherwize it is invalid.
             */
            public ValidationResult validate(final Object o) {
                // The cast assumes the text box passes a String; any other object would throw
                // ClassCastException.
                final String text = (String)o;
                final int len = text.length();
                if (len == 0) {
                    return ValidationResult.createTemporary(text);
                } else {
                    // parseInt rejects surrounding spaces and values outside the int range, so "
                    // 42" and "99999999999" are invalid, while "-7" becomes Integer -7.
                    try {
                        final int arg = Integer.parseInt(text);
                        return ValidationResult.createValid(new Integer(arg));
                    } catch (NumberFormatException e) {
                        return ValidationResult.createInvalid();
                    }
                }
            }
        };
    }
}
