/*
 * Immutable value pairing an EntityRef with an EnvRef; create and the setters require both to be
 * non-null. The setters hand back a new instance rather than changing this one. Equality compares
 * each field with its own eq method, and hashCode folds both field hashes into a cached int.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EntityInfo implements ImmObject {
    /**
     * Private, so every instance is checked by create or a setter before it exists.
     */
    private EntityInfo(EntityRef entity, EnvRef envRef) {
        this.entity = entity;
        this.envRef = envRef;
    }

    public static EntityInfo create(EntityRef entity, EnvRef envRef) { 
        SchemaException.ensure(entity != null); SchemaException.ensure(envRef != null); 
        return new EntityInfo(entity, envRef); }

    private final EntityRef entity;

    /** entity reference */
    public EntityRef getEntity() { return entity; }

    private final EnvRef envRef;

    public EnvRef getEnvRef() { return envRef; }

    public EntityInfo setEntity(EntityRef entity) { 
        SchemaException.ensure(entity != null); 
        return new EntityInfo(entity, envRef); }

    /**
     * Keeps entity and places the new envRef in a fresh instance.
     */
    public EntityInfo setEnvRef(EnvRef envRef) { 
        SchemaException.ensure(envRef != null); 
        return new EntityInfo(entity, envRef); }

    public boolean equals(Object obj) { 
        return obj instanceof EntityInfo && 
            eq((EntityInfo)obj); 
    }

    /**
     * Short-circuits, so a differing entity skips the envRef comparison.
     */
    public boolean eq(EntityInfo obj) { 
        if (obj == null) return false;
        if (this == obj) return true;
        return eqEntity(this, obj)
            && eqEnvRef(this, obj);
  }

    private static boolean eqEntity(EntityInfo left, EntityInfo right) {
        EntityRef leftValue = left.getEntity();
        EntityRef rightValue = right.getEntity();
        return leftValue == null ? rightValue == null : (rightValue != null && leftValue.eq(rightValue)); };

    private static boolean eqEnvRef(EntityInfo left, EntityInfo right) {
        EnvRef leftValue = left.getEnvRef();
        EnvRef rightValue = right.getEnvRef();
        return leftValue == null ? rightValue == null : (rightValue != null && leftValue.eq(rightValue)); };

  /**
   * Produces {entity=..., envRef=...} using each field's toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
        out.append("entity="); out.append(getEntity()); out.append(", ");
        out.append("envRef="); out.append(getEnvRef());
    out.append("}");
    return out.toString(); 
  }

  private static final int TYPE_HASH = 510127953;  
  
  private int hash = 0;
  
  /**
   * Computed once and cached; a zero result becomes TYPE_HASH, so later calls see a non-zero cache
   * and return at once.
   */
  public int hashCode() { 
    if(this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.entity.hashCode() + 1672228147;  
      h ^= this.envRef.hashCode() + 1672265142; 
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash; 
  }

}
