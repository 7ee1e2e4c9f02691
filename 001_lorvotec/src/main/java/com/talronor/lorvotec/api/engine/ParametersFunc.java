/*
 * Reads a report file and exposes its parameters through index-based getters and setters. The
 * report's value params are split into single-valued and list parameters. Entity params get their
 * primary-key columns from the schema's SQL or XML mapping. All reads and writes look up an
 * argument by parameter name in the shared paramsArgs field, and each setter stores the updated
 * collection back into that field. getParameters wraps whatever paramsArgs holds at the moment it
 * is called.
 */
package com.talronor.lorvotec.api.engine;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.EntitiesXMLMapping;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.EntityXMLMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumn;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.host.j2se.api.Parameters;
import lorvotec.ui.host.j2se.fileop.FileOperationsHandlerImpl;

import ocean.common.Err;

public class ParametersFunc {
  /**
   * An unreadable file does not throw; it yields an instance with no parameters and empty args. A
   * schema without a mapping keeps the value and list params but drops all entity params.
   */
  public static ParametersFunc mkFunc(String file) {
    LorvotecGrs grs = tryReadGrs(file);
    if (grs == null) {
      return new ParametersFunc(new RSValueParam[0], new RSEntityParam[0], new RSValueParam[0], RSQueryArgs.EMPTY);
    }
    RSQueryArgs paramsArgs = grs.getArgs();
    RSQueryValueParams vparams = grs.getRpt().getValueParams();
    RSValueParam[] vParamsData = getValueParamsData(vparams);
    RSValueParam[] lParamsData = getListParamsData(vparams);
    RSEntityParams eparams = grs.getRpt().getEntityParams();
    // tryGetOddlSchema may return null, in which case tryGetEntitiesMapping returns null and the
    // else branch below is skipped.
    EntitiesMapping mapping = tryGetEntitiesMapping(grs.tryGetOddlSchema());
    RSEntityParam[] eParamsData;
    if (mapping == null) {
      eParamsData = new RSEntityParam[0];
      Err.info("Cann't get mapping from schema. Settings entity params are not allowed.");
    }
    else {
      eParamsData = getEntityParamsData(eparams, mapping);
    }
    return new ParametersFunc(vParamsData, eParamsData, lParamsData, paramsArgs);
  }

  private ParametersFunc(RSValueParam[] vParamsData, RSEntityParam[] eParamsData, RSValueParam[] lParamsData, RSQueryArgs paramsArgs) {
    this.vParamsData = vParamsData;
    this.eParamsData = eParamsData;
    this.lParamsData = lParamsData;
    this.paramsArgs = paramsArgs;
  }

  public int getValueParametersCount() {
    return vParamsData.length;
  }

  public String getValueParameterName(int _ndx) {
    return getValueParam(_ndx).name;
  }

  public String getValueParameterType(int _ndx) {
    return getValueParam(_ndx).getTypeDesc();
  }

  /**
   * A value param is single-valued and lives at element 0 of its argument's value array; a "none"
   * argument reads back as "".
   */
  public String getValueParameterValue(int _ndx) {
    String name = getValueParam(_ndx).name;
    return getParamValue(name, 0);
  }

  /**
   * This setter is non-elastic, so it works only when the argument is "none" or already has an
   * element 0. A null value is accepted only for boolean params and turns the argument into
   * "none".
   */
  public void setValueParameterValue(int _ndx, String _value) {
    RSValueParam param = getValueParam(_ndx);
    checkType(param, _value, true);
    setParamValue(param.name, 0, _value, false);
  }

  /**
   * Index must satisfy 0 <= _ndx < count; anything else raises an Err error instead of an
   * ArrayIndexOutOfBoundsException.
   */
  private RSValueParam getValueParam(int _ndx) {
    if (_ndx >= 0 && _ndx < vParamsData.length) {
      return vParamsData[_ndx];
    }
    throw Err.err("Index out of bounds: " + _ndx);
  }

  public int getEntityParametersCount() {
    return eParamsData.length;
  }

  public String getEntityParameterName(int _ndx) {
    return getEntityParam(_ndx).name;
  }

  public String getEntityParameterType(int _ndx) {
    return getEntityParam(_ndx).type;
  }

  public int getEntityParameterKeysCount(int _ndx) {
    return getEntityParam(_ndx).keys.length;
  }

  public String getEntityParameterKeyName(int _entity_ndx, int _key_ndx) {
    return getEntityKey(getEntityParam(_entity_ndx), _key_ndx).name;
  }

  public String getEntityParameterKeyType(int _entity_ndx, int _key_ndx) {
    return getEntityKey(getEntityParam(_entity_ndx), _key_ndx).getTypeDesc();
  }

