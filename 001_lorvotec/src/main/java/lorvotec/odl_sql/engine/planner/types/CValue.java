/*
 * Immutable record of a String key, a DataType, a marked flag and a CValueKind. The factory and
 * the setters require non-null key, type and kind, and each setter copies the other three fields
 * into a new CValue. eq compares key with String.equals, type and kind with their eq methods and
 * marked by value; hashCode folds the same four fields into a cached int, so values that are eq
 * hash equally as long as the field types keep their own eq and hashCode in step.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CValue implements ImmObject
{
private static final int TYPE_HASH = 2000573166;
private int hash = 0;
private final String key;
private final DataType type;
private final boolean marked;
private final CValueKind kind;
private CValue(String key, DataType type, boolean marked, CValueKind kind)
{
this.key = key;
this.type = type;
this.marked = marked;
this.kind = kind;
}
public static CValue create(String key, DataType type, boolean marked, CValueKind kind)
{
SchemaException.ensure(key != null);
SchemaException.ensure(type != null);
SchemaException.ensure(true);
SchemaException.ensure(kind != null);
return new CValue(key, type, marked, kind);
}
public String getKey()
{
return key;
}
public DataType getType()
{
return type;
}
public boolean getMarked()
{
return marked;
}
public CValueKind getKind()
{
return kind;
}
public CValue setKey(String key)
{
SchemaException.ensure(key != null);
return new CValue(key, this.type, this.marked, this.kind);
}
public CValue setType(DataType type)
{
SchemaException.ensure(type != null);
return new CValue(this.key, type, this.marked, this.kind);
}
public CValue setMarked(boolean marked)
{
SchemaException.ensure(true);
return new CValue(this.key, this.type, marked, this.kind);
}
public CValue setKind(CValueKind kind)
{
SchemaException.ensure(kind != null);
return new CValue(this.key, this.type, this.marked, kind);
}
public boolean equals(Object obj)
{
return obj instanceof CValue
&& eq((CValue)obj);
}
/**
 * Compares the fields in the order key, type, marked, kind and stops at the first difference.
 */
public boolean eq(CValue obj)
{
if(obj == null)
return false;
if(this == obj)
return true;
return eqKey(this, obj)
&& eqType(this, obj)
&& eqMarked(this, obj)
&& eqKind(this, obj);
}
private static boolean eqKey(CValue o1, CValue o2)
{
String f1 = o1.getKey();
String f2 = o2.getKey();
return f1 == null ?
f2 == null
: f2 != null
&& f1.equals(f2);
}
private static boolean eqType(CValue o1, CValue o2)
{
DataType f1 = o1.getType();
DataType f2 = o2.getType();
return f1 == null ?
f2 == null
: f2 != null
&& f1.eq(f2);
}
private static boolean eqMarked(CValue o1, CValue o2)
{
boolean f1 = o1.getMarked();
boolean f2 = o2.getMarked();
return f1 == f2;
}
private static boolean eqKind(CValue o1, CValue o2)
{
CValueKind f1 = o1.getKind();
CValueKind f2 = o2.getKind();
return f1 == null ?
f2 == null
: f2 != null
&& f1.eq(f2);
}
public String toString()
{
StringBuffer out = new StringBuffer();
out.append("{");
out.append("key=");
out.append(getKey());
out.append(", ");
out.append("type=");
out.append(getType());
out.append(", ");
out.append("marked=");
out.append(getMarked());
out.append(", ");
out.append("kind=");
out.append(getKind());
out.append("}");
return out.toString();
}
public int hashCode()
{
if(hash == 0)
{
int h = 0;
h ^= TYPE_HASH;
h ^= key.hashCode() + 1227380495;
h ^= type.hashCode() - 605623158;
// The flag XORs in one of two different constants, so two values that differ only in marked always
// get different hashes.
h ^= marked ? 1889197436 : -1889197437;
h ^= kind.hashCode() - 605906716;
// A computed 0 is replaced by TYPE_HASH because 0 is the marker for an unfilled cache.
hash = h == 0 ? TYPE_HASH : h;
}
return hash;
}
}
