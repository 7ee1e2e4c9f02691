/*
 * Optional Image. Variant 0 is the shared none constant, and variant 1 wraps an Image given to
 * createImage, or one built from a bare index by mkImage. Callers test isNone or isImage before
 * asImage, which fails on none. Equality and the cached hash combine the variant with the wrapped
 * Image.
 */
package lorvotec.ui.framework.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ImageOption implements ImmObject{

  private static final int TYPE_HASH = -569895536;
  private int hash = 0;

    private static final ImageOption CONST_NONE = new ImageOption(0);

  private final int variant;
  private final Object value;

  private ImageOption(int variant){
    this.variant = variant;
    this.value = null;
  }

  private ImageOption(int variant, Object value){
    SchemaException.ensure(value != null);

    this.variant = variant;
    this.value = value;
  }

  public static ImageOption createNone(){
    return CONST_NONE;
  }

  public static ImageOption createImage(Image value){
    // A null Image is rejected by the two-argument constructor.
    return new ImageOption(1, value);
  }

  public static ImageOption mkImage(int index){
    return createImage(Image.create(index));
  }

  public boolean isNone(){
    return variant == 0;
  }

  public boolean isImage(){
    return variant == 1;
  }

  public Image asImage(){
    SchemaException.ensure(isImage());
    return (Image)value;
  }

  public void match(){
    if(isNone() || isImage()) return;
    throw Err.errM(this);
  }

  public void matchUnpack(){
    if(isNone()) return;
    if(isImage()) asImage();
    else throw Err.errM(this);
  }

  public String toString(){
    if(isNone()) return "none";
    if(isImage()) return new StringBuffer().append("image").append("(").append(asImage()).append(")").toString();
    throw SchemaException.err();
  }

  public boolean eq(ImageOption obj){
    if(obj == null) return false;
    if(this == obj) return true;
    // Payloads compare through Image.equals, so two options each made by mkImage(3) are equal.
    return variant == obj.variant && (null == value ? null == obj.value : null != obj.value && value.equals(obj.value));
  }

  public boolean equals(Object obj){
    return (obj instanceof ImageOption) && eq((ImageOption)obj);
  }

  public int hashCode(){
    if(hash == 0){
      int h = variant*(variant - 79) + 1601;
      // The none constant hashes as 1601 XOR TYPE_HASH; an image option hashes as 1*(1-79)+1601 =
      // 1523 XOR the Image's own hash.
      if(value != null) h = h ^ value.hashCode(); else h = h ^ TYPE_HASH;
      hash = h == 0 ? -569895536 : h;
    }

    return hash;
  }
}
