/*
 * Renders a report as an HTML page for a portal request, and converts the repository's database
 * server setting into a Server. The public tryGenerateHtml creates a PortalFunc and decodes the
 * link parameters, falling back to the report named index. It then finds the report, takes its
 * ODDL schema or retrieves one from the data source, fetches the data and converts it to HTML. A
 * failed lookup at any step yields null. getServer routes each server option kind through the
 * matching convertServer overload.
 */
package lorvotec.ui.appLogic.api;

import lorvotec.logic.factory.LogicFactory;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.LinkGeneratorIntf;
import lorvotec.logic.intf.PortalFunc;
import lorvotec.odl.helpers.PrimaryKeyHelper;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.AppODDLSchema;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.server.OracleServerDescriptor;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.renderschema.HTMLPage;
import lorvotec.reportschema.LinkParams;
import lorvotec.reportschema.LinkedReposedReport;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.repository.ReportRepositoryFile;
import lorvotec.reportschema.repository.ReposedReport;
import lorvotec.ufn.intf.types.DatabaseServer;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.ufn.intf.types.OracleDatabaseServer;
import lorvotec.ufn.intf.types.OracleDatabaseServerDescriptor;
import lorvotec.ufn.intf.types.OracleDotnetOleDbDatabaseServerDescriptor;
import lorvotec.ufn.intf.types.OracleJdbcThinDatabaseServerDescriptor;
import lorvotec.ufn.intf.types.XMLFile;
import lorvotec.ui.appLogic.api.impl.DataHelper;
import lorvotec.ui.appLogic.helpers.SimpleDataDictHelper;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;

public class PortalUtils 
{
	/**
	 * The report looked up when the link parameters cannot be decoded.
	 */
	private static final String HOMEPAGE_REPORT_NAME = "index"; 
	

	private static HTMLPage tryGenerateHtml(
			PortalFunc intf, 
			ReportRepositoryFile repository, 
			LinkParams linkParams, 
			LinkGeneratorIntf linkGen, 
			ODDLDataSource dataSource,
			Dictionary dict)
	{
		LinkedReposedReport link = tryFindReportLink(linkParams, repository, linkGen, intf);
		if (link==null)
		{
			info("Invalid parameters " + linkParams);
			return null;
		}
		
		// The decoded link only names a path; the report itself is loaded from the repository
		// here.
		ReposedReport rr = intf.tryFindReport(repository, link.getPath());
		if (rr==null)
		{
			info("Report not found in repository " + link.getPath());
			return null;
		}
		
		// A schema stored with the report takes precedence; the data source is queried only when
		// the report has none, and a failure there means no page.
		ODDLSchema oddl = rr.tryGetOddlSchema();
		if (oddl==null)
		{
			oddl = dataSource.tryRetrieveODDL();
			if (oddl==null)
			{
				info("Cannot connect with data source" + dataSource.getServer());
				return null;
			}
		}
		
		RSQueryArgs args = link.getArgs();
		ReportSchema rs = rr.getRpt();
		// The schema is wrapped with its entities that lack primary keys, computed from its
		// mapping; privileges come from the repository's UFN and may be null.
		TreeData data = DataHelper.tryFetchData(
				AppODDLSchema.create(oddl, PrimaryKeyHelper.createEntsWithoutPK(oddl.getMapping())), 
				dataSource, rs, args, tryGetPrivilages(repository));
		return intf.convertToHtml(rs, data, link, linkGen, SimpleDataDictHelper.getSimpleDataDict(dict));
	}
	
	
	/**
	 * Diagnostic messages go nowhere, because the body is empty.
	 */
	private static void info(@SuppressWarnings("unused") String message)
	{
	}


	private static SchemaPrivileges tryGetPrivilages(ReportRepositoryFile repository)
	{
		return repository.getUfn().tryGetPrivileges();
	}
	
	
	private static LinkedReposedReport tryFindReportLink(
			LinkParams linkParams, 
			ReportRepositoryFile repository, 
			LinkGeneratorIntf linkGen,
			PortalFunc intf)
	{
		// When decoding fails, the homepage report is looked up instead; null results only if that
		// lookup also fails.
		LinkedReposedReport link = linkGen.tryDecodeLinkParams(linkParams);
		if (link==null)
		{
			return intf.tryFindReport(repository, HOMEPAGE_REPORT_NAME); 
		}
		return link;
	}
	
	
	public static HTMLPage tryGenerateHtml(
			ReportRepositoryFile repository, 
			LinkParams linkParams, 
			LinkGeneratorIntf linkGen, 
			ODDLDataSource dataSource,
			FontMS fms,
			Dictionary dict)
	{
		PortalFunc intf = LogicFactory.createPortalFunc(fms);
		// Null means the link, the report or the schema could not be found.
		HTMLPage page = tryGenerateHtml(intf, repository, linkParams, linkGen, dataSource, dict);
		if (page==null)
		{
			return null;
		}
		return page;
	}
	
	
	public static Server getServer(ReportRepositoryFile rep)
	{
    	// A repository with no server setting is treated as the none option.
    	DatabaseServerOption server = rep.getUfn().tryGetServer();
    	if (server==null)
    	{
    		server = DatabaseServerOption.createNone();
    	}
		return convertServer(server);
	}
	
	
	private static Server convertServer(DatabaseServerOption server)
	{
		if (server.isNone())
		{
			// The none option becomes a SQL server built from four empty strings.
			return Server.mkSql("", "", "", "");
		}
		if (server.isServer())
		{
			return convertServer(server.asServer());
		}		
		if (server.isXml())
		{
			return convertServer(server.asXml());
		}
		if (server.isOracle())
		{
			return convertServer(server.asOracle());
		}
		// Any option kind other than the four checked raises an error carrying the option.
		throw Err.errM(server);
	}
	
	
	private static Server convertServer(OracleDatabaseServer server)
	{
		return Server.mkOracle(convert(server.getDescriptor()), server.getUser(), server.getPassword());
	}
	
	
	private static OracleServerDescriptor convert(OracleDatabaseServerDescriptor desc)
	{
		// Oracle descriptors are either JDBC thin (address and database) or .NET OLE DB (provider
		// and data source); any other kind raises an error.
		if (desc.isJdbcThin())
		{
			OracleJdbcThinDatabaseServerDescriptor thinDesc = desc.asJdbcThin();
			return OracleServerDescriptor.mkJdbcThin(
					thinDesc.getAddress(), thinDesc.getDatabase()); 
		}
		if (desc.isDotnetOleDb())
		{
			OracleDotnetOleDbDatabaseServerDescriptor oleDesc = desc.asDotnetOleDb();
			return OracleServerDescriptor.mkOleDb(oleDesc.getProvider(), oleDesc.getDatasource());
		}
		throw Err.errM(desc);
	}

	
	private static Server convertServer(XMLFile file)
	{
		return Server.mkXml(file.getUri(), file.getXsd());
	}
	
	
	private static Server convertServer(DatabaseServer server)
	{
		return Server.mkSql(server.getAddress(), server.getDatabase(), server.getUser(), server.getPassword()); 
	}
	
	
}
