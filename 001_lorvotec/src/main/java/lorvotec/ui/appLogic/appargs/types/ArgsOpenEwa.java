/*
 * Immutable pair of query arguments and an entity with attributes, used as the payload of the ewa
 * variant of ArgsOpenGrs. Both parts are required at creation and in each setter. Equality
 * compares them with their own eq, and the hash is computed once and cached.
 */
package lorvotec.ui.appLogic.appargs.types;

import lorvotec.logic.intf.appliers.EntityWithAttrs;
import lorvotec.odl.intf.types.query.RSQueryArgs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ArgsOpenEwa implements ImmObject {
  private static final int TYPE_HASH = 6486920;
  /**
   * Cached hash, 0 until first computed.
   */
  private int hash = 0;
  private final RSQueryArgs args;
  private final EntityWithAttrs attrs;
  private ArgsOpenEwa(RSQueryArgs args, EntityWithAttrs attrs) {
    this.args = args;
    this.attrs = attrs;
  }
  public static ArgsOpenEwa create(RSQueryArgs args, EntityWithAttrs attrs) {
    SchemaException.ensure(args!=null);
    SchemaException.ensure(attrs!=null);
    return new ArgsOpenEwa(args, attrs);
  }
  public RSQueryArgs getArgs()  {return args;}
  public EntityWithAttrs getAttrs()  {return attrs;}
  public ArgsOpenEwa setArgs(RSQueryArgs args_) {
    SchemaException.ensure(args_!=null);
    return new ArgsOpenEwa(args_, attrs);
  }
  public ArgsOpenEwa setAttrs(EntityWithAttrs attrs_) {
    SchemaException.ensure(attrs_!=null);
    return new ArgsOpenEwa(args, attrs_);
  }
  @Override
  public boolean equals(Object obj) {
    return (obj instanceof ArgsOpenEwa) && eq((ArgsOpenEwa)obj);
  }
  /**
   * Returns false for null and true at once for the same instance, before comparing both fields.
   */
  public boolean eq(ArgsOpenEwa obj) {
    if (obj==null) return false;
    if (this==obj) return true;
    return eqArgs(this,obj) && eqAttrs(this,obj);
  }
  private static boolean eqArgs(ArgsOpenEwa o1, ArgsOpenEwa o2) {
    RSQueryArgs f1 = o1.getArgs();
    RSQueryArgs f2 = o2.getArgs();
    return f1==null ? f2==null : f2!=null && f1.eq(f2);
  }
  private static boolean eqAttrs(ArgsOpenEwa o1, ArgsOpenEwa o2) {
    EntityWithAttrs f1 = o1.getAttrs();
    EntityWithAttrs f2 = o2.getAttrs();
    return f1==null ? f2==null : f2!=null && f1.eq(f2);
  }
  public java.lang.String toString() {
    java.lang.StringBuffer out = new java.lang.StringBuffer();
    out.append("{");
    out.append("args=");
    out.append(getArgs());
    out.append(", ");
    out.append("attrs=");
    out.append(getAttrs());
    out.append("}");
    return out.toString();
  }
  /**
   * Offsets each field's hash by a fixed constant and XORs it into TYPE_HASH. Because 0 marks an
   * empty cache, a zero result is stored as TYPE_HASH instead, so equal objects still hash alike.
   */
  public int hashCode() {
    if (hash==0) {
      int h = TYPE_HASH;
      h ^= args.hashCode() - 606196179;
      h ^= attrs.hashCode() - 1612140206;
      hash = (h==0 ? TYPE_HASH : h);
    }
    return hash;
  }
}
