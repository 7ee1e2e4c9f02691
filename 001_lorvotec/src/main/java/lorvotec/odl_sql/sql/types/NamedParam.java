/*
 * Pairs a required name with an optional string value in an immutable object; setName keeps the
 * non-null rule and setValue accepts null. eq compares both strings with String.equals, treating
 * two null values as equal. hashCode mixes both into a value cached after the first call.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class NamedParam implements ImmObject {
private static final int TYPE_HASH = 1698547956;
/**
 * 0 means not computed yet; a computed 0 is stored as TYPE_HASH so the cache holds.
 */
private int hash = 0;
private final String name;
private final String value;
private NamedParam(String name, String value){
this.name = name;
this.value = value;
}

public static NamedParam create(String name, String valueOrNull){
SchemaException.ensure(name != null);
return new NamedParam(name,valueOrNull);
}

public String getName(){
return (name);
}

public String tryGetValue(){
return (value);
}

public NamedParam setName(String name){
SchemaException.ensure(name != null);
return new NamedParam(name,this.value);
}
public NamedParam setValue(String valueOrNull){
return new NamedParam(this.name,valueOrNull);
}

public boolean equals(Object obj){
return (obj instanceof NamedParam) && eq((NamedParam)obj);
}

public boolean eq(NamedParam obj){
if (obj == null) {
return false;
}
if (this == obj) {
return true;
}
return eqName(this, obj) && eqValue(this, obj);
}

private static boolean eqName(NamedParam o1, NamedParam o2){
String f1 = o1.getName();
String f2 = o2.getName();
return (f1 == null ? f2 == null : f2 != null && f1.equals(f2));
}

private static boolean eqValue(NamedParam o1, NamedParam o2){
String f1 = o1.tryGetValue();
String f2 = o2.tryGetValue();
return (f1 == null ? f2 == null : f2 != null && f1.equals(f2));
}

/**
 * A missing value prints as null, for example {name=limit, value=null}.
 */
public String toString(){
StringBuffer out = new StringBuffer();
out.append("{");
out.append("name=");
out.append(getName());
out.append(", ");
out.append("value=");
out.append(tryGetValue());
out.append("}");
return (out.toString());
}
public int hashCode(){
if (this.hash == 0) {
int h = TYPE_HASH;
h ^= (name.hashCode() + -605825061);
// The value term uses its constant alone when the value is null, so hashing never dereferences a
// missing value.
h ^= (value == null ? -1593319903 : value.hashCode() + -1593319903);
this.hash = (h == 0 ? TYPE_HASH : h);
}
return (hash);
}
}
