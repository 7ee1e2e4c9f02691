/*
 * Writes the lorvotec.config model back into file-format config types, following
 * MapperConfigFromFF overload for overload. The public maps for FullConfig and Configuration start
 * the walk. Each composite maps its parts depth first and hands them to the file-format create
 * factory by position, plain values are copied, variants are matched by their is-tests, and lists
 * are rebuilt from EMPTY with add. A variant that no test accepts makes the conversion throw what
 * Err.errM returns, so no partly built result is returned. Calls keep no state between them.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.config.AddUFNames;
import lorvotec.fileformat.types.config.ConfigMode;
import lorvotec.fileformat.types.config.Configuration;
import lorvotec.fileformat.types.config.CustomOptions;
import lorvotec.fileformat.types.config.DataLimit;
import lorvotec.fileformat.types.config.DatabaseServer;
import lorvotec.fileformat.types.config.DatabaseServerOption;
import lorvotec.fileformat.types.config.ExportPaths;
import lorvotec.fileformat.types.config.FSPath;
import lorvotec.fileformat.types.config.FSPathHistory;
import lorvotec.fileformat.types.config.FSPathOption;
import lorvotec.fileformat.types.config.FullConfig;
import lorvotec.fileformat.types.config.GrsHistory;
import lorvotec.fileformat.types.config.GrsWithLimit;
import lorvotec.fileformat.types.config.OracleDatabaseServer;
import lorvotec.fileformat.types.config.OracleDatabaseServerDescriptor;
import lorvotec.fileformat.types.config.OracleDotnetOleDbDatabaseServerDescriptor;
import lorvotec.fileformat.types.config.OracleJdbcThinDatabaseServerDescriptor;
import lorvotec.fileformat.types.config.RGBColor;
import lorvotec.fileformat.types.config.RGBColors;
import lorvotec.fileformat.types.config.SeparateUFN;
import lorvotec.fileformat.types.config.ServerHistory;
import lorvotec.fileformat.types.config.ServerState;
import lorvotec.fileformat.types.config.ServerWithState;
import lorvotec.fileformat.types.config.ShowParams;
import lorvotec.fileformat.types.config.ShowUFNames;
import lorvotec.fileformat.types.config.ShowUserDefRel;
import lorvotec.fileformat.types.config.ToolbarFlags;
import lorvotec.fileformat.types.config.UFSCompConfig;
import lorvotec.fileformat.types.config.UFSCompOptions;
import lorvotec.fileformat.types.config.UFSWorkingMode;
import lorvotec.fileformat.types.config.VisualFlags;
import lorvotec.fileformat.types.config.XMLFile;
import lorvotec.fileformat.types.config.Zoom;

import ocean.common.Err;

/**
 * Inverse of MapperConfigFromFF: turns the lorvotec.config model back into file-format types. The
 * imports name the file-format types, so each source type is written fully qualified. A change to
 * one direction needs the same change in the other, or a save and load round trip will differ.
 */
public class MapperConfigToFF {
	
	/**
	 * Builds the file-format Configuration from its ten sections, in the parameter order of
	 * create. Only the language is copied without a mapping step.
	 */
	public static Configuration map(lorvotec.config.Configuration c){
		return Configuration.create(
				map(c.getExportPaths()),
				map(c.getGrsHistory()),
				map(c.getUfsHistory()),
				map(c.getServerHistory()),
				map(c.getVisualFlags()),
				map(c.getToolbarFlags()),
				c.getLang(),
				map(c.getUfsCompConfig()),
				map(c.getMode()),
				map(c.getColors())
		);
	}
	
	/**
	 * Ten flags copied by position. Because they are passed by position rather than by name, the
	 * getter order here must line up with the file-format create parameters.
	 */
	private static ToolbarFlags map(lorvotec.config.ToolbarFlags tf){
		return ToolbarFlags.create(
			tf.getRepository(),
			tf.getStandard(),
			tf.getFormat(),
			tf.getBorder(),
			tf.getExpr(),
			tf.getView(),
			tf.getOddl(),
			tf.getAdvancedFormat(),
			tf.getPage(),
			tf.getDataToolbar()
		);
	}
	
	/**
	 * The zoom is converted through its own overload; the five display flags around it are copied.
	 */
	private static VisualFlags map(lorvotec.config.VisualFlags vf){
		return VisualFlags.create(
				vf.getShowSpecialSigns(),
				vf.getShowTableLines(),
				vf.getShowAllVariables(),
				vf.getShowFormulas(),
				map(vf.getZoom()),
				vf.getShowToolbox()
		);
	}
	
	private static XMLFile map(lorvotec.config.XMLFile f){
		return XMLFile.create(f.getUri(),f.getXsd());
	}
	
	private static OracleDotnetOleDbDatabaseServerDescriptor map(lorvotec.config.OracleDotnetOleDbDatabaseServerDescriptor d){
		return OracleDotnetOleDbDatabaseServerDescriptor.create(d.getProvider(),d.getDatasource());
	}
	
	
	private static OracleJdbcThinDatabaseServerDescriptor map(lorvotec.config.OracleJdbcThinDatabaseServerDescriptor d){
		return OracleJdbcThinDatabaseServerDescriptor.create(d.getAddress(),d.getDatabase());
	}
	
