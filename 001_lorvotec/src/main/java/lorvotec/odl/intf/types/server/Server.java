/*
 * Represents a server choice as a tagged union of seven variants: sql, oracle and xml carry a
 * payload, while externalOracle, externalXml, externalResultSets and none are bare markers held as
 * shared singletons. Callers build values through the create* factories, or through the mk*
 * shortcuts, which first build the payload from its fields. They test the tag with is* and read
 * the payload with the matching as* accessor. Equality, hashing and toString all dispatch on the
 * tag, comparing or printing the payload where there is one.
 */
package lorvotec.odl.intf.types.server;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Server implements ImmObject
{
  /**
   * Stands in for the payload's hash in marker variants, and replaces a computed hash of zero,
   * since zero marks the cache as empty.
   */
  private static final int TYPE_HASH = -1821959325;

  /**
   * Cached hashCode; zero means not yet computed.
   */
  private int hash = 0;


  public static Server createSql(SQLServer value0) 
  {
    return new Server(0,value0);
  }

  public static Server createOracle(OracleServer value0) 
  {
    return new Server(1,value0);
  }

  public static Server createXml(XMLServer value0) 
  {
    return new Server(2,value0);
  }

  /**
   * Marker variants have no payload, so one shared instance per variant serves every caller, and
   * eq's identity check matches them at once.
   */
  private final static Server CONST_EXTERNALORACLE = new Server(3);
  public static Server createExternalOracle() 
  {
    return CONST_EXTERNALORACLE;
  }

  private final static Server CONST_EXTERNALXML = new Server(4);
  public static Server createExternalXml() 
  {
    return CONST_EXTERNALXML;
  }

  private final static Server CONST_EXTERNALRESULTSETS = new Server(5);
  public static Server createExternalResultSets() 
  {
    return CONST_EXTERNALRESULTSETS;
  }

  private final static Server CONST_NONE = new Server(6);
  public static Server createNone() 
  {
    return CONST_NONE;
  }

  /**
   * Builds the SQLServer payload from its four fields and wraps it as variant 0; any checks on the
   * fields are left to SQLServer.create.
   */
  public static Server mkSql(java.lang.String p_host, java.lang.String p_database, java.lang.String p_user, java.lang.String p_password) 
  {
    return Server.createSql(SQLServer.create(p_host,p_database,p_user,p_password));
  }

  public static Server mkOracle(OracleServerDescriptor p_server, java.lang.String p_user, java.lang.String p_password) 
  {
    return Server.createOracle(OracleServer.create(p_server,p_user,p_password));
  }

  public static Server mkXml(java.lang.String p_uri, java.lang.String p_xsd) 
  {
    return Server.createXml(XMLServer.create(p_uri,p_xsd));
  }

  private final int variant;                                            //0=sql 1=oracle 2=xml 3=externalOracle 4=externalXml 5=externalResultSets 6=none
  /**
   * Null only for the marker variants 3 to 6; the two-argument constructor requires a non-null
   * payload, which eq relies on when it compares values.
   */
  private final Object value;

  private Server(int _variant)
  {
    variant=_variant;
    value=null;
  }

  private Server(int _variant, Object _value) 
  {
    SchemaException.ensure(_value != null);
    variant=_variant;
    value=_value;
  }

  public boolean isSql() 
  {
    return variant == 0;
  }

  public SQLServer asSql() 
  {
    // The check runs before the cast, so the cast only ever sees a value stored under variant 0.
    SchemaException.ensure(isSql());
    return (SQLServer)value;
  }

  public boolean isOracle() 
  {
    return variant == 1;
  }

  public OracleServer asOracle() 
  {
    SchemaException.ensure(isOracle());
    return (OracleServer)value;
  }

  public boolean isXml() 
  {
    return variant == 2;
  }

  public XMLServer asXml() 
  {
    SchemaException.ensure(isXml());
    return (XMLServer)value;
  }

  public boolean isExternalOracle() 
  {
    return variant == 3;
  }

  public boolean isExternalXml() 
  {
    return variant == 4;
  }

  public boolean isExternalResultSets() 
  {
    return variant == 5;
  }

  public boolean isNone() 
  {
    return variant == 6;
  }

  /**
   * Tests every tag in order and returns on the first hit; the final throw only fires for a tag
   * outside 0 to 6, which the private constructors, as called here, never produce.
   */
  public void match()
  {
    if (isSql())           return;
    if (isOracle())        return;
    if (isXml())           return;
    if (isExternalOracle()) return;
    if (isExternalXml())   return;
    if (isExternalResultSets()) return;
    if (isNone())          return;
    throw Err.errM(this);
  }

  public void matchUnpack()
  {
    // Payload variants call their as* accessor, which rechecks the tag and casts the stored value
    // to its declared type; markers have nothing to unpack.
    if (isSql())            { asSql();            return; }
    if (isOracle())         { asOracle();         return; }
    if (isXml())            { asXml();            return; }
    if (isExternalOracle()) { return; }
    if (isExternalXml())    { return; }
    if (isExternalResultSets()) { return; }
    if (isNone())           { return; }
    throw Err.errM(this);
  }

  public String toString()
  {
    // Payload variants print as name(payload) using the payload's own toString; markers print
    // their bare name.
    if (isSql())           return "sql(" + asSql() + ")";
    if (isOracle())        return "oracle(" + asOracle() + ")";
    if (isXml())           return "xml(" + asXml() + ")";
    if (isExternalOracle()) return "externalOracle";
    if (isExternalXml())   return "externalXml";
    if (isExternalResultSets()) return "externalResultSets";
    if (isNone())          return "none";
    throw SchemaException.err();
  }

  public boolean eq(Server obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    // Tags must match; for markers both values are null so the tag decides, otherwise the payloads
    // are compared with equals.
    return variant == obj.variant && (value == null ? obj.value == null: obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj)
  {
    return obj instanceof Server && eq((Server)obj);
  }

  public int hashCode()
  {
    int h = hash;
    if (h == 0) {
      // Example for none: 6 * (6 - 79) + 1601 = 1163, XORed with TYPE_HASH since value is null;
      // for sql the tag term is 1601, XORed with the SQLServer hash.
      h = (variant * (variant - 79) + 1601) ^ (value != null ? value.hashCode() : TYPE_HASH);
      // A result of zero is stored as TYPE_HASH so the cache never looks empty again and the hash
      // is not recomputed on every call.
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }
}
