/*
 * Sorts a DatabaseServerOption into one of four kinds: the plain server variant (isServer), an
 * Oracle server with a JDBC thin descriptor, an Oracle server with a .NET OLE DB descriptor, or an
 * XML file; the none variant never matches any kind. The tryAs methods hand back the option
 * itself, and the tryAs...Value methods hand back the narrowed payload. The filter methods walk a
 * ServerHistory in index order and keep only the options of one kind. An option or descriptor that
 * answers false to every known check makes Err build an exception that is thrown, so a new variant
 * has to be added to every chain here.
 */
package lorvotec.ui.appLogic.mgrs.helpers;

import lorvotec.config.DatabaseServer;
import lorvotec.config.DatabaseServerOption;
import lorvotec.config.OracleDatabaseServer;
import lorvotec.config.OracleDatabaseServerDescriptor;
import lorvotec.config.OracleDotnetOleDbDatabaseServerDescriptor;
import lorvotec.config.OracleJdbcThinDatabaseServerDescriptor;
import lorvotec.config.ServerHistory;
import lorvotec.config.ServerWithState;
import lorvotec.config.XMLFile;
import lorvotec.ui.appLogic.mgrs.types.DatabaseServerOptionList;

import ocean.common.Err;

public class ConfigHelper {

	/**
	 * A null result only means "not this kind", so a caller cannot tell a none option from an XML
	 * or Oracle one.
	 */
	public static DatabaseServerOption tryAsMSSql(DatabaseServerOption dso) {
		if (dso.isNone())
			return null;
		if (dso.isServer())
			return dso;
		if (dso.isXml())
			return null;
		if (dso.isOracle())
			return null;
		// This point is reached only when dso fails all four checks, and the thrown error carries
		// dso.
		throw Err.errM(dso);
	}

	/**
	 * An Oracle option passes only when its descriptor is JDBC thin. For example, an Oracle option
	 * with an OLE DB descriptor gives null here but gives dso from tryAsOraOleBd.
	 */
	public static DatabaseServerOption tryAsOraThin(
			DatabaseServerOption dso) {
		if (dso.isNone())
			return null;
		if (dso.isServer())
			return null;
		if (dso.isXml())
			return null;
		if (dso.isOracle()) {
			if (isThin(dso.asOracle()))
				return dso;
			else 
				return null;
		}
		throw Err.errM(dso);
	}

	public static DatabaseServerOption tryAsOraOleBd(
			DatabaseServerOption dso) {
		if (dso.isNone())
			return null;
		if (dso.isServer())
			return null;
		if (dso.isXml())
			return null;
		if (dso.isOracle()) {
			if (isOleDb(dso.asOracle()))
				return dso;
			else 
				return null;
		}
		throw Err.errM(dso);
	}

	/**
	 * Delegates to tryAsThinValue, so a descriptor of neither known kind throws here instead of
	 * yielding false.
	 */
	private static boolean isThin(OracleDatabaseServer ods) {
		return tryAsThinValue(ods.getDescriptor()) != null;
	}

	private static boolean isOleDb(OracleDatabaseServer ods) {
		return tryAsOleDBValue(ods.getDescriptor()) != null;
	}

	/**
	 * JDBC thin and OLE DB are the only descriptor kinds accepted; any other kind throws with the
	 * descriptor.
	 */
	public static OracleJdbcThinDatabaseServerDescriptor tryAsThinValue(
			OracleDatabaseServerDescriptor descriptor) {
		if (descriptor.isJdbcThin())
			return descriptor.asJdbcThin();
		else if (descriptor.isDotnetOleDb())
			return null;
		else
			throw Err.errM(descriptor);
	}

	public static OracleDotnetOleDbDatabaseServerDescriptor tryAsOleDBValue(
			OracleDatabaseServerDescriptor descriptor) {
		if (descriptor.isJdbcThin())
			return null;
		else if (descriptor.isDotnetOleDb())
			return descriptor.asDotnetOleDb();
		else
			throw Err.errM(descriptor);
	}