	/**
	 * Tests jdbc-thin first, then dotnet-ole-db, and maps the payload of whichever holds. A
	 * descriptor of neither kind throws instead of returning a default.
	 */
	private static OracleDatabaseServerDescriptor map(lorvotec.config.OracleDatabaseServerDescriptor d){
		if(d.isJdbcThin()){
			return OracleDatabaseServerDescriptor.createJdbcThin(map(d.asJdbcThin()));
		}
		if(d.isDotnetOleDb()){
			return OracleDatabaseServerDescriptor.createDotnetOleDb(map(d.asDotnetOleDb()));
		}
		throw Err.errM(d);
	}
	
	/**
	 * The descriptor goes through the variant overload above, while the user is copied as is.
	 */
	private static OracleDatabaseServer map(lorvotec.config.OracleDatabaseServer s){
		return OracleDatabaseServer.create(map(s.getDescriptor()),s.getUser());
	}
	
	private static DatabaseServer map(lorvotec.config.DatabaseServer ds){
		return DatabaseServer.create(ds.getAddress(),ds.getDatabase(),ds.getUser());
	}
	
	/**
	 * Four-way variant. Server, xml and oracle each carry a payload converted by its own overload,
	 * while none has nothing to convert.
	 */
	private static DatabaseServerOption map(lorvotec.config.DatabaseServerOption d){
		if(d.isNone()) return DatabaseServerOption.createNone();
		if(d.isServer()) return DatabaseServerOption.createServer(map(d.asServer()));
		if(d.isXml()) return DatabaseServerOption.createXml(map(d.asXml()));
		if(d.isOracle()) return DatabaseServerOption.createOracle(map(d.asOracle()));
		throw Err.errM(d);
	}
	
	/**
	 * Only the kind is carried over. A state that is not online, offline or no-data-source throws.
	 */
	private static ServerState map(lorvotec.config.ServerState s){
		if(s.isOnline()) return ServerState.createOnline();
		if(s.isOffline()) return ServerState.createOffline();
		if(s.isNoDataSource()) return ServerState.createNoDataSource();
		throw Err.errM(s); 
	}
	
	/**
	 * Combines the converted server option with the converted state.
	 */
	private static ServerWithState map(lorvotec.config.ServerWithState s){
		return ServerWithState.create(map(s.getServer()),map(s.getState()));
	}
	
	/**
	 * Rebuilds the history by adding each converted entry, index 0 first, to ServerHistory.EMPTY
	 * and reassigning the result. For example, three entries give EMPTY.add(m0).add(m1).add(m2);
	 * none give EMPTY.
	 */
	private static ServerHistory map(lorvotec.config.ServerHistory s){
		ServerHistory ret = ServerHistory.EMPTY;
		for(int i = 0; i<s.size();i++){
			ret = ret.add(map(s.get(i)));
		}
		return ret;
	}
	
	/**
	 * The row limit value is copied unchanged, so 1000 in the model is written as 1000. Fetch-all
	 * has no value.
	 */
	private static DataLimit map(lorvotec.config.DataLimit d){
		if(d.isFetchAll()) return DataLimit.createFetchAll();
		if(d.isRowLimit()) return DataLimit.createRowLimit(d.asRowLimit());
		throw Err.errM(d);
	}
	
	/**
	 * Same add-from-EMPTY rebuild. This overload handles both the export path and image path
	 * lists.
	 */
	private static FSPathHistory map(lorvotec.config.FSPathHistory s){
		FSPathHistory ret = FSPathHistory.EMPTY;
		for(int i = 0; i<s.size();i++){
			ret = ret.add(map(s.get(i)));
		}
		return ret;
	}
	
	private static FSPath map(lorvotec.config.FSPath s){
		return FSPath.create(s.getPath());
	}
	
	/**
	 * The file name and the data limit are converted separately, then combined.
	 */
	private static GrsWithLimit map(lorvotec.config.GrsWithLimit s){
		return GrsWithLimit.create(map(s.getFileName()),map(s.getDataLimit()));
	}
	
	private static GrsHistory map(lorvotec.config.GrsHistory s){
		GrsHistory ret = GrsHistory.EMPTY;
		for(int i = 0; i<s.size();i++){
			ret = ret.add(map(s.get(i)));
		}
		return ret;
	}
	
	private static ExportPaths map(lorvotec.config.ExportPaths s){
		return ExportPaths.create(map(s.getExportPathHistory()),map(s.getImagesPathHistory()));
	}
	
	/**
	 * None maps to the empty option, and path carries its converted FSPath; anything else throws.
	 */
	private static FSPathOption map(lorvotec.config.FSPathOption s){
		if(s.isNone()) return FSPathOption.createNone();
		if(s.isPath()) return FSPathOption.createPath(map(s.asPath()));
		throw Err.errM(s);
	}
	
