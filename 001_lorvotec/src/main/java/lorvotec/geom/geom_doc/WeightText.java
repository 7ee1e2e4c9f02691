/*
 * Pairs an immutable non-null text with an int weight. Updates go through setText and setWeight,
 * which each return a new copy, and equality and a cached hash cover both fields.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.err.SchemaException;

public class WeightText implements schema.runtime.datatypes.ImmObject {
private WeightText(String text,int weight) {
this.text = text; this.weight = weight;
}
/**
 * Only the text is checked; any int weight is accepted, including zero and negative values.
 */
public static WeightText create(String text,int weight) {
SchemaException.ensure(text != null);
SchemaException.ensure(true);
return new WeightText(text, weight);
}
public String getText() {
return text;
}
public int getWeight() {
return weight;
}
/**
 * A null text is rejected here as in create, so text is never null and hashCode can call
 * text.hashCode directly.
 */
public WeightText setText(String text) {
SchemaException.ensure(text != null);
return new WeightText(text, weight);
}
public WeightText setWeight(int weight) {
SchemaException.ensure(true);
return new WeightText(text, weight);
}
public boolean equals(Object obj) {
return (obj instanceof WeightText) && eq((WeightText)obj);
}
public boolean eq(WeightText obj) {
if(obj == null) {
return false;
}
if(this == obj) {
return true;
}
return (eqText(this, obj)) && (eqWeight(this, obj));
}
/**
 * The null branches are never taken for instances built through create and the setters, since
 * these reject a null text.
 */
private static boolean eqText(WeightText o1,WeightText o2) {
String f1 = o1.getText();
String f2 = o2.getText();
return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
}
private static boolean eqWeight(WeightText o1,WeightText o2) {
int f1 = o1.getWeight();
int f2 = o2.getWeight();
return f1 == f2;
}
public String toString() {
StringBuffer out = new StringBuffer();
out.append("{");
out.append("text");
out.append("=");
out.append(getText());
out.append(", ");
out.append("weight");
out.append("=");
out.append(getWeight());
out.append("}");
return out.toString();
}
/**
 * The cache and zero rule work as in the other value types: 0 means not computed, and a computed 0
 * becomes TYPE_HASH.
 */
public int hashCode() {
if(hash == 0) {
int h = TYPE_HASH;
h ^= text.hashCode() - 605642115;
// Int arithmetic wraps on overflow. For example, weight 50 gives 0 - 1000000000 - 1116056070 =
// -2116056070, which still fits in an int, while a weight near Integer.MIN_VALUE wraps around.
h ^= weight - 50 + (-1000000000) - 1116056070;
hash = h == 0 ? TYPE_HASH : h;
}
return hash;
}
private int hash = 0;
private final String text;
private final int weight;
private static final int TYPE_HASH = 536140773;
}
