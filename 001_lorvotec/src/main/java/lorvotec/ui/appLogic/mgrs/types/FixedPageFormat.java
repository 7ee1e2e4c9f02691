/*
 * An immutable pairing of a FixedPageFormatKind with a Dim size, where both parts are required to
 * be non-null. create validates its arguments, and setKind and setSize return new copies with one
 * part replaced after the same check. eq compares both parts through their own eq methods.
 * hashCode XORs offset part hashes into TYPE_HASH and caches the result.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FixedPageFormat implements ImmObject {

  private static final int TYPE_HASH = -488465958;

  /**
   * Lazily filled hash cache, where 0 marks it as not yet computed.
   */
  private int hash = 0;

  private final FixedPageFormatKind kind;

  private final Dim size;

  /**
   * Does no validation; create and the setters check for null before reaching it.
   */
  private FixedPageFormat(FixedPageFormatKind kind , Dim size)
  {
    this.kind = kind;
    this.size = size;
  }

  public static FixedPageFormat create(final FixedPageFormatKind kind , final Dim size) {
    SchemaException.ensure( kind != null );
    SchemaException.ensure( size != null );
    return new FixedPageFormat(kind, size);
  }

  public FixedPageFormatKind getKind()
  {
    return kind;
  }

  public Dim getSize()
  {
    return size;
  }

  public FixedPageFormat setKind( final FixedPageFormatKind kind )
  {
    SchemaException.ensure( kind != null );
    // The size is carried over unchanged, and the original format is left as it was.
    return new FixedPageFormat( kind, size );
  }

  public FixedPageFormat setSize( final Dim size )
  {
    SchemaException.ensure( size != null );
    return new FixedPageFormat( kind, size );
  }

  public boolean equals( Object obj )
  {
    return obj instanceof FixedPageFormat && eq( (FixedPageFormat)obj );
  }

  public boolean eq( FixedPageFormat obj )
  {
    if( obj==null ) return false;
    if( this == obj ) return true;
    return eqKind( this, obj ) &&
           eqSize( this, obj );
  }

  private static boolean eqKind( FixedPageFormat o1, FixedPageFormat o2 )
  {
    FixedPageFormatKind f1 = o1.getKind();
    FixedPageFormatKind f2 = o2.getKind();
    // Kind is compared with FixedPageFormatKind.eq, which matches on the variant code.
    return f1 == null ? f2 == null : f2 != null && f1.eq( f2 );
  }

  private static boolean eqSize( FixedPageFormat o1, FixedPageFormat o2 )
  {
    Dim f1 = o1.getSize();
    Dim f2 = o2.getSize();
    // Size is compared with Dim.eq rather than equals.
    return f1 == null ? f2 == null : f2 != null && f1.eq( f2 );
  }

  public String toString()
  {
    // Renders as {kind=A4, size=...}, where the size uses Dim's own toString.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("kind");
    out.append("=");
    out.append("" + getKind());
    out.append(", ");
    out.append("size");
    out.append("=");
    out.append("" + getSize());
    out.append("}");
    return out.toString();
  }

  public int hashCode()
  {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Relies on the non-null invariant, because kind and size are dereferenced without checks.
      h = h ^ ((kind.hashCode() - 605906716));
      h = h ^ ((size.hashCode() - 605668015));

      // A zero result is swapped for TYPE_HASH so that the cache is not recomputed on every call.
      hash = (h == 0 ? TYPE_HASH: h);
    }
    return hash;
  }

}
