/*
 * Holds one stack entry made of an EnvIdent, a group flag and a StackItems collection. It is an
 * immutable record, and each of its three setters returns a new StackElem with one field replaced.
 * create and the setters reject a null ident or null items, so hashCode can call hashCode on both
 * without a check. Equality compares ident and items through their own eq methods and group by
 * value.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import lorvotec.odl.intf.types.query.EnvIdent;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// {
// ident : EnvIdent,
// group : Bool,
// items : StackItems
// }
public class StackElem implements ImmObject {
	private final EnvIdent ident;
	private final boolean group;
	private final StackItems items;
	/**
	 * The starting value of the hash mix, and the fallback when the mix comes out as zero.
	 */
	private static final int TYPE_HASH = -563519977 + 0;
	/**
	 * Caches hashCode; zero means not yet computed.
	 */
	private int hash = 0;

	private StackElem(EnvIdent ident, boolean group, StackItems items) {
		this.ident = ident;
		this.group = group;
		this.items = items;
	}

	// constructors

	public static StackElem create(EnvIdent ident, boolean group, StackItems items) {
		SchemaException.ensure(ident != null);
		SchemaException.ensure(group || !group);
		SchemaException.ensure(items != null);
		return new StackElem(ident, group, items);
	}

	// access methods

	public EnvIdent getIdent() {
		return ident;
	}

	public boolean getGroup() {
		return group;
	}

	public StackItems getItems() {
		return items;
	}

	// set methods

	public StackElem setIdent(EnvIdent ident) {
		SchemaException.ensure(ident != null);
		return new StackElem(ident, group, items);
	}

	public StackElem setGroup(boolean group) {
		SchemaException.ensure(group || !group);
		return new StackElem(ident, group, items);
	}

	public StackElem setItems(StackItems items) {
		SchemaException.ensure(items != null);
		return new StackElem(ident, group, items);
	}

	// equals

	public boolean equals(Object obj) {
		return obj instanceof StackElem && eq((StackElem) obj);
	}

	public boolean eq(StackElem obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// && stops at the first field that differs, so items are compared only when ident and
		// group already match.
		return eqIdent(this, obj) && eqGroup(this, obj) && eqItems(this, obj);
	}
	
	// equals methods

	private static boolean eqIdent(StackElem fst, StackElem snd) {
		final EnvIdent cmpVal0 = fst.getIdent();
		final EnvIdent cmpVal1 = snd.getIdent();
		// Compares idents with EnvIdent.eq rather than equals.
		return cmpVal0 == null ? cmpVal1 == null
				: cmpVal1 != null && cmpVal0.eq(cmpVal1);
	}

	private static boolean eqGroup(StackElem fst, StackElem snd) {
		final boolean cmpVal0 = fst.getGroup();
		final boolean cmpVal1 = snd.getGroup();
		return cmpVal0 == cmpVal1;
	}

	private static boolean eqItems(StackElem fst, StackElem snd) {
		final StackItems cmpVal0 = fst.getItems();
		final StackItems cmpVal1 = snd.getItems();
		// Compares item collections with StackItems.eq rather than equals.
		return cmpVal0 == null ? cmpVal1 == null
				: cmpVal1 != null && cmpVal0.eq(cmpVal1);
	}

	// toString

	public String toString() {
		// Prints as {ident=..., group=true, items=...}, using each field's own toString.
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("ident=");
		out.append(getIdent());
		out.append(", ");
		out.append("group=");
		out.append(getGroup());
		out.append(", ");
		out.append("items=");
		out.append(getItems());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash != 0)
			return hash;
		int hash_ = TYPE_HASH;
		hash_ ^= ident.hashCode() - 1605243232;
		// The two group constants are bitwise complements (~1606663376 = -1606663377), so the
		// flag's two states differ in every bit of the hash.
		hash_ ^= group ? -1606663377 : 1606663376;
		hash_ ^= items.hashCode() - 1604766608;
		// A zero mix is replaced by TYPE_HASH so the cache check on the next call finds a stored
		// value.
		return hash = (hash_ != 0 ? hash_ : TYPE_HASH);
	}
}
