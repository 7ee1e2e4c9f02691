/*
 * Holds the XML-side data error values the engine reports, each wrapped as a DataErrorInfo. Errors
 * that carry no detail are shared constants built once at class load. Errors that name an entity
 * or an offending value are built on each call by the mk methods.
 */
package lorvotec.odl_xml.engine.helpers;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.XmlErrorInfo;

public class XmlErrorHelper 
{
  public final static DataErrorInfo DATA_KIND_MISMATCH = DataErrorInfo.createXml(XmlErrorInfo.createDataKindMismatch());
  public final static DataErrorInfo INCORRECT_USER_RELATION = DataErrorInfo.createXml(XmlErrorInfo.createIncorrectUserRelation());
  public final static DataErrorInfo DIV_BY_ZERO = DataErrorInfo.createXml(XmlErrorInfo.createDivByZero());
  public final static DataErrorInfo NO_HIERARCHY = DataErrorInfo.createXml(XmlErrorInfo.createNoHierarchySupported());
  public final static DataErrorInfo NULL_ARGUMENT = DataErrorInfo.createXml(XmlErrorInfo.createNullArgument());
  public final static DataErrorInfo NO_DATA_FOR_ITER = DataErrorInfo.createXml(XmlErrorInfo.createNoDataForIter());

  /**
   * The entity name is stored in the error so the report can say which relationship target had no
   * data.
   */
  public static DataErrorInfo mkNoDataForRelationshipToEntity(String entity)
  {
    return DataErrorInfo.createXml(XmlErrorInfo.createNoDataForRelationshipToEntity(entity));
  }

  public static DataErrorInfo mkNoDataForEntity(String entity)
  {
    return DataErrorInfo.createXml(XmlErrorInfo.createNoDataForEntity(entity));
  }

  /**
   * The offending text is kept in the error so the report can show the value that could not be
   * read.
   */
  public static DataErrorInfo mkIncorrectInteger(String value)
  {
    return DataErrorInfo.createXml(XmlErrorInfo.createIncorrectInteger(value));
  }

  public static DataErrorInfo mkIncorrectDecimal(String value)
  {
    return DataErrorInfo.createXml(XmlErrorInfo.createIncorrectInteger(value));
  }

  public static DataErrorInfo mkUserFunction()
  {
    return DataErrorInfo.createXml(XmlErrorInfo.createUserFunctionNotAllowed());
  }
}
