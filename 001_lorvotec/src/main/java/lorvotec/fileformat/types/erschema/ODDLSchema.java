/*
 * Holds an immutable pair of an ER schema and a mapping, both required, that the schema runtime
 * can walk and rebuild. Setters return new objects with one part replaced, and create and both
 * setters reject null. Equality compares the two parts with their own eq, and hashCode computes
 * its value once and caches it. Reading goes through schemaStructTrav with indices 0 and 1.
 * Building goes through Constr: fields are opened in the order er then mapping, done is called
 * once, and then dispose returns the value.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ODDLSchema extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "ODDLSchema";
	private static final int TYPE_HASH = -1538848482;
	
	/**
	 * Cached hash; 0 means not yet computed.
	 */
	private int hash = 0;
	private final ERSchema er;
	private final Mapping mapping;
	
	private ODDLSchema(ERSchema er, Mapping mapping) {
		this.er = er;
		this.mapping = mapping;
	}
	
	public static ODDLSchema create
		(ERSchema er, Mapping mapping)
	{
		SchemaException.ensure(er != null);
		SchemaException.ensure(mapping != null);
		return new ODDLSchema(er, mapping);
	}
	
	public ERSchema getEr() {
		return er;
	}
	
	public Mapping getMapping() {
		return mapping;
	}
	
	public ODDLSchema setEr(ERSchema er)
	{
		SchemaException.ensure(er != null);
		return new ODDLSchema
			(er, mapping);
	}
	
	public ODDLSchema setMapping(Mapping mapping)
	{
		SchemaException.ensure(mapping != null);
		return new ODDLSchema
			(er, mapping);
	}
	
	public boolean equals(Object obj)
	{
		return obj instanceof ODDLSchema && eq((ODDLSchema)obj);
	}
	
	public boolean eq(ODDLSchema obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		return eqEr(this, obj)
			&& eqMapping(this, obj);
	}
	
	private static boolean eqEr(ODDLSchema o1, ODDLSchema o2)
	{
		ERSchema f1 = o1.getEr();
		ERSchema f2 = o2.getEr();
		return f1==null ? f2==null : (f2!=null && f1.eq(f2));
	}
	
	private static boolean eqMapping(ODDLSchema o1, ODDLSchema o2)
	{
		Mapping f1 = o1.getMapping();
		Mapping f2 = o2.getMapping();
		return f1==null ? f2==null : (f2!=null && f1.eq(f2));
	}
	
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("er=");
		out.append(getEr());
		out.append(", ");
		out.append("mapping=");
		out.append(getMapping());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode()
	{
		// Xors the type hash with each part's hash minus a fixed offset. A zero result is replaced
		// by TYPE_HASH so the cached value is not recomputed on every call.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= er.hashCode() - 1345880579;
			h ^= mapping.hashCode() - 1566115458;
			hash = h!=0 ? h : TYPE_HASH;
		}
		return hash;
	}
	
	public boolean schemaIsStruct()
	{
		return true;
	}
	
	public StructTraverser schemaStructTrav()
	{
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					return getEr();
				case 1:
					return getMapping();
				default:
					throw SchemaException.err();
				}
			}
			public boolean isDefault(int fieldIndex) {
				// Neither field has a default value, which matches the builder's refusal of
				// skipNextDefField.
				return false;
			}
		}; 
	}
	
	public static class Constr
	{
		/**
		 * next counts the fields opened so far. The child builder for field next-1 stays open
		 * until the following call or done closes it and stores its result in erVal or mappingVal.
		 */
		private int next = 0;
		private boolean isDone = false;
		private ERSchema.Constr erConstrOrNull = null;
		private Mapping.Constr mappingConstrOrNull = null;
		private ERSchema erVal;
		private Mapping mappingVal;
		
		private Constr() {
		}
		
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// Both fields are required, so a builder for the previous field must exist; a
					// next of 0 means nothing has been opened yet.
					switch (next-1) {
					case -1:
						break;
					case 0:
						SchemaException.errN(erConstrOrNull);
						erVal = erConstrOrNull.dispose();
						erConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(mappingConstrOrNull);
						mappingVal = mappingConstrOrNull.dispose();
						mappingConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0:
						erConstrOrNull = ERSchema.constructor();
						return erConstrOrNull.asUntyped();
					case 1:
						mappingConstrOrNull = Mapping.constructor();
						return mappingConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}
				public void skipNextOptField() {
					disposePrevious();
					// No optional fields exist, so this always throws, though only after closing
					// the previous field and advancing next.
					switch (next++) {
					default:
						throw SchemaException.err();
					}
				}
				public void skipNextDefField() {
					// No field has a default, so skipping one is refused at once without touching
					// next.
					throw SchemaException.err();
				}
				public void done() {
					SchemaException.ensure(!isDone);
					// Both fields must have been opened: next is 2 after er and mapping, and done
					// then closes the mapping builder. A second done, or done after only er,
					// throws.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		public ODDLSchema dispose()
		{
			// Only valid after done; the values then go through create's null checks.
			SchemaException.ensure(isDone);
			return ODDLSchema.create(
				erVal,
				mappingVal);
		}
	}
	
	public static final Constr constructor()
	{
		return new Constr();
	}
}
