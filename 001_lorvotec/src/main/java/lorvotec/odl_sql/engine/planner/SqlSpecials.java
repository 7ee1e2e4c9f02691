/*
 * Declares an empty public class with no fields or methods.
 */
package lorvotec.odl_sql.engine.planner;

public class SqlSpecials {
}
