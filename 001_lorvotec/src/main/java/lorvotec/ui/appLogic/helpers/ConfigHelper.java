/*
 * Translates configuration values between the types of separate layers. It converts config modes
 * between argument-level and config-level types in both directions, applier zoom to config zoom,
 * and config path options and colors to applier types. It also converts ufn server options to
 * config types. Each variant-typed value is matched by its is-checks in a fixed order and rebuilt
 * with the matching create factory. A value matching no branch throws the error that Err.errM
 * builds from it.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.config.ConfigMode;
import lorvotec.config.DatabaseServer;
import lorvotec.config.DatabaseServerOption;
import lorvotec.config.OracleDatabaseServer;
import lorvotec.config.OracleDatabaseServerDescriptor;
import lorvotec.config.XMLFile;
import lorvotec.config.Zoom;
import lorvotec.logic.intf.appliers.FSPath;
import lorvotec.logic.intf.appliers.FSPathOption;
import lorvotec.logic.intf.types.RGBColor;
import lorvotec.logic.intf.types.RGBColors;
import lorvotec.ufn.intf.types.OracleDotnetOleDbDatabaseServerDescriptor;
import lorvotec.ufn.intf.types.OracleJdbcThinDatabaseServerDescriptor;

import ocean.common.Err;

public class ConfigHelper
{
  public static final int MAX_PATH_SIZE = 40;
  
  /**
   * Maps read-only and read-write argument modes to config-level modes, giving the same result as
   * the convert overload that takes the same argument type.
   */
  public static ConfigMode convertFromArgs(lorvotec.ui.appLogic.appargs.types.ConfigMode cm)
  {
    if(cm.isReadOnly())
    {
      return ConfigMode.createReadOnly(); 
    }
    else
    if(cm.isReadWrite())
    {
      return ConfigMode.createReadWrite();
    }
    else
    {
      throw Err.errM(cm);
    }
  }
  
  /**
   * The normal case carries its value over through asNormal, while page width and all page carry
   * no data; e.g. a page-width zoom yields Zoom.createPageWidth().
   */
  public static Zoom convertToConf(lorvotec.logic.intf.appliers.Zoom z)
  {
    if(z.isNormal())
    {
      return Zoom.createNormal(z.asNormal());
    }
    else
    if(z.isPageWidth())
    {
      return Zoom.createPageWidth();
    }
    else
    if(z.isAllPage())
    {
      return Zoom.createAllPage();
    }
    else
    {
      throw Err.errM(z);
    }
  }
  
  /**
   * A path option is rebuilt by wrapping its path string in FSPath.create, and the none option
   * maps to the applier-side none.
   */
  public static FSPathOption convert(lorvotec.config.FSPathOption s)
  {
    if(s.isNone())
    {
      return FSPathOption.createNone();
    }
    else
    if(s.isPath())
    {
      return FSPathOption.createPath(FSPath.create(s.asPath().getPath()));
    }
    else
    {
      throw Err.errM(s);
    }
  }
  
  /**
   * Copies address, database and user field by field; the server branch of the option conversion
   * below uses it.
   */
  private static DatabaseServer convert(lorvotec.ufn.intf.types.DatabaseServer s)
  {
    return DatabaseServer.create(s.getAddress(), s.getDatabase(), s.getUser());
  }
  
  private static XMLFile convert(lorvotec.ufn.intf.types.XMLFile s)
  {
    return XMLFile.create(s.getUri(), s.getXsd());
  }
  
  /**
   * Rebuilds the descriptor through the descriptor overload, then attaches the user unchanged.
   */
  private static OracleDatabaseServer convert(lorvotec.ufn.intf.types.OracleDatabaseServer s)
  {
    return OracleDatabaseServer.create(convert(s.getDescriptor()), s.getUser());
  }
  
  /**
   * JDBC thin descriptors keep address and database, and .NET OLE DB descriptors keep provider and
   * datasource; each is wrapped in the config-side descriptor union.
   */
  private static OracleDatabaseServerDescriptor convert(lorvotec.ufn.intf.types.OracleDatabaseServerDescriptor s)
  {
    if(s.isJdbcThin())
    {
      OracleJdbcThinDatabaseServerDescriptor td = s.asJdbcThin();
      return OracleDatabaseServerDescriptor.createJdbcThin(
        lorvotec.config.OracleJdbcThinDatabaseServerDescriptor.create(
          td.getAddress(),
          td.getDatabase()
        )
      );
    }
    else if(s.isDotnetOleDb())
    {
      OracleDotnetOleDbDatabaseServerDescriptor od = s.asDotnetOleDb();
      return OracleDatabaseServerDescriptor.createDotnetOleDb(
        lorvotec.config.OracleDotnetOleDbDatabaseServerDescriptor.create(
          od.getProvider(),
          od.getDatasource()
        )
      );
    }
    else
    {
      throw Err.errM(s);
    }
  }
  
  /**
   * Handles all four variants; the server, xml and oracle cases pick their private convert
   * overload by the static type that asServer, asXml or asOracle returns.
   */
  public static DatabaseServerOption convert(lorvotec.ufn.intf.types.DatabaseServerOption s)
  {
    if(s.isNone())
    {
      return DatabaseServerOption.createNone();
    }
    else
    if(s.isServer())
    {
      return DatabaseServerOption.createServer(convert(s.asServer()));
    }
    else
    if(s.isXml())
    {
      return DatabaseServerOption.createXml(convert(s.asXml()));
    }
    else
    if(s.isOracle())
    {
      return DatabaseServerOption.createOracle(convert(s.asOracle()));
    }
    else 
    {
      throw Err.errM(s);
    }
  }
  
  public static ConfigMode convert(lorvotec.ui.appLogic.appargs.types.ConfigMode cm)
  {
    if(cm.isReadOnly())
    {
      return ConfigMode.createReadOnly(); 
    }
    else
    if(cm.isReadWrite())
    {
      return ConfigMode.createReadWrite();
    }
    else
    {
      throw Err.errM(cm);
    }
  }
  
  /**
   * Reverse of the overload above: turns a config-level mode back into the argument-level type, so
   * a read-only mode converted there and back stays read-only.
   */
  public static lorvotec.ui.appLogic.appargs.types.ConfigMode convert(ConfigMode cm)
  {
    if(cm.isReadOnly())
    {
      return lorvotec.ui.appLogic.appargs.types.ConfigMode.createReadOnly(); 
    }
    else
    if(cm.isReadWrite())
    {
      return lorvotec.ui.appLogic.appargs.types.ConfigMode.createReadWrite();
    }
    else
    {
      throw Err.errM(cm);
    }
  }
  
  private static RGBColor convert(lorvotec.config.RGBColor c)
  {
    return RGBColor.create(c.getR(), c.getG(), c.getB());
  }
  
  /**
   * Builds the result by adding each converted color, in index order, to an initially empty list.
   * An empty input yields RGBColors.EMPTY, and two colors yield EMPTY.add(c0).add(c1).
   */
  public static RGBColors convert(lorvotec.config.RGBColors c)
  {
    RGBColors ret = RGBColors.EMPTY;
    for(int i = 0; i < c.size(); i++)
    {
      ret = ret.add(convert(c.get(i)));
    }
    return ret;
  }
}
