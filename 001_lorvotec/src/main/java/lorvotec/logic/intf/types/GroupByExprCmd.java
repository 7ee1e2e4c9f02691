/*
 * Holds an immutable command made of a user id string, a GroupByExpr item, a NewElemStyle and an
 * ERSchema. Callers get instances from create and change them through the set methods, each of
 * which returns a fresh copy with one field replaced. Every entry point rejects a null argument,
 * so the four fields are always present. Comparison and hashing cover all four fields, and the
 * hash is worked out once and kept in the one mutable field.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.GroupByExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GroupByExprCmd implements ImmObject {
	
	private static final int TYPE_HASH			= -2050019569;
	/**
	 * Lazily computed hash; the value 0 means it has not been worked out yet.
	 */
	private int 			 hash 				=	        0;

	private final String             userId;
	private final GroupByExpr        item;
	private final NewElemStyle       style;
	private final ERSchema           erschema;

	/**
	 * Private constructor that does no checks; every path to it validates its input first.
	 */
	private GroupByExprCmd(String             userId, 
                           GroupByExpr        item, 
                           NewElemStyle       style, 
                           ERSchema           erschema) {
		this.userId      = userId;
		this.item        = item;
		this.style       = style;
		this.erschema    = erschema;
	}

	/**
	 * Each argument must be non-null; the checks run userId, item, style, erschema, so the first
	 * null in that order is the one reported.
	 */
	public static GroupByExprCmd create(String             userId, 
                                        GroupByExpr        item, 
                                        NewElemStyle       style, 
                                        ERSchema           erschema) {
		SchemaException.ensure(userId != null);
		SchemaException.ensure(item != null);
		SchemaException.ensure(style != null);
		SchemaException.ensure(erschema != null);
		return new GroupByExprCmd(userId, 
                                  item, 
                                  style, 
                                  erschema);
	}

	public String getUserId() {
		return userId;
	}

	public GroupByExpr getItem() {
		return item;
	}

	public NewElemStyle getStyle() {
		return style;
	}

	public ERSchema getErschema() {
		return erschema;
	}

	public GroupByExprCmd setUserId(String userId) {
		SchemaException.ensure(userId != null);
		return new GroupByExprCmd(userId, 
                                  item, 
                                  style, 
                                  erschema);
	}

	/**
	 * Swaps in a new GroupByExpr and keeps the other three fields; the receiver is left unchanged,
	 * so the result must be used.
	 */
	public GroupByExprCmd setItem(GroupByExpr item) {
		SchemaException.ensure(item != null);
		return new GroupByExprCmd(userId, 
                                  item, 
                                  style, 
                                  erschema);
	}

	public GroupByExprCmd setStyle(NewElemStyle style) {
		SchemaException.ensure(style != null);
		return new GroupByExprCmd(userId, 
                                  item, 
                                  style, 
                                  erschema);
	}

	public GroupByExprCmd setErschema(ERSchema erschema) {
		SchemaException.ensure(erschema != null);
		return new GroupByExprCmd(userId, 
                                  item, 
                                  style, 
                                  erschema);
	}

	public boolean equals(Object obj) {
		return (obj instanceof GroupByExprCmd) && eq((GroupByExprCmd) obj);
	}
	
	/**
	 * Returns false for null and true at once for the same object, and otherwise compares the four
	 * fields in order until the first one differs.
	 */
	public boolean eq(GroupByExprCmd obj) {
		if (obj == null)
			return false;
		if (this == obj) // optimization only
			return true;
		return 
			eqUserId(this, obj) &&
			eqItem(this, obj) &&
			eqStyle(this, obj) &&
			eqErschema(this, obj);
	}
	
	/**
	 * Uses String.equals because userId is a String and has no eq method; the other helpers call
	 * their type's eq.
	 */
	private static boolean eqUserId(GroupByExprCmd o1, GroupByExprCmd o2) {
		String f1 = o1.getUserId(), f2 = o2.getUserId();
		return f1 == null? f2 == null : (f2 == null? false: f1.equals(f2));
	}

	/**
	 * Null-aware: two nulls match, and otherwise the comparison goes to GroupByExpr.eq.
	 */
	private static boolean eqItem(GroupByExprCmd o1, GroupByExprCmd o2) {
		GroupByExpr f1 = o1.getItem(), f2 = o2.getItem();
		return f1 == null? f2 == null : (f2 == null? false: f1.eq(f2));
	}

	private static boolean eqStyle(GroupByExprCmd o1, GroupByExprCmd o2) {
		NewElemStyle f1 = o1.getStyle(), f2 = o2.getStyle();
		return f1 == null? f2 == null : (f2 == null? false: f1.eq(f2));
	}

	private static boolean eqErschema(GroupByExprCmd o1, GroupByExprCmd o2) {
		ERSchema f1 = o1.getErschema(), f2 = o2.getErschema();
		return f1 == null? f2 == null : (f2 == null? false: f1.eq(f2));
	}

	/**
	 * Builds text of the form {userId=..., item=..., style=..., erschema=...} from each field's
	 * toString.
	 */
	public String toString() {
		StringBuffer out =  new StringBuffer();
		out.append("{"); 
		out.append("userId" + "="); out.append(getUserId());
		out.append(", ");
		out.append("item" + "="); out.append(getItem());
		out.append(", ");
		out.append("style" + "="); out.append(getStyle());
		out.append(", ");
		out.append("erschema" + "="); out.append(getErschema());
		out.append("}");
		return out.toString();
	}
	
	// hashCode is cached (thread-safe)
	public int hashCode() {
		// Only the first call computes the hash; later calls return the stored value until the
		// object is discarded.
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each field hash is offset by its own constant before the XOR; the fields are never
			// null, so no guard is needed.
			h ^= userId.hashCode() + 2134472598;
			h ^= item.hashCode() - 605955997;
			h ^= style.hashCode() - 1595512223;
			h ^= erschema.hashCode() - 86015522;
			// A mix that comes out as 0 is stored as TYPE_HASH instead, so the cache never holds
			// the not-computed marker.
			hash = h == 0? TYPE_HASH: h;
		}
		return hash;
	}
	
}
