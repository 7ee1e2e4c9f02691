/*
 * Holds one of five selection kinds (caret, normal, grid, table, iter) as an immutable tagged
 * union: an int tag and an untyped payload set together by a private constructor. The createX
 * factories pick the tag and the mkX helpers first build the payload through its own create, then
 * wrap it. Readers test the kind with isX and then unwrap it with asX; equality and the lazily
 * cached hash combine tag and payload.
 */
package lorvotec.reportschema.selAndPtrs;

import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSTableSelPtr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** selection in reportStorage */
public class RSSel implements ImmObject {
  /**
   * Tag codes 0 to 4 are fixed by the createX factories, and every isX, asX, match and toString
   * branch depends on that numbering.
   */
  private final int variant;
  private final Object value;
  private RSSel(int variant, Object value) {
    // After construction the payload is never null, whatever the variant.
    SchemaException.ensure(value != null);
    this.variant = variant; this.value = value;
  }

  
  public static RSSel createCaret(RSCaret value) {
    return new RSSel(0, value);
  }
  public static RSSel createNormal(RSNormalSel value) {
    return new RSSel(1, value);
  }
  public static RSSel createGrid(RSGridSel value) {
    return new RSSel(2, value);
  }
  public static RSSel createTable(RSTableSel value) {
    return new RSSel(3, value);
  }
  public static RSSel createIter(RSIterSel value) {
    return new RSSel(4, value);
  }
  
  /**
   * Argument checks happen in the payload's create; for RSNormalSel a null context, begin or end
   * throws SchemaException before any RSSel exists.
   */
  public static RSSel mkCaret(RSReportContPtr prefix, RSCaretPtr sufix) {
    return createCaret(RSCaret.create(prefix, sufix));
  }
  public static RSSel mkNormal(RSReportContPtr context, RSSelPtr begin, RSSelPtr end) {
    return createNormal(RSNormalSel.create(context, begin, end));
  }
  public static RSSel mkGrid(RSContentElemPtr gridPtr, RSGridSelPtr begin, RSGridSelPtr end) {
    return createGrid(RSGridSel.create(gridPtr, begin, end));
  }
  public static RSSel mkTable(RSContentElemPtr tablePtr, RSTableSelPtr begin, RSTableSelPtr end) {
    return createTable(RSTableSel.create(tablePtr, begin, end));
  }
  public static RSSel mkIter(RSContentElemPtr iterPtr, RSIterRow begin, RSIterRow end) {
    return createIter(RSIterSel.create(iterPtr, begin, end));
  }
  

   public boolean isCaret() { return variant==0; }
   /**
    * Each asX throws through SchemaException.ensure when the tag differs, so callers test the
    * matching isX first.
    */
   public RSCaret asCaret() {      // : RSCaret :
     SchemaException.ensure(isCaret());
     return (RSCaret)value;
   }
  
   public boolean isNormal() { return variant==1; }
   public RSNormalSel asNormal() {      // : RSNormalSel :
     SchemaException.ensure(isNormal());
     return (RSNormalSel)value;
   }
  
   public boolean isGrid() { return variant==2; }
   public RSGridSel asGrid() {      // : RSGridSel :
     SchemaException.ensure(isGrid());
     return (RSGridSel)value;
   }
  
   public boolean isTable() { return variant==3; }
   public RSTableSel asTable() {      // : RSTableSel :
     SchemaException.ensure(isTable());
     return (RSTableSel)value;
   }
  
   public boolean isIter() { return variant==4; }
   public RSIterSel asIter() {      // : RSIterSel :
     SchemaException.ensure(isIter());
     return (RSIterSel)value;
   }
  

  /** fails unless the variant is a known one */
  public void match() {
    if (isCaret()) {
    }
    else if (isNormal()) {
    }
    else if (isGrid()) {
    }
    else if (isTable()) {
    }
    else if (isIter()) {
    }
    else throw Err.errM(this);      // "variant" is already checked in all cases
  }


  /** fails unless the variant is a known one and its value can be unpacked */
  public void matchUnpack() {
    // Unlike match, this also runs the cast inside asX, so a payload whose class does not fit its
    // tag fails here.
    if (isCaret()) {
      asCaret();
    }
    else if (isNormal()) {
      asNormal();
    }
    else if (isGrid()) {
      asGrid();
    }
    else if (isTable()) {
      asTable();
    }
    else if (isIter()) {
      asIter();
    }
    else throw Err.errM(this);      // "variant" is already checked in all cases
  }

  
  /** a human readable string representation */
  public String toString() {
    if (isCaret()) {
      return new StringBuffer().append("caret").append("(").append(asCaret()).append(")").toString();
    }
    else if (isNormal()) {
      return new StringBuffer().append("normal").append("(").append(asNormal()).append(")").toString();
    }
    else if (isGrid()) {
      return new StringBuffer().append("grid").append("(").append(asGrid()).append(")").toString();
    }
    else if (isTable()) {
      return new StringBuffer().append("table").append("(").append(asTable()).append(")").toString();
    }
    else if (isIter()) {
      return new StringBuffer().append("iter").append("(").append(asIter()).append(")").toString();
    }
    else throw SchemaException.err();      // "variant" is already checked in all cases
  }


  /** structural equality */
  public boolean eq(RSSel obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {      // optimization
      return true;
    }
    // Tags are compared before payloads, so selections of different kinds are unequal without
    // touching the payloads.
    if (variant != obj.variant) {
      return false;
    }
    // The payload comparison uses the payload's equals; for RSNormalSel that means comparing
    // context, begin and end structurally.
    return (value == null) ?
      obj.value == null :
      obj.value != null && value.equals(obj.value);
  }


  /** structural equality */
  public boolean equals(Object obj) {
    return obj instanceof RSSel
      && eq( (RSSel)obj);
  }


  /** cached hash code */
  public int hashCode() {
    if (hash == 0) {
      // The seed depends only on the tag: variant 0 gives 0*(-79)+1601 = 1601, variant 1 gives
      // 1*(-78)+1601 = 1523, and variant 4 gives 4*(-75)+1601 = 1301. The payload hash is then
      // XORed in.
      int h = variant*(variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      }
      else {
        h ^= TYPE_HASH;
      }
      // Zero marks the cache as empty, so a computed hash of 0 is stored as TYPE_HASH instead;
      // otherwise it would be recomputed on every call.
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }
 
 /** type id for hash codes */
 private static final int TYPE_HASH = 78284377;
 /**
  * The cache is filled lazily by hashCode, and because the fields are final every recomputation
  * gives the same value.
  */
 private int hash = 0;
}
