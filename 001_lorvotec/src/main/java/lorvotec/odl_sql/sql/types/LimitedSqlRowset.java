/*
 * Pairs a required SqlRowset with a boolean moreData flag in an immutable value; setRows and
 * setMoreData each return a new instance and leave this one unchanged. eq compares the rows with
 * SqlRowset.eq and the flags directly. hashCode combines both into a value cached after the first
 * call.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LimitedSqlRowset implements ImmObject {
private static final int TYPE_HASH = 1222233948;
/**
 * 0 means the hash is not computed yet; a computed 0 is stored as TYPE_HASH so it is not
 * recomputed on each call.
 */
private int hash = 0;
private final SqlRowset rows;
private final boolean moreData;
private LimitedSqlRowset(SqlRowset rows, boolean moreData){
this.rows = rows;
this.moreData = moreData;
}

public static LimitedSqlRowset create(SqlRowset rows, boolean moreData){
SchemaException.ensure(rows != null);
SchemaException.ensure(true);
return new LimitedSqlRowset(rows,moreData);
}

public SqlRowset getRows(){
return (rows);
}

public boolean getMoreData(){
return (moreData);
}

public LimitedSqlRowset setRows(SqlRowset rows){
SchemaException.ensure(rows != null);
return new LimitedSqlRowset(rows,this.moreData);
}
public LimitedSqlRowset setMoreData(boolean moreData){
SchemaException.ensure(true);
return new LimitedSqlRowset(this.rows,moreData);
}

public boolean equals(Object obj){
return (obj instanceof LimitedSqlRowset) && eq((LimitedSqlRowset)obj);
}

public boolean eq(LimitedSqlRowset obj){
if (obj == null) {
return false;
}
if (this == obj) {
return true;
}
return eqRows(this, obj) && eqMoreData(this, obj);
}

private static boolean eqRows(LimitedSqlRowset o1, LimitedSqlRowset o2){
SqlRowset f1 = o1.getRows();
SqlRowset f2 = o2.getRows();
return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
}

private static boolean eqMoreData(LimitedSqlRowset o1, LimitedSqlRowset o2){
boolean f1 = o1.getMoreData();
boolean f2 = o2.getMoreData();
return (f1 == f2);
}

public String toString(){
StringBuffer out = new StringBuffer();
out.append("{");
out.append("rows=");
out.append(getRows());
out.append(", ");
out.append("moreData=");
out.append(getMoreData());
out.append("}");
return (out.toString());
}
public int hashCode(){
if (this.hash == 0) {
int h = TYPE_HASH;
// rows is dereferenced without a null test because create and setRows check it before
// construction.
h ^= (rows.hashCode() + -605692119);
// The two flag states map to different constants, so two values that differ only in moreData get
// different hashes.
h ^= (moreData ? -1718803985 : 1718803984);
this.hash = (h == 0 ? TYPE_HASH : h);
}
return (hash);
}
}
