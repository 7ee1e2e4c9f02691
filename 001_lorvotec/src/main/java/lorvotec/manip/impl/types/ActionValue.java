/*
 * Holds eight immutable match and position values, five ints and three booleans, as one value
 * object with field-by-field equality and a cached hash. Instances come only from create or from
 * the set methods. Each set method builds a fresh object with one field replaced and leaves the
 * receiver as it was. Equality compares every field with ==, and hashCode folds all eight fields
 * into one int, so instances that are eq also hash alike and can serve as keys in hashed
 * collections.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ActionValue implements ImmObject {
  /**
   * Seed for hashCode, mixed with every field so this type's hashes start from its own constant.
   * It is also the fallback stored when the mixed value comes out as zero.
   */
  private static final int TYPE_HASH = -1052230469;

  /**
   * Lazily filled hash cache, where zero means not yet computed. That is why hashCode never stores
   * zero. The field is not final, so more than one caller may compute it, but each computes the
   * same value from the final fields.
   */
  private int hash = 0;
  private final boolean /* bool     */ elemKindMatch;
  private final int /* int      */ elemKindMatchExt;
  private final boolean /* bool     */ elemTypeMatch;
  private final int /* int      */ cutPathMatch;
  private final int /* int      */ rootPathMatch;
  private final boolean /* bool     */ identMatch;
  private final int /* int      */ stackDepth;
  private final int /* int      */ pathLength;

  /**
   * Private, so every instance passes through create or a set method; it stores its arguments
   * without checks.
   */
  private ActionValue(
          boolean /* bool     */ elemKindMatch,
          int /* int      */ elemKindMatchExt,
          boolean /* bool     */ elemTypeMatch,
          int /* int      */ cutPathMatch,
          int /* int      */ rootPathMatch,
          boolean /* bool     */ identMatch,
          int /* int      */ stackDepth,
          int /* int      */ pathLength) {
    this.elemKindMatch = elemKindMatch;
    this.elemKindMatchExt = elemKindMatchExt;
    this.elemTypeMatch = elemTypeMatch;
    this.cutPathMatch = cutPathMatch;
    this.rootPathMatch = rootPathMatch;
    this.identMatch = identMatch;
    this.stackDepth = stackDepth;
    this.pathLength = pathLength;
  }

  /**
   * Public factory; it accepts any int and boolean values, including zero or negative depths and
   * lengths, because none of its checks depend on the arguments.
   */
  public static ActionValue create(boolean elemKindMatch, int elemKindMatchExt, boolean elemTypeMatch, int cutPathMatch, int rootPathMatch, boolean identMatch, int stackDepth, int pathLength) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new ActionValue(elemKindMatch, elemKindMatchExt, elemTypeMatch, cutPathMatch, rootPathMatch, identMatch, stackDepth, pathLength);
  }

  public boolean getElemKindMatch()        { return elemKindMatch; }
  public int     getElemKindMatchExt()     { return elemKindMatchExt; }
  public boolean getElemTypeMatch()        { return elemTypeMatch; }
  public int     getCutPathMatch()         { return cutPathMatch; }
  public int     getRootPathMatch()        { return rootPathMatch; }
  public boolean getIdentMatch()           { return identMatch; }
  public int     getStackDepth()           { return stackDepth; }
  public int     getPathLength()           { return pathLength; }

  /**
   * Each set method is a copy-with: it returns a new ActionValue equal to this one except for the
   * named field. Callers must keep the return value, since calling setElemKindMatch(true) and
   * ignoring the result changes nothing.
   */
  public ActionValue setElemKindMatch(boolean elemKindMatch) {
    SchemaException.ensure(true);
    return new ActionValue(elemKindMatch, elemKindMatchExt, elemTypeMatch, cutPathMatch, rootPathMatch, identMatch, stackDepth, pathLength);
  }
  public ActionValue setElemKindMatchExt(int elemKindMatchExt) {
    SchemaException.ensure(true);
    return new ActionValue(elemKindMatch, elemKindMatchExt, elemTypeMatch, cutPathMatch, rootPathMatch, identMatch, stackDepth, pathLength);
  }
  public ActionValue setElemTypeMatch(boolean elemTypeMatch) {
    SchemaException.ensure(true);
    return new ActionValue(elemKindMatch, elemKindMatchExt, elemTypeMatch, cutPathMatch, rootPathMatch, identMatch, stackDepth, pathLength);
  }
  public ActionValue setCutPathMatch(int cutPathMatch) {
    SchemaException.ensure(true);
    return new ActionValue(elemKindMatch, elemKindMatchExt, elemTypeMatch, cutPathMatch, rootPathMatch, identMatch, stackDepth, pathLength);
  }
  public ActionValue setRootPathMatch(int rootPathMatch) {
    SchemaException.ensure(true);
    return new ActionValue(elemKindMatch, elemKindMatchExt, elemTypeMatch, cutPathMatch, rootPathMatch, identMatch, stackDepth, pathLength);
  }
  public ActionValue setIdentMatch(boolean identMatch) {
    SchemaException.ensure(true);
    return new ActionValue(elemKindMatch, elemKindMatchExt, elemTypeMatch, cutPathMatch, rootPathMatch, identMatch, stackDepth, pathLength);
  }
  public ActionValue setStackDepth(int stackDepth) {
    SchemaException.ensure(true);
    return new ActionValue(elemKindMatch, elemKindMatchExt, elemTypeMatch, cutPathMatch, rootPathMatch, identMatch, stackDepth, pathLength);
  }
  public ActionValue setPathLength(int pathLength) {
    SchemaException.ensure(true);
    return new ActionValue(elemKindMatch, elemKindMatchExt, elemTypeMatch, cutPathMatch, rootPathMatch, identMatch, stackDepth, pathLength);
  }

  public boolean equals(Object obj) {
    return (obj instanceof ActionValue) && eq((ActionValue) obj);
  }

  /**
   * A null argument gives false and the same reference gives true before any field is read.
   * Otherwise the field comparisons run in declaration order and stop at the first mismatch.
   */
  public boolean eq(ActionValue obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    return eqElemKindMatch(this, obj)
        && eqElemKindMatchExt(this, obj)
        && eqElemTypeMatch(this, obj)
        && eqCutPathMatch(this, obj)
        && eqRootPathMatch(this, obj)
        && eqIdentMatch(this, obj)
        && eqStackDepth(this, obj)
        && eqPathLength(this, obj);
  }

  /**
   * The per-field helpers read through the getters and compare with ==, which for these primitive
   * fields is plain value equality.
   */
  private static boolean eqElemKindMatch(ActionValue o1, ActionValue o2) {
    boolean f1 = o1.getElemKindMatch();
    boolean f2 = o2.getElemKindMatch();
    return (f1==f2);
  }

  private static boolean eqElemKindMatchExt(ActionValue o1, ActionValue o2) {
    int f1 = o1.getElemKindMatchExt();
    int f2 = o2.getElemKindMatchExt();
    return (f1==f2);
  }

  private static boolean eqElemTypeMatch(ActionValue o1, ActionValue o2) {
    boolean f1 = o1.getElemTypeMatch();
    boolean f2 = o2.getElemTypeMatch();
    return (f1==f2);
  }

  private static boolean eqCutPathMatch(ActionValue o1, ActionValue o2) {
    int f1 = o1.getCutPathMatch();
    int f2 = o2.getCutPathMatch();
    return f1==f2;
  }

  private static boolean eqRootPathMatch(ActionValue o1, ActionValue o2) {
    int f1 = o1.getRootPathMatch();
    int f2 = o2.getRootPathMatch();
    return f1==f2;
  }

  private static boolean eqIdentMatch(ActionValue o1, ActionValue o2) {
    boolean f1 = o1.getIdentMatch();
    boolean f2 = o2.getIdentMatch();
    return f1==f2;
  }

  private static boolean eqStackDepth(ActionValue o1, ActionValue o2) {
    int f1 = o1.getStackDepth();
    int f2 = o2.getStackDepth();
    return f1==f2;
  }

  private static boolean eqPathLength(ActionValue o1, ActionValue o2) {
    int f1 = o1.getPathLength();
    int f2 = o2.getPathLength();
    return f1==f2;
  }

  /**
   * Renders every field in declaration order, e.g. {elemKindMatch=true, elemKindMatchExt=2, ...,
   * pathLength=5}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("elemKindMatch=");
    out.append(getElemKindMatch());
    out.append(", ");
    out.append("elemKindMatchExt=");
    out.append(getElemKindMatchExt());
    out.append(", ");
    out.append("elemTypeMatch=");
    out.append(getElemTypeMatch());
    out.append(", ");
    out.append("cutPathMatch=");
    out.append(getCutPathMatch());
    out.append(", ");
    out.append("rootPathMatch=");
    out.append(getRootPathMatch());
    out.append(", ");
    out.append("identMatch=");
    out.append(getIdentMatch());
    out.append(", ");
    out.append("stackDepth=");
    out.append(getStackDepth());
    out.append(", ");
    out.append("pathLength=");
    out.append(getPathLength());
    out.append("}");
    return out.toString();
  }

  /**
   * Computed once and then cached. Each int field is offset by its own fixed constant before it is
   * XORed in. Each boolean contributes one of two different constants, so changing any single
   * field changes the mixed value h.
   */
  public int hashCode() {
    if(hash == 0) {
      int h = TYPE_HASH;
      h ^= (elemKindMatch ? -555512718 : 555512717);
      h ^= (elemKindMatchExt-770320305); 
      h ^= (elemTypeMatch ? -18902900 : 18902899);
      h ^= (cutPathMatch+1959815630);
      h ^= (rootPathMatch+2081844878);
      h ^= (identMatch ? 556080901 : -556080902);
      h ^= (stackDepth-83325333);
      h ^= (pathLength-1472447301);
      // A zero result is replaced by TYPE_HASH so the cache check above, which treats zero as
      // empty, does not recompute on every call.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
}
