/*
 * Immutable record of a border: its BorderType plus inner and outer Insets margins. create rejects
 * null parts, and each setter returns a new record with one part replaced and the other two
 * reused, leaving the receiver unchanged. Equality compares the three parts through their own eq
 * methods, and the hash is cached after first use.
 */
package lorvotec.ui.framework.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BorderValue implements ImmObject{

  private static final int TYPE_HASH = -1887137659;
  /**
   * Cache for hashCode; 0 marks it as not yet computed.
   */
  private int hash = 0;

    private final BorderType type;
  private final Insets innerMargin;
  private final Insets outerMargin;


  private BorderValue(BorderType type, Insets innerMargin, Insets outerMargin){
    this.type = type;
    this.innerMargin = innerMargin;
    this.outerMargin = outerMargin;
  }

  /**
   * All three parts must be non-null; the private constructor does not check, so this factory and
   * the setters are where that is enforced.
   */
  public static BorderValue create(BorderType type, Insets innerMargin, Insets outerMargin){
    SchemaException.ensure(type != null);
    SchemaException.ensure(innerMargin != null);
    SchemaException.ensure(outerMargin != null);

    return new BorderValue(type, innerMargin, outerMargin);
  }

  public BorderType getType(){
        return type;
  }

  public Insets getInnerMargin(){
    return innerMargin;
  }

  public Insets getOuterMargin(){
    return outerMargin;
  }

  public BorderValue setType(BorderType type){
    SchemaException.ensure(type != null);
    return new BorderValue(type, innerMargin, outerMargin);
  }

  public BorderValue setInnerMargin(Insets innerMargin){
    SchemaException.ensure(innerMargin != null);
    return new BorderValue(type, innerMargin, outerMargin);
  }

  public BorderValue setOuterMargin(Insets outerMargin){
    SchemaException.ensure(outerMargin != null);
    return new BorderValue(type, innerMargin, outerMargin);
  }

  public boolean equals(Object obj){
    return (obj instanceof BorderValue) && eq((BorderValue)obj);
  }

  public boolean eq(BorderValue obj){
    if(obj == null) return false;
    if(this == obj) return true;
    // Compares left to right and stops at the first difference, so a differing type skips both
    // margin comparisons.
    return eqType(this, obj) && eqInnerMargin(this, obj) && eqOuterMargin(this, obj);
  }

  private static boolean eqType(BorderValue o1, BorderValue o2){
    BorderType f1 = o1.getType();
    BorderType f2 = o2.getType();
    // Delegates to BorderType.eq, so titled dividers compare by their title text.
    return null == f1 ? null == f2 : null != f2 && f1.eq(f2);
  }

  private static boolean eqInnerMargin(BorderValue o1, BorderValue o2){
    Insets f1 = o1.getInnerMargin();
    Insets f2 = o2.getInnerMargin();
    return null == f1 ? null == f2 : null != f2 && f1.eq(f2);
  }

  private static boolean eqOuterMargin(BorderValue o1, BorderValue o2){
    Insets f1 = o1.getOuterMargin();
    Insets f2 = o2.getOuterMargin();
    return null == f1 ? null == f2 : null != f2 && f1.eq(f2);
  }

  @Override
  public String toString(){
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("type");
    out.append("=");
    out.append(getType());
    out.append(", ");
    out.append("innerMargin");
    out.append("=");
    out.append(getInnerMargin());
    out.append(", ");
    out.append("outerMargin");
    out.append("=");
    out.append(getOuterMargin());
    out.append("}");

    return out.toString();
  }


  /**
   * Each part's hash is offset by its own constant before the XOR, so equal inner and outer
   * margins do not cancel to zero. Fields are dereferenced directly because create and the setters
   * forbid null.
   */
  public int hashCode(){
    if(hash == 0){
      int h = TYPE_HASH;
      h = h ^ (type.hashCode() - 605623158);
      h = h ^ (innerMargin.hashCode() - 1274204076);
      h = h ^ (outerMargin.hashCode() + 1493570233);
      // A computed 0 is stored as TYPE_HASH so the cache check above does not rerun on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
