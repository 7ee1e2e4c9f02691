/*
 * Validates the user-entered arguments of one basic filter and turns them into a BasicFilterExpr,
 * reporting the first problem found in a modal error box. tryGetBasicExpWithError asks
 * FilterOperationHelper how many arguments the operation takes and converts each argument to text.
 * It then hands that text to tryGetValueExprWithError, which checks it through the entity function
 * in a fixed order. Both methods show at most one message and then return null, so callers can
 * treat null as already reported and need not display anything themselves.
 */
package lorvotec.ui.appLogic.filter;

import lorvotec.logic.intf.types.BasicFilterExpr;
import lorvotec.logic.intf.types.BasicFilterField;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.filter.types.ArgType;
import lorvotec.ui.appLogic.filter.types.FilterExprOpArg;
import lorvotec.ui.appLogic.filter.types.FilterExprOpArgs;
import lorvotec.ui.appLogic.filter.types.FilterExprOpKind;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.models.ConstModel;
import ocean.models.Model;

class FilterValidator {

    private final ParentComp pc;
    private final CompsFactory cFactory;
    private final FilterMgr.EntityFunc entityFunc;
    private final FilterMgr.EntityLabelFunc labelFunc;
    private final Dictionary dictionary;

    public FilterValidator(FilterMgr.EntityFunc entityFunc,
            FilterMgr.EntityLabelFunc labelFunc, ParentComp pc,
            CompsFactory cf, Dictionary dictionary) {
        this.pc = pc;
        this.cFactory = cf;
        this.entityFunc = entityFunc;
        this.labelFunc = labelFunc;
        this.dictionary = dictionary;
    }

    public BasicFilterExpr tryGetBasicExpWithError(BasicFilterField arg,
            FilterExprOpKind op,
            FilterExprOpArgs args) {
        // Only indexes below the operation's argument count are read from args, so an operation
        // with no arguments builds an empty list and goes straight to convert.
        int size = FilterOperationHelper.getNumArgs(op);
        // ValueExprs is rebuilt by add on each pass, so opArgs is reassigned each time; the
        // collected arguments keep the order of args.
        ValueExprs opArgs = ValueExprs.EMPTY;
        for (int i = 0; i < size; i++) {
            String filterName = labelFunc.getFilterName(arg);
            FilterExprOpArg argOp=args.get(i);
            String txt = FilterArgHelper.tryConvertToStringExpr(argOp);
            // A null conversion means the argument's value has no text form, so the raw value is
            // appended to the message to show the user what was rejected.
            if (txt == null) {
                filterValidationError(filterName, (String) dictionary.getFilterNotValidValueErr().get() + " " + argOp.getValue());
                return null;
            }
            ValueExpr opArg = tryGetValueExprWithError(txt, filterName,argOp.getArgType());
            if (opArg == null) {
                return null;
            }
            opArgs = opArgs.add(opArg);
        }
        return FilterOperationHelper.convert(arg, op, opArgs);
    }

    public ValueExpr tryGetValueExprWithError(String txt, String filterName,
             ArgType type) {
        // Checks run in order: empty text, then the entity's own error description, then parsing,
        // then the type, and the first failing check decides the message. txt must not be null.
        if (txt.length() == 0) {
            filterValidationError(filterName, ((String) dictionary.getFilterEmptyArgError().get()));
            return null;
        }
        String err = entityFunc.tryGetErrorDescr(txt);
        if (err != null) {
            filterValidationError(filterName, err);
            return null;
        }
        ValueExpr e = entityFunc.tryParse(txt);
        if (e == null) {
            filterValidationError(filterName, ((String) dictionary.getFilterNotValidExpr().get()));
            return null;
        }
        // Parsing can succeed with an expression of the wrong type, so the type expected by this
        // argument slot is checked separately.
        if (!entityFunc.isCorrectType(e, type)) {
            filterValidationError(filterName, ((String) dictionary.getTypeMismatch().get()));
            return null;
        }
        return e;
    }

    /**
     * The filter name and the error go to the dictionary's combined message as two constant
     * models, and the formatted result is what gets shown.
     */
    private void filterValidationError(String filterName, String error) {
        Model[] namesM = new Model[]{
            new ConstModel(filterName),
            new ConstModel(error)
        };
        showError(((String) dictionary.getFilterContainsError(namesM).get()));
    }

    private void showError(String message) {
        MsgBox.show(pc, cFactory, 
                MsgBoxIcon.createERROR(), dictionary.getInformation(),
                new ConstModel(message), ButtonsConsts.OK, dictionary);
    }
}
