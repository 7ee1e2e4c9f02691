/*
 * Holds an immutable command record made of a user id string, a GroupCmdItem, a NewElemStyle and
 * an ERSchema. create and the four set methods are the only ways to build one, and each rejects a
 * null argument through SchemaException.ensure, so all four fields are always present. Equality
 * walks the fields in order, using String.equals for the id and the types' own eq for the rest.
 * hashCode XORs offset field hashes into a value that is computed once and cached.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.GroupCmdItem;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GroupByCmd implements ImmObject {
	
	private static final int TYPE_HASH			= -1045678524;
	/**
	 * Lazily filled hash cache; 0 marks it as not yet computed.
	 */
	private int 			 hash 				=	        0;

	private final String          userId;
	private final GroupCmdItem    item;
	private final NewElemStyle    style;
	private final ERSchema        erschema;

	/**
	 * Private constructor with no checks; the public factory and setters do the validation before
	 * calling it.
	 */
	private GroupByCmd(String          userId, 
                       GroupCmdItem    item, 
                       NewElemStyle    style, 
                       ERSchema        erschema) {
		this.userId      = userId;
		this.item        = item;
		this.style       = style;
		this.erschema    = erschema;
	}

	/**
	 * All four arguments must be non-null and are checked in parameter order, so a null style is
	 * reported only after userId and item have passed.
	 */
	public static GroupByCmd create(String          userId, 
                                    GroupCmdItem    item, 
                                    NewElemStyle    style, 
                                    ERSchema        erschema) {
		SchemaException.ensure(userId != null);
		SchemaException.ensure(item != null);
		SchemaException.ensure(style != null);
		SchemaException.ensure(erschema != null);
		return new GroupByCmd(userId, 
                              item, 
                              style, 
                              erschema);
	}

	public String getUserId() {
		return userId;
	}

	public GroupCmdItem getItem() {
		return item;
	}

	public NewElemStyle getStyle() {
		return style;
	}

	public ERSchema getErschema() {
		return erschema;
	}

	/**
	 * Returns a new command that differs only in userId; the receiver keeps its old id.
	 */
	public GroupByCmd setUserId(String userId) {
		SchemaException.ensure(userId != null);
		return new GroupByCmd(userId, 
                              item, 
                              style, 
                              erschema);
	}

	public GroupByCmd setItem(GroupCmdItem item) {
		SchemaException.ensure(item != null);
		return new GroupByCmd(userId, 
                              item, 
                              style, 
                              erschema);
	}

	public GroupByCmd setStyle(NewElemStyle style) {
		SchemaException.ensure(style != null);
		return new GroupByCmd(userId, 
                              item, 
                              style, 
                              erschema);
	}

	public GroupByCmd setErschema(ERSchema erschema) {
		SchemaException.ensure(erschema != null);
		return new GroupByCmd(userId, 
                              item, 
                              style, 
                              erschema);
	}

	public boolean equals(Object obj) {
		return (obj instanceof GroupByCmd) && eq((GroupByCmd) obj);
	}
	
	/**
	 * The identity test returns true early, before any field is compared.
	 */
	public boolean eq(GroupByCmd obj) {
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
	 * userId is a plain String, so this helper uses equals where the other helpers call the field
	 * type's eq.
	 */
	private static boolean eqUserId(GroupByCmd o1, GroupByCmd o2) {
		String f1 = o1.getUserId(), f2 = o2.getUserId();
		return f1 == null? f2 == null : (f2 == null? false: f1.equals(f2));
	}

	private static boolean eqItem(GroupByCmd o1, GroupByCmd o2) {
		GroupCmdItem f1 = o1.getItem(), f2 = o2.getItem();
		return f1 == null? f2 == null : (f2 == null? false: f1.eq(f2));
	}

	private static boolean eqStyle(GroupByCmd o1, GroupByCmd o2) {
		NewElemStyle f1 = o1.getStyle(), f2 = o2.getStyle();
		return f1 == null? f2 == null : (f2 == null? false: f1.eq(f2));
	}

	private static boolean eqErschema(GroupByCmd o1, GroupByCmd o2) {
		ERSchema f1 = o1.getErschema(), f2 = o2.getErschema();
		return f1 == null? f2 == null : (f2 == null? false: f1.eq(f2));
	}

	/**
	 * Produces text of the form {userId=..., item=..., style=..., erschema=...}, with each part
	 * taken from the field's toString.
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
		if (hash == 0) {
			int h = TYPE_HASH;
			// The fields are never null here, so each hash is taken directly and shifted by a
			// fixed constant before the XOR.
			h ^= userId.hashCode() + 2134472598;
			h ^= item.hashCode() - 605955997;
			h ^= style.hashCode() - 1595512223;
			h ^= erschema.hashCode() - 86015522;
			// Zero is mapped to TYPE_HASH because a stored zero would look like an empty cache and
			// force recomputation.
			hash = h == 0? TYPE_HASH: h;
		}
		return hash;
	}
	
}
