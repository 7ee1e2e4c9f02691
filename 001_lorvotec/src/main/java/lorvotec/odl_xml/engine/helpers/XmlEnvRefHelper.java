/*
 * Resolves references in query expressions to values taken from the query arguments or from the
 * local environment stack. A parameter reference becomes an entity element whose key is the first
 * value of the matching entity argument. A local reference indexes into the stack by stack
 * position and then by item position. Value arguments are found by name, typed through the value
 * parameter declarations, run through date formatting, and returned either joined into one string
 * or as a list. Every argument lookup requires an argument with the given name to exist and throws
 * otherwise.
 */
package lorvotec.odl_xml.engine.helpers;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataTypeArray;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl_xml.helpers.DataTypesHelper;
import lorvotec.odl_xml.types.EnvElemType;
import lorvotec.odl_xml.types.XmlEnvElem;
import lorvotec.odl_xml.types.XmlEnvStack;

import ocean.common.Err;

public class XmlEnvRefHelper 
{
  /**
   * For a parameter, the entity name comes from the parameter declaration and the key from the
   * argument with the same name. An undeclared parameter still yields an element, using an entity
   * ref created from an empty name. Local refs rely on the stack and item indexes being in range.
   */
  public static XmlEnvElem resolveEnvRef(EnvRef envRef, RSQueryArgs args, XmlEnvStack stack, RSQueryParams params)
  {
    EnvRefKind kind = envRef.getRef();
    if (kind.isParam())
    {
      String paramName = kind.asParam();
      EntityRef parType = params.tryGet(paramName);
      if (parType == null)
      {
        parType = lorvotec.odl.intf.types.erschema.EntityRef.create("");
      }
      String argValue = findEntityArgValue(paramName, args);
      return XmlEnvElem.create(EnvElemType.mkEntity(argValue, parType.getEntityName()), DataType.createString());
    }
    else if (kind.isLocal())
    {
      LocalEnvRef giRef = kind.asLocal();
      return stack.get(giRef.getStackIx()).getItems().get(giRef.getItemIx());
    }
    else
    {
      throw Err.errM(kind);
    }
  }

  /**
   * Reads the argument as a single string value. No value and an empty value list both give an
   * empty string, and when there are several values only the first is used.
   */
  private static String findEntityArgValue(String name, RSQueryArgs args)
  {
    RSQueryArg arg = findRSQueryArg(name, args);
    DataTypeArray type = DataTypeArray.EMPTY.add(DataType.createString());
    RSQueryArgValue argValue = RSQueryArgHelper.getEntityArgValue(arg, type);
    if (argValue.isNone())
    {
      return "";
    }
    else if (argValue.isValue())
    {
      DataValueArray valueArray = argValue.asValue();
      if (valueArray.size() == 0)
      {
        return "";
      }
      return valueArray.get(0);
    }
    else
    {
      throw Err.errM(argValue);
    }
  }

  /**
   * Returns null when the argument's name has no value parameter declaration, when the argument
   * has no value, or when its list is empty. Otherwise the formatted values are joined with ", ";
   * for example, values 1, 2 and 3 give "1, 2, 3".
   */
  public static String tryFindValueArgValue(String name, RSQueryArgs args, RSQueryValueParams valueParams)
  {
    RSQueryArg arg = findRSQueryArg(name, args);
    String argName = RSQueryArgHelper.getArgName(arg);
    ParamDataType type = valueParams.tryGet(argName);
    if (type == null)
    {
      return null;
    }
    RSQueryArgValue argValue = RSQueryArgHelper.getValueArgValue(arg, type);
    if (argValue.isNone())
    {
      return null;
    }
    else if (argValue.isValue())
    {
      DataValueArray valueArray = argValue.asValue();
      valueArray = formatConst(valueArray, type);
      if (valueArray.size() > 0)
      {
        String res = valueArray.get(0);
        for (int j = 1; j < valueArray.size(); j++)
        {
          res += ", " + valueArray.get(j);
        }
        return res;
      }
      return null;
    }
    else
    {
      throw Err.errM(argValue);
    }
  }

  /**
   * Linear search that returns the first argument whose name matches. It throws when none matches,
   * so callers always get a non-null argument.
   */
  private static RSQueryArg findRSQueryArg(String name, RSQueryArgs args)
  {
    for (int i = 0; i < args.size(); i++)
    {
      if (name.equals(RSQueryArgHelper.getArgName(args.get(i))))
      {
        return args.get(i);
      }   
    }
    throw Err.err();
  }

  /**
   * Has the same lookup and null cases as tryFindValueArgValue but returns the formatted list
   * unjoined. An empty list is returned as it is rather than as null.
   */
  public static DataValueArray tryFindValueArgValueList(String name, RSQueryArgs args, RSQueryValueParams valueParams)
  {
    RSQueryArg arg = findRSQueryArg(name, args);
    String argName = RSQueryArgHelper.getArgName(arg);
    ParamDataType type = valueParams.tryGet(argName);
    if (type == null)
    {
      return null;
    }
    RSQueryArgValue argValue = RSQueryArgHelper.getValueArgValue(arg, type);
    if (argValue.isNone())
    {
      return null;
    }
    else if (argValue.isValue())
    {
      return formatConst(argValue.asValue(), type);
    }
    else
    {
      throw Err.errM(argValue);
    }
  }

  /**
   * Passes each element through formatConstDate for the parameter's simple type. put returns an
   * array that is assigned back to arg, so callers must use the returned array.
   */
  private static DataValueArray formatConst(DataValueArray arg, ParamDataType type)
  {
    DataType simpleType = type.getSimpleType();
    for (int i = 0; i < arg.size(); i++)
    {
      arg = arg.put(i, DataTypesHelper.formatConstDate(simpleType, arg.get(i)));
    }
    return arg;
  }
}
