/*
 * Defines an immutable two-variant command: cancel with no payload, or accept carrying a
 * SetContentCmd. It uses the same tag, accessor, equality and hashing scheme as the other command
 * types here. MMConv adapts between a single invoke(CCLogicExternalCmd) handler and a handler with
 * cancel() and accept(ColorChooserContent) methods, wrapping or unwrapping the SetContentCmd as it
 * passes through.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CCLogicExternalCmd implements ImmObject {
  private static final int TYPE_HASH = 1215278001;
  private int hash = 0;
  /**
   * Shared instance returned by every createCancel call.
   */
  private static final CCLogicExternalCmd CONST_CANCEL
    = new CCLogicExternalCmd(0);
  private final int variant;
  /**
   * Null for cancel (variant 0); a SetContentCmd for accept (variant 1).
   */
  private final Object value;
  private CCLogicExternalCmd(int variant) {
    this.variant = variant;
    this.value = null;
  }
  private CCLogicExternalCmd(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  public static CCLogicExternalCmd createCancel() {
    return CONST_CANCEL;
  }
  public static CCLogicExternalCmd createAccept(SetContentCmd value) {
    return new CCLogicExternalCmd(1, value);
  }
  /**
   * Wraps the content in a SetContentCmd first; MyMMIntf.accept builds the same command.
   */
  public static CCLogicExternalCmd mkAccept(ColorChooserContent content) {
    return createAccept(SetContentCmd.create(content));
  }
  public boolean isCancel() {
    return variant == 0;
  }
  public boolean isAccept() {
    return variant == 1;
  }
  public SetContentCmd asAccept() {
    SchemaException.ensure(isAccept());
    return (SetContentCmd)value;
  }
  public void match() {
    if (isCancel() || isAccept()) {
    } else {
      throw Err.errM(this);
    }
  }
  public void matchUnpack() {
    if (isCancel()) {
    } else if (isAccept()) {
      asAccept();
    } else {
      throw Err.errM(this);
    }
  }
  public String toString() {
    if (isCancel()) {
      return "cancel";
    } else if (isAccept()) {
      return new StringBuffer().append("accept(").append(asAccept()).append(")").toString();
    } else {
      throw SchemaException.err();
    }
  }
  public boolean eq(CCLogicExternalCmd obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }
  }
  public boolean equals(Object obj) {
    return obj instanceof CCLogicExternalCmd && eq((CCLogicExternalCmd)obj);
  }
  /**
   * Example: cancel has variant 0, so h = 1601 XOR TYPE_HASH. Accept has variant 1, so h =
   * 1*(1-79)+1601 = 1523, XORed with the SetContentCmd's hashCode. A zero result is stored as
   * TYPE_HASH.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = (variant * (variant - 79)) + 1601;
      if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
      hash = h != 0 ? h : TYPE_HASH;
    }
    return hash; 
  }
  public static class MMConv {
    public static MMIntf asIntf(MM mm) {
      return new MyMMIntf(mm);
    }
    public static MM asSimple(MMIntf mm) {
      return new MyMM(mm);
    }
    private static class MyMM implements MM {
      private final MMIntf mm;
      public MyMM(MMIntf mm) {
        this.mm = mm;
      }
      /**
       * Accept is passed on as the content held in its SetContentCmd, so the MMIntf never sees the
       * wrapper. An unrecognised tag throws the error from Err.err.
       */
      public void invoke(CCLogicExternalCmd cmd) {
        if (cmd.isCancel()) {
          mm.cancel();
        } else if (cmd.isAccept()) {
          SetContentCmd val = cmd.asAccept();
          mm.accept(val.getContent());
        } else {
          throw Err.err();
        }
      }
    }
    private static class MyMMIntf implements MMIntf {
      private final MM mm;
      public MyMMIntf(MM mm) {
        this.mm = mm;
      }
      public void cancel() {
        mm.invoke(CCLogicExternalCmd.createCancel());
      }
      public void accept(ColorChooserContent content) {
        mm.invoke(CCLogicExternalCmd.createAccept(SetContentCmd.create(content)));
      }
    }
  }
  public interface MMIntf {
    void cancel();
    void accept(ColorChooserContent content);
  }
  public interface MM {
    void invoke(CCLogicExternalCmd cmd);
  }
}
