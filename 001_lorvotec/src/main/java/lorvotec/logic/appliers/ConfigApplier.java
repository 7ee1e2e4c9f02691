/*
 * Holds one FullConfig and rebuilds it in response to configuration commands arriving through a
 * ConfigCmd.MMIntf adapter. Each command reads the nested Configuration (and, where needed, its
 * VisualFlags or ExportPaths), derives an updated value, and writes the result back level by level
 * until fConf is reassigned. Path and server histories are kept most-recent-first, with equal
 * entries removed and a fixed size cap. The expected sequence is construct with a starting config,
 * obtain the adapter with getMM, issue commands, then read the final config with dispose.
 */
package lorvotec.logic.appliers;

import lorvotec.config.ConfigMode;
import lorvotec.config.Configuration;
import lorvotec.config.DataLimit;
import lorvotec.config.ExportPaths;
import lorvotec.config.FSPathHistory;
import lorvotec.config.FullConfig;
import lorvotec.config.GrsHistory;
import lorvotec.config.GrsWithLimit;
import lorvotec.config.ServerHistory;
import lorvotec.config.ServerWithState;
import lorvotec.config.ToolbarFlags;
import lorvotec.config.UFSCompConfig;
import lorvotec.config.VisualFlags;
import lorvotec.config.Zoom;
import lorvotec.logic.appliers.helpers.ConfigHelper;
import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.appliers.FSPath;
import lorvotec.logic.intf.types.RGBColors;

import ocean.common.Err;

public class ConfigApplier {

	/**
	 * The only state; every command replaces it with a newly built FullConfig rather than changing
	 * it in place.
	 */
	private FullConfig fConf;

	public ConfigApplier(FullConfig fConf) {
		this.fConf = fConf;
	}

	/**
	 * Hands back whatever config the commands have produced so far; nothing is cleared, so further
	 * commands still work afterwards.
	 */
	public FullConfig dispose() {
		return fConf;
	}

	public ConfigCmd.MMIntf getMM() {
		return createConfigMM();
	}

	/**
	 * A new adapter is built on each call, but every adapter delegates to this same instance, so
	 * all of them read and replace the same fConf.
	 */
	private ConfigCmd.MMIntf createConfigMM() {
		return new ConfigCmd.MMIntf() {
			public void openConfig(FullConfig config) {
				doOpenConfig(config);
			}

			public void addServerToHistory(ServerWithState value) {
				doAddServerToHistory(value);
			}

			public void setToolbarFlags(ToolbarFlags value) {
				doSetToolbarFlags(value);
			}

			public void configToggleShowSpecialSigns() {
				doConfigToggleShowSpecialSigns();
			}

			public void configToggleShowTableLines() {
				doConfigToggleShowTableLines();
			}

			public void configToggleShowAllVariables() {
				doConfigToggleShowAllVariables();
			}

			public void configToggleShowFormulas() {
				doConfigToggleShowFormulas();
			}

			public void configToggleToolboxVisible() {
				doConfigToggleToolboxVisible();
			}

			public void configSetZoom(Zoom value) {
				doConfigSetZoom(value);
			}

			public void setLang(String value) {
				doSetLang(value);
			}

			public void setUFSCompConf(UFSCompConfig value) {
				doSetUFSCompConf(value);
			}

			public void configToggleMode() {
				doConfigToggleMode();
			}

			public void setUserColors(RGBColors value) {
				doSetUserColors(value);
			}

			public void setExportPath(FSPath path) {
				doSetExportPath(path);
			}

			public void setImagesPath(FSPath path) {
				doSetImagesPath(path);
			}

			public void setGrsPath(FSPath path) {
				doSetGrsPath(path);
			}

			public void setUfnPath(FSPath path) {
				doSetUfnPath(path);
			}
		};
	}

