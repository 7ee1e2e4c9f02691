/*
 * Turns a DBConnection's Server into a data source wrapped in SafeDataSource, and provides the
 * system font metrics used for printing. Server kinds are tested in a fixed order, and each known
 * kind either yields a source or throws.
 */
package lorvotec.ui.host.j2se.api;

import lorvotec.logic.intf.FontMS;
import lorvotec.odl.intf.EmptyDataSource;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.SetServerResult;
import lorvotec.odl.intf.types.server.XMLServer;
import lorvotec.odl_sql.SQLDataSource;
import lorvotec.odl_sql.sql.connection.SQLDriver;
import lorvotec.odl_xml.ClientSideDataSource;
import lorvotec.odl_xml.xml.XMLReader;
import lorvotec.ui.appLogic.fmtr.FontsMetrics;
import lorvotec.ui.appLogic.intf.ErrorFunc;
import lorvotec.ui.appLogic.main.SafeDataSource;
import lorvotec.ui.host.j2se.fmtr.FmtrFactory;
import lorvotec.ui.host.j2se.jdbc.JdbcMsSqlDriver;
import lorvotec.ui.host.j2se.jdbc.OracleSQLDriver;
import lorvotec.ui.host.j2se.xml.XMLReaderImpl;

import m2.ocean.common.OceanException;

import ocean.common.Err;

public class Helpers {

	public static ODDLDataSource createDataSource(DBConnection conn, ErrorFunc errorFunc) {
		return new SafeDataSource(doCreateDataSource(conn, errorFunc));
	}

	private static ODDLDataSource doCreateDataSource(DBConnection conn, ErrorFunc errorFunc) {
		Server server = conn.getServer();
		// Each driver's tryCreate returns null on failure, and that null is turned into an
		// OceanException rather than returned.
		if (server.isSql()) {
			SQLDriver sqlDriver = JdbcMsSqlDriver.tryCreate(server);
			if (sqlDriver == null) throw OceanException.err();
			return new SQLDataSource(sqlDriver);
		}
		if (server.isOracle()) {
			OracleSQLDriver oraDriver = OracleSQLDriver.tryCreate(server);
			if (oraDriver == null) throw OceanException.err();
			return new SQLDataSource(oraDriver);
		}
		if (server.isXml()) {
			// The XML path fails if the reader cannot load the URI with its XSD, or if the
			// client-side source rejects the server.
			XMLReader reader = new XMLReaderImpl(errorFunc, true);
			XMLServer xml = server.asXml();
			boolean ok = reader.trySetUri(xml.getUri(), xml.getXsd());
			if (!ok) throw OceanException.err();
			ClientSideDataSource ds = new ClientSideDataSource(reader);
			SetServerResult res = ds.setServer(server);
			if (!res.isOk()) throw OceanException.err();
			return ds;
		}
		// External Oracle and external XML servers throw, a none server gets an empty source, and
		// any other kind throws through Err.errM with the server.
		if (server.isExternalOracle()) throw Err.err();
		if (server.isExternalXml()) throw Err.err();
		if (server.isNone()) {
			EmptyDataSource ds = new EmptyDataSource();
			return ds;
		}
		throw Err.errM(server);
	}

	public static FontMS createFontMS() {
		FontsMetrics fm = FmtrFactory.createSystemFontsMetrics();
		return fm.getFontMS(0x10000);
	}

}
