/*
 * Immutable key that pairs a scope kind with an iterate flag and gives value equality plus a
 * cached hash. Instances come only from create or the two setters. Each of these checks that kind
 * is not null and returns a new object instead of changing the receiver, so every instance holds a
 * non-null kind.
 */
package lorvotec.reportschema;

import lorvotec.odl.intf.types.query.EnvRefKind;

/** Klíč reference na obor.
  */
public class EnvRefKey implements schema.runtime.datatypes.ImmObject {

  /**
   * Lazily computed hash, where 0 means not yet computed. hashCode never stores 0, so after the
   * first call the stored value is reused.
   */
  private int hash = 0;
  /** Identifikator oboru v tabulce oborů.
    */
  private final EnvRefKind kind;

  /** Obor je kontejner opakovacího pole.
    */
  private final boolean iterate;

  private EnvRefKey(EnvRefKind kind, boolean iterate) {
    this.kind = kind;
    this.iterate = iterate;
  }

  /**
   * The only public way to build a key. Because kind is checked here and in setKind, hashCode can
   * call kind.hashCode() without a null test.
   */
  public static EnvRefKey create(EnvRefKind kind, boolean iterate) {
    schema.runtime.err.SchemaException.ensure(kind != null);
    schema.runtime.err.SchemaException.ensure(true);
    return new EnvRefKey(kind, iterate);
  }

  /** Identifikator oboru v tabulce oborů.
    */
  public EnvRefKind getKind() {
    return kind;
  }

  /** Obor je kontejner opakovacího pole.
    */
  public boolean getIterate() {
    return iterate;
  }

  /** Nastav hodnotu položky.
    */
  public EnvRefKey setKind(EnvRefKind kind) {
    schema.runtime.err.SchemaException.ensure(kind != null);
    return new EnvRefKey(kind, iterate);
  }

  /** Nastav hodnotu položky.
    */
  public EnvRefKey setIterate(boolean iterate) {
    schema.runtime.err.SchemaException.ensure(true);
    return new EnvRefKey(kind, iterate);
  }

  public boolean equals(Object obj) {
    return obj instanceof EnvRefKey && eq((EnvRefKey) obj);
  }

  /**
   * The identity test comes first. After that, kind is compared with its own eq and iterate by
   * value, and a null argument is never equal.
   */
  public boolean eq(EnvRefKey obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return
        eqKind(this, obj) &&
        eqIterate(this, obj);
  }
  /** Spustí rovnost atributu .
    */
  private static boolean eqKind(EnvRefKey o1, EnvRefKey o2) {
    final EnvRefKind f1 = o1.getKind();
    final EnvRefKind f2 = o2.getKind();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }
  /** Spustí rovnost atributu .
    */
  private static boolean eqIterate(EnvRefKey o1, EnvRefKey o2) {
    final boolean f1 = o1.getIterate();
    final boolean f2 = o2.getIterate();
    return f1 == f2;
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");

    out.append("kind");
    out.append("=");
    out.append(getKind());
    out.append(", ");

    out.append("iterate");
    out.append("=");
    out.append(getIterate());

    out.append("}");
    return out.toString();
  }

  private static final int TYPE_HASH = -1929465863;

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field is shifted by its own constant before the XOR. The flag maps true and false to
      // two different constants, so keys that differ only in iterate get different hashes.
      h ^= kind.hashCode() - 605906716;
      h ^= iterate ? -287315670 : 287315669;
      // A computed hash of 0 is replaced by TYPE_HASH. A stored 0 would look like an empty cache
      // and force recomputation on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
