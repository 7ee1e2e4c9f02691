package lorvotec.ui.lorvotecCompLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

//
// Class=enum DragStartResult indicates whether it was a drag operation or not.
//

public class DragStartResult implements ImmObject{

  //private constructor:
  private DragStartResult(final int v){
    // The variant is always 0, 1 or 2, because the constructor is private and is only called for
    // the three shared constants below.
    this.variant=v;
  }

  //constant class:
  private static final int TYPE_HASH = 0xdcd1d12b;
  private final int variant;

  //constant for variant "drag":
  private static final DragStartResult CONST_DRAG = new DragStartResult(0);

  //constant for variant "notDrag":
  private static final DragStartResult CONST_NOTDRAG = new DragStartResult(1);

  //constant for variant "error":
  private static final DragStartResult CONST_ERROR = new DragStartResult(2);

  /** constant expression that always evaluates to DragStartResult::drag*/
  public static DragStartResult createDrag(){ return DragStartResult.CONST_DRAG; }

  /** constant expression that always evaluates to DragStartResult::notDrag*/
  public static DragStartResult createNotDrag(){ return DragStartResult.CONST_NOTDRAG; }

  /** constant expression that always evaluates to DragStartResult::error*/
  public static DragStartResult createError(){ return DragStartResult.CONST_ERROR; }

  /** pattern matching statement, depends on variant:
  <UL>
  <LI>drag() [no bound members]
  <LI>notDrag() [no bound members]
  <LI>error() [no bound members]
  </UL>
  */
  public void match(){
    //there is evidence that type DragStartResult is always evaluated to one of its variants,
    //if it is written as this code; so if evidence is broken, Err.errM should be thrown.
    //if code invocated Err.errM in case when evidence is not broken,
    //this would be actually a compiler error, since that code is unreachable.
    if(this.isDrag()){
    }else if(this.isNotDrag()){
    }else if(this.isError()){
    }else{
      // This can only be reached if the variant lies outside 0..2, which the private constructor
      // and the three constants rule out.
      throw Err.errM(this);
    }
  }

  /** variant detector: true iff variant == drag.*/
  public boolean isDrag(){ return this.variant==0; }

  /** variant detector: true iff variant == notDrag.*/
  public boolean isNotDrag(){ return this.variant==1; }

  /** variant detector: true iff variant == error.*/
  public boolean isError(){ return this.variant==2; }

  public String toString(){
    if(this.isDrag()){
      return "drag";
    }else if(this.isNotDrag()){
      return "notDrag";
    }else if(this.isError()){
      return "error";
    }
    // This is reachable only for a variant outside 0..2, the same case match() guards against.
    throw SchemaException.err();
  }

  public boolean eq(final DragStartResult obj){
    // A null argument gives false rather than throwing. Equality compares the variant, not the
    // reference.
    return obj==null?false:this.variant==obj.variant;
  }

  public boolean equals(final Object obj){
    return obj instanceof DragStartResult&&this.eq((DragStartResult)obj);
  }

  /**
   * The variant term is 1601 for drag, 1523 for notDrag and 1447 for error, so the three hashes
   * differ once they are XORed with TYPE_HASH.
   */
  public int hashCode(){ return (this.variant*(this.variant-79)+1601)^TYPE_HASH; }

}
