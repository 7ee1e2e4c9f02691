package ocean.common;

import java.io.File;

/**
 * Builds a per-user data directory path and looks up a fonts directory from system properties,
 * joining parts with the file.separator property or "/" when that property is unset.
 */
public class SystemPathsRetriever {
	
	private static final String VERSION = "2.0";
	private static final String FILE_SEPARATOR;
	static {
		final String fileSepOrNull = System.getProperty("file.separator");
		FILE_SEPARATOR = (fileSepOrNull == null ? "/" : fileSepOrNull);
	}
	
	public SystemPathsRetriever() {
	}
	
	public String getUserDataDir() {
			
			final String appDataVar = "appdata";
			final String appDataDirOrNull = System.getProperty(appDataVar);
			final String userHomeDirOrNull = System.getProperty("user.home");
			final String curDir = ".";
		
			//try first appData
			//next - user home dir
			//otherwise current dir
			final String resultDir = 
				(appDataDirOrNull != null ? appDataDirOrNull : 
					(userHomeDirOrNull != null ? userHomeDirOrNull : curDir));
	
			// Appends two fixed folder names and VERSION after the base, each followed by
			// FILE_SEPARATOR, so the returned path always ends with a separator.
			return new StringBuffer()
				.append(resultDir).append(FILE_SEPARATOR)
				.append("Vendorsoft").append(FILE_SEPARATOR)
				.append("OCEANLorvoTec").append(FILE_SEPARATOR)
				.append(VERSION).append(FILE_SEPARATOR)
				.toString();
	}
	
	/**
	 * Return path to system directory with fonts or null if not found.
	 */
	public String tryGetSystemFontsDir() {
		final String systemrootVar = "systemroot";
		String path = System.getProperty(systemrootVar);
		if ( path == null ) {
			return null;
		}
		path = path + FILE_SEPARATOR + "fonts";
		File f = new File(path);
		// Returns the path only if it names an existing directory; a missing property or
		// non-directory gives null.
		if( f.exists() && f.isDirectory() ) {
			return path;
		}
		else {
			return null;
		}
	}
}
