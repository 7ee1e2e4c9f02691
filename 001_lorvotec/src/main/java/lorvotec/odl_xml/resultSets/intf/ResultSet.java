/*
 * Row cursor: step to the first or next row, read column text, get metadata, close.
 */
package lorvotec.odl_xml.resultSets.intf;

public interface ResultSet
{
	public boolean first();
	public boolean next();
	public String tryGetString( int ix );
	
	public ResultSetMetaData getMetaData();
	public void close();
}