	/**
	 * Converts the interface path into a config FSPath through its path string, then moves it to
	 * the front of the export history, capped at 10 entries.
	 */
	private void doSetExportPath(FSPath path) {
		lorvotec.config.FSPath cPath = lorvotec.config.FSPath.create(path
				.getPath());
		Configuration conf = fConf.getConfig();
		ExportPaths paths = conf.getExportPaths();
		FSPathHistory exportHist = updateHist(paths.getExportPathHistory(),
				cPath, 10);
		// The setters' return values are what carry the change, so each level is reassigned up to
		// fConf; dropping any of these reassignments would lose the update.
		paths = paths.setExportPathHistory(exportHist);
		conf = conf.setExportPaths(paths);
		fConf = fConf.setConfig(conf);
	}

	private void doSetImagesPath(FSPath path) {
		lorvotec.config.FSPath cPath = lorvotec.config.FSPath.create(path
				.getPath());
		Configuration conf = fConf.getConfig();
		ExportPaths paths = conf.getExportPaths();
		FSPathHistory imageHist = updateHist(paths.getImagesPathHistory(),
				cPath, 10);
		paths = paths.setImagesPathHistory(imageHist);
		conf = conf.setExportPaths(paths);
		fConf = fConf.setConfig(conf);
	}

	/**
	 * Replaces the whole config, so edits made before this call are discarded.
	 */
	private void doOpenConfig(FullConfig config) {
		fConf = config;
	}

	private void doAddServerToHistory(ServerWithState value) {
		Configuration conf = fConf.getConfig();
		// Server history keeps up to 100 entries, far more than the 10 used for each path history.
		ServerHistory hist = updateServHist(conf.getServerHistory(), value,
				100);
		conf = conf.setServerHistory(hist);
		fConf = fConf.setConfig(conf);
	}

	private void doSetToolbarFlags(ToolbarFlags tf) {
		Configuration conf = fConf.getConfig();
		conf = conf.setToolbarFlags(tf);
		fConf = fConf.setConfig(conf);
	}

	/**
	 * Flips the current value, so two calls in a row restore the original flag.
	 */
	private void doConfigToggleShowSpecialSigns() {
		Configuration conf = fConf.getConfig();
		VisualFlags vf = conf.getVisualFlags();
		conf = conf.setVisualFlags(vf.setShowSpecialSigns(!vf
				.getShowSpecialSigns()));
		fConf = fConf.setConfig(conf);
	}

	private void doConfigToggleShowTableLines() {
		Configuration conf = fConf.getConfig();
		VisualFlags vf = conf.getVisualFlags();
		conf = conf.setVisualFlags(vf.setShowTableLines(!vf.getShowTableLines()));
		fConf = fConf.setConfig(conf);
	}

	private void doConfigToggleShowAllVariables() {
		Configuration conf = fConf.getConfig();
		VisualFlags vf = conf.getVisualFlags();
		conf = conf.setVisualFlags(vf.setShowAllVariables(!vf
				.getShowAllVariables()));
		fConf = fConf.setConfig(conf);
	}

	private void doConfigToggleShowFormulas() {
		Configuration conf = fConf.getConfig();
		VisualFlags vf = conf.getVisualFlags();
		conf = conf.setVisualFlags(vf.setShowFormulas(!vf.getShowFormulas()));
		fConf = fConf.setConfig(conf);
	}

	private void doConfigToggleToolboxVisible() {
		Configuration conf = fConf.getConfig();
		VisualFlags vf = conf.getVisualFlags();
		conf = conf.setVisualFlags(vf.setShowToolbox(!vf.getShowToolbox()));
		fConf = fConf.setConfig(conf);
	}

	private void doConfigSetZoom(Zoom z) {
		Configuration conf = fConf.getConfig();
		VisualFlags vf = conf.getVisualFlags();
		conf = conf.setVisualFlags(vf.setZoom(z));
		fConf = fConf.setConfig(conf);
	}

	private void doSetLang(String lang) {
		Configuration conf = fConf.getConfig();
		conf = conf.setLang(lang);
		fConf = fConf.setConfig(conf);
	}

	private void doSetUFSCompConf(UFSCompConfig ucc) {
		Configuration conf = fConf.getConfig();
		conf = conf.setUfsCompConfig(ucc);
		fConf = fConf.setConfig(conf);
	}

