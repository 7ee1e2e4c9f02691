/*
 * Immutable value pairing a key string with a MessageDialogParams, both required to be non-null.
 * Instances come only from create, and setKey and setParams return a new object instead of
 * changing this one. Equality compares the key by String.equals and the params by their own eq
 * method. hashCode mixes both fields and caches the result in the one non-final field.
 */
package ixnevan;

import ixnevan.complib.messagedialog.MessageDialogParams;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ShowMessageCmd implements ImmObject {
  /**
   * Zero means "not computed yet"; hashCode never stores 0, so the mix runs at most once per
   * instance, though unsynchronized threads may each compute it.
   */
  private int hash = 0;
  private static final int TYPE_HASH = -1098653008;

  private final String key;
  private final MessageDialogParams params;

  private ShowMessageCmd (
    String key
  , MessageDialogParams params
  ) {
    this.key = key;
    this.params = params;
  }

  public static ShowMessageCmd create (
    String key
  , MessageDialogParams params
  ) {
    // Every path to the private constructor passes these checks, which is why hashCode can call
    // key.hashCode() and params.hashCode() without null tests.
    SchemaException.ensure(key != null);
    SchemaException.ensure(params != null);
    return new ShowMessageCmd(key, params);
  }

  public String getKey() {
    return key;
  }

  public MessageDialogParams getParams() {
    return params;
  }

  public ShowMessageCmd setKey (String key) {
    SchemaException.ensure(key != null);
    return new ShowMessageCmd(key, params);
  }

  public ShowMessageCmd setParams (MessageDialogParams params) {
    SchemaException.ensure(params != null);
    return new ShowMessageCmd(key, params);
  }

  public boolean equals (Object obj) {
    if (obj instanceof ShowMessageCmd && eq((ShowMessageCmd)obj))
      return true;
    return false;
  }

  public boolean eq (ShowMessageCmd obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    if (!eqKey(this, obj))
      return false;
    if (!eqParams(this, obj))
      return false;
    return true;
  }

  private static boolean eqKey (ShowMessageCmd o1, ShowMessageCmd o2) {
    String f1 = o1.getKey();
    String f2 = o2.getKey();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqParams (ShowMessageCmd o1, ShowMessageCmd o2) {
    MessageDialogParams f1 = o1.getParams();
    MessageDialogParams f2 = o2.getParams();
    // Params are compared with their eq method rather than equals, so equality follows
    // MessageDialogParams' own field-by-field rule.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString () {
    // Output looks like {key=k, params=...}, where the params part is whatever
    // MessageDialogParams.toString produces.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("key");
    out.append("=");
    out.append(getKey());
    out.append(", ");
    out.append("params");
    out.append("=");
    out.append(getParams());
    out.append("}");
    return out.toString();
  }

  public int hashCode () {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field hash is shifted by its own constant before the XOR, so swapping equal hashes
      // between fields does not cancel out.
      h ^= key.hashCode() + 1227380495;
      h ^= params.hashCode() + 1975075542;
      // A mix that lands exactly on 0 is replaced by TYPE_HASH so the cache test above still
      // works.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
