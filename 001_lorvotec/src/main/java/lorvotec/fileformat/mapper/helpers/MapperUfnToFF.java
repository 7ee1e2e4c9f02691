/*
 * Converts interface UFN schema values back into their file-format counterparts, mainly through
 * map(UFSchemaCompact), which converts each part of the schema in turn. Entity-name arrays,
 * relation names, relation defaults, user keys and function names are handled here. Expressions,
 * attribute names, relations, user entities and servers go to MapperUfnToFFHelper. ER-schema
 * references go to MapperErschemaToFF, queries to MapperRSQueryToFF and expression formats to
 * MapperUfnToFFExprFormat. Tagged values are dispatched with is/as chains that throw an Err.errM
 * error on an unknown variant. Collections are rebuilt from EMPTY by reassigning the value
 * returned from each add.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.erschema.AttrRef;
import lorvotec.fileformat.types.erschema.FunctionRef;
import lorvotec.fileformat.types.ufn.BreakSymbolFormat;
import lorvotec.fileformat.types.ufn.DatabaseServerOption;
import lorvotec.fileformat.types.ufn.DefaultField;
import lorvotec.fileformat.types.ufn.DefaultFields;
import lorvotec.fileformat.types.ufn.DefaultFieldsOld;
import lorvotec.fileformat.types.ufn.ExprFormat;
import lorvotec.fileformat.types.ufn.ExprWithName;
import lorvotec.fileformat.types.ufn.UFAttrName;
import lorvotec.fileformat.types.ufn.UFDefKey;
import lorvotec.fileformat.types.ufn.UFEntityArray;
import lorvotec.fileformat.types.ufn.UFEntityName;
import lorvotec.fileformat.types.ufn.UFFunArray;
import lorvotec.fileformat.types.ufn.UFFunName;
import lorvotec.fileformat.types.ufn.UFRelArray;
import lorvotec.fileformat.types.ufn.UFRelDefault;
import lorvotec.fileformat.types.ufn.UFRelDefaultArray;
import lorvotec.fileformat.types.ufn.UFRelName;
import lorvotec.fileformat.types.ufn.UFSchemaCompact;
import lorvotec.fileformat.types.ufn.UFUserDefKeysArray;
import lorvotec.ufn.intf.types.AttrOrExpr;
import lorvotec.ufn.intf.types.OneWayRelName;
import lorvotec.ufn.intf.types.RelNames;
import lorvotec.ufn.intf.types.TwoWayRelName;

import ocean.common.Err;

/**
 * Maps UFN interface types to their file format counterparts.
 */
public class MapperUfnToFF {

  /**
   * Each of the four variants maps to the file-format variant of the same name; the three with
   * data delegate their payload to MapperUfnToFFHelper.
   */
  public static DatabaseServerOption map(lorvotec.ufn.intf.types.DatabaseServerOption u) {
    if (u.isNone()) {
      return DatabaseServerOption.createNone();
    } else if (u.isServer()) {
      return DatabaseServerOption.createServer(MapperUfnToFFHelper.map(u.asServer()));
    } else if (u.isXml()) {
      return DatabaseServerOption.createXml(MapperUfnToFFHelper.map(u.asXml()));
    } else if (u.isOracle()) {
      return DatabaseServerOption.createOracle(MapperUfnToFFHelper.map(u.asOracle()));
    } else {
      throw Err.errM(u);
    }
  }

  /**
   * A null schema stays null instead of reaching map.
   */
  public static UFSchemaCompact tryMap(lorvotec.ufn.intf.types.UFSchemaCompact pOrNull) {
    if (pOrNull == null)
      return null;
    else
      return map(pOrNull);
  }

  public static UFSchemaCompact map(lorvotec.ufn.intf.types.UFSchemaCompact u) {
    // Argument order must match the file-format constructor; the ninth argument is always null
    // here, and the server goes through tryMap so an absent server stays null.
    return UFSchemaCompact.create(
      map(u.getEntityNames()),
      MapperUfnToFFHelper.map(u.getAttrNames()),
      map(u.getRelNames()),
      MapperUfnToFFHelper.map(u.getExprs()),
      map(u.getRelDefault()),
      MapperUfnToFFHelper.map(u.getRels()),
      MapperUfnToFFHelper.map(u.getUserEnts()),
      MapperUfnToFFHelper.tryMap(u.tryGetServer()),
      null,
      map(u.getUserDefKeys()),
      map(u.getFunNames())
    );
  }

