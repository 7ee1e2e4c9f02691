/*
 * Immutable pair of an EntityRef and a LinkPath, both required to be non-null. create and the two
 * set methods enforce that rule, and each set method returns a new instance. eq compares both
 * fields through their own eq, and hashCode combines their hash codes into a value cached in hash.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.LinkPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RootPathElem implements ImmObject {

	private static final int TYPE_HASH = 1850867830; 
	/**
	 * Zero means the hash is not yet computed. hashCode replaces a zero result, so the first
	 * computed value is reused on every later call.
	 */
	private int hash = 0;
	
	/**
	 * Both fields are guaranteed non-null, which hashCode depends on when it calls their hashCode
	 * directly.
	 */
	private final EntityRef elemType;
	private final LinkPath    cutPath;

	private RootPathElem(EntityRef elemType, LinkPath cutPath) {
		this.elemType = elemType;
		this.cutPath = cutPath;
	}

	/**
	 * A null elemType or cutPath is rejected through SchemaException.ensure before the instance is
	 * built.
	 */
	public static RootPathElem create(EntityRef elemType, LinkPath cutPath) {
		SchemaException.ensure( elemType != null );
		SchemaException.ensure( cutPath != null );
		return new RootPathElem(elemType, cutPath);
	}
	
	public EntityRef getElemType() {
		return this.elemType;
	}

	public LinkPath getCutPath() {
		return this.cutPath;
	}

	public RootPathElem setElemType(EntityRef elemType) {
		SchemaException.ensure( elemType != null );
		return new RootPathElem(elemType, this.cutPath);
	}

	public RootPathElem setCutPath(LinkPath cutPath) {
		SchemaException.ensure( cutPath != null );
		return new RootPathElem(this.elemType, cutPath);
	}

	/**
	 * Analyze 2 objects of the same class for equality of all their fields.
	 */
	public boolean equals(Object obj) {
		return obj instanceof RootPathElem && eq((RootPathElem) obj);
	}

	/**
	 * Instances are equal when EntityRef.eq and LinkPath.eq both hold. The path is not compared
	 * once the types differ.
	 */
	public boolean eq(RootPathElem obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
	
		return eqElemType(this, obj)
			&& eqCutPath(this, obj)
		;
	}

	/**
	 * The comparison is null-safe. For instances from create or the setters both values are
	 * present, so EntityRef.eq decides.
	 */
	private static boolean eqElemType(RootPathElem o1, RootPathElem o2) {
		EntityRef f1 = o1.getElemType();
		EntityRef f2 = o2.getElemType();
		if (f1 == null) {
			return f2 == null;
		}
		return f2 == null ? false : f1.eq(f2);
	}

	private static boolean eqCutPath(RootPathElem o1, RootPathElem o2) {
		LinkPath f1 = o1.getCutPath();
		LinkPath f2 = o2.getCutPath();
		if (f1 == null) {
			return f2 == null;
		}
		return f2 == null ? false : f1.eq(f2);
	}


	/**
	 * Convert object to human readable string. 
	 */
	public String toString() {
		StringBuffer out = new StringBuffer("{");
		out.append("elemType="); out.append(""+this.getElemType()); out.append(", ");
		out.append("cutPath="); out.append(""+this.getCutPath()); 
		out.append("}");
		return out.toString();  
	}
	
	/**
	 * Get hash code of this object. 
	 * The hash code is cached and never 0: a zero result is replaced
	 * by the type hash.
	 */	
	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			// The two component hashes are offset by different constants before being XORed into
			// TYPE_HASH.
			h ^= (this.elemType.hashCode() - 1508219719);
			h ^= (this.cutPath.hashCode() - 1275901385);
			// A zero result is stored as 1850867830 instead, which keeps zero free to mean not yet
			// computed.
			this.hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
	

}
