/*
 * Bundles three results into one immutable value: a selected remapper array, entity tails and
 * value tails. create and each set method require a non-null component, and each set method
 * returns a copy with one component replaced. Equality delegates to each component's eq in turn.
 * hashCode XORs offset component hashes into a cached int, so instances can be compared and hashed
 * by content.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.clipboard.EntityTails;
import lorvotec.reportschema.clipboard.ValueTails;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ArtResult implements ImmObject {
  private static final int TYPE_HASH = 1907079232;

  private int hash = 0;
  private final SelectedRemapperArray /* SelectedRemapperArray */ remappers;
  private final EntityTails /* EntityTails         */ entTails;
  private final ValueTails /* ValueTails          */ vTails;

  /**
   * Private and unchecked. The non-null rule is enforced by create and the setters, and hashCode
   * depends on it when it calls each component's hashCode.
   */
  private ArtResult(SelectedRemapperArray /* SelectedRemapperArray */ remappers, EntityTails /* EntityTails         */ entTails, ValueTails /* ValueTails          */ vTails) {
    this.remappers = remappers;
    this.entTails = entTails;
    this.vTails = vTails;
  }

  public static ArtResult create(SelectedRemapperArray remappers, EntityTails entTails, ValueTails vTails) {
    SchemaException.ensure(remappers != null);
    SchemaException.ensure(entTails != null);
    SchemaException.ensure(vTails != null);
    return new ArtResult(remappers, entTails, vTails);
  }

  public SelectedRemapperArray getRemappers() {  return remappers;  }
  public EntityTails           getEntTails() {  return entTails;  }
  public          ValueTails            getVTails() {  return vTails;  }

  public ArtResult setRemappers(SelectedRemapperArray remappers) {
    SchemaException.ensure(remappers != null);
    return new ArtResult(remappers, entTails, vTails);
  }

  public ArtResult setEntTails(EntityTails entTails) {
    SchemaException.ensure(entTails != null);
    return new ArtResult(remappers, entTails, vTails);
  }

  public ArtResult setVTails(ValueTails vTails) {
    SchemaException.ensure(vTails != null);
    return new ArtResult(remappers, entTails, vTails);
  }

  public boolean equals(Object obj) {
    return (obj instanceof ArtResult) && eq((ArtResult) obj);
  }

  public boolean eq(ArtResult obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    // Comparison stops at the first component that differs, checking remappers first, then entity
    // tails, then value tails.
    return eqRemappers(this, obj) && eqEntTails(this, obj) && eqVTails(this, obj);
  }

  private static boolean eqRemappers(ArtResult o1, ArtResult o2) {
    SelectedRemapperArray f1 = o1.getRemappers();
    SelectedRemapperArray f2 = o2.getRemappers();
    // The null branches treat two missing components as equal, though create and the setters never
    // store null.
    return (f1==null) ? (f2==null) : ((f2!=null) && f1.eq(f2));
  }

  private static boolean eqEntTails(ArtResult o1, ArtResult o2) {
    EntityTails f1 = o1.getEntTails();
    EntityTails f2 = o2.getEntTails();
    return (f1==null) ? (f2==null) : ((f2!=null) && f1.eq(f2));
  }

  private static boolean eqVTails(ArtResult o1, ArtResult o2) {
    ValueTails f1 = o1.getVTails();
    ValueTails f2 = o2.getVTails();
    return (f1==null) ? (f2==null) : ((f2!=null) && f1.eq(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("remappers=");
    out.append(getRemappers());
    out.append(", ");
    out.append("entTails=");
    out.append(getEntTails());
    out.append(", ");
    out.append("vTails=");
    out.append(getVTails());
    out.append("}");
    return out.toString();
  }

  /**
   * Computed once: each component hash is shifted by its own constant and XORed into TYPE_HASH. A
   * zero result is replaced by TYPE_HASH so the cache, which treats zero as not yet computed,
   * keeps the value.
   */
  public int hashCode() {
    if(hash == 0) {
      int h = TYPE_HASH;
      h ^= (remappers.hashCode()+1640079727);
      h ^= (entTails.hashCode()+673508680); 
      h ^= (vTails.hashCode()+2134345885);
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
}
