/*
 * Runs reports (print, preview, PDF/XLS/HTML export, designer) through UIIntf, using settings held
 * in a DesignerCommand (data source, report, UFN, language), a PrinterSettings (page range,
 * device) and an export path. Each setter stores the object that the settings value's own setter
 * returns. Each action sets inProgress, parses the data source string into a DBConnection, takes
 * query args from the lazily built report parameters, calls UIIntf and clears the flag in finally.
 * Parameter accessors all go through one cached ParametersFunc, which is rebuilt after the report
 * path changes.
 */
package com.talronor.lorvotec.api.engine;

import com.talronor.lorvotec.api.v1.j2se.DBConnection;

import lorvotec.designer.types.DesignerCommand;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.renderschema.PrintDoc;
import lorvotec.ui.lorvotecCompLib.types.PrinterSettings;
import lorvotec.ui.host.j2se.intf.UIIntf;

import java.awt.Frame;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LorvoTecEngineImpl implements LorvoTecEngine
{
	/**
	 * Built on first parameter access from the report path current at that moment, and dropped
	 * when setReportFilePath names another report.
	 */
	private ParametersFunc parametersFuncOrNull = null;

	/**
	 * Starts with an empty device name and no page range; the getters below report an absent page
	 * as -1 and an absent device as an empty string.
	 */
	private PrinterSettings printerSettings = PrinterSettings.create("", null, null, null, null, null, null);
	/**
	 * Starts with an empty data source, which tryMkConnection rejects because it is 7 characters
	 * or fewer, so a data source must be set before any action runs.
	 */
	private DesignerCommand designerCommand = DesignerCommand.create("", "", "", RSQueryArgs.EMPTY, "");
	/**
	 * The setter turns null into an empty string, so this field is never null.
	 */
	private String exportOutFilePath = "";

	/**
	 * True only between the start of an action and its finally block, where doQuit clears it.
	 */
	private boolean inProgress = false;
	
	@Override
	public void print() throws Exception
	{
		// Set before the data source check, so a rejected data source still passes through finally
		// and clears the flag.
		inProgress = true;
		try
		{
			final String dbsource = getDataSource();
			// Null for an unknown prefix or for fields that do not match the expected layout.
			final DBConnection db = tryMkConnection(dbsource);
			if (db == null)
			{
				throw new Exception("Incorrect DataSource: " + dbsource);
			}
			
			final String report = getReportFilePath();
			
			// The data source is passed as the string that DBConnection rebuilds, not the raw
			// text; printing then applies printerSettings, which carries the page range and device
			// name.
			final PrintDoc printDoc = UIIntf.preparePrintout(mkFile(report),
					db.toDataSource(), getParametersFunc().getParameters().getRSQueryArgs(),
					null, designerCommand.getLanguage(), null, null, false);
			UIIntf.print(printDoc, report, null, designerCommand.getLanguage(), printerSettings);
		}
		finally
		{
			doQuit();
		}
	}

	@Override
	public void printOut() throws Exception
	{
		// Uses exactly the same settings and path as print.
		print();
	}
	
	@Override
	public void exportToPDF() throws Exception
	{
		inProgress = true;
		try
		{
			final String dbsource = getDataSource();
			final DBConnection db = tryMkConnection(dbsource);
			if (db == null)
			{
				throw new Exception("Incorrect DataSource: " + dbsource);
			}
			
			// Prepares the same printout as print, then writes it to exportOutFilePath; the page
			// range and device settings are not passed here.
			final PrintDoc printDoc = UIIntf.preparePrintout(mkFile(designerCommand.getReportFilePath()), db.toDataSource(),
					getParametersFunc().getParameters().getRSQueryArgs(), null,
					designerCommand.getLanguage(), null, null, false);
			UIIntf.generatePDF(printDoc, mkFile(exportOutFilePath), null);
		}
		finally
		{
			doQuit();
		}
	}

	@Override
	public void exportToXLS() throws Exception
	{
		inProgress = true;
		try
		{
			final String dbsource = getDataSource();
			final DBConnection db = tryMkConnection(dbsource);
			if (db == null)
			{
				throw new Exception("Incorrect DataSource: " + dbsource);
			}
			
			// XLS and HTML skip preparePrintout and hand the report file straight to the
			// generator.
			UIIntf.generateXLS(mkFile(designerCommand.getReportFilePath()), db.toDataSource(),
					getParametersFunc().getParameters().getRSQueryArgs(), mkFile(exportOutFilePath),
					designerCommand.getLanguage());
		}
		finally
		{
			doQuit();
		}
	}

	@Override
	public void exportToHTML() throws Exception
	{
		inProgress = true;
		try
		{
			final String dbsource = getDataSource();
			final DBConnection db = tryMkConnection(dbsource);
			if (db == null)
			{
				throw new Exception("Incorrect DataSource: " + dbsource);
			}
			
			UIIntf.generateHTML(mkFile(designerCommand.getReportFilePath()), db.toDataSource(),
					getParametersFunc().getParameters().getRSQueryArgs(), mkFile(exportOutFilePath),
					getLanguage());
		}
		finally
		{
			doQuit();
		}
	}

	@Override
	public void view(Frame parent) throws Exception
	{
		inProgress = true;
		try
		{
			final String dbsource = getDataSource();
			final DBConnection db = tryMkConnection(dbsource);
			if (db == null)
			{
				throw new Exception("Incorrect DataSource: " + dbsource);
			}

			getReportFilePath();
			getExportOutFilePath();

			final PrintDoc printDoc = UIIntf.preparePrintout(mkFile(designerCommand.getReportFilePath()), db.toDataSource(),
					getParametersFunc().getParameters().getRSQueryArgs(), null,
					designerCommand.getLanguage(), null, null, false);
			// The parent frame may be null.
			UIIntf.preview(printDoc, designerCommand.getReportFilePath(), parent, designerCommand.getLanguage());
		}
		finally
		{
			doQuit();
		}
	}

	@Override
	public DesignerComp edit(DesignerHandler handler) throws Exception
	{
		inProgress = true;
		try
		{				
			final String dbsource = getDataSource();
			final DBConnection db = tryMkConnection(dbsource);
			if (db == null)
			{
				throw new Exception("Incorrect DataSource: " + dbsource);
			}
			
			// The designer gets both the report file and the UFN file; inProgress is cleared as
			// soon as the component comes back, so the flag does not cover the designer's open
			// lifetime.
			final lorvotec.ui.host.j2se.intf.DesignerComp designerComp = UIIntf.runDesignerInFrame(mkFile(designerCommand.getReportFilePath()),
					mkFile(designerCommand.getUfnFilePath()), handler, db.toDataSource(),
					getParametersFunc().getParameters().getRSQueryArgs(), designerCommand.getLanguage());
			return new DesignerComp(designerComp);
		}
		finally
		{
			doQuit();
		}
	}

	private static DBConnection tryMkConnection(String dataSource)
	{
		// The prefixes are matched case-sensitively at position 0 and stripped before field
		// parsing. For example, "mssql::server=s;database=d;uid=u;pwd=p;" loses its first 7
		// characters. Text of 7 characters or fewer is rejected even when it starts with a prefix.
		if (dataSource.length() > 7)
		{
			final String msD = "mssql::";
			final String orD = "oracle::";
			final String xmD = "xml::";
			if (dataSource.indexOf(msD) == 0)
			{
				dataSource = dataSource.substring(msD.length());
				return tryGetSQLConnection(false, dataSource);
			}
			else if (dataSource.indexOf(orD) == 0)
			{
				dataSource = dataSource.substring(orD.length());
				return tryGetSQLConnection(true, dataSource);
			}
			else if (dataSource.indexOf(xmD) == 0)
			{
				dataSource = dataSource.substring(xmD.length());
				return tryGetXMLConnection(dataSource);
			}
			else
			{
				return null;
			}
		}
		return null;
	}

	private static DBConnection tryGetXMLConnection(String dataSource)
	{
		final String regex = "uri=(.*);xsd=(.*);";
		final Pattern pattern = Pattern.compile(regex.toLowerCase());
		final Matcher matcher = pattern.matcher(dataSource.toLowerCase());
		// The whole lowercased string must match, with uri before xsd and a trailing semicolon, as
		// in "uri=a;xsd=b;". Keys therefore match in any case, while the extracted values keep
		// their original case.
		if (matcher.matches())
		{											
			final String uri = getString(dataSource, "uri=(.", ");xsd=(.");
			final String xsd = getString(dataSource, ");xsd=(.", ");");
			return DBConnection.createXMLDataSource(uri, xsd);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Public and only clears the flag; every action calls it from finally.
	 */
	public void doQuit()
	{
		inProgress = false;
	}

	private static DBConnection tryGetSQLConnection(final boolean oracle, String dataSource)
	{
		// The fields must come in the order server, database, uid, pwd, each ending in ';', as in
		// "server=s;database=d;uid=u;pwd=p;". The oracle flag then chooses between createOracle
		// and createMSSQL.
		final String regex = "server=(.*);database=(.*);uid=(.*);pwd=(.*);";
		final Pattern pattern = Pattern.compile(regex.toLowerCase());
		final Matcher matcher = pattern.matcher(dataSource.toLowerCase());
		if (matcher.matches())
		{											
			final String server = getString(dataSource, "server=(.", ");database=(.");
			final String dbase = getString(dataSource, ");database=(.", ");uid=(.");
			final String uid = getString(dataSource, ");uid=(.", ");pwd=(.");
			final String pwd = getString(dataSource, ");pwd=(.", ");");
			if(oracle)
			{			
				return DBConnection.createOracle(server, dbase, uid, pwd);
			}
			else
			{
				return DBConnection.createMSSQL(server, dbase, uid, pwd);
			}
		}
		else
		{
			return null;
		}
	}

	@Override
	public String getDataSource()
	{
		return designerCommand.getDataSource();
	}

	@Override
	public void setDataSource(String dataSource)
	{
		designerCommand = designerCommand.setDataSource(dataSource);
	}

	@Override
	public String getReportFilePath()
	{
		return designerCommand.getReportFilePath();
	}

	@Override
	public void setReportFilePath(String reportFilePath)
	{
		// Compared before replacing, so setting the same path again keeps the cached parameters
		// and any values already written to them; a different path, or null, drops them.
		if (!getReportFilePath().equals(reportFilePath))
		{
			parametersFuncOrNull = null;
		}
		designerCommand = designerCommand.setReportFilePath(reportFilePath);
	}

	@Override
	public String getUFNFilePath()
	{
		return designerCommand.getUfnFilePath();
	}

	@Override
	public void setUFNFilePath(String ufnFilePath)
	{
		designerCommand = designerCommand.setUfnFilePath(ufnFilePath);
	}
	
	@Override
	public int getFromPage()
	{
		// An absent start page reads as -1.
		return getIntNonNull(printerSettings.tryGetPrintFromPage(), -1);
	}

	@Override
	public void setFromPage(final int fromPage)
	{
		// Only -1 clears the setting (stored as null); any other value, including -5, is stored as
		// given.
		printerSettings = printerSettings.setPrintFromPage(tryGetIntNull(fromPage, -1));
	}
	
	@Override
	public int getToPage()
	{
		return getIntNonNull(printerSettings.tryGetPrintToPage(), -1);
	}

	@Override
	public void setToPage(final int toPage)
	{
		printerSettings = printerSettings.setPrintToPage(tryGetIntNull(toPage, -1));
	}
	
	@Override
	public String getPrinterDeviceName()
	{
		// A missing device name reads as an empty string.
		return getStrNonNull(printerSettings.tryGetDeviceName(), "");
	}
	
	@Override
	public void setPrinterDeviceName(final String printerDeviceName)
	{
		// An empty name clears the device (stored as null); a null name also stays null.
		printerSettings = printerSettings.setDeviceName(tryGetStrNull(printerDeviceName, ""));
	}
	
	@Override
	public String getExportOutFilePath()
	{
		return exportOutFilePath;
	}

	@Override
	public void setExportOutFilePath(final String exportOutFilePath)
	{
		this.exportOutFilePath = exportOutFilePath == null ? "" : exportOutFilePath;
	}
	
	@Override
	public String getLanguage()
	{
		return designerCommand.getLanguage();
	}

	@Override
	public void setLanguage(final String language)
	{
		designerCommand = designerCommand.setLanguage(language);
	}

	@Override
	public String getVersion()
	{
		// Passed straight through from UIIntf.
		return UIIntf.getVersion();
	}

	@Override
	public int getValueParametersCount()
	{
		// Every parameter accessor builds the cache on first use from the current report path, so
		// the report path must be set before parameters are read or written. The same cached
		// object supplies the query args for every action.
		return getParametersFunc().getValueParametersCount();
	}

	@Override
	public int getEntityParametersCount()
	{
		return getParametersFunc().getEntityParametersCount();
	}

	@Override
	public int getEntityParameterKeysCount(int entityIndex)
	{
		return getParametersFunc().getEntityParameterKeysCount(entityIndex);
	}
	
	@Override
	public String getEntityParameterKeyName(int entityIndex, int keyIndex)
	{
		return getParametersFunc().getEntityParameterKeyName(entityIndex, keyIndex);
	}

	@Override
	public String getEntityParameterKeyType(int entityIndex, int keyIndex)
	{
		return getParametersFunc().getEntityParameterKeyType(entityIndex, keyIndex);
	}
	
	@Override
	public String getEntityParameterKeyValue(int entityIndex, int keyIndex)
	{
		return getParametersFunc().getEntityParameterKeyValue(entityIndex, keyIndex);
	}
	
	@Override
	public String getEntityParameterName(int entityIndex)
	{
		return getParametersFunc().getEntityParameterName(entityIndex);
	}
	
	@Override
	public String getValueParameterName(int index)
	{
		return getParametersFunc().getValueParameterName(index);
	}

	@Override
	public String getValueParameterType(int index)
	{
		return getParametersFunc().getValueParameterType(index);
	}

	@Override
	public String getValueParameterValue(int index)
	{
		return getParametersFunc().getValueParameterValue(index);
	}
	
	@Override
	public void SetEntityParameterKeyValue(int entityIndex, int keyIndex, String value)
	{
		// Values written here go to the cached object; a later change of report path drops that
		// object together with these values.
		getParametersFunc().setEntityParameterKeyValue(entityIndex, keyIndex, value);
	}

	@Override
	public void SetValueParameterValue(int index, String value)
	{
		getParametersFunc().setValueParameterValue(index, value);
	}

	@Override
	public String getEntityParameterType(int entityIndex)
	{
		return getParametersFunc().getEntityParameterType(entityIndex);
	}

	@Override
	public int getListParametersCount()
	{
		return getParametersFunc().getListParametersCount();
	}
	
	@Override
	public String getListParameterName(int i)
	{
		return getParametersFunc().getListParameterName(i);
	}
	
	@Override
	public String getListParameterType(int i)
	{
		return getParametersFunc().getListParameterType(i);
	}

	@Override
	public int getListParameterItemsCount(int i)
	{
		return getParametersFunc().getListParameterItemsCount(i);
	}

	@Override
	public String getListParameterValue(int i, int j)
	{
		return getParametersFunc().getListParameterValue(i, j);
	}
	
	@Override
	public void setListParameterValue(int i, int j, String value)
	{
		getParametersFunc().setListParameterValue(i, j, value);
	}

	@Override
	public boolean isInProgress()
	{
		return inProgress;
	}

	/**
	 * Lazily creates the parameters of the current report.
	 */
	private ParametersFunc getParametersFunc()
	{
		// The cache is built from the report path current at first access; only setReportFilePath
		// resets it.
		if (parametersFuncOrNull == null)
		{
			parametersFuncOrNull = ParametersFunc.mkFunc(getReportFilePath());
		}
		return parametersFuncOrNull;
	}

	/**
	 * Returns the text between the last occurrence of begin and the last occurrence of endOrNull,
	 * both looked up in lowercased text (so begin and end are given lowercase), with the value's
	 * own case. With a null end it returns the text up to the end of the string. For example,
	 * getString("a=1;B=X;", "b=", ";") gives start 6 and end 7, so the result is "X".
	 */
	private static String getString(String string, String begin, String endOrNull)
	{
		final String lower = string.toLowerCase();
		if (endOrNull == null)
		{
			return string.substring(lower.lastIndexOf(begin) + begin.length());
		}
		return string.substring(lower.lastIndexOf(begin) + begin.length()
				, lower.lastIndexOf(endOrNull));
	}

	private static File mkFile(final String file)
	{
		return new File(file);
	}
	
	private static int getIntNonNull(final Long num, final int def)
	{
		// Narrows the stored Long to int.
		return num == null ? def : num.intValue();
	}

	private static Long tryGetIntNull(final int num, final int nil)
	{
		return num == nil ? null : new Long(num);
	}
	
	private static String getStrNonNull(final String str, final String def)
	{
		return str == null ? def : str;
	}

	private static String tryGetStrNull(final String str, final String nil)
	{
		// nil.equals(str) is false for a null str, so null passes through unchanged.
		return nil.equals(str) ? null : str;
	}
}
