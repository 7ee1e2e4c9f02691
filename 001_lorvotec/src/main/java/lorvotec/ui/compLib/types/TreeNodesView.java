/*
 * An immutable pair of a TreeViewNodes and an ExpandedNodes. It is built only through create and
 * replaced through the two setters, each of which checks that its argument is not null and returns
 * a new object, leaving the other field as it was. Equality compares both fields with their eq
 * methods, and the hash combines both fields' hashes and is cached.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TreeNodesView implements ImmObject {
private static final int TYPE_HASH = 1670385368;
private int hash = 0;
private final TreeViewNodes nodes;
private final ExpandedNodes expanded;
private TreeNodesView(TreeViewNodes nodes, ExpandedNodes expanded) {
this.nodes = nodes;
this.expanded = expanded;
}
public static TreeNodesView create(TreeViewNodes nodes, ExpandedNodes expanded) {
SchemaException.ensure(nodes != null);
SchemaException.ensure(expanded != null);
return new TreeNodesView(nodes, expanded);
}
public TreeViewNodes getNodes() {
return nodes;
}
public ExpandedNodes getExpanded() {
return expanded;
}
/**
 * Returns a copy with only the nodes replaced; the expanded set is carried over unchanged, and
 * setExpanded does the reverse.
 */
public TreeNodesView setNodes(TreeViewNodes nodes) {
SchemaException.ensure(nodes != null);
return new TreeNodesView(nodes, this.expanded);
}
public TreeNodesView setExpanded(ExpandedNodes expanded) {
SchemaException.ensure(expanded != null);
return new TreeNodesView(this.nodes, expanded);
}
public boolean equals(Object obj) {
return (obj instanceof TreeNodesView) && eq((TreeNodesView)obj);
}
/**
 * The same object returns true at once; otherwise both eqNodes and eqExpanded must hold, and each
 * compares one field by that field type's eq.
 */
public boolean eq(TreeNodesView obj) {
if (obj == null) return false;
if (this == obj) return true;
return eqNodes(this, obj) && eqExpanded(this, obj);
}
private static boolean eqNodes(TreeNodesView o1, TreeNodesView o2) {
TreeViewNodes f1 = o1.getNodes();
TreeViewNodes f2 = o2.getNodes();
return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
}
private static boolean eqExpanded(TreeNodesView o1, TreeNodesView o2) {
ExpandedNodes f1 = o1.getExpanded();
ExpandedNodes f2 = o2.getExpanded();
return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
}
public String toString() {
StringBuffer out = new StringBuffer();
out.append("{");
out.append("nodes=");
out.append(getNodes());
out.append(", ");
out.append("expanded=");
out.append(getExpanded());
out.append("}");
return out.toString();
}
public int hashCode() {
// Computed once: it starts from TYPE_HASH and XORs in each field's hash shifted by its own
// constant, so swapping equal hashes between the two fields still changes the result.
if (hash == 0){
int h = TYPE_HASH;
h ^= nodes.hashCode() - 1600299167;
h ^= expanded.hashCode() + 856482313;
// A result of zero is stored as TYPE_HASH, because zero means the cache is still empty.
hash = (h == 0)? TYPE_HASH : h;
}
return hash;
}
}
