/*
 * Adapts JDBC result sets to the odl_xml reader interfaces. The constructor wraps each set in a
 * JdbcResultSet, whose JdbcMetaData reads column labels, SQL types, nullability and the table name
 * at once. It then builds the odl_xml reader from the wrapped sets and a copy of masters. Rows are
 * read lazily: first() and next() move a row index and read from JDBC only when the cache does not
 * yet reach it, and tryGetString then returns the cached text of that row.
 */
package lorvotec.ui.host.j2se.resultSets;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl_xml.resultSets.ResultSetsReaderFactory;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ocean.common.Err;
import ocean.common.UserError;

/**
 * Hands JDBC result sets to the odl_xml result-sets reader. Set i is the entity
 * namesOrNull[i] when that is given, else the table of its first column; masters[i] names the
 * entity of its master set, null or "" for a root.
 */
public class ResultSetsReader {
	/**
	 * Built once in the constructor; getResultSetsReader always returns this same object.
	 */
	private final lorvotec.odl_xml.resultSets.intf.ResultSetsReader reader;

	/**
	 * masters, and namesOrNull when given, are indexed like sets. The metadata of every set is
	 * read here, so a set without a usable table name fails before the reader exists.
	 */
	public ResultSetsReader(ResultSet[] sets, String[] masters, String[] namesOrNull) {
		lorvotec.odl_xml.resultSets.intf.ResultSet[] tables =
			new lorvotec.odl_xml.resultSets.intf.ResultSet[sets.length];
		for (int i = 0; i < sets.length; i++) {
			String nameOrNull = (namesOrNull == null) ? null : namesOrNull[i];
			tables[i] = new JdbcResultSet(sets[i], nameOrNull);
		}
		// The reader turns "" masters into null in place, so it gets its own copy.
		this.reader = ResultSetsReaderFactory.create(tables, masters.clone());
	}

	public lorvotec.odl_xml.resultSets.intf.ResultSetsReader getResultSetsReader() {
		return reader;
	}

	/**
	 * Keeps the rows read so far, so first() can start again on a forward-only set. Rows are read
	 * from the set only as far as the cursor goes.
	 */
	private static class JdbcResultSet implements lorvotec.odl_xml.resultSets.intf.ResultSet {
		private final ResultSet set;
		private final JdbcMetaData metaData;
		/**
		 * Holds one String[] per row read, as converted by tryReadValue; all rows read stay in
		 * memory.
		 */
		private final List rows = new ArrayList();
		private boolean isExhausted = false;
		/**
		 * Stays -1 until first() or next() is called; tryGetString needs a value from 0 to
		 * rows.size()-1.
		 */
		private int current = -1;

		private JdbcResultSet(ResultSet set, String nameOrNull) {
			Err.errN(set);
			this.set = set;
			this.metaData = new JdbcMetaData(set, nameOrNull);
		}

		public boolean first() {
			current = 0;
			return tryReadUpTo(current);
		}

		/**
		 * The index keeps growing past the end, so once the set is exhausted every further call
		 * returns false.
		 */
		public boolean next() {
			current++;
			return tryReadUpTo(current);
		}

		/**
		 * Index 1 is the first column; SQL NULL gives null.
		 */
		public String tryGetString(int ix) {
			Err.ensure(current >= 0 && current < rows.size());
			return ((String[])rows.get(current))[ix - 1];
		}

		public lorvotec.odl_xml.resultSets.intf.ResultSetMetaData getMetaData() {
			return metaData;
		}

		public void close() {
			try {
				set.close();
			} catch (SQLException e) {
				throw Err.err(e);
			}
		}

		/**
		 * For example, first() on a new set reads one row and next() reads a second. Calling
		 * first() again reads nothing and returns true from the cache.
		 */
		private boolean tryReadUpTo(int row) {
			try {
				// isExhausted stops further calls to set.next() once it has returned false.
				while (rows.size() <= row && !isExhausted) {
					if (set.next())
						rows.add(readRow());
					else
						isExhausted = true;
				}
			} catch (SQLException e) {
				throw Err.err(e);
			}
			return row < rows.size();
		}

