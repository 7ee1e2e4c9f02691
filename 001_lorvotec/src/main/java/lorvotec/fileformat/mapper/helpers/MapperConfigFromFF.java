/*
 * Copies a configuration read from the file format into the lorvotec.config model, field by field,
 * with one static map overload per type. The public maps for FullConfig and Configuration are the
 * entry points. Each composite maps its parts first and passes them to the target create factory
 * in positional order, while plain values such as the language, quiet mode, user mode, row limit
 * and zoom level pass through unchanged. Variant types are matched by their is-tests in the order
 * written, and lists are rebuilt entry by entry from an EMPTY start. A variant that matches no
 * test ends the whole mapping with the throwable from Err.errM, and no state is kept between
 * calls.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.config.AddUFNames;
import lorvotec.config.ConfigMode;
import lorvotec.config.Configuration;
import lorvotec.config.CustomOptions;
import lorvotec.config.DataLimit;
import lorvotec.config.DatabaseServer;
import lorvotec.config.DatabaseServerOption;
import lorvotec.config.ExportPaths;
import lorvotec.config.FSPath;
import lorvotec.config.FSPathHistory;
import lorvotec.config.FSPathOption;
import lorvotec.config.FullConfig;
import lorvotec.config.GrsHistory;
import lorvotec.config.GrsWithLimit;
import lorvotec.config.OracleDatabaseServer;
import lorvotec.config.OracleDatabaseServerDescriptor;
import lorvotec.config.OracleDotnetOleDbDatabaseServerDescriptor;
import lorvotec.config.OracleJdbcThinDatabaseServerDescriptor;
import lorvotec.config.RGBColor;
import lorvotec.config.RGBColors;
import lorvotec.config.SeparateUFN;
import lorvotec.config.ServerHistory;
import lorvotec.config.ServerState;
import lorvotec.config.ServerWithState;
import lorvotec.config.ShowParams;
import lorvotec.config.ShowUFNames;
import lorvotec.config.ShowUserDefRel;
import lorvotec.config.ToolbarFlags;
import lorvotec.config.UFSCompConfig;
import lorvotec.config.UFSCompOptions;
import lorvotec.config.UFSWorkingMode;
import lorvotec.config.VisualFlags;
import lorvotec.config.XMLFile;
import lorvotec.config.Zoom;

import ocean.common.Err;

/**
 * Converts the file-format config types into the lorvotec.config model. The imports bring in the
 * target types, so each source type is written fully qualified. Each private overload is chosen at
 * compile time by its parameter type.
 */
public class MapperConfigFromFF {
	
