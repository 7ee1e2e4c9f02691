/*
 * Wraps a new SystemPathsRetriever in an anonymous SystemPathsRetrieverIntf, so callers get the
 * user data directory and the system fonts directory through that interface alone.
 */
package lorvotec.ui.appLogic.systempaths;

import lorvotec.ui.appLogic.intf.SystemPathsRetrieverIntf;

import ocean.common.SystemPathsRetriever;

public class SystemPathsFactory
{
	public static SystemPathsRetrieverIntf create()
	{
		final SystemPathsRetriever sysPathsRetr = new SystemPathsRetriever();
		return new SystemPathsRetrieverIntf()
		{
			@Override
			public String getUserDataDir()
			{
				return sysPathsRetr.getUserDataDir();
			}

			@Override
			public String tryGetSystemFontsDir()
			{
				return sysPathsRetr.tryGetSystemFontsDir();
			}
		};
	}
}
