/*
 * Immutable result pairing a ContentClipboardExt with a parameter-name String; create and each
 * setter require both to be non-null. The setters return new instances. Equality uses
 * ContentClipboardExt.eq for clip and String.equals for paramName, and hashCode mixes the hashes
 * of the same two fields and caches the result.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.clipboard.ContentClipboardExt;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EntityContentRes implements ImmObject {
    /**
     * Reached only from create and the setters, which rule out null fields before hashCode
     * dereferences them.
     */
    private EntityContentRes(ContentClipboardExt clip, String paramName) {
        this.clip = clip;
        this.paramName = paramName;
    }

    public static EntityContentRes create(ContentClipboardExt clip, String paramName) { 
        SchemaException.ensure(clip != null); SchemaException.ensure(paramName != null); 
        return new EntityContentRes(clip, paramName); }

    private final ContentClipboardExt clip;

    /** content clipboard extended */
    public ContentClipboardExt getClip() { return clip; }

    private final String paramName;

    /** parameter name*/
    public String getParamName() { return paramName; }

    /**
     * Returns a new result with the given clip and the current paramName.
     */
    public EntityContentRes setClip(ContentClipboardExt clip) { 
        SchemaException.ensure(clip != null); 
        return new EntityContentRes(clip, paramName); }

    public EntityContentRes setParamName(String paramName) { 
        SchemaException.ensure(paramName != null); 
        return new EntityContentRes(clip, paramName); }

    public boolean equals(Object obj) { 
        return obj instanceof EntityContentRes && 
            eq((EntityContentRes)obj); 
    }

    public boolean eq(EntityContentRes obj) { 
        if (obj == null) return false;
        if (this == obj) return true;
        return eqClip(this, obj)
            && eqParamName(this, obj);
  }

    private static boolean eqClip(EntityContentRes left, EntityContentRes right) {
        ContentClipboardExt leftValue = left.getClip();
        ContentClipboardExt rightValue = right.getClip();
        return leftValue == null ? rightValue == null : (rightValue != null && leftValue.eq(rightValue)); };

    private static boolean eqParamName(EntityContentRes left, EntityContentRes right) {
        String leftValue = left.getParamName();
        String rightValue = right.getParamName();
        // Exact, case-sensitive comparison, so names differing only in case are unequal.
        return leftValue == null ? rightValue == null : (rightValue != null && leftValue.equals(rightValue)); };

  /**
   * Renders as {clip=<clip's text>, paramName=p} for a name p.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
        out.append("clip="); out.append(getClip()); out.append(", ");
        out.append("paramName="); out.append(getParamName());
    out.append("}");
    return out.toString(); 
  }

  private static final int TYPE_HASH = -134000182;  
  
  private int hash = 0;
  
  public int hashCode() { 
    if(this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.clip.hashCode() - 606142304;   
      h ^= this.paramName.hashCode() - 1577489048;   
      // A zero mix is swapped for TYPE_HASH, keeping zero free as the not-yet-computed marker in
      // hash.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash; 
  }

}
