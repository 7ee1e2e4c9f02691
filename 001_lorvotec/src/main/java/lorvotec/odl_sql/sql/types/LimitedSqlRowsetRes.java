/*
 * Represents an outcome as one of three variants chosen by a variant number: 0 with no payload, 1
 * carrying an SqlErrorInfo and 2 carrying a LimitedSqlRowset. The payload-free variant is one
 * shared instance. The other two are built by the two-argument constructor, which requires a
 * non-null payload. Callers test with the is-methods before calling asSqlError or asData, each
 * guarded by an ensure on the variant. mkData builds the LimitedSqlRowset and wraps it in one
 * step.
 */
package lorvotec.odl_sql.sql.types;

import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LimitedSqlRowsetRes implements ImmObject {
private static final int TYPE_HASH = -1161108572;
private int hash = 0;
private static final LimitedSqlRowsetRes CONST_CONNECTIONERROR = new LimitedSqlRowsetRes(0);
private final int variant;
/**
 * Holds the payload as Object; it is null only for the connection-error variant, and the
 * as-methods cast it back to its concrete type.
 */
private final Object value;
private LimitedSqlRowsetRes(int variant){
this.variant = variant;
this.value = null;
}

private LimitedSqlRowsetRes(int variant, Object value){
SchemaException.ensure(value != null);
this.variant = variant;
this.value = value;
}

public static LimitedSqlRowsetRes createConnectionError(){
return CONST_CONNECTIONERROR;
}

public static LimitedSqlRowsetRes createSqlError(SqlErrorInfo value){
return new LimitedSqlRowsetRes(1, value);
}

public static LimitedSqlRowsetRes createData(LimitedSqlRowset value){
return new LimitedSqlRowsetRes(2, value);
}

public static LimitedSqlRowsetRes mkData(SqlRowset rows, boolean moreData){
return createData(LimitedSqlRowset.create(rows,moreData));
}

public boolean isConnectionError(){
return variant == 0;
}

public boolean isSqlError(){
return variant == 1;
}
public SqlErrorInfo asSqlError(){
SchemaException.ensure(isSqlError());
return (SqlErrorInfo)value;
}

public boolean isData(){
return variant == 2;
}
public LimitedSqlRowset asData(){
SchemaException.ensure(isData());
return (LimitedSqlRowset)value;
}

public void match(){
if (isConnectionError() || isSqlError() || isData()) {
return;
}
throw Err.errM(this);
}

/**
 * Unlike match, this also calls the variant's as-method, so the payload's variant check and cast
 * run here.
 */
public void matchUnpack(){
if (isConnectionError()) {
return;
}
else if (isSqlError()) {
asSqlError();
return;
}
else if (isData()) {
asData();
return;
}
throw Err.errM(this);
}

public String toString(){
if (isConnectionError()) {
return "connectionError";
}
else if (isSqlError()) {
return new StringBuffer().append("sqlError").append("(").append(asSqlError()).append(")").toString();
}
else if (isData()) {
return new StringBuffer().append("data").append("(").append(asData()).append(")").toString();
}
throw SchemaException.err();
}

public boolean eq(LimitedSqlRowsetRes obj){
if (obj == null) {
return false;
}
if (this == obj) {
return true;
}
return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
}
public boolean equals(Object obj){
return (obj instanceof LimitedSqlRowsetRes) && eq((LimitedSqlRowsetRes)obj);
}
public int hashCode(){
if (this.hash == 0) {
// Example: a data result starts from 2 * (2 - 79) + 1601 = 1447 and XORs in the LimitedSqlRowset
// hash, while the connection error has no payload and gives 1601 XOR TYPE_HASH.
int h = (variant * (variant - 79) + 1601);
if (value != null) {
h ^= value.hashCode();
} else {
h ^= TYPE_HASH;
}
this.hash = (h == 0 ? TYPE_HASH : h);
}
return (hash);
}
}