	/**
	 * Only read-only and read-write modes are handled; any other mode throws via Err.errM before
	 * fConf is touched, so the config stays unchanged.
	 */
	private void doConfigToggleMode() {
		Configuration conf = fConf.getConfig();
		ConfigMode mode;
		ConfigMode cm = conf.getMode();
		if (cm.isReadOnly()) {
			mode = ConfigMode.createReadWrite();
		} else {
			if (cm.isReadWrite()) {
				mode = ConfigMode.createReadOnly();
			} else {
				throw Err.errM(cm);
			}
		}
		conf = conf.setMode(mode);
		fConf = fConf.setConfig(conf);
	}

	private void doSetUserColors(RGBColors colors) {
		Configuration conf = fConf.getConfig();
		conf = conf.setColors(ConfigHelper.convert(colors));
		fConf = fConf.setConfig(conf);
	}

	/**
	 * Uses the GrsHistory overload of updateHist, which stores the path wrapped with a fetch-all
	 * data limit.
	 */
	private void doSetGrsPath(FSPath path) {
		lorvotec.config.FSPath cPath = lorvotec.config.FSPath.create(path
				.getPath());
		Configuration conf = fConf.getConfig();
		GrsHistory grsHist = updateHist(conf.getGrsHistory(), cPath, 10);
		conf = conf.setGrsHistory(grsHist);
		fConf = fConf.setConfig(conf);
	}

	private void doSetUfnPath(FSPath path) {
		lorvotec.config.FSPath cPath = lorvotec.config.FSPath.create(path
				.getPath());
		Configuration conf = fConf.getConfig();
		FSPathHistory ufnHist = updateHist(conf.getUfsHistory(), cPath, 10);
		conf = conf.setUfsHistory(ufnHist);
		fConf = fConf.setConfig(conf);
	}

	/**
	 * The new entry always carries a fetch-all DataLimit, whatever limit an earlier entry for the
	 * same path had.
	 */
	private static GrsHistory updateHist(GrsHistory hist,
			lorvotec.config.FSPath cPath, int maxSize) {
		GrsWithLimit newItem = GrsWithLimit.create(cPath, DataLimit
				.createFetchAll());
		// Walking backwards keeps the indices still to be visited valid after a removal. For
		// example, adding A to [A,B,A]: i=2 removes A giving [A,B], i=1 keeps B, i=0 removes A
		// giving [B], and the insert yields [A,B].
		for (int i = hist.size() - 1; i >= 0; i--) {
			GrsWithLimit item = hist.get(i);
			if (item.eq(newItem)) {
				hist = hist.remove(i);
			}
		}
		hist = hist.insert(0, newItem);
		// Trims from the oldest end; a full history of 10 plus a new path gives 11 after the
		// insert, and one removal brings it back to 10.
		while (hist.size() > maxSize) {
			hist = hist.remove(hist.size() - 1);
		}
		return hist;
	}

	private static FSPathHistory updateHist(FSPathHistory hist,
			lorvotec.config.FSPath cPath, int maxSize) {
		lorvotec.config.FSPath p;
		for (int i = hist.size() - 1; i >= 0; i--) {
			p = hist.get(i);
			if (p.eq(cPath)) {
				hist = hist.remove(i);
			}
		}
		hist = hist.insert(0, cPath);
		while (hist.size() > maxSize) {
			hist = hist.remove(hist.size() - 1);
		}
		return hist;
	}

	/**
	 * Same move-to-front, de-duplicate and cap scheme as the path histories, with duplicates found
	 * by eq on ServerWithState.
	 */
	private static ServerHistory updateServHist(ServerHistory hist,
			ServerWithState sws, int maxSize) {
		for (int i = hist.size() - 1; i >= 0; i--) {
			ServerWithState s = hist.get(i);
			if (s.eq(sws)) {
				hist = hist.remove(i);
			}
		}
		hist = hist.insert(0, sws);
		while (hist.size() > maxSize) {
			hist = hist.remove(hist.size() - 1);
		}
		return hist;
	}

}
