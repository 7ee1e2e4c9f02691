/*
 * Wraps a single required RelRef as an immutable one-field struct for the schema runtime. Setting
 * the field makes a copy, equality goes through RelRef.eq and the hash is cached. A Constr
 * assembles the value from one nested RelRef constructor. create and setRel both reject null, so
 * rel is non-null in every instance.
 */
package lorvotec.ufn.intf.types;

import lorvotec.odl.intf.types.erschema.RelRef;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFRelDefault extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "UFRelDefault";
	
	private static final int TYPE_HASH = -1789514535;
	
	/**
	 * Cached hash where 0 means not yet computed.
	 */
	private int hash = 0;
	
	private final RelRef rel;
	
	private UFRelDefault(RelRef rel)
	{
		this.rel = rel;
	}
	
	public static UFRelDefault create(RelRef rel)
	{
		SchemaException.ensure(rel != null);
		return new UFRelDefault(rel);
	}
	
	public RelRef getRel()
	{
		return rel;
	}
	
	/**
	 * Builds a fresh instance from the argument alone; this object and its cached hash are
	 * untouched.
	 */
	public UFRelDefault setRel(RelRef rel)
	{
		SchemaException.ensure(rel != null);
		return new UFRelDefault(rel);
	}
	
	public boolean equals(Object obj)
	{
		return (obj instanceof UFRelDefault) && eq((UFRelDefault)obj);
	}
	/**
	 * Identity is checked before the field comparison, so comparing an object with itself never
	 * reaches RelRef.eq.
	 */
	public boolean eq(UFRelDefault obj)
	{
		if(obj == null)
			return false;
		if(this == obj)
			return true;
		return
		    eqRel(this, obj);
	}
	
	private static boolean eqRel(UFRelDefault o1, UFRelDefault o2)
	{
		RelRef f1 = o1.getRel();
		RelRef f2 = o2.getRel();
		return (f1 == null)? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("rel=");
		out.append(getRel());
		out.append("}");
		return out.toString();
	}
	
	/**
	 * Mixes TYPE_HASH with rel's hash plus a constant; a zero result is replaced by TYPE_HASH so
	 * the zero sentinel in hash stays meaningful.
	 */
	public int hashCode()
	{
		if(hash == 0)
		{
			int h = TYPE_HASH;
			h ^= rel.hashCode() + 1227387209;
			hash = (h == 0)? TYPE_HASH : h;
		}
		return hash;
	}
	
	public boolean schemaIsStruct()
	{
		return true;
	}
	public StructTraverser schemaStructTrav()
	{
		return new StructTraverser()
		{
			// Only index 0, the rel field, exists; any other index throws.
			public SchemaTraverser tryGetField(int fieldIndex)
			{
				switch(fieldIndex)
				{
					case 0: return getRel();
					default: throw SchemaException.err();
				}
			}
			public boolean isDefault(int fieldIndex)
			{
				return false;
			}
		};
	}
	
	/**
	 * Expects exactly one nextFieldConstr call, then done, then dispose; the RelRef
	 * sub-constructor stays open until done closes it.
	 */
	public static class Constr
	{
		private int next = 0;
		private boolean isDone = false;
		private RelRef.Constr relConstrOrNull = null;
		private RelRef relVal;
		
		private Constr() { }
		
		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				// When done runs, next is 1, so case 0 stores the finished RelRef in relVal; with
				// nothing started yet (next 0) there is nothing to close.
				private void disposePrevious()
				{
					switch(next-1)
					{
						case -1:
							break;
						case 0:
							SchemaException.errN(relConstrOrNull);
							relVal = relConstrOrNull.dispose();
							relConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
					}
				}
				// A second call closes the rel field and then throws, because only one field
				// exists.
				public UntypedConstr nextFieldConstr()
				{
					disposePrevious();
					switch(next++)
					{
						case 0:
							relConstrOrNull = RelRef.constructor();
							return relConstrOrNull.asUntyped();
						default:
							throw SchemaException.err();
					}
				}
				// Every call throws, after the rel field has been closed and next advanced.
				public void skipNextOptField()
				{
					disposePrevious();
					switch(next++)
					{
						default:
							throw SchemaException.err();
					}
				}
				public void skipNextDefField()
				{
					throw SchemaException.err();
				}
				// next must be 1, so calling done before any field was started fails, and so does
				// a second done.
				public void done()
				{
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 1);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		/**
		 * Valid only after done; create rejects a null relVal.
		 */
		public UFRelDefault dispose()
		{
			SchemaException.ensure(isDone);
			return UFRelDefault.create(relVal);
		}
	}
	
	public static final Constr constructor()
	{
		return new Constr();
	}
}
