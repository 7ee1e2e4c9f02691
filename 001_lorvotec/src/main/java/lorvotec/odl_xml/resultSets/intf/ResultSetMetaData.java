/*
 * Describes a result by column index (name, data type, nullability), plus one table name for the
 * whole result.
 */
package lorvotec.odl_xml.resultSets.intf;

import lorvotec.odl.intf.types.datatypes.DataType;

public interface ResultSetMetaData
{
	public int getColumnCount();
	public String getColumnName( int index );
	public String getTableName();
	public DataType getColumnDataType( int index );
	public boolean getIsNullable( int index );
}
