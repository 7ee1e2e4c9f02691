/*
 * Value object with final fields pairing a boolean flag named sel with an ActionArray. It is built
 * through create, which requires only the array to be non-null. setSel and setActionArray each
 * return a new instance with one field changed. eq compares sel with == and the array with
 * ActionArray.eq, and hashCode mixes both into TYPE_HASH and caches the result.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ContextAction implements ImmObject {

  private static final int TYPE_HASH = 189894821;
private int hash = 0;
  private final boolean sel;
  private final ActionArray actionArray;

  private ContextAction(boolean sel, ActionArray actionArray) {
    this.sel = sel;
    this.actionArray = actionArray;
  }


  public static ContextAction create(boolean sel, ActionArray actionArray) {
    // sel is a primitive, so this check places no restriction on it.
    SchemaException.ensure(true);
    SchemaException.ensure(actionArray != null);

    return new ContextAction(
      sel
      , actionArray
    );
  }

  public boolean getSel() {
    return this.sel;
  }

  public ActionArray getActionArray() {
    return this.actionArray;
  }

  public ContextAction setSel(boolean sel) {
    SchemaException.ensure(true);
    return new ContextAction(
      sel
      , actionArray
    );
  }

  public ContextAction setActionArray(ActionArray actionArray) {
    SchemaException.ensure(actionArray != null);
    return new ContextAction(
      sel
      , actionArray
    );
  }

  public boolean equals(Object obj) {
    return (
      (obj instanceof ContextAction) && (this.eq(((ContextAction)obj)))
    );
  }

  public boolean eq(ContextAction obj) {
    if (obj == null) {
      return false;
    }

    if (this == obj) {
      return true;
    }

    // The flag is compared first, so ActionArray.eq runs only when both flags agree.
    return (
      (eqSel(this, obj)) && 
      (eqActionArray(this, obj))
    );
  }

  private static boolean eqSel(ContextAction o1, ContextAction o2) {
    boolean f1 = o1.getSel();

    boolean f2 = o2.getSel();

    return (
      (f1 == f2)
    );

  }
  private static boolean eqActionArray(ContextAction o1, ContextAction o2) {
    lorvotec.logic.intf.types.ActionArray f1 = o1.getActionArray();

    lorvotec.logic.intf.types.ActionArray f2 = o2.getActionArray();

    return (
      (f1 == null) ?
        (f2 == null) :
        (
          (f2 != null) &&
          (f1.eq(f2))
        )
    );

  }

  public String toString() {
    StringBuffer out = new StringBuffer();

    out.append("{");
    out.append("sel=");
    out.append(getSel());
    out.append(", ");

    out.append("actionArray=");
    out.append(getActionArray());
    out.append("}");

    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;

      // The two constants are bitwise complements (~1227388170 is -1227388171), so flipping sel
      // flips every bit of this term and therefore of the combined value.
      h ^= ((this.sel) ? 1227388170 : -1227388171);
      h ^= this.actionArray.hashCode() + 1052343923;
   
      // A zero result falls back to TYPE_HASH, which keeps 0 free to mean that no hash is cached
      // yet.
      this.hash = ((h == 0) ? TYPE_HASH : h);
    }

    return this.hash;
  }

}
