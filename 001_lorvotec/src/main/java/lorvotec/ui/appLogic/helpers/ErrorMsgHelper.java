/*
 * Turns server errors into display models. Plain-text cases wrap their text in a ConstModel,
 * dictionary-backed cases go through Dictionary, and connection errors are resolved by the private
 * overload.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.odl.intf.types.server.ConnectionError;
import lorvotec.odl.intf.types.server.SetServerError;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Model;

public class ErrorMsgHelper
{
  /**
   * Invalid server and invalid result set both yield an empty-text model, and an unknown variant
   * throws.
   */
  public static Model getMsg(Dictionary dictionary, SetServerError error)
  {
    if(error.isInvalidServer())
    {
      return new ConstModel("");
    }
    else 
    if(error.isConnErr())
    {
      return getMsg(dictionary, error.asConnErr());
    }
    else
    if(error.isOther())
    {
      return new ConstModel(error.asOther());
    }
    else
    if(error.isInvalidResultSet())
    {
      return new ConstModel("");
    }
    else
    if(error.isInvalidXml())
    {
      return dictionary.getInvalidXmlOrXsd();
    }
    else
    {
      throw Err.errM(error);
    }
  }
  
  /**
   * A retrieve-driver error's text is passed as a ConstModel argument to the dictionary's
   * retrieve-driver message.
   */
  private static Model getMsg(Dictionary dictionary, ConnectionError error)
  {
    if(error.isError())
    {
      return new ConstModel(error.asError());
    }
    else
    if(error.isRetrieveDriverErr())
    {
      return dictionary.getRetrieveDriverError(new ConstModel(error.asRetrieveDriverErr()));
    }
    else
    {
      throw Err.errM(error);
    }
  }
}
