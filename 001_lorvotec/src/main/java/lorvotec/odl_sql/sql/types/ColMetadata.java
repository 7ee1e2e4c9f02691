/*
 * Immutable description of a column by name, type name and nullability, built through create,
 * which requires non-null strings. Each setter returns a new instance with one field changed.
 * Equality compares the strings with String.equals and the flag with ==, and hashCode mixes all
 * three and caches the result in hash.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColMetadata implements ImmObject{


	private final String name;

	private final String typeName;

	/**
	 * Primitive flag, so it needs no null check; eq and hashCode both include it, so two columns
	 * that differ only in nullability are unequal and hash differently.
	 */
	private final boolean isNullable;

	private ColMetadata(String name, String typeName, boolean isNullable){
		this.name = name;

		this.typeName = typeName;

		this.isNullable = isNullable;

	}

	public static ColMetadata create(String name,String typeName,boolean isNullable){
		SchemaException.ensure(name != null);
		SchemaException.ensure(typeName != null);
		SchemaException.ensure(true);
		
		return new ColMetadata(name, typeName, isNullable);
	}

	public String getName(){
		return name;
	}

	public String getTypeName(){
		return typeName;
	}

	public boolean getIsNullable(){
		return isNullable;
	}

	public ColMetadata setName(String name){
		SchemaException.ensure(name != null);
		return new ColMetadata(name, typeName, isNullable);
	}

	public ColMetadata setTypeName(String typeName){
		SchemaException.ensure(typeName != null);
		return new ColMetadata(name, typeName, isNullable);
	}

	public ColMetadata setIsNullable(boolean isNullable){
		SchemaException.ensure(true);
		return new ColMetadata(name, typeName, isNullable);
	}

	@Override
	public boolean equals(Object obj){
		return obj instanceof ColMetadata && eq((ColMetadata) obj);
	}

	public boolean eq(ColMetadata obj){
		if (obj == null) return false;
		if (this == obj) return true;
		return eqName(this, obj) &&
		 eqTypeName(this, obj) &&
		 eqIsNullable(this, obj);
	}

	/**
	 * The string comparison is case-sensitive, so the names "id" and "ID" make two columns
	 * unequal.
	 */
	private static boolean eqName(ColMetadata o1, ColMetadata o2){
		String f1 = o1.getName();
		String f2 = o2.getName();
		return f1 == null ? f2 == null: 
			f2 == null ? false : f1.equals(f2);
	}

	private static boolean eqTypeName(ColMetadata o1, ColMetadata o2){
		String f1 = o1.getTypeName();
		String f2 = o2.getTypeName();
		return f1 == null ? f2 == null: 
			f2 == null ? false : f1.equals(f2);
	}

	private static boolean eqIsNullable(ColMetadata o1, ColMetadata o2){
		boolean f1 = o1.getIsNullable();
		boolean f2 = o2.getIsNullable();
		return f1 == f2;
	}

	@Override
	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
			out.append("name=");
				// Output looks like {name=id, typeName=int, isNullable=false}.
				out.append(getName());
			out.append(", ");
			out.append("typeName=");
				out.append(getTypeName());
			out.append(", ");
			out.append("isNullable=");
				out.append(getIsNullable());
		out.append("}");
		return out.toString();
	}

	private static final int TYPE_HASH = 1503234223; 
	private int hash = 0; 

	@Override
	public int hashCode(){
		// The flag adds -498726917 when true and 498726916 when false; these differ, so flipping
		// only the flag always changes h. A zero total is replaced by TYPE_HASH to keep zero
		// meaning an empty cache.
		if (hash == 0){
			int h = TYPE_HASH;
			h = h ^ ((name.hashCode() - 605825061)) ;
			h = h ^ ((typeName.hashCode() + 2119075381)) ;
			h = h ^ ((isNullable ? -498726917 : 498726916)) ;
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
}
