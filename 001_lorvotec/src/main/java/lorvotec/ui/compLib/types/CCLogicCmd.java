/*
 * Defines an immutable tagged union of commands for the logic behind this chooser: eight
 * payload-free selection moves, and four commands that carry a selection, new content, a
 * more-colors result or labels. Each instance holds an int variant tag and an optional payload.
 * Factories build instances, is-methods test the tag, and as-methods cast the payload after
 * checking the tag. MMConv converts between two handler shapes, a single invoke(CCLogicCmd) method
 * (MM) and one method per command (MMIntf), so a sender can use either shape and the receiver can
 * implement whichever it prefers.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CCLogicCmd implements ImmObject {
  /**
   * Stands in for a payload hash in payload-free variants, and is stored instead of a computed
   * hash that comes out as 0.
   */
  private static final int TYPE_HASH = 965181820;
  /**
   * Lazily computed hash cache, where 0 means not yet computed. A concurrent recomputation yields
   * the same value because variant and value are final.
   */
  private int hash = 0;
  /**
   * One shared instance per payload-free variant, returned by the matching factory, so identical
   * movement commands are the same object and eq returns at its identity check.
   */
  private static final CCLogicCmd CONST_MOVESELECTIONUP
    = new CCLogicCmd(0);
  private static final CCLogicCmd CONST_MOVESELECTIONDOWN
    = new CCLogicCmd(1);
  private static final CCLogicCmd CONST_MOVESELECTIONRIGHT
    = new CCLogicCmd(2);
  private static final CCLogicCmd CONST_MOVESELECTIONLEFT
    = new CCLogicCmd(3);
  private static final CCLogicCmd CONST_MOVESELECTIONHOME
    = new CCLogicCmd(4);
  private static final CCLogicCmd CONST_MOVESELECTIONEND
    = new CCLogicCmd(5);
  private static final CCLogicCmd CONST_MOVESELECTIONNEXT
    = new CCLogicCmd(6);
  private static final CCLogicCmd CONST_MOVESELECTIONBACK
    = new CCLogicCmd(7);
  /**
   * Tag numbering is 0–7 for the movement commands, 8 select, 9 setContent, 10 moreColorsClosed
   * and 11 setLabels. Every is-method, eq and hashCode depend on these numbers.
   */
  private final int variant;
  /**
   * Null for variants 0–7. For 8–11 it holds the payload whose type is fixed by the matching
   * factory's parameter, which is what lets the casts in the as-methods line up.
   */
  private final Object value;
  private CCLogicCmd(int variant) {
    this.variant = variant;
    this.value = null;
  }
  /**
   * Used only for payload variants; the payload is checked non-null through SchemaException.ensure
   * before it is stored.
   */
  private CCLogicCmd(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  public static CCLogicCmd createMoveSelectionUp() {
    return CONST_MOVESELECTIONUP;
  }
  public static CCLogicCmd createMoveSelectionDown() {
    return CONST_MOVESELECTIONDOWN;
  }
  public static CCLogicCmd createMoveSelectionRight() {
    return CONST_MOVESELECTIONRIGHT;
  }
  public static CCLogicCmd createMoveSelectionLeft() {
    return CONST_MOVESELECTIONLEFT;
  }
  public static CCLogicCmd createMoveSelectionHome() {
    return CONST_MOVESELECTIONHOME;
  }
  public static CCLogicCmd createMoveSelectionEnd() {
    return CONST_MOVESELECTIONEND;
  }
  public static CCLogicCmd createMoveSelectionNext() {
    return CONST_MOVESELECTIONNEXT;
  }
  public static CCLogicCmd createMoveSelectionBack() {
    return CONST_MOVESELECTIONBACK;
  }
  /**
   * Unlike the movement factories, each payload factory allocates a new instance per call.
   */
  public static CCLogicCmd createSelect(CCSelection value) {
    return new CCLogicCmd(8, value);
  }
  public static CCLogicCmd createSetContent(ColorChooserContent value) {
    return new CCLogicCmd(9, value);
  }
  public static CCLogicCmd createMoreColorsClosed(MoreColorsResult value) {
    return new CCLogicCmd(10, value);
  }
  public static CCLogicCmd createSetLabels(CCLabels value) {
    return new CCLogicCmd(11, value);
  }
  /**
   * Shortcut for createSetContent that first packs the color and user colors into a
   * ColorChooserContent; MyMMIntf.setContent builds the same command.
   */
  public static CCLogicCmd mkSetContent(ChoosedColor colorOrNull, RGBColors userColors) {
    return createSetContent(ColorChooserContent.create(colorOrNull, userColors));
  }
  /**
   * Shortcut for createSetLabels that first packs both labels into a CCLabels; MyMMIntf.setLabels
   * builds the same command.
   */
  public static CCLogicCmd mkSetLabels(CCLabel defaultLabel, CCLabel moreColors) {
    return createSetLabels(CCLabels.create(defaultLabel, moreColors));
  }
  public boolean isMoveSelectionUp() {
    return variant == 0;
  }
  public boolean isMoveSelectionDown() {
    return variant == 1;
  }
  public boolean isMoveSelectionRight() {
    return variant == 2;
  }
  public boolean isMoveSelectionLeft() {
    return variant == 3;
  }
  public boolean isMoveSelectionHome() {
    return variant == 4;
  }
  public boolean isMoveSelectionEnd() {
    return variant == 5;
  }
  public boolean isMoveSelectionNext() {
    return variant == 6;
  }
  public boolean isMoveSelectionBack() {
    return variant == 7;
  }
  public boolean isSelect() {
    return variant == 8;
  }
  /**
   * The tag is checked through SchemaException.ensure before the cast. The other as-methods follow
   * the same pattern for their own tag.
   */
  public CCSelection asSelect() {
    SchemaException.ensure(isSelect());
    return (CCSelection)value;
  }
  public boolean isSetContent() {
    return variant == 9;
  }
  public ColorChooserContent asSetContent() {
    SchemaException.ensure(isSetContent());
    return (ColorChooserContent)value;
  }
  public boolean isMoreColorsClosed() {
    return variant == 10;
  }
  public MoreColorsResult asMoreColorsClosed() {
    SchemaException.ensure(isMoreColorsClosed());
    return (MoreColorsResult)value;
  }
  public boolean isSetLabels() {
    return variant == 11;
  }
  public CCLabels asSetLabels() {
    SchemaException.ensure(isSetLabels());
    return (CCLabels)value;
  }
  /**
   * Accepts the twelve known tags and throws the error built by Err.errM from this command
   * otherwise. The constructors are private, and the factories here only use tags 0–11.
   */
  public void match() {
    if (isMoveSelectionUp() || isMoveSelectionDown() || isMoveSelectionRight() || isMoveSelectionLeft() || isMoveSelectionHome() || isMoveSelectionEnd() || isMoveSelectionNext() || isMoveSelectionBack() || isSelect() || isSetContent() || isMoreColorsClosed() || isSetLabels()) {
    } else {
      throw Err.errM(this);
    }
  }
  /**
   * Like match, but for the four payload variants it also runs the as-accessor, so the tag check
   * and the payload cast are both exercised.
   */
  public void matchUnpack() {
    if (isMoveSelectionUp() || isMoveSelectionDown() || isMoveSelectionRight() || isMoveSelectionLeft() || isMoveSelectionHome() || isMoveSelectionEnd() || isMoveSelectionNext() || isMoveSelectionBack()) {
    } else if (isSelect()) {
      asSelect();
    } else if (isSetContent()) {
      asSetContent();
    } else if (isMoreColorsClosed()) {
      asMoreColorsClosed();
    } else if (isSetLabels()) {
      asSetLabels();
    } else {
      throw Err.errM(this);
    }
  }
  /**
   * Movement commands print as their bare name. Payload commands print as name(payload) using the
   * payload's own toString; for example, a select of CCSelection user(2) prints as
   * select(user(2)).
   */
  public String toString() {
    if (isMoveSelectionUp()) {
      return "moveSelectionUp";
    } else if (isMoveSelectionDown()) {
      return "moveSelectionDown";
    } else if (isMoveSelectionRight()) {
      return "moveSelectionRight";
    } else if (isMoveSelectionLeft()) {
      return "moveSelectionLeft";
    } else if (isMoveSelectionHome()) {
      return "moveSelectionHome";
    } else if (isMoveSelectionEnd()) {
      return "moveSelectionEnd";
    } else if (isMoveSelectionNext()) {
      return "moveSelectionNext";
    } else if (isMoveSelectionBack()) {
      return "moveSelectionBack";
    } else if (isSelect()) {
      return new StringBuffer().append("select(").append(asSelect()).append(")").toString();
    } else if (isSetContent()) {
      return new StringBuffer().append("setContent(").append(asSetContent()).append(")").toString();
    } else if (isMoreColorsClosed()) {
      return new StringBuffer().append("moreColorsClosed(").append(asMoreColorsClosed()).append(")").toString();
    } else if (isSetLabels()) {
      return new StringBuffer().append("setLabels(").append(asSetLabels()).append(")").toString();
    } else {
      throw SchemaException.err();
    }
  }
  /**
   * Equal when the tags match and the payloads are either both null or equal by equals. Null and
   * identity are settled before any field is compared.
   */
  public boolean eq(CCLogicCmd obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }
  }
  public boolean equals(Object obj) {
    return obj instanceof CCLogicCmd && eq((CCLogicCmd)obj);
  }
  /**
   * Example: moveSelectionUp (variant 0) gives h = 0*(0-79)+1601 = 1601, XORed with TYPE_HASH
   * since it has no payload. Select (variant 8) gives h = 8*(-71)+1601 = 1033, XORed with the
   * selection's hashCode. A result of 0 is replaced by TYPE_HASH so the cache check does not treat
   * it as uncomputed.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = (variant * (variant - 79)) + 1601;
      if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
      hash = h != 0 ? h : TYPE_HASH;
    }
    return hash; 
  }
  /**
   * Adapters between the two handler shapes. Converting one way and then back stacks two adapters,
   * each forwarding to the one it wraps.
   */
  public static class MMConv {
    public static MMIntf asIntf(MM mm) {
      return new MyMMIntf(mm);
    }
    public static MM asSimple(MMIntf mm) {
      return new MyMM(mm);
    }
    /**
     * Turns commands into method calls on the wrapped MMIntf.
     */
    private static class MyMM implements MM {
      private final MMIntf mm;
      public MyMM(MMIntf mm) {
        this.mm = mm;
      }
      /**
       * Dispatches on the tag. The setContent and setLabels payloads are split into their fields,
       * so the MMIntf receives the same arguments it would get from a direct call. An unrecognised
       * tag throws the error from Err.err.
       */
      public void invoke(CCLogicCmd cmd) {
        if (cmd.isMoveSelectionUp()) {
          mm.moveSelectionUp();
        } else if (cmd.isMoveSelectionDown()) {
          mm.moveSelectionDown();
        } else if (cmd.isMoveSelectionRight()) {
          mm.moveSelectionRight();
        } else if (cmd.isMoveSelectionLeft()) {
          mm.moveSelectionLeft();
        } else if (cmd.isMoveSelectionHome()) {
          mm.moveSelectionHome();
        } else if (cmd.isMoveSelectionEnd()) {
          mm.moveSelectionEnd();
        } else if (cmd.isMoveSelectionNext()) {
          mm.moveSelectionNext();
        } else if (cmd.isMoveSelectionBack()) {
          mm.moveSelectionBack();
        } else if (cmd.isSelect()) {
          mm.select(cmd.asSelect());
        } else if (cmd.isSetContent()) {
          ColorChooserContent val = cmd.asSetContent();
          mm.setContent(val.tryGetColor(), val.getUserColors());
        } else if (cmd.isMoreColorsClosed()) {
          mm.moreColorsClosed(cmd.asMoreColorsClosed());
        } else if (cmd.isSetLabels()) {
          CCLabels val = cmd.asSetLabels();
          mm.setLabels(val.getDefaultLabel(), val.getMoreColors());
        } else {
          throw Err.err();
        }
      }
    }
    /**
     * Turns MMIntf method calls into commands passed to the wrapped MM.
     */
    private static class MyMMIntf implements MMIntf {
      private final MM mm;
      public MyMMIntf(MM mm) {
        this.mm = mm;
      }
      public void moveSelectionUp() {
        mm.invoke(CCLogicCmd.createMoveSelectionUp());
      }
      public void moveSelectionDown() {
        mm.invoke(CCLogicCmd.createMoveSelectionDown());
      }
      public void moveSelectionRight() {
        mm.invoke(CCLogicCmd.createMoveSelectionRight());
      }
      public void moveSelectionLeft() {
        mm.invoke(CCLogicCmd.createMoveSelectionLeft());
      }
      public void moveSelectionHome() {
        mm.invoke(CCLogicCmd.createMoveSelectionHome());
      }
      public void moveSelectionEnd() {
        mm.invoke(CCLogicCmd.createMoveSelectionEnd());
      }
      public void moveSelectionNext() {
        mm.invoke(CCLogicCmd.createMoveSelectionNext());
      }
      public void moveSelectionBack() {
        mm.invoke(CCLogicCmd.createMoveSelectionBack());
      }
      public void select(CCSelection value) {
        mm.invoke(CCLogicCmd.createSelect(value));
      }
      /**
       * Rebuilds the ColorChooserContent from the two arguments, mirroring the split done in
       * MyMM.invoke.
       */
      public void setContent(ChoosedColor colorOrNull, RGBColors userColors) {
        mm.invoke(CCLogicCmd.createSetContent(ColorChooserContent.create(colorOrNull, userColors)));
      }
      public void moreColorsClosed(MoreColorsResult value) {
        mm.invoke(CCLogicCmd.createMoreColorsClosed(value));
      }
      public void setLabels(CCLabel defaultLabel, CCLabel moreColors) {
        mm.invoke(CCLogicCmd.createSetLabels(CCLabels.create(defaultLabel, moreColors)));
      }
    }
  }
  /**
   * Per-command handler view. Its setContent and setLabels take the unpacked fields rather than
   * the payload objects.
   */
  public interface MMIntf {
    void moveSelectionUp();
    void moveSelectionDown();
    void moveSelectionRight();
    void moveSelectionLeft();
    void moveSelectionHome();
    void moveSelectionEnd();
    void moveSelectionNext();
    void moveSelectionBack();
    void select(CCSelection value);
    void setContent(ChoosedColor colorOrNull, RGBColors userColors);
    void moreColorsClosed(MoreColorsResult value);
    void setLabels(CCLabel defaultLabel, CCLabel moreColors);
  }
  /**
   * Single-method handler view that receives every command as one value.
   */
  public interface MM {
    void invoke(CCLogicCmd cmd);
  }
}
