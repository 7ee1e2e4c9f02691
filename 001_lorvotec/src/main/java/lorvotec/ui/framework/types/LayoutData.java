/*
 * Immutable layout settings: a preferred size as a Dim and a constrain ImmOption that is either
 * none or holds some ImmObject. Both parts must be non-null, and the setters return a new instance
 * rather than changing this one. Equality delegates to Dim.eq and ImmOption.eq, and the hash is
 * cached after it is first computed.
 */
package lorvotec.ui.framework.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LayoutData implements ImmObject{

  private static final int TYPE_HASH = -1960339948;
  private int hash = 0;

    private final Dim prefSize;
  /**
   * Never null; an absent constraint is ImmOption.createNone() rather than null.
   */
  private final ImmOption constrain;


  private LayoutData(Dim prefSize, ImmOption constrain){
    this.prefSize = prefSize;
    this.constrain = constrain;
  }

  public static LayoutData create(Dim prefSize, ImmOption constrain){
    SchemaException.ensure(prefSize != null);
    SchemaException.ensure(constrain != null);

    return new LayoutData(prefSize, constrain);
  }

  public Dim getPrefSize(){
        return prefSize;
  }

  public ImmOption getConstrain(){
    return constrain;
  }

  public LayoutData setPrefSize(Dim prefSize){
    SchemaException.ensure(prefSize != null);
    return new LayoutData(prefSize, constrain);
  }

  public LayoutData setConstrain(ImmOption constrain){
    SchemaException.ensure(constrain != null);
    return new LayoutData(prefSize, constrain);
  }

  public boolean equals(Object obj){
    return (obj instanceof LayoutData) && eq((LayoutData)obj);
  }

  public boolean eq(LayoutData obj){
    if(obj == null) return false;
    if(this == obj) return true;
    return eqPrefSize(this, obj) && eqConstrain(this, obj);
  }

  private static boolean eqPrefSize(LayoutData o1, LayoutData o2){
    Dim f1 = o1.getPrefSize();
    Dim f2 = o2.getPrefSize();
    return null == f1 ? null == f2 : null != f2 && f1.eq(f2);
  }

  private static boolean eqConstrain(LayoutData o1, LayoutData o2){
    ImmOption f1 = o1.getConstrain();
    ImmOption f2 = o2.getConstrain();
    // Delegates to ImmOption.eq, so two none options are equal, and held values compare with their
    // own equals.
    return null == f1 ? null == f2 : null != f2 && f1.eq(f2);
  }

  @Override
  public String toString(){
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("prefSize");
    out.append("=");
    out.append(getPrefSize());
    out.append(", ");
    out.append("constrain");
    out.append("=");
    // Printed through ImmOption.toString, giving none or value(...) with the held object's text
    // inside.
    out.append(getConstrain());
    out.append("}");

    return out.toString();
  }


  public int hashCode(){
    if(hash == 0){
      int h = TYPE_HASH;
      // Dim and ImmOption cache their own hashes, so after first use this only combines cached
      // ints; a zero total is stored as TYPE_HASH.
      h = h ^ (prefSize.hashCode() + 1506370068);
      h = h ^ (constrain.hashCode() + 341937703);
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