	private static ConfigMode map(lorvotec.config.ConfigMode s){
		if(s.isReadOnly()) return ConfigMode.createReadOnly();
		if(s.isReadWrite()) return ConfigMode.createReadWrite();
		throw Err.errM(s);
	}
	
	/**
	 * Public entry for the full configuration. It converts the inner Configuration and the
	 * optional config file, and copies quiet mode.
	 */
	public static FullConfig map(lorvotec.config.FullConfig s){
		return FullConfig.create(map(s.getConfig()),map(s.getConfigFile()),s.getQuietMode());
	}

	/**
	 * Only normal zoom has a level, which is passed on unchanged by asNormal.
	 */
	private static Zoom map(lorvotec.config.Zoom z) {
		if(z.isNormal()) return Zoom.createNormal(z.asNormal()); 
		if(z.isPageWidth()) return Zoom.createPageWidth();
		if(z.isAllPage()) return Zoom.createAllPage();
		throw Err.errM(z);
	}
	
	/**
	 * The user mode passes through; the options are converted.
	 */
	private static UFSCompConfig map(lorvotec.config.UFSCompConfig c){
		return UFSCompConfig.create(c.getUserMode(),map(c.getCompOpts()));
	}
	
	private static UFSCompOptions map(lorvotec.config.UFSCompOptions c){
		return UFSCompOptions.create(map(c.getUfsWorkingMode()));
	}

	/**
	 * Custom is the one kind with a payload and converts its CustomOptions; the other four carry
	 * only their kind.
	 */
	private static UFSWorkingMode map(lorvotec.config.UFSWorkingMode c){
		if(c.isFullEdit()) return UFSWorkingMode.createFullEdit();
		if(c.isWithReady()) return UFSWorkingMode.createWithReady();
		if(c.isReadOnly()) return UFSWorkingMode.createReadOnly();
		if(c.isOnlyUFN()) return UFSWorkingMode.createOnlyUFN();
		if(c.isCustom()) return UFSWorkingMode.createCustom(map(c.asCustom()));
		throw Err.errM(c);
	}
	
	/**
	 * Thirteen positional values. Add names, show names, show params and user-defined relations
	 * are converted by their own overloads, and the nine others are copied.
	 */
	private static CustomOptions map(lorvotec.config.CustomOptions c){
		return CustomOptions.create(
				c.getDifferentIconsForUFNames(),
				map(c.getAddUFNames()),
				c.getIsTreeEditable(),
				c.getCanEditUFNames(),
				c.getUseDefaultExprFormat(),
				map(c.getShowUFNames()),
				c.getShowFun(),
				c.getShowStack(),
				map(c.getShowParams()),
				map(c.getShowUserDefRel()),
				c.getShowUFExpr(),
				c.getShowTypes(),
				c.getConfirmRemove()
		);
	}
	
	/**
	 * Three kinds: ask, auto and never. Anything else throws.
	 */
	private static AddUFNames map(lorvotec.config.AddUFNames c){
		if(c.isAsk()) return AddUFNames.createAsk();
		if(c.isAuto()) return AddUFNames.createAuto();
		if(c.isNever()) return AddUFNames.createNever();
		throw Err.errM(c);
	}
	
	/**
	 * Six values, of which only the separate setting is a variant needing conversion.
	 */
	private static ShowUFNames  map(lorvotec.config.ShowUFNames c){
		return ShowUFNames.create(
				c.getShowUFName(),
				map(c.getSeparateUFN()),
				c.getSeparateOther(),
				c.getUfnFirst(),
				c.getValidOnly(),
				c.getShowOther()
		);
	}
	
	/**
	 * Three kinds: yes, no and both. An unmatched kind throws.
	 */
	private static SeparateUFN map(lorvotec.config.SeparateUFN c){
		if(c.isYes()) return SeparateUFN.createYes();
		if(c.isNo()) return SeparateUFN.createNo();
		if(c.isBoth()) return SeparateUFN.createBoth();
		throw Err.errM(c);
	}
	
	/**
	 * Accepts only none and folder.
	 */
	private static ShowParams  map(lorvotec.config.ShowParams c){
		if(c.isNone()) return ShowParams.createNone();
		if(c.isFolder()) return ShowParams.createFolder();
		throw Err.errM(c);
	}
	
	private static ShowUserDefRel map(lorvotec.config.ShowUserDefRel c){
		return ShowUserDefRel.create(c.getShowSeparateFolder(),c.getShowInEntity());
	}
	
	/**
	 * The red, green and blue values are copied without scaling or clamping.
	 */
	private static RGBColor map(lorvotec.config.RGBColor c){
		return RGBColor.create(c.getR(),c.getG(),c.getB());
	}
	
	/**
	 * Rebuilds the color list with the same add-from-EMPTY pattern, keeping index order in the
	 * calls to add.
	 */
	private static RGBColors map(lorvotec.config.RGBColors c){
		RGBColors ret  = RGBColors.EMPTY;
		for(int i = 0; i< c.size();i++) ret = ret.add(map(c.get(i)));
		return ret;
	}
}
