/*
 * Converts user-defined entities, relations and expressions, plus database-server settings, from
 * file-format UFN types to the interface types. Collection overloads walk each element by index
 * and delegate to a per-element overload. Nested schema parts go to MapperErschemaFromFF, query
 * expressions to MapperRSQueryFromFF, types to MapperOdlFromFF, and kinds and formats to
 * MapperUfnFromFF. Tagged descriptors are dispatched with is/as checks and throw on an unknown
 * variant.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.ufn.intf.types.DatabaseServer;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.ufn.intf.types.OracleDatabaseServer;
import lorvotec.ufn.intf.types.OracleDatabaseServerDescriptor;
import lorvotec.ufn.intf.types.OracleDotnetOleDbDatabaseServerDescriptor;
import lorvotec.ufn.intf.types.OracleJdbcThinDatabaseServerDescriptor;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFUserDefEnt;
import lorvotec.ufn.intf.types.UFUserDefEntArray;
import lorvotec.ufn.intf.types.UFUserDefRel;
import lorvotec.ufn.intf.types.UFUserDefRelArray;
import lorvotec.ufn.intf.types.XMLFile;

import ocean.common.Err;

public class MapperUfnFromFFHelper {
  /**
   * Keeps the source order: element i of the input becomes element i of the result.
   */
  public static UFUserDefEntArray map(lorvotec.fileformat.types.ufn.UFUserDefEntArray r) {
    UFUserDefEntArray res = UFUserDefEntArray.EMPTY;
    for(int i = 0; i < r.size(); i++) {
      // add returns the collection to keep, so the result is reassigned on every step.
      res = res.add(map(r.get(i)));
    }
    return res;
  }

  private static UFUserDefEnt map(lorvotec.fileformat.types.ufn.UFUserDefEnt u) {
    return UFUserDefEnt.create(
      u.getName(),
      MapperErschemaFromFF.map(u.getEnt()),
      MapperUfnFromFF.map(u.getEntKind())
    );
  }

  public static UFUserDefRelArray map(lorvotec.fileformat.types.ufn.UFUserDefRelArray r) {
    UFUserDefRelArray res = UFUserDefRelArray.EMPTY;
    for(int i = 0; i < r.size(); i++) {
      res = res.add(map(r.get(i)));
    }
    return res;
  }

  /**
   * Builds the interface relation from the ident, the forward name, a backward name and the mapped
   * relation.
   */
  private static UFUserDefRel map(lorvotec.fileformat.types.ufn.UFUserDefRel u) {
    String nameBkw = u.tryGetNameBkw();
    // With no backward name stored, the forward name is used for both directions; for example name
    // "owner" with a null backward name gives "owner" and "owner".
    nameBkw = nameBkw == null ? u.getName() : nameBkw;

    return UFUserDefRel.create(
      u.getIdent(),
      u.getName(),
      nameBkw,
      MapperErschemaFromFF.map(u.getRel())
    );
  }

  public static UFExprs map(lorvotec.fileformat.types.ufn.UFExprs r) {
    UFExprs res = UFExprs.EMPTY;
    for(int i = 0; i < r.size(); i++) {
      res = res.add(map(r.get(i)));
    }
    return res;
  }

  /**
   * The format may be absent; it is handed to MapperUfnFromFF.tryMap together with the break
   * symbol, which the file format stores separately.
   */
  private static UFExpr map(lorvotec.fileformat.types.ufn.UFExpr u) {
    return UFExpr.create(
      MapperErschemaFromFF.map(u.getEntity()),
      MapperErschemaFromFF.map(u.getAttr()),
      MapperRSQueryFromFF.map(u.getExpr()),
      MapperOdlFromFF.map(u.getType()),
      MapperUfnFromFF.tryMap(u.tryGetFormat(), u.getBreakSymbol())
    );
  }

  /**
   * Absence is kept: a null option maps to null, and only a present option goes through
   * MapperUfnFromFF.map.
   */
  public static DatabaseServerOption tryMap(lorvotec.fileformat.types.ufn.DatabaseServerOption pOrNull) {
    if (pOrNull == null) {
      return null;
    } else {
      return MapperUfnFromFF.map(pOrNull);
    }
  }

  /**
   * Copies address, database, user and password field by field.
   */
  public static DatabaseServer map(lorvotec.fileformat.types.ufn.DatabaseServer u) {
    return DatabaseServer.create(
      u.getAddress(),
      u.getDatabase(),
      u.getUser(),
      u.getPassword()
    );
  }

  public static OracleDatabaseServer map(lorvotec.fileformat.types.ufn.OracleDatabaseServer u) {
    return OracleDatabaseServer.create(
      map(u.getDescriptor()),
      u.getUser(),
      u.getPassword()
    );
  }

  public static XMLFile map(lorvotec.fileformat.types.ufn.XMLFile u) {
    return XMLFile.create(
      u.getUri(),
      u.getXsd()
    );
  }

  /**
   * Chooses the descriptor subtype from the variant; each subtype has its own overload below.
   */
  private static OracleDatabaseServerDescriptor map(lorvotec.fileformat.types.ufn.OracleDatabaseServerDescriptor o) {
    if (o.isJdbcThin()) {
      return OracleDatabaseServerDescriptor.createJdbcThin(map(o.asJdbcThin()));
    } else if (o.isDotnetOleDb()) {
      return OracleDatabaseServerDescriptor.createDotnetOleDb(map(o.asDotnetOleDb()));
    } else {
      throw Err.errM(o);
    }
  }

  private static OracleJdbcThinDatabaseServerDescriptor map(lorvotec.fileformat.types.ufn.OracleJdbcThinDatabaseServerDescriptor o) {
    return OracleJdbcThinDatabaseServerDescriptor.create(o.getAddress(), o.getDatabase());
  }

  private static OracleDotnetOleDbDatabaseServerDescriptor map(lorvotec.fileformat.types.ufn.OracleDotnetOleDbDatabaseServerDescriptor o) {
    return OracleDotnetOleDbDatabaseServerDescriptor.create(o.getProvider(), o.getDatasource());
  }
}