  /**
   * Keys map by position: key k of an entity is element k of the value array of the argument named
   * after the entity param. For example, key 1 of a two-key entity reads element 1.
   */
  public String getEntityParameterKeyValue(int _entity_ndx, int _key_ndx) {
    String name = getEntityParam(_entity_ndx).name;
    return getParamValue(name, _key_ndx);
  }

  /**
   * checkType is called with valueParam false, so a null key value is always rejected. Being
   * non-elastic, key k can be set only if the array already has more than k elements, or if the
   * argument is "none" and k is 0.
   */
  public void setEntityParameterKeyValue(int _entity_ndx, int _key_ndx, String _value) {
    RSEntityParam eparam = getEntityParam(_entity_ndx);
    RSValueParam vparam = getEntityKey(eparam, _key_ndx);
    checkType(vparam, _value, false);
    setParamValue(eparam.name, _key_ndx, _value, false);
  }

  private RSEntityParam getEntityParam(int _ndx) {
    if (_ndx >= 0 && _ndx < eParamsData.length) {
      return eParamsData[_ndx];
    }
    throw Err.err("Index out of bounds: " + _ndx);
  }

  private RSValueParam getEntityKey(RSEntityParam entity, int _key_ndx) {
    RSValueParam[] keys = entity.keys;
    if (_key_ndx >= 0 && _key_ndx < keys.length) {
      return keys[_key_ndx];
    }
    throw Err.err("Index out of bounds: " + _key_ndx);
  }

  public int getListParametersCount() {
    return lParamsData.length;
  }

  public String getListParameterName(int _ndx) {
    return getListParam(_ndx).name;
  }

  public String getListParameterType(int _ndx) {
    return getListParam(_ndx).getTypeDesc();
  }

  /**
   * Returns 0 for a "none" argument, otherwise the length of its value array.
   */
  public int getListParameterItemsCount(int _ndx) {
    String name = getListParam(_ndx).name;
    return getParamSize(name);
  }

  public String getListParameterValue(int _ndx, int _list_ndx) {
    String name = getListParam(_ndx).name;
    return getParamValue(name, _list_ndx);
  }

  /**
   * Elastic writes may append exactly at the end. With 2 items, index 2 appends a third and index
   * 3 throws. A null value (boolean lists only) clears the whole list to "none".
   */
  public void setListParameterValue(int _ndx, int _list_ndx, String _value) {
    RSValueParam param = getListParam(_ndx);
    checkType(param, _value, true);
    setParamValue(param.name, _list_ndx, _value, true);
  }

  private RSValueParam getListParam(int _ndx) {
    if (_ndx >= 0 && _ndx < lParamsData.length) {
      return lParamsData[_ndx];
    }
    throw Err.err("Index out of bounds: " + _ndx);
  }

  /**
   * Built from the current paramsArgs, so it reflects only the setter calls made before it.
   */
  public Parameters getParameters() {
    return new Parameters(paramsArgs);
  }

  /**
   * Linear search by name with the first match winning. A missing name throws, and an argument
   * that is neither "none" nor a value goes to Err.errM.
   */
  private int getParamSize(String name) {
    for (int i = 0; i < paramsArgs.size(); i++) {
      RSQueryArg param = paramsArgs.get(i);
      if (param.getName().equals(name)) {
        RSQueryArgValue argValue = param.getValue();
        if (argValue.isNone()) {
          return 0;
        }
        else if (argValue.isValue()) {
          return argValue.asValue().size();
        }
        throw Err.errM(argValue);
      }
    }
    throw Err.err("cann't find param " + name);
  }

  /**
   * Only the upper bound of _ndx is checked here; callers' indexes flow straight into
   * valueArray.get.
   */
  private String getParamValue(String name, int _ndx) {
    for (int i = 0; i < paramsArgs.size(); i++) {
      RSQueryArg param = paramsArgs.get(i);
      if (param.getName().equals(name)) {
        RSQueryArgValue argValue = param.getValue();
        if (argValue.isNone()) {
          return "";
        }
        else if (argValue.isValue()) {
          DataValueArray valueArray = argValue.asValue();
          if (_ndx < valueArray.size()) {
            return valueArray.get(_ndx);
          }
          throw Err.err("index out of bounds for param " + name);
        }
        throw Err.errM(argValue);
      }
    }
    throw Err.err("cann't find param " + name);
  }

  /**
   * The updated argument is put back at the same position i under the same name. The result of put
   * is assigned to paramsArgs so later reads see the change.
   */
  private void setParamValue(String name, int _ndx, String value, boolean elastic) {
    for (int i = 0; i < paramsArgs.size(); i++) {
      RSQueryArg param = paramsArgs.get(i);
      if (param.getName().equals(name)) {
        RSQueryArgValue v = updParamValue(param.getValue(), _ndx, value, elastic);
        paramsArgs = paramsArgs.put(i, RSQueryArg.create(param.getName(), v));
        return;
      }
    }
    throw Err.err("cann't find param " + name);
  }

