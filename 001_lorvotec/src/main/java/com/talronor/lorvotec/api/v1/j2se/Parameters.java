/*
 * Collects named query arguments for the LorvotecAPI calls. Each add replaces the held RSQueryArgs
 * with the result of its add method.
 */
package com.talronor.lorvotec.api.v1.j2se;

import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;

/**
 * Query arguments for LorvotecAPI calls. An instance with nothing added yields RSQueryArgs.EMPTY.
 */
public class Parameters
{
  private RSQueryArgs args = RSQueryArgs.EMPTY;
  
  public void addParameter(String name, String value)
  {
    // A single value becomes a one-element DataValueArray.
    RSQueryArg arg = RSQueryArg.create(name, RSQueryArgValue.createValue(DataValueArray.EMPTY.add(value)));
    args = args.add(arg);
  }
  
  public void addParameter(String name, String[] value)
  {
    // value must be non-null; an empty array yields an argument with no values.
    DataValueArray v = DataValueArray.EMPTY;
    for (int i = 0; i < value.length; i++)
    {
      v = v.add(value[i]);
    }
    RSQueryArg arg = RSQueryArg.create(name, RSQueryArgValue.createValue(v));
    args = args.add(arg);
  }
  
  public RSQueryArgs getRSQueryArgs()
  {
    return args;
  }
}
