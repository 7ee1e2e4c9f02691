/*
 * An immutable record of the inputs for a font dialog: a density string and a FontOption, both
 * required to be non-null. create validates its arguments, and setDensity and setValues return new
 * copies with one field replaced after the same check, so the receiver never changes. Equality
 * compares density with String.equals and values with FontOption.eq. hashCode folds offset field
 * hashes into TYPE_HASH and caches the result.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.logic.intf.types.FontOption;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FontDialogInputs implements ImmObject {

  private static final int TYPE_HASH = -730195104;

  /**
   * Hash cache, which stays 0 until hashCode first runs.
   */
  private int hash = 0;

  private final String density;

  private final FontOption values;

  /**
   * Unchecked constructor; the factory and the setters enforce the non-null rule before calling
   * it.
   */
  private FontDialogInputs(String density , FontOption values)
  {
    this.density = density;
    this.values = values;
  }

  public static FontDialogInputs create(final String density , final FontOption values) {
    SchemaException.ensure( density != null );
    SchemaException.ensure( values != null );
    return new FontDialogInputs(density, values);
  }

  public String getDensity()
  {
    return density;
  }

  public FontOption getValues()
  {
    return values;
  }

  public FontDialogInputs setDensity( final String density )
  {
    SchemaException.ensure( density != null );
    // Builds a new instance that keeps the current values and leaves this one unchanged.
    return new FontDialogInputs( density, values );
  }

  public FontDialogInputs setValues( final FontOption values )
  {
    SchemaException.ensure( values != null );
    return new FontDialogInputs( density, values );
  }

  public boolean equals( Object obj )
  {
    return obj instanceof FontDialogInputs && eq( (FontDialogInputs)obj );
  }

  public boolean eq( FontDialogInputs obj )
  {
    if( obj==null ) return false;
    if( this == obj ) return true;
    return eqDensity( this, obj ) &&
           eqValues( this, obj );
  }

  private static boolean eqDensity( FontDialogInputs o1, FontDialogInputs o2 )
  {
    String f1 = o1.getDensity();
    String f2 = o2.getDensity();
    // Because null is rejected on construction, this reduces to String.equals on the two
    // densities.
    return f1 == null ? f2 == null : f2 != null && f1.equals( f2 );
  }

  private static boolean eqValues( FontDialogInputs o1, FontDialogInputs o2 )
  {
    FontOption f1 = o1.getValues();
    FontOption f2 = o2.getValues();
    // values is compared with FontOption.eq, not equals.
    return f1 == null ? f2 == null : f2 != null && f1.eq( f2 );
  }

  public String toString()
  {
    // Output looks like {density=..., values=...}, with each part shown through string
    // concatenation.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("density");
    out.append("=");
    out.append("" + getDensity());
    out.append(", ");
    out.append("values");
    out.append("=");
    out.append("" + getValues());
    out.append("}");
    return out.toString();
  }

  public int hashCode()
  {
    if (hash == 0) {
      int h = TYPE_HASH;
      // density and values are dereferenced directly, which relies on their non-null invariant.
      h = h ^ ((density.hashCode() - 850954856));
      h = h ^ ((values.hashCode() + 2146690674));

      // A zero result becomes TYPE_HASH so that the cached value is never mistaken for an
      // uncomputed one.
      hash = (h == 0 ? TYPE_HASH: h);
    }
    return hash;
  }

}