  // elastic: the value array may grow by appending at index == size
  private static RSQueryArgValue updParamValue(RSQueryArgValue argValue, int _ndx, String value, boolean elastic) {
    if (argValue.isNone()) {
      if (_ndx != 0) {
        throw Err.err("setting arguments must be done incrementaly");
      }
      if (value != null) {
        return RSQueryArgValue.createValue(DataValueArray.EMPTY.add(value));
      }
      else {
        return argValue;
      }
    }
    else if (argValue.isValue()) {
      // A null clears every element, not just _ndx, by replacing the argument with "none".
      if (value == null) {
        return RSQueryArgValue.createNone();
      }
      DataValueArray valueArray = argValue.asValue();
      if (_ndx < valueArray.size()) {
        return RSQueryArgValue.createValue(valueArray.put(_ndx, value));
      }
      else {
        if (elastic) {
          if (_ndx > valueArray.size()) {
            throw Err.err("setting arguments must be done incrementaly");
          }
          return RSQueryArgValue.createValue(valueArray.add(value));
        }
        throw Err.err("index " + _ndx + " out of bounds for param ");
      }
    }
    else {
      throw Err.errM(argValue);
    }
  }

  /**
   * For a non-null value, RSQueryArgHelper.isTypeCorrect decides whether the string fits the
   * param's DataType. Null passes only when valueParam is true and the type is boolean.
   */
  private static void checkType(RSValueParam param, String value, boolean valueParam) {
    if (value == null) {
      if (!(valueParam && param.type.eq(DataType.createBoolean()))) {
        throw Err.err("null value can be set only for boolean value parameter");
      }
    }
    else if (!RSQueryArgHelper.isTypeCorrect(value, param.type)) {
      throw Err.err("Value '" + value + "' isn't " + param.getTypeDesc() + " type");
    }
  }

  /**
   * Returns null only when there is no schema. A mapping that is neither SQL nor XML throws.
   */
  private static EntitiesMapping tryGetEntitiesMapping(ODDLSchema oddlOrNull) {
    if (oddlOrNull != null) {
      Mapping mapping = oddlOrNull.getMapping();
      if (mapping.isSql()) {
        return new EntitiesMapping(mapping.asSql().getEntities());
      }
      else if (mapping.isXml()) {
        return new EntitiesMapping(mapping.asXml().getEntities());
      }
      throw Err.errM(mapping);
    }
    return null;
  }

  private static RSValueParam[] getValueParamsData(RSQueryValueParams vparams) {
    return mkRSValueParams(getValueParams(false, vparams));
  }

  private static RSValueParam[] getListParamsData(RSQueryValueParams vparams) {
    return mkRSValueParams(getValueParams(true, vparams));
  }

  /**
   * Keeps the entries whose getList flag equals the list argument, so value params and list params
   * are disjoint subsets of the report's value params.
   */
  private static RSQueryValueParams getValueParams(boolean list, RSQueryValueParams vparams) {
    RSQueryValueParams nparams = RSQueryValueParams.EMPTY;
    RSQueryValueParams.Entry[] ventries = vparams.getAll();
    for (int i = 0; i < ventries.length; i++) {
      RSQueryValueParams.Entry ventry = ventries[i];
      if (list == ventry.value.getList()) {
        nparams = nparams.put(ventry.key, ventry.value);
      }
    }
    return nparams;
  }

  /**
   * Each param's ix is its position in getAll, which is also the index callers pass to the public
   * getters.
   */
  private static RSValueParam[] mkRSValueParams(RSQueryValueParams vparams) {
    RSValueParam[] vParamsData = new RSValueParam[vparams.size()];
    RSQueryValueParams.Entry[] ventries = vparams.getAll();
    for (int i = 0; i < ventries.length; i++) {
      RSQueryValueParams.Entry ventry = ventries[i];
      vParamsData[i] = new RSValueParam(i, ventry.key, ventry.value.getSimpleType());
    }
    return vParamsData;
  }

  /**
   * The entity param's type field holds the referenced entity name. An entity absent from the
   * mapping throws from getEntityKeys and aborts mkFunc.
   */
  private static RSEntityParam[] getEntityParamsData(RSEntityParams eparams, EntitiesMapping mapping) {
    RSEntityParam[] eParamsData = new RSEntityParam[eparams.size()];
    RSEntityParams.Entry[] eentries = eparams.getAll();
    for (int i = 0; i < eentries.length; i++) {
      RSEntityParams.Entry eentry = eentries[i];
      String entity = eentry.value.getRef().getEntityName();
      RSValueParam[] keys = getEntityKeys(entity, mapping);
      eParamsData[i] = new RSEntityParam(i, eentry.key, entity, keys);
    }
    return eParamsData;
  }