  /**
   * Reads size once and converts each function name in index order.
   */
  private static UFFunArray map(lorvotec.ufn.intf.types.UFFunArray userFuncs) {
    UFFunArray ret = UFFunArray.EMPTY;
    int size = userFuncs.size();
    for (int i = 0; i < size; ++i) {
      ret = ret.add(map(userFuncs.get(i)));
    }
    return ret;
  }

  /**
   * Unwraps the function reference by two getFn calls and rebuilds it as a file-format FunctionRef
   * next to the display name.
   */
  private static UFFunName map(lorvotec.ufn.intf.types.UFFunName fn) {
    return UFFunName.create(
      FunctionRef.create(fn.getFn().getFn()),
      fn.getName()
    );
  }

  private static UFUserDefKeysArray map(lorvotec.ufn.intf.types.UFUserDefKeysArray userDefKeys) {
    UFUserDefKeysArray ret = UFUserDefKeysArray.EMPTY;
    int size = userDefKeys.size();
    for (int i = 0; i < size; ++i) {
      ret = ret.add(map(userDefKeys.get(i)));
    }
    return ret;
  }

  /**
   * Copies the entity name and converts the key columns through MapperErschemaToFFHelper.
   */
  private static UFDefKey map(lorvotec.ufn.intf.types.UFDefKey key) {
    return UFDefKey.create(
      key.getEntName(),
      MapperErschemaToFFHelper.map(key.getCols()));
  }

  /**
   * Returns null for a missing format, so the file keeps no format entry.
   */
  public static ExprFormat tryMap(lorvotec.ufn.intf.types.ExprFormat pOrNull) {
    if (pOrNull == null) {
      return null;
    } else {
      return MapperUfnToFFExprFormat.convertExprFormat(pOrNull);
    }
  }

  /**
   * Unlike tryMap, a missing format yields the None break symbol rather than null, so the
   * break-symbol field is always filled.
   */
  public static BreakSymbolFormat mapBreakSymbol(lorvotec.ufn.intf.types.ExprFormat pOrNull) {
    if (pOrNull == null) {
      return BreakSymbolFormat.createNone();
    } else {
      return MapperUfnToFFExprFormat.convertBreakSymbol(pOrNull);
    }
  }

  /**
   * Only the define variant carries a value, which is copied unchanged.
   */
  public static BreakSymbolFormat map(lorvotec.ufn.intf.types.BreakSymbolFormat bsf) {
    if (bsf.isNone()) {
      return BreakSymbolFormat.createNone();
    } else if (bsf.isDefault()) {
      return BreakSymbolFormat.createDefault();
    } else if (bsf.isDefine()) {
      return BreakSymbolFormat.createDefine(bsf.asDefine());
    } else {
      throw Err.errM(bsf);
    }
  }

  public static UFRelArray map(lorvotec.ufn.intf.types.UFRelArray a) {
    UFRelArray res = UFRelArray.EMPTY;
    for (int i = 0; i < a.size(); i++) {
      res = res.add(map(a.get(i)));
    }
    return res;
  }

  public static UFEntityArray map(lorvotec.ufn.intf.types.UFEntityArray a) {
    UFEntityArray ret = UFEntityArray.EMPTY;
    for (int i = 0; i < a.size(); i++) {
      ret = ret.add(map(a.get(i)));
    }
    return ret;
  }

  private static DefaultFieldsOld tryMap(lorvotec.ufn.intf.types.DefaultFieldsOld pOrNull) {
    if (pOrNull == null) {
      return null;
    } else {
      return map(pOrNull);
    }
  }