	public static DatabaseServerOption tryAsXML(DatabaseServerOption dso) {
		if (dso.isNone())
			return null;
		if (dso.isServer())
			return null;
		if (dso.isXml())
			return dso;
		if (dso.isOracle())
			return null;
		throw Err.errM(dso);
	}

	/**
	 * Classifies exactly like tryAsMSSql but returns the asServer() payload instead of the
	 * wrapping option.
	 */
	public static DatabaseServer tryAsMSSqlValue(DatabaseServerOption dso) {
		if (dso.isNone())
			return null;
		if (dso.isServer())
			return dso.asServer();
		if (dso.isXml())
			return null;
		if (dso.isOracle())
			return null;
		throw Err.errM(dso);
	}

	/**
	 * Calls asOracle() twice: once for the thin test and once for the returned value.
	 */
	public static OracleDatabaseServer tryAsOraThinValue(
			DatabaseServerOption dso) {
		if (dso.isNone())
			return null;
		if (dso.isServer())
			return null;
		if (dso.isXml())
			return null;
		if (dso.isOracle()) {
			if ( isThin( dso.asOracle() ) )
				return dso.asOracle();
			else 
				return null;
		}
		throw Err.errM(dso);
	}

	public static OracleDatabaseServer tryAsOraOleBdValue(
			DatabaseServerOption dso) {
		if (dso.isNone())
			return null;
		if (dso.isServer())
			return null;
		if (dso.isXml())
			return null;
		if (dso.isOracle()) {
			if ( isOleDb(dso.asOracle()) )
				return dso.asOracle();
			else 
				return null;
		}
		throw Err.errM(dso);
	}

	public static XMLFile tryAsXMLValue(DatabaseServerOption dso) {
		if (dso.isNone())
			return null;
		if (dso.isServer())
			return null;
		if (dso.isXml())
			return dso.asXml();
		if (dso.isOracle())
			return null;
		throw Err.errM(dso);
	}

	/**
	 * Starts from the shared EMPTY list and keeps whatever add returns, so an empty history yields
	 * EMPTY. An entry of unknown kind throws from tryAsMSSql and aborts the whole scan.
	 */
	public static DatabaseServerOptionList filterMSSQLHist(
			ServerHistory servHist) {
		DatabaseServerOptionList hist = DatabaseServerOptionList.EMPTY;
		for (int i = 0; i < servHist.size(); ++i) {
			ServerWithState sws = servHist.get(i);
			DatabaseServerOption dso = tryAsMSSql(sws.getServer());
			if (dso != null)
				hist = hist.add(dso);
		}
		return hist;
	}

	public static DatabaseServerOptionList filterOraThinHist(
			ServerHistory servHist) {
		DatabaseServerOptionList hist = DatabaseServerOptionList.EMPTY;
		for (int i = 0; i < servHist.size(); ++i) {
			ServerWithState sws = servHist.get(i);
			DatabaseServerOption dso = tryAsOraThin(sws.getServer());
			if (dso != null)
				hist = hist.add(dso);
		}
		return hist;
	}

	public static DatabaseServerOptionList filterOraOleDbHist(
			ServerHistory servHist) {
		DatabaseServerOptionList hist = DatabaseServerOptionList.EMPTY;
		for (int i = 0; i < servHist.size(); ++i) {
			ServerWithState sws = servHist.get(i);
			DatabaseServerOption dso = tryAsOraOleBd(sws.getServer());
			if (dso != null)
				hist = hist.add(dso);
		}
		return hist;
	}

	public static DatabaseServerOptionList filterXMLHist(
			ServerHistory servHist) {
		DatabaseServerOptionList hist = DatabaseServerOptionList.EMPTY;
		for (int i = 0; i < servHist.size(); ++i) {
			ServerWithState sws = servHist.get(i);
			DatabaseServerOption dso = tryAsXML(sws.getServer());
			if (dso != null)
				hist = hist.add(dso);
		}
		return hist;
	}

}
