/*
 * Wraps a single TreeNodesPtr in an immutable record. create and setNodes both reject null, and
 * setNodes returns a new record rather than altering this one.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.err.SchemaException;

// MultiSelection
public class MultiSelection implements schema.runtime.datatypes.ImmObject {

  // Type data
  private static final int TYPE_HASH = -344696717;
  private int hash = 0;

  // Fields
  private final TreeNodesPtr nodes;

  // Constructor
  private MultiSelection(TreeNodesPtr nodes) {
    this.nodes = nodes;
  }

  // Record constructor
  public static MultiSelection create(TreeNodesPtr nodes) {
    SchemaException.ensure(nodes != null);
    return new MultiSelection(nodes);
  }

  // Access the nodes field
  public TreeNodesPtr getNodes() {
    return nodes;
  }

  // Update the nodes field
  public MultiSelection setNodes(TreeNodesPtr nodes) {
    SchemaException.ensure(nodes != null);
    return new MultiSelection(nodes);
  }

  // Structural equality
  public boolean equals(Object obj) {
    return obj instanceof MultiSelection ? eq((MultiSelection) obj) : false;
  }

  public boolean eq(MultiSelection obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Equality reduces entirely to TreeNodesPtr.eq on the wrapped value.
    return eqNodes(this, obj);
  }

  private static boolean eqNodes(MultiSelection o1, MultiSelection o2) {
    TreeNodesPtr f1 = o1.getNodes();
    TreeNodesPtr f2 = o2.getNodes();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  // String representation
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("nodes=");
    out.append(this.getNodes());
    out.append("}");
    return out.toString();
  }

  // Hash code
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // The one field is dereferenced unchecked, relying on the null rejection in create and
      // setNodes. The hash is TYPE_HASH XOR (nodes hash - 1600299167).
      h = h ^ (this.nodes.hashCode() - 1600299167);
      // A zero result becomes TYPE_HASH, so the cached value is never the 0 that marks it as
      // uncomputed.
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

}
