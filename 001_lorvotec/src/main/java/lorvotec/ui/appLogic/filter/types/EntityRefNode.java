/*
 * Immutable node pointing at an entity, made of an EntityRef type, an EnvRef and a LinkPath, none
 * of which may be null. create checks all three before the private constructor stores them. Each
 * setX checks its argument and returns a new node carrying over the other two fields. Equality
 * runs the three parts' eq methods in order, and hashCode combines their hash codes once per
 * instance and caches the result.
 */
package lorvotec.ui.appLogic.filter.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.LinkPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EntityRefNode implements ImmObject{

  private static final int TYPE_HASH = 766617522;
  /**
   * 0 means not computed yet; hashCode fills it on first use.
   */
  private int hash = 0;
  private final EntityRef type;
  private final EnvRef envRef;
  private final LinkPath link;
  public static EntityRefNode create(EntityRef type,EnvRef envRef,LinkPath link){
    SchemaException.ensure(type != null);
    SchemaException.ensure(envRef != null);
    SchemaException.ensure(link != null);
    return new EntityRefNode(type,envRef,link);
  }

  private EntityRefNode(EntityRef type, EnvRef envRef, LinkPath link) {
    this.type = type;
    this.envRef = envRef;
    this.link = link;
  }

  public EntityRef getType() {
    return type;
  }

  public EnvRef getEnvRef() {
    return envRef;
  }

  public LinkPath getLink() {
    return link;
  }

  /**
   * Builds a new node rather than changing this one, so nodes already used elsewhere, for instance
   * as hash keys, keep their cached hash valid.
   */
  public EntityRefNode setType(EntityRef type) {
    SchemaException.ensure(type != null);
    return new EntityRefNode(type,envRef,link);
  }

  public EntityRefNode setEnvRef(EnvRef envRef) {
    SchemaException.ensure(envRef != null);
    return new EntityRefNode(type,envRef,link);
  }

  public EntityRefNode setLink(LinkPath link) {
    SchemaException.ensure(link != null);
    return new EntityRefNode(type,envRef,link);
  }

  public boolean equals(Object obj) {
    return (obj instanceof EntityRefNode) && eq((EntityRefNode) obj);
  }

  public boolean eq(EntityRefNode obj) {
    if (obj == null) { return false; }
    if (this == obj) { return true; }
    // Identity short-circuits first; otherwise type, envRef and link must each compare equal by
    // their own eq.
    return eqType(this,obj) && eqEnvRef(this,obj) && eqLink(this,obj);
  }

  private static boolean eqType(EntityRefNode o1, EntityRefNode o2){
    EntityRef f1 = o1.type;
    EntityRef f2 = o2.type;
    return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)); 
  }

  private static boolean eqEnvRef(EntityRefNode o1, EntityRefNode o2){
    EnvRef f1 = o1.envRef;
    EnvRef f2 = o2.envRef;
    return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)); 
  }

  private static boolean eqLink(EntityRefNode o1, EntityRefNode o2){
    LinkPath f1 = o1.link;
    LinkPath f2 = o2.link;
    return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)); 
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("type=");
    out.append(type);
    out.append(", ");
    out.append("envRef=");
    out.append(envRef);
    out.append(", ");
    out.append("link=");
    out.append(link);
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if(hash == 0){
      int h = TYPE_HASH;
      h ^= type.hashCode() - 605623158;
      h ^= envRef.hashCode() + 1672265142;
      h ^= link.hashCode() - 605876918;
      // Replaces a computed 0 with TYPE_HASH so that the hash == 0 cache test is passed only once,
      // on the first call.
      hash = (h == 0) ? TYPE_HASH : h ;
    }
    return hash;
  }

}
