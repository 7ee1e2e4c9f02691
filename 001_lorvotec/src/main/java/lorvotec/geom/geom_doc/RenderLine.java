/*
 * Tagged union that is either a page break (tag 0) or a text line (tag 1) holding a PosTokenLine.
 * The page break has no payload and is one shared instance. Callers test with isPagebr or isLine
 * and unpack a line with asLine.
 */
package lorvotec.geom.geom_doc;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RenderLine implements ImmObject
{
  /**
   * Shared page-break value returned by every createPagebr call; its value field is null.
   */
  private static final RenderLine CONST_PAGEBR = new RenderLine(0);

  private final int variant;
  private final Object value;
   
  /**
   * Used only for the payload-free page break, so it leaves value null and skips the non-null
   * check of the other constructor.
   */
  private RenderLine(int variant)
  {
    this.variant = variant;
    this.value = null;
  }
  
  private RenderLine(int variant, Object value)
  {
    SchemaException.ensure( value != null);
    this.variant = variant;
    this.value = value;
  }

  public static RenderLine createPagebr() { return CONST_PAGEBR; }
  public static RenderLine createLine(PosTokenLine v) { return new RenderLine( 1, v); }
  
  public static RenderLine mkLine(long height, long baseline, lorvotec.geom.geom_doc.PosTokens tokens)
  {
    return createLine( PosTokenLine.create(height, baseline, tokens));
  }

  public boolean isPagebr() { return variant == 0; }

  public boolean isLine() { return variant == 1; }
  public PosTokenLine asLine() { SchemaException.ensure( isLine());
    return (PosTokenLine)value; }

  
  public void match()
  {
    if (isPagebr())
    ;else if (isLine())
    ;else throw Err.errM(this);
  }

  public void matchUnpack()
  {
    if (isPagebr())
    ;else if (isLine())
    { asLine();
    }else throw Err.errM(this);
  }

  public String toString()
  {
    // A page break prints as the bare word pagebr; a line prints as "line(...)" around the
    // PosTokenLine text.
    if (isPagebr()) return "pagebr";
    else if (isLine()) return new StringBuffer().append( "line(").append( asLine()).append( ")").toString();
    else throw SchemaException.err();
  }
  
  public boolean eq( RenderLine obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    return variant == obj.variant
      && (value == null ? (obj.value == null) : (obj.value != null && value.equals( obj.value)));
  }
  public boolean equals( Object obj) {
    return obj instanceof RenderLine && eq( (RenderLine)obj);
  }
  
  private int hash = 0;
  private static final int TYPE_HASH = 0xbdfa86ca;
  public int hashCode()
  {
    if (hash == 0)
    { int h = (variant) * (variant - 79) + 1601; if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
