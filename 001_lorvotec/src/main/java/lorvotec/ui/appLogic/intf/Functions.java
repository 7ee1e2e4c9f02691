/*
 * Gathers the application-logic services, with one getter for each service interface, from
 * expressions and conversion to printing, selection, styling, errors and images, so callers reach
 * them all through one object.
 */
package lorvotec.ui.appLogic.intf;

public interface Functions {
    ExpressionFunc getExpressionFunc();
    EntityFunc getEntityFunc();
    ConvertFunc getConvertFunc();
    FilterFunc getFilterFunc();
    PrintFunc getPrintFunc();
    RemapperFunc getRemapperFunc();
    ReportParamsFunc getReportParamsFunc();
    SelFunc getSelFunc();
    SortFunc getSortFunc();
    StyleFunc getStyleFunc();
    ExprTextFunc getExprTextFunc();
    GroupByFunc getGroupByFunc();
    SearchFunc getSearchFunc();
    MarginFunc getMarginFunc();
    ErrorFunc getErrorFunc();
    ImageFunc getImageFunc();
}
