/*
 * STAND-IN, not part of the product. Shared by the SQL Server and Oracle stand-in drivers
 * (com.microsoft.jdbc.sqlserver.SQLServerDriver, oracle.jdbc.driver.OracleDriver), which hand the
 * work on to an H2 database: this wraps an H2 connection so that every SQL string
 * passed to it, or to a statement made from it, first goes through the driver's dialect
 * translation (only what H2 cannot take itself).
 */
package stubs.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TranslatingConnection {

    private TranslatingConnection() {
    }

    /** typeNames maps H2's data type names (ResultSetMetaData.getColumnTypeName) to the server's. */
    public static Connection wrap(Connection h2, UnaryOperator<String> translator, UnaryOperator<String> typeNames) {
        return (Connection) Proxy.newProxyInstance(TranslatingConnection.class.getClassLoader(),
                new Class<?>[] {Connection.class}, new Handler(h2, translator, typeNames, null));
    }

    /**
     * Applies the replacement only to the SQL text outside string literals ('..'), quoted
     * identifiers (".." and [..]) and comments, so data and names are never rewritten.
     */
    public static String replaceInCode(String sql, Pattern pattern, String replacement) {
        StringBuilder out = new StringBuilder();
        StringBuilder code = new StringBuilder();
        int i = 0;
        int n = sql.length();
        while (i < n) {
            char c = sql.charAt(i);
            int end = -1;
            if (c == '\'') end = closing(sql, i, '\'');
            else if (c == '"') end = closing(sql, i, '"');
            else if (c == '[') end = closing(sql, i, ']');
            else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                int nl = sql.indexOf('\n', i);
                end = nl < 0 ? n : nl;
            }
            else if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
                int close = sql.indexOf("*/", i + 2);
                end = close < 0 ? n : close + 2;
            }
            if (end < 0) {
                code.append(c);
                i++;
            }
            else {
                out.append(pattern.matcher(code).replaceAll(Matcher.quoteReplacement(replacement)));
                code.setLength(0);
                out.append(sql, i, end);
                i = end;
            }
        }
        out.append(pattern.matcher(code).replaceAll(Matcher.quoteReplacement(replacement)));
        return out.toString();
    }

    /** Index just past the closing quote; a doubled quote inside is part of the text. */
    private static int closing(String sql, int start, char quote) {
        int i = start + 1;
        while (i < sql.length()) {
            if (sql.charAt(i) == quote) {
                if (i + 1 < sql.length() && sql.charAt(i + 1) == quote) i += 2;
                else return i + 1;
            }
            else i++;
        }
        return sql.length();
    }

    private static final class Handler implements InvocationHandler {
        private final Object target;
        private final UnaryOperator<String> translator;
        private final UnaryOperator<String> typeNames;
        private final Connection ownerOrNull;

        Handler(Object target, UnaryOperator<String> translator, UnaryOperator<String> typeNames,
                Connection ownerOrNull) {
            this.target = target;
            this.translator = translator;
            this.typeNames = typeNames;
            this.ownerOrNull = ownerOrNull;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            // SQL text is the first argument of every method that takes one (prepare*, execute*,
            // addBatch, nativeSQL).
            if (args != null && args.length > 0 && args[0] instanceof String
                    && (name.startsWith("prepare") || name.startsWith("execute")
                        || name.equals("addBatch") || name.equals("nativeSQL"))) {
                args = args.clone();
                args[0] = translator.apply((String) args[0]);
            }
            if (name.equals("getConnection") && ownerOrNull != null) return ownerOrNull;
            Object res;
            try {
                res = method.invoke(target, args);
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (name.equals("getColumnTypeName")) return typeNames.apply((String) res);
            Connection owner = ownerOrNull != null ? ownerOrNull : (Connection) proxy;
            if (res instanceof CallableStatement) return wrap(res, CallableStatement.class, owner);
            if (res instanceof PreparedStatement) return wrap(res, PreparedStatement.class, owner);
            if (res instanceof Statement) return wrap(res, Statement.class, owner);
            if (res instanceof ResultSet) return wrap(res, ResultSet.class, owner);
            if (res instanceof ResultSetMetaData) return wrap(res, ResultSetMetaData.class, owner);
            return res;
        }

        private Object wrap(Object obj, Class<?> type, Connection owner) {
            return Proxy.newProxyInstance(TranslatingConnection.class.getClassLoader(),
                    new Class<?>[] {type}, new Handler(obj, translator, typeNames, owner));
        }
    }
}
