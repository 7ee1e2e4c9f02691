/*
 * Keeps a schema's type definitions in an ObjectRecord keyed by each TypeDef's own name, so put
 * needs no separate key and tryGet finds by name what put stored; each put wraps the record
 * returned by ObjectRecord.put in a new map.
 */
package schema.runtime.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

/**
 * The type definitions of a schema keyed by their names. Immutable: put returns a new map.
 */
public final class TypeDefMap implements ImmObject {
  public static final TypeDefMap EMPTY = new TypeDefMap(ObjectRecord.ZERO);

  private final ObjectRecord rec;

  private TypeDefMap(ObjectRecord rec) {
    this.rec = rec;
  }

  /**
   * A definition with the same name is replaced.
   */
  public TypeDefMap put(TypeDef typeDef) {
    SchemaException.ensure(typeDef != null);
    return new TypeDefMap(rec.put(typeDef.getName(), typeDef));
  }

  /**
   * Null when no definition has this name.
   */
  public TypeDef tryGet(String name) {
    return (TypeDef) rec.get(name);
  }

  public boolean equals(Object obj) {
    return obj == this || (obj instanceof TypeDefMap && rec.equals(((TypeDefMap) obj).rec));
  }

  public int hashCode() {
    int h = 0;
    // Sums the definitions' hashes rather than chaining them, so the result does not depend on the
    // record's iteration order; names need no separate term, since each TypeDef's hash already
    // includes its name.
    for(Iterator it = rec.iterator(); it.hasNext(); )
      h += ((ObjectRecord.Entry) it.next()).value.hashCode();
    return h;
  }

  /**
   * Definitions in name order.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(Iterator it = rec.iterator(); it.hasNext(); ) {
      sb.append(((ObjectRecord.Entry) it.next()).value);
      if(it.hasNext())
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
}
