package lorvotec.geom.rdom.intf;

/// base of nodes.
public interface RNode {
	public RDOM.RNodeVariant asVariant();

	/**
	 * The report root has no parent and throws instead.
	 */
	public RNode parent();
}
