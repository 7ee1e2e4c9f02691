/*
 * Bundles a TreeNodesPtr, a TreeViewNodes collection and an editability flag into an immutable
 * record. create and the copying setters reject a null nodesPtr or nodes, while the flag takes
 * either value. Equality checks all three fields with short-circuiting, and hashCode caches a
 * nonzero mix of them.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.err.SchemaException;

// MultiSelTreeView
public class MultiSelTreeView implements schema.runtime.datatypes.ImmObject {

  // Type data
  private static final int TYPE_HASH = -110292220;
  /**
   * Lazily filled hash cache; it stays 0 until the first hashCode call.
   */
  private int hash = 0;

  // Fields
  private final TreeNodesPtr nodesPtr;
  private final TreeViewNodes nodes;
  private final boolean isTreeEditable;

  // Constructor
  private MultiSelTreeView(TreeNodesPtr nodesPtr, TreeViewNodes nodes, boolean isTreeEditable) {
    this.nodesPtr = nodesPtr;
    this.nodes = nodes;
    this.isTreeEditable = isTreeEditable;
  }

  // Record constructor
  public static MultiSelTreeView create(TreeNodesPtr nodesPtr, TreeViewNodes nodes, boolean isTreeEditable) {
    SchemaException.ensure(nodesPtr != null);
    SchemaException.ensure(nodes != null);
    // Always passes: the flag has no precondition.
    SchemaException.ensure(true);
    return new MultiSelTreeView(nodesPtr, nodes, isTreeEditable);
  }

  // Access the nodesPtr field
  public TreeNodesPtr getNodesPtr() {
    return nodesPtr;
  }

  // Access the nodes field
  public TreeViewNodes getNodes() {
    return nodes;
  }

  // Access the isTreeEditable field
  public boolean getIsTreeEditable() {
    return isTreeEditable;
  }

  // Update the nodesPtr field
  public MultiSelTreeView setNodesPtr(TreeNodesPtr nodesPtr) {
    SchemaException.ensure(nodesPtr != null);
    // Setters copy the untouched fields into a new record, so holders of the old instance keep
    // seeing the old values.
    return new MultiSelTreeView(nodesPtr, nodes, isTreeEditable);
  }

  // Update the nodes field
  public MultiSelTreeView setNodes(TreeViewNodes nodes) {
    SchemaException.ensure(nodes != null);
    return new MultiSelTreeView(nodesPtr, nodes, isTreeEditable);
  }

  // Update the isTreeEditable field
  public MultiSelTreeView setIsTreeEditable(boolean isTreeEditable) {
    SchemaException.ensure(true);
    return new MultiSelTreeView(nodesPtr, nodes, isTreeEditable);
  }

  // Structural equality
  public boolean equals(Object obj) {
    return obj instanceof MultiSelTreeView ? eq((MultiSelTreeView) obj) : false;
  }

  public boolean eq(MultiSelTreeView obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Compares nodesPtr first, then nodes, then the flag; the first mismatch ends the check.
    return eqNodesPtr(this, obj)&&
    
      eqNodes(this, obj)&&
    
      eqIsTreeEditable(this, obj);
  }

  private static boolean eqNodesPtr(MultiSelTreeView o1, MultiSelTreeView o2) {
    TreeNodesPtr f1 = o1.getNodesPtr();
    TreeNodesPtr f2 = o2.getNodesPtr();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  private static boolean eqNodes(MultiSelTreeView o1, MultiSelTreeView o2) {
    TreeViewNodes f1 = o1.getNodes();
    TreeViewNodes f2 = o2.getNodes();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  private static boolean eqIsTreeEditable(MultiSelTreeView o1, MultiSelTreeView o2) {
    boolean f1 = o1.getIsTreeEditable();
    boolean f2 = o2.getIsTreeEditable();
    return f1 == f2;
  }

  // String representation
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("nodesPtr=");
    out.append(this.getNodesPtr());
    out.append(", ");
    out.append("nodes=");
    out.append(this.getNodes());
    out.append(", ");
    out.append("isTreeEditable=");
    out.append(this.getIsTreeEditable());
    out.append("}");
    return out.toString();
  }

  // Hash code
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // The direct dereference relies on the non-null checks in create and the setters. The nodes
      // offset on the next line is the same one MultiSelection applies to its own nodes field.
      h = h ^ (this.nodesPtr.hashCode() - 375417907);
      h = h ^ (this.nodes.hashCode() - 1600299167);
      // The flag contributes 2086941628 or its bitwise complement -2086941629, so toggling only
      // isTreeEditable turns the hash into its exact complement.
      h = h ^ (this.isTreeEditable ? 2086941628 : -2086941629);
      // Zero is kept as the uncomputed marker, so a mixed result of 0 is stored as TYPE_HASH
      // instead.
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

}
