/*
 * An immutable value that pairs a content-element pointer with an integer position. Instances are
 * built only through create, which rejects a null pointer. Each setter returns a new instance
 * instead of changing this one. Equality and the lazily cached hash both use the two fields.
 */
package lorvotec.geom.clipboard.html.exportHtml.external.types;

import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ImagePtr implements ImmObject {

  private ImagePtr(
    RSContentElemPtr contElemPtr, 
    int parPos
  )
  {
    this.contElemPtr = contElemPtr;
    this.parPos = parPos;
  }

  public static ImagePtr create(
    RSContentElemPtr contElemPtr, 
    int parPos
  ) {
    // The pointer must be non-null, while parPos accepts any int, including negative values.
    SchemaException.ensure(contElemPtr != null);
    SchemaException.ensure(true);

    return new ImagePtr(
      contElemPtr, 
      parPos
    );
  }

  public RSContentElemPtr      getContElemPtr() {return contElemPtr;}
  public int                   getParPos() {return parPos;}

  /**
   * The receiver is left unchanged, so callers must use the returned copy.
   */
  public ImagePtr      setContElemPtr(RSContentElemPtr contElemPtr) { 
    SchemaException.ensure(contElemPtr != null);
    return new ImagePtr(contElemPtr, parPos); 
  }

  public ImagePtr      setParPos(int parPos) {
    SchemaException.ensure(true);
    return new ImagePtr(contElemPtr, parPos);
  }

  public boolean equals(Object obj) { return (obj instanceof ImagePtr) && eq((ImagePtr)obj);}

  public boolean eq(ImagePtr obj) {
    if (obj == null) return false;
    if (this==obj) return true;
    return 
        eqContElemPtr(this, obj)
      && eqParPos(this, obj)
    ;
  }

  private static boolean eqContElemPtr(ImagePtr o1, ImagePtr o2) {
    RSContentElemPtr f1 = o1.getContElemPtr();
    RSContentElemPtr f2 = o2.getContElemPtr();
    // Null pointers are compared null-safely, so two null fields count as equal. A non-null field
    // is compared with the pointer's own eq rather than equals.
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2)); 
  }
  private static boolean eqParPos(ImagePtr o1, ImagePtr o2) {
    int f1 = o1.getParPos();
    int f2 = o2.getParPos();
    return f1 == f2;  
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("contElemPtr");
    out.append("=");
    out.append(getContElemPtr());
    out.append(", ");
    out.append("parPos");
    out.append("=");
    out.append(getParPos());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    // A hash of 0 marks "not yet computed", so the first call computes it and later calls reuse
    // it.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (contElemPtr.hashCode() +     701474301);
      h ^= (parPos+                      1975059267);
      // A computed value of 0 is replaced with TYPE_HASH so that it is not taken as "not computed"
      // and recomputed on every call.
      hash = h==0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  private static final int TYPE_HASH = -794971213;
  
  private int hash = 0;
  
  private final RSContentElemPtr      contElemPtr;
  private final int                   parPos;
}
