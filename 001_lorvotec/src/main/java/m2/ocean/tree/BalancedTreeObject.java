/*
 * Node payload that update rebuilds from its sons' objects (null for absent sons); getContent
 * supplies stored values.
 */
package m2.ocean.tree;

public interface BalancedTreeObject {

	BalancedTreeObject update(BalancedTreeObject left, BalancedTreeObject right);

	Object getContent();

}
