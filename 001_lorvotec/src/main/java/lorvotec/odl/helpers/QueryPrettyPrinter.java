/*
 * Renders a query or a for-expression as text by creating a new ODL instance through ODLFactory on
 * every call and delegating to its print.
 */
package lorvotec.odl.helpers;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.RSQuery;

public class QueryPrettyPrinter {

public static   String print(RSQuery query){
        return ODLFactory.create().print( query);
    }

public static   String print(ForExpr fexpr){
        return ODLFactory.create().print( fexpr);
    }

} // class QueryPrettyPrinter
