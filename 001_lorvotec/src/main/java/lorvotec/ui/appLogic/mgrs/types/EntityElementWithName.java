/*
 * Attaches a name string to an EntityElement as an immutable record. create and both setters
 * reject null arguments, and each setter returns a new instance that keeps the other field.
 * Equality requires equal names and EntityElement.eq on the elements, and the hash combines both
 * fields, so equal instances hash alike.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EntityElementWithName implements ImmObject{
	private final String name;
	private final EntityElement element;
	private EntityElementWithName(String name, EntityElement element){
		this.name = name;
		this.element = element;
		}

	public static EntityElementWithName create( String name, EntityElement element){
		SchemaException.ensure( name != null );
		SchemaException.ensure( element != null );
		return new EntityElementWithName(name, element);
		}

	public String getName(){ return this.name; }
	public EntityElement getElement(){ return this.element; }
	/**
	 * The element is shared with the new instance rather than rebuilt, which works because
	 * EntityElement is itself immutable.
	 */
	public EntityElementWithName setName(String name){
		SchemaException.ensure( name != null );
		return new EntityElementWithName(name, this.element);
		}

	public EntityElementWithName setElement(EntityElement element){
		SchemaException.ensure( element != null );
		return new EntityElementWithName(this.name, element);
		}

	public boolean equals(Object obj){
		return (obj instanceof EntityElementWithName) ? eq((EntityElementWithName)obj) : false;
		}

	/**
	 * A null argument gives false, the same object gives true, and otherwise the name is checked
	 * before the element.
	 */
	public boolean eq(EntityElementWithName obj){
		if(obj == null) return false;
		if(this == obj) return true;
		return (   eqName(this, obj)
			&& eqElement(this, obj)
			);
		}

	private static boolean eqName( EntityElementWithName o1, EntityElementWithName o2){
		String f1 = o1.getName();
		String f2 = o2.getName();
		return f1 == null ? f2 == null : f2 == null ? false : f1.equals(f2);
		}

	private static boolean eqElement( EntityElementWithName o1, EntityElementWithName o2){
		EntityElement f1 = o1.getElement();
		EntityElement f2 = o2.getElement();
		// A difference in the nested Pks1 or DisplRepr makes the two elements unequal.
		return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
		}

	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("name=");
		out.append(getName());
		out.append(", ");
		out.append("element=");
		out.append(getElement());
		out.append("}");
		return out.toString();
		}

	private int hashcode;
	private int hashcode(){
		int h = TYPE_HASH;
		// The name is offset by a negative constant and the element by a positive one before each
		// is XORed into TYPE_HASH.
		h ^= this.name.hashCode() - 605825061;
		h ^= this.element.hashCode() + 228458412;
		// Zero is swapped for TYPE_HASH, because a zero cache field tells hashCode to compute
		// again.
		return h == 0 ? TYPE_HASH : h;
		}

	public int hashCode(){
		if(this.hashcode == 0) this.hashcode = hashcode();
		return this.hashcode;
		}

	private static final int TYPE_HASH = 2069042442;
	}
