/*
 * Models a result that is exactly one of three cases: a connection error with no payload, an SQL
 * error carrying SqlErrorInfo, or a data string. Callers build instances with the create*
 * factories and test the case with the is* methods. They read the payload with the matching as*
 * method, whose ensure check fails on the wrong case. Equality and hashing use both the case tag
 * and the payload.
 */
package lorvotec.odl_sql.engine.sqlplan;

import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SqlSpecialResult implements ImmObject {
 private static final int TYPE_HASH = 230808360;
 private int hash = 0;


 /**
  * createConnectionError returns this shared instance, so every connection error is the same
  * object and eq succeeds on identity.
  */
 private static final SqlSpecialResult CONST_CONNECTIONERROR = new SqlSpecialResult(0);

 /**
  * Case tag: 0 is connection error, 1 is SQL error, 2 is data; the factories produce only these
  * three.
  */
 private final int variant;
 private final Object value;

 private SqlSpecialResult(int variant) {
  this.variant = variant;
  this.value = null;
 }

 /**
  * Only the two payload cases use this constructor, so value is null exactly when variant is 0.
  */
 private SqlSpecialResult(int variant, Object value) {
  SchemaException.ensure(value != null);
  this.variant = variant;
  this.value = value;
 }

 public static SqlSpecialResult createConnectionError() {
  return CONST_CONNECTIONERROR;
 }

 public static SqlSpecialResult createSqlError(SqlErrorInfo value) {
  return new SqlSpecialResult(1, value);
 }

 public static SqlSpecialResult createData(String value) {
  return new SqlSpecialResult(2, value);
 }

 public boolean isConnectionError() {
  return (this.variant == 0);
 }

 public boolean isSqlError() {
  return (this.variant == 1);
 }

 public SqlErrorInfo asSqlError() {
  SchemaException.ensure(this.isSqlError());
  return (SqlErrorInfo) this.value;
 }

 public boolean isData() {
  return (this.variant == 2);
 }

 public String asData() {
  SchemaException.ensure(this.isData());
  return (String) this.value;
 }

 public void match() {
  if (this.isConnectionError() || this.isSqlError() || this.isData()) {

  } else {
   throw Err.errM(this);
  }
 }

 /**
  * Besides testing the tag, this calls the case's as* accessor, which runs its ensure check and
  * casts the payload to the expected type.
  */
 public void matchUnpack() {
  if (this.isConnectionError()) {

  } else if (this.isSqlError()) {
   this.asSqlError();
  } else if (this.isData()) {
   this.asData();
  } else {
   throw Err.errM(this);
  }
 }

 public String toString() {
  if (this.isConnectionError()) {
   return "connectionError";
  } else if (this.isSqlError()) {
   return new StringBuffer().append("sqlError").append("(").append(this.asSqlError()).append(")").toString();
  } else if (this.isData()) {
   return new StringBuffer().append("data").append("(").append(this.asData()).append(")").toString();
  }
  throw SchemaException.err();
 }

 public boolean eq(SqlSpecialResult obj) {
  if (obj == null) {
   return false;
  } else if (this == obj) {
   return true;
  } else {
   return ((this.variant == obj.variant) && ((this.value == null) ? (obj.value == null)
           : ((obj.value != null) && (this.value.equals(obj.value)))));
  }
 }

 public boolean equals(Object obj) {
  return (obj instanceof SqlSpecialResult) && this.eq((SqlSpecialResult) obj);
 }

 public int hashCode() {
  if (this.hash == 0) {
   // Seeds per case: variant 0 gives 1601, variant 1 gives 1*(1-79)+1601 = 1523, and variant 2
   // gives 2*(2-79)+1601 = 1447.
   int h = (this.variant * (this.variant - 79) + 1601);
   if (this.value != null) {
    h = (h ^ this.value.hashCode());
   } else {
    h = (h ^ TYPE_HASH);
   }
   // A computed zero is stored as TYPE_HASH, because zero in the hash field means not yet
   // computed.
   this.hash = ((h == 0) ? TYPE_HASH : h);
  }
  return this.hash;
 }
}
