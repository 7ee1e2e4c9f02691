/*
 * Models a choice between two server descriptor forms as a tagged value: variant 0 wraps an
 * OracleJdbcThinDatabaseServerDescriptor and variant 1 wraps an
 * OracleDotnetOleDbDatabaseServerDescriptor. The create methods set the tag, and the mk methods
 * first build the payload from two strings. Callers test the tag with isJdbcThin or isDotnetOleDb
 * before calling the matching as-method, which checks the tag and then casts.
 */
package lorvotec.config;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OracleDatabaseServerDescriptor implements ImmObject
{
  private static final int TYPE_HASH = 824408683;

  private int hash = 0;
  private final int variant;
  private final Object value;

  /**
   * Serves both variants; because the payload is checked non-null here, the null-payload branches
   * in eq and hashCode are not taken for instances built through it.
   */
  private OracleDatabaseServerDescriptor(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static OracleDatabaseServerDescriptor createJdbcThin(OracleJdbcThinDatabaseServerDescriptor value) {
    return new OracleDatabaseServerDescriptor(0, value);
  }

  public static OracleDatabaseServerDescriptor createDotnetOleDb(OracleDotnetOleDbDatabaseServerDescriptor value) {
    return new OracleDatabaseServerDescriptor(1, value);
  }

  public static OracleDatabaseServerDescriptor mkJdbcThin(String address, String database) {
    return createJdbcThin(OracleJdbcThinDatabaseServerDescriptor.create(address, database));
  }

  public static OracleDatabaseServerDescriptor mkDotnetOleDb(String provider, String datasource) {
    return createDotnetOleDb(OracleDotnetOleDbDatabaseServerDescriptor.create(provider, datasource));
  }


  public boolean isJdbcThin() {
    return variant == 0;
  }

  public OracleJdbcThinDatabaseServerDescriptor asJdbcThin() {
    SchemaException.ensure(isJdbcThin());
    return (OracleJdbcThinDatabaseServerDescriptor)value;
  }

  public boolean isDotnetOleDb() {
    return variant == 1;
  }

  public OracleDotnetOleDbDatabaseServerDescriptor asDotnetOleDb() {
    SchemaException.ensure(isDotnetOleDb());
    return (OracleDotnetOleDbDatabaseServerDescriptor)value;
  }


  /**
   * An empty dispatch over the two tags; the last branch throws Err.errM for any tag other than 0
   * or 1.
   */
  public void match() {
    if(isJdbcThin()) {
    }
    else if(isDotnetOleDb()) {
    }
    else {
      throw Err.errM(this);
    }
  }

  public void matchUnpack() {
    // the accessors re-check the variant
    if(isJdbcThin()) {
      final OracleJdbcThinDatabaseServerDescriptor jdbcThin = asJdbcThin();
    }
    else if(isDotnetOleDb()) {
      final OracleDotnetOleDbDatabaseServerDescriptor dotnetOleDb = asDotnetOleDb();
    }
    else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if(isJdbcThin()) {
      return "jdbcThin(" + asJdbcThin() + ")";
    }
    else if(isDotnetOleDb()) {
      return "dotnetOleDb(" + asDotnetOleDb() + ")";
    }
    throw SchemaException.err();
  }

  /**
   * Equal only when the tags match and the payloads are equal by equals; the identity shortcut
   * skips comparing payloads when both sides are the same instance.
   */
  public boolean eq(OracleDatabaseServerDescriptor obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    return variant == obj.variant &&
      (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof OracleDatabaseServerDescriptor && eq((OracleDatabaseServerDescriptor)obj);
  }

  public int hashCode() {
    if(hash == 0) {
      // Tag 0 starts from 0*(0-79)+1601 = 1601 and tag 1 from 1*(1-79)+1601 = 1523; the payload
      // hash is then XORed in.
      int h = variant*(variant - 79) + 1601;
      if(value != null) {
        h ^= value.hashCode();
      }
      else {
        h ^= TYPE_HASH;
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