		private String[] readRow() throws SQLException {
			String[] row = new String[metaData.getColumnCount()];
			// Values are read in column order, using the types captured in JdbcMetaData.
			for (int i = 0; i < row.length; i++)
				row[i] = tryReadValue(i + 1, metaData.sqlTypes[i]);
			return row;
		}

		/**
		 * Dates and times take the forms the XML engine reads ("yyyy-MM-dd HH:mm:ss") and
		 * booleans are "true" or "false"; other values are the driver's text.
		 */
		private String tryReadValue(int column, int sqlType) throws SQLException {
			switch (sqlType) {
				case Types.BIT:
				case Types.BOOLEAN: {
					// getBoolean gives false for SQL NULL, so wasNull is needed to tell the two
					// apart.
					boolean value = set.getBoolean(column);
					return set.wasNull() ? null : String.valueOf(value);
				}
				case Types.DATE:
					return tryFormat(set.getDate(column), "yyyy-MM-dd");
				case Types.TIME:
				case Types.TIME_WITH_TIMEZONE:
					return tryFormat(set.getTime(column), "HH:mm:ss");
				case Types.TIMESTAMP:
				case Types.TIMESTAMP_WITH_TIMEZONE:
					return tryFormat(set.getTimestamp(column), "yyyy-MM-dd HH:mm:ss");
				default:
					return set.getString(column);
			}
		}

		private static String tryFormat(Date dateOrNull, String pattern) {
			// A new formatter is made per value, using the JVM's default time zone.
			return (dateOrNull == null) ? null : new SimpleDateFormat(pattern).format(dateOrNull);
		}
	}

	/**
	 * Read once from the JDBC metadata. Indexes start at 1, as in JDBC.
	 */
	private static class JdbcMetaData implements lorvotec.odl_xml.resultSets.intf.ResultSetMetaData {
		private final String tableName;
		private final String[] columnNames;
		private final int[] sqlTypes;
		private final boolean[] nullables;

		private JdbcMetaData(ResultSet set, String nameOrNull) {
			try {
				ResultSetMetaData meta = set.getMetaData();
				int count = meta.getColumnCount();
				columnNames = new String[count];
				sqlTypes = new int[count];
				nullables = new boolean[count];
				for (int i = 0; i < count; i++) {
					// The label is used, which is the alias of an AS clause where one is given.
					columnNames[i] = meta.getColumnLabel(i + 1);
					sqlTypes[i] = meta.getColumnType(i + 1);
					// Only columnNoNulls counts as not nullable; unknown is nullable.
					nullables[i] = meta.isNullable(i + 1) != ResultSetMetaData.columnNoNulls;
				}
				String name = nameOrNull;
				// Without a given name, the first column's table is used. A first column with no
				// table can give "", which fails just below.
				if (name == null && count > 0)
					name = meta.getTableName(1);
				if (name == null || name.equals(""))
					throw new UserError("Result set has no table name; give one in names");
				tableName = name;
			} catch (SQLException e) {
				throw Err.err(e);
			}
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public String getColumnName(int index) {
			return columnNames[index - 1];
		}

		public String getTableName() {
			return tableName;
		}

		public DataType getColumnDataType(int index) {
			// BIT counts as boolean; types not listed, such as VARCHAR, become strings. The index
			// is 1-based, like the arrays read in the constructor.
			switch (sqlTypes[index - 1]) {
				case Types.BIT:
				case Types.BOOLEAN:
					return DataType.createBoolean();
				case Types.TINYINT:
				case Types.SMALLINT:
				case Types.INTEGER:
				case Types.BIGINT:
					return DataType.createInteger();
				case Types.DECIMAL:
				case Types.NUMERIC:
				case Types.REAL:
				case Types.FLOAT:
				case Types.DOUBLE:
					return DataType.createDecimal();
				case Types.DATE:
				case Types.TIME:
				case Types.TIME_WITH_TIMEZONE:
				case Types.TIMESTAMP:
				case Types.TIMESTAMP_WITH_TIMEZONE:
					return DataType.createDatetime();
				default:
					return DataType.createString();
			}
		}

		public boolean getIsNullable(int index) {
			return nullables[index - 1];
		}
	}
}