	/**
	 * Maps every section of the configuration. The ten arguments are positional, so their order
	 * must match Configuration.create, and the language value is handed over with no conversion.
	 */
	public static Configuration map(lorvotec.fileformat.types.config.Configuration c){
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
	 * The ten flags are read by getter and passed by position. Swapping two of the same type would
	 * still compile but would store each flag in the other's slot.
	 */
	private static ToolbarFlags map(lorvotec.fileformat.types.config.ToolbarFlags tf){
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
	 * Only the zoom needs a nested mapping; the other five values are passed through as read.
	 */
	private static VisualFlags map(lorvotec.fileformat.types.config.VisualFlags vf) {
		return VisualFlags.create(
				vf.getShowSpecialSigns(),
				vf.getShowTableLines(),
				vf.getShowAllVariables(),
				vf.getShowFormulas(),
				map(vf.getZoom()),
				vf.getShowToolbox()
		);
	}
	
	private static XMLFile map(lorvotec.fileformat.types.config.XMLFile f) {
		return XMLFile.create(f.getUri(),f.getXsd());
	}
	private static OracleDotnetOleDbDatabaseServerDescriptor map(lorvotec.fileformat.types.config.OracleDotnetOleDbDatabaseServerDescriptor d){
		return OracleDotnetOleDbDatabaseServerDescriptor.create(d.getProvider(),d.getDatasource());
	}
	
	
	private static OracleJdbcThinDatabaseServerDescriptor map(lorvotec.fileformat.types.config.OracleJdbcThinDatabaseServerDescriptor d){
		return OracleJdbcThinDatabaseServerDescriptor.create(d.getAddress(),d.getDatabase());
	}
	
	/**
	 * Picks the target variant by asking the source which kind it holds, then maps that payload
	 * with the matching overload. A descriptor that is neither kind reaches Err.errM and aborts
	 * the whole conversion.
	 */
	private static OracleDatabaseServerDescriptor map(lorvotec.fileformat.types.config.OracleDatabaseServerDescriptor d) {
		if(d.isJdbcThin()){
			return OracleDatabaseServerDescriptor.createJdbcThin(map(d.asJdbcThin()));
		}
		if(d.isDotnetOleDb()){
			return OracleDatabaseServerDescriptor.createDotnetOleDb(map(d.asDotnetOleDb()));
		}
		throw Err.errM(d);
	}
	
	private static OracleDatabaseServer map(lorvotec.fileformat.types.config.OracleDatabaseServer s){
		return OracleDatabaseServer.create(map(s.getDescriptor()),s.getUser());
	}
	
	private static DatabaseServer map(lorvotec.fileformat.types.config.DatabaseServer ds){
		return DatabaseServer.create(ds.getAddress(),ds.getDatabase(),ds.getUser());
	}
	
	/**
	 * Four variants: none carries no payload, while server, xml and oracle each map their payload
	 * through the overload for its type. Tests run in the written order and the first one that
	 * holds wins.
	 */
	private static DatabaseServerOption map(lorvotec.fileformat.types.config.DatabaseServerOption d){
		if(d.isNone()) return DatabaseServerOption.createNone();
		if(d.isServer()) return DatabaseServerOption.createServer(map(d.asServer()));
		if(d.isXml()) return DatabaseServerOption.createXml(map(d.asXml()));
		if(d.isOracle()) return DatabaseServerOption.createOracle(map(d.asOracle()));
		throw Err.errM(d);
	}
	
	/**
	 * Payload-free variant, so only the kind is carried over; an unknown kind throws.
	 */
	private static ServerState map(lorvotec.fileformat.types.config.ServerState s){
		if(s.isOnline()) return ServerState.createOnline();
		if(s.isOffline()) return ServerState.createOffline();
		if(s.isNoDataSource()) return ServerState.createNoDataSource();
		throw Err.errM(s); 
	}
	
	private static ServerWithState map(lorvotec.fileformat.types.config.ServerWithState s){
		return ServerWithState.create(map(s.getServer()),map(s.getState()));
	}
	
	/**
	 * Starts from ServerHistory.EMPTY and feeds each mapped entry to add in index order 0 to
	 * size-1, keeping the returned value each time so the next add builds on it. A source of size
	 * 0 yields EMPTY itself, and two entries give EMPTY.add(m0).add(m1).
	 */
	private static ServerHistory map(lorvotec.fileformat.types.config.ServerHistory s){
		ServerHistory ret = ServerHistory.EMPTY;
		for(int i = 0; i<s.size();i++){
			ret = ret.add(map(s.get(i)));
		}
		return ret;
	}
	
	/**
	 * A row limit keeps its value as read, so a limit of 500 stays 500; fetch-all carries no
	 * value.
	 */
	private static DataLimit map(lorvotec.fileformat.types.config.DataLimit d){
		if(d.isFetchAll()) return DataLimit.createFetchAll();
		if(d.isRowLimit()) return DataLimit.createRowLimit(d.asRowLimit());
		throw Err.errM(d);
	}
	
	/**
	 * Same EMPTY-then-add rebuild as the server history. This overload serves both path lists of
	 * ExportPaths.
	 */
	private static FSPathHistory map(lorvotec.fileformat.types.config.FSPathHistory s){
		FSPathHistory ret = FSPathHistory.EMPTY;
		for(int i = 0; i<s.size();i++){
			ret = ret.add(map(s.get(i)));
		}
		return ret;
	}
	
	private static FSPath map(lorvotec.fileformat.types.config.FSPath s){
		return FSPath.create(s.getPath());
	}
	
	/**
	 * The file name is an FSPath and the limit a DataLimit, and each is mapped by its own overload
	 * before create is called.
	 */
	private static GrsWithLimit map(lorvotec.fileformat.types.config.GrsWithLimit s){
		return GrsWithLimit.create(map(s.getFileName()),map(s.getDataLimit()));
	}
	
	private static GrsHistory map(lorvotec.fileformat.types.config.GrsHistory s){
		GrsHistory ret = GrsHistory.EMPTY;
		for(int i = 0; i<s.size();i++){
			ret = ret.add(map(s.get(i)));
		}
		return ret;
	}
	
	private static ExportPaths map(lorvotec.fileformat.types.config.ExportPaths s){
		return ExportPaths.create(map(s.getExportPathHistory()),map(s.getImagesPathHistory()));
	}
	
	/**
	 * Optional path: none has no payload, while path maps its FSPath; any other kind throws.
	 */
	private static FSPathOption map(lorvotec.fileformat.types.config.FSPathOption s){
		if(s.isNone()) return FSPathOption.createNone();
		if(s.isPath()) return FSPathOption.createPath(map(s.asPath()));
		throw Err.errM(s);
	}
	
	private static ConfigMode map(lorvotec.fileformat.types.config.ConfigMode s){
		if(s.isReadOnly()) return ConfigMode.createReadOnly();
		if(s.isReadWrite()) return ConfigMode.createReadWrite();
		throw Err.errM(s);
	}
	
	/**
	 * Public entry for a whole stored configuration. The nested Configuration goes through the
	 * other public map, the config file through the FSPathOption overload, and the quiet mode is
	 * copied as is.
	 */
	public static FullConfig map(lorvotec.fileformat.types.config.FullConfig s){
		return FullConfig.create(map(s.getConfig()),map(s.getConfigFile()),s.getQuietMode());
	}

	/**
	 * Normal zoom carries its level through asNormal unchanged; page width and all page carry
	 * nothing.
	 */
	private static Zoom map(lorvotec.fileformat.types.config.Zoom z) {
		if(z.isNormal()) return Zoom.createNormal(z.asNormal()); 
		if(z.isPageWidth()) return Zoom.createPageWidth();
		if(z.isAllPage()) return Zoom.createAllPage();
		throw Err.errM(z);
	}
	
	/**
	 * The user mode is copied as read; only the options object needs mapping.
	 */
	private static UFSCompConfig map(lorvotec.fileformat.types.config.UFSCompConfig c){
		return UFSCompConfig.create(c.getUserMode(),map(c.getCompOpts()));
	}
	
	private static UFSCompOptions map(lorvotec.fileformat.types.config.UFSCompOptions c){
		return UFSCompOptions.create(map(c.getUfsWorkingMode()));
	}

	/**
	 * Five variants, and only custom carries a payload: the CustomOptions set, which is mapped in
	 * turn.
	 */
	private static UFSWorkingMode map(lorvotec.fileformat.types.config.UFSWorkingMode c){
		if(c.isFullEdit()) return UFSWorkingMode.createFullEdit();
		if(c.isWithReady()) return UFSWorkingMode.createWithReady();
		if(c.isReadOnly()) return UFSWorkingMode.createReadOnly();
		if(c.isOnlyUFN()) return UFSWorkingMode.createOnlyUFN();
		if(c.isCustom()) return UFSWorkingMode.createCustom(map(c.asCustom()));
		throw Err.errM(c);
	}
	
	/**
	 * Thirteen values in the parameter order of create. Four of them (add names, show names, show
	 * params, user-defined relations) need their own mapping, and the rest are copied.
	 */
	private static CustomOptions map(lorvotec.fileformat.types.config.CustomOptions c){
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
	
	private static AddUFNames map(lorvotec.fileformat.types.config.AddUFNames c){
		if(c.isAsk()) return AddUFNames.createAsk();
		if(c.isAuto()) return AddUFNames.createAuto();
		if(c.isNever()) return AddUFNames.createNever();
		throw Err.errM(c);
	}
	
	/**
	 * Only the separate setting is a variant needing its own mapping; the other five are copied.
	 */
	private static ShowUFNames  map(lorvotec.fileformat.types.config.ShowUFNames c){
		return ShowUFNames.create(
				c.getShowUFName(),
				map(c.getSeparateUFN()),
				c.getSeparateOther(),
				c.getUfnFirst(),
				c.getValidOnly(),
				c.getShowOther()
		);
	}
	
	private static SeparateUFN map(lorvotec.fileformat.types.config.SeparateUFN c){
		if(c.isYes()) return SeparateUFN.createYes();
		if(c.isNo()) return SeparateUFN.createNo();
		if(c.isBoth()) return SeparateUFN.createBoth();
		throw Err.errM(c);
	}
	
	/**
	 * Only two kinds are accepted here; any other reaches Err.errM.
	 */
	private static ShowParams  map(lorvotec.fileformat.types.config.ShowParams c){
		if(c.isNone()) return ShowParams.createNone();
		if(c.isFolder()) return ShowParams.createFolder();
		throw Err.errM(c);
	}
	
	private static ShowUserDefRel map(lorvotec.fileformat.types.config.ShowUserDefRel c){
		return ShowUserDefRel.create(c.getShowSeparateFolder(),c.getShowInEntity());
	}
	
	/**
	 * The three channel values pass through unchanged, so whatever range the source holds, the
	 * target holds too.
	 */
	private static RGBColor map(lorvotec.fileformat.types.config.RGBColor c){
		return RGBColor.create(c.getR(),c.getG(),c.getB());
	}
	
	/**
	 * Same EMPTY-then-add rebuild as the histories, here for the color list, so an empty list maps
	 * to RGBColors.EMPTY.
	 */
	private static RGBColors map(lorvotec.fileformat.types.config.RGBColors c){
		RGBColors ret  = RGBColors.EMPTY;
		for(int i = 0; i< c.size();i++) ret = ret.add(map(c.get(i)));
		return ret;
	}
}
