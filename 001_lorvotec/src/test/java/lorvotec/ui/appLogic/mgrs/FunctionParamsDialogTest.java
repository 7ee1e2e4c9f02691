package lorvotec.ui.appLogic.mgrs;

import static org.junit.Assert.assertTrue;

import lorvotec.odl.intf.types.datatypes.DataType;

import org.junit.Test;

public class FunctionParamsDialogTest {

    /** FunctionArgsMgr gives an error-typed parameter the default #ERROR#; its creator button takes any expression. */
    @Test
    public void errorTypedParameterGetsAnExpressionCreator() {
        assertTrue(FunctionParamsDialog.convertType(DataType.createError()).isExpr());
    }
}
