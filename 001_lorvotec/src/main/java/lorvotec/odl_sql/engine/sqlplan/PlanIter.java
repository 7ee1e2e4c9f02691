/*
 * Pairs a string key with a PlanNode as an immutable value. create and both set methods reject
 * null, and the set methods return a new PlanIter rather than changing this one. Equality compares
 * the key with equals and the node with PlanNode.eq, and the hash code is computed once and then
 * cached.
 */
package lorvotec.odl_sql.engine.sqlplan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PlanIter implements ImmObject {

	private final String key;
	private final PlanNode node;
	/**
	 * Cached hash code, where 0 means it has not been computed yet.
	 */
	private int hash = 0;
	private static final int TYPE_HASH = 1932927489;

	private PlanIter(String key, PlanNode node) {
		this.key = key;
		this.node = node;
	}

	public static PlanIter create(String key, PlanNode node) {
		SchemaException.ensure(key != null);
		SchemaException.ensure(node != null);
		return new PlanIter(key, node);
	}

	public String getKey() {
		return key;
	}

	public PlanNode getNode() {
		return node;
	}

	public PlanIter setKey(String key) {
		SchemaException.ensure(key != null);
		return new PlanIter(key, node);
	}

	public PlanIter setNode(PlanNode node) {
		SchemaException.ensure(node != null);
		return new PlanIter(key, node);
	}

	public boolean equals(Object obj) {
		return (obj instanceof PlanIter && eq((PlanIter) obj));
	}

	public boolean eq(PlanIter obj) {
		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		// The key is checked first, so the node comparison runs only when the keys already match.
		return eqKey(this, obj) && eqNode(this, obj);
	}

	private static boolean eqKey(PlanIter o1, PlanIter o2) {
		String f1 = o1.getKey();
		String f2 = o2.getKey();

		return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
	}

	private static boolean eqNode(PlanIter o1, PlanIter o2) {
		PlanNode f1 = o1.getNode();
		PlanNode f2 = o2.getNode();

		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();

		out.append("{");
		out.append("key=");
		out.append(getKey());
		out.append(", ");
		out.append("node=");
		out.append(getNode());
		out.append("}");

		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;

			h = h ^ (key.hashCode() + 1227380495);
			h = h ^ (node.hashCode() + -605811886);

			// A computed 0 is replaced by TYPE_HASH, so the cache never holds the not-computed
			// marker and the XOR of both field hashes runs at most once per instance.
			hash = (h == 0 ? TYPE_HASH : h);
		}

		return hash;
	}

}
