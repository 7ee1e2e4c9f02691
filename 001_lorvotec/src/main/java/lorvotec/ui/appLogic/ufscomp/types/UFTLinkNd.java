/*
 * Holds one immutable link node: a RelRef, the Relationship it names, forward and iterate flags,
 * and an optional ufnName. create and every setter return a new instance with one field replaced,
 * so the receiver is never changed. eq compares all five fields with null-aware checks, and
 * hashCode mixes them into a value cached in hash.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.Relationship;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFTLinkNd implements ImmObject {

  private static final int TYPE_HASH = -2055069421;

  private final RelRef relRef;
  private final Relationship rel;
  private final boolean forward;
  private final boolean iterate;
  private final String ufnName;

  private UFTLinkNd(RelRef relRef, Relationship rel, boolean forward, boolean iterate, String ufnName) {
    this.relRef = relRef;
    this.rel = rel;
    this.forward = forward;
    this.iterate = iterate;
    this.ufnName = ufnName;
  }

  /**
   * relRef and rel must be non-null; the two flags take either value, and ufnNameOrNull may be
   * null.
   */
  public static UFTLinkNd create(RelRef relRef, Relationship rel, boolean forward, boolean iterate, String ufnNameOrNull) {
    SchemaException.ensure(relRef!=null);
    SchemaException.ensure(rel!=null);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new UFTLinkNd(relRef, rel, forward, iterate, ufnNameOrNull);
  }

  public RelRef getRelRef() { return relRef; }

  public Relationship getRel() { return rel; }

  public boolean getForward() { return forward; }

  public boolean getIterate() { return iterate; }

  public String tryGetUfnName() { return ufnName; }

  /**
   * Each setter copies the other four fields unchanged; setRelRef and setRel keep the non-null
   * rule from create.
   */
  public UFTLinkNd setRelRef(RelRef relRef) {
    SchemaException.ensure(relRef!=null);
    return new UFTLinkNd(relRef, rel, forward, iterate, ufnName);
  }

  public UFTLinkNd setRel(Relationship rel) {
    SchemaException.ensure(rel!=null);
    return new UFTLinkNd(relRef, rel, forward, iterate, ufnName);
  }

  public UFTLinkNd setForward(boolean forward) {
    SchemaException.ensure(true);
    return new UFTLinkNd(relRef, rel, forward, iterate, ufnName);
  }

  public UFTLinkNd setIterate(boolean iterate) {
    SchemaException.ensure(true);
    return new UFTLinkNd(relRef, rel, forward, iterate, ufnName);
  }

  /**
   * No check here, so null clears the name in the returned copy.
   */
  public UFTLinkNd setUfnName(String ufnNameOrNull) {
    return new UFTLinkNd(relRef, rel, forward, iterate, ufnNameOrNull);
  }

  public boolean equals(Object obj) { return (obj instanceof UFTLinkNd) && eq((UFTLinkNd)obj); }

  /**
   * Identity returns true at once; otherwise the five checks run left to right, and the first
   * mismatch ends the comparison.
   */
  public boolean eq(UFTLinkNd obj) {
    if (obj == null) return false;
    else if (this == obj) return true;
    return eqRelRef(this, obj) && eqRel(this, obj) && eqForward(this, obj) && eqIterate(this, obj) && eqUfnName(this, obj);
  }

  private static boolean eqRelRef(UFTLinkNd o1, UFTLinkNd o2) {
    RelRef f1 = o1.getRelRef();
    RelRef f2 = o2.getRelRef();
    return (f1==null ? f2==null
                     : f2==null ? false : f1.eq(f2));
  }

  private static boolean eqRel(UFTLinkNd o1, UFTLinkNd o2) {
    Relationship f1 = o1.getRel();
    Relationship f2 = o2.getRel();
    return (f1==null ? f2==null
                     : f2==null ? false : f1.eq(f2));
  }

  /**
   * Plain boolean comparison; the flags have no null case.
   */
  private static boolean eqForward(UFTLinkNd o1, UFTLinkNd o2) {
    boolean f1 = o1.getForward();
    boolean f2 = o2.getForward();
    return (f1==f2);
  }

  private static boolean eqIterate(UFTLinkNd o1, UFTLinkNd o2) {
    boolean f1 = o1.getIterate();
    boolean f2 = o2.getIterate();
    return (f1==f2);
  }

  private static boolean eqUfnName(UFTLinkNd o1, UFTLinkNd o2) {
    String f1 = o1.tryGetUfnName();
    String f2 = o2.tryGetUfnName();
    return (f1==null ? f2==null
                     : f2==null ? false : f1.equals(f2));
  }

  /**
   * Renders, for example, as {relRef=..., rel=..., forward=true, iterate=false, ufnName=null}; a
   * null name is printed as the word null by StringBuffer.append.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("relRef=");
    out.append(getRelRef());
    out.append(", ");
    out.append("rel=");
    out.append(getRel());
    out.append(", ");
    out.append("forward=");
    out.append(getForward());
    out.append(", ");
    out.append("iterate=");
    out.append(getIterate());
    out.append(", ");
    out.append("ufnName=");
    out.append(tryGetUfnName());
    out.append("}");
    return out.toString();
  }

  private int hash = 0;

  /**
   * Each field is offset by its own constant and XORed into TYPE_HASH. Each flag maps to one of
   * two different constants, so toggling it changes the hash, and a null ufnName adds the bare
   * constant. A zero result becomes TYPE_HASH since 0 marks the cache as unset.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (relRef.hashCode() + 2035834506);
      h ^= (rel.hashCode() + 1227387209);
      h ^= (forward ? 1214149493 : -1214149494);
      h ^= (iterate ? -287315670 : 287315669);
      h ^= (ufnName==null ? 1379224792
                          : ufnName.hashCode() + 1379224792);
      hash = h==0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