  /**
   * Each key is named by its SQL column and typed by its ER type. An entity with no key columns is
   * only logged and gets an empty key array.
   */
  private static RSValueParam[] getEntityKeys(String entity, EntitiesMapping mapping) {
    PKColumns columns = mapping.tryGetPKColumns(entity);
    if (columns == null) {
      throw Err.err("mapping doesn't have entity: " + entity);
    }
    RSValueParam[] keys = new RSValueParam[columns.size()];
    for (int i = 0; i < keys.length; i++) {
      PKColumn column = columns.get(i);
      keys[i] = new RSValueParam(i, column.getSqlColumn(), column.getErType());
    }
    if (keys.length == 0) {
      Err.info("entity " + entity + " doesn't have key");
    }
    return keys;
  }

  /**
   * Any exception, including a malformed path, is logged and turned into null, which mkFunc treats
   * as an empty parameter set.
   */
  private static LorvotecGrs tryReadGrs(String file) {
    try {
      FileOperationsHandlerImpl foh = new FileOperationsHandlerImpl(new ErrorFuncImpl());
      return foh.tryReadGrs(FSPath.create(file));
    }
    catch (Exception e) {
      Err.info(e);
      return null;
    }
  }

  /**
   * The three arrays are fixed after construction, while paramsArgs is replaced on each successful
   * set.
   */
  private RSValueParam[] vParamsData;
  private RSEntityParam[] eParamsData;
  private RSValueParam[] lParamsData;
  private RSQueryArgs paramsArgs;

  /**
   * Describes one scalar slot: a value or list param, or one primary-key column of an entity.
   */
  private static class RSValueParam {
    public RSValueParam(int ix, String name, DataType type) {
      this.ix = ix;
      this.name = name;
      this.type = type;
    }

    /**
     * Maps the DataType to the text shown to callers; any other kind of type throws through
     * Err.errM.
     */
    public String getTypeDesc() {
      if (type.isInteger()) {
        return "integer";
      }
      else if (type.isBoolean()) {
        return "boolean";
      }
      else if (type.isDecimal()) {
        return "decimal";
      }
      else if (type.isString()) {
        return "String";
      }
      else if (type.isDatetime()) {
        return "datetime";
      }
      else if (type.isError()) {
        return "error";
      }
      throw Err.errM(type);
    }

    public int ix;
    public String name;
    public DataType type;
  }
  /**
   * keys holds one RSValueParam per primary-key column, in mapping order, and its positions are
   * the key indexes used by the entity getters and setters.
   */
  private static class RSEntityParam {
    public RSEntityParam(int ix, String name, String type, RSValueParam[] keys) {
      this.ix = ix;
      this.name = name;
      this.type = type;
      this.keys = keys;
    }

    public int ix;
    public String name;
    public String type;
    public RSValueParam[] keys;
  }

  /**
   * Each constructor sets exactly one of the two fields, so lookups go either to the SQL or to the
   * XML entity mapping.
   */
  private static class EntitiesMapping {
    public EntitiesMapping(EntitiesSQLMapping sql) {
      this.sqlOrNull = sql;
      this.xmlOrNull = null;
    }

    public EntitiesMapping(EntitiesXMLMapping xml) {
      this.sqlOrNull = null;
      this.xmlOrNull = xml;
    }

    /**
     * Returns null when the entity is unknown. It throws only if both fields are null, which
     * happens only when a constructor received null.
     */
    public PKColumns tryGetPKColumns(String entity) {
      if (sqlOrNull != null) {
        return tryGetSQLPKColumns(sqlOrNull, entity);
      }
      else if (xmlOrNull != null) {
        return tryGetXMLPKColumns(xmlOrNull, entity);
      }
      throw Err.err();
    }

    private PKColumns tryGetSQLPKColumns(EntitiesSQLMapping sql, String entity) {
      EntitySQLMapping mapping = sql.tryGet(entity);
      return (mapping == null) ? null : mapping.getPkCols();
    }

    private PKColumns tryGetXMLPKColumns(EntitiesXMLMapping xml, String entity) {
      EntityXMLMapping mapping = xml.tryGet(entity);
      // The XML mapping's key is added to PKColumns.EMPTY so both branches return the same
      // PKColumns type.
      return (mapping == null) ? null : PKColumns.EMPTY.add(mapping.getPkCols());
    }

    private EntitiesSQLMapping sqlOrNull;
    private EntitiesXMLMapping xmlOrNull;
  }
}
