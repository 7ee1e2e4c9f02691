package lorvotec.geom.geom_doc;

import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * generated from plugin geom_doc::Core\CellRgnContent
 **/
public class CellRgnContent implements ImmObject {
  /**
   * Used only for the shared emptyContinuation constant, which carries no value.
   */
  private CellRgnContent(int variant) {
    this.variant = variant;
    this.value = null;
  }

  /**
   * Value-carrying variants reject null, so a 'content' instance always holds a value.
   */
  private CellRgnContent(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  /**
   * @param value any object of type ContentRgn - must be non null
   * @return a new object of type CellRgnContent wrapping the given value
   */
  public static CellRgnContent createContent(ContentRgn value) {
    // Variant 0 is 'content' and 1 is 'emptyContinuation'; isContent and isEmptyContinuation test
    // these numbers.
    return new CellRgnContent(0, value);
  }

  /**
   * @return the shared object of type CellRgnContent representing alternative 'emptyContinuation'
   */
  public static CellRgnContent createEmptyContinuation() {
    // Returns the same instance on every call instead of allocating one.
    return CONST_EMPTYCONTINUATION;
  }

  /**
   * Static constructor for creating CellRgnContent instances in case 
   * of alternative 'content' as a replacement for corresponding constructor.
   **/
  public static CellRgnContent mkContent(long x, long y, long w, long h, 
      RSReportContPtr ptr, RCElemRgns regions) {
    return createContent (ContentRgn.create (x, y, w, h, ptr, regions));
  }

  /**
   * @return whether this object represents alternative 'content'
   */
  public boolean isContent() {
    return variant == 0;
  }

  /**
   * @return the object as containing content in case of alternative 'content'
   */
  public ContentRgn asContent() {
    // Calling this on emptyContinuation fails this check rather than returning null.
    SchemaException.ensure (isContent());
    return (ContentRgn)value;
  }

  /**
   * @return whether this object represents alternative 'emptyContinuation'
   */
  public boolean isEmptyContinuation() {
    return variant == 1;
  }

  /**
   * method for exhaustive case-discrimination of objects of type CellRgnContent
   */
  public void match() {
    // Only variants 0 and 1 exist, so the throw is reached only if variant holds another number.
    if (isContent() || isEmptyContinuation())
      return;
    else
      throw Err.errM(this);
  }

  /**
   * Generated Ds extension - method for exhaustive case-discrimination of objects of type CellRgnContent
   **/
  public void matchUnpack() {
    if (isContent()) {
      // Called only for its variant check; the result is discarded.
      asContent();
    } else if (isEmptyContinuation()) {
    } else
      throw Err.errM(this);
  }

  /**
   * Generated Ds extension - pretty printing
   **/
  public String toString() {
    if (isContent()) return "content("+asContent()+")";
    else if (isEmptyContinuation()) return "emptyContinuation";
    else throw SchemaException.err();
  }

  /**
   * Generated Ds extension - object equality
   **/
  public boolean eq(CellRgnContent obj) {
    // Equal only when both variants match and the values are equal; both values are null only for
    // emptyContinuation.
    if (obj == null)
      return false;
    else if (this == obj)
      return true;
    else
      return this.variant == obj.variant && 
        (value == null ? obj.value == null :
         /* non-null value */obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof CellRgnContent && eq((CellRgnContent)obj);
  }

  private int hash = 0;
  public int hashCode() {
    // Zero means the hash is not yet computed, so a computed zero is replaced at the end.
    if (hash != 0) return hash;
    // Seeds differ per variant: 0 gives 1601, and 1 gives 1601 + 1*(1-79) = 1523.
    int h = 1601 + variant*(variant-79);
    if (value != null) /*nonempty*/h = h ^ value.hashCode();
    else h = h ^ TYPE_HASH;
    hash = h != 0 ? h : TYPE_HASH;
    return hash;
  }

  private final int variant;
  private final Object value;
  private static final int TYPE_HASH = 1810529410;
  private static final CellRgnContent CONST_EMPTYCONTINUATION 
          = new CellRgnContent(1);
};
