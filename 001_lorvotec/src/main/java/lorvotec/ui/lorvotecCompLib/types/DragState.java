package lorvotec.ui.lorvotecCompLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DragState implements ImmObject{

  //private constructor:
  private DragState(final int v){
    this.variant=v;
  }

  //constant class:
  private static final int TYPE_HASH = 0x643ae79d;
  /**
   * The variant is always in 0..4, one value per shared constant. Adding a variant means updating
   * the detectors, match() and toString() together, or those methods throw for it.
   */
  private final int variant;

  //constant for variant "none":
  private static final DragState CONST_NONE = new DragState(0);

  //constant for variant "isDragged":
  private static final DragState CONST_ISDRAGGED = new DragState(1);

  //constant for variant "shouldDragged":
  private static final DragState CONST_SHOULDDRAGGED = new DragState(2);

  //constant for variant "isRewind":
  private static final DragState CONST_ISREWIND = new DragState(3);

  //constant for variant "afterFocusLost":
  private static final DragState CONST_AFTERFOCUSLOST = new DragState(4);

  /** constant expression that always evaluates to DragState::none*/
  public static DragState createNone(){ return DragState.CONST_NONE; }

  /** constant expression that always evaluates to DragState::isDragged*/
  public static DragState createIsDragged(){ return DragState.CONST_ISDRAGGED; }

  /** constant expression that always evaluates to DragState::shouldDragged*/
  public static DragState createShouldDragged(){ return DragState.CONST_SHOULDDRAGGED; }

  /** constant expression that always evaluates to DragState::isRewind*/
  public static DragState createIsRewind(){ return DragState.CONST_ISREWIND; }

  /** constant expression that always evaluates to DragState::afterFocusLost*/
  public static DragState createAfterFocusLost(){ return DragState.CONST_AFTERFOCUSLOST; }

  /** pattern matching statement, depends on variant:
  <UL>
  <LI>none() [no bound members]
  <LI>isDragged() [no bound members]
  <LI>shouldDragged() [no bound members]
  <LI>isRewind() [no bound members]
  <LI>afterFocusLost() [no bound members]
  </UL>
  */
  public void match(){
    //there is evidence that type DragState is always evaluated to one of its variants,
    //if it is written as this code; so if evidence is broken, Err.errM should be thrown.
    //if code invocated Err.errM in case when evidence is not broken,
    //this would be actually a compiler error, since that code is unreachable.
    if(this.isNone()){
    }else if(this.isIsDragged()){
    }else if(this.isShouldDragged()){
    }else if(this.isIsRewind()){
    }else if(this.isAfterFocusLost()){
    }else{
      // This can only be reached if the variant lies outside 0..4, which the private constructor
      // and the five constants rule out.
      throw Err.errM(this);
    }
  }

  /** variant detector: true iff variant == none.*/
  public boolean isNone(){ return this.variant==0; }

  /** variant detector: true iff variant == isDragged.*/
  public boolean isIsDragged(){ return this.variant==1; }

  /** variant detector: true iff variant == shouldDragged.*/
  public boolean isShouldDragged(){ return this.variant==2; }

  /** variant detector: true iff variant == isRewind.*/
  public boolean isIsRewind(){ return this.variant==3; }

  /** variant detector: true iff variant == afterFocusLost.*/
  public boolean isAfterFocusLost(){ return this.variant==4; }

  public String toString(){
    if(this.isNone()){
      return "none";
    }else if(this.isIsDragged()){
      return "isDragged";
    }else if(this.isShouldDragged()){
      return "shouldDragged";
    }else if(this.isIsRewind()){
      return "isRewind";
    }else if(this.isAfterFocusLost()){
      return "afterFocusLost";
    }
    // This is reachable only for a variant outside 0..4, the same case match() guards against.
    throw SchemaException.err();
  }

  public boolean eq(final DragState obj){
    // A null argument gives false rather than throwing. Equality compares the variant, not the
    // reference.
    return obj==null?false:this.variant==obj.variant;
  }

  public boolean equals(final Object obj){
    return obj instanceof DragState&&this.eq((DragState)obj);
  }

  /**
   * The variant term is 1601, 1523, 1447, 1373 and 1301 for variants 0 to 4, so all five hashes
   * differ after the XOR.
   */
  public int hashCode(){ return (this.variant*(this.variant-79)+1601)^TYPE_HASH; }

}