  /**
   * The elements are added without conversion; only the container type changes.
   */
  private static DefaultFieldsOld map(lorvotec.ufn.intf.types.DefaultFieldsOld a) {
    DefaultFieldsOld res = DefaultFieldsOld.EMPTY;
    for (int i = 0; i < a.size(); ++i) {
      res = res.add(a.get(i));
    }
    return res;
  }

  private static DefaultFields map(lorvotec.ufn.intf.types.DefaultFields a) {
    DefaultFields res = DefaultFields.EMPTY;
    for (int i = 0; i < a.size(); ++i) {
      res = res.add(map(a.get(i)));
    }
    return res;
  }

  /**
   * Exactly one of the attribute and expression branches runs; the first constructor argument is
   * always null, and the link path is converted in both cases.
   */
  private static DefaultField map(lorvotec.ufn.intf.types.DefaultField d) {
    AttrOrExpr ae = d.getAttrOrExpr();
    AttrRef ref;
    ExprWithName name;
    // An attribute default has no expression, so name stays null and ref holds the converted
    // attribute.
    if (ae.isAttr()) {
      name = null;
      ref = MapperErschemaToFF.map(ae.asAttr());
    } else if (ae.isExpr()) {
      lorvotec.ufn.intf.types.ExprWithName de = ae.asExpr();
      name = ExprWithName.create(MapperRSQueryToFF.map(de.getExpr()), de.getName());
      ref = AttrRef.create("");
    } else {
      throw Err.errM(ae);
    }
    return DefaultField.create(
      null,
      ref,
      MapperRSQueryToFF.map(d.getLinkPath()),
      name
    );
  }

  public static UFRelDefaultArray map(lorvotec.ufn.intf.types.UFRelDefaultArray a) {
    UFRelDefaultArray res = UFRelDefaultArray.EMPTY;
    for (int i = 0; i < a.size(); i++) {
      res = res.add(map(a.get(i)));
    }
    return res;
  }

  private static UFRelDefault map(lorvotec.ufn.intf.types.UFRelDefault u) {
    return UFRelDefault.create(MapperErschemaToFF.map(u.getRel()));
  }

  public static UFEntityName map(lorvotec.ufn.intf.types.UFEntityName u) {
    return lorvotec.fileformat.types.ufn.UFEntityName.create(
      MapperErschemaToFF.map(u.getEnt()),
      u.getName(),
      tryMap(u.tryGetDeprecated_fields()),
      map(u.getDefFields())
    );
  }

  /**
   * The interface format holds both the expression format and the break symbol, so the same value
   * is read twice and split into the two file-format fields.
   */
  public static UFAttrName map(lorvotec.ufn.intf.types.UFAttrName u) {
    return UFAttrName.create(
      MapperErschemaToFF.map(u.getEnt()),
      MapperErschemaToFF.map(u.getAttr()),
      u.getName(),
      tryMap(u.tryGetFormat()),
      mapBreakSymbol(u.tryGetFormat())
    );
  }

  /**
   * The file format stores forward and backward names as two nullable fields, and each variant
   * decides which of them are set.
   */
  public static UFRelName map(lorvotec.ufn.intf.types.UFRelName u) {
    RelNames r = u.getName();
    if (r.isOneWay()) {
      OneWayRelName r1 = r.asOneWay();
      // Forward only: the forward name is set and the backward name is null.
      if (r1.isForward()) {
        return UFRelName.create(
          MapperErschemaToFF.map(u.getRel()),
          r1.asForward(),
          null
        );
      } else if (r1.isBackward()) {
        // Backward only: the forward name is null, for example (rel, null, "parentOf").
        return UFRelName.create(
          MapperErschemaToFF.map(u.getRel()),
          null,
          r1.asBackward()
        );
      } else {
        throw Err.errM(r1);
      }
    } else if (r.isTwoWay()) {
      // Both directions are named, so both fields are set.
      TwoWayRelName asTwoWay = r.asTwoWay();
      return UFRelName.create(
        MapperErschemaToFF.map(u.getRel()),
        asTwoWay.getNameFwd(),
        asTwoWay.getNameBkw()
      );
    } else {
      throw Err.errM(r);
    }
  }
}
