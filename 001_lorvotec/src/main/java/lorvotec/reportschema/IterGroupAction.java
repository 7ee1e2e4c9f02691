/*
 * Immutable record of an int reference, an entity reference and an environment identifier. The int
 * may take any value, but both object fields are required. Each setter copies the two untouched
 * fields into a new instance. Equality checks the fields in declaration order and stops at the
 * first mismatch, and hashCode folds all three fields into a value that is cached after first use.
 */
package lorvotec.reportschema;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvIdent;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class IterGroupAction implements ImmObject
{
	/**
	 * Does no checks of its own; create and the setters validate before calling it.
	 */
	private IterGroupAction(int ref, EntityRef entityRef, EnvIdent ident)
	{
		this.ref = ref;
		this.entityRef = entityRef;
		this.ident = ident;
	}
	
	/**
	 * The int needs no check; entityRef and ident are required, and hashCode calls both of them.
	 */
	public static IterGroupAction create(int ref, EntityRef entityRef, EnvIdent ident)
	{
		SchemaException.ensure(true);
		SchemaException.ensure(entityRef != null);
		SchemaException.ensure(ident != null);
		
		return new IterGroupAction(ref, entityRef, ident);
	}

	public int getRef()
	{
		return ref;
	}
	
	public EntityRef getEntityRef()
	{
		return entityRef;
	}
	
	public EnvIdent getIdent()
	{
		return ident;
	}
	
	public IterGroupAction setRef(int ref)
	{
		SchemaException.ensure(true);
		return new IterGroupAction(ref, this.entityRef, this.ident);
	}
	
	/**
	 * Returns a copy with the new entity reference, keeping ref and ident.
	 */
	public IterGroupAction setEntityRef(EntityRef entityRef)
	{
		SchemaException.ensure(entityRef != null);
		return new IterGroupAction(this.ref, entityRef, this.ident);
	}
	
	public IterGroupAction setIdent(EnvIdent ident)
	{
		SchemaException.ensure(ident != null);
		return new IterGroupAction(this.ref, this.entityRef, ident);
	}
	
	/**
	 * Any non-IterGroupAction argument, null included, yields false before eq is reached.
	 */
	public boolean equals(Object obj)
	{
		return obj instanceof IterGroupAction && eq((IterGroupAction)obj);
	}
	
	/**
	 * An identical reference returns true at once; otherwise the fields are joined with &&, so
	 * later comparisons are skipped once one of them fails.
	 */
	public boolean eq(IterGroupAction obj)
	{
		if (obj == null)
			return false;

		if (this == obj)
			return true;

		return
			eqRef(this, obj) &&
			eqEntityRef(this, obj) &&
			eqIdent(this, obj);
	}

	private static boolean eqRef(IterGroupAction o1, IterGroupAction o2)
	{
		int f1 = o1.getRef();
		int f2 = o2.getRef();
		return f1 == f2;
	}

	/**
	 * Compares through EntityRef.eq rather than equals, treating two nulls as equal.
	 */
	private static boolean eqEntityRef(IterGroupAction o1, IterGroupAction o2)
	{
		EntityRef f1 = o1.getEntityRef();
		EntityRef f2 = o2.getEntityRef();
		return 
			f1 == null ? 
				f2 == null : 
				f2 != null && f1.eq(f2);
	}

	private static boolean eqIdent(IterGroupAction o1, IterGroupAction o2)
	{
		EnvIdent f1 = o1.getIdent();
		EnvIdent f2 = o2.getIdent();
		return 
			f1 == null ? 
				f2 == null : 
				f2 != null && f1.eq(f2);
	}

	public String toString()
	{
		StringBuffer out = new StringBuffer();
		
		out.append("{");
		out.append("ref=");
		out.append(getRef());
		out.append(", ");
		out.append("entityRef=");
		out.append(getEntityRef());
		out.append(", ");
		out.append("ident=");
		out.append(getIdent());
		out.append("}");
		
		return out.toString();
	}
	
	/**
	 * Each field is shifted by its own offset before the XOR into the type seed, so the three
	 * fields do not contribute alike. A total of 0 is stored as TYPE_HASH so the cache sentinel
	 * stays unambiguous.
	 */
	public int hashCode()
	{
		if (hash == 0) {
			int h = TYPE_HASH; 
			h ^= ref + 1227387203;
			h ^= entityRef.hashCode() + 23143008;
			h ^= ident.hashCode() - 1605243232;
			
			hash = h == 0 ? TYPE_HASH : h;
		}
		
		return hash;
	}

	private final int ref;
	private final EntityRef entityRef;
	private final EnvIdent ident;
	private static final int TYPE_HASH = -270283971;
	private int hash = 0;


}
