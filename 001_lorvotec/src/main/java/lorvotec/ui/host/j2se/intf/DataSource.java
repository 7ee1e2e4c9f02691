package lorvotec.ui.host.j2se.intf;

import lorvotec.odl.intf.types.server.Server;
import lorvotec.ui.host.j2se.resultSets.ResultSetsReader;

/**
 * An argument used for report opening; specifies data source for it.
 * 
 */
public class DataSource {
	/**
	 * If applicable, server reference is stored here.
	 */
	private final Server server;
	/**
	 * Database connection factory is stored here, if a report will connect to an
	 * external database.
	 */
	private final ConnectionFactory connFactoryOrNull;
	/**
	 * External XML data can be put here.
	 */
	private final XmlExternalData xmlDataOrNull;
	/**
	 * External ResultSet reader can be put here.
	 */
	private final ResultSetsReader readerOrNull;

	/**
	 * All fields are final and nothing mutates them. Changes are made by building a new instance,
	 * as setXmlExternalData does.
	 */
	private DataSource(final Server server,
			final ConnectionFactory connFactoryOrNull,
			final XmlExternalData xmlDataOrNull,
			final ResultSetsReader readerOrNull)
	{
		this.server = server;
		this.connFactoryOrNull = connFactoryOrNull;
		this.xmlDataOrNull = xmlDataOrNull;
		this.readerOrNull = readerOrNull;
	}

	public static DataSource create(final Server server,
			final ConnectionFactory connFactoryOrNull,
			final XmlExternalData xmlDataOrNull,
			final ResultSetsReader readerOrNull)
	{
		return new DataSource(server, connFactoryOrNull, xmlDataOrNull, readerOrNull);
	}

	public Server getServer() {
		return server;
	}

	public ConnectionFactory tryGetConnFactory() {
		return connFactoryOrNull;
	}
	
	public XmlExternalData tryGetXmlData() {
		return xmlDataOrNull;
	}
	
	/**
	 * Returns a copy in which only the XML data is replaced, and this instance stays unchanged.
	 * Passing null clears the XML data in the copy only.
	 */
	public DataSource setXmlExternalData(final XmlExternalData xmlDataOrNull) {
		return new DataSource(server, connFactoryOrNull, xmlDataOrNull, readerOrNull);
	}

	/**
	 * Returned as stored. It is null when the DataSource was created without a reader.
	 */
	public ResultSetsReader tryGetResultSetsReader() {
		return readerOrNull;
	}
}
