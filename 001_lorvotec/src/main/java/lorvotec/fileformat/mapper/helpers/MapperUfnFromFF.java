/*
 * Converts a file-format UFSchemaCompact and the pieces it holds into the ufn.intf types.
 * map(UFSchemaCompact) builds its eleven parts, some here and some in MapperUfnFromFFHelper and
 * the ERschema mappers. Arrays are rebuilt from EMPTY by adding mapped elements in index order.
 * The tryMap overloads return null for null input. The choice types DatabaseServerOption,
 * AttrOrExpr and EntKind are mapped by testing their is-checks in turn. Any value that matches
 * none of those checks is thrown as Err.errM.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.erschema.AttrRef;
import lorvotec.fileformat.types.ufn.BreakSymbolFormat;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.ufn.intf.types.AttrOrExpr;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.ufn.intf.types.DefaultField;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.DefaultFieldsOld;
import lorvotec.ufn.intf.types.EntKind;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.OneWayRelName;
import lorvotec.ufn.intf.types.RelNames;
import lorvotec.ufn.intf.types.TwoWayRelName;
import lorvotec.ufn.intf.types.UFAttrArray;
import lorvotec.ufn.intf.types.UFAttrName;
import lorvotec.ufn.intf.types.UFDefKey;
import lorvotec.ufn.intf.types.UFEntityArray;
import lorvotec.ufn.intf.types.UFEntityName;
import lorvotec.ufn.intf.types.UFFunArray;
import lorvotec.ufn.intf.types.UFFunName;
import lorvotec.ufn.intf.types.UFRelArray;
import lorvotec.ufn.intf.types.UFRelDefault;
import lorvotec.ufn.intf.types.UFRelDefaultArray;
import lorvotec.ufn.intf.types.UFRelName;
import lorvotec.ufn.intf.types.UFSchemaCompact;
import lorvotec.ufn.intf.types.UFUserDefKeysArray;

import ocean.common.Err;

public class MapperUfnFromFF
{
  /**
   * Null input gives null output. Otherwise the break-symbol format is passed to the helper
   * together with the expression format.
   */
  public static ExprFormat tryMap(lorvotec.fileformat.types.ufn.ExprFormat pOrNull, BreakSymbolFormat bsf)
  {
    if (pOrNull == null)
    {
      return null;
    }

    return MapperUfnFromFFExprFormatHelper.map(pOrNull, bsf);
  }

  public static UFSchemaCompact tryMap(lorvotec.fileformat.types.ufn.UFSchemaCompact pOrNull)
  {
    if (pOrNull == null)
    {
      return null;
    }

    return map(pOrNull);
  }

  /**
   * Server and privileges are read with tryGet getters and go through tryMap; every other part
   * goes through map.
   */
  public static UFSchemaCompact map(lorvotec.fileformat.types.ufn.UFSchemaCompact x)
  {
    return
      UFSchemaCompact.create(
        map(x.getEntityNames()),
        map(x.getAttrNames()),
        map(x.getRelNames()),
        MapperUfnFromFFHelper.map(x.getExprs()),
        map( x.getRelDefault()),
        MapperUfnFromFFHelper.map( x.getRels()),
        MapperUfnFromFFHelper.map( x.getUserEnts()),
        MapperUfnFromFFHelper.tryMap( x.tryGetServer()),
        MapperErschemaFromFFHelper.tryMap(x.tryGetPrivileges()),
        map( x.getUserDefKeys()),
        map( x.getFunNames())
      );
  }

  private static UFFunArray map(lorvotec.fileformat.types.ufn.UFFunArray funArray)
  {
    UFFunArray ret = UFFunArray.EMPTY;
    int size = funArray.size();

    for (int i = 0; i < size; ++i)
    {
      // Each mapped name is appended in order; an empty array returns UFFunArray.EMPTY.
      ret = ret.add(map(funArray.get(i)));
    }

    return ret;
  }

  private static UFFunName map(lorvotec.fileformat.types.ufn.UFFunName funName)
  {
    // The function reference is rebuilt from the inner getFn value of the file-format reference.
    return
      UFFunName.create(
        FunctionRef.create(funName.getFn().getFn()),
        funName.getName());
  }

  private static UFUserDefKeysArray map(lorvotec.fileformat.types.ufn.UFUserDefKeysArray userDefKeys)
  {
    UFUserDefKeysArray ret = UFUserDefKeysArray.EMPTY;
    int size = userDefKeys.size();

    for (int i = 0; i < size; ++i)
    {
      ret = ret.add(map(userDefKeys.get(i)));
    }

    return ret;
  }

  private static UFDefKey map(lorvotec.fileformat.types.ufn.UFDefKey key)
  {
    // The entity name is copied as it is; only the columns need the ERschema mapping.
    return
      UFDefKey.create(
        key.getEntName(),
        MapperErschemaFromFF.map(key.getCols()));
  }

  public static DatabaseServerOption map(lorvotec.fileformat.types.ufn.DatabaseServerOption option)
  {
    // The cases are tested in the order none, server, xml, oracle. Any other option is thrown as
    // Err.errM.
    if (option.isNone())
      return DatabaseServerOption.createNone();
    else if (option.isServer())
      return DatabaseServerOption.createServer(
        MapperUfnFromFFHelper.map( option.asServer()));
    else if (option.isXml())
      return DatabaseServerOption.createXml(
        MapperUfnFromFFHelper.map( option.asXml()));
    else if (option.isOracle())
      return DatabaseServerOption.createOracle(
        MapperUfnFromFFHelper.map( option.asOracle()));
    else
      throw Err.errM(option);
  }

  public static UFRelArray map(lorvotec.fileformat.types.ufn.UFRelArray types)
  {
    UFRelArray res = UFRelArray.EMPTY;

    for (int i = 0; i < types.size(); i++)
    {
      lorvotec.fileformat.types.ufn.UFRelName x = types.get(i);
      UFRelName y = map(x);
      res = res.add(y);
    }

    return res;
  }

  private static UFEntityArray map(lorvotec.fileformat.types.ufn.UFEntityArray types)
  {
    UFEntityArray res = UFEntityArray.EMPTY;

    for (int i = 0; i < types.size(); i++)
    {
      lorvotec.fileformat.types.ufn.UFEntityName x = types.get(i);
      UFEntityName y = map(x);
      res = res.add(y);
    }

    return res;
  }

  private static DefaultFields map(lorvotec.fileformat.types.ufn.DefaultFields types)
  {
    DefaultFields res = DefaultFields.EMPTY;

    for (int i = 0; i < types.size(); i++)
    {
      lorvotec.fileformat.types.ufn.DefaultField x = types.get(i);
      DefaultField y = map(x);
      res = res.add(y);
    }

    return res;
  }

  /**
   * Null input returns null rather than an empty list, so an entity without deprecated fields
   * keeps that absence.
   */
  private static DefaultFieldsOld tryMap(lorvotec.fileformat.types.ufn.DefaultFieldsOld pOrNull)
  {
    if (pOrNull == null)
    {
      return null;
    }
    else
    {
      return map(pOrNull);
    }
  }

  private static DefaultFieldsOld map(lorvotec.fileformat.types.ufn.DefaultFieldsOld types)
  {
    DefaultFieldsOld res = DefaultFieldsOld.EMPTY;

    for (int i = 0; i < types.size(); i++)
    {
      // Elements are added as they are, with no per-element mapping.
      res = res.add(types.get(i));
    }

    return res;
  }

  private static AttrOrExpr map(lorvotec.fileformat.types.ufn.AttrOrExpr oldAe)
  {
    // The raw value from asAttr is wrapped in a file-format AttrRef first, so that the ordinary
    // AttrRef mapping can be reused.
    if (oldAe.isAttr())
    {
      return AttrOrExpr.createAttr(MapperErschemaFromFF.map(AttrRef.create(oldAe.asAttr())));
    }
    else if (oldAe.isExpr())
    {
      // The expression goes through the RSQuery mapper, and the name is kept unchanged.
      lorvotec.fileformat.types.ufn.ExprWithName ewn = oldAe.asExpr();
      return
        AttrOrExpr.createExpr(
          lorvotec.ufn.intf.types.ExprWithName.create(
            MapperRSQueryFromFF.map(ewn.getExpr()),
            ewn.getName()
          )
        );
    }
    else
    {
      throw Err.errM(oldAe);
    }
  }

  private static DefaultField map(lorvotec.fileformat.types.ufn.DefaultField x)
  {
    // The attribute-or-expression part is chosen by precedence. Deprecated fields win if present,
    // then the expression, then the attribute.
    AttrOrExpr ae;

    lorvotec.fileformat.types.ufn.AttrOrExpr oldAeOrNull = x.tryGetDeprecated_fields();

    if (oldAeOrNull != null)
    {
      ae = map(oldAeOrNull);
    }
    else
    {
      lorvotec.fileformat.types.ufn.ExprWithName ewn = x.tryGetExpr();

      if (ewn == null)
      {
        lorvotec.fileformat.types.erschema.AttrRef attrRef = x.tryGetAttr();
        // Here neither deprecated fields nor an expression was set, so the attribute is required,
        // and Err.ensure fails if it is null.
        Err.ensure(attrRef != null);
        ae =
          AttrOrExpr.createAttr(
            MapperErschemaFromFF.map(attrRef));
      }
      else
      {
        ae =
          AttrOrExpr.createExpr(
            lorvotec.ufn.intf.types.ExprWithName.create(
              MapperRSQueryFromFF.map(ewn.getExpr()),
              ewn.getName()
            )
          );
      }
    }

    // The link path is mapped whichever branch set ae.
    return
      DefaultField.create(
        ae,
        MapperClipboardFromFF.map(x.getLinkPath())
      );
  }

  private static UFRelDefaultArray map(lorvotec.fileformat.types.ufn.UFRelDefaultArray relDefaults)
  {
    UFRelDefaultArray res = UFRelDefaultArray.EMPTY;

    for (int i = 0; i < relDefaults.size(); i++)
    {
      lorvotec.fileformat.types.ufn.UFRelDefault x = relDefaults.get(i);
      UFRelDefault y = map(x);
      res = res.add(y);
    }

    return res;
  }

  private static UFRelDefault map(lorvotec.fileformat.types.ufn.UFRelDefault x)
  {
    return UFRelDefault.create(MapperErschemaFromFF.map(x.getRel()));
  }

  private static UFEntityName map(lorvotec.fileformat.types.ufn.UFEntityName x)
  {
    // The deprecated fields may be absent and go through tryMap; the default fields list always
    // goes through map.
    return UFEntityName.create(
      MapperErschemaFromFF.map(x.getEnt()),
      x.getName(),
      tryMap(x.tryGetDeprecated_fields()),
      map(x.getDefFields()));
  }

  private static UFAttrName map(lorvotec.fileformat.types.ufn.UFAttrName x)
  {
    // The format is optional. If it is null, the attribute gets a null format whatever the break
    // symbol holds.
    return UFAttrName.create(
      MapperErschemaFromFF.map(x.getEnt()),
      MapperErschemaFromFF.map(x.getAttr()),
      x.getName(),
      tryMap(x.tryGetFormat(), x.getBreakSymbol()));
  }

  /**
   * The relation's names are chosen from which direction names are present. For example, a forward
   * name with a null backward name gives a one-way forward name. Both present gives a two-way
   * name. Both null gives a two-way name made of two empty strings.
   */
  public static UFRelName map(lorvotec.fileformat.types.ufn.UFRelName x)
  {
    UFRelName y;

    {
      RelNames r;
      String nameFwd = x.tryGetNameFwd();
      String nameBkw = x.tryGetNameBkw();

      if (nameFwd == null)
      {
        if (nameBkw == null) {
          r = RelNames.createTwoWay(
            TwoWayRelName.create("", ""));
        } else {
          r = RelNames.createOneWay(
            OneWayRelName.createBackward(
              nameBkw));
        }
      }
      else {
        if (nameBkw== null) {
          r = RelNames.createOneWay(
            OneWayRelName.createForward(
              nameFwd));
        } else {
          r = RelNames.createTwoWay(
            TwoWayRelName.create(
              nameFwd,
              nameBkw));
        }
      }

      // The relation reference is mapped the same way whichever names were chosen.
      y = UFRelName.create(
        MapperErschemaFromFF.map(x.getRel()),
        r);
    }

    return y;
  }

  private static UFAttrArray map(lorvotec.fileformat.types.ufn.UFAttrArray types)
  {
    UFAttrArray res = UFAttrArray.EMPTY;

    for (int i = 0; i < types.size(); i++)
    {
      lorvotec.fileformat.types.ufn.UFAttrName x = types.get(i);
      UFAttrName y = map(x);
      res = res.add(y);
    }

    return res;
  }

  /**
   * Only the StProc and user-query kinds are handled; the user query's value is passed through
   * unchanged. Any other kind is thrown as Err.errM.
   */
  public static EntKind map(lorvotec.fileformat.types.ufn.EntKind x)
  {
    if (x.isStProc())
    {
      return EntKind.createStProc();
    }
    else if (x.isUserQuery())
    {
      return
        EntKind.createUserQuery(
          x.asUserQuery());
    }
    else
    {
      throw Err.errM(x);
    }
  }

}
