/*
 * Declares the text side of expressions: parsing strings into ValueExpr, ForExpr and LinkPath
 * against an ExtendedEnv and UFNames, and pretty-printing them back to strings. It also looks up
 * the environment for the current expression, grid, drop location, filter or folio, finds a value
 * expression's DataType, and remaps an expression onto another entity and link path.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.logic.intf.types.Loc;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.ufn.intf.types.UFNames;

public interface ExprTextFunc {
    ValueExpr tryParseValueExpr(String value,
            ExtendedEnv env, UFNames names);
    ForExpr tryParseForExpr(String value, ExtendedEnv env, UFNames names);
    DataType tryGetDataType(ValueExpr expr, ExtendedEnv env);

    String tryPrettyPrintExpr(ExprKind expKind,
            ExtendedEnv env, ExtendedEnv extendEnv, UFNames names);
    
    ExtendedEnv tryGetCurrentExprEnv();
    ExtendedEnv tryGetCurrentGridEnv(boolean value);
    ExtendedEnv tryGetDropExprEnv(Loc loc);
    ExtendedEnv tryGetCurrentFilterlExprEnv();
    ExtendedEnv tryGetCurrentFolioEnv();
    
    String tryPrettyPrintForExpr(ForExpr expr, ExtendedEnv env, UFNames names);
    /**
     * Takes names before env, the reverse of tryParseValueExpr and tryPrettyPrintForExpr, so check
     * the argument order when calling.
     */
    String tryPrettyPrintValueExpr(ValueExpr expr, UFNames names, ExtendedEnv env);
    String tryNicePrettyPrintValueExpr(ValueExpr expr, UFNames names, ExtendedEnv env);
    String tryPrettyPrintLinkExpr(LinkExpr expr, UFNames names, ExtendedEnv env);
    
    LinkPath tryParseLinkPath(String val, UFNames names, ExtendedEnv env);
    ValueExpr tryRemapExpr(ValueExpr expr, EntityRef entityRef, 
            EnvRef envRef, LinkPath path, ExtendedEnv env);

}
