/*
 * Immutable wrapper around one non-null RegistrationKey. create and setData reject null and return
 * new instances. equals compares the wrapped keys with RegistrationKey's own eq method rather than
 * its equals. hashCode is based on the key's hashCode and is cached after the first call.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.registration.types.RegistrationKey;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AddRegistrationKey implements ImmObject {
  
  @Override
  public int hashCode() {
    if(this.hash == 0)
    {
      /* Zero marks a hash not yet computed, so a computed zero falls back to TYPE_HASH */
      int val = TYPE_HASH;
      // The key's hash is offset by a constant and XORed into this type's TYPE_HASH seed.
      val ^= data.hashCode() - 606122758;
      if( val == 0 ) { val = TYPE_HASH;}
      this.hash = val;
    } 
    return this.hash;
  } 
  
  public static AddRegistrationKey create(RegistrationKey data) {
    SchemaException.ensure(data != null);
    return new AddRegistrationKey(data);
  }
  
  public RegistrationKey getData() {
    return this.data;
  }
  
  /**
   * The receiver plays no part, so the result is the same as create(data).
   */
  public AddRegistrationKey setData(RegistrationKey data) {
    SchemaException.ensure(data != null);
    return new AddRegistrationKey(data);
  }
  
  @Override
  public boolean equals(final Object obj) {
    return obj instanceof AddRegistrationKey && eq(( AddRegistrationKey )obj);
  }
  
  public boolean eq(final AddRegistrationKey obj) {
    if( obj == null ) { return false; }
    if( this == obj ) { return true; }
    return eqData(this,obj); 
  }
  
  private static boolean eqData(final AddRegistrationKey o1, final AddRegistrationKey o2) {
    RegistrationKey f1 = o1.getData();
    RegistrationKey f2 = o2.getData();
    // create and setData ensure both keys are non-null by the time f1.eq runs.
    return f1 == null ? f2 == null : ( f2 != null && f1.eq(f2));
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    // The key is appended through StringBuffer.append(Object), so its toString sets the text.
    out.append("data="); out.append(getData());out.append("}");
    return out.toString();
  }
  
  private AddRegistrationKey(final RegistrationKey data) {
    this.data = data;
  }
  
  private final RegistrationKey data;
  
  private static final int TYPE_HASH = 878369829;
  private int hash = 0;
  
}
