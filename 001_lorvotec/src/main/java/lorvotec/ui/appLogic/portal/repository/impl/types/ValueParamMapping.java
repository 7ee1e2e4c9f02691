/*
 * Immutable pairing of a parameter name with a StringInput value; create and each setter require
 * both through SchemaException.ensure. ValueParamMappings keys its entries by this name. Equality
 * compares the name with String.equals and the value with StringInput.eq, and the hash is cached
 * after first use.
 */
package lorvotec.ui.appLogic.portal.repository.impl.types;

import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ValueParamMapping implements ImmObject {
  
  private static final int TYPE_HASH = 1724371826;
  
  /**
   * Lazy hash cache, where 0 means not yet computed.
   */
  private int hash = 0;
  
  private final String name;
  
  private final StringInput value;
  
  private ValueParamMapping(String name, StringInput value) {
    this.name = name;
    this.value = value;
  }
  
  public static ValueParamMapping create(String name, StringInput value) {
    SchemaException.ensure(name != null);
    SchemaException.ensure(value != null);
    
    return new ValueParamMapping(name, value);
  }
  
  public String getName() {
    return this.name;
  }
  
  public StringInput getValue() {
    return this.value;
  }
  
  /**
   * Returns a copy under the new name, while a ValueParamMappings holding the old instance still
   * finds it under the old key.
   */
  public ValueParamMapping setName(String name) {
    SchemaException.ensure(name != null);
    
    return new ValueParamMapping(name, this.value);
  }
  
  public ValueParamMapping setValue(StringInput value) {
    SchemaException.ensure(value != null);
    
    return new ValueParamMapping(this.name, value);
  }
  
  @Override
  public boolean equals(Object obj) {
    return (obj instanceof ValueParamMapping) && eq((ValueParamMapping) obj);
  }
  
  public boolean eq(ValueParamMapping obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Both name and value must match, so mappings with the same name but different values are
    // unequal.
    return eqName(this, obj) && eqValue(this, obj);
  }
  
  private static boolean eqName(ValueParamMapping o1, ValueParamMapping o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }
  
  private static boolean eqValue(ValueParamMapping o1, ValueParamMapping o2) {
    StringInput f1 = o1.getValue();
    StringInput f2 = o2.getValue();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name=");
    out.append(getName());
    out.append(", ");
    out.append("value=");
    out.append(getValue());
    out.append("}");
    return out.toString();
  }
  
  @Override
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.name.hashCode() - 605825061;
      h ^= this.value.hashCode() - 1593319903;
      // A zero result is stored as TYPE_HASH so it is not recomputed on every call.
      this.hash = (h == 0) ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
