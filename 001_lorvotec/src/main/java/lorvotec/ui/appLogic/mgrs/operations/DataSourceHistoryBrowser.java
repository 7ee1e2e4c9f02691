/*
 * Shows an OK/Cancel dialog listing earlier data sources of the same kind as a given pattern, and
 * returns the one the user picks. The static show builds an instance. Its constructor seeds the
 * selection with the pattern and builds a panel with a message label and a history list. The list
 * rows come from a FilterModel over configM that reads the server history from the FullConfig and
 * keeps entries matching the pattern's kind. prettyPrint turns each row into "label = value, ..."
 * text. After OK the selected option is unwrapped; a None selection or Cancel gives a cancel
 * result.
 */
package lorvotec.ui.appLogic.mgrs.operations;

import lorvotec.config.DatabaseServer;
import lorvotec.config.DatabaseServerOption;
import lorvotec.config.FullConfig;
import lorvotec.config.OracleDatabaseServer;
import lorvotec.config.OracleDatabaseServerDescriptor;
import lorvotec.config.OracleDotnetOleDbDatabaseServerDescriptor;
import lorvotec.config.OracleJdbcThinDatabaseServerDescriptor;
import lorvotec.config.ServerHistory;
import lorvotec.config.XMLFile;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.mgrs.helpers.ConfigHelper;
import lorvotec.ui.appLogic.mgrs.types.DatabaseHistoryResult;
import lorvotec.ui.appLogic.mgrs.types.DatabaseServerOptionList;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.ObjectOption;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class DataSourceHistoryBrowser
{
	/**
	 * Separators joining label/value pairs into one row, e.g. "<address label> = host, <database
	 * label> = db, <user label> = u".
	 */
	private static final String EQ=" = ";
	private static final String CM=", ";
	
	/**
	 * Passed as the row count and width to createNewList.
	 */
	private static final int HIST_LIST_ROWS=10;
	private static final int HIST_LIST_WIDTH=500;
	
	/**
	 * Entry point: the constructor builds the whole dialog content, then the instance method shows
	 * it and turns the outcome into a DatabaseHistoryResult.
	 */
	public static DatabaseHistoryResult show(
			ParentComp pc, CompsFactory cf, Model titleM, 
			Model headerM, Model configM, Dictionary dictionary,
			DatabaseServerOption pattern)
   	{
		return new DataSourceHistoryBrowser(cf, headerM, configM, dictionary, pattern).show(pc, titleM);
   	}
	
	private DatabaseHistoryResult show(ParentComp pc, Model titleM) 
	{
		DialogResult res=OkCancelDialog.showResizable(pc, cf, titleM, content, dictionary);
		
		if (res.isOK())
		{
			// selectSM starts as a value wrapping the pattern, so pressing OK without picking a
			// row returns the pattern itself.
			ObjectOption oo=(ObjectOption)selectSM.get();
			
			// A None selection on OK counts as cancel; any other variant raises the error built by
			// Err.errM.
			if (oo.isValue())
				return DatabaseHistoryResult.createOk((DatabaseServerOption)oo.asValue());
			else if (oo.isNone())
				return DatabaseHistoryResult.createCancel();
			else throw Err.errM(oo);
		}
		else if (res.isCANCEL())
			return DatabaseHistoryResult.createCancel();
		else throw Err.errM(res);
	}
	
	/**
	 * Current choice, shared by the list (which writes and reads it) and show (which reads it
	 * after the dialog closes).
	 */
	private final SimpleModel selectSM;
	private final Dictionary dictionary;
	private final CompsFactory cf;
	private final DialogContent content;
	private final DatabaseServerOption pattern;
	private final Model configM;
	
	private DataSourceHistoryBrowser(
			CompsFactory cf, Model headerM, Model configM, Dictionary dictionary,
			DatabaseServerOption pattern)
	{
		this.cf=cf;
		this.dictionary=dictionary;
		this.configM=configM;
		this.pattern=pattern;
		
		// Must be set before createMainPanel runs, because createDataSetsList reads selectSM, cf,
		// dictionary, configM and pattern; building content earlier would see null fields.
		selectSM=new SimpleModel(ObjectOption.createValue((Object)pattern));
		
		content=new DialogContent(headerM, createMainPanel());
	}
	
	private CompHandle createMainPanel()
	{
		// Grid layout: the message label goes at the top and the history list fills the center.
		Panel panel=FrameworkCreator.createPanel(new GridLayout());
		
		panel.add(cf.createTextLabel(dictionary.getDataSourceHistBrowserMsg()), 
				GridLayout.createLocation(GridLocation.createTop()));
		panel.add(createDataSetsList(), 
				GridLayout.createLocation(GridLocation.createCenter()));
		
		return panel.getHandle();
	}

	private CompHandle createDataSetsList()
	{
		// Renders each list item, a DatabaseServerOption, as its display text.
		Filter filter=new Filter()
		{
			public Object filter(Object o)
			{ return prettyPrint((DatabaseServerOption)o); }
		};
		
		Model histM=getHistM(configM, pattern);
		
		// The list is wired to selectSM's setter and model, so picking a row updates the selection
		// that show reads; histM supplies the rows and filter their text.
		ListAction action=new ListAction(	selectSM.getSetter(),
											CompsHelper.MODEL_TRUE,
											selectSM.getModel(),
											histM,
											filter);
		
		return cf.createNewList(HIST_LIST_ROWS, HIST_LIST_WIDTH, action, null);
	}
	
	/**
	 * Dispatches on the option's variant; None renders as an empty string and an unknown variant
	 * raises an error.
	 */
	private String prettyPrint(DatabaseServerOption dso)
	{
		if (dso.isNone())
			return "";
		else if (dso.isServer())
			return prettyPrint(dso.asServer());
		else if (dso.isXml())
			return prettyPrint(dso.asXml());
		else if (dso.isOracle())
			return prettyPrint(dso.asOracle());
		else throw Err.errM(dso);
	}
	
	private String prettyPrint(DatabaseServer ds)
	{
		return new StringBuffer()
				.append((String)dictionary.getDataSourceHistBrowserAddress().get())
				.append(EQ).append(ds.getAddress())
				.append(CM).append((String)dictionary.getDataSourceHistBrowserDatabase().get())
				.append(EQ).append(ds.getDatabase())
				.append(CM).append((String)dictionary.getDataSourceHistBrowserUser().get())
				.append(EQ).append(ds.getUser())
				.toString();
	}
	
	private String prettyPrint(XMLFile f)
	{
		return new StringBuffer()
				.append((String)dictionary.getDataSourceHistBrowserUri().get())
				.append(EQ).append(f.getUri())
				.append(CM).append((String)dictionary.getDataSourceHistBrowserXsd().get())
				.append(EQ).append(f.getXsd())
				.toString();
	}
	
	/**
	 * The descriptor-specific part comes first, then the user is appended: thin gives "<address> =
	 * a, <database> = d, <user> = u", OLE DB gives "<provider> = p, <datasource> = s, <user> = u".
	 */
	private String prettyPrint(OracleDatabaseServer ods)
	{
		OracleDatabaseServerDescriptor d=ods.getDescriptor();
		
		String descr="";
		
		if (d.isJdbcThin())
		{
			OracleJdbcThinDatabaseServerDescriptor td=d.asJdbcThin();
			
			descr=new StringBuffer()
				.append((String)dictionary.getDataSourceHistBrowserAddress().get())
				.append(EQ).append(td.getAddress())
				.append(CM).append((String)dictionary.getDataSourceHistBrowserDatabase().get())
				.append(EQ).append(td.getDatabase())
				.toString();
		}
		else if (d.isDotnetOleDb())
		{
			OracleDotnetOleDbDatabaseServerDescriptor od=d.asDotnetOleDb();
			descr=new StringBuffer()
				.append((String)dictionary.getDataSourceHistBrowserProvider().get())
				.append(EQ).append(od.getProvider())
				.append(CM).append((String)dictionary.getDataSourceHistBrowserDatasource().get())
				.append(EQ).append(od.getDatasource())
				.toString();
		}
		else throw Err.errM(d);
		
		return new StringBuffer()
				.append(descr)
				.append(CM).append((String)dictionary.getDataSourceHistBrowserUser().get())
				.append(EQ).append(ods.getUser())
				.toString();
	}
	
	/**
	 * Keeps only history entries of the pattern's kind; a None pattern yields an empty list, so
	 * the dialog shows no rows.
	 */
	private static DatabaseServerOptionList getHist(ServerHistory servHist, DatabaseServerOption pattern)
	{
		if (pattern.isNone())
			return DatabaseServerOptionList.EMPTY;
		else if (pattern.isServer())
			return ConfigHelper.filterMSSQLHist(servHist);
		else if (pattern.isXml())
			return ConfigHelper.filterXMLHist(servHist);
		else if (pattern.isOracle())
			return getOraHist(servHist, pattern.asOracle());
		else throw Err.errM(pattern);
	}
	
	/**
	 * Oracle entries are split by descriptor kind, so a thin pattern lists only thin entries and
	 * an OLE DB pattern only OLE DB ones.
	 */
	private static DatabaseServerOptionList getOraHist(ServerHistory servHist, OracleDatabaseServer pattern)
	{
		OracleDatabaseServerDescriptor r=pattern.getDescriptor();
		
		if (r.isJdbcThin())
			return ConfigHelper.filterOraThinHist(servHist);
		else if (r.isDotnetOleDb())
			return ConfigHelper.filterOraOleDbHist(servHist);
		else throw Err.errM(r);
	}
	
	/**
	 * Copies the list into an array of the same length and order, since histM's filter hands the
	 * list widget an array.
	 */
	private static DatabaseServerOption[] convertToArr(DatabaseServerOptionList list)
	{
		int len=list.size();
		DatabaseServerOption[] ret=new DatabaseServerOption[len];
		
		for (int i=0; i<len; i++)
			ret[i]=list.get(i);
		
		return ret;
	}
	
	/**
	 * pattern is final so the anonymous Filter can capture it; the filter receives configM's value
	 * as a FullConfig and returns the matching history as an array.
	 */
	private static Model getHistM(Model configM, final DatabaseServerOption pattern)
	{
		return new FilterModel(configM, new Filter()
		{
			public Object filter(Object o)
			{
				FullConfig fConf=(FullConfig)o;
				ServerHistory servHist=fConf.getConfig().getServerHistory();
				
				DatabaseServerOptionList list=getHist(servHist, pattern);
				
				return convertToArr(list);
			}
		});
	}	
}
