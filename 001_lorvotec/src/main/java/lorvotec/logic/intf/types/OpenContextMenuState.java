/*
 * Immutable pair of a point and a context action, both required to be non-null. create and the two
 * setters each check their argument and return a new instance, leaving the receiver unchanged, so
 * callers update state by replacing their reference. Equality compares both fields through their
 * eq methods, and the hash is computed once and then cached.
 */
package lorvotec.logic.intf.types;

public class OpenContextMenuState implements schema.runtime.datatypes.ImmObject
{
  static private final int TYPE_HASH = 1834806285;
  private int hash = 0;
  private final Pnt loc;
  private final ContextAction contextAction;

  /**
   * Performs no checks itself; create and the setters validate their arguments before calling it.
   */
  private OpenContextMenuState(final Pnt loc, final ContextAction contextAction)
  {
    this.loc = loc;
    this.contextAction = contextAction;
  }

  static public OpenContextMenuState create(final Pnt loc, final ContextAction contextAction)
  {
    schema.runtime.err.SchemaException.ensure(loc != null);
    schema.runtime.err.SchemaException.ensure(contextAction != null);
    return new OpenContextMenuState(loc, contextAction);
  }

  public Pnt getLoc()
  {
    return loc;
  }

  public ContextAction getContextAction()
  {
    return contextAction;
  }

  /**
   * Returns a copy with only loc replaced, while the original instance keeps its old point.
   */
  public OpenContextMenuState setLoc(final Pnt loc)
  {
    schema.runtime.err.SchemaException.ensure(loc != null);
    return new OpenContextMenuState(loc, contextAction);
  }

  public OpenContextMenuState setContextAction(final ContextAction contextAction)
  {
    schema.runtime.err.SchemaException.ensure(contextAction != null);
    return new OpenContextMenuState(loc, contextAction);
  }

  public boolean equals(final java.lang.Object obj)
  {
    return obj instanceof OpenContextMenuState &&
           eq((OpenContextMenuState) obj);
  }

  public boolean eq(final OpenContextMenuState obj)
  {
    if(obj == null) return false;
    if(this == obj) return true;
    return eqLoc(this, obj) &&
           eqContextAction(this, obj);
  }

  /**
   * Null-tolerant field comparison that delegates to Pnt.eq; since create and the setters reject
   * null, both sides are non-null here.
   */
  static private boolean eqLoc(final OpenContextMenuState o1, final OpenContextMenuState o2)
  {
    final Pnt f1 = o1.getLoc();
    final Pnt f2 = o2.getLoc();
    return f1 == null ?
             f2 == null :
             f2 != null && f1.eq(f2);
  }

  static private boolean eqContextAction(final OpenContextMenuState o1, final OpenContextMenuState o2)
  {
    final ContextAction f1 = o1.getContextAction();
    final ContextAction f2 = o2.getContextAction();
    return f1 == null ?
             f2 == null :
             f2 != null && f1.eq(f2);
  }

  public java.lang.String toString()
  {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("loc");
    out.append('=');
    out.append(getLoc());
    out.append(", ");
    out.append("contextAction");
    out.append('=');
    out.append(getContextAction());
    out.append("}");
    return out.toString();
  }

  public int hashCode()
  {
    if(hash != 0) return hash;
    int h = TYPE_HASH;
    // Each field's hash gets its own offset before the XOR, so equal hashes in the two fields do
    // not cancel each other out.
    h ^= (((loc).hashCode()) + 1227381744);
    h ^= (((contextAction).hashCode()) + 722337141);
    // A computed 0 would defeat the cache check, so it is replaced with a fixed value.
    if(h == 0) h = 1834806285;
    return hash = h;
  }
}
