/*
 * Stores and reads strings as raw UTF-8 bytes through the JDBC byte accessors instead of the
 * driver's own string conversion.
 */
package m2.ocean.util;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import m2.ocean.common.Err;

public class DBUtils {
    public static String getString(ResultSet rs, int field) throws SQLException {
        byte[] arr = rs.getBytes(field);
        // A SQL NULL column comes back as null bytes and maps to a null string.
        if(arr == null) return null;
        try {
            return new String(arr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw Err.err(e);
        }
    }

    public static void setString(PreparedStatement stmt, int field, String str) throws SQLException {
        byte[] arr;
        try {
            // str must not be null, because calling getBytes on it would throw
            // NullPointerException.
            arr = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw Err.err(e);
        }
        stmt.setBytes(field, arr);
    }
}
